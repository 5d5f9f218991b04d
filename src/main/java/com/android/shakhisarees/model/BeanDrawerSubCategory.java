/*
 * Describes one sub-category entry, linked to its parent by category id. Gson fills the three
 * fields from the JSON keys in the SerializedName annotations, so the Java field names can change
 * without affecting parsing, while the annotation strings must match the server keys.
 */
package com.android.shakhisarees.model;

import com.google.gson.annotations.SerializedName;

public class BeanDrawerSubCategory {

	@SerializedName("category_id")
	private String sCategoryId;
	
	@SerializedName("sub_category_id")
	private String sSubCategoryId;
	
	@SerializedName("sub_category_name")
	private String sSubCategoryName;
	
	

	/**
	 * Sets all three values at once, for building entries in code rather than through Gson.
	 */
	public BeanDrawerSubCategory(String sCategoryId, String sSubCategoryId, String sSubCategoryName) {
		super();
		this.sCategoryId = sCategoryId;
		this.sSubCategoryId = sSubCategoryId;
		this.sSubCategoryName = sSubCategoryName;
	}

	public String getsCategoryId() {
		return sCategoryId;
	}

	public void setsCategoryId(String sCategoryId) {
		this.sCategoryId = sCategoryId;
	}

	public String getsSubCategoryId() {
		return sSubCategoryId;
	}

	public void setsSubCategoryId(String sSubCategoryId) {
		this.sSubCategoryId = sSubCategoryId;
	}

	public String getsSubCategoryName() {
		return sSubCategoryName;
	}

	public void setsSubCategoryName(String sSubCategoryName) {
		this.sSubCategoryName = sSubCategoryName;
	}
}
