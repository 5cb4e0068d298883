/*
 * Handler holding a DeviceListView; handleMessage returns on every message code without acting.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltario.wifiLightMusic.device.DeviceListView;

public class DeviceListHandler extends Handler {
    final DeviceListView deviceList;

    public DeviceListHandler(DeviceListView listView) {
        deviceList = listView;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
        default:
            return;
        }
    }
}
