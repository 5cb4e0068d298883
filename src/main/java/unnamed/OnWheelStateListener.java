/*
 * Callbacks marking when a WheelView's scrolling starts and when it finishes.
 */
package unnamed;

import com.veltario.smartLight.view.WheelView;

/**
 * @ClassName: OnWheelStateListener
 * @Description: 滚轮滚动状态改变监听
 */
public interface OnWheelStateListener {
   
	void onScrollStarted(WheelView wheel);
	
    void onScrollFinished(WheelView wheel);
}
