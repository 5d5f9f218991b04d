/*
 * Each DisplayImage call records the url for the view, then downloads and decodes the bitmap on a
 * shared pool of three threads. The result is posted to the main looper, where it is set only if
 * the view still maps to that url.
 */
package com.android.shakhisarees.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images off the UI thread and sets each on its ImageView on the UI thread. A view that
 * was given another url in the meantime (a recycled grid cell) keeps the newer one.
 */
public class ImageLoader {

	private static final ExecutorService executorService = Executors.newFixedThreadPool(3);
	/**
	 * Static and weak-keyed, so every loader shares one latest-url record and views no longer
	 * referenced drop out of it.
	 */
	private static final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageViews.put(imageView, url);
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Compared on the main thread at delivery: if the view was given url B
							// after asking for A, A's bitmap is discarded.
							if (url.equals(imageViews.get(imageView))) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					// A bad url or a network failure is only logged, and the view keeps its
					// current image.
					Log.w("ImageLoader", "Could not load " + url, e);
				}
			}
		});
	}
}
