/*
 * Turns the radio screen's volume seek bar into a 0 to 100 value. Dragging stores it on the
 * activity, and releasing shows it and sends it through CtrlPt.
 */
package unnamed;

import android.widget.SeekBar;

import com.veltario.wifiLightMusic.library.activity.RadioPlayActivity;
import com.ixlavik.dlna.CtrlPt;

public class RadioPlaySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final RadioPlayActivity activity;
	
	public RadioPlaySeekBarListener(RadioPlayActivity activity){
		 this.activity = activity;
	 }
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser)
		{
			// Progress is scaled to a percentage and truncated: progress 30 on a bar with max 50
			// gives 30/50*100 = 60. Changes made by code, not the user, are ignored.
			RadioPlayActivity.setBarVolume(activity, (int)(RadioPlayActivity.getVolumeSeekBar(activity).getProgress()
				*1.0/RadioPlayActivity.getVolumeSeekBar(activity).getMax()*100));
			activity.volume = RadioPlayActivity.getBarVolume(activity);
		}
	}
	
	public void onStartTrackingTouch(SeekBar seekBar) {}
	/**
	 * The volume is sent only when the touch ends, not on every step of the drag.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		//当停止触摸的时候发送设置音量命令
		RadioPlayActivity.showVolume(activity, RadioPlayActivity.getBarVolume(activity));
		CtrlPt._setVolume(RadioPlayActivity.getBarVolume(activity));
	}
}
