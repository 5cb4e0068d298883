/*
 * Drives repeated Wi-Fi scans with message 0: each message calls startScan and queues the next one
 * 10 seconds later. start queues only when none is pending, restart replaces the pending one, and
 * cancel removes it and resets the failure count.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltario.wifiLightMusic.device.Device;

public class ScanRetryHandler extends Handler {
    final Device device;
    private int retryCount;

    private ScanRetryHandler(Device d) {
        retryCount = 0;
        device = d;
    }

    public ScanRetryHandler(Device d, ScanRetryHandler scanretryhandler) {
        this(d);
    }

    public void start() {
        if (!hasMessages(0)) {
            sendEmptyMessage(0);
        }
    }

    void restart() {
    	removeMessages(0);
    	sendEmptyMessage(0);
    }
    /**
     * Cancel any scans in progress.
     */
    public void cancel() {
        retryCount = 0;
        removeMessages(0);
    }

    // Rescans every 10 seconds; gives up after three failed attempts in a row.
    @Override
    public void handleMessage(Message message) {
        if (device.wifiManager.startScan()) {
            retryCount = 0;
        } else if (++retryCount >= 3) {
            retryCount = 0;
            return;
        }
        sendEmptyMessageDelayed(0, 10000L);
    }
}
