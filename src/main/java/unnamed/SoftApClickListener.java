/*
 * Dialog button listener that connects the phone to the selected device's hotspot and sends the
 * same Wi-Fi settings to the device.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltario.wifiLightMusic.remotes.RemoteDev;

public class SoftApClickListener implements DialogInterface.OnClickListener {
	
	final RemoteDev remoteDev;

	public SoftApClickListener(RemoteDev remoteDev) {
		this.remoteDev = remoteDev;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The device path serves as the SSID in both calls, which pass the same fixed password and
		// security code; selectedDevice must be non-null.
		remoteDev.connectWifi(WifiDeviceConnector.selectedDevice.getPath(),
				"12345678", 2);
		remoteDev.sendWifiConfig(
				WifiDeviceConnector.selectedDevice
				.getPath(), "12345678", 2);
	}
}
