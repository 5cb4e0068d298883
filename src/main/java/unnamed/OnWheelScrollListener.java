/*
 * Callback when a WheelView's selected position moves from old to new.
 */
package unnamed;

import com.veltario.smartLight.view.WheelView;

/**
 * @ClassName: OnWheelScrollListener
 * @Description: 滚轮item位置改变监听
 */
public interface OnWheelScrollListener {
    void onScrolled(WheelView wheel, int oldValue, int newValue);
}
