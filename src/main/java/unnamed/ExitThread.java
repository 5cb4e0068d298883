/*
 * Background teardown started by ExitConfirmListener. It stops the playback service, stops each
 * selected renderer and clears its selection, then waits a second. After that it stops the
 * renderer device, the media server when sharing is off, and the control point. Message 1 on the
 * owner's handler is scheduled so the exit goes on even when a step throws.
 */
package unnamed;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.dlna.CtrlPt;
import com.ixlavik.renderer.PlayerDNRControl;
import com.ixlavik.server.DMS;

class ExitThread extends Thread {
	final ExitConfirmListener confirmListener;

	ExitThread(ExitConfirmListener confirmListener) {
		super();
		this.confirmListener = confirmListener;
	}

	public void run() {
		super.run();
		Intent musicIntent = new Intent(DlnaDownloadManager.appContext,
				MediaPlaybackService.class);
		Log.e("Common", "MenuExit- -!");
		DlnaDownloadManager.appContext.stopService(musicIntent);
		for (int i = 0; i < DataList.renderers.size(); i++) {
			if (DataList.renderers.get(i).isSelected()) {
				// The renderer is chosen by its artist value, the second line DeviceListParser
				// stored, before stop is sent.
				CtrlPt._chooseDMR(DataList.renderers.get(i).getArtist());
				DataList.renderers.get(i).setSelected(false);
				CtrlPt.stop();
			}
		}
		try {
			sleep(1000);
		} catch (Exception e) {
			Log.e("Common", e.toString());
		}
		// 设备析构
		try {
			PlayerDNRControl.deviceStop();

			// 停止共享服务
			if (PreferenceManager.getDefaultSharedPreferences(
					DlnaDownloadManager.appContext).getInt(
					"setting_share", 0) == 0) {
				DMS.stop();
			}

			// Sent before CtrlPt.deviceStop, so the 5 s exit message is queued even if that call
			// hangs or throws.
			confirmListener.owner.handler.sendEmptyMessageDelayed(
					1, 5000L);

			CtrlPt.deviceStop();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Log.e("Common", "CtrlPt.deviceStop end --- jdoe");
			// Sent on every path through the try, so a normal run queues message 1 twice, at 3 s
			// and 5 s.
			confirmListener.owner.handler.sendEmptyMessageDelayed(
					1, 3000L);
		}
	}
}
