/*
 * Reacts to the end of a track by asking the playback service to advance. If playNext reports a
 * next item, playback of the current item name is prepared and message 92 is posted to the
 * service's handler; otherwise message 90 is posted. Nothing happens when the service no longer
 * holds a media player.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Message;
import android.util.Log;

import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

public class CompletionListener implements MediaPlayer.OnCompletionListener {
    final MediaPlaybackService service;

    public CompletionListener(MediaPlaybackService service) {
        this.service = service;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e(MediaPlaybackService.getTag(service), "onCompletionListener");
        if (MediaPlaybackService.getMediaPlayer(service) != null) {
            try {
                final boolean playNext = service.playNext();
                Log.i("position", playNext + "");

                if (playNext) {
                    // The item name is read after playNext has run, so this prepares whatever item
                    // is current at that point.
                    service.preparePlayback(service.getCurrentItemName());
                    if (MediaPlaybackService.getHandler(service) != null) {
                        final Message message = MediaPlaybackService.getHandler(service).obtainMessage();
                        message.what = 92;
                        MediaPlaybackService.getHandler(service).sendMessage(message);
                    }
                } else {
                    // Without a handler, reaching the end of the list is not reported at all.
                    if (MediaPlaybackService.getHandler(service) != null) {
                        final Message message = MediaPlaybackService.getHandler(service).obtainMessage();
                        message.what = 90;
                        MediaPlaybackService.getHandler(service).sendMessage(message);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
