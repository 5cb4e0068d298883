/*
 * Message handler for the radio list screen; handleMessage reads the message code and takes no
 * further action.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltario.wifiLightMusic.library.activity.RadioListActivity;

public class RadioListHandler extends Handler{
	
	final RadioListActivity activity;
	public RadioListHandler(RadioListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		int what = msg.what;
	}

}
