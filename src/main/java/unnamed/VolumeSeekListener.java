/*
 * Lets the user set the volume by dragging a bar. Each user move maps the bar to 0 to 100 and
 * stores that value through setBarVolume and in activity.volume. On release the value is shown,
 * sent through CtrlPt._setVolume, and the skip count is set to 3 just as after a seek.
 */
package unnamed;

import android.widget.SeekBar;

import com.veltario.wifiLightMusic.library.activity.PlayMusicControlActivity;
import com.ixlavik.dlna.CtrlPt;

public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final PlayMusicControlActivity activity;
	
	public VolumeSeekListener(PlayMusicControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			// For example, progress 30 of max 60 gives 50; the double division keeps the fraction
			// until the final cast truncates it.
			PlayMusicControlActivity.setBarVolume(activity, (int) (PlayMusicControlActivity.getVolumeBar(activity).getProgress()* 1.0
					/ PlayMusicControlActivity.getVolumeBar(activity).getMax() * 100));
			activity.volume = PlayMusicControlActivity.getBarVolume(activity);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
			PlayMusicControlActivity.showVolume(activity, PlayMusicControlActivity.getBarVolume(activity));
			CtrlPt._setVolume(PlayMusicControlActivity.getBarVolume(activity));
			PlayMusicControlActivity.setUpdatesToSkip(activity, 3);
	}
}
