/*
 * Reacts to settings broadcasts. An update_dms action is accepted with no effect, and a lost_dmr
 * action logs the loss and shows the connection toast with true as its flag.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.veltario.wifiLightMusic.library.activity.Settings;

public class SettingsDmrLostReceiver extends BroadcastReceiver {
	
	final Settings settings;
	public SettingsDmrLostReceiver(Settings settings)
	{
		this.settings=settings;
	}
	
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Any other action matches neither branch and is ignored.
		if (action.equals("com.actions.LightMusic.update_dms"))
		{
		}
		else if ("com.actions.LightMusic.lost_dmr".equals(action))
		{
			Log.d("XJT", "dmr lost");
			WifiDeviceConnector.showConnectedToast(context,true);
		}
	}
};
