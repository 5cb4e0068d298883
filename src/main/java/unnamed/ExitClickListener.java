/*
 * Click handler for a popup's exit item. It asks the activity's DlnaDownloadManager to show the
 * exit confirmation, then dismisses the popup given at construction.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

class ExitClickListener implements android.view.View.OnClickListener {
	private final Activity activity;
	private final PopupWindow popup;

	ExitClickListener(Activity activity, PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	/**
	 * Shows the exit confirmation through the manager for this activity, then closes the popup.
	 */
	public void onClick(View view) {
		DlnaDownloadManager.getInstance(activity).showExitDialog();
		popup.dismiss();
	}
}
