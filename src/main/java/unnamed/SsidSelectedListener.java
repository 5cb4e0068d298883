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
    public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        String s = Device.getSsidSpinner(device).getSelectedItem().toString();
        String s1 = Device.getSavedPasswordFor(device, s);
        if ("12345678".equals(s1)) {
            s1 = null;
        }
        WifiManager wifimanager = (WifiManager)device.getSystemService(Context.WIFI_SERVICE);
        if (wifimanager.isWifiEnabled() && s1 != null) {
            int j = -1;
            String s2 = String.format("\"%s\"", new Object[] {
                s
            });
            List list = wifimanager.getConfiguredNetworks();
            Iterator iterator = list.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                WifiConfiguration wificonfiguration = (WifiConfiguration)iterator.next();
                if (!wificonfiguration.SSID.equals(s2)) {
                    continue;
                }
                j = wificonfiguration.networkId;
                break;
            } while (true);
            if (j == -1) {
                int securityType;
                WifiConfiguration wificonfiguration1;
                if (Device.getSsidSecurityMap(device).get(s) == null) {
                    securityType = 19;
                } else {
                    securityType = ((Integer)Device.getSsidSecurityMap(device).get(s)).intValue();
                }
                wificonfiguration1 = device.createConfigWithSecurity(s, s1, securityType);
                j = wifimanager.addNetwork(wificonfiguration1);
                wifimanager.saveConfiguration();
            }
            if (j != -1) {
                wifimanager.enableNetwork(j, true);
            }
        }
        Device.getPasswordEdit(device).setText(s1);
        adapterview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNothingSelected(AdapterView adapterview) {
        Device.getPasswordEdit(device).setText("");
        adapterview.setVisibility(View.VISIBLE);
    }
}
