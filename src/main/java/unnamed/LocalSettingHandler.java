/*
 * Main-thread handler for the settings screen that drives the radio URL test loop and the import
 * progress dialog. Message 0 opens a horizontal progress dialog sized to the radio count. Message
 * 6 advances pos and either starts the next URL test or ends the run. Message 4 marks the current
 * radio NO and queues 6 one second later. Message 1 marks it YES only when 105 has raised the test
 * flag. Cases 1, 4 and 6 do nothing once the test is cancelled. Messages 5 and 1000 to 1002 open
 * and close the import dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.activity.LocalSettingActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalSettingHandler extends Handler{

	final LocalSettingActivity activity;

	public LocalSettingHandler(LocalSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if(AppState.isDebugMode){		//log event
			String date = null,second = null ;
			switch(0){						//change 1 to anything not 0 to record
			case 1:
				try {
					JSONObject tmpJsonObject = new JSONObject();
					date = tmpJsonObject.getString("date");
					second = tmpJsonObject.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(date,second);
			}
		}
		switch (msg.what) {
		case 0:
			// Any dialog still showing is dismissed before the reference is replaced, so the old
			// one is not left on screen.
			if (LocalSettingActivity.getProgressDialog(activity) != null
					&& LocalSettingActivity.getProgressDialog(activity).isShowing()) {
				LocalSettingActivity.getProgressDialog(activity).dismiss();
			}
			LocalSettingActivity.setProgressDialog(activity, new ProgressDialog(activity));
			LocalSettingActivity.getProgressDialog(activity).setTitle(R.string.local_setting_testing_radio);
			LocalSettingActivity.getProgressDialog(activity).setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			LocalSettingActivity.getProgressDialog(activity).setCancelable(true);
			// Max is the radio count and case 6 sets progress to pos + 1, so with 5 radios the bar
			// reaches 5 on the last step.
			LocalSettingActivity.getProgressDialog(activity).setMax(LocalSettingActivity.getRadioNum(activity));
			LocalSettingActivity.getProgressDialog(activity).setProgress(0);
			LocalSettingActivity.getProgressDialog(activity).show();
			// Cancelling this dialog is handled by RadioTestCancelListener, which receives this
			// handler.
			LocalSettingActivity.getProgressDialog(activity).setOnCancelListener(new RadioTestCancelListener(this));
			break;
		case 1:
			if (!LocalSettingActivity.isCancelTestUrl(activity)) {
				// The flag is raised by message 105 and cleared here, so one 105 can mark only one
				// radio as alive.
				if (LocalSettingActivity.isTestRadioUrl(activity)) {
					LocalSettingActivity.setRadioIsAlive(activity, true);
					LocalSettingActivity.setTestRadioUrl(activity, false);
					// pos is the index of the radio under test, so it must be a valid index into
					// radios whenever 1 or 4 arrives.
					activity.radios.get(activity.pos).available="YES";
					Log.d(LocalSettingActivity.TAG, activity.radios.get(activity.pos).name);
				}
			}
			break;
		case 4:
			if (!LocalSettingActivity.isCancelTestUrl(activity)) {
				activity.radios.get(activity.pos).available="NO";
				Log.d(LocalSettingActivity.TAG, activity.radios.get(activity.pos).name);
				// test next url
				LocalSettingActivity.getHandler(activity).sendEmptyMessageDelayed(6, 1000);
			}
			break;
		case 5:
			if (LocalSettingActivity.getProgressDialog(activity) != null
					&& LocalSettingActivity.getProgressDialog(activity).isShowing()) {
				LocalSettingActivity.getProgressDialog(activity).dismiss();
			}
			// The import dialog is not cancelable, so the user cannot dismiss it; messages 1000 to
			// 1002 close it.
			LocalSettingActivity.setProgressDialog(activity, new ProgressDialog(activity));
			LocalSettingActivity.getProgressDialog(activity)
					.setTitle(R.string.local_setting_importing);
			LocalSettingActivity.getProgressDialog(activity).setMessage(activity
					.getResources().getString(
							R.string.wifi_waiting));
			LocalSettingActivity.getProgressDialog(activity)
					.setCancelable(false);
			LocalSettingActivity.getProgressDialog(activity).show();
			break;
		case 6:
			if (!LocalSettingActivity.isCancelTestUrl(activity)) {
				// Progress is set before pos moves. For example, finishing pos 0 sets progress to
				// 1 and pos to 1.
				LocalSettingActivity.getProgressDialog(activity).setProgress(activity.pos + 1);
				activity.pos++;
				// While radios remain, the next test starts, the flag is cleared so that only a
				// fresh 105 marks the new radio, and the test URL is set from radios[pos].
				if (activity.pos < LocalSettingActivity.getRadioNum(activity)) {
					activity.browserTestStart();
					LocalSettingActivity.setTestRadioUrl(activity, false);
					LocalSettingActivity.setTestUrl(activity, activity.radios.get(activity.pos).url);
				} else {
					// test over
					activity.testOver();
					if (LocalSettingActivity.getProgressDialog(activity) != null
							&& LocalSettingActivity.getProgressDialog(activity).isShowing()) {
						LocalSettingActivity.getProgressDialog(activity).dismiss();
					}
					// pos -1 marks that no test is running; TimeoutTimerTask sets the same value
					// on cancel.
					activity.pos = -1;
				}
			}
			break;
		case 105:
			LocalSettingActivity.setTestRadioUrl(activity, true);
			break;
		case 1000:
			if (LocalSettingActivity.getProgressDialog(activity) != null
					&& LocalSettingActivity.getProgressDialog(activity).isShowing())
				LocalSettingActivity.getProgressDialog(activity).dismiss();
			// Failure results close the import dialog and show an error toast; 1002 only closes
			// it.
			Toast.makeText(activity,
					R.string.local_setting_err_version,
					Toast.LENGTH_SHORT).show();
			break;
		case 1001:
			if (LocalSettingActivity.getProgressDialog(activity) != null
					&& LocalSettingActivity.getProgressDialog(activity).isShowing())
				LocalSettingActivity.getProgressDialog(activity).dismiss();
			Toast.makeText(activity,
					R.string.local_setting_err_file, Toast.LENGTH_SHORT)
					.show();
			break;
		case 1002:
			if (LocalSettingActivity.getProgressDialog(activity) != null
					&& LocalSettingActivity.getProgressDialog(activity).isShowing())
				LocalSettingActivity.getProgressDialog(activity).dismiss();
			break;
		default:
			break;
		}
	}
}
