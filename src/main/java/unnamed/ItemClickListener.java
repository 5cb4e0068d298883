/*
 * Handles a tap on a browse-list row. It records the position as both the selected item and the
 * selected index. For a non-directory entry, it also stores the path and name on the activity and
 * opens the list's context menu.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.veltario.wifiLightMusic.library.activity.MusicBrowseActivity;

public class ItemClickListener implements AdapterView.OnItemClickListener {
	private final MusicBrowseActivity activity;

	public ItemClickListener(MusicBrowseActivity activity) {
		this.activity = activity;
	}

	// Establish List Item Click Listener
	@Override
	public void onItemClick(
			AdapterView<?> parent,
			View view,
			int position,
			long id) {
		MusicBrowseActivity.setSelectedItem(activity, position);
		Log.d("MusicBrowseActivity", "itemClickListener");
		MusicBrowseActivity.setSelectedIndex(activity, position);

		// The adapter position indexes items directly, so the list and adapter must stay in step.
		// Directories get no action here.
		MediaNode mediaItem = (MediaNode) activity.items.get(position);
		if (!mediaItem.isDirectory()) {
			activity.selectedPath = mediaItem.getPath();
			MusicBrowseActivity.setFileName(activity, mediaItem.getName());
			MusicBrowseActivity.getListView(activity).showContextMenu();
			Log.d("MusicBrowseActivity", "itemClickListener: " + mediaItem.isDirectory());
		}

	}
}
