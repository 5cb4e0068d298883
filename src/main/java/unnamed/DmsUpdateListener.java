/*
 * Logs the first parameter of each DMS update. Only a "socketTimeout" update also sends the
 * socket_timeout broadcast; any other update is just logged.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.server.DMS;

public class DmsUpdateListener implements DMS.OnDmsUpdateListener {

	final MediaPlaybackService service;

	public DmsUpdateListener(MediaPlaybackService service) {
		this.service = service;
	}

	@Override
	public void OnUpdate(String... params) {
		Log.d(MediaPlaybackService.getTag(service), params[0]);

		if (params[0].equals("socketTimeout")) {
			Intent intent = new Intent();
			intent.setAction("com.actions.LightMusic.socket_timeout");
			service.sendBroadcast(intent);
		}
	}
}
