/*
 * Applies a remote mute request to the music stream: "1" mutes and "0" unmutes. Any other value,
 * including null, changes nothing.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.renderer.PlayerDNRControl;

public class SetMuteListener implements PlayerDNRControl.OnSetMuteListener {

	final MediaPlaybackService service;
	public SetMuteListener(MediaPlaybackService service){
		this.service=service;
	}
	
	@Override
	public void OnSetMute(String desiredMute) {
		AudioManager audioManager = (AudioManager)service.getSystemService(Context.AUDIO_SERVICE);
		// Comparing from the literal side keeps a null desiredMute from throwing.
		if("1".equals(desiredMute)){
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		}else if("0".equals(desiredMute)){
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}
	}
}
