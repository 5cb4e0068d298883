/*
 * Keeps its LocalSettingActivity for as long as the listener lives. It can be attached to any
 * number of views, and each click calls finish.
 */
package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.library.activity.LocalSettingActivity;

/**
 * Closes the local settings screen when the view is clicked.
 */
public class LocalSettingFinishListener implements View.OnClickListener {
	final LocalSettingActivity activity;

	public LocalSettingFinishListener(LocalSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
