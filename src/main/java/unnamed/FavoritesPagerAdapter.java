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
    public void destroyItem(View view, int i, Object object) {
        ((ViewPager) view).removeView((View) IActivity.getPageViews(this.activity).get(i));
    }

    @Override
    public int getCount() {
        return IActivity.getPageViews(this.activity).size();
    }

    @Override
    public Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView((View) IActivity.getPageViews(this.activity).get(i));
        return IActivity.getPageViews(this.activity).get(i);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
