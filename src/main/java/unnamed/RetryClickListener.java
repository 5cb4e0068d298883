/*
 * Dialog button handler that sends message 9 to the connector's static message handler and resets
 * the pending action to 0.
 */
package unnamed;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final DeviceConnectorHandler handler;

    RetryClickListener(DeviceConnectorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WifiDeviceConnector.messageHandler.sendEmptyMessage(9);
        this.handler.connection.action = 0;
    }
}
