/*
 * Applies playback events to the play-control screen on the handler's thread. Message codes update
 * a shared set of activity fields (playing, file-opened, animating, seek position, duration, skip
 * count) together with the play/pause button, time labels, progress bar and rotating animation.
 * Messages that arrive after the activity reports it is destroyed are dropped. Code 1 is a
 * periodic position report and is ignored while the skip count set by the seek and volume
 * listeners is above zero. Code -6 decides whether a stop ends the track or was a stop part-way
 * through, and code 102 loads album art.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.activity.PlayMusicControlActivity;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.dlna.CtrlPt;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayMusicHandler extends Handler {
	final PlayMusicControlActivity activity;

	public PlayMusicHandler(PlayMusicControlActivity activity) {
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

		// This check comes before any view is touched, so late messages do nothing once the screen
		// is destroyed.
		if (PlayMusicControlActivity.isDestroyed(activity)) {
			return;
		}
		switch (msg.what) {
		case -999:
			Log.v(PlayMusicControlActivity.getLogTag(activity), "ready to stop this activity");
			// The control thread is told to stop only if one exists.
			if (PlayMusicControlActivity.getPlayControlThread(activity) != null) {
				PlayMusicControlActivity.getPlayControlThread(activity).setStarted(false);
			}
			// stop playback on the renderer that this screen controls
			for (int i = 0; i < DataList.renderers.size(); i++) {
				// Every entry in DataList.renderers must be a TrackInfo, or the cast
				// throws. stop() is sent once for each entry whose id matches the selected id.
				if (((TrackInfo) DataList.renderers.get(i)).getArtist()
						.equals(PlayMusicControlActivity.getSelectedDeviceId())) {
					((TrackInfo) DataList.renderers.get(i)).setSelected(false);
					CtrlPt.stop();
				}
			}
			PlayMusicControlActivity.setPlaying(activity, false);
			PlayMusicControlActivity.getPlayPauseButton(activity).setBackgroundResource(R.drawable.play_focus_change);
			PlayMusicControlActivity.setPlayIconRes(activity, R.drawable.play_focus_change);
			// The animation is cancelled only if it was running, and the flag is then cleared in
			// either case; the same pattern recurs in the stopped branches below.
			if (PlayMusicControlActivity.isAnimating(activity))
				PlayMusicControlActivity.getRotateAnimation(activity).cancel();
			PlayMusicControlActivity.setAnimating(activity, false);
			activity.finish();
			break;
		// 1225 retries the Wi-Fi connection, and 1226 ends a retry by clearing the reconnecting
		// flag.
		case 1225:
			Log.d(PlayMusicControlActivity.getLogTag(activity),"reconnect again");
			activity.connectWifi();
			break;
		case 1226:
			Log.d(PlayMusicControlActivity.getLogTag(activity), "connect ok");
			PlayMusicControlActivity.setReconnecting(activity, false);
			break;
		// Download results: -99 and -96 are failures, the latter for lack of space, and 99 is
		// success; each one only shows a toast.
		case -99:
			Toast.makeText(activity, R.string.down_fail, Toast.LENGTH_SHORT)
					.show();
			break;
		case -96:
			Toast.makeText(activity, R.string.down_fail_Insufficient_space,
					Toast.LENGTH_SHORT).show();
			break;

		case 99:
			Toast.makeText(activity, R.string.down_succ, Toast.LENGTH_SHORT)
					.show();
			break;
		case 105:
			Log.i(PlayMusicControlActivity.getLogTag(activity), "OPENFILE");
			// Times and progress always reset to zero first. An arg1 of 0 switches the screen to
			// playing. Any other value shows a toast and clears fileOpened.
			String duration = DlnaDownloadManager.formatDuration(0);
			PlayMusicControlActivity.getTotalTimeText(activity).setText(duration);
			PlayMusicControlActivity.getTimeText(activity).setText(duration);
			PlayMusicControlActivity.getProgressBar(activity).setProgress(0);
			if (msg.arg1 == 0) {
				Log.i(PlayMusicControlActivity.getLogTag(activity), "OPENFILE  result == 0");
				PlayMusicControlActivity.getPlayPauseButton(activity).setBackgroundResource(
						R.drawable.pause_focus_change);
				PlayMusicControlActivity.setPlayIconRes(activity, R.drawable.pause_focus_change);
				// Starting the animation only when it is not already running avoids restarting it
				// on a repeated open.
				if (!PlayMusicControlActivity.isAnimating(activity))
					PlayMusicControlActivity.getRotateAnimation(activity).start();
				PlayMusicControlActivity.setAnimating(activity, true);
				PlayMusicControlActivity.setPlaying(activity, true);
				PlayMusicControlActivity.setFileOpened(activity, true);
			} else {
				Log.i(PlayMusicControlActivity.getLogTag(activity), "ppppppppppp   OPENFILE  result != 0");
				Toast.makeText(activity, R.string.send_fail, Toast.LENGTH_LONG)
						.show();
				PlayMusicControlActivity.setFileOpened(activity, false);
			}
			break;
		// A position report: arg1 is the current position and arg2 the track duration, in the same
		// units. The play state and icon are refreshed before the skip check, so they update even
		// on skipped reports.
		case 1:
			Log.d(PlayMusicControlActivity.getLogTag(activity), "mHandler-->Common.PLAYING:isSended = true");
			PlayMusicControlActivity.setPlaying(activity, true);
			PlayMusicControlActivity.getPlayPauseButton(activity).setEnabled(true);
			PlayMusicControlActivity.setFileOpened(activity, true);
			PlayMusicControlActivity.getPlayPauseButton(activity).setBackgroundResource(R.drawable.pause_focus_change);
			PlayMusicControlActivity.setPlayIconRes(activity, R.drawable.pause_focus_change);
			if (!PlayMusicControlActivity.isAnimating(activity))
				PlayMusicControlActivity.getRotateAnimation(activity).start();
			PlayMusicControlActivity.setAnimating(activity, true);

			int position = msg.arg1;
			int trackDuration = msg.arg2;
			// After a seek or volume change sets the count to 3, the next three reports only lower
			// it (3, 2, 1, 0) and the fourth one moves the time label and bar again.
			if (PlayMusicControlActivity.getUpdatesToSkip(activity) > 0) {
				PlayMusicControlActivity.setUpdatesToSkip(activity, PlayMusicControlActivity.getUpdatesToSkip(activity) - 1);
				break;
			}
			// The duration is stored even when it is 0 or negative; the -6 branch later uses it to
			// turn the bar's progress back into a position.
			PlayMusicControlActivity.setDurationMs(activity, trackDuration);
			if (trackDuration > 0 && position <= trackDuration) {
				String textTemp = DlnaDownloadManager
						.formatDuration(trackDuration);
				PlayMusicControlActivity.getTotalTimeText(activity).setText(textTemp);
			}
			Log.d(PlayMusicControlActivity.getLogTag(activity), "seekToPosition=" + PlayMusicControlActivity.getSeekPosition(activity) + "position=" + position
					+ "duration=" + trackDuration);
			Log.e(PlayMusicControlActivity.getLogTag(activity), "position = " + position);
			Log.e(PlayMusicControlActivity.getLogTag(activity), "mDuration = " + PlayMusicControlActivity.getDurationMs(activity));
			// A position of 0, or one beyond the duration, leaves the time label and the bar
			// unchanged.
			if (position > 0 && trackDuration > 0 && position <= trackDuration) {
				PlayMusicControlActivity.setSeekPosition(activity, position);
				String time = DlnaDownloadManager.formatDuration(position);
				PlayMusicControlActivity.getTimeText(activity).setText(time);
				if (trackDuration > 0) {
					// The position is scaled to the bar range returned by getMaxVolume. For
					// example, with 100, position 90000 of 180000 gives 90000*100/180000 = 50. The
					// product is computed in int, so it wraps if it passes Integer.MAX_VALUE.
					int seekTo = position * PlayMusicControlActivity.getMaxVolume(activity)
							/ trackDuration;

					Log.e(PlayMusicControlActivity.getLogTag(activity), "seekTo = " + seekTo);

					// 更新进度条
					PlayMusicControlActivity.getProgressBar(activity).setProgress(seekTo);
				}
			}
			break;
		// 1005 and 298 hand off to the activity's own playback setup and start methods.
		case 1005:
			PlayMusicControlActivity.initPlaybackOf(activity);
			break;
		case 298:
			PlayMusicControlActivity.startPlaying(activity);
			break;
		// -4 is a pause: the file stays opened and the button stays enabled, and only the flag,
		// icon and animation switch to stopped.
		case -4:
			PlayMusicControlActivity.setPlaying(activity, false);
			PlayMusicControlActivity.getPlayPauseButton(activity).setEnabled(true);
			PlayMusicControlActivity.setFileOpened(activity, true);
			PlayMusicControlActivity.getPlayPauseButton(activity).setBackgroundResource(R.drawable.play_focus_change);
			PlayMusicControlActivity.setPlayIconRes(activity, R.drawable.play_focus_change);
			if (PlayMusicControlActivity.isAnimating(activity))
				PlayMusicControlActivity.getRotateAnimation(activity).cancel();
			PlayMusicControlActivity.setAnimating(activity, false);
			break;
		case -6:
			Log.v(PlayMusicControlActivity.getLogTag(activity), "In handleMessage, Common.STOPPED. progress = "
					+ PlayMusicControlActivity.getProgressBar(activity).getProgress());
			Log.v(PlayMusicControlActivity.getLogTag(activity), "mDuration = " + PlayMusicControlActivity.getDurationMs(activity) + ", Max = " + PlayMusicControlActivity.getProgressBar(activity).getMax());
			// The position is recovered from the bar as progress * duration / max. For example,
			// progress 40 of max 100 with a 200000 duration gives 80000.
			int stopPosition = PlayMusicControlActivity.getProgressBar(activity).getProgress()
					* PlayMusicControlActivity.getDurationMs(activity) / PlayMusicControlActivity.getProgressBar(activity).getMax();

			Log.v(PlayMusicControlActivity.getLogTag(activity), "curPos = " + stopPosition);
			// With the example above, 120000 remains, which is at least 10000, and progress 40 is
			// below 98, so the screen shows stopped and the file is marked closed. Progress of 98
			// or more, or less than 10000 left, is taken as the track's end and moves to another
			// track. Progress 0 always counts as stopped.
			if ((PlayMusicControlActivity.getDurationMs(activity) - stopPosition >= 10000 && PlayMusicControlActivity.getProgressBar(activity).getProgress() < 98)
					|| PlayMusicControlActivity.getProgressBar(activity).getProgress() == 0) {
				PlayMusicControlActivity.getPlayPauseButton(activity).setEnabled(true);
				PlayMusicControlActivity.getPlayPauseButton(activity).setBackgroundResource(
						R.drawable.play_focus_change);
				PlayMusicControlActivity.setPlayIconRes(activity, R.drawable.play_focus_change);
				if (PlayMusicControlActivity.isAnimating(activity))
					PlayMusicControlActivity.getRotateAnimation(activity).cancel();
				PlayMusicControlActivity.setAnimating(activity, false);
				PlayMusicControlActivity.setFileOpened(activity, false);
				Log.d(PlayMusicControlActivity.getLogTag(activity), "mHandler-->Common.STOPPED:isSended = false");
			} else {
				Log.v(PlayMusicControlActivity.getLogTag(activity), "play next music");
				PlayMusicControlActivity.setDurationMs(activity, 0);
				PlayMusicControlActivity.getProgressBar(activity).setProgress(0);
				String durationStr = DlnaDownloadManager.formatDuration(0);
				PlayMusicControlActivity.getTimeText(activity).setText(durationStr);
				// Play mode 1 calls skipTrackOf with true, and every other mode calls it with
				// false.
				if (MediaPlaybackService.getInstance().getPlayMode() == 1) {
					PlayMusicControlActivity.skipTrackOf(activity, true);
				} else {
					PlayMusicControlActivity.skipTrackOf(activity, false);
				}
			}
			break;
		case -40:
			// msg.obj must be a non-null Integer here and for -41; only a result of 0 changes the
			// playing flag, to true for -40 and false for -41.
			if ((Integer) msg.obj == 0)
				PlayMusicControlActivity.setPlaying(activity, true);
			break;
		case -41:
			if ((Integer) msg.obj == 0)
				PlayMusicControlActivity.setPlaying(activity, false);
			break;
		case 102: {
			Log.d("lc", "handler getIMage");
			// msg.obj is an info map whose AlbumArtURI entry names the cover. A null map does
			// nothing, and a blank URI shows the default icon and returns at once.
			HashMap<String, String> info = (HashMap<String, String>) msg.obj;
			String artUrl;
			if (info != null) {
				Log.d("lc", "handler getIMage1");
				artUrl = info.get("AlbumArtURI");

				if (DlnaDownloadManager.isBlank(artUrl)) {
					PlayMusicControlActivity.getAlbumImage(activity).setImageResource(R.drawable.music_playing_ico);
					return;
				}
				artUrl = artUrl.trim();
				// Both branches below then replace the image, so after recycling the view no
				// longer shows the old bitmap.
				if (PlayMusicControlActivity.getAlbumBitmap(activity) != null) {
					PlayMusicControlActivity.getAlbumImage(activity).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					PlayMusicControlActivity.getAlbumBitmap(activity).recycle();
					PlayMusicControlActivity.setAlbumBitmap(activity, null);
				}
				if (!DlnaDownloadManager.isBlank(artUrl)) {
					// The requested size scales 373x434 from a 1280x720 layout; for example, a
					// 1920x1080 screen asks for 373*1920/1280 = 559 by 434*1080/720 = 651.
					AlbumCover cover = DlnaDownloadManager.loadImage(artUrl,
							373 * PlayMusicControlActivity.getScreenWidth(activity) / 1280,
							434 * PlayMusicControlActivity.getScreenHeight(activity) / 720, 211);
					if (cover != null) {
						PlayMusicControlActivity.setAlbumBitmap(activity, cover.getAlbumBitmap());
					}
					if (PlayMusicControlActivity.getAlbumBitmap(activity) != null) {
						PlayMusicControlActivity.getAlbumImage(activity).setImageBitmap(PlayMusicControlActivity.getAlbumBitmap(activity));
					} else {
						PlayMusicControlActivity.getAlbumImage(activity).setImageResource(R.drawable.music_playing_ico);
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}
}
