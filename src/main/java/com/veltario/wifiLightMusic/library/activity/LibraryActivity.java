/*
 * Shows the main library menu, where each of five tile frames opens another screen, but only after
 * the Wi-Fi device connector reports a connection. onCreate stores the display size in
 * DlnaDownloadManager's static fields, wires up the tiles, registers a receiver for the
 * lost-renderer broadcast, loads the mode names, builds the menu popup and registers with the
 * manager. onDestroy unregisters both the receiver and the activity. The first click made while
 * connected starts the connector's command and heartbeat threads, once per instance. Volume keys
 * go to CtrlPt instead of the phone. The timer and its task live here and are reached by other
 * classes through static accessors.
 */
package com.veltario.wifiLightMusic.library.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.device.DeviceListView;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.dlna.CtrlPt;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.DlnaDownloadManager;
import unnamed.LibraryDmrLostReceiver;
import unnamed.LibraryHandler;
import unnamed.ListMode;
import unnamed.WifiDeviceConnector;

public class LibraryActivity extends FragmentActivity implements View.OnClickListener {
	private String tag = "LibraryActivity";
	/**
	 * 当前界面状态
	 */
	private int state = 0;
	/**
	 * Built when the object is constructed, so it holds whatever value the connector's static host
	 * had at that moment.
	 */
	String settingUrl = "http://" + WifiDeviceConnector.speakerHost + "/setting";	
    String [] modes;
	
	// entries in library screen
	private FrameLayout musicEntry;
	private FrameLayout favoriteEntry;	
	private FrameLayout radioEntry;
	private FrameLayout moreEntry;
	private FrameLayout serverEntry;

	private ListView deviceList = null;	
	private PopupWindow popupWindow;

	private boolean wifiConnected = false;
	/**
	 * Created with this activity, and it listens only between the registerReceiver call in
	 * onCreate and the unregisterReceiver call in onDestroy.
	 */
	private BroadcastReceiver dmrLostReceiver = new LibraryDmrLostReceiver(this);
	private Timer timer;
	private TimerTask timerTask;

	/**
	 * Public and built with this activity; onClick hands it to the connector and posts message 109
	 * to it.
	 */
	public Handler handler = new LibraryHandler(this);

    
	/**
	 * These static accessors take the activity as an argument because the timer fields are
	 * private.
	 */
	public static Timer getTimer(LibraryActivity activity) {
		return activity.timer;
	}

	 
	public static void setTimer(LibraryActivity activity, Timer timer) {
		activity.timer = timer;
	}


	public static void setTimerTask(LibraryActivity activity,
			TimerTask timerTask) {
		activity.timerTask = timerTask;
	}


	public static TimerTask getTimerTask(LibraryActivity activity) {
		return activity.timerTask;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.library);
		
		Display display = getWindowManager().getDefaultDisplay();
		// Width and height in pixels are written to static fields and overwritten each time this
		// screen is created.
		DlnaDownloadManager.windowWidth = display.getWidth();  //手机的长宽单位像素
		DlnaDownloadManager.windowHeight = display.getHeight();

