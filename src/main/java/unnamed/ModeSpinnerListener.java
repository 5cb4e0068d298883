/*
 * Reacts to a selection in either of lightActivity's two spinners. It blanks the selected item's
 * view and records the chosen mode name and index in lightActivity and the colors preferences. It
 * then sends a mode command built from the index and the current progress text. Which branch runs
 * is decided by comparing the held spinner with lightActivity's spinner references by identity. If
 * the spinner matches neither, a selection only blanks the view.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltario.colorpicker.lightActivity;
import com.veltario.wifiLightMusic.R;

/**
 * One instance serves either the music mode spinner or the light mode spinner, chosen by the
 * spinner passed in.
 */
public class ModeSpinnerListener implements AdapterView.OnItemSelectedListener {
	/**
	 * Compared by reference, never by content, with lightActivity's music and light spinners.
	 */
	private final Spinner spinner;
	final lightActivity activity;
	
	public ModeSpinnerListener(lightActivity activity, Spinner spinner) {
		this.activity = activity;
		this.spinner = spinner;
	}
	
	/**
	 * Android spinners also report their initial selection. While active is set, that report only
	 * stores the name.
	 */
	@SuppressLint("NewApi")
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		((TextView) view).setText("");
		// While active, a selection only stores the name. Only a light mode selection clears
		// active, and after that selections send commands.
		if (lightActivity.isActive(activity)) {
			if (spinner == lightActivity.getMusicModeSpinner(activity)) {
				lightActivity.setMusicModeName(activity, 
						spinner.getItemAtPosition(pos).toString());
				// Only the name is saved in this branch. The stored positions are left as they
				// were.
				activity.getSharedPreferences("colors", Context.MODE_PRIVATE).edit().
						putString("musicMode", lightActivity.getMusicModeName(activity)).
						commit();
			} else if (spinner == lightActivity.getLightModeSpinner(activity)) {
				lightActivity.setLightModeName(activity, 
						spinner.getItemAtPosition(pos).toString());
				activity.getSharedPreferences("colors", Context.MODE_PRIVATE).edit().
						putString("lightMode", lightActivity.getLightModeName(activity)).
						commit();
				// From here on, selections in either spinner reach the sending branch.
				lightActivity.setActive(activity, false);
			}
		} 
		else {
			//选择音乐模式
			if (spinner == lightActivity.getMusicModeSpinner(activity)) {
				// pos is added without padding: pos 3 with progress text P sends "0903" + P +
				// "00".
				lightActivity.sendColor(activity, "090" + pos + lightActivity.getProgressText(activity) + "00");
				SharedPreferences prefs = activity.getSharedPreferences("colors", Context.MODE_PRIVATE);
				lightActivity.setMusicModeName(activity, spinner.getItemAtPosition(pos).toString());
				SharedPreferences.Editor editor = prefs.edit();
				// commit writes synchronously; the index is stored along with the name.
				lightActivity.setMusicPosition(activity, pos);
				editor.putInt("musicPosition", pos).putString("musicMode", lightActivity.getMusicModeName(activity)).commit();
				// The music mode name goes into the title, and the light mode name, below, goes
				// into the subtitle.
				lightActivity.getTitleText(activity).setText(lightActivity.getMusicModeName(activity));
			} 
			//选择灯光模式
			else if (spinner == lightActivity.getLightModeSpinner(activity)) {
				// Pads pos to two digits: pos 5 gives "0805…", pos 12 gives "0812…".
				if (pos<10)
					
				lightActivity.sendColor(activity, "080" + pos + lightActivity.getProgressText(activity) + "00");
				else
					lightActivity.sendColor(activity, "08" + pos + lightActivity.getProgressText(activity) + "00");
				SharedPreferences prefs = activity.getSharedPreferences("colors", Context.MODE_PRIVATE);
				lightActivity.setLightModeName(activity, spinner.getItemAtPosition(pos).toString());
				SharedPreferences.Editor editor = prefs.edit();
				// The index is kept both in lightActivity and under "lightPosition" in the
				// preferences, matching the music branch.
				lightActivity.setLightPosition(activity, pos);
				editor.putInt("lightPosition", pos).putString("lightMode", lightActivity.getLightModeName(activity)).commit();
				lightActivity.getSubtitleView(activity).setText(lightActivity.getLightModeName(activity));
			}
		}
	}
	
	public void onNothingSelected(AdapterView<?> parent) {
		// R.string.sele_no is an int resource id, so the id number is printed, not the text.
		System.out.println(R.string.sele_no);
	}
}
