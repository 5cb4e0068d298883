/*
 * Timer task that startWaitingForDmr runs at once and then every second. It sends message 1 and
 * stops the timers once 30000 ms have passed since startTime. It sends message 5 and stops them
 * once waitingForDmr is true.
 */
package unnamed;

import android.util.Log;

import java.util.TimerTask;

class DmrWaitTask extends TimerTask {
    final WifiDeviceConnector connection;

    DmrWaitTask(WifiDeviceConnector connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        if(System.currentTimeMillis() - this.connection.startTime >= 30000L) {
            this.connection.handler.sendEmptyMessage(1);
            this.connection.stopTimers();
        }
        Log.d("XJT", this.connection.startTime + "-----waitDmr " + WifiDeviceConnector.waitingForDmr);
        if(WifiDeviceConnector.waitingForDmr) {
            this.connection.handler.sendEmptyMessage(5);
            this.connection.stopTimers();
        }

    }
}
