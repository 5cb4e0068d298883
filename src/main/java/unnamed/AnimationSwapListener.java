/*
 * Swaps the two layers of each of five tabs when one layer's open animation ends. A finished
 * frame-open hides the frame, shows its cover and starts the cover's close animation. A finished
 * cover-open does the reverse: it shows the frame again and starts the frame's close animation.
 * The ended animator is matched by identity against the instances the activity holds, so an
 * animator that is not one of those ten matches no branch and nothing happens.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import com.veltario.smartLight.smartLightActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimationSwapListener implements Animator.AnimatorListener{
	/**
	 * The activity whose animators and views are read through its static accessors on every event.
	 */
	final smartLightActivity activity;
	public AnimationSwapListener(smartLightActivity activity){
		this.activity = activity;
	}
	/**
	 * Cancel, repeat and start need no work. Only the end of an animation triggers a swap.
	 */
	@Override
	public void onAnimationCancel(Animator animation) {
		
	}

	@Override
	public void onAnimationEnd(Animator animation) {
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
		if (animation == smartLightActivity.getParlourFrameOpen(activity)){//客厅主界面打开动画结束
			// The frame is hidden before the cover is shown, so only one layer of the tab is
			// visible while the cover closes.
			smartLightActivity.getParlourFrame(activity).setVisibility(View.INVISIBLE);
			smartLightActivity.getParlourCover(activity).setVisibility(View.VISIBLE);
			// The cover's close animation starts only here, so in this chain it always follows the
			// frame's open animation rather than overlapping it.
			smartLightActivity.getParlourCoverClose(activity).start();			
		}else if (animation == smartLightActivity.getBedroomFrameOpen(activity)){//卧室主界面打开动画结束
			smartLightActivity.getBedroomFrame(activity).setVisibility(View.INVISIBLE);
			smartLightActivity.getBedroomCover(activity).setVisibility(View.VISIBLE);
			smartLightActivity.getBedroomCoverClose(activity).start();
		}else if (animation == smartLightActivity.getGuestroomFrameOpen(activity)){//客房主界面打开动画结束
			smartLightActivity.getGuestroomFrame(activity).setVisibility(View.INVISIBLE);
			smartLightActivity.getGuestroomCover(activity).setVisibility(View.VISIBLE);
			smartLightActivity.getGuestroomCoverClose(activity).start();			
		}else if (animation == smartLightActivity.getBalconyFrameOpen(activity)){//阳台主界面打开动画结束
			smartLightActivity.getBalconyFrame(activity).setVisibility(View.INVISIBLE);
			smartLightActivity.getBalconyCover(activity).setVisibility(View.VISIBLE);
			smartLightActivity.getBalconyCoverClose(activity).start();			
		}else if (animation == smartLightActivity.getCustomizeFrameOpen(activity)){//自定义界面打开动画结束
			smartLightActivity.getCustomizeFrame(activity).setVisibility(View.INVISIBLE);
			smartLightActivity.getCustomizeCover(activity).setVisibility(View.VISIBLE);
			smartLightActivity.getCustomizeCoverClose(activity).start();			
		}	
			
		
		else if (animation == smartLightActivity.getParlourCoverOpen(activity)){//客厅第一层打开动画结束
			// Mirror of the frame branches: the cover that finished opening is hidden, and the
			// frame reappears and plays its close animation.
			smartLightActivity.getParlourCover(activity).setVisibility(View.INVISIBLE);
			smartLightActivity.getParlourFrame(activity).setVisibility(View.VISIBLE);
			smartLightActivity.getParlourFrameClose(activity).start();
		
		}else if (animation == smartLightActivity.getBedroomCoverOpen(activity)){//卧室第一层打开动画结束
			smartLightActivity.getBedroomCover(activity).setVisibility(View.INVISIBLE);
			smartLightActivity.getBedroomFrame(activity).setVisibility(View.VISIBLE);
			smartLightActivity.getBedroomFrameClose(activity).start();
		
		}else if (animation == smartLightActivity.getGuestroomCoverOpen(activity)){//客房第一层打开动画结束
			smartLightActivity.getGuestroomCover(activity).setVisibility(View.INVISIBLE);
			smartLightActivity.getGuestroomFrame(activity).setVisibility(View.VISIBLE);
			smartLightActivity.getGuestroomFrameClose(activity).start();
			
		}else if (animation == smartLightActivity.getBalconyCoverOpen(activity)){//阳台第一层打开动画结束
			smartLightActivity.getBalconyCover(activity).setVisibility(View.INVISIBLE);
			smartLightActivity.getBalconyFrame(activity).setVisibility(View.VISIBLE);
			smartLightActivity.getBalconyFrameClose(activity).start();
		
		}else if (animation == smartLightActivity.getCustomizeCoverOpen(activity)){//自定义第一层打开动画结束
			smartLightActivity.getCustomizeCover(activity).setVisibility(View.INVISIBLE);
			smartLightActivity.getCustomizeFrame(activity).setVisibility(View.VISIBLE);
			smartLightActivity.getCustomizeFrameClose(activity).start();
			
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}

	@Override
	public void onAnimationStart(Animator animation) {
		
	}

}
