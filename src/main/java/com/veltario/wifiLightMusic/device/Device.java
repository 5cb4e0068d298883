/*
 * Runs the screen that lists media devices and lights, configures Wi-Fi and reacts to Wi-Fi
 * changes. Wi-Fi broadcasts arrive through handleBroadcast and onWifiBroadcast, then pass to
 * onWifiStateChanged, onNetworkStateChanged and checkWifiState, which update currentInfo,
 * lastState and the scan retry helper. onCreate wires the views, registers the receiver, restores
 * the last chosen device from shared preferences and starts polling. onStart starts the UDP
 * listener thread and fills the SSID spinner and its security map from the current scan results.
 * Helper classes reach private state through static accessors that take the activity as their
 * first argument.
 */
package com.veltario.wifiLightMusic.device;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.veltario.library.scannerAnimation;
import com.veltario.smartLight.view.mySlidingDrawer;
import com.veltario.wifiLightMusic.R;
import com.ixlavik.dlna.CtrlPt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.DeviceReceiver;
import unnamed.ConnectClickListener;
import unnamed.ConnectDoneRunnable;
import unnamed.UpdateCountRunnable;
import unnamed.DeviceHandler;
import unnamed.RescanClickListener;
import unnamed.SsidSelectedListener;
import unnamed.RefreshTask;
import unnamed.TimeoutTask;
import unnamed.ScanRetryHandler;
import unnamed.UdpListener;
import unnamed.PasswordDialog;
import unnamed.WifiEntry;
import unnamed.DeviceCleanThread;
import unnamed.LightListAdapter;
import unnamed.WifiDeviceConnector;
import unnamed.DlnaDownloadManager;
import unnamed.Protocol;
import unnamed.CommandCallback;
import unnamed.ProberFactory;

/**
 * Activity that lists media devices and access points. Wi-Fi broadcasts go through DeviceReceiver,
 * and polling runs every 3 s. The static fields (lightList, lightAdapter, scanThread,
 * lampListener, scanFlag) outlive any one instance and are overwritten by each onCreate or
 * onStart.
 */
