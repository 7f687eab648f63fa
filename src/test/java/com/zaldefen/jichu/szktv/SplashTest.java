/*
 * Robolectric tests of the splash screen. It shows a stored or default background, fetches the big
 * background, logo and menu background from the local WebService on a worker, stores changed
 * pictures in picDB under byte-count names, and then opens the guide after a delay. The tests
 * cover first and later launches, null replies, failed requests, a name-based update and a missing
 * network.
 */
package com.zaldefen.jichu.szktv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.zaldefen.jc.ksfcw.R;
import com.zaldefen.jichu.szktv.util.picItem;

import java.awt.Color;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends Screens {

	/** Starts the manifest's launcher activity, as the phone's launcher does. */
	static AnimActivity launch() {
		// Checks that the manifest routes the launcher to AnimActivity before starting it.
		Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		assertEquals(AnimActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AnimActivity.class, intent).setup().get();
	}

	static View background(AnimActivity splash) {
		return splash.findViewById(R.id.relativeLayout01);
	}

	/** The resource that the splash's background was made from, or -1 for a downloaded one. */
	static int picture(AnimActivity splash) {
		return shadowOf(background(splash).getBackground()).getCreatedFromResId();
	}

	static void idleFor(long millis) {
		// Moves the main looper's clock forward and runs tasks posted with a delay up to that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void firstLaunchShowsAndStoresDownloadsThenOpensGuideOneSecondAfterWorker() throws Exception {
		customer.big = png(40, Color.RED);
		customer.logo = png(20, Color.BLUE);
		customer.menuBg = png(30, Color.GREEN);
		// create() only, so the test can see the screen before any download is shown.
		AnimActivity splash = Robolectric.buildActivity(AnimActivity.class).create().get();
		assertEquals("onCreate does not wait for the download", R.drawable.zaldefen, picture(splash));
		// The downloaded 40 px picture replaces the default background once the worker posts it.
		waitFor("background shown", () -> picture(splash) != R.drawable.zaldefen);
		assertEquals(40, ((BitmapDrawable) background(splash).getBackground()).getBitmap().getWidth());
		waitFor("background stored", () -> rows(1) != null);
		waitForWorkers(1);
		// The guide opens one second after the worker reports: nothing is started at 900 ms, and
		// the guide is started at 1000 ms.
		idleFor(900);
		assertNull(nextStarted(splash));
		idleFor(100);
		assertEquals(GuideActivity.class.getName(), nextStarted(splash));
		assertTrue(splash.isFinishing());
		// The array is indexed by classId - 1. Class 2 is null because no public pictures are
		// sent.
		byte[][] sent = { customer.big, null, customer.logo, customer.menuBg };
		for (int classId : new int[] { 1, 3, 4 }) {
			picItem[] stored = rows(classId);
			assertEquals(1, stored.length);
			assertEquals("" + sent[classId - 1].length, stored[0].getPicname());
			assertArrayEquals(sent[classId - 1], stored[0].getPicbyte());
		}
	}

	@Test
	public void nullRepliesKeepDefaultPictureAndStoreNothing() throws Exception {
		// With nothing set on the customer, every reply is null: the default background stays and
		// no class gets a row.
		AnimActivity splash = launch();
		assertEquals(R.drawable.zaldefen, picture(splash));
		waitForWorkers(1);
		idleFor(1000);
		assertEquals(GuideActivity.class.getName(), nextStarted(splash));
		for (int classId = 1; classId <= 4; classId++) {
			assertNull(rows(classId));
		}
	}

	@Test
	public void failedRequestsStillOpenGuide() throws Exception {
		// With the server stopped, requests fail, yet the worker still reports and the guide opens
		// one second later.
		server.stop();
		AnimActivity splash = launch();
		waitForWorkers(1);
		idleFor(1000);
		assertEquals(GuideActivity.class.getName(), nextStarted(splash));
		// Gives stopServer, which runs after this test, a fresh server to stop.
		server = new ws.WebService();
	}

	@Test
	public void syncUpdatesChangedLogoAndLeavesSameNamedMenuBackground() throws Exception {
		// Stored: a 10 px logo and the menu background. Sent: a 20 px logo and a menu background
		// of the same length with one byte changed. Only the logo's name differs, so only the logo
		// is replaced, in place.
		byte[] menuBg = png(30, Color.GREEN);
		store(3, png(10, Color.BLUE));
		store(4, menuBg);
		customer.logo = png(20, Color.BLUE);
		customer.menuBg = menuBg.clone();
		customer.menuBg[menuBg.length - 1] ^= 1; // same name, other bytes: it must not be fetched
		launch();
		waitForWorkers(1);
		assertArrayEquals(customer.logo, rows(3)[0].getPicbyte());
		assertEquals(1, rows(3).length);
		assertArrayEquals(menuBg, rows(4)[0].getPicbyte());
	}

	@Test
	public void laterLaunchShowsCachedPictureAndReachesMainThroughGuide() throws Exception {
		store(1, png(50, Color.RED));
		// A cached class 1 picture is shown at once, and the guide follows two seconds after
		// launch: nothing at 1900 ms, the guide at 2000 ms.
		AnimActivity splash = launch();
		assertEquals(50, ((BitmapDrawable) background(splash).getBackground()).getBitmap().getWidth());
		idleFor(1900);
		assertNull(nextStarted(splash));
		idleFor(100);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		// The guide's skip opens MainActivity and finishes the guide.
		guide.findViewById(R.id.textView1).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(guide));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void withoutNetworkToastsAndFinishesOnlyWhenNothingIsCached() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network and nothing cached, the splash shows a toast and finishes.
		shadowOf(cm).setActiveNetworkInfo(null);
		AnimActivity splash = launch();
		assertEquals("无法连接至网络", ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());

		// With a cached background, the splash shows the toast again but stays open, and it starts
		// nothing in the next three seconds.
		store(1, png(50, Color.RED));
		splash = launch();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(splash.isFinishing());
		idleFor(3000);
		assertNull(nextStarted(splash));
	}

	@Test
	public void optionsMenuInflatesAnimMenu() {
		// onCreateOptionsMenu must return true and inflate the action_settings item.
		RoboMenu menu = new RoboMenu(context());
		assertTrue(launch().onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.action_settings));
	}
}
