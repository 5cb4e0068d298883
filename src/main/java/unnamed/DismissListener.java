/*
 * Click listener that dismisses the dialog given at construction, whichever view was clicked.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class DismissListener implements android.view.View.OnClickListener {
	final DlnaDownloadManager owner;
	private final Dialog dialog;

	DismissListener(DlnaDownloadManager owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.dismiss();
	}
}
