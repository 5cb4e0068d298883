/*
 * Loads thumbnails and requested images on a singleton worker thread and trims the item list and
 * bitmap caches held by MediaPlaybackService. Each pass of run either evicts one cached item while
 * paused, or sorts the thumbnail queue, trims it past 30 or loads its head through
 * FileUtil.loadThumbnail, sending 88 to the handler after batches of loads. The same pass then
 * serves at most one entry of the request list, sending the bitmap or an error to that entry's own
 * handler. setRunning(true) must precede start; clearing it ends the loop and empties the
 * service's caches.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageLoadThread extends Thread {
	private static ImageLoadThread instance = null;
	private String tag = "ImageThread";
	private boolean running = false; // 运行标志
	private List images = Collections.synchronizedList(new ArrayList()); // 缩略图任务列表
	private List requests = Collections.synchronizedList(new ArrayList()); // 图片请求列表
	private Handler handler;
	/**
	 * Set by setWaiting to switch run into evicting cached items instead of loading; addImage
	 * clears it.
	 */
	private boolean waiting = false;
	/**
	 * Counts thumbnail loads started since the last 88 message; reset by setWaiting, clearImages
	 * and each 88 send.
	 */
	private int loadCount = 0;
	private ListMode listener;

	public static ImageLoadThread getInstance() {
		if (instance == null)
			instance = new ImageLoadThread();
		return instance;
	}

	public static void reset(){
		instance = null;
	}
	
	/**
	 * 更改句柄
	 * 
	 * @param handler
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 更改监听
	 * 
	 * @param listener
	 */
	public void setListener(ListMode listener) {
		this.listener = listener;
	}

	/**
	 * 添加缩略图任务
	 * 
	 * @param info
	 */
	public synchronized void addImage(FileInfo info) {
		if (info != null) {
			// A new thumbnail job ends any pause, so the next pass loads again.
			waiting = false;
			images.add(info);
		}
	}

	/**
	 * 设置运行标志
	 * 
	 * @param running
	 */
	public synchronized void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * 暂停解析
	 * 
	 * @param waiting
	 */
	public synchronized void setWaiting(boolean waiting) {
		loadCount = 0;
		this.waiting = waiting;
	}

	/**
	 * 运行标志
	 * 
	 * @return
	 */
	public synchronized boolean isRunning() {
		return this.running;
	}

	/**
	 * 清空列表
	 */
	public synchronized void clearImages() {
		loadCount = 0;
		images.clear();
	}

	/**
	 * 等待标志
	 * 
	 * @return
	 */
	public synchronized boolean isWaiting() {
		return this.waiting;
	}

	public void run() {
		super.run();
		
		if (AppState.isDebugMode) {
			// case 1 is never reached
			switch (0) {
			case 1: {
				String time = null;
				String millis = null;
				JSONObject obj = null;
				try {
					obj = new JSONObject();
					time = obj.getString("date");
					millis = obj.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(time, millis);
				break;
			}
			default:
				break;
			}
		}
		
		String url = null;
		FileInfo info = null;
		boolean isSleep = false;

		Log.e(tag, "isImageThreadStart() = " + isRunning());
		while (isRunning()) {

			// While waiting, each pass evicts one item from the service: its bitmap in the strong
			// and weak-reference caches is recycled and the item removed; isSleep stays false so
			// the list drains without the one-second pause.
			if (isWaiting()) {
				isSleep = false;

				if (MediaPlaybackService.getInstance().getItemList().size() > 0) {
					Bitmap bitmap = MediaPlaybackService.getInstance().removeBitmap(((FileInfo) MediaPlaybackService.getInstance().getItemList().get(0)).getName());
					if (bitmap != null) {
						if (!bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}

					WeakReference r = MediaPlaybackService.getInstance().removeWeakReference(((FileInfo) MediaPlaybackService.getInstance().getItemList().get(0)).getName());
					if (r != null) {
						bitmap = (Bitmap) r.get();
						if (bitmap != null) {
							if (!bitmap.isRecycled()) {
								bitmap.recycle();
							}
						}
					}

					MediaPlaybackService.getInstance().removeItem(0);
				}
			} else {
				if (images.size() > 0) {

					Log.e(tag, "imageList.size() = " + images.size());

					try {
						isSleep = false;

						// The weak-reference cache is replaced by a new empty map on every pass
						// that has queued thumbnails.
						if (MediaPlaybackService.getInstance().getWeakRefCache() != null) {
							MediaPlaybackService.getInstance().getWeakRefCache().clear();
							MediaPlaybackService.getInstance().setWeakRefCache((HashMap) null);
							MediaPlaybackService.getInstance().setWeakRefCache(new HashMap());
						}

						images = DlnaDownloadManager.sortList(images);
						int pos = images.size();
						// An oversized queue is cut, not served, on this pass: the loop removes
						// indices pos-1 down to 11, leaving 11 entries. Example: 40 queued leaves
						// indices 0 to 10.
						if (pos > 30) {
							for (int i = pos - 1; i > 10; i -= 1) {
								images.remove(i);
							}
						} else {
							try {
								// The head is read first and removed only when it is not null; a
								// blank name is dropped without loading.
								if (images.size() > 0 && (info = (FileInfo) images.get(0)) != null) {
									info = (FileInfo) images.remove(0);
									url = info.getName();
									Log.e(tag, "imageList path = " + url);
									if(!DlnaDownloadManager.isBlank(url)){
										FileUtil.loadThumbnail(url, listener);
										// loadCount counts loads started. After 11,
										// the handler gets 88 and the count resets.
										loadCount++;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							Log.e(tag, "Common.thumbImage.size() = " + MediaPlaybackService.getInstance().getItemList().size());
							// Above 50 items the service's list is sorted and its first item
							// evicted as in the waiting branch, one item per pass.
							if (MediaPlaybackService.getInstance().getItemList().size() > 50) {
								MediaPlaybackService.getInstance().setItemList(DlnaDownloadManager.sortList(MediaPlaybackService.getInstance().getItemList()));
								Bitmap bitmap = MediaPlaybackService.getInstance().removeBitmap(((FileInfo) MediaPlaybackService.getInstance().getItemList().get(0)).getName());
								if (bitmap != null) {
									if (!bitmap.isRecycled()) {
										bitmap.recycle();
									}
								}

								WeakReference r = MediaPlaybackService.getInstance()
										.removeWeakReference(((FileInfo) MediaPlaybackService.getInstance().getItemList().get(0)).getName());
								if (r != null) {
									bitmap = (Bitmap) r.get();

									if (bitmap != null) {
										if (!bitmap.isRecycled()) {
											bitmap.recycle();
										}
									}
								}

								MediaPlaybackService.getInstance().removeItem(0);
							}
						}

						Log.e(tag, "mCount = " + loadCount);
						if (loadCount > 10) {
							Log.e(tag, "mHandler.sendEmptyMessage(1); = " + loadCount);
							handler.sendEmptyMessage(88);
							loadCount = 0;
							isSleep = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					isSleep = true;
					// Queue empty: mark the pass for sleeping and flush a partial batch, e.g. 4
					// loads send 88 and reset the count to 0.
					if ( handler != null && loadCount>0) {
						Log.e(tag, "mHandler.sendEmptyMessage(1); = " + loadCount);
						loadCount = 0;
						handler.sendEmptyMessage(88);
						
					}
				}
			}

			// One request is served per pass whatever the thumbnail branch did; an empty name
			// breaks the whole loop, ending the thread through the cleanup below.
			if (requests != null && requests.size() > 0) {
				info = (FileInfo) requests.remove(0);
				url = null;
				Log.e(tag, "before getImage getUrl() = " + info.getName());
				url = info.getName();
				if (TextUtils.isEmpty(url)) {
					break;
				}

				AlbumCover cover = null;
				if(url.startsWith("http://")){
					cover = DlnaDownloadManager.loadImage(url, DlnaDownloadManager.windowWidth, DlnaDownloadManager.windowHeight, 211);	
				}else{
					cover = DlnaDownloadManager.loadNativeImage(url, DlnaDownloadManager.windowWidth, DlnaDownloadManager.windowHeight, 211);	
				}
				

				// A loaded bitmap goes to the request's handler as what 100 with keys "Bitmap" and
				// "url"; with no handler it is recycled, since nothing would receive it.
				if (cover.getAlbumBitmap() != null) {
					if (info.getHandler() != null) {
						Message msg = info.getHandler().obtainMessage();
						Bundle b = new Bundle();
						b.putParcelable("Bitmap", cover.getAlbumBitmap());
						b.putString("url", url);
						msg.setData(b);
						msg.what = 100;
						Log.e(tag, "before sendMessage");
						info.getHandler().sendMessage(msg);
					} else {
						if (!cover.getAlbumBitmap().isRecycled()) {
							cover.getAlbumBitmap().recycle();
						}
					}
				} else {
					// A failed load reports -100 with the cover error code in arg1, and only while
					// shouldContinueDownload() holds.
					if (DlnaDownloadManager.shouldContinueDownload()) {
						if (info.getHandler() != null) {
							Message msg = info.getHandler().obtainMessage();
							msg.what = -100;
							msg.arg1 = cover.getErrorCode();
							info.getHandler().sendMessage(msg);
						}
					}
				}
			} else {
				// Sleeps only when the thumbnail queue was empty and no request was pending, so
				// busy queues are not throttled.
				if (isSleep) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Once running is cleared, the service's bitmap cache and item list are emptied and set to
		// null.
		if (MediaPlaybackService.getInstance().getBitmapCache() != null) {
			MediaPlaybackService.getInstance().getBitmapCache().clear();
			MediaPlaybackService.getInstance().setBitmapCache((HashMap) null);
		}

		if (MediaPlaybackService.getInstance().getItemList() != null) {
			MediaPlaybackService.getInstance().getItemList().clear();
			MediaPlaybackService.getInstance().setItemList((List) null);
		}
	}

}
