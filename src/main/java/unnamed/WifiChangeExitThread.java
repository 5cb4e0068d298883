/*
 * Tears the app down on its own thread in a fixed order. It stops the playback service, then each
 * selected renderer through CtrlPt, and pauses for one second. It then stops the renderer, the
 * media server and the control point, and last posts two delayed messages to RemoteDev's handler.
 */
package unnamed;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.veltario.wifiLightMusic.remotes.RemoteDev;
import com.ixlavik.dlna.CtrlPt;
import com.ixlavik.renderer.PlayerDNRControl;
import com.ixlavik.server.DMS;

// 采用线程的方式退出程序
public class WifiChangeExitThread extends Thread {
	/**
	 * Exit sequence that runs off the UI thread, because it sleeps and stops network services.
	 */
	final RemoteDev remoteDev;

	public WifiChangeExitThread(RemoteDev remoteDev) {
		this.remoteDev = remoteDev;
	}

	@Override
	public void run() {
		super.run();

		Intent tIntent = new Intent(RemoteDev.getContext(remoteDev),MediaPlaybackService.class);

		Log.e("RemoteDev", "MenuExit- -!");
		RemoteDev.getContext(remoteDev).stopService(tIntent);

		// Each selected track's renderer is chosen and stopped. Its selection flag is cleared
		// first.
		for (int i = 0; i < DataList.renderers.size(); i++) {
			if (((TrackInfo) DataList.renderers.get(i)).isSelected()) {
				// The track's artist value is passed to _chooseDMR before CtrlPt.stop, so every
				// stop follows its own choice.
				CtrlPt._chooseDMR(((TrackInfo) DataList.renderers.get(i))
						.getArtist());
				((TrackInfo) DataList.renderers.get(i)).setSelected(false);
				CtrlPt.stop();
			}
		}
		try {
		// Gives the stop commands one second before the devices are shut down.
		Thread.sleep(1000);
		} catch (Exception e) {
			// An interrupted or failed sleep is only logged and the shutdown goes on.
			Log.e("RemoteDev", e.toString());
		}

		try {

			// If this throws, the DMS and CtrlPt steps below are skipped and control goes straight
			// to the catch and finally.
			PlayerDNRControl.deviceStop();
			
			// DMS is stopped only when setting_share is 0, which is also the default.
			int shareMode = PreferenceManager.getDefaultSharedPreferences(RemoteDev.getContext(remoteDev))
    				.getInt("setting_share", 0);
			// Any other stored value keeps the media server running through the exit.
			if (shareMode == 0) {
    			DMS.stop();
    		}

			Log.e("RemoteDev", "CtrlPt.deviceStop end --- 11");
			// CtrlPt.deviceStop is skipped when the status is 1.
			if (WifiDeviceConnector.getInstance(RemoteDev.getContext(remoteDev), 
					RemoteDev.getHandler(remoteDev)).updateConnectionStatus() != 1) {
				CtrlPt.deviceStop();

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Log.e("RemoteDev", "CtrlPt.deviceStop end --- 22");
			// Runs even if a stop step throws. After 250 ms code 10 finishes the activities and
			// code 14 opens the reboot screen.
			RemoteDev.getHandler(remoteDev).sendEmptyMessageDelayed(10, 250);
			RemoteDev.getHandler(remoteDev).sendEmptyMessageDelayed(14, 250);
		}
	}

}
