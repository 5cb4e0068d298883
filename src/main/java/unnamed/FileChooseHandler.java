/*
 * A Handler for a FileChooseActivity whose handleMessage is empty, so messages sent to it are
 * dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltario.wifiLightMusic.library.activity.FileChooseActivity;

public class FileChooseHandler extends Handler {

    final FileChooseActivity activity;

    public FileChooseHandler(FileChooseActivity activity) {
        // The no-argument Handler constructor binds to the calling thread's Looper.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }

}
