package unnamed;

import android.app.Dialog;
import android.view.View;

class DismissListener implements android.view.View.OnClickListener {
	final DlnaDownloadManager owner;
	private final Dialog dialog;

	DismissListener(DlnaDownloadManager dlnadownloadmanager, Dialog dialog1) {
		owner = dlnadownloadmanager;
		dialog = dialog1;
	}

	/**
	 * Only closes the dialog; no other state changes.
	 */
	public void onClick(View view) {
		dialog.dismiss();
	}
}
