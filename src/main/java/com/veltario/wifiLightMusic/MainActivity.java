/*
 * Hosts the app's main screen. Five child activities are started through a LocalActivityManager,
 * and their window decor views are shown as the pages of a ViewPager that bottom tab frames switch
 * through TabClickListener. Lifecycle calls are forwarded to the child activities in onCreate,
 * onPause, onResume and onDestroy, so they follow the main screen. MyOnPageChangeListener animates
 * two indicator images from the previous page to the new one and keeps currentPage. Static
 * accessors expose private state to code outside the class, and onResume restarts the clean thread
 * that onPause stops.
 */
package com.veltario.wifiLightMusic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.veltario.colorpicker.lightActivity;
import com.veltario.wifiLightMusic.library.activity.Settings;
import com.veltario.smartLight.smartLightActivity;
import com.veltario.wifiLightMusic.device.Device;
import com.veltario.wifiLightMusic.device.DeviceListView;
import com.veltario.wifiLightMusic.library.activity.LibraryActivity;
import com.veltario.wifiLightMusic.library.fragment.FragmentBottomAction;
import com.ixlavik.dlna.CtrlPt;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.MainActivityHandler;
import unnamed.DmrLostReceiver;
import unnamed.ImportRadioUrlStarter;
import unnamed.RefreshThreadStarter;
import unnamed.MainPagerAdapter;
import unnamed.TabClickListener;
import unnamed.RadioUrlImportThread;
import unnamed.DeviceCleanThread;
import unnamed.WifiDeviceConnector;
import unnamed.RefreshThread;
import unnamed.DlnaDownloadManager;

/**
 * MainActivity is the container of sub-activities
 */

public class MainActivity extends FragmentActivity {
	
	/**
	 * Holds one page per child activity, in the order of pageViews.
	 */
	private ViewPager tabPager;
	/* Bottom tabs. */
	private FrameLayout devicesTab;
	private FrameLayout libraryTab;
	private FrameLayout lightTab;
	private FrameLayout settingTab;
	private FrameLayout spaceTab;
	private FrameLayout lightTabFrame;
	/**
	 * Indicator that onPageSelected moves under the selected tab; initViews sets its width to one
	 * quarter of the screen.
	 */
	ImageView topButton;
	/**
	 * Second indicator, half the screen wide, slid between x 0 and secondTabX depending on whether
	 * page 0 or another page is chosen.
	 */
	ImageView chooseImage;
	/**
	 * Quarter of the screen width in pixels. secondTabX and thirdTabX are its double and triple,
	 * so a 1080 px screen gives 270, 540 and 810.
	 */
	int tabWidth;
	int secondTabX;
	int thirdTabX;
    private RelativeLayout bottomBar;
    RelativeLayout smartLightLayout;
    Context context;

	/**
	 * Start x of topButton's animation when leaving page 0 or 1; nothing in this class changes it
	 * from 0.
	 */
	int selectedTabOffset = 0;
    /**
     * Page that was showing before the latest selection; onPageSelected reads it to pick animation
     * start points, then stores the new position.
     */
    int currentPage = 0; 

    private RefreshThread dmsThread;
        
    private int tabIndex = 1;

    /* Variables. */
    private final String TAG = "MainActivity";
    /**
     * True until onResume has put FragmentBottomAction into the bottom bar, so that swap happens
     * at most once per activity instance.
     */
    private boolean fragmentPending = true; 
    /**
     * Decor views of the child activities, indexed by page position.
     */
    private ArrayList pageViews;
    /**
     * Null until onCreate creates it, which happens before initViews starts the child pages
     * through it.
     */
    private LocalActivityManager localActivityManager = null;
    private PagerAdapter pagerAdapter;
    private RadioUrlImportThread radioImportThread = null;
    private ProgressDialog progressDialog = null;
    
    /**
     * Bound to this activity and created with the instance; onCreate and onResume send it messages
     * 1004 and 109.
     */
    private Handler handler = new MainActivityHandler(this);
    /**
     * Receives the update_dms and lost_dmr actions that registerDmsReceiver adds to its filter.
     */
    private BroadcastReceiver dmsReceiver = new DmrLostReceiver(this);
    /**
     * Built once in onCreate and shown at the bottom of the pager when the menu key is pressed.
     */
    private PopupWindow popupWindow;
    
    
    /**
     * Each static accessor below reads or writes exactly one private field of the given activity.
     */
    public static Handler getHandler(MainActivity mainActivity) {
		return mainActivity.handler;
	}

