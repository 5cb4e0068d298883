/*
 * Message handler for the light remote screen: code 0 closes the download progress dialog and
 * redraws the screen's list, and code 1 ends the screen.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltario.wifiLightMusic.remotes.lightRemoteDev;

public class LightRemoteHandler extends Handler {

	final lightRemoteDev remoteDev;

	public LightRemoteHandler(lightRemoteDev remoteDev) {
		this.remoteDev = remoteDev;

	}
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			DlnaDownloadManager.getInstance(
					lightRemoteDev.getContext(remoteDev))
					.dismissProgressDialog();

			remoteDev.adapter.notifyDataSetChanged();

			break;
		case 1:
			// The service-running flag is set before finish, so it already holds when the screen
			// goes away.
			AppState.isServiceRunning = true;
			remoteDev.finish();
			break;

		}
	}
}
