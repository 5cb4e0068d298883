/*
 * TimerTask that, on each run from the timer thread, sends message 1 to Device.getScanHandler and
 * logs it.
 */
package unnamed;

import android.util.Log;

import com.veltario.wifiLightMusic.device.Device;

import java.util.TimerTask;

public class RefreshTask extends TimerTask {
	final Device device;

	public RefreshTask(Device d) {
		device = d;
	}

	@Override
	public void run() {
		Device.getScanHandler(device).sendEmptyMessage(1);
		Log.d("Light_Device", "check_View:mfreshDevice");
	}
}
