/*
 * Starts playback as soon as the MediaPlayer finishes preparing, by calling the service's resume
 * on every prepared callback.
 */
package unnamed;

import android.media.MediaPlayer;

import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

public class MediaPlayerPreparedListener implements MediaPlayer.OnPreparedListener {

	final MediaPlaybackService service;

	public MediaPlayerPreparedListener(MediaPlaybackService service) {
		this.service = service;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		service.resume();
	}
}
