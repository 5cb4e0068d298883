package com.veltario.wifiLightMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlavik.dlna.CtrlPt;
import com.veltario.wifiLightMusic.device.Device;
import com.veltario.wifiLightMusic.device.DeviceListView;
import com.veltario.wifiLightMusic.library.activity.Settings;
import com.veltario.wifiLightMusic.remotes.Remote;
import com.veltario.wifiLightMusic.remotes.RemoteDev;
import com.veltario.wifiLightMusic.remotes.Wifi_ListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import speaker.Speaker;
import unnamed.DeviceListParser;
import unnamed.HttpPostTask;
import unnamed.DataList;
import unnamed.TrackInfo;
import unnamed.WifiDeviceConnector;
import unnamed.AccessPointEntry;

/** Speaker jobs: the phone's Wi-Fi is Robolectric's, played by host(); the speaker is stubs/speaker. */
@RunWith(RobolectricTestRunner.class)
public class SpeakersTest {
	static Speaker speaker;
	/**
	 * Created once for the whole class in startStandIns and shared by every test.
	 */
	static File root;
	/** A loopback address of its own, so other tests' speakers on 127.0.0.1:80 do not clash. */
	static final String SPEAKER = "127.0.0.8";
	static final String KITCHEN = "dmr\tuuid:dmr-kitchen\tLightMusic_Kitchen (" + SPEAKER + ")\n";

	final Context app = RuntimeEnvironment.getApplication();
	final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	final List<ActivityController<?>> started = new ArrayList<>();

	@BeforeClass
	public static void startStandIns() throws Exception {
		// The speaker is started once per class, so port 80 is bound only once for all tests.
		speaker = new Speaker(SPEAKER, 80);
		speaker.start();
		root = Files.createTempDirectory("dlna").toFile();
		System.setProperty("dlna.stub.root", root.getPath());
	}

	@AfterClass
	public static void stopStandIns() {
		speaker.stop();
	}

