/*
 * Pauses the service's player when a call rings or goes off-hook, and resumes it when the phone
 * returns to idle.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

public class PhoneCallStateListener extends PhoneStateListener {

	final MediaPlaybackService service;

	public PhoneCallStateListener(MediaPlaybackService service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// The pausedByCall flag records that a call paused playback, so only such a pause is resumed
		// when the call ends.
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			// On idle, resume is skipped if playback is already running again, and the flag is
			// cleared either way.
			if (MediaPlaybackService.isPausedByCall(service)) {
				Log.i("devtester", "\ufffd\u04b6\u03e3\ufffd");
				if (!MediaPlaybackService.getInstance().isPlaying()) {
					MediaPlaybackService.getInstance().resume();
				}
				MediaPlaybackService.setPausedByCall(service, false);
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			Log.i("devtester", "\ufffd\ufffd\ufffd\ufffd");
			// Ringing and off-hook share the same logic. An off-hook after ringing finds playback
			// already paused, so the flag stays true from the first pause.
			if (MediaPlaybackService.getInstance().isPlaying()) {
				MediaPlaybackService.getInstance().pause();
				MediaPlaybackService.setPausedByCall(service, true);
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			Log.i("devtester", "\ufffd\ufffd\ufffd\ufffd\u0368\ufffd\ufffd");
			if (MediaPlaybackService.getInstance().isPlaying()) {
				MediaPlaybackService.getInstance().pause();
				MediaPlaybackService.setPausedByCall(service, true);
			}
			break;
		}
		super.onCallStateChanged(state, incomingNumber);
	}

}
