/*
 * Click handler that sends a FileChooseActivity's listing straight back to its root by passing
 * getRootPath's result to loadFiles, whatever folder is currently shown.
 */
package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.library.activity.FileChooseActivity;

public class FileChooseRootListener implements View.OnClickListener {

    final FileChooseActivity activity;

    public FileChooseRootListener(FileChooseActivity activity) {
        this.activity = activity;
    }

    /**
     * Loads the activity's root path directly, not the parent of the current path.
     */
    @Override
    public void onClick(View v) {
        FileChooseActivity.loadFiles(activity, FileChooseActivity.getRootPath(activity));
    }

}
