/*
 * Builds thumbnail images for queued files on a background singleton thread. Callers enqueue
 * FileInfo requests. The run loop wakes every 300 ms, trims an overlong queue, takes the oldest
 * request, loads its image and saves a PNG named from the md5 of the path, counting each file that
 * is saved or already present. It reports progress to the set handler with message 88 and stops
 * itself once the queue is empty and there is nothing left to report. pauseWork and resumeWork
 * gate the loop through the shared lock.
 */
package unnamed;

import android.os.Handler;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThumbnailCacheThread extends Thread {

	public static String		logTag = "CacheThumbnailThread";
	private static LruCache thumbnailCache;
	public static boolean running = false;

	private static ThumbnailCacheThread instance = null;
	/**
	 * lock[0] is 1 while work may go on and 0 while paused; the array is also the monitor for wait
	 * and notify.
	 */
	private static byte[] lock = new byte[1];
	private List<FileInfo> pendingRequests = Collections
			.synchronizedList(new ArrayList<FileInfo>());
	private List<FileInfo> secondaryRequests = Collections
			.synchronizedList(new ArrayList<FileInfo>());
	private boolean idle = false;
	private boolean stopped = false;
	private int savedCount = 0;
	private FileInfo currentRequest = null;
	private Handler handler;

	/**
	 * Only the first call after the previous thread has ended uses the cache argument; later calls
	 * return the existing instance unchanged. getInstance does not start the thread.
	 */
	public static ThumbnailCacheThread getInstance(LruCache cache) {
		if (instance == null) {
			instance = new ThumbnailCacheThread();
			running = true;
			thumbnailCache = cache;
			lock[0] = 1;
		}

		return instance;
	}

	/**
	 * The loop ends at its next pass.
	 */
	public void requestStop() {
		running = false;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public synchronized void enqueue(FileInfo request) {

		if (request != null) {
			idle = false;
			pendingRequests.add(request);
		}
	}

	public void pauseWork() {
		synchronized (lock) {
			lock[0] = 0;
		}
	}

	public void resumeWork() {
		synchronized (lock) {
			lock[0] = 1;
			lock.notify();
		}
	}

	public void run() {
		super.run();

		if (AppState.isDebugMode) {
			// the switch value is fixed, so this event is never logged
			switch (0) {
			case 1: {
				String str_date = null, str_second = null;
				try {
					JSONObject json = new JSONObject();
					str_date = json.getString("date");
					str_second = json.getString("second");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				DebugLog.logEvent(str_date, str_second);
				break;
			}
			default:
				break;
			}
		}

		while (running) {
			synchronized (lock) {
				// A paused loop blocks here until resumeWork notifies. A pause set after this
				// check takes effect only on the next pass.
				if (lock[0] == 0) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			try {
				Thread.sleep(300);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			Log.i(logTag, "start");
			if (pendingRequests.size() > 0) {
				// A queue longer than 20 is cut back to its first 11 entries, so 25 requests keep
				// indexes 0 to 10. That pass then restarts without processing anything.
				if (pendingRequests.size() > 20) {

					int endPos = pendingRequests.size() - 1;

					for (int j = endPos; j > 10; j--) {
						pendingRequests.remove(j);
					}

					continue;
				}

				try {
					if (pendingRequests.size() > 0) {
						if (pendingRequests.get(0) != null) {
							String filepath = pendingRequests.remove(0)
									.getName();
							long start = System.currentTimeMillis();
							AlbumCover image = DlnaDownloadManager
									.loadNativeImage(
											filepath,
											DlnaDownloadManager.windowWidth,
											DlnaDownloadManager.windowHeight,
											212);
							String thumbPath = UiMessageUtil
									.md5Hex(filepath) + ".png";

							// Blank paths are skipped without being counted. A thumbnail file that
							// already exists is counted without being written again.
							if (!DlnaDownloadManager.isBlank(filepath)) {
								File thumbfile = new File(
										"/mnt/sdcard/DCIM/.thumbnail/"
												+ thumbPath);
								if (!thumbfile.exists()) {
									if (!image.getAlbumBitmap().isRecycled()) {
										DlnaDownloadManager
												.downloadThumbnail(
														filepath,
														thumbPath,
														handler,
														image.getAlbumBitmap());
										savedCount++;
									}
								} else {
									savedCount++;
								}
							}
						}
					}

					// Message 88 is sent once the count reaches 6, and the count is reset.
					if (savedCount > 5) {
						handler.sendEmptyMessage(88);
						savedCount = 0;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// With an empty queue, a leftover count is flushed as one more 88. The next empty
				// pass, with a zero count, stops the loop.
				if (handler != null && savedCount > 0) {
					savedCount = 0;
					handler.sendEmptyMessage(88);
				} else {
					Log.e(logTag, "handler is null or no pictur to be thumb");
					requestStop();
				}
			}
		}
		// A stopped thread cannot start again, so the next getInstance builds a new one.
		instance = null;
	}
}
