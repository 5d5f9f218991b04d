/*
 * Holds the result codes sent in service messages, and the static cart, address and totals shared
 * across screens; cartList and beanAddress are null until assigned.
 */
package com.android.shakhisarees.model;

import java.util.ArrayList;

public class Constants {

	public static final int RESULT_FAILURE = 0;
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_ERROR = -1;
	
	public static ArrayList<BeanCartDetails> cartList;
	public static BeanAddress beanAddress ;
	public static float total=0, shippingcharges;
	
}
