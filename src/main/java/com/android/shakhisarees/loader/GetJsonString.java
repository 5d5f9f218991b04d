/*
 * Reads a whole response, from a url or a given stream, into one UTF-8 string.
 */
package com.android.shakhisarees.loader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches a url with GET and returns the body of the answer as a string.
 */
public class GetJsonString {

	public static String getBaseURI(String url) throws IOException {
		return read(new URL(url).openStream());
	}

	public static String read(InputStream in) throws IOException {
		try {
			// The \\A delimiter makes the entire stream a single token; an empty stream has none,
			// so the result is an empty string.
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		} finally {
			in.close();
		}
	}
}
