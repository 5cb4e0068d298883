/*
 * Row model for the device list view. It is built from a Wi-Fi scan result, from a bare SSID with
 * a connected flag, or from a TrackInfo whose title fills the ssid field. Every constructor starts
 * at rank 8 with no network id, configuration or state. compareTo casts its argument to WifiEntry
 * and delegates to compareWith.
 */
package unnamed;

import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;

import com.veltario.wifiLightMusic.device.DeviceListView;

public class WifiEntry implements Comparable {
	final DeviceListView listView;
	private String ssid;
	private int signal;
	public boolean connected;
	public boolean saved;
	public boolean scanned;
	private int networkId;
	private WifiConfiguration config;
	private WifiInfo info;
	public NetworkInfo.DetailedState state;
	public int rank;
	public boolean pinned;
	public boolean selectable;

	/**
	 * Takes signal and SSID from the scan result and marks the entry scanned; the other
	 * constructors leave signal at 0.
	 */
	public WifiEntry(DeviceListView listView, ScanResult scanresult) {
		this.listView = listView;
		connected = false;
		pinned = false;
		selectable = false;
		saved = false;
		scanned = false;
		rank = 8;
		networkId = -1;
		config = null;
		info = null;
		state = null;
		signal = scanresult.level;
		ssid = scanresult.SSID;
		scanned = true;
	}

	public WifiEntry(DeviceListView listView, String ssid, boolean isConnected) {
		this.listView = listView;
		connected = false;
		pinned = false;
		selectable = false;
		saved = false;
		scanned = false;
		rank = 8;
		networkId = -1;
		config = null;
		info = null;
		state = null;
		this.ssid = ssid;
		connected = isConnected;
	}


	/**
	 * A true faved keeps rank 8 and sets saved, false gives rank 5; a null faved throws
	 * NullPointerException on unboxing.
	 */
	public WifiEntry(DeviceListView listView, TrackInfo trackinfo, Boolean faved) {
		this.listView = listView;
		connected = false;
		pinned = false;
		selectable = false;
		saved = false;
		scanned = false;
		rank = 8;
		networkId = -1;
		config = null;
		info = null;
		state = null;
		ssid = trackinfo.getTitle();
		saved = faved;
		if (!faved) {
			rank = 5;
		} else {
			rank = 8;
		}
	}

	public static String ssidOf(WifiEntry entry) {
		return entry.ssid;
	}

	// Connected entries first, then rank 5 entries, then by SSID ignoring case.
	public int compareWith(WifiEntry another) {
		// Example: unconnected entries of rank 5 and 8 give -1 from the rank-5 side, placing it
		// first; equal ranks fall through to the SSID comparison.
		int result = - 1;
		if (connected ^ another.connected) {
			if (!connected)
				result = 1;
		} else if (rank != another.rank) {
			if (rank != 5)
				result = 1;
		} else
			result = ssid.compareToIgnoreCase(another.ssid);
		return result;
	}

	public String getSsid() {
		return ssid;
	}

	public String getPath() {
		return ssid;
	}

	/**
	 * Unlike the constructor, a true faved leaves rank unchanged, so an entry once set to 5 stays
	 * at 5.
	 */
	public void update(TrackInfo trackinfo, Boolean faved) {
		if (trackinfo == null) return;
		ssid = trackinfo.getTitle();
		saved = faved;
		if (!faved) {
			rank = 5;
		}
	}

	public void setConnected(Boolean conn) {
		connected = conn;
	}

    public int getSignal() {
		return signal;
	}

    public WifiConfiguration getConfig() {
        return config;
    }

	@Override
	public int compareTo(Object another) {
		return compareWith((WifiEntry) another);
	}
}
