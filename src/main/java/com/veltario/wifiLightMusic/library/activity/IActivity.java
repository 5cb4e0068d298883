/*
 * Shows a two-page swipe screen whose pages are the window views of child activities, a local
 * music browser and a radio list, run inside a LocalActivityManager. onCreate builds that manager
 * before calling initViews, because initViews starts both children through it and collects their
 * decor views into the page list. The adapter and page-change listener are built from this
 * activity. Static accessors expose the page list, the indicator image and the tab width. Tapping
 * one of the two tab frames moves the pager to page 0 or 1. A bottom action fragment is put into
 * its bar, and the screen registers with DlnaDownloadManager on create and unregisters on destroy.
 */
package com.veltario.wifiLightMusic.library.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.fragment.FragmentBottomAction;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.DlnaDownloadManager;
import unnamed.FinishClickListener;
import unnamed.FavoritesPageChangeListener;
import unnamed.FavoritesPagerAdapter;
import unnamed.ListMode;

public class IActivity extends FragmentActivity implements 
		View.OnClickListener, RadioGroup.OnCheckedChangeListener{

	/**
	 * Hosts the child activities whose windows become pager pages; it must exist before initViews
	 * runs, since initViews starts the children through it.
	 */
	private LocalActivityManager activityManager;
	private RelativeLayout back;
	private FrameLayout localFl,radioFl;
	private ViewPager viewPager;

	/**
	 * Holds the two decor views in page order: index 0 is the local music page and index 1 the
	 * radio page, matching the indices used by onClick.
	 */
	private ArrayList pageViews;
	private ImageView rowChoose;
	private PopupWindow menuPopup;
	/**
	 * Static, so resumeFragment reaches the fragment set by the most recently created screen; it
	 * stays null until some onCreate has run.
	 */
	private static Fragment bottomFragment;
	
	//屏幕宽度的一半
	private int tabWidth;

	public void initViews(){
		if (AppState.isDebugMode) {
			switch (0) {
			case 1:
				String date = null,second = null;
				try {
					JSONObject json =new JSONObject();
					date = json.getString("date");
					second = json.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(date, second);
				break;

			default:
				break;
			}
		}
		// init status bar
		View statusBar = this.findViewById(R.id.i_head);
		TextView caption = (TextView)statusBar.findViewById(R.id.top_action_bar_title);
		caption.setText(R.string.i_title);

		// get back view
		back = (RelativeLayout)statusBar.findViewById(R.id.top_action_bar_back);
		back.setOnClickListener(new FinishClickListener(this));

		// get the Framelayouts which represent the tabs
		localFl = (FrameLayout)this.findViewById(R.id.i_tab_fl_music);
		localFl.setOnClickListener(this);
		radioFl = (FrameLayout)this.findViewById(R.id.i_tab_fl_radio);
		radioFl.setOnClickListener(this);
		// get the viewPager
		viewPager = (ViewPager)this.findViewById(R.id.iViewPager);
		viewPager.setOnPageChangeListener(pageChangeListener);
		rowChoose = (ImageView)findViewById(R.id.row_choose);
		// The indicator image is sized to half the display width so it spans one of the two tabs;
		// a display 1080 pixels wide gives 540.
		tabWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		tabWidth /=2;
		ViewGroup.LayoutParams params = rowChoose.getLayoutParams();
		params.width = tabWidth;
		rowChoose.setLayoutParams(params);

		// init the pageviews
		Intent musicIntent = new Intent(this,MusicBrowseActivity.class);
		musicIntent.putExtra("mode", ListMode.LOCAL.name());
		musicIntent.putExtra("style", "NO_HEAD");
		Intent radioIntent = new Intent(this,RadioListActivity.class);
		radioIntent.putExtra("style", "NO_HEAD");

		pageViews = new ArrayList();

		// "0" and "1" are the keys under which the manager tracks each child, and adding their
		// decor views in this order fixes the page indices.
		pageViews.add(activityManager.startActivity("0", musicIntent).getDecorView());
		pageViews.add(activityManager.startActivity("1", radioIntent).getDecorView());	

		// create pageViewer
		viewPager.setAdapter(new FavoritesPagerAdapter(this));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onClick(View v){
		// Any view other than the two tab frames falls back to page 0.
		int page = 0;
		if (v == localFl) {
			page=0;
		}
		else if (v == radioFl) {
			page=1;
		}
		viewPager.setCurrentItem(page);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("XJTT", "test1");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.i);	   
		if (AppState.isDebugMode) {
			switch (0) {
			case 1:
				String date = null,second = null;
				try {
					JSONObject json =new JSONObject();
					date = json.getString("date");
					second = json.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(date, second);
				break;
			default:
				break;
			}
		}
		// The true argument runs the manager in single mode, where only one child activity is
		// resumed at a time.
		activityManager = new LocalActivityManager(this, true);
		// Passes the saved state on to the child activities; it has to come before initViews
		// starts them.
		activityManager.dispatchCreate(savedInstanceState);

		initViews();

		bottomFragment = getSupportFragmentManager().findFragmentById(R.id.imusic_list_bottom_bar);
		bottomFragment = new FragmentBottomAction();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.imusic_list_bottom_bar, bottomFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();

		menuPopup = DlnaDownloadManager.createMenuPopup(this);
		DlnaDownloadManager.getInstance(this).registerActivity(this);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The two child pages are destroyed with this screen.
		activityManager.dispatchDestroy(isFinishing());
		// Pairs with the registerActivity call in onCreate.
		DlnaDownloadManager.getInstance(this).unregisterActivity(this);
	}	

	@Override
	protected void onPause(){
		super.onPause();
	}	

	@Override
	protected void onResume(){
		super.onResume();
	}	

	/**
	 * These static accessors take the activity as an argument because the fields they return are
	 * private.
	 */
	public static ImageView getRowChoose(IActivity activity){
		return activity.rowChoose;
	}

	public static ArrayList getPageViews(IActivity activity){
		return activity.pageViews;
	}

	public static int getTabWidth(IActivity activity){
		return activity.tabWidth;
	}

	/**
	 * A field initializer, so the listener already exists when initViews attaches it to the pager.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new FavoritesPageChangeListener(this);
	public static IActivity resumeFragment(){
		bottomFragment.onResume();
		return null;
	}


}
