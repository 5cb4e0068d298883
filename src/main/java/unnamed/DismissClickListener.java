/*
 * Dialog button listener that closes the dialog it was clicked in and does nothing else; it holds
 * the RemoteDev screen passed to its constructor.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltario.wifiLightMusic.remotes.RemoteDev;

public class DismissClickListener implements DialogInterface.OnClickListener {
	
	final RemoteDev remoteDev;

	public DismissClickListener(RemoteDev remoteDev) {
		this.remoteDev = remoteDev;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
