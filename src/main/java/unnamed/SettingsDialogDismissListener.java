/*
 * Dismisses the settings dialog on any button press; the held Settings reference is not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltario.wifiLightMusic.library.activity.Settings;

public class SettingsDialogDismissListener implements DialogInterface.OnClickListener {
	
	final Settings settings;
	public SettingsDialogDismissListener(Settings settings)
	{
		this.settings= settings;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
