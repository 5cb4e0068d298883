/*
 * Runs queued downloads one at a time on a singleton worker thread. Tasks sit in a synchronized
 * list: addTask puts a task at the head, and run, looping while the busy flag is set, takes the
 * head when its state is 0, marks it 1, renames clashing paths in other tasks and calls
 * DlnaDownloadManager.downloadFile. notifyResult turns the result code into a task state and a
 * message posted through UiMessageUtil, moves the task to the tail and sends 87 to the handler
 * when one is set. setBusy(true) must come before start, or run ends at once and clears the
 * singleton.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.DLNAApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载
 */
public class DownloadThread extends Thread {
	/**
	 * Shared instance; reset and the end of run clear it so the next getInstance builds a new
	 * thread, since a Java thread can be started only once.
	 */
	private static DownloadThread instance = null;
	private String tag = "GetDMS_DMRThread"; // 日志标签
	private boolean busy = false; // 忙标志
	private List tasks = Collections.synchronizedList(new ArrayList()); // 下载任务列表
	private Handler handler = null; // 句柄
	public static boolean downloading = false;
	public static final Object lock = new Object();


	public static DownloadThread getInstance(Context context) {
		if (instance == null)
			instance = new DownloadThread();
		return instance;
	}

	private void notifyResult(int result, DownloadTask task) {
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
		
		String resultText = "";

		// The task is taken out and, below, appended at the tail unless the result is 7, so a
		// finished or failed task moves behind waiting ones; result 7 drops it from the list.
		removeTask(task);
		// result codes returned by DlnaDownloadManager.downloadFile
		switch (result) {
		// Example: result 2 sets state 3 and posts the insufficient-space text; 5 sets state 4
		// with no text; 0, given when album or title is empty and nothing was downloaded, keeps
		// state 1.
		case 1:
			task.setState(2);
			resultText = DLNAApp.getInstance().getResources().getString(R.string.down_succ);
			break;
		case 2:
			task.setState(3);
			resultText = DLNAApp.getInstance().getResources().getString(R.string.down_fail_Insufficient_space);
			break;
		case 3:
			task.setState(3);
			resultText = DLNAApp.getInstance().getResources().getString(R.string.down_fail);
			break;
		case 4:
			task.setState(3);
			resultText = DLNAApp.getInstance().getResources().getString(R.string.connect_failed);
			break;
		case 5:
			task.setState(4);
			break;
		default:
			break;
		}

		if (result != 7) {
			getTasks().add(getTasks().size(), task);
		}
		UiMessageUtil.postMessage(resultText);

		if (handler != null) {
			handler.removeMessages(87);
			handler.sendEmptyMessage(87);
		}
		
	}

	
	public static void reset(){
		instance = null;
	}

	public static DownloadThread peekInstance() {
		return instance;
	}
	/**
	 * 添加任务
	 * 
	 * @param info
	 */
	public synchronized void addTask(DownloadTask info) {
		if (info != null) {
			tasks.add(0, info);
			if (handler != null)
				handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 设置忙标志
	 * 
	 * @param busy
	 */
	public synchronized void setBusy(boolean busy) {
		this.busy = busy;
	}

	public synchronized boolean isBusy() {
		return busy;
	}

	/**
	 * 移除任务
	 * 
	 * @param info
	 */
	public synchronized void removeTask(DownloadTask info) {
		if (info != null) {
			tasks.remove(info);
			if (handler != null)
				handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 重命名存在的文件
	 * 
	 * @param name
	 */
	public void renameDuplicate(DownloadTask task) {
		// Appends "(1)", "(2)", ... to the paths of other queued tasks, from index 1 on, that
		// equal this task's path; index 0 is skipped as the running task. Example: equal paths at
		// indices 2 and 4 become "p(1)" and "p(2)".
		int i = 1;
		int j = 1;

		String title = task.getPath();

		Log.i("down", "fileName---------------------------->" + title);

		while (j < getTasks().size()) {
			String oldTitle = ((DownloadTask) getTasks().get(j)).getPath();
			if (title.equals(oldTitle)) {
				((DownloadTask) getTasks().get(j)).setPath(oldTitle + "(" + i + ")");
				i++;
			}
			j++;
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public synchronized List getTasks() {
		return tasks;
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
		
		while (isBusy()) {
			// Only the head is examined: if its state is not 0 the loop sleeps one second even
			// while later tasks wait; addTask inserts at the head, so new tasks come first.
			if(getTasks().size() > 0 && ((DownloadTask) getTasks().get(0)).getState() == 0){
				DownloadTask info = (DownloadTask) getTasks().get(0);
				info.setState(1);
				
				if(handler != null)
					handler.sendEmptyMessage(87);
				
				int result = 0;
				if (info != null) {
					String dms = info.getAlbum();
					String url = info.getTitle();
					if (!TextUtils.isEmpty(dms) && !TextUtils.isEmpty(url)) {
						renameDuplicate(info);
						result = DlnaDownloadManager.downloadFile(info);
					}

					notifyResult(result, info);
				}
			}else{
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		instance = null;
	}
}
