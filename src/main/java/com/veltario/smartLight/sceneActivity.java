/*
 * Shows one room's scene screen. The int extra "bg" selects a background image and, through
 * loadSelection, which shared socket and category lists and which scene icon, label and value
 * arrays the screen uses. onCreate measures the shorter screen side, sets up a cover flow of
 * scenes and a sliding drawer with two grids, then populateGrids fills those grids with one entry
 * per light and attaches the listeners. Most state lives in static fields behind static getters
 * and setters so the separate listener classes can read and change it; each new instance
 * overwrites those statics. The per-light dialog copies one light's socket and category into
 * one-item lists and gives those to its own listeners.
 */
package com.veltario.smartLight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veltario.smartLight.view.FancyCoverFlow;
import com.veltario.smartLight.view.circleSeekBar;
import com.veltario.smartLight.view.mySlidingDrawer;
import com.veltario.wifiLightMusic.R;
import com.ixlavik.dlna.CtrlPt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SceneAdapter;
import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.DlnaDownloadManager;
import unnamed.CloseClickListener;
import unnamed.CoverFlowSelectListener;
import unnamed.SceneToggleListener;
import unnamed.GridItemClickListener;
import unnamed.ContentItemClickListener;
import unnamed.LightToggleListener;
import unnamed.LightSeekBarListener;
import unnamed.WarmSeekBarListener;

public class sceneActivity extends Activity {

	private int screenWidth;
	private int screenHeight;
	/**
	 * Static, so it keeps its value across instances. It starts at 0 and changes only through
	 * setSelectedOption.
	 */
	private static int selectedOption = 0;
	private static boolean lightOn = false;
	/**
	 * Static ints, so both read 0 until a setter runs.
	 */
	private static int sceneBrightness;
	private static int sceneWarmth;
	private static int sliderA = 0;
	private static int sliderB = 0;
	/**
	 * Both upper limits start at 100 and are changed only through setMaxA and setMaxB.
	 */
	private static int maxA = 100;
	private static int maxB = 100;
	private RelativeLayout sceneLayout;
	/**
	 * Assigned in onCreate and made fully transparent there. Any later visibility change has to
	 * come from a caller of getBackgroundView.
	 */
	private static TextView backgroundView;
	/**
	 * The shorter of the display's width and height. A 1080 by 1920 screen gives 1080, which sizes
	 * both the light dialog and the scene tiles.
	 */
	private static int screenSize;
	/**
	 * These start empty. loadSelection points them at DlnaDownloadManager's lists, so index i of
	 * socketList and index i of categoryList describe the same light.
	 */
	private static List socketList = new ArrayList();
	private static List categoryList = new ArrayList();
	private mySlidingDrawer slidingDrawer = null;
	private GridView handleGridView = null;
	private GridView contentGridView = null;
	private Context context;
	private TextView chooseHint;
	/**
	 * Found in populateGrids. showLightDialog reads it, so the dialog can only open after
	 * populateGrids has run.
	 */
	private static ToggleButton lightToggle;
	/**
	 * Listeners read this flag through isSendOnToggle to tell a check change made in code from one
	 * made by the user.
	 */
	private boolean sendOnToggle = true;
	/**
	 * Each new instance starts with these empty, and populateGrids only appends to them. The
	 * handle grid shows the first five lights and the content grid shows the rest.
	 */
	private ArrayList handleItems = new ArrayList();
	private ArrayList contentItems = new ArrayList();
	/**
	 * Set by loadSelection to one of the instance arrays below and exposed through static getters.
	 * They are references to those arrays, not copies.
	 */
	private static int[] imageIds;
	private static int[] labelIds;
	private static int[] currentValues;
	private static int[] currentWarmValues;
	/**
	 * Holds 23 entries, indexed 0 to 22 by the "bg" extra. onCreate passes that same index to
	 * loadSelection.
	 */
	private int[] backgroundRes = new int[]{R.drawable.parlour0_bg, R.drawable.parlour1_bg, R.drawable.parlour2_bg, R.drawable.kitchen_bg, R.drawable.dining_room_bg01,
			R.drawable.bedroom01_bg, R.drawable.bedroom02_bg, R.drawable.bedroom03_bg, R.drawable.bedroom04_bg, R.drawable.bedroom05_bg,
			R.drawable.study_bg, R.drawable.toilet_bg, R.drawable.guest01_bg, R.drawable.guest02_bg, R.drawable.guest03_bg,
			R.drawable.balcony01_bg, R.drawable.balcony02_bg, R.drawable.balcony03_bg, R.drawable.balcony04_bg, R.drawable.customize_1_bg,
			R.drawable.customize_2_bg, R.drawable.customize_3_bg, R.drawable.customize_4_bg};

