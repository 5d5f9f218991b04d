/*
 * Reads the success key of a simple server reply as text, so both numeric and string values parse.
 */
package com.android.shakhisarees.model;

import com.google.gson.annotations.SerializedName;

public class BeanResponse {

	@SerializedName("success")
	private String Response;

	public String getResponse() {
		return Response;
	}

	public void setResponse(String response) {
		Response = response;
	}
	
}