public class Device extends Activity implements
		AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener
{
	/**
	 * Set true by startConnecting and back to false by resumeScan when it restarts the listener
	 * thread; other classes use getScanFlag and setScanFlag.
	 */
	private static Boolean scanFlag = false;
	/**
	 * Runnable created in onStart; resumeScan wraps this same instance in a new Thread when the
	 * previous scan thread has ended.
	 */
	private static UdpListener lampListener;

	public int pendingIndex = 0;

	/**
	 * Drawer whose touchable ids onCreate limits to the refresh button.
	 */
	private mySlidingDrawer configDrawer = null;

	/**
	 * Created in startPolling and set back to null by cancelPollTimer, so each startPolling runs
	 * on a new Timer.
	 */
	private Timer pollTimer = null;
	private TimerTask pollTask = null;

	/**
	 * Started when Wi-Fi becomes enabled, on most network state changes and in onResume; cancelled
	 * when Wi-Fi is off and in onPause.
	 */
	private final ScanRetryHandler wifiStateHelper = new ScanRetryHandler(this, null);
	
	/**
	 * True only when no last SSID was stored at onCreate; onDeviceClicked then stores the first
	 * clicked SSID and clears this flag.
	 */
	private boolean saveLastAp = false;	
	
	/**
	 * Gets six Wi-Fi actions in onCreate before the receiver is registered; no branch in
	 * onWifiBroadcast matches NETWORK_IDS_CHANGED_ACTION, so that broadcast is only logged.
	 */
	private final IntentFilter wifiFilter = new IntentFilter();
	private final BroadcastReceiver wifiReceiver = new DeviceReceiver(this);

	/**
	 * Set by connectNetwork before it enables the network. onNetworkStateChanged clears it once an
	 * IP address is being obtained, or reopens the password dialog for it when authentication ends
	 * in a disconnect.
	 */
	private WifiEntry pendingAp = null;

	/**
	 * Previous detailed state; null after every Wi-Fi on/off event, so the next AUTHENTICATING
	 * check cannot match until a new state is recorded.
	 */
	private NetworkInfo.DetailedState lastState = NetworkInfo.DetailedState.IDLE;
	
	private Handler mainHandler = new Handler();
	
	private boolean scanEnabled = false;
	public WifiManager wifiManager;
	public List connectedList;
	public List  savedList;
	
	
	/**
	 * Read again from WifiManager on each network state change while Wi-Fi is on, and cleared on
	 * Wi-Fi state changes.
	 */
	private WifiInfo currentInfo;

	/**
	 * Set by startConnectTimers; read through isConnecting and changed through setConnecting.
	 */
	private boolean connecting = false;
	private String configPassword = null;

	private Button refreshButton;
	
	private ImageView loadingAlphaImage;
	private ImageView loadingAniImage;
	private ImageView backgroundImage;
	private Animation rotateAnim;
	private Animation alphaAnim;
	private Animation backgroundAnim;
	private scannerAnimation scannerView;
	
	private DeviceListView deviceListView;
	/**
	 * startConnectTimers creates both timers but schedules only connectTimer; the scan timer and
	 * its task are set from outside through setScanTimer and setScanTimerTask.
	 */
	private Timer connectTimer;
	private TimerTask connectTimerTask;
	private Timer scanTimer;
	private TimerTask scanTimerTask;
	

	/**
	 * UDP prober built in onCreate; startConnecting calls onComplete on it.
	 */
	private CommandCallback commandSender = null;
	private String lastLampMac;

	/**
	 * Static list behind lightAdapter; resumeScan empties it.
	 */
	private static List lightList = new ArrayList();
	private static LightListAdapter lightAdapter = null;
	/**
	 * SSIDs from the last scan in scan order, backing ssidAdapter; onStart adds them without
	 * removing duplicates.
	 */
	private List ssidList = new ArrayList();
	private int errorCode = 0;
	private HashMap ssidCache = new HashMap();
	/**
	 * Maps each scanned SSID to 17, 18 or 19, set in onStart; when an SSID appears twice, the
	 * later scan result's value wins.
	 */
	private HashMap securityMap = new HashMap();
	/**
	 * Six-byte buffer handed out by getMacAddress.
	 */
	private byte[] macAddress = new byte[6];
	private Spinner ssidSpinner;
	private ArrayAdapter ssidAdapter;
	private EditText passwordEdit;
	private ListView lightListView;
	private static Thread scanThread = null;

	private PopupWindow popupWindow;
	
	private Button configButton;
	private TextView lightCountText;
	private TextView mediaCountText;

	/**
	 * Creates a wifi configuration with the given ssid/password
	 * @param ssid
	 * @param password
	 * @return
	 */
	private WifiConfiguration createConfig(String ssid, String password)
	{
		
		// Builds a WPA-PSK-only profile. Every bitset is cleared first so no default algorithm or
		// cipher remains, then only WPA_PSK is set. SSID and key both go through
		// DeviceListView.quote, and the priority is fixed at 15.
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		config.SSID = DeviceListView.quote(ssid);
		config.preSharedKey = DeviceListView.quote(password);
		config.hiddenSSID = false;
		
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		config.status = WifiConfiguration.Status.ENABLED;
		config.priority = 15;
		return config;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) 
	{
		// Volume keys change the volume of the DLNA control point and are reported as handled; any
		// other key returns false without calling super.onKeyDown.
		boolean handled = true;
		switch (keyCode) 
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
            	CtrlPt.increaseVolume();
                break;  
                
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            	
                CtrlPt.reduceVolume();
                break;  
                
            default:  
            	handled = false;
                break;  
        }
		return handled;
	}
   
	private void onWifiStateChanged(int wifiState) 
	{
		// Only ENABLED starts the retry helper and marks WifiDeviceConnector as ready. Every state
		// then clears currentInfo and lastState, and every state other than ENABLED cancels the
		// helper. onCreate also calls this once with the current state.
		switch (wifiState)
		{
		case WifiManager.WIFI_STATE_ENABLED:
			wifiStateHelper.start();
			WifiDeviceConnector.ready = true;
			break;

		case WifiManager.WIFI_STATE_DISABLED:
		case WifiManager.WIFI_STATE_DISABLING:
		case WifiManager.WIFI_STATE_ENABLING:
		case WifiManager.WIFI_STATE_UNKNOWN:
			// nothing to do here...
			break;

		}

		// reset our state after a wifi on/off event
		currentInfo = null;
		lastState = null;

		if (wifiState != WifiManager.WIFI_STATE_ENABLED)
			wifiStateHelper.cancel();
	}


	private void onWifiBroadcast(Context context,Intent intent)
	{
		// Reached from the receiver through handleBroadcast. Scan-result and RSSI broadcasts pass
		// a null state, which refreshes currentInfo and the helper without touching lastState.
		// Supplicant states are mapped to detailed states with WifiInfo.getDetailedStateOf.
		String action = intent.getAction();
        Log.d("DeviceListView",action.toString());
        
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) 
		{
			int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
					WifiManager.WIFI_STATE_UNKNOWN);
			onWifiStateChanged(state);
			
			checkWifiState();
			
		} 
		else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action))
		{
			checkWifiState();
			onNetworkStateChanged(null);
			
		} 
		else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action))
		{
			SupplicantState state = (SupplicantState) intent
					.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
			onNetworkStateChanged(WifiInfo.getDetailedStateOf(state));
			
		}
		else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action))	 
		{
			checkWifiState();
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			onNetworkStateChanged(info.getDetailedState());
			
		}
		else if (WifiManager.RSSI_CHANGED_ACTION.equals(action))
		{
			onNetworkStateChanged(null);
			
		}


	}
	
	private void onNetworkStateChanged(NetworkInfo.DetailedState state)
	{
		// While Wi-Fi is off, the helper is only cancelled and no state is recorded.
		if (!wifiManager.isWifiEnabled()) {			
			wifiStateHelper.cancel();
		} else {
			// The helper is started for every state except OBTAINING_IPADDR, including the null
			// passed for scan and RSSI broadcasts.
			if (state != NetworkInfo.DetailedState.OBTAINING_IPADDR)
				wifiStateHelper.start();
			
			// A disconnect right after AUTHENTICATING is taken as a failed login, so the dialog
			// for the pending AP opens again. Example: connectNetwork sets pendingAp, the
			// supplicant reports AUTHENTICATING and then DISCONNECTED, and
			// showWifiDialog(pendingAp) runs once before pendingAp is cleared.
			if (state == NetworkInfo.DetailedState.DISCONNECTED
					&& lastState == NetworkInfo.DetailedState.AUTHENTICATING) {
				if (pendingAp != null) {
					showWifiDialog(pendingAp);
					pendingAp = null;
				}
				
			} else if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR
					&& pendingAp != null) {
				// Reaching OBTAINING_IPADDR means authentication passed, so the pending AP is
				// dropped and no dialog follows.
				pendingAp = null;
			}
			currentInfo = wifiManager.getConnectionInfo();
			
			if (currentInfo != null) {
				Log.d("DeviceListView", "info: " + currentInfo.toString());
			}
			// A null state leaves lastState unchanged, so the AUTHENTICATING-then-DISCONNECTED
			// check still sees the last real state.
			if (state != null) {
				lastState = state;
				Log.d("DeviceListView", "state: " + state.toString());
			}
		}

	}

	private void setSearchBoxFocus(boolean on)
	{
		// Turning focus on makes the password field focusable in touch mode and requests focus.
		// Turning it off removes focusability, so taps cannot focus the field until focus is
		// turned on again.
		if(true == on){
			passwordEdit.setCursorVisible(true);// 设置输入框中的光标可见
			passwordEdit.setFocusable(true);
			passwordEdit.setFocusableInTouchMode(true);// 设置输入框可聚焦，即可输入字符
			passwordEdit.requestFocus();// 请求焦点

		}else{
			passwordEdit.setCursorVisible(false);// 设置输入框中的光标不可见
			passwordEdit.setFocusable(false);// 无焦点
			passwordEdit.setFocusableInTouchMode(false);// 触摸时也得不到焦点
			passwordEdit.clearFocus();// 清除焦点		
			}
		}

	private void savePasswordFor(String ssid, String password) {
		// Stored per SSID, keyed by the SSID as given, in the same private preferences file that
		// holds LAST_AP_SSID; commit writes synchronously on the calling thread.
		SharedPreferences sp = getSharedPreferences("com.actions.LightMusic.password",
				MODE_PRIVATE);

		SharedPreferences.Editor editor = sp.edit();
		editor.putString(ssid, password);
		editor.commit();

	}

	public static void savePassword(Device device, String ssid, String password) {
		device.savePasswordFor(ssid, password);
	}

	private String getSavedPassword(String ssid) {
		// An SSID with no stored entry gets this fixed default instead of null.
		String defaultPass="12345678";

		SharedPreferences sp = getSharedPreferences("com.actions.LightMusic.password",
				MODE_PRIVATE);
		return sp.getString(ssid, defaultPass);
	}

	public static String getSavedPasswordFor(Device device, String ssid) {
		return device.getSavedPassword(ssid);
	}

	private void saveLastApSsid(String ssid) {
		// Uses one fixed key, so only the most recent selection is kept.
		SharedPreferences sp = getSharedPreferences("com.actions.LightMusic.password",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putString("LAST_AP_SSID",ssid);
		editor.commit();
	}	
	private String getLastSavedAp() {
		SharedPreferences sp = getSharedPreferences("com.actions.LightMusic.password",
				MODE_PRIVATE);
		return sp.getString("LAST_AP_SSID", "*");		
	}
	
	public WifiConfiguration createConfigWithSecurity(String ssid,
			String password, int security)
	{
		String second = null;
		if(AppState.isDebugMode){
			switch (0) {
			case 1: {
				String date = null;
				try {
					JSONObject object = new JSONObject();
					date = object.getString("date");
					second = object.getString("second");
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

		// Every bitset is cleared first, so the security code alone decides the profile. A code
		// other than 17, 18 or 19 returns a profile with only the quoted SSID set.
		WifiConfiguration config = null;
				config = new WifiConfiguration();
				config.allowedAuthAlgorithms.clear();
				config.allowedGroupCiphers.clear();
				config.allowedKeyManagement.clear();
				config.allowedPairwiseCiphers.clear();
				config.allowedProtocols.clear();
				config.SSID = "\"" + ssid + "\"";

				// 17: open, 18: WEP, 19: WPA/WPA2 PSK
				if (security == 17) {
					// An open network still gets an empty WEP key in slot 0, together with
					// KeyMgmt.NONE.
					config.wepKeys[0] = "";
					config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
					config.wepTxKeyIndex = 0;
				} else if (security == 18) {
					// WEP profile: quoted key in slot 0, shared-key authentication, KeyMgmt.NONE
					// and all four group ciphers allowed. It is also marked hidden, so the system
					// probes for the SSID directly.
					config.hiddenSSID = true;
					config.wepKeys[0] = "\"" + password + "\"";
					config.allowedAuthAlgorithms
							.set(WifiConfiguration.AuthAlgorithm.SHARED);
					config.allowedGroupCiphers
							.set(WifiConfiguration.GroupCipher.CCMP);
					config.allowedGroupCiphers
							.set(WifiConfiguration.GroupCipher.TKIP);
					config.allowedGroupCiphers
							.set(WifiConfiguration.GroupCipher.WEP40);
					config.allowedGroupCiphers
							.set(WifiConfiguration.GroupCipher.WEP104);
					config.allowedKeyManagement
							.set(WifiConfiguration.KeyMgmt.NONE);
					config.wepTxKeyIndex = 0;
				} else if (security == 19) {
					// WPA/WPA2 profile: quoted pre-shared key, TKIP and CCMP allowed as both group
					// and pairwise ciphers, marked hidden and enabled. Example: onStart maps
					// capabilities "[WPA2-PSK-CCMP][ESS]" to 19, which selects this branch.
					config.preSharedKey = "\"" + password + "\"";
					config.hiddenSSID = true;
					config.allowedAuthAlgorithms
							.set(WifiConfiguration.AuthAlgorithm.OPEN);
					config.allowedGroupCiphers
							.set(WifiConfiguration.GroupCipher.TKIP);
					config.allowedKeyManagement
							.set(WifiConfiguration.KeyMgmt.WPA_PSK);
					config.allowedPairwiseCiphers
							.set(WifiConfiguration.PairwiseCipher.TKIP);
					config.allowedGroupCiphers
							.set(WifiConfiguration.GroupCipher.CCMP);
					config.allowedPairwiseCiphers
							.set(WifiConfiguration.PairwiseCipher.CCMP);
					config.status = WifiConfiguration.Status.ENABLED;
					
				}	
			
				
		return config;
	}

	public void startPolling()
	{
		// Clears the download manager's stopped flag and then always replaces the timer.
		// cancelPollTimer sets pollTimer to null, so a new Timer is made and a RefreshTask runs at
		// once and every 3000 ms after that. Calling this twice still leaves one running task.
		DlnaDownloadManager.setStopped(false);
		// reset our poll info
		cancelPollTimer();

		if (pollTimer == null)
			pollTimer = new Timer();

		pollTask = new RefreshTask(this);
		pollTimer.schedule(pollTask, 0, 3000);

	}

	private void cancelPollTimer()
	{
        // Cancels the task before the timer and purges cancelled tasks; both fields are
        // null-checked, so the call does nothing when nothing is scheduled.
        if (pollTask != null)
        {
            pollTask.cancel();
            pollTask = null;
        }

        if (pollTimer != null)
        {
            pollTimer.cancel();
            pollTimer.purge();
            pollTimer = null;
        }

	}

	public void forgetNetwork(WifiEntry entry)
	{

		// A null entry, or an entry without a configuration, is ignored; otherwise the saved
		// network is removed by its id and checkWifiState runs.
		if (entry == null) {

		} else {
			WifiConfiguration config = entry.getConfig();
			if (entry.getConfig() != null) {
				wifiManager.removeNetwork(config.networkId);
				checkWifiState();
			}

		}
	}
	
	public void showToast(String message)
	{
		CharSequence text = message;
		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(this, text, duration);
		toast.show();
	}

    public boolean connectNetwork(WifiEntry entry, String password)
    {

    	// An empty password means the stored password for this SSID is reused, or the fixed
    	// default if none is stored. The password argument must not be null, because length() is
    	// called on it.
    	boolean result = false;
        if (entry != null)
        {
        		String psw;
        		if(password.length()==0 ){
        			psw = getSavedPassword(entry.getSsid());
        		}else{
        				psw = password;
        			}
    			
    			if (psw != null)
    			{
    				// Any existing profile for the entry is removed first, so the WPA-PSK profile
    				// from createConfig replaces it.
    				WifiConfiguration config = entry.getConfig();
    				if (entry.getConfig() != null)
    					result = wifiManager.removeNetwork(config.networkId);
    				config = createConfig(entry.getSsid(), psw);
                    if (config != null)
                    {
                        // Set before enabling the network, so the broadcast handler can reopen the
                        // dialog if this attempt fails authentication.
                        pendingAp = entry;
                        int networkId = wifiManager.addNetwork(config);
                        // Passing true to enableNetwork disables the other configured networks so
                        // that this one is joined; the returned result reflects only this call.
                        result = wifiManager.enableNetwork(networkId, true);
                        Log.d("iPush-Device", "netID"+ networkId+" ,ret"+result);
                        
                        if (result) {
                        	// Only a password the user typed is saved, and only when enableNetwork
                        	// succeeded; a reused stored password is not written again.
                        	if(password.length()>0){
                        		savePasswordFor(entry.getSsid(), password);
                        	}
                       }
                    }
                }
            }
        return result;
    }
    
    public void startConnectTimers(){
    	
			// Disables the refresh button, starts the three loading animations and the scanner
			// sweep, and arms a one-shot TimeoutTask. The fields are overwritten with new Timer
			// objects without calling cancel on the earlier ones.
			refreshButton.setEnabled(false);
			scanTimer = null;
			scanTimerTask = null;
			connectTimer = null;
			connectTimerTask = null;
			
			scanTimer = new Timer();
			connectTimer = new Timer();
			loadingAlphaImage.startAnimation(alphaAnim);
			loadingAniImage.startAnimation(rotateAnim);
			backgroundImage.startAnimation(backgroundAnim);
			scannerView.startSweep();
			connecting = true;
		
			connectTimerTask = new TimeoutTask(this);
			// TimeoutTask runs once, 10000 ms later, on the timer's own thread rather than the UI
			// thread.
			connectTimer.schedule(connectTimerTask, 10000);
    }
    
    public static boolean isConnecting(Device activity)
	{
		return activity.connecting;
	}
    
    /**
     * Built during field initialisation with this activity; onCreate attaches it to the config
     * button.
     */
    private View.OnClickListener configClickListener = new ConnectClickListener(this);

	public void checkWifiState()
	{

		// Only DISABLING has an effect, which empties the device list. ENABLED and ENABLING do
		// nothing, and DISABLED and UNKNOWN match no case.
		switch (wifiManager.getWifiState()) {
			
		case WifiManager.WIFI_STATE_ENABLED:

			break;
		case WifiManager.WIFI_STATE_DISABLING:

			deviceListView.clearItems();
			
			break;

		case WifiManager.WIFI_STATE_ENABLING:

			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		String second = null;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device);
		if(AppState.isDebugMode){
			switch (0) {
			case 1: {
				String date = null;
				try {
					JSONObject object = new JSONObject();
					date = object.getString("date");
					second = object.getString("second");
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

		// onDestroy balances registerActivity with unregisterActivity.
		popupWindow = DlnaDownloadManager.createMenuPopup(this);

		DlnaDownloadManager.getInstance(this).registerActivity(this);
		
		
		scannerView =(scannerAnimation) findViewById(R.id.scannerAnimation);
		rotateAnim = AnimationUtils.loadAnimation(this, R.anim.round_loading);
		alphaAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_loading);
		backgroundAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_loading);
		
		
		loadingAlphaImage = (ImageView) findViewById(R.id.loadingAlp);
		loadingAniImage = (ImageView) findViewById(R.id.loadingAni);
		backgroundImage = (ImageView) findViewById(R.id.im_Bg);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		deviceListView = (DeviceListView) findViewById(R.id.device_list);
		deviceListView.setOnItemClickListener(this);
		deviceListView.setOnItemLongClickListener(this);
		
		// The filter gets all its actions before registerReceiver; a failed registration is logged
		// and onCreate continues.
		wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		wifiFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		wifiFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
		wifiFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		wifiFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);

		configDrawer = (mySlidingDrawer) findViewById(R.id.oneShotConfig);
		
		try {
			registerReceiver(wifiReceiver, wifiFilter);

		} catch (Exception e) {
			Log.e("iPush-Device", "registReceiver error = " + e.getMessage());
			e.printStackTrace();
		}

		configDrawer.setTouchableIds(new int[]{
				R.id.device_refresh_btn
		});

		refreshButton = (Button) findViewById(R.id.device_refresh_btn);
		refreshButton.setOnClickListener(new RescanClickListener(this));

		// Static flag on WifiDeviceConnector, set each time this activity is created.
		WifiDeviceConnector.dmrMode = true;
		// "*" marks that no AP was stored yet. In that case
		// saveLastAp makes the first device click store its SSID.
		String lastSsid = getLastSavedAp();
		if(!lastSsid.equals("*"))
		{
			// selectedDevice gets a new list item built from the stored SSID.
			WifiDeviceConnector.selectedDevice = deviceListView.newItem(lastSsid);
		}
		else
		{
			saveLastAp = true;
		}
		// Fills the list from connectedList and savedList before the first Wi-Fi state check and
		// the first poll.
		deviceListView.onScanResults(connectedList,savedList);

		// Applies the current Wi-Fi state once, as a broadcast would, so the helper starts at once
		// when Wi-Fi is already on.
		onWifiStateChanged(wifiManager.getWifiState());

		startPolling();

		
		// Message 1 goes to the DeviceHandler bound to this activity; the field initialiser has
		// already created that handler by this point.
		scanHandler.sendEmptyMessage(1);
		
		configButton = (Button) findViewById(R.id.btn_conf);
		configButton.setOnClickListener(configClickListener);
		
		mediaCountText = (TextView) findViewById(R.id.devices_mediaLightsum);
		lightCountText = (TextView) findViewById(R.id.devices_lightsum);
		
		ssidSpinner = (Spinner)findViewById(R.id.text_ssid);
	
		// The adapter wraps ssidList itself, so onStart refills the list and calls
		// notifyDataSetChanged instead of building a new adapter.
		ssidAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, ssidList);
		ssidAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ssidSpinner.setAdapter(ssidAdapter);
		passwordEdit = (EditText) findViewById(R.id.text_psw);

		lightListView = (ListView) findViewById(R.id.listView1);
		
		ProberFactory factory = new ProberFactory();
		commandSender = factory.create(Protocol.UDP, this);

		//设置ssid选择列表
		ssidSpinner.setOnItemSelectedListener(new SsidSelectedListener(this));

		//设置扫描到的列表
		lightAdapter = new LightListAdapter(this, android.R.layout.simple_expandable_list_item_1,
				lightList);
		// lightAdapter is static, so each onCreate replaces the adapter that other classes get
		// from getLightAdapter, while lightList keeps its contents across instances.
		lightListView.setAdapter(lightAdapter);
		// The light count comes from the static lightList, the media count from the speaker list.
		lightCountText.setText (getResources().getString(R.string.Lightsum)+ lightList.size());
		mediaCountText.setText (getResources().getString(R.string.mediaLightsum)+ deviceListView.getCount());
	}

    @Override
    protected void onDestroy()
    {
    	super.onDestroy();

        // disable ap receiver
        unregisterReceiver(wifiReceiver);

        // State 6 is kept; any other WifiDeviceConnector state is reset to 0 when this screen is
        // destroyed.
        if(WifiDeviceConnector.state != 6)
        	WifiDeviceConnector.state = 0;

        // Stops polling, so RefreshTask no longer runs for this activity.
        cancelPollTimer();
		
		DlnaDownloadManager.getInstance(this).unregisterActivity(this);
		
		// Removes any pending hideTask callback from mainHandler so it does not run after
		// destruction.
		mainHandler.removeCallbacks(hideTask);
    }
	

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Positions without an item are ignored.
		if (deviceListView.getItem(position) != null)
			onDeviceClicked(position);

	}

    private void onDeviceClicked(int position)
    {
		if(AppState.isDebugMode){
			switch (0) {
			case 1: {
				String date = null;
				String second;
				try {
					JSONObject object = new JSONObject();
					date = object.getString("date");
					second = object.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
					second = null;
				}
				DebugLog.logEvent(date, second);
				break;
			}
			default:
				break;
			}
		}
		Log.d("DEV",  "Remote--handleEvent--connectAp" + "  " +deviceListView.getCount());
    	
      	// Walks the list from the end. The clicked item is marked connected, every other item is
      	// marked not connected, and another item with rank 2 drops back to 8. Example: with three
      	// items and position 1, items 2 and 0 are cleared and item 1 becomes selected.
      	for (int i = deviceListView.getCount() - 1; i >= 0; i--) {
			if (i == position) {//如果当前选定的index和下标相同；
				
				
	    		deviceListView.getItem(i).setConnected(true);
	    		String ssid = deviceListView.getItem(i).getSsid();
	    		
	    		// remember the AP when none was saved yet or the selection changed
	    		if(saveLastAp||(WifiDeviceConnector.selectedDevice!=null&&WifiDeviceConnector.selectedDevice.getSsid()!=null&&!ssid.equals(WifiDeviceConnector.selectedDevice.getSsid()))){
	    			
	    			saveLastApSsid(ssid);
	    			saveLastAp = false;
	    		}
	    		// The clicked item becomes the selected device even when its SSID did not change.
	    		WifiDeviceConnector.selectedDevice = deviceListView.getItem(i);
	    		Log.d("Device", "ssid: " + ssid);

	    		// Rank 8 moves to 2 and starts a connection; clicking an item that already has
	    		// rank 2 selects it without reconnecting.
	    		if(deviceListView.getItem(i).rank == 8){

	    			deviceListView.getItem(i).rank = 2;
					
					WifiDeviceConnector.currentDeviceName = ssid;
					String defaultPassword="12345678";
					// Passes the SSID, the default password, 2 and 0 as connect parameters, then
					// calls startWaitingForDmr. Both calls go to the singleton obtained with
					// scanHandler.
					WifiDeviceConnector.getInstance(this,scanHandler).setConnectParams(ssid, defaultPassword, 2, 0);
					WifiDeviceConnector.getInstance(this,scanHandler).startWaitingForDmr();
					
	    		}
			} else {
				if (deviceListView.getItem(i).rank == 2) {
					deviceListView.getItem(i).rank = 8;
				}

				deviceListView.getItem(i).setConnected(false);
			}
		}   	
    	// Passing nulls refreshes the list without new scan data; the media count is redrawn
    	// afterwards.
    	deviceListView.onScanResults(null,null);
		mediaCountText.setText (getResources().getString(R.string.mediaLightsum)+ deviceListView.getCount());
		
    }

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		// Returns false, so long presses are not consumed.
		return false;
	}
	
	private void showWifiDialog(WifiEntry entry)
	{
		
		if (entry != null)
		{
			int showConnect = 0;
			boolean unsaved;
			// A signal of Integer.MAX_VALUE counts as saved and gets no connect button. Otherwise
			// an entry without a configuration is unsaved, and a connect button is shown unless
			// the entry is pinned.
			if (entry.getSignal() == Integer.MAX_VALUE)
			{
				unsaved = false;
			}else{
				unsaved = entry.getConfig() == null; //表示没有被保存过
				if (!entry.pinned)
					showConnect = 1;
			}

			PasswordDialog dialog = new PasswordDialog(this, this, entry, unsaved);
			
			if (showConnect != 0)
				dialog.setPositiveButton(this.getResources().getString(R.string.wifi_connect));
			
			// Forget is offered only for saved entries; Cancel is always added.
			if (!unsaved)
				dialog.setNeutralButton(this.getResources().getString(R.string.wifi_forget));
			
			dialog.setNegativeButton(this.getResources().getString(R.string.wifi_cancel));

			dialog.show();
		}
	}

	@Override
    public void onPause()
    {
        super.onPause();

        // Stops the retry helper and the device clean thread; onResume restarts the helper.
        wifiStateHelper.cancel();

        DeviceCleanThread.setRunning(false);
        DeviceCleanThread.shutdown();
    }


	@Override
	protected void onStart()
	{
		String second = null;
		super.onStart();
		if(AppState.isDebugMode){
			switch (0) {
			case 1: {
				String date = null;
				try {
					JSONObject object = new JSONObject();
					date = object.getString("date");
					second = object.getString("second");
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
		try{

			WifiManager wifiMgr = (WifiManager) getSystemService( Context.WIFI_SERVICE );
			
			// A new listener and thread are created on every onStart and replace the static
			// references, without stopping an earlier thread.
			lampListener = new UdpListener(this,wifiMgr);
			scanThread = new Thread(lampListener);
			scanThread.start();     

			// Scan results are read only while Wi-Fi is enabled; otherwise a toast is shown and
			// the spinner keeps its old items.
			if(wifiMgr.isWifiEnabled()){
				ssidList.clear();
				securityMap.clear(); 
	
				List<ScanResult> results = wifiMgr.getScanResults();
				
				//用于判断当前加密方式
				String capabilities;
				
				// Classifies each result by its capabilities string, checking WPA first.
				// "[WPA2-PSK-CCMP][ESS]" gives 19, "[WEP][ESS]" gives 18 and "[ESS]" gives 17,
				// matching the codes in createConfigWithSecurity.
				for(final ScanResult result : results) {	
					ssidList.add(result.SSID);
					capabilities = result.capabilities;
					int security;
					if (capabilities.contains("WPA") || capabilities.contains("wpa")) 
					{
						security = 19;
					} 
					else if (capabilities.contains("WEP") || capabilities.contains("wep")) 
					{
						security = 18;
					} 
					else 
					{
						security = 17;
					}
					
					securityMap.put(result.SSID, security);	
				}
				ssidAdapter.notifyDataSetChanged();
	
				//遍历连接上的AP之SSID
				WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
				// sel stays 0, the first SSID, when there is no connection info or no list entry
				// matches.
				int sel=0;
				if(wifiInfo != null ){
	
	        		String ssid = wifiInfo.getSSID();
	        		// From API 17 the connected SSID comes wrapped in double quotes, so the quotes
	        		// are stripped before matching.
	        		if(getSdkVersion() > 16 ){//android  4.2
	        			if (ssid.startsWith("\"") && ssid.endsWith("\""))	
	        			{
	        				ssid = ssid.substring(1, ssid.length() - 1);
	        			}
	        		}
	        		// Matching uses endsWith, so the first list entry that is a suffix of the
	        		// connected SSID is chosen; an empty SSID in the list matches any connected
	        		// SSID.
	        		for(int i=0;i<ssidList.size() && ssid!=null;i++){
	        			if (ssid.endsWith((String) ssidList.get(i)))
	        			{
	        				sel = i;
	        				break;
	        			}
	        		}
				}
				ssidSpinner.setSelection(sel);

			}else{
				showToast("网络不可用，请检查网络!");

			}	


		
		}catch(Exception e){
			// Any exception, including one from the listener setup, is printed, and the rest of
			// onStart is skipped.
			e.printStackTrace();
		}
	}    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	     super.onConfigurationChanged(newConfig);
	     // orientation and keyboard state are read but not acted on
	     if(this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE){
	         int orientation = this.getResources().getConfiguration().orientation;
	     }
	    
	     if(newConfig.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_NO){
	         int hardKeyboardHidden = newConfig.hardKeyboardHidden;
	     }
	}
	
	@Override
	public void onResume()
	{
		// The helper starts before super.onResume; the list is then refreshed without new scan
		// data and the media count is redrawn.
		wifiStateHelper.start();
				
		super.onResume();
		deviceListView.onScanResults(null,null);
		mediaCountText.setText (getResources().getString(R.string.mediaLightsum)+ deviceListView.getCount());
		System.out.println("Device: onResume up1!");
	}
	
	public static void resumeScan(){
		Log.d("device", "onresume()");
		// Acts only while AppState.isServiceRunning is set, and clears that flag at the end, so
		// the reset runs once each time the flag is set. It empties both DLNA lists and lightList,
		// and restarts the listener thread with the same lampListener only if that thread has
		// ended. scanThread and lightAdapter are dereferenced, so onStart and onCreate must have
		// run first.
		if (AppState.isServiceRunning) {
			DlnaDownloadManager.clearAllLists();
			lightList.clear();
			
			if (!scanThread.isAlive()) {
				scanFlag = false;
				scanThread = new Thread(lampListener);
				scanThread.start();
			}
			
			lightAdapter.notifyDataSetChanged();
			AppState.isServiceRunning = false;
		}
	}

	public static void startScan(Device activity)
	{
		activity.startConnecting();
	}
	
    private void startConnecting() {
    	// Marks a scan as running, clears scanEnabled so isScanning reports false, disables the
    	// config button and calls onComplete on the UDP sender.
    	scanFlag = true;
    	scanEnabled = false;

    	configButton.setEnabled(false);
    	commandSender.onComplete();
    }

	public static boolean isScanning(Device  activity)
	{
		return activity.scanEnabled;
	}
		
	/**
	 * Created during construction, before onCreate sends message 1 to it.
	 */
	private Handler scanHandler = new DeviceHandler(this);

	public static Handler getScanHandler(Device  activity)
	{
		return activity.scanHandler;
	}

	/**
	 * Both runnables are built with this activity during construction; onDestroy removes hideTask
	 * from mainHandler.
	 */
	private Runnable hideTask = new ConnectDoneRunnable(this);
	private Runnable refreshTask = new UpdateCountRunnable(this);

	public static Runnable getRefreshTask(Device activity)
	{
		return activity.refreshTask;
	}

	public static ScanRetryHandler getWifiStateHelper(Device activity)
	{
		return activity.wifiStateHelper;
	}

	/**
	 * Returns Build.VERSION.SDK_INT; onStart compares it with 16 to decide whether to strip quotes
	 * from the SSID.
	 */
	private int getSdkVersion(){
		
	    int sdkVersion = 0; 
		try { 
			sdkVersion = Build.VERSION.SDK_INT; 
		} catch (NumberFormatException ex) {
	        Log.e(ex.toString(),ex.getMessage()); 
		}  
		return sdkVersion;
		
		
		
	}
	public static LightListAdapter getLightAdapter() {
		return lightAdapter;
	}
	public static TextView getMediaCountText(Device  activity) {
		return activity.mediaCountText;
	
	}
	
	public static EditText getPasswordEdit(Device activity)
	{
		return activity.passwordEdit;
	}
	
	public static Spinner getSsidSpinner(Device activity)
	{
		return activity.ssidSpinner;
	}
	
	public static int getErrorCode(Device activity)
	{
		return activity.errorCode;
	}
	
	public static void setErrorCode(Device activity,int errorCode)
	{
		activity.errorCode = errorCode;
	}

	public static TextView getLightCountText(Device  activity) {
		
		return activity.lightCountText;
	}

	/**
	 * Returns the static list itself, so callers read and change the same contents that
	 * lightAdapter shows.
	 */
	public static List  getLightList() {
		
		return lightList;
	}

	public static Boolean getScanFlag() {
		return scanFlag;
	}

		public static DeviceListView getDeviceListView(Device  activity)
		{
			return activity.deviceListView;
		}
		
		
		/**
		 * Entry point through which the receiver reaches the private broadcast handling.
		 */
		public static void  handleBroadcast(Device  activity,Context ctx,Intent intent)
		{
			activity.onWifiBroadcast(ctx,intent);
		}
		public static Button getConfigButton(Device  activity) {
			return activity.configButton;
		}

		public static void setConfigPassword(Device activity,String configPassword) {
			activity.configPassword = configPassword;
		}
		public static String getConfigPassword(Device  activity) {
			return activity.configPassword;
		}

	
		public static String getLastLampMac(Device  activity) {
			return activity.lastLampMac;
		}

		public static void setLastLampMac(Device activity, String lampMac) {
			activity.lastLampMac = lampMac;
		}

		public static CommandCallback getCommandSender(Device  activity) {
			return activity.commandSender;
		}
		/**
		 * Lets other classes stop polling; startPolling starts it again on a new timer.
		 */
		public static void cancelPoll(Device  activity)
		{
			activity.cancelPollTimer();
		}	
		public static Animation getRotateAnim(Device  activity)
		{
			return activity.rotateAnim;
		}	
		
		public static Animation getAlphaAnim(Device  activity)
		{
			return activity.alphaAnim;
		}
		public static Button getRefreshButton(Device  activity)
		{
			return activity.refreshButton;
		}
		/**
		 * Static and shared by all instances; resumeScan calls isAlive on it, so it must be set
		 * before resumeScan runs.
		 */
		public static Thread getScanThread() {
			
			return Device.scanThread;
		}
		public static void setScanThread(Thread thread) {
			Device.scanThread = thread;
		}
		public static UdpListener getLampListener() {
			return Device.lampListener;
		}
		public static Timer getScanTimer(Device  activity) {
			return activity.scanTimer;
		}		
		public static void setScanTimer(Device  activity,Timer timer){
			activity.scanTimer = timer;
		}
		
		public static void setSearchBoxFocusFlag(Device  activity, boolean on) {
			activity.setSearchBoxFocus(on);
			
		}
	
		public static void setScanFlag(Boolean scanFlag) {
			Device.scanFlag = scanFlag;
		}
		
		public static ImageView getLoadingAlphaImage(Device  activity)
		{
			return activity.loadingAlphaImage;
		}
		public static ImageView getLoadingAniImage(Device  activity)
		{
			return activity.loadingAniImage;
		}
		public static ImageView getBackgroundImage(Device  activity)
		{
			return activity.backgroundImage;
		}				

		public static void setScanTimerTask(Device  activity,
				TimerTask  task) {
			activity.scanTimerTask = task;
			
		}

		public static TimerTask  getScanTimerTask(Device  activity) {
			return activity.scanTimerTask;
		}

		public static void setConnecting(Device  activity, boolean connecting) {
			activity.connecting = connecting;
		}

		/**
		 * Returns the array itself, so a caller's writes change this activity's buffer.
		 */
		public static byte[] getMacAddress(Device  activity) {
			return activity.macAddress;
		
		}

		/**
		 * Returns the live map filled in onStart, whose values are the Integer codes 17, 18 or 19.
		 */
		public static HashMap getSsidSecurityMap(Device  activity) {
			return activity.securityMap;
		}

		public static Handler getMainHandler(Device  activity) {
			return activity.mainHandler;
		}

		public static Runnable getHideTask(Device  activity) {
			return activity.hideTask;
		}

		/**
		 * isScanning reads this value; startConnecting sets it to false.
		 */
		public static void setScanEnabled(Device  activity,
				boolean enabled) {
			activity.scanEnabled = enabled;	
		}

		public static scannerAnimation getScannerView(Device activity) {
			return activity.scannerView;
		}

}
