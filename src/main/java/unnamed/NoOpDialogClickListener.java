/*
 * Dialog button listener with an empty body, so pressing its button has no effect beyond the
 * dialog's default behavior.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltario.wifiLightMusic.library.activity.LocalSettingActivity;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final LocalSettingActivity activity;

	public NoOpDialogClickListener(LocalSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
