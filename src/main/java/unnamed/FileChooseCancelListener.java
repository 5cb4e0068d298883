/*
 * Closes the owning FileChooseActivity when clicked, without calling setResult, so the chooser
 * returns no chosen path.
 */
package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.library.activity.FileChooseActivity;

public class FileChooseCancelListener implements View.OnClickListener {

    final FileChooseActivity activity;

    public FileChooseCancelListener(FileChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
