/*
 * TimerTask that sends message 4, which DeviceHandler uses to end the connecting phase, to
 * Device.getScanHandler.
 */
package unnamed;

import com.veltario.wifiLightMusic.device.Device;

import java.util.TimerTask;

public class TimeoutTask extends TimerTask {
	final Device device;

	public TimeoutTask(Device d) {
		device = d;
	}

	@Override
	public void run() {
		Device.getScanHandler(device).sendEmptyMessage(4);
	}
}
