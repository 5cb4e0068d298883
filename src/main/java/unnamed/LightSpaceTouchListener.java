/*
 * Raises spaceTouched on the owning LightListAdapter whenever the room spinner receives any touch
 * event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Marks a user touch so the next room selection is sent.
 */
class LightSpaceTouchListener implements View.OnTouchListener {
    final LightListAdapter owner;

    LightSpaceTouchListener(LightListAdapter outer) {
		owner = outer;
	}

    @Override
    public boolean onTouch(View v, final MotionEvent event) {
      // Set on every event, including moves. Nothing in this class clears it.
      owner.spaceTouched = true;
	

		// false lets the spinner still open.
		return false;
	}

}
