/*
 * Browses media on a remote media server or on local storage under /mnt, showing entries in a list
 * or grid with a context dialog of open, download, details and play actions. onCreate reads the
 * mode from the intent extras, registers broadcast receivers, builds views and lists, then calls
 * refreshFileList, which shows a progress dialog and asks FileUtil to load the folder in
 * currentPath, with results going to updateHandler. bindAdapter hands showItems to whichever view
 * viewMode selects. Navigation state lives in public static fields such as currentPath and
 * devicePath, so every instance and any outside code see the same values. Back goes up a folder,
 * through CtrlPt.cdup in network mode or the parent File in local mode, and restores a saved focus
 * row when the depth matches.
 */
package com.veltario.wifiLightMusic.library.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.fragment.FragmentBottomAction;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.dlna.CtrlPt;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.WifiDeviceConnector;
import unnamed.FileShowReceiver;
import unnamed.FileShowScrollListener;
import unnamed.FileContextMenuListener;
import unnamed.FileShowFocusListener;
import unnamed.FileShowItemClickListener;
import unnamed.FileShowCancelListener;
import unnamed.FileShowHandler;
import unnamed.DownloadResultHandler;
import unnamed.FileShowClickListener;
import unnamed.FileItemClickListener;
import unnamed.FileItemLongClickListener;
import unnamed.FileItemSelectListener;
import unnamed.FileFocusListener;
import unnamed.FileShowContextMenuListener;
import unnamed.BackButtonListener;
import unnamed.KeyValue;
import unnamed.FileAdapter;
import unnamed.FileUtil;
import unnamed.ListMode;
import unnamed.MediaNode;
import unnamed.LocalFile;
import unnamed.NetFile;
import unnamed.ImageLoadThread;
import unnamed.ThumbImageThread;

public class FileShowActivity extends FragmentActivity {
	public static boolean isActive = false;
	/**
	 * Filled from the "DMS" extra in network mode only; stays null in local mode.
	 */
	public List<KeyValue> dmsList = null;
	/**
	 * Server chosen by the launching screen; in network mode its key becomes devicePath.
	 */
	public static KeyValue selectedDevice = null;
	/**
	 * Navigation root: the server key in network mode, "/mnt" in local mode; in local mode,
	 * pressing back at this path closes the activity.
	 */
	public static String devicePath = "";
	/**
	 * Folder to show; refreshFileList passes it to the loader, and it is set to "" for the network
	 * start, on a network back step of 0, and in onDestroy.
	 */
	public static String currentPath = "";
	public static boolean isLoading = false;
	public static int pendingIndex = -1;
	/**
	 * showProgress resets this to false each time it opens a new dialog.
	 */
	public static boolean progressCanceled = false;

	private ListMode fileMode;
	private Boolean localServer;

	private Button openButton;
	private Button downloadButton;
	private Button detailsButton;
	private Button playButton;
	private RelativeLayout titleBackLayout;

	/**
	 * Built once in initViews and reused; holds the open, download, details and play buttons.
	 */
	private Dialog selectorDialog;

	private String pendingName;

	/**
	 * Index into showItems of the entry to play; playSelectedAudio does nothing unless it is below
	 * showItems.size().
	 */
	private int playIndex;

	/**
	 * Row selected when bindAdapter attaches the adapter; local back handling sets it from
	 * focusHistory or to 0.
	 */
	private int focusPosition = ListView.INVALID_POSITION;
	public List showNames = null;
	public List showPaths = null;
	/**
	 * Stack of Integer focus rows; local back handling pops the top entry only when the new folder
	 * depth equals the stack size.
	 */
	private List focusHistory = null;
	/** Items shown in the file view */
	public List<MediaNode> showItems = null;

	/** ListView for equipment list. */
	ListView equipmentListView = null;

	/** ListView for file list. */
	private ListView fileListView = null;

	/** GridView for file list. */
	private GridView fileGridView = null;

	/**
	 * Passed to FileUtil.loadFileList on every refresh; starts at 0.
	 */
	public int filterIndex = 0;

