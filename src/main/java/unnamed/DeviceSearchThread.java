/*
 * Waits for the chosen renderer to show up after discovery starts. A Timer runs SearchTickTask
 * every 5 s to count ticks, and the loop polls DataList.renderers every 200 ms for a title equal
 * to the selected device's path. On a match whose address changed, or whose title is the current
 * device name, it stores the new base URL and index and posts message 4 after 8 s. After 7 ticks
 * it gives up: it starts DeviceCleanThread if it is not running and posts message 3 after 5 s. The
 * loop also quits at once when WifiDeviceConnector.state leaves 5.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ixlavik.dlna.CtrlPt;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSearchThread extends Thread {
	private Context context = null;
	private Handler handler = null;
	/**
	 * SearchTickTask raises this once per 5 s timer tick, so it counts ticks, not seconds.
	 */
	int elapsedSeconds = 0;
	private boolean searching = true;

	public DeviceSearchThread(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void run() {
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

		Timer timer = new Timer();
		// With zero delay the first tick fires right away, and ticks land at 0, 5, … 30 s, so the
		// count reaches 7 after about 30 s.
		timer.schedule(new SearchTickTask(this), 0, 5000);
		CtrlPt.deviceInit();
		String targetName = "";
		// Without a base URL, targetName stays empty, so only an empty title can match.
		if (WifiDeviceConnector.baseUrl != null) {
			targetName = WifiDeviceConnector.selectedDevice.getPath();
		}
		searching = true;
		while (searching) {
			// Matching starts only after the first tick has been counted.
			if (this.elapsedSeconds > 0) {
				if (DataList.renderers != null) {
					for (int i = 0; i < DataList.renderers.size(); i++) {
						TrackInfo trackInfo = (TrackInfo) DataList.renderers.get(i);
						String name = trackInfo.getTitle();
						if (name.equals(targetName)) {
							// This flag is set on any title match, even when the address check
							// below rejects the renderer.
							WifiDeviceConnector.waitingForDmr = true;
							String url = "http://"
									+ ((TrackInfo) DataList.renderers.get(i)).getAlbum();
							Log.d("XJT",
									name + " " + url + " "
											+ WifiDeviceConnector.baseUrl);
							// A renderer is accepted when the target is the current device or its
							// address differs from the stored base URL; the same name at the same
							// URL is skipped.
							if (targetName.equals(WifiDeviceConnector.currentDeviceName)
									|| (url
											.equals(WifiDeviceConnector.baseUrl) == false)) {
								Log.d("XJT", "----5-2");
								WifiDeviceConnector.baseUrl = url;
								WifiDeviceConnector.deviceIndex = i;
								searching = false;
								timer.cancel();
								if (handler != null) {
									handler.sendEmptyMessageDelayed(4, 8000);
								}
								// The break leaves the renderer scan, and the while loop ends
								// because searching is now false. The timeout check below still
								// runs in this pass, though, so a match on the seventh tick also
								// posts message 3.
								break;
							}
						}
					}
				}
			}

			if (this.elapsedSeconds >= 7) {
				timer.cancel();
				searching = false;
				DeviceCleanThread instance = DeviceCleanThread.getInstance();
				// Setting the flag before start makes the new thread's loop condition true from
				// its first check, and it also stops a second start of a thread that is already
				// running.
				if (!DeviceCleanThread.isRunning()) {
					DeviceCleanThread.setRunning(true);
					instance.start();
				}

				if (handler != null) {
					handler.sendEmptyMessageDelayed(3, 5000);
				}
			}

			try {
				Thread.sleep(200);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// This is checked after each sleep, so a state change stops the search within about
			// 200 ms.
			if (WifiDeviceConnector.state != 5) {
				timer.cancel();
				searching = false;
				this.interrupt();
			}
		}

		// The thread was built without a Runnable, so Thread.run has nothing to run here.
		super.run();
	}

}
