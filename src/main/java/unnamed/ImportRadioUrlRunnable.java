/*
 * When run, logs and then starts the import thread held by LocalSettingActivity for the given
 * activity.
 */
package unnamed;

import android.util.Log;

import com.veltario.wifiLightMusic.library.activity.LocalSettingActivity;

public class ImportRadioUrlRunnable implements Runnable {
	final LocalSettingActivity activity;

	public ImportRadioUrlRunnable(LocalSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Log.e(LocalSettingActivity.TAG, "importRadioUrlThread start");
		// Thread.start throws if that thread was already started, so each run needs a thread that
		// has not yet started.
		LocalSettingActivity.getImportRadioUrlThread(activity).start();
	}
}
