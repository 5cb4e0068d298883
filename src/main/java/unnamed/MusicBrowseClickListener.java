/*
 * Closes the music browse screen when the clicked view is that activity's back layout; clicks on
 * any other view are ignored.
 */
package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.library.activity.MusicBrowseActivity;

public class MusicBrowseClickListener implements View.OnClickListener {
	final MusicBrowseActivity activity;

	public MusicBrowseClickListener(MusicBrowseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == MusicBrowseActivity.getBackLayout(activity)) {
			activity.finish();
		}
	}
}
