/*
 * Handles cancellation of a FileShowActivity dialog by setting the static progressCanceled flag,
 * then calling CtrlPt.cdup followed by CtrlPt.ContentList.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.veltario.wifiLightMusic.library.activity.FileShowActivity;
import com.ixlavik.dlna.CtrlPt;

public class FileShowCancelListener implements DialogInterface.OnCancelListener {

    final FileShowActivity activity;

    public FileShowCancelListener(FileShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.w("FileShowActivity", "OnCancelListener");
        // The flag is static, so all FileShowActivity instances share it.
        FileShowActivity.progressCanceled = true;
        CtrlPt.cdup();
        CtrlPt.ContentList();
    }

}
