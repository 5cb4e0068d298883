/*
 * Relays the renderer's previous-track callback as a previous broadcast carrying the current url,
 * title and picture path, then blanks the current url.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.renderer.PlayerDNRControl;

public class PreviousBroadcastListener implements PlayerDNRControl.OnPreviousListener {

	final MediaPlaybackService service;

	public PreviousBroadcastListener(MediaPlaybackService service) {
		this.service = service;
	}

	@Override
	public void OnPrevious() {
		// The data source takes the current url first, so the service keeps that url after
		// currentUrl is emptied at the end.
		MediaPlaybackService.setDataSourceUrl(service, MediaPlaybackService.getCurrentUrl(service));
		Intent intent = new Intent();
		Log.e(MediaPlaybackService.getTag(service), "sendBroadcast setOnNextLister");
		intent.setAction("previous");

		intent.putExtra("url", MediaPlaybackService.getCurrentUrl(service));
		intent.putExtra("title", MediaPlaybackService.getCurrentTitle(service));
		intent.putExtra("pic_url", MediaPlaybackService.getCurrentPath(service));
		service.sendBroadcast(intent);
		
		MediaPlaybackService.setCurrentUrl(service, "");
	}
}
