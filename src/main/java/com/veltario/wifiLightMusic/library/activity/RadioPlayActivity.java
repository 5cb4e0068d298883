/*
 * Runs the now-playing screen for an internet radio. onCreate builds the views in initViews and
 * then posts message 1005 to a RadioPlayHandler, while initData fills in the radio name, favourite
 * state, volume and play-control thread. The click, seek bar and handler classes receive this
 * activity and reach its private state only through the static accessors. Volume keys change a
 * local 0–100 value and the seek bar on each press, and the value goes to CtrlPt when the key is
 * released. Opening a stream goes through the shared SendThread queue, which reports back to the
 * same handler.
 */
package com.veltario.wifiLightMusic.library.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import unnamed.PlayControlThread;
import unnamed.RadioDatabase;
import unnamed.RadioItem;
import unnamed.RadioPlayClickListener;
import unnamed.RadioPlayHandler;
import unnamed.RadioPlaySeekBarListener;
import unnamed.ResultHolder;
import unnamed.SendThread;

/**
 * Shows the radio being played, its favourite state and a volume bar from 0 to 100. None of the
 * static accessors below check for null: the view getters return null before initViews has run,
 * and getCollectionDao returns null before initData has run.
 */
public class RadioPlayActivity extends Activity {

	private RelativeLayout backLayout;
	private TextView titleText;
	private TextView nameText;
	private TextView stateText;
	private String volumeTip;// 音量提示
	private Toast toast;// 音量提示框

	/**
	 * barVolume, playing, fileOpened and playIconRes are read and written only through the static
	 * accessors below; playIconRes stays -1 until setPlayPauseIcon is called.
	 */
	private int barVolume = 0;
	private boolean playing = false;
	private boolean fileOpened = false;
	private int playIconRes = -1;
	private Button playButton;
	private Button favoriteButton;
	private SeekBar volumeSeekBar;

	private RadioDatabase favoriteManager;
	/**
	 * Taken from MediaPlaybackService in initData; when the service has no radio it is null, the
	 * name is blanked and the favourite icon is left unchanged.
	 */
	public RadioItem currentRadio = null; 	// 当前播放的电台信息
	/**
	 * Starts from CtrlPt.getCurVolume() in initData and is kept within 0 to 100 by onKeyDown, the
	 * same range as the seek bar maximum.
	 */
	public int volume; // 当前音量

	public static final String TAG = RadioPlayActivity.class.getName();

	// 播放控制线程
	PlayControlThread playControlThread = null;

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
	
		View topActionBar = findViewById(R.id.radio_play_head);
	
		backLayout = (RelativeLayout) topActionBar.findViewById(R.id.top_action_bar_back);
		titleText = (TextView) topActionBar.findViewById(R.id.top_action_bar_title);
		titleText.setText(R.string.playing_detail);
	
		nameText = (TextView) findViewById(R.id.radio_name);
		playButton = (Button) findViewById(R.id.radio_play_play);
		favoriteButton = (Button) findViewById(R.id.radio_play_i);
	
		stateText = (TextView) findViewById(R.id.radio_state);
		stateText.setText(R.string.radio_state0);
	
		volumeSeekBar = (SeekBar) findViewById(R.id.radio_play_vol_seek_bar);
		volumeSeekBar.setMax(100);
	
		// volumeListener is declared further down, but field initializers run when the activity
		// object is constructed, before onCreate, so it is already set here.
		volumeSeekBar.setOnSeekBarChangeListener(volumeListener);
	
		// One shared listener instance handles back, play and favourite clicks.
		RadioPlayClickListener clickListener = new RadioPlayClickListener(this);
	
