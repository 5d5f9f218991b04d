/*
 * Fetches the shipping country list with a plain GET and returns the raw reply to the caller's
 * handler, showing a loading dialog meanwhile. It reads no arguments, and both outcomes use task
 * id 0.
 */
package com.android.shakhisarees.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.shakhisarees.loader.GetJsonString;
import com.android.shakhisarees.model.Constants;

public class ShippingCountryService extends CommonService {

	private Context context;
	private ProgressDialog pDialog;
	private String TAG = "ShippingCountryService";

	public ShippingCountryService(Handler handler, Context context) {
		super(handler,context);
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		 // Runs on the main thread before the request, so the context must be able to show a
		 // dialog, such as an activity.
		 pDialog = ProgressDialog.show(context, "", "Loading...");
	}

	@Override
	protected String doInBackground(Object... param) {

		String URl = "http://shop.example/webservice/shippingcountry.php";

		URl.replaceAll(" ", "%20");
		try {
			Log.v("Get ShippingCountryService Request URL $$", URl);
			String string_res = GetJsonString.getBaseURI(URl);

			sendMessage(Constants.RESULT_SUCCESS, 0, string_res);
		} catch (Exception e) {
			Log.d(TAG, "" + e.getMessage());
			e.printStackTrace();
			sendMessage(Constants.RESULT_ERROR, 0, "error");
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		 // Runs after doInBackground returns, whether the request succeeded or failed, because
		 // failures are caught there.
		 pDialog.dismiss();
	}
	
}
