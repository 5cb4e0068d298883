/*
 * Broadcast receiver that forwards every broadcast it gets, with its context and intent, to
 * RemoteDev.onReceiveBroadcast for handling.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltario.wifiLightMusic.remotes.RemoteDev;

public class RemoteDevReceiver extends BroadcastReceiver {
	
	final RemoteDev remoteDev;
	

	public RemoteDevReceiver(RemoteDev remoteDev) {
		this.remoteDev = remoteDev;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		RemoteDev.onReceiveBroadcast(remoteDev, context, intent);
	}

}
