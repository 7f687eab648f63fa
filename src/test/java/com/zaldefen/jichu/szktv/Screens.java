/*
 * Shared base for the screen tests. Before each test it starts a WebService and takes its customer
 * "1", and it stops the service afterwards. Its helpers make PNG pictures, read and write picDB
 * rows using the app's naming rule, and run the main looper until worker threads have posted their
 * results.
 */
package com.zaldefen.jichu.szktv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zaldefen.jc.ksfcw.R;
import com.zaldefen.jichu.szktv.util.picDB;
import com.zaldefen.jichu.szktv.util.picItem;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ws.WebService;

/** What the screens' tests share: the stand-in server, pictures, stored rows, waiting for workers. */
public abstract class Screens {
	protected WebService server;
	protected WebService.Customer customer;

	@Before
	public void startServer() throws IOException {
		server = new WebService();
		customer = server.customer("1");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A real PNG picture; its byte count grows with its size. */
	public static byte[] png(int size, Color color) throws IOException {
		// XOR-ing each pixel with x*y keeps the pixels varied. Pictures of different sizes then
		// differ in length, so they get different picture names.
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				image.setRGB(x, y, color.getRGB() ^ (x * y));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	public static picItem[] rows(int classId) {
		// Opens a fresh picDB on the test application, reads one class and closes the database. A
		// null result means the class has no rows.
		picDB db = new picDB(RuntimeEnvironment.getApplication());
		picItem[] rows = db.getAll(classId);
		db.dbClose();
		return rows;
	}

	public static void store(int classId, byte[] pic) {
		picDB db = new picDB(RuntimeEnvironment.getApplication());
		picItem item = new picItem();
		// Names the row by the picture's byte count, the same rule the sync compares names
		// against.
		item.setPicname("" + pic.length);
		item.setPicbyte(pic);
		item.setClassId(classId);
		db.insert(item);
		db.dbClose();
	}

	/** Runs the main thread until the condition holds. */
	public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		// Tries at most 500 rounds of 20 ms, about ten seconds. Each idle of the main looper runs
		// whatever the workers posted.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(what, done.getAsBoolean());
	}

	/** Runs the main thread until a worker has reported (logged "OK") the given number of times. */
	public static void waitForWorkers(int reports) throws InterruptedException {
		// ShadowLog keeps every "OK" log of the whole test, so the count is a running total, not a
		// per-screen count.
		waitFor("worker reported", () -> ShadowLog.getLogsForTag("OK").size() >= reports);
	}

	/** Runs the main thread until the main screen's strip shows items or is hidden. */
	public static void waitForStrip(MainActivity main) throws InterruptedException {
		waitFor("strip loaded", () -> main.findViewById(R.id.scrollView1).getVisibility() == View.GONE
				|| ((ViewGroup) main.findViewById(R.id.linearLayoutMenu)).getChildCount() > 0);
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** The class name of the activity that the given one started last, or null. */
	public static String nextStarted(Activity activity) {
		// getNextStartedActivity takes the intent off Robolectric's queue, so the next call
		// returns the activity started after it.
		android.content.Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}
}
