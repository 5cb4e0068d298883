/*
 * Broadcast receiver bound to one ServersActivity that makes the shared LocalServerAdapter redraw
 * its rows.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltario.wifiLightMusic.library.activity.ServersActivity;

/**
 * Rebuilds the server list when a media server is added or removed.
 */
public class UpdateDmsReceiver extends BroadcastReceiver {
	final ServersActivity activity;

	public UpdateDmsReceiver(ServersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's action and extras are never read, so every broadcast this receiver gets
		// causes a refresh.
		LocalServerAdapter.getInstance(activity).notifyDataSetChanged();
	}
}
