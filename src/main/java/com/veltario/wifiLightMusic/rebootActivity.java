/*
 * Shows a looping frame animation while it waits for Wi-Fi, then hands off to RebootHandler with
 * message 2. The activity is its own Runnable: each run shows the next frame, sends the message if
 * Wi-Fi has come on and none has been sent yet, and posts itself again every frameDelay
 * milliseconds. onResume turns Wi-Fi on or sends the message at once, and starts the loop; onPause
 * removes it. onCreate acquires a shared multicast lock once and sets the platform check.
 */
package com.veltario.wifiLightMusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.dlna.CtrlPt;
import com.ixlavik.renderer.PlayerDNRControl;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.HttpPostTask;
import unnamed.RebootHandler;
import unnamed.RefreshThread;
import unnamed.StartThreadRunnable;
import unnamed.UploadTask;

public class rebootActivity extends Activity implements Runnable {
	private String tag = "rebootActivity";
	
	private ImageView bgView;
	
	/**
	 * Twenty-three animation frames, shown in order by run.
	 */
	private int[] frameIds = {R.drawable.rb01, R.drawable.rb02, R.drawable.rb03, R.drawable.rb04, R.drawable.rb05, R.drawable.rb06, R.drawable.rb07, R.drawable.rb08, R.drawable.rb09, R.drawable.rb10, R.drawable.rb11, R.drawable.rb12,
		R.drawable.rb13, R.drawable.rb14, R.drawable.rb15, R.drawable.rb16, R.drawable.rb17, R.drawable.rb18, R.drawable.rb19, R.drawable.rb20, R.drawable.rb21, R.drawable.rb22, R.drawable.rb23, };
	private int frameIndex = 0; 
	  
    private int pendingCount = 0;
    private int frameDelay = 150;
    
	private AlertDialog dialog = null;
	/**
	 * Set once message 2 has been sent. run sends only while it is false, but onResume sends again
	 * whenever Wi-Fi is already on.
	 */
	private boolean sent = false;
	
	UploadTask uploadTask = null;
	HttpPostTask requestTask = null;
	

	private RefreshThread worker;
	private Handler handler = new RebootHandler(this);	
	
	public static String getTag(rebootActivity activity) {
		return activity.tag;
	}
	
	public static Handler getHandler(rebootActivity activity) {
		return activity.handler;
	}
	
	public static void startWorkerFor(rebootActivity activity) {
		activity.startWorker();
	}
	
	public static RefreshThread getWorker(rebootActivity activity) {
		return activity.worker;
	}
	
	/**
	 * A new RefreshThread is created on each call, and its start is deferred by 200 ms through
	 * StartThreadRunnable on the handler.
	 */
	private void startWorker(){
		worker = new RefreshThread(this, handler);
		
		if(!worker.isAlive()){
			handler.postDelayed(new StartThreadRunnable(this), 200);    		
		}	
	}


	/**
	 * Returns true as written.
	 */
	private static boolean checkPlatformLegal(){
		Log.v("DLNA_DMRActivity","enter checkPlatformLegal");
		boolean platformFlag = true;
		return platformFlag;
	}
	
	private boolean isWifiEnabled() {
	    WifiManager wifiManager = (WifiManager)this.getApplicationContext().getSystemService(Context.WIFI_SERVICE); 	    
	    return wifiManager.isWifiEnabled();	    
	} 
	public String getMacAddress() {

	    WifiManager wifiManager = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);

	    WifiInfo wifiInfo = wifiManager.getConnectionInfo();

	    String macAddress = wifiInfo.getMacAddress();

	    return macAddress;
	}


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reboot);

		if (AppState.isDebugMode) {
			String debugDateTime = null, debugLogFileName = null;
			if (0 == 1) {
				try {
					JSONObject jo = new JSONObject();
					debugLogFileName = jo.getString("date");
					debugDateTime = jo.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(debugLogFileName, debugDateTime);
			}
		}
		
		Log.d(tag, "onCreate");	
		
		// The lock is static on MediaPlaybackService, so it is created and acquired only by the
		// first activity that finds it null. The multicast lock lets the app receive multicast
		// packets on Wi-Fi.
		if(MediaPlaybackService.multicastLock == null){
			WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);  
			MediaPlaybackService.multicastLock= manager.createMulticastLock("iPush_mcl");  
			MediaPlaybackService.multicastLock.acquire();  
			Log.d(tag,"multicastLock");
		}		
		
		if(checkPlatformLegal()){
			PlayerDNRControl.setPlatformCheck(true);
		}else{
			Log.v(tag, "This is not actions platform, return");
			PlayerDNRControl.setPlatformCheck(false);
			System.exit(0);
		}
		
		// bgView must be set here, because run draws into it once onResume posts it.
		bgView = (ImageView) findViewById(R.id.rb);		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  
     {  
		 Log.e(tag, "onKeyDown keyCode = " + keyCode);
         // Back finishes the activity and then ends the whole process.
         if (keyCode == KeyEvent.KEYCODE_BACK)  
         {  
        	 finish();  
        	 Log.e(tag, "MainActivity.this.finish() keyCode = " + keyCode);
        	 System.exit(0);
        	 Log.e(tag, "System.exit(0) keyCode = " + keyCode);
         }  
           
         // Returning true consumes every key, not just back.
         return true;
     }  
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(tag, "onPause");
    	// Stops the animation loop. Messages already sent to the handler are left alone.
    	handler.removeCallbacks(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(tag, "onResume");
		
		if (AppState.isDebugMode) {
			String debugDateTime = null, debugLogFileName = null;
			if (0 == 1) {
				try {
					JSONObject jo = new JSONObject();
					debugLogFileName = jo.getString("date");
					debugDateTime = jo.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(debugLogFileName, debugDateTime);
			}
		}
	    WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
	    // When Wi-Fi is off, sent stays unchanged, so run sends message 2 once Wi-Fi reports
	    // enabled. The MAC address is set only in the branch where Wi-Fi is already on.
	    if(!isWifiEnabled()){
	    	wifiManager.setWifiEnabled(true);
	    }else{
	    	handler.sendEmptyMessage(2);
	    	sent = true;
	    	CtrlPt.setLocalMacAddress(getMacAddress());
	    }
	    handler.postDelayed(this, 200);
	}

	@Override
	public void run() {
		Log.d(tag, "rebootActivity run");
		/* FLASH */
        bgView.setBackgroundResource(frameIds[frameIndex]);
        // Wraps after the last frame: index 22 goes to 23, which resets to 0.
        frameIndex++;
        if (frameIndex >= frameIds.length)
        {	
        	frameIndex = 0;
        }
		
	    if (isWifiEnabled() && !sent) {
			handler.sendEmptyMessage(2);
			sent = true;
		}
	    
	    handler.postDelayed(this, frameDelay);	    
	}	
	
}
