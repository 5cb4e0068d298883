/*
 * Reacts to the user cancelling the connection dialog. It flags the cancel, clears the current
 * device name, sets state 9, stops discovery, resets the action to 0, and sends message 9 when a
 * message handler is registered.
 */
package unnamed;

import android.content.DialogInterface;

class ConnectCancelListener implements DialogInterface.OnCancelListener {
    final DeviceConnectorHandler handler;

    ConnectCancelListener(DeviceConnectorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        WifiDeviceConnector.cancelled = true;
        WifiDeviceConnector.currentDeviceName = "";
        WifiDeviceConnector.state = 9;
        this.handler.connection.stopDiscovery();
        this.handler.connection.action = 0;
        if(WifiDeviceConnector.messageHandler != null) {
            WifiDeviceConnector.messageHandler.sendEmptyMessage(9);
        }

    }
}
