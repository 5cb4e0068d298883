/*
 * Handles a tap on a file list row. A directory row is entered: the static current path shared by
 * the activity becomes the node's item id in network mode, or parent path plus name locally, and
 * the list is reloaded for that mode. A file row becomes the selection: its position is stored as
 * focus and play index, its local path or network URL and its name are kept on the activity, and
 * the list's context menu is opened.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.veltario.wifiLightMusic.library.activity.FileShowActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FileItemClickListener implements AdapterView.OnItemClickListener {
    final FileShowActivity activity;

    public FileItemClickListener(FileShowActivity fileShowActivity) {
        this.activity = fileShowActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String second = null;
        // Debug-only event logging; the fixed switch value never matches
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    String date = null;
                    try {
                        JSONObject object = new JSONObject();
                        date = object.getString("date");
                        second = object.getString("second");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DebugLog.logEvent(date, second);
                    break;
                }
                default:
                    break;
            }
        }
        // A null list or an out-of-range position is ignored, so the get calls below cannot go
        // past the list.
        if (this.activity.showItems != null && position >= 0 && this.activity.showItems.size() > position) {

            // Focus goes back to the first row before entering a folder; for a file it is
            // overwritten with the tapped position below.
            FileShowActivity.setFocusPosition(this.activity, 0);
            MediaNode mediaNode = this.activity.showItems.get(position);
            if (mediaNode.isDirectory()) {
                // In network mode the node is cast to NetFile, so network directory rows must be
                // NetFile instances.
                if (FileShowActivity.getFileMode(this.activity).isNet()) {
                    FileShowActivity.currentPath = ((NetFile) mediaNode).getItemId();
                } else {
                    // Only local navigation pushes the tapped row onto the focus history; network
                    // navigation pushes nothing.
                    FileShowActivity.getFocusHistory(this.activity).add(Integer.valueOf(position));
                    // For parent path /sdcard/Music and name Rock this gives /sdcard/Music/Rock
                    // where the separator is a slash.
                    FileShowActivity.currentPath = mediaNode.getParentPath() + File.separator + mediaNode.getName();
                }
                Log.e("FileShowActivity", "currentPath = " + FileShowActivity.currentPath);
                this.activity.refreshFileList(FileShowActivity.getFileMode(this.activity).isNet());
                return;
            }

            FileShowActivity.setFocusPosition(this.activity, position);
            FileShowActivity.setPlayIndex(this.activity, position);

            MediaNode file = this.activity.showItems.get(position);
            if (file.isDirectory()) {
                return;
            }

            // The cast depends on the activity's mode, not on the node, so the node types in
            // showItems must match the current mode.
            if (FileShowActivity.getFileMode(this.activity).isLocal()) {
                this.activity.lastPath = ((LocalFile) file).getPath();
            } else {
                this.activity.lastPath = ((NetFile) file).getUrl();
            }
            FileShowActivity.setPendingName(this.activity, file.getName());
            // Open file menu
            FileShowActivity.getFileListView(this.activity).showContextMenu();
        }
    }
}
