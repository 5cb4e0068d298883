/*
 * Processes the RemoteDev screen's messages on its thread. Code 2 rebuilds the connection status
 * line and decides whether the phone is on the device's own hotspot. Code 3 parses the device's
 * status reply into equalizer, language and mode state. Codes 9 to 14 refresh the screen, close
 * activities and dialogs, relaunch the app, restart playback, set the exit flag, or open the
 * reboot screen. While the screen is inactive, every message is dropped together with any queued
 * copies of its code.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.veltario.wifiLightMusic.device.DeviceListView;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.veltario.wifiLightMusic.rebootActivity;
import com.veltario.wifiLightMusic.remotes.RemoteDev;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteDevHandler extends Handler {
	
	final RemoteDev remoteDev;
	

	public RemoteDevHandler(RemoteDev remoteDev) {
		this.remoteDev = remoteDev;
	}

	@Override
	public void handleMessage(Message msg) {

		if (AppState.isDebugMode) {
			switch (0) {
			case 1:
				String date = null;
				String second = null;
				JSONObject obj = new JSONObject();
				try {
					date = obj.getString("date");
					second = obj.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(date, second);
				break;
			}
		}

		// Removing queued messages of the same code keeps updates that piled up while inactive
		// from running later.
		if (!RemoteDev.isActive(remoteDev)) {
			this.removeMessages(msg.what);
			return;
		}

		switch (msg.what) {
		case 2:
			// 状态栏更新，连接 接入点 的状态变化，都会来到这里
			String ssid = "";// 当前连接的 SSID
			String deviceName = "";// 当前选中设备的名字

			WifiManager wifiManager = (WifiManager) remoteDev
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();

			if (wifiInfo != null) {
				Log.d("RemoteDev", wifiInfo.getSSID() + " ||| ");

				// 处理一下，去除无用的符号
				ssid = DeviceListView.unquote(wifiInfo.getSSID());
				// After quotes are removed, "0x" and "<unknown ssid>" count as not connected and
				// become an empty SSID.
				if (ssid == null || ssid.equals("0x")
						|| ssid.equals("<unknown ssid>")) // 多种可能的未连接
					ssid = "";
			}

			if (WifiDeviceConnector.selectedDevice != null)
				deviceName = WifiDeviceConnector.selectedDevice.getPath();

			Log.d("RemoteDev", "mTvRemoteState: " + ssid);

			RemoteDev.getRemoteStateView(remoteDev).setText(ssid);
			RemoteDev.getDeviceNameView(remoteDev).setText(deviceName);

			// A device name equal to the phone's SSID means the phone is on the device's own
			// hotspot; this sets softApConnected, which RemoteDevClickListener checks.
			if (!deviceName.equals(ssid)) {
				Log.d("RemoteDev", "mTvWifi: " + ssid);
				RemoteDev.getWifiView(remoteDev).setText(ssid);
				remoteDev.softApConnected = false;
			} else {
				// 已经连接上设备本身，清空显示
				RemoteDev.getWifiView(remoteDev).setText("");
				// 记录当前是设备热点连接的状态（SoftAP）
				remoteDev.softApConnected = true;
			}
			WifiDeviceConnector.getInstance(RemoteDev.getContext(remoteDev),
					RemoteDev.getHandler(remoteDev)).updateConnectionStatus();

			// 获取远程的地址
			remoteDev.settingUrl = WifiDeviceConnector.baseUrl + "/setting";
			Log.d("RemoteDev", remoteDev.settingUrl);

			// settingUrl is rebuilt from the connector's base URL just before loadSettings runs.
			RemoteDev.loadSettings(remoteDev);

			// Dropping any further queued code 2 messages folds a burst of connection changes into
			// this single update.
			if (RemoteDev.isActive(remoteDev)) {
				removeMessages(2);
			}
			break;
		case 3:
			String reply = (String) msg.obj; // 获取灯当前的状态信息
			String[] data;
			// The reply must be five newline-separated lines: device info, equalizer index,
			// language value, modes separated by ';', and the current mode. For example
			// "X\n2\n1\nA;B;C\nB" gives equalizer 2 and mode index 1.
			if (reply != null) {
				data = reply.split("\n");
				Log.d("RemoteDev", " " + data.length);
				if (data.length == 5) {
					// The ignore flag is one-shot: the next well-formed reply is discarded and the
					// flag cleared, so the reply after it is applied.
					if (RemoteDev.isStatusIgnored(remoteDev)) {
						RemoteDev.setStatusIgnored(remoteDev, false);
						return;
					}
					RemoteDev.setDeviceInfo(remoteDev, data[0]);
					// parseInt throws on a non-numeric line, and the equalizer value is used
					// directly as an index into eqNames.
					RemoteDev.setEqIndex(remoteDev, Integer.parseInt(data[1]));
					int languageValue = Integer.parseInt(data[2]);
					Log.d("RemoteDev", RemoteDev.getEqIndex(remoteDev) + " " + languageValue);
					Log.d("RemoteDev", remoteDev.eqNames[RemoteDev.getEqIndex(remoteDev)]);
					Log.d("RemoteDev", "allmode: " + data[3]);
					Log.d("RemoteDev", "curmode: " + data[4]);
					remoteDev.modes = data[3].split(";");
					// If the current mode is missing from the list, the mode index keeps its old
					// value; if a mode appears twice, the last match wins.
					for (int i = 0; i < remoteDev.modes.length; i++) {
						if (data[4].equals(remoteDev.modes[i]))
							RemoteDev.setModeIndex(remoteDev, i);

					}

					// 更新UI显示
					RemoteDev.getDeviceInfoView(remoteDev).setText(RemoteDev.getDeviceInfo(remoteDev));
					RemoteDev.getEqView(remoteDev).setText(
							remoteDev.eqNames[RemoteDev.getEqIndex(remoteDev)]);
					// The language is matched by value, not by position; if no value matches, the
					// language label and index stay unchanged.
					for (int i = 0; i < remoteDev.languageValues.length; i++) {
						if (languageValue == remoteDev.languageValues[i]) {
							RemoteDev.getLanguageView(remoteDev).setText(remoteDev.languageNames[i]);
							RemoteDev.setLanguageIndex(remoteDev, i);
						}
					}
				} else {
					Log.e("RemoteDev", "init return error!");
				}
			} else {
				Log.e("RemoteDev", "init failed!");
			}
			break;

		case 9:
			remoteDev.refresh();
			break;
		// WifiChangeExitThread posts this code and code 14 at the end of its exit sequence.
		case 10: // 退出处理
			DlnaDownloadManager.getInstance(RemoteDev.getContext(remoteDev))
					.finishAllActivities();
			DlnaDownloadManager
					.getInstance(RemoteDev.getContext(remoteDev))
					.dismissProgressDialog();

			DlnaDownloadManager.getInstance((Context) null);

			break;
		case 11:
			// Relaunches the app through its package's launch intent with FLAG_ACTIVITY_CLEAR_TOP.
			Intent intent = remoteDev.getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(remoteDev.getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			remoteDev.startActivity(intent);
			break;

		case 12:
			// The playback service is started before resume is called on its singleton.
			Intent serviceIntent = new Intent(RemoteDev.getContext(remoteDev),
					MediaPlaybackService.class);
			RemoteDev.getContext(remoteDev).startService(serviceIntent);
			MediaPlaybackService.getInstance().resume();

			break;
		case 13:
			RemoteDev.setExitFlag(remoteDev, true);
			break;

		case 14:
			Intent reboot = new Intent(RemoteDev.getContext(remoteDev),
					rebootActivity.class);
			remoteDev.startActivity(reboot);
			break;
		}
	}
}
