/*
 * Applies a choice from the settings mode dialog. A different index updates the mode name, the
 * text shown in red, the changed flag and the stored index, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;

import com.veltario.wifiLightMusic.library.activity.Settings;

public class SettingsModeDialogListener implements DialogInterface.OnClickListener {
	
	final Settings settings;
	public SettingsModeDialogListener(Settings settings)
	{
		this.settings=settings;
	}
	
	
	public void onClick(DialogInterface dialog, int which)
	{
		Log.d(Settings.getLogTag(settings), "mode dialog, which = " + which);
		// Tapping the mode already chosen changes nothing and leaves the dialog open; for example,
		// with index 0 stored, tapping 2 selects modeNames[2].
		if (which != Settings.getModeIndex(settings))
		{
			Settings.setModeName(settings, settings.modeNames[which]);
			Settings.getModeText(settings).setText(settings.modeNames[which]);
			Settings.getModeText(settings).setTextColor(Color.RED);
			Settings.setModeChanged(settings, true);
			Settings.setModeIndex(settings, which);
			// The dialog is closed only after the new index is saved.
			dialog.dismiss();
		}
	}
}
