/*
 * Reacts to an SSID chosen in the spinner. It fills the password box with the password saved for
 * that SSID. When Wi-Fi is on and a password exists, it looks the SSID up among the configured
 * networks. If none matches, it adds a configuration from device.createConfigWithSecurity, then
 * enables the resulting network id.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.AdapterView;

import com.veltario.wifiLightMusic.device.Device;

import java.util.Iterator;
import java.util.List;

public class SsidSelectedListener implements AdapterView.OnItemSelectedListener {
    final Device device;

    public SsidSelectedListener(Device d) {
        device = d;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        String ssid = Device.getSsidSpinner(device).getSelectedItem().toString();
        String password = Device.getSavedPasswordFor(device, ssid);
        // A saved password equal to this literal counts as none: no join is attempted and the box
        // is emptied.
        if ("12345678".equals(password)) {
            password = null;
        }
        WifiManager wifiManager = (WifiManager)device.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled() && password != null) {
            int networkId = -1;
            // Configured networks keep SSIDs inside double quotes, so the spinner text is wrapped
            // before comparing; MyNet becomes "MyNet".
            String quotedSsid = String.format("\"%s\"", new Object[] {
                ssid
            });
            List list = wifiManager.getConfiguredNetworks();
            Iterator iterator = list.iterator();
            // Stops at the first matching configuration; networkId stays -1 when nothing matches.
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                WifiConfiguration config = (WifiConfiguration)iterator.next();
                if (!config.SSID.equals(quotedSsid)) {
                    continue;
                }
                networkId = config.networkId;
                break;
            } while (true);
            if (networkId == -1) {
                int securityType;
                WifiConfiguration newConfig;
                // When no security type is recorded for this SSID, 19 is passed instead.
                if (Device.getSsidSecurityMap(device).get(ssid) == null) {
                    securityType = 19;
                } else {
                    securityType = ((Integer)Device.getSsidSecurityMap(device).get(ssid)).intValue();
                }
                newConfig = device.createConfigWithSecurity(ssid, password, securityType);
                // addNetwork returns -1 on failure, and the check below then skips enableNetwork.
                networkId = wifiManager.addNetwork(newConfig);
                wifiManager.saveConfiguration();
            }
            if (networkId != -1) {
                wifiManager.enableNetwork(networkId, true);
            }
        }
        Device.getPasswordEdit(device).setText(password);
        parent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        Device.getPasswordEdit(device).setText("");
        parent.setVisibility(View.VISIBLE);
    }
}
