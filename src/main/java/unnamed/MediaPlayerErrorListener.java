/*
 * Handles MediaPlayer errors by telling the service handler about the error and then trying to
 * move on to the next item.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Message;
import android.util.Log;

import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

public class MediaPlayerErrorListener implements MediaPlayer.OnErrorListener {

	final MediaPlaybackService service;

	public MediaPlayerErrorListener(MediaPlaybackService service) {
		this.service = service;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(MediaPlaybackService.getTag(service), "onError");

		// With no media player left there is nothing to recover, so the error is only consumed.
		if (MediaPlaybackService.getMediaPlayer(service) == null) {
			return true;
		}

		if (MediaPlaybackService.getHandler(service) != null) {
			Message msg = MediaPlaybackService.getHandler(service).obtainMessage();

			msg.arg1 = what;
			// Message -91 carries the MediaPlayer error code in arg1.
			msg.what = -91;

			MediaPlaybackService.getHandler(service).sendMessage(msg);
		}

		try {
			// If playNext succeeds, the current item is prepared and message 92 is sent; otherwise
			// message 90 is sent. An exception is printed and the error still counts as handled.
			if (service.playNext()) {
				service.preparePlayback(service.getCurrentItemName());

				if (MediaPlaybackService.getHandler(service) != null) {
					Message msg = MediaPlaybackService.getHandler(service).obtainMessage();
					msg.what = 92;
					MediaPlaybackService.getHandler(service).sendMessage(msg);
				}
			} else {
				if (MediaPlaybackService.getHandler(service) != null) {
					Message msg = MediaPlaybackService.getHandler(service).obtainMessage();
					msg.what = 90;
					MediaPlaybackService.getHandler(service).sendMessage(msg);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returning true tells MediaPlayer that the error was handled, so its completion listener
		// is not called.
		return true;
	}
}
