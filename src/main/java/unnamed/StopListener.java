/*
 * On a renderer stop command, empties the playback service's data source URL and then broadcasts
 * "stop". The URL is cleared first, so it is already empty when the broadcast goes out.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.renderer.PlayerDNRControl.OnStopListener;

public class StopListener implements OnStopListener {
    final MediaPlaybackService service;

    public StopListener(MediaPlaybackService service) {
        this.service = service;
    }

    @Override
    public void OnStop() {
        MediaPlaybackService.setDataSourceUrl(service, "");
        Intent intent = new Intent();
        Log.e(MediaPlaybackService.getTag(service), "sendBroadcast setOnStopLister");
        intent.setAction("stop");
        service.sendBroadcast(intent);
    }
}
