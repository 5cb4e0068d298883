/*
 * Handles taps on the five tab views. A tab's frame-open animation starts at once with the shared
 * animator listener attached, and its cover-open animator is appended to the activity's item list.
 * The timer-driven handler later plays that list one entry per tick. The first tap while nothing
 * is animating arms the timer and sets the animating flag.
 */
package unnamed;

import android.view.View;

import com.veltario.smartLight.smartLightActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ToggleAnimationClickListener implements View.OnClickListener {
	final smartLightActivity activity;
	public ToggleAnimationClickListener(smartLightActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String second = null;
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
		// Views are compared by identity. A tap on any other view starts nothing, but it can still
		// arm the timer below.
		if (v == smartLightActivity.getParlourTab(activity)){//客厅
			smartLightActivity.getParlourFrameOpen(activity).addListener(smartLightActivity.getAnimatorListener(activity));
			smartLightActivity.getParlourFrameOpen(activity).start();
			// The contains check keeps each cover animator in the list once, so repeated taps on
			// one tab before its cover plays still queue it a single time.
			if (!smartLightActivity.getItems(activity).contains(smartLightActivity.getParlourCoverOpen(activity)))
				smartLightActivity.getItems(activity).add(smartLightActivity.getParlourCoverOpen(activity));
		} else if (v == smartLightActivity.getBedroomTab(activity)){//卧室
			smartLightActivity.getBedroomFrameOpen(activity).addListener(smartLightActivity.getAnimatorListener(activity));
			smartLightActivity.getBedroomFrameOpen(activity).start();
			if (!smartLightActivity.getItems(activity).contains(smartLightActivity.getBedroomCoverOpen(activity)))
				smartLightActivity.getItems(activity).add(smartLightActivity.getBedroomCoverOpen(activity));
		} else if (v == smartLightActivity.getGuestroomTab(activity)){//客房
			smartLightActivity.getGuestroomFrameOpen(activity).addListener(smartLightActivity.getAnimatorListener(activity));
			smartLightActivity.getGuestroomFrameOpen(activity).start();
			if (!smartLightActivity.getItems(activity).contains(smartLightActivity.getGuestroomCoverOpen(activity)))
				smartLightActivity.getItems(activity).add(smartLightActivity.getGuestroomCoverOpen(activity));
		} else if (v == smartLightActivity.getBalconyTab(activity)){//阳台
			smartLightActivity.getBalconyFrameOpen(activity).addListener(smartLightActivity.getAnimatorListener(activity));
			smartLightActivity.getBalconyFrameOpen(activity).start();
			if (!smartLightActivity.getItems(activity).contains(smartLightActivity.getBalconyCoverOpen(activity)))
				smartLightActivity.getItems(activity).add(smartLightActivity.getBalconyCoverOpen(activity));
		} else if (v == smartLightActivity.getCustomizeTab(activity)){//自定义
			smartLightActivity.getCustomizeFrameOpen(activity).addListener(smartLightActivity.getAnimatorListener(activity));
			smartLightActivity.getCustomizeFrameOpen(activity).start();
			if (!smartLightActivity.getItems(activity).contains(smartLightActivity.getCustomizeCoverOpen(activity)))
				smartLightActivity.getItems(activity).add(smartLightActivity.getCustomizeCoverOpen(activity));
		}
		// Later taps only append. For example, tapping parlour and then bedroom quickly queues
		// both covers: the first plays after 4500 ms, the second 4000 ms after that, and then the
		// timer stops.
		if (!smartLightActivity.isAnimating(activity)){
			smartLightActivity.scheduleTimer(activity, 4500);
			smartLightActivity.setAnimating(activity,true);
		}
	}

}
