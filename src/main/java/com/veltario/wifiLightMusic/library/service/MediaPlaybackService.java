/*
 * Runs as an Android background service that starts a DLNA media server, control point and
 * renderer, and plays items from a playlist through a MediaPlayer. onCreate builds the server,
 * control point and renderer objects and attaches listener objects to them and to a wifi broadcast
 * receiver; each listener is given this service, and the public static accessors taking a service
 * let code holding one read and set its private fields. setPlayList stores the list and builds a
 * shuffled index order, after which selectItem, playNext and playPrevious move position according
 * to playMode and preparePlayback rebuilds the MediaPlayer for a URL. Each start request acquires
 * wifi, wake and multicast locks, and onDestroy stops playback, clears state and releases those
 * locks.
 */
package com.veltario.wifiLightMusic.library.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixlavik.dlna.CtrlPt;
import com.ixlavik.renderer.PlayerDNRControl;
import com.ixlavik.server.DMS;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.WifiDeviceConnector;
import unnamed.DlnaDownloadManager;
import unnamed.DmsBrowser;
import unnamed.DownloadThread;
import unnamed.FileInfo;
import unnamed.FileTypeFilters;
import unnamed.ImageLoadThread;
import unnamed.LocalFile;
import unnamed.MediaNode;
import unnamed.NetFile;
import unnamed.RadioItem;
import unnamed.SearchFile;
import unnamed.CompletionListener;
import unnamed.StopListener;
import unnamed.SeekListener;
import unnamed.AvTransportUrlListener;
import unnamed.NextListener;
import unnamed.PreviousBroadcastListener;
import unnamed.GetDataBroadcastListener;
import unnamed.SetMuteListener;
import unnamed.MediaPlayerErrorListener;
import unnamed.MediaPlayerPreparedListener;
import unnamed.BufferingUpdateListener;
import unnamed.NetworkStateReceiver;
import unnamed.DmsUpdateListener;
import unnamed.DlnaUpdateListener;
import unnamed.PlayListener;
import unnamed.PauseListener;
import unnamed.PhoneCallStateListener;

/**
 * Background service that hosts the DLNA media server, control point and
 * renderer, and plays media on this device.
 */
public class MediaPlaybackService extends Service {
	/**
	 * Log tag for most messages here, also handed out through getTag.
	 */
	private  String tag = "MediaPlaybackService";
	private boolean pausedByCall = false;
	private MediaPlayer mediaPlayer = null;
	/**
	 * Raw list whose items are tested with instanceof for NetFile and SearchFile and otherwise
	 * cast to LocalFile or MediaNode; position indexes into it.
	 */
	private List playList = null;
	private List historyList = null;
	/**
	 * Permutation of the playlist indexes built by setPlayList; shufflePosition is a slot in this
	 * list, not a playlist index.
	 */
	private List shuffleOrder = null;
	private int shufflePosition = 0;
	private int position = 0;
	private String playingName = "";
	private int bufferedPercent = 0;
	private final int serviceId = 1;
	private String deviceName = "";
	private String currentUrl = "";
	private String dataSourceUrl = "";
	private String currentTitle = "";
	private String currentAlbum = "";
	private String currentPath = "";
	private HashMap unusedMap = null;
	private String currentUuid = "";
	private HashMap weakRefCache = null;
	private HashMap bitmapCache = null;
	private List itemList = null;
	private boolean autoPlay = true;
	/**
	 * Set by onCreate and cleared by onDestroy, so it points at the running service only between
	 * those two calls.
	 */
	private static MediaPlaybackService instance = null;
	private WifiManager.WifiLock wifiLock = null;
	private static boolean initialized = false;
	private PowerManager.WakeLock wakeLock = null;
	private int state = 0;
	private boolean busy = false;

	/**
	 * Returns the instance recorded by onCreate; when none is recorded it constructs one with new,
	 * and that object has not gone through onCreate.
	 */
	public static MediaPlaybackService getInstance() {
		if (instance == null) {
			instance = new MediaPlaybackService();
		}
		return instance;
	}

