/*
 * Last exit stage on the handler's thread, run for any message it gets. It marks the manager
 * stopped, cancels the notification, finishes the context activity and all tracked activities,
 * then posts ExitRunnable 10 ms later.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ExitHandler extends Handler {
	final DlnaDownloadManager owner;

	ExitHandler(DlnaDownloadManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		DlnaDownloadManager.setStopped(true);
		Log.e("Common", "handleMessage");
		DlnaDownloadManager.cancelNotification();
		Log.e("Common", "cancleNotify");
		((Activity) DlnaDownloadManager.appContext).finish();
		Log.e("Common", "finish");
		Log.e("Common", "dismissProgressDialog");
		owner.finishAllActivities();
		postDelayed(new ExitRunnable(this), 10L);
	}
}
