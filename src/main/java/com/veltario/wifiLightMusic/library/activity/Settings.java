/*
 * Runs the device settings menu of five tiles: the mode tile opens a single-choice mode dialog,
 * the remote tile opens RemoteDev, and a chosen mode goes to the speaker as an HTTP set_mode
 * request. Each tap first asks WifiDeviceConnector for the connection state and acts only when it
 * reports 1. Receivers and the DlnaDownloadManager registration are set up in onCreate and undone
 * in onDestroy. The receiver, handler and dialog listener classes reach the private mode state
 * through the static accessors.
 */
package com.veltario.wifiLightMusic.library.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.device.DeviceListView;
import com.veltario.wifiLightMusic.remotes.RemoteDev;
import com.ixlavik.dlna.CtrlPt;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.DlnaDownloadManager;
import unnamed.HttpPostTask;
import unnamed.ListMode;
import unnamed.SettingsDialogDismissListener;
import unnamed.SettingsDmrLostReceiver;
import unnamed.SettingsHandler;
import unnamed.SettingsModeDialogListener;
import unnamed.WifiDeviceConnector;

public class Settings extends FragmentActivity implements View.OnClickListener {

	private String TAG = "Settings";
	/**
	 * Index into modeNames of the checked mode; at 0, the first entry of R.array.mode is checked
	 * when the dialog first opens.
	 */
	private int currentMode = 0;
	/**
	 * Built from WifiDeviceConnector.speakerHost at construction; sendModeRequest replaces it with
	 * baseUrl plus /setting whenever a device is selected, and it keeps that value afterwards.
	 */
	String serverUrl = "http://" + WifiDeviceConnector.speakerHost + "/setting";

	public String[] modeNames;

	private TextView modeTitle;

	private FrameLayout remoteLayout;
	private FrameLayout modeSetLayout;
	private FrameLayout alarmLayout;
	private FrameLayout settingsLayout;
	private FrameLayout helpLayout;
	private PopupWindow popupWindow;

	private ListView deviceList = null;
	private boolean autoRefresh = true;
	private boolean modeChanged = false;

	/**
	 * Registered in onCreate for update_dms and lost_dmr and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new SettingsDmrLostReceiver(this);

	// Accessors used by the receiver, handler and dialog listener classes
	public static String getLogTag(Settings settings) {
		return settings.TAG;
	}

	public static void setModeIndex(Settings settings, int currentMode) {
		settings.currentMode = currentMode;
	}

	public static int getModeIndex(Settings settings) {
		return settings.currentMode;
	}

	/**
	 * Sends the set_mode request for the given string; nothing is stored in this activity.
	 */
	public static void setModeName(Settings settings, String mode) {
		settings.sendModeRequest(mode);
	}

	public static void setModeChanged(Settings settings, boolean modeChanged) {
		settings.modeChanged = modeChanged;
	}

	public static TextView getModeText(Settings settings) {
		return settings.modeTitle;
	}

