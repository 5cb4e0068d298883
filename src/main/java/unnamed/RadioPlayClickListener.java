/*
 * Routes clicks on the online radio play screen: back, play/pause and collect. Play/pause opens
 * the current radio's URL while no stream is open; otherwise it posts a play or pause command code
 * on the shared actions thread, using the same codes and message code 100 as the music control
 * screen. Collect toggles the playing radio in the collection store and swaps the button icon.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.activity.RadioPlayActivity;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

import org.json.JSONException;
import org.json.JSONObject;

public class RadioPlayClickListener implements View.OnClickListener {
	final RadioPlayActivity activity;
	
	public RadioPlayClickListener(RadioPlayActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v)
	{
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
		// Buttons are matched by reference against the activity's getters; a view matching none of
		// them is ignored.
		if (v == RadioPlayActivity.getBackButton(activity))
		{
			activity.finish();
		}
		else if (v == RadioPlayActivity.getPlayPauseButton(activity))
		{
			Log.d(RadioPlayActivity.TAG, "click play_pause");
			if (RadioPlayActivity.isFileOpened(activity) == false)
			{
				Log.d(RadioPlayActivity.TAG, "click play_pause isSended=false , so startThreadOpenFile");
				// With no current radio nothing is opened, and the file stays marked as not
				// opened.
				if (activity.currentRadio != null)
					RadioPlayActivity.startThreadOpenFile(activity, activity.currentRadio.url);
			}
			else
			{
				int cmd = -1;
				// As on the music screen, -41 needs playing plus the pause icon and -40 needs
				// stopped plus the play icon; a mismatch leaves cmd at -1 and no message is sent.
				if (RadioPlayActivity.isPlaying(activity) == true && R.drawable.pause_focus_change == RadioPlayActivity.getPlayPauseIcon(activity))
				{
					cmd = -41;
				}
				else if (RadioPlayActivity.isPlaying(activity) == false && R.drawable.play_focus_change == RadioPlayActivity.getPlayPauseIcon(activity))
				{
					cmd = -40;
				}

				if (cmd != -1)
				{
					ActionsHandlerThread actionsThread = ActionsHandlerThread.getInstance();
					// Queued code 100 messages are cancelled first so only this command is
					// pending.
					actionsThread.cancelMessages(100);

					Bundle bundle = new Bundle();
					ResultHolder holder = new ResultHolder();
					holder.setType(cmd);
					// The holder carries this screen's handler, stored in the bundle under
					// "SendModle".
					holder.setHandler(activity.handler);
					bundle.putSerializable("SendModle", holder);
					Message message = new Message();
					message.setData(bundle);
					message.what = 100;
					actionsThread.postMessage(message);
				}
			}
		}
		else if (v == RadioPlayActivity.getCollectButton(activity))
		{
			// The collect button toggles: it adds the radio when it is not yet collected and
			// removes it when it is. The icon is updated to match. A null radio does nothing.
			RadioItem radio = MediaPlaybackService.getInstance().getRadio();
			if (null != radio)
			{
				if (!RadioPlayActivity.getCollectionDao(activity).hasInternetRadio(radio))
				{
					RadioPlayActivity.getCollectionDao(activity).insertInternetRadio(radio);
					RadioPlayActivity.getCollectButton(activity).setBackgroundResource(R.drawable.in_i);
				}
				else
				{
					RadioPlayActivity.getCollectionDao(activity).deleteInternetRadio(radio);
					RadioPlayActivity.getCollectButton(activity).setBackgroundResource(R.drawable.not_in_i);
				}
			}
		}
	}
}
