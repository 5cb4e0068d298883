/*
 * Runs the settings screen for one speaker. onCreate binds the views, builds the Wi-Fi list
 * dialog, registers a receiver for Wi-Fi state and scan broadcasts, and sends message 2 to
 * RemoteDevHandler. From then on the handler does the screen's work, fed by broadcasts (2 or 9)
 * and by HttpPostTask replies. Every speaker command goes through post or sendWifiConfig, which
 * tag the reply with a message code: 3 for status, 8 for set commands and 13 for Wi-Fi. Helper
 * classes in another package reach the private fields only through the static accessors that take
 * the instance.
 */
package com.veltario.wifiLightMusic.remotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.veltario.wifiLightMusic.R;

import java.util.List;

import unnamed.CancelDismissListener;
import unnamed.ConfirmDismissListener;
import unnamed.AccessPointClickListener;
import unnamed.DismissClickListener;
import unnamed.EqDialogListener;
import unnamed.WifiChangeExitThread;
import unnamed.RemoteDevFinishListener;
import unnamed.HttpPostTask;
import unnamed.LanguageDialogListener;
import unnamed.RemoteDevClickListener;
import unnamed.RemoteDevHandler;
import unnamed.RemoteDevReceiver;
import unnamed.SoftApClickListener;
import unnamed.UnquoteUtils;
import unnamed.UploadTask;
import unnamed.AccessPointEntry;
import unnamed.WifiListAdapter;
import unnamed.WifiPasswordDialog;
import unnamed.WifiScanner;

/**
 * Settings page of the selected LightMusic speaker. Every command is a form POST to settingUrl
 * ({baseUrl}/setting) with cmd=get_status or cmd=set_<name>; the speaker answers with its 5-line
 * status, which handler code 3 shows. A Wi-Fi change accepted by the speaker (code 13) makes the
 * back key restart the app's DLNA side through WifiChangeExitThread and rebootActivity.
 */
public class RemoteDev extends Activity implements View.OnClickListener {

	private Context context;
	/**
	 * Receives every HttpPostTask reply and the broadcast-driven messages 2 and 9. It is created
	 * with the instance, so it exists before onCreate sends its first message.
	 */
	private Handler handler = new RemoteDevHandler(this);
	private RemoteDevReceiver receiver = new RemoteDevReceiver(this);
	/**
	 * True from the end of onCreate until the start of onDestroy. Helpers read it through
	 * isActive.
	 */
	private boolean active = false;
	private boolean statusIgnored = false;
	/**
	 * Starts false. Once setExitFlag sets it, the back key runs WifiChangeExitThread and the
	 * default back handling is skipped.
	 */
	private boolean exitFlag = false;
	/**
	 * Power state as last sent. togglePower flips it before posting, so with the initial true the
	 * first toggle sends power=0 and the next sends power=1.
	 */
	private boolean powerOn = true;
	private String deviceInfo;
	/**
	 * Checked rows for the EQ, language and mode dialogs. The mode dialog updates modeIndex
	 * itself, while the EQ and language indexes change only through their static setters.
	 */
	private int eqIndex = 0;
	private int languageIndex = 0;
	private int modeIndex = 0;
	private TextView remoteStateView, deviceNameView, wifiView, deviceInfoView, eqView, languageView;
	private View powerButton, softApButton, areaButton, modeButton, upgradeButton;
	private WifiManager wifiManager;
	private Wifi_ListView wifiListView;
	private AlertDialog wifiListDialog;

	public boolean softApConnected = false;
	/**
	 * Base URL of every post, sendWifiConfig and UploadTask. It is public and read at call time,
	 * so it must hold the setting URL before the first command.
	 */
	public String settingUrl;
	public String[] eqNames;
	public String[] languageNames;
	public int[] languageValues;
	/**
	 * Stays empty until replaced, so the mode dialog opens with no choices. showModeDialog indexes
	 * this array with the tapped row.
	 */
	public String[] modes = new String[0];
	/**
	 * The adapter of wifiListView. AccessPointClickListener reads the tapped entry from it by
	 * position, and refresh refills it.
	 */
	public WifiListAdapter wifiAdapter;

