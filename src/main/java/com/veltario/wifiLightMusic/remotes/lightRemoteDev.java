/*
 * Activity for one light device's remote screen, chosen by the "position" and "dev_name" extras.
 * onCreate reads the current Wi-Fi SSID and BSSID, builds the views and a single-choice Wi-Fi list
 * dialog, shows a scanning progress dialog and starts a TcpReaderThread with the socket and string
 * stored at that position in DlnaDownloadManager, the scan command and the network ids.
 * LightRemoteHandler, DeviceToolbarClickListener and WifiItemClickListener reach the activity's
 * private state through the static accessors. onCreate must set ssid and devName before initViews,
 * which shows them.
 */
package com.veltario.wifiLightMusic.remotes;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltario.wifiLightMusic.R;

import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.LightWifiListAdapter;
import unnamed.DeviceToolbarClickListener;
import unnamed.DlnaDownloadManager;
import unnamed.LightFinishListener;
import unnamed.LightRemoteHandler;
import unnamed.TcpReaderThread;
import unnamed.WifiItemClickListener;

public class lightRemoteDev extends FragmentActivity {
	/**
	 * Set to this activity in onCreate, before initViews builds the Wi-Fi list from it.
	 */
	private Context context;
	private int state = 0;
	/**
	 * Passed to TcpReaderThread.startReader together with the network ids.
	 */
	private String scanCommand = "AT+WSCAN";



	private View conWifiView;
	private View settingUpgView;
	private TextView wifiStateText;
	private TextView upgradeVerText;
	private TextView nameText;

	private String devName, ssid, bssid;
	private AlertDialog dialog;
	private ListView listView;
	/**
	 * Index of this device in DlnaDownloadManager.trackEntries and videoEntries, read from the
	 * "position" extra.
	 */
	private int position;
	/**
	 * -1 until setConnectedIndex stores an index.
	 */
	private int connectedIndex = -1;
	/**
	 * Built at field initialisation so it exists before onCreate passes it to the reader thread.
	 */
	private Handler handler = new LightRemoteHandler(this);
	private PopupWindow popupWindow;

	/**
	 * Lists the entries of AppState.wifiSsids and backs the dialog's ListView.
	 */
	public LightWifiListAdapter adapter = new LightWifiListAdapter(this, context, AppState.wifiSsids);

	/**
	 * Read and written only through getTimeout and setTimeout.
	 */
	private int timeout = 100;
	private TcpReaderThread connector;
	public int[] codes = {0x2f, 0xf4};


