/*
 * Turns download result codes into feedback on the file browsing activity, on the handler's
 * thread. Each known code shows a short toast, and the no-SD-card and exit codes also finish the
 * activity. Any unlisted code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.activity.FileShowActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadResultHandler extends Handler {
    final FileShowActivity activity;

    public DownloadResultHandler(FileShowActivity fileShowActivity) {
        this.activity = fileShowActivity;
    }

    @Override
    public void handleMessage(Message message) {
        String second = null;
        // Debug-only event logging; the fixed switch value never matches
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    String date = null;
                    try {
                        JSONObject object = new JSONObject();
                        date = object.getString("date");
                        second = object.getString("second");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DebugLog.logEvent(date, second);
                    break;
                }
                default:
                    break;
            }
        }
        // Every case returns, so nothing runs after the switch: -95 toasts and then shares the
        // -999 exit, -99 and -96 toast a failure, and 99 toasts success.
        switch (message.what) {
            case -95:
                Toast.makeText(this.activity, R.string.SDnotfind, Toast.LENGTH_SHORT).show();
                // falls through: no SD card also closes the activity
            case -999:
                Log.e("FileShowActivity", "exit from FileShowActivity");
                this.activity.finish();
                return;
            // Failure codes only show a toast and leave the activity open, so the user can pick
            // another item.
            case -99:
                Toast.makeText(this.activity, R.string.down_fail, Toast.LENGTH_SHORT).show();
                return;
            case -96:
                Toast.makeText(this.activity, R.string.down_fail_Insufficient_space, Toast.LENGTH_SHORT).show();
                return;
            case 99:
                Toast.makeText(this.activity, R.string.down_succ, Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
