/*
 * Boots Launcher, reads the intent it started, and builds that activity from the same intent so
 * its extras are kept.
 */
package com.android.shakhisarees;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app: the webservice stand-in comes up, Launcher runs under Robolectric (the host) and
 * the screen that it opens is printed. Run it with: mvn -q test -Dtest=AppStart
 */
public class AppStart extends Shop {

	@Test
	public void start() throws Exception {
		Robolectric.buildActivity(Launcher.class).setup();
		Intent opened = next();
		// asSubclass throws ClassCastException if the started component is not an Activity.
		Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup();
		System.out.println("Launcher opened " + opened.getComponent().getClassName());
	}
}
