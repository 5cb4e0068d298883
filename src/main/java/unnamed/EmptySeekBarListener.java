/*
 * A seek bar listener that ignores all events; LightMoreAdapter gives it to row 1's bar, so moving
 * that bar sends and stores nothing.
 */
package unnamed;

import android.widget.SeekBar;

class EmptySeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final LightMoreAdapter adapter;

	EmptySeekBarListener(LightMoreAdapter adapter) {
		this.adapter = adapter;

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
