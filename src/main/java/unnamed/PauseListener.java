/*
 * Relays the renderer control's pause callback to the rest of the app as a broadcast with the
 * pause action. The service's own player is not touched here.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.renderer.PlayerDNRControl;

public class PauseListener implements PlayerDNRControl.OnPauseListener {

	final MediaPlaybackService service;

	public PauseListener(MediaPlaybackService service) {
		this.service = service;
	}

	@Override
	public void OnPause() {

		Intent intent = new Intent();
		Log.e(MediaPlaybackService.getTag(service), "sendBroadcast");
		intent.setAction("pause");
		service.sendBroadcast(intent);
	}
}
