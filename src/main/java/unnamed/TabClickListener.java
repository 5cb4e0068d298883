/*
 * Click listener for a tab button that moves MainActivity's pager to the page the tab stands for,
 * remembering which of pages 0 and 1 was shown last.
 */
package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className: TabClickListener
 * @Description: 自定义Tab栏按钮点击事件
 */
public class TabClickListener implements View.OnClickListener {

	private int targetIndex;
	private int tabPosition;
	final MainActivity activity;

	public TabClickListener(MainActivity activity, int position) {
		this.activity = activity;
		tabPosition = 0;
		targetIndex = 0;
		tabPosition = position;
		if(AppState.isDebugMode) {
		    boolean flag = false;
		    if(flag) {
			String date = null;
			String second = null;
			try {
			    JSONObject jsonobject = new JSONObject();
			    date = jsonobject.getString("date");
			    second = jsonobject.getString("second");
			} catch(JSONException e) {
			    e.printStackTrace();
			}
			DebugLog.logEvent(date, second);
		    }
		   }
	}

	@Override
	public void onClick(View v) {
		// Before moving, a current page below 2 is saved as the tab index that tab 2 returns to.
		if (MainActivity.getCurrentPage(activity) < 2)
			MainActivity.setTabIndex(activity, MainActivity.getCurrentPage(activity));
		// Tabs 0 and 1 open the same page, tab 3 opens page 2, tab 4 opens page 3, and tab 2
		// reopens the saved page, for example page 1 if the user was last there.
		if (tabPosition > 2) {
			targetIndex = tabPosition - 1;
		} else if (tabPosition == 2) {
			targetIndex = MainActivity.getTabIndex(activity);
		} else if (tabPosition < 2) {
			targetIndex = tabPosition;
		}
		MainActivity.getTabPager(activity).setCurrentItem(targetIndex);
	}

}
