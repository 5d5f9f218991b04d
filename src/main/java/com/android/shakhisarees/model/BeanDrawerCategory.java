/*
 * Drawer category that Gson fills by reflection; with no setters, the SerializedName keys are the
 * only way values arrive.
 */
package com.android.shakhisarees.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BeanDrawerCategory {

	@SerializedName("category_id")
	private String categoryId;

	@SerializedName("category_name")
	private String categoryName;

	@SerializedName("category_image")
	private String categoryImage;

	/**
	 * Gson leaves this null when the key is missing, so callers see null rather than an empty
	 * list.
	 */
	@SerializedName("sub_categories")
	private ArrayList<BeanDrawerSubCategory> subCategoryList;

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategoryImage() {
		return categoryImage;
	}

	public ArrayList<BeanDrawerSubCategory> getSubCategoryList() {
		return subCategoryList;
	}
}
