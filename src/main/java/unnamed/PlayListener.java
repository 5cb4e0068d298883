/*
 * Receives the renderer control's play callback, but OnPlay is empty, so play events are ignored.
 */
package unnamed;

import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.renderer.PlayerDNRControl;

public class PlayListener implements PlayerDNRControl.OnPlayListener {

	final MediaPlaybackService service;

	public PlayListener(MediaPlaybackService service) {
		this.service = service;
	}

	@Override
	public void OnPlay() {
	}
}
