/*
 * Routes toolbar clicks for a remote device screen by comparing the clicked view with that
 * device's views. The Wi-Fi view opens the network dialog and the upgrade view opens a file
 * chooser. Other views are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.veltario.wifiLightMusic.library.activity.FileChooseActivity;
import com.veltario.wifiLightMusic.remotes.lightRemoteDev;

public class DeviceToolbarClickListener implements View.OnClickListener
{
    final lightRemoteDev remoteDev;
    
    public DeviceToolbarClickListener(final lightRemoteDev remoteDev) {
        this.remoteDev = remoteDev;
    }
    
    public void onClick(final View view) {
        if (view == lightRemoteDev.getConWifiView(this.remoteDev)) {
            lightRemoteDev.showWifiDialog(this.remoteDev);
        }
        else if (view == lightRemoteDev.getSettingUpgView(this.remoteDev)) {
            final Intent intent = new Intent(this.remoteDev, FileChooseActivity.class);
            intent.putExtra("selectType", 1);
            // The chooser's result returns to remoteDev's onActivityResult with request code 0.
            this.remoteDev.startActivityForResult(intent, 0);
        }
    }
}
