/*
 * Background task started by ConnectClickListener. While Wi-Fi is enabled, it sends the
 * configuration password through the Device command sender every 10 ms until scanning stops or
 * send returns false. An ErrorCodeException stores its code on the device. The hide task is posted
 * to the main handler on every exit path.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.veltario.wifiLightMusic.device.Device;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiConnectTask implements Runnable {
	final Device device;

	WifiConnectTask(Device d) {
		device = d;
	}

	@Override
	public void run() {
		
		if (AppState.isDebugMode) {
			int i = 0;
			switch (i) {
			case 0:
				break;
			case 1:
				String date = null;
				String sec = null;
				try {
					JSONObject debug = new JSONObject();
					date = debug.getString("date");
					sec = debug.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(date, sec);
				break;
			default:
				break;
			}
		}
		
		// Reset first so a code left by an earlier run is not read again after this one.
		Device.setErrorCode(device, 0);
		try
		{
			if (((WifiManager) device.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled()) {
				// 发送命令到密码部分
				while (Device.isScanning(device) && Device.getCommandSender(device).send(Device.getConfigPassword(device))) {
					Thread.sleep(10L);
				}
				return;
			}
		} catch (ErrorCodeException e) {
			e.printStackTrace();
            Device.setErrorCode(device, e.getCode());
            return;
        } catch (Exception e) {
			e.printStackTrace();
			return;
		}
		finally {
			Device.getMainHandler(device).post(Device.getHideTask(device));
          }
	}
}
