/*
 * Drives the now-playing screen for tracks held by MediaPlaybackService and played through CtrlPt.
 * initViews binds the layout and wires the click and seek listeners; initPlayback then loads
 * volume, play mode, favourites and the current track, and points the shared PlayControlThread at
 * this activity's handler. Track changes go through skipTrack or skipPrevious, which move the
 * service position and post message 298 to the handler. Playback commands are queued as
 * ResultHolder objects on the singleton SendThread by startPlayingCurrent. Helper classes
 * (handler, listeners, receiver) reach the private state through the static accessors that take
 * the activity.
 */
package com.veltario.wifiLightMusic.library.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veltario.media.CircularImage;
import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.device.DeviceListView;
import com.veltario.wifiLightMusic.library.fragment.FragmentBottomAction;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.dlna.CtrlPt;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.RadioDatabase;
import unnamed.PlayProgressSeekListener;
import unnamed.VolumeSeekListener;
import unnamed.PlayMusicHandler;
import unnamed.PlaybackReconnectReceiver;
import unnamed.PlayControlClickListener;
import unnamed.MusicPictureLoader;
import unnamed.MediaNode;
import unnamed.MusicInfo;
import unnamed.ResultHolder;
import unnamed.NetworkCheckThread;
import unnamed.PlayControlThread;
import unnamed.SendThread;
import unnamed.DlnaDownloadManager;
import unnamed.WifiDeviceConnector;

/**
 * Fields below are private, so the listener, handler and receiver classes read and write them only
 * through the static get/set/is methods, each taking the activity as its first argument.
 */
public class PlayMusicControlActivity extends Activity {
	/**
	 * Tag passed to every Log call in this class and handed to helpers through getLogTag.
	 */
	private String logTag = "PlayMusicControlActivity";

	private RelativeLayout topBackLayout;
	private ImageButton previousButton;
	private ImageButton playPauseButton;
	private ImageButton nextButton;
	private ImageButton playModeButton;
	private ImageButton favoriteButton;
	private ImageButton volumeButton;
	private View volumeLayout;
	private Button bottomButton;

	final int playModeCount = 3;
	/**
	 * Kept here only for VolumeSeekListener, which reads and writes it through getBarVolume and
	 * setBarVolume.
	 */
	private int barVolume = 0;
	private SeekBar progressBar;
	private SeekBar volumeBar;
	/* 最大音量 */
	private int maxVolume = 100;
	/**
	 * Whether the track is playing; onConfigurationChanged uses it to choose the pause or play
	 * icon and to decide whether the album rotation runs.
	 */
	private boolean playing = false;
	/**
	 * Tracks whether rotateAnimation is running, so onConfigurationChanged cancels it only when it
	 * was started.
	 */
	private boolean animating = false;
	/**
	 * Singleton taken in initPlayback; stays null before that, which is why the back-key path
	 * checks it.
	 */
	private PlayControlThread playControlThread = null;

	private TextView titleView;

	private TextView musicNameView;
	private TextView artistNameView;
	private Toast volumeToast;
	/**
	 * Local volume in the range 0 to 100; key presses change it, onKeyUp pushes it to CtrlPt, and
	 * onDestroy writes it back with setCurVolume.
	 */
	public int volume;

	private TextView timeText;

	private TextView totalTimeText;

	/**
	 * Same TextView as musicNameView; onConfigurationChanged reads its text before the layout is
	 * rebuilt and writes it back afterwards.
	 */
	private TextView nameView;// 歌曲

	/**
	 * Rotation of the album frame, loaded and cancelled in initViews and started or cancelled
	 * according to the playing flag.
	 */
	private Animation rotateAnimation;

	private FrameLayout albumFrame;

	private CircularImage albumImage;

	/**
	 * Network name without quotes, read once in onCreate; connectWifi looks for a configured
	 * network with this name.
	 */
	private String ssid;

	/**
	 * D-pad down clears this and D-pad up sets it; left and right keys seek only while it is true.
	 */
	private boolean seekEnabled = true;

	/**
	 * Track length in milliseconds, set from outside through setDurationMs; with 0, every D-pad
	 * seek computes position 0.
	 */
	private int durationMs = 0;

	/**
	 * Seek target in milliseconds; skipTrack and skipPrevious reset it to 0 so a new track starts
	 * from the beginning.
	 */
	private int seekPosition = 0;

	/**
	 * Static accessor in the style used throughout the class: the activity is passed in, not
	 * reached through a stored instance.
	 */
	public static int getSeekPosition(PlayMusicControlActivity activity) {
		return activity.seekPosition;
	}

