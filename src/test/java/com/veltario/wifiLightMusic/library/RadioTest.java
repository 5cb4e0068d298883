/*
 * Runs the radio screens against the same speaker and server as MusicTest, reusing its standIns,
 * closeAll and polling helpers through a static import. An instance handler on the main looper
 * records the what codes the import thread posts, and importBundled waits for one that ends an
 * import. Station counts come straight from RadioDatabase, so screens are checked against stored
 * rows. The settings tests feed a file back through the chooser result, or set the test clock by
 * reflection, and then poll the screen's fields.
 */
package com.veltario.wifiLightMusic.library;

import static com.veltario.wifiLightMusic.library.MusicTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.server.DMS;
import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.activity.LocalSettingActivity;
import com.veltario.wifiLightMusic.library.activity.RadioListActivity;
import com.veltario.wifiLightMusic.library.activity.RadioMenuActivity;
import com.veltario.wifiLightMusic.library.activity.RadioPlayActivity;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mediahttp.MediaHttp;
import unnamed.RadioDatabase;
import unnamed.RadioItem;
import unnamed.RadioUrlImportThread;

/** Radio jobs: the bundled list, categories, playing on the speaker, and the local settings screen. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {
	/**
	 * Appended on the main looper whenever waitFor or idle runs it, and read by the test thread in
	 * wait conditions.
	 */
	final List<Integer> replies = new ArrayList<>();
	final Handler recorder = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message m) {
			replies.add(m.what);
		}
	};

	@Before
	public void speakerListed() throws Exception {
		standIns(DEVICES);
	}

	@After
	public void closeScreens() throws Exception {
		closeAll();
	}

	void importBundled() throws Exception {
		new RadioUrlImportThread(app, recorder).start();
		// Only 1000, 1001 or 1002 ends the wait; 1003 may come first, as the first test expects
		// 1003 then 1002.
		waitFor("import finished", () -> replies.contains(1002) || replies.contains(1000) || replies.contains(1001), 10);
	}

	static int stations(String category) {
		RadioDatabase db = new RadioDatabase(app);
		db.open();
		int n = db.queryRadiosByCategory(category).getCount();
		db.close();
		return n;
	}

	@Test
	public void firstStartImportsTheBundledListAndTheSecondFindsNothingNewer() throws Exception {
		// A stored version of 0 makes the first import add the bundled list; the second run, with
		// the version now stored, posts only 1000.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("radio_url_version", 0).commit();
		importBundled();
		assertEquals(List.of(1003, 1002), replies);
		assertTrue(stations(null) > 4);
		replies.clear();
		importBundled();
		assertEquals(List.of(1000), replies);
	}

	@Test
	public void aCategoryListsItsStationsAndOnePlaysPausesAndChangesVolume() throws Exception {
		importBundled();
		MediaHttp files = new MediaHttp(80);
		files.start();
		try {
			playABundledStation();
		} finally {
			files.stop();
		}
	}

	void playABundledStation() throws Exception {
		// setBusy(true) is called before the menu opens.
		MediaPlaybackService.getInstance().setBusy(true);
		RadioMenuActivity menu = start(RadioMenuActivity.class, new Intent());
		RadioListActivity list = null;
		// Each tile opens a list whose row count must equal the database count for the category in
		// its intent; the last list opened, from the news tile, is the one played from.
		int[] tiles = { R.id.radio_grid_fl_music, R.id.radio_grid_fl_local, R.id.radio_grid_fl_sports, R.id.radio_grid_fl_news };
		for (int tile : tiles) {
			tap(menu.findViewById(tile));
			list = start(RadioListActivity.class, shadowOf(menu).getNextStartedActivity());
			String category = list.getIntent().getStringExtra("category");
			assertTrue(stations(category) > 0);
			assertEquals(stations(category), ((ListView) list.findViewById(R.id.radio_list_view)).getCount());
		}
		ListView view = list.findViewById(R.id.radio_list_view);
		tap(row(view, 0));
		// Both the state and a URL ending in ".ispeaker-radio" must hold.
		waitFor("station playing", () -> "1".equals(speaker().get("state")) && speaker().get("url").endsWith(".ispeaker-radio"), 10);

		RadioPlayActivity player = start(RadioPlayActivity.class, new Intent());
		waitFor("player sees it playing", () -> RadioPlayActivity.isPlaying(player), 10);
		tap(RadioPlayActivity.getPlayPauseButton(player));
		waitFor("paused", () -> "-4".equals(speaker().get("state")), 10);
		int volume = player.volume;
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(String.valueOf(volume + 1), speaker().get("volume"));
	}

	LocalSettingActivity settingsWithImport(String content) throws Exception {
		// Writes the content as UTF-8 to list.jric in a fresh temp folder, checks the import
		// chooser asks for selectType 2, and returns the file's path under "jric"; the file is
		// read after this returns, so callers must wait.
		File f = new File(Files.createTempDirectory("jric").toFile(), "list.jric");
		Files.write(f.toPath(), content.getBytes("UTF-8"));
		LocalSettingActivity s = start(LocalSettingActivity.class, new Intent());
		s.findViewById(R.id.local_setting_import).performClick();
		Intent chooser = shadowOf(s).getNextStartedActivity();
		assertEquals(2, chooser.getIntExtra("selectType", 0));
		shadowOf(s).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("jric", f.getPath()));
		return s;
	}

	@Test
	public void aJricFileAddsItsStations() throws Exception {
		importBundled();
		int version = PreferenceManager.getDefaultSharedPreferences(app).getInt("radio_url_version", 0);
		// Version one above the stored one, so the file counts as newer than the bundled list just
		// imported.
		settingsWithImport("{\"radio\":[{\"name\":\"Jric One\",\"url\":\"http://127.0.0.1:8090/j1\",\"category\":\"sports\",\"info\":\"\"}],\"version\":"
				+ (version + 1) + "}");
		waitFor("imported", () -> stations(null) == 1, 10);
		assertEquals(1, stations("sports"));
	}

	@Test
	public void aFileThatIsNotAListTakesTheErrorPath() throws Exception {
		settingsWithImport("not a radio list");
		waitFor("error toast", () -> app.getString(R.string.local_setting_err_file).equals(ShadowToast.getTextOfLatestToast()), 10);
	}

	@Test
	public void anEmptyFileTakesTheErrorPath() throws Exception {
		settingsWithImport("");
		waitFor("error toast", () -> app.getString(R.string.local_setting_err_file).equals(ShadowToast.getTextOfLatestToast()), 10);
	}

	@Test
	public void theUrlTestMarksStationsThatAnswerYesAndOthersNo() throws Exception {
		importBundled();
		int unserved;
		// The port is bound and then closed, so nothing listens there; the live socket is bound
		// but never accepts, so connections still complete through its backlog of 5.
		try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			unserved = gone.getLocalPort();
		}
		try (ServerSocket live = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			testStations(live.getLocalPort(), unserved);
		}
	}

	void testStations(int live, int unserved) throws Exception {
		RadioDatabase db = new RadioDatabase(app);
		db.open();
		// Only the two stations below exist, so the test order is Live, then Unserved.
		db.clearRadios();
		db.insertRadio(new RadioItem("Live", "http://127.0.0.1:" + live + "/live", "music", ""));
		db.insertRadio(new RadioItem("Unserved", "http://127.0.0.1:" + unserved + "/gone", "music", ""));
		db.close();
		LocalSettingActivity s = start(LocalSettingActivity.class, new Intent());
		s.findViewById(R.id.local_setting_test).performClick();
		waitFor("first station alive", () -> "YES".equals(s.radios.get(0).available), 15);
		waitFor("second station opened", () -> s.pos == 1 && (LocalSettingActivity.isTestRadioUrl(s)
				|| "YES".equals(s.radios.get(1).available)), 10);
		for (int poll = 0; poll < 20; poll++) { // the speaker's state is polled twice
			Thread.sleep(100);
			idle();
		}
		// After the two polls Unserved must not be YES.
		assertNotEquals("YES", s.radios.get(1).available);
		// Moves the private start time two minutes back, so the time-out path runs for Unserved
		// without waiting in real time.
		Field started = LocalSettingActivity.class.getDeclaredField("testStartTime");
		started.setAccessible(true);
		started.setLong(s, System.currentTimeMillis() - 2 * 60 * 1000);
		waitFor("second station timed out", () -> "NO".equals(s.radios.get(1).available), 10);
	}

	@Test
	public void theShareToggleAddsAndRemovesTheSharedFolders() throws Exception {
		File volume = Files.createTempDirectory("volume").toFile();
		// Registers a mounted volume so sharing has a folder to add; the first click must add its
		// path to the server's shared entries.
		shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
				"sd", volume, "SD", UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).build());
		LocalSettingActivity s = start(LocalSettingActivity.class, new Intent());
		s.findViewById(R.id.local_setting_share).performClick();
		assertTrue(List.of(DMS.getSharedDirEntries()).contains(volume.getPath()));
		// A second settings screen built now must show the share_ds label; the second click on the
		// first screen must leave no shared entries.
		TextView label = LocalSettingActivity.getShareText(start(LocalSettingActivity.class, new Intent()));
		assertEquals(app.getString(R.string.local_setting_share_ds), label.getText().toString());
		s.findViewById(R.id.local_setting_share).performClick();
		assertEquals(0, DMS.getSharedDirEntries().length);
	}
}
