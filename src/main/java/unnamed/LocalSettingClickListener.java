/*
 * Popup menu item listener: opens LocalSettingActivity from the given activity, then dismisses the
 * popup.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.veltario.wifiLightMusic.library.activity.LocalSettingActivity;

class LocalSettingClickListener implements android.view.View.OnClickListener {
	private final Activity activity;
	private final PopupWindow popup;

	LocalSettingClickListener(Activity activity, PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	public void onClick(View view) {
		activity.startActivity(new Intent(activity, LocalSettingActivity.class));
		popup.dismiss();
	}
}
