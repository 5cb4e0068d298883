/*
 * Broadcast receiver tied to a MainActivity that reacts to the lost-DMR action by showing the
 * connection toast through WifiDeviceConnector; the update_dms action and any other action produce
 * nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.veltario.wifiLightMusic.MainActivity;

/**
 * @ClassName: DmrLostReceiver
 * @Description: MainActivity内的广播接收器，处理dmr丢失广播
 */
public class DmrLostReceiver extends BroadcastReceiver {

	final MainActivity activity;

	public DmrLostReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// update_dms is filtered out first, so only lost_dmr reaches the toast.
		if (!action.equals("com.actions.LightMusic.update_dms"))
			if ("com.actions.LightMusic.lost_dmr".equals(action)) {
				Log.d("XJT", "dmr lost");
				WifiDeviceConnector.showConnectedToast(context, Boolean.valueOf(true));
			}
	}
}
