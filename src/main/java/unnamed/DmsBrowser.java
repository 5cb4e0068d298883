/*
 * Lazily created shared instance that steers the DLNA control point into a folder on a media
 * server.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.dlna.CtrlPt;

public class DmsBrowser {

	private static DmsBrowser instance = null;

	public static DmsBrowser getInstance() {
		if (instance == null) {
			instance = new DmsBrowser();
		}
		return instance;
	}

	public DmsBrowser() {
	}

	private int resultCount = 0;
	private int selectedIndex = 0;
	private boolean searching = false;

	private String currentPath = "";

	/**
	 * @param uuid
	 *            设备，为空时不切换设备
	 * @param path
	 *            目录
	 * @return 0---成功 -1---选择设备失败
	 */
	public int browseFolder(String uuid, String path) {
		Log.e("SearchFileMethod", "uuid = " + uuid);
		Log.e("SearchFileMethod", "path = " + path);
		if (TextUtils.isEmpty(uuid)) {//不切换到新设备浏览
			
		} else {
			// On failure it returns before cddown, so no folder change is requested.
			boolean chosen = CtrlPt.chooseDMS(uuid);
			if (!chosen) {
				Log.e("SearchFileMethod", "chooseDMS failed");
				return -1;
			}
			Log.e("SearchFileMethod", "chooseDMS success");
		}
		Log.e("SearchFileMethod", "path = " + path);
		// Reached from both branches, so with an empty uuid the path is browsed on the server
		// CtrlPt already has chosen.
		CtrlPt.cddown(path);
		return 0;
	}
}
