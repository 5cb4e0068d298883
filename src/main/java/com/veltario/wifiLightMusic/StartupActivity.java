/*
 * Launch screen that shows the logo full screen, sets up a shared multicast lock, and waits for
 * Wi-Fi before signalling StartupHandler with message 2. onResume switches Wi-Fi on if it is off;
 * otherwise it sends message 2 at once and passes the MAC address to CtrlPt. It then posts this
 * activity as a Runnable, and run keeps polling every delayMs until onPause removes it. Back
 * finishes the screen and ends the process.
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
import android.view.WindowManager;

import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.dlna.CtrlPt;
import com.ixlavik.renderer.PlayerDNRControl;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.StartupHandler;
import unnamed.StartupInitRunnable;
import unnamed.RefreshThread;
import unnamed.HttpPostTask;
import unnamed.UploadTask;

/**
 * "StartupActivity" is like a launcher screen, it provides platform checking,
 * turns on Wi-Fi, and a look.
 */

public class StartupActivity extends Activity implements Runnable {
	
	private String TAG = "StartupActivity";
	
	/**
	 * Polling interval of run in milliseconds; the first run comes 500 ms after onResume.
	 */
	private int delayMs = 150;

	private boolean dialogShown = false;
    private AlertDialog alertDialog = null;
    /**
     * Set once message 2 has been sent and never reset here, so run sends the message at most once
     * per instance. The enabled branch of onResume sends it on every resume regardless.
     */
    private boolean wifiStarted = false;
	private RefreshThread dmsThread;
    
    UploadTask uploadTask = null;
    HttpPostTask requestTask = null;
    
    private Handler handler = new StartupHandler(this);
    
    /**
     * Static accessors expose the tag, the handler and the refresh thread to code outside the
     * class.
     */
    public static String getTag(StartupActivity startupActivity) {
		return startupActivity.TAG;
	}

	public static void setDmsThread(StartupActivity startupActivity,
			RefreshThread refreshThread) {
		startupActivity.dmsThread = refreshThread;
	}

	public static Handler getHandler(StartupActivity startupActivity) {
		return startupActivity.handler;
	}
    
    /**
     * Builds a RefreshThread and posts StartupInitRunnable 500 ms later; the thread is not started
     * here.
     */
    private void startDmsThread() {
	    dmsThread = new RefreshThread(this, handler);
	    if (!dmsThread.isAlive()) {
	    	handler.postDelayed(new StartupInitRunnable(this), 500);
	    }
    }
    
    public static void startDms(StartupActivity startupActivity) {
    	startupActivity.startDmsThread();
	}
         
    public static RefreshThread getDmsThread(StartupActivity startupActivity) {
		return startupActivity.dmsThread;
	}
    
    private boolean isWifiEnabled() {
    	// The Wi-Fi service is taken from the application context.
    	WifiManager wm = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	    return wm.isWifiEnabled();
    }
    
    public String getMacAddress() {
        WifiManager wm = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        return wi.getMacAddress();
    }
    
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.logo);
        Log.d(TAG, "onCreate");
        String second = null;
		if (AppState.isDebugMode) {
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
        requestTask = new HttpPostTask(this, handler, null, 0);
        /* 初始化组播锁 */
        if (MediaPlaybackService.multicastLock == null) {
        	WifiManager wManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        	MediaPlaybackService.multicastLock = wManager.createMulticastLock("iPush_mcl");
        	MediaPlaybackService.multicastLock.acquire();
        	Log.d(TAG, "multicastLock");
		}
        
        
        // A failed check is recorded in PlayerDNRControl and the process exits. Otherwise the
        // check is recorded as passed.
        if (!isPlatformLegal()) {
            Log.v(TAG, "This is not actions platform, return");
            PlayerDNRControl.setPlatformCheck(false);
            //exit program
            System.exit(0);
        }
        PlayerDNRControl.setPlatformCheck(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    
    /* 按键操作 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
    	Log.e(TAG, "onKeyDown keyCode = " + keyCode);
    	// Every key returns true, so none reaches the default handling. Back finishes the screen
    	// and then System.exit ends the process.
    	switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			this.finish();//退出Activity
			Log.e(TAG, "MainActivity.this.finish() keyCode = " + keyCode);
			System.exit(0);  
			Log.e(TAG, "System.exit(0) keyCode = " + keyCode);
			break;
		default:
			break;
    	} 
    	return true;
    
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Removing this Runnable stops the polling loop that onResume starts, since run reposts
        // itself on every call.
        handler.removeCallbacks(this);
    }
    
    private static boolean isPlatformLegal() {
        boolean isPlatformLegal = true;
        Log.v("DLNA_DMRActivity", "enter checkPlatformLegal");
        
        return isPlatformLegal;        
    }

    @Override
    protected void onResume() {
        String second = null;
        super.onResume();
        Log.d(TAG, "onResume");
		if (AppState.isDebugMode) {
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

        // If Wi-Fi is off, it is only switched on here, and a later run sends message 2 once it
        // reports enabled. If it is already on, message 2 goes out now and the MAC address is
        // handed to CtrlPt.
        if (!isWifiEnabled()) {
			WifiManager wm = (WifiManager)getSystemService(WIFI_SERVICE);
			wm.setWifiEnabled(true);			
        } else {
    		handler.sendEmptyMessage(2);
    		wifiStarted = true;    		
			CtrlPt.setLocalMacAddress(getMacAddress());
        }        
		
        // Starts the polling loop 500 ms from now; each run then reposts itself after delayMs.
        handler.postDelayed(this, 500);
    }

	/** 
	 * Polls the Wi-Fi state and notifies the handler once it is enabled.
	 */
    public void run() {
    	Log.d(TAG, "startupactivity run");
    	// The wifiStarted check keeps run from sending message 2 again once either path has sent
    	// it.
    	if (isWifiEnabled() && !wifiStarted) {
    		handler.sendEmptyMessage(2);
    		wifiStarted = true;
    	}
    	handler.postDelayed(this, delayMs);
    }
    
}