	/**
	 * Four parallel arrays: index i of the icons, labels, values and warm values all describe the
	 * same scene.
	 */
	private int[] iconRes = new int[]{R.drawable.go_home, R.drawable.reception, R.drawable.watching_tv, R.drawable.leave_home};
	private int[] labelRes = new int[]{R.string.go_home, R.string.reception, R.string.watching_tv, R.string.leave_home};
	private int[] defaultValues = new int[]{100,100,30,0};
	private int[] defaultWarmValues = new int[]{50,40,60,0};

	/**
	 * The one-scene sets below follow the same parallel layout, with a single entry each.
	 */
	private int[] diningIcon = new int[]{R.drawable.dining};
	private int[] diningLabel = new int[]{R.string.dining};
	private int[] diningValues = new int[]{100};
	private int[] diningWarmValues = new int[]{50};

	private int[] watchingIcon = new int[]{R.drawable.watching_tv};
	private int[] watchingLabel = new int[]{R.string.watching_tv};
	private int[] watchingValues = new int[]{30};
	private int[] watchingWarmValues = new int[]{50};

	private int[] othersIcon = new int[]{R.drawable.wheelbg};
	private int[] othersLabel = new int[]{R.string.others};
	private int[] othersValues = new int[]{100};
	private int[] othersWarmValues = new int[]{50};

	/**
	 * Returns the context field. It is null until onCreate assigns it.
	 */
	public static Context getContext(sceneActivity activity) {
		return activity.context;
	}

	public static void setSelectedOption(int option) {
		selectedOption = option;
	}

	public static int getSelectedOption() {
		return selectedOption;
	}

	/**
	 * Static entry point, so listener classes can open the dialog for a light position. The index
	 * must be below socketList's size.
	 */
	public static void openLightDialog(sceneActivity activity, int index) {
		activity.showLightDialog(index);
	}

