/*
 * Gson-mapped slider entry: an id and an image url, both strings with getters only.
 */
package com.android.shakhisarees.model;

import com.google.gson.annotations.SerializedName;

public class BeanSlidingImage {

	@SerializedName("id")
	private String id;

	@SerializedName("image")
	private String image;

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}
}
