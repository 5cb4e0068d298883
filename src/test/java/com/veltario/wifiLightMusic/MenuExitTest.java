/*
 * Tests the main activity's menu popup, the chain of help pages, the back-key exit dialog, and the
 * app's reactions to Wi-Fi broadcasts, storage eject, renderer loss and phone calls. Each test
 * starts the app through StartTest.startApp with a temporary folder holding devices.tsv, whose
 * path is passed in the dlna.stub.root property. The renderer's .state file is read back from the
 * same folder by rendererState. A loopback ServerSocket plays the radio station, and stopStandIns
 * resets the static CtrlPt, DMS and DlnaDownloadManager state so the next test starts fresh.
 */
package com.veltario.wifiLightMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.ixlavik.dlna.CtrlPt;
import com.ixlavik.server.DMS;
import com.veltario.wifiLightMusic.library.activity.LocalSettingActivity;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.DlnaDownloadManager;
import unnamed.DlnaUpdateListener;
import unnamed.LocalFile;
import unnamed.DataList;
import unnamed.TrackInfo;
import unnamed.WifiDeviceConnector;
import unnamed.WifiEntry;

/** The menu popup, help pages, exit, and the Wi-Fi, storage and call events. */
@RunWith(RobolectricTestRunner.class)
public class MenuExitTest {
	/**
	 * Tab-separated: kind, UDN, and a name ending in the host address in brackets; tests that need
	 * another renderer append lines of the same form.
	 */
	static final String KITCHEN = "dmr\tuuid:dmr-kitchen\tLightMusic_Kitchen (127.0.0.1)\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	final Application app = RuntimeEnvironment.getApplication();
	Activity main;
	/** A radio station's server: it takes the renderer's connection. */
	ServerSocket station;

	@Before
	public void start() throws Exception {
		Files.write(folder.getRoot().toPath().resolve("devices.tsv"), KITCHEN.getBytes());
		// Set before startApp so that discovery during startup already reads this folder's list.
		System.setProperty("dlna.stub.root", folder.getRoot().getPath());
		main = StartTest.startApp();
		assertTrue(main instanceof MainActivity);
		// Port 0 lets the system pick a free port, read back with getLocalPort; the socket binds
		// only to loopback with a backlog of 5, and the test never accepts on it.
		station = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
	}

	@After
	public void stopStandIns() throws Exception {
		station.close();
		// Also cleared here so that a test failing before its own reset does not leave the
		// exit-catching manager installed for later tests.
		System.setSecurityManager(null);
		System.clearProperty("dlna.stub.root");
		// These are statics that live as long as the JVM, so they are reset after every test.
		CtrlPt.deviceStop();
		CtrlPt.setDMCStop(false);
		DMS.stop();
		DlnaDownloadManager.isCtrlPtInit = false;
	}

	void idle(long ms) {
		// Advances the paused main looper's clock by ms and runs every message that falls due in
		// that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	PopupWindow pressMenu() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// Takes the most recent popup the application shadow recorded and requires that it is
		// actually showing.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	String clickAndNext(Activity on, PopupWindow popup, int id) {
		popup.getContentView().findViewById(id).performClick();
		// getNextStartedActivity consumes the intent, so two calls in a row see two different
		// starts.
		assertFalse(popup.isShowing());
		return shadowOf(on).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void menuKeyShowsPopupWhoseEntriesOpenHelpAndLocalSettings() {
		// pressMenu is called again for the second entry because the first click closed the popup.
		assertEquals(HelpActivity.class.getName(), clickAndNext(main, pressMenu(), R.id.mymenu_help));
		assertEquals(LocalSettingActivity.class.getName(), clickAndNext(main, pressMenu(), R.id.mymenu_set));
	}

	@Test
	public void helpPagesOpenFromHelpActivityAndLeadOn() throws Exception {
		Activity help = StartTest.launch(new Intent(app, HelpActivity.class));
		int[] buttons = { R.id.help_btn_config, R.id.help_btn_local, R.id.help_btn_online, R.id.help_btn_advance };
		Class<?>[] pages = { HelpConfig.class, HelpLocal.class, HelpOnline.class, HelpAdvance.class };
		int[] links = { R.id.help_config_learn3, R.id.help_local_learn, R.id.help_online_learn, R.id.help_advance_learn1 };
		Class<?>[] next = { HelpLocal.class, HelpOnline.class, HelpAdvance.class, MainActivity.class };
		// The arrays are parallel: button i opens pages[i], and that page's link starts next[i],
		// with the last help page leading back to MainActivity.
		for (int i = 0; i < buttons.length; i++) {
			help.findViewById(buttons[i]).performClick();
			Intent opened = shadowOf(help).getNextStartedActivity();
			assertEquals(pages[i].getName(), opened.getComponent().getClassName());
			Activity page = StartTest.launch(opened);
			page.findViewById(links[i]).performClick();
			assertEquals(next[i].getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		}
	}

	Dialog exitDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.findViewById(R.id.noBut) != null)
				return d;
		throw new AssertionError("no exit dialog");
	}

