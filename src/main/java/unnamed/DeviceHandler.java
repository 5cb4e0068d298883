/*
 * Main-thread handler for Device messages. Message 1, which RefreshTask sends, reloads the
 * configured and scanned Wi-Fi lists into the device list view and updates the media count label.
 * Message 4, sent by ConnectClickListener and TimeoutTask, ends the connecting phase: it stops the
 * sweep, clears animations and cancels the scan timer.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.device.Device;

public class DeviceHandler extends Handler {
	final Device device;

	public DeviceHandler(Device d) {
		device = d;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			device.connectedList = device.wifiManager.getConfiguredNetworks();
			device.savedList = device.wifiManager.getScanResults();
			Device.getDeviceListView(device).onScanResults(device.connectedList,
					device.savedList);
			Device.getMediaCountText(device).setText(
					device.getResources().getString(R.string.mediaLightsum)
							+ Device.getDeviceListView(device).getCount());
			// When DlnaDownloadManager reports stopped, polling and the cleaner thread are shut
			// down after the list refresh.
			if(DlnaDownloadManager.isStopped()){
				Device.cancelPoll(device);
				DeviceCleanThread.setRunning(false);
				
				DeviceCleanThread.shutdown();
			}
			break;
		case 4:
			Device.getScannerView(device).stopSweep();
			Device.setConnecting(device, false);
			if (Device.getRotateAnim(device) != null
					&& Device.getAlphaAnim(device) != null) {
				Device.getRefreshButton(device).setEnabled(true);
				Device.getLoadingAlphaImage(device).clearAnimation();
				Device.getLoadingAniImage(device).clearAnimation();
				Device.getBackgroundImage(device).clearAnimation();
			}
			// Timer and task are set to null after cancelling, so the next start has to create
			// fresh ones; a cancelled java.util.Timer cannot schedule again.
			if (Device.getScanTimerTask(device) != null
					&& Device.getScanTimer(device) != null) {
				device.pendingIndex = 0;
				Device.getRefreshButton(device).setEnabled(true);
				Device.getScanTimer(device).cancel();
				Device.getScanTimer(device).purge();
				Device.getScanTimerTask(device).cancel();
				Device.setScanTimer(device, null);
				Device.setScanTimerTask(device, null);
			}
			break;
		default:
			break;
		}
	}
}
