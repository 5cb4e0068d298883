/*
 * Helpers for the media lists. They classify files by extension into audio, video or image MIME
 * types using the sets FileTypeFilters writes, load thumbnails into the playback service's bitmap
 * cache, and start a background ListTask that builds a file list. They also hand audio files to
 * the playback service and its control screen. A single instance is shared through getInstance,
 * which stores the latest Context in a static field that the static getMimeType also reads.
 * openFile builds its playlist from FileAdapter's current list and playFile from
 * AudioListAdapter's, and each keeps only files whose type prefix matches the chosen file.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.activity.PlayMusicControlActivity;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileUtil {
	/**
	 * Set by getInstance; getMimeType and the other helpers read it, so getInstance must be called
	 * first.
	 */
	public static Context appContext = null;
	private static FileUtil instance = null;

	String listPath = "";

	/**
	 * The current list-loading task; loadFileList cancels one that is still running before
	 * starting the next.
	 */
	private ListTask task = null;

	private List list = new ArrayList();

	// 根据文件类型获取该类所有已有扩展名的配置文件
	SharedPreferences getPreferencesByType(int type) {
		// Types 1, 2 and 3 map to image, audio and video; any other type returns null.
		SharedPreferences shared = null;
		switch (type) {
		case 1:
			shared = appContext.getSharedPreferences("image",
					Context.MODE_PRIVATE);
			break;
		case 2:
			shared = appContext.getSharedPreferences("audio",
					Context.MODE_PRIVATE);
			break;
		case 3:
			shared = appContext.getSharedPreferences("video",
					Context.MODE_PRIVATE);
			break;
		}
		return shared;
	}

	public static FileUtil getInstance(Context context) {
		// The Context is replaced on every call, even when the instance already exists.
		appContext = context;
		if (instance == null) {
			instance = new FileUtil();
		}
		return instance;
	}
	
	/**
	 * 根据地址加载缩略图
	 */
	public static void loadThumbnail(String path,ListMode mode){
		
		Bitmap bitmap = null;//缩略图
		Bitmap thumb = null;//初始缩略图
		
		try{
			// A bitmap already cached under this path skips loading entirely.
			if (MediaPlaybackService.getInstance().getBitmapCache().get(path) != null) {
				thumb = (Bitmap) MediaPlaybackService.getInstance().getBitmapCache().get(path);
			}
			Log.d("zz", "mode.isNet():"+mode.isNet());
			Log.d("zz", "mode.isSearch():"+mode.isSearch());
			if (thumb == null) {
				// Net and search modes load by URL, and local mode loads a file on this device;
				// with NONE nothing is loaded. Screen width and height are passed to the loader as
				// given.
				if (mode.isNet()
						|| mode.isSearch()) {
					Log.d("zz", "path:"+path);
					Log.d("zz", "Common.window_width:"+DlnaDownloadManager.windowWidth);
					Log.d("zz", " Common.window_height"+DlnaDownloadManager.windowHeight);
					AlbumCover albumCover = DlnaDownloadManager.loadImage(
							path, DlnaDownloadManager.windowWidth,
							DlnaDownloadManager.windowHeight, 212);
					if(albumCover != null){
						bitmap = albumCover.getAlbumBitmap();
					}
				} else if (mode.isLocal()) {
					Log.d("zz", "path:"+path);
					Log.d("zz", "Common.window_width:"+DlnaDownloadManager.windowWidth);
					Log.d("zz", " Common.window_height"+DlnaDownloadManager.windowHeight);
					AlbumCover albumCover = DlnaDownloadManager.loadNativeImage(
							path, DlnaDownloadManager.windowWidth,
							DlnaDownloadManager.windowHeight, 212);
					if(albumCover != null){
						bitmap = albumCover.getAlbumBitmap();
					}
					
				}
				
				//缓存中没有，将当前线程获取的先保存到缓存中
				if (bitmap != null) {
					Log.d("zz", "start");
					Log.d("zz", "end");
					
					if( bitmap != null) {

						//将获取的缩略图缓存到内存中
						MediaPlaybackService.getInstance().getBitmapCache()
								.put(path, bitmap);

						FileInfo fileinfo = new FileInfo();
						fileinfo.setName(path);
						fileinfo.setType(0);
						fileinfo.setSize(System.currentTimeMillis());//给该文件一个毫秒值
						MediaPlaybackService.getInstance().addItem(fileinfo);
					}
				}
			}
		}catch (Exception e) {
		}
	}
	
    /**
     * @return 返回提交的文件在SharedPreference中是否存在
     */
    boolean hasKey(MediaNode node, SharedPreferences sPre) {
		// The extension is used as returned, without the lowercasing and trimming that getMimeType
		// applies.
		return sPre.contains(node.getExtension(node));
	}

	public static String getMimeType(MediaNode file) {
		String temp = file.getExtension(file).toLowerCase().trim();
		SharedPreferences shareImage = appContext.getSharedPreferences("image",
				Context.MODE_PRIVATE);
		SharedPreferences shareAudio = appContext.getSharedPreferences("audio",
				Context.MODE_PRIVATE);
		SharedPreferences shareVideo = appContext.getSharedPreferences("video",
				Context.MODE_PRIVATE);
		String imgString = shareImage.getString(temp, null);
		String audioString = shareAudio.getString(temp, null);
		String videoString = shareVideo.getString(temp, null);
		if (audioString != null) {
			return "audio/*";
		} else if (videoString != null) {
			return "video/*";
		} else if (imgString != null) {
			return "image/*";
		}

		return "*/*";
	}

	public void loadFileList(int filterIndex, Handler handler, boolean isNetFile) {
		if (task != null && !task.isCancelled()) {
			task.cancel(true);
			task = null;
		}

		task = new ListTask(this, filterIndex, handler);
		Log.e("FileUtil", "getShowFileList  isNetFile = " + isNetFile);
		task.setNetMode(isNetFile);
		// The task is started with a single new empty ArrayList as its argument.
		task.execute(new List[] { new ArrayList() });
	}

	/**
	 * 使用文件对应的客户end进行查看（image or vedio）
	 */
	public void openFile(MediaNode file) {
		Intent intent = new Intent();
		String fileType = file.getExtra();
		List fileList = Collections.synchronizedList(new ArrayList());
		int position = 0;
		// 遍历已加载列表，找出与当前功能相匹配的文件列表
		for (int i = 0; i < FileAdapter.getInstance(appContext).getFiles()
				.size(); i++) {
			// A file is kept when the clicked type starts with the file's type prefix before '/'.
			// Example: clicked "audio/mpeg" keeps an "audio/x-wav" entry. An empty type gives an
			// empty prefix, so that file is always kept. The clicked file is found by identity; if
			// it is absent, the position stays 0.
			MediaNode tmpFile = (MediaNode) FileAdapter
					.getInstance(appContext).getFiles().get(i);
			String[] s = tmpFile.getExtra().split("/");
			if (tmpFile.isFile()) {
				if (fileType.startsWith(s[0])) {
					fileList.add(tmpFile);
					if (tmpFile == file) {// 得到点击文件在列表中的位置
						position = fileList.size() - 1;
					}
				}
			}
		}

		if (fileType.startsWith("audio")) {
			// Audio opens the now-playing screen on the list set here.
			intent.setClass(appContext, PlayMusicControlActivity.class);
			// The service gets the filtered list and the clicked entry's position and path; a net
			// file is read by URL, and any other file is cast to LocalFile.
			MediaPlaybackService.getInstance().setPlayList(fileList);
			try {
				String path;
				if (file instanceof NetFile) {
					path = ((NetFile) fileList.get(position)).getUrl();
				} else {
					path = ((LocalFile) fileList.get(position)).getPath();
				}
				Log.d("FileUtil", "path1=" + path);
				Log.d("FileUtil",
						"MediaPlaybackService.getInstance().getCurMusicPath()1"
								+ MediaPlaybackService.getInstance()
										.getPlayingName());
				MediaPlaybackService.getInstance().setPosition(position);
				MediaPlaybackService.getInstance().setPlayingName(path);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (fileType.startsWith("image") || fileType.startsWith("video")) {

		} else {
			Log.d("other type", "other type");

			Toast toast = Toast.makeText(appContext, R.string.uknown,
					Toast.LENGTH_LONG);// 创建Toast显示
			toast.show();
		}

		Log.d("aaaaaaaaaaaaaaaaaaa", "bbbbbbbbbbbbbbb");
		Log.d("FileUtil",
				"MediaPlaybackService.getInstance().getCurMusicPath()"
						+ MediaPlaybackService.getInstance().getPlayingName());
		// These extras are set for every type, even though only audio sets a target screen.
		intent.putExtra("filetype", fileType);
		intent.putExtra("position", position);
		Log.i("FileUtil", "pwh position = " + position);
		Log.i("FileUtil", "pwh cur position = "
				+ MediaPlaybackService.getInstance().getPosition());
		// Any exception from startActivity is caught and only printed; only audio has a screen
		// here, so image, video and other types end there.
		try {
			appContext.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setListPath(String path) {
		this.listPath = path;
	}
	
	public void playFile(MediaNode file) {
		Intent intent = new Intent(appContext, PlayMusicControlActivity.class);
		String fileType = file.getExtra();
		List fileList = Collections.synchronizedList(new ArrayList());
		int position = 0;
		List audioFiles = AudioListAdapter.getInstance(appContext).getFileList();
		// 遍历已加载列表，找出与当前功能相匹配的文件列表
		for (int i = 0; i < audioFiles.size(); i++) {
			// This uses the same type-prefix filter and identity match as openFile, but over
			// AudioListAdapter's list.
			MediaNode tmpFile = (MediaNode)audioFiles.get(i);
			String tmpFileType = tmpFile.getExtra();
			String[] s = tmpFileType.split("/");			
			Log.d("FileUtil", "tmpFileType:"+tmpFileType);
			Log.d("FileUtil", "1tmpFile==="+tmpFile.getName()+";path="+tmpFile.getPath());
			Log.d("FileUtil", "tmpFile.isFile()==="+tmpFile.isFile()+";path="+tmpFile.getPath());
			if (tmpFile.isFile()) {
				if (fileType.startsWith(s[0])) {
					Log.d("FileUtil", "tmpFile==="+tmpFile.getName()+";path="+tmpFile.getPath());
					fileList.add(tmpFile);
					if (tmpFile == file) {// 得到点击文件在列表中的位置
						position = fileList.size() - 1;
					}
					
				}
			}
		}

		if (fileType.startsWith("audio")) {
			Log.d("FileUtil", "Audio enter~~~~~~~~");
			MediaPlaybackService.getInstance().setPlayList(fileList);
			try {
				String path;
				if (file instanceof NetFile) {
					Log.d("FileUtil", "Audio enter~~~~~~~~2");
					path = ((NetFile) fileList.get(position)).getUrl();
				} else {
					Log.d("FileUtil", "Audio enter~~~~~~~~3"+"position="+position);
					Log.d("FileUtil", "fileList.size()="+fileList.size());
					path = ((LocalFile) fileList.get(position)).getPath();
				}
				Log.d("FileUtil", "file instanceof NetFile6"+(file instanceof NetFile));
				Log.d("FileUtil", "path1=" + path);
				Log.d("FileUtil",
						"MediaPlaybackService.getInstance().getCurMusicPath()1"
								+ MediaPlaybackService.getInstance()
										.getPlayingName());
				
					
					// Position and playing name are updated only when the path differs from the
					// one already playing, so reopening the current track keeps the service's
					// state.
					if (!path.equals(MediaPlaybackService.getInstance()
						.getPlayingName())) {
					Log.d("FileUtil", "path2=" + path);
					Log.d("FileUtil",
							"MediaPlaybackService.getInstance().getCurMusicPath()2"
									+ MediaPlaybackService.getInstance()
											.getPlayingName());
					MediaPlaybackService.getInstance().setPosition(position);
					MediaPlaybackService.getInstance().setPlayingName(path);
				}
				
				Log.d("FileUtil",
						"MediaPlaybackService.getInstance().getCurMusicPath()"
								+ MediaPlaybackService.getInstance()
										.getPlayingName());
				intent.putExtra("filetype", fileType);
				intent.putExtra("position", position);
				appContext.startActivity(intent);

			} catch (Exception e) {
				// Any failure in this block, including a bad cast, an out-of-range position or a
				// failed start, shows the file-not-exist toast.
				Toast.makeText(appContext, R.string.file_isnot_exist,
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}

		else {
			// Non-audio types only show the unknown-type toast.
			Log.d("other type", "other type");

			Toast toast = Toast.makeText(appContext, R.string.uknown,
					Toast.LENGTH_LONG);// 创建Toast显示
			toast.show();

		}

	}

}
