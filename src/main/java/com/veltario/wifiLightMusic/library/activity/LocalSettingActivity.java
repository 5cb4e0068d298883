/*
 * Opens the radio database on create and closes it, with the cursor, on destroy. The screen's
 * buttons get listener objects built with this activity, and the static accessors expose its
 * private state to them, to the handler, to the timer task and to the import thread. A radio test
 * works one station at a time: browserTestStart queues the radio at pos on the shared SendThread
 * and starts a one-second timer task. testOver stops the timer, halts playback and lists each
 * radio's availability. An import begins when a file chooser returns a path.
 */
package com.veltario.wifiLightMusic.library.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixlavik.dlna.CtrlPt;
import com.ixlavik.server.DMS;
import com.veltario.wifiLightMusic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import unnamed.LocalSettingFinishListener;
import unnamed.ImportRadioUrlRunnable;
import unnamed.LocalSettingHandler;
import unnamed.NoOpDialogClickListener;
import unnamed.OpenFileChooserClickListener;
import unnamed.PlayControlThread;
import unnamed.RadioTestClickListener;
import unnamed.RadioDatabase;
import unnamed.RadioItem;
import unnamed.RadioUrlImportThread;
import unnamed.RefreshClickListener;
import unnamed.ResultHolder;
import unnamed.SendThread;
import unnamed.ShareToggleClickListener;
import unnamed.TimeoutTimerTask;
import unnamed.ToggleClickListener;

/**
 * Local settings: share the phone's folders through its media server, switch that server on or
 * off, test each imported radio URL on the speaker, and import radio URLs from a .jric file.
 */
public class LocalSettingActivity extends Activity {
	public static String TAG = "LocalSettingActivity";

	/**
	 * pos must be a valid index into radios when browserTestStart runs, and radioNum is how many
	 * entries testOver lists.
	 */
	public List<RadioItem> radios = new ArrayList<RadioItem>();
	public int pos = -1;
	public String[] paths = null;

