/*
 * Maps the home-screen JSON response through Gson: an integer success flag plus four lists, for
 * slider images, drawer categories, new arrivals and exclusive products. The two product lists use
 * BeanProductCategoryDetail, the same type BeanProductCategory holds. Any list whose key is
 * missing from the response stays null, so callers should check before iterating.
 */
package com.android.shakhisarees.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BeanHomeDetails {

	/**
	 * The JSON key is success, but the value is stored as an int status; a non-numeric value here
	 * makes Gson fail on the whole response.
	 */
	@SerializedName("success")
	private int status;
	
	@SerializedName("exclusive")
	private ArrayList<BeanProductCategoryDetail> exclusiveList;
	
	@SerializedName("new_arrival")
	private ArrayList<BeanProductCategoryDetail> newArrivalList;
	
	@SerializedName("navigation_drawer_categories")
	private ArrayList<BeanDrawerCategory> categoryList;

	@SerializedName("slider_images")
	private ArrayList<BeanSlidingImage> slidingImagesList;

	/**
	 * The parameter order differs from the field order, so positional arguments must follow this
	 * signature.
	 */
	public BeanHomeDetails(int status, ArrayList<BeanSlidingImage> slidingImagesList,
			ArrayList<BeanDrawerCategory> categoryList,ArrayList<BeanProductCategoryDetail> newArrivalList, ArrayList<BeanProductCategoryDetail> exclusiveList) {
		super();
		this.status = status;
		this.slidingImagesList = slidingImagesList;
		this.categoryList = categoryList;
		this.newArrivalList = newArrivalList;
		this.exclusiveList = exclusiveList;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ArrayList<BeanSlidingImage> getSlidingImagesList() {
		return slidingImagesList;
	}

	public void setSlidingImagesList(ArrayList<BeanSlidingImage> slidingImagesList) {
		this.slidingImagesList = slidingImagesList;
	}

	public ArrayList<BeanDrawerCategory> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(ArrayList<BeanDrawerCategory> categoryList) {
		this.categoryList = categoryList;
	}
	
	public ArrayList<BeanProductCategoryDetail> getNewArrivalList() {
		return newArrivalList;
	}

	public void setNewArrivalList(ArrayList<BeanProductCategoryDetail> newArrivalList) {
		this.newArrivalList = newArrivalList;
	}

	public ArrayList<BeanProductCategoryDetail> getExclusiveList() {
		return exclusiveList;
	}

	public void setExclusiveList(ArrayList<BeanProductCategoryDetail> exclusiveList) {
		this.exclusiveList = exclusiveList;
	}
}
