package unnamed;

import android.view.View;

import com.veltario.colorpicker.lightActivity;
import com.veltario.wifiLightMusic.R;

/**
 * Closes the activity with a slide transition.
 */
public class CloseClickListener implements View.OnClickListener {
	final lightActivity activity;

	public CloseClickListener(lightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
			// overridePendingTransition takes effect only when called right after finish().
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		
	}

}
