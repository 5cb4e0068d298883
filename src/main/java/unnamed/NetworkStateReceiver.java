/*
 * Reacts to Wi-Fi network state broadcasts for the playback service. While disconnecting, it stops
 * and deselects the selected renderer. Once disconnected, it marks the service ready. When
 * connected and ready, it restarts the local media server, rediscovers renderers and servers
 * through CtrlPt, broadcasts update_dmr and update_dms, and then clears the ready flag. After a
 * rediscovery, another one runs only after the flag is set again, as a DISCONNECTED state here
 * does. restartService reads and writes the setting_share preference and the shared
 * WifiDeviceConnector.serverPort.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.veltario.wifiLightMusic.device.DeviceListView;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.dlna.CtrlPt;
import com.ixlavik.server.DMS;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkStateReceiver extends BroadcastReceiver {

	final MediaPlaybackService service;

	public NetworkStateReceiver(MediaPlaybackService service) {
		this.service = service;
	}

	/**
	 * Starts the DMS server unless setting_share is 1. If the first start returns -20009, it stops
	 * the server, queues message 1 on the service handler one second later, and retries once.
	 */
	public void restartService() {
		if (AppState.isDebugMode) {
			// the switch value is fixed, so this event is never logged
			switch (0) {
			case 1: {
				String str_date = null, str_second = null;
				try {
					JSONObject json = new JSONObject();
					str_date = json.getString("date");
					str_second = json.getString("second");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				DebugLog.logEvent(str_date, str_second);
				break;
			}
			default:
				break;
			}
		}

		// Dms server
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(service.getBaseContext());
		SharedPreferences.Editor editor = settings.edit();
		int share = settings.getInt("setting_share", 0);
		Log.v(MediaPlaybackService.getTag(service), "Enter RestartService, setting share = " + share);
		if (settings.getInt("setting_share", 0) != 1) {
			Log.e(MediaPlaybackService.getTag(service), "ready to start dms server");
			// The server name comes from setting_servername, defaulting to "Server", and the port
			// is whatever serverPort last held.
			int startResult = DMS.start(settings.getString(
					"setting_servername", "Server"),
					WifiDeviceConnector.serverPort);
			Log.e(MediaPlaybackService.getTag(service), " Dms.start= " + startResult);
			if (startResult == -20009) {
				Log.i(MediaPlaybackService.getTag(service), "dmisStart == -20009  Dms.start= "
						+ startResult);
				DMS.stop();// stop->start

				Log.i(MediaPlaybackService.getTag(service), "handler = " + MediaPlaybackService.getHandler(service));
				if (MediaPlaybackService.getHandler(service) != null) {
					MediaPlaybackService.getHandler(service).sendEmptyMessageDelayed(1, 1000);
				}
				
				startResult = DMS.start(settings.getString(
						"setting_servername", "Server"),
						WifiDeviceConnector.serverPort);
			}

			// A failed start turns a setting_share of 0 into -1. Since only 1 skips the start, the
			// next call still tries again, and a stored -1 stays as it is.
			if (startResult != 0) {
				if (settings.getInt("setting_share", 0) == 0) {
					editor.putInt("setting_share", -1);
					editor.commit();
				}
			} else {
				// After a successful start the server port is kept in serverPort, which the
				// next DMS.start call passes in.
				WifiDeviceConnector.serverPort = String.valueOf(DMS
						.getServerPort());
				Log.i(MediaPlaybackService.getTag(service), "server port: "
						+ WifiDeviceConnector.serverPort);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AppState.isDebugMode) {
			// the switch value is fixed, so this event is never logged
			switch (0) {
			case 1: {
				String str_date = null, str_second = null;
				try {
					JSONObject json = new JSONObject();
					str_date = json.getString("date");
					str_second = json.getString("second");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				DebugLog.logEvent(str_date, str_second);
				break;
			}
			default:
				break;
			}
		}

		String action = intent.getAction();
		Log.d(MediaPlaybackService.getTag(service), "MediaPlaybackService->mReceiver onReceive:"
				+ action);

		// Only NETWORK_STATE_CHANGED_ACTION is handled; any other action is logged and ignored.
		if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			// This branch needs the broadcast to carry EXTRA_NETWORK_INFO, because its state is
			// read at once.
			NetworkInfo networkInfo = intent
					.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			String bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID);
			Log.d(MediaPlaybackService.getTag(service), "MediaPlaybackService->mReceiver NetworkInfo:"
					+ networkInfo.getState() + " bssid:" + bssid);

			// While disconnecting, each selected renderer is chosen, deselected and sent a stop.
			// The method then returns without touching the ready flag.
			if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTING)) {
				for (int i = 0; i < DataList.renderers.size(); ++i) {
					if (DataList.renderers.get(i).isSelected()) {
						CtrlPt._chooseDMR(DataList.renderers.get(i)
								.getArtist());
						DataList.renderers.get(i).setSelected(false);
						CtrlPt.stop();
					}
				}

				return;
			} else if (networkInfo.getState().equals(
					NetworkInfo.State.DISCONNECTED)) {
				// Both size checks and the final call all set ready to true, so every DISCONNECTED
				// state marks the service ready whatever the list size.
				Log.d(MediaPlaybackService.getTag(service), "DMR size = "
						+ DataList.renderers.size());
				if (DataList.renderers.size() > 0) {
					MediaPlaybackService.setReady(service, true);
				}

				Log.d(MediaPlaybackService.getTag(service), "DMS size = "
						+ DataList.renderers.size());
				if (DataList.renderers.size() > 0) {
					MediaPlaybackService.setReady(service, true);
				}

				MediaPlaybackService.setReady(service, true);
			} else if (networkInfo.getState().equals(
					NetworkInfo.State.CONNECTED)) {
				Log.d(MediaPlaybackService.getTag(service), "CONNECTED---6 " + MediaPlaybackService.isReady(service));
				// In dmrMode the connection info is refreshed. currentDeviceName is blanked when
				// it differs from the SSID now joined; a null name or SSID leaves it unchanged.
				if (WifiDeviceConnector.dmrMode) {
					try {
						WifiManager wifiManager = (WifiManager) service
								.getSystemService(Context.WIFI_SERVICE);
						WifiDeviceConnector.wifiInfo = wifiManager.getConnectionInfo();
						String ssid = DeviceListView
								.unquote(WifiDeviceConnector.wifiInfo.getSSID());
						if (WifiDeviceConnector.currentDeviceName != null
								&& ssid != null
								&& !WifiDeviceConnector.currentDeviceName
										.equals(ssid)) {
							WifiDeviceConnector.currentDeviceName = "";
						}
					} catch (Exception e) {
						Log.e(MediaPlaybackService.getTag(service), "error: " + e);
						e.printStackTrace();
					}
				}

				// After this, isBusy is true on every CONNECTED state; the check only skips a
				// repeated write.
				if (DlnaDownloadManager.isBusy == false) {
					DlnaDownloadManager.isBusy = true;
				}

				// Server restart and discovery run only while the ready flag is set.
				if (MediaPlaybackService.isReady(service)) {
					restartService();
					try {
						String[] dmrList = (String[]) CtrlPt.discoveryDMR();

						for (int i = 0; i < dmrList.length; i++) {
							Log.v(MediaPlaybackService.getTag(service), "DMRs-" + i + ": "
									+ dmrList[i]);
						}
						DeviceListParser.parseDmrList(dmrList);

						for (int i = 0; i < DataList.renderers.size(); i++) {
							Log.v(MediaPlaybackService.getTag(service), "DataList.DMRS.get" + i + ": "
									+ DataList.renderers.get(i).getTitle());
						}
						// The received intent is reused with a new action, so its original Wi-Fi
						// extras go out with both update_dmr and update_dms.
						intent.setAction("com.actions.LightMusic.update_dmr");
						service.sendBroadcast(intent);

						String[] dmsList = (String[]) CtrlPt.discoveryDMS();
						for (int i = 0; i < dmsList.length; i++) {
							Log.v(MediaPlaybackService.getTag(service), "DMSs-" + i + ": "
									+ dmsList[i]);
						}
						DeviceListParser.parseDmsList(dmsList);

						for (int i = 0; i < DataList.servers.size(); i++) {
							Log.v(MediaPlaybackService.getTag(service), "DataList.DMSS.get" + i + ": "
									+ DataList.servers.get(i).getKey());
						}
						intent.setAction("com.actions.LightMusic.update_dms");
						service.sendBroadcast(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

					MediaPlaybackService.setReady(service, false);
				}
			}

		}
	}
}
