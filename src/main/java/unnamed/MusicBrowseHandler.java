/*
 * Turns message codes sent to the music browse screen into actions on the handler's thread.
 * Negative codes show error toasts, and -999 finishes the screen. Codes 4 and 88 refresh list
 * adapters. Code 1005 starts a MusicListLoadTask, which fills activity.items and then sends 4 back
 * here to refresh the adapter and close the progress dialog. Code 110 carries a detail map for the
 * selected item and opens its detail dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.activity.MusicBrowseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicBrowseHandler extends Handler {
	final  MusicBrowseActivity activity;

	public MusicBrowseHandler(MusicBrowseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (AppState.isDebugMode) {
			String date = null;
			String second = null;
			JSONObject json;
			switch (0) {
			case 1:
				try {
					json = new JSONObject();
					date = json.getString("date");
					second = json.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(date, second);
			}
		}

		switch (msg.what) {
		case -20402:
			Toast.makeText(activity, R.string.refuse_connect, Toast.LENGTH_SHORT)
					.show();
			break;
		case -20014:
			Toast.makeText(activity, R.string.timeout, Toast.LENGTH_SHORT)
					.show();
			break;
		case -999:
			Log.e("MusicBrowseActivity", "exit from MusicBrowserActivity");
			activity.finish();
			break;
		case -1:
			Toast.makeText(activity, R.string.no_shared_file, Toast.LENGTH_SHORT)
					.show();
			break;
		case 4:
			Log.d("MusicBrowseActivity","MusicBrowseActivity msg.what=Common.HandlerMsg.LOAD_FILELIST_MEDIASTORE");
			try {
				// The dialog is dismissed after the refresh, so if notifyDataSetChanged throws,
				// the dismissal is skipped and only the error is logged.
				MusicBrowseActivity.getAdapter(activity).notifyDataSetChanged();
				activity.dismissProgressDialog();
			} catch (Exception e) {
				Log.e("MusicBrowseActivity", "LOAD_FILELIST_MEDIASTORE error");
			}
			break;
		case 110:
			// msg.obj must be a HashMap<String, String> or null, otherwise the cast throws. The
			// dialog opens only when the map is non-null, the item list exists and the selected
			// index is below the item count.
			MusicBrowseActivity.setDetailMap(activity, (HashMap<String, String>) msg.obj);
			if (MusicBrowseActivity.getDetailMap(activity)!= null 
		             && activity.items != null && MusicBrowseActivity.getSelectedIndex(activity) < activity.items.size() ) {
             
				 DlnaDownloadManager.getInstance(activity)
		                   .showDetailDialog(MusicBrowseActivity.getDetailMap(activity), (MediaNode) activity.items.get(MusicBrowseActivity.getSelectedIndex(activity)));
				 DlnaDownloadManager.getInstance(activity)
		               .dismissProgressDialog();
		  }
			break;
		case 1005:
			new MusicListLoadTask(activity).execute();
			break;
		case 88:
			AudioListAdapter.getInstance(activity).notifyDataSetChanged();
			break;
		default:
			;
		}
	}
}
