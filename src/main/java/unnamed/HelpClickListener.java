/*
 * Popup menu item listener: opens HelpActivity from the given activity, then dismisses the popup.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.veltario.wifiLightMusic.HelpActivity;

class HelpClickListener implements android.view.View.OnClickListener {
	private final Activity activity;
	private final PopupWindow popup;

	HelpClickListener(Activity activity, PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	public void onClick(View view) {
		activity.startActivity(new Intent(activity, HelpActivity.class));
		popup.dismiss();
	}
}
