/*
 * Broadcast receiver bound to one MusicBrowseActivity that reacts to three groups of events. An
 * update_dms broadcast with action remove closes the activity, after a toast, when its uuid equals
 * the value of the static mediaCollection. Storage mount, unmount, bad-removal, eject and
 * scanner-start events show an updating progress dialog. Scanner finish posts message 1005 to the
 * activity's handler.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.activity.MusicBrowseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicBrowseReceiver extends BroadcastReceiver {
	private final MusicBrowseActivity activity;

	public MusicBrowseReceiver(MusicBrowseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(AppState.isDebugMode) {			//log event
			String date = null, second = null;
			switch (0) {                        //change 1 to anything not 0 to record
			case 1:
				try {
					JSONObject tmpJsonObject = new JSONObject();
					date = tmpJsonObject.getString("date");
					second = tmpJsonObject.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(date, second);
			}
		}
		Log.d("MusicBrowseActivity", "intent:" + intent.getAction());
		// getAction is dereferenced without a null check, so every broadcast delivered here must
		// carry an action.
		if (intent.getAction().equals("com.actions.LightMusic.update_dms")) {

			Bundle bundle = intent.getExtras();
			// Broadcasts with no extras or a blank action are ignored.
			if (bundle == null)
				return;
			String action = bundle.getString("action");

			if (DlnaDownloadManager.isBlank(action))
				return;
			Log.e("MusicBrowseActivity", "onReceive action = " + action);

			if ("remove".equals(action)) {
				String uuid = bundle.getString("uuid");
				Log.e("MusicBrowseActivity", "onReceive uuid = " + uuid);
				Log.e("MusicBrowseActivity", "getEquipmentMap devicePosition = "
						+ MusicBrowseActivity.lastIndex);
				// Requires an open collection and a non-blank uuid; a removal for any other uuid
				// is ignored.
				if (!(MusicBrowseActivity.mediaCollection == null || DlnaDownloadManager
						.isBlank(uuid))) {
					if (uuid.equals(MusicBrowseActivity.mediaCollection.getValue())) {
						Toast.makeText(activity,
								R.string.service_removed,
								Toast.LENGTH_SHORT).show();
						activity.finish();
						return;

					}
				}
			}
		} else if (intent.getAction()
				.equals(Intent.ACTION_MEDIA_MOUNTED)
				|| intent.getAction().equals(
				Intent.ACTION_MEDIA_UNMOUNTED)
				|| intent.getAction().equals(
				Intent.ACTION_MEDIA_BAD_REMOVAL)
				|| intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)
				|| intent.getAction().equals(
				Intent.ACTION_MEDIA_SCANNER_STARTED)) {
			Log.i("MusicBrowseActivity", "insert external store");
			// All five storage events show the same dialog text.
			activity.showProgressDialog(activity.getResources()
					.getString(R.string.d_updating));
		} else if (intent.getAction().equals(
				Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
			Log.i("MusicBrowseActivity", "media scan finished");
			// The follow-up work is left to the handler's 1005 case instead of running in the
			// receiver.
			activity.handler.sendEmptyMessage(1005);
		}
	}
}
