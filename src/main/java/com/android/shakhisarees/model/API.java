/*
 * Encodes the pairs as an application/x-www-form-urlencoded body, sends it with the given HTTP
 * method and returns the reply read by GetJsonString.read. Every IOException is rethrown
 * unchecked.
 */
package com.android.shakhisarees.model;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import com.android.shakhisarees.loader.GetJsonString;

/**
 * Sends the pairs as a form to the url and returns the body of the answer.
 */
public class API {

	public static String postData(String method, String url, List<NameValuePair> nameValuePairs) {
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : nameValuePairs) {
				// The '&' precedes every pair but the first, so pairs (a, 1) and (b, x y) give
				// a=1&b=x+y.
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws for an error status such as 404, and that reaches the caller
			// as a RuntimeException.
			return GetJsonString.read(connection.getInputStream());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
