/*
 * Handles two message codes for the library activity. Code 2 stops its timer and timer task and
 * clears both; 109 copies the activity's device connection state into the playback service's busy
 * flag. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltario.wifiLightMusic.library.activity.LibraryActivity;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

public class LibraryHandler extends Handler {

    final LibraryActivity activity;

    public LibraryHandler(LibraryActivity libraryActivity) {
        this.activity = libraryActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                // Cancel and purge stop the timer and drop its cancelled tasks before both
                // references are set to null.
                LibraryActivity.getTimer(this.activity).cancel();
                LibraryActivity.getTimer(this.activity).purge();
                LibraryActivity.getTimerTask(this.activity).cancel();
                LibraryActivity.setTimer(this.activity, null);
                LibraryActivity.setTimerTask(this.activity, null);
                break;
            case 109:
                MediaPlaybackService.getInstance().setBusy(this.activity.isConnectedToDevice().booleanValue());
                break;
            default:
                break;
        }
    }
}
