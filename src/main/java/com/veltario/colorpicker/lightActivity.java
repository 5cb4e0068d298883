/*
 * Runs the light-control screen: it restores the saved color, lightness, marker position and mode
 * choices, wires the toggles, spinners, seek bar and color button, and sends colors to the device
 * as HTTP POSTs with cmd=set_color. onCreate must load preferences before initViews, because
 * initViews reads the saved positions and lightness. initViews must run before the color button is
 * wired, because it is what finds the views. The listeners and handler are separate classes
 * constructed with this activity. The static accessors and wrappers give outside code access to
 * the activity's private fields and methods.
 */
package com.veltario.colorpicker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veltario.library.VeSeekBar;
import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.device.DeviceListView;
import com.ixlavik.dlna.CtrlPt;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CloseClickListener;
import unnamed.ColorPickTouchListener;
import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.DlnaDownloadManager;
import unnamed.HttpPostTask;
import unnamed.LightHandler;
import unnamed.LightSwitchCheckListener;
import unnamed.ListMode;
import unnamed.LightnessSeekBarListener;
import unnamed.VeSeekBarListener;
import unnamed.ModeSpinnerListener;
import unnamed.WifiDeviceConnector;

public class lightActivity extends Activity {
	/**
	 * Starts true, so the first updateLightState call, from initViews, puts the screen in its off
	 * state. setLightAllOff changes it, but the screen only follows on the next refreshLightState.
	 */
	private boolean lightAllOff = true;
	/**
	 * colorEnabled and musicEnabled both start true, and applyColor needs both of them to be true.
	 */
	private boolean colorEnabled = true;
	private String lightModeName;
	private String musicModeName;
	private int selectedColor;
	private boolean colorLocked;
	private boolean musicEnabled = true;
	private int lightness;
	private int redComponent;
	private int blueComponent;
	private int greenComponent;
	private ImageView lightStateView = null;// 开关图片
	private ImageView allLightView = null;// 开关图片
	/**
	 * Controls whether the next switch to the on state also checks lightToggle. initViews leaves
	 * it false, so that first switch skips the check, and updateLightState sets it back to true
	 * for every later switch.
	 */
	private boolean ready = true;
	/**
	 * Written only by updateLightState: false in the off branch and true in the on branch.
	 */
	private boolean lightOn;
	private ToggleButton lightToggle = null;// 彩灯开关
	private ToggleButton allLightToggle = null;// 全部灯开关
	private ToggleButton musicModeToggle = null;// 音乐开关
	private ToggleButton lightModeToggle = null;// 彩灯模式开关
	private ImageButton colorButton = null;
	private TextView infoText = null;
	private TextView titleText = null;
	private TextView subtitleView = null;
	private Spinner musicModeSpinner = null;// 音乐模式
	private Spinner lightModeSpinner = null;// 彩灯模式
	private ArrayAdapter modeAdapter = null;// 数组适配器
	private int modeArrayRes;
	private int lightPosition;
	private int musicPosition;
	private VeSeekBar lightnessSeekBar;
	private boolean showDefaultBar = true;
	private float savedX;
	private float savedY;
	private float savedAngle;
	private String progressText;
	public Context context;
	/**
	 * Built from the speaker host when the activity is instantiated; sendColorCommand replaces it
	 * before each use.
	 */
	private String baseUrl = "http://" + WifiDeviceConnector.speakerHost + "/setting";
	private boolean active = true;
	private Timer timer = null;
	private TimerTask timerTask = null;
	private RelativeLayout backButtonLayout;
	/**
	 * Created with the activity, but attached to the back area only when the intent style is
	 * USE_HEAD.
	 */
	private View.OnClickListener backClickListener = new CloseClickListener(
			lightActivity.this);
	private PopupWindow popupWindow;

	/**
	 * Splits selectedColor into three opaque colors, one per channel. For 0xFF336699 this gives
	 * red 0xFF330000, green 0xFF003300 and blue 0xFF000099. It must run again after selectedColor
	 * changes.
	 */
	private void computeColorComponents() {
		this.redComponent = Color.rgb(Color.red(this.selectedColor), 0, 0);
		this.greenComponent = Color.rgb(0, Color.green(this.selectedColor), 0);
		this.blueComponent = Color.rgb(0, 0, Color.blue(this.selectedColor));
	}

