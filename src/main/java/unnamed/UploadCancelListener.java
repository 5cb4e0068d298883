package unnamed;

import android.content.DialogInterface;
import android.util.Log;

class UploadCancelListener implements DialogInterface.OnCancelListener {
    final UploadTask task;

    UploadCancelListener(UploadTask task) {
        this.task = task;
    }

    /**
     * Aborting makes the blocked execute call fail, which ends the background upload.
     */
    public void onCancel(DialogInterface dialog) {
        Log.d("HttpMultipartPost", "abortPost");
        if (!task.post.isAborted()) {
            task.post.abort();
        }
    }
}
