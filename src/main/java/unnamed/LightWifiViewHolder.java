/*
 * Carries the SSID text, status text and icon views of one LightWifiListAdapter row, plus the
 * lightRemoteDev it belongs to.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.veltario.wifiLightMusic.remotes.lightRemoteDev;

/**
 * Stored as a row's tag so recycled rows skip the findViewById lookups.
 */
public class LightWifiViewHolder
{
    final lightRemoteDev remoteDev;
    TextView ssidView;
    TextView stateView;
    ImageView selectedView;
    
    LightWifiViewHolder(final lightRemoteDev remoteDev) {
        this.remoteDev = remoteDev;
    }
}