	/**
	 * Returns six lowercase hex digits, two per channel. For example, 0xFF0A0B0C gives "0a0b0c",
	 * since each single-digit channel gets a leading zero.
	 */
	private String toHex(int c) {
		String mA = Integer.toHexString(Color.alpha(c));
		String mR = Integer.toHexString(Color.red(c));
		String mG = Integer.toHexString(Color.green(c));
		String mB = Integer.toHexString(Color.blue(c));
		// The alpha part is padded but not included in the result.
		if (mA.length() == 1) {
			mA = "0" + mA;
		}
		if (mR.length() == 1) {
			mR = "0" + mR;
		}
		if (mG.length() == 1) {
			mG = "0" + mG;
		}
		if (mB.length() == 1) {
			mB = "0" + mB;
		}
		return mR + mG + mB;
	}

	/**
	 * The views must be found before updateLightState runs, since it touches the spinners,
	 * toggles, button and info text. The lightness restored by loadPreferences is then pushed into
	 * the seek bar.
	 */
	private void initViews() {
		lightStateView = (ImageView) this.findViewById(R.id.IV_allLight);
		colorButton = (ImageButton) this.findViewById(R.id.ib_colorLight);
		allLightToggle = (ToggleButton) this.findViewById(R.id.tb_allLight);
		lightToggle = (ToggleButton) this.findViewById(R.id.tb_Light);
		musicModeToggle = (ToggleButton) findViewById(R.id.tb_music_color_mode);
		lightModeToggle = (ToggleButton) findViewById(R.id.tb_light_color_mode);
		musicModeSpinner = (Spinner) findViewById(R.id.sp_music_color_mode);
		lightModeSpinner = (Spinner) findViewById(R.id.sp_light_color_mode);
		this.infoText = (TextView) this.findViewById(R.id.tv_showIfo);
		this.titleText = (TextView) this.findViewById(R.id.textView1);
		this.subtitleView = (TextView) this.findViewById(R.id.textView10);
		this.allLightView = (ImageView) this.findViewById(R.id.iv_light_state);
		this.updateLightState();

		// All four toggles share one listener, which has to tell them apart by the button it is
		// given.
		allLightToggle.setOnCheckedChangeListener(this.toggleListener);
		lightToggle.setOnCheckedChangeListener(this.toggleListener);
		musicModeToggle.setOnCheckedChangeListener(this.toggleListener);
		lightModeToggle.setOnCheckedChangeListener(this.toggleListener);

		this.setupSpinner(lightModeSpinner, lightPosition);
		this.setupSpinner(musicModeSpinner, musicPosition);

		this.lightnessSeekBar = ((VeSeekBar) this
				.findViewById(R.id.sb_lightness));
		this.lightnessSeekBar.setProgress(this.lightness);
		this.lightnessSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
		this.ready = false;
	}

	private void initColorButton() {
		this.colorButton.setOnTouchListener(new ColorPickTouchListener(this));
	}

