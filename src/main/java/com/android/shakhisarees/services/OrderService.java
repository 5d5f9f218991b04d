/*
 * Posts a new order's customer and shipping details to the orders endpoint as form fields and
 * hands the raw reply to the caller's handler. The caller passes fourteen Strings in a fixed
 * order, and the service adds a fixed status value before sending. Success and error both report
 * task id 0, so a handler can tell them apart only by arg1 and the payload.
 */
package com.android.shakhisarees.services;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.shakhisarees.model.API;
import com.android.shakhisarees.model.Constants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderService extends CommonService {

	private Context context;
	private String TAG = "OrderService";
	private String json = null;
	private String method = "POST";
	private String SERVER_URL_ORDER 		= "http://www.shop.example/webservice/orders.php";

	
	public OrderService(Handler handler, Context context) {
		super(handler,context);
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Argument positions map to form fields one to one: 0 is custid, 1 is todate, 2 to 11 are the
	 * ship fields in the order listed, 12 is shipcharge and 13 is netttl. The casts run before the
	 * try block, so a missing or non-String argument throws instead of reporting an error.
	 */
	@Override
	protected String doInBackground(Object... param) {

		// getting args.
		String custid = (String) param[0];
		String todate = (String) param[1];
		String ship_fname = (String) param[2];
		String ship_lname = (String) param[3];
		String ship_add = (String) param[4];
		String ship_cont = (String) param[5];
		String ship_state = (String) param[6];
		String ship_city = (String) param[7];
		String ship_zip = (String) param[8];
		String ship_phone = (String) param[9];
		String ship_mobno = (String) param[10];
		String ship_email = (String) param[11];
		String shipcharge = (String) param[12];
		String netttl = (String) param[13];
		String status = "Undeliver";

		try {

			// The keys are the form field names the server receives, so renaming one changes the
			// request.
			List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

			nameValuePairs1.add(new BasicNameValuePair("custid", custid));
			nameValuePairs1.add(new BasicNameValuePair("todate", todate));
			nameValuePairs1.add(new BasicNameValuePair("ship_fname", ship_fname));
			nameValuePairs1.add(new BasicNameValuePair("ship_lname", ship_lname));
			nameValuePairs1.add(new BasicNameValuePair("ship_add", ship_add));
			nameValuePairs1.add(new BasicNameValuePair("ship_cont", ship_cont));
			nameValuePairs1.add(new BasicNameValuePair("ship_state", ship_state));
			nameValuePairs1.add(new BasicNameValuePair("ship_city", ship_city));
			nameValuePairs1.add(new BasicNameValuePair("ship_zip", ship_zip));
			nameValuePairs1.add(new BasicNameValuePair("ship_phone", ship_phone));
			nameValuePairs1.add(new BasicNameValuePair("ship_mobno", ship_mobno));
			nameValuePairs1.add(new BasicNameValuePair("ship_email", ship_email));
			nameValuePairs1.add(new BasicNameValuePair("shipcharge", shipcharge));
			nameValuePairs1.add(new BasicNameValuePair("netttl", netttl));
			nameValuePairs1.add(new BasicNameValuePair("status", status));
			
			Log.e("NameValue==> ", nameValuePairs1+"");
			// API.postData gets the method, the endpoint and the fields; the text it returns is
			// forwarded unparsed as the success payload.
			json = API.postData(method, SERVER_URL_ORDER, nameValuePairs1);
			System.out.println(json);
			sendMessage(Constants.RESULT_SUCCESS, 0, json);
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
	}
	
}