	/**
	 * Needs ssid and devName set, because both are written into text views here.
	 */
	private void initViews() {
		if (AppState.isDebugMode) {
			switch (0) {
				case 1:
					String dateValue = null, secondValue = null;
					try {
						JSONObject valuesJsonObject = new JSONObject();
						dateValue = valuesJsonObject.getString("date");
						secondValue = valuesJsonObject.getString("second");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					DebugLog.logEvent(dateValue, secondValue);
					break;
				default:
					break;
			}
		}
		View headView = findViewById(R.id.lightDev_head);
		//set title
		TextView titleTextView = (TextView) headView.findViewById(R.id.top_action_bar_title);
		titleTextView.setText(R.string.i_title_telecontrol);
		//set back
		RelativeLayout backBtn = (RelativeLayout) headView.findViewById(R.id.top_action_bar_back);
		// The back area closes the screen through LightFinishListener.
		backBtn.setOnClickListener(new LightFinishListener(this));

		wifiStateText = (TextView) findViewById(R.id.lightDev_wifi_state);
		wifiStateText.setText(ssid);

		upgradeVerText = (TextView) findViewById(R.id.lightDev_upgrade_ver);

		nameText = (TextView) findViewById(R.id.lightDev_name);
		nameText.setText(devName);

		conWifiView = findViewById(R.id.lightDev_con_wifi);
		settingUpgView = findViewById(R.id.lightDev_setting_upg);

		// One listener serves both rows; it tells them apart through getConWifiView and
		// getSettingUpgView.
		DeviceToolbarClickListener itemListener = new DeviceToolbarClickListener(this);

		conWifiView.setOnClickListener(itemListener);
		settingUpgView.setOnClickListener(itemListener);

		// The dialog is only built here; showWifiDialog shows it later.
		setupWifiDialog();
	}

	/**
	 * The static accessors let helper classes read and change this activity's private fields.
	 */
	public static View getConWifiView(lightRemoteDev context) {
		return context.conWifiView;
	}

	public static View getSettingUpgView(lightRemoteDev context) {
		return context.settingUpgView;
	}

	public static String getSsid(lightRemoteDev context) {
		return context.ssid;
	}

	public static void setTimeout(lightRemoteDev context, int timeout) {
		context.timeout = timeout;
	}

	public static int getTimeout(lightRemoteDev context) {
		return context.timeout;
	}

	public static void showWifiDialog(lightRemoteDev context) {
		context.showDialog();
	}

	public static int getPosition(lightRemoteDev context) {
		return context.position;
	}

	public static int getConnectedIndex(lightRemoteDev context) {
		return context.connectedIndex;
	}

	public static void setConnectedIndex(lightRemoteDev context, int index) {
		context.connectedIndex = index;
	}

	public static ListView getListView(lightRemoteDev context) {
		return context.listView;
	}

	public static AlertDialog getDialog(lightRemoteDev context) {
		return context.dialog;
	}

	public static Context getContext(lightRemoteDev context) {
		return context.context;
	}

	public static Handler getHandler(lightRemoteDev context) {
		return context.handler;
	}

	private void showDialog() {
		dialog.show();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.light_remote_dev);
		Bundle extras = getIntent().getExtras();
		// The starting intent must carry extras; getExtras gives no bundle otherwise.
		position = extras.getInt("position");
		devName = extras.getString("dev_name");
		context = this;
		if (AppState.isDebugMode) {
			switch (0) {
				case 1:
					String dateValue = null, secondValue = null;
					try {
						JSONObject valuesJsonObject = new JSONObject();
						dateValue = valuesJsonObject.getString("date");
						secondValue = valuesJsonObject.getString("second");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					DebugLog.logEvent(dateValue, secondValue);
					break;
				default:
					break;
			}
		}
		// The popup menu and the registration both take this activity before any views are built.
		popupWindow = DlnaDownloadManager.createMenuPopup(lightRemoteDev.this);
		DlnaDownloadManager.getInstance(this).registerActivity(this);

		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// The SSID comes wrapped in double quotes, so dropping the first and last characters turns
		// "Home" with quotes into Home.
		ssid = wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1);
		// Colons are removed, so 12:34:56:78:9a:bc becomes 123456789abc. With no Wi-Fi network
		// there is no BSSID, and the id is empty.
		bssid = wifiInfo.getBSSID() == null ? "" : wifiInfo.getBSSID().replace(":", "");
		// Runs after ssid and devName are set, since initViews shows them.
		initViews();

		// The scanning notice appears before the reader thread is started.
		DlnaDownloadManager.getInstance(context).showProgressDialog(context.getResources().getString(R.string.notice), context.getResources().getString(R.string.wifi_scanning));

		// The socket and the string are read from the two lists at the same position and cast, so
		// both lists must hold an entry there.
		connector = TcpReaderThread.startReader(handler, (Socket) DlnaDownloadManager.trackEntries.get(position), (String) DlnaDownloadManager.videoEntries.get(position), scanCommand, ssid, bssid);
	}

	private void setupWifiDialog() {
		listView = (ListView) new ListView(context).getRootView();
		listView.setAdapter(adapter);
		// Single choice lets only one network be checked at a time.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setItemsCanFocus(true);
		listView.setOnItemClickListener(new WifiItemClickListener(this));
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		dialogBuilder.setTitle(getString(R.string.rt_set_wifi));
		dialogBuilder.setView(listView);
		// Created but not shown until showWifiDialog runs.
		dialog = dialogBuilder.create();
	}
}
