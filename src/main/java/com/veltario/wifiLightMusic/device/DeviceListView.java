/*
 * Shows the LightMusic devices found nearby as a sorted, ranked list, and sends color commands to
 * the lights. onScanResults drives a refresh: it rebuilds the entries from a Wi-Fi scan,
 * updateList merges in the renderer titles from DataList, refreshItems marks the device in
 * WifiDeviceConnector.selectedDevice, and a final sort orders the list by rank. The list, the
 * adapter and the static fields of WifiDeviceConnector are shared by these steps. Color and
 * brightness settings come from SharedPreferences through loadColorPrefs, and setAllLight posts
 * them to the device over HTTP. The static accessors give helper classes such as the handler
 * access to the private state.
 */
package com.veltario.wifiLightMusic.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veltario.wifiLightMusic.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.DeviceListAdapter;
import unnamed.DeviceListHandler;
import unnamed.TrackInfo;
import unnamed.DataList;
import unnamed.WifiDeviceConnector;
import unnamed.HttpPostTask;
import unnamed.WifiEntry;

public class DeviceListView extends ListView {
	
	/**
	 * The hosting activity, taken by casting the constructor's context. It supplies system
	 * services, resources and preferences, and is the context for HttpPostTask.
	 */
	private Device device;
	
	/**
	 * Raw list of WifiEntry objects, shared with the adapter. Changes show only after
	 * notifyDataSetChanged, and Collections.sort orders it by WifiEntry's natural ordering.
	 */
	private ArrayList items = new ArrayList();
	private DeviceListAdapter adapter;
	private boolean autoRefresh = true;
	/**
	 * setAllLight overwrites it with baseUrl + "/setting" before each request.
	 */
	private String url = "http://" + WifiDeviceConnector.speakerHost + "/setting";
	
	/**
	 * Static, so each new instance overwrites it from R.array.wifi_status in the constructor.
	 */
	public static String[] wifiStatusNames;

	
	/**
	 * Receives the results of setAllLight's HTTP request, tagged 1001, and is exposed to other
	 * classes through getHandler.
	 */
	private final Handler handler = new DeviceListHandler(this);

	private LinearLayout footer;
	/**
	 * Filled by loadColorPrefs and read or changed by other classes through the static accessors
	 * below.
	 */
	private int color;
	private int brightness;
	private String brightnessHex;
	private float posX,posY,posScale;
	private int musicPosition,lightPosition;
	private String musicMode,lightMode;

