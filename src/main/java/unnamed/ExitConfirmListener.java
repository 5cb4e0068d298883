/*
 * Handles the exit confirmation click. It marks the manager stopped, cancels the dialog, clears
 * the app instance and shows an exiting progress dialog. It then hands device and service teardown
 * to ExitThread so that work runs off the UI thread.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.DLNAApp;

class ExitConfirmListener implements android.view.View.OnClickListener {
	final DlnaDownloadManager owner;
	private final Dialog dialog;

	ExitConfirmListener(DlnaDownloadManager owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		DlnaDownloadManager.setStopped(true);
		dialog.cancel();
		DLNAApp.clearInstance();
		DlnaDownloadManager.getInstance(DlnaDownloadManager.appContext)
				.showProgressDialog(
						DlnaDownloadManager.appContext.getResources().getString(
								R.string.notice),
						DlnaDownloadManager.appContext.getResources().getString(
								R.string.exiting));
		// Started last, after the progress dialog is up.
		new ExitThread(this).start();
	}
}