	public static void setTabIndex(MainActivity mainActivity, int tabIndex) {
		mainActivity.tabIndex = tabIndex;
	}

	public static void setProgressDialog(MainActivity mainActivity,
			ProgressDialog progressDialog) {
		mainActivity.progressDialog = progressDialog;
		
	}


	public static ProgressDialog getProgressDialog(MainActivity mainActivity) {
		return mainActivity.progressDialog;
	}

	public static int getCurrentPage(MainActivity mainActivity) {
		return mainActivity.currentPage;
	}

	final void registerDmsReceiver() {
	    IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.actions.LightMusic.update_dms");
    	intentFilter.addAction("com.actions.LightMusic.lost_dmr");
		// Any exception from registerReceiver is caught and dropped, so a failed registration
		// gives no sign to the caller.
		try {
			registerReceiver(dmsReceiver, intentFilter);
		} catch (Exception e) {

		}
	}
	
	public static int getTabIndex(MainActivity mainActivity) {
		return mainActivity.tabIndex;
	}

	public static ViewPager getTabPager(MainActivity mainActivity) {
		return mainActivity.tabPager;
	}

	public static RadioUrlImportThread getRadioImportThread(MainActivity mainActivity) {
		return mainActivity.radioImportThread;
	}

	public static RefreshThread getDmsThread(MainActivity mainActivity) {
		return mainActivity.dmsThread;
	}

	public static ArrayList getPageViews(MainActivity mainActivity) {
		return mainActivity.pageViews;
	}

