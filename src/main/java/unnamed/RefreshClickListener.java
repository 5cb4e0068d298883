/*
 * Click listener that forwards every click on its view to LocalSettingActivity.refresh for the
 * owning activity.
 */
package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.library.activity.LocalSettingActivity;

public class RefreshClickListener implements View.OnClickListener {
	final LocalSettingActivity activity;

	public RefreshClickListener(LocalSettingActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		LocalSettingActivity.refresh(activity);
	}
}
