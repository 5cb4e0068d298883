/*
 * Runs the app's music screens end to end under Robolectric against a speaker and a media server
 * described by files in one temp directory. standIns writes the device list, clears the speaker's
 * state file, marks Wi-Fi connected, creates the playback service, and discovers and picks the
 * renderer. Each test then builds screens with start, drives them by touching real view
 * coordinates, and checks results by polling the speaker's state file or the latest toast through
 * waitFor. closeAll must follow every test: it drains queued commands, tears down every started
 * screen, stops discovery and the server, and empties the shared device lists. RadioTest reuses
 * these helpers through a static import.
 */
package com.veltario.wifiLightMusic.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.dlna.CtrlPt;
import com.ixlavik.server.DMS;
import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.StartTest;
import com.veltario.wifiLightMusic.library.activity.IActivity;
import com.veltario.wifiLightMusic.library.activity.FileShowActivity;
import com.veltario.wifiLightMusic.library.activity.MusicBrowseActivity;
import com.veltario.wifiLightMusic.library.activity.PlayMusicControlActivity;
import com.veltario.wifiLightMusic.library.activity.ServersActivity;
import com.veltario.wifiLightMusic.library.fragment.FragmentBottomAction;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

import mediahttp.MediaHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import unnamed.DeviceListParser;
import unnamed.DlnaDownloadManager;
import unnamed.FileUtil;
import unnamed.MediaNode;
import unnamed.DownloadTask;
import unnamed.RadioDatabase;
import unnamed.PlayControlThread;
import unnamed.ResultHolder;
import unnamed.SendThread;
import unnamed.DataList;
import unnamed.ThumbnailCacheThread;