	/**
	 * Reads the "colors" preferences, falling back to these defaults when a key is missing:
	 * lightness 100, progress text "64", coordinates and angle 0, mode positions 0. The keys are
	 * case-sensitive, so "mX" and "mx" are separate entries.
	 */
	private void loadPreferences() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"colors", Context.MODE_PRIVATE);
		// Opaque red is used when no color was saved.
		this.selectedColor = sharedPreferences.getInt("color", Color.RED);

		this.lightness = sharedPreferences.getInt("process", 100);
		this.progressText = sharedPreferences.getString("pro", "64");
		this.savedX = sharedPreferences.getFloat("mX", 0);
		this.savedY = sharedPreferences.getFloat("mY", 0);
		this.savedAngle = sharedPreferences.getFloat("mx", 0);
		this.musicPosition = sharedPreferences.getInt("musicPosition", 0);
		this.musicModeName = sharedPreferences.getString("musicMode", getResources().getString(R.string.music_model01));
		this.lightPosition = sharedPreferences.getInt("lightPosition", 0);
		this.lightModeName = sharedPreferences.getString("lightMode", getResources().getString(R.string.lights_model01));
	}

	/**
	 * Acts only when colorEnabled, musicEnabled and lightOn are all true. Then, if the color is
	 * not locked, it tints the button and sends "03" plus the hex color, so opaque red sends
	 * "03ff0000". If the color is locked, it only checks lightToggle, which notifies
	 * toggleListener if the toggle was unchecked.
	 */
	private void applyColor() {
		if (this.colorEnabled) {
			if (this.musicEnabled) {
				if (this.lightOn) {
					if (!this.colorLocked) {
						this.colorButton.setColorFilter(this.selectedColor);
						this.sendColorCommand("03" + this.toHex(this.selectedColor));
						this.infoText.setText(R.string.PCOTBTSACFTL);
					} else {
						this.lightToggle.setChecked(true);
					}
				}
			}
		}
	}

	/**
	 * The spinner is matched by identity against the two fields, which chooses the lights or music
	 * array. A spinner that is neither keeps whatever modeArrayRes was set last. The shared
	 * modeAdapter field ends up holding the adapter of the most recent call.
	 */
	private void setupSpinner(Spinner spinner, int defaultIndex) {
		String s = null;
		if (AppState.isDebugMode) {
			// Debug hook; case 1 is never taken.
			switch (0) {
			case 1: {
				String s1 = null;
				try {
					JSONObject object = new JSONObject();
					s1 = object.getString("date");
					s = object.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(s1, s);
				break;
			}
			default:
				break;
			}
		}
		if (spinner == this.lightModeSpinner) {
			this.modeArrayRes = R.array.lights;
		} else if (spinner == this.musicModeSpinner) {
			this.modeArrayRes = R.array.music;
		}

		this.modeAdapter = ArrayAdapter.createFromResource(this,
				this.modeArrayRes, android.R.layout.simple_spinner_item);
		this.modeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The adapter is set before the saved index is selected, because a selection needs entries
		// to point at.
		spinner.setAdapter(this.modeAdapter);
		spinner.setSelection(defaultIndex);
		spinner.setPromptId(R.string.mode_sele);
		spinner.setOnItemSelectedListener(new ModeSpinnerListener(lightActivity.this, spinner));
	}

	/**
	 * Each call creates a new HttpPostTask, with the activity's handler and the code 1001,
	 * carrying the parameters cmd=set_color and color=cmd.
	 */
	private void sendColorCommand(String cmd) {
		String s = null;
		if (AppState.isDebugMode) {
			// Debug hook; case 1 is never taken.
			switch (0) {
			case 1: {
				String s1 = null;
				try {
					JSONObject object = new JSONObject();
					s1 = object.getString("date");
					s = object.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(s1, s);
				break;
			}
			default:
				break;
			}
		}
		// The URL of the device found by updateConnectionStatus replaces baseUrl.
		this.baseUrl = WifiDeviceConnector.baseUrl + "/setting";

		HttpPostTask httpPostTask = new HttpPostTask(this, this.handler, this.baseUrl,
				1001);
		httpPostTask.addParam("cmd", "set_color");
		httpPostTask.addParam("color", cmd);
		System.out.println("check valuecmd:" + cmd);
		System.out.println("check mCurUr:" + this.baseUrl);

		// Any exception from execute is logged and not rethrown, so the caller gets no sign that
		// the send failed.
		try {
			httpPostTask.execute();
		} catch (Exception e) {
			Log.e("lightActivity", e.toString());
		}
	}

	/**
	 * The off branch disables both spinners, unchecks both mode toggles and the light toggle, and
	 * clears the button tint. The on branch marks the light on and shows the ready text.
	 */
	private void updateLightState() {
		if (lightAllOff) {
			lightOn = false;
			this.musicModeSpinner.setEnabled(false);
			this.lightModeSpinner.setEnabled(false);
			this.musicModeToggle.setChecked(false);
			this.lightModeToggle.setChecked(false);
			this.colorButton.setColorFilter(Color.TRANSPARENT);
			this.infoText.setText(R.string.TLAOPCOTMS);
			this.lightToggle.setChecked(false);
		} else {
			lightOn = true;
			if (this.ready) {
				this.lightToggle.setChecked(true);
			}
			this.ready = true;
			this.infoText.setText(R.string.TLAR);
		}
	}

	/**
	 * Switches the button's drawable between the on and off images, according to checked.
	 */
	private void setToggleIcon(CompoundButton button,
			boolean checked) {
		if (checked)
			button.setButtonDrawable(R.drawable.setting_on);
		else
			button.setButtonDrawable(R.drawable.setting_off);
	}

	private void onToggleChanged(CompoundButton button,
			boolean checked) {
	}

	/**
	 * Both listeners are created with the activity and exist before onCreate, so initViews can
	 * attach them.
	 */
	private VeSeekBarListener seekBarListener = new LightnessSeekBarListener(this);

	private CompoundButton.OnCheckedChangeListener toggleListener = new LightSwitchCheckListener(
			this);

	public Handler handler = new LightHandler(this);
	
	/**
	 * Returns true only when an SSID is present and does not start with "LightMusic". For example,
	 * "HomeNet" gives true and "LightMusic_A1" gives false. A null SSID gives false.
	 */
	public Boolean isNotLightMusicWifi() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String ssid = DeviceListView.unquote(wifiInfo.getSSID());
		Boolean notLightMusic;
		if (ssid != null && !ssid.startsWith("LightMusic"))
			notLightMusic = true;
		else
			notLightMusic = false;
		return notLightMusic;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String s = null;
		context = this;
		super.onCreate(savedInstanceState);
		// The title must be removed before setContentView, and the layout must be set before the
		// header and the other views are looked up.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popupWindow = DlnaDownloadManager.createMenuPopup(this);
		// This registration is paired with unregisterActivity in onDestroy.
		DlnaDownloadManager.getInstance(this).registerActivity(this);
		Log.e("lightActivity", "activity_light");
		this.setContentView(R.layout.activity_light);
		if (AppState.isDebugMode) {
			// Debug hook; case 1 is never taken.
			switch (0) {
			case 1: {
				String s1 = null;
				try {
					JSONObject object = new JSONObject();
					s1 = object.getString("date");
					s = object.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(s1, s);
				break;
			}
			default:
				break;
			}
		}
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			ListMode.valueOf(extras.getString("mode"));
			// When extras are present, they must include "style"; a missing value makes equals
			// throw.
			if (extras.getString("style").equals("USE_HEAD")) {
				View head = this.findViewById(R.id.light_head);
				head.setVisibility(View.VISIBLE);
				TextView title = (TextView) head
						.findViewById(R.id.top_action_bar_title);
				title.setText(R.string.light_title);
				this.backButtonLayout = (RelativeLayout) head
						.findViewById(R.id.top_action_bar_back);
				this.backButtonLayout.setOnClickListener(this.backClickListener);
				// With the header shown, ready and showDefaultBar are cleared, and message 110 is
				// queued on the handler.
				this.ready = false;
				this.showDefaultBar = false;
				this.handler.sendEmptyMessage(110);
			}
		}
		// This order matters. The preferences come first, because initViews and
		// computeColorComponents read them. initColorButton comes last, because it needs
		// colorButton, which initViews finds.
		this.loadPreferences();
		this.initViews();
		this.computeColorComponents();
		this.initColorButton();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The volume keys adjust volume through CtrlPt and return true, which consumes them. Back
		// closes the screen with a slide animation. Back and every other key return false.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			CtrlPt.increaseVolume();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			CtrlPt.reduceVolume();
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.finish();
				this.overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
			return false;
		}

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		Log.e("lightActivity", "onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The shared connector state is reset to 0 unless it is 6, in which case it is left as it
		// is.
		if (WifiDeviceConnector.state != 6) {
			WifiDeviceConnector.state = 0;
		}
		
		DlnaDownloadManager.getInstance(this).unregisterActivity(this);
		System.out.println("onDestroy:" + this);

	}

	public static boolean isActive(lightActivity activity) {
		return activity.active;
	}

	public static Spinner getMusicModeSpinner(lightActivity activity) {
		return activity.musicModeSpinner;
	}

	public static Spinner getLightModeSpinner(lightActivity activity) {
		return activity.lightModeSpinner;
	}

	public static String getMusicModeName(lightActivity activity) {
		return activity.musicModeName;
	}

	public static String getLightModeName(lightActivity activity) {
		return activity.lightModeName;
	}

	public static String getProgressText(lightActivity activity) {
		return activity.progressText;
	}

	public static TextView getTitleText(lightActivity activity) {
		return activity.titleText;
	}

	public static TextView getSubtitleView(lightActivity activity) {
		return activity.subtitleView;
	}

	public static int getLightness(lightActivity activity) {
		return activity.lightness;
	}

	public static int getSelectedColor(lightActivity activity) {
		return activity.selectedColor;
	}

	public static ImageButton getColorButton(lightActivity activity) {
		return activity.colorButton;
	}

	public static float getSavedX(lightActivity activity) {
		return activity.savedX;
	}

	public static float getSavedY(lightActivity activity) {
		return activity.savedY;
	}

	public static float getSavedAngle(lightActivity activity) {
		return activity.savedAngle;
	}

	public static Timer getTimer(lightActivity activity) {
		return activity.timer;
	}

	public static TimerTask getTimerTask(lightActivity activity) {
		return activity.timerTask;
	}

	public static ToggleButton getAllLightToggle(lightActivity activity) {
		return activity.allLightToggle;
	}

	public static ImageView getAllLightView(lightActivity activity) {
		return activity.allLightView;
	}

	public static ImageView getLightStateView(lightActivity activity) {
		return activity.lightStateView;
	}

	public static ToggleButton getLightToggle(lightActivity activity) {
		return activity.lightToggle;
	}

	public static ToggleButton getMusicModeToggle(lightActivity activity) {
		return activity.musicModeToggle;
	}

	public static ToggleButton getLightModeToggle(lightActivity activity) {
		return activity.lightModeToggle;
	}

	public static TextView getInfoText(lightActivity activity) {
		return activity.infoText;
	}

	public static boolean isColorLocked(lightActivity activity) {
		return activity.colorLocked;
	}

	public static boolean isColorEnabled(lightActivity activity) {
		return activity.colorEnabled;
	}

	public static boolean isMusicEnabled(lightActivity activity) {
		return activity.musicEnabled;
	}

	public static boolean isLightOn(lightActivity activity) {
		return activity.lightOn;
	}

	public static int getMusicPosition(lightActivity activity) {
		return activity.musicPosition;
	}

	public static int getLightPosition(lightActivity activity) {
		return activity.lightPosition;
	}

	public static void setActive(lightActivity activity, boolean value) {
		activity.active = value;
	}

	public static void setMusicModeName(lightActivity activity, String value) {
		activity.musicModeName = value;
	}

	public static void setLightModeName(lightActivity activity, String value) {
		activity.lightModeName = value;
	}

	public static void setProgressText(lightActivity activity, String value) {
		activity.progressText = value;
	}

	/**
	 * Sets only the field; the seek bar does not move.
	 */
	public static void setLightness(lightActivity activity, int value) {
		activity.lightness = value;
	}

	/**
	 * Sets only the field; refreshColorComponents must be called afterwards to update the three
	 * channel colors.
	 */
	public static void setSelectedColor(lightActivity activity, int value) {
		activity.selectedColor = value;
	}

	public static void setSavedX(lightActivity activity, float value) {
		activity.savedX = value;
	}

	public static void setSavedY(lightActivity activity, float value) {
		activity.savedY = value;
	}

	public static void setSavedAngle(lightActivity activity, float value) {
		activity.savedAngle = value;
	}

	public static void setTimer(lightActivity activity, Timer value) {
		activity.timer = value;
	}

	public static void setTimerTask(lightActivity activity, TimerTask value) {
		activity.timerTask = value;
	}

	public static void setLightAllOff(lightActivity activity, boolean value) {
		activity.lightAllOff = value;
	}

	public static void setColorLocked(lightActivity activity, boolean value) {
		activity.colorLocked = value;
	}

	public static void setColorEnabled(lightActivity activity, boolean value) {
		activity.colorEnabled = value;
	}

	public static void setMusicEnabled(lightActivity activity, boolean value) {
		activity.musicEnabled = value;
	}

	public static void setMusicPosition(lightActivity activity, int value) {
		activity.musicPosition = value;
	}

	public static void setLightPosition(lightActivity activity, int value) {
		activity.lightPosition = value;
	}

	/**
	 * These wrappers let code outside the class run the private methods on a given activity, with
	 * the same rules as the methods they call.
	 */
	public static void sendColor(lightActivity activity, String cmd) {
		activity.sendColorCommand(cmd);
	}

	public static String toHexOf(lightActivity activity, int c) {
		return activity.toHex(c);
	}

	public static void refreshColorComponents(lightActivity activity) {
		activity.computeColorComponents();
	}

	public static void refreshLightState(lightActivity activity) {
		activity.updateLightState();
	}

	public static void applyToggleIcon(lightActivity activity, CompoundButton button, boolean checked) {
		activity.setToggleIcon(button, checked);
	}

	public static void notifyToggleChanged(lightActivity activity, CompoundButton button, boolean checked) {
		activity.onToggleChanged(button, checked);
	}

	public static void triggerApplyColor(lightActivity activity) {
		activity.applyColor();
	}
}