	/**
	 * These listener objects are built during construction with this service, so they already
	 * exist when preparePlayback attaches them to each new MediaPlayer.
	 */
	private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(
			this);

	private MediaPlayer.OnErrorListener errorListener = new MediaPlayerErrorListener(this);

	private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayerPreparedListener(
			this);
	private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingUpdateListener(
			this);

	private Handler handler = null;
	private PlayerDNRControl renderer = null;
	private CtrlPt controlPoint = null;
	private DMS mediaServer = null;
	private boolean ready = false;

	/** WifiManager.MulticastLock is required under Android to allow receiving multicast packets.*/
    public static WifiManager.MulticastLock multicastLock = null;
	/** Entry point for the application; called automatically when the service is created. */
    @Override
    public void onCreate() {
    	super.onCreate();
    	instance = this;
    	// Mark as debug event; the logging case is never selected
		if (AppState.isDebugMode) {
			JSONObject message = null;

			String eventdate = null;
			String eventtime = null;
			switch (0) {
			case 1:
				try {
					message = new JSONObject();
					/* Date/Time */
					eventdate = message.getString("date");
					eventtime = message.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(eventdate, eventtime);
				break;
			default:
				break;
			}
		}

        //Watch for phone call state changes
		TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Registers a call-state listener that is given this service; pausedByCall and its
		// accessors are the state kept on the service for it.
		phoneManager.listen(new PhoneCallStateListener(MediaPlaybackService.this), PhoneStateListener.LISTEN_CALL_STATE);
		
        FileTypeFilters.writeFilterTypes(this);
        
        Log.d(tag,"Common.isCtrlPtInit:" + DlnaDownloadManager.isCtrlPtInit);
        
        // Server start and control point device set-up run once per process, guarded by
        // DlnaDownloadManager.isCtrlPtInit. Every service instance still creates new server, control point and
        // renderer objects with their listeners.
        if( !DlnaDownloadManager.isCtrlPtInit ){
			//Only start the Media Server once, re-initialize control point
			int serverResult = DMS.start(PreferenceManager.getDefaultSharedPreferences(this).getString("setting_servername", "Server"),  WifiDeviceConnector.serverPort);
			// On success (0), the port the server actually uses is written back to
			// WifiDeviceConnector.serverPort.
			if(serverResult == 0){
				WifiDeviceConnector.serverPort = String.valueOf(DMS.getServerPort());
				Log.i(tag, "server port: " + WifiDeviceConnector.serverPort);
			}

	        CtrlPt.deviceInit();

	        DlnaDownloadManager.isCtrlPtInit = true;
        }

		//Execute UPnP Media Server
        mediaServer = new DMS();
        // Every object created below gets listener objects holding this service, so their
        // callbacks act on this instance.
        mediaServer.setOnUpdateLister(new DmsUpdateListener(this));

        controlPoint = new CtrlPt();
        controlPoint.setOnUpdateLister(new DlnaUpdateListener(this));
       
        
		//Execute UPnP Media Renderer
        renderer = new PlayerDNRControl();
        renderer.setOnPlayLister(new PlayListener(this));
        renderer.setOnPauseLister(new PauseListener(this));
        renderer.setOnStopLister(new StopListener(this));
        renderer.setOnSeekLister(new SeekListener(this));
        renderer.setOnSetAvTransportUrlLister(new AvTransportUrlListener(this));
        renderer.setOnNextLister(new NextListener(this));
        renderer.setOnPreviousLister(new PreviousBroadcastListener(this));
        renderer.setOnGetDataListener(new GetDataBroadcastListener(this));
        renderer.setOnSetMuteLister(new SetMuteListener(this));
        
        //Listen for wifi network and state changes
        IntentFilter filter = new IntentFilter(); 
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        // wifiReceiver is built by its field initializer during construction, so it is non-null
        // here; onDestroy unregisters it, pairing this call.
        registerReceiver(wifiReceiver, filter);
        
    }
    /**Broadcast receiver for network status changes*/
    private BroadcastReceiver wifiReceiver = new NetworkStateReceiver(this);

	/** Entry point for the application; called automatically when the service is started externally by the UI/Activity component.*/
    @Override
    public void onStart(Intent intent, int startId) {
    	super.onStart(intent, startId);
 		// onStart and onStartCommand both acquire the locks, so whichever one the platform calls
 		// holds them.
 		acquireLocks();

		Log.d(tag, "onStart intent:" + intent);
    }

	/** Entry point for the application; called automatically when the service is started externally by the UI/Activity component.*/
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

		Log.d(tag, "onStartCommand intent:" + intent);
		acquireLocks();
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again.
        return START_STICKY;
    }
    
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means binding clients get no interface; the service is driven by start
		// requests and the static instance.
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {

		return super.onUnbind(intent);
	}

