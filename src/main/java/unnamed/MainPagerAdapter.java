package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltario.wifiLightMusic.MainActivity;

/**
 * @className: MainPagerAdapter
 * @Description: PagerAdapter适配器
 */
public class MainPagerAdapter extends PagerAdapter {

	final MainActivity activity;

	public MainPagerAdapter(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Removes the page view at the given position from the pager. The activity's list still holds it.
	 */
	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) MainActivity.getPageViews(activity).get(position));
	}

	@Override
	public int getCount() {
		// The page count follows the size of the activity's page list.
		return MainActivity.getPageViews(activity).size();
	}

	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView((View) MainActivity.getPageViews(activity).get(position));
		// The view itself serves as the page key, so isViewFromObject compares by identity.
		return MainActivity.getPageViews(activity).get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
