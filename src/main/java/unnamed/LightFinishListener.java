/*
 * Click listener that closes the light remote screen by calling finish on the lightRemoteDev it
 * was built with.
 */
package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.remotes.lightRemoteDev;

public class LightFinishListener implements View.OnClickListener {

	final lightRemoteDev remoteDev;

	public LightFinishListener(lightRemoteDev remoteDev) {
		this.remoteDev = remoteDev;
	}

	@Override
	public void onClick(View v) {
		remoteDev.finish();
	}

}
