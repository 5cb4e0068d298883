/*
 * Message handler for StartupActivity that drives startup. Codes 2 and 6 start the DMS. 86 reports
 * the DLNA start result, launches the shared DeviceCleanThread once and schedules the switch to
 * MainActivity two seconds later, whatever arg1 was. 85 shows a link failure and exits the app,
 * and other codes are ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.StartupActivity;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.dlna.CtrlPt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: StartupHandler
 * @Description: StartupActivity内的Handler，处理启动流程并在完成后启动主窗口MainActivity
 */
public class StartupHandler extends Handler {

  final StartupActivity activity;
  
  public StartupHandler(StartupActivity activity) {
	super();
	this.activity = activity;
  }

  @Override
  public void handleMessage(Message message) {
    super.handleMessage(message);
    if(AppState.isDebugMode) {
	boolean flag = false;
	if(flag) {
	    String date = null;
	    String second = null;
	    try {
		JSONObject jsonobject = new JSONObject();
		date = jsonobject.getString("date");
		second = jsonobject.getString("second");
	    }catch(JSONException e) {
		e.printStackTrace();
	    }
	    DebugLog.logEvent(date, second);
	}
    }
    Log.e(StartupActivity.getTag(activity), "handleMessage " + message.what);
    switch (message.what) {
        case 2:
        case 6:
	  StartupActivity.startDms(activity);
	  break;

      case 85:
	  android.widget.Toast.makeText(activity, R.string.link_fail, 
			  android.widget.Toast.LENGTH_SHORT).show();
	  Intent intent = new Intent(activity,MediaPlaybackService.class);
	  Log.e(StartupActivity.getTag(activity),"MenuExit- -!");
	  activity.stopService(intent);
	  activity.finish();
	  // The exit is delayed 500 ms on the activity's handler, so finish() and the service stop are
	  // requested before the process is killed.
	  StartupActivity.getHandler(activity).postDelayed(new StartupExitRunnable(this), 500L);
	  break;

      case 86:
	// The toast text depends on arg1 (-1 or another non-zero value); only an arg1 of 0 clears the
	// DMC stop flag, unlike MainActivityHandler, which clears it in every case.
	if (message.arg1 == -1) {
	  Toast.makeText(activity, R.string.isstart, Toast.LENGTH_SHORT).show();  
	} else if (message.arg1 != 0) {
	  Toast.makeText(activity, R.string.start_fail, Toast.LENGTH_SHORT).show();
	} else if (message.arg1 == 0) {
	  Log.d(StartupActivity.getTag(activity), "msg.arg1 == 0 handleMessage->CtrlPt.setDMCStop(false)");
	  CtrlPt.setDMCStop(false);
			  }
	DeviceCleanThread thread = DeviceCleanThread.getInstance();
	// The running flag is set before start(), so a second 86 message sees it and does not start
	// the same Thread again.
	if (!DeviceCleanThread.isRunning()) {            
	    DeviceCleanThread.setRunning(true);
	    thread.start();
	}
	
	// 延时启动主窗口
	StartupActivity.getHandler(activity).postDelayed(new StartMainRunnable(this), 2000L);
	break;
    }
  }
}
