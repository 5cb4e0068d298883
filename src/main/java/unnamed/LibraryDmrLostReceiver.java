/*
 * Reacts to broadcasts for a LibraryActivity. Only the lost_dmr action has an effect: it shows
 * WifiDeviceConnector's connection toast with the flag true.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.veltario.wifiLightMusic.library.activity.LibraryActivity;

public class LibraryDmrLostReceiver extends BroadcastReceiver {
    final LibraryActivity activity;

    public LibraryDmrLostReceiver(LibraryActivity libraryActivity) {
        this.activity = libraryActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // update_dms is received but does nothing; only lost_dmr shows the connection toast.
        if (action.equals("com.actions.LightMusic.update_dms")) {
        } else if ("com.actions.LightMusic.lost_dmr".equals(action)) {
            Log.d("XJT", "dmr lost");
            // The toast uses the context argument passed to onReceive. This method never reads the
            // stored activity.
            WifiDeviceConnector.showConnectedToast(context, true);
        }
    }
}