	/**
	 * Each static accessor reads or writes one field of the given instance, which lets listener
	 * and handler classes in another package use the private state.
	 */
	public static Context getContext(RemoteDev rd) { return rd.context; }
	public static Handler getHandler(RemoteDev rd) { return rd.handler; }
	public static boolean isActive(RemoteDev rd) { return rd.active; }
	public static TextView getRemoteStateView(RemoteDev rd) { return rd.remoteStateView; }
	public static TextView getDeviceNameView(RemoteDev rd) { return rd.deviceNameView; }
	public static TextView getWifiView(RemoteDev rd) { return rd.wifiView; }
	public static TextView getDeviceInfoView(RemoteDev rd) { return rd.deviceInfoView; }
	public static TextView getEqView(RemoteDev rd) { return rd.eqView; }
	public static TextView getLanguageView(RemoteDev rd) { return rd.languageView; }
	public static View getPowerButton(RemoteDev rd) { return rd.powerButton; }
	public static View getSoftApButton(RemoteDev rd) { return rd.softApButton; }
	public static View getAreaButton(RemoteDev rd) { return rd.areaButton; }
	public static View getModeButton(RemoteDev rd) { return rd.modeButton; }
	public static View getUpgradeButton(RemoteDev rd) { return rd.upgradeButton; }
	public static String getDeviceInfo(RemoteDev rd) { return rd.deviceInfo; }
	public static void setDeviceInfo(RemoteDev rd, String info) { rd.deviceInfo = info; }
	public static int getEqIndex(RemoteDev rd) { return rd.eqIndex; }
	public static void setEqIndex(RemoteDev rd, int index) { rd.eqIndex = index; }
	public static int getLanguageIndex(RemoteDev rd) { return rd.languageIndex; }
	public static void setLanguageIndex(RemoteDev rd, int index) { rd.languageIndex = index; }
	public static void setModeIndex(RemoteDev rd, int index) { rd.modeIndex = index; }
	public static boolean isStatusIgnored(RemoteDev rd) { return rd.statusIgnored; }
	public static void setStatusIgnored(RemoteDev rd, boolean ignored) { rd.statusIgnored = ignored; }
	public static void setExitFlag(RemoteDev rd, boolean flag) { rd.exitFlag = flag; }
	public static AlertDialog getWifiListDialog(RemoteDev rd) { return rd.wifiListDialog; }
	public static WifiScanner getScanner(RemoteDev rd) { return WifiScanner.getInstance(); }
	/**
	 * For example, powerOn true becomes false and the post carries cmd=set_power and power=0. The
	 * flip happens even if the request later fails.
	 */
	public static void togglePower(RemoteDev rd) { rd.powerOn = !rd.powerOn; rd.post(8, "set_power", "power", rd.powerOn ? "1" : "0"); }
	public static void sendEq(RemoteDev rd, int which) { rd.post(8, "set_eq", "eq", String.valueOf(which)); }
	public static void sendLanguage(RemoteDev rd, int value) { rd.post(8, "set_language", "language", String.valueOf(value)); }
	/**
	 * This is the only command that uses message 3; every set_ command reports under 8. get_status
	 * adds no parameter because name is null.
	 */
	public static void loadSettings(RemoteDev rd) { rd.post(3, "get_status", null, null); }
	public static void configureSoftAp(RemoteDev rd) { rd.configureSoftAp(); }
	public static void onAreaClicked(RemoteDev rd) { rd.showAreaDialog(); }
	public static void showModeDialog(RemoteDev rd) { rd.showModeDialog(); }
	public static void onWifiSelected(RemoteDev rd, AccessPointEntry item) { rd.showPasswordDialog(item); }
	/**
	 * The receiver's context argument is dropped, and only the intent's action decides the
	 * message.
	 */
	public static void onReceiveBroadcast(RemoteDev rd, Context ctx, Intent intent) { rd.onReceive(intent); }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView runs before any findViewById, and the string arrays are loaded before any
		// dialog that shows them can open.
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.remote_dev);
		// The manager is taken from the application context rather than the activity.
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		eqNames = getResources().getStringArray(R.array.rd_eq);
		languageNames = getResources().getStringArray(R.array.rd_language);
		// languageValues holds the numbers that sendLanguage posts, while languageNames holds the
		// texts the dialog shows by position.
		languageValues = getResources().getIntArray(R.array.rd_language_value);

		remoteStateView = (TextView) findViewById(R.id.rd_state);
		deviceNameView = (TextView) findViewById(R.id.rd_name);
		wifiView = (TextView) findViewById(R.id.rd_wifi);
		deviceInfoView = (TextView) findViewById(R.id.rd_info);
		eqView = (TextView) findViewById(R.id.rd_eq);
		languageView = (TextView) findViewById(R.id.rd_language);
		powerButton = findViewById(R.id.rd_power);
		softApButton = findViewById(R.id.rd_softap);
		areaButton = findViewById(R.id.rd_area);
		modeButton = findViewById(R.id.rd_mode);
		upgradeButton = findViewById(R.id.rd_upgrade);
		// One RemoteDevClickListener serves all five buttons, while EQ, language and the Wi-Fi
		// list entry use this activity's onClick.
		RemoteDevClickListener listener = new RemoteDevClickListener(this);
		for (View v : new View[] { powerButton, softApButton, areaButton, modeButton, upgradeButton })
			v.setOnClickListener(listener);
		eqView.setOnClickListener(this);
		languageView.setOnClickListener(this);
		findViewById(R.id.rd_wifi_list).setOnClickListener(this);
		findViewById(R.id.rd_back).setOnClickListener(new RemoteDevFinishListener(this));

		// The list view is built first because its adapter becomes wifiAdapter, which refresh
		// fills and the item listener reads.
		wifiListView = new Wifi_ListView(this);
		wifiAdapter = Wifi_ListView.getListAdapter(wifiListView);
		wifiListView.setOnItemClickListener(new AccessPointClickListener(this));
		wifiListDialog = new AlertDialog.Builder(this).setTitle(R.string.rd_wifi_list).setView(wifiListView)
				.setNegativeButton(R.string.wifi_cancel, new CancelDismissListener(this)).create();
		// The scanner singleton gets the manager here, before onClick can schedule a scan.
		WifiScanner.getInstance().setWifiManager(wifiManager);

		// Both actions end in onReceive: scan results send message 9, and any other action sends
		// 2.
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		registerReceiver(receiver, filter);
		// active is set before the first message, so the handler already sees a live page.
		active = true;
		handler.sendEmptyMessage(2);
	}

	@Override
	protected void onDestroy() {
		// active goes false first, then the periodic scan stops, then the receiver registered in
		// onCreate is removed. Unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		active = false;
		WifiScanner.getInstance().cancelScan();
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity. Any other view wired to this listener, which here is only
		// rd_wifi_list, opens the Wi-Fi dialog.
		if (v == eqView) {
			new AlertDialog.Builder(this).setSingleChoiceItems(eqNames, eqIndex, new EqDialogListener(this)).show();
		} else if (v == languageView) {
			new AlertDialog.Builder(this)
					.setSingleChoiceItems(languageNames, languageIndex, new LanguageDialogListener(this)).show();
		} else {
			// The list is filled from the last known scan before the dialog appears, and then a
			// new scan is requested whose results return as message 9. scheduleScan adds the
			// scanner's repeated scans, which AccessPointClickListener and onDestroy cancel.
			refresh();
			wifiListDialog.show();
			wifiManager.startScan();
			WifiScanner.getInstance().scheduleScan();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted, and only once the flag is set. Returning true consumes
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && exitFlag) {
			new WifiChangeExitThread(this).start();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 with RESULT_OK and a non-null upg extra starts an upload. The extra
		// is passed to UploadTask together with settingUrl.
		if (requestCode == 0 && resultCode == RESULT_OK && data != null && data.getStringExtra("upg") != null)
			new UploadTask(this, data.getStringExtra("upg"), settingUrl).execute();
	}

	private void post(int what, String cmd, String name, String value) {
		// The task posts to settingUrl and reports its reply to the handler under what.
		HttpPostTask task = new HttpPostTask(this, handler, settingUrl, what);
		task.addParam("cmd", cmd);
		// A null name sends only cmd, as get_status does. Otherwise one name=value pair is added.
		if (name != null)
			task.addParam(name, value);
		task.execute();
	}

	private void onReceive(Intent intent) {
		if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction()))
			handler.sendEmptyMessage(9);
		else
			handler.sendEmptyMessage(2);
	}

	/** Rebuilds the Wi-Fi list from the last scan; each entry holds its security type. */
	public void refresh() {
		// getSSID wraps the name in quotes, so they are stripped for comparison. String.valueOf
		// turns a null SSID into the text null.
		String current = UnquoteUtils.stripQuotes(String.valueOf(wifiManager.getConnectionInfo().getSSID()));
		// The result may be null, which the inner loop's guard allows for. The entries then stay
		// unsaved.
		List configs = wifiManager.getConfiguredNetworks();
		// Change notifications are switched off during clear and add, and are sent once at the
		// end.
		wifiAdapter.setNotifyOnChange(false);
		wifiAdapter.clear();
		for (Object o : wifiManager.getScanResults()) {
			ScanResult result = (ScanResult) o;
			// Results with an empty or missing SSID, such as hidden networks, get no row.
			if (result.SSID == null || result.SSID.length() == 0)
				continue;
			AccessPointEntry entry = new AccessPointEntry(result, AccessPointEntry.securityType(result));
			// Every configuration whose unquoted SSID matches is applied, so when several match,
			// the last one decides the saved flag and the network id.
			for (int i = 0; configs != null && i < configs.size(); i++) {
				if (UnquoteUtils.stripQuotes(((WifiConfiguration) configs.get(i)).SSID).equals(result.SSID))
					entry.setConfiguration((WifiConfiguration) configs.get(i));
			}
			// Marks the network the phone is connected to now.
			entry.selected = result.SSID.equals(current);
			wifiAdapter.add(entry);
		}
		wifiAdapter.notifyDataSetChanged();
	}

	/** Joins the network on the phone; security 0 open, 1 WEP, 2 WPA/WPA2 PSK. */
	public void connectWifi(String ssid, String password, int security) {
		// WifiConfiguration expects SSID and keys as quoted strings, so an ssid of MyNet is stored
		// as "MyNet".
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		// Security 2 uses WPA-PSK. Every other value, including 0 and -1, gets key management
		// NONE, and only 1 also fills WEP key slot 0.
		if (security == 2) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			if (security == 1) {
				config.wepKeys[0] = "\"" + password + "\"";
				config.wepTxKeyIndex = 0;
			}
		}
		// addNetwork returns the new network id, or -1 on failure. The true argument asks
		// enableNetwork to disable the other networks.
		wifiManager.enableNetwork(wifiManager.addNetwork(config), true);
	}

	/** Hands the network to the speaker; its acceptance (code 13) arms the restart on exit. */
	public void sendWifiConfig(String ssid, String password, int security) {
		// Reply code 13 goes to the handler. The security field uses the same 0, 1 and 2 codes as
		// connectWifi, and the password is sent as given.
		HttpPostTask task = new HttpPostTask(this, handler, settingUrl, 13);
		task.addParam("cmd", "set_wifi");
		task.addParam("ssid", ssid);
		task.addParam("pwd", password);
		task.addParam("security", String.valueOf(security));
		task.execute();
	}

	public void forgetWifi(String ssid) {
		// The password preferences file is keyed by unquoted SSID. The stored password is removed
		// first, then every configured network with that SSID is removed by its id.
		getSharedPreferences("com.actions.LightMusic.password", MODE_PRIVATE).edit().remove(ssid).commit();
		List configs = wifiManager.getConfiguredNetworks();
		for (int i = 0; configs != null && i < configs.size(); i++) {
			WifiConfiguration config = (WifiConfiguration) configs.get(i);
			if (UnquoteUtils.stripQuotes(config.SSID).equals(ssid))
				wifiManager.removeNetwork(config.networkId);
		}
	}

	public void savePassword(String ssid, String password) {
		// commit writes synchronously, so getSavedPassword sees the value at once.
		getSharedPreferences("com.actions.LightMusic.password", MODE_PRIVATE).edit().putString(ssid, password).commit();
	}

	public String getSavedPassword(String ssid) {
		SharedPreferences sp = getSharedPreferences("com.actions.LightMusic.password", MODE_PRIVATE);
		// Null means no password is stored for this SSID.
		return sp.getString(ssid, null);
	}

	private void showPasswordDialog(AccessPointEntry item) {
		// The last argument is true when no password is stored for the SSID with its quotes
		// stripped.
		WifiPasswordDialog dialog = new WifiPasswordDialog(this, item,
				getSavedPassword(UnquoteUtils.stripQuotes(item.getSsid())) == null);
		dialog.setPositiveButton(getText(R.string.wifi_connect));
		dialog.setNeutralButton(getText(R.string.wifi_forget));
		dialog.setNegativeButton(getText(R.string.wifi_cancel));
		dialog.show();
	}

	private void configureSoftAp() {
		// Confirm hands over to SoftApClickListener, and cancel only dismisses.
		new AlertDialog.Builder(this).setTitle(R.string.rd_softap)
				.setPositiveButton(R.string.wifi_notice_confirm, new SoftApClickListener(this))
				.setNegativeButton(R.string.wifi_notice_cancel, new DismissClickListener(this)).show();
	}

	private void showAreaDialog() {
		// No row starts checked (-1). Every tap posts set_area with the row position at once, so
		// two taps send two commands, and the confirm button only closes the dialog.
		new AlertDialog.Builder(this).setTitle(R.string.rd_area)
				.setSingleChoiceItems(R.array.space, -1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						post(8, "set_area", "area", String.valueOf(which));
					}
				}).setPositiveButton(R.string.wifi_notice_confirm, new ConfirmDismissListener(this)).show();
	}

	private void showModeDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.rt_set_mode)
				.setSingleChoiceItems(modes, modeIndex, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The index is stored before posting, so the dialog reopens on this
						// choice. The mode's name string is sent, not its index, and the dialog
						// closes after one tap.
						modeIndex = which;
						post(8, "set_mode", "mode", modes[which]);
						dialog.dismiss();
					}
				}).show();
	}
}
