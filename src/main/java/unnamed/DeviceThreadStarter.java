/*
 * Runnable that WifiDeviceConnector.connect posts onto the message handler. When it runs, it
 * starts the connector's current discovery thread, but only if that thread exists and is not
 * alive.
 */
package unnamed;

import android.util.Log;

class DeviceThreadStarter implements Runnable {
    final WifiDeviceConnector connection;

    DeviceThreadStarter(WifiDeviceConnector connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        Log.d("XJT", "getDeviceThread---s");
        if (null != this.connection.discoveryThread) {
            if (!this.connection.discoveryThread.isAlive()) {
                this.connection.discoveryThread.start();
            }
        }
        Log.d("XJT", "getDeviceThread---e");
    }
}
