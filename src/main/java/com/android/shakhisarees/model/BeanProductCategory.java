/*
 * Wraps the product list that Gson reads from the categories_detail key. The field is
 * package-private, so other classes in this package can also reach it directly.
 */
package com.android.shakhisarees.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BeanProductCategory {

	@SerializedName("categories_detail")
	ArrayList<BeanProductCategoryDetail> productsList;

	public BeanProductCategory(ArrayList<BeanProductCategoryDetail> productsList) {
		super();
		this.productsList = productsList;
	}

	public ArrayList<BeanProductCategoryDetail> getProductsList() {
		return productsList;
	}

	public void setProductsList(ArrayList<BeanProductCategoryDetail> productsList) {
		this.productsList = productsList;
	}

}
