/*
 * Forwards a renderer seek request as a "seek" broadcast carrying the position string unchanged; a
 * position that DlnaDownloadManager.isBlank judges blank sends nothing.
 */
package unnamed;

import android.content.Intent;

import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.renderer.PlayerDNRControl.OnSeekListener;

public class SeekListener implements OnSeekListener {
    final MediaPlaybackService service;

    public SeekListener(MediaPlaybackService service) {
        this.service = service;
    }

    @Override
    public void OnSeek(String value) {
        if (!DlnaDownloadManager.isBlank(value)) {
            final Intent intent = new Intent();
            intent.setAction("seek");
            intent.putExtra("position", value);
            service.sendBroadcast(intent);
        }
    }
}
