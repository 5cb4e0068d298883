/*
 * Turns CtrlPt device updates into broadcasts. When isDMS is true it sends update_dms; otherwise
 * it sends update_dmr, or lost_dmr for a lost device. Each broadcast carries params[0] as action
 * and params[1] as uuid, so callers must pass at least two parameters.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.dlna.CtrlPt;

public class DlnaUpdateListener implements CtrlPt.OnUpdateListener {

	final MediaPlaybackService service;

	public DlnaUpdateListener(MediaPlaybackService service) {
		this.service = service;
	}

	@Override
	public void OnUpdate(boolean isDMS, String... params) {

		Intent intent = new Intent();
		if (isDMS) {
			intent.setAction("com.actions.LightMusic.update_dms");
			intent.putExtra("action", params[0]);
			intent.putExtra("uuid", params[1]);
		} else {
			// A lost event that names a uuid goes out as lost_dmr for that device.
			if (params[0].equals("lost")) {
				Log.e(MediaPlaybackService.getTag(service), "lost-----" + params[1]);
				intent.setAction("com.actions.LightMusic.lost_dmr");

				// A lost event with a null or empty uuid goes out as update_dmr instead, after the
				// selected renderer is stopped and the renderer list is reset, if the list was not
				// empty.
				if (params[1] == null || params[1].equals("")) {
					intent.setAction("com.actions.LightMusic.update_dmr");

					Log.d(MediaPlaybackService.getTag(service),
							"lost---xxxx"
									+ "DMR size = "
									+ DataList.renderers
											.size());
					if (DataList.renderers.size() > 0) {
						for (int i = 0; i < DataList.renderers
								.size(); i++) {
							if (DataList.renderers.get(i)
									.isSelected()) {
								// The entry is chosen before CtrlPt.stop runs, and is deselected
								// so a later pass does not stop it again.
								CtrlPt._chooseDMR(DataList
										.renderers.get(i).getArtist());
								DataList.renderers.get(i)
										.setSelected(false);
								CtrlPt.stop();
							}
						}

						DeviceListParser.parseDmrList(null);

						Log.v(MediaPlaybackService.getTag(service),
								"after clear, " + "DMR size = "
										+ DataList.renderers.size());
						CtrlPt.cleanDMRListRecord();
					}
				}
			} else {
				intent.setAction("com.actions.LightMusic.update_dmr");
			}

			intent.putExtra("action", params[0]);
			intent.putExtra("uuid", params[1]);
		}

		service.sendBroadcast(intent);
	}
}
