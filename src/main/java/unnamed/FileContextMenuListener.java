/*
 * Plays the focused entry when a context menu is requested on the file list and that entry is a
 * file. No menu items are added here, so a directory gets no menu and no action.
 */
package unnamed;

import android.util.Log;
import android.view.ContextMenu;
import android.view.View;

import com.veltario.wifiLightMusic.library.activity.FileShowActivity;

public class FileContextMenuListener implements View.OnCreateContextMenuListener {
    final FileShowActivity activity;

    public FileContextMenuListener(FileShowActivity fileShowActivity) {
        this.activity = fileShowActivity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        if (this.activity.showItems.get(FileShowActivity.getFocusPosition(this.activity)).isFile()) {
            Log.d("FileShowActivity", "sendAndPlay");
            this.activity.playSelectedAudio();
            return;
        }
    }
}