		backLayout.setOnClickListener(clickListener);
		playButton.setOnClickListener(clickListener);
		favoriteButton.setOnClickListener(clickListener);
	}

	// 调整音量
	private SeekBar.OnSeekBarChangeListener volumeListener = new RadioPlaySeekBarListener(this);

	/**
	 * A single Toast is reused, so repeated key presses replace its text instead of queueing one
	 * toast per step; a volume of 37 shows volumeTip followed by 37.
	 */
	private void showVolume(int v) {
		if (toast == null) {
			toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		String text = String.valueOf(v);
		text = this.volumeTip + text;
		toast.setText(text);
		toast.show();
	}

	/**
	 * Sets the playback service state to 1, then queues a network request of type 105 whose value
	 * is the name plus a suffix, e.g. abc becomes abc.ispeaker-radio; the result is delivered to
	 * this activity's handler.
	 */
	private void startOpenFileThread(String fileName) {
		Log.d(TAG, "startThreadOpenFile");
		MediaPlaybackService.getInstance().setState(1);
		SendThread sendThread = SendThread.getInstance();
		fileName = fileName + ".ispeaker-radio";
		ResultHolder holder = new ResultHolder();
		holder.setValue(fileName);
		holder.setHandler(handler);
		holder.setType(105);
		holder.setNet(true);
		sendThread.addToSendList(holder);
		// SendThread is obtained through getInstance and started only when isRunning reports
		// false; setting the flag before start keeps later calls on this path from calling start
		// again on the same thread object.
		if (!SendThread.isRunning()) {
			SendThread.setRunning(true);
			sendThread.start();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// showVolume builds its text from volumeTip, so the tip is loaded here before the volume
		// is shown.
		volumeTip = getString(R.string.current_set_volume);
		volume = CtrlPt.getCurVolume();
		volumeSeekBar.setProgress(volume);

		// The database opened here is closed in onDestroy; getCollectionDao hands this open
		// instance to the helper classes.
		favoriteManager = new RadioDatabase(RadioPlayActivity.this);
		favoriteManager.open();

		currentRadio = MediaPlaybackService.getInstance().getRadio();
		if (currentRadio != null) {
			nameText.setText(currentRadio.name);
			// The favourite button shows in_i when the database already holds this radio and
			// not_in_i otherwise.
			boolean isFavourite = favoriteManager.hasInternetRadio(currentRadio);
			if (isFavourite) {
				favoriteButton.setBackgroundResource(R.drawable.in_i);
			} else {
				favoriteButton.setBackgroundResource(R.drawable.not_in_i);
			}
		} else {
			nameText.setText("");
		}
		// The shared PlayControlThread is given this activity's handler every time initData runs,
		// so its messages go to the latest screen that ran initData.
		playControlThread = PlayControlThread.getInstance();
		playControlThread.setHandler(handler);
		playControlThread.setStarted(true);
		Log.d(TAG, "3 playControlThread" + playControlThread);
		// The thread is started only when it is not alive and
		// FragmentBottomAction.playThreadStarted is true; clearing the flag right after makes this
		// a one-time start for everything that reads that flag.
		if (!playControlThread.isAlive()) {
			Log.d(TAG, "4 playControlThread");
			if (FragmentBottomAction.playThreadStarted) {
				playControlThread.start();
				FragmentBottomAction.playThreadStarted = false;
			}
		}
	}

	// Accessors used by the listener and handler classes
	public static int getBarVolume(RadioPlayActivity activity) {
		return activity.barVolume;
	}

	public static void setBarVolume(RadioPlayActivity activity, int barVolume) {
		activity.barVolume = barVolume;
	}

	public static void showVolume(RadioPlayActivity activity, int v) {
		activity.showVolume(v);
	}

	public static void startThreadOpenFile(RadioPlayActivity activity, String fileName) {
		activity.startOpenFileThread(fileName);
	}

	public static void initDataOf(RadioPlayActivity activity) {
		activity.initData();
	}

	public static void setPlaying(RadioPlayActivity activity, boolean playing) {
		activity.playing = playing;
	}

	public static boolean isPlaying(RadioPlayActivity activity) {
		return activity.playing;
	}

	public static void setFileOpened(RadioPlayActivity activity, boolean fileOpened) {
		activity.fileOpened = fileOpened;
	}

	public static boolean isFileOpened(RadioPlayActivity activity) {
		return activity.fileOpened;
	}

	public static void setPlayPauseIcon(RadioPlayActivity activity, int playIconRes) {
		activity.playIconRes = playIconRes;
	}

	public static int getPlayPauseIcon(RadioPlayActivity activity) {
		return activity.playIconRes;
	}

	public static SeekBar getVolumeSeekBar(RadioPlayActivity activity) {
		return activity.volumeSeekBar;
	}

	public static Button getPlayPauseButton(RadioPlayActivity activity) {
		return activity.playButton;
	}

	public static TextView getStateText(RadioPlayActivity activity) {
		return activity.stateText;
	}

	public static RelativeLayout getBackButton(RadioPlayActivity activity) {
		return activity.backLayout;
	}

	public static Button getCollectButton(RadioPlayActivity activity) {
		return activity.favoriteButton;
	}

	public static RadioDatabase getCollectionDao(RadioPlayActivity activity) {
		return activity.favoriteManager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.radio_play);
		Log.d(TAG, "onCreate");
		initViews();
		// The handler field already exists because it is created with the activity object;
		// sendEmptyMessage only queues message 1005, so RadioPlayHandler handles it after onCreate
		// returns.
		handler.sendEmptyMessage(1005);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		favoriteManager.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Each press or auto-repeat moves volume by one and clamps it: at 100 another up press
			// stays 100, and at 0 a down press stays 0. Only the toast and the seek bar change
			// here.
			if (volume >= 100) {
				volume = 100;
			} else {
				volume++;
			}
			showVolume(volume);
			volumeSeekBar.setProgress(volume);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (volume <= 0) {
				volume = 0;
			} else {
				volume--;
			}
			showVolume(volume);
			volumeSeekBar.setProgress(volume);
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			// The level goes to CtrlPt once, on release, so ten key-down events starting from 40
			// end in a single _setVolume(50) instead of ten calls.
			CtrlPt._setVolume(volume);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			CtrlPt._setVolume(volume);
			break;
		default:
			handled = super.onKeyUp(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Created when the activity object is constructed, so onCreate, startOpenFileThread and
	 * initData all hand out this same instance.
	 */
	public Handler handler=new RadioPlayHandler(this);



}
