package unnamed;

import android.content.DialogInterface;

import com.veltario.wifiLightMusic.library.activity.Settings;

public class SettingsDialogDismissListener implements DialogInterface.OnClickListener {
	
	final Settings settings;
	public SettingsDialogDismissListener(Settings st)
	{
		settings= st;
	}
	
	public void onClick(DialogInterface di, int which)
	{
		// Closes the dialog on any button.
		di.dismiss();
	}
}
