/*
 * Orders product details by ascending price, parsed as integers from their strings; a non-integer
 * price makes compare throw NumberFormatException.
 */
package com.android.shakhisarees;

import com.android.shakhisarees.model.BeanProductCategoryDetail;

import java.util.Comparator;

class PriceComparator implements Comparator<BeanProductCategoryDetail> {

	@Override
	public int compare(BeanProductCategoryDetail lhs, BeanProductCategoryDetail rhs) {
		return Integer.parseInt(lhs.getPrice())>Integer.parseInt(rhs.getPrice())?1:Integer.parseInt(lhs.getPrice())<Integer.parseInt(rhs.getPrice())?-1:0;
	}

}
