/*
 * Runs a low-priority background loop that checks every second whether each known renderer's host
 * answers. Unreachable renderers have their titles moved to the front of
 * WifiDeviceConnector.recentSsids, and reachable ones are removed from it. For the selected
 * device, the loop also switches WifiDeviceConnector.state between 0 and 6 to match what it sees.
 * One instance is kept in a static field, and a static flag controls the loop, so callers set the
 * flag before starting the thread and clear it through shutdown.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/** ---- 无效设备清理线程   ----- */
public class DeviceCleanThread extends Thread {

    /**
     * This is created lazily by getInstance. shutdown clears it, so the next call builds a new
     * thread, because a Thread object cannot be started a second time.
     */
    private static DeviceCleanThread instance = null;
    private boolean flag = false;
    /**
     * This is static and read and written only through the synchronized accessors, so every thread
     * sees the same value; it is the loop condition of run.
     */
    private static boolean running = false;

    public static synchronized void setRunning(boolean running) {
        DeviceCleanThread.running = running;
    }

    public static synchronized boolean isRunning() {
        return running;
    }

    /**
     * This only clears the flag, so a running loop stops after its current pass and sleep, up to
     * about one second later.
     */
    public static void shutdown() {
        setRunning(false);
        instance = null;
    }

    /**
     * This builds the thread at minimum priority but does not start it; DeviceSearchThread sets
     * the running flag first and then calls start.
     */
    public static DeviceCleanThread getInstance() {
        if (instance == null) {
            instance = new DeviceCleanThread();
            instance.setPriority(MIN_PRIORITY);
        }
        return instance;
    }

    @Override
    public void run() {

        super.run();

        boolean debug = AppState.isDebugMode;
        if (debug) {
            String date = null;
            String second = null;
            switch (0) {
            case 1:
                JSONObject json = new JSONObject();
                try {
                    date = json.getString("date");
                    second = json.getString("second");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DebugLog.logEvent(date, second);
                break;
            default:
                break;
            }
        }

        // The flag is checked once per pass, so the loop repeats roughly every second plus the
        // time its reachability checks take.
        while (isRunning()) {
            for (int i = 0; i < DataList.renderers.size(); i++) {
                TrackInfo trackInfo = DataList.renderers.get(i);
                String name = trackInfo.getTitle();
                if (!WifiDeviceConnector.isHostReachable(trackInfo.getAlbum())) {
                    // Removing before adding at index 0 keeps only one copy of the name and moves
                    // it to the front, e.g. [A, B] with B unreachable becomes [B, A].
                    WifiDeviceConnector.recentSsids.remove(name);
                    WifiDeviceConnector.recentSsids.add(0, name);
                    // When the selected device, matched by its path against the renderer title,
                    // drops out while in state 6, the state goes back to 0.
                    if ((WifiDeviceConnector.selectedDevice != null)
                            && (WifiDeviceConnector.state == 6)) {
                        if (name.equals(WifiDeviceConnector.selectedDevice.getPath())) {
                            WifiDeviceConnector.state = 0;
                        }
                    }
                    Log.d("XJT", name + "-----add");
                } else {
                    Log.d("XJT", name + "-----remove");
                    // The reverse case: the selected device answers again while in state 0, so the
                    // state becomes 6.
                    if ((WifiDeviceConnector.selectedDevice != null)
                            && (WifiDeviceConnector.state == 0)) {
                        if (name.equals(WifiDeviceConnector.selectedDevice.getPath())) {
                            WifiDeviceConnector.state = 6;
                        }
                    }
                    WifiDeviceConnector.recentSsids.remove(name);
                }
                Log.d("XJT", "-----removeRun: " + trackInfo.getAlbum());
            }
            try {
                // An interrupt only logs the stack trace; it does not end the loop, so only
                // shutdown or setRunning(false) stops it.
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.d("XJT", "-----removeRunSize: " + DataList.renderers.size());
        }
    }

}
