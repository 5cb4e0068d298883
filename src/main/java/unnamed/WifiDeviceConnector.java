/*
 * Manages the phone's Wi-Fi link to a device through one shared instance and many static fields,
 * which this package's listeners, timer tasks and handlers read and write. getInstance stores the
 * application context and the caller's Handler. setConnectParams followed by connect builds a
 * WifiConnectThread, which a posted DeviceThreadStarter then starts. startScan and
 * startWaitingForDmr schedule ScanTask or DmrWaitTask on one Timer, and those tasks report back
 * through the instance handler and call stopTimers. updateConnectionStatus matches the known
 * device against DataList.renderers to set baseUrl and deviceIndex, and static helpers build Wi-Fi
 * configurations and test reachability.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiDeviceConnector {
    public static WifiInfo wifiInfo = null;
    /**
     * Device chosen by the user. connect refuses to proceed without it, and its SSID and rank
     * drive the DMR branch of updateConnectionStatus and the recent-SSID list.
     */
    public static WifiEntry selectedDevice = null;
    /**
     * Polled every second by DmrWaitTask; once it is true, that task sends message 5 and stops the
     * timers.
     */
    public static Boolean waitingForDmr = false;
    public static String currentDeviceName = null;
    /** The speaker's own address; the JVM property speaker.host points it at another machine. */
    public static final String speakerHost = System.getProperty("speaker.host", "192.168.43.1");
    public static String baseUrl = "http://" + speakerHost;
    /**
     * Index into DataList.renderers of the last matched device, always set together with baseUrl.
     */
    public static int deviceIndex = 0;
    public static String statusText = "";
    /**
     * Holds the most recent SSIDs first. Each promotion removes the first occurrence of an SSID
     * and inserts it at index 0, so [A, B, C] with B becomes [B, A, C], and an absent SSID simply
     * grows the list by one.
     */
    public static List recentSsids = Collections.synchronizedList(new ArrayList());
    public static Boolean connectEnabled = true;
    public static Boolean cancelled = false;
    public static Boolean ready = false;
    public static Boolean active = false;
    public static Boolean dmrMode = false;
    public static Boolean noticeShown = false;
    /**
     * One-shot flag: startScan uses a 3-second first delay instead of 5 and then clears it.
     */
    public static Boolean shortScanDelay = false;
    public static String serverPort = "12345";
    public static String selectedDmr = "";
    /**
     * Overwritten by every getInstance call; used for toasts, preferences, system services and
     * starting activities.
     */
    static Context appContext = null;
    private static WifiDeviceConnector instance = null;
    /**
     * The caller's Handler from the latest getInstance call. It receives codes such as 1, 9 and 13
     * and runs the posted DeviceThreadStarter.
     */
    static Handler messageHandler = null;
    /**
     * Connection state code shared across classes. connect sets 1 and a matched DMR device sets 6.
     * A success toast or a disconnect turns 6 back into 0, a dialog cancel sets 9, and
     * startWaitingForDmr sets 10.
     */
    public static int state = 0;
    WifiManager wifiManager;
    /**
     * Last Wi-Fi scan results. startScan fills this first, and each ScanTask run checks it and
     * then fetches it again.
     */
    List scanResults;
    /**
     * Worker that connect creates for actions 0 and 1 and that DeviceThreadStarter starts later.
     */
    WifiConnectThread discoveryThread;
    Dialog progressDialog = null;
    AlertDialog noticeDialog = null;
    String targetSsid = "";
    private String password = "";
    /**
     * Handed to the worker thread. buildWifiConfiguration treats 1 as open, 2 as WEP and 3 as
     * WPA-PSK; the default is 3.
     */
    private int securityType = 3;
    /**
     * Mode handed to the worker. connect creates a thread only for 0 or 1, and the dialog
     * listeners reset it to 0.
     */
    int action = 0;
    /**
     * One Timer and one tracked task are shared by the scan phase and the DMR-wait phase.
     * stopTimers clears both, so the next phase builds a new Timer.
     */
    private Timer scanTimer = null;
    private TimerTask scanTask = null;
    /**
     * Start of the current timed phase; both task types give up with message 1 once 30000 ms have
     * passed since this value.
     */
    Long startTime = null;
    /**
     * Receives codes 1, 3 and 5 from the timer tasks and code 4 from startScan, and is handed to
     * every worker thread connect creates.
     */
    Handler handler = new DeviceConnectorHandler(this);

    /**
     * Returns the first saved network whose SSID equals the given one wrapped in double quotes,
     * the form saved configurations use. For ssid Speaker1 it compares against "Speaker1" with the
     * quote characters included. It returns null when the saved list or ssid is null, or when
     * nothing matches.
     */
    private static WifiConfiguration findConfiguredNetwork(String ssid, WifiManager wifiManager) {
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    String date = null;
                    String second = null;

                    try {
                        JSONObject json = new JSONObject();
                        date = json.getString("date");
                        second = json.getString("second");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    DebugLog.logEvent(date, second);
                    break;
                }
                default:
                    break;
            }
        }

        List configuredNetworks = wifiManager.getConfiguredNetworks();
        if(null != configuredNetworks && null != ssid) {
            Iterator iterator = configuredNetworks.iterator();

            while(iterator.hasNext()) {
                WifiConfiguration existingConfig = (WifiConfiguration)iterator.next();
                if(null != existingConfig && null != existingConfig.SSID && existingConfig.SSID.equals("\"" + ssid + "\"")) {
                    return existingConfig;
                }
            }
        }

        return null;
    }

    /**
     * Builds, but does not add to the WifiManager, a configuration for the SSID. It first removes
     * any saved network with that SSID, then fills the security fields for type 1, 2 or 3. Any
     * other type returns a config with only the quoted SSID and cleared bitsets, so the caller
     * must add and enable the result.
     */
    public static WifiConfiguration buildWifiConfiguration(String ssid, String password, int securityType, WifiManager wifiManager) {
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    String date = null;
                    String second = null;

                    try {
                        JSONObject json = new JSONObject();
                        date = json.getString("date");
                        second = json.getString("second");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    DebugLog.logEvent(date, second);
                    break;
                }
                default:
                    break;
            }
        }

        WifiConfiguration config = new WifiConfiguration();
        // Clearing every bitset first means only the bits set by the chosen security branch below
        // end up allowed.
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        config.SSID = "\"" + ssid + "\"";
        WifiConfiguration existingConfig = null;

        // A failed lookup is logged and treated as no existing network, so nothing is removed.
        try {
            existingConfig = findConfiguredNetwork(ssid, wifiManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The removal happens even if the caller never adds the returned config, so the saved
        // credentials for this SSID are gone after this call.
        if(null != existingConfig) {
            wifiManager.removeNetwork(existingConfig.networkId);
        }

        if(securityType == 1) {
            // KeyMgmt.NONE alone, so the network is open.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }

        if(securityType == 2) {
            config.hiddenSSID = true;
            // An empty password leaves wepKeys[0] unset.
            if(password.length() != 0) {
                int length = password.length();
                // Hex WEP keys of valid length are used as-is, anything else is quoted
                if((length == 10 || length == 26 || length == 58) && password.matches("[0-9A-Fa-f]*")) {
                    config.wepKeys[0] = password;
                } else {
                    config.wepKeys[0] = '\"' + password + '\"';
                }
            }

            // Shared-key auth, all four group ciphers (WEP40, WEP104, TKIP, CCMP) and
            // KeyMgmt.NONE, because WEP uses static keys.
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        }

        if(securityType == 3) {
            // The WPA passphrase is stored in quotes: a password abc123 becomes "abc123" including
            // the quote characters.
            config.preSharedKey = '\"' + password + '\"';
            config.hiddenSSID = true;
            // Open auth, WPA_PSK, and TKIP plus CCMP for both group and pairwise ciphers.
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            config.status = WifiConfiguration.Status.ENABLED;
        }

        return config;
    }

    /**
     * Creates the single instance lazily, but always replaces appContext and messageHandler with
     * the arguments. As a result, the latest caller's context and Handler receive all later toasts
     * and messages.
     */
    public static WifiDeviceConnector getInstance(Context context, Handler handler) {
        appContext = context;
        messageHandler = handler;
        if(null == instance) {
            instance = new WifiDeviceConnector();
        }

        return instance;
    }

    /**
     * On success it resets state 6 to 0 and moves a LightMusic SSID to the front of recentSsids.
     * In DMR mode that is the selected device's SSID; otherwise it is the LAST_AP_SSID preference,
     * whose default "*" never matches the prefix. The toast is shown whether or not success is
     * true, except that a null appContext on the non-DMR path returns before it.
     */
    public static void showConnectedToast(Context context, Boolean success) {
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    String date = null;
                    String second = null;

                    try {
                        JSONObject json = new JSONObject();
                        date = json.getString("date");
                        second = json.getString("second");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    DebugLog.logEvent(date, second);
                    break;
                }
                default:
                    break;
            }
        }

        if(success) {
            if(state == 6) {
                state = 0;
            }

            if(dmrMode) {
                String ssid;
                if(null != selectedDevice && selectedDevice.getSsid().startsWith("LightMusic")) {
                    ssid = selectedDevice.getSsid();
                    recentSsids.remove(ssid);
                    recentSsids.add(0, ssid);
                }
            } else {
                if (appContext == null) {
                    return;
                }
                String ssid = appContext.getSharedPreferences("com.actions.LightMusic.password", Context.MODE_PRIVATE).getString("LAST_AP_SSID", "*");
                if (ssid.startsWith("LightMusic")) {
                    Log.d("XJT", "ssid:" + ssid);
                    recentSsids.remove(ssid);
                    recentSsids.add(0, ssid);
                }
            }
        }

        Toast.makeText(context, R.string.wifi_connection_info, Toast.LENGTH_SHORT).show();
    }

    /**
     * Blocks the caller. Above API level 16 it uses InetAddress.isReachable with a 10000 ms
     * timeout; otherwise it runs one ping (-c 1 -w 100) and treats exit code 0 as reachable. Any
     * lookup, I/O or interrupt exception yields false.
     */
    public static final boolean isHostReachable(String ipAddress) {
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    String date = null;
                    String second = null;

                    try {
                        JSONObject json = new JSONObject();
                        date = json.getString("date");
                        second = json.getString("second");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    DebugLog.logEvent(date, second);
                    break;
                }
                default:
                    break;
            }
        }

        if (Build.VERSION.SDK_INT > 16) {
            try {
                boolean reachable = InetAddress.getByName(ipAddress).isReachable(10000);
                Log.d("status", "Status = " + reachable);
                if (reachable) {
                    return true;
                }

                Log.d("XJT", "-----removeRunSize: " + ipAddress);
            } catch (UnknownHostException e) {
                ;
            } catch (IOException e) {
                ;
            }

            return false;
        } else {
            try {
                Process process = Runtime.getRuntime().exec("ping -c 1 -w 100 " + ipAddress);
                // waitFor blocks until the ping process exits, and its exit code is the only
                // result read.
                int exitCode = process.waitFor();
                Log.d("status", "ipAddress : " + ipAddress + "  status : " + exitCode);
                if (exitCode == 0) {
                    return true;
                }
            } catch (IOException e) {
                ;
            } catch (InterruptedException e) {
                ;
            }

            return false;
        }
    }

    /**
     * Cancels the tracked task, then cancels and purges the Timer, and nulls both. The tasks also
     * call this from the timer thread when they finish a phase.
     */
    final void stopTimers() {
        if(null != this.scanTask) {
            this.scanTask.cancel();
            this.scanTask = null;
        }

        if(null != this.scanTimer) {
            this.scanTimer.cancel();
            this.scanTimer.purge();
            this.scanTimer = null;
        }

    }

    /**
     * Nulls the field before interrupting the worker, so a DeviceThreadStarter still queued on
     * messageHandler finds null and starts nothing. It then dismisses the progress dialog if
     * showing. The scan and DMR timers are left running.
     */
    public void stopDiscovery() {
        if (null != discoveryThread) {
            Thread t = discoveryThread;
            discoveryThread = null;
            t.interrupt();
        }
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        Log.d("XJT", "--exitThread()--");
        Log.e("mProgressDialog check:", "" + messageHandler);
    }

    /**
     * Needs appContext from getInstance and a selectedDevice; without a device it sends message 1
     * and shows a toast. Otherwise it sets state 1 and discards any existing worker. It then
     * builds a new WifiConnectThread from the values stored by setConnectParams and posts a
     * DeviceThreadStarter to start it on messageHandler's thread.
     */
    public void connect(int netId) {
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    String date = null;
                    String second = null;

                    try {
                        JSONObject json = new JSONObject();
                        date = json.getString("date");
                        second = json.getString("second");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    DebugLog.logEvent(date, second);
                    break;
                }
                default:
                    break;
            }
        }

        if (appContext == null) return;

        if (selectedDevice == null) {
            Log.d("XJT", "----no choosed device");
            if (null != messageHandler) {
                messageHandler.sendEmptyMessage(1);
            }
            Toast toast = Toast.makeText(appContext, R.string.wifi_device, Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        state = 1;
        // The old worker is detached before the interrupt, as in stopDiscovery, so a starter
        // already queued reads only the new field value.
        if (null != discoveryThread) {
            Thread t = this.discoveryThread;
            discoveryThread = null;
            t.interrupt();
        }

        Log.d("XJT", "mAction" + action);

        // For any other action discoveryThread stays null, so the posted starter does nothing.
        if (action == 0 || action == 1) {
            if (null != appContext) {
                this.discoveryThread = new WifiConnectThread(appContext, handler);
                this.discoveryThread.setConnectParams(targetSsid, password, securityType, action);
            }
        }

        if (messageHandler != null) {
            // A zero delay still defers the start until messageHandler's looper runs the Runnable,
            // after this method returns. Without a messageHandler the thread is created but never
            // started here.
            messageHandler.postDelayed(new DeviceThreadStarter(this), 0);
        }
    }

    /**
     * Stores the values connect hands to the worker. targetSsid is also what ScanTask searches
     * for, so this must be called before connect or startScan.
     */
    public void setConnectParams(String targetSsid, String password, int securityType, int action) {
        this.targetSsid = targetSsid;
        this.password = password;
        this.securityType = securityType;
        this.action = action;
    }

    /**
     * Returns 1 when the device is found in DataList.renderers, 0 when it is not found or
     * there is no playlist, -1 when Wi-Fi is disconnected or no device is known, and -2 without a
     * context. A match sets baseUrl and deviceIndex.
     */
    public int updateConnectionStatus() {
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    String date = null;
                    String second = null;

                    try {
                        JSONObject json = new JSONObject();
                        date = json.getString("date");
                        second = json.getString("second");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    DebugLog.logEvent(date, second);
                    break;
                }
                default:
                    break;
            }
        }

        Log.d("XJT", "updateList ----- " + DataList.renderers.size());
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo.State state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        Log.d("XJT", "updateList ----- " + state);
        //Lost the connection
        if (state == NetworkInfo.State.DISCONNECTED) {
            // Even on a disconnect, the selected LightMusic SSID is moved to the front of
            // recentSsids, the same promotion showConnectedToast performs.
            if (selectedDevice != null && selectedDevice.getSsid().startsWith("LightMusic")) {
                String ssid = selectedDevice.getSsid();
                recentSsids.remove(ssid);
                recentSsids.add(0, ssid);
            }
            // State 6 marks a matched device, so losing Wi-Fi drops it back to 0.
            if (WifiDeviceConnector.state == 6) {
                WifiDeviceConnector.state = 0;
            }
            Toast toast = Toast.makeText(appContext, R.string.wifi_connection_info, Toast.LENGTH_SHORT);
            toast.show();
            return -1;
        }
        if (WifiDeviceConnector.dmrMode) {
            if (selectedDevice == null) {
                if (appContext == null) {
                    return -2;
                }
                Toast toast = Toast.makeText(appContext, R.string.wifi_device, Toast.LENGTH_SHORT);
                toast.show();
                return -1;
            }
            // Only a device with rank 5 is searched among the renderers; any other rank falls
            // through to return 0.
            if (selectedDevice.rank == 5) {
                String targetSsid = selectedDevice.getSsid();
                if (DataList.renderers == null)
                    return 0;
                for (int i = 0; i < DataList.renderers.size(); i++) {
                    // Matches the renderer title against the SSID, and the album field supplies
                    // the host part of baseUrl. Only this DMR path also sets state 6 and
                    // currentDeviceName.
                    if (((TrackInfo) DataList.renderers.get(i)).getTitle().equals(targetSsid)) {
                        WifiDeviceConnector.state = 6;
                        WifiDeviceConnector.currentDeviceName = targetSsid;
                        WifiDeviceConnector.baseUrl = "http://" + ((TrackInfo) DataList.renderers.get(i)).getAlbum();
                        WifiDeviceConnector.deviceIndex = i;
                        return 1;
                    }
                }
            } else {
                Log.e("XJT", "IsDmrInDevicelist - false");
            }
            return 0;
        }

        if (appContext == null) {
            return -2;
        }

        //Look up the last access point
        String ssid = appContext.getSharedPreferences("com.actions.LightMusic.password", Context.MODE_PRIVATE).getString("LAST_AP_SSID", "*");
        // "*" is the preference default, so it means no access point has been recorded.
        if (ssid.equals("*")) {
            Toast toast = Toast.makeText(appContext, R.string.wifi_device, Toast.LENGTH_SHORT);
            toast.show();
            return -1;
        }
        if (DataList.renderers == null)
            return 0;
        // Unlike the DMR path, a match here sets only baseUrl and deviceIndex and leaves state and
        // currentDeviceName unchanged.
        for (int i = 0; i < DataList.renderers.size(); i++) {
            if (((TrackInfo) DataList.renderers.get(i)).getTitle().equals(ssid)) {
                WifiDeviceConnector.baseUrl = "http://" + ((TrackInfo) DataList.renderers.get(i)).getAlbum();
                WifiDeviceConnector.deviceIndex = i;
                return 1;
            }
        }
        return 0;
    }

    /**
     * Starts a system scan and keeps the current results so the first ScanTask run has a list to
     * check. It sends message 4 and schedules ScanTask every 2000 ms after the first delay.
     * appContext and targetSsid must be set beforehand.
     */
    public void startScan() {
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    String date = null;
                    String second = null;

                    try {
                        JSONObject json = new JSONObject();
                        date = json.getString("date");
                        second = json.getString("second");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    DebugLog.logEvent(date, second);
                    break;
                }
                default:
                    break;
            }
        }

        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
        scanResults = wifiManager.getScanResults();
        handler.sendEmptyMessage(4);
        if(null == this.scanTimer) {
            this.scanTimer = new Timer();
        }
        // The 30-second timeout counts from here. With either first delay the runs fall at about
        // odd seconds (5 or 3, then up to 29 and 31), so the run near 31 s is the first to send
        // message 1.
        startTime = System.currentTimeMillis();
        int delaySeconds = 5;
        // The short delay applies to one scan only, because the flag is cleared here.
        if(shortScanDelay) {
            delaySeconds = 3;
            shortScanDelay = false;
        }

        this.scanTask = new ScanTask(this);
        this.scanTimer.schedule(this.scanTask, (long)delaySeconds * 1000L, 2000L);
    }

    /**
     * Enters the DMR-wait phase: sets state 10, stops any scan task and its Timer, then runs
     * DmrWaitTask at once and every 1000 ms. It ends when waitingForDmr turns true (message 5) or
     * 30 seconds pass (message 1).
     */
    public void startWaitingForDmr() {
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    String date = null;
                    String second = null;

                    try {
                        JSONObject json = new JSONObject();
                        date = json.getString("date");
                        second = json.getString("second");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    DebugLog.logEvent(date, second);
                    break;
                }
                default:
                    break;
            }
        }

        state = 10;
        // stopTimers nulls scanTimer, so the check below builds a new Timer here; a cancelled
        // Timer rejects new tasks.
        this.stopTimers();
        if(null == this.scanTimer) {
            this.scanTimer = new Timer();
        }
        startTime = System.currentTimeMillis();
        this.scanTask = new DmrWaitTask(this);
        this.scanTimer.schedule(this.scanTask, 0L, 1000L);
    }

    /**
     * Points the shared InternetCheckThread at messageHandler with task type 109 and starts it
     * only when its running flag is false. The flag is set before start, so a repeated call skips
     * starting it.
     */
    public void startCommandThread() {
        InternetCheckThread checkThread = InternetCheckThread.getInstance();
        checkThread.setHandler(messageHandler);
        checkThread.setTaskType(109);
        if(!InternetCheckThread.isRunning()) {
            InternetCheckThread.setRunning(true);
            checkThread.start();
        }
    }

    /**
     * Queues a type-108 request that replies to messageHandler on the shared SendThread. The
     * request is queued even when the thread already runs, and the thread is started only if its
     * running flag is false.
     */
    public void startHeartbeatThread() {
        SendThread sendThread = SendThread.getInstance();
        ResultHolder request = new ResultHolder();
        request.setHandler(messageHandler);
        request.setType(108);
        sendThread.addToSendList(request);
        if(!SendThread.isRunning()) {
            SendThread.setRunning(true);
            sendThread.start();
        }
    }
}
