/*
 * Callback for a circleSeekBar whose part value changed, flagged by user origin.
 */
package unnamed;

import com.veltario.smartLight.view.circleSeekBar;

/**
 * @ClassName: OnCircleSeekBarChangeListener
 * @Description: circleSeekBar进度改变监听
 */
public interface OnCircleSeekBarChangeListener {
	
	public abstract void onProgressChanged(circleSeekBar circleSeekBar, int partValue,boolean fromUser );
}
