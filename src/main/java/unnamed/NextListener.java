/*
 * On a renderer "next" command, makes the stored current URL the data source and broadcasts "next"
 * with the URL, title and picture path that AvTransportUrlListener stored on the service. It then
 * clears the current URL to "".
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.renderer.PlayerDNRControl.OnNextListener;

public class NextListener implements OnNextListener {
    final MediaPlaybackService service;

    public NextListener(MediaPlaybackService service) {
        this.service = service;
    }

    @Override
    public void OnNext() {

        MediaPlaybackService.setDataSourceUrl(service, MediaPlaybackService.getCurrentUrl(service));
        Intent intent = new Intent();
        Log.e(MediaPlaybackService.getTag(service), "sendBroadcast setOnNextLister");
        intent.setAction("next");
        intent.putExtra("url", MediaPlaybackService.getCurrentUrl(service));
        intent.putExtra("title", MediaPlaybackService.getCurrentTitle(service));
        intent.putExtra("pic_url", MediaPlaybackService.getCurrentPath(service));
        service.sendBroadcast(intent);
        // Because of this clearing, a second "next" without a new transport URL sets an empty data
        // source and broadcasts an empty url.
        MediaPlaybackService.setCurrentUrl(service, "");
    }
}
