/*
 * Robolectric tests of the main screen. Each test fills the local WebService's customer "1" with
 * list items and pictures, opens MainActivity, and waits for its strip and its background sync. It
 * then drives tabs, strip items, WebView links, the menu and keys, and checks views, loaded
 * addresses, started activities and stored picture rows. The screen size is fixed in Constant
 * before each test.
 */
package com.zaldefen.jichu.szktv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldefen.jc.ksfcw.R;
import com.zaldefen.jichu.szktv.util.Constant;
import com.zaldefen.jichu.szktv.util.picItem;
import com.zaldefen.jichu.szktv.util.sharedPreferenceData;

import java.awt.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends Screens {
	private static final String WS = "http://localhost:8089/ws/";
	/**
	 * Counts the main screens opened in this test. Each one's sync logs one "OK", so this running
	 * total is the number of reports to wait for.
	 */
	private int mains;

	@Before
	public void screen() {
		Constant.displayWidth = 720;
		Constant.displayHeight = 1280;
	}

	/** Opens the main screen and lets its strip load and its background sync finish. */
	private MainActivity main() throws InterruptedException {
		// setup() runs create, start and resume. The strip and the sync finish later on worker
		// threads, which is why both waits follow.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForWorkers(++mains);
		waitForStrip(main);
		return main;
	}

	/** Taps a bottom tab and lets its strip load. */
	private static void tab(MainActivity main, int id) throws InterruptedException {
		main.findViewById(id).performClick();
		waitForStrip(main);
	}

	/**
	 * Returns the resource id a drawable was built from, which tells a built-in picture from a
	 * downloaded one.
	 */
	private static int resource(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	private static int width(View v) {
		// Returns the width of a downloaded background bitmap. Each test picture has a distinct
		// size, so the width identifies which one is shown.
		return ((BitmapDrawable) v.getBackground()).getBitmap().getWidth();
	}

	private static String url(Activity a) {
		// Returns the last address loaded by the activity's WebView, as Robolectric records it.
		return shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	private static LinearLayout strip(MainActivity main) {
		return (LinearLayout) main.findViewById(R.id.linearLayoutMenu);
	}

	private static TextView item(MainActivity main, int i) {
		return (TextView) strip(main).getChildAt(i);
	}

	/**
	 * The selected item must be gray text on buttonbg0, and every other item black text on
	 * buttonbg1.
	 */
	private static void assertSelected(MainActivity main, int selected) {
		for (int i = 0; i < strip(main).getChildCount(); i++) {
			assertEquals(i == selected ? android.graphics.Color.GRAY : android.graphics.Color.BLACK, item(main, i).getCurrentTextColor());
			assertEquals(i == selected ? R.drawable.buttonbg0 : R.drawable.buttonbg1, resource(item(main, i).getBackground()));
		}
	}

	@Test
	public void topBarShowsLogoElseAppNameOverMenuBackgroundElseColor() throws Exception {
		// With nothing stored, both the top bar and RelativeLayout1 fall back to the color3
		// drawable.
		MainActivity main = main();
		assertEquals(R.drawable.color3, resource(main.findViewById(R.id.linearLayout03).getBackground()));
		assertEquals(R.drawable.color3, resource(main.findViewById(R.id.RelativeLayout1).getBackground()));

		// With only class 4 (menu background) stored, the 30 px picture backs both bars and the
		// title shows the app name.
		store(4, png(30, Color.GREEN));
		main = main();
		assertEquals(main.getString(R.string.app_name), ((TextView) main.findViewById(R.id.textView1)).getText());
		assertEquals(30, width(main.findViewById(R.id.linearLayout03)));
		assertEquals(30, width(main.findViewById(R.id.RelativeLayout1)));

		// Adding class 3 (logo) puts the 20 px logo behind the top bar, sets the bar's height to
		// 102 and empties the title.
		store(3, png(20, Color.BLUE));
		main = main();
		View top = main.findViewById(R.id.linearLayout03);
		assertEquals(20, width(top));
		assertEquals(102, top.getLayoutParams().height);
		assertEquals("", ((TextView) main.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void opensHomePageWithFiveTabsAndStripFromSelfListHiddenOnNull() throws Exception {
		// With no self-list reply, the strip's scroll view is hidden and the WebView opens the
		// home page for customer id 1.
		MainActivity main = main();
		assertEquals(View.GONE, main.findViewById(R.id.scrollView1).getVisibility());
		assertEquals(WS + "app/home?id=1", url(main));
		// The tab labels are the seventh child of RelativeLayout1. The tab icons are ImageViews
		// with ids 9521 to 9525, in the same order as the labels.
		LinearLayout labels = (LinearLayout) ((android.view.ViewGroup) main.findViewById(R.id.RelativeLayout1)).getChildAt(6);
		String[] tabs = { "首页", "公告", "产品", "留言", "更多" };
		for (int i = 0; i < tabs.length; i++) {
			assertEquals(tabs[i], ((TextView) labels.getChildAt(i)).getText());
			assertTrue(main.findViewById(9521 + i) instanceof ImageView);
		}

		// Two self-list entries make the strip visible with one item each, and each item's text is
		// padded with two spaces on both sides.
		customer.add("getSelflist", 11, "简介").add("getSelflist", 12, "联系");
		main = main();
		assertEquals(View.VISIBLE, main.findViewById(R.id.scrollView1).getVisibility());
		assertEquals(2, strip(main).getChildCount());
		assertEquals("  联系  ", item(main, 1).getText());
	}

	@Test
	public void homeTabRebuildsStripAndItemsOpenModuleContent() throws Exception {
		customer.add("getSelflist", 11, "简介");
		MainActivity main = main();
		// Replaces the list so that the rebuilt strip can be told apart from the first one.
		customer.lists.clear();
		customer.add("getSelflist", 13, "新闻").add("getSelflist", 14, "招聘");
		main.findViewById(9521).performClick();
		// The tap empties the strip at once and refills it only after the reply is posted back to
		// the main thread.
		assertEquals("the tap does not wait for the reply", 0, strip(main).getChildCount());
		waitForStrip(main);
		assertEquals(2, strip(main).getChildCount());
		assertEquals("  新闻  ", item(main, 0).getText());
		// The home tab also reloads the home page.
		assertEquals(WS + "app/home?id=1", url(main));
		// A self-list item opens getModuleContent with its own id, here 14, and becomes the
		// selected item.
		item(main, 1).performClick();
		assertEquals(WS + "getModuleContent?id=14", url(main));
		assertSelected(main, 1);
	}

	@Test
	public void newsTabListsAllAndNewsClasses() throws Exception {
		// The news strip is an "all" item followed by one item per news class, so two classes give
		// three items, with the first selected.
		customer.add("getNewsList", 21, "公司新闻").add("getNewsList", 22, "行业新闻");
		MainActivity main = main();
		tab(main, 9522);
		assertEquals(WS + "app/app4?id=1", url(main));
		assertEquals(3, strip(main).getChildCount());
		assertEquals(R.drawable.buttonbg0, resource(item(main, 0).getBackground()));
		// A class item loads newsClass with that class's id. Item 0 then goes back to the full
		// list.
		item(main, 2).performClick();
		assertEquals(WS + "app/newsClass?classid=22", url(main));
		assertSelected(main, 2);
		item(main, 0).performClick();
		assertEquals(WS + "app/app4?id=1", url(main));
		assertSelected(main, 0);
	}

	@Test
	public void productTabListsAllAndProductClasses() throws Exception {
		// The product tab loads getall, and its first item's label has extra trailing spaces.
		customer.add("getProductList", 31, "包厢").add("getProductList", 32, "酒水");
		MainActivity main = main();
		tab(main, 9523);
		assertEquals(WS + "app/getall?id=1", url(main));
		assertEquals("  全部    ", item(main, 0).getText());
		item(main, 1).performClick();
		// A class item loads getByClass1_ktv with both the customer id and the class id.
		assertEquals(WS + "app/getByClass1_ktv?id=1&classid=31", url(main));
		assertSelected(main, 1);
		item(main, 0).performClick();
		assertEquals(WS + "app/getall?id=1", url(main));

		// Taps news and then product without waiting in between. The news tab's reply must not add
		// its items to the product strip.
		customer.add("getNewsList", 21, "公司新闻");
		main.findViewById(9522).performClick();
		tab(main, 9523);
		// Gives any late reply 300 ms to be posted, then runs it. Only product's "all" item and
		// two classes may remain.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("a quick switch shows the last tab's strip alone", 3, strip(main).getChildCount());
		assertEquals("  全部    ", item(main, 0).getText());
	}

	@Test
	public void messageTabAsksToLogInElseOpensReply() throws Exception {
		// No id has been saved yet, so the message tab only shows the log-in toast and starts
		// nothing.
		MainActivity main = main();
		main.findViewById(9524).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(main));

		// With a saved id, the tab starts ReplyActivity for result with request code 1.
		new sharedPreferenceData().saveUserId(main, 7);
		main.findViewById(9524).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ReplyActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.requestCode);
	}

	@Test
	public void moreTabOpensMore() throws Exception {
		MainActivity main = main();
		main.findViewById(9525).performClick();
		assertEquals(MoreActivity.class.getName(), nextStarted(main));
	}

	@Test
	public void siteLinksOpenFirmInfoOthersLoadInPlaceWithLoadingDialog() throws Exception {
		MainActivity main = main();
		WebView webView = (WebView) main.findViewById(R.id.webView1);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// For an address containing any of these four markers, the client returns true and opens
		// FirmInfoActivity with the link in its "url" extra, which that screen then loads.
		for (String marker : new String[] { "getContentById", "app5", "showProduct", "addMessage" }) {
			String link = WS + marker + "?id=5";
			assertTrue(client.shouldOverrideUrlLoading(webView, link));
			android.content.Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(FirmInfoActivity.class.getName(), next.getComponent().getClassName());
			FirmInfoActivity info = Robolectric.buildActivity(FirmInfoActivity.class, next).setup().get();
			assertEquals(link, url(info));
		}
		// Any other address also returns true and starts nothing; the main WebView loads it
		// itself.
		assertTrue(client.shouldOverrideUrlLoading(webView, WS + "app/about"));
		assertNull(nextStarted(main));
		assertEquals(WS + "app/about", url(main));

		// A page start shows the loading dialog, and the matching finish dismisses it.
		client.onPageStarted(webView, WS + "app/about", null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		client.onPageFinished(webView, WS + "app/about");
		assertFalse(dialog.isShowing());

		// A redirect gives two starts and only one finish. No dialog shown by either start may
		// stay open.
		client.onPageStarted(webView, WS + "app/about", null);
		client.onPageStarted(webView, WS + "app/contact", null); // a redirect
		client.onPageFinished(webView, WS + "app/contact");
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown.isShowing());
		}
	}

	@Test
	public void firstSyncStoresEveryPictureClass() throws Exception {
		// First sync into an empty database: every class is inserted. Rows come back in insertion
		// order (101 before 102), each named by its byte count.
		customer.big = png(40, Color.RED);
		customer.logo = png(20, Color.BLUE);
		customer.menuBg = png(30, Color.GREEN);
		customer.publics.put(101L, png(11, Color.CYAN));
		customer.publics.put(102L, png(12, Color.PINK));
		main();
		assertArrayEquals(customer.big, rows(1)[0].getPicbyte());
		assertArrayEquals(customer.logo, rows(3)[0].getPicbyte());
		assertArrayEquals(customer.menuBg, rows(4)[0].getPicbyte());
		picItem[] publics = rows(2);
		assertEquals(2, publics.length);
		assertArrayEquals(customer.publics.get(101L), publics[0].getPicbyte());
		assertEquals("" + customer.publics.get(102L).length, publics[1].getPicname());
	}

	@Test
	public void laterSyncUpdatesChangedNamesKeepsSameOrNullAndFollowsPublicList() throws Exception {
		// The database starts with big, a 10 px logo, the menu background and two public pictures.
		// The server then sends a same-named big, a new 20 px logo, the kept public picture and a
		// new one under id 103.
		byte[] big = png(40, Color.RED), menuBg = png(30, Color.GREEN), kept = png(11, Color.CYAN);
		store(1, big);
		store(3, png(10, Color.BLUE));
		store(4, menuBg);
		store(2, kept);
		store(2, png(13, Color.YELLOW));
		customer.big = big.clone();
		customer.big[big.length - 1] ^= 1; // same name, other bytes: it must not be fetched
		customer.logo = png(20, Color.BLUE);
		customer.publics.put(101L, kept);
		customer.publics.put(103L, png(14, Color.MAGENTA));
		main();
		// Names decide every outcome. The logo with a changed name is replaced in place (still one
		// row), same-named pictures stay as stored, the 13 px public picture missing from the list
		// is deleted, and the 103 picture is added after the kept one.
		assertArrayEquals(big, rows(1)[0].getPicbyte());
		assertArrayEquals(customer.logo, rows(3)[0].getPicbyte());
		assertEquals(1, rows(3).length);
		assertArrayEquals(menuBg, rows(4)[0].getPicbyte());
		picItem[] publics = rows(2);
		assertEquals(2, publics.length);
		assertArrayEquals(kept, publics[0].getPicbyte());
		assertArrayEquals(customer.publics.get(103L), publics[1].getPicbyte());
	}

	@Test
	public void exitMenuFinishesEveryRegisteredActivity() throws Exception {
		// The splash is only created, yet the exit item must still finish it along with the main
		// screen.
		AnimActivity splash = Robolectric.buildActivity(AnimActivity.class).create().get();
		MainActivity main = main();
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertEquals("退出", menu.findItem(1).getTitle());
		shadowOf(main).clickMenuItem(1);
		assertTrue(main.isFinishing());
		assertTrue(splash.isFinishing());
		// Waits for one more "OK" report before the test ends.
		waitForWorkers(++mains);
	}

	@Test
	public void backTwiceWithinTwoSecondsLogsOutAndExits() throws Exception {
		MainActivity main = main();
		sharedPreferenceData prefs = new sharedPreferenceData();
		prefs.saveUserId(main, 7);
		// The first back press shows a toast. A second press more than two seconds later only
		// shows the toast again.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		Thread.sleep(2100);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
		assertEquals(7L, (long) prefs.getUserId(main));
		// A third press within two seconds of the second finishes the screen and resets the saved
		// user id to -1.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
		assertEquals(-1L, (long) prefs.getUserId(main));
	}

	@Test
	public void tabIconsShowPressedPictureWhileHeld() throws Exception {
		MainActivity main = main();
		// Each tab's normal and pressed icon, in tab order.
		int[][] pictures = { { R.drawable.home, R.drawable.home1 }, { R.drawable.news, R.drawable.news1 },
				{ R.drawable.product, R.drawable.product1 }, { R.drawable.message, R.drawable.message1 },
				{ R.drawable.more, R.drawable.more1 } };
		for (int i = 0; i < pictures.length; i++) {
			ImageView tab = (ImageView) main.findViewById(9521 + i);
			assertEquals(pictures[i][0], resource(tab.getDrawable()));
			// ACTION_DOWN must switch the icon to the pressed picture, and ACTION_UP must switch
			// it back.
			tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			assertEquals(pictures[i][1], resource(tab.getDrawable()));
			tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
			assertEquals(pictures[i][0], resource(tab.getDrawable()));
		}
	}
}
