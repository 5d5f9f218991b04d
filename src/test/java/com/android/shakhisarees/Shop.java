/*
 * Base for tests that run the app from Launcher against a local Webservice that is fresh for each
 * test. The helpers act on views with performClick and then idle the main looper. They wait on the
 * app's background threads by polling a condition while idling. open(Class) pairs with the app's
 * startActivity: it pops the next recorded intent, asserts its target class and builds that
 * activity with it. start writes the login preferences before Launcher reads them.
 */
package com.android.shakhisarees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.shakhisarees.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import webservice.Webservice;

/**
 * Runs the app as a user would, from Launcher, against the webservice stand-in, and waits on its
 * background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Shop {

	/**
	 * Replaced before every test and stopped after it. Each test starts with only the data file's
	 * users and with no orders or lines from earlier tests.
	 */
	protected Webservice webservice;

	@Before
	public void startWebservice() throws Exception {
		webservice = Webservice.start();
	}

	@After
	public void stopWebservice() {
		// Tests may stop it earlier so that the app's requests fail.
		webservice.stop();
	}

	/** Idles the UI thread until the condition holds, while the app's background work runs. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 rounds of idling plus a 20 ms pause give about 10 s before the wait fails with
		// "timed out".
		for (int i = 0; i < 500; i++) {
			// Idling first runs whatever background work posted to the UI thread, so the condition
			// sees its results.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Waits until the app starts a screen and returns its intent. */
	public static Intent next() throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so each started screen is
				// seen once. It gives null until the app starts one.
				started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Opens the screen with the intent, as the app would. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup takes the activity through create, start, resume and visible, so its views exist
		// before it is returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits until the app starts a screen, checks it is the expected one and opens it. */
	public static <T extends Activity> T open(Class<T> screen) throws Exception {
		Intent intent = next();
		// Fails if the app started a different screen from the expected one.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	/** Opens the ProductGrid that the app started and waits for its products. */
	public static GridView productGrid(String url) throws Exception {
		ProductGrid screen = open(ProductGrid.class);
		assertEquals(url, screen.getIntent().getStringExtra("SERVER_URL"));
		final GridView grid = (GridView) screen.findViewById(R.id.grid_products);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The grid's adapter is set only once its products have loaded.
				return grid.getAdapter() != null;
			}
		});
		return grid;
	}

	/** Types the text into the activity's field. */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks the activity's view and lets the UI thread run. */
	public static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	public static void click(View view) {
		// performClick runs the listener at once; idling then runs anything it posted.
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the row of the latest dialog's list that shows the text. */
	public static void choose(String text) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are matched by the item's toString, so the text must equal it exactly.
			if (text.equals(list.getAdapter().getItem(i).toString())) {
				// No row view is passed, and the position also serves as the id.
				list.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no row " + text);
	}

	/** Whether the user is logged in, by the app's preferences. */
	public static boolean loggedIn() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("login_value", false);
	}

	/** Starts Launcher, logged in or not, and opens the screen that it opens. */
	public static <T extends Activity> T start(boolean loggedIn, Class<T> screen) throws Exception {
		// commit writes synchronously, so Launcher reads the login flag and CustId "1" or "" when
		// it starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putBoolean("login_value", loggedIn).putString("CustId", loggedIn ? "1" : "").commit();
		// Launcher fetches the catalogue first; open then waits for the screen it starts.
		Robolectric.buildActivity(Launcher.class).setup();
		return open(screen);
	}
}
