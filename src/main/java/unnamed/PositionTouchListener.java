/*
 * Records which list row was touched: any touch on the menu spinner copies the fixed position into
 * the holder, and returning false lets the spinner handle the touch as usual.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class PositionTouchListener implements View.OnTouchListener {
	final DeviceItemHolder holder;
	private final  int position;
	PositionTouchListener(DeviceItemHolder deviceItemHolder, int position) {
		holder = deviceItemHolder; this.position = position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		holder.position = position;
		return false;
	}

}
