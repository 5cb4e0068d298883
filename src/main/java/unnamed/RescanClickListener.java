/*
 * Refresh click handler. It stops an active scan sweep, restarts the Wi-Fi state helper and
 * connect timers, and clears the lamp lists. If the previous lamp listener thread has ended, it
 * starts a new one.
 */
package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.device.Device;

public class RescanClickListener implements View.OnClickListener {
	final Device device;

	public RescanClickListener(Device d) {
		device = d;
	}

	@Override
	public void onClick(View view) {
		if (Device.isScanning(device)) {
			Device.startScan(device);
			Device.getScannerView(device).stopSweep();
		}
		Device.getWifiStateHelper(device).restart();
		device.startConnectTimers();
		DlnaDownloadManager.clearAllLists();
		Device.getLightList().clear();
		// A finished Thread cannot be started again, so a new one is made only once the old one is
		// no longer alive.
		if (!Device.getScanThread().isAlive()) {
			Device.setScanFlag(false);
			Device.setScanThread(new Thread(Device.getLampListener()));
			Device.getScanThread().start();
		}
		Device.getLightAdapter().notifyDataSetChanged();
	}
}