		initEntries();
		// The action string must match the one used by whatever sends the broadcast.
		registerReceiver(dmrLostReceiver, new IntentFilter("com.actions.LightMusic.lost_dmr"));
		modes = getResources().getStringArray(R.array.mode);
		// init menu Popup Window
		 popupWindow = DlnaDownloadManager.createMenuPopup(this);
		// register the activity in manager
		DlnaDownloadManager.getInstance(this).registerActivity(this);
	}

	@Override
	protected void onDestroy() {
		Log.e(tag, "view_onDestroy");
		super.onDestroy();
		unregisterReceiver(dmrLostReceiver);
		DlnaDownloadManager.getInstance(this).unregisterActivity(this);

	}

	private void initEntries() {

		// get entries
		musicEntry = (FrameLayout) this.findViewById(R.id.grid_fl_music);
		favoriteEntry = (FrameLayout) this.findViewById(R.id.grid_fl_favirate);		
		radioEntry = (FrameLayout) this.findViewById(R.id.grid_fl_Radio);
		moreEntry =(FrameLayout) this.findViewById(R.id.grid_fl_morefile);
		serverEntry = (FrameLayout) this.findViewById(R.id.grid_fl_server);

		// set  click listeners
		musicEntry.setOnClickListener(this);
		favoriteEntry.setOnClickListener(this);		
		radioEntry.setOnClickListener(this);
		moreEntry.setOnClickListener(this);        
		serverEntry.setOnClickListener(this);

	}


	/**
	 * Per instance, so each new LibraryActivity starts the threads again on its first connected
	 * click.
	 */
	private boolean needsInit = true;

	@Override
	public void onClick(View view) {        
		WifiDeviceConnector connector = WifiDeviceConnector.getInstance(LibraryActivity.this, handler);
		// 当前连接状态 
		int connectState = connector.updateConnectionStatus();
		if (connectState == 0) {
			WifiDeviceConnector.showConnectedToast(LibraryActivity.this,
					false);
		} else if (connectState == 1) { 
			Log.d(tag, "mStateView library: " + needsInit);
			if (needsInit) {
				//开启连接命令线程
				connector.startCommandThread();
				// Message 109 is posted after the command thread starts and before the heartbeat
				// thread starts.
				handler.sendEmptyMessage(109);
				// 开启 心跳线程
				connector.startHeartbeatThread();
				needsInit = false;
			}
			if (view == radioEntry) {
				// The radio tile opens RadioMenuActivity only when the playback service reports
				// busy; otherwise a long toast is shown.
				if(!MediaPlaybackService.getInstance().isBusy()){
					Toast.makeText(LibraryActivity.this, R.string.internet_unable_access, Toast.LENGTH_LONG).show();
				}
				else
					startActivity(new Intent(this, RadioMenuActivity.class));			
                   
			} else if (view == favoriteEntry) {
				startActivity(new Intent(this, IActivity.class));
			}else if (view == musicEntry) {
				// Opens the browser in LOCAL mode with the NORMAL style, whereas the favorites
				// pager embeds the same screen with NO_HEAD.
				Intent i = new Intent(this, MusicBrowseActivity.class);
				i.putExtra("mode", ListMode.LOCAL.name());
				i.putExtra("style", "NORMAL");
				startActivity(i);
			}else if (view == moreEntry){
				Intent i = new Intent(LibraryActivity.this, FileShowActivity.class);
				i.putExtra("mode", ListMode.LOCAL.name());
				startActivity(i);
			}else if (view == serverEntry){
				startActivity(new Intent(this, ServersActivity.class));
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 

		//监听音量减键 并减小音量  放大音量键同理

		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP ) { 
			// Returning true consumes the key, so the phone's own volume is not changed; other
			// keys return false here.
			CtrlPt.increaseVolume();
			return true;
		} 
		else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			CtrlPt.reduceVolume();
			return true;
		}
		else		
			return false; 
	}

	
	/**
	 * The SSID is unquoted first; the result is true only when an SSID is present and does not
	 * start with "LightMusic", so a null SSID gives false.
	 */
	public Boolean isConnectedToDevice() {
		Boolean result = false;
			WifiManager wifiManager = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);
			String ssid = wifiManager.getConnectionInfo().getSSID();
			ssid = DeviceListView.unquote(ssid);
			if (ssid != null && !ssid.startsWith("LightMusic"))
				result = true;
		return result;
	}	


   @Override
   protected void onResume() {
	   // The lifecycle methods below only log.
	   super.onResume();
	   Log.e(tag, "View_onResume");
   } 
   
   @Override
   protected void onStop(){
	   super.onStop();
	   Log.d(tag, "view_onStop");
   }
}
