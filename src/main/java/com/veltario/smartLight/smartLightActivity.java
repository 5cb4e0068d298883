/*
 * An Android screen of five room tabs, each with a frame and a cover view that can be flipped
 * about the X axis, plus 23 clickable room images. onCreate strips the title bar, inflates
 * R.layout.smart_light, obtains a menu popup from DlnaDownloadManager, registers with that
 * manager's singleton, then finds every view, attaches listeners and builds the animators. The
 * click listeners, animator listener, Handler and timer task are each built with a reference to
 * this activity. They read and change its private state (the animating flag, room index and name,
 * item list, views and animators) only through the static accessors at the end of the file. View
 * lookup has to follow setContentView, so the two init methods run last in onCreate.
 */
package com.veltario.smartLight;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.veltario.smartLight.view.MyImageView;
import com.veltario.wifiLightMusic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnimationSwapListener;
import unnamed.ToggleAnimationClickListener;
import unnamed.RoomSelectClickListener;
import unnamed.AnimationQueueHandler;
import unnamed.DelayedMessageTask;
import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.DlnaDownloadManager;

/**
 * Every private field is reached from outside only through a static method that takes the activity
 * as its argument, so a helper class needs just the instance it was given.
 */
public class smartLightActivity extends FragmentActivity {
	/**
	 * Each of the five rooms has a frame and a cover that are animated separately; the balcony and
	 * customize covers are LinearLayouts, and their accessors return that type.
	 */
	private FrameLayout parlourFrame;
	private FrameLayout parlourCover;
	private FrameLayout bedroomFrame;
	private FrameLayout bedroomCover;
	private FrameLayout guestroomFrame;
	private FrameLayout guestroomCover;
	private FrameLayout balconyFrame;
	private FrameLayout customizeFrame;
	private LinearLayout balconyCover;
	private LinearLayout customizeCover;
	
	/**
	 * The five tab images all share tabClickListener, so that listener must tell the tabs apart by
	 * the clicked view.
	 */
	private MyImageView parlourTab;
    private MyImageView bedroomTab;
    private MyImageView guestroomTab;
    private MyImageView balconyTab;
    private MyImageView customizeTab;
    
    /**
     * All 23 room images share imageClickListener; the fields exist so the listener can compare
     * the clicked view against them through the accessors.
     */
    private MyImageView parlourImage1;
    private MyImageView parlourImage2;
    private MyImageView parlourImage3;
    private MyImageView kitchenImage;
    private MyImageView diningRoomImage;
    private MyImageView bedroomImage1;
    private MyImageView bedroomImage2;
    private MyImageView bedroomImage3;
    private MyImageView bedroomImage4;
    private MyImageView bedroomImage5;
    private MyImageView studyImage;
    private MyImageView toiletImage;
    private MyImageView guestroomImage1;
    private MyImageView guestroomImage2;
    private MyImageView guestroomImage3;
    private MyImageView balconyImage1;
    private MyImageView balconyImage2;
    private MyImageView balconyImage3;
    private MyImageView balconyImage4;
    private MyImageView customizeImage1;
    private MyImageView customizeImage2;
    private MyImageView customizeImage3;
    private MyImageView customizeImage4;
	
    /**
     * Each Open animator turns its view from 0° to 90° (edge-on), and each Close turns it from
     * -90° (edge-on, other side) back to 0°. Each lasts 800 ms. They are built once in
     * initParlourSection and reused on every start.
     */
    private ObjectAnimator parlourFrameOpen;
    private ObjectAnimator parlourFrameClose;
    private ObjectAnimator parlourCoverOpen;
    private ObjectAnimator parlourCoverClose;
    
    private ObjectAnimator bedroomFrameOpen;
    private ObjectAnimator bedroomFrameClose;
    private ObjectAnimator bedroomCoverOpen;
    private ObjectAnimator bedroomCoverClose;
    
    private ObjectAnimator guestroomFrameOpen;
    private ObjectAnimator guestroomFrameClose;
    private ObjectAnimator guestroomCoverOpen;
    private ObjectAnimator guestroomCoverClose;
    
    private ObjectAnimator balconyFrameOpen;
    private ObjectAnimator balconyFrameClose;
    private ObjectAnimator balconyCoverOpen;
    private ObjectAnimator balconyCoverClose;
    
    private ObjectAnimator customizeFrameOpen;
    private ObjectAnimator customizeFrameClose;
    private ObjectAnimator customizeCoverOpen;
    private ObjectAnimator customizeCoverClose;
    
