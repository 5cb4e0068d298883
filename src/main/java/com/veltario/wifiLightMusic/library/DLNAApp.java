/*
 * Holds a static reference to the running Application, set in onCreate, returned by getInstance
 * and nulled by clearInstance.
 */
package com.veltario.wifiLightMusic.library;

import android.app.Application;
import android.util.Log;

public class DLNAApp extends Application {
	private static DLNAApp instance = null;

	public static DLNAApp getInstance() {
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public void onCreate() {
		Log.i("xy", "DLNAAppliction");
		instance = this;
		super.onCreate();
	}
}
