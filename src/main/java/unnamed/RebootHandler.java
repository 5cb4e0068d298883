/*
 * Handles messages for the reboot screen, choosing an action by msg.what. Codes 2 and 6 start the
 * activity's worker. Code 85 reports a link failure, stops the playback service, finishes the
 * activity and schedules an exit runnable. Code 86 reinitialises the DLNA control point, reports
 * the start status carried in arg1 and schedules a runnable that opens the main screen. Other
 * codes are only logged.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.veltario.wifiLightMusic.rebootActivity;
import com.ixlavik.dlna.CtrlPt;

import org.json.JSONException;
import org.json.JSONObject;

public class RebootHandler extends Handler {
    final rebootActivity activity;

    public RebootHandler(rebootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        String second = null;
        super.handleMessage(msg);
        Log.e(rebootActivity.getTag(activity), "handleMessage "+msg.what);
        if(AppState.isDebugMode){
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
        switch (msg.what) {
            case 2:
            case 6:
                rebootActivity.startWorkerFor(activity);
                break;
            case 85:{
                Toast.makeText(activity, R.string.link_fail, Toast.LENGTH_SHORT)
                        .show();
                Intent intentExit = new Intent(activity,
                        MediaPlaybackService.class);
                Log.e(rebootActivity.getTag(activity), "MenuExit- -!");
                activity.stopService(intentExit);
                activity.finish();
                // Posted on the activity's handler instead of run inline, so the exit step runs
                // half a second after finish has been requested; this handler is passed to the
                // runnable.
                rebootActivity.getHandler(activity).postDelayed(new RebootExitRunnable(this), 500);
                break;
            }
            case 86:{
                // Runs before arg1 is checked, so device init happens whatever status was
                // reported.
                CtrlPt.deviceInit();
                // arg1 is a status: -1 shows the already-started notice, any other non-zero value
                // shows the failure notice, and 0 clears the stop flag. For example, arg1 = 3
                // shows the failure toast.
                if (msg.arg1 == -1) {
                    Toast.makeText(activity, R.string.isstart,
                            Toast.LENGTH_SHORT).show();
                } else if (msg.arg1 != 0) {
                    Toast.makeText(activity, R.string.start_fail,
                            Toast.LENGTH_SHORT).show();
                }else if(msg.arg1 == 0){
                    Log.d(rebootActivity.getTag(activity),"msg.arg1 == 0 handleMessage->CtrlPt.setDMCStop(false)");
                    CtrlPt.setDMCStop(false);
                }
                // Reached for every arg1 value, so the main-screen step is scheduled five seconds
                // later even after a failure toast.
                rebootActivity.getHandler(activity).postDelayed(new RebootStartMainRunnable(this), 5000);
                break;
            }
        }
    }
}
