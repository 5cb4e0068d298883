/*
 * Single background worker that drains a shared queue of ResultHolder tasks and drives the DLNA
 * control point: stop, open and play, file details, volume and renderer selection. Callers get the
 * instance with getInstance, which also builds the queue. They call setRunning(true), start the
 * thread and add tasks with addToSendList. Results go to each task's own Handler, or for stop to
 * the thread's handler. When the queue grows only the newest few tasks are kept, and when the loop
 * ends it releases the queue and the instance.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixlavik.dlna.CtrlPt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendThread extends Thread {

	// 任务队列
	private static List sendList = null;

	private static SendThread instance = null;
	private static boolean running = false;
	/**
	 * Gets message 222 after a stop task; while it is null, stop tasks notify no one.
	 */
	private Handler handler = null;

	private final int maxQueueSize = 10;

	public static List getSendList() {
		return sendList;
	}

	public static synchronized boolean isRunning() {
		return running;
	}

	public static synchronized void setRunning(boolean onRunning) {
		running = onRunning;
	}

	public SendThread() {
		super();
	}

	/**
	 * The queue is created only together with a new instance. Later calls return the same
	 * instance and leave the queue as it is, until the loop ends and drops both.
	 */
	public static SendThread getInstance() {
		if (instance == null) {
			instance = new SendThread();
			sendList = Collections.synchronizedList(new ArrayList());
		}
		return instance;
	}

	/**
	 * Reads details text from CtrlPt and parses at most the first ten lines. Each line is split at
	 * its first colon into key and value: "title:a:b" gives key "title" and value "a:b". Lines
	 * without a colon are dropped, and a repeated key keeps its last value. Returns null only when
	 * split yields no elements, as for text made only of line breaks.
	 */
	public HashMap parseFileDetails(String path) {
		String temStr = CtrlPt.getFileDetails(path);
		String[] tmpStr = temStr.split("\n");
		if (tmpStr != null && tmpStr.length > 0) {
			List<String[]> paramTmp = new ArrayList<String[]>();
			Log.e("SendTrhead", "temStr.length() = " + temStr.length());
			// 最多解析前10行
			for (int count = 0; count < tmpStr.length
					&& count < 10; count++) {
				Log.e("SendTrhead", "count = " + count);
				Log.e("SendTrhead", "tmpStr[count] = " + tmpStr[count]);
				if (!DlnaDownloadManager.isBlank(tmpStr[count])) {
					String[] arrPara = tmpStr[count].split(":", 2);
					paramTmp.add(arrPara);
				}
			}

			HashMap details = new HashMap();
			for (int j = 0; j < paramTmp.size(); j++) {
				String[] detail = paramTmp.get(j);
				if (detail != null && detail.length >= 2) {
					Log.e("SendTrhead", "detail[0] = " + detail[0]);
					Log.e("SendTrhead", "detail[1] = " + detail[1]);
					details.put(detail[0], detail[1]);
				}
			}

			paramTmp.clear();

			return details;
		}
		return null;
	}

	/**
	 * 向消息队列里添加任务
	 * 
	 * @param modle
	 */
	public synchronized void addToSendList(ResultHolder modle) {
		// Null tasks are ignored; both the method and the list are synchronized.
		if (modle != null) {
			sendList.add(modle);
		}
	}

	public Handler getHandler() {
		return handler;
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

		while (isRunning()) {
			if (sendList != null && sendList.size() > 0) {

				// 队列过长时，每次移除最前面的任务
				while (sendList.size() > 4) {
					sendList.remove(0);
				}

				Log.e("SendTrhead", "sendList.size() = " + sendList.size());

				ResultHolder modle = (ResultHolder) sendList.remove(0);

				if (modle != null) {
					int type = modle.getType();
					Log.e("SendTrhead", "type =" + type);
					Log.e("SendTrhead", "getContent =" + modle.getValue());
					Log.e("SendTrhead", "getIsNet =" + modle.isNet());
					switch (type) {
					// Stop task: the value is a renderer's artist string. Each renderer with that
					// artist loses its selection and path, then the thread's handler gets 222.
					case -999:
						{
							Log.e("SendTrhead", "Common.STOP sendThread.getSendList().size() = " + sendList.size());
							CtrlPt.stop();
							for (int i = 0; i < DataList.renderers
								.size(); i++) {
								if (((TrackInfo) DataList.renderers.get(i))
									.getArtist().equals( (String) modle
										.getValue())) {
									Log.i("jsmith--", "1");
									((TrackInfo) DataList.renderers.get(i))
										.setSelected(false);
									((TrackInfo) DataList.renderers.get(i)).setPath(
										"");
									Log.i("jsmith--", "2");
								}
							}
							if (getHandler() != null) {
								getHandler().sendEmptyMessage(222);
							}
						}
						break;
					// Opens the value as a network or local source, depending on the net flag. A
					// result of 0 waits 500 ms before going on.
					case 105: {
						int openResult = CtrlPt
								.openFileNativie(
										(String) modle
												.getValue(),
										modle.isNet() ? "NET"
												: "LOCAL");
						Log.d("SendTrhead", "openFileNative result="
								+ openResult);
						if (openResult == 0) {
							try {
								sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Log
								.d("SendTrhead",
									"before execute CtrlPt.play()");
						}
						Log.e("SendTrhead", "modle=" + modle);
						// With a handler, the open result goes back and play is called whatever
						// that result was. Without one, playback is stopped.
						if (modle.getHandler() != null) {
							Message msg = modle.getHandler()
									.obtainMessage();
							msg.arg1 = openResult;
							msg.what = type;
							modle.getHandler().sendMessage(msg);
							CtrlPt.play();
						} else {
							CtrlPt.stop();
						}
					}
						break;
					case 102:
					case 103:
					case 110: {
						String srcPath = null;
						// A SearchFile value first browses to its parent folder on the server
						// named by its title, and its item id becomes the path. The browse result
						// is not checked.
						if (modle.getValue() instanceof SearchFile) {
							srcPath = ((SearchFile) modle.getValue())
									.getItemId();
							DmsBrowser.getInstance().browseFolder(
									((SearchFile) modle.getValue()).getTitle(),
									((SearchFile) modle.getValue()).getParentDir());
						} else {
							srcPath = (String) modle.getValue();
						}

						// A blank path sends nothing back; otherwise the map sent may still be
						// null.
						if (!DlnaDownloadManager.isBlank(srcPath)) {
							HashMap details = parseFileDetails(srcPath);

							// 将结果返回给发送消息的UI
							if (modle.getHandler() != null) {
								Message msg = modle.getHandler()
									.obtainMessage();
								msg.obj = details;
								msg.what = type;
								modle.getHandler().sendMessage(msg);
							}
						}
					}
						break;
					case 107: {
						int vol = CtrlPt.getVolume();
						Log.d("SendTrhead", "vol " + vol);
						if (modle.getHandler() != null) {
							Message msg = modle.getHandler()
								.obtainMessage();
							// The volume comes back in arg1 under the task's own type.
							msg.arg1 = vol;
							msg.what = type;
							modle.getHandler().sendMessage(msg);
						}
					}
						break;
					case 108: {
						// Picks and marks selected the renderer whose title equals the selected device
						// path, and stops at the first match.
						if (WifiDeviceConnector.selectedDevice != null
								&& WifiDeviceConnector.selectedDevice.getPath() != null) {
							String uuid = WifiDeviceConnector.selectedDevice
									.getPath();
							for (int j = 0; j < DataList.renderers
									.size(); j++) {
								TrackInfo track = (TrackInfo) DataList.renderers
										.get(j);
								// Compared by title, the first line of the renderer entry, so the
								// device path must equal that name.
								if (track.getTitle().equals(uuid)) {
									WifiDeviceConnector.selectedDmr = track.getArtist();
									track.setSelected(true);
									CtrlPt
											._chooseDMR(WifiDeviceConnector.selectedDmr);
									Log.d("SendTrhead","uuid  " + WifiDeviceConnector.selectedDmr);
									break;
								}
							}
						}
					}
						break;
					default:
						break;
					}
				}
			
		} else {
				try {
					// An empty queue is polled every 500 ms.
					sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// The queue is emptied and released once the loop ends, and the instance with it, so the
		// next getInstance builds a new thread and queue.
		if (sendList != null) {
			sendList.clear();
			sendList = null;
		}
		// Cleared last, so a getInstance call after the loop ends builds a new thread and queue.
		instance = null;
	}



}
