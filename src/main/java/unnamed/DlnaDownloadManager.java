/*
 * Shared static helpers for the DLNA side, plus a lazily created singleton. Images are fetched
 * into memory or read from a file and decoded with a power-of-two sample size. downloadFile
 * streams a URL to storage, resumes from a partial file and polls downloadState after every chunk.
 * Twenty-three category lists of strings and twenty-three lists of sockets keep items at fixed
 * positions by padding with nulls, with nameIndexes and socketIndexes as their high-water marks.
 * The singleton holds a registry of activities and the progress and exit dialogs, all built on the
 * appContext that getInstance last received.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.veltario.wifiLightMusic.R;
import com.ixlavik.dlna.CtrlPt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class DlnaDownloadManager {

	/**
	 * Every getInstance call replaces this context, and the dialogs, getVolumePaths and
	 * cancelNotification use it. It stays null until getInstance runs.
	 */
	static Context appContext;
	/**
	 * Set by createNotification, or on first use by cancelNotification.
	 */
	public static NotificationManager notificationManager;
	
	public static int windowWidth = 0;
	public static int windowHeight = 0;
	/**
	 * Counts downloadThumbnail calls. Nothing here resets it.
	 */
	public static int thumbnailCount = 0;
	/**
	 * Stop flag for the image loaders. Each loader sets it back to true on entry, and
	 * setShouldContinue(false) from another thread ends the read loop in loadImage and the decode
	 * retries in loadNativeImage.
	 */
	private static boolean shouldContinue = true;
	private final float dimAmount = 0.3F;
	private final float scaleFactor = 2.5F;

	/**
	 * Loop counter for the null padding in insertString and insertSocket. It carries no meaning
	 * between calls.
	 */
	private static int insertIndex = 0;
	/**
	 * One entry per category, index 0 to 23. -1 means nothing has been padded yet. The update
	 * methods use only 1 to 23, and any other index passed to insertSocket throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int[] socketIndexes = { -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, };

	/**
	 * This has the same layout as socketIndexes, indexed by the category passed to insertString.
	 */
	private static int[] nameIndexes = { -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, };

	public static boolean isCtrlPtInit = false;
	public static boolean isPaused = false;
	public static boolean isBusy = false;
	public static boolean isStopped = false;

	/**
	 * Entry lists that only clearAllLists touches in this class.
	 */
	public static List trackEntries = new ArrayList();
	public static List videoEntries = new ArrayList();
	public static List photoEntries = new ArrayList();
	public static List otherEntries = new ArrayList();
	public static List activeEntries = new ArrayList();
	public static List completedEntries = new ArrayList();

	/**
	 * Socket list n pairs with socketIndexes[n] and is chosen by type n in updateSocket. There is
	 * no list 0.
	 */
	public static List socketList1 = new ArrayList();
	public static List socketList2 = new ArrayList();
	public static List socketList3 = new ArrayList();
	public static List socketList4 = new ArrayList();
	public static List socketList5 = new ArrayList();
	public static List socketList6 = new ArrayList();
	public static List socketList7 = new ArrayList();
	public static List socketList8 = new ArrayList();
	public static List socketList9 = new ArrayList();
	public static List socketList10 = new ArrayList();
	public static List socketList11 = new ArrayList();
	public static List socketList12 = new ArrayList();
	public static List socketList13 = new ArrayList();
	public static List socketList14 = new ArrayList();
	public static List socketList15 = new ArrayList();
	public static List socketList16 = new ArrayList();
	public static List socketList17 = new ArrayList();
	public static List socketList18 = new ArrayList();
	public static List socketList19 = new ArrayList();
	public static List socketList20 = new ArrayList();
	public static List socketList21 = new ArrayList();
	public static List socketList22 = new ArrayList();
	public static List socketList23 = new ArrayList();
	/**
	 * Category list n pairs with nameIndexes[n] and is read by getCategorySize(n). Because there
	 * is no list 0, index 0 reports size 0.
	 */
	public static List categoryList1 = new ArrayList();
	public static List categoryList2 = new ArrayList();
	public static List categoryList3 = new ArrayList();
	public static List categoryList4 = new ArrayList();
	public static List categoryList5 = new ArrayList();
	public static List categoryList6 = new ArrayList();
	public static List categoryList7 = new ArrayList();
	public static List categoryList8 = new ArrayList();
	public static List categoryList9 = new ArrayList();
	public static List categoryList10 = new ArrayList();
	public static List categoryList11 = new ArrayList();
	public static List categoryList12 = new ArrayList();
	public static List categoryList13 = new ArrayList();
	public static List categoryList14 = new ArrayList();
	public static List categoryList15 = new ArrayList();
	public static List categoryList16 = new ArrayList();
	public static List categoryList17 = new ArrayList();
	public static List categoryList18 = new ArrayList();
	public static List categoryList19 = new ArrayList();
	public static List categoryList20 = new ArrayList();
	public static List categoryList21 = new ArrayList();
	public static List categoryList22 = new ArrayList();
	public static List categoryList23 = new ArrayList();
	/**
	 * Computed once, when the class loads, from the external storage path at that time.
	 * otherDownloadDir is downloadFile's fallback target.
	 */
	public final static String musicDownloadDir = Environment.getExternalStorageDirectory().getPath()+"/DLNA_Download/Music";
	public final static String videoDownloadDir = Environment.getExternalStorageDirectory().getPath()+"/DLNA_Download/Video";
	public final static String photoDownloadDir = Environment.getExternalStorageDirectory().getPath()+"/DLNA_Download/Photo";	
	public final static String otherDownloadDir = Environment.getExternalStorageDirectory().getPath() + "/DLNA_Download/Other";

	public static Object itemLock = new Object();
	public static Object deviceListLock = new Object();

	public static boolean notificationShown = false;
	/**
	 * Holds -1 while a download runs normally. downloadFile resets it to -1 at the start, and a 5
	 * or 7 set from another thread ends the current transfer.
	 */
	private static int downloadState = -1;
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static DlnaDownloadManager instance = null;
	private Dialog progressDialog = null;
	/**
	 * Activities registered for finishAllActivities. It is a plain list, so duplicates are
	 * allowed.
	 */
	ArrayList activities = new ArrayList();
	private Dialog exitDialog = null;
	/**
	 * Created per instance, and the ExitHandler receives this manager.
	 */
	Handler handler = new ExitHandler(this);

	/**
	 * Index 0 and any index outside 1 to 23 report 0.
	 */
	public static int getCategorySize(int categoryIndex) {
		if (AppState.isDebugMode) {
			switch (0) {
			case 0:
				break;

			case 1:
				String date = null;
				String second = null;

				try {
					JSONObject obj = new JSONObject();
					date = obj.getString("date");
					second = obj.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				DebugLog.logEvent(date, second);
				break;

			default:
				break;
			}
		}

		// Each branch returns the list's size as stored, so null padding from insertString counts
		// toward it. For example, after one item is inserted at index 2 into an empty list, the
		// size is 3.
		int result = 0;
		if (categoryIndex == 0) {
			result = 0;
		} else if (categoryIndex == 1) {
			result = categoryList1.size();
		} else if (categoryIndex == 2) {
			result = categoryList2.size();
		} else if (categoryIndex == 3) {
			result = categoryList3.size();
		} else if (categoryIndex == 4) {
			result = categoryList4.size();
		} else if (categoryIndex == 5) {
			result = categoryList5.size();
		} else if (categoryIndex == 6) {
			result = categoryList6.size();
		} else if (categoryIndex == 7) {
			result = categoryList7.size();
		} else if (categoryIndex == 8) {
			result = categoryList8.size();
		} else if (categoryIndex == 9) {
			result = categoryList9.size();
		} else if (categoryIndex == 10) {
			result = categoryList10.size();
		} else if (categoryIndex == 11) {
			result = categoryList11.size();
		} else if (categoryIndex == 12) {
			result = categoryList12.size();
		} else if (categoryIndex == 13) {
			result = categoryList13.size();
		} else if (categoryIndex == 14) {
			result = categoryList14.size();
		} else if (categoryIndex == 15) {
			result = categoryList15.size();
		} else if (categoryIndex == 16) {
			result = categoryList16.size();
		} else if (categoryIndex == 17) {
			result = categoryList17.size();
		} else if (categoryIndex == 18) {
			result = categoryList18.size();
		} else if (categoryIndex == 19) {
			result = categoryList19.size();
		} else if (categoryIndex == 20) {
			result = categoryList20.size();
		} else if (categoryIndex == 21) {
			result = categoryList21.size();
		} else if (categoryIndex == 22) {
			result = categoryList22.size();
		} else if (categoryIndex == 23) {
			result = categoryList23.size();
		}
		
		return result;
	}

	private static int compareInts(int int0, int int1) {
		int result = 0;
		// Only the sign of the difference is used, so compareInts(3, 7) gives -1.
		int tempNum = int0 - int1;
		if (tempNum > 0) {
			result = 1;
		} else if (tempNum == 0) {
			result = 0;
		} else {
			result = -1;
		}

		return result;
	}

	public static int compareLongs(long long0, long long1) {
		int result;


		// The result is reduced to -1, 0 or 1. For example, compareLongs(500, 200) gives 1.
		long tempNum = long0 - long1;

		if (tempNum > 0) {
			result = 1;
		} else if (tempNum == 0) {
			result = 0;
		} else {
			result = -1;
		}

		return result;
	}

	/**
	 * Items are ordered by size, and equal sizes by type.
	 */
	public static int compareItems(FileInfo fileInfo0, FileInfo fileInfo1) {
		// Two 2048-byte files with types 1 and 3 compare as -1. A 100-byte file comes before a
		// 2048-byte one whatever its type.
		int result = compareLongs(fileInfo0.getSize(), fileInfo1.getSize());

		if (result == 0) {
			result = compareInts(fileInfo0.getType(), fileInfo1.getType());
		}

		return result;
	}

	// Falls back to the "Size" detail reported by the server when the length is unknown
	private static long resolveFileLength(long totalSize, DownloadTask item) {
		// The server is consulted only for the -1 "unknown" length. A missing or unparsable Size
		// gives 0.
		if (-1 == totalSize) {
			// The key is matched exactly as getFileDetails split it. A line written as "Size :
			// 1024" would be stored under "Size " and not found, which gives 0.
			HashMap fileDetails = DlnaDownloadManager.getFileDetails(item.getUrl());
			String sizeResult = (String) fileDetails.get("Size");
			if (TextUtils.isEmpty(sizeResult)) {
				totalSize = 0;
			} else {
				// The first character of the value is dropped because splitting at the first colon
				// leaves it in front of the number. For example, "Size: 1024" gives " 1024", which
				// becomes 1024.
				String fileSize = sizeResult.substring(1);
				Log.i("xy", "fileLengths--------->" + fileSize);

				try {
					totalSize = Long.parseLong(fileSize);
				} catch (Exception e) {
					totalSize = 0;
				}
			}
		}
		return totalSize;
	}

	/**
	 * Downloads the image into memory with up to three attempts, then decodes it with up to three
	 * attempts. Mode 211 fits the window, mode 212 aims at thumbnail size, and any other mode
	 * decodes at full size with s equal to 1. Error codes are only ever set, never cleared, so a
	 * 208 from a failed first attempt stays on the result even when a later attempt succeeds.
	 */
	public static AlbumCover loadImage(String urlStr, int windowWidth,
			int windowHeight, int imageMode) {
		if (AppState.isDebugMode) {
			switch (0) {
			case 0:
				break;

			case 1:
				String date = null;
				String second = null;

				try {
					JSONObject obj = new JSONObject();
					date = obj.getString("date");
					second = obj.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				DebugLog.logEvent(date, second);
				break;

			default:
				break;
			}
		}

		// The flag is reset to true on entry. Another thread calling setShouldContinue(false)
		// during the read abandons the download, and an AlbumCover without a bitmap is returned.
		setShouldContinue(true);
		// null is returned only for a blank URL or a zero window size. Every other failure returns
		// an AlbumCover whose bitmap may be null.
		if (isBlank(urlStr) || windowWidth == 0 || windowHeight == 0)
			return null;
		byte[] imageArray = null;
		Bitmap albumBitmap = null;
		// Counts connection attempts and is advanced in finally.
		int downloadAttempt = 1;
		AlbumCover albumImage = new AlbumCover();
		ByteArrayOutputStream os = null;
		InputStream byteInput = null;
		// At most three attempts are made. The finally block counts an attempt even when the loop
		// exits by break.
		while (downloadAttempt < 4) {
			try {
				Log.e("Common", "getImage before conenct...");
				// A new client and request are made for every attempt.
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(urlStr);
				HttpResponse response = client.execute(get);
				int resultCode = response.getStatusLine().getStatusCode();
				// A non-200 status is only logged. The body is still read and decoded.
				if (resultCode != 200) {
					Log.e("PicShow", "Request URL failed, error code ="
							+ resultCode);
				}

				int readBytes = -1;
				HttpEntity result = response.getEntity();
				// A null entity neither breaks the loop nor sets an error, so the loop tries again
				// until the attempt limit.
				if (result == null) {
					Log.e("PicShow", "HttpEntity is null");
				} else {
					os = new ByteArrayOutputStream();
					Log.e("Common", "is == null");
					byteInput = result.getContent();
					Log.e("Common", "is != null");

					// The body is read in chunks of up to 100 KiB, and the stop flag is checked
					// before every read.
					byte[] buffer = new byte[100 * 1024];
					Log.e("Common", "before while()");
					while (shouldContinueDownload()) {
						readBytes = byteInput.read(buffer);
						if (-1 == readBytes)
							break;
						if (os != null) {
							Log.i("Common", "buf" + buffer);
							os.write(buffer, 0, readBytes);
						}
					}
					// A stop request leaves imageArray null and breaks the retry loop as well, so
					// no further attempt is made.
					if (!shouldContinueDownload()) {
						if (os != null) {
							os.close();
							os = null;
						}
						Log.e("Common", "decode stop because of next or preview");
						break;
					}

					if (os != null) {
						// imageArray is set only after the stream has reached its end.
						imageArray = os.toByteArray();
					}
					Log.e("Common", "readBytes = " + readBytes);
					Log.e("Common", "after while()");
					break;
				}
			} catch (Exception e) {
				// Any exception, including a failed connect or read, records 208, discards the
				// partial buffer and lets the loop retry.
				albumImage.setErrorCode(208);
				Log.e("Common", "getImage -> IO_EXCEPTION");
				if (os != null) {
					try {
						os.close();
						os = null;
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				albumImage.setErrorCode(209);
				Log.e("Common", "OutOfMemory");
				try {
					if (os != null) {
						os.close();
						os = null;
					}
					System.gc();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			} finally {
				// Both streams are closed after every attempt, whichever way the attempt ended.
				downloadAttempt++;
				Log.e("Common", "nextCount_1 = " + downloadAttempt);
				try {
					if (os != null) {
						os.close();
					}
					if (byteInput != null) {
						byteInput.close();
					}
					System.gc();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// This is reached after three failed attempts, after a stop request, or when every attempt
		// had a null entity. The result then has no bitmap.
		if (imageArray == null) {
			return albumImage;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		Log.e("Common", "get imageArray");

		// The first pass reads only the image dimensions and allocates no pixels. These decide the
		// sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(imageArray, 0, imageArray.length, options);
		Log.e("Common", "getImage -> options_outWidth_outHeihgt");

		// s is the power-of-two sample size given to BitmapFactory, which divides each side by it.
		int s = 1, outWidth = options.outWidth, outHeight = options.outHeight;
		// Mode 211 doubles s while both scaled sides exceed the window, so it stops once either
		// side fits. For example, 4000x3000 into 1280x720 stops at s=4 (1000x750).
		if (imageMode == 211) {
			while (windowWidth != 0 && windowHeight != 0
					&& (outWidth / s) > windowWidth
					&& (outHeight / s) > windowHeight) {
				s *= 2;
			}
		} else if (imageMode == 212) {
			// Mode 212 uses a 98-pixel floor when the window is 1280 wide and 86 pixels otherwise.
			// For a 1000x800 image at width 1280, s goes 1, 2, 4, 8, 16 and stops at 62x50, the
			// first size where a side is no longer above 98.
			switch (windowWidth) {
			case 1280:
				while (windowWidth != 0 && windowHeight != 0
						&& (outWidth / s) > 98 && (outHeight / s) > 98) {
					s *= 2;
				}
				break;

			default:
				while (windowWidth != 0 && windowHeight != 0
						&& (outWidth / s) > 86 && (outHeight / s) > 86) {
					s *= 2;
				}

				break;
			}
		}

		Log.e("Common", "s = " + s);

		int decodeAttempt = 1;
		options.inJustDecodeBounds = false;
		// RGB_565 uses 2 bytes per pixel instead of 4, which lowers the chance of the
		// OutOfMemoryError that the retries below handle.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// Purgeable and shareable let the decoded pixels be dropped and rebuilt from imageArray
		// under memory pressure on older Android versions.
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inSampleSize = s;
		// The decode is retried up to three times after OutOfMemoryError, with a GC between
		// attempts. The first non-null bitmap is returned.
		while (decodeAttempt < 4) {
			try {
				albumBitmap = BitmapFactory.decodeByteArray(imageArray, 0,
						imageArray.length, options);
			} catch (OutOfMemoryError e) {
				albumImage.setErrorCode(209);
				Log.e("Common", "getImage -> OutOfMemory");
				System.gc();
				e.printStackTrace();
			} finally {
				// The bitmap is stored after every attempt, so after three failures it holds null.
				// Returning from finally ends the loop at the first success.
				albumImage.setAlbumBitmap(albumBitmap);
				decodeAttempt++;
				Log.e("Common", "getImage -> nextCount_2 = " + decodeAttempt);
				if (albumBitmap != null) {
					Log.e("Common", "bitmap != null");
					return albumImage;
				}
			}
		}
		return albumImage;
	}

	/**
	 * The bitmap is always recycled in finally, whether or not compression succeeded, so the
	 * caller must not use it after this call. A bitmap that is already recycled is skipped and
	 * leaves the file empty.
	 */
	private static File saveBitmapToFile(File file, Bitmap bitmap) {
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file);
			if (!bitmap.isRecycled()) {
				// PNG is lossless, so the quality value 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			bitmap.recycle();
		}

		return file;
	}

	/**
	 * Milliseconds become HH:MM:SS. For example, 3,725,000 gives "01:02:05". Hours are not
	 * wrapped, so 100 hours shows as "100".
	 */
	public static String formatDuration(long duration) {
		duration /= 1000;
		return MessageFormat.format("{0,number,00}:{1,number,00}:{2,number,00}",
				(duration / 60 / 60), (duration / 60 % 60), (duration % 60));
	}

	/**
	 * Returns an empty string, so downloadFile uses the file name as given.
	 */
	public static String getDisplaySuffix(DownloadTask item) {
		return "";
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List sortList(List list) {
		// Sorts the list in place and returns the same list object.
		Collections.sort(list, new FileInfoComparator());
		return list;
	}

	/**
	 * Every call replaces the shared context, even when the instance already exists. Dialogs and
	 * cancelNotification use whichever context was passed last.
	 */
	public static DlnaDownloadManager getInstance(Context context) {
		appContext = context;
		if (instance == null)
			instance = new DlnaDownloadManager();
		return instance;
	}

	public static void clearAllLists() {

		if (AppState.isDebugMode) {

			switch (0) {
			case 0:
				break;

			case 1:
				String date = null;
				String second = null;

				try {
					JSONObject obj = new JSONObject();
					date = obj.getString("date");
					second = obj.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				DebugLog.logEvent(date, second);
				break;

			default:
				break;
			}
		}

		// The trackers are reset together with the lists. Clearing only the lists would leave
		// indexes that point past the end of an empty list.
		for (int i = 0; i < 24; i++) {
			socketIndexes[i] = -1;
			nameIndexes[i] = -1;
		}

		trackEntries.clear();
		videoEntries.clear();
		photoEntries.clear();
		otherEntries.clear();
		activeEntries.clear();
		completedEntries.clear();
		socketList1.clear();
		socketList2.clear();
		socketList3.clear();
		socketList4.clear();
		socketList5.clear();
		socketList6.clear();
		socketList7.clear();
		socketList8.clear();
		socketList9.clear();
		socketList10.clear();
		socketList11.clear();
		socketList12.clear();
		socketList13.clear();
		socketList14.clear();
		socketList15.clear();
		socketList16.clear();
		socketList17.clear();
		socketList18.clear();
		socketList19.clear();
		socketList20.clear();
		socketList21.clear();
		socketList22.clear();
		socketList23.clear();
		categoryList1.clear();
		categoryList2.clear();
		categoryList3.clear();
		categoryList4.clear();
		categoryList5.clear();
		categoryList6.clear();
		categoryList7.clear();
		categoryList8.clear();
		categoryList9.clear();
		categoryList10.clear();
		categoryList11.clear();
		categoryList12.clear();
		categoryList13.clear();
		categoryList14.clear();
		categoryList15.clear();
		categoryList16.clear();
		categoryList17.clear();
		categoryList18.clear();
		categoryList19.clear();
		categoryList20.clear();
		categoryList21.clear();
		categoryList22.clear();
		categoryList23.clear();
	}

	/**
	 * Items are matched with equals through contains and remove, so two equal strings count as the
	 * same item. itemIndex is the slot wanted in the new category's list. An item taken out of the
	 * same list goes back in under the same insertion rules.
	 */
	public static void updateCategory(int categoryIndex, int itemIndex,
			String itemJID) {

		if (AppState.isDebugMode) {

			switch (0) {
			case 0:
				break;

			case 1:
				String date = null;
				String second = null;

				try {
					JSONObject obj = new JSONObject();
					date = obj.getString("date");
					second = obj.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				DebugLog.logEvent(date, second);
				break;

			default:
				break;
			}
		}
		// The item is first removed from whichever list holds it, so it moves between categories.
		// Only the first list that matches is searched. insertString lowers nameIndexes to the
		// shortened list's last index before the next insert.
		if (categoryList1.contains(itemJID)) {
			categoryList1.remove(itemJID);
		} else if (categoryList2.contains(itemJID)) {
			categoryList2.remove(itemJID);
		} else if (categoryList3.contains(itemJID)) {
			categoryList3.remove(itemJID);
		} else if (categoryList4.contains(itemJID)) {
			categoryList4.remove(itemJID);
		} else if (categoryList5.contains(itemJID)) {
			categoryList5.remove(itemJID);
		} else if (categoryList6.contains(itemJID)) {
			categoryList6.remove(itemJID);
		} else if (categoryList7.contains(itemJID)) {
			categoryList7.remove(itemJID);
		} else if (categoryList8.contains(itemJID)) {
			categoryList8.remove(itemJID);
		} else if (categoryList9.contains(itemJID)) {
			categoryList9.remove(itemJID);
		} else if (categoryList10.contains(itemJID)) {
			categoryList10.remove(itemJID);
		} else if (categoryList11.contains(itemJID)) {
			categoryList11.remove(itemJID);
		} else if (categoryList12.contains(itemJID)) {
			categoryList12.remove(itemJID);
		} else if (categoryList13.contains(itemJID)) {
			categoryList13.remove(itemJID);
		} else if (categoryList14.contains(itemJID)) {
			categoryList14.remove(itemJID);
		} else if (categoryList15.contains(itemJID)) {
			categoryList15.remove(itemJID);
		} else if (categoryList16.contains(itemJID)) {
			categoryList16.remove(itemJID);
		} else if (categoryList17.contains(itemJID)) {
			categoryList17.remove(itemJID);
		} else if (categoryList18.contains(itemJID)) {
			categoryList18.remove(itemJID);
		} else if (categoryList19.contains(itemJID)) {
			categoryList19.remove(itemJID);
		} else if (categoryList20.contains(itemJID)) {
			categoryList20.remove(itemJID);
		} else if (categoryList21.contains(itemJID)) {
			categoryList21.remove(itemJID);
		} else if (categoryList22.contains(itemJID)) {
			categoryList22.remove(itemJID);
		} else if (categoryList23.contains(itemJID)) {
			categoryList23.remove(itemJID);
		}

		// Indexes outside 1 to 23 match no branch. The item is then only removed, not re-inserted.
		if (categoryIndex == 1 && !categoryList1.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList1, categoryIndex);
		} else if (categoryIndex == 2 && !categoryList2.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList2, categoryIndex);
		} else if (categoryIndex == 3 && !categoryList3.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList3, categoryIndex);
		} else if (categoryIndex == 4 && !categoryList4.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList4, categoryIndex);
		} else if (categoryIndex == 5 && !categoryList5.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList5, categoryIndex);
		} else if (categoryIndex == 6 && !categoryList6.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList6, categoryIndex);
		} else if (categoryIndex == 7 && !categoryList7.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList7, categoryIndex);
		} else if (categoryIndex == 8 && !categoryList8.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList8, categoryIndex);
		} else if (categoryIndex == 9 && !categoryList9.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList9, categoryIndex);
		} else if (categoryIndex == 10 && !categoryList10.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList10, categoryIndex);
		} else if (categoryIndex == 11 && !categoryList11.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList11, categoryIndex);
		} else if (categoryIndex == 12 && !categoryList12.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList12, categoryIndex);
		} else if (categoryIndex == 13 && !categoryList13.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList13, categoryIndex);
		} else if (categoryIndex == 14 && !categoryList14.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList14, categoryIndex);
		} else if (categoryIndex == 15 && !categoryList15.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList15, categoryIndex);
		} else if (categoryIndex == 16 && !categoryList16.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList16, categoryIndex);
		} else if (categoryIndex == 17 && !categoryList17.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList17, categoryIndex);
		} else if (categoryIndex == 18 && !categoryList18.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList18, categoryIndex);
		} else if (categoryIndex == 19 && !categoryList19.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList19, categoryIndex);
		} else if (categoryIndex == 20 && !categoryList20.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList20, categoryIndex);
		} else if (categoryIndex == 21 && !categoryList21.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList21, categoryIndex);
		} else if (categoryIndex == 22 && !categoryList22.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList22, categoryIndex);
		} else if (categoryIndex == 23 && !categoryList23.contains(itemJID)) {
			insertString(itemIndex, itemJID, categoryList23, categoryIndex);
		}

	}

	/**
	 * Socket inherits equals from Object, so a socket is matched by identity only. index is the
	 * slot wanted in the list for the given type.
	 */
	@SuppressWarnings("unchecked")
	public static void updateSocket(int type, int index, Socket socket) {

		if (AppState.isDebugMode) {

			switch (0) {
			case 0:
				break;

			case 1:
				String date = null;
				String second = null;

				try {
					JSONObject obj = new JSONObject();
					date = obj.getString("date");
					second = obj.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				DebugLog.logEvent(date, second);
				break;

			default:
				break;
			}
		}
		// The socket is removed from its current list before it is inserted into the list for the
		// new type. Types outside 1 to 23 just remove it.
		if (socketList1.contains(socket)) {
			socketList1.remove(socket);
		} else if (socketList2.contains(socket)) {
			socketList2.remove(socket);
		} else if (socketList3.contains(socket)) {
			socketList3.remove(socket);
		} else if (socketList4.contains(socket)) {
			socketList4.remove(socket);
		} else if (socketList5.contains(socket)) {
			socketList5.remove(socket);
		} else if (socketList6.contains(socket)) {
			socketList6.remove(socket);
		} else if (socketList7.contains(socket)) {
			socketList7.remove(socket);
		} else if (socketList8.contains(socket)) {
			socketList8.remove(socket);
		} else if (socketList9.contains(socket)) {
			socketList9.remove(socket);
		} else if (socketList10.contains(socket)) {
			socketList10.remove(socket);
		} else if (socketList11.contains(socket)) {
			socketList11.remove(socket);
		} else if (socketList12.contains(socket)) {
			socketList12.remove(socket);
		} else if (socketList13.contains(socket)) {
			socketList13.remove(socket);
		} else if (socketList14.contains(socket)) {
			socketList14.remove(socket);
		} else if (socketList15.contains(socket)) {
			socketList15.remove(socket);
		} else if (socketList16.contains(socket)) {
			socketList16.remove(socket);
		} else if (socketList17.contains(socket)) {
			socketList17.remove(socket);
		} else if (socketList18.contains(socket)) {
			socketList18.remove(socket);
		} else if (socketList19.contains(socket)) {
			socketList19.remove(socket);
		} else if (socketList20.contains(socket)) {
			socketList20.remove(socket);
		} else if (socketList21.contains(socket)) {
			socketList21.remove(socket);
		} else if (socketList22.contains(socket)) {
			socketList22.remove(socket);
		} else if (socketList23.contains(socket)) {
			socketList23.remove(socket);
		}

		if (type == 1 && !socketList1.contains(socket)) {
			insertSocket(index, socket, socketList1, type);
		} else if (type == 2 && !socketList2.contains(socket)) {
			insertSocket(index, socket, socketList2, type);
		} else if (type == 3 && !socketList3.contains(socket)) {
			insertSocket(index, socket, socketList3, type);
		} else if (type == 4 && !socketList4.contains(socket)) {
			insertSocket(index, socket, socketList4, type);
		} else if (type == 5 && !socketList5.contains(socket)) {
			insertSocket(index, socket, socketList5, type);
		} else if (type == 6 && !socketList6.contains(socket)) {
			insertSocket(index, socket, socketList6, type);
		} else if (type == 7 && !socketList7.contains(socket)) {
			insertSocket(index, socket, socketList7, type);
		} else if (type == 8 && !socketList8.contains(socket)) {
			insertSocket(index, socket, socketList8, type);
		} else if (type == 9 && !socketList9.contains(socket)) {
			insertSocket(index, socket, socketList9, type);
		} else if (type == 10 && !socketList10.contains(socket)) {
			insertSocket(index, socket, socketList10, type);
		} else if (type == 11 && !socketList11.contains(socket)) {
			insertSocket(index, socket, socketList11, type);
		} else if (type == 12 && !socketList12.contains(socket)) {
			insertSocket(index, socket, socketList12, type);
		} else if (type == 13 && !socketList13.contains(socket)) {
			insertSocket(index, socket, socketList13, type);
		} else if (type == 14 && !socketList14.contains(socket)) {
			insertSocket(index, socket, socketList14, type);
		} else if (type == 15 && !socketList15.contains(socket)) {
			insertSocket(index, socket, socketList15, type);
		} else if (type == 16 && !socketList16.contains(socket)) {
			insertSocket(index, socket, socketList16, type);
		} else if (type == 17 && !socketList17.contains(socket)) {
			insertSocket(index, socket, socketList17, type);
		} else if (type == 18 && !socketList18.contains(socket)) {
			insertSocket(index, socket, socketList18, type);
		} else if (type == 19 && !socketList19.contains(socket)) {
			insertSocket(index, socket, socketList19, type);
		} else if (type == 20 && !socketList20.contains(socket)) {
			insertSocket(index, socket, socketList20, type);
		} else if (type == 21 && !socketList21.contains(socket)) {
			insertSocket(index, socket, socketList21, type);
		} else if (type == 22 && !socketList22.contains(socket)) {
			insertSocket(index, socket, socketList22, type);
		} else if (type == 23 && !socketList23.contains(socket)) {
			insertSocket(index, socket, socketList23, type);
		}

	}

	/**
	 * index is the wanted slot, and category selects both the tracker and the list's meaning.
	 * category must lie between 0 and 23, or nameIndexes throws ArrayIndexOutOfBoundsException.
	 */
	@SuppressWarnings("unchecked")
	public static void insertString(int index, String item, List list,
			int category) {
		if (AppState.isDebugMode) {

			switch (0) {
			case 0:
				break;

			case 1:
				String date = null;
				String second = null;

				try {
					JSONObject obj = new JSONObject();
					date = obj.getString("date");
					second = obj.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				DebugLog.logEvent(date, second);
				break;

			default:
				break;
			}
		}
		// nameIndexes[category] is the highest index padded so far for this list. A larger index
		// pads with nulls up to it and then fills that slot. For example, with the tracker at -1
		// and index 2, the list becomes [null, null, item] and the tracker becomes 2. A tracker
		// left past the end by a removal in updateCategory is first lowered to the last index.
		nameIndexes[category] = Math.min(nameIndexes[category], list.size() - 1);
		// For example, with the tracker at 1, the list [a, b] and index 4, nulls are added at 2, 3
		// and 4, then the null at 4 is replaced. This gives [a, b, null, null, item] with the
		// tracker at 4.
		if (index > nameIndexes[category]) {
			// Pad the list with nulls so that the target index exists
			insertIndex = nameIndexes[category] + 1;
			while (insertIndex < index + 1) {
				list.add(insertIndex, null);
				insertIndex++;
			}

			nameIndexes[category] = index;
			list.remove(index);
			list.add(index, item);
		} else if (index == nameIndexes[category]) {
			// At the tracked slot, the item is inserted in front of the current occupant, which
			// moves right, and the tracker stays where it is. For example, [a, b, c] with the
			// tracker at 2 and index 2 becomes [a, b, item, c], so c now sits past the tracker.
			list.add(index, item);
		} else {
			// Below the tracked index, a null placeholder is replaced. An occupied slot is kept
			// and shifted right by the insert.
			Object obj = list.get(index);
			// For example, [null, null, x] with the tracker at 2 and index 0 becomes [item, null,
			// x]. Inserting again at 0 finds an occupant and gives [item2, item, null, x], so x
			// moves to index 3. A negative index reaches list.get and throws
			// IndexOutOfBoundsException.
			if (obj == null) {
				list.remove(index);
			}
			list.add(index, item);
		}

	}

	@SuppressWarnings("unchecked")
	public static void insertSocket(int index, Socket socket, List list,
			int type) {

		if (AppState.isDebugMode) {

			switch (0) {
			case 0:
				break;

			case 1:
				String date = null;
				String second = null;

				try {
					JSONObject obj = new JSONObject();
					date = obj.getString("date");
					second = obj.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				DebugLog.logEvent(date, second);
				break;

			default:
				break;
			}
		}
		// This uses the same padding rules as insertString, with socketIndexes[type] as the
		// high-water mark for this socket list.
		socketIndexes[type] = Math.min(socketIndexes[type], list.size() - 1);
		// For example, an empty socket list 5 with index 1 becomes [null, socket], and
		// socketIndexes[5] becomes 1.
		if (index > socketIndexes[type]) {
			// Pad the list with nulls so that the target index exists
			insertIndex = socketIndexes[type] + 1;
			while (insertIndex < index + 1) {
				list.add(insertIndex, null);
				insertIndex++;
			}

			socketIndexes[type] = index;
			list.remove(index);
			list.add(index, socket);
		} else if (index == socketIndexes[type]) {
			list.add(index, socket);
		} else {
			Object obj = list.get(index);
			if (obj == null) {
				list.remove(index);
			}
			list.add(index, socket);
		}

	}

	/**
	 * Writes result as a PNG named thumbName in the fixed thumbnail folder, but only when no file
	 * of that name exists yet. In that case saveBitmapToFile recycles result, so the caller must
	 * not draw the bitmap afterwards.
	 */
	public static void downloadThumbnail(String urlStr, String thumbName,
			Handler handler, Bitmap result) {
		
		Log.d("Common", "downloadThumbnail start");
		String tempName = "/mnt/sdcard/DCIM/.thumbnail/";
		String filePath = tempName + thumbName;
		// The folder is created before the name check. ensureThumbnailDir works on its own fixed
		// path, which is the same as tempName.
		ensureThumbnailDir(tempName);

		File file = new File(filePath);
		thumbnailCount++;
		// A thumbName such as "../x.png" resolves outside the folder and is refused before any
		// file is created.
		if (!isInsideDir(new File(tempName), file)) {
			Log.d("lc", "invalid thumbnail name");
			return;
		}
		// An existing thumbnail is never overwritten. The count rises even when the name is
		// rejected.
		if (!file.exists()) {
			try {
				file.createNewFile();
				// createNewFile makes an empty file first. If compressing fails, the empty file
				// stays, and the exists check then skips this name on later calls.
				saveBitmapToFile(file, result);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Log.d("lc", "already exist !");
		}

	}

	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			// The trailing separator keeps "/a/b" from matching "/a/bc/x". A target equal to the
			// directory itself is rejected. An IOException counts as outside.
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return target.startsWith(base);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static File ensureThumbnailDir(String dir) {
		// mkdir creates only the last directory level, so the parent directories must already
		// exist.
		File thumbnail = new File("/mnt/sdcard/DCIM/.thumbnail/");
		if (!thumbnail.exists()) {
			thumbnail.mkdir();
		}
		return thumbnail;
	}

	public static void setShouldContinue(boolean b) {
		shouldContinue = b;
	}

	public static boolean isBlank(String str) {
		// Whitespace-only strings count as blank, so "  " gives true.
		return (str == null || "".equals(str.trim()));
	}

	/**
	 * Result codes as set here: 1 complete, 2 storage not mounted or not enough space, 3 bad input
	 * or I/O failure, 5 or 7 stopped by state, 0 ended without reaching the expected length.
	 */
	public static int downloadFile(DownloadTask item) {

		if (AppState.isDebugMode) {

			switch (0) {
			case 0:
				break;

			case 1:
				String date = null;
				String second = null;

				try {
					JSONObject obj = new JSONObject();
					date = obj.getString("date");
					second = obj.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				DebugLog.logEvent(date, second);
				break;

			default:
				break;
			}
		}
		// The item's fields carry download parameters: the title holds the URL, the artist holds
		// the target directory and the path holds the file name.
		String urlStr = item.getTitle();
		String downPath = item.getArtist();
		String fileName = item.getPath();
		Log.i("down","urlStr-------------------------------------->"+ urlStr);
		Log.i("down","downPath--------------------------------->"+ downPath);
		Log.i("down","fileName---------------------------------->"+ fileName);
		
		// An empty target directory falls back to the "Other" download folder.
		if(TextUtils.isEmpty(downPath)){
			downPath = otherDownloadDir;
		}
		int result = 0;
		// downPath has already fallen back to the default folder, so only an empty URL or an empty
		// file name ends here.
		if(TextUtils.isEmpty(urlStr) || TextUtils.isEmpty(downPath) || TextUtils.isEmpty(fileName)){
			result = 3;
			Log.i("xy","result------>"+0);
			return result;
		}
		
		
		fileName = fileName + getDisplaySuffix(item);

		Log.i("xy","This file name is------>"+fileName);

		// Canonical paths resolve ".." and links, so a file name that leaves downPath returns 3
		// before anything is created.
		if (!isInsideDir(new File(downPath), new File(downPath, fileName))) {
			result = 3;
			return result;
		}
		
		// The state is reset before the transfer starts, so a 5 or 7 left over from an earlier
		// download does not stop this one at once.
		setDownloadState(-1);
		// The transfer runs in 1 KiB chunks.
		byte[] buffer = new byte[1024];
		String sdStatus = Environment.getExternalStorageState();
		// Storage must be mounted before any connection is opened.
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			result = 2;
			return result;
		}

		URL url = null;
		HttpURLConnection conn = null;
		try {
			url = new URL(urlStr);
			// openConnection sends no request yet. The first getContentLength call below sends it,
			// so the RANGE header must be set before that call.
			conn = (HttpURLConnection) url.openConnection();
		} catch (MalformedURLException e) {
			Log.i("xy","new URL(urlStr) exception e--->");
			e.printStackTrace();
			result = 3;
			return result;
		} catch (IOException e) {
			Log.i("xy","url.openConnection() exception e--->");
			e.printStackTrace();
			result = 3;
			return result;
		}

		long totalSize = -1;
		File tmpFile = new File(downPath, fileName);
		if (tmpFile.exists()) {
			// Resume from the length of the partially downloaded file
			conn.setRequestProperty("RANGE", "bytes="
					+ tmpFile.length() + "-");
			// getContentLength returns -1 when the server gives no length. The else branch then
			// hands that value to resolveFileLength.
			totalSize = conn.getContentLength();
			Log.i("xy","tmpFile.exists()------>" + totalSize);
			// A zero length on a resume request leads to the partial file being deleted and a
			// fresh GET without a range, so the file is downloaded again from byte 0.
			if (0 == totalSize)
			{
				if (tmpFile.delete()) {
					Log.i("xy","Delete this complet file.");
				}
				conn.disconnect();
				try {
					conn = (HttpURLConnection) url.openConnection();
					// The new connection has no RANGE header. GET is also HttpURLConnection's
					// default method.
					conn.setRequestMethod("GET");

					tmpFile = new File(downPath, fileName);
					totalSize = conn.getContentLength();
					Log.i("xy","\u5220\u951f\u65a4\u62f7\u4e4b\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u94f0\u4f19\u62f7\u53d6\u951f\u65a4\u62f7\u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7\u5c0f\u4e3a\u951f\u65a4\u62f7"
									+ totalSize);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// A range request reports only the bytes still to come, so the bytes already on
				// disk become the start position and are added to the total below. For example, a
				// 400-byte partial file and a reply length of 600 give a total of 1000.
				item.setPosition(tmpFile.length());
				if (-1 == totalSize) {
					// When the reply length is unknown, the server's Size detail is taken as the
					// whole file length, so the position is not added to it.
					totalSize = resolveFileLength(totalSize, item);
				} else {
					totalSize = totalSize + item.getPosition();
				}
			}
		} else {
			// The target directory is created before the first download into it.
			File dir = new File(downPath);
			if (!dir.exists())
				dir.mkdirs();
			// A fresh download uses the reply's full length as the total.
			totalSize = conn.getContentLength();

		}


		long fileLength = 0;
		// This only asks the server for details when the length is still -1. Otherwise it returns
		// the value unchanged.
		fileLength = resolveFileLength(totalSize, item);
		Log.i("xy","fileLength---------->" + fileLength);
		// The duration field of the item holds the expected file length in bytes here, and the
		// completion check below relies on it.
		item.setDuration(fileLength);

		File file = Environment.getExternalStorageDirectory();
		// Free space is measured on the external storage root, not on downPath itself.
		StatFs statfs = new StatFs(file.getPath());
		long blockSize = statfs.getBlockSize();
		long avaliableBlocks = statfs.getAvailableBlocks();

		// Both sides are compared in whole KiB. For example, a 5,000,000-byte file needs 4882 KiB.
		// With 4096-byte blocks and 1000 free blocks there are 4000 KiB, so the call returns 2. On
		// resume the full file length is checked, not just the remaining bytes.
		if ((fileLength / 1024) <= ((blockSize * avaliableBlocks) / 1024))
		{
			// tmpFile is rebuilt from the same path. On a resume, the existing file is kept and
			// opened below.
			tmpFile = new File(downPath, fileName);
			if (!tmpFile.exists()) {
				try {
					tmpFile.createNewFile();
				} catch (IOException e) {
					Log.i("xy","tmpFile.createNewFile() e------>" + e);
					e.printStackTrace();
					result = 3;
					return result;
				}
			}

			RandomAccessFile outputStream = null;
			InputStream inputStream = null;

			try {
				// Mode "rw" does not truncate the file, so bytes already on disk are kept and
				// writing starts at the seek position.
				outputStream = new RandomAccessFile(tmpFile, "rw");
				// On a resume this is the partial file's length, as set above.
				long position = item.getPosition();
				Handler handler = null;
				inputStream = conn.getInputStream();
				int i = 0;
				long startTime = System.currentTimeMillis();
				while ((i = inputStream.read(buffer)) != -1) {
					// Each chunk is written at the running position, so a resumed download appends
					// after the bytes already on disk instead of overwriting them.
					outputStream.seek(position);
					outputStream.write(buffer, 0, i);
					// The position advances only by the bytes actually read, which can be fewer
					// than the buffer size.
					position = position + i;

					long currentTime = System.currentTimeMillis();
					// The download thread is looked up after every chunk, and handler keeps the
					// last one found when a later lookup returns null.
					DownloadThread downloadThread = DownloadThread
							.peekInstance();
					if (downloadThread != null) {
						handler = downloadThread.getHandler();
					}

					// Report progress at most every 7 seconds
					if ((handler != null)
							&& ((currentTime - startTime) > 7000L)) {
						// Any queued 87 is removed first, so at most one progress message waits at
						// a time.
						handler.removeMessages(87);
						handler.sendEmptyMessage(87);
						startTime = currentTime;
					}

					// The state is polled after every chunk, so another thread stops the transfer
					// with setDownloadState. State 5 stops and keeps the partial file for a later
					// resume. State 7 stops and the file is deleted below.
					if (getDownloadState() == 5) {
						Log.i("xy","\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u622a\u7889\u62f7\u65f6\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u505c\u951f\u65a4\u62f7\u94ae");
						result = 5;
						break;
					}
					if (getDownloadState() == 7) {
						result = 7;
						break;
					}
				}

				// Only state 7 deletes the file. State 5 leaves it so the next call can resume
				// from its length.
				if (result == 7) {
					tmpFile.delete();
				}

				// Completion means the write position matches the length stored in setDuration at
				// the start. A zero position never counts, so an empty file or an unknown length
				// of 0 does not report success.
				if ((position == item.getDuration()) && (position != 0)) {
					result = 1;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Any failure during the transfer gives 3 and leaves the partial file in place, so
				// a later call resumes from it.
				result = 3;
			} catch (Exception e) {
				e.printStackTrace();
				result = 3;
			} finally {
				try {
					// The connection is released before the streams are closed. Each close is
					// skipped when its stream was never opened.
					if (conn != null) {
						conn.disconnect();
					}
					if (inputStream != null) {
						inputStream.close();
					}
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} else {
			Log.i("xy","DOWN_SDNOTFREE");
			result = 2;
		}

		return result;
	}


	/**
	 * For example, "05" gives 5,000, "2:05" gives 125,000, and a blank or null string gives 0.
	 */
	public static int parseDurationMillis(String timeStr) {
		if (isBlank(timeStr)) {
			return 0;
		}

		int result = 0;
		String[] parts = timeStr.split(":");
		// Fields are weighted from the right by powers of 60. For example, "1:02:05" gives 5 +
		// 2*60 + 1*3600 = 3725 s, returned as 3,725,000 ms. A non-numeric field throws
		// NumberFormatException.
		for (int i = parts.length; i > 0; i--) {
			// Math.pow returns a double, and the compound += casts the sum back to int. A field
			// such as "05.5" throws NumberFormatException.
			result += Integer.parseInt(parts[i - 1])
					* Math.pow(60, parts.length - i + 1 - 1);
		}

		return 1000 * result;
	}


	/**
	 * Decodes a local file with the same sampling rules as loadImage, using up to three decode
	 * attempts. Unlike loadImage, it leaves the preferred config at its default rather than
	 * RGB_565 and sets no purgeable options. A blank path or a zero window size returns null. A
	 * stop request before the loop returns a result with no bitmap and no error code.
	 */
	public static AlbumCover loadNativeImage(String pathStr, int windowWidth,
			int windowHeight, int imageMode) {
		if (AppState.isDebugMode) {
			switch (0) {
			case 0:
				break;

			case 1:
				String date = null;
				String second = null;

				try {
					JSONObject obj = new JSONObject();
					date = obj.getString("date");
					second = obj.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				DebugLog.logEvent(date, second);
				break;

			default:
				break;
			}
		}
		setShouldContinue(true);

		if (isBlank(pathStr) || windowWidth == 0 || windowHeight == 0) {
			return null;
		}

		AlbumCover albumImage = new AlbumCover();
		int decodeAttempt = 1;
		Bitmap albumBitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		Log.i("Common", "set options.inJustDecodeBounds true");
		options.inJustDecodeBounds = true;

		// A missing or unreadable file leaves outWidth and outHeight at -1, so s stays 1 and the
		// real decode returns null three times.
		BitmapFactory.decodeFile(pathStr, options);

		int s = 1, outWidth = options.outWidth, outHeight = options.outHeight;

		if (imageMode == 211) {
			while (windowWidth != 0 && windowHeight != 0
					&& (outWidth / s) > windowWidth
					&& (outHeight / s) > windowHeight) {
				s *= 2;
			}
		} else if (imageMode == 212) {
			// The same sizing applies as in loadImage, except the fallback threshold for mode 212
			// here is 50 pixels.
			switch (windowWidth) {
			case 1280:
				while (windowWidth != 0 && windowHeight != 0
						&& (outWidth / s) > 98 && (outHeight / s) > 98) {
					s *= 2;
				}
				break;

			default:
				while (windowWidth != 0 && windowHeight != 0
						&& (outWidth / s) > 50 && (outHeight / s) > 50) {
					s *= 2;
				}
				break;
			}
		}

		Log.e("Common", "s = " + s);
		options.inJustDecodeBounds = false;
		options.inSampleSize = s;
		// The stop flag is checked as well, so cancelling also skips the remaining decode retries.
		while (shouldContinueDownload() && decodeAttempt < 4) {
			try {
				albumBitmap = BitmapFactory.decodeFile(pathStr, options);

			} catch (OutOfMemoryError e) {
				albumImage.setErrorCode(209);
				Log.e("Common", "getNativeImage -> OOM");

				System.gc();
				e.printStackTrace();
			} finally {
				// As in loadImage, the bitmap is stored after every attempt, but here break leaves
				// the loop at the first success.
				albumImage.setAlbumBitmap(albumBitmap);
				decodeAttempt++;
				Log.e("Common", "getNativeImage -> nextCount = " + decodeAttempt);
				if (albumBitmap != null) {
					break;
				}
			}
		}
		return albumImage;
	}

	/**
	 * Hours are dropped. For example, 3,725,000 ms gives "02:05".
	 */
	public static String formatShortDuration(long duration) {
		duration /= 1000;
		return MessageFormat.format("{0,number,00}:{1,number,00}",
				duration / 60 % 60, duration % 60);
	}

	/**
	 * The state is synchronized because the download loop polls it while other threads set it.
	 */
	public static synchronized void setDownloadState(int state) {
		downloadState = state;
	}

	/**
	 * Stores the system NotificationManager for cancelNotification. The flags below mark the
	 * notification as ongoing and not clearable by the user.
	 */
	public static void createNotification(Context context) {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(R.drawable.ic_launcher,
				"DLNA", System.currentTimeMillis());
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;
	}



	public static void setStopped(boolean flag) {
		isStopped = flag;
	}

	/**
	 * Synchronized on the class like setDownloadState, so the polling loop in downloadFile sees
	 * the latest value.
	 */
	public static synchronized int getDownloadState() {
		return downloadState;
	}

	/**
	 * Builds a full-width popup menu with help, settings and exit buttons but does not show it.
	 * The caller shows it.
	 */
	public static PopupWindow createMenuPopup(Activity activity) {
		if (AppState.isDebugMode) {

			switch (0) {
			case 0:
				break;

			case 1:
				String date = null;
				String second = null;

				try {
					JSONObject obj = new JSONObject();
					date = obj.getString("date");
					second = obj.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				DebugLog.logEvent(date, second);
				break;

			default:
				break;
			}
		}
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService("layout_inflater");
		View menuView = layoutInflater.inflate(R.layout.mymenu, null);
		PopupWindow myPopWindow = new PopupWindow(menuView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// An empty BitmapDrawable background together with setOutsideTouchable lets a touch
		// outside close the popup.
		myPopWindow.setBackgroundDrawable(new BitmapDrawable());
		myPopWindow.setOutsideTouchable(true);
		myPopWindow
				.setAnimationStyle(android.R.style.Animation_Dialog);
		myPopWindow.update();
		myPopWindow.setTouchable(true);
		// The menu view must be focusable in touch mode for PopupKeyListener to receive key
		// events.
		menuView.setFocusableInTouchMode(true);
		PopupKeyListener keyListener = new PopupKeyListener(
				myPopWindow);
		menuView.setOnKeyListener(keyListener);
		Button btn_help = (Button) menuView.findViewById(R.id.mymenu_help);
		Button btn_set = (Button) menuView.findViewById(R.id.mymenu_set);
		Button btn_exit = (Button) menuView.findViewById(R.id.mymenu_exit);
		btn_help.setOnClickListener(new HelpClickListener(activity,
				myPopWindow));
		btn_set.setOnClickListener(new LocalSettingClickListener(activity,
				myPopWindow));
		btn_exit.setOnClickListener(new ExitClickListener(activity,
				myPopWindow));

		return myPopWindow;
	}

	/**
	 * Parses CtrlPt's detail reply, one key:value pair per line, into a map. For example, a reply
	 * whose two lines are Size: 1024 and Title: Song maps Size to " 1024" and Title to " Song".
	 */
	public static HashMap getFileDetails(String requestURL) {
		String temStr = CtrlPt.getFileDetails(requestURL);
		String[] tmpStr = temStr.split("\n");

		// split always returns an array, and the array is empty only when the reply holds nothing
		// but line breaks. That is the only case that returns null.
		if ((tmpStr != null) && (tmpStr.length > 0)) {
			List detailList = new ArrayList();
			Log.e("Common", "temStr.length() = " + temStr.length());
			for (int count = 0; count < tmpStr.length; count++) {
				// Only the first 10 lines of the reply are read.
				if ((count >= 10) || (count >= tmpStr.length)) {
					break;
				}
				Log.e("Common", "count = " + count);
				Log.e("Common", "tmpStr[count] = " + tmpStr[count]);

				if (!DlnaDownloadManager.isBlank(tmpStr[count])) {
					// The split is at the first colon only, so values that contain colons stay
					// whole. Keys and values are stored exactly as split, including spaces.
					String[] detail = tmpStr[count].split(":", 2);
					detailList.add(detail);
				}
			}

			// A line without a colon gives a one-element array and is skipped here. For a repeated
			// key, the later line wins.
			HashMap detailMap = new HashMap();
			String[] detail = null;
			for (int count = 0; count < detailList.size(); count++) {
				detail = (String[]) detailList.get(count);
				if ((detail != null) && (detail.length >= 2)) {
					Log.e("Common", "detail[0] = " + detail[0]);
					Log.e("Common", "detail[1] = " + detail[1]);
					detailMap.put(detail[0], detail[1]);
				}
			}
			detailList.clear();
			return detailMap;
		}

		return null;
	}

	/**
	 * Each char becomes its hex digits with no zero padding. For example, "A\n" gives "41a", so
	 * the output width varies.
	 */
	public static String toHexString(String s) {
		String str = "";
		for (int i = 0; i < s.length(); i++) {
			int ch = (int) s.charAt(i);
			String s4 = Integer.toHexString(ch);
			str = str + s4;
		}
		return str;
	}

	public static boolean shouldContinueDownload() {
		return shouldContinue;
	}

	public static boolean isStopped() {
		return isStopped;
	}

	public static boolean isNotificationShown() {
		return notificationShown;
	}

	/**
	 * The manager is taken from the shared context when createNotification has not run, so
	 * getInstance must have been called first. Only notification id 0 is cancelled.
	 */
	public static void cancelNotification() {
		if (notificationManager == null)
			notificationManager = (NotificationManager) appContext
					.getSystemService("notification");
		notificationManager.cancel(0);
		notificationShown = false;
	}

	public static String getDeviceModel() {
		Build build = new Build();
		// MODEL is a static field, so reading it through an instance gives the same value.
		String model = build.MODEL;

		// A null model is returned as an empty string.
		if (model != null)
			Log.e("Common", model);
		else
			model = "";

		return model;
	}

	/**
	 * Adds without checking for duplicates, so an activity registered twice needs two unregister
	 * calls.
	 */
	public void registerActivity(Activity activity) {
		this.activities.add(activity);
	}

	/**
	 * Lists every key and value on its own line, with the media item's name as the title. HashMap
	 * has no fixed order, so the lines may appear in any order.
	 */
	public void showDetailDialog(HashMap detailMap, MediaNode mediaItem) {
		StringBuilder text = new StringBuilder();
		for (Object key : detailMap.keySet())
			text.append(key).append(":").append(detailMap.get(key)).append('\n');
		new android.app.AlertDialog.Builder(appContext).setTitle(mediaItem.getName())
				.setMessage(text.toString()).show();
	}

	/**
	 * A new dialog is built only when none is showing, so repeated calls do not stack dialogs.
	 */
	public void showProgressDialog(String title, String message) {
		// The dialog is built on appContext, and a touch outside does not close it.
		if ((this.progressDialog == null)
				|| (!(this.progressDialog.isShowing()))) {
			this.progressDialog = LoadingDialogFactory.createLoadingDialog(
					appContext, message);
			this.progressDialog.setCanceledOnTouchOutside(false);
			this.progressDialog.show();
		}
	}

	public void unregisterActivity(Activity activity) {
		this.activities.remove(activity);
	}

	/**
	 * Finishes every registered activity but leaves the list unchanged. An exception stops the
	 * loop, so the remaining activities are not finished.
	 */
	public void finishAllActivities() {
		try {
			Iterator iterator = this.activities.iterator(); 
			while (iterator.hasNext()){
				Activity activity = (Activity)iterator.next();
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Common", e.toString());
		}
	}

	public void dismissProgressDialog() {
		// Does nothing when no dialog exists or it is already hidden.
		if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
			this.progressDialog.dismiss();
	}

	public void showExitDialog() {

		if (AppState.isDebugMode) {

			switch (0) {
			case 0:
				break;

			case 1:
				String date = null;
				String second = null;

				try {
					JSONObject obj = new JSONObject();
					date = obj.getString("date");
					second = obj.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				DebugLog.logEvent(date, second);
				break;

			default:
				break;
			}
		}
		// A new dialog is built from exit_dialog on every call. The yes button gets focus and
		// ExitConfirmListener, the no button gets DismissListener, and both listeners receive this
		// manager and the dialog.
		final Dialog dialog = new Dialog(appContext, R.style.selectorDialog);
		LayoutInflater inflater = LayoutInflater.from(appContext);
		View view = inflater.inflate(R.layout.exit_dialog, null);
		Button yesButton = (Button) view.findViewById(R.id.yesBut);
		Button noButton = (Button) view.findViewById(R.id.noBut);
		yesButton.requestFocus();
		View.OnClickListener yesListener =  new ExitConfirmListener(this, dialog);
		View.OnClickListener noListener =  new DismissListener(this, dialog);
		yesButton.setOnClickListener(yesListener);
		noButton.setOnClickListener(noListener);
		dialog.setContentView(view);
		dialog.show();
	}

	public String[] getVolumePaths() {
		String[] paths = null;
		// Uses the appContext from the last getInstance call.
		StorageManager mStorageManager = (StorageManager) appContext.getSystemService(Context.STORAGE_SERVICE);
		Method m;
		try {
			// getVolumePaths is not in the public StorageManager API, so it is looked up by
			// reflection. A missing method or a failed invocation returns null.
			m = mStorageManager.getClass().getMethod("getVolumePaths");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			return null;
		} 
		try {
			paths = (String[]) m.invoke(mStorageManager);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			paths = null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			paths = null;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			paths = null;
		}
		return paths;
	}

}
