/*
 * Each time the MediaPlayer reports buffering progress, copies that percentage into the playback
 * service's stored buffered percent.
 */
package unnamed;

import android.media.MediaPlayer;

import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

public class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

	final MediaPlaybackService service;

	public BufferingUpdateListener(MediaPlaybackService service) {
		this.service = service;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		MediaPlaybackService.setBufferedPercent(service, percent);
	}

}