	private void sendModeRequest(String mode) {
		String second = null;
		if (AppState.isDebugMode) {
			switch (0) {
			case 1: {
				String date = null;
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
		if (WifiDeviceConnector.selectedDevice != null) {
			serverUrl = WifiDeviceConnector.baseUrl + "/setting";
		}

		// A new task is built on every call with cmd=set_mode and the chosen mode, and it is given
		// handler and 8 along with the URL.
		HttpPostTask modeTask = new HttpPostTask(this, handler, serverUrl, 8);
		modeTask.addParam("cmd", "set_mode");
		modeTask.addParam("mode", mode);

		// An exception from execute is only logged, so the user sees nothing when the send fails.
		try {
			modeTask.execute();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	private void bindViews() {
		remoteLayout = (FrameLayout) findViewById(R.id.grid_fl_remote);
		modeSetLayout = (FrameLayout) findViewById(R.id.grid_fl_modset);
		alarmLayout = (FrameLayout) findViewById(R.id.grid_fl_alarm);
		settingsLayout = (FrameLayout) findViewById(R.id.grid_fl_settings);
		helpLayout = (FrameLayout) findViewById(R.id.grid_fl_help);

		remoteLayout.setOnClickListener(this);
		modeSetLayout.setOnClickListener(this);
		alarmLayout.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
	}

	/**
	 * 注册广播接收者
	 */
	private void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.actions.LightMusic.update_dms");
		intentFilter.addAction("com.actions.LightMusic.lost_dmr");
		try {
			registerReceiver(receiver, intentFilter);
		} catch (Exception e) {
		}
	}

	/**
	 * 显示播放模式对话框
	 */
	@SuppressLint("NewApi")
	private void showModeDialog() {
		// modeNames must already be loaded, which onCreate does; the item at currentMode is
		// pre-checked, and the positive button is handled by SettingsDialogDismissListener.
		AlertDialog.Builder modeDlg = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		modeDlg.setTitle(R.string.rt_set_mode)
				.setSingleChoiceItems(modeNames, currentMode,
						new SettingsModeDialogListener(this))
				.setPositiveButton(
						getResources().getString(R.string.wifi_notice_confirm),
						new SettingsDialogDismissListener(this));
		AlertDialog dialog = modeDlg.create();
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		registerReceivers();

		// These are the same static display size fields that ServersActivity writes.
		Display display = getWindowManager().getDefaultDisplay();
		DlnaDownloadManager.windowWidth = display.getWidth();
		DlnaDownloadManager.windowHeight = display.getHeight();

		bindViews();
		modeNames = getResources().getStringArray(R.array.mode);
		// The popup and the registerActivity call both go through DlnaDownloadManager; onDestroy
		// undoes the registration.
		popupWindow = DlnaDownloadManager.createMenuPopup(this);
		DlnaDownloadManager.getInstance(this).registerActivity(this);
	}

	@Override
	protected void onDestroy() {
		Log.e(TAG, "onDestroy");
		super.onDestroy();
		unregisterReceiver(receiver);
		DlnaDownloadManager.getInstance(this).unregisterActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys go to CtrlPt and are reported as handled; every other key returns false
		// without calling super.onKeyDown.
		boolean handOff = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			CtrlPt.increaseVolume();
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			CtrlPt.reduceVolume();
			break;
		default:
			handOff = false;
			break;
		}
		return handOff;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "onResume");
	}

	/**
	 * Created with the activity object, so it exists before onCreate; sendModeRequest and onClick
	 * pass this same instance on.
	 */
	public Handler handler = new SettingsHandler(this);

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Returns true only when the unquoted SSID is not null and does not start with LightMusic:
	 * HomeNet gives true, LightMusic-01 gives false, and a null SSID gives false.
	 */
	public Boolean isNotLightMusicWifi() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String currentSSID = wifiInfo.getSSID();
		currentSSID = DeviceListView.unquote(currentSSID);
		if (currentSSID != null && !currentSSID.startsWith("LightMusic")) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		// The connection state is checked on every tap: 0 shows the not-connected toast, 1 lets
		// the tile act, and any other value does nothing.
		int result = WifiDeviceConnector.getInstance(this, handler).updateConnectionStatus();
		if (result == 0) {
			WifiDeviceConnector.showConnectedToast(this, false);
		} else if (result == 1) {
			if (view == alarmLayout || view == settingsLayout) {
				// no action for alarm and settings
			} else if (view == modeSetLayout) {
				// modeTitle is looked up only here, so getModeText returns null until the mode
				// tile has been tapped.
				modeTitle = (TextView) findViewById(R.id.mode_title);
				showModeDialog();
			} else if (view == remoteLayout) {
				// The CONNECT broadcast goes out before RemoteDev starts, and the list mode is
				// passed as the enum name LOCAL.
				sendBroadcast(new Intent("com.actions.wibox.CONNECT"));
				
				Intent intent = new Intent(this, RemoteDev.class);
				intent.putExtra("mode", ListMode.LOCAL.name());
				startActivity(intent);
			}
		}
	}
}