    /**
     * Built in onCreate by DlnaDownloadManager.createMenuPopup, with this activity passed in.
     */
    private PopupWindow popupWindow;
    /**
     * Replaced on every startTimer call, so it holds only the Timer from the latest call, or null
     * before the first one.
     */
    private Timer timer;
	private TimerTask timerTask;
    
    /**
     * Set to this in onCreate and null before that, so getHostContext returns null if it is called
     * earlier.
     */
    private Context hostContext;
    /**
     * Defaults to 0, and roomName to null, until setRoomIndex and setRoomName store values.
     */
    private int roomIndex;
    private String roomName;
    /**
     * Flag shared with the helper classes through isAnimating and setAnimating; nothing in this
     * file changes it after it starts as false.
     */
    private boolean animating = false;
    /**
     * Raw List with no element type; getItems hands out this same instance, so callers change it
     * directly.
     */
    private List items = new ArrayList();
    /**
     * Silences the lint check for calls above the minimum API level on this field, whose type
     * comes from android.animation.
     */
    @SuppressLint("NewApi")
	private Animator.AnimatorListener animatorListener = new AnimationSwapListener(this);
	private View.OnClickListener tabClickListener = new ToggleAnimationClickListener(this);
    private View.OnClickListener imageClickListener = new RoomSelectClickListener(this);
	/**
	 * Built in a field initializer, so it is created while the activity object is being
	 * constructed, before onCreate runs.
	 */
	private Handler uiHandler = new AnimationQueueHandler(this);
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because the framework rejects
		// window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.smart_light);
		// The popup is built with this activity and kept in popupWindow.
		popupWindow = DlnaDownloadManager.createMenuPopup(this);
		// The activity is handed to the singleton manager obtained with this activity as context.
		DlnaDownloadManager.getInstance(this).registerActivity(this);
		hostContext = this;
		// Both init methods depend on the layout set above; without it findViewById returns null
		// and the first setOnClickListener throws NullPointerException.
		initParlourSection();
		initRoomImages();	
	}

	/**
	 * Finds the frame, cover and tab views for all five rooms, not just the parlour. It attaches
	 * the shared tab listener and creates all twenty rotation animators.
	 */
	private void initParlourSection() {
		String second = null;
		// Runs only when AppState.isDebugMode is set.
		if (AppState.isDebugMode) {
			// Constant switch: the logging branch is never taken.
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
		// Each cast must match the view type declared in the layout; a mismatch throws
		// ClassCastException when the screen starts.
		parlourFrame = (FrameLayout) findViewById(R.id.Myfl_parlour_bf);
		parlourCover = (FrameLayout) findViewById(R.id.Myfl_parlour_bc);
		bedroomFrame = (FrameLayout) findViewById(R.id.Myfl_bedroom_bf);
		bedroomCover = (FrameLayout) findViewById(R.id.Myfl_bedroom_bc);
		guestroomFrame = (FrameLayout) findViewById(R.id.Myfl_guestroom_bf);
		guestroomCover = (FrameLayout) findViewById(R.id.Myfl_guestroom_bc);
		balconyFrame = (FrameLayout) findViewById(R.id.Myfl_balcony_bf);
		// The balcony cover is cast to LinearLayout, unlike the parlour, bedroom and guest-room
		// covers, which are FrameLayouts.
		balconyCover = (LinearLayout) findViewById(R.id.Myfl_balcony_bc);
		customizeFrame = (FrameLayout) findViewById(R.id.Myfl_customize_bf);
		customizeCover = (LinearLayout) findViewById(R.id.Myfl_customize_bc);
		
		parlourTab = (MyImageView) findViewById(R.id.MyIv_parlour_bf);
		bedroomTab = (MyImageView) findViewById(R.id.MyIv_bedroom_bf);
		guestroomTab = (MyImageView) findViewById(R.id.MyIv_guestroom_bf);
		balconyTab = (MyImageView) findViewById(R.id.MyIv_balcony_bf);
		customizeTab = (MyImageView) findViewById(R.id.MyIv_customize_bf);
		
		// One listener instance serves every tab.
		parlourTab.setOnClickListener(tabClickListener);
		bedroomTab.setOnClickListener(tabClickListener);
		guestroomTab.setOnClickListener(tabClickListener);
		balconyTab.setOnClickListener(tabClickListener);
		customizeTab.setOnClickListener(tabClickListener);
		
		// ofFloat on the "rotationX" property drives the view's rotationX setter. For example,
		// parlourFrameOpen moves the frame from flat (0°) to edge-on (90°) over 800 ms, and
		// parlourFrameClose brings it from -90° back to flat.
		parlourFrameOpen = ObjectAnimator.ofFloat(parlourFrame,  "rotationX",  0F,  90F).setDuration(800);
		parlourFrameClose = ObjectAnimator.ofFloat(parlourFrame,  "rotationX", -90F,   0F).setDuration(800);
		parlourCoverOpen = ObjectAnimator.ofFloat(parlourCover,  "rotationX",   0F,  90F).setDuration(800);
		parlourCoverClose = ObjectAnimator.ofFloat(parlourCover,  "rotationX", -90F,   0F).setDuration(800);
		bedroomFrameOpen = ObjectAnimator.ofFloat(bedroomFrame,  "rotationX",   0F,  90F).setDuration(800);
		bedroomFrameClose = ObjectAnimator.ofFloat(bedroomFrame, "rotationX", -90F,   0F).setDuration(800);
		bedroomCoverOpen = ObjectAnimator.ofFloat(bedroomCover,  "rotationX",   0F,  90F).setDuration(800);
		bedroomCoverClose = ObjectAnimator.ofFloat(bedroomCover, "rotationX", -90F,   0F).setDuration(800);
		guestroomFrameOpen = ObjectAnimator.ofFloat(guestroomFrame, "rotationX",   0F,  90F).setDuration(800);
		guestroomFrameClose = ObjectAnimator.ofFloat(guestroomFrame, "rotationX", -90F,   0F).setDuration(800);
		guestroomCoverOpen = ObjectAnimator.ofFloat(guestroomCover,  "rotationX",   0F,  90F).setDuration(800);
		guestroomCoverClose = ObjectAnimator.ofFloat(guestroomCover,  "rotationX", -90F,   0F).setDuration(800);
		// The balcony and customize covers are LinearLayouts, but "rotationX" is a View property,
		// so the same animator setup works for them.
		balconyFrameOpen = ObjectAnimator.ofFloat(balconyFrame,  "rotationX", 0F,  90F).setDuration(800);
		balconyFrameClose = ObjectAnimator.ofFloat(balconyFrame,  "rotationX", -90F,   0F).setDuration(800);
		balconyCoverOpen = ObjectAnimator.ofFloat(balconyCover,  "rotationX", 0F,  90F).setDuration(800);
		balconyCoverClose = ObjectAnimator.ofFloat(balconyCover, "rotationX", -90F,   0F).setDuration(800);
		customizeFrameOpen = ObjectAnimator.ofFloat(customizeFrame,  "rotationX",   0F,  90F).setDuration(800);
		customizeFrameClose = ObjectAnimator.ofFloat(customizeFrame,  "rotationX", -90F,   0F).setDuration(800);
		customizeCoverOpen = ObjectAnimator.ofFloat(customizeCover,  "rotationX",   0F,  90F).setDuration(800);
		customizeCoverClose = ObjectAnimator.ofFloat(customizeCover, "rotationX", -90F,   0F).setDuration(800);
	}
    
	/**
	 * Finds all 23 room images and gives each the one shared imageClickListener. It must run after
	 * setContentView, like initParlourSection.
	 */
	private void initRoomImages() {
		String second = null;
		if (AppState.isDebugMode) {
			// Constant switch: the logging branch is never taken.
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
		// The lookups and casts follow the same rule as the tab views: the IDs must exist in
		// smart_light and hold MyImageView instances.
		parlourImage1 = (MyImageView) findViewById(R.id.MyIv_parlour_01);  
        parlourImage2 = (MyImageView) findViewById(R.id.MyIv_parlour_02);
        parlourImage3 = (MyImageView) findViewById(R.id.MyIv_parlour_03);
        kitchenImage = (MyImageView) findViewById(R.id.MyIv_kitchen);
        diningRoomImage = (MyImageView) findViewById(R.id.MyIv_dining_room);
        bedroomImage1 = (MyImageView) findViewById(R.id.MyIv_bedroom01);
        bedroomImage2 = (MyImageView) findViewById(R.id.MyIv_bedroom02);
        bedroomImage3 = (MyImageView) findViewById(R.id.MyIv_bedroom03);
        bedroomImage4 = (MyImageView) findViewById(R.id.MyIv_bedroom04);
        bedroomImage5 = (MyImageView) findViewById(R.id.MyIv_bedroom05);
        studyImage = (MyImageView) findViewById(R.id.MyIv_study);
        toiletImage = (MyImageView) findViewById(R.id.MyIv_toilet);
        guestroomImage1 = (MyImageView) findViewById(R.id.MyIv_guestroom01);
        guestroomImage2 = (MyImageView) findViewById(R.id.MyIv_guestroom02);
        guestroomImage3 = (MyImageView) findViewById(R.id.MyIv_guestroom03);
        balconyImage1 = (MyImageView) findViewById(R.id.MyIv_balcony01);
        balconyImage2 = (MyImageView) findViewById(R.id.MyIv_balcony02);
        balconyImage3 = (MyImageView) findViewById(R.id.MyIv_balcony03);
        balconyImage4 = (MyImageView) findViewById(R.id.MyIv_balcony04);
        customizeImage1 = (MyImageView) findViewById(R.id.MyIv_customize01);
        customizeImage2 = (MyImageView) findViewById(R.id.MyIv_customize02);
        customizeImage3 = (MyImageView) findViewById(R.id.MyIv_customize03);
        customizeImage4 = (MyImageView) findViewById(R.id.MyIv_customize04);
        
        // All 23 images share the listener, so a new image needs both a field and a
        // setOnClickListener call here to respond to clicks.
        parlourImage1.setOnClickListener(imageClickListener);  
        parlourImage2.setOnClickListener(imageClickListener);
        parlourImage3.setOnClickListener(imageClickListener);
        kitchenImage.setOnClickListener(imageClickListener);
        diningRoomImage.setOnClickListener(imageClickListener);
        bedroomImage1.setOnClickListener(imageClickListener);
        bedroomImage2.setOnClickListener(imageClickListener);
        bedroomImage3.setOnClickListener(imageClickListener);
        bedroomImage4.setOnClickListener(imageClickListener);
        bedroomImage5.setOnClickListener(imageClickListener);
        studyImage.setOnClickListener(imageClickListener);
        toiletImage.setOnClickListener(imageClickListener);
        guestroomImage1.setOnClickListener(imageClickListener);
        guestroomImage2.setOnClickListener(imageClickListener);
        guestroomImage3.setOnClickListener(imageClickListener);
        balconyImage1.setOnClickListener(imageClickListener);
        balconyImage2.setOnClickListener(imageClickListener);
        balconyImage3.setOnClickListener(imageClickListener);
        balconyImage4.setOnClickListener(imageClickListener);
        customizeImage1.setOnClickListener(imageClickListener);
        customizeImage2.setOnClickListener(imageClickListener);
        customizeImage3.setOnClickListener(imageClickListener);
        customizeImage4.setOnClickListener(imageClickListener);
	}
	
	/**
	 * Schedules one DelayedMessageTask to run once after delayMillis milliseconds. It runs on the Timer's
	 * own background thread, not the UI thread. Each call cancels the previous Timer, whose
	 * thread would otherwise live on, then builds a new Timer and task and replaces the stored
	 * references.
	 */
	private void startTimer(int delayMillis) {
		// Cancelling first stops the previous Timer's pending task, so only the latest requested
		// delay leads to a run.
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		timerTask = null;
		timer = new Timer();
		timerTask = new DelayedMessageTask(this);
		// Timer.schedule throws IllegalArgumentException for a negative delay. A delay of 0 runs
		// the task as soon as the timer thread gets to it.
		timer.schedule(timerTask, delayMillis);
	}

	/**
	 * Returns the shared flag as the helpers last set it; it reads false until setAnimating is
	 * called.
	 */
	public static boolean isAnimating(smartLightActivity activity) {
		return activity.animating;
	}
	/**
	 * Stores the flag without any check, so whichever caller sets it last wins.
	 */
	public static void setAnimating(smartLightActivity activity, boolean flag) {
		activity.animating = flag;
	}
	/**
	 * The animator accessors return the stored instances, so starting or changing one affects
	 * every later use of it. They return null if called before onCreate has run
	 * initParlourSection.
	 */
	public static ObjectAnimator getParlourFrameClose(
			smartLightActivity activity) {
		return activity.parlourFrameClose;
	}
	public static ObjectAnimator getParlourFrameOpen(smartLightActivity activity) {
		return activity.parlourFrameOpen;
	}
	public static ObjectAnimator getParlourCoverOpen(smartLightActivity activity) {
		return activity.parlourCoverOpen;
	}
	public static ObjectAnimator getParlourCoverClose(smartLightActivity activity) {
		return activity.parlourCoverClose;
	}
	public static ObjectAnimator getBedroomFrameOpen(smartLightActivity activity) {
		return activity.bedroomFrameOpen;
	}
	public static ObjectAnimator getBedroomFrameClose(
			smartLightActivity activity) {
		return activity.bedroomFrameClose;
	}
	public static ObjectAnimator getBedroomCoverOpen(smartLightActivity activity) {
		return activity.bedroomCoverOpen;
	}
	public static ObjectAnimator getBedroomCoverClose(
			smartLightActivity activity) {
		return activity.bedroomCoverClose;
	}
	public static ObjectAnimator getGuestroomFrameOpen(
			smartLightActivity activity) {
		return activity.guestroomFrameOpen;
	}
	public static ObjectAnimator getGuestroomFrameClose(
			smartLightActivity activity) {
		return activity.guestroomFrameClose;
	}
	public static ObjectAnimator getGuestroomCoverOpen(
			smartLightActivity activity) {
		return activity.guestroomCoverOpen;
	}
	public static ObjectAnimator getGuestroomCoverClose(
			smartLightActivity activity) {
		return activity.guestroomCoverClose;
	}
	public static ObjectAnimator getBalconyFrameOpen(
			smartLightActivity activity) {
		return activity.balconyFrameOpen;
	}
	public static ObjectAnimator getBalconyFrameClose(
			smartLightActivity activity) {
		return activity.balconyFrameClose;
	}
	public static ObjectAnimator getBalconyCoverOpen(
			smartLightActivity activity) {
		return activity.balconyCoverOpen;
	}
	public static ObjectAnimator getBalconyCoverClose(
			smartLightActivity activity) {
		return activity.balconyCoverClose;
	}
	public static ObjectAnimator getCustomizeFrameOpen(
			smartLightActivity activity) {
		return activity.customizeFrameOpen;
	}
	public static ObjectAnimator getCustomizeFrameClose(
			smartLightActivity activity) {
		return activity.customizeFrameClose;
	}
	public static ObjectAnimator getCustomizeCoverOpen(
			smartLightActivity activity) {
		return activity.customizeCoverOpen;
	}
	public static ObjectAnimator getCustomizeCoverClose(
			smartLightActivity activity) {
		return activity.customizeCoverClose;
	}
	/**
	 * View accessors return the views found in initParlourSection; they return null before
	 * onCreate finishes.
	 */
	public static FrameLayout getParlourCover(smartLightActivity activity) {
		return activity.parlourCover;
	}
	public static FrameLayout getParlourFrame(smartLightActivity activity) {
		return activity.parlourFrame;
	}
	public static FrameLayout getBedroomFrame(smartLightActivity activity) {
		return activity.bedroomFrame;
	}
	public static FrameLayout getBedroomCover(smartLightActivity activity) {
		return activity.bedroomCover;
	}
	public static FrameLayout getGuestroomFrame(smartLightActivity activity) {
		return activity.guestroomFrame;
	}
	public static FrameLayout getGuestroomCover(smartLightActivity activity) {
		return activity.guestroomCover;
	}
	public static FrameLayout getBalconyFrame(smartLightActivity activity) {
		return activity.balconyFrame;
	}
	public static LinearLayout getBalconyCover(smartLightActivity activity) {
		return activity.balconyCover;
	}

	public static FrameLayout getCustomizeFrame(smartLightActivity activity) {
		return activity.customizeFrame;
	}

	public static LinearLayout getCustomizeCover(smartLightActivity activity) {
		return activity.customizeCover;
	}

	/**
	 * The tab accessors let the shared tab listener compare its clicked view against each tab.
	 */
	public static MyImageView getParlourTab(smartLightActivity activity) {
		return activity.parlourTab;
	}

	public static MyImageView getBedroomTab(smartLightActivity activity) {
		return activity.bedroomTab;
	}

	public static MyImageView getGuestroomTab(smartLightActivity activity) {
		return activity.guestroomTab;
	}

	public static MyImageView getBalconyTab(smartLightActivity activity) {
		return activity.balconyTab;
	}

	public static MyImageView getCustomizeTab(smartLightActivity activity) {
		return activity.customizeTab;
	}
	
	/**
	 * These image accessors return the views found in initRoomImages and wired to the shared image
	 * listener.
	 */
	public static MyImageView getParlourImage1(smartLightActivity activity) {
		return activity.parlourImage1;
	}
	
	public static MyImageView getParlourImage2(smartLightActivity activity) {
		return activity.parlourImage2;
	}
	
	public static MyImageView getParlourImage3(smartLightActivity activity) {
		return activity.parlourImage3;
	}
	
	public static MyImageView getKitchenImage(smartLightActivity activity) {
		return activity.kitchenImage;
	}
	
	public static MyImageView getDiningRoomImage(smartLightActivity activity) {
		return activity.diningRoomImage;
	}
	
	public static MyImageView getBedroomImage1(smartLightActivity activity) {
		return activity.bedroomImage1;
	}
	
	public static MyImageView getBedroomImage2(smartLightActivity activity) {
		return activity.bedroomImage2;
	}
	
	public static MyImageView getBedroomImage3(smartLightActivity activity) {
		return activity.bedroomImage3;
	}
	
	public static MyImageView getBedroomImage4(smartLightActivity activity) {
		return activity.bedroomImage4;
	}
	
	public static MyImageView getBedroomImage5(smartLightActivity activity) {
		return activity.bedroomImage5;
	}
	
	public static MyImageView getStudyImage(smartLightActivity activity) {
		return activity.studyImage;
	}
	
	public static MyImageView getToiletImage(smartLightActivity activity) {
		return activity.toiletImage;
	}
	
	public static MyImageView getGuestroomImage1(smartLightActivity activity) {
		return activity.guestroomImage1;
	}
	
	public static MyImageView getGuestroomImage2(smartLightActivity activity) {
		return activity.guestroomImage2;
	}
	
	public static MyImageView getGuestroomImage3(smartLightActivity activity) {
		return activity.guestroomImage3;
	}
	
	public static MyImageView getBalconyImage1(smartLightActivity activity) {
		return activity.balconyImage1;
	}
	
	public static MyImageView getBalconyImage2(smartLightActivity activity) {
		return activity.balconyImage2;
	}
	
	public static MyImageView getBalconyImage3(smartLightActivity activity) {
		return activity.balconyImage3;
	}
	
	public static MyImageView getBalconyImage4(smartLightActivity activity) {
		return activity.balconyImage4;
	}
	
	public static MyImageView getCustomizeImage1(smartLightActivity activity) {
		return activity.customizeImage1;
	}
	
	public static MyImageView getCustomizeImage2(smartLightActivity activity) {
		return activity.customizeImage2;
	}
	
	public static MyImageView getCustomizeImage3(smartLightActivity activity) {
		return activity.customizeImage3;
	}
	
	public static MyImageView getCustomizeImage4(smartLightActivity activity) {
		return activity.customizeImage4;
	}
	
	/**
	 * Returns the AnimationSwapListener instance created in this activity's field initializer.
	 */
	public static Animator.AnimatorListener getAnimatorListener(smartLightActivity activity) {
		return activity.animatorListener;
	}
	
	/**
	 * Returns the live list, so changes made by a caller are seen by every other holder of the
	 * activity.
	 */
	public static List getItems(smartLightActivity activity) {
		return activity.items;
	}
	
	/**
	 * Public route into the private startTimer; each call replaces any pending timer with a new
	 * one for delayMillis.
	 */
	public static void scheduleTimer(smartLightActivity activity, int delayMillis) {
		activity.startTimer(delayMillis);
		}

	/**
	 * Returns the AnimationQueueHandler created for this activity in its field initializer.
	 */
	public static Handler getUiHandler(smartLightActivity activity) {
		return activity.uiHandler;
	}
	/**
	 * The returned Timer may already be replaced or cancelled by a later scheduleTimer call, and
	 * is null before the first one.
	 */
	public static Timer getTimer(smartLightActivity activity) {
		return activity.timer;
	}
	/**
	 * Returns the task from the latest startTimer call, or null before the first call.
	 */
	public static TimerTask getTimerTask(smartLightActivity activity) {
		return activity.timerTask;
	}
	/**
	 * Returns the activity itself once onCreate has run.
	 */
	public static Context getHostContext(smartLightActivity activity) {
		return activity.hostContext;
	}
	/**
	 * Returns 0 until setRoomIndex stores a value.
	 */
	public static int getRoomIndex(smartLightActivity activity) {
		return activity.roomIndex;
	}
	/**
	 * Returns null until setRoomName stores a value.
	 */
	public static String getRoomName(smartLightActivity activity) {
		return activity.roomName;
	}
	
	/**
	 * Stores the name as given, null included, with no check.
	 */
	public static void setRoomName(smartLightActivity activity, String name) {
		activity.roomName = name;
	}
	
	/**
	 * Stores the index without a range check; any int is kept.
	 */
	public static void setRoomIndex(smartLightActivity activity, int index) {
		activity.roomIndex = index;
	}
}
