/*
 * Supplies the rows of a shared file list, showing each media node's name and a type icon, and a
 * thumbnail for images up to a size limit. A single adapter is shared through getInstance, which
 * sizes the in-memory thumbnail cache once and keeps the latest caller's Context for inflating
 * rows and reading resources. getView picks the icon from the node's extra type string. An image
 * thumbnail is looked up in the memory cache, then in a thumbnail file on external storage, and
 * otherwise is queued on a background thread that is handed the handler from setHandler.
 * pauseThumbnails and resumeThumbnails hold that thread while the list scrolls.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件列表显示
 */
public class FileAdapter extends BaseAdapter{

	private String TAG="FileAdapter";

	/**
	 * Raw list whose elements getView casts to MediaNode; it may be null or replaced through
	 * setFiles, so getView re-checks its size for each row.
	 */
	private List files;

	/**
	 * Replaced on every getInstance call, so rows and resources use the Context of the most recent
	 * caller.
	 */
	private static Context appContext;
	/**
	 * Layout inflated for new rows; the static block sets the default, and only setLayout changes
	 * it.
	 */
	private static int layoutRes;
	/**
	 * -1 means no layout has been chosen yet, so the first setLayout call is always applied.
	 */
	private static int layoutType = -1;

	private static FileAdapter instance = null;
	/**
	 * Thumbnail cache keyed by the md5 hex of the image path or URL plus ".png"; created once in
	 * getInstance and shared with ThumbnailCacheThread.
	 */
	private static LruCache cache;//图片缓存

	/**
	 * 1024 * 1024 * 10 = 10485760 bytes; images whose reported size is larger get only the generic
	 * photo icon.
	 */
	private final int maxImageSize = 1024 * 1024 * 10;
	/**
	 * True between pauseThumbnails and resumeThumbnails; while it is set, getView queues thumbnail
	 * requests but does not start the thread.
	 */
	private boolean scrolling = false;
	private boolean paused = false;

	/**
	 * Type icons are decoded on first use and then shared by every row.
	 */
	private static Bitmap iconBitmap = null;
	private static  Bitmap musicBitmap = null;
	private static Bitmap videoBitmap = null;
	private static Bitmap photoBitmap = null;
	private static Bitmap fileBitmap = null;

	private Handler handler = null;

	/**
	 * getView reads this when inflating a new row and passes it to ImageLoadThread as its
	 * listener, so it must be set before the first row is built.
	 */
	private ListMode mode;

	static{
		// Clears the shared instance and selects the default row layout when the class loads.
		instance = null;
		layoutRes = R.layout.list_show_file;
	}

	LayoutInflater inflater;
	/**
	 * Holder of the row being bound; each getView call overwrites it.
	 */
	FileViewHolder holder;

