/*
 * Runs a one-time DLNA startup: fills default server and player names, starts the DMS media server
 * unless sharing is set to 1, initializes the control point and parses the discovered renderers
 * and servers. It then starts MediaPlaybackService and sends the handler 86 with the DMS result in
 * arg1, or 85 if anything threw. With a null handler run does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.dlna.CtrlPt;
import com.ixlavik.server.DMS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷新
 */
public class RefreshThread extends Thread {
	private String tag = "RefreshThread"; // 日志标签
	private Context context = null; // 上下文
	private Handler handler = null; // 句柄
	/**
	 * Stays -1 when setting_share is 1 and DMS.start is skipped; sent in arg1.
	 */
	private int dmsResult = -1; // DMS启动结果
	

	public RefreshThread(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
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
		
		Log.e(tag, "getData start");
		if (handler != null) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = preferences.edit();
			Message msg = handler.obtainMessage();
			try {
				// try to start dms
				DMS.setConfigDir("/data/data/com.actions.LightMusic");
				// Defaults are written only while the server name is still "Server"; the player
				// name is filled in only in that same case.
				if (preferences.getString("setting_servername", "Server")
						.equals("Server")) {
					editor.putString("setting_servername", "LightMusic (" + DlnaDownloadManager.getDeviceModel() + ")");
					editor.commit();

					if (preferences.getString("setting_playername", "Renderer")
							.equals("Renderer")) {
						editor.putString("setting_playername",
								"DLNA [" + Build.MODEL.toString() + "]");
						editor.commit();
					}
				}

				// Any setting_share other than 1 tries to start the server, including -1 left by
				// an earlier failure.
				if (preferences.getInt("setting_share", 0) != 1) {
					
					dmsResult = DMS.start(preferences.getString("setting_servername", "Server"), WifiDeviceConnector.serverPort);
					Log.i(tag, "Dms.start= " + dmsResult);
					// For result -20009 the server is stopped and, after one second, started once
					// more; the second result is final.
					if (dmsResult == -20009) {
						Log.i(tag, "devIsStart == -20009  Dms.start= " + dmsResult);
						DMS.stop();
						Thread.sleep(1000);
						dmsResult = DMS.start(preferences.getString("setting_servername", "Server"), WifiDeviceConnector.serverPort);
					}

					if (dmsResult != 0) {
						Log.i(tag, "Dms.start= " + dmsResult);
						// A failure turns share 0 into -1, so the next run still tries again.
						if (preferences.getInt("setting_share", 0) == 0) {
							editor.putInt("setting_share", -1);
							editor.commit();
						}
					} else {
						// On success the server port is kept in serverPort, which later
						// DMS.start calls pass on.
						WifiDeviceConnector.serverPort = String.valueOf(DMS.getServerPort());
						Log.i(tag, "server port: " + WifiDeviceConnector.serverPort);
					}
				}

				// After a successful init the control point is marked ready and discovery waits
				// 1.5 s.
				if (CtrlPt.deviceInit() == 0) {

					Log.d(tag, "Common.isCtrlPtInit:" + DlnaDownloadManager.isCtrlPtInit);
					DlnaDownloadManager.isCtrlPtInit = true;
					Thread.sleep(1500);
					
					// Discovery and parsing run under deviceListLock.
					synchronized (DlnaDownloadManager.deviceListLock) {
						String[] dmrs = (String[]) CtrlPt.discoveryDMR();
						DeviceListParser.parseDmrList(dmrs);
						String[] dmss = (String[]) CtrlPt.discoveryDMS();
						Log.d(tag, "DMSSs size:" + dmss.length);
						DeviceListParser.parseDmsList(dmss);
					
						Log.d("ctrlpt", "-----removeRunName: "+dmrs+" "+DataList.renderers.size());
					}
				}

				// Reached only if nothing threw: 86 with the DMS result; any Exception or Error
				// gives 85 instead.
				msg.what = 86;
				msg.arg1 = dmsResult;
			} catch (Exception e) {
				Log.e(tag, "Exception e:");
				msg.what = 85;
				e.printStackTrace();
			} catch (Error e) {
				Log.e(tag, "Error e:");
				msg.what = 85;
				e.printStackTrace();
			}

			Log.e(tag, "getData success");
			// The service is started and the message sent on success and failure alike; the
			// handler is then cleared so this thread reports only once.
			Intent intent = new Intent(context, MediaPlaybackService.class);
			Log.e(tag, "start MediaPlaybackService");
			context.startService(intent);
			handler.sendMessage(msg);
			handler = null;
		}
	}

}
