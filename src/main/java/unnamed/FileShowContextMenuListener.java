/*
 * Acts as the list's context-menu callback but adds no menu entries. If the focused item is a file
 * it starts playback through playSelectedAudio, and directories do nothing.
 */
package unnamed;

import android.util.Log;
import android.view.ContextMenu;
import android.view.View;

import com.veltario.wifiLightMusic.library.activity.FileShowActivity;

public class FileShowContextMenuListener implements View.OnCreateContextMenuListener {

    final FileShowActivity activity;

    public FileShowContextMenuListener(FileShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Requires a valid focus position; FileShowFocusListener sets it to -1 when focus is lost.
        MediaNode selectedItem = activity.showItems.get(FileShowActivity.getFocusPosition(activity));
        if (selectedItem.isFile()) {
            Log.d("FileShowActivity", "sendAndPlay");
            activity.playSelectedAudio();
        }
    }
}
