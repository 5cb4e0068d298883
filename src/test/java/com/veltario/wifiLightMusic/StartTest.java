/*
 * Boots the app the way a launcher would and keeps going until MainActivity is in front;
 * MenuExitTest reuses startApp and launch. startApp first patches the package manager binder, then
 * loops: it advances the main looper, creates any service the app asked for, and brings up any
 * activity it started, destroying the one behind if that one is finishing. The tests then check
 * the main screen's pages and renderer lists, the lifecycle of its embedded page activities, and
 * that Wi-Fi is switched on when it starts off.
 */
package com.veltario.wifiLightMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Instrumentation;
import android.app.LocalActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlavik.dlna.CtrlPt;
import com.ixlavik.server.DMS;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.DlnaDownloadManager;
import unnamed.KeyValue;
import unnamed.DataList;
import unnamed.TrackInfo;

/**
 * Starts the app as its host does: from the manifest's launcher activity, with the DLNA stand-ins and
 * the list in stubs/dlna-example, running the loopers and starting what the app asks for until the
 * main screen is up. Then prints which activity shows, its page and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * LocalActivityManager launches pages through ActivityThread, which asks the system context's
	 * package manager for the SDK sandbox's package: the host answers that one call.
	 */
	public static void answerSandboxCheck() {
		Application app = RuntimeEnvironment.getApplication();
		// mPM is the package manager's binder field; it is replaced by a proxy that answers one
		// method and forwards the rest.
		Object pm = app.getPackageManager(), binder = ReflectionHelpers.getField(pm, "mPM");
		// A second call finds the Host proxy already in place and does nothing, so the binder is
		// never wrapped twice.
		if (!Proxy.isProxyClass(binder.getClass()) || !(Proxy.getInvocationHandler(binder) instanceof Host)) {
			ReflectionHelpers.setField(pm, "mPM", Proxy.newProxyInstance(binder.getClass().getClassLoader(),
					binder.getClass().getInterfaces(), new Host(binder)));
			// Pointing the activity thread's system context at the application's base context
			// sends that lookup through the patched package manager.
			ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", app.getBaseContext());
		}
	}

	/** Plays the host: runs the main looper and creates each activity and service the app starts. */
	public static Activity startApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		answerSandboxCheck();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Only a null result is replaced; a list a test set beforehand, as SpeakersTest does, is
		// kept.
		if (wifi.getScanResults() == null)
			shadowOf(wifi).setScanResults(new ArrayList<>()); // no other network around
		ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true); // a phone's user touches
		// The first activity is whichever one the manifest declares as the launcher entry.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<? extends Activity> front = controller(launch);
		Activity shown = front.get();
		// At most 300 rounds of a 20 ms sleep plus 100 ms of looper time, about 6 s of wall time
		// and 30 s of app time; if MainActivity never appears, the last activity shown is returned
		// and the callers' assertions fail.
		for (int i = 0; i < 300 && !(shown instanceof MainActivity); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// At most one service and one activity are taken per round; others still queued wait
			// for the following rounds.
			Intent service = shadowOf(app).getNextStartedService();
			if (service != null)
				Robolectric.buildService((Class<? extends Service>) Class.forName(service.getComponent().getClassName()), service)
						.create().startCommand(0, 1);
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				// The activity behind is destroyed only if it called finish; otherwise it stays
				// created behind the new one.
				ActivityController<? extends Activity> behind = front;
				front = controller(next);
				shown = front.get();
				if (behind.get().isFinishing())
					behind.pause().stop().destroy();
			}
		}
		// A final idle runs whatever the front activity posted before the caller inspects it.
		shadowOf(Looper.getMainLooper()).idle();
		return shown;
	}

	static class Host implements InvocationHandler {
		final Object binder;
		Host(Object binder) { this.binder = binder; }
		public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
			// Only getSdkSandboxPackageName is answered here; every other method is passed to the
			// real binder by reflection.
			return m.getName().equals("getSdkSandboxPackageName") ? "com.android.sdksandbox" : m.invoke(binder, args);
		}
	}

	static ActivityController<? extends Activity> controller(Intent intent) throws Exception {
		// The class is taken from the intent's component, which must name an activity class on the
		// test classpath.
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup();
	}

	static Activity launch(Intent intent) throws Exception {
		return controller(intent).get();
	}

	static void texts(View v, List<String> out) {
		// Hidden subtrees are skipped entirely; only nonempty TextView texts are collected, in
		// depth-first order.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}

	@After
	public void stopStandIns() {
		CtrlPt.deviceStop();
		DMS.stop();
		DlnaDownloadManager.isCtrlPtInit = false;
	}

	@Test
	public void launcherReachesMainScreenWithRenderersKnown() throws Exception {
		Activity shown = startApp();
		ViewPager pager = (ViewPager) shown.findViewById(R.id.tabpager);
		List<String> shownTexts = new ArrayList<>();
		texts(shown.getWindow().getDecorView(), shownTexts);
		// The printed lines only serve as a record of the run; the assertions below decide the
		// result.
		System.out.println("activity: " + shown.getClass().getName());
		System.out.println("page: " + pager.getCurrentItem() + " of " + pager.getAdapter().getCount());
		System.out.println("texts: " + shownTexts);

		assertTrue(shown instanceof MainActivity);
		// The main screen has five pages; the first renderer is the kitchen from the stub list
		// with its bracketed address as album, and the first server is keyed NAS.
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals("LightMusic_Kitchen", ((TrackInfo) DataList.renderers.get(0)).getTitle());
		assertEquals("127.0.0.1", ((TrackInfo) DataList.renderers.get(0)).getAlbum());
		assertEquals("NAS", ((KeyValue) DataList.servers.get(0)).getKey());
	}

	@Test
	public void mainScreenPausesResumesAndDestroysItsPages() throws Exception {
		Activity main = startApp();
		// A private field of the main activity that holds its embedded pages; the current one and
		// the one under id "2" are compared after teardown.
		LocalActivityManager pages = ReflectionHelpers.getField(main, "localActivityManager");
		Activity resumed = pages.getCurrentActivity(), library = pages.getActivity("2");
		assertTrue(resumed.isResumed());
		Instrumentation host = ActivityThread.currentActivityThread().getInstrumentation();
		// Pausing and resuming the main activity must pass through to its current page.
		host.callActivityOnPause(main);
		assertFalse(resumed.isResumed());
		host.callActivityOnResume(main);
		assertTrue(resumed.isResumed());
		main.finish();
		// finish, then pause, then destroy: both the current page and the page under "2" must be
		// destroyed along with the main activity.
		host.callActivityOnPause(main);
		host.callActivityOnDestroy(main);
		assertTrue(resumed.isDestroyed() && library.isDestroyed());
	}

	@Test
	public void wifiOffAtStartIsSwitchedOn() throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// Disabled before startup, so the app must switch it on by itself.
		wifi.setWifiEnabled(false);
		assertTrue(startApp() instanceof MainActivity);
		assertTrue(wifi.isWifiEnabled());
	}
}
