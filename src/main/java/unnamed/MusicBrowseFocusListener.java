/*
 * Whenever the watched view loses focus, the browse screen's selected item is reset to -1; gaining
 * focus changes nothing.
 */
package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.library.activity.MusicBrowseActivity;

public class MusicBrowseFocusListener implements View.OnFocusChangeListener {
	final MusicBrowseActivity activity;

	public MusicBrowseFocusListener(MusicBrowseActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus) {
			MusicBrowseActivity.setSelectedItem(activity, -1);
		}
	}
}
