/*
 * Broadcast receiver that forwards each received context and intent unchanged to
 * Remote.handleEvent for its Remote instance, with no filtering of its own.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltario.wifiLightMusic.remotes.Remote;

public class RemoteReceiver extends BroadcastReceiver {
    final Remote remote;

    public RemoteReceiver(Remote remote) {
        this.remote = remote;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Remote.handleEvent(remote, context, intent);
    }
}
