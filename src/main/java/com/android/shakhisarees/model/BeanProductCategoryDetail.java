/*
 * Read-only product record that Gson fills from the JSON keys named in each SerializedName; it has
 * no setters.
 */
package com.android.shakhisarees.model;

import com.google.gson.annotations.SerializedName;

/**
 * Without equals or hashCode, list checks such as containsAll match only the same instances.
 */
public class BeanProductCategoryDetail {

	@SerializedName("product_id")
	private String productId;

	@SerializedName("category_id")
	private String categoryId;

	@SerializedName("sub_category_id")
	private String subCategoryId;

	/**
	 * Kept as text, so price comparisons, such as the ones the sort tests make, parse it with
	 * Integer.parseInt first.
	 */
	@SerializedName("price")
	private String price;

	@SerializedName("occasion_type")
	private String occasionType;

	@SerializedName("fabrics_type")
	private String fabricsType;

	@SerializedName("work_type")
	private String workType;

	@SerializedName("color_type")
	private String colorType;

	@SerializedName("product_code")
	private String productCode;

	@SerializedName("product_image")
	private String productImage;

	/**
	 * The annotation value must match the JSON key exactly, or this field stays null.
	 */
	@SerializedName("dimention")
	private String dimention;

	@SerializedName("description")
	private String description;

	public String getProductId() {
		return productId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getSubCategoryId() {
		return subCategoryId;
	}

	public String getPrice() {
		return price;
	}

	public String getOccasionType() {
		return occasionType;
	}

	public String getFabricsType() {
		return fabricsType;
	}

	public String getWorkType() {
		return workType;
	}

	public String getColorType() {
		return colorType;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getProductImage() {
		return productImage;
	}

	public String getDimention() {
		return dimention;
	}

	public String getDescription() {
		return description;
	}
}