	@Test
	public void backShowsExitDialogAndNoKeepsTheApp() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = exitDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.noBut).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		// A nonzero port shows the media server is still running after No.
		assertNotEquals(0, DMS.getServerPort());
	}

	@Test
	public void exitYesStopsServerAndRendererThenEndsTheProcess() throws Exception {
		selectKitchen();
		CtrlPt.openFile("http://127.0.0.1:" + station.getLocalPort() + "/news.ispeaker-radio");
		CtrlPt.play();
		// The security manager is installed after this click but before Yes, so only the exit that
		// follows Yes is intercepted.
		pressMenu().getContentView().findViewById(R.id.mymenu_exit).performClick();
		final List<Integer> exits = new ArrayList<>();
		System.setSecurityManager(new SecurityManager() {
			// Allowing every permission leaves only exit blocked; each exit status is recorded and
			// turned into an exception.
			public void checkPermission(Permission perm) { }
			public void checkExit(int status) {
				exits.add(status);
				throw new SecurityException("exit");
			}
		});
		Dialog dialog = exitDialog();
		dialog.findViewById(R.id.yesBut).performClick();
		// The real sleep gives background threads time to stop the server and renderer; idle then
		// runs main-thread messages until the exit call throws.
		Thread.sleep(1500);
		try {
			idle(6000);
		} catch (SecurityException e) {
		}
		System.setSecurityManager(null);
		// Exactly one exit with status 0 passes; a second exit or any other status fails.
		assertEquals(List.of(0), exits);
		assertEquals(0, DMS.getServerPort());
		assertTrue(main.isFinishing());
		// The renderer's state file must hold the same value the eject test expects after its
		// stop.
		assertEquals("-6", rendererState("state"));
	}

	/** The speaker tapped on the Device page is chosen by the heartbeat the main screen queues. */
	void selectKitchen() throws Exception {
		// The first renderer parsed from devices.tsv is the kitchen entry.
		TrackInfo kitchen = (TrackInfo) DataList.renderers.get(0);
		WifiDeviceConnector.selectedDevice = new WifiEntry(null, kitchen, false);
		WifiDeviceConnector.getInstance(main, null).startHeartbeatThread();
		// Polls up to 100 times at 20 ms each, about 2 seconds, for the heartbeat thread to mark
		// the renderer selected.
		for (int i = 0; i < 100 && !kitchen.isSelected(); i++)
			Thread.sleep(20);
		assertTrue(kitchen.isSelected());
	}

	String rendererState(String key) throws Exception {
		// The file name is "dmr-" plus the UDN, and its lines are key=value; a missing key fails
		// the test, so the trailing null is never returned.
		for (String line : Files.readAllLines(new File(folder.getRoot(), "dmr-uuid:dmr-kitchen.state").toPath()))
			if (line.startsWith(key + "="))
				return line.substring(key.length() + 1);
		fail("no " + key);
		return null;
	}

	Intent networkState(NetworkInfo.State state, NetworkInfo.DetailedState detail) {
		return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
				ShadowNetworkInfo.newInstance(detail, 1, 0, true, state));
	}

	@Test
	public void wifiReconnectRediscoversRenderers() throws Exception {
		app.sendBroadcast(networkState(NetworkInfo.State.DISCONNECTED, NetworkInfo.DetailedState.DISCONNECTED));
		idle(100);
		// The list is rewritten while the phone is disconnected, so the hall renderer can only
		// appear through rediscovery on reconnect.
		Files.write(folder.getRoot().toPath().resolve("devices.tsv"),
				(KITCHEN + "dmr\tuuid:dmr-hall\tLightMusic_Hall (127.0.0.1)\n").getBytes());
		app.sendBroadcast(networkState(NetworkInfo.State.CONNECTED, NetworkInfo.DetailedState.CONNECTED));
		idle(100);
		List<String> titles = new ArrayList<>();
		for (Object t : DataList.renderers)
			titles.add(((TrackInfo) t).getTitle());
		assertTrue(titles.toString(), titles.contains("LightMusic_Hall"));
	}

	@Test
	public void aLostEventWithoutUuidClearsTheRenderers() {
		assertFalse(DataList.renderers.isEmpty());
		// Passing false, "lost" and a null UUID drives the case that empties the whole list.
		new DlnaUpdateListener(MediaPlaybackService.getInstance()).OnUpdate(false, "lost", null);
		assertTrue(DataList.renderers.isEmpty());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Only the last broadcast is checked, so the update must be announced after the list is
		// cleared.
		assertEquals("com.actions.LightMusic.update_dmr", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void storageEjectStopsThePlayingRendererAndRestartsDiscovery() throws Exception {
		selectKitchen();
		CtrlPt.openFile("http://127.0.0.1:" + station.getLocalPort() + "/news.ispeaker-radio");
		CtrlPt.play();
		assertEquals("1", rendererState("state"));
		Intent eject = new Intent(Intent.ACTION_MEDIA_EJECT, android.net.Uri.parse("file:///mnt/sdcard"));
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(eject, 0);
		// Exactly one manifest receiver must match the eject intent; it is then created by
		// reflection and called directly instead of through broadcast delivery.
		assertEquals(1, receivers.size());
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, eject);
		idle(100);
		assertEquals("-6", rendererState("state"));
		assertTrue(CtrlPt.getDMCStop());
	}

	@Test
	public void callPausesLocalPlaybackAndItsEndResumesIt() throws Exception {
		MediaPlaybackService service = MediaPlaybackService.getInstance();
		File song = new File("stubs/dlna-example/media/Rock/First_Song.mp3");
		// The shadow player only prepares data sources it has media info for; here that is 185000
		// ms of length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new MediaInfo(185000, 0));
		service.setPlayList(new ArrayList<Object>(List.of(new LocalFile(song.getAbsolutePath()))));
		service.setPosition(0);
		service.preparePlayback(song.getAbsolutePath());
		idle(100);
		assertTrue(service.isPlaying());
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// The assertion follows the call-state change with no idle, so the pause must happen
		// during the notification itself.
		assertFalse(service.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(service.isPlaying());
	}
}
