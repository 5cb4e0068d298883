/*
 * Robolectric tests that open the Device page and then lightActivity, press controls on both, and
 * check the fields a local Speaker records. Each test binds the Speaker to a free loopback port
 * and writes a devices.tsv that names a renderer on that port, so the control point finds it
 * through dlna.stub.root. Async tasks run inline and the main looper is idled after each action,
 * so asserts see the Speaker's state at once. Both setUp and tearDown stop the control point and
 * clear DataList.renderers, which keeps the tests apart.
 */
package com.veltario.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.ixlavik.dlna.CtrlPt;
import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.device.Device;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import speaker.Speaker;
import unnamed.DataList;

/** The light page and the Device page speaker rows, driven as a user would, against the speaker stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LightPageTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private Speaker speaker;
	private int port;
	private lightActivity page;

	@Before
	public void setUp() throws Exception {
		// Port 0 makes the system pick a free port; the socket closes right away so the Speaker
		// can bind the same number.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// Stops a control point left running by an earlier test before the shared renderer list is
		// emptied.
		CtrlPt.deviceStop();
		DataList.renderers.clear();
		speaker = new Speaker("127.0.0.1", port);
		speaker.start();
		// Each request finishes before the tap that sent it returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context app = RuntimeEnvironment.getApplication();
		// The phone is on Wi-Fi, sees no other network, and the Device page remembered the speaker's network.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
		shadowOf(app.getSystemService(WifiManager.class)).setScanResults(new ArrayList<>());
		// The name speakerListed puts in its renderer line starts with this same LightMusic_Test.
		app.getSharedPreferences("com.actions.LightMusic.password", 0).edit().putString("LAST_AP_SSID", "LightMusic_Test").commit();
	}

	@After
	public void tearDown() {
		speaker.stop();
		CtrlPt.deviceStop();
		DataList.renderers.clear();
		System.clearProperty("dlna.stub.root");
	}

	/** The DLNA stand-in lists these renderers and the app's control point picks them up. */
	private void dlnaLists(String devices) throws Exception {
		// A fresh TemporaryFolder directory per call; the rule deletes it after the test.
		File root = tmp.newFolder();
		Files.writeString(new File(root, "devices.tsv").toPath(), devices);
		System.setProperty("dlna.stub.root", root.getPath());
		CtrlPt.deviceInit();
		// Idling delivers whatever deviceInit posted to the main thread before the caller opens
		// any screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void speakerListed() throws Exception {
		dlnaLists("dmr\tuuid:dmr-" + port + "\tLightMusic_Test (127.0.0.1:" + port + ")\n");
	}

	/** The main screen opens the Device page, which selects the remembered speaker, before the light page. */
	private void openPage() {
		Robolectric.buildActivity(Device.class).create();
		openLightPage();
	}

	private void openLightPage() {
		shadowOf(Looper.getMainLooper()).idle();
		page = Robolectric.buildActivity(lightActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		page.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the blue swatch of the picker dialog that is open, then OK. */
	private static void pickBlue() {
		ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		View picker = content.getChildAt(content.getChildCount() - 1);
		// Both taps are placed from a point at 51% of the width and 40% of the height, with r as
		// 80% of half the width. A 400×600 picker gives r 160 and a first tap at about 317.6,
		// 558.4.
		float w = picker.getMeasuredWidth(), h = picker.getMeasuredHeight(), r = w / 2 * .8f;
		tap(picker, w * .51f + .71f * r, h * .4f + 1.99f * r);
		tap(picker, w * .51f + r, h * .4f + r);
	}

	/** Drags a laid-out seek bar from its start to the given part of its width. */
	private static void drag(SeekBar bar, float part) {
		// Target x inside the padded track: with 16 px padding on both sides and width 416, part
		// .3 gives 16 + 0.3 × 384 = 131.2.
		float x = bar.getPaddingLeft() + part * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		touch(bar, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), bar.getHeight() / 2f);
		// Ten evenly spaced moves from the start so the bar tracks a real drag; the last move
		// already reaches x.
		for (int i = 1; i <= 10; i++) touch(bar, MotionEvent.ACTION_MOVE, bar.getPaddingLeft() + (x - bar.getPaddingLeft()) * i / 10, bar.getHeight() / 2f);
		touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void allLightsOnAndOff() throws Exception {
		speakerListed();
		openPage();
		click(R.id.tb_allLight);
		assertTrue(speaker.lights);
		click(R.id.tb_allLight);
		assertFalse(speaker.lights);
	}

	@Test
	public void lampOnAndOff() throws Exception {
		speakerListed();
		openPage();
		click(R.id.tb_Light);
		assertTrue(speaker.lamp);
		click(R.id.tb_Light);
		assertFalse(speaker.lamp);
	}

	@Test
	public void colourPickedInTheDialog() throws Exception {
		speakerListed();
		openPage();
		click(R.id.tb_allLight);
		// Tapping at 1,1 inside the colour button opens the picker dialog that pickBlue then
		// reads.
		tap(page.findViewById(R.id.ib_colorLight), 1, 1);
		pickBlue();
		assertEquals("0000ff", speaker.color);
	}

	@Test
	public void brightnessFromTheBar() throws Exception {
		speakerListed();
		openPage();
		click(R.id.tb_allLight);
		SeekBar bar = page.findViewById(R.id.sb_lightness);
		drag(bar, .3f);
		// Progress below 100 shows the drag left the bar short of its end; the value sent must
		// equal the progress shown.
		assertTrue(bar.getProgress() < 100);
		assertEquals(bar.getProgress(), speaker.brightness);
	}

	@Test
	public void lightModeWithChosenEntryOnAndOff() throws Exception {
		speakerListed();
		openPage();
		// With the mode switched on, entry 2 is chosen without animation, then the mode is
		// switched off and on again.
		click(R.id.tb_light_color_mode);
		((Spinner) page.findViewById(R.id.sp_light_color_mode)).setSelection(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		click(R.id.tb_light_color_mode);
		// Off is recorded as -1; switching back on sends the entry chosen earlier, here 2.
		assertEquals(-1, speaker.lightMode);
		click(R.id.tb_light_color_mode);
		assertEquals(2, speaker.lightMode);
	}

	@Test
	public void musicModeWithChosenEntryOnAndOff() throws Exception {
		speakerListed();
		openPage();
		click(R.id.tb_music_color_mode);
		((Spinner) page.findViewById(R.id.sp_music_color_mode)).setSelection(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		click(R.id.tb_music_color_mode);
		assertEquals(-1, speaker.musicMode);
		click(R.id.tb_music_color_mode);
		assertEquals(1, speaker.musicMode);
	}

	@Test
	public void noSpeakerShowsNoticeAndSendsNothing() throws Exception {
		// An empty devices file lists no renderer, so the page has no speaker to send to.
		dlnaLists("");
		openPage();
		click(R.id.tb_allLight);
		assertEquals(page.getString(R.string.wifi_connection_info), ShadowToast.getTextOfLatestToast());
		assertFalse(speaker.lights);
	}

	/** The speaker's row on the Device page, after the light page has found the speaker. */
	private View speakerRow() throws Exception {
		speakerListed();
		// Unlike openPage, the Device page is fully set up here so its list can show rows.
		Device device = Robolectric.buildActivity(Device.class).setup().get();
		openLightPage();
		click(R.id.tb_allLight);
		return ((ListView) device.findViewById(R.id.device_list)).getChildAt(0);
	}

	/** Item n of the row's "more" drop-down, laid out as the drop-down shows it. */
	private static View moreItem(View row, int n) {
		Spinner more = row.findViewById(R.id.device_light_more);
		// The adapter's view for item n is built directly instead of opening the drop-down.
		View item = more.getAdapter().getView(n, null, more);
		// Measured at 480 px wide and laid out so that drag has a real width to work with.
		item.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		item.layout(0, 0, 480, item.getMeasuredHeight());
		return item;
	}

	@Test
	public void deviceRowOnAndOff() throws Exception {
		ToggleButton toggle = speakerRow().findViewById(R.id.device_light_tb);
		toggle.performClick();
		assertTrue(speaker.lamp);
		toggle.performClick();
		assertFalse(speaker.lights);
	}

	@Test
	public void deviceRowBrightness() throws Exception {
		SeekBar bar = moreItem(speakerRow(), 0).findViewById(R.id.adapterItmesb_lightness);
		drag(bar, .3f);
		assertTrue(bar.getProgress() < 100);
		assertEquals(bar.getProgress(), speaker.brightness);
	}

	@Test
	public void deviceRowColour() throws Exception {
		// Item 2 holds the colour button, and the same picker taps as on the light page follow.
		tap(moreItem(speakerRow(), 2).findViewById(R.id.colorBt), 1, 1);
		pickBlue();
		assertEquals("0000ff", speaker.color);
	}
}
