/*
 * Shows the radio category menu: a top bar with a back control, a shared bottom action fragment
 * and four category tiles, each of which opens RadioListActivity with a category extra. onCreate
 * sets a title-less window and the radio layout, then initViews binds the views and listeners, so
 * the view fields stay null until onCreate has run. Tile taps go through onClick, and the volume
 * keys are sent to CtrlPt instead of changing the phone's own volume.
 */
package com.veltario.wifiLightMusic.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.fragment.FragmentBottomAction;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.dlna.CtrlPt;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.RadioMenuClickListener;

public class RadioMenuActivity extends FragmentActivity implements View.OnClickListener {

	private String TAG="RadioMenuActivity";
	
	/**
	 * backLayout gets its own RadioMenuClickListener, while the four tile fields below are
	 * compared by identity in onClick, so they must hold the same View objects that were given
	 * this activity as listener.
	 */
	private RelativeLayout backLayout;
	private FrameLayout musicLayout;
	private FrameLayout educationLayout;
	private FrameLayout newsLayout;
	private FrameLayout sportsLayout;

	private void initViews() {
		String second = null;
		if(AppState.isDebugMode){
			switch (0) {
			case 1: {
				String date = null;
				try {
					JSONObject json = new JSONObject();
					date = json.getString("date");
					second = json.getString("second");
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
	    View topActionBar = findViewById(R.id.radio_head);
	    TextView topBarTitle = (TextView) topActionBar.findViewById(R.id.top_action_bar_title);
		topBarTitle.setText(R.string.radio_title);
	
	    // A new FragmentBottomAction replaces whatever is already in the bottom bar container, so
	    // a recreated activity does not stack two copies; commit only schedules the change, so the
	    // fragment is attached after this method returns.
	    Fragment fragment = new FragmentBottomAction();
	    FragmentManager fm = getSupportFragmentManager();
	    FragmentTransaction ft = fm.beginTransaction();
	    ft.replace(R.id.radio_bottom_bar, fragment);
	    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
	    ft.commit();
	
		backLayout = (RelativeLayout) topActionBar.findViewById(R.id.top_action_bar_back);
		backLayout.setOnClickListener(new RadioMenuClickListener(this));
	
		musicLayout = (FrameLayout) findViewById(R.id.radio_grid_fl_music);
		educationLayout = (FrameLayout) findViewById(R.id.radio_grid_fl_local);
		newsLayout = (FrameLayout) findViewById(R.id.radio_grid_fl_news);
		sportsLayout = (FrameLayout) findViewById(R.id.radio_grid_fl_sports);
	
		// Only these four views use this activity as click listener, so onClick always sees one of
		// them and always sets a category.
		musicLayout.setOnClickListener(this);
		educationLayout.setOnClickListener(this);
		newsLayout.setOnClickListener(this);
		sportsLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The list opens only while MediaPlaybackService.getInstance().isBusy() returns true; when
		// it returns false the user gets the internet_unable_access toast and no activity starts.
		if(MediaPlaybackService.getInstance().isBusy()){
			// 点击之后跳转到具体的电台列表，并传递相关的电台分类信息到电台列表界面
			Intent intent = new Intent(this, RadioListActivity.class);
			// style is always NORMAL here, and category is the lower-case name of the tapped tile:
			// the news tile sends category=news, and the tile with id radio_grid_fl_local sends
			// education.
			intent.putExtra("style", "NORMAL");
			if (v == musicLayout) {//音乐
				intent.putExtra("category", "music");
			} else if (v == educationLayout) {//教育
				intent.putExtra("category", "education");
			} else if (v == newsLayout) {//新闻
				intent.putExtra("category", "news");
			} else if (v == sportsLayout) {//体育
				intent.putExtra("category", "sports");
			}
			Log.d(TAG, "test");
			startActivity(intent);
		}else{
			Toast.makeText(RadioMenuActivity.this, R.string.internet_unable_access, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.radio);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Volume keys return true after calling CtrlPt, so Android does not also change the phone
		// volume; each key-down event, auto-repeats included, makes one CtrlPt call, and other
		// keys keep their default handling through super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			CtrlPt.increaseVolume();
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			CtrlPt.reduceVolume();
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
