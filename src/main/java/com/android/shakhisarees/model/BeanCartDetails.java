/*
 * Mutable cart line of product code, price, quantity and a net total, all strings stored without
 * checks.
 */
package com.android.shakhisarees.model;

public class BeanCartDetails {

	private String productCode;
	private String price;
	private String quantity;
	/**
	 * Not derived from price and quantity; it returns whatever value was last set.
	 */
	private String final_net_total;

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getFinal_net_total() {
		return final_net_total;
	}

	public void setFinal_net_total(String final_net_total) {
		this.final_net_total = final_net_total;
	}
}
