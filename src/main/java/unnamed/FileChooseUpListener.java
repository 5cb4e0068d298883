package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.library.activity.FileChooseActivity;

public class FileChooseUpListener implements View.OnClickListener {

    final FileChooseActivity activity;

    public FileChooseUpListener(FileChooseActivity activity) {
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
