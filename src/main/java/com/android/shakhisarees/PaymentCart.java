/*
 * Shows the shopping cart and collects a shipping country before checkout. On create, a background
 * task fetches the product catalogue. It then switches to the UI thread, keeps only the products
 * whose ids are in SingleTon.list, rebuilds Constants.cartList in step with the shown rows, sums
 * the net total and starts a country request whose handler fills the country picker. Choosing a
 * country sets the shipping charges and the total, and placing an order passes them to
 * PaymentAddress only once a country has been chosen. Row quantities, deletions and the cart menu
 * item all update the shared totals and the shared cart lists.
 */
package com.android.shakhisarees;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.shakhisarees.loader.ImageLoader;
import com.android.shakhisarees.model.APIGet;
import com.android.shakhisarees.model.AppConstants;
import com.android.shakhisarees.model.BeanCartDetails;
import com.android.shakhisarees.model.BeanCountryDetails;
import com.android.shakhisarees.model.BeanProductCategory;
import com.android.shakhisarees.model.BeanProductCategoryDetail;
import com.android.shakhisarees.model.Constants;
import com.android.shakhisarees.model.SingleTon;
import com.android.shakhisarees.services.ShippingCountryService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.shakhisarees.R;

import java.io.Reader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentCart extends ActionBarActivity {
	private ListView listview;

	/**
	 * The background task fetches this address with APIGet.postData, and Gson parses the answer
	 * into a BeanProductCategory.
	 */
	private String url = "http://shop.example/webservice/get_item_detail.php";
	private ProgressDialog progressDialog;
	private Reader reader = null;
	/**
	 * Shared with CartAdapter: the adapter counts, reads and filters this same list in place, so
	 * after filter it holds only the cart products, in catalogue order.
	 */
	ArrayList<BeanProductCategoryDetail> productsList;
	private CartAdapter adapter;
	/**
	 * Product ids in the cart, kept in the same order as SingleTon.list. Rows are deleted from it
	 * by their product's id, since the rows follow the order in which the products load.
	 */
	public static ArrayList<String> mylist = new ArrayList<String>();
	private TextView final_shipping_charges, final_total, final_net_total,
			final_discount;
	private Button btnPlaceOrder, btnCountry;

	/**
	 * Running totals as floats: net_total is the sum of the cart entries' final net totals, and
	 * total is net_total plus shipping_charges. Both the delete button and the country choice
	 * update them.
	 */
	private float shipping_charges = 0, net_total = 0, discount = 0,
			total = 0;
	/**
	 * Country names in the same order as AppConstants.country, so a position picked in the dialog
	 * indexes both lists.
	 */
	private ArrayList<String> countryList = new ArrayList<String>();
	/**
	 * Set once a country is picked; placing an order requires it.
	 */
	boolean flag = false;
	private String selectedCountry = "";

	/**
	 * Called when the activity is first created.
	 */
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_cart);

		// finalTotalValue and final_total both bind R.id.final_total, so the cart menu item and
		// the totals code write to the same view.
		finalTotalValue = (TextView) findViewById(R.id.final_total);
		singleton = SingleTon.getInstance(this);

		if (AppConstants.checkConnectivity(this)) {
			BackGroundTask bt = new BackGroundTask();
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			bt.execute();
		} else
			Toast.makeText(PaymentCart.this, "Internet connection is not available",
					Toast.LENGTH_LONG).show();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");

		listview = (ListView) findViewById(R.id.product_list);

		btnCountry = (Button) findViewById(R.id.final_shipping_country);

		final_shipping_charges = (TextView) findViewById(R.id.final_shipping_charges);
		final_net_total = (TextView) findViewById(R.id.final_net_total);
		final_discount = (TextView) findViewById(R.id.final_discount);
		final_total = (TextView) findViewById(R.id.final_total);
		final_discount.setText("Discount : 0");
		
		btnCountry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				final Dialog dialog = new Dialog(PaymentCart.this);
				dialog.setContentView(R.layout.custom_dialog);
				dialog.setTitle("Select Country");
				final ListView list = (ListView) dialog.findViewById(R.id.listView);
				Button btnOk = (Button)dialog.findViewById(R.id.btnOk);
				btnOk.setVisibility(View.GONE);

				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long id) {
						// The list position also serves as the index into AppConstants.country,
						// because the handler built countryList from that list in order.
						BeanCountryDetails charges = AppConstants.country
								.get(position);
						shipping_charges = charges.getWeight_Charge();
						final_shipping_charges.setText("Shipping Charges : "
								+ shipping_charges);
						// For example, a shipping charge of 500 on a net total of 1800 shows
						// "Total : 2300.0"; both values are also stored in Constants.
						total = shipping_charges + net_total;
						final_total.setText("Total : " + total);
						Constants.total = total;
						Constants.shippingcharges = shipping_charges;
						flag = true;
						selectedCountry = (String) list
								.getItemAtPosition(position);
						btnCountry.setText(selectedCountry);
						dialog.dismiss();
					}
				});
				list.setAdapter(new ArrayAdapter<String>(PaymentCart.this,
						android.R.layout.simple_list_item_1, countryList));
				dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
				dialog.show();

			}
		});
		btnPlaceOrder = (Button) findViewById(R.id.final_btn_place_order);
		btnPlaceOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (flag) { // Country Selected
					Intent i = new Intent(PaymentCart.this,
							PaymentAddress.class);
					// Amounts go into the intent as strings made by String.valueOf, so a total of
					// 2300 is passed as "2300.0".
					i.putExtra("ShippingCharge",
							String.valueOf(shipping_charges));
					i.putExtra("FinalTotal", String.valueOf(total));
					i.putExtra("SelectedCountry", selectedCountry);
					startActivity(i);

				} else { // Country unselected
					AlertDialog.Builder alerDialogbulder = new AlertDialog.Builder(
							PaymentCart.this);
					alerDialogbulder.setTitle("Message");
					alerDialogbulder
							.setMessage("Please select shipping country ");
					alerDialogbulder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
								}
							});

					AlertDialog app = alerDialogbulder.create();
					app.show();
				}
			}
		});

	}
	int finalTotal;
	int i;
	private TextView finalTotalValue;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;

		// Clears the stored login flag, which makes onResume finish any screen reopened without
		// it. CLEAR_TOP drops the activities above LoginActivity if it is already in the stack.
		case R.id.action_logout:
			SharedPreferences loginPreferences = getSharedPreferences("login",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor loginEdit = loginPreferences.edit();
			loginEdit.putBoolean("login_value", false);
			loginEdit.commit();
			Intent intent = new Intent(PaymentCart.this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;

		case R.id.action_contact_us:
			Intent intentContact = new Intent(PaymentCart.this,
					ContactUsActivity.class);
			startActivity(intentContact);
			finish();
			break;

		case R.id.action_cart:

			// Sums the amounts of freshly inflated rows: getView with a null convertView builds
			// each row anew from the Constants.cartList quantities and product prices, so every
			// cart product counts, not only the visible rows. parseInt throws on an amount that is
			// not an integer.
			finalTotal=0;
			for( i=0;i<listview.getAdapter().getCount();i++)
			{
			TextView tv = (TextView) listview.getAdapter().getView(i, null,null).findViewById(R.id.cart_amount);
			Log.e("tv..........", tv.getText().toString().trim()+"");
	         EditText qty = (EditText) listview.getAdapter().getView(i, null,null).findViewById(R.id.cart_quantity);
	         
			finalTotal+=Integer.parseInt(tv.getText().toString().trim());
			}
			adapter.notifyDataSetChanged();
			Log.e("finalTotal.........", finalTotal+"");
			
			finalTotalValue.setText("total: "+finalTotal+" INR");
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_setting, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences loginPreferences = getSharedPreferences("login",
				Context.MODE_PRIVATE);
		boolean loginValue = loginPreferences.getBoolean("login_value", false);
		Log.e("login", loginValue + "");
		// Leaves the cart whenever login_value is false, including after a logout made on another
		// screen.
		if (loginValue == false) {
			finish();
		}
	}

	/**
	 * Shows a modal progress dialog, loads the catalogue off the UI thread, then posts the cart
	 * build to the UI thread; onPostExecute only dismisses the dialog.
	 */
	private class BackGroundTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(PaymentCart.this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// open connection
				reader = APIGet.postData(url);

				// parse the response into a BeanProductCategory
				Gson gson = new GsonBuilder().create();
				BeanProductCategory beanProductCategory = gson.fromJson(reader,
						BeanProductCategory.class);
				reader.close();

				productsList = beanProductCategory.getProductsList();
			} catch (Exception e) {
				// A failed request or an empty or unreadable answer leaves the cart empty.
				Log.e("cart json", "" + e);
				productsList = new ArrayList<BeanProductCategoryDetail>();
			}
			// Runs even after a failure, so the cart is still built (possibly empty) and the
			// country request still starts.
			handlePost();
			return null;
		}

		private void handlePost() {

			// This work touches views and the adapter, so it is posted to the UI thread instead of
			// running in doInBackground.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// A fresh copy of SingleTon.list, so later edits to mylist don't change the
					// source list; the delete button removes the id from both lists explicitly.
					mylist = new ArrayList<String>();

					for (String s : SingleTon.list)
					{
						System.out.println(s);
						mylist.add(s);
					}
					Log.v("my list", mylist.size() + "");

					for (int i = 0; i < mylist.size(); i++) {
						Log.d("mylist", mylist.get(i) + "");
					}

					// filter must run before the sum below, because it rebuilds Constants.cartList
					// with one entry per kept product. Each entry starts at quantity 1, with a
					// final net total equal to the unit price.
					adapter = new CartAdapter(PaymentCart.this, productsList);
					adapter.filter(mylist);
					listview.setAdapter(adapter);
					System.out.println("cartList size"+Constants.cartList.size());
					for (int i = 0; i < Constants.cartList.size(); i++) {
						System.out.println("total prize"+mylist.get(i)); 
						// Adds onto the current net_total; for two items priced 450 and 1350 it
						// shows "Net Total : 1800".
						net_total += Float.parseFloat(Constants.cartList.get(i).getFinal_net_total());
						final_net_total.setText("Net Total : "+ String.valueOf(Math.round(net_total)));
					}
					
					// The country picker stays empty until getCountryHandler receives this
					// response.
					new ShippingCountryService(getCountryHandler,
							PaymentCart.this).execute();

				}
			});

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			progressDialog.dismiss();

		}

	}

	/**
	 * Rows come from the outer productsList, which filter rebuilds from arraylist, a copy of the
	 * catalogue taken at construction. Row i pairs with entry i of Constants.cartList.
	 */
	public class CartAdapter extends BaseAdapter {

		Context context;
		LayoutInflater inflater;
		BeanCartDetails cartBean = new BeanCartDetails();
		ArrayList<BeanProductCategoryDetail> arraylist;
		ImageLoader imageLoader;

		public CartAdapter(Context context,
				ArrayList<BeanProductCategoryDetail> productsList) {
			this.context = context;
			imageLoader = new ImageLoader(context);
			this.arraylist = new ArrayList<BeanProductCategoryDetail>();
			this.arraylist.addAll(productsList);

		}

		@Override
		public int getCount() {
			return productsList.size();
		}

		@Override
		public Object getItem(int position) {
			return productsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Cached per inflated row. position is reset on every bind, so the quantity watcher, added
		 * only once, acts on the row currently shown.
		 */
		public class ViewHolder {
			ImageView productImage, deleteImage;
			TextView txtItemcode, txtWeight, txtPrice, txtAmount;
			EditText quantity;
			int position;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ViewHolder holder;

			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.item_cart, null);
				holder = new ViewHolder();
				holder.txtItemcode = (TextView) convertView.findViewById(R.id.cart_item_code);
				holder.txtPrice = (TextView) convertView.findViewById(R.id.cart_price);
				holder.txtAmount = (TextView) convertView.findViewById(R.id.cart_amount);
				holder.productImage = (ImageView) convertView
						.findViewById(R.id.cart_image);
				holder.deleteImage = (ImageView) convertView
						.findViewById(R.id.delete_product);
				holder.quantity = (EditText) convertView.findViewById(R.id.cart_quantity);
				// Keeps a typed quantity with the row's product and shows the row's new amount.
				holder.quantity.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						// Empty text is ignored, so clearing the field keeps the last quantity and
						// amount; text that is not a number makes parseInt throw.
						if (s.toString().trim().length() > 0) {
							Constants.cartList.get(holder.position).setQuantity(s.toString().trim());
							holder.txtAmount.setText(Integer.parseInt(s.toString().trim()) * Integer.parseInt(productsList.get(holder.position).getPrice()) + "");
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
				});

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txtItemcode.setText("Item Code: "
					+ productsList.get(position).getProductCode());
			imageLoader.DisplayImage(productsList.get(position)
					.getProductImage(), holder.productImage);
			holder.txtPrice.setText(productsList.get(position).getPrice()
					+ " INR x ");
			
			holder.position = position;
			// Setting the text fires the watcher above, which writes the same quantity back and
			// redraws the amount.
			holder.quantity.setText(Constants.cartList.get(position).getQuantity());
			// Row amount is the product's quantity times unit price in whole numbers, for example
			// 2 x 450 gives "900". parseInt throws if the price is not an integer.
			int total=Integer.parseInt(holder.quantity.getText().toString().trim())*Integer.parseInt(productsList.get(position).getPrice());
			holder.txtAmount.setText(total+"");

			// A new listener on each bind captures that bind's position.
			holder.deleteImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Subtracts the entry's final net total, which filter set to the unit price,
					// then recomputes the total with the current shipping charges.
					net_total = net_total -Float.parseFloat(Constants.cartList.get(position).getFinal_net_total());
					final_net_total.setText("Net Total : "+ String.valueOf(Math.round(net_total)));
					float temp = shipping_charges + net_total;
					final_total.setText("Total : " + temp);
					PaymentCart.this.total = temp;
					Constants.total = temp;
					Constants.cartList.remove(position);
					System.out.println("After remove size==="+Constants.cartList.size());
					// Called with a String, ArrayList.remove drops the first element equal to the
					// id, not an element at an index. The id must be read here, before filter
					// clears productsList.
					mylist.remove(productsList.get(position).getProductId());
					SingleTon.list.remove(productsList.get(position).getProductId());
					// Refiltering rebuilds productsList and Constants.cartList from the remaining
					// ids, so every remaining entry goes back to quantity 1.
					adapter.filter(mylist);
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		// Keeps only the products whose ids are in filterArray and rebuilds the cart list
		public void filter(ArrayList<String> filterArray) {
			Log.v("filter array", filterArray.size() + "");
			productsList.clear();
			Constants.cartList.clear();
			// With no ids, both lists stay empty and both totals show 0.0, with no shipping charge
			// added.
			if (filterArray.size() == 0) {
				productsList.clear();
				final_net_total.setText("Net Total : "+ String.valueOf("0.0"));
				final_total.setText("Total : " + String.valueOf("0.0"));
				

			} else {
				// The outer loop runs over the catalogue, so rows keep catalogue order, not the
				// order of filterArray. Ids compare ignoring case, and the contains check skips a
				// product whose id appears more than once.
				for (BeanProductCategoryDetail st : arraylist) {
					for (int i = 0; i < filterArray.size(); i++) {
						if (st.getProductId().equalsIgnoreCase(
								filterArray.get(i))) {
							if (!productsList.contains(st)) {
								productsList.add(st);

								BeanCartDetails cartBean = new BeanCartDetails();

								cartBean.setProductCode(st.getProductCode());
								cartBean.setPrice(st.getPrice());
								cartBean.setFinal_net_total(st.getPrice());
								cartBean.setQuantity("1");
								
								Constants.cartList.add(cartBean);
								System.out.println("In Adapter cartList size"+Constants.cartList.size());
							}
						}
					}
				}
			}
			notifyDataSetChanged();
		}

	}

	/**
	 * Receives the result of the country request: the response text in obj and the status in arg1.
	 */
	Handler getCountryHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String response = (String) msg.obj;
			// Reset before parsing, so a response that is not a success leaves no countries.
			// countryList is rebuilt only after the whole array parses.
			AppConstants.country = new ArrayList<BeanCountryDetails>();
			int arg1 = msg.arg1;
			// arg1 == 1 means a successful response

			try {
				if (arg1 == Constants.RESULT_SUCCESS) {
					JSONObject object = new JSONObject(response);
					// Each entry needs ship_name, ship_id and an integer weight_charge. A missing
					// key throws and stops the parse, and the exception is only printed.
					JSONArray json = object.getJSONArray("ship_countryId");
					for (int i = 0; i < json.length(); i++) {
						JSONObject jsonProductObject = json.getJSONObject(i);
						String ship_name = jsonProductObject
								.getString("ship_name");
						String ship_id = jsonProductObject.getString("ship_id");
						int weight_charge = jsonProductObject
								.getInt("weight_charge");

						BeanCountryDetails bean = new BeanCountryDetails();
						bean.setShip_Id(ship_id);
						bean.setShip_Name(ship_name);
						bean.setWeight_Charge(weight_charge);
						AppConstants.country.add(bean);

					}

					// from array to list conversion only for display purpose
					countryList.clear();
					for (int i = 0; i < AppConstants.country.size(); i++) {
						BeanCountryDetails bean = AppConstants.country.get(i);
						countryList.add(bean.getShip_Name());
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};
	SingleTon singleton;
}