	/**
	 * Album art of the current track; onDestroy recycles it, and onConfigurationChanged reapplies
	 * it to the new image view.
	 */
	private Bitmap albumBitmap = null;

	/**
	 * Text resources for play modes 0 to 3, in the same order as playModeIcons.
	 */
	int[] playModeTexts = { R.string.play_mode_order,
			R.string.play_mode_repeat, R.string.play_mode_shuffle,
			R.string.play_mode_cycle };
	/**
	 * Indexed directly by the service's play mode; initPlayback checks the range 0 to 3 before
	 * using it.
	 */
	public int[] playModeIcons = { R.drawable.play_mode_order,
			R.drawable.play_mode_repeat, R.drawable.play_mode_shuffle,
			R.drawable.play_mode_cycle };

	/**
	 * Prefix of the volume toast, loaded from resources in initPlayback.
	 */
	private String volumeLabel;

	/**
	 * Reloaded on every key press in onKeyDown, so a changed seek_extent takes effect at the next
	 * press.
	 */
	private SharedPreferences preferences;

	/**
	 * Both sizes are filled only in onConfigurationChanged and stay 0 until the first
	 * configuration change.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Holds the song name across the layout rebuild in onConfigurationChanged.
	 */
	private String savedText = "";
	private boolean fileOpened = false;
	/**
	 * URL returned by the service's selectItem for the current position; it is the value of every
	 * command queued to SendThread.
	 */
	private String currentUrl = "";
	private static String pendingText = "";
	private String savedTitle = "";
	/**
	 * Kept here only for the helper classes, which use getUpdatesToSkip and setUpdatesToSkip.
	 */
	private int updatesToSkip = 0;

	/**
	 * Set to true in onDestroy and exposed through isDestroyed so helpers can tell that the screen
	 * is gone.
	 */
	private boolean destroyed = false;

	/**
	 * Returns the renderer id kept in WifiDeviceConnector.selectedDmr, not a field of this class.
	 */
	public static String getSelectedDeviceId() {
		return WifiDeviceConnector.selectedDmr;
	}

	private java.util.Timer timer;
	private boolean timerRunning = false;

	public static java.util.Timer getTimer(PlayMusicControlActivity activity) {
		return activity.timer;
	}

	public static boolean isTimerRunning(PlayMusicControlActivity activity) {
		return activity.timerRunning;
	}

	public static void setTimerRunning(PlayMusicControlActivity activity, boolean timerRunning) {
		activity.timerRunning = timerRunning;
	}

	public static void setReconnecting(PlayMusicControlActivity activity, Boolean reconnecting) {
		activity.reconnecting = reconnecting;
	}

	/**
	 * Writes the same field as setPlayIconRes; both record which drawable the play/pause button
	 * shows.
	 */
	public static void setPlayPauseIcon(PlayMusicControlActivity activity, int playIconRes) {
		activity.playIconRes = playIconRes;
	}

	/**
	 * Same as startPlaying: both run startPlayingCurrent on the given activity.
	 */
	public static void startThreadOpenFile(PlayMusicControlActivity activity) {
		activity.startPlayingCurrent();
	}

	public static SeekBar getVolumeSeekBar(PlayMusicControlActivity activity) {
		return activity.volumeBar;
	}

	/**
	 * Passing false makes skipTrack ask the service for the next item instead of replaying the
	 * current one.
	 */
	public static void playNextMusic(PlayMusicControlActivity activity) {
		activity.skipTrack(false);
	}

	public static NetworkCheckThread getNetworkCheckThread(PlayMusicControlActivity activity) {
		return activity.networkCheckThread;
	}

	/**
	 * Drawable id the play/pause button currently shows; -1 until initViews sets the pause icon.
	 */
	private int playIconRes = -1;

	/**
	 * Favourites store, opened in initPlayback and closed in onDestroy; updateTrackInfo queries it
	 * for the favourite icon.
	 */
	private RadioDatabase favoriteStore;

	public static PlayControlThread getPlayControlThread(
			PlayMusicControlActivity activity) {
		return activity.playControlThread;
	}

	/**
	 * Set by helpers through setStopRequested; when true, onDestroy queues a type -999 command and
	 * calls CtrlPt.stop.
	 */
	private boolean stopRequested = false;

	/**
	 * Reuses one Toast, so repeated presses replace its text instead of stacking; for example v =
	 * 42 shows volumeLabel followed by "42".
	 */
	private void showVolumeToast(int v) {
		if (volumeToast == null)
			volumeToast = Toast.makeText(PlayMusicControlActivity.this, "",
					Toast.LENGTH_SHORT);
		String text = String.valueOf(v);
		text = volumeLabel + text;
		volumeToast.setText(text);
		volumeToast.show();

	}

