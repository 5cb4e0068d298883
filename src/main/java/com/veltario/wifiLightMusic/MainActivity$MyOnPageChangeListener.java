package com.veltario.wifiLightMusic;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.DebugLog;

/**
 * Slides the two tab indicators when a page is selected. chooseImage moves between 0 and
 * secondTabX, and topButton moves between tab slots.
 */
public class MainActivity$MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;
	//构造函数
    public MainActivity$MyOnPageChangeListener(MainActivity mainActivity) {
    	activity = mainActivity;
	}

    @Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
    
    }

	@Override
	public void onPageScrollStateChanged(int arg0) {
	
	}

	@Override
	/**
	 * when Page change, viewpager draw animations
     */
	public void onPageSelected(int arg) {
		String second = null;
		if (AppState.isDebugMode) {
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

		Animation animation = null;
		Animation animation2 = null;

		// Page 0 moves chooseImage back to x 0, and pages 1 to 4 move it to secondTabX. For pages
		// 2 to 4, topButton slides from the previous page's slot to tabWidth, secondTabX or
		// thirdTabX. On a 1080 px screen, going from page 3 to 4 slides it from 540 to 810.
		switch (arg) {
		case 0:
			animation = new TranslateAnimation(activity.secondTabX, 0, 0, 0);
			animation2 = new TranslateAnimation(0, 0, 0, 0);
			// Coming back to page 0 or 1 from page 2 or higher shows smartLightLayout again. Going
			// from 0 or 1 to 2 or higher hides it.
			if(MainActivity.getCurrentPage(activity)>1){
				activity.smartLightLayout.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.m_hidden_action));
				activity.smartLightLayout.setVisibility(View.VISIBLE);
			}
			
			Log.d("123","one = "+activity.tabWidth);
			break;
		case 1:
			animation = new TranslateAnimation(0, activity.secondTabX, 0, 0);
			animation2 = new TranslateAnimation(0, 0, 0, 0);
			if(MainActivity.getCurrentPage(activity)>1){
				activity.smartLightLayout.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.m_hidden_action));
				activity.smartLightLayout.setVisibility(View.VISIBLE);
			}
			
			break;
		case 2:
			animation = new TranslateAnimation(0, activity.secondTabX, 0, 0);
			if (MainActivity.getCurrentPage(activity) == 1 || MainActivity.getCurrentPage(activity) == 0) {
				animation2 = new TranslateAnimation(activity.selectedTabOffset, activity.tabWidth, 0, 0);
				activity.smartLightLayout.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.m_show_action));
				activity.smartLightLayout.setVisibility(View.GONE);
			} else if (MainActivity.getCurrentPage(activity) == 3) {
				animation2 = new TranslateAnimation(activity.secondTabX, activity.tabWidth, 0, 0);
			} else if (MainActivity.getCurrentPage(activity) == 4) {
				animation2 =new TranslateAnimation(activity.thirdTabX,
						activity.tabWidth, 0, 0);
			}
            activity.registerDmsReceiver();
			break;
		case 3:
			animation = new TranslateAnimation(0, activity.secondTabX, 0, 0);
			if (MainActivity.getCurrentPage(activity) == 1 || MainActivity.getCurrentPage(activity) == 0) {
				animation2 = new TranslateAnimation(activity.selectedTabOffset, activity.secondTabX, 0, 0);
				activity.smartLightLayout.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.m_show_action));
				activity.smartLightLayout.setVisibility(View.GONE);
			} else if (MainActivity.getCurrentPage(activity) == 2) {
				animation2 = new TranslateAnimation(activity.tabWidth, activity.secondTabX, 0, 0);
			} else if (MainActivity.getCurrentPage(activity) == 4) {
				animation2 =new TranslateAnimation(activity.thirdTabX,
						activity.secondTabX, 0, 0);
			}
			break;
		case 4:
			animation = new TranslateAnimation(0, activity.secondTabX, 0, 0);
			if (MainActivity.getCurrentPage(activity) == 1 || MainActivity.getCurrentPage(activity) == 0) {
				animation2 = new TranslateAnimation(activity.selectedTabOffset, activity.thirdTabX, 0, 0);
				activity.smartLightLayout.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.m_show_action));
				activity.smartLightLayout.setVisibility(View.GONE);
			} else if (MainActivity.getCurrentPage(activity) == 2) {
				animation2 = new TranslateAnimation(activity.tabWidth, activity.thirdTabX, 0, 0);
			} else if (MainActivity.getCurrentPage(activity) == 3) {
				animation2 = new TranslateAnimation(activity.secondTabX,
						activity.thirdTabX, 0, 0);
			}
			 break;
		}

		// Stored only after the switch, since the branches read the previous page.
		activity.currentPage = arg;
		animation2.setFillAfter(true);
		// fillAfter keeps the view drawn where the 150 ms animation ends. Its layout position does
		// not change.
		animation2.setDuration(150);
		activity.topButton.startAnimation(animation2);
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(150);
		activity.chooseImage.startAnimation(animation);

	}

}
