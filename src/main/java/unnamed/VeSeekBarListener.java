/*
 * Each callback receives the bar being dragged, so one listener can serve several VeSeekBar
 * instances.
 */
package unnamed;

import com.veltario.library.VeSeekBar;

/**
 * Callback for the start and the end of a drag on a VeSeekBar.
 */
public interface VeSeekBarListener {

	public void onStartTracking(VeSeekBar seekBar);

	public void onStopTracking(VeSeekBar seekBar);
}