	/**
	 * Release all of our resources for garbage collection.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();
		// Mark as debug event; the logging case is never selected
		if (AppState.isDebugMode) {
			JSONObject message = null;

			String eventdate = null;
			String eventtime = null;
			switch (0) {
			case 1:
				try {
					message = new JSONObject();
					/* Date/Time */
					eventdate = message.getString("date");
					eventtime = message.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(eventdate, eventtime);
				break;
			default:
				break;
			}
		}
		// An exception from any step in this block is printed and skips every step after it,
		// including releasing the locks.
		try {
			unregisterReceiver(wifiReceiver);

			// The download and image-loading workers are stopped and their singletons reset before
			// the player is released.
			DownloadThread.getInstance(this).setBusy(false);
			DownloadThread.reset();
			ImageLoadThread.getInstance().setRunning(false);
			ImageLoadThread.reset();

			Log.e(tag, "MediaPlaybackService onDestroy");
			// remove state

			if (mediaPlayer != null) {
				// Stopping is only attempted while playing; release is then called in any state
				// and the field is nulled so later calls see no player.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}

			if (weakRefCache != null) {

				weakRefCache.clear();
				weakRefCache = null;

			}

			deviceName = null;
			currentUrl = null;
			dataSourceUrl = null;
			currentTitle = null;
			currentAlbum = null;
			// setPlayList(null) leaves playList null and empties shuffleOrder.
			setInitialized(false);
			setPlayList(null);

			if (playList != null) {
				playList.clear();
				playList = null;
			}

			if (historyList != null) {
				historyList.clear();
				historyList = null;
			}

			instance = null;
			// unmute after quit from player.
			((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
			// Releasing last keeps wifi and the CPU awake until the rest of the teardown has run.
			releaseLocks();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**Allocates important locks to prevent wifi or CPU sleep. */
	public void acquireLocks() {
		// Each lock object is created only when its field is null, so releaseLocks must null a
		// field before a fresh lock is made.
		Log.d("XJT", "Acquiring WifiLock & wakeLock "+Build.VERSION.SDK_INT);
		if(wifiLock == null){
			wifiLock = ((WifiManager)getSystemService(Context.WIFI_SERVICE)).createWifiLock("iPush_wil");
			wifiLock.setReferenceCounted(false);
		}
		if(wakeLock == null){
			wakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "iPush_wal");
			wakeLock.setReferenceCounted(false);
		}
		if(multicastLock==null){
			multicastLock = ((WifiManager)getSystemService(Context.WIFI_SERVICE)).createMulticastLock("iPush_mcl");
			multicastLock.acquire();
		}
		// This runs on every start request. Neither lock is reference counted, so repeated calls
		// hold each once and the one release in releaseLocks frees it. The multicast lock is
		// acquired only when it is first created.
		wifiLock.acquire();
		wakeLock.acquire();
	}

	/** Releases important locks. */
	public void releaseLocks() {
		// A lock is released and nulled only if it is held; one that is not held keeps its
		// reference and is reused by the next acquireLocks.
		if( wifiLock!=null && wifiLock.isHeld() ){
			wifiLock.release();
			wifiLock = null;
		}
		if( wakeLock!=null && wakeLock.isHeld() ){
			wakeLock.release();
			wakeLock = null;
		}
		// multicastLock is static, so it is shared by every instance of this class rather than
		// owned by one service object.
		if( multicastLock!=null && multicastLock.isHeld() ){
			multicastLock.release();
			multicastLock = null;
		}
	}

	/**
	 * Synchronized on the class because initialized is a static field.
	 */
	public static synchronized void setInitialized(boolean in) {
		initialized = in;
	}

	public static Handler getHandler(MediaPlaybackService service) {
		return service.handler;
	}

	public static void setDataSourceUrl(MediaPlaybackService service, String dataSourceUrl) {
		service.dataSourceUrl = dataSourceUrl;
	}

	public static void setReady(MediaPlaybackService service, boolean value) {
		service.ready = value;
	}

	public static boolean isReady(MediaPlaybackService service) {
		return service.ready;
	}

	public static String getTag(MediaPlaybackService service) {
		return service.tag;
	}

	public static boolean isPausedByCall(MediaPlaybackService service) {
		return service.pausedByCall;
	}

	public static MediaPlayer getMediaPlayer(MediaPlaybackService service) {
		return service.mediaPlayer;
	}

	public static void setBufferedPercent(MediaPlaybackService service, int percent) {
		service.bufferedPercent = percent;
	}

	public static void setCurrentUrl(MediaPlaybackService service, String url) {
		service.currentUrl = url;
	}

	public static void setCurrentTitle(MediaPlaybackService service, String title) {
		service.currentTitle = title;
	}

	public static void setCurrentAlbum(MediaPlaybackService service, String album) {
		service.currentAlbum = album;
	}

	public static String getCurrentUrl(MediaPlaybackService service) {
		return service.currentUrl;
	}

	public static String getCurrentTitle(MediaPlaybackService service) {
		return service.currentTitle;
	}

	public static String getCurrentPath(MediaPlaybackService service) {
		return service.currentPath;
	}

	public static void setPausedByCall(MediaPlaybackService service, boolean paused) {
		service.pausedByCall = paused;
	}

	public static void setCurrentPath(MediaPlaybackService service, String name) {
		service.currentPath = name;
	}

	/**
	 * Needs weakRefCache to be non-null, set through setWeakRefCache or getWeakRefCache; onDestroy
	 * sets it back to null.
	 */
	public synchronized WeakReference removeWeakReference(String key) {
		return (WeakReference) this.weakRefCache.remove(key);
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Needs itemList to be non-null, set through setItemList or getItemList.
	 */
	public synchronized void addItem(FileInfo item) {
		this.itemList.add(item);
	}

	/**
	 * Play mode in the range 0 to 3, stepped by cyclePlayMode; 2 makes playNext and playPrevious
	 * follow shuffleOrder and 3 makes them wrap around the list.
	 */
	int playMode = 0;
	RadioItem radio = null;

	public void setRadio(RadioItem radio) {
		this.radio = radio;
		
	}

	public synchronized void setWeakRefCache(HashMap weakRefCache) {
		this.weakRefCache = weakRefCache;
	}

	public synchronized void setItemList(List itemList) {
		this.itemList = itemList;
	}

	public synchronized void setBusy(boolean busy) {
		this.busy = busy;
	}

	public int getState() {
		return this.state;
	}

	/**
	 * Needs bitmapCache to be non-null, set through setBitmapCache or getBitmapCache.
	 */
	public synchronized Bitmap removeBitmap(String key) {
		return (Bitmap) bitmapCache.remove(key);
	}

	public synchronized FileInfo removeItem(int index) {
		return (FileInfo) itemList.remove(index);
	}

	public synchronized void setBitmapCache(HashMap bitmapCache) {
		this.bitmapCache = bitmapCache;
	}

	/**
	 * The old list is emptied before it is replaced, so any other holder of that list sees it
	 * cleared.
	 */
	public void setHistoryList(List historyList) {
		if (this.historyList != null) {
			this.historyList.clear();
		}
		this.historyList = historyList;
	}

	/**
	 * Keeps the shuffle slot in step with a direct jump: with shuffleOrder [2,0,1], setPosition(0)
	 * sets shufflePosition to 1. indexOf matches by equals on the boxed int and gives -1 for an
	 * index that is not in the list, and shuffleOrder must already exist.
	 */
	public void setPosition(int pos) {
		this.position = pos;
		this.shufflePosition = shuffleOrder.indexOf(this.position);
	}

	public void preparePlayback(String url) {

		// Mark as debug event; the logging case is never selected
		if (AppState.isDebugMode) {
			JSONObject message = null;

			String eventdate = null;
			String eventtime = null;
			switch (0) {
			case 1:
				try {
					message = new JSONObject();
					/* Date/Time */
					eventdate = message.getString("date");
					eventtime = message.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(eventdate, eventtime);
				break;
			default:
				break;
			}
		}

		try {
			
			Log.i("PlaybackTrace", "here we go");
			// position must be a valid index into a non-null playList. currentUuid is set before
			// any player work, so it changes even if creating the player fails.
			if (playList.get(position) instanceof NetFile)
                currentUuid = ((NetFile) playList.get(position)).getItemId();
            else if (playList.get(position) instanceof SearchFile)
            {
            	// For a search result the browse is given the item's title and item id.
            	DmsBrowser.getInstance().browseFolder(
                		((SearchFile) playList.get(position)).getTitle(),
				    	((SearchFile) playList.get(position)).getItemId() );
                currentUuid = ((SearchFile) playList.get(position)).getItemId();
            }
            else
                currentUuid = ((LocalFile) playList.get(position)).getPath();
            
			// The previous player is stopped and released before a new one is built, so at most
			// one MediaPlayer is held by this service.
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			mediaPlayer = new MediaPlayer();

			mediaPlayer.setDataSource(url);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
			mediaPlayer.setOnErrorListener(errorListener);
			// prepareAsync returns at once and the prepared listener is called later; a failure in
			// setDataSource or in setting up the player is caught below.
			mediaPlayer.prepareAsync();
			if (handler != null)
				handler.sendEmptyMessage(92);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills shuffleOrder with 0 to size-1 and then shuffles it, so three items might give [2,0,1].
	 * A null list leaves the order empty, and shuffleOrder is reused rather than replaced.
	 */
	public void setPlayList(List playList) {
		this.playList = playList;
		
		if (shuffleOrder == null) {
			shuffleOrder = new ArrayList();
		} else {
			shuffleOrder.clear();
		}
		if (playList != null) {
			for (Integer idx = 0; idx < playList.size(); ++idx) {
				shuffleOrder.add(idx);
			}
		}
		Collections.shuffle(shuffleOrder); 
		
	}

	public synchronized boolean isBusy() {
		return busy;
	}

	/**
	 * Returns an empty string when the list is null or the index is out of range, leaving position
	 * unchanged; otherwise it moves position there and returns the item id for NetFile and
	 * SearchFile items or the path for other items.
	 */
	public String selectItem(int index) {
		String mediaURL = "";
		if (playList != null && index < playList.size() && index >= 0) {
			position = index;
			if (playList.get(position) instanceof NetFile) {
				Log.i("PlaybackTrace", "here we go");
				mediaURL = ((NetFile) playList.get(position)).getItemId();
			
			} else if (playList.get(position) instanceof SearchFile) {
				
				// Unlike preparePlayback, this browse is given the item's parent directory as its
				// second argument.
				DmsBrowser.getInstance().browseFolder(
						((SearchFile) playList.get(position)).getTitle(),
						((SearchFile) playList.get(position)).getParentDir());
				mediaURL = ((SearchFile) playList.get(position)).getItemId();
			} else {
				mediaURL = ((MediaNode) playList.get(position)).getPath();
			}
		}

		return mediaURL;
	}

	public synchronized HashMap getWeakRefCache() {
		if (this.weakRefCache == null) {
			this.weakRefCache = new HashMap();
		}
		return weakRefCache;
	}

	public void setPlayingName(String name) {
		this.playingName = name;
	}

	public synchronized HashMap getBitmapCache() {
		if (this.bitmapCache == null) {
			this.bitmapCache = new HashMap();
		}
		return this.bitmapCache;
	}

	public synchronized List getItemList() {
		if (this.itemList == null) {
			this.itemList = Collections.synchronizedList(new ArrayList());
		}
		return itemList;
	}

	/**
	 * Needs position to be a valid index whenever playList is non-null; the name is the URL for
	 * network and search items and the path otherwise.
	 */
	public String getCurrentItemName() {
		String name = "";
		if (playList != null) {
			if (playList.get(position) instanceof NetFile) {
				name = ((NetFile) playList.get(position)).getUrl();
			} else if (playList.get(position) instanceof SearchFile) {
				name = ((SearchFile) playList.get(position)).getUrl();
			} else {
				name = ((MediaNode) playList.get(position)).getPath();
			}
		}
		return name;
	}

	public boolean isPlaying() {

		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}

	public void pause() {

		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void resume() {
		if (mediaPlayer != null) {
			// MediaPlayer.start needs a prepared or paused player; the null check only covers the
			// case where no player has been created.
			mediaPlayer.start();
		}
	}

	public int getPosition() {
		return position;
	}

	public String getPlayingName() {
		return playingName;
	}


	/**
	 * Steps 0, 1, 2, 3 and back to 0. Entering shuffle looks up the current item's slot so that
	 * playNext continues from it, for example position 2 in [2,0,1] gives slot 0.
	 */
	public void cyclePlayMode() {
		playMode++;
		if (playMode > 3)
			playMode = 0;
		
		if(playMode == 2){ //SHUFFLE
			this.shufflePosition = shuffleOrder.indexOf(position);
		}
	}

	public int getPlayMode() {
		return playMode;
	}

	public boolean playNext() {

		// Mark as debug event; the logging case is never selected
		if (AppState.isDebugMode) {
			JSONObject message = null;

			String eventdate = null;
			String eventtime = null;

			switch (0) {
			case 1:
				try {
					message = new JSONObject();
					/* Date/Time */
					eventdate = message.getString("date");
					eventtime = message.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(eventdate, eventtime);
				break;
			default:
				break;
			}
		}
		// Shuffle trace: shuffleOrder [2,0,1], shufflePosition 2 steps to 3, wraps to 0, and
		// position becomes 2. Repeat with three items moves position 2 to 3 and then wraps it to
		// 0.
		boolean hasMore = false;
		if (playList != null) {
			position++;
			if (playMode == 3) { //REPEAT
				if (position >= playList.size())
					position = 0;
			} else if (playMode == 2 && !shuffleOrder.isEmpty()) { //SHUFFLE
				// Undoes the earlier increment, because in shuffle the next item comes from the
				// order list and not from position+1.
				position--;
				shufflePosition++;
				if(shufflePosition >= shuffleOrder.size()){
					shufflePosition = 0;
				}
				
				position = (int)shuffleOrder.get(shufflePosition);
				Log.d(this.tag, "playNext | mPosition:" + position + "  fileIndex:" + shuffleOrder);
			}
			// In modes 0 and 1, and in shuffle mode with an empty list, running past the end steps
			// position back and returns false, so with three items position stays at 2. Repeat
			// mode wraps to 0 instead.
			if (position < playList.size()) {
				if (playList.get(position) instanceof NetFile) {
					currentUuid = ((NetFile) playList.get(position)).getItemId();
				} else if (playList.get(position) instanceof SearchFile) {
					// block duplicate request
					if (position - 1 >= 0)
					{
						String title = ((SearchFile) playList.get(position)).getTitle();
						String neighbourTitle = ((SearchFile) playList.get(position - 1)).getTitle();
						Log.e(tag, "page_down  uuidcurrent======" + title);
						Log.e(tag, "page_down  uuidpre======" + neighbourTitle);
						if ( DlnaDownloadManager.isBlank( neighbourTitle ) || DlnaDownloadManager.isBlank( title ) || title.equals(neighbourTitle) )
						{
							CtrlPt.cddown( ((SearchFile) playList.get(position)).getParentDir() );
						}
						else
						{
							DmsBrowser.getInstance().browseFolder(
									((SearchFile) playList.get(position)).getTitle(),
							    	((SearchFile) playList.get(position)).getParentDir() );
						}
					}
					currentUuid = ((SearchFile) playList.get(position)).getItemId();
				} else {
					currentUuid = ((LocalFile) playList.get(position)).getPath();
				}

				// true tells the caller a new item is selected; position and currentUuid now
				// describe it.
				hasMore = true;
			} else {
				
				position--;
			}

		}

		return hasMore;
	}

	/**
	 * Modes 0 and 1 at position 0 step to -1, fail the range check, step back to 0 and return
	 * false. Repeat with three items wraps -1 to 2, and the size check keeps an empty list from
	 * giving -1.
	 */
	public boolean playPrevious() {
		// Mark as debug event; the logging case is never selected
		if (AppState.isDebugMode) {
			JSONObject message = null;

			String eventdate = null;
			String eventtime = null;

			switch (0) {
			case 1:
				try {
					message = new JSONObject();
					/* Date/Time */
					eventdate = message.getString("date");
					eventtime = message.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(eventdate, eventtime);
				break;
			default:
				break;
			}
		}
		boolean hasMore = false;
		if (playList != null) {
			position--;
			if (playMode == 3) {
				if ( (position < 0 || position >= playList.size())
						&& playList.size() > 0 ) 	// do not exceed playlist range
					position = playList.size()-1;
			}else if(playMode == 2 && !shuffleOrder.isEmpty()){ //SHUFFLE
				// This mirrors playNext: the decrement is undone and the slot wraps to the last
				// entry. An empty list skips this, like modes 0 and 1.
				position++;
				shufflePosition--;
				if(shufflePosition < 0){
					shufflePosition = shuffleOrder.size() -1;
				}
				
				position = (int)shuffleOrder.get(shufflePosition);
				Log.d(this.tag, "playPre | mPosition:" + position + "  fileIndex:" + shuffleOrder);
			}
			if (position >= 0 && position < playList.size()) {
				if (playList.get(position) instanceof NetFile) {
					currentUuid = ((NetFile) playList.get(position)).getItemId();
				} else if (playList.get(position) instanceof SearchFile) {
					// block duplicate request
					if (position + 1 < playList.size())
					{
						String title = ((SearchFile) playList.get(position)).getTitle();
						String neighbourTitle = ((SearchFile) playList.get(position + 1)).getTitle();
						Log.e(tag, "page_up  uuidcurrent======" + title);
						Log.e(tag, "page_up  uuidpre======" + neighbourTitle);
						if ( DlnaDownloadManager.isBlank( neighbourTitle ) || DlnaDownloadManager.isBlank( title ) || title.equals(neighbourTitle) )
						{
							CtrlPt.cddown( ((SearchFile) playList.get(position)).getParentDir() );
						}
						else
						{
							Log.e(tag, "SearchFileMethod.getInstance().cdPath");
							DmsBrowser.getInstance().browseFolder(
									((SearchFile) playList.get(position)).getTitle(),
									((SearchFile) playList.get(position)).getParentDir());
						}
					}
					currentUuid = ((SearchFile) playList.get(position)).getItemId();

				}
				hasMore = true;
			} else {
				// Restores position after a failed step so it stays on the item that was playing.
				position++;
			}

		}
		return hasMore;
	}

	public List getPlayList() {
		return playList;
	}

	public RadioItem getRadio() {
		return radio;
	}

	private static boolean _isPlaying = false;
}
