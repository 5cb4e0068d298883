/*
 * Joins a device's Wi-Fi network on a background thread and reports progress as codes to its own
 * ConnectHandler, which chains the join-wait and device-search threads and finally notifies
 * callback. Call setConnectParams before start. run either connects at once in mode 1 or, in mode
 * 0, first looks for the SSID among DataList.renderers to reuse a known device. connect removes
 * any saved network with the same SSID, adds a fresh configuration and asks Wi-Fi to enable it.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.veltario.wifiLightMusic.device.DeviceListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiConnectThread extends Thread {

	Context context = null;
	Handler callback = null;

	private WifiManager wifiManager;
	private String ssid = "";
	private String password = "";
	private int securityType;
	private int mode = 0;
	private Boolean isIPush = false;

	/**
	 * These two thread fields are shared with ConnectHandler, which creates, starts, interrupts
	 * and clears them.
	 */
	DeviceSearchThread dmrThread;
	WifiJoinWaitThread joinWaitThread;

	public WifiConnectThread(Context context, Handler callback) {
		super();
		this.context = context;
		this.callback = callback;

		wifiManager = (WifiManager) this.context
				.getSystemService(Context.WIFI_SERVICE);
	}

	public void connect() {
		
		if (AppState.isDebugMode) {
			String date = null;
			String second = null;
			switch (0) {
			case 1:
				try{
					JSONObject json = new JSONObject();
					date = json.getString("date");
					second = json.getString("second");
				}catch(JSONException e){
					e.printStackTrace();
				}
				DebugLog.logEvent(date, second);
				break;
			default:
				break;
			}
		}
		
		// 当前设备名以LightMusic开头、dmrMode为真且与所选设备相同时，标记为iPush设备
		if (!(ssid == null
				|| !WifiDeviceConnector.currentDeviceName.startsWith("LightMusic") || !WifiDeviceConnector.dmrMode)) {
			// The enclosing test also requires a non-null ssid, yet the name here is compared with
			// the selected device's SSID rather than with ssid.
			if (WifiDeviceConnector.currentDeviceName
					.equals(WifiDeviceConnector.selectedDevice.getSsid())) {
				isIPush = true;
				Log.d("XJT", WifiDeviceConnector.currentDeviceName+ " is iPush Device");
			}
		}

		// 把要连的wifi从配置文件中删除; while Wi-Fi is off the list is null and nothing is removed.
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		for (int i = 0; configs != null && i < configs.size(); i++) {
			WifiConfiguration config = configs.get(i);
			// Android stores SSID in quotes, so it is compared after DeviceListView.unquote; only
			// the first match is removed.
			if (ssid.equals(DeviceListView.unquote(config.SSID))) {
				wifiManager.removeNetwork(config.networkId);
				break;
			}
		}

	
		// securityType here is already security + 1 from setConnectParams.
		WifiConfiguration config = WifiDeviceConnector.buildWifiConfiguration(ssid, password,
				securityType, wifiManager);

		Log.d("XJT", ssid + " " + securityType);

		int networkId = wifiManager.addNetwork(config);
		// addNetwork returns -1 on failure; code 0 makes the handler stop any join wait and report
		// 1 to callback.
		if (networkId == -1) {
			Log.d("XJT", securityType + "-----networkId == -1");
			if (handler != null) {
				handler.sendEmptyMessage(0);
			}
			return;
		}

		if (wifiManager != null) {
			// A true result only means the request was accepted. Message 1 starts
			// WifiJoinWaitThread, which checks the connection afterwards.
			if (wifiManager.enableNetwork(networkId, true)) {

				if (handler != null) {
					handler.sendEmptyMessage(1);
				}
			} else {
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
			}
		}
	}

	/**
	 * securityType is stored shifted by one, so security 0 reaches buildWifiConfiguration as 1.
	 * Mode 0 checks for an already known device first, and mode 1 always connects.
	 */
	public void setConnectParams(String ssid, String password, int security,
			int mode) {
		this.ssid = ssid;
		this.password = password;
		this.securityType = security + 1;
		this.mode = mode;
	}

	@Override
	public void run() {

		if (AppState.isDebugMode) {
			String date = null;
			String second = null;
			switch (0) {
			case 1:
				try{
					JSONObject json = new JSONObject();
					date = json.getString("date");
					second = json.getString("second");
				}catch(JSONException e){
					e.printStackTrace();
				}
				DebugLog.logEvent(date, second);
				break;
			default:
				break;
			}
		}
		
		if (mode == 0) {
			// When waitingForDmr is false, mode 0 only reports code 5, which ends in 1 to
			// callback.
			if (WifiDeviceConnector.waitingForDmr) {
				Boolean dmrIsReady = false;
				WifiDeviceConnector.wifiInfo = wifiManager.getConnectionInfo();
				String currentSSID = DeviceListView
						.unquote(WifiDeviceConnector.wifiInfo.getSSID());

				// Each path inside a title match ends in break, so deviceIndex and baseUrl
				// describe the first renderer whose title equals ssid.
				for (int i = 0; i < DataList.renderers.size(); i++) {
					TrackInfo dev = (TrackInfo) DataList.renderers.get(i);
					if (dev.getTitle().equals(ssid)) { // 本dmrname是在列表中的

						dmrIsReady = true;
						// A scanned device counts only if the phone is already on that SSID;
						// otherwise dmrIsReady is reset and the code below runs connect.
						if (WifiDeviceConnector.selectedDevice.scanned) {
							if (currentSSID == null
									|| !currentSSID.equals(ssid)) {
								dmrIsReady = false;
								break;
							}
						}

						// The renderer's album field is used as the device host: it forms baseUrl
						// and is the address that is pinged.
						WifiDeviceConnector.baseUrl = "http://" + dev.getAlbum();
						WifiDeviceConnector.deviceIndex = i;

						// For a saved device that does not answer, a scanned device on the current
						// SSID falls through to code 2 to search again; any other case sends 0,
						// and break keeps dmrIsReady true so connect is skipped.
						if (WifiDeviceConnector.selectedDevice.saved) {
							// 先ping一下设备
							if (!WifiDeviceConnector.isHostReachable(dev.getAlbum())) {
								Log.e("XJT", "dmr ping \ufffd\ufffd\u0368\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdcache\ufffd\ufffd");
								if (handler != null) {
									if (WifiDeviceConnector.selectedDevice.scanned
											&& currentSSID != null
											&& currentSSID.equals(ssid)) {
										dmrIsReady = false;
										break;
									}
									handler.sendEmptyMessage(0);
								}
								break;
							} else {
								// A reachable saved device is dropped from recentSsids.
								WifiDeviceConnector.recentSsids.remove(ssid);
							}
						}

						// Code 6 reports success right away, with no join or search.
						if (handler != null)
							handler.sendEmptyMessage(6);

						break;
					}
				}

				// Reached when no renderer matched or a match was rejected: on the same SSID, code
				// 2 starts a device search on the current network; otherwise connect joins the
				// network first.
				if (!dmrIsReady) {
					if (currentSSID != null && currentSSID.equals(ssid)) {
						// 当前的wifi和要连接的一样
						Log.d("XJT", "------\ufffd\ufffd\u02b1\u05bb\ufffd\ufffd\u0234\ufffddmr\ufffd\u8c78");
						if (handler != null) {
							handler.sendEmptyMessage(2);
						}
					} else {
						// 当前wifi和要连接的不一样
						connect();
					}
				}
			} else {
				if (handler != null) {
					handler.sendEmptyMessage(5);
				}
			}
		} else if (mode == 1) {
			connect();
		}
		// No Runnable was given to the constructor, so Thread.run does nothing here.
		super.run();
	}

	/**
	 * Field initializers run before the constructor body, so the handler exists before start;
	 * Handler's no-argument constructor binds it to the constructing thread's Looper, so its
	 * messages are handled on that thread rather than on this worker.
	 */
	Handler handler = new ConnectHandler(this);
}
