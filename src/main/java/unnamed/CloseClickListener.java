/*
 * Closes the given activity on click and plays a slide transition as it leaves.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.veltario.wifiLightMusic.R;

public class CloseClickListener implements View.OnClickListener {
	final Activity activity;

	public CloseClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
			activity.finish();
			// This has to follow finish() directly so the slide animations replace the default
			// exit transition.
			activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		
	}

}
