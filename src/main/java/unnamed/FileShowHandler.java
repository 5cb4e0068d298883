/*
 * Applies the results of file list and detail requests to the file browsing activity, on the
 * handler's thread. Error codes become toasts, 88 refreshes the adapter, 89 replaces the shown
 * list and rebinds it, 102 is accepted and ignored, and 110 stores the detail map and shows it for
 * the row at the play index. Any unlisted code is reported as a connection failure.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.activity.FileShowActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FileShowHandler extends Handler {

    final FileShowActivity activity;

    public FileShowHandler(FileShowActivity fileShowActivity) {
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
        Log.d("FileShowActivity", "" + message.what);
        switch (message.what) {
            case -20402:
                Toast.makeText(this.activity, R.string.refuse_connect, Toast.LENGTH_SHORT).show();
                break;
            case -20014:
                Toast.makeText(this.activity, R.string.timeout, Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(this.activity, R.string.no_shared_file, Toast.LENGTH_SHORT).show();
                break;
            case 88:
                FileAdapter.getInstance(this.activity).notifyDataSetChanged();
                return;
            case 89:
                // message.obj must be a non-null list of nodes, because it replaces showItems and
                // size() is called on it straight away.
                this.activity.showItems = (List) message.obj;
                for (int i = 0; i < this.activity.showItems.size(); i++) {
                    Log.d("FileShowActivity", "Common.LOAD_FILELIST:" + this.activity.showItems.get(i).getName());
                }
                // The adapter is bound only after showItems has been replaced; the progress
                // indicator is dismissed afterwards.
                this.activity.bindAdapter();
                this.activity.dismissProgress();
                return;
            case 102:
                return;
            case 110:
                // The map is stored even when it is null. The detail dialog opens and the progress
                // dialog closes only when map, list and index are all usable; otherwise the
                // loading dialog from the details click stays open.
                FileShowActivity.setDetailMap(this.activity, (HashMap) message.obj);
                if (FileShowActivity.getDetailMap(this.activity) != null && this.activity.showItems != null && FileShowActivity.getPlayIndex(this.activity) < this.activity.showItems.size()) {
                    DlnaDownloadManager.getInstance(this.activity).showDetailDialog(FileShowActivity.getDetailMap(this.activity), this.activity.showItems.get(FileShowActivity.getPlayIndex(this.activity)));
                    DlnaDownloadManager.getInstance(this.activity).dismissProgressDialog();
                    return;
                }
                return;
            default:
                // Any code not listed above, including 0, shows the connect-failed toast.
                Toast.makeText(this.activity, R.string.connect_failed, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
