/*
 * Drives the main activity's delayed steps with two message codes. Code 0 plays the next queued
 * animator from the activity's item list, with the shared animator listener attached, and re-arms
 * the timer while more remain. Once the list is empty, it cancels the timer and its task and
 * clears the animating flag. Code 1 opens the scene screen for the room last chosen.
 */
package unnamed;

import android.animation.Animator;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.veltario.smartLight.sceneActivity;
import com.veltario.smartLight.smartLightActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimationQueueHandler extends Handler {
	final smartLightActivity activity;
	public AnimationQueueHandler(smartLightActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg){
		String second = null;
		super.handleMessage(msg);
		if (AppState.isDebugMode) {// 调试记录（case 1 不会被执行）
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
		case 0:
			// The head of the list is started and then removed, so each tick plays one animator in
			// queue order.
			if (smartLightActivity.getItems(activity).size() > 0) {
				((Animator) smartLightActivity.getItems(activity).get(0)).addListener(smartLightActivity.getAnimatorListener(activity));
				((Animator) smartLightActivity.getItems(activity).get(0)).start();
				smartLightActivity.getItems(activity).remove(0);
				if (smartLightActivity.getItems(activity).size() > 0) {
					// Each later item waits 4000 ms, so two queued covers play one tick apart.
					smartLightActivity.scheduleTimer(activity, 4000);// 开启timer
				} else {
					smartLightActivity.getTimer(activity).cancel();// 停止timer
					smartLightActivity.getTimerTask(activity).cancel();
					smartLightActivity.setAnimating(activity,false);
				}
			} else {
				// A list already empty when the tick arrives is handled like a drained one, so the
				// tick only stops the timer.
				smartLightActivity.getTimer(activity).cancel();// 停止timer
				smartLightActivity.getTimerTask(activity).cancel();
				smartLightActivity.setAnimating(activity,false);
			}
			break;
		case 1://场景
			Intent intent = new Intent(smartLightActivity.getHostContext(activity), sceneActivity.class);  
			intent.putExtra("bg", smartLightActivity.getRoomIndex(activity)).putExtra("scene", smartLightActivity.getRoomName(activity));
			activity.startActivity(intent);  
				
			break;
		}
	}
}
