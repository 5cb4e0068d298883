/*
 * Waits on its own thread for the phone to join the device's network, while a Timer ticks every 2
 * s and the loop polls every 200 ms. The loop ends on an SSID match that has an address (message
 * 2), at ten attempts (message 0), or silently once WifiDeviceConnector.state leaves 3. Each of
 * these exits cancels the timer.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.veltario.wifiLightMusic.device.DeviceListView;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/** 用于WIFI连接超时的判定 */
public class WifiJoinWaitThread extends Thread {
	/**
	 * Decides whether joining the device's Wi-Fi succeeded or timed out while state stays 3.
	 */
	private Context context = null;
	/**
	 * Volatile because the Timer's thread works on it while this loop reads it.
	 */
	volatile int attempts = 0;
	private boolean connecting = true;
	private Handler handler = null;
	private WifiManager wifiManager;

	public WifiJoinWaitThread(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// Taken once here, while getConnectionInfo is called afresh on every pass.
		this.wifiManager = (WifiManager) this.context
				.getSystemService(Context.WIFI_SERVICE);
	}

	public void run() {
		boolean debug = AppState.isDebugMode;
		if (debug) {
			String date = null;
			String second = null;
			switch (0) {
			case 1:
				JSONObject json = new JSONObject();
				try {
					date = json.getString("date");
					second = json.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(date, second);
				break;
			default:
				break;
			}
		}

		Timer timer = new Timer();
		// First tick at 2 s, then every 2 s. Checks start after two ticks (4 s); ten ticks (20 s)
		// time out with message 0.
		timer.schedule(new ConnectTickTask(this), 2000, 2000);
		connecting = true;
		while (connecting) {
            if (this.attempts > 1) {
				WifiDeviceConnector.wifiInfo = this.wifiManager.getConnectionInfo();
				// SSID quotes are stripped before comparing. An IP of 0 means no address yet, so
				// both must hold.
				String comparestr = DeviceListView.unquote(WifiDeviceConnector.wifiInfo.getSSID());
				Log.d("XJT", "wifi info : " + comparestr + ", connecting: "
						+ WifiDeviceConnector.currentDeviceName + ", ip: "
						+ WifiDeviceConnector.wifiInfo.getIpAddress());
				if (comparestr != null
						&& (WifiDeviceConnector.wifiInfo.getIpAddress() != 0)) {
					// Exact, case-sensitive comparison after unquoting; a different network with
					// an address keeps the loop waiting.
					if (comparestr.equals(WifiDeviceConnector.currentDeviceName)) {
						connecting = false;
						timer.cancel();
						if (this.handler != null) {
							// Message 2 reports a connection to the expected network.
							this.handler.sendEmptyMessage(2);
						}
					}
				}
				

			// Checked on every pass, so the timeout is noticed within about 200 ms of the tenth
			// tick.
			if (this.attempts >= 10) {
				timer.cancel();
				connecting = false;
				if (this.handler != null) {
					this.handler.sendEmptyMessage(0);
				}
			}

			try {
				Thread.sleep(200);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Leaving state 3 stops the wait with no message.
			if (WifiDeviceConnector.state != 3) {
				timer.cancel();
				connecting = false;
				// Interrupting itself only sets the flag; the loop ends because connecting is now
				// false.
				this.interrupt();
			}

		}
	}
		super.run();
}
}
