/*
 * Shows the checkout summary and places the order. It reads the shipping address from
 * Constants.beanAddress and the cart from Constants.cartList, lists the items, and shows their
 * summed price plus the shipping charge. Pressing Pay sends the order header through OrderService,
 * and getOrderHandler takes the returned orderid. It then hands the items to OrderProdService one
 * at a time, and getOrderProHandler chains each reply into the next request until the last item is
 * done. After that, a pay dialog confirms and clears the cart. One non-cancelable progress dialog
 * covers the whole chain, and every failure branch dismisses it.
 */
package com.android.shakhisarees;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.shakhisarees.loader.ImageLoader;
import com.android.shakhisarees.model.BeanCartDetails;
import com.android.shakhisarees.model.Constants;
import com.android.shakhisarees.services.OrderProdService;
import com.android.shakhisarees.services.OrderService;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.shakhisarees.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentReview extends ActionBarActivity {

	private ListView listview;
	private TextView txt_summary_address, txt_summary_country,
			txt_summary_state, txt_summary_city, txt_summary_zip;
	private CartSummary adapter;
	private ArrayList<String> sampleList = new ArrayList<String>();
	private Button btnPay;
	private TextView txt_review_total;

	String shipcharge;
	int count;
	String netttl;
	ProgressDialog pDialog;

	/**
	 * Opened on the "login" file, which also holds the "login_value" flag checked in onResume and
	 * cleared on logout.
	 */
	SharedPreferences preferences;
	static String custid;
	String ship_fname;
	String ship_lname;
	String ship_add;
	String ship_cont;
	String ship_state;
	String ship_city;
	String ship_zip;
	String ship_phone;
	String ship_mobno;
	String ship_email;

	String status = "Undeliver";
	String todate;
	String orderid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_review);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");

		listview = (ListView) findViewById(R.id.product_summary_list);
		txt_summary_address = (TextView) findViewById(R.id.txt_summary_address);
		txt_summary_country = (TextView) findViewById(R.id.txt_summary_country);
		txt_summary_state = (TextView) findViewById(R.id.txt_summary_state);
		txt_summary_city = (TextView) findViewById(R.id.txt_summary_city);
		txt_summary_zip = (TextView) findViewById(R.id.txt_summary_zip);

		preferences = getSharedPreferences("login", MODE_PRIVATE);
		// The customer id defaults to an empty string when none is stored, and is sent with both
		// the order and every item request.
		custid = preferences.getString("CustId", "");

		txt_summary_address.setText("Address:"
				+ Constants.beanAddress.getAddr());
		txt_summary_country.setText("Country:"
				+ Constants.beanAddress.getCountry());
		txt_summary_state.setText("State:" + Constants.beanAddress.getState());
		txt_summary_city.setText("City:" + Constants.beanAddress.getCity());
		txt_summary_zip.setText("Zip Code:" + Constants.beanAddress.getZipcode());

		// The plain adapter is wrapped so rows slide in from the bottom; the wrapper needs the
		// list view set before it becomes the list's adapter.
		adapter = new CartSummary(this, Constants.cartList);
		AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(
				adapter);
		animAdapter.setAbsListView(listview);
		listview.setAdapter(animAdapter);

		btnPay = (Button) findViewById(R.id.btn_review_pay);
		txt_review_total = (TextView) findViewById(R.id.txt_review_total);

		// Sums item prices as floats, then adds shipping, e.g. prices "500" and "750" with charge
		// "50" give 1300.0, shown as "Total: 1300.0". A price or charge that is not numeric throws
		// NumberFormatException during onCreate.
		float total = 0;
		for (int i = 0; i < Constants.cartList.size(); i++) {
			total = total + Float.parseFloat(Constants.cartList.get(i).getPrice());
		}
		shipcharge = Constants.beanAddress.getShipcharge();
		total = total + Float.parseFloat(Constants.beanAddress.getShipcharge());
		txt_review_total.setText("Total: " + String.valueOf(total));

		btnPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Calendar cal = Calendar.getInstance();
				// The order date is sent as day-month-year with two-digit day and month.
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
				todate = sdf.format(cal.getTime());

				ship_fname = Constants.beanAddress.getFname();
				ship_lname = Constants.beanAddress.getLname();
				ship_add = Constants.beanAddress.getAddr();
				ship_cont = Constants.beanAddress.getCountry();
				ship_state = Constants.beanAddress.getState();
				ship_city = Constants.beanAddress.getCity();
				ship_zip = Constants.beanAddress.getZipcode();
				ship_phone = Constants.beanAddress.getPhone();
				ship_mobno = Constants.beanAddress.getMobile();
				ship_email = Constants.beanAddress.getEmail();
				status = "Undeliver";
				shipcharge = Constants.beanAddress.getShipcharge();
				// The amount sent to the server is the address bean's final total, not the sum
				// computed for the label.
				netttl = Constants.beanAddress.getFinaltotal();

				System.out.println("netttl===>" + netttl);

				// Non-cancelable so the user cannot interact while the request chain runs; only
				// the handlers below dismiss it.
				pDialog = new ProgressDialog(PaymentReview.this);
				pDialog.setCancelable(false);
				pDialog.show();

				System.out.println("Constants.cartList"
						+ Constants.cartList.size());
				// Fourteen strings in a fixed positional order that OrderService reads by
				// position; reordering them changes which field the server receives.
				new OrderService(getOrderHandler, PaymentReview.this).execute(
						custid, todate, ship_fname, ship_lname, ship_add,
						ship_cont, ship_state, ship_city, ship_zip, ship_phone,
						ship_mobno, ship_email, shipcharge, netttl);

			}
		});
	}

	/**
	 * Created as a field, so it is bound to the main thread's looper and its replies run on the UI
	 * thread. arg1 carries the success flag and obj the raw response text.
	 */
	Handler getOrderHandler = new Handler() {

		public void handleMessage(Message msg) {

			String response = (String) msg.obj;

			if (msg.arg1 == Constants.RESULT_SUCCESS) // true/false
			{
				try {
					System.out.println("Ratnesh " + response);

					JSONArray json = new JSONArray(response);
					// If the reply holds several objects, the last one's orderid is kept for all
					// item requests.
					for (int i = 0; i < json.length(); i++) {
						JSONObject job = json.getJSONObject(i);
						orderid = job.getString("orderid");

					}
					System.out.println("Constants.cartList=========="
							+ Constants.cartList.size());

					// Starts the item chain at index 0; the index travels with the request so the
					// reply handler knows where to continue.
					if (Constants.cartList.size() > 0) {

						// Items are sent one by one; the index is passed along
						new OrderProdService(getOrderProHandler,
								PaymentReview.this).execute(orderid,
								Constants.cartList.get(0).getProductCode(),
								Constants.cartList.get(0).getQuantity(),
								Constants.cartList.get(0).getPrice(), custid,
								0);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// A malformed order reply ends the flow here without sending any items.
					pDialog.dismiss();

				}

			} else
				pDialog.dismiss();
		}
	};

	/**
	 * Drives the per-item chain: arg2 is read as the index of the item just sent, and one is added
	 * to get the next index.
	 */
	Handler getOrderProHandler = new Handler() {

		public void handleMessage(Message msg) {

			String response = (String) msg.obj;
			int number = msg.arg2;
			number = number + 1;

			if (msg.arg1 == Constants.RESULT_SUCCESS) // true/false
			{
				try {

					System.out.println("Ratneshsfsdf " + response);

					count = 0;
					JSONArray json = new JSONArray(response);

					System.out.println("json.length()===" + json.length());
					// Only the first object's status is checked, compared without regard to case.
					if (json.getJSONObject(0).getString("status")
							.equalsIgnoreCase("Success")) {

						// With three cart items, replies for indices 0, 1 and 2 give next indices
						// 1, 2 and 3. At 3, which equals the cart size, the chain stops and the
						// pay dialog opens.
						if (number == Constants.cartList.size()) {

							pDialog.dismiss();

							final Dialog dialog = new Dialog(PaymentReview.this);
							dialog.setContentView(R.layout.pay_dialog);
							Button btn_cod_pay = (Button) dialog.findViewById(R.id.btn_cod_pay);
							dialog.setTitle("Pay with");
							// Choosing cash on delivery closes the chooser and shows a
							// confirmation alert.
							btn_cod_pay.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {

									if (dialog != null) {

										dialog.dismiss();
									}

									AlertDialog.Builder alerDialogbulder = new AlertDialog.Builder(
											view.getContext());
									alerDialogbulder.setTitle("Payment Status");
									alerDialogbulder.setMessage("Payment Received Successfully");
									alerDialogbulder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface arg0, int arg1) {
													arg0.dismiss();

													// Goes to Home and replaces the shared cart with a
													// new empty list, so later screens see no items,
													// then closes this screen.
													Intent intent = new Intent(PaymentReview.this, Home.class);
													startActivity(intent);
													Constants.cartList = new ArrayList<BeanCartDetails>();
													finish();

												}
											});

									AlertDialog app = alerDialogbulder.create();
									app.show();

								}

							});

							// The animation style is set on the window before show so the dialog
							// opens with it.
							dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
							dialog.show();

						} else {
							Log.v("Call procees order", "for item -->" + number);
							// Sends the next item and passes its index along, which makes this
							// handler run again for the following reply.
							new OrderProdService(getOrderProHandler,
									PaymentReview.this).execute(orderid,
									Constants.cartList.get(number)
											.getProductCode(),
									Constants.cartList.get(number).getQuantity(),
									Constants.cartList.get(number).getPrice(),
									custid, number);

						}
					} else {
						// A non-success status for any item stops the chain; items already sent
						// are not retried.
						pDialog.dismiss();
					}
					System.out.println("count==" + count);
					System.out.println(" cart list size=="
							+ Constants.cartList.size());

				} catch (Exception e) {
					// Catches unparsable replies and an index past the end of the cart, ending the
					// chain.
					pDialog.dismiss();
					e.printStackTrace();
				}
			} else
				pDialog.dismiss();

		}

	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		SharedPreferences loginPreferences;
		SharedPreferences.Editor loginEdit;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		case R.id.action_contact_us:
			Intent intentContact = new Intent(PaymentReview.this,
					ContactUsActivity.class);
			startActivity(intentContact);
			finish();
			break;

		case R.id.action_logout:
			loginPreferences = getSharedPreferences("login", MODE_PRIVATE);
			loginEdit = loginPreferences.edit();
			loginEdit.putBoolean("login_value", false);
			loginEdit.commit();

			Intent intent = new Intent(PaymentReview.this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_setting, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Row adapter for the summary list, holding the cart it was given along with an image loader.
	 */
	public class CartSummary extends BaseAdapter {

		Context context;
		ArrayList<BeanCartDetails> cartList;
		LayoutInflater inflater;
		ImageLoader imageLoader;

		public CartSummary(Context context,
				ArrayList<BeanCartDetails> cartList) {

			this.context = context;
			this.imageLoader = new ImageLoader(context);
			this.cartList = cartList;

		}

		@Override
		public int getCount() {
			return cartList.size();
		}

		@Override
		public Object getItem(int position) {
			return cartList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			TextView txt_code, txt_quantity, txtPrice;
			ImageView productImage;
			ImageView deleteImage;
		}

		/**
		 * Reuses recycled rows through the tag-held ViewHolder and inflates only when none is
		 * passed in. Row text is read from Constants.cartList by position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ViewHolder holder;

			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.item_cart_summary,
						null);
				holder = new ViewHolder();
				holder.txt_code = (TextView) convertView
						.findViewById(R.id.txt_code);
				holder.txt_quantity = (TextView) convertView
						.findViewById(R.id.txt_quantity);
				holder.txtPrice = (TextView) convertView
						.findViewById(R.id.txt_price);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			holder.txt_code.setText("Item Code: "
					+ Constants.cartList.get(position).getProductCode()
							.toString());
			holder.txt_quantity.setText("Quantity: "
					+ Constants.cartList.get(position).getQuantity()
							.toString());
			holder.txtPrice.setText("Price: "
					+ Constants.cartList.get(position).getPrice().toString());

			return convertView;
		}
	}
	

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences loginPreferences;
		loginPreferences = getSharedPreferences("login", MODE_PRIVATE);
		boolean loginValue = loginPreferences.getBoolean("login_value", false);
		Log.e("login", loginValue + "");
		if (!loginValue) {
			finish();
		}
	}
}