	public DeviceListView(Context context) {
		this(context, null);
	}
	public DeviceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.d("DeviceListView", "DeviceList is up!:"+context);
		// Throws ClassCastException if the view is created in any context other than a Device.
		device = (Device)context;
	    adapter = new DeviceListAdapter(this, context, R.layout.device_item_layout1, R.id.device_item_ssid, items);
	    this.setAdapter(adapter);
	    this.setCacheColorHint(Color.TRANSPARENT);
		Log.d("DeviceListView", "DeviceList is up!");
		wifiStatusNames = device.getResources().getStringArray(R.array.wifi_status);
		
	}

	/**
	 * Static accessors that read or write private fields for other classes. They do no validation.
	 */
	public static Device getDevice(DeviceListView dlv)
	{
	    return dlv.device;
	}

	public static void setPosX(DeviceListView dlv, float value) {
		dlv.posX = value;
	}

	public static void setBrightness(DeviceListView dlv, int value) {
		dlv.brightness = value;
	}

	public static void setBrightnessHex(DeviceListView dlv, String value) {
		dlv.brightnessHex = value;
	}

	public static void setAutoRefresh(DeviceListView dlv, boolean value) {
		dlv.autoRefresh = value;
	}

	public static int getBrightness(DeviceListView dlv) {
		return dlv.brightness;
	}

	public static void setPosY(DeviceListView dlv, float value) {
		dlv.posY = value;
	}

	public static void setColor(DeviceListView dlv, int value) {
		dlv.color = value;
	}

	public static void applyAllLight(DeviceListView dlv, String value) {
		dlv.setAllLight(value);
	}

	public static String getBrightnessHex(DeviceListView dlv) {
		return dlv.brightnessHex;
	}

	public static String colorToHex(DeviceListView dlv, int c) {
		return dlv.toHexColor(c);
	}

	public static void setPosScale(DeviceListView dlv, float value) {
		dlv.posScale = value;
	}

	public static int getColor(DeviceListView dlv) {
		return dlv.color;
	}

	public static void loadColorPrefsFor(DeviceListView dlv, int prefsDevice) {
		dlv.loadColorPrefs(prefsDevice);
	}

	public static float getPosX(DeviceListView dlv) {
		return dlv.posX;
	}

	public static float getPosY(DeviceListView dlv) {
		return dlv.posY;
	}

	public static float getPosScale(DeviceListView dlv) {
		return dlv.posScale;
	}

	public static boolean isAutoRefresh(DeviceListView dlv) {
		return dlv.autoRefresh;
	}

	public static Handler getHandler(DeviceListView dlv) {
		return dlv.handler;
	}

	public WifiEntry newItem(String ssid) {
		return new WifiEntry(this, ssid, true);
	}
	public void refreshItems() {
		// Update the rank of the current device's entry and mark the selected
		// device as connected, adding it to the list if it is not there yet.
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
		// Without a selected device there is nothing to mark, so even the rank update is skipped.
		if (WifiDeviceConnector.selectedDevice == null) {
			return;
		}
		boolean deviceFound = false;
		// Read once before the loop, because selectedDevice may be replaced inside it.
		String newSsid = WifiDeviceConnector.selectedDevice.getSsid();
		for (Iterator i = items.iterator(); i.hasNext();) {
			WifiEntry entry = (WifiEntry) i.next();
			// Ranking applies only to the entry named by currentDeviceName, which need not be the
			// selected device.
			if (WifiDeviceConnector.currentDeviceName != null
					&& WifiEntry.ssidOf(entry).equals(
							WifiDeviceConnector.currentDeviceName)) {
				// State 6 with renderers listed gives rank 5. That case is caught here, so
				// state 6 never reaches the next branch and otherwise ends with rank 8.
				if (WifiDeviceConnector.state == 6
						&& DataList.renderers.size() > 0) {
					Log.d("XJT", "updateLastApToList - DMR_OK");
					entry.rank = 5;
				} else if (WifiDeviceConnector.state != 0
						&& WifiDeviceConnector.state != 7
						&& WifiDeviceConnector.state != 9
						&& (WifiDeviceConnector.state != 6
						|| DataList.renderers.size() >= 1)) {
					// Example: state 3 gives rank 2. State 6 with no renderers fails the last
					// clause and falls through to rank 8, as states 0, 7 and 9 do.
					Log.d("XJT", "updateLastApToList - CONNECTING");
					entry.rank = 2;
				} else {
					Log.d("XJT", "updateLastApToList - DISCONNECTED");
					entry.rank = 8;
				}
			}
			// On a match, the list's own entry becomes selectedDevice. The break means entries
			// after it are not ranked in this pass.
			if (WifiEntry.ssidOf(entry).equals(newSsid)) {
				entry.setConnected(true);
				WifiDeviceConnector.selectedDevice = entry;
				WifiDeviceConnector.waitingForDmr = true;
				deviceFound = true;
				break;
			}
		}
		// The selected device is not in the list, so it is appended. It gets rank 2 only in state
		// 10 and rank 8 otherwise.
		if (!deviceFound) {
			WifiDeviceConnector.selectedDevice.setConnected(true);
			if (WifiDeviceConnector.state == 10) {
				WifiDeviceConnector.selectedDevice.rank = 2;
			} else {
				WifiDeviceConnector.selectedDevice.rank = 8;
			}
			WifiDeviceConnector.waitingForDmr = false;
			items.add(WifiDeviceConnector.selectedDevice);
		}
	}
	/**
	 * Merges renderers whose title is a LightMusic SSID into items. A matching entry is updated in
	 * place; otherwise a new entry is appended.
	 */
	public void updateList(int refreshflag) {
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
		// Drops rank-5 entries before merging the renderers again. The i-- re-checks the element
		// that shifted into the removed slot.
		if (refreshflag > 0) {
			for (int i = 0; i < items.size(); i++) {
				if (((WifiEntry) items.get(i)).rank == 5) {
					items.remove(i);
					i--;
				}
			}
		}
		Log.d("XJT", "updateList ----- " + DataList.renderers.size());
		if (DataList.renderers != null) {
			for (int i = 0; i < DataList.renderers.size(); i++) {
				TrackInfo musicItem = (TrackInfo) DataList.renderers.get(i);
				if (isLightSsid(musicItem.getTitle())) {
					boolean found = false, connected = false;
					// Locks the shared recentSsids list while searching it. A renderer counts as
					// connected when its title appears there.
					synchronized (WifiDeviceConnector.recentSsids) {
						if (WifiDeviceConnector.recentSsids != null) {
							for (int j = 0; j < WifiDeviceConnector.recentSsids.size(); j++) {
								if (musicItem.getTitle().equals(WifiDeviceConnector.recentSsids
										.get(j))) {
									connected = true;
									break;
								}
							}
						}
					}
					// Linear search by SSID. The first match is updated with the renderer and the
					// connected flag.
					for (Iterator it = items.iterator(); it.hasNext();) {
						WifiEntry item = (WifiEntry) it.next();
						if (musicItem.getTitle().equals(WifiEntry.ssidOf(item))) {
							item.update(musicItem, connected);
							found = true;
							break;
						}
					}
					// Only added when no entry has the same SSID, so renderers never
					// duplicate scan entries.
					if (!found) {
						items.add(new WifiEntry(this, musicItem, connected));
					}
				}
			}
		}

	}

	/**
	 * With null results, only the current items are re-sorted and redrawn. Otherwise the list is
	 * rebuilt from the scan, then the renderers are merged, then the selected device is marked.
	 * Sorting last keeps the new ranks in order.
	 */
	public void onScanResults(List playlist, List results) {
		if (results == null) {
			Collections.sort(items);
			adapter.notifyDataSetChanged();
		} else {
			// Entries are rebuilt from scratch, so ranks and flags from the last pass are lost
			// until updateList and refreshItems set them again.
			items.clear();
			if (results != null) {
				for (ScanResult result : (List<ScanResult>) results) {

					if (isLightSsid(result.SSID)) {

						items.add(new WifiEntry(this, result));
					}
				}
			}
			// A flag of 0 skips the rank-5 removal, since the list was just cleared.
			updateList(0);

			refreshItems();
			Collections.sort(items);
			adapter.notifyDataSetChanged();

		}
	}
	/**
	 * Returns null instead of throwing for an index outside the list.
	 */
	public WifiEntry getItem(int position) {
		if (position >= 0 && position < items.size()) {
			return (WifiEntry) items.get(position);
		}

		return null;
	}
	public void clearItems() {
		items.clear();
		adapter.notifyDataSetChanged();
	}
	/**
	 * Case-sensitive prefix test. A null SSID throws NullPointerException.
	 */
	public boolean isLightSsid(String ssid) {
		return (ssid.startsWith("LightMusic"));
	}
	
	/**
	 * True only when the phone is on a network whose SSID is known and does not start with
	 * LightMusic. It is false on a LightMusic network or when the SSID is null.
	 */
	public Boolean isDeviceConnected(){
		Boolean isDeviceConnected;
		String ssid = null;
	    WifiManager manager = (WifiManager)device.getSystemService(Context.WIFI_SERVICE);  
	    WifiInfo info = manager.getConnectionInfo();  
	    
		ssid = unquote(info.getSSID());//getSSID()获得的是需要“双引号”    
		if(ssid != null && !ssid.startsWith("LightMusic")){
			isDeviceConnected = true;
		}else{
			isDeviceConnected = false;
		}
	    return isDeviceConnected;
	}
	
		/*read color setting*/
		private void loadColorPrefs(int prefsDevice) {
			// Each prefsDevice number has its own preferences file, so settings are kept apart per
			// device.
			SharedPreferences settings = device.getSharedPreferences("colors" + prefsDevice, Context.MODE_PRIVATE);
			color = settings.getInt("color", Color.RED);
			brightness = settings.getInt("process", 100);
			brightnessHex = settings.getString("pro", "64");
			posX = settings.getFloat("mX", 0);
			posY = settings.getFloat("mY", 0);
			// The keys "mx" and "mX" are different, because preference keys are case-sensitive.
			posScale = settings.getFloat("mx", 0);
			musicPosition = settings.getInt("musicPosition", 0);
			musicMode = settings.getString("musicMode", getResources().getString(R.string.music_model01));
			lightPosition = settings.getInt("lightPosition",0);
			lightMode = settings.getString("lightMode", getResources().getString(R.string.lights_model01));
		}
		
		/*convert a color int to an RRGGBB hex string*/
		private String toHexColor(int c){
			String strA = Integer.toHexString(Color.alpha(c));
			String strR = Integer.toHexString(Color.red(c));
			String strG = Integer.toHexString(Color.green(c));
			String strB = Integer.toHexString(Color.blue(c));
			if(strA.length() == 1){
				strA = "0" + strA;
			}
			if(strR.length() == 1){
				strR = "0" + strR;
			}
			if(strG.length() == 1){
				strG = "0" + strG;
			}
			if(strB.length() == 1){
				strB = "0" + strB;
			}
			String value = strR + strG + strB;
			return value;
		}
		
		public static String quote(String s) {
			return '"' + s + '"';
		}
		
		/**
		 * Strips only a matching pair of surrounding quotes. Example: "\"LightMusic1\"" gives
		 * LightMusic1; a lone quote character is returned unchanged.
		 */
		public static String unquote(String quotedString) {
			if (quotedString == null) {
				return null;
			}
			int nameLen = quotedString.length();
			if (nameLen > 1 && quotedString.charAt(0) == '"' && quotedString.charAt(nameLen - 1) == '"') {
				return quotedString.substring(1, nameLen - 1);
			}
			return quotedString;
		}
		
		/*set all light color*/
		private void setAllLight(String value) {
			// The URL is rebuilt from baseUrl on every call, so a baseUrl change takes effect on
			// the next command.
			url = WifiDeviceConnector.baseUrl + "/setting";
			
			HttpPostTask requestTask = new HttpPostTask(device, handler, url, 1001);
			requestTask.addParam("cmd", "set_color");
			requestTask.addParam("color", value);
			System.out.println("check valuecmd:" + value);
			System.out.println("check mCurUr:" + url);
			
			try {
				// Any exception from execute is only logged, and the caller gets no signal of
				// failure.
				requestTask.execute();
			} catch (Exception ex) {
				Log.e("lightActivity", ex.toString());
			}
		}
	
	public LinearLayout getFooter() {
		return footer;
	}
	
}
