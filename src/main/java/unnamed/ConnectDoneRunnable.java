/*
 * Returns the UI to idle after configuration. It clears scanning and sets the scan flag, which
 * ends UdpListener's loop. It then re-enables and relabels the config button, refreshes the lamp
 * list and stops the command sender.
 */
package unnamed;

import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.device.Device;

public class ConnectDoneRunnable implements Runnable {
	final Device device;

	public ConnectDoneRunnable(Device d) {
		device = d;
	}

	@Override
	public void run() {
		Device.setScanEnabled(device, false);
		Device.setScanFlag(true);
		Device.getConfigButton(device).setEnabled(true);
		Device.setSearchBoxFocusFlag(device, true);

		Device.getConfigButton(device).setText(device.getText(R.string.btn_conf));
		if (Device.getLightAdapter() != null)
			Device.getLightAdapter().notifyDataSetChanged();
		Device.getCommandSender(device).stop();
		// WifiConnectTask sets this code from an ErrorCodeException; only the value 103 shows a
		// toast.
		if (Device.getErrorCode(device) == 103)
			Toast.makeText(device.getApplicationContext(), "不支持该网络!", Toast.LENGTH_SHORT)
					.show();
	}
}
