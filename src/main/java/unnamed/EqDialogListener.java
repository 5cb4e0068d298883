/*
 * Handles a pick in the equalizer list dialog of the RemoteDev screen, applying the pick only when
 * it differs from the current equalizer index.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.veltario.wifiLightMusic.remotes.RemoteDev;

public class EqDialogListener implements DialogInterface.OnClickListener {

	final RemoteDev remoteDev;
	
	public EqDialogListener(RemoteDev remoteDev) {
		this.remoteDev = remoteDev;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.d("RemoteDev", "eq dialog, which = " + which);
		// Picking the item that is already current sends nothing and leaves the dialog open;
		// otherwise the position is sent, shown from eqNames and stored before the dialog closes.
		if (which != RemoteDev.getEqIndex(remoteDev)) {
			RemoteDev.sendEq(remoteDev, which);
			RemoteDev.getEqView(remoteDev).setText(remoteDev.eqNames[which]);
			RemoteDev.setEqIndex(remoteDev, which);
			dialog.dismiss();
		}
		
	}

}
