/*
 * Shows the list of local media servers. onCreate sets up a title-less window, registers a
 * receiver for the update_dms broadcast, stores the screen size in DlnaDownloadManager, places the
 * shared bottom action fragment, and binds the list to LocalServerAdapter with
 * ServersItemClickListener handling taps. The receiver is registered in onCreate and unregistered
 * in onDestroy, so it stays active for the activity's whole life, not only while it is visible.
 * Volume keys are sent to CtrlPt.
 */
package com.veltario.wifiLightMusic.library.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.fragment.FragmentBottomAction;
import com.ixlavik.dlna.CtrlPt;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.DlnaDownloadManager;
import unnamed.LocalServerAdapter;
import unnamed.ServersClickListener;
import unnamed.ServersItemClickListener;
import unnamed.UpdateDmsReceiver;

public class ServersActivity extends FragmentActivity {

	private RelativeLayout backLayout;
	private ListView listView = null;

	/**
	 * 注册升级本地文件的广播接收者
	 */
	private void registerDmsReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.actions.LightMusic.update_dms");
		try {
			// Any exception from registration is swallowed, so onCreate goes on with building the
			// screen either way.
			registerReceiver(receiver, intentFilter);
		} catch (Exception e) {
		}
	}

	/**
	 * Built at construction with this activity, so it exists when onCreate registers it; the same
	 * instance is passed to unregisterReceiver in onDestroy.
	 */
	private BroadcastReceiver receiver = new UpdateDmsReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String second = null;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.server);
		if (AppState.isDebugMode) {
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
		registerDmsReceiver();

		Display display = getWindowManager().getDefaultDisplay();
		// These static fields hold the default display size in pixels; Settings writes the same
		// fields, so the values come from whichever of the two activities was created last.
		DlnaDownloadManager.windowWidth = display.getWidth();
		DlnaDownloadManager.windowHeight = display.getHeight();

		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.server_bottom_bar);
		// A new FragmentBottomAction always replaces the bottom bar content, so a recreated
		// activity ends up with only one copy.
		fragment = new FragmentBottomAction();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.server_bottom_bar, fragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();

		View topActionBar = findViewById(R.id.server_head);
		TextView topBarTitle = (TextView) topActionBar.findViewById(R.id.top_action_bar_title);
		topBarTitle.setText(R.string.server_title);

		backLayout = (RelativeLayout) topActionBar.findViewById(R.id.top_action_bar_back);
		backLayout.setOnClickListener(new ServersClickListener(this));

		listView = (ListView) findViewById(R.id.local_ser_list);
		LocalServerAdapter adapter = LocalServerAdapter.getInstance(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ServersItemClickListener(this));
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerDmsReceiver in onCreate; after this, the activity gets no more
		// update_dms broadcasts.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys return true, so Android does not change the phone volume as well; other keys
		// go to super and keep their default handling.
		boolean handOff = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			CtrlPt.increaseVolume();
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			CtrlPt.reduceVolume();
			break;
		default:
			handOff = super.onKeyDown(keyCode, event);
			break;
		}
		return handOff;
	}

};
