/*
 * Robolectric tests that start Lamp servers on loopback hosts and let the Device page's scan find
 * them. They then drive its rows, the rooms and scene screens, the remote screen and the one-shot
 * setup form, and check the fields each Lamp records or the app's static lists. Lamps answer on
 * real threads and sockets, so waitFor polls instead of idling once. Every lamp and screen a test
 * opens is recorded so that tearDown can stop them in order, clear the shared lists and wait for
 * UDP port 65534 to be free for the next test.
 */
package com.veltario.smartLight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veltario.smartLight.view.FancyCoverFlow;
import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.device.Device;
import com.veltario.wifiLightMusic.remotes.lightRemoteDev;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import lamp.Lamp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import unnamed.AppState;
import unnamed.DlnaDownloadManager;
import unnamed.TcpReaderThread;

/** The lamps jobs against lamp stand-ins on 127.0.0.2 and 127.0.0.3. */
@RunWith(RobolectricTestRunner.class)
public class LampsTest {
	/**
	 * Each started lamp, kept so tearDown can stop it even when a test fails.
	 */
	private final List<Lamp> lamps = new ArrayList<Lamp>();
	/**
	 * Controllers of every opened screen, taken down in tearDown.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	/**
	 * Starts the lamp at once with the given MAC, power, room and index on host; e.g. A1B2C3000001
	 * is later looked up as the row HiWallLight-000001.
	 */
	private Lamp lamp(String mac, int power, int room, int index, String host) throws Exception {
		Lamp l = new Lamp(mac, power, room, index, host);
		l.start();
		lamps.add(l);
		return l;
	}

