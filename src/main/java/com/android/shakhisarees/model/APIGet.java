/*
 * Opens a GET stream on the url and returns it as a UTF-8 Reader that the caller must close; I/O
 * errors are rethrown unchecked.
 */
package com.android.shakhisarees.model;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

/**
 * Opens a GET request on the url and returns a Reader on the body of the answer.
 */
public class APIGet {

	public static Reader postData(String url) {
		try {
			return new InputStreamReader(new URL(url).openStream(), "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
