/*
 * Handles a renderer set-transport request by taking the URL, title and type from the call's
 * arguments, announcing the request with an "avtransport" broadcast and storing the values on the
 * playback service. NextListener later reads the stored URL, title and path back from the same
 * service, so this call must come first for a "next" broadcast to carry them.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.renderer.PlayerDNRControl.OnSetAvTransportUrlListener;

public class AvTransportUrlListener implements OnSetAvTransportUrlListener {
    final MediaPlaybackService service;

    public AvTransportUrlListener(MediaPlaybackService service) {
        this.service = service;
    }

    @Override
    public void OnSetAvTransportUrl(String... value) {
        Log.e(MediaPlaybackService.getTag(service), "OnSetAvTransportUrl enter");
        // At least three values are required; with fewer values, or with null, nothing is
        // broadcast or stored.
        if (value == null || value.length <= 2) {
            return;
        }

        try {
            String url = value[0];
            String title = value[1];
            String type = value[2];
            Intent intent = new Intent();
            intent.setAction("avtransport");
            service.sendBroadcast(intent);

            Log.e(MediaPlaybackService.getTag(service), "OnSetAvTransportUrl curUrl = "
                    + url);
            Log.e(MediaPlaybackService.getTag(service), "OnSetAvTransportUrl mTitle = "
                    + title);
            Log.e(MediaPlaybackService.getTag(service), "OnSetAvTransportUrl mType = "
                    + type);
            Log.e(MediaPlaybackService.getTag(service), "OnSetAvTransportUrl mPic_Url = "
                    + (value.length > 3 ? value[3] : null));

            MediaPlaybackService.setCurrentUrl(service, url);
            MediaPlaybackService.setCurrentTitle(service, title);
            MediaPlaybackService.setCurrentAlbum(service, type);
            // The optional fourth value is stored as the current path, so a three-value call
            // leaves the previous path in place.
            if (value.length > 3) {
                MediaPlaybackService.setCurrentPath(service, value[3]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
