/*
 * Makes every WifiManager the app obtains answer getScanResults and getConnectionInfo from the
 * application's own WifiManager. Values a test sets on that one shadow are then seen through any
 * context. When this instance is the application's, the stock shadow behaviour answers; otherwise
 * the call is forwarded to the application's manager.
 */
package com.veltario.wifiLightMusic;

import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * The host's Wi-Fi: on a phone every WifiManager asks the one system service, while Robolectric gives
 * each context its own. Each one the app obtains shows the application's scan results and connection.
 */
@Implements(WifiManager.class)
public class HostWifiManager extends ShadowWifiManager {
	@RealObject private WifiManager self;

	/** Before the next test's application exists, a message a previous test left behind gets this one. */
	private WifiManager shared() {
		Application app = RuntimeEnvironment.getApplication();
		// With no application yet, self is returned, so both methods take the super path.
		return app == null ? self : (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	}

	@Implementation
	@Override
	protected List<ScanResult> getScanResults() {
		// The forwarded call reaches the application's instance, where self == shared() holds, so
		// it answers from its own shadow after one hop.
		return self == shared() ? super.getScanResults() : shared().getScanResults();
	}

	@Implementation
	@Override
	protected WifiInfo getConnectionInfo() {
		return self == shared() ? super.getConnectionInfo() : shared().getConnectionInfo();
	}
}
