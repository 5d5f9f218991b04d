/*
 * Checks Launcher's start-up. It fetches the catalogue, stores it as JSON under "jsonHome" in the
 * "homeDetail" preferences, and then starts Login or Home according to the login flag that start
 * writes. When the webservice is down or no network is active, it shows a toast and starts
 * nothing.
 */
package com.android.shakhisarees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.shakhisarees.model.BeanHomeDetails;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Launcher stores the catalogue and opens Login or Home. */
public class LauncherTest extends Shop {

	/**
	 * The preferences where Launcher keeps the fetched catalogue.
	 */
	private SharedPreferences homeDetail() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("homeDetail", Context.MODE_PRIVATE);
	}

	@Test
	public void loggedOutItStoresTheCatalogueAndOpensLogin() throws Exception {
		start(false, LoginActivity.class);
		// Reads back the stored JSON and checks it against the webservice's data: three slider
		// images, the second category and its second sub-category, and the first new-arrival and
		// exclusive products.
		BeanHomeDetails home = new Gson().fromJson(homeDetail().getString("jsonHome", ""), BeanHomeDetails.class);
		assertEquals(3, home.getSlidingImagesList().size());
		assertEquals("Salwar Kameez", home.getCategoryList().get(1).getCategoryName());
		assertEquals("Kurtis", home.getCategoryList().get(1).getSubCategoryList().get(1).getsSubCategoryName());
		assertEquals("SS103", home.getNewArrivalList().get(0).getProductCode());
		assertEquals("SS101", home.getExclusiveList().get(0).getProductCode());
	}

	@Test
	public void loggedInItOpensHome() throws Exception {
		// start itself asserts that the started screen is Home.
		start(true, Home.class);
	}

	@Test
	public void aFailedFetchSaysSoAndOpensNothing() throws Exception {
		webservice.stop();
		// Built directly rather than with start, since no screen is expected to open.
		Robolectric.buildActivity(Launcher.class).setup();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "Please try again after some time...".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// No intent is left queued, so nothing was started after the failure.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void withoutConnectivityItSaysSoAndFetchesNothing() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network info is what the app reads as having no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Robolectric.buildActivity(Launcher.class).setup();
		// Uses a fixed pause rather than waitFor, because the test checks that nothing happens:
		// afterwards no jsonHome is stored and no screen is started.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Internet connection is not available", ShadowToast.getTextOfLatestToast());
		assertFalse(homeDetail().contains("jsonHome"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
