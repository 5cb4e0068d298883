/*
 * Answers a context-menu request on the browse list by playing the selected entry when it is a
 * file; it adds no menu entries itself.
 */
package unnamed;

import android.util.Log;
import android.view.ContextMenu;
import android.view.View;

import com.veltario.wifiLightMusic.library.activity.MusicBrowseActivity;

public class ContextMenuListener implements View.OnCreateContextMenuListener {
	private final MusicBrowseActivity activity;

	public ContextMenuListener(MusicBrowseActivity activity) {
		this.activity = activity;
	}

	// Create the Context Menu
	@Override
	public void onCreateContextMenu(ContextMenu conMenu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		Log.d("MusicBrowseActivity", "OnCreateContextMenuListener onCreateContextMenu()");
		// send and play
		if (((MediaNode) activity.items.get(MusicBrowseActivity.getSelectedItem(activity))).isFile()) {
			Log.d("MusicBrowseActivity", "sendAndPlay");
			activity.playSelectedFile();
		}
	}
}
