/*
 * Timer task that, on each run, sends message 0 to the activity's UI handler so the next queued
 * animation plays.
 */
package unnamed;

import com.veltario.smartLight.smartLightActivity;

import java.util.TimerTask;

public class DelayedMessageTask extends TimerTask{
	final smartLightActivity activity;
	public DelayedMessageTask(smartLightActivity activity){
		this.activity = activity;
	}
	@Override
	public void run(){
		smartLightActivity.getUiHandler(activity).sendEmptyMessage(0);
	}
}
