/*
 * Loads one of three native libraries, chosen by the Android SDK level, and exposes their controls
 * as static native methods. The constructor registers the instance with native code through
 * nativeSetup and then builds an EventHandler on a looper. Native events arrive through postEvent
 * with that registered object. Only the "dms"/"socketTimeout" pair becomes message code 1, which
 * is posted to the handler. The handler turns it back into a string and passes it to the listener
 * set through setOnUpdateLister, while holding DlnaDownloadManager.deviceListLock.
 */
package com.ixlavik.server;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.DlnaDownloadManager;

public class DMS {
	static {
		if(AppState.isDebugMode) {
			switch (0) {
			case 1: {
				String date = null;
				String second = null;
				try {
					JSONObject obj = new JSONObject();
					date = obj.getString("date");
					second = obj.getString("second");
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
		try {
			int sdk;
			sdk = Build.VERSION.SDK_INT;
			// The three ranges cover every SDK value with no overlap, so exactly one library is
			// requested; for example, SDK 20 fails the first test, passes the second and fails the
			// third, so it loads dms_owh.
			if (sdk < 19) {
				System.loadLibrary("dms_owl");
			}
			if (sdk > 18 && sdk < 21) {
				System.loadLibrary("dms_owh");
			}
			if (sdk > 20) {
				System.loadLibrary("dms");
			}
			Log.e("CtrlPt", "sdk = " + sdk);
		}catch(UnsatisfiedLinkError e) {
			Log.e("DMS", "UnsatisfiedLinkError:"+e.toString());
		}
	}
	private EventHandler mHandler;
	public OnDmsUpdateListener mOnUpdateListener;
	/**
	 * Created at class load, so the constructor and its nativeSetup call run once before any
	 * caller's instance; postEvent later overwrites this field with whatever object it receives.
	 */
	private static DMS dms = new DMS();
	public DMS() {
		nativeSetup(this);
		Looper looper;
		// The handler prefers the calling thread's looper, so listener callbacks run on the thread
		// that built the instance, and falls back to the main looper; a null handler makes
		// postEvent throw inside its try block, where the exception is printed and the event
		// dropped.
		if ((looper = Looper.myLooper()) != null) {
			mHandler = new EventHandler(this, looper);
		}else if ((looper = Looper.getMainLooper()) != null) {
			mHandler = new EventHandler(this, looper);
		}else {
			mHandler = null;
		}
	}

	public static native int start(String name, String dir);

	public static native int stop();
	
	public static native void nativeSetup(Object dms_this);
	
	private static synchronized void postEvent(Object dms_const,
			String eventType, String eventName, String routeId, String devUUID,
			String str) {
		if (AppState.isDebugMode) {
			switch (0) {
			case 1: {
				String date = null;
				String second = null;
				try {
					JSONObject obj = new JSONObject();
					date = obj.getString("date");
					second = obj.getString("second");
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
		dms = (DMS)dms_const;
		if(dms!=null) {
			Log.e("DMS", "arg1 = " + eventType);
			Log.e("DMS", "arg2 = " + eventName);
			try{  
	            // A null eventType or eventName throws here and is caught below; for any pair
	            // other than "dms"/"socketTimeout", the obtained message is simply never sent.
	            Message m = dms.mHandler.obtainMessage();  
	            if (eventType.equals("dms")&&eventName.equals("socketTimeout")) {  
	                m.what = 1;  
	                dms.mHandler.sendMessage(m);
	            }
	        } catch (Exception e){  
	            e.printStackTrace();  
	        }  
		}
	}
	
	/**
	 * Holds a single listener; a later call replaces it and null silences updates.
	 */
	public void setOnUpdateLister(OnDmsUpdateListener l) {
		mOnUpdateListener = l;
	}
	public static native int modifyName(String name);

	public static native String getDeviceUUID();

	public static native String getServiceName();
	
	public static native int getServerPort();
	
	public static native int setConfigDir(String confDir);
	
	public static native String[] getSharedDirEntries();
	
	public static native int addSharedDirEntry(String sharedDirEntry);
	
	public static native int delSharedDirEntry(String StringsharedDirEntry);
	
	public static native boolean isStart();

	class EventHandler extends Handler {
		private DMS mDms;
		public EventHandler(DMS dms, Looper looper) {
			super(looper);
			mDms = dms;
		}
		@Override
		public void handleMessage(Message msg) {
			// The listener runs while holding DlnaDownloadManager.deviceListLock. An unknown message
			// code is delivered as an empty string.
			synchronized (DlnaDownloadManager.deviceListLock) {
				String str = "";
				switch (msg.what) {
				case 1:
					str = "socketTimeout";
	                break;
				}
				if (mOnUpdateListener != null) {
					mOnUpdateListener.OnUpdate(str);
				}
			}
		}
	}

	/**
	 * The handler always passes exactly one string, either "socketTimeout" or an empty string.
	 */
	public interface OnDmsUpdateListener {
		public void OnUpdate(String... event);
	}
}
