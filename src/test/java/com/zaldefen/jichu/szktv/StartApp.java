/*
 * Runs the whole launch path once and prints what each screen shows instead of asserting it: the
 * splash background, the activity each step opens, the stored picture rows, the top bar, the strip
 * items and the WebView's address. Each step waits the way the tests do, so the printed values are
 * the settled ones.
 */
package com.zaldefen.jichu.szktv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldefen.jc.ksfcw.R;
import com.zaldefen.jichu.szktv.util.picItem;

import java.awt.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): plays the phone's part. It gives the
 * web service stand-in a few pictures and list items, launches the manifest's launcher activity,
 * lets the splash open the guide, taps the guide's skip and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends Screens {

	@Test
	public void start() throws Exception {
		// Sends pictures for classes 1, 3 and 4 and two self-list entries. No public pictures are
		// sent, so class 2 prints "none".
		customer.big = png(64, Color.ORANGE);
		customer.logo = png(24, Color.BLUE);
		customer.menuBg = png(32, Color.DARK_GRAY);
		customer.add("getSelflist", 1, "公司简介").add("getSelflist", 2, "联系我们");

		AnimActivity splash = SplashTest.launch();
		waitFor("background shown", () -> SplashTest.picture(splash) != R.drawable.zaldefen);
		System.out.println("Splash background: " + picture(splash.findViewById(R.id.relativeLayout01).getBackground()));
		// The splash's worker makes report 1, and the guide opens one second after it.
		waitForWorkers(1);
		SplashTest.idleFor(1000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("Splash opened " + next.getComponent().getShortClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		guide.findViewById(R.id.textView1).performClick();
		next = shadowOf(guide).getNextStartedActivity();
		System.out.println("Guide's skip opened " + next.getComponent().getShortClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Report 2 is the main screen's own sync. The strip wait follows so that its items exist
		// when printed.
		waitForWorkers(2);
		waitForStrip(main);
		for (int classId = 1; classId <= 4; classId++) {
			picItem[] stored = rows(classId);
			System.out.print("Stored pictures of class " + classId + ":");
			// rows returns null for a class with no rows, hence the null check before indexing.
			for (int i = 0; stored != null && i < stored.length; i++) {
				System.out.print(" \"" + stored[i].getPicname() + "\" (" + stored[i].getPicbyte().length + " bytes)");
			}
			System.out.println(stored == null ? " none" : "");
		}
		System.out.println("Main top bar: " + picture(main.findViewById(R.id.linearLayout03).getBackground())
				+ ", title \"" + ((TextView) main.findViewById(R.id.textView1)).getText() + "\"");
		LinearLayout strip = (LinearLayout) main.findViewById(R.id.linearLayoutMenu);
		for (int i = 0; i < strip.getChildCount(); i++) {
			System.out.println("Strip item: \"" + ((TextView) strip.getChildAt(i)).getText().toString().trim() + "\"");
		}
		System.out.println("WebView address: " + shadowOf((android.webkit.WebView) main.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	/**
	 * Describes a background: a downloaded bitmap by its size in pixels, a built-in drawable by
	 * its resource entry name.
	 */
	private static String picture(Drawable d) {
		if (d instanceof BitmapDrawable) {
			return "picture " + ((BitmapDrawable) d).getBitmap().getWidth() + "x" + ((BitmapDrawable) d).getBitmap().getHeight() + " px";
		}
		return "resource " + context().getResources().getResourceEntryName(shadowOf(d).getCreatedFromResId());
	}
}
