/*
 * Handles taps in the chooser list. Tapping a directory shows its path and reloads the list from
 * it. Tapping a file records its position and path as the current selection, which
 * FileChooseConfirmListener later validates.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.activity.FileChooseActivity;

public class FileChooseItemClickListener implements AdapterView.OnItemClickListener {

    final FileChooseActivity activity;

    public FileChooseItemClickListener(FileChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps before fileList is set, or at a position outside it, do nothing.
        if (activity.fileList != null) {
            if (position >= 0 && activity.fileList.size() > position) {
                // Every valid tap resets the selection to 0, and a file tap then replaces it with
                // its own position.
                FileChooseActivity.setSelectedPosition(activity, 0);
                if (activity.fileList.get(position).isDirectory()) {
                    String tempPath = activity.fileList.get(position).getPath();
                    Log.e("FileChooseActivity", "currentPath = " + tempPath);
                    FileChooseActivity.getCurPathView(activity).setText(
                            activity.getString(R.string.filechoose_cur_path) + tempPath);

                    // Only the path label is updated here; the directory path is passed straight
                    // to loadFiles.
                    FileChooseActivity.loadFiles(activity, tempPath);
                } else {
                    FileChooseActivity.setSelectedPosition(activity, position);
                    MediaNode node = activity.fileList.get(position);
                    if (node.isDirectory()) {
                        return;
                    }
                    // This is the path the confirm button checks and returns.
                    FileChooseActivity.setCurrentPath(activity, node.getPath());
                    FileChooseActivity.getCurPathView(activity).setText(
                            activity.getString(R.string.filechoose_cur_path)
                                    + FileChooseActivity.getCurrentPath(activity));
                }
            }
        }
    }

}
