/*
 * Records which list row was touched in the adapter's selectedIndex, which the brightness and
 * warmth sliders read to choose their target device.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
    final LightListAdapter owner;
    private final int position;

    ListTouchListener(LightListAdapter outer, int position) {
		owner = outer;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
			owner.selectedIndex = position;

		
		// Returning false leaves the touch unconsumed, so the row's normal touch and click
		// handling still runs.
		return false;
	}

}
