/*
 * Dialog button handler that sends message 13 and resets the pending action to 0. It then opens
 * the system Wi-Fi settings screen through the connector's stored application context.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

class WifiSettingsClickListener implements DialogInterface.OnClickListener {
    final DeviceConnectorHandler handler;

    WifiSettingsClickListener(DeviceConnectorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WifiDeviceConnector.messageHandler.sendEmptyMessage(13);
        this.handler.connection.action = 0;
        WifiDeviceConnector.appContext.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }
}
