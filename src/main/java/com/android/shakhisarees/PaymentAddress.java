/*
 * Checkout step that collects a delivery address and hands it to PaymentReview through the static
 * Constants.beanAddress. The form is prefilled from any earlier bean. Continue replaces that bean
 * with a new one built from the fields plus the shipping charge, final total and country passed in
 * as intent extras. The options menu offers up, contact and logout, and logout clears
 * "login_value". onResume closes the screen whenever "login_value" is false, so a logout made
 * elsewhere also closes this page when the user comes back to it.
 */
package com.android.shakhisarees;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.shakhisarees.model.BeanAddress;
import com.android.shakhisarees.model.Constants;
import com.shakhisarees.R;

import java.util.ArrayList;

public class PaymentAddress extends ActionBarActivity {
	private Button btnContinue;
	String custid;
	SharedPreferences preferences;
	private EditText et_fname, et_lname, et_address, et_state, et_city,
			et_zip_code, et_phone, et_mobile, et_email;
	private ArrayList<String> countryList = new ArrayList<String>();
	/**
	 * These come from the launching intent and are copied into the bean on Continue;
	 * getStringExtra gives null for any extra the caller did not set.
	 */
	String ShippingCharge, finalTotal, selectedCountry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_address);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");

		preferences = getSharedPreferences("login", MODE_PRIVATE);
		custid = preferences.getString("CustId", "");

		et_fname = (EditText) findViewById(R.id.et_fname);
		et_lname = (EditText) findViewById(R.id.et_lname);
		et_address = (EditText) findViewById(R.id.et_address);
		et_state = (EditText) findViewById(R.id.et_state);
		et_city = (EditText) findViewById(R.id.et_city);
		et_zip_code = (EditText) findViewById(R.id.et_zip_code);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_email = (EditText) findViewById(R.id.et_email);
		
		
		Intent intent = getIntent();
		ShippingCharge = intent.getStringExtra("ShippingCharge");
		finalTotal = intent.getStringExtra("FinalTotal");
		
		selectedCountry = intent.getStringExtra("SelectedCountry");
		// Prefilling from the shared bean keeps earlier entries when the user comes back from
		// PaymentReview to edit them.
		if(Constants.beanAddress != null){
			et_fname.setText(Constants.beanAddress.getFname());
			et_lname.setText(Constants.beanAddress.getLname());
			et_address.setText(Constants.beanAddress.getAddr());
			et_state.setText(Constants.beanAddress.getState());
			et_city.setText(Constants.beanAddress.getCity());
			et_zip_code.setText(Constants.beanAddress.getZipcode());
			et_phone.setText(Constants.beanAddress.getPhone());
			et_mobile.setText(Constants.beanAddress.getMobile());
			et_email.setText(Constants.beanAddress.getEmail());
		}

		btnContinue = (Button) findViewById(R.id.btn_address_continue);
		btnContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh bean on each click replaces the shared one, so any field set only on the
				// earlier bean is lost; the text is stored exactly as typed, empty strings
				// included.
				Constants.beanAddress = new BeanAddress();
				Constants.beanAddress.setFname(et_fname.getText().toString());
				Constants.beanAddress.setLname(et_lname.getText().toString());
				Constants.beanAddress.setAddr(et_address.getText().toString());
				Constants.beanAddress.setState(et_state.getText().toString());
				Constants.beanAddress.setCity(et_city.getText().toString());
				Constants.beanAddress.setZipcode(et_zip_code.getText().toString());
				Constants.beanAddress.setPhone(et_phone.getText().toString());
				Constants.beanAddress.setMobile(et_mobile.getText().toString());
				Constants.beanAddress.setEmail(et_email.getText().toString());
				Constants.beanAddress.setFinaltotal(finalTotal);
				Constants.beanAddress.setShipcharge(ShippingCharge);
				Constants.beanAddress.setCountry(selectedCountry);
				Intent i = new Intent(PaymentAddress.this, PaymentReview.class);
				// This activity stays on the back stack, so Back from PaymentReview returns to the
				// filled-in form.
				startActivity(i);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			// Up simply closes this screen, returning to whichever activity opened it.
			finish();
			break;

		case R.id.action_contact_us:

			Intent intentContact = new Intent(PaymentAddress.this,
					ContactUsActivity.class);
			startActivity(intentContact);
			// Opening contact also closes this form, so Back from ContactUsActivity skips it.
			finish();
			break;
		case R.id.action_logout:
			SharedPreferences loginPreferences = getSharedPreferences("login",
					MODE_PRIVATE);
			SharedPreferences.Editor loginEdit = loginPreferences.edit();
			// Clearing the flag makes the onResume check here, and the launcher's routing, treat
			// the user as logged out.
			loginEdit.putBoolean("login_value", false);
			loginEdit.commit();

			Intent intent = new Intent(PaymentAddress.this,
					LoginActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing LoginActivity in
			// the task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
		// Every case, handled or not, still passes the item to the superclass and returns its
		// result.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_setting, menu);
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
		SharedPreferences pref = getSharedPreferences("login", MODE_PRIVATE);
		boolean loginValue = pref.getBoolean("login_value", false);
		Log.e("login", "" + loginValue);
		// Any return to this screen without a stored login closes it at once.
		if (!loginValue) {
			finish();
		}
	}
}
