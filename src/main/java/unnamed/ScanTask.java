/*
 * Timer task that startScan schedules every 2000 ms after its first delay. It sends message 1 and
 * stops the timers once 30000 ms have passed since startTime. It scans the stored results for
 * targetSsid, and on the first match it sends message 3 and stops the timers.
 */
package unnamed;

import android.net.wifi.ScanResult;
import android.util.Log;

import java.util.Iterator;
import java.util.TimerTask;

class ScanTask extends TimerTask {
    final WifiDeviceConnector connection;

    ScanTask(WifiDeviceConnector connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        if(System.currentTimeMillis() - this.connection.startTime >= 30000L) {
            this.connection.handler.sendEmptyMessage(1);
            this.connection.stopTimers();
        }
        Log.d("XJT", this.connection.startTime + "-----freshScanAP " + this.connection.targetSsid);

        if (null != this.connection.scanResults) {
            Iterator entry = this.connection.scanResults.iterator();

            while(entry.hasNext()) {
                ScanResult result = (ScanResult)entry.next();
                if(this.connection.targetSsid.equals(result.SSID)) {
                    Log.d("XJT", "find P2P mode\ufffd\ufffd" + result.SSID);
                    this.connection.handler.sendEmptyMessage(3);
                    this.connection.stopTimers();
                    break;
                }
            }
        }

        // Results are fetched after the check, so each run tests the list fetched by the previous
        // run, or by startScan for the first run.
        this.connection.scanResults = this.connection.wifiManager.getScanResults();
    }
}
