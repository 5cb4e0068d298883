/*
 * Applies playback events to the online radio play screen. Each message code sets the playing and
 * file opened flags, the play/pause icon and the state text together, so the click listener's icon
 * and flag checks keep matching. The -41 and -40 codes carry a result in msg.obj and are the same
 * values the click listener posts as pause and play commands.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.activity.RadioPlayActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description   在线电台播放界面消息事件处理器
 */
public class RadioPlayHandler extends Handler{

	
	/**
	 * The screen whose flags and views each case updates.
	 */
	final RadioPlayActivity activity;
	
	public RadioPlayHandler(RadioPlayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(AppState.isDebugMode) {
			switch(0) {
		    case 1:
		    	String date = null;
		    	String second = null;
		    	try {
		    		JSONObject jsonObject = new JSONObject();
					date = jsonObject.getString("date");
					second = jsonObject.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    	DebugLog.logEvent(date, second);
		    	break;
		   }
		  }
		switch (msg.what)
		{

		// For code 105, arg1 holds the open result: 0 marks the stream opened and playing with the
		// pause icon, while any other value shows a failure toast and leaves the file not opened.
		case 105:
			Log.i(RadioPlayActivity.TAG, "OPENFILE");
			{
				int result = msg.arg1;
				if (result == 0)
				{
					Log.i(RadioPlayActivity.TAG, "OPENFILE  result == 0");
					RadioPlayActivity.getPlayPauseButton(activity).setBackgroundResource(R.drawable.pause_focus_change);
					RadioPlayActivity.setPlayPauseIcon(activity,R.drawable.pause_focus_change);
					RadioPlayActivity.setPlaying(activity, true);
					RadioPlayActivity.setFileOpened(activity, true);
					RadioPlayActivity.getStateText(activity).setText(R.string.radio_state1);
				}
				else
				{
					Log.i(RadioPlayActivity.TAG, "OPENFILE  result != 0");
					Toast toast = Toast.makeText(activity, R.string.send_fail, Toast.LENGTH_LONG);
					toast.show();
					RadioPlayActivity.setFileOpened(activity,false);
				}
				break;
			}
			
		// Code 1 sets the same playing state as a successful open and also re-enables the
		// play/pause button.
		case 1:
		{
			Log.d(RadioPlayActivity.TAG, "mHandler-->Common.PLAYING:isSended = true");
			RadioPlayActivity.setPlaying(activity, true);
			RadioPlayActivity.getPlayPauseButton(activity).setEnabled(true);
			RadioPlayActivity.setFileOpened(activity, true);
			RadioPlayActivity.getPlayPauseButton(activity).setBackgroundResource(R.drawable.pause_focus_change);
			RadioPlayActivity.setPlayPauseIcon(activity,R.drawable.pause_focus_change);
			RadioPlayActivity.getStateText(activity).setText(R.string.radio_state1);
			break;
		}
		case -41:
			// msg.obj must be an Integer; only a result of 0 changes the playing flag, and the
			// icon is left as it was.
			if ((Integer) msg.obj == 0)
			{
				RadioPlayActivity.setPlaying(activity, false);
			}
			break;
		case -40:
			if ((Integer) msg.obj == 0)
			{
				RadioPlayActivity.setPlaying(activity, true);
			}
			break;
		// Code -6 marks the file as not opened, so the next play/pause click opens the stream
		// again instead of sending a command.
		case -6:
		{
			RadioPlayActivity.getPlayPauseButton(activity).setEnabled(true);
			RadioPlayActivity.getPlayPauseButton(activity).setBackgroundResource(R.drawable.play_focus_change);
			RadioPlayActivity.setPlayPauseIcon(activity,R.drawable.play_focus_change);
			RadioPlayActivity.getStateText(activity).setText(R.string.radio_state2);
			RadioPlayActivity.setFileOpened(activity, false);
			Log.d(RadioPlayActivity.TAG, "mHandler-->Common.STOPPED:isSended = false");
			break;
		}
		// Code -4 stops playing but keeps the file opened, so the next play/pause click sends the
		// -40 command with the play icon shown.
		case -4:
		{
			RadioPlayActivity.setPlaying(activity, false);
			RadioPlayActivity.getPlayPauseButton(activity).setEnabled(true);
			RadioPlayActivity.setFileOpened(activity, true);
			RadioPlayActivity.getPlayPauseButton(activity).setBackgroundResource(R.drawable.play_focus_change);
			RadioPlayActivity.setPlayPauseIcon(activity,R.drawable.play_focus_change);
			RadioPlayActivity.getStateText(activity).setText(R.string.radio_state2);
			break;
		}
		// Code 1005 makes the activity reload its data.
		case 1005:
		{
			RadioPlayActivity.initDataOf(activity);
			break;
		}
		default:
		{
			break;
		}
		}
	}
}