	/**
	 * Builds a dialog for the light at index i. The dialog's toggle and circular seek bar get
	 * listeners that work on one-item lists holding just that light's socket and category entries.
	 * An index at or beyond the lists' size throws in get.
	 */
	private void showLightDialog(int i) {
		if (AppState.isDebugMode) {
			int statistics = 0;
			switch (statistics) {
				case 0:
					break;
				default:
					String date = null;
					String second = null;
					try {
						JSONObject event = new JSONObject();
						date = event.getString("date");
						second = event.getString("second");
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
					DebugLog.logEvent(date, second);
					break;
			}
		}
		final Dialog dialog = new Dialog(context, R.style.loading_dialog);
		List lightSocketList = new ArrayList();
		List lightCategoryList = new ArrayList();
		lightSocketList.clear();
		lightCategoryList.clear();
		// The socket and category entries are taken from the same index, so this light keeps its
		// matching category.
		lightSocketList.add(socketList.get(i));
		lightCategoryList.add(categoryList.get(i));
		View view = LayoutInflater.from(context).inflate(R.layout.choose_light_dialog, null);
		ToggleButton lightChooseBt = (ToggleButton)view.findViewById(R.id.lightChooseBt);
		// The checked state is copied from the main toggle before the dialog toggle's listener is
		// attached two lines below, so this initial copy sends no command to the light.
		// sendOnToggle is false only while setChecked runs and is true again afterwards.
		if (lightToggle.isChecked()) {
			sendOnToggle = false;
			lightChooseBt.setChecked(true);
			sendOnToggle = true;
		}
		lightChooseBt.setOnCheckedChangeListener(new LightToggleListener(this, lightSocketList, lightCategoryList));
		circleSeekBar chooseLightSb = (circleSeekBar)view.findViewById(R.id.chooseLightSb);
		chooseLightSb.setOnSeekBarChangeListener(new LightSeekBarListener(this, lightSocketList, lightCategoryList));
		chooseLightSb.setOnWarmSeekBarChangeListener(new WarmSeekBarListener(this, lightSocketList, lightCategoryList));
		dialog.setContentView(view);
		dialog.show();
		// The dialog is sized after show(). It is a square with sides of screenSize / 1.6,
		// truncated: 1080 gives 675 by 675.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.height = (int)(screenSize / 1.6);
		lp.width = (int)(screenSize / 1.6);
		dialog.getWindow().setAttributes(lp);
	}

	public static void setLightOn(boolean light) {
		lightOn = light;
	}

	public static boolean isLightOn() {
		return lightOn;
	}

	public static void setSceneBrightness(int value) {
		sceneBrightness = value;
	}

	public static int getSceneBrightness() {
		return sceneBrightness;
	}

	public static void setSceneWarmth(int value) {
		sceneWarmth = value;
	}

	public static int getSceneWarmth() {
		return sceneWarmth;
	}

	public static void setSliderA(int value) {
		sliderA = value;
	}

	public static int getSliderA() {
		return sliderA;
	}

	public static void setSliderB(int value) {
		sliderB = value;
	}

	public static int getSliderB() {
		return sliderB;
	}

	public static void setMaxA(int value) {
		maxA = value;
	}

	public static int getMaxA() {
		return maxA;
	}

	public static void setMaxB(int value) {
		maxB = value;
	}

	public static int getMaxB() {
		return maxB;
	}

	public static TextView getBackgroundView() {
		return backgroundView;
	}

	public static int getScreenSize() {
		return screenSize;
	}

	public static List getSocketList() {
		return socketList;
	}

	public static List getCategoryList() {
		return categoryList;
	}

	public static ToggleButton getLightToggle() {
		return lightToggle;
	}

	/**
	 * Static accessor to an instance flag, so the caller must pass the activity whose flag it
	 * wants.
	 */
	public static boolean isSendOnToggle(sceneActivity activity) {
		return activity.sendOnToggle;
	}

	public static int[] getImageIds() {
		return imageIds;
	}

	public static int[] getLabelIds() {
		return labelIds;
	}

	public static int[] getCurrentValues() {
		return currentValues;
	}

	public static int[] getCurrentWarmValues() {
		return currentWarmValues;
	}

	/** Width of a scene tile: a third of the shorter screen side. */
	public static int getItemWidth() {
		// With screenSize 1080 this returns 360. Integer division drops any remainder, so 1000
		// gives 333.
		return screenSize / 3;
	}

	/**
	 * Points the static lists and arrays at the data for scene type 0 to 22. It assigns
	 * references, not copies, so later changes to the DlnaDownloadManager lists appear here, and
	 * callers that write into getCurrentValues() change this instance's arrays. Types 0 to 2 share
	 * the four-scene arrays, 4 uses dining, 5 to 9 and 12 to 14 use watching, and the rest use
	 * others.
	 */
	private void loadSelection(int type) {
		if (AppState.isDebugMode) {
			int statistics = 0;
			switch (statistics) {
				case 0:
					break;
				default:
					String date = null;
					String second = null;
					try {
						JSONObject event = new JSONObject();
						date = event.getString("date");
						second = event.getString("second");
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
					DebugLog.logEvent(date, second);
					break;
			}
		}
		// Each branch assigns all six references together, so the icon, label and value arrays
		// always match in length for the chosen type.
		if (type == 0) {
			imageIds = iconRes;
			labelIds = labelRes;
			socketList = DlnaDownloadManager.socketList1;
			categoryList = DlnaDownloadManager.categoryList1;
			currentValues = defaultValues;
			currentWarmValues = defaultWarmValues;
		} else if (type == 1) {
			imageIds = iconRes;
			labelIds = labelRes;
			socketList = DlnaDownloadManager.socketList2;
			categoryList = DlnaDownloadManager.categoryList2;
			currentValues = defaultValues;
			currentWarmValues = defaultWarmValues;
		} else if (type == 2) {
			imageIds = iconRes;
			labelIds = labelRes;
			socketList = DlnaDownloadManager.socketList3;
			categoryList = DlnaDownloadManager.categoryList3;
			currentValues = defaultValues;
			currentWarmValues = defaultWarmValues;
		} else if (type == 3) {
			imageIds = othersIcon;
			labelIds = othersLabel;
			socketList = DlnaDownloadManager.socketList4;
			categoryList = DlnaDownloadManager.categoryList4;
			currentValues = othersValues;
			currentWarmValues = othersWarmValues;
		} else if (type == 4) {
			imageIds = diningIcon;
			labelIds = diningLabel;
			socketList = DlnaDownloadManager.socketList5;
			categoryList = DlnaDownloadManager.categoryList5;
			currentValues = diningValues;
			currentWarmValues = diningWarmValues;
		} else if (type == 5) {
			imageIds = watchingIcon;
			labelIds = watchingLabel;
			socketList = DlnaDownloadManager.socketList6;
			categoryList = DlnaDownloadManager.categoryList6;
			currentValues = watchingValues;
			currentWarmValues = watchingWarmValues;
		} else if (type == 6) {
			imageIds = watchingIcon;
			labelIds = watchingLabel;
			socketList = DlnaDownloadManager.socketList7;
			categoryList = DlnaDownloadManager.categoryList7;
			currentValues = watchingValues;
			currentWarmValues = watchingWarmValues;
		} else if (type == 7) {
			imageIds = watchingIcon;
			labelIds = watchingLabel;
			socketList = DlnaDownloadManager.socketList8;
			categoryList = DlnaDownloadManager.categoryList8;
			currentValues = watchingValues;
			currentWarmValues = watchingWarmValues;
		} else if (type == 8) {
			imageIds = watchingIcon;
			labelIds = watchingLabel;
			socketList = DlnaDownloadManager.socketList9;
			categoryList = DlnaDownloadManager.categoryList9;
			currentValues = watchingValues;
			currentWarmValues = watchingWarmValues;
		} else if (type == 9) {
			imageIds = watchingIcon;
			labelIds = watchingLabel;
			socketList = DlnaDownloadManager.socketList10;
			categoryList = DlnaDownloadManager.categoryList10;
			currentValues = watchingValues;
			currentWarmValues = watchingWarmValues;
		} else if (type == 10) {
			imageIds = othersIcon;
			labelIds = othersLabel;
			socketList = DlnaDownloadManager.socketList11;
			categoryList = DlnaDownloadManager.categoryList11;
			currentValues = othersValues;
			currentWarmValues = othersWarmValues;
		} else if (type == 11) {
			imageIds = othersIcon;
			labelIds = othersLabel;
			socketList = DlnaDownloadManager.socketList12;
			categoryList = DlnaDownloadManager.categoryList12;
			currentValues = othersValues;
			currentWarmValues = othersWarmValues;
		} else if (type == 12) {
			imageIds = watchingIcon;
			labelIds = watchingLabel;
			socketList = DlnaDownloadManager.socketList13;
			categoryList = DlnaDownloadManager.categoryList13;
			currentValues = watchingValues;
			currentWarmValues = watchingWarmValues;
		} else if (type == 13) {
			imageIds = watchingIcon;
			labelIds = watchingLabel;
			socketList = DlnaDownloadManager.socketList14;
			categoryList = DlnaDownloadManager.categoryList14;
			currentValues = watchingValues;
			currentWarmValues = watchingWarmValues;
		} else if (type == 14) {
			imageIds = watchingIcon;
			labelIds = watchingLabel;
			socketList = DlnaDownloadManager.socketList15;
			categoryList = DlnaDownloadManager.categoryList15;
			currentValues = watchingValues;
			currentWarmValues = watchingWarmValues;
		} else if (type == 15) {
			imageIds = othersIcon;
			labelIds = othersLabel;
			socketList = DlnaDownloadManager.socketList16;
			categoryList = DlnaDownloadManager.categoryList16;
			currentValues = othersValues;
			currentWarmValues = othersWarmValues;
		} else if (type == 16) {
			imageIds = othersIcon;
			labelIds = othersLabel;
			socketList = DlnaDownloadManager.socketList17;
			categoryList = DlnaDownloadManager.categoryList17;
			currentValues = othersValues;
			currentWarmValues = othersWarmValues;
		} else if (type == 17) {
			imageIds = othersIcon;
			labelIds = othersLabel;
			socketList = DlnaDownloadManager.socketList18;
			categoryList = DlnaDownloadManager.categoryList18;
			currentValues = othersValues;
			currentWarmValues = othersWarmValues;
		} else if (type == 18) {
			imageIds = othersIcon;
			labelIds = othersLabel;
			socketList = DlnaDownloadManager.socketList19;
			categoryList = DlnaDownloadManager.categoryList19;
			currentValues = othersValues;
			currentWarmValues = othersWarmValues;
		} else if (type == 19) {
			imageIds = othersIcon;
			labelIds = othersLabel;
			socketList = DlnaDownloadManager.socketList20;
			categoryList = DlnaDownloadManager.categoryList20;
			currentValues = othersValues;
			currentWarmValues = othersWarmValues;
		} else if (type == 20) {
			imageIds = othersIcon;
			labelIds = othersLabel;
			socketList = DlnaDownloadManager.socketList21;
			categoryList = DlnaDownloadManager.categoryList21;
			currentValues = othersValues;
			currentWarmValues = othersWarmValues;
		} else if (type == 21) {
			imageIds = othersIcon;
			labelIds = othersLabel;
			socketList = DlnaDownloadManager.socketList22;
			categoryList = DlnaDownloadManager.categoryList22;
			currentValues = othersValues;
			currentWarmValues = othersWarmValues;
		} else if (type == 22) {
			imageIds = othersIcon;
			labelIds = othersLabel;
			socketList = DlnaDownloadManager.socketList23;
			categoryList = DlnaDownloadManager.categoryList23;
			currentValues = othersValues;
			currentWarmValues = othersWarmValues;
		} else {
			imageIds = othersIcon;
			labelIds = othersLabel;
			currentValues = othersValues;
			currentWarmValues = othersWarmValues;
		}
	}

	/**
	 * Labels each light by its 1-based position, or by the not-connected string when its category
	 * entry is null. With seven sockets, the handle grid shows "1" to "5" and the content grid
	 * shows "6" and "7". With exactly five, all go in the handle grid and the content grid is
	 * hidden. categoryList must be at least as long as socketList.
	 */
	private void populateGrids() {
		if (AppState.isDebugMode) {
			int mStatistics = 0;
			switch (mStatistics) {
				case 0:
					break;
				default:
					String date = null;
					String second = null;
					try {
						JSONObject mEvent = new JSONObject();
						date = mEvent.getString("date");
						second = mEvent.getString("second");
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
					DebugLog.logEvent(date, second);
					break;
			}
		}
		// An empty light list hides both grids and shows a fixed hint text instead.
		if (socketList.size() != 0) {
			if (socketList.size() > 5) {
				for (int i = 0;i < 5; i++) {
					HashMap<String, String> item = new HashMap<String, String>();
					if (categoryList.get(i) != null) {
						item.put("txt", String.valueOf(i + 1));
					} else {
						item.put("txt", getResources().getString(R.string.mNotConnected));
					}
					handleItems.add(item);
				}
				// Continues from index 5, so no light appears in both grids.
				for (int i = 5;i < socketList.size(); i++) {
					HashMap<String, String> item = new HashMap<String, String>();	
					if (categoryList.get(i) != null) {
						item.put("txt", String.valueOf(i + 1));
					} else {
						item.put("txt", getResources().getString(R.string.mNotConnected));
					}
					contentItems.add(item);
				}
				SimpleAdapter handleGridAdapter = new SimpleAdapter(context, handleItems, R.layout.gridview_item,
						new String[]{"txt"}, new int[]{R.id.griditem_text});
				handleGridView.setAdapter(handleGridAdapter);
				SimpleAdapter contentGridAdapter = new SimpleAdapter(context, contentItems, R.layout.gridview_item,
						new String[]{"txt"}, new int[]{R.id.griditem_text});			
				contentGridView.setAdapter(contentGridAdapter);
			} else {
				// Five or fewer lights fit in the handle grid, so the content grid is hidden
				// rather than left empty.
				for (int i = 0;i < socketList.size(); i++) {
					HashMap<String, String> item = new HashMap<String, String>();	
					if (categoryList.get(i) != null) {
						item.put("txt", String.valueOf(i + 1));
					} else {
						item.put("txt", getResources().getString(R.string.mNotConnected));
					}
					handleItems.add(item);
				}
				SimpleAdapter handleGridAdapter = new SimpleAdapter(context, handleItems, R.layout.gridview_item,
						new String[]{"txt"}, new int[]{R.id.griditem_text});
				handleGridView.setAdapter(handleGridAdapter);
				contentGridView.setVisibility(View.GONE);
			}
		} else {
			chooseHint = (TextView)findViewById(R.id.chooselighttv);
			chooseHint.setText("请添加彩灯！");
			handleGridView.setVisibility(View.GONE);
			contentGridView.setVisibility(View.GONE);
		}		
		// The listener wiring below runs in every branch, including the empty one. This means
		// lightToggle is always set once populateGrids returns.
		slidingDrawer.setTouchableIds(new int[]{R.id.lightBt,R.id.handle_gridview});
		// lightToggle is static, so this replaces the toggle of any earlier instance.
		lightToggle = (ToggleButton)findViewById(R.id.lightBt);
		lightToggle.setOnCheckedChangeListener(new SceneToggleListener(this));
		handleGridView.setOnItemClickListener(new GridItemClickListener(this));
		contentGridView.setOnItemClickListener(new ContentItemClickListener(this));
	}

	/**
	 * Steps run in a set order. requestWindowFeature precedes setContentView, setContentView
	 * precedes every findViewById, and context is set before populateGrids builds its adapters
	 * with it. The intent must carry extras: the int "bg" selects the background and scene data,
	 * and the string "scene" becomes the title.
	 */
	@SuppressLint("NewApi") @Override
     protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scene);
		if (AppState.isDebugMode) {
			int tStatistics = 0;
			switch (tStatistics) {
				case 0:
					break;
				default:
					String date = null;
					String second = null;
					try {
						JSONObject tEvent = new JSONObject();
						date = tEvent.getString("date");
						second = tEvent.getString("second");
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
					DebugLog.logEvent(date, second);
					break;
			}
		}
		context = this;
		sceneLayout = (RelativeLayout)findViewById(R.id.scene);
		Bundle backgroundBd = getIntent().getExtras();
		// Bundle.getInt returns 0 for a missing key, so a missing "bg" shows the first background
		// and loads type 0.
		sceneLayout.setBackgroundResource(backgroundRes[backgroundBd.getInt("bg")]);
		backgroundView = (TextView)findViewById(R.id.tvBg);
		// Alpha 0 makes this overlay fully transparent.
		backgroundView.setAlpha(0);
		// Runs before populateGrids, which reads the socket and category lists this assigns.
		loadSelection(backgroundBd.getInt("bg"));

		WindowManager wm = this.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		// Using the smaller side keeps the dialog and tile sizes the same in portrait and
		// landscape.
		screenSize = Math.min(screenWidth, screenHeight);

		View sceneHead = (View)findViewById(R.id.scene_head);
		TextView topTitle = (TextView)sceneHead.findViewById(R.id.top_action_bar_title);
		topTitle.setText(backgroundBd.getString("scene"));
		RelativeLayout backButton = (RelativeLayout)sceneHead.findViewById(R.id.top_action_bar_back);
		backButton.setOnClickListener(backListener);
		FancyCoverFlow fancyCoverFlow = (FancyCoverFlow)findViewById(R.id.fancyCoverFlow);
		// The cover flow draws reflections at ratio 0.3 with no gap, and its items come from
		// SceneAdapter.
		fancyCoverFlow.setReflectionEnabled(true);
		fancyCoverFlow.setReflectionRatio(0.3f);
		fancyCoverFlow.setReflectionGap(0);
		fancyCoverFlow.setAdapter(new SceneAdapter());
		fancyCoverFlow.setOnItemSelectedListener(coverFlowListener);
		// The drawer and both grids must be found before populateGrids, which dereferences all
		// three.
		slidingDrawer = (mySlidingDrawer)findViewById(R.id.slidingdrawer);
		handleGridView = (GridView)findViewById(R.id.handle_gridview);
		contentGridView = (GridView)findViewById(R.id.content_gridview);
		populateGrids();
	}

	/**
	 * The volume keys are passed to CtrlPt instead of the system and marked handled by returning
	 * true. Back finishes the activity with a slide-out animation and returns false. Every other
	 * key also returns false.
	 */
	@Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			CtrlPt.increaseVolume();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			CtrlPt.reduceVolume();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) { 
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Field initializers run during construction, before onCreate, so these listeners get this
	 * instance while context and the views are still unset.
	 */
	private View.OnClickListener backListener = new CloseClickListener(this);
	private AdapterView.OnItemSelectedListener coverFlowListener = new CoverFlowSelectListener(this);
}