	private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds, each advancing the main looper's clock 50 ms and sleeping 50 ms of
		// real time, so about 10 s before the final check fails with what.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		assertTrue(what, done.getAsBoolean());
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		screens.add(c);
		return c.get();
	}

	private Device devicePage() {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>());
		return open(Device.class, null);
	}

	private Device openDevicePage(int count) throws InterruptedException {
		Device page = devicePage();
		// Waits until both the page's light list and DlnaDownloadManager.trackEntries hold count
		// entries.
		waitFor(count + " lamps found", () -> Device.getLightList().size() == count
				&& DlnaDownloadManager.trackEntries.size() == count);
		return page;
	}

	private static View row(Device page, String name) {
		ListView list = (ListView) page.findViewById(R.id.listView1);
		// The list is measured and laid out at 480×800 so its child rows exist; only rows that fit
		// in 800 px can be found.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			View r = list.getChildAt(i);
			// Rows are matched by the text in list_ip, which shows names such as
			// HiWallLight-000001.
			if (name.equals(((TextView) r.findViewById(R.id.list_ip)).getText().toString())) {
				return r;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static void touch(View v, int action) {
		touch(v, action, 1, 1);
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** Opens the row's "more" list as a user would and returns its item. */
	private static View moreItem(View row, int item) {
		Spinner more = (Spinner) row.findViewById(R.id.device_list_more);
		// A down touch opens the spinner as a user would before the drop-down view is built.
		touch(more, MotionEvent.ACTION_DOWN);
		return more.getAdapter().getDropDownView(item, null, more);
	}

	@After
	public void tearDown() throws Exception {
		// The scan flag is set to true and the scan thread gets up to 3 s to end before screens
		// and lamps are stopped.
		Device.setScanFlag(true);
		if (Device.getScanThread() != null) {
			Device.getScanThread().join(3000);
		}
		for (ActivityController<?> c : screens) {
			// Screens go down before the lamps, then the static lists are cleared and the flag is
			// set back to false for the next test.
			c.pause().stop().destroy();
		}
		for (Lamp l : lamps) {
			l.stop();
		}
		DlnaDownloadManager.clearAllLists();
		Device.getLightList().clear();
		Device.setScanFlag(false);
		// A listener ended by an exception leaves its socket open until it is collected.
		for (int i = 0; i < 50; i++) {
			// Up to 50 tries, 100 ms apart with a garbage collection each, so about 5 s for port
			// 65534 to bind again.
			try (DatagramSocket s = new DatagramSocket(65534)) {
				break;
			} catch (SocketException e) {
				System.gc();
				Thread.sleep(100);
			}
		}
	}

	/**
	 * Lamp 2 was created with power 1, so its switch shows checked, and the light count text ends
	 * in 2.
	 */
	@Test
	public void devicePageListsBothLamps() throws Exception {
		lamp("A1B2C3000001", 0, 0, 0, "127.0.0.2");
		lamp("A1B2C3000002", 1, 2, 1, "127.0.0.3");
		Device page = openDevicePage(2);
		row(page, "HiWallLight-000001");
		assertTrue(((ToggleButton) row(page, "HiWallLight-000002").findViewById(R.id.device_list_tb)).isChecked());
		assertTrue(((TextView) page.findViewById(R.id.devices_lightsum)).getText().toString().endsWith("2"));
	}

	/**
	 * Lamp a starts off and b on. Every step on a's row must leave b at level 100 and end with a
	 * single socket in socketList3.
	 */
	@Test
	public void rowControlsChangeThatLamp() throws Exception {
		Lamp a = lamp("A1B2C3000001", 0, 0, 0, "127.0.0.2");
		Lamp b = lamp("A1B2C3000002", 1, 2, 1, "127.0.0.3");
		Device page = openDevicePage(2);
		// Picking in the lit lamp's "more" list must not swallow the next switch on another row.
		((Spinner) row(page, "HiWallLight-000002").findViewById(R.id.device_list_more)).setSelection(0, false);
		View row = row(page, "HiWallLight-000001");
		row.findViewById(R.id.device_list_tb).performClick();
		waitFor("lamp on", () -> a.power == 1 && a.levelA == 100);
		((SeekBar) moreItem(row, 0).findViewById(R.id.adapterItmesb_lightness)).setProgress(40);
		waitFor("brightness", () -> a.levelA == 0 && a.levelB == 40);
		((SeekBar) moreItem(row, 1).findViewById(R.id.adapterItmesb_lightness)).setProgress(25);
		// Warmth 25 splits the total 40 as 40 × 25 / 100 = 10 for A and 30 for B.
		waitFor("warmth", () -> a.levelA == 10 && a.levelB == 30);
		Spinner space = (Spinner) row.findViewById(R.id.device_list_chooseSpace);
		// The touch opens the room spinner; position 3 must end as room 4 with index 1 on the
		// lamp.
		touch(space, MotionEvent.ACTION_DOWN);
		space.setSelection(3, false);
		// row() is called again to lay the list out once more before waiting.
		row(page, "HiWallLight-000001");
		waitFor("room", () -> a.room == 4 && a.index == 1);
		assertEquals(1, DlnaDownloadManager.socketList3.size());
		assertEquals(100, b.levelA);
	}

	/**
	 * After a moves from room 2 to room 4, a new lamp with index 5 in room 2 must land at slot 4
	 * of categoryList1 and socketList1, matching what videoEntries and trackEntries hold for it.
	 */
	@Test
	public void lampFoundAfterAnotherLeftItsRoomIsListed() throws Exception {
		Lamp a = lamp("A1B2C3000001", 1, 2, 3, "127.0.0.2");
		Device page = openDevicePage(1);
		Spinner space = (Spinner) row(page, "HiWallLight-000001").findViewById(R.id.device_list_chooseSpace);
		touch(space, MotionEvent.ACTION_DOWN);
		space.setSelection(3, false);
		waitFor("room", () -> a.room == 4 && DlnaDownloadManager.categoryList1.size() == 2);
		lamp("A1B2C3000002", 1, 2, 5, "127.0.0.3");
		waitFor("second lamp found", () -> DlnaDownloadManager.trackEntries.size() == 2);
		assertEquals(DlnaDownloadManager.videoEntries.get(1), DlnaDownloadManager.categoryList1.get(4));
		assertEquals(DlnaDownloadManager.trackEntries.get(1), DlnaDownloadManager.socketList1.get(4));
	}

	/**
	 * Tapping the first parlour opens the scene screen with the intent the rooms screen started.
	 * The room switch reaches only lamp b in room 2, and cover flow position 2 applies its scene
	 * to b.
	 */
	@Test
	public void sceneScreenSwitchesRoomAndAppliesScene() throws Exception {
		Lamp a = lamp("A1B2C3000001", 0, 0, 0, "127.0.0.2");
		Lamp b = lamp("A1B2C3000002", 0, 2, 1, "127.0.0.3");
		openDevicePage(2);
		smartLightActivity rooms = open(smartLightActivity.class, null);
		rooms.findViewById(R.id.MyIv_parlour_01).performClick();
		waitFor("scene screen started", () -> shadowOf(rooms).peekNextStartedActivity() != null);
		Intent intent = shadowOf(rooms).getNextStartedActivity();
		sceneActivity scene = open(sceneActivity.class, intent);
		((ToggleButton) scene.findViewById(R.id.lightBt)).performClick();
		waitFor("room lights on", () -> b.power == 1 && b.levelA == 100);
		((FancyCoverFlow) scene.findViewById(R.id.fancyCoverFlow)).setSelection(2);
		waitFor("scene applied", () -> b.levelA == 18 && b.levelB == 12);
		assertEquals(0, a.power);
	}

	/**
	 * Moving the lamp to Office closes the remote screen; after resumeScan the service flag is off
	 * and the lamp must be found again.
	 */
	@Test
	public void remoteScreenListsNetworksAndMovesLamp() throws Exception {
		phoneOn("HomeNet", "aa:bb:cc:dd:ee:01");
		Lamp a = lamp("A1B2C3000001", 1, 0, 0, "127.0.0.2");
		lightRemoteDev dev = remoteScreen(openDevicePage(1), "HiWallLight-000001", Arrays.asList("HomeNet", "Office", "Guest"));
		moveTo(dev, a, "Office", "officepass");
		Device.resumeScan();
		assertFalse(AppState.isServiceRunning);
		waitFor("lamp back", () -> Device.getLightList().size() == 1 && DlnaDownloadManager.trackEntries.size() == 1);
	}

	/** The phone's Wi-Fi connection; a null ssid is no network at all. */
	private static void phoneOn(String ssid, String bssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		// With a null ssid neither SSID nor BSSID is set, leaving a blank connection info.
		if (ssid != null) {
			shadowOf(info).setSSID(ssid);
			shadowOf(info).setBSSID(bssid);
		}
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setConnectionInfo(info);
	}

	/** Opens the remote screen from the lamp's row, as a user would, and waits for its network lists. */
	private lightRemoteDev remoteScreen(Device page, String name, List<String> networks) throws InterruptedException {
		View remote = moreItem(row(page, name), 2).findViewById(R.id.remoteBt);
		// A down and then an up touch are sent, as a tap would be, rather than performClick.
		touch(remote, MotionEvent.ACTION_DOWN);
		touch(remote, MotionEvent.ACTION_UP);
		// The remote screen is opened from the intent the Device page started.
		lightRemoteDev dev = open(lightRemoteDev.class, shadowOf(page).getNextStartedActivity());
		// The scanned rows are listed before the saved ones are read, so wait for the reader to end.
		waitFor("networks listed", () -> AppState.wifiSsids.equals(networks)
				&& Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof TcpReaderThread));
		return dev;
	}

	/** Picks the second listed network, gives its password and waits until the lamp has joined it. */
	private void moveTo(lightRemoteDev dev, Lamp a, String network, String pass) throws InterruptedException {
		// The connect button opens the network list and item 1 is clicked, so network must be the
		// second listed name.
		dev.findViewById(R.id.lightDev_con_wifi).performClick();
		lightRemoteDev.getListView(dev).performItemClick(null, 1, 0);
		AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) password.findViewById(R.id.password)).setText(pass);
		password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("lamp moved", () -> network.equals(a.network) && dev.isFinishing());
		// Saved entries are keyed by BSSID in upper-case hex without colons, as aa:bb:cc:dd:ee:01
		// appears as AABBCCDDEE01 in the other tests.
		assertEquals(pass, a.saved.get("AABBCCDDEE02")[1]);
	}

	/**
	 * Lines come from the lamp 100 ms apart. Guest, saved on the lamp, is expected before Office,
	 * and two networks count as remembered.
	 */
	@Test
	public void remoteScreenReadsRepliesSentInSegments() throws Exception {
		phoneOn("HomeNet", "aa:bb:cc:dd:ee:01");
		Lamp a = lamp("A1B2C3000001", 1, 0, 0, "127.0.0.2");
		a.linePause = 100;
		a.saved.put("AABBCCDDEE03", new String[] {"Guest", "guestpass"});
		remoteScreen(openDevicePage(1), "HiWallLight-000001", Arrays.asList("HomeNet", "Guest", "Office"));
		assertEquals(Arrays.asList("AABBCCDDEE01", "AABBCCDDEE03", "AABBCCDDEE02"), AppState.wifiBssids);
		assertEquals(2, AppState.rememberedCount);
	}

	/**
	 * Saved names differ from the scanned ones and Guest has an empty password. Each BSSID keeps
	 * its order and password, and all three count as remembered.
	 */
	@Test
	public void remoteScreenKeepsEachSavedNetworkInLine() throws Exception {
		phoneOn("HomeNet", "aa:bb:cc:dd:ee:01");
		Lamp a = lamp("A1B2C3000001", 1, 0, 0, "127.0.0.2");
		// Saved under older names, and an open network saved with no password.
		a.saved.clear();
		a.saved.put("AABBCCDDEE01", new String[] {"HomeNet-old", "homepass1"});
		a.saved.put("AABBCCDDEE02", new String[] {"Office-old", "officepass"});
		a.saved.put("AABBCCDDEE03", new String[] {"Guest", ""});
		remoteScreen(openDevicePage(1), "HiWallLight-000001", Arrays.asList("HomeNet", "Office-old", "Guest"));
		assertEquals(Arrays.asList("AABBCCDDEE01", "AABBCCDDEE02", "AABBCCDDEE03"), AppState.wifiBssids);
		assertEquals(Arrays.asList("homepass1", "officepass", ""), AppState.savedPasswords);
		assertEquals(3, AppState.rememberedCount);
	}

	@Test
	public void remoteScreenOpensWithNoWifiNetwork() throws Exception {
		phoneOn(null, null);
		lamp("A1B2C3000001", 1, 0, 0, "127.0.0.2");
		Device page = openDevicePage(1);
		View remote = moreItem(row(page, "HiWallLight-000001"), 2).findViewById(R.id.remoteBt);
		touch(remote, MotionEvent.ACTION_DOWN);
		touch(remote, MotionEvent.ACTION_UP);
		open(lightRemoteDev.class, shadowOf(page).getNextStartedActivity());
		// containsAll is used because, with no phone network, the order of the list is not
		// checked.
		waitFor("networks listed", () -> AppState.wifiSsids.containsAll(Arrays.asList("HomeNet", "Office", "Guest")));
	}

	/**
	 * Scan entry 1's name is replaced with one holding ü and CJK characters, and the password
	 * holds ä, to check both survive the move.
	 */
	@Test
	public void remoteScreenMovesLampToNonAsciiNetwork() throws Exception {
		phoneOn("HomeNet", "aa:bb:cc:dd:ee:01");
		Lamp a = lamp("A1B2C3000001", 1, 0, 0, "127.0.0.2");
		a.scan.get(1)[2] = "Büro 网络";
		lightRemoteDev dev = remoteScreen(openDevicePage(1), "HiWallLight-000001", Arrays.asList("HomeNet", "Büro 网络", "Guest"));
		moveTo(dev, a, "Büro 网络", "pässwort");
		Device.resumeScan();
	}

	/**
	 * Runs twice. Each run starts the broadcast, reads one datagram on port 65533 within 5 s,
	 * stops, waits for the button to be enabled, then drains what is left at 300 ms timeouts. The
	 * second run must therefore produce a new datagram.
	 */
	@Test
	public void oneShotSetupSendsTheNetworkAgainAfterStop() throws Exception {
		phoneOn("Haus-Mitte", null);
		ScanResult home = new ScanResult();
		home.SSID = "Haus-Mitte";
		home.capabilities = "[WPA2-PSK-CCMP]";
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(Arrays.asList(home));
		try (DatagramSocket lamps = new DatagramSocket(65533, InetAddress.getLoopbackAddress())) {
			Device page = open(Device.class, null);
			((EditText) page.findViewById(R.id.text_psw)).setText("mitte-Pass%91");
			Button configure = Device.getConfigButton(page);
			for (int run = 1; run <= 2; run++) {
				configure.performClick();
				lamps.setSoTimeout(5000);
				// The 64-byte buffer truncates longer datagrams; only arrival is checked.
				lamps.receive(new DatagramPacket(new byte[64], 64));
				configure.performClick();
				waitFor("run " + run + " stopped", configure::isEnabled);
				lamps.setSoTimeout(300);
				try {
					while (true) lamps.receive(new DatagramPacket(new byte[64], 64));
				} catch (SocketTimeoutException drained) {
				}
			}
		}
	}

	/** A saved password is filled in and joined; one equal to the default "12345678" counts as none. */
	@Test
	public void oneShotFormFillsTheChosenNetworksSavedPassword() throws Exception {
		phoneOn("Haus-Mitte", null);
		ScanResult home = new ScanResult(), guest = new ScanResult();
		home.SSID = "Haus-Mitte";
		guest.SSID = "Gast";
		home.capabilities = guest.capabilities = "[WPA2-PSK-CCMP]";
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(Arrays.asList(home, guest));
		// Gast's password is built with new String, so the app must compare by content, not by
		// reference, to treat it as the default.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.actions.LightMusic.password", Context.MODE_PRIVATE)
				.edit().putString("Haus-Mitte", "mitte-Pass%91").putString("Gast", new String("12345678")).commit();
		Device page = open(Device.class, null);
		EditText password = (EditText) page.findViewById(R.id.text_psw);
		((ViewGroup) page.findViewById(R.id.oneShotConfig)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("mitte-Pass%91", password.getText().toString());
		assertEquals("\"Haus-Mitte\"", wifi.getConfiguredNetworks().get(shadowOf(wifi).getLastEnabledNetwork().first).SSID);
		// Moving to Gast, whose saved password equals 12345678, leaves the field empty.
		Device.getSsidSpinner(page).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", password.getText().toString());
	}

	/**
	 * Room index 3 makes the scan thread end. The lamp is in the light list but never in
	 * trackEntries, the scan flag is true, the config button is enabled and no Wi-Fi lock is held.
	 */
	@Test
	public void badRoomIndexEndsTheScan() throws Exception {
		lamp("A1B2C3000003", 1, 3, 0, "127.0.0.2");
		Device page = devicePage();
		waitFor("listener ended", () -> !Device.getScanThread().isAlive());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Device.getScanFlag());
		assertEquals(1, Device.getLightList().size());
		assertTrue(DlnaDownloadManager.trackEntries.isEmpty());
		assertTrue(Device.getConfigButton(page).isEnabled());
		assertEquals(0, shadowOf((WifiManager) page.getSystemService(Context.WIFI_SERVICE)).getActiveLockCount());
	}

	@Test
	public void unreachableLampLeavesTheScanRunning() throws Exception {
		// Announces from 127.0.0.4 but takes no connection on the lamps' port.
		Lamp dead = new Lamp("A1B2C3000009", 1, 2, 2, "127.0.0.4", 10202, "127.0.0.1", 65534);
		// Started and recorded by hand because the lamp helper's constructor takes no port
		// arguments.
		dead.start();
		lamps.add(dead);
		lamp("A1B2C3000002", 1, 2, 1, "127.0.0.3");
		devicePage();
		waitFor("reachable lamp listed", () -> DlnaDownloadManager.trackEntries.size() == 1);
		// About 2.5 s more of looper time and real time while the dead lamp keeps announcing.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue(Device.getScanThread().isAlive());
		// Light list entries are MAC and host joined with a semicolon; the dead lamp never gets
		// one.
		assertEquals(Arrays.asList("A1B2C3000002;127.0.0.3"), Device.getLightList());
		assertEquals(1, DlnaDownloadManager.trackEntries.size());
	}

	/**
	 * Three lamps in room 2 with indexes 1 to 3; one press of the room switch must reach all of
	 * them.
	 */
	@Test
	public void roomSwitchReachesEveryLampInIt() throws Exception {
		Lamp a = lamp("A1B2C3000001", 0, 2, 1, "127.0.0.2");
		Lamp b = lamp("A1B2C3000002", 0, 2, 2, "127.0.0.3");
		Lamp c = lamp("A1B2C3000003", 0, 2, 3, "127.0.0.4");
		openDevicePage(3);
		sceneActivity scene = sceneOf(open(smartLightActivity.class, null));
		((ToggleButton) scene.findViewById(R.id.lightBt)).performClick();
		waitFor("room lights on", () -> a.levelA == 100 && b.levelA == 100 && c.levelA == 100);
	}

	@Test
	public void tapOnTheLightDialogRingSetsTheLamp() throws Exception {
		Lamp a = lamp("A1B2C3000001", 0, 2, 1, "127.0.0.2");
		openDevicePage(1);
		sceneActivity scene = sceneOf(open(smartLightActivity.class, null));
		GridView lights = scene.findViewById(R.id.handle_gridview);
		lights.performItemClick(null, 0, 0);
		// The dialog opened by the first grid item holds the ring, which is laid out at 400×400 so
		// touch coordinates map onto it.
		View ring = ShadowDialog.getLatestDialog().findViewById(R.id.chooseLightSb);
		ring.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		ring.layout(0, 0, 400, 400);
		// The right end of the outer ring, without moving.
		touch(ring, MotionEvent.ACTION_DOWN, 370, 200);
		touch(ring, MotionEvent.ACTION_UP, 370, 200);
		// Progress 86; the dialog keeps the warmth's ratio, so the larger channel gets it.
		waitFor("lamp at the tapped brightness", () -> Math.max(a.levelA, a.levelB) == 86);
	}

	/** The scene screen of the first parlour, opened from the rooms screen. */
	private sceneActivity sceneOf(smartLightActivity rooms) throws InterruptedException {
		rooms.findViewById(R.id.MyIv_parlour_01).performClick();
		waitFor("scene screen started", () -> shadowOf(rooms).peekNextStartedActivity() != null);
		return open(sceneActivity.class, shadowOf(rooms).getNextStartedActivity());
	}
}
