/*
 * Adapts IActivity's list of page views to a ViewPager. instantiateItem adds the view at a
 * position to the container and returns that same view as the page key. destroyItem removes the
 * view at that position again.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltario.wifiLightMusic.library.activity.IActivity;

/**
 * Serves IActivity's prebuilt page views; that list sets both the count and the pages.
 */
public class FavoritesPagerAdapter extends PagerAdapter {

    final IActivity activity;

    public FavoritesPagerAdapter(IActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) IActivity.getPageViews(this.activity).get(position));
    }

    @Override
    public int getCount() {
        return IActivity.getPageViews(this.activity).size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) IActivity.getPageViews(this.activity).get(position));
        return IActivity.getPageViews(this.activity).get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}
