/*
 * Worker that turns queued FileInfo paths into thumbnails, one every 500 ms. It loads the oldest
 * entry's image at window size and saves a thumbnail named from the path's md5 unless that file
 * exists. After more than five downloads it sends message 88 to the handler. An empty queue sends
 * a final 88 for downloads not yet reported, or else stops the thread.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThumbImageThread extends Thread {
	public static String TAG= "ThumbImageThread";
	public static boolean running = false;
	private static ThumbImageThread instance = null;
	private int downloadCount = 0;

	private Handler handler;
	private List queue;
	
	public static synchronized boolean isRunning() {
		return running;
	}
	
	/**
	 * Clears the flag and the instance, so the loop exits at its next check.
	 */
	public static void stopThread() {
		Log.e(TAG, "stop thread");
		running = false;
		instance = null;
	}

	@Override
	public void run() {
		super.run();

		// 运行日志生成模式
		if (AppState.isDebugMode) {
			boolean isSpecialCase = false;
			if (isSpecialCase) {
				String start_time = null;
				String usedTime = null;
				try {
					JSONObject tmpUnit = new JSONObject();
					start_time = tmpUnit.getString("date");
					usedTime = tmpUnit.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(start_time, usedTime);
			}
		}
		
		while(isRunning()){
			try {
				sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			Log.d(TAG, "start");

			Log.d(TAG, "start");
			if (queue.size() > 0) {
				// A queue over 30 is cut from the end to its first eleven entries: 35 entries lose
				// indices 34 down to 11. That pass takes no entry.
				if(queue.size()>30){
					for (int i = queue.size()-1; i > 10; i--) {
						queue.remove(i);
					}
				}else{
					try {
						if (queue.size() > 0&&queue.get(0)!=null) {
							// The entry is removed before loading, so a failure below drops it
							// rather than retrying.
							String path = ( (FileInfo)queue.remove(0)).getName();
							Long startTime = System.currentTimeMillis();
							AlbumCover ac = DlnaDownloadManager
									.loadNativeImage(
											path,
											DlnaDownloadManager.windowWidth,
											DlnaDownloadManager.windowHeight,
											212);
							Log.d("time",
									"getImage = "
											+ (System.currentTimeMillis() - startTime));
							Log.e(TAG, " path = " + path);
							// The thumbnail file name is the md5 of the path plus ".png", as FileAdapter looks it up.
							String fileName = UiMessageUtil.md5Hex(path)
									+ ".png";
	
							if (!DlnaDownloadManager.isBlank(path)
									&& !new File("/mnt/sdcard/DCIM/.thumbnail/" + fileName)
											.exists()) {
								Log.d(TAG, "download thumb start");
								DlnaDownloadManager.downloadThumbnail(path,
										fileName, handler, ac.getAlbumBitmap());
								// Counted only when a download is started, not when the thumbnail
								// already exists.
								downloadCount = downloadCount + 1;
							}
						}
						// The sixth started download sends 88 and resets the count.
						if (downloadCount > 5) {
							Log
									.e(TAG,
											"> 10 mHandler.sendEmptyMessage(1); = "
													+ downloadCount);
							handler
									.sendEmptyMessage(88);
							downloadCount = 0;
						}
					} catch (Exception err) {
						err.printStackTrace();
					}
				}
			} else {
				// With downloads not yet reported, an empty queue sends 88 once and resets the
				// count; the next empty pass finds the count at zero and stops the thread.
				if (handler != null && this.downloadCount > 0) {
					Log.e(TAG, "mHandler.sendEmptyMessage(1); = " + downloadCount);
					downloadCount = 0;
					handler
							.sendEmptyMessage(88);
				} else {
					stopThread();
				}
			}
		}
	}
}
