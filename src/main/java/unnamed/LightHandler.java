/*
 * Reacts on the handler's thread to three message codes for the light screen: a connection-check
 * tick (0), a delayed all-light toggle (110) and a busy-flag refresh (109). On tick 0 with a
 * connection status of 1, it cancels and clears the activity's polling timer and timer task,
 * starts the command and heartbeat threads, updates the playback service and queues message 110. A
 * status of 0 shows a toast with false instead. The activity must still hold a timer and timer
 * task when status 1 arrives, because both are cancelled before being cleared.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltario.colorpicker.lightActivity;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.dlna.CtrlPt;

import org.json.JSONException;
import org.json.JSONObject;

public class LightHandler extends Handler {
	final lightActivity activity;

	public LightHandler(lightActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if(AppState.isDebugMode) {
			String date = null;
			String second = null;
			JSONObject json;
			switch(0) {
				case 1:
				try {
					json = new JSONObject();
					date = json.getString("date");
					second = json.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(date, second);
			}
		}
		
		switch (msg.what) {
		case 0:
			System.out.println("check!: timer");
			// Any status other than 0 or 1 does nothing on this tick, so the timer keeps running.
			switch (WifiDeviceConnector.getInstance(activity.context, activity.handler).updateConnectionStatus()) {
			case 0 :
				WifiDeviceConnector.showConnectedToast(activity.context, false);
				break;
			case 1 : 
				lightActivity.getTimer(activity).cancel();
				lightActivity.getTimerTask(activity).cancel();
				lightActivity.setTimer(activity, null);
				lightActivity.setTimerTask(activity, null);
				WifiDeviceConnector.getInstance(activity.context, activity.handler).startCommandThread();
				// Busy is set from whether the activity reports it is not on the light-music
				// Wi-Fi.
				MediaPlaybackService.getInstance().setBusy(activity.isNotLightMusicWifi());

				WifiDeviceConnector.getInstance(activity.context, activity.handler).startHeartbeatThread();
				
				String time = CtrlPt.getPosition();
				String duration = CtrlPt.getDuration();
				// A parsed duration above 2147417900 sets the service state to 1; any other
				// duration leaves the state unchanged.
				if(DlnaDownloadManager.parseDurationMillis(duration) > 2147417900) {
					MediaPlaybackService.getInstance().setState(1);
				}
				System.out.println("check!: durationStr: " + duration + "  " + time);
				// Message 110 follows 300 ms later and switches the all-light toggle on.
				activity.handler.sendEmptyMessageDelayed(110, 300);
				System.out.println("check!: allLightControl");
				break;
			}
			break;
		case 110:
			lightActivity.getAllLightToggle(activity).setChecked(true);

			System.out.println("check!: allLightControl");
			break;
		case 109:
			MediaPlaybackService.getInstance().setBusy(activity.isNotLightMusicWifi());
			break;
		default:
			break;
		}
	}
}
