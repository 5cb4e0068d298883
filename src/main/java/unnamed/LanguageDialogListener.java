/*
 * Handles a pick in the language list dialog of the RemoteDev screen, where the list position maps
 * to both a display name and a value sent to the device.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.veltario.wifiLightMusic.remotes.RemoteDev;

public class LanguageDialogListener implements DialogInterface.OnClickListener {
	
	final RemoteDev remoteDev;

	public LanguageDialogListener(RemoteDev remoteDev) {
		this.remoteDev = remoteDev;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.d("RemoteDev", "language dialog, which = " + which);
		
		if (which != RemoteDev.getLanguageIndex(remoteDev)) {
			// The device gets languageValues[which], not the position itself, while the label
			// comes from languageNames at the same position, so both arrays must line up with the
			// dialog's items.
			RemoteDev.sendLanguage(remoteDev, remoteDev.languageValues[which]);
			RemoteDev.getLanguageView(remoteDev).setText(remoteDev.languageNames[which]);
			RemoteDev.setLanguageIndex(remoteDev, which);
			dialog.dismiss();
		}
	}

}