	/**
	 * 0 puts the adapter on the list view, any other value on the grid view; also passed to the
	 * adapter as its layout.
	 */
	private int viewMode = 0;

	public String lastPath = "";

	public List<MediaNode> deviceList = null;

	List playlist = new ArrayList();

	/**
	 * This array and filterLabels keep the same order: file, picture, audio, video.
	 */
	int[] filterIcons = { R.drawable.filter_by_file,
			R.drawable.filter_by_picture, R.drawable.filter_by_audio,
			R.drawable.filter_by_video };

	int[] filterLabels = { R.string.but_file, R.string.but_picture,
			R.string.but_audio, R.string.but_video };

	int[] viewLabels = { R.string.but_list, R.string.but_thum };

	private FileAdapter fileAdapter = null;

	final int requestCode = 275;

	private String[] stringTable = { "\ufffd\ufffd\u03f8\ufffd\ufffd\u03e2" };

	private HashMap detailMap = null;

	/**
	 * showProgress replaces it and dismissProgress nulls it, so at most one dialog from this field
	 * is open.
	 */
	private ProgressDialog progressDialog;

	private ProgressDialog busyDialog = null;

	public static ListMode getFileMode(FileShowActivity f) {
		return f.fileMode;
	}

	public static void setDetailMap(FileShowActivity f, HashMap value) {
		f.detailMap = value;
	}

	public static void setPendingName(FileShowActivity f, String value) {
		f.pendingName = value;
	}

	public static void setFocusPosition(FileShowActivity f, int value) {
		f.focusPosition = value;
	}

	public static HashMap getDetailMap(FileShowActivity f) {
		return f.detailMap;
	}

	public static void setPlayIndex(FileShowActivity f, int value) {
		f.playIndex = value;
	}

	public static int getPlayIndex(FileShowActivity f) {
		return f.playIndex;
	}

	public static Button getOpenButton(FileShowActivity f) {
		return f.openButton;
	}

	/** Handler that handles update events */
	public Handler updateHandler = new FileShowHandler(this);

	/** Receiver for DMS updates and storage mount changes */
	private BroadcastReceiver mountReceiver = new FileShowReceiver(this);

