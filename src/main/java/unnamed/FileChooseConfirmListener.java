/*
 * Validates the chooser's current path on click. The path's detected type must equal the
 * activity's expected extension. If it does, the path goes back to the caller under RESULT_OK,
 * keyed by that extension string, and the activity finishes. Otherwise the chooser stays open and
 * shows its select hint as a short toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.veltario.wifiLightMusic.library.activity.FileChooseActivity;

public class FileChooseConfirmListener implements View.OnClickListener {

    final FileChooseActivity activity;

    public FileChooseConfirmListener(FileChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String ext = FileTypeDetector.getFileType(FileChooseActivity.getCurrentPath(activity));
        Log.d("FileChooseActivity", FileChooseActivity.getCurrentPath(activity) + " type :" + ext);
        // A null type counts as a mismatch and shows the hint.
        if (ext != null && ext.equals(FileChooseActivity.getFileExtension(activity))) {
            Intent retIntent = new Intent();
            retIntent.putExtra(FileChooseActivity.getFileExtension(activity),
                    FileChooseActivity.getCurrentPath(activity));
            activity.setResult(Activity.RESULT_OK, retIntent);
            activity.finish();
        } else {
            Toast.makeText(activity, FileChooseActivity.getSelectHint(activity),
                    Toast.LENGTH_SHORT).show();
        }

    }

}
