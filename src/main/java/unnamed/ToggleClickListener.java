/*
 * Click listener that forwards every click to LocalSettingActivity.toggle for its activity.
 */
package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.library.activity.LocalSettingActivity;

public class ToggleClickListener implements View.OnClickListener{
	final LocalSettingActivity activity;
	
	public ToggleClickListener(LocalSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LocalSettingActivity.toggle(activity);
	}
}
