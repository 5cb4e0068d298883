/*
 * Turns string arrays from the DLNA layer into the shared device lists in DataList, servers for
 * media servers and renderers for renderers. Each entry is a line-separated record and blank
 * entries are skipped. Both methods rebuild their list from scratch. The renderer pass keeps the
 * user's choice by matching the second line of old and new entries.
 */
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
	 * Clears servers first, so a null or empty array leaves it empty. With two or more lines the
	 * first becomes key and the second value: "srv\nu2" gives key "srv" and value "u2", while "u2"
	 * alone sets only the value.
	 */
	public static void parseDmsList(String[]dmsEntries) {
		DataList.servers.clear();
		if (dmsEntries != null && dmsEntries.length > 0) {
			for (int i = 0; i < dmsEntries.length; i++) {
				if (!DlnaDownloadManager.isBlank(dmsEntries[i])) {
					KeyValue server = new KeyValue();
					String[] lines = dmsEntries[i].split("\n");
					if (lines.length > 1) {
						server.setKey(lines[0]);
						server.setValue(lines[1]);
					} else {
						server.setValue(lines[0]);
					}
					DataList.servers.add(server);
				}
			}
		}
	}

	/**
	 * Each entry is "name\nuuid", and the name may be "title (album)". "Room (Hall)\nu1" gives
	 * title "Room", album "Hall" and artist "u1". That form needs " (" with a ")" after it; any
	 * other name is the title whole.
	 */
	public static void parseDmrList(String[] dmrEntries) {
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
		if (dmrEntries != null && dmrEntries.length > 0) {
			// Built apart from DataList.renderers so the old selections can still be read while
			// matching.
			List<TrackInfo> renderers = Collections.synchronizedList(new ArrayList());
			for (int i = 0; i < dmrEntries.length; i++) {
				if (!DlnaDownloadManager.isBlank(dmrEntries[i])) {
					TrackInfo renderer = new TrackInfo();
					String[] dmrs = dmrEntries[i].split("\n");
					Log.e(TAG, "dmrs" + dmrs.length);
					if (dmrs.length > 1) {
						if (dmrs[0].indexOf(" (") >= 0 && dmrs[0].indexOf(")") > dmrs[0].indexOf("(")) {
							String album=dmrs[0].substring(dmrs[0].indexOf("(") + 1,
									dmrs[0].indexOf(")"));
							String title=dmrs[0].substring(0,dmrs[0].indexOf(" ("));
							Log.e("Tool_DMS", title+"-------"+album);
							renderer.setAlbum(album);
							renderer.setTitle(title);
						} else {
							renderer.setTitle(dmrs[0]);
							Log.e("Tool_DMS",  "-------"+dmrs[0]);
						}
						renderer.setArtist(dmrs[1]);
						renderer.setSelected(false);
						Log.e(TAG, "dmrs dmrs[0]" + dmrs[0]);
						Log.e(TAG, "dmrs dmrs[1]" + dmrs[1]);
					} else {
						// A one-line entry sets only the artist, so its title stays unset.
						renderer.setArtist(dmrs[0]);
						Log.e(TAG, "dmrs dmrs[0]" + dmrs[0]);
					}

					// 只保留名称以应用标识开头的设备
					if (dmrs[0].startsWith(DataList.appTag)) {
						renderers.add(renderer);
					} else {
						Log.e(TAG,
								dmrs[0] + " not ipush -->skip");
					}
				}
			}

			// 将已经选中的DMR重新显示勾选选中状态，因为列表已经重新加载了
			for (int i = 0; i < DataList.renderers.size(); i++) {
				for (int j = 0; j < renderers.size(); j++) {
					// Only a selected old entry passes on its selection and path; an unselected
					// old entry with the same artist changes nothing.
					if (renderers.get(j).getArtist().equals(
							DataList.renderers.get(i).getArtist())
							&& DataList.renderers.get(i).isSelected()) {
						Log.e(TAG,
								"================ tmpModle.get(j).getDMR_uuid()"
										+ renderers.get(j).getArtist());
						renderers.get(j).setSelected(true);
						renderers.get(j).setPath(
								DataList.renderers.get(i).getPath());
					}
				}
			}
			// Cleared and refilled rather than replaced, so DataList keeps the same list object
			// with the new entries.
			DataList.renderers.clear();
			DataList.renderers.addAll(renderers);
		} else {
			DataList.renderers.clear();
		}
	}

}
