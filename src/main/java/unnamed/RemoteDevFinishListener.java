/*
 * Holds the RemoteDev activity it closes. The same instance can be set on several views.
 */
package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.remotes.RemoteDev;

/**
 * Finishes the RemoteDev activity, whichever view was clicked.
 */
public class RemoteDevFinishListener implements View.OnClickListener {
	
	final RemoteDev remoteDev;

	public RemoteDevFinishListener(RemoteDev remoteDev) {
		this.remoteDev = remoteDev;
	}

	@Override
	public void onClick(View v) {
		remoteDev.finish();
	}

}
