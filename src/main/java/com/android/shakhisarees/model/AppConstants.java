/*
 * Keeps static app-wide values that other classes read directly: a shared, mutable list of
 * shipping countries, the web-service base address, splash timings, a log switch and a network
 * check.
 */
package com.android.shakhisarees.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class AppConstants {

	public static ArrayList<BeanCountryDetails> country=new ArrayList<BeanCountryDetails>();
	
	public static final String SERVER_URL ="http://www.shop.example/webservice/";
	public static long SPLASH_DURATION 						= 3000;
	public static long SPLASH_INTERVAL 						= 1000;
	public static boolean SHOW_LOGS 						= true;
	
	/**
	 * Any exception is caught, so callers get false instead of a crash; true needs an active
	 * network that is connected or connecting.
	 */
	public static boolean checkConnectivity(Context context) {
		boolean connection = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (cm != null && networkInfo != null && networkInfo.isConnectedOrConnecting()) {
				connection = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return connection;
	}
}
