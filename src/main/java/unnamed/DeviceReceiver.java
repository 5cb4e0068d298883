/*
 * Broadcast receiver that passes every intent, with its context, to Device.handleBroadcast for the
 * Device it was built with.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltario.wifiLightMusic.device.Device;

public class DeviceReceiver extends BroadcastReceiver {
    final Device device;

    public DeviceReceiver(Device d) {
        device = d;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Device.handleBroadcast(device, context, intent);
    }
}
