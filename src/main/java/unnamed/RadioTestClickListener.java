/*
 * On click it fills activity.radios from a database cursor once, then hands the activity's handler
 * to the shared PlayControlThread and may start that thread. If radios exist, it resets the cancel
 * and alive flags and bounds how many radios to test. It then starts the test by posting messages
 * 0 and 6 to the handler.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.activity.LocalSettingActivity;
import com.veltario.wifiLightMusic.library.fragment.FragmentBottomAction;

import java.util.ArrayList;

/**
 * Starts the radio URL test, loading the radio list from the database on the first click only.
 */
public class RadioTestClickListener implements View.OnClickListener {
	final LocalSettingActivity activity;
	
	public RadioTestClickListener(LocalSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// no cursor yet: load the radio list
		if (LocalSettingActivity.getCursor(activity) == null) {
			// A null category is passed to the query. The cursor is kept on the activity, so later
			// clicks skip this whole block.
			LocalSettingActivity.setCursor(activity, LocalSettingActivity.getDbHelper(activity).queryRadiosByCategory((String) null));
			// A fresh list, so a failed or empty query leaves it empty rather than null.
			activity.radios = new ArrayList<RadioItem>();
			if (LocalSettingActivity.getCursor(activity) != null
					&& LocalSettingActivity.getCursor(activity).moveToFirst()) {
				do {
					// Cursor columns 1 to 4 fill the RadioItem; column 0 is not read.
					RadioItem item = new RadioItem(
							LocalSettingActivity.getCursor(activity).getString(1),
							LocalSettingActivity.getCursor(activity).getString(2),
							LocalSettingActivity.getCursor(activity).getString(3),
							LocalSettingActivity.getCursor(activity).getString(4));
					activity.radios.add(item);
				} while (LocalSettingActivity.getCursor(activity).moveToNext());
			} else {
				Log.d(LocalSettingActivity.TAG, "create cursor fail or not exist");
			}
			// The handler and the started flag are set even when the thread is already running.
			LocalSettingActivity.setPlayControlThread(activity, PlayControlThread.getInstance());
			LocalSettingActivity.getPlayControlThread(activity).setHandler(LocalSettingActivity.getHandler(activity));
			LocalSettingActivity.getPlayControlThread(activity).setStarted(true);
			Log.d(LocalSettingActivity.TAG, "3 playControlThread"
					+ LocalSettingActivity.getPlayControlThread(activity));
			// The play thread is started only if it is not alive and playThreadStarted is set;
			// clearing the flag keeps it from being started twice.
			if (LocalSettingActivity.getPlayControlThread(activity).isAlive() == false) {
				Log.d(LocalSettingActivity.TAG, "4 playControlThread");
				if(FragmentBottomAction.playThreadStarted){
					LocalSettingActivity.getPlayControlThread(activity).start();
					FragmentBottomAction.playThreadStarted = false;
				}
			}
		}
		// radios is null only when it was never assigned, which happens if a cursor already
		// existed before the first click.
		if (activity.radios == null)
			return;
		// An empty list shows a toast and no test starts.
		if (activity.radios.size() < 1) {
			Toast.makeText(activity,
					R.string.local_setting_0_radio, Toast.LENGTH_SHORT).show();
		} else {
			// Both flags are reset before each run, so a cancel from the previous run does not
			// stop this one.
			LocalSettingActivity.setCancelTestUrl(activity, false);
			LocalSettingActivity.setRadioIsAlive(activity, false);
			// The radio count is clamped to the list size, and reset to it when below 1, so pos
			// stays inside the list; 10 requested with 6 items tests 6.
			if (activity.radios.size() < LocalSettingActivity.getRadioNum(activity)
					|| LocalSettingActivity.getRadioNum(activity) < 1)
				LocalSettingActivity.setRadioNum(activity, activity.radios.size());
			// 0 is queued before 6 so the dialog exists when 6 sets its progress.
			LocalSettingActivity.getHandler(activity).sendEmptyMessage(0);
			LocalSettingActivity.getHandler(activity).sendEmptyMessage(6);
		}
	}
}
