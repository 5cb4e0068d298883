/*
 * Reacts to the renderer control's get-data callback by logging the reported type and broadcasting
 * the getdate action. The type itself is not put into the intent.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.renderer.PlayerDNRControl;

public class GetDataBroadcastListener implements PlayerDNRControl.OnGetDataListener {

	final MediaPlaybackService service;
	public GetDataBroadcastListener(MediaPlaybackService service){
		this.service=service;
	}
	@Override
	public void OnGetData(String type) {
		Log.e(MediaPlaybackService.getTag(service),"setOnGetDataListener" +" type = " + type);
		Intent intent = new Intent();
		intent.setAction("getdate");
		service.sendBroadcast(intent);
	}
}
