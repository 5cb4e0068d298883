/*
 * Runnable for the UI thread that refreshes the lamp adapter when one exists and sets the lamp
 * count label to the size of Device.getLightList.
 */
package unnamed;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.device.Device;

public class UpdateCountRunnable implements Runnable {
	final Device device;

	public UpdateCountRunnable(Device d) {
		device = d;
	}

	@Override
	public void run() {
        if (Device.getLightAdapter() != null)
            Device.getLightAdapter().notifyDataSetChanged();
        Device.getLightCountText(device).setText(device.getResources().getString(R.string.Lightsum) + Device.getLightList().size());
    }
}
