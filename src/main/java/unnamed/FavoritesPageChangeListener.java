/*
 * Reacts to ViewPager page selection by animating IActivity's tab indicator sideways. The
 * scroll-state and scroll-offset callbacks are empty, so the indicator moves only when a page is
 * chosen, not while the user drags. The tab width and the indicator view are fetched from the
 * activity through IActivity's static accessors on every selection, so they follow the activity's
 * current values.
 */
package unnamed;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.veltario.wifiLightMusic.library.activity.IActivity;

/**
 * Slides the tab indicator between the two intro tabs when the page changes.
 */
public class FavoritesPageChangeListener implements OnPageChangeListener {

    final IActivity activity;

    public FavoritesPageChangeListener(IActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Animation translateAnimation = null;
        switch (position) {
            case 0:
                // Page 0 slides from one tab width back to 0, page 1 from 0 to one tab width;
                // setFillAfter keeps the end position after the 150 ms run.
                translateAnimation = new TranslateAnimation(IActivity.getTabWidth(activity), 0.0f, 0.0f, 0.0f);
                Log.d("123", "one = " + IActivity.getTabWidth(activity));
                break;
            case 1:
                // Example: with a tab width of 200, selecting page 1 moves the indicator from
                // offset 0 to offset 200 and leaves it there.
                translateAnimation = new TranslateAnimation(0.0f, IActivity.getTabWidth(activity), 0.0f, 0.0f);
                break;
            default:
                break;
        }
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(150);
        IActivity.getRowChoose(activity).startAnimation(translateAnimation);
    }
}
