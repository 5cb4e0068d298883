package unnamed;

import android.content.DialogInterface;
import android.util.Log;

class UploadCancelListener implements DialogInterface.OnCancelListener {
    final UploadTask task;

    UploadCancelListener(UploadTask task) {
        this.task = task;
    }

    /**
     * Aborting makes the blocked execute call fail, which ends the background upload. Before the
     * background work has created the request there is nothing to abort, and the upload still runs.
     */
    public void onCancel(DialogInterface dialog) {
        Log.d("HttpMultipartPost", "abortPost");
        if (task.post != null && !task.post.isAborted()) {
            task.post.abort();
        }
    }
}
