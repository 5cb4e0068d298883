/*
 * Watches Wi-Fi once per second while enabled and tells the handler whether the device joined the
 * target SSID: 1226 when connected to it, 1225 for another network or a timeout. Each report
 * disables checking until setEnabled(true) is called again. The static running flag must be set
 * before start; clearing it ends the loop.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.veltario.wifiLightMusic.device.DeviceListView;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkCheckThread extends Thread {
	private static NetworkCheckThread instance = null;
	private static boolean running = false;
	private static Handler handler = null;
	private static Context context = null;
	private static String targetSsid;
	/**
	 * Poll counters for non-connected states and for OBTAINING_IPADDR; reset only on a timeout or
	 * on reaching CONNECTED, so they add up across state changes.
	 */
	private static int enableTimeouts = 0;
	private static int obtainingTimeouts = 0;
	private boolean enabled = false;

	/**
	 * Only the first call stores context, handler and target SSID; later calls return the existing
	 * instance and ignore their arguments.
	 */
	public static NetworkCheckThread getInstance(Context context, Handler handler, String targetSsid) {
		if (instance == null) {
			NetworkCheckThread.handler = handler;
			NetworkCheckThread.context = context;
			NetworkCheckThread.targetSsid = targetSsid;
			instance = new NetworkCheckThread();
			instance.setPriority(Thread.MIN_PRIORITY);
		}
		return instance;
	}

	public static synchronized boolean isRunning() {
		return running;
	}

	public static synchronized void setRunning(boolean running) {
		NetworkCheckThread.running = running;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public synchronized boolean isEnabled() {
		return enabled;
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
		
		while (isRunning()) {
			if (isEnabled()) {
				ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				DetailedState curState = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getDetailedState();

				Log.d("CheckNetworkInfoThread", curState.toString());

				if (curState == DetailedState.OBTAINING_IPADDR || curState == DetailedState.CONNECTED) {
					// Post-increment compares the old value: starting from 0, the 17th counted
					// OBTAINING_IPADDR poll, about 17 seconds, disables checking and reports 1225.
					if (curState == DetailedState.OBTAINING_IPADDR && obtainingTimeouts++ > 15) {
						setEnabled(false);
						obtainingTimeouts = 0;
						Log.d("CheckNetworkInfoThread", "OBTAINING_IPADDR out of time");
						handler.sendEmptyMessage(1225);
					} else {
						if (curState != DetailedState.OBTAINING_IPADDR) {
							WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
							WifiInfo info = wifiManager.getConnectionInfo();

							Log.d("CheckNetworkInfoThread", "des | cur : " + targetSsid + "  " + info.getSSID());

							// Reaching CONNECTED ends the check whatever the outcome: checking is
							// disabled and both counters reset before the SSID is compared after
							// DeviceListView.unquote.
							setEnabled(false);
							enableTimeouts = 0;
							obtainingTimeouts = 0;
							if (info != null && info.getSSID() != null && targetSsid.equals(DeviceListView.unquote(info.getSSID()))) {
								Log.e("CheckNetworkInfoThread", "same with cur " + targetSsid + "  " + info.getSSID());
								handler.sendEmptyMessage(1226);
							} else {
								Log.d("CheckNetworkInfoThread", "reconnect " + enableTimeouts);
								handler.sendEmptyMessage(1225);
							}
						}
					}
				} else {
					// Any other state counts here; the 12th such poll disables checking and
					// reports 1225.
					if (enableTimeouts++ > 10) {
						setEnabled(false);
						enableTimeouts = 0;
						Log.d("CheckNetworkInfoThread", "enable out of time!");
						handler.sendEmptyMessage(1225);
					}
				}
			}

			// The one-second sleep runs even while disabled, so polls come at most once per
			// second.
			try {
				sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
