/*
 * Click handler for the configuration button of a Device. A click first sends message 4 to the
 * scan handler when a connection is in progress. If the device is already scanning, it calls
 * Device.startScan and stops the sweep animation. Otherwise, with a non-empty SSID selected, it
 * stores the typed password, empties the lamp lists, sets the scan flags and starts a
 * WifiConnectTask thread. State is shared through static Device accessors that the handlers and
 * tasks in this package also use.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.device.Device;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectClickListener implements View.OnClickListener {
	final Device device;

	public ConnectClickListener(Device d) {
		device = d;
	}

	@Override
	public void onClick(View view) {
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
        // In DeviceHandler, message 4 stops the sweep, clears the connecting flag and cancels the
        // scan timers.
        if (Device.isConnecting(device))
            Device.getScanHandler(device).sendEmptyMessage(4);
        if (Device.isScanning(device)) {
            Device.startScan(device);
            Device.getScannerView(device).stopSweep();
        } else {
            String ssid = Device.getSsidSpinner(device).getSelectedItem().toString();
            // An empty SSID string only shows a toast and starts nothing.
            if (ssid.length() == 0) {
				device.showToast("请先连接WIFI网络!");
            } else {
                // The password is stored before the thread starts because WifiConnectTask reads it
                // back through Device.getConfigPassword on every send.
                Device.setConfigPassword(device, Device.getPasswordEdit(device).getText().toString());
                DlnaDownloadManager.clearAllLists();
                Device.getLightList().clear();
                Device.getLightAdapter().notifyDataSetChanged();
                Device.setScanEnabled(device, true);
                // A false scan flag keeps UdpListener's receive loop running, since that loop runs
                // while Device.getScanFlag is false.
                Device.setScanFlag(false);
                Device.setSearchBoxFocusFlag(device, false);
                WifiManager wifimanager = (WifiManager)device.getSystemService(Context.WIFI_SERVICE);
                Thread thread = new Thread(new WifiConnectTask(device));
                thread.start();
                Device.getConfigButton(device).setText(device.getText(R.string.btn_stop_conf));
                Device.savePassword(device, ssid, Device.getConfigPassword(device));
                if (!Device.isConnecting(device))
                    Device.getScannerView(device).restart();
            }
        }
    }
}
