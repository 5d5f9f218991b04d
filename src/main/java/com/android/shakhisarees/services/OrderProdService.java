/*
 * Sends one ordered product line to the server as a GET query and passes the raw reply to the
 * caller's handler. On success the caller's task id comes back in arg2, so several lines can be
 * told apart; on failure arg2 is -1 and the payload is the text error.
 */
package com.android.shakhisarees.services;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.shakhisarees.loader.GetJsonString;
import com.android.shakhisarees.model.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OrderProdService extends CommonService {

	private Context context;
	private String TAG = "GetCompetitorService";
	
	public OrderProdService(Handler handler, Context context) {
		super(handler,context);
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Expects five Strings in fixed order (order id, product id, quantity, price, customer id),
	 * then an Integer task id. The casts run before the try block, so a wrong type or a short
	 * array throws instead of reporting an error.
	 */
	@Override
	protected String doInBackground(Object... param) {

		// getting args.
		String orderid = (String) param[0];
		String prid = (String) param[1];
		String prqty = (String) param[2];
		String prprice = (String) param[3];
		String custid = (String) param[4];
		Integer id = (Integer) param[5];

		String URl = "http://shop.example/webservice/orderprod.php?orderid="+encodeParam(orderid)+"&prid="+encodeParam(prid)+"&prqty="+encodeParam(prqty)+"&prprice="+encodeParam(prprice)+"&custid="+encodeParam(custid);

		URl = URl.replaceAll(" ", "%20");
		try {
			Log.v("Get OrderService Request URL $$", URl);
			String string_res = GetJsonString.getBaseURI(URl);

			sendMessage(Constants.RESULT_SUCCESS, id, string_res);
		} catch (Exception e) {
			Log.d(TAG, "" + e.getMessage());
			e.printStackTrace();
			sendMessage(Constants.RESULT_ERROR, -1, "error");
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

	/**
	 * String.valueOf turns null into the text null. URLEncoder writes spaces as plus, which is
	 * then replaced, so red silk becomes red%20silk.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
}
