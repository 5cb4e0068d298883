/*
 * Timer task polled during a radio URL test. It checks timeout, skip and cancel in turn and stops
 * the timer on each one that holds; since the checks are independent, more than one can fire in a
 * single run.
 */
package unnamed;

import com.veltario.wifiLightMusic.library.activity.LocalSettingActivity;

import java.util.TimerTask;

public class TimeoutTimerTask extends TimerTask{
	final LocalSettingActivity activity;

	public TimeoutTimerTask(LocalSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// time out
		if (System.currentTimeMillis() - LocalSettingActivity.getTestStartTime(activity) >= 2 * 60 * 1000) {
			LocalSettingActivity.getHandler(activity).sendEmptyMessage(4);
			LocalSettingActivity.stopTimer(activity);
		}
		// skip the current testing url
		if (LocalSettingActivity.isSkipCurrentUrl(activity)) {
			// Skipping clears the alive flag and advances through message 6 after one second,
			// without marking the radio.
			LocalSettingActivity.setRadioIsAlive(activity, false);
			LocalSettingActivity.getHandler(activity).sendEmptyMessageDelayed(6, 1000);
			LocalSettingActivity.stopTimer(activity);
		}
		// cancel test state
		if (LocalSettingActivity.isCancelTestUrl(activity)) {
			// pos -1 leaves the handler's loop idle.
			activity.pos = -1;
			LocalSettingActivity.stopTimer(activity);
		}
	}
}
