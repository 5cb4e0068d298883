/*
 * Gives the same magenta-then-white press feedback as the color button. On release it starts
 * lightRemoteDev with the selected index and a device name derived from the selected item.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.veltario.wifiLightMusic.remotes.lightRemoteDev;

/**
 * Opens the remote screen for the selected device on release.
 */
class MoreItemRemoteButtonListener implements View.OnTouchListener {
    final MoreItemAdapter owner;

    MoreItemRemoteButtonListener(MoreItemAdapter outer) {
		owner = outer;
	}

    @Override
    public boolean onTouch(View v, final MotionEvent event) {
      Button b = (Button) v;
		// Only DOWN and UP change the text color. Returning true consumes every event, so no click
		// callback fires.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			b.setTextColor(0xffff00ff);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			b.setTextColor(Color.WHITE);
			Intent intent = new Intent(owner.owner.context,
					lightRemoteDev.class);
			// dev_name takes characters 6 to 11 of the selected item, so "ABCDEF123456XY" gives
			// "HiWallLight-123456". Items shorter than 12 characters make substring throw.
			intent.putExtra("position", owner.owner.selectedIndex)
					.putExtra("dev_name", "HiWallLight-" + ((String) owner.owner.getItem(owner.owner.selectedIndex)).substring(6, 12));
			owner.owner.context.startActivity(intent);
		}
		return true;
	}

}