	public static FileAdapter getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new FileAdapter();
			// Cache budget is the app's memory class in MB, converted to bytes, divided by 24; for
			// a 48 MB class: 48 * 1048576 / 24 = 2097152 bytes.
			int maxSize = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024 / 24;
			cache = new ImageCache(maxSize);
		}

		appContext = context;
		return instance;
	}

	public Bitmap getBitmap(String key)
	{
		// Returns null when the key is absent; the cast relies on the cache holding only Bitmaps.
		return (Bitmap) cache.get(key);
	}

	/**
	 * 获取当前文件列表
	 */
	public synchronized List getFiles()
	{
		return files;
	}

	/**
	 * 设置界面风格
	 */
	public void setLayout(int layout)
	{
		Log.e(TAG, "setLayout layout = " + layout);
		// Only layout 1 maps to a resource; any other value updates layoutType but keeps the
		// current layoutRes.
		if(layoutType != layout)
		{
			layoutType = layout;
			switch(layout)
			{
			case 1:
				layoutRes = R.layout.list_show_file;
				break;
			}
		}
	}
	
	public void setHandler(Handler handler)
	{
		// This handler is passed to the thumbnail and image-load threads each time getView queues
		// a request.
		this.handler = handler;
	}
	
	/**
	 * 设置列表模式
	 */
	public void setMode(ListMode mode){
		this.mode = mode;
	}
	
	/**
	 * 设置当前文件列表
	 */
	public synchronized void setFiles(List files)
	{
		this.files = files;
	}

	/**
	 * Sets scrolling and holds the thumbnail thread if it is alive. While scrolling is true, getView
	 * queues thumbnail requests without starting the thread.
	 */
	public void pauseThumbnails()
	{
		// Repeated calls while already scrolling return without touching the thread.
		if(!scrolling)
		{
			scrolling = true;
			ThumbnailCacheThread cacheThread = ThumbnailCacheThread.getInstance(cache);
			if (cacheThread.isAlive()) {
				cacheThread.pauseWork();
			}
		}
	}

	public void resumeThumbnails()
	{
		// The thread is resumed whether or not it was ever started; a call while not scrolling
		// does nothing.
		if(scrolling)
		{
			scrolling = false;
			ThumbnailCacheThread.getInstance(cache).resumeWork();
		}
	}

	@Override
	public int getCount() {
		// Returns zero for a null or empty list.
		return files!=null&&files.size()>0?files.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the node.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if(AppState.isDebugMode)
		{
			//调试事件记录，分支条件恒不成立
			switch(0)
			{
			case 1:
				String time=null,event=null;
				JSONObject object;
				try {
					object = new JSONObject();
					time=object.getString("date");
					event=object.getString("second");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(time, event);
				break;
			}
		}

		//使用ViewHolder减少findViewById造作的内存开销，提高滑动性能
		if(view==null)
		{
			holder = new FileViewHolder();
			inflater = LayoutInflater.from(appContext);
			view = inflater.inflate(layoutRes, null);
			holder.nameView = (TextView)view.findViewById(R.id.nameTxt);
			holder.typeView = (ImageView)view.findViewById(R.id.typeImv);
			Log.d(TAG, "SearchActivity.isSearchFile:"+mode.isSearch());

			view.setTag(holder);
		}else{
			// A recycled row reuses the holder tagged onto it and calls its reset before
			// rebinding.
			holder = (FileViewHolder)view.getTag();
			holder.reset();
		}
		
		if(files == null || files.size() <= position)
		{
			//list已被修改
			return view;
		}
		// A null element returns the row after only the holder reset.
		MediaNode _file = (MediaNode)files.get(position);
		if(_file == null)
		{
			return view;
		}
		
		try{
			holder.nameView.setText(_file.getName());
			// Search results keep their text colour; other nodes are coloured by their selected
			// state.
			if (!(_file instanceof SearchFile)) {
				if(_file.isSelected()){
					holder.nameView.setTextColor(appContext.getResources().getColor(R.color.text_color));
					Log.d("zzzz", "file:"+_file.getName());
				}else{
					holder.nameView.setTextColor(appContext.getResources().getColor(R.color.list_item_color));
				}
			}
			
			if(_file.isDirectory())
			{
				if(iconBitmap == null)
				{
					iconBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.icon_app);
				}
				holder.typeView.setImageBitmap(iconBitmap);
			}
			else
			{
				String type = _file.getExtra();
				// A blank type becomes "", which matches no prefix below, so the node gets the
				// generic file icon.
				if(DlnaDownloadManager.isBlank(type)) {
					type = "";
				}
				if (type.startsWith("audio")) {
					//音频
					if(musicBitmap == null)
					{
						musicBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.music_list);
					}
					holder.typeView.setImageBitmap(musicBitmap);
				} else if (type.startsWith("video")) {
					//视频
					if(videoBitmap == null)
					{
						videoBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.video_list);
					}
					holder.typeView.setImageBitmap(videoBitmap);
				} else  if (type.startsWith("image")) {
					//图片
					if(photoBitmap==null)
					{
						photoBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.photo_list);
					}
					// The photo icon is set first, so it stays visible until a thumbnail is found.
					holder.typeView.setImageBitmap(photoBitmap);
					
					// Example: 5242880 bytes (5 MiB) passes this check; 10485761 bytes does not.
					if (_file.getSize() <= maxImageSize) {
						//图片大小在阈值之内
						String path = "";
						// Network and search nodes are keyed by URL and local ones by path; any
						// other node type keeps an empty path.
						if(_file instanceof NetFile)
						{
							path = ((NetFile)_file).getUrl();
						}
						else if(_file instanceof SearchFile)
						{
							path = ((SearchFile)_file).getUrl();
						}
						else if(_file instanceof LocalFile)
						{
							path = _file.getPath();
						}
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							//外部存储可用
							String fileName = UiMessageUtil.md5Hex(path) + ".png";
							// The cache key and the disk file name are the same string, so a
							// thumbnail read from disk is cached under the key this lookup uses.
							Bitmap thumb = getBitmap(fileName);
							if(thumb != null)
							{
								// A recycled bitmap is skipped, and the photo icon stays.
								if(!thumb.isRecycled()){
									holder.typeView.setImageBitmap(thumb);
								}
							}else{
								//缓存中未找到该图片的缩略图
								File file = new File("/mnt/sdcard/DCIM/.thumbnail/" + fileName);
								if(!file.exists())
								{
									//磁盘中未找到该图片的缩略图
									FileInfo fileinfo = new FileInfo();
									fileinfo.setName(path);
									// Each request refreshes the thread's handler.
									ThumbnailCacheThread cacheThread = ThumbnailCacheThread.getInstance(cache);
									// Each request is queued. The thread is started only while
									// scrolling is false and it is not yet alive.
									cacheThread.enqueue(fileinfo);
									cacheThread.setHandler(handler);

									if(!scrolling)
									{
										if (!cacheThread.isAlive()) {
											cacheThread.start();
										}
									}
								}
								else
								{
									Log.e(TAG, "thumbnail of " + _file.getName() + "  exists in disk but not cache");
									// The file is decoded synchronously while the row is bound,
									// then cached so later binds hit memory.
									Bitmap bitmap = BitmapFactory.decodeFile("/mnt/sdcard/DCIM/.thumbnail/" + fileName, null);
									if(bitmap != null && !bitmap.isRecycled())
									{
										holder.typeView.setImageBitmap(bitmap);
										cache.put(fileName, bitmap);
									}
								}
							}
						} else {
							//外部存储不可用，则将网络图片保存到内存并展示
							Bitmap cacheBitmap = null;
							boolean isInMemory = false;

							// Every entry of the service's item list whose name equals the trimmed
							// path gets its size set to the current time in milliseconds; the scan
							// continues past the first match.
							for (int i = 0; i < MediaPlaybackService.getInstance().getItemList().size(); i++){
								if (path.trim().equals(((FileInfo) MediaPlaybackService.getInstance().getItemList().get(i)).getName())) {
									((FileInfo) MediaPlaybackService.getInstance().getItemList().get(i)).setSize(System.currentTimeMillis());
									isInMemory = true;//果然该图片已经被缓存
								}
							}

							if (isInMemory) {
								cacheBitmap = (Bitmap) MediaPlaybackService.getInstance().getBitmapCache().get(path.trim());
							}

							// A cached bitmap ends the row early; otherwise the photo icon stays
							// and a load request is queued.
							if (isInMemory && cacheBitmap != null) {
								holder.typeView.setImageBitmap(cacheBitmap);
								return view;
							} else {
								holder.typeView.setImageBitmap(photoBitmap);
							}

							Log.d("111", type);

							String p =""; //图片路径或url
							if(_file instanceof NetFile)
							{
								p = ((NetFile)_file).getUrl();
							}
							else if(_file instanceof SearchFile)
							{
								p = ((SearchFile)_file).getUrl();
							}
							else if(_file instanceof LocalFile)
							{
								p = _file.getPath();
							}
							// Each request is named by the path or URL and has type 0 and the
							// current time as its size; the thread also gets this adapter's
							// handler and mode.
							ImageLoadThread thread = ImageLoadThread.getInstance();
							FileInfo info = new FileInfo();
							info.setName(p);
							info.setType(0);
							info.setSize(System.currentTimeMillis());
							thread.addImage(info);
							thread.setHandler(handler);
							thread.setListener(mode);
							// The thread is started unless it is both flagged running and alive.
							if (!(thread.isRunning() && thread.isAlive())) {
								thread.setRunning(true);
								thread.setHandler(handler);
								thread.start();
							}
						}
					}
				}
				else
				{
					//其它文件类型
					if(fileBitmap==null)
					{
						fileBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.file_list);
					}
					holder.typeView.setImageBitmap(fileBitmap);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}catch(OutOfMemoryError error){
			error.printStackTrace();
		}

		return view;
	}
}
