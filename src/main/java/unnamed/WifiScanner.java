/*
 * Singleton Handler that repeats Wi-Fi scans every 10 seconds through message 0. setWifiManager
 * must be called before the first message arrives.
 */
package unnamed;

import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class WifiScanner extends Handler {
	private static WifiScanner instance = null;
	private WifiManager wifiManager;
	private int retryCount = 0;

	private WifiScanner() {
	}

	public static WifiScanner getInstance() {
		if (instance == null) {
			instance = new WifiScanner();
		}
		return instance;
	}

	public void setWifiManager(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	public void scheduleScan() {
		// Removing the pending message first leaves at most one scan queued, no matter how often
		// this is called.
		removeMessages(0);
		sendEmptyMessageDelayed(0, 10000);
	}

	public void cancelScan() {
		retryCount = 0;
		removeMessages(0);
	}

	@Override
	public void handleMessage(Message message) {
		Log.d("jit_test_handleMessage", "jit_test Scanner handleMessage");
		// A successful scan resets the count. After three failures in a row the count resets and
		// no next scan is queued, so scanning stops until scheduleScan is called again.
		if (wifiManager.startScan()) {
			retryCount = 0;
		} else if (++retryCount >= 3) {
			retryCount = 0;
			return;
		}
		removeMessages(0);
		sendEmptyMessageDelayed(0, 10000);
	}

}
