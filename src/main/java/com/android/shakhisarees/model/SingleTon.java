/*
 * Lazily creates one shared object holding typefaces loaded from the app assets, so the fonts are
 * read once per process. It keeps the application context rather than the caller's, so holding it
 * statically does not pin an activity.
 */
package com.android.shakhisarees.model;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Set;

public class SingleTon {

	public Typeface robotoFont, faFont, robotoBoldFont, heroLightFont,corbelFont;
	public static Set<String> list = null;

	private Context context;
	private static SingleTon singleTonInstance = null;

	private SingleTon(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * The first call builds the instance and loads every font; later calls return that instance
	 * and ignore the context passed in.
	 */
	public static SingleTon getInstance(Context context) {
		if (singleTonInstance == null) {
			singleTonInstance = new SingleTon(context);
			singleTonInstance.initFonts();
		}
		return singleTonInstance;
	}

	/**
	 * Initialize fonts to be used in this project
	 */
	public void initFonts() {
		robotoFont = Typeface.createFromAsset(context.getAssets(), "roboto.ttf");
		faFont = Typeface.createFromAsset(context.getAssets(), "fa.ttf");
		robotoBoldFont = Typeface.createFromAsset(context.getAssets(), "robotobold.ttf");
		heroLightFont = Typeface.createFromAsset(context.getAssets(), "hero_light.otf");
		corbelFont= Typeface.createFromAsset(context.getAssets(), "corbel.TTF");
	}
}
