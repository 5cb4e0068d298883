/*
 * Handles message 0 from the room selection code. It adds the device's socket and name to the
 * owner's selected lists and records the device under the room in DlnaDownloadManager. It then
 * sends the room change over TCP. Other message codes are ignored. The default Handler constructor
 * binds it to the looper of the thread that creates it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retries a room assignment that SpaceItemListener deferred for 1200 ms.
 */
class RoomRetryHandler extends Handler {
    final LightListAdapter owner;

    RoomRetryHandler(LightListAdapter outer) {
		owner = outer;
	}

    @Override
    public void handleMessage(Message msg) {
		// 监测
				boolean debug = AppState.isDebugMode;
				if (debug) {
					String date = null;
					String second = null;
					switch (0) {
					case 1:
						JSONObject json = new JSONObject();
						try {
							date = json.getString("date");
							second = json.getString("second");

						} catch (JSONException e) {
							e.printStackTrace();
						}
						DebugLog.logEvent(date, second);
						break;
					default:
						break;
					}
				}
		switch (msg.what) {
		case 0:
			// arg1 is the device index and arg2 the zero-based room position. The lists were
			// already cleared before posting.
			int position = msg.arg1;
			int tag = msg.arg2;
			// trackEntries and videoEntries are indexed by the same device position and hold that
			// device's socket and name.
			owner.selectedSockets.add((Socket) DlnaDownloadManager.trackEntries
					.get(position));
			owner.selectedNames.add((String) DlnaDownloadManager.videoEntries
					.get(position));
			DlnaDownloadManager.updateSocket(tag,
					DlnaDownloadManager.getCategorySize(tag),
					(Socket) DlnaDownloadManager.trackEntries.get(position));
			DlnaDownloadManager.updateCategory(tag,
					DlnaDownloadManager.getCategorySize(tag),
					(String) DlnaDownloadManager.videoEntries.get(position));
			// Rooms are sent one-based. Unlike the caller, there is no size check or further retry
			// here.
			TcpSender.sendAlternate(owner.selectedSockets, owner.selectedNames,
					tag + 1,
					DlnaDownloadManager.getCategorySize(tag));
			break;
		default:
			break;
		}
	}
}