	/**
	 * Binds every view field from the current layout and attaches the listeners.
	 * onConfigurationChanged calls it again after re-inflating, which replaces all view references
	 * and resets playIconRes to the pause icon.
	 */
	private void initViews() {
		if (AppState.isDebugMode) {
			switch (0) {
			case 1: {
				JSONObject json = new JSONObject();
				String date = null;
				String second = null;
				try {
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
		// The top bar is an included layout, so the back area and title are looked up inside it,
		// not in the whole window.
		View header = findViewById(R.id.music_playing_head);
		topBackLayout = (RelativeLayout) header
				.findViewById(R.id.top_action_bar_back);
		titleView = (TextView) header.findViewById(R.id.top_action_bar_title);
		titleView.setText(R.string.playing_detail);

		musicNameView = (TextView) findViewById(R.id.musicPlayName);
		artistNameView = (TextView) findViewById(R.id.musicPlayArtist);
		volumeLayout = findViewById(R.id.music_playing_seekbar_vol_fl);
		rotateAnimation = AnimationUtils.loadAnimation(
				PlayMusicControlActivity.this, R.anim.pic_rotate);
		albumFrame = (FrameLayout) findViewById(R.id.frameLayout1);
		// The freshly loaded rotation is cancelled before it is attached, so the album does not
		// spin until playback starts it.
		rotateAnimation.cancel();
		albumFrame.setAnimation(rotateAnimation);
		albumImage = (CircularImage) findViewById(R.id.albumeImg1);
		// nameView and musicNameView refer to the same view, so writing one updates the other.
		nameView = musicNameView;
		progressBar = (SeekBar) findViewById(R.id.musicSeekBar);
		volumeBar = (SeekBar) findViewById(R.id.music_playing_seekbar_vol);
		volumeButton = (ImageButton) findViewById(R.id.music_play_mute);
		timeText = (TextView) findViewById(R.id.timeText);
		totalTimeText = (TextView) findViewById(R.id.timetotal);
		previousButton = (ImageButton) findViewById(R.id.page_up);
		playPauseButton = (ImageButton) findViewById(R.id.play_pause);
		playIconRes = R.drawable.pause_focus_change;
		nextButton = (ImageButton) findViewById(R.id.page_down);
		playModeButton = (ImageButton) findViewById(R.id.music_play_xh);
		favoriteButton = (ImageButton) findViewById(R.id.music_play_i);
		// Both bars use 0 to 100: volume is set directly in that range, and progress is a
		// percentage of durationMs.
		maxVolume = 100;
		progressBar.setMax(maxVolume);
		volumeBar.setMax(maxVolume);
		// One listener instance receives the clicks of all seven controls below.
		PlayControlClickListener clickListener = new PlayControlClickListener(
				this);
		topBackLayout.setOnClickListener(clickListener);
		previousButton.setOnClickListener(clickListener);
		playPauseButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		playModeButton.setOnClickListener(clickListener);
		favoriteButton.setOnClickListener(clickListener);
		volumeButton.setOnClickListener(clickListener);

		// The two seek listeners are created in field initializers, so they exist before onCreate
		// and are reattached after every rebuild of the layout.
		progressBar.setOnSeekBarChangeListener(progressListener);
		volumeBar.setOnSeekBarChangeListener(volumeListener);

	}

	/**
	 * Must run after initViews, since it writes volumeBar, playModeButton, albumImage and
	 * favoriteButton; it is reached from outside through initPlaybackOf.
	 */
	private void initPlayback() {
		if (AppState.isDebugMode) {
			switch (0) {
			case 1: {
				JSONObject json = new JSONObject();
				String date = null;
				String second = null;
				try {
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
		volumeLabel = getString(R.string.current_set_volume);
		// 初始化音量
		volume = CtrlPt.getCurVolume();
		// The bar shows the volume read from CtrlPt, in the same 0 to 100 range as the bar's
		// maximum.
		volumeBar.setProgress(volume);
		// 初始化播放模式
		int playMode = MediaPlaybackService.getInstance().getPlayMode();
		Log.d(logTag, "PlayMode: " + playMode);
		// The check keeps the array index valid; a mode outside 0 to 3 leaves the button
		// background unchanged.
		if (playMode >= 0 && playMode <= 3) {
			playModeButton.setBackgroundResource(playModeIcons[playMode]);
		}
		// 初始化收藏
		favoriteStore = new RadioDatabase(this);
		// Opened before updateTrackInfo, which queries this store to pick the favourite icon.
		favoriteStore.open();
		this.updateTrackInfo();
		// Play before any skip opens the service's current track.
		currentUrl = MediaPlaybackService.getInstance().selectItem(MediaPlaybackService.getInstance().getPosition());
		// Re-points the shared progress thread at this activity's handler, so progress messages
		// reach the current screen even when the thread already runs.
		Log.d(logTag, "playControlThread");
		playControlThread = PlayControlThread.getInstance();
		playControlThread.setHandler(handler);
		playControlThread.setStarted(true);
		// 启动播放进度控制线程
		if (!playControlThread.isAlive()) {
			Log.d(logTag, "4 playControlThread");
			// A Thread object can be started only once; the thread starts only when
			// FragmentBottomAction raised its flag, and the flag is cleared at once so a second
			// call does not start it again.
			if (FragmentBottomAction.playThreadStarted) {
				playControlThread.start();
				FragmentBottomAction.playThreadStarted = false;
			}
		}

	}

	private SeekBar.OnSeekBarChangeListener progressListener = new PlayProgressSeekListener(
			this);

	private SeekBar.OnSeekBarChangeListener volumeListener = new VolumeSeekListener(
			this);

	public static ImageButton getPlayPauseButton(PlayMusicControlActivity activity) {
		return activity.playPauseButton;
	}

	public static Button getExitButton(PlayMusicControlActivity activity) {
		return activity.bottomButton;
	}

	public static Animation getRotateAnimation(PlayMusicControlActivity activity) {
		return activity.rotateAnimation;
	}

	public static TextView getTotalTimeText(PlayMusicControlActivity activity) {
		return activity.totalTimeText;
	}

	public static TextView getTimeText(PlayMusicControlActivity activity) {
		return activity.timeText;
	}

	public static boolean isFileOpened(PlayMusicControlActivity activity) {
		return activity.fileOpened;
	}

	public static SeekBar getProgressBar(PlayMusicControlActivity activity) {
		return activity.progressBar;
	}

	public static int getUpdatesToSkip(PlayMusicControlActivity activity) {
		return activity.updatesToSkip;
	}

	public static Boolean isReconnecting(PlayMusicControlActivity activity) {
		return activity.reconnecting;
	}

	public static void setPlaying(PlayMusicControlActivity activity, boolean playing) {
		activity.playing = playing;
	}

	public static boolean isPlaying(PlayMusicControlActivity activity) {
		return activity.playing;
	}

	public static void setAnimating(PlayMusicControlActivity activity, boolean animating) {
		activity.animating = animating;
	}

	public static boolean isAnimating(PlayMusicControlActivity activity) {
		return activity.animating;
	}

	public static void setAlbumBitmap(PlayMusicControlActivity activity, Bitmap map) {
		activity.albumBitmap = map;
	}

	public static void setUpdatesToSkip(PlayMusicControlActivity activity, int updatesToSkip) {
		activity.updatesToSkip = updatesToSkip;
	}

	public static void setDurationMs(PlayMusicControlActivity activity, int durationMs) {
		activity.durationMs = durationMs;
	}

	public static void startPlaying(PlayMusicControlActivity activity) {
		activity.startPlayingCurrent();
	}

	public static void initPlaybackOf(PlayMusicControlActivity activity) {
		activity.initPlayback();
	}

	public static void skipTrackOf(PlayMusicControlActivity activity, boolean repeatCurrent) {
		activity.skipTrack(repeatCurrent);
	}

	public static void skipPreviousOf(PlayMusicControlActivity activity) {
		activity.skipPrevious();
	}

	public static void showVolume(PlayMusicControlActivity activity, int v) {
		activity.showVolumeToast(v);
	}

	public static void setFileOpened(PlayMusicControlActivity activity, boolean fileOpened) {
		activity.fileOpened = fileOpened;
	}

	public static ImageButton getPlayModeButton(PlayMusicControlActivity activity) {
		return activity.playModeButton;
	}

	public static ImageButton getPreviousButton(PlayMusicControlActivity activity) {
		return activity.previousButton;
	}

	public static ImageButton getNextButton(PlayMusicControlActivity activity) {
		return activity.nextButton;
	}

	public static RelativeLayout getBackButton(PlayMusicControlActivity activity) {
		return activity.topBackLayout;
	}

	public static SeekBar getVolumeBar(PlayMusicControlActivity activity) {
		return activity.volumeBar;
	}

	public static ImageButton getVolumeButton(PlayMusicControlActivity activity) {
		return activity.volumeButton;
	}

	public static void setSeekPosition(PlayMusicControlActivity activity, int seekPosition) {
		activity.seekPosition = seekPosition;
	}

	public static int getBarVolume(PlayMusicControlActivity activity) {
		return activity.barVolume;
	}

	public static void setBarVolume(PlayMusicControlActivity activity, int barVolume) {
		activity.barVolume = barVolume;
	}

	public static int getPlayPauseIcon(PlayMusicControlActivity activity) {
		return activity.playIconRes;
	}

	public static RadioDatabase getCollectionDao(PlayMusicControlActivity activity) {
		return activity.favoriteStore;
	}

	public static ImageButton getCollectButton(PlayMusicControlActivity activity) {
		return activity.favoriteButton;
	}

	public static void setPlayIconRes(PlayMusicControlActivity activity, int playIconRes) {
		activity.playIconRes = playIconRes;
	}

	public static boolean isDestroyed(PlayMusicControlActivity activity) {
		return activity.destroyed;
	}

	public static void setDestroyed(PlayMusicControlActivity activity, boolean destroyed) {
		activity.destroyed = destroyed;
	}

	public static void setStopRequested(PlayMusicControlActivity activity, boolean stopRequested) {
		activity.stopRequested = stopRequested;
	}

	public static View getVolumeLayout(PlayMusicControlActivity activity) {
		return activity.volumeLayout;
	}

	public static CircularImage getAlbumImage(PlayMusicControlActivity activity) {
		return activity.albumImage;
	}

	public static Bitmap getAlbumBitmap(PlayMusicControlActivity activity) {
		return activity.albumBitmap;
	}

	public static int getDurationMs(PlayMusicControlActivity activity) {
		return activity.durationMs;
	}

	public static String getLogTag(PlayMusicControlActivity activity) {
		return activity.logTag;
	}

	public static int getMaxVolume(PlayMusicControlActivity activity) {
		return activity.maxVolume;
	}

	public static int getScreenWidth(PlayMusicControlActivity activity) {
		return activity.screenWidth;
	}

	public static int getScreenHeight(PlayMusicControlActivity activity) {
		return activity.screenHeight;
	}

	public static Handler getHandler(PlayMusicControlActivity activity) {
		return activity.handler;
	}

	/**
	 * Receives messages 298, 1005 and -999 posted in this class and is handed to SendThread
	 * commands, PlayControlThread and NetworkCheckThread as their reply target.
	 */
	private Handler handler = new PlayMusicHandler(this);

	/**
	 * Boxed Boolean written and read by helpers through setReconnecting and isReconnecting.
	 */
	private Boolean reconnecting = false;

	/**
	 * With repeatCurrent true, the service position stays and the same item is reselected;
	 * otherwise playNext advances it. The service is paused either way. On success the display is
	 * refreshed and message 298 is posted after 100 ms; pending 298 messages are removed first, so
	 * three presses within 100 ms yield one message. A false result from playNext shows the
	 * last-song toast instead.
	 */
	private void skipTrack(boolean repeatCurrent) {
		if (AppState.isDebugMode) {
			switch (0) {
			case 1: {
				JSONObject json = new JSONObject();
				String date = null;
				String second = null;
				try {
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
		seekPosition = 0;
		try {
			// With no playlist nothing happens, not even the pause or the toast.
			if (MediaPlaybackService.getInstance().getPlayList() != null) {
				boolean ret = repeatCurrent;
				if (!ret)
					ret = MediaPlaybackService.getInstance().playNext();
				Log.d(logTag, "flag:" + ret);
				MediaPlaybackService.getInstance().pause();
				if (!ret) {
					Toast.makeText(PlayMusicControlActivity.this,
							R.string.lastSong, Toast.LENGTH_SHORT).show();
				} else {
					int idx = MediaPlaybackService.getInstance().getPosition();
					currentUrl = MediaPlaybackService.getInstance()
							.selectItem(idx);
					updateTrackInfo();
					Message msg = Message.obtain();
					msg.what = 298;
					handler.removeMessages(msg.what);// 防止发送多条消息
					handler.sendMessageDelayed(msg, 100);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as skipTrack, except playPrevious decides success, a false result shows the
	 * first-song toast, and message 298 waits 1000 ms instead of 100.
	 */
	private void skipPrevious() {
		if (AppState.isDebugMode) {
			switch (0) {
			case 1: {
				JSONObject json = new JSONObject();
				String date = null;
				String second = null;
				try {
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
		seekPosition = 0;
		try {
			boolean ret = MediaPlaybackService.getInstance().playPrevious();
			MediaPlaybackService.getInstance().pause();
			if (!ret) {
				Toast.makeText(PlayMusicControlActivity.this,
						R.string.firstSong, Toast.LENGTH_SHORT).show();
			} else {
				int idx = MediaPlaybackService.getInstance().getPosition();
				currentUrl = MediaPlaybackService.getInstance().selectItem(idx);
				updateTrackInfo();
				Message msg = Message.obtain();
				msg.what = 298;
				handler.removeMessages(msg.what);
				handler.sendMessageDelayed(msg, 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startPlayingCurrent() {
		if (AppState.isDebugMode) {
			switch (0) {
			case 1: {
				JSONObject json = new JSONObject();
				String date = null;
				String second = null;
				try {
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
		MediaPlaybackService.getInstance().setState(0);

		// Both commands share one SendThread instance, so the type 102 command is added to its
		// list before the type 105 command.
		SendThread sendThread = SendThread.getInstance();
		String itemName = MediaPlaybackService.getInstance().getCurrentItemName();
		if (itemName.startsWith("http://")) {
			// Set up uri
			ResultHolder setUri = new ResultHolder();
			setUri.setValue(currentUrl);
			setUri.setHandler(handler);
			setUri.setType(102);
			setUri.setNet(true);
			sendThread.addToSendList(setUri);
		} else {
			// Set up album.
			albumBitmap = MusicPictureLoader
					.getLocalMusicPic(itemName);
			// If decoding the image runs out of memory, the error is only logged and the view
			// keeps its previous image.
			try {
				if (albumBitmap != null) {
					albumImage.setImageBitmap(albumBitmap);
				} else {
					albumImage.setImageResource(R.drawable.music_playing_ico);
				}
			} catch (OutOfMemoryError e) {
				Log.i(logTag, "OutOfMemoryError get map");
			}
		}
		// Set up play action
		ResultHolder setPlay = new ResultHolder();
		setPlay.setValue(currentUrl);
		setPlay.setHandler(handler);
		setPlay.setType(105);
		setPlay.setNet(false);
		if (itemName.startsWith("http://")) {
			setPlay.setNet(true);
		} else
			setPlay.setNet(false);
		sendThread.addToSendList(setPlay);
		// Start send thread
		if (!SendThread.isRunning()) {
			// The static running flag is raised before start, so a later call sees the thread as
			// running and does not start it a second time.
			SendThread.setRunning(true);
			sendThread.start();
		}
	}

	/**
	 * Looks up the service's current position in its playlist; a null playlist, a position past
	 * the end, or a null node leaves title and artist blank. A found node supplies title, artist,
	 * album art from its path, and the favourite icon through favoriteStore.
	 */
	private void updateTrackInfo() {
		if (AppState.isDebugMode) {
			switch (0) {
			case 1: {
				JSONObject json = new JSONObject();
				String date = null;
				String second = null;
				try {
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
		MusicInfo info = null;
		int idx = MediaPlaybackService.getInstance().getPosition();
		List<MediaNode> playList = MediaPlaybackService.getInstance().getPlayList();
		if (playList != null)
			if (idx < playList.size()) {
				MediaNode node = playList.get(idx);
				if (node != null) {
					info = node.getInfo();
					albumBitmap = MusicPictureLoader
							.getLocalMusicPic(node.getPath());
					try {
						if (albumBitmap != null) {
							albumImage.setImageBitmap(albumBitmap);
						} else {
							albumImage
									.setImageResource(R.drawable.music_playing_ico);
						}
					} catch (OutOfMemoryError e) {
						Log.i(logTag, "OutOfMemoryError get map");
					}
				}
			}
		if (info != null) {
			musicNameView.setText(info.title);
			artistNameView.setText(info.artist);
			// The favourite icon shows in_i when the store already holds the track and not_in_i
			// when it does not.
			if (favoriteStore.hasMusic(info)) {
				favoriteButton.setBackgroundResource(R.drawable.in_i);
			} else {
				favoriteButton.setBackgroundResource(R.drawable.not_in_i);
			}
		} else {
			musicNameView.setText("");
			artistNameView.setText("");
		}
	}

	/**
	 * Asks the ActivityManager for the single topmost task; true only when its top activity
	 * belongs to this app's package, false for an empty list.
	 */
	public boolean isWiboxForeground() {
		if (AppState.isDebugMode) {
			switch (0) {
			case 1: {
				JSONObject json = new JSONObject();
				String date = null;
				String second = null;
				try {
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
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		if (runningTaskInfos.size() > 0) {
			Log.i(logTag, runningTaskInfos.get(0).topActivity.getPackageName());
			if (getPackageName().equals(runningTaskInfos.get(0).topActivity
					.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Walks the configured networks for the first one whose unquoted SSID equals this.ssid and
	 * enables it with the second argument true, which asks the system to disable the other
	 * configured networks. Only a successful enable turns on networkCheckThread; without a match
	 * it just logs.
	 */
	public void connectWifi() {
		if (AppState.isDebugMode) {
			switch (0) {
			case 1: {
				JSONObject json = new JSONObject();
				String date = null;
				String second = null;
				try {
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
		WifiManager wifi;
		wifi = (WifiManager) getSystemService(WIFI_SERVICE);
		int networkId = -1;
		List<WifiConfiguration> existingConfigs = wifi
				.getConfiguredNetworks();
		for (WifiConfiguration wificonfiguration : existingConfigs) {
			if (this.ssid.equals(DeviceListView
					.unquote(wificonfiguration.SSID))) {
				Log.d(logTag, this.ssid);
				networkId = wificonfiguration.networkId;
				break;
			}
		}
		if (networkId == -1) {
			Log.e(logTag, "-----networkId == -1");
		}
		if ((wifi != null) && (networkId != -1)) {
			boolean status = wifi.enableNetwork(networkId, true);
			if (status) {
				Log.d(logTag, "enable ok" + networkId);
				this.networkCheckThread.setEnabled(true);
			} else {
				Log.e(logTag, "enable failed");
			}
		}
	}

	/**
	 * Singleton taken in onCreate with this activity, its handler and the current SSID;
	 * connectWifi enables it after a successful reconnect.
	 */
	private NetworkCheckThread networkCheckThread = null;

	/**
	 * Registered in onCreate for Wi-Fi state changes and the socket timeout action, and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver networkReceiver = new PlaybackReconnectReceiver(
			this);

	/**
	 * Rebuilds the screen for the new configuration: re-inflates the layout, reruns initViews,
	 * reads the display size, and restores the song name, album art, play/pause icon and rotation
	 * from the fields that survive the rebuild.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (AppState.isDebugMode) {
			switch (0) {
			case 1: {
				JSONObject json = new JSONObject();
				String date = null;
				String second = null;
				try {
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
		// Read before setContentView, which replaces the view this text lives in.
		savedText = "" + nameView.getText();
		setContentView(R.layout.music_playing);
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		initViews();
		nameView.setText(savedText);
		if (albumBitmap != null) {
			albumImage.setImageBitmap(albumBitmap);
		} else {
			albumImage.setImageResource(R.drawable.music_playing_ico);
		}
		if (playing) {
			playPauseButton
					.setBackgroundResource(R.drawable.pause_focus_change);
			playIconRes = R.drawable.pause_focus_change;
			// initViews installed a new, cancelled rotation, so it is started again; it is
			// cancelled only if running.
			rotateAnimation.start();
			// The flag now matches the newly started rotation, so a later pause knows to cancel
			// it.
			animating = true;
		} else {
			playPauseButton
					.setBackgroundResource(R.drawable.play_focus_change);
			playIconRes = R.drawable.play_focus_change;
			// Cancels only a rotation that was started, then clears the flag so both stay in step.
			if (animating)
				rotateAnimation.cancel();
			animating = false;
		}
	}

	/**
	 * Inflates the layout and binds views, registers networkReceiver, reads the SSID, starts the
	 * shared network-check thread once, and posts message 1005 to the handler unless CtrlPt
	 * reports a DMC stop.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this precedes the inflate
		// below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d(logTag, "onCreate");
		setContentView(R.layout.music_playing);
		if (AppState.isDebugMode) {
			switch (0) {
			case 1: {
				JSONObject json = new JSONObject();
				String date = null;
				String second = null;
				try {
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
		initViews();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.wifi.STATE_CHANGE");
		filter.addAction("com.actions.LightMusic.socket_timeout");
		registerReceiver(this.networkReceiver, filter);
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// getSSID may wrap the name in double quotes; removing them makes it comparable with the
		// configured SSIDs in connectWifi.
		this.ssid = DeviceListView.unquote(wifiInfo.getSSID());
		this.networkCheckThread = NetworkCheckThread.getInstance(this,
				handler, this.ssid);
		// The static running flag keeps the shared thread from being started twice by a second
		// instance of this activity.
		if (!NetworkCheckThread.isRunning()) {
			NetworkCheckThread.setRunning(true);
			this.networkCheckThread.start();
		}
		// When CtrlPt reports a DMC stop, message 1005 is not posted; onResume handles that case
		// by posting -999.
		if (CtrlPt.getDMCStop()) {
			Log.e(logTag, "onCreate, should stop dmc ");
		} else {
			handler.sendEmptyMessage(1005);
		}
	}

	/**
	 * Writes the local volume back to CtrlPt, releases the album bitmap, queues a type -999 stop
	 * when the exit button asked for it, and closes the resources opened in onCreate and initPlayback.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The 0 to 100 local volume is handed back so the next screen starts from the same value.
		CtrlPt.setCurVolume(volume);
		if (albumBitmap != null) {
			// The view is switched to a resource before recycle, since a recycled bitmap can no
			// longer be drawn.
			albumImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			albumImage.setImageResource(R.drawable.music_playing_ico);
			albumBitmap.recycle();
			albumBitmap = null;
		}
		destroyed = true;
		// The stop goes through the same SendThread queue as the play commands, with type -999 and
		// the current URL, before CtrlPt.stop is called.
		if (stopRequested) {
			SendThread sendThread = SendThread.getInstance();
			Log.d(logTag, "send stop ");
			ResultHolder stop = new ResultHolder();
			stop.setValue(currentUrl);
			stop.setHandler(handler);
			stop.setType(-999);
			sendThread.addToSendList(stop);
			CtrlPt.stop();
		}
		favoriteStore.close();
		unregisterReceiver(networkReceiver);
	}

	/**
	 * When CtrlPt reports a DMC stop, posts -999 with arg1 0 to the handler, the same type code
	 * onDestroy uses for its stop command.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (CtrlPt.getDMCStop()) {
			Log.i(logTag, "onResume, ready to stop PlayMusicControlActivity");
			Message msg = handler.obtainMessage();
			msg.what = -999;
			msg.arg1 = 0;
			handler.sendMessage(msg);
		} else {
			Log.i(logTag, "into onResume routin");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(logTag, "onStop");
	}

	/**
	 * Volume and seek keys are consumed here, so the system volume is not changed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (AppState.isDebugMode) {
			switch (0) {
			case 1: {
				JSONObject json = new JSONObject();
				String date = null;
				String second = null;
				try {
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
		preferences = getSharedPreferences(
				"com.actions.wibox_preferences", Activity.MODE_PRIVATE);
		// seek_extent is a percentage of the bar, "5" when unset. With progress 40, max 100 and
		// duration 200000 ms, right gives 40 + 5 / 100 * 100 = 45 and seekPosition 0.45 * 200000 =
		// 90000 ms; left gives 35 and 70000 ms.
		String distanceStr = preferences.getString("seek_extent", "5");
		// D-pad down moves focus to play/pause and turns seeking off, so left and right then move
		// focus among the buttons instead of seeking.
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {// 1.press key down
			playPauseButton.requestFocus();
			seekEnabled = false;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {// 2.press key up
			seekEnabled = true;
			if (previousButton.hasFocus()) {// previos
				previousButton.clearFocus();// 去除
			} else if (playPauseButton.hasFocus()) {// play
				playPauseButton.clearFocus();
			} else if (nextButton.hasFocus()) {// next
				nextButton.clearFocus();
			} else if (bottomButton != null && bottomButton.hasFocus()) {
				bottomButton.clearFocus();
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {// 音量加
			// Only the local value changes here; CtrlPt gets the volume when the key is released
			// in onKeyUp.
			volume++;
			if (volume > 100) {
				volume = 100;
			}

			showVolumeToast(volume);
			volumeBar.setProgress(volume);

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {// 音量减
			volume--;
			if (volume < 0) {
				volume = 0;
			}
			showVolumeToast(volume);
			volumeBar.setProgress(volume);
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && (seekEnabled)) {// 快进
			// SeekBar.setProgress clamps to 0 and max, so a step past either end stops at that end
			// before the milliseconds are computed.
			progressBar.setProgress((int) (progressBar.getProgress() + Float
					.parseFloat(distanceStr) / 100 * progressBar.getMax()));
			seekPosition = (int) ((progressBar.getProgress() * 1.0 / progressBar
					.getMax()) * durationMs);// 转换
			// formatDuration turns the millisecond position into the text form passed to
			// CtrlPt.seek.
			CtrlPt.seek(DlnaDownloadManager.formatDuration(seekPosition));
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && (seekEnabled)) {// 减退
			progressBar.setProgress((int) (progressBar.getProgress() - Float
					.parseFloat(distanceStr) / 100 * progressBar.getMax()));
			seekPosition = (int) ((progressBar.getProgress() * 1.0 / progressBar
					.getMax()) * durationMs);
			CtrlPt.seek(DlnaDownloadManager.formatDuration(seekPosition));
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Stops the progress thread from driving this screen before it closes with a slide
			// transition.
			if (playControlThread != null) {
				playControlThread.setStarted(false);
			}
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends the clamped volume to CtrlPt once, when a volume key is released; holding volume up
	 * from 30 for five repeats sends 35 in one call. Returning true for volume keys keeps the
	 * system volume unchanged.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {// 音量加
			CtrlPt._setVolume(volume);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {// 音量减
			CtrlPt._setVolume(volume);
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

}
