/*
 * Handles a long press on a file list row. It stores the row as focus and play index, keeps the
 * file's local path or network URL and its name on the activity, and opens the file action dialog.
 * It returns true only for files, so the press counts as consumed only then.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.veltario.wifiLightMusic.library.activity.FileShowActivity;

public class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FileShowActivity activity;

    public FileItemLongClickListener(FileShowActivity fileShowActivity) {
        this.activity = fileShowActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Focus and play index are updated even for a directory row, which then returns false
        // without opening the dialog.
        FileShowActivity.setFocusPosition(activity, position);
        FileShowActivity.setPlayIndex(activity, position);

        MediaNode mediaNode = this.activity.showItems.get(position);
        if (mediaNode.isDirectory()) {
            return false;
        }
        if (FileShowActivity.getFileMode(activity).isLocal()) {
            this.activity.lastPath = ((LocalFile) mediaNode).getPath();
        } else {
            this.activity.lastPath = ((NetFile) mediaNode).getUrl();
        }
        FileShowActivity.setPendingName(activity, mediaNode.getName());

        //Open file menu
        FileShowActivity.getContextDialog(activity).show();

        return true;
    }
}
