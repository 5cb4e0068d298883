/*
 * Loads the local music list in the background and hands it to the browse screen. onPreExecute
 * shows an updating dialog. The background step reads either a RadioDatabase cursor, when the
 * activity reports no head, or the MediaStore external audio table, and appends one LocalFile per
 * row to activity.items. onPostExecute then passes those items to the adapter and to the playback
 * service's play list, and sends message 4 so the handler refreshes the list and closes the
 * dialog.
 */
package unnamed;

import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.activity.MusicBrowseActivity;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicListLoadTask extends AsyncTask<String, Void, String> {

	final MusicBrowseActivity activity;

	MusicListLoadTask(MusicBrowseActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... path) {
		return loadMusicList(path);
	}

	/**
	 * Message 4 is sent last so that the handler's refresh and dialog dismissal run after the
	 * adapter and play list have both been given the items.
	 */
	protected void onLoadFinished(String result) {
		super.onPostExecute(result);
		MusicBrowseActivity.getAdapter(activity).setFileList(activity.items);
		// 将每次查看的本地音乐列表也加入准备播放的歌曲行列中
		MediaPlaybackService.getInstance().setPlayList(activity.items);
		activity.handler.sendEmptyMessage(4);
	}

	@Override
	protected void onPostExecute(String result) {
		onLoadFinished(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgressDialog(activity.getResources().getString(R.string.d_updating));
	}

	/**
	 * Always returns null: the result is passed only through activity.items, which is appended to
	 * without being cleared first.
	 */
	protected String loadMusicList(String... path) {
		if(AppState.isDebugMode) {
			String date = null;
			String second = null;
			JSONObject json;
			switch(0) {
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
		
		// Any exception, including a missing column from getColumnIndexOrThrow, is printed and
		// ends the scan; rows added before it stay in the list.
		try {
			// In no-head mode a new database helper is created and opened on every run, before it
			// is queried below.
			if (MusicBrowseActivity.isNoHead(activity)) {
				MusicBrowseActivity.setDbHelper(activity, new RadioDatabase(activity));
				MusicBrowseActivity.getDbHelper(activity).open();
			}
			String[] proj = { MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.ARTIST,
					MediaStore.Audio.Media.DATA,
					MediaStore.Audio.Media.DURATION,
					MediaStore.Audio.Media.ALBUM,
					MediaStore.Audio.Media.DISPLAY_NAME };
			if (MusicBrowseActivity.isNoHead(activity)) {
				MusicBrowseActivity.setCursor(activity, MusicBrowseActivity.getDbHelper(activity).queryMusic());
				Log.d("MusicBrowseActivity", "mCursor" + MusicBrowseActivity.getCursor(activity).getCount());
			} else
				MusicBrowseActivity.setCursor(activity, activity.getContentResolver().query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj,
						null, null, null));
			if (MusicBrowseActivity.getCursor(activity) != null && MusicBrowseActivity.getCursor(activity).moveToFirst()) {
				do {
					// Database rows keep the file path in a column named url, and MediaStore rows
					// keep it in DATA.
					int idx = MusicBrowseActivity.isNoHead(activity) ? MusicBrowseActivity.getCursor(activity)
							.getColumnIndexOrThrow("url")
							: MusicBrowseActivity.getCursor(activity).getColumnIndexOrThrow(
									MediaStore.Audio.Media.DATA);
					String filepath = MusicBrowseActivity.getCursor(activity).getString(idx);
					MediaNode file = new LocalFile(filepath);
					file.setExtra(FileUtil.getInstance(activity).getMimeType(
							file));
					// Positions 1 to 4 are title, artist, DATA and duration in the proj order; the
					// database cursor is read at the same positions, so its columns must follow
					// that layout.
					file.setInfo(new MusicInfo(MusicBrowseActivity.getCursor(activity).getString(1),
							MusicBrowseActivity.getCursor(activity).getString(2), MusicBrowseActivity.getCursor(activity)
									.getString(3), MusicBrowseActivity.getCursor(activity).getInt(4)));
					activity.items.add(file);
				} while (MusicBrowseActivity.getCursor(activity).moveToNext());
			} else
				Log.d("MusicBrowseActivity", "create cursor fail or not exist");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
