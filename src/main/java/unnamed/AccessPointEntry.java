/*
 * Wraps a ScanResult as one row of the Wi-Fi list: its SSID, its signal level and a security code
 * from securityType, plus a saved state taken from a matching WifiConfiguration. RemoteDev.refresh
 * builds one entry per result and sets selected. compareTo delegates to compareBySignal, so
 * sorting a list of entries uses that order.
 */
package unnamed;

import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * One scanned access point plus its saved configuration, if any; ordering comes from
 * compareBySignal.
 */
public class AccessPointEntry implements Comparable {
    public boolean selected = false;
    //is this network saved
    public boolean saved = false;
    /**
     * -1 means no saved configuration. compareBySignal relies on this value to put unsaved
     * networks after saved ones.
     */
    private int savedNetworkId = -1;
    public int security = -1;
    private WifiConfiguration configuration = null;
    /**
     * The scan level in dBm, normally negative. Integer.MAX_VALUE is treated as a marker by the
     * comparison and by getSignalLevel.
     */
    private int rssi;
    private WifiInfo wifiInfo = null;
    private String ssid;
    public NetworkInfo.DetailedState state = null;

    /**
     * Only the level, SSID and security code come from the scan result. The entry starts unsaved
     * and unselected.
     */
    public AccessPointEntry(ScanResult result, int security) {
        rssi = result.level;
        ssid = result.SSID;
        this.security = security;

    }

    /**
     * Codes: 1 WEP, 2 PSK with CCMP or TKIP, -1 WAPI or EAP, 0 otherwise. "WAPI-PSK" contains
     * "PSK", so it takes the PSK branch.
     */
    public static int securityType(ScanResult result) {
        //WEP
        if (result.capabilities.contains("WEP"))
            return 1;
        //WPA
        if (result.capabilities.contains("PSK")) {
            // A PSK network with neither CCMP nor TKIP falls through and returns 0.
            if (result.capabilities.contains("CCMP")
                    || result.capabilities.contains("TKIP"))
                return 2;
        }
        //WAPI or EAP
        else if (result.capabilities.contains("WAPI-PSK")
                || result.capabilities.contains("WAPI-CERT")
                || result.capabilities.contains("EAP")) {
            return -1;
        }
        return 0;
    }

    /**
     * Order: entries with connection info first, then by rssi sign, saved before unsaved, stronger
     * signal, and finally SSID ignoring case.
     */
    public int compareBySignal(AccessPointEntry another) {
        // If this entry has no wifiInfo and the other has one, the result is 1. If this entry has
        // one and the other has none, the result is -1. Only when both or neither have wifiInfo do
        // the later rules run.
        if (wifiInfo != null || another.wifiInfo == null)
            if (another.wifiInfo != null || wifiInfo == null) {
                // XOR of two ints is negative only when their signs differ, e.g. -60 and
                // Integer.MAX_VALUE; the MAX_VALUE side sorts last.
                if ((rssi ^ another.rssi) < 0) {

                    if (rssi == Integer.MAX_VALUE)
                        return 1;
                    return -1;
                }
                else if ((savedNetworkId ^ another.savedNetworkId) < 0) {
                    // This is reached when both rssi values have the same sign. XOR of the two ids
                    // is negative when exactly one is -1 and the other is non-negative, and the -1
                    // side sorts last.
                    if (savedNetworkId == -1)
                        return 1;
                    return -1;
                } else {
                    // Arguments are swapped so the stronger signal sorts first.
                    int diff = WifiManager.compareSignalLevel(another.rssi,
                            rssi);
                    if (diff != 0)
                        return diff;
                    return ssid.compareToIgnoreCase(another.ssid);
                }
            } else
                return -1;
        return 1;
    }


    public String getSsid() {
        return ssid;
    }

    /**
     * Null is ignored, so saved never turns back to false here.
     */
    public void setConfiguration(WifiConfiguration wifiConfiguration) {
        if (wifiConfiguration == null)
            return;
        saved = true;
        savedNetworkId = wifiConfiguration.networkId;
        configuration = wifiConfiguration;
    }

    /**
     * Returns 0 to 3 from four levels, or -1 when rssi holds the Integer.MAX_VALUE marker.
     */
    public int getSignalLevel() {
        if (rssi == Integer.MAX_VALUE) {
            return -1;
        } else {
            return WifiManager.calculateSignalLevel(rssi, 4);
        }
    }

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException when compared with anything other than an AccessPointEntry.
        return compareBySignal((AccessPointEntry) another);
    }

    public int getRssi() {
        return rssi;
    }

    public WifiConfiguration getConfiguration() {
        return configuration;
    }
}