	private LocalSettingHandler handler;
	private ProgressDialog progressDialog;
	private RadioDatabase dbHelper;
	private Cursor cursor;
	private PlayControlThread playControlThread;
	private RadioUrlImportThread importRadioUrlThread;
	private Timer timer;
	private int radioNum = 0;
	private long testStartTime;
	/**
	 * cancelTestUrl is set on destroy; radioIsAlive is cleared at each start and read back through
	 * isSkipCurrentUrl.
	 */
	private boolean cancelTestUrl, testRadioUrl, radioIsAlive, sharing;
	private String testUrl;
	private View shareButton;
	private TextView shareText;
	private ToggleButton serverToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_setting);
		handler = new LocalSettingHandler(this);
		dbHelper = new RadioDatabase(this);
		dbHelper.open();
		findViewById(R.id.local_setting_back).setOnClickListener(new LocalSettingFinishListener(this));
		shareButton = findViewById(R.id.local_setting_share);
		shareText = (TextView) findViewById(R.id.local_setting_share_text);
		// Sharing counts as on only when the media server reports at least one shared folder;
		// otherwise the layout's own text stays.
		String[] shared = DMS.getSharedDirEntries();
		sharing = shared != null && shared.length > 0;
		shareButton.setBackgroundResource(sharing ? R.drawable.share_on : R.drawable.share_off);
		if (sharing)
			shareText.setText(R.string.local_setting_share_ds);
		shareButton.setOnClickListener(new ShareToggleClickListener(this));
		serverToggle = (ToggleButton) findViewById(R.id.local_setting_server);
		// A stored 0, the default, means on, so a fresh install shows the toggle checked. toggle
		// writes 0 back for checked, so the state survives a round trip.
		serverToggle.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getInt("setting_share", 0) != 1);
		serverToggle.setOnClickListener(new ToggleClickListener(this));
		findViewById(R.id.local_setting_test).setOnClickListener(new RadioTestClickListener(this));
		findViewById(R.id.local_setting_import).setOnClickListener(new OpenFileChooserClickListener(this));
		findViewById(R.id.local_setting_refresh).setOnClickListener(new RefreshClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 0 returning RESULT_OK with data is handled, and the file path comes from
		// the "jric" extra.
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			importRadioUrlThread = new RadioUrlImportThread(this, handler);
			importRadioUrlThread.setFilePath(data.getStringExtra("jric"));
			handler.sendEmptyMessage(5);
			// The thread is only created and given its path here; nothing in this method starts
			// it. ImportRadioUrlRunnable runs 500 ms after message 5 is queued.
			handler.postDelayed(new ImportRadioUrlRunnable(this), 500);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is stopped and the cancel flag set before the cursor and the database close.
		stopTimer(this);
		setCancelTestUrl(this, true);
		if (cursor != null)
			cursor.close();
		dbHelper.close();
	}

	/** Plays radio pos on the speaker and starts its timeout check. */
	public void browserTestStart() {
		// Cleared before the new run so that an alive result from the previous radio is not
		// carried over.
		radioIsAlive = false;
		testStartTime = System.currentTimeMillis();
		// Stopping any earlier timer first keeps one timeout timer at a time; the task runs first
		// after 1 s and then every second.
		stopTimer(this);
		timer = new Timer();
		timer.schedule(new TimeoutTimerTask(this), 1000, 1000);
		ResultHolder holder = new ResultHolder();
		// The value sent is the radio URL with a fixed suffix, as type 105 over the network, with
		// this activity's handler attached.
		holder.setValue(radios.get(pos).url + ".ispeaker-radio");
		holder.setHandler(handler);
		holder.setType(105);
		holder.setNet(true);
		SendThread sendThread = SendThread.getInstance();
		sendThread.addToSendList(holder);
		// The shared sender is started only once; the flag is set before start, so a second call
		// on this thread does not start it again.
		if (!SendThread.isRunning()) {
			SendThread.setRunning(true);
			sendThread.start();
		}
	}

	/** Stops the last radio and lists each radio's result. */
	public void testOver() {
		stopTimer(this);
		CtrlPt.stop();
		// radioNum must not exceed radios.size(); each line pairs a radio's name with its
		// available value.
		String[] results = new String[radioNum];
		for (int i = 0; i < radioNum; i++)
			results[i] = radios.get(i).name + "  " + radios.get(i).available;
		new AlertDialog.Builder(this).setTitle(R.string.local_setting_testing_radio).setItems(results, null)
				.setPositiveButton(android.R.string.ok, new NoOpDialogClickListener(this)).show();
	}

	public static ProgressDialog getProgressDialog(LocalSettingActivity a) {
		return a.progressDialog;
	}

	public static void setProgressDialog(LocalSettingActivity a, ProgressDialog d) {
		a.progressDialog = d;
	}

	public static Handler getHandler(LocalSettingActivity a) {
		return a.handler;
	}

	public static int getRadioNum(LocalSettingActivity a) {
		return a.radioNum;
	}

	public static void setRadioNum(LocalSettingActivity a, int n) {
		a.radioNum = n;
	}

	public static boolean isCancelTestUrl(LocalSettingActivity a) {
		return a.cancelTestUrl;
	}

	public static void setCancelTestUrl(LocalSettingActivity a, boolean b) {
		a.cancelTestUrl = b;
	}

	public static boolean isTestRadioUrl(LocalSettingActivity a) {
		return a.testRadioUrl;
	}

	public static void setTestRadioUrl(LocalSettingActivity a, boolean b) {
		a.testRadioUrl = b;
	}

	public static void setRadioIsAlive(LocalSettingActivity a, boolean b) {
		a.radioIsAlive = b;
	}

	/** A radio found alive is done with; the timer task then moves on to the next one. */
	public static boolean isSkipCurrentUrl(LocalSettingActivity a) {
		return a.radioIsAlive;
	}

	public static void setTestUrl(LocalSettingActivity a, String url) {
		a.testUrl = url;
	}

	public static long getTestStartTime(LocalSettingActivity a) {
		return a.testStartTime;
	}

	public static void stopTimer(LocalSettingActivity a) {
		if (a.timer != null) {
			a.timer.cancel();
			// Nulling the field makes a later call, such as the one from onDestroy, do nothing.
			a.timer = null;
		}
	}

	public static Cursor getCursor(LocalSettingActivity a) {
		return a.cursor;
	}

	public static void setCursor(LocalSettingActivity a, Cursor c) {
		a.cursor = c;
	}

	public static RadioDatabase getDbHelper(LocalSettingActivity a) {
		return a.dbHelper;
	}

	public static PlayControlThread getPlayControlThread(LocalSettingActivity a) {
		return a.playControlThread;
	}

	public static void setPlayControlThread(LocalSettingActivity a, PlayControlThread t) {
		a.playControlThread = t;
	}

	public static boolean isSharing(LocalSettingActivity a) {
		return a.sharing;
	}

	public static void setSharing(LocalSettingActivity a, boolean b) {
		a.sharing = b;
	}

	public static View getShareButton(LocalSettingActivity a) {
		return a.shareButton;
	}

	public static TextView getShareText(LocalSettingActivity a) {
		return a.shareText;
	}

	public static Thread getImportRadioUrlThread(LocalSettingActivity a) {
		return a.importRadioUrlThread;
	}

	/** Switches the phone's media server on or off for the next start (setting_share 0 / 1). */
	public static void toggle(LocalSettingActivity a) {
		// commit writes the value before returning, so the next start reads it.
		PreferenceManager.getDefaultSharedPreferences(a).edit()
				.putInt("setting_share", a.serverToggle.isChecked() ? 0 : 1).commit();
	}

	/** Drops the loaded radio list, so the next test reads the stations again (after an import). */
	public static void refresh(LocalSettingActivity a) {
		if (a.cursor != null)
			a.cursor.close();
		// Nulling it also keeps onDestroy from closing the same cursor a second time.
		a.cursor = null;
	}
}
