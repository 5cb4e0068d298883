/*
 * Callback for a circleSeekBar touch, given the part value and user origin.
 */
package unnamed;

import com.veltario.smartLight.view.circleSeekBar;

/**
 * @ClassName: OnCircleSeekBarTouchListener
 * @Description: circleSeekBar触摸监听
 */
public interface OnCircleSeekBarTouchListener {
	
	public abstract void onProgressTouched(circleSeekBar circleSeekBar, int partValue,boolean fromUser );
}
