/*
 * Reaches the activity through the LocalSettingHandler it was built with. This listener only ever
 * sets the flag and never clears it.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltario.wifiLightMusic.library.activity.LocalSettingActivity;

/**
 * Cancelling the radio test dialog sets the activity's cancel flag, halting further test steps.
 */
class RadioTestCancelListener implements DialogInterface.OnCancelListener{
	final LocalSettingHandler handler;
	
	RadioTestCancelListener(LocalSettingHandler handler){
		this.handler = handler;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		LocalSettingActivity.setCancelTestUrl(handler.activity, true);
	}
}
