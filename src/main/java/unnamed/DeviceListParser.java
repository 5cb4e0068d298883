package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListParser {

	private static String TAG = "Tool_DMS";

	/**
	 * The history list is always cleared first, so null or empty input leaves it empty. Each entry
	 * is "key\nvalue"; a one-line entry sets only the value, and lines after the second are
	 * ignored.
	 */
	public static void parseDmsList(String[]DMSSArry) {
		SharedPlaylists.historyList.clear();
		if (DMSSArry != null && DMSSArry.length > 0) {
			for (int i = 0; i < DMSSArry.length; i++) {
				if (!DlnaDownloadManager.isBlank(DMSSArry[i])) {
					KeyValue mKV = new KeyValue();
					String[] tmp = DMSSArry[i].split("\n");
					if (tmp.length > 1) {
						mKV.setKey(tmp[0]);
						mKV.setValue(tmp[1]);
					} else {
						mKV.setValue(tmp[0]);
					}
					SharedPlaylists.historyList.add(mKV);
				}
			}
		}
	}

	/**
	 * Each entry is "name\nuuid", and the name may be "title (album)". "Room (Hall)\nu1" gives
	 * title "Room", album "Hall" and artist "u1". That form needs " (" with a ")" after it; any
	 * other name is the title whole.
	 */
	public static void parseDmrList(String[] DMRSArry) {
		// 运行日志生成模式
		if (AppState.isDebugMode) {
			boolean isSpecialCase = false;
			if (isSpecialCase) {
				String start_time = null;
				String usedTime = null;
				try {
					JSONObject tmpUnit = new JSONObject();
					start_time = tmpUnit.getString("date");
					usedTime = tmpUnit.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(start_time, usedTime);
			}
		}
		if (DMRSArry != null && DMRSArry.length > 0) {
			List<TrackInfo> tmpModle = Collections.synchronizedList(new ArrayList());
			for (int i = 0; i < DMRSArry.length; i++) {
				if (!DlnaDownloadManager.isBlank(DMRSArry[i])) {
					TrackInfo mModle = new TrackInfo();
					String[] dmrs = DMRSArry[i].split("\n");
					Log.e(TAG, "dmrs" + dmrs.length);
					if (dmrs.length > 1) {
						if (dmrs[0].indexOf(" (") >= 0 && dmrs[0].indexOf(")") > dmrs[0].indexOf("(")) {
							String album=dmrs[0].substring(dmrs[0].indexOf("(") + 1,
									dmrs[0].indexOf(")"));
							String title=dmrs[0].substring(0,dmrs[0].indexOf(" ("));
							Log.e("Tool_DMS", title+"-------"+album);
							mModle.setAlbum(album);
							mModle.setTitle(title);
						} else {
							mModle.setTitle(dmrs[0]);
							Log.e("Tool_DMS",  "-------"+dmrs[0]);
						}
						mModle.setArtist(dmrs[1]);
						mModle.setSelected(false);
						Log.e(TAG, "dmrs dmrs[0]" + dmrs[0]);
						Log.e(TAG, "dmrs dmrs[1]" + dmrs[1]);
					} else {
						mModle.setArtist(dmrs[0]);
						Log.e(TAG, "dmrs dmrs[0]" + dmrs[0]);
					}

					// 只保留名称以应用标识开头的设备
					if (dmrs[0].startsWith(SharedPlaylists.appTag)) {
						tmpModle.add(mModle);
					} else {
						Log.e(TAG,
								dmrs[0] + " not ipush -->skip");
					}
				}
			}

			// 将已经选中的DMR重新显示勾选选中状态，因为列表已经重新加载了
			for (int i = 0; i < SharedPlaylists.playlist.size(); i++) {
				for (int j = 0; j < tmpModle.size(); j++) {
					if (tmpModle.get(j).getArtist().equals(
							SharedPlaylists.playlist.get(i).getArtist())
							&& SharedPlaylists.playlist.get(i).isSelected()) {
						Log.e(TAG,
								"================ tmpModle.get(j).getDMR_uuid()"
										+ tmpModle.get(j).getArtist());
						tmpModle.get(j).setSelected(true);
						tmpModle.get(j).setPath(
								SharedPlaylists.playlist.get(i).getPath());
					}
				}
			}
			// Refills the same list object, so code holding a reference to it sees the new
			// devices.
			SharedPlaylists.playlist.clear();
			SharedPlaylists.playlist.addAll(tmpModle);
		} else {
			SharedPlaylists.playlist.clear();
		}
	}

}