	/**
	 * if wifi is connected to a network other than a LightMusic device
	 * @return Boolean true if connected to such a network, else false
	 */
    public Boolean isOtherWifiConnected() {
    	WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);	
    	WifiInfo wifiInfo = wifi.getConnectionInfo();
		String ssid = DeviceListView.unquote(wifiInfo.getSSID());
        // A null SSID gives false. Otherwise the case-sensitive prefix test decides, so Home gives
        // true and LightMusic_2 gives false.
        if ((ssid != null) && (!ssid.startsWith("LightMusic"))) {
       		return true;
        } else {
        	return false;
        }
    }

	/**
	 * viewpager and tab buttons for different pages
	 */
    public void initViews() {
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
        tabPager = (ViewPager) findViewById(R.id.tabpager);
        // Page selections reach MyOnPageChangeListener, which keeps currentPage and the indicator
        // animations in step.
        tabPager.setOnPageChangeListener(new MyOnPageChangeListener(this));

		devicesTab = (FrameLayout) findViewById(R.id.tab_fl_devices);
		libraryTab = (FrameLayout) findViewById(R.id.tab_fl_library);
		lightTab = (FrameLayout) findViewById(R.id.tab_fl_light);
		settingTab = (FrameLayout) findViewById(R.id.tab_fl_setting);
        spaceTab = (FrameLayout) findViewById(R.id.tab_space);
        lightTabFrame = (FrameLayout) findViewById(R.id.tab_light);
        topButton = (ImageView)findViewById(R.id.top_btn_h1);
        chooseImage = (ImageView)findViewById(R.id.choose);
		smartLightLayout = (RelativeLayout)findViewById(R.id.smart_light);
		bottomBar = (RelativeLayout)findViewById(R.id.main_bottom_bar);



		//对底部按钮进行监听
		spaceTab.setOnClickListener(new TabClickListener(this, 0));
        // Together with spaceTab above, the six frames get TabClickListener indices 0 to 5 in this
        // order, ending with settingTab.
        lightTabFrame.setOnClickListener(new TabClickListener(this, 1));
        devicesTab.setOnClickListener(new TabClickListener(this, 2));
		libraryTab.setOnClickListener(new TabClickListener(this, 3));
		lightTab.setOnClickListener(new TabClickListener(this, 4));
		settingTab.setOnClickListener(new TabClickListener(this, 5));


        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        display.getHeight();
        // Integer division drops the remainder, so a 1081 px screen also gives a tabWidth of 270.
        // topButton then spans tabWidth and chooseImage spans secondTabX, half the screen.
        tabWidth = screenWidth / 4;
        secondTabX = tabWidth *2;
        thirdTabX = tabWidth *3;
        ViewGroup.LayoutParams params = topButton.getLayoutParams();
        params.width = tabWidth;
        topButton.setLayoutParams(params);
        ViewGroup.LayoutParams params2 = chooseImage.getLayoutParams();
        params2.width = secondTabX;
        chooseImage.setLayoutParams(params2);
        
        // Page position equals add order: 0 smartLightActivity, 1 Device, 2 LibraryActivity, 3
        // lightActivity, 4 Settings. onResume looks the string ids up again.
        pageViews = new ArrayList();
        //通过view形式将页面装填进来
        pageViews.add(localActivityManager.startActivity("0", new Intent(this, smartLightActivity.class)).getDecorView());
        pageViews.add(localActivityManager.startActivity("1", new Intent(this, Device.class)).getDecorView());
        pageViews.add(localActivityManager.startActivity("2", new Intent(this, LibraryActivity.class)).getDecorView());
		pageViews.add(localActivityManager.startActivity("3", new Intent(this, lightActivity.class)).getDecorView());
		pageViews.add(localActivityManager.startActivity("4", new Intent(this, Settings.class)).getDecorView());

        pagerAdapter = new MainPagerAdapter(this);
        tabPager.setAdapter(pagerAdapter);
    }
    
    @Override
    public void onConfigurationChanged(Configuration config) {
    	super.onConfigurationChanged(config);
    }    
    
	/**Called when the activity is first created.*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        String second = null;
        super.onCreate(savedInstanceState);
        this.context = this;
        Log.v(TAG, "onCreate");

        // Window features must be requested before setContentView; after it the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide window title.
        setContentView(R.layout.mainfile);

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
		
        // The download notification is created only when DlnaDownloadManager reports that none is
        // shown, so a recreated main screen does not add a second one.
        if (!DlnaDownloadManager.isNotificationShown()) {
        	DlnaDownloadManager.createNotification(this);
        }	
    	// The popup is built here so onKeyDown can show it when the menu key is pressed.
    	popupWindow = DlnaDownloadManager.createMenuPopup(this);
        // Registers this activity with the shared download manager; onDestroy unregisters it.
        DlnaDownloadManager.getInstance(this).registerActivity(this);
    	
        // The true argument is single mode, in which only one child activity is resumed at a time.
        // dispatchCreate passes the saved state on before initViews starts the children through
        // this manager.
        localActivityManager = new LocalActivityManager(MainActivity.this, true);
        localActivityManager.dispatchCreate(savedInstanceState);
        initViews();
        // Message 1004 is queued only after initViews, so the pager and tab views exist when the
        // handler processes it.
        handler.sendEmptyMessage(1004);
        radioImportThread = new RadioUrlImportThread(this, handler);
		
        // ImportRadioUrlStarter is posted with zero delay, so it runs on the main thread only
        // after onCreate has returned.
        if (!radioImportThread.isAlive()) {
        	handler.postDelayed(new ImportRadioUrlStarter(this), 0);
        }

    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // The child pages are destroyed with the main screen, and the receiver that selecting page
        // 2 registers is dropped; unregistering one never registered throws, which is ignored.
        localActivityManager.dispatchDestroy(isFinishing());
        try {
        	unregisterReceiver(dmsReceiver);
        } catch (Exception e) {

        }
        // The shared connector state is reset to 0 when the main screen goes away, unless it holds
        // 6, which is kept.
        if (WifiDeviceConnector.state != 6) {
        	WifiDeviceConnector.state = 0;
        }
    	DlnaDownloadManager.getInstance(this).unregisterActivity(this);
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is always consumed and shows the exit dialog instead of finishing, and menu shows
    	// the menu popup over the pages. An
    	// OutOfMemoryError while showing it is logged and swallowed. Other keys get the default
    	// handling.
    	boolean result = false;
    	Log.e("ShowFileActivity","onKeyDown = "+keyCode);
    	switch(keyCode) {
    	case KeyEvent.KEYCODE_BACK: 
    		result = true;
    		try{
    			DlnaDownloadManager.getInstance(this).showExitDialog();
    		} catch (OutOfMemoryError e) {
    			e.printStackTrace();
    		}			

    	break;
    	case KeyEvent.KEYCODE_MENU:
    		result = true;
    		popupWindow.showAtLocation(tabPager, Gravity.BOTTOM, 0, 0);
    		break;
    	default: result = super.onKeyDown(keyCode, event ); 
    	break;
    	}
    	return result;
    	}

	@Override
    public void onPause() {
		super.onPause();
		// The child pages pause with the main screen; onResume resumes them.
		localActivityManager.dispatchPause(isFinishing());
		// The running flag is cleared before shutdown so that the isRunning check in onResume
		// starts the clean thread again.
		DeviceCleanThread.setRunning(false);

		DeviceCleanThread.shutdown();
	}

    @SuppressLint("NewApi")
	@Override
    public void onResume() {
        String second = null;
		super.onResume();
    	Log.v(TAG, "onResume");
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

		// A new RefreshThread is built only when CtrlPt reports the control point stopped.
		// RefreshThreadStarter is posted with zero delay and runs after onResume returns.
		if (CtrlPt.getDMCStop()) {
            dmsThread = new RefreshThread(this, handler);
            if (!dmsThread.isAlive()) {
                handler.postDelayed(new RefreshThreadStarter(this), 0);
            }
    	}

        // The activity must call this method from within 
		// in its onResume
        localActivityManager.dispatchResume();
        if (tabPager != null) {
            // Only pages 0 and 1 get extra work. On page 1, the first resume that finds child
            // activity 2 (LibraryActivity) replaces the bottom bar with FragmentBottomAction using
            // a fade, and fragmentPending then blocks any repeat.
            switch (tabPager.getCurrentItem()) {
                case 1:
                    Activity localActivity = localActivityManager.getActivity("2");
                    if (fragmentPending && localActivity != null) {
                        Log.v(TAG, "onResume: mLocalActivityManager");
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_bottom_bar);
                        fragment = new FragmentBottomAction();
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.main_bottom_bar, fragment);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        // commit schedules the transaction, so the bottom bar changes on a later
                        // pass of the main thread, not within this call.
                        ft.commit();
                        fragmentPending = false;
                    }
                    break;
                case 0:
                	localActivityManager.getActivity("1");
                	break;
                default:
                	break;
            }
            Log.v(TAG, "onResume: mTabPager != null");
        }
        Log.e(TAG, "View_onResume");
    	/* Start cleanThread */
        DeviceCleanThread cleanThread = DeviceCleanThread.getInstance();
    	// The flag is set before start, and onPause clears it again, so the clean thread is
    	// started only when it is not already marked as running.
    	if (!DeviceCleanThread.isRunning()) {
    		DeviceCleanThread.setRunning(true);
    		cleanThread.start();
    	}
    	
    	// When isBusy is set, the command thread starts, message 109 is sent and the heartbeat
    	// thread starts, in that order. The flag is then cleared, so this runs once each time it
    	// is set.
    	if (DlnaDownloadManager.isBusy) {
			WifiDeviceConnector.getInstance(this, handler).startCommandThread();
	    	handler.sendEmptyMessage(109);
			WifiDeviceConnector.getInstance(this, handler).startHeartbeatThread();
			DlnaDownloadManager.isBusy = false;
		}
    	// Device scanning resumes last, after the child pages and background threads have been
    	// resumed.
    	Device.resumeScan();
	}
    
	
	/**
	 * Static nested listener that holds the activity. It reads the package-private indicator
	 * fields directly and gets the previous page through getCurrentPage.
	 */
	public static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	    final MainActivity activity;
		//构造函数
	    public MyOnPageChangeListener(MainActivity mainActivity) {
	    	activity = mainActivity;
		}

	    @Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    
	    }

		@Override
		public void onPageScrollStateChanged(int state) {
	
		}

		@Override
		/**
		 * when Page change, viewpager draw animations
	     */
		public void onPageSelected(int position) {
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

			Animation chooseAnimation = null;
			Animation topAnimation = null;

			// chooseImage slides from secondTabX to 0 for page 0 and from 0 to secondTabX for
			// pages 1 to 4. topButton stays still on pages 0 and 1. Otherwise it moves from the
			// previous page's x to the new one's: pages 2, 3 and 4 sit at tabWidth, secondTabX and
			// thirdTabX, so going from page 3 to 4 on a 1080 px screen moves it from 540 to 810.
			switch (position) {
			case 0:
				chooseAnimation = new TranslateAnimation(activity.secondTabX, 0, 0, 0);
				topAnimation = new TranslateAnimation(0, 0, 0, 0);
				// Coming back to page 0 or 1 from page 2 or later plays m_hidden_action on
				// smartLightLayout and makes it visible. A move between pages 0 and 1 leaves it as
				// it is.
				if(MainActivity.getCurrentPage(activity)>1){
					activity.smartLightLayout.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.m_hidden_action));
					activity.smartLightLayout.setVisibility(View.VISIBLE);
				}
			
				Log.d("123","one = "+activity.tabWidth);
				break;
			case 1:
				chooseAnimation = new TranslateAnimation(0, activity.secondTabX, 0, 0);
				topAnimation = new TranslateAnimation(0, 0, 0, 0);
				if(MainActivity.getCurrentPage(activity)>1){
					activity.smartLightLayout.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.m_hidden_action));
					activity.smartLightLayout.setVisibility(View.VISIBLE);
				}
			
				break;
			case 2:
				chooseAnimation = new TranslateAnimation(0, activity.secondTabX, 0, 0);
				// Leaving page 0 or 1 starts topButton at selectedTabOffset, plays m_show_action
				// on smartLightLayout and sets it to GONE, so it takes no space.
				if (MainActivity.getCurrentPage(activity) == 1 || MainActivity.getCurrentPage(activity) == 0) {
					topAnimation = new TranslateAnimation(activity.selectedTabOffset, activity.tabWidth, 0, 0);
					activity.smartLightLayout.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.m_show_action));
					activity.smartLightLayout.setVisibility(View.GONE);
				} else if (MainActivity.getCurrentPage(activity) == 3) {
					topAnimation = new TranslateAnimation(activity.secondTabX, activity.tabWidth, 0, 0);
				} else if (MainActivity.getCurrentPage(activity) == 4) {
					topAnimation =new TranslateAnimation(activity.thirdTabX,
							activity.tabWidth, 0, 0);
				}
	            // The registration happens on every selection of page 2, not only the first one.
	            activity.registerDmsReceiver();
				break;
			case 3:
				chooseAnimation = new TranslateAnimation(0, activity.secondTabX, 0, 0);
				if (MainActivity.getCurrentPage(activity) == 1 || MainActivity.getCurrentPage(activity) == 0) {
					topAnimation = new TranslateAnimation(activity.selectedTabOffset, activity.secondTabX, 0, 0);
					activity.smartLightLayout.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.m_show_action));
					activity.smartLightLayout.setVisibility(View.GONE);
				} else if (MainActivity.getCurrentPage(activity) == 2) {
					topAnimation = new TranslateAnimation(activity.tabWidth, activity.secondTabX, 0, 0);
				} else if (MainActivity.getCurrentPage(activity) == 4) {
					topAnimation =new TranslateAnimation(activity.thirdTabX,
							activity.secondTabX, 0, 0);
				}
				break;
			case 4:
				chooseAnimation = new TranslateAnimation(0, activity.secondTabX, 0, 0);
				if (MainActivity.getCurrentPage(activity) == 1 || MainActivity.getCurrentPage(activity) == 0) {
					topAnimation = new TranslateAnimation(activity.selectedTabOffset, activity.thirdTabX, 0, 0);
					activity.smartLightLayout.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.m_show_action));
					activity.smartLightLayout.setVisibility(View.GONE);
				} else if (MainActivity.getCurrentPage(activity) == 2) {
					topAnimation = new TranslateAnimation(activity.tabWidth, activity.thirdTabX, 0, 0);
				} else if (MainActivity.getCurrentPage(activity) == 3) {
					topAnimation = new TranslateAnimation(activity.secondTabX,
							activity.thirdTabX, 0, 0);
				}
				 break;
			}

			// currentPage is updated only after the switch, so every branch above compared against
			// the page that was showing before.
			activity.currentPage = position;
			topAnimation.setFillAfter(true);
			// fillAfter keeps the view drawn where the 150 ms chooseAnimation ends. Its layout position does
			// not change.
			topAnimation.setDuration(150);
			activity.topButton.startAnimation(topAnimation);
			chooseAnimation.setFillAfter(true);// True:图片停在动画结束位置
			chooseAnimation.setDuration(150);
			activity.chooseImage.startAnimation(chooseAnimation);

		}

	}
}