	/**
	 * Registers the same receiver object that registerMountReceiver uses, with its own filter; the
	 * single unregisterReceiver call in onDestroy removes all filters of that receiver. Errors are
	 * logged so onCreate can go on.
	 */
	private void registerUpdateReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.actions.LightMusic.update_dms");
		try {
			registerReceiver(mountReceiver, intentFilter);
		} catch (Exception e) {
			Log.e("FileShowActivity", "registReceiver error = " + e.getMessage());
			e.printStackTrace();
		}
	}

	public static Dialog getContextDialog(FileShowActivity f) {
		return f.selectorDialog;
	}

	/**
	 * Media mount and removal broadcasts carry a file: URI, so the filter needs the "file" scheme
	 * to match them.
	 */
	private void registerMountReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		intentFilter.addDataScheme("file");
		try {
			registerReceiver(mountReceiver, intentFilter);
		} catch (Exception e) {
			Log.e("FileShowActivity", "registReceiver error = " + e.getMessage());
			e.printStackTrace();
		}
	}

	public static Button getDownloadButton(FileShowActivity f) {
		return f.downloadButton;
	}

	/**
	 * Initializes the views and their listeners.
	 */
	private void initViews() {
		if (AppState.isDebugMode) {
			switch (0) {
			case 1: {
				String date = null;
				String sec = null;
				try {
					JSONObject jo = new JSONObject();
					date = jo.getString("date");
					sec = jo.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(date, sec);
				break;
			}

			default:
				break;
			}
		}

		View mainHeadView = findViewById(R.id.fileshow_main_head);
		TextView title = (TextView) mainHeadView.findViewById(R.id.top_action_bar_title);
		title.setText(R.string.fileshow_main_title);

		titleBackLayout = (RelativeLayout) mainHeadView
				.findViewById(R.id.top_action_bar_back);

		// register and initialize bottom button bar
		getSupportFragmentManager().findFragmentById(R.id.file_show_bottom_bar);

		// add fragment to layout container view
		FragmentBottomAction bottomAction = new FragmentBottomAction();

		// Puts a new FragmentBottomAction in the bottom bar container; playSelectedAudio later
		// finds it by the same container id.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.file_show_bottom_bar, bottomAction);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE); // fade
																					// in
																					// /
																					// out
		fragmentTransaction.commit(); // save the changes

		BackButtonListener backButtonlistener = new BackButtonListener(this);
		titleBackLayout.setOnClickListener(backButtonlistener);

		// The list and the grid share the click and long-click listeners; bindAdapter gives the
		// adapter to one of them at a time.
		fileListView = (ListView) findViewById(R.id.show_file_by_list);

		fileGridView = (GridView) findViewById(R.id.show_file_by_thumbnails);

		fileListView.setOnItemClickListener(itemClickListener);

		fileListView.setOnItemLongClickListener(itemLongClickListener);

		// All four menu buttons share clickListener.
		selectorDialog = new Dialog(this, R.style.selectorDialog);
		selectorDialog.setContentView(R.layout.file_menu);
		openButton = (Button) selectorDialog.findViewById(R.id.file_menu_open);
		downloadButton = (Button) selectorDialog.findViewById(R.id.file_menu_download);
		detailsButton = (Button) selectorDialog.findViewById(R.id.file_menu_details);
		playButton = (Button) selectorDialog.findViewById(R.id.file_menu_play);
		openButton.setOnClickListener(clickListener);
		downloadButton.setOnClickListener(clickListener);
		detailsButton.setOnClickListener(clickListener);
		playButton.setOnClickListener(clickListener);

		fileListView.setOnCreateContextMenuListener(new FileContextMenuListener(this));

		fileListView.setOnFocusChangeListener(new FileFocusListener(this));

		fileListView.setOnScrollListener(new FileShowScrollListener(this));

		fileGridView.setOnItemClickListener(this.itemClickListener);

		fileGridView.setOnItemSelectedListener(this.itemSelectedListener);

		fileGridView.setOnItemLongClickListener(this.itemLongClickListener);

		fileGridView.setOnCreateContextMenuListener(new FileShowContextMenuListener(this));

		fileGridView.setOnFocusChangeListener(new FileShowFocusListener(this));

		LayoutInflater inflater = LayoutInflater.from(this);
		// The layout is inflated with no parent and only its list view is kept; it is not shown
		// here.
		View equipmentView = inflater.inflate(
				R.layout.equipment_listview_dialog, null);
		equipmentListView = (ListView) equipmentView
				.findViewById(R.id.equipmentList);

		equipmentListView.setOnItemClickListener(new FileShowItemClickListener(this));
	}

	/**
	 * Created during construction; onResume posts the control-point stop message to it.
	 */
	private Handler mainHandler = new DownloadResultHandler(this);

	public static Handler getMainHandler(FileShowActivity f) {
		return f.mainHandler;
	}

	/**
	 * Runs in onCreate after initViews and before the first refreshFileList; showItems is the list
	 * that bindAdapter gives to the adapter.
	 */
	private void initLists() {
		showItems = new ArrayList();
		showNames = new ArrayList();
		showPaths = new ArrayList();
		focusHistory = new ArrayList();
		Log.d("showName.size()", "showName.size()=" + showNames.size());
	}

	public static Button getDetailsButton(FileShowActivity f) {
		return f.detailsButton;
	}

	public static Button getPlayButton(FileShowActivity f) {
		return f.playButton;
	}

	public static List getFocusHistory(FileShowActivity f) {
		return f.focusHistory;
	}

	public static ListView getFileListView(FileShowActivity f) {
		return f.fileListView;
	}

	public static RelativeLayout getTitleBackLayout(FileShowActivity f) {
		return f.titleBackLayout;
	}

	public static int getFocusPosition(FileShowActivity f) {
		return f.focusPosition;
	}

	/**
	 * These listeners are created during construction, so they already exist when initViews
	 * attaches them in onCreate.
	 */
	View.OnClickListener clickListener = new FileShowClickListener(this);

	AdapterView.OnItemClickListener itemClickListener = new FileItemClickListener(this);

	AdapterView.OnItemLongClickListener itemLongClickListener = new FileItemLongClickListener(this);

	AdapterView.OnItemSelectedListener itemSelectedListener = new FileItemSelectListener(this);

	/**
	 * Builds a playlist from the audio items of the current list and hands
	 * the selected item to the playback service.
	 */
	public void playSelectedAudio() {

		if (AppState.isDebugMode) {
			switch (0) {
			case 1: {
				String date = null;
				String sec = null;
				try {
					JSONObject jo = new JSONObject();
					date = jo.getString("date");
					sec = jo.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(date, sec);
				break;
			}

			default:
				break;
			}
		}
		Log.d("FileShowActivity", "sendAndPlay1");
		try {
			// Nothing happens when showItems is null or playIndex is past its end; any exception
			// in the block is caught and only printed.
			if (showItems != null && playIndex < showItems.size()) {
				MediaNode nodeToPlay = showItems.get(playIndex);
				String extraInfo = nodeToPlay.getExtra();
				// Only entries whose extra starts with "audio" are played; other entries get the
				// unknown toast.
				if (extraInfo.startsWith("audio")) {

					List playlist = Collections
							.synchronizedList(new ArrayList());
					int nodeToPlayPosition = 0;

					// Walks the adapter's files, not showItems, and keeps each file whose extra,
					// up to the first "/", is a prefix of the chosen extra. Example: the chosen S
					// is "audio/mp3" and the files are A "audio/wav", B "image/png", S, C
					// "audio/aac"; the playlist is [A, S, C] and the position is 1. The match uses
					// ==, so when S is not the same object as in the adapter the position stays 0.
					for (int i = 0; i < FileAdapter.getInstance(this).getFiles().size(); i++) {
						MediaNode node = (MediaNode) FileAdapter.getInstance(this).getFiles().get(i);
						String[] strPart = node.getExtra().split("/");
						if (node.isFile() && extraInfo.startsWith(strPart[0])) {
							playlist.add(node);
							if (node == nodeToPlay) {
								nodeToPlayPosition = playlist.size() - 1;
							}
						}
					}

					if (extraInfo.startsWith("audio")) {
						MediaPlaybackService.getInstance().setPlayList(playlist);

						String playingName = "";
						// NetFile entries play by URL; any other node is cast to LocalFile and
						// plays by path.
						if (nodeToPlay instanceof NetFile) {
							playingName = ((NetFile) nodeToPlay).getUrl();
							((NetFile) nodeToPlay).getName();
						} else {
							playingName = ((LocalFile) nodeToPlay).getPath();
							((LocalFile) nodeToPlay).getName();
						}
						MediaPlaybackService.getInstance().setPosition(nodeToPlayPosition);
						Log.i("FileShowActivity", "pwh fileshow set position = " + nodeToPlayPosition);
						MediaPlaybackService.getInstance().setPlayingName(playingName);

						// Playback already running is paused before the new list and position take
						// effect.
						if (MediaPlaybackService.getInstance().isPlaying()) {
							MediaPlaybackService.getInstance().pause();
						}
					}
					// A result of 1 sets the service state to 0 and syncs the bottom bar fragment;
					// 0 shows the connection toast with false; other values do nothing.
					int result = WifiDeviceConnector.getInstance(this, updateHandler).updateConnectionStatus();
					if (result == 1) {
						MediaPlaybackService.getInstance().setState(0);
						FragmentBottomAction f = (FragmentBottomAction) getSupportFragmentManager()
								.findFragmentById(R.id.file_show_bottom_bar);
						f.syncWithService();
					} else if (result == 0) {
						WifiDeviceConnector.showConnectedToast(this, false);
					}
				} else {
					Toast.makeText(this, R.string.uknown, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a progress dialog with the given message.
	 * 
	 * @param message
	 */
	public void showProgress(String message) {

		// An open dialog is dismissed before the new one takes its place.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// create a ProgressDialog for the information
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(message);
		progressCanceled = false;

		progressDialog.setOnCancelListener(new FileShowCancelListener(this));
		progressDialog.show();
	}

	/**
	 * Stops the thumbnail thread and shows the updating dialog before starting the load. This
	 * method leaves the dialog open for dismissProgress, and an exception from loadFileList is
	 * only printed.
	 */
	public void refreshFileList(boolean isNet) {
		ThumbImageThread.stopThread();
		Log.d("a", "showFileList!=null");
		showProgress(getResources().getString(R.string.d_updating));
		Log.v("FileShowActivity", "currentPath:" + currentPath);
		// The loader receives currentPath as its list path, so currentPath must already point at the
		// folder to show.
		FileUtil.getInstance(this).setListPath(currentPath);

		Log.w("FileShowActivity", "filterIndex = " + filterIndex);
		Log.w("FileShowActivity", "notifyData currentPath = " + currentPath);
		try {
			FileUtil.getInstance(this).loadFileList(filterIndex, updateHandler,
					isNet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the file adapter to the list or grid view
	 */
	public void bindAdapter() {
		fileAdapter = FileAdapter.getInstance(this);
		fileAdapter.setMode(fileMode);
		fileAdapter.setLayout(viewMode);
		fileAdapter.setHandler(updateHandler);
		fileAdapter.setFiles(showItems);
		// The adapter goes on one view and the other view's adapter is cleared, so this method
		// never leaves it on both; focusPosition is applied to the view that now has the adapter.
		if (viewMode == 0) {
			fileGridView.setAdapter(null);
			fileListView.setAdapter(fileAdapter);
			fileListView.setSelection(focusPosition);
		} else {
			fileListView.setAdapter(null);
			fileGridView.setAdapter(fileAdapter);
			fileGridView.setSelection(focusPosition);
		}
		fileAdapter.notifyDataSetChanged();
	}

	/**
	 * The reference is nulled only after a dismiss that succeeds; a dialog no longer showing keeps
	 * its reference, and dismiss errors are ignored.
	 */
	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.fileshow_main);
		// The receivers are registered before the stop check, so they exist even when the rest of
		// setup is skipped; onDestroy removes them.
		registerUpdateReceiver();
		registerMountReceiver();

		if (AppState.isDebugMode) {
			switch (0) {
			case 1: {
				String date = null;
				String sec = null;
				try {
					JSONObject jo = new JSONObject();
					date = jo.getString("date");
					sec = jo.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(date, sec);
				break;
			}

			default:
				break;
			}
		}

		// When the control point reports a stop, views, lists and loading are all skipped;
		// onResume then posts the stop message.
		if (com.ixlavik.dlna.CtrlPt.getDMCStop()) {
			Log.v("FileShowActivity", "ready to stop dmc");
		} else {
			Bundle bundle = getIntent().getExtras();

			// The extras must hold a "mode" string naming a ListMode constant; fileMode is set
			// only here and is dereferenced below.
			if (bundle != null) {
				Log.e("FileShowActivity", "bundle != null");

				fileMode = ListMode.valueOf(bundle.getString("mode"));
				localServer = bundle.getBoolean("local_server");
				Log.d("FileShowActivity", " mFileMode:" + fileMode);
				// Network mode starts at the server root with currentPath empty; local mode starts
				// at /mnt and is rooted there.
				if (fileMode.isNet()) {
					dmsList = (List) bundle.getSerializable("DMS");
					selectedDevice = ((KeyValue) bundle.getSerializable("Dev"));
					if (selectedDevice != null) {
						devicePath = selectedDevice.getKey();
					}
					currentPath = "";
				} else {
					devicePath = "/mnt";
					currentPath = "/mnt";
				}
			}

			// Order matters: views, then lists, then the first load, which needs both.
			initViews();
			initLists();
			refreshFileList(fileMode.isNet());
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// currentPath is static and would otherwise carry over to the next instance.
		currentPath = "";
		unregisterReceiver(mountReceiver);

		if (fileListView != null) {
			fileListView.setAdapter(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (AppState.isDebugMode) {
			switch (0) {
			case 1: {
				String date = null;
				String sec = null;
				try {
					JSONObject jo = new JSONObject();
					date = jo.getString("date");
					sec = jo.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(date, sec);
				break;
			}

			default:
				break;
			}
		}

		// In network mode, back calls CtrlPt.cdup: 0 reloads with an empty currentPath, any other
		// result clears cached images and finishes. Every other key, volume included, goes to the
		// default handler.
		if (this.fileMode.isNet()) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {

				int result = com.ixlavik.dlna.CtrlPt.cdup();

				Log.e("FileShowActivity", "KEYCODE_BACK result = " + result);
				if (result == 0) {
					Log.i("result", result + "");
					currentPath = "";
					refreshFileList(this.fileMode.isNet());
				} else {
					ImageLoadThread.getInstance().clearImages();
					Log.i("result", result + "");
					finish();
				}
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				Log.e("FileShowActivity KEYCODE_BACK", "currentPath = "
						+ currentPath);
				Log.e("FileShowActivity KEYCODE_BACK", "devicePath = "
						+ devicePath);
				// An empty path or the device root closes the activity.
				if (currentPath.equals("")) {
					Log.e("FileShowActivity", "currentPath.equals()");
					finish();
					return true;
				} else if (currentPath.equals(devicePath)) {
					finish();
					return true;
				}

				if (!currentPath.equals("")) {
					Log.e("FileShowActivity KEYCODE_BACK",
							"!currentPath.equals()");

					if (currentPath.equals("")) {
						return true;
					} else {
						// Moves up one level, e.g. /mnt/sdcard/Music becomes /mnt/sdcard.
						File currentFile = new File(currentPath);
						currentPath = currentFile.getParentFile().getPath();
					}
					// Depth below devicePath: with devicePath /mnt and currentPath /mnt/sdcard,
					// "/sdcard".split("/") is ["", "sdcard"], so the depth is 2, and a two-entry
					// focusHistory then pops its last row. Any other size resets the focus to row
					// 0.
					int len = currentPath.substring(devicePath.length()).split(
							"/").length;
					if (len == focusHistory.size()) {
						int index = focusHistory.size() - 1;
						if (index >= 0) {
							Log.e("FileShowActivity KEYCODE_BACK", "---------------2-------------");
							focusPosition = (Integer) focusHistory.get(index);
							focusHistory.remove(index);
						}
					} else {
						Log.e("FileShowActivity KEYCODE_BACK", "---------------3-------------");
						focusPosition = 0;
						Log.e("FileShowActivity KEYCODE_BACK", "currentFocusPos~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
					}
					Log.e("FileShowActivity KEYCODE_BACK", "currentFocusPos = "
							+ focusPosition);
					refreshFileList(this.fileMode.isNet());
				}
				return true;
			} else {
				// In local mode, volume keys are consumed and sent to CtrlPt; other keys get the
				// default handling.
				Log.e("FileShowActivity KEYCODE_BACK", currentPath);
				// Volume increased
				if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
					com.ixlavik.dlna.CtrlPt.increaseVolume();
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
					com.ixlavik.dlna.CtrlPt.reduceVolume();
					return true;
				}
				return super.onKeyDown(keyCode, event);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each resume clears the image loader's waiting flag, and if the control point reports a
		// stop, posts a message with what -999 and arg1 0 to mainHandler.
		ImageLoadThread.getInstance().setWaiting(false);
		Log.e("FileShowActivity", "currentPath = " + currentPath);
		if (CtrlPt.getDMCStop()) {
			Log.v("FileShowActivity", "in OnResume, ready to stop dmc");
			Message msg = mainHandler.obtainMessage();
			msg.what = -999;
			msg.arg1 = 0;
			mainHandler.sendMessage(msg);
		}

	}

	@Override
	protected void onStop() {
		// Cached images are cleared each time the activity stops, the same call made before
		// finishing in network back handling.
		ImageLoadThread.getInstance().clearImages();
		super.onStop();
	}

}
