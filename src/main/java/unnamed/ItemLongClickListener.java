/*
 * Long-press counterpart of the tap handler: it records the position, and for a non-directory
 * entry it stores the path and name and opens the context menu.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.veltario.wifiLightMusic.library.activity.MusicBrowseActivity;

public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final MusicBrowseActivity activity;

	public ItemLongClickListener(MusicBrowseActivity activity) {
		this.activity = activity;
	}

	// Establish Long Click Listener
	@Override
	public boolean onItemLongClick(
			AdapterView<?> parent,
			View view,
			int position,
			long id) {
		// Returns true only for files, which consumes the long press. For directories it returns
		// false, so the event is not consumed.
		boolean hasLongClick = false;
		Log.d("MusicBrowseActivity", "longClickListener");
		MusicBrowseActivity.setSelectedItem(activity, position);
		MusicBrowseActivity.setSelectedIndex(activity, position);
		MediaNode mediaItem = (MediaNode) activity.items.get(position);
		if (!mediaItem.isDirectory()) {
			activity.selectedPath = mediaItem.getPath();
			MusicBrowseActivity.setFileName(activity, mediaItem.getName());
			MusicBrowseActivity.getListView(activity).showContextMenu();
			hasLongClick = true;
		}
		return hasLongClick;
	}
}
