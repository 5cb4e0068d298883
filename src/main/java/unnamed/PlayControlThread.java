/*
 * Polls the DLNA control point's transport state and sends it to the handler as the message what,
 * with position and duration in milliseconds in arg1 and arg2. run never returns; the static
 * started flag decides between idling and polling, and while started a poll takes place about
 * every 870 ms. setHandler must be called before setStarted(true), since every report goes to that
 * handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixlavik.dlna.CtrlPt;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayControlThread extends Thread {
	/**
	 * Gates polling; run never exits, so clearing this only pauses the thread.
	 */
	private static boolean started = false;
	private static PlayControlThread instance = null;
	private String tag = "PlayControlThread";
	private Handler handler = null;

	public static PlayControlThread getInstance() {
		if (instance == null) {
			instance = new PlayControlThread();
		}
		return instance;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public synchronized void setStarted(boolean start) {
		Log.e(tag, "tmpThread setStart() = " + start);
		PlayControlThread.started = start;
		Log.e(tag, "tmpThread setStart() = " + PlayControlThread.started);
	}

	public synchronized boolean isStarted() {
		return PlayControlThread.started;
	}

	@Override
	public void run() {
		super.run();

		if (AppState.isDebugMode) {
			// case 1 is never reached
			switch (0) {
			case 1: {
				String time = null;
				String millis = null;
				JSONObject obj = null;
				try {
					obj = new JSONObject();
					time = obj.getString("date");
					millis = obj.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(time, millis);
				break;
			}
			default:
				break;
			}
		}

		while (true) {
			// Idle: rechecks the flag every 20 ms.
			if (!isStarted()) {
				try {
					Thread.sleep(20);
					if (isStarted()) {
						continue;
					}
				} catch (InterruptedException ie) {
					Log.d(tag, "InterruptedException " + ie);
					ie.printStackTrace();
				}

			} else {
				Message msg = new Message();
				int state = CtrlPt.getTransportState();
				msg.what = state;
				Log.d(tag, "state: " + state);

				switch (state) {
				// Playing: position goes to arg1 only when parsed as 0 or more, duration to arg2
				// only when positive; otherwise each stays 0.
				case 1:
					String position = CtrlPt.getPosition();
					Log.e(tag, "tmpThread positionStr = " + position);

					int positionMillis = DlnaDownloadManager
							.parseDurationMillis(position);
					Log.e(tag, "tmpThread position = " + positionMillis);
					if (positionMillis >= 0) {
						msg.arg1 = positionMillis;
					}

					String durationStr = CtrlPt.getDuration();
					Log.e(tag, "tmpThread durationStr = " + durationStr);
					int duration = DlnaDownloadManager
							.parseDurationMillis(durationStr);
					Log.e(tag, "tmpThread duration = " + duration);
					if (duration > 0) {
						msg.arg2 = duration;
					}
					handler.sendMessage(msg);
					break;
				// This state is sent, then up to 19 × 40 = 760 ms more is waited before the common
				// wait, so polls come about 1.6 s apart.
				case -6:
					handler.sendMessage(msg);
					for (int i = 19; i > 0; i--) {
						try {
							Thread.sleep(40);
							if (!isStarted()) {
								break;
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
					}
					break;
				// Paused: the parsed position goes into arg1 unconditionally, duration only when
				// positive.
				case -4:
					int pausedPosition = DlnaDownloadManager
							.parseDurationMillis(CtrlPt.getPosition());
					msg.arg1 = pausedPosition;

					int pausedDuration = DlnaDownloadManager
							.parseDurationMillis(CtrlPt.getDuration());
					if (pausedDuration > 0) {
						msg.arg2 = pausedDuration;
					}
					Log.i("xy", "tmpThread duration = " + msg.arg2
							+ ",Position = " + msg.arg1);

					handler.sendMessage(msg);
					break;
				// Other states send nothing.
				default:
					break;
				}

				// Waits up to 29 × 30 = 870 ms in slices, leaving early once the flag is cleared
				// or on interrupt.
				for (int i = 29; i > 0; i--) {
					try {
						Thread.sleep(30);
						if (!isStarted()) {
							break;
						}
					} catch (InterruptedException ie) {
						Log.d(tag, "InterruptedException " + ie);
						ie.printStackTrace();
						break;
					}
				}
			}
		}
	}

}
