/*
 * Keeps the activity's selected-item position in step with focus or keyboard selection on the
 * list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.veltario.wifiLightMusic.library.activity.MusicBrowseActivity;

public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
	private final MusicBrowseActivity activity;

	public ItemSelectedListener(MusicBrowseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(
			AdapterView<?> parent,
			View view,
			int position,
			long id) {
		MusicBrowseActivity.setSelectedItem(activity, position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// -1 marks that no row is selected, so any reader of the selected item must handle it.
		MusicBrowseActivity.setSelectedItem(activity, -1);
	}
}
