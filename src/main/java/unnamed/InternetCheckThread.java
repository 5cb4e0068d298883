/*
 * Worker thread that runs one posted task at a time. The only task it handles is type 109, a
 * reachability check on a public host. The result goes back to the set Handler as message 109 with
 * arg1 1 or 0. Callers set the handler, call setRunning(true), start the thread and post work with
 * setTaskType; setRunning(false) ends the loop.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class InternetCheckThread extends Thread {

	private static InternetCheckThread instance = null;

	private static boolean checking = false;

	/**
	 * Static, so the pending flag is shared by every instance, while taskType and handler are per
	 * instance.
	 */
	private static boolean taskPending = false;
	private int taskType = -1;

	private static boolean running = false;
	private Handler handler = null;

	public static InternetCheckThread getInstance() {
		if (instance == null) {
			instance = new InternetCheckThread();
		}
		return instance;
	}

	public InternetCheckThread() {
		super();
	}

	public static synchronized boolean isRunning() {
		return running;
	}

	public static synchronized void setRunning(boolean onRunning) {
		running = onRunning;
	}

	public void setTaskType(int type) {
		taskType = type;
		// The type is set before the flag, so the loop reads the new type once it sees the flag.
		taskPending = true;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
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
			if (taskPending) {
				switch (taskType) {
				case 109:// 同一时间只做一次联网检查
					if (!checking) {
						checking = true;

						int isInternetAble;
						if (WifiDeviceConnector
								.isHostReachable("www.baidu.com")) {
							isInternetAble = 1;
						} else {
							isInternetAble = 0;
						}

						Log.d("SimpleTaskThread", "isInternetAble "
								+ isInternetAble);
						// 将结果返回给发送消息的UI
						if (handler != null) {
							Message msg = new Message();
							msg.arg1 = isInternetAble;
							msg.what = 109;
							handler.sendMessage(msg);
						}

						checking = false;
					}
					break;

				default:
					break;
				}

				// Cleared after the task, so a setTaskType call made during the check is taken as
				// already done.
				taskPending = false;
			} else {
				int i = 30;
				// With i at 30 the pre-decrement gives 29 naps of 30 ms, about 870 ms idle. It
				// ends early when a task is posted or on interrupt, then the outer loop checks
				// running again.
				while (--i > 0) {
					try {
						Thread.sleep(30);
						if (taskPending) {
							break;
						}
					} catch (InterruptedException e) {
						Log.d("SimpleTaskThread", "InterruptedException " + e);
						e.printStackTrace();
						break;
					}
				}
			}
		}
	}

}
