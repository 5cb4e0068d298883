/*
 * Lets the user drag the playback bar to seek. While the user drags, the bar's fraction times the
 * stored duration becomes the seek position shown in the time label. On release, that time string
 * is sent to CtrlPt.seek and the skip count is set to 3, so the next three position reports
 * handled by PlayMusicHandler don't move the bar back.
 */
package unnamed;

import android.widget.SeekBar;

import com.veltario.wifiLightMusic.library.activity.PlayMusicControlActivity;
import com.ixlavik.dlna.CtrlPt;

public class PlayProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	final PlayMusicControlActivity activity;
	
	public PlayProgressSeekListener(PlayMusicControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			// For example, progress 25 of 100 with a 200000 duration gives 50000; dividing in
			// double keeps the fraction from truncating to 0 before the multiply.
			PlayMusicControlActivity.setSeekPosition(activity, (int) (PlayMusicControlActivity.getProgressBar(activity).getProgress() * 1.0
					/ PlayMusicControlActivity.getProgressBar(activity).getMax() * PlayMusicControlActivity.getDurationMs(activity)));

			String timeStr = DlnaDownloadManager.formatDuration(PlayMusicControlActivity.getSeekPosition(activity));

			PlayMusicControlActivity.getTimeText(activity).setText(timeStr);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		String timeStr = DlnaDownloadManager.formatDuration(PlayMusicControlActivity.getSeekPosition(activity));
		PlayMusicControlActivity.getTimeText(activity).setText(timeStr);
		CtrlPt.seek(timeStr);
		PlayMusicControlActivity.setUpdatesToSkip(activity, 3);
	}
}
