/*
 * Click handler that moves a FileChooseActivity's listing up one level by passing getParentPath's
 * result to loadFiles.
 */
package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.library.activity.FileChooseActivity;

public class FileChooseParentListener implements View.OnClickListener {

    final FileChooseActivity activity;

    public FileChooseParentListener(FileChooseActivity activity) {
        this.activity = activity;
    }

    /**
     * Loads the path from getParentPath, not the root path.
     */
    @Override
    public void onClick(View v) {
        FileChooseActivity.loadFiles(activity, FileChooseActivity.getParentPath(activity));
    }

}