	@Before
	public void phoneOnHomeNetwork() throws Exception {
		// Rewritten before each test because several tests add renderers to it.
		Files.write(new File(root, "devices.tsv").toPath(), KITCHEN.getBytes());
		shadowOf(wifi).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("LightMusic_Hall", "aa:bb:cc:dd:ee:01", "[WPA2-PSK-CCMP]", -50, 2412),
				ShadowScanResult.newInstance("HomeNet", "aa:bb:cc:dd:ee:02", "[WPA2-PSK-CCMP]", -40, 2437)));
		joined("HomeNet");
		WifiDeviceConnector.selectedDevice = null;
		// These connector fields are static and would otherwise carry over from the previous test.
		WifiDeviceConnector.state = 0;
		DataList.renderers.clear();
		// Discovery restarts after the renderer list is cleared, and idle lets its first results
		// reach the main thread.
		CtrlPt.deviceInit();
		idle();
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> c : started)
			try { c.pause().stop().destroy(); } catch (RuntimeException e) { }
		CtrlPt.deviceStop();
	}

	void joined(String ssid) throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(wifi).setConnectionInfo(info);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both WifiManager and ConnectivityManager are set, so either kind of check sees the phone
		// on Wi-Fi.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The access point side: a join to the speaker AP with its password gets through, and its renderer shows up. */
	void host(String apPassword) {
		// The app's join is read from its last enableNetwork call and the configuration saved for
		// that id; SSID and key are compared in quoted form, as WifiConfiguration holds them.
		Pair<Integer, Boolean> last = shadowOf(wifi).getLastEnabledNetwork();
		WifiConfiguration c = last == null ? null : shadowOf(wifi).getWifiConfiguration(last.first);
		// Returns doing nothing until the app has enabled the hall network with exactly this
		// password, and also once the phone is already on it, so repeated polling switches only
		// once; with "another-password" the key never matches and the phone stays on HomeNet.
		if (c == null || !"\"LightMusic_Hall\"".equals(c.SSID) || !("\"" + apPassword + "\"").equals(c.preSharedKey)
				|| "LightMusic_Hall".equals(DeviceListView.unquote(wifi.getConnectionInfo().getSSID())))
			return;
		try {
			joined("LightMusic_Hall");
			// After the join, the hall speaker also appears as a DLNA renderer at the stub
			// speaker's address.
			Files.write(new File(root, "devices.tsv").toPath(),
					(KITCHEN + "dmr\tuuid:dmr-hall\tLightMusic_Hall (" + SPEAKER + ")\n").getBytes());
		} catch (Exception e) {
			// Wrapped because host runs inside a BooleanSupplier, which cannot throw checked
			// exceptions.
			throw new RuntimeException(e);
		}
	}

	static void idle() {
		// Runs only messages already due, without advancing the looper clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(String what, BooleanSupplier done, int seconds) throws Exception {
		// The deadline is in wall time, and each round sleeps 100 ms and then advances the looper
		// by 400 ms; with 10 seconds that is at most about 100 rounds, roughly 40 s of app time.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		}
	}

	<T extends android.app.Activity> T start(Class<T> c) {
		// setup takes the activity through create, start and resume; the controller is kept so
		// closeScreens can take it down.
		ActivityController<T> controller = Robolectric.buildActivity(c).setup();
		started.add(controller);
		return controller.get();
	}

	static int row(DeviceListView list, String ssid) {
		// Null items are skipped; -1 means no row has that SSID, which callers use both to check
		// absence and as a position.
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItem(i) != null && ssid.equals(list.getItem(i).getSsid()))
				return i;
		return -1;
	}

	DeviceListView devicePage() throws Exception {
		DeviceListView list = Device.getDeviceListView(start(Device.class));
		// The list fills in asynchronously, and both the DLNA renderer and the scanned access
		// point must be on it.
		waitFor("both speakers listed", () -> row(list, "LightMusic_Kitchen") >= 0 && row(list, "LightMusic_Hall") >= 0, 10);
		return list;
	}

	/** Taps the renderer from the DLNA list, which makes it the selected speaker. */
	void selectKitchen() throws Exception {
		DeviceListView list = devicePage();
		// The view argument is null, so the list's click handling must work from the position
		// alone.
		list.performItemClick(null, row(list, "LightMusic_Kitchen"), 0);
		idle();
	}

	static <T> T find(View v, Class<T> type) {
		// Depth-first search that returns the first match in child order, including the root
		// itself.
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null)
					return t;
			}
		return null;
	}

	@Test
	public void devicePageListsDlnaAndScannedSpeakers() throws Exception {
		DeviceListView list = devicePage();
		// HomeNet is in the scan results but must be filtered out of the list.
		assertEquals(-1, row(list, "HomeNet"));
		TextView count = (TextView) ((Device) list.getContext()).findViewById(R.id.devices_mediaLightsum);
		// The label is the string resource followed by the row count, here 2: kitchen and hall.
		assertEquals(app.getString(R.string.mediaLightsum) + 2, count.getText().toString());
	}

	@Test
	public void aSpeakerSwitchedOnShowsUpAndSwitchedOffGoes() throws Exception {
		DeviceListView list = devicePage();
		File devices = new File(root, "devices.tsv");
		Files.write(devices.toPath(), (KITCHEN + "dmr\tuuid:dmr-den\tLightMusic_Den (" + SPEAKER + ")\n").getBytes());
		waitFor("the new speaker listed", () -> row(list, "LightMusic_Den") >= 0, 10);
		// With the line removed, the next discovery loses the den, and the page must drop its row.
		Files.write(devices.toPath(), KITCHEN.getBytes());
		waitFor("the speaker gone", () -> row(list, "LightMusic_Den") < 0, 10);
	}

	static boolean listed(String title) {
		for (Object t : DataList.renderers)
			if (title.equals(((TrackInfo) t).getTitle()))
				return true;
		return false;
	}

	@Test
	public void speakersWhoseNamesLackTheSpacedBracketPartAreListed() throws Exception {
		// den lacks the closing bracket and loft lacks the space before its bracket; both must
		// still be listed under their whole names as titles.
		String den = "LightMusic_Den (" + SPEAKER, loft = "LightMusic_Loft(" + SPEAKER + ")";
		Files.write(new File(root, "devices.tsv").toPath(),
				(KITCHEN + "dmr\tuuid:dmr-den\t" + den + "\ndmr\tuuid:dmr-loft\t" + loft + "\n").getBytes());
		waitFor("the speakers announced", () -> listed(den) && listed(loft), 10);
		// Parses a fresh discovery result again, and all three titles must still be listed
		// afterwards.
		DeviceListParser.parseDmrList((String[]) CtrlPt.discoveryDMR());
		assertTrue(listed("LightMusic_Kitchen") && listed(den) && listed(loft));
	}

	@Test
	public void tappingScannedSpeakerJoinsItsNetwork() throws Exception {
		DeviceListView list = devicePage();
		list.performItemClick(null, row(list, "LightMusic_Hall"), 0);
		waitFor("speaker connected", () -> {
			// host runs on every poll, so the join is answered as soon as the app has enabled the
			// network with the matching key.
			host("12345678");
			return WifiDeviceConnector.state == 6;
		}, 60);
		// Once the connector reaches state 6, its base URL must point at the stub speaker.
		assertEquals("http://" + SPEAKER, WifiDeviceConnector.baseUrl);
		// The row's rank of 5 is what this test takes as the connected mark.
		waitFor("row marked connected", () -> list.getItem(row(list, "LightMusic_Hall")).rank == 5, 10);
	}

	@Test
	public void wrongApPasswordShowsTheWifiNotice() throws Exception {
		DeviceListView list = devicePage();
		list.performItemClick(null, row(list, "LightMusic_Hall"), 0);
		waitFor("join given up", () -> {
			host("another-password");
			// The wrong key never matches in host, so the phone stays on HomeNet, and up to 90
			// seconds are allowed for the connector to reach state 7.
			return WifiDeviceConnector.state == 7;
		}, 90);
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		assertEquals(app.getString(R.string.wifi_notice_msg), shadowOf(notice).getMessage().toString());
	}

	@Test
	public void remoteDevLoadsStatusAndSendsModeLanguageAndWifi() throws Exception {
		selectKitchen();
		RemoteDev rd = start(RemoteDev.class);
		// The speaker's "info" setting must appear verbatim in the info view once the status
		// request completes.
		waitFor("status shown", () -> speaker.settings.get("info").equals(RemoteDev.getDeviceInfoView(rd).getText().toString()), 30);

		RemoteDev.getModeButton(rd).performClick();
		// Item 2 of the mode dialog must reach the speaker as the mode "Light".
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		waitFor("mode sent", () -> "Light".equals(speaker.settings.get("mode")), 10);

		RemoteDev.getLanguageView(rd).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		// The language sent is languageValues[1], the value behind the second item.
		waitFor("language sent", () -> String.valueOf(rd.languageValues[1]).equals(speaker.settings.get("language")), 10);

		rd.findViewById(R.id.rd_wifi_list).performClick();
		// The network list sits in a dialog, so its list view is found by type in the dialog's
		// decor view.
		Wifi_ListView networks = find(RemoteDev.getWifiListDialog(rd).getWindow().getDecorView(), Wifi_ListView.class);
		int home = -1;
		// Takes the last row whose SSID is HomeNet.
		for (int i = 0; i < rd.wifiAdapter.getCount(); i++)
			if ("HomeNet".equals(rd.wifiAdapter.getEntry(i).getSsid()))
				home = i;
		networks.performItemClick(null, home, 0);
		AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) password.findViewById(R.id.password)).setText("home-secret");
		password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("credentials sent", () -> "home-secret".equals(speaker.settings.get("pwd")), 10);
		assertEquals("HomeNet", speaker.settings.get("ssid"));
		// exitFlag is private and read by reflection; the test waits for it to turn true before
		// tapping the network again.
		waitFor("speaker's answer handled", () -> ReflectionHelpers.<Boolean>getField(rd, "exitFlag"), 10);
		networks.performItemClick(null, home, 0);
		// The check is made on whatever dialog was shown last after the second tap.
		assertFalse("the saved password is sent", ShadowDialog.getLatestDialog().findViewById(R.id.password).isShown());

		// After the credentials are sent, Back must lead to the reboot screen.
		rd.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor("reboot screen", () -> {
			// peek leaves the intent queued, so each poll sees the same start until a newer one
			// replaces it.
			Intent next = shadowOf(rd).peekNextStartedActivity();
			return next != null && rebootActivity.class.getName().equals(next.getComponent().getClassName());
		}, 10);
	}

	/** The requests wait behind other work, as on the app's one background thread. */
	@Test
	public void cancellingBeforeTheRequestIsMadeLeavesTheScreenUp() throws Exception {
		RemoteDev rd = start(RemoteDev.class);
		idle();
		// From here on, AsyncTasks queue on a paused executor and do not run on their own, so the
		// upgrade's request is still unsent when the progress dialog is cancelled.
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
		RemoteDev.getUpgradeButton(rd).performClick();
		File upg = File.createTempFile("speaker", ".upg", root);
		// Answers the activity the upgrade button started with an "upg" extra pointing at an empty
		// temp file, which brings up the progress dialog.
		shadowOf(rd).receiveResult(shadowOf(rd).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("upg", upg.getPath()));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		progress.cancel();
		idle();
		// A second task, cancelled before the paused executor ever runs it, must not finish the
		// activity either.
		HttpPostTask status = new HttpPostTask(rd, new Handler(Looper.getMainLooper()), rd.settingUrl, 3);
		status.execute();
		status.cancel(true);
		idle();
		assertFalse(progress.isShowing());
		assertFalse(rd.isFinishing());
	}

	@Test
	public void networksSortStrongerSignalFirst() {
		// Both entries pass 2 as the last argument, so only the signal level separates them: -40
		// dBm must sort ahead of -85 dBm.
		AccessPointEntry weak = new AccessPointEntry(ShadowScanResult.newInstance("Garden", "aa:bb:cc:dd:ee:03", "[WPA2-PSK-CCMP]", -85, 2412), 2);
		AccessPointEntry strong = new AccessPointEntry(ShadowScanResult.newInstance("HomeNet", "aa:bb:cc:dd:ee:02", "[WPA2-PSK-CCMP]", -40, 2437), 2);
		List<AccessPointEntry> networks = new ArrayList<>(Arrays.asList(weak, strong));
		Collections.sort(networks);
		assertEquals(Arrays.asList(strong, weak), networks);
	}

	@Test
	public void settingsSendsChosenMode() throws Exception {
		selectKitchen();
		Settings settings = start(Settings.class);
		settings.findViewById(R.id.grid_fl_modset).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		// The mode sent must be the name at index 1, the same item that was clicked.
		waitFor("mode sent", () -> settings.modeNames[1].equals(speaker.settings.get("mode")), 10);
	}

	@Test
	public void remoteTileLoadsSpeakerPage() throws Exception {
		selectKitchen();
		Remote remote = start(Remote.class);
		// The test reads the URL from the Remote started above, so the tile's click must load into
		// that instance.
		Settings settings = start(Settings.class);
		settings.findViewById(R.id.grid_fl_remote).performClick();
		waitFor("page loaded", () -> ("http://" + SPEAKER).equals(shadowOf(Remote.getWebView(remote)).getLastLoadedUrl()), 10);
	}

	@Test
	public void rebootGetsBackToMainScreen() throws Exception {
		rebootActivity reboot = start(rebootActivity.class);
		// Up to 20 seconds are allowed for the reboot screen to start MainActivity by itself.
		waitFor("main screen", () -> {
			Intent next = shadowOf(reboot).peekNextStartedActivity();
			return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
		}, 20);
	}
}