/** Music jobs through the DLNA stand-in (stubs/ctrlpt.c): one speaker, one server serving stubs/dlna-example/media. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	/**
	 * Tab-separated device rows written to devices.tsv: kind, uuid and name, and for the dms row a
	 * fourth field that matches the "media" link standIns creates under root; one test later keeps
	 * only the first line to make the server vanish.
	 */
	static final String DEVICES = "dmr\tuuid:dmr-kitchen\tLightMusic_Kitchen (127.0.0.1)\ndms\tuuid:dms-nas\tNAS\tmedia\n";
	/**
	 * Absolute, so the symbolic link made from it does not resolve against the link's own folder,
	 * and so the URL expected for a local track, which appends song.getPath(), is a full path.
	 */
	static final File MEDIA = new File("stubs/dlna-example/media").getAbsoluteFile();
	static Context app;
	static File root;
	/**
	 * Filled only by start, so closeAll tears down exactly the screens a test opened; controllers
	 * built directly, as in closingTheTabScreenDestroysItsPages, are left to the test.
	 */
	static final List<ActivityController<?>> started = new ArrayList<>();

	/** The phone's media store: the rows a run inserts. */
	public static class Media extends ContentProvider {
		/**
		 * Static, so every provider instance registered by addLocalTrack sees the same rows;
		 * speakerAndServer clears it before each test.
		 */
		static final List<ContentValues> rows = new ArrayList<>();
		public boolean onCreate() { return true; }
		/**
		 * Selection, arguments and sort order are ignored, so every query returns all rows in
		 * insertion order, with a null cell for any requested column a row lacks.
		 */
		public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(cols);
			for (ContentValues v : rows) {
				Object[] row = new Object[cols.length];
				for (int i = 0; i < cols.length; i++) row[i] = v.get(cols[i]);
				c.addRow(row);
			}
			return c;
		}
		/**
		 * The returned id is the new row count, so the second insert yields ".../2", matching the
		 * _ID addLocalTrack stores.
		 */
		public Uri insert(Uri u, ContentValues v) { rows.add(v); return Uri.withAppendedPath(u, "" + rows.size()); }
		public String getType(Uri u) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** A speaker and a server listed, the speaker chosen and the phone on its network, as after start-up. */
	static void standIns(String devices) throws Exception {
		app = RuntimeEnvironment.getApplication();
		// root is static and made once per JVM; the link is created only then, since creating it
		// again where it already exists would throw.
		if (root == null) {
			root = Files.createTempDirectory("dlna").toFile();
			Files.createSymbolicLink(new File(root, "media").toPath(), MEDIA.toPath());
		}
		System.setProperty("dlna.stub.root", root.getPath());
		Files.write(new File(root, "devices.tsv").toPath(), devices.getBytes());
		// Removing the last test's state makes speaker() fall back to its defaults, so a leftover
		// state of "1" cannot satisfy a wait before the new command arrives.
		new File(root, "dmr-uuid:dmr-kitchen.state").delete();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The stored SSID equals the renderer name in DEVICES, without the address in brackets.
		app.getSharedPreferences("com.actions.LightMusic.password", 0).edit().putString("LAST_AP_SSID", "LightMusic_Kitchen").commit();
		DlnaDownloadManager.isCtrlPtInit = false;
		Robolectric.buildService(MediaPlaybackService.class).create();
		// The discovery results are parsed into the lists that closeAll later empties through
		// DataList.renderers and DataList.servers; the renderer is then chosen by the uuid from
		// DEVICES.
		DeviceListParser.parseDmrList((String[]) CtrlPt.discoveryDMR());
		DeviceListParser.parseDmsList((String[]) CtrlPt.discoveryDMS());
		CtrlPt._chooseDMR("uuid:dmr-kitchen");
		// Runs the main-looper work that creation and discovery posted, so tests start with it
		// done.
		idle();
	}

	@Before
	public void speakerAndServer() throws Exception {
		standIns(DEVICES);
		Media.rows.clear();
	}

	@After
	public void closeScreens() throws Exception {
		closeAll();
	}

	static void closeAll() throws Exception {
		// A null send list counts as drained; the sleep and idle then let replies already under
		// way land before the device and server are stopped.
		waitFor("commands sent", () -> SendThread.getSendList() == null || SendThread.getSendList().isEmpty(), 10);
		Thread.sleep(700);
		idle();
		PlayControlThread.getInstance().setStarted(false);
		for (ActivityController<?> c : started)
			try { c.pause().stop().destroy(); } catch (RuntimeException e) { }
		started.clear();
		CtrlPt.deviceStop();
		DMS.stop();
		DataList.renderers.clear();
		DataList.servers.clear();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Checks the condition first, so a condition that already holds returns without idling;
	 * otherwise each round sleeps 100 ms of real time and advances the main looper by 400 ms, so
	 * delayed handlers progress. With seconds = 10 that is about 100 rounds, advancing the looper
	 * by up to roughly 40 s before the labelled failure.
	 */
	static void waitFor(String what, BooleanSupplier done, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		}
	}

	/** A finger on v's middle for hold ms: v must show, with a size, inside its window. */
	static void touch(View v, int hold) {
		// The finger lands at the view's centre in window coordinates; the assertion rejects
		// hidden, zero-sized or out-of-window views, whose events would otherwise miss without any
		// error.
		View window = v.getRootView();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		assertTrue(v + " is not where a finger reaches it", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
				&& x < window.getWidth() && y < window.getHeight());
		// Down and up share the down time t; holding for hold ms of looper time lets a long press
		// fire (the tests use 800), and the 300 ms idle after lifting lets posted click work run.
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
		window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	static void tap(View v) {
		touch(v, 0);
	}

	/** The row at position as the list shows it. */
	static View row(ListView list, int position) {
		// A ListView has children only for visible rows, so the child index is the position minus
		// the first visible one: position 5 with row 3 first visible is child 2; a row off screen
		// gives null and fails.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertTrue("row " + position + " is not shown", row != null);
		return row;
	}

	static <T extends Activity> T start(Class<T> c, Intent i) {
		// setup takes the screen through create, start and resume, and the controller is kept so
		// closeAll can take it back down.
		ActivityController<T> controller = Robolectric.buildActivity(c, i).setup();
		started.add(controller);
		return controller.get();
	}

	/** The speaker's state as the stand-in wrote it. */
	static Map<String, String> speaker() {
		// Each line splits at its first '=', so a value holding '=' stays whole; a missing or
		// unreadable file leaves the map to the defaults below, so callers can compare strings or
		// parseLong without null checks.
		Map<String, String> m = new HashMap<>();
		try {
			for (String l : Files.readAllLines(new File(root, "dmr-uuid:dmr-kitchen.state").toPath()))
				m.put(l.substring(0, l.indexOf('=')), l.substring(l.indexOf('=') + 1));
		} catch (Exception e) {
		}
		m.putIfAbsent("state", "none");
		m.putIfAbsent("url", "");
		m.putIfAbsent("position", "-1");
		m.putIfAbsent("volume", "-1");
		return m;
	}

	static void addLocalTrack(String title, File file) {
		// Registers Media under the "media" authority, the one MediaStore's content URIs use, so
		// the insert below reaches Media.rows; earlier rows survive because rows is static.
		Robolectric.setupContentProvider(Media.class, "media");
		ContentValues v = new ContentValues();
		// Ids run 1, 2, ... in insertion order, the same numbers Media.insert puts in the returned
		// URI.
		v.put(MediaStore.Audio.Media._ID, Media.rows.size() + 1);
		v.put(MediaStore.Audio.Media.TITLE, title);
		v.put(MediaStore.Audio.Media.ARTIST, "Someone");
		v.put(MediaStore.Audio.Media.DATA, file.getPath());
		v.put(MediaStore.Audio.Media.DURATION, 185000);
		v.put(MediaStore.Audio.Media.ALBUM, "");
		v.put(MediaStore.Audio.Media.DISPLAY_NAME, file.getName());
		app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
	}

	MusicBrowseActivity music(String style) throws Exception {
		MusicBrowseActivity m = start(MusicBrowseActivity.class, new Intent().putExtra("mode", "LOCAL").putExtra("style", style));
		// The adapter is set only once the list has loaded, which does not happen at once, so the
		// wait is needed before reading counts.
		waitFor("list loaded", () -> MusicBrowseActivity.getListView(m).getAdapter() != null, 10);
		return m;
	}

	@Test
	public void localTracksAreListedAndOnePlaysOnTheSpeaker() throws Exception {
		File song = new File(MEDIA, "Rock/First_Song.mp3");
		addLocalTrack("First Song", song);
		addLocalTrack("Blue Hour", new File(MEDIA, "Jazz/Blue_Hour.mp3"));
		MusicBrowseActivity m = music("NORMAL");
		ListView list = MusicBrowseActivity.getListView(m);
		waitFor("two tracks listed", () -> list.getAdapter().getCount() == 2, 10);
		tap(row(list, 0));
		waitFor("track playing", () -> "1".equals(speaker().get("state")), 10);
		// A local track is served by the app's own server on its port, with the file's absolute
		// path as the URL path.
		assertEquals("http://127.0.0.1:" + DMS.getServerPort() + song.getPath(), speaker().get("url"));
	}

	FileShowActivity browseServer() throws Exception {
		ServersActivity servers = start(ServersActivity.class, new Intent());
		ListView list = servers.findViewById(R.id.local_ser_list);
		// DEVICES lists one dms row, so exactly one server is expected; tapping it only records an
		// intent, which is replayed here to build the next screen.
		waitFor("server listed", () -> list.getAdapter().getCount() == 1, 10);
		tap(row(list, 0));
		FileShowActivity files = start(FileShowActivity.class, shadowOf(servers).getNextStartedActivity());
		waitFor("server root listed", () -> names(files).equals(List.of("Jazz", "Rock")), 10);
		return files;
	}

	static List<String> names(FileShowActivity f) {
		List<String> n = new ArrayList<>();
		// Before the first listing arrives showItems is null, giving an empty list so waits keep
		// polling.
		if (f.showItems != null)
			for (MediaNode m : f.showItems) n.add(m.getName());
		return n;
	}

	static ListView fileList(FileShowActivity f) {
		return FileShowActivity.getFileListView(f);
	}

	FileShowActivity rockFolder() throws Exception {
		FileShowActivity f = browseServer();
		// Row 1 is "Rock", as the root is listed Jazz then Rock.
		tap(row(fileList(f), 1));
		waitFor("Rock listed", () -> names(f).equals(List.of("First Song", "Second Song")), 10);
		return f;
	}

	@Test
	public void aServerIsListedBrowsedDownAndBackUp() throws Exception {
		FileShowActivity f = rockFolder();
		f.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor("root listed again", () -> names(f).equals(List.of("Jazz", "Rock")), 10);
	}

	@Test
	public void anItemsDetailsShow() throws Exception {
		FileShowActivity f = rockFolder();
		// Holding 800 ms opens the item's context dialog, whose details entry is tapped next.
		touch(row(fileList(f), 0), 800);
		tap(FileShowActivity.getContextDialog(f).findViewById(R.id.file_menu_details));
		waitFor("details dialog", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing(), 10);
		TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertTrue(text.getText().toString(), text.getText().toString().contains("Size: 279"));
	}

	FileShowActivity playing(int item) throws Exception {
		FileShowActivity f = rockFolder();
		tap(row(fileList(f), item));
		waitFor("item playing", () -> "1".equals(speaker().get("state")), 10);
		return f;
	}

	@Test
	public void aServerItemPlaysPausesSeeksAndChangesVolume() throws Exception {
		FileShowActivity f = playing(0);
		// A server item is handed to the speaker under the server's uuid path rather than through
		// the local server port.
		assertEquals("http://127.0.0.1/uuid:dms-nas/Rock/First_Song.mp3", speaker().get("url"));
		PlayMusicControlActivity player = start(PlayMusicControlActivity.class, new Intent());
		waitFor("duration known", () -> PlayMusicControlActivity.getTotalTimeText(player).getText().toString().equals("00:03:05"), 10);
		// The key is sent straight to the screen; the speaker's position must then reach 9000 or
		// more.
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		waitFor("seeked", () -> Long.parseLong(speaker().get("position")) >= 9000, 10);
		int volume = player.volume;
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		// Read without waiting, so the volume command must be in the state file by the time
		// dispatchKeyEvent returns.
		assertEquals(String.valueOf(volume + 1), speaker().get("volume"));
		tap(PlayMusicControlActivity.getPlayPauseButton(player));
		waitFor("paused", () -> "-4".equals(speaker().get("state")), 10);
	}

	static void playsSong(String file) throws Exception {
		// Both the URL suffix and state "1" must hold in the same read of the state file.
		waitFor(file, () -> speaker().get("url").endsWith(file) && "1".equals(speaker().get("state")), 10);
	}

	@Test
	public void nextAndPreviousFollowThePlayMode() throws Exception {
		FileShowActivity f = playing(0);
		FragmentBottomAction bar = (FragmentBottomAction) f.getSupportFragmentManager().findFragmentById(R.id.file_show_bottom_bar);
		MediaPlaybackService service = MediaPlaybackService.getInstance();
		assertEquals(0, service.getPlayMode());
		// Advances the looper by 30 s at once so the bar's position moves on; the wait then needs
		// more than an eighth of the duration.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		waitFor("mid-song", () -> FragmentBottomAction.getPosition(bar) > FragmentBottomAction.getDuration(bar) / 8, 10);
		tap(FragmentBottomAction.getNextButton(bar));
		// the renderer is stopped while the next song opens, and its poller says so
		for (long end = System.currentTimeMillis() + 10000; !(speaker().get("url").endsWith("Second_Song.mp3")
				&& "-6".equals(speaker().get("state"))); Thread.sleep(10))
			assertTrue("next song opening", System.currentTimeMillis() < end);
		// Hands the bar's handler the same value just read from the speaker, as a message's what
		// code.
		bar.handler.sendEmptyMessage(-6);
		playsSong("Second_Song.mp3");
		assertNotEquals(app.getString(R.string.lastSong), ShadowToast.getTextOfLatestToast());
		tap(FragmentBottomAction.getNextButton(bar));
		// Next from the second and last song in the folder, in play mode 0, only shows the
		// lastSong toast.
		assertEquals(app.getString(R.string.lastSong), ShadowToast.getTextOfLatestToast());
		// After three mode changes, next from the last song goes to First_Song and previous back
		// to Second_Song.
		for (int mode = 1; mode <= 3; mode++)
			service.cyclePlayMode();
		tap(FragmentBottomAction.getNextButton(bar));
		playsSong("First_Song.mp3");
		tap(FragmentBottomAction.getPreviousButton(bar));
		playsSong("Second_Song.mp3");
		service.cyclePlayMode();
	}

	@Test
	public void aDownloadWritesTheFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Serves HTTP on port 80 while the download runs, and is stopped in finally even when a
		// wait fails.
		MediaHttp http = new MediaHttp(80);
		http.start();
		try {
			FileShowActivity f = rockFolder();
			touch(row(fileList(f), 1), 800);
			tap(FileShowActivity.getContextDialog(f).findViewById(R.id.file_menu_download));
			// Row 1 is Second Song; the file is saved under its title in the download folder and
			// must reach 278 bytes.
			File got = new File(DlnaDownloadManager.musicDownloadDir, "Second Song");
			waitFor("file downloaded", () -> got.length() == 278, 10);
			waitFor("its message", () -> app.getString(R.string.down_succ).equals(ShadowToast.getTextOfLatestToast()), 10);
		} finally {
			http.stop();
		}
	}

	@Test
	public void aDownloadWhoseUrlIsMalformedFails() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DownloadTask item = new DownloadTask();
		item.setTitle("Rock/First_Song.mp3");
		item.setArtist(DlnaDownloadManager.musicDownloadDir);
		item.setPath("First Song");
		// With the fields set this way the task's URL is malformed, and downloadFile must return
		// 3.
		assertEquals(3, DlnaDownloadManager.downloadFile(item));
	}

	static int favourites() {
		// Opens and closes the database on each call, so counts always reflect what the screens
		// have written.
		RadioDatabase db = new RadioDatabase(app);
		db.open();
		int n = db.queryMusic().getCount();
		db.close();
		return n;
	}

	@Test
	public void aHeartedTrackIsInFavouritesUntilUnhearted() throws Exception {
		addLocalTrack("First Song", new File(MEDIA, "Rock/First_Song.mp3"));
		MusicBrowseActivity m = music("NORMAL");
		ListView list = MusicBrowseActivity.getListView(m);
		waitFor("track listed", () -> list.getAdapter().getCount() == 1, 10);
		// Tapping the row's music_play_iere view adds the track to favourites; tapping the same
		// view on the favourites page removes it again.
		tap(row(list, 0).findViewById(R.id.music_play_iere));
		StartTest.answerSandboxCheck();
		// answerSandboxCheck is called before IActivity is built, as in
		// closingTheTabScreenDestroysItsPages.
		ViewGroup pages = start(IActivity.class, new Intent()).findViewById(R.id.iViewPager);
		waitFor("favourite listed", () -> pages.getChildCount() > 0
				&& ((ListView) pages.getChildAt(0).findViewById(R.id.music_list_view)).getChildCount() == 1, 10);
		ListView favList = pages.getChildAt(0).findViewById(R.id.music_list_view);
		tap(row(favList, 0).findViewById(R.id.music_play_iere));
		assertEquals(0, favourites());
	}

	@Test
	public void browsingAServerThatHasGoneShowsTheError() throws Exception {
		FileShowActivity f = browseServer();
		// Keeps only the dmr line and runs discovery again, so the server listed on screen is gone
		// before Rock is tapped; either of two error toasts is accepted.
		Files.write(new File(root, "devices.tsv").toPath(), DEVICES.split("\n")[0].concat("\n").getBytes());
		CtrlPt.deviceInit();
		tap(row(fileList(f), 1));
		waitFor("error shown", () -> app.getString(R.string.refuse_connect).equals(ShadowToast.getTextOfLatestToast())
				|| app.getString(R.string.service_removed).equals(ShadowToast.getTextOfLatestToast()), 10);
	}

	@Test
	public void theViewDialogShowsItsEntry() throws Exception {
		MusicBrowseActivity m = music("NORMAL");
		// the platform's showDialog asks onCreateDialog(id, args); Robolectric's asks only the old form
		AlertDialog d = ReflectionHelpers.callInstanceMethod(m, "onCreateDialog",
				ReflectionHelpers.ClassParameter.from(int.class, 0x113), ReflectionHelpers.ClassParameter.from(Bundle.class, null));
		// The dialog is shown by hand, and idling lays out its list so row 0 exists.
		d.show();
		idle();
		TextView entry = row(d.getListView(), 0).findViewById(R.id.name);
		assertTrue(d.isShowing());
		assertNotEquals("", entry.getText().toString());
	}

	@Test
	public void openOnAServerTrackShowsTheNowPlayingScreen() throws Exception {
		FileShowActivity f = rockFolder();
		touch(row(fileList(f), 0), 800);
		tap(FileShowActivity.getContextDialog(f).findViewById(R.id.file_menu_open));
		// Open records the now-playing screen's intent and sets the service's current item; the
		// player is built from that intent, and its play button starts the track on the speaker.
		Intent opened = shadowOf(f).getNextStartedActivity();
		assertEquals(new ComponentName(app, PlayMusicControlActivity.class), opened.getComponent());
		assertTrue(MediaPlaybackService.getInstance().getCurrentItemName().endsWith("/Rock/First_Song.mp3"));
		PlayMusicControlActivity player = start(PlayMusicControlActivity.class, opened);
		tap(PlayMusicControlActivity.getPlayPauseButton(player));
		playsSong("Rock/First_Song.mp3");
	}

	@Test
	public void playFileShowsTheNowPlayingScreen() throws Exception {
		addLocalTrack("First Song", new File(MEDIA, "Rock/First_Song.mp3"));
		MusicBrowseActivity m = music("NORMAL");
		waitFor("track listed", () -> MusicBrowseActivity.getListView(m).getAdapter().getCount() == 1, 10);
		// Calls playFile directly with the first listed item instead of going through a tap.
		FileUtil.getInstance(m).playFile((MediaNode) m.items.get(0));
		assertEquals(new ComponentName(app, PlayMusicControlActivity.class), shadowOf(m).getNextStartedActivity().getComponent());
	}

	@Test
	public void closingTheTabScreenDestroysItsPages() throws Exception {
		StartTest.answerSandboxCheck();
		// Built directly, not through start, so closeAll does not tear it down a second time; its
		// two pages are read from the private activityManager field before the host is destroyed.
		ActivityController<IActivity> tabs = Robolectric.buildActivity(IActivity.class).setup();
		LocalActivityManager pages = ReflectionHelpers.getField(tabs.get(), "activityManager");
		Activity music = pages.getActivity("0"), radio = pages.getActivity("1");
		tabs.pause().stop().destroy();
		assertTrue(music.isDestroyed());
		assertTrue(radio.isDestroyed());
	}

	@Test
	public void shuffleOverAnEmptyListHasNoNextOrPrevious() {
		MediaPlaybackService service = MediaPlaybackService.getInstance();
		// The loop ends only if cycling reaches mode 2; with an empty list both directions must
		// then return false.
		service.setPlayList(new ArrayList());
		while (service.getPlayMode() != 2)
			service.cyclePlayMode();
		assertFalse(service.playNext());
		assertFalse(service.playPrevious());
	}

	@Test
	public void theServiceLetsGoOfItsLocksAfterTwoStarts() {
		// Two start commands with ids 1 and 2; the wake lock is captured before destroy, so the
		// check is on the same lock the service held.
		ServiceController<MediaPlaybackService> c = Robolectric.buildService(MediaPlaybackService.class).create()
				.startCommand(0, 1).startCommand(0, 2);
		PowerManager.WakeLock wake = ShadowPowerManager.getLatestWakeLock();
		WifiManager.WifiLock wifi = ReflectionHelpers.getField(c.get(), "wifiLock");
		c.destroy();
		assertFalse(wake.isHeld());
		assertFalse(wifi.isHeld());
	}

	@Test
	public void theSendThreadTakesTasksAgainAfterItStopped() throws Exception {
		// A Java Thread can be started only once, so the second start succeeds only if getInstance
		// returns a new thread after the first one stopped.
		SendThread first = SendThread.getInstance();
		if (!SendThread.isRunning()) {
			SendThread.setRunning(true);
			first.start();
		}
		SendThread.setRunning(false);
		first.join(5000);
		SendThread.getInstance().addToSendList(new ResultHolder());
		SendThread.setRunning(true);
		SendThread.getInstance().start();
		waitFor("task taken", () -> SendThread.getSendList().isEmpty(), 10);
	}

	@Test
	public void theThumbnailThreadEndsWhenItHasNothingLeft() throws Exception {
		// With nothing queued the thread must finish within the 5 s join.
		ThumbnailCacheThread t = ThumbnailCacheThread.getInstance(null);
		if (!t.isAlive())
			t.start();
		t.join(5000);
		assertFalse(t.isAlive());
	}
}
