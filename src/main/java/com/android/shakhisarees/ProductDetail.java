/*
 * Shows one product's details, all passed in as string extras of the launching Intent. onCreate
 * reads the extras and obtains the shared SingleTon, and init then binds the views, applies the
 * SingleTon's Roboto typeface, loads the image and fills the text. Add to cart appends the product
 * id to the static SingleTon.list and opens PaymentCart. Tapping the image opens FullScreenImage
 * with the same image string. The menu offers back, contact and logout, and onResume closes the
 * screen once the shared login flag is false.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.android.shakhisarees.loader.ImageLoader;
import com.android.shakhisarees.model.SingleTon;
import com.shakhisarees.R;

public class ProductDetail extends ActionBarActivity {

	private TextView txtPtitle, txtPPrice, txtPItemtitle, txtPItemValue,
			txtPDetailHeader, txtPDetailValue, txtOccasionTitle,
			txtOccationValue, txtColortitle, txtcolorValue, txtWorktitle,
			txtWorkValue;
	private String price, productCode, description, occation, color, work,
			fabric,productId, dimention;

	private String image, categoryId, subCategoryId;
	private Button btnAddToCart;
	private ImageView imageView;
	private ImageLoader imageLoader;

	private SingleTon singleTon;
	String jsonArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		Intent i = getIntent();
		price = i.getStringExtra("price");
		// Extra keys must match the sender's spelling exactly, including "procut_code" and
		// "occation"; getStringExtra returns null for an absent key, and the text views then show
		// "null" or nothing.
		productCode = i.getStringExtra("procut_code");
		description = i.getStringExtra("description");
		occation = i.getStringExtra("occation");
		color = i.getStringExtra("color");
		work = i.getStringExtra("work");
		fabric = i.getStringExtra("fabric");
		image = i.getStringExtra("image");
		productId = i.getStringExtra("productId");
		categoryId = i.getStringExtra("categoryId");
		subCategoryId = i.getStringExtra("subCategoryId");
		dimention = i.getStringExtra("dimention");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");
		// Must be obtained before init, since init reads its robotoFont for every view.
		singleTon = SingleTon.getInstance(this);

		imageLoader = new ImageLoader(this);

		// Runs after setContentView, so the view lookups find the layout's widgets, and after the
		// extras are read, so the text and image values are already set.
		init();

	}

	private void init() {
		txtPtitle = (TextView) findViewById(R.id.txt_product_title);
		txtPPrice = (TextView) findViewById(R.id.txt_product_price);
		txtPItemtitle = (TextView) findViewById(R.id.txt_product_item_code_title);
		txtPItemValue = (TextView) findViewById(R.id.txt_product_item_code_value);
		txtPDetailHeader = (TextView) findViewById(R.id.txt_product_detail_header);
		txtPDetailValue = (TextView) findViewById(R.id.txt_product_detail_value);
		txtOccasionTitle = (TextView) findViewById(R.id.txt_occasion_title);
		txtOccationValue = (TextView) findViewById(R.id.txt_occasion_value);
		txtColortitle = (TextView) findViewById(R.id.txt_color_title);
		txtcolorValue = (TextView) findViewById(R.id.txt_color_value);
		txtWorktitle = (TextView) findViewById(R.id.txt_work_title);
		txtWorkValue = (TextView) findViewById(R.id.txt_work_value);
		imageView = (ImageView) findViewById(R.id.productDetailImage);
		btnAddToCart = (Button) findViewById(R.id.btn_add_to_cart);

		// Every label and the button share the one typeface instance held by SingleTon.
		txtPtitle.setTypeface(singleTon.robotoFont);
		txtPPrice.setTypeface(singleTon.robotoFont);
		txtPItemtitle.setTypeface(singleTon.robotoFont);
		txtPItemValue.setTypeface(singleTon.robotoFont);
		txtPDetailHeader.setTypeface(singleTon.robotoFont);
		txtPDetailValue.setTypeface(singleTon.robotoFont);
		txtOccasionTitle.setTypeface(singleTon.robotoFont);
		txtOccationValue.setTypeface(singleTon.robotoFont);
		txtColortitle.setTypeface(singleTon.robotoFont);
		txtcolorValue.setTypeface(singleTon.robotoFont);
		txtWorktitle.setTypeface(singleTon.robotoFont);
		txtWorkValue.setTypeface(singleTon.robotoFont);
		btnAddToCart.setTypeface(singleTon.robotoFont);

		imageLoader.DisplayImage(image, imageView);

		txtPtitle.setText("Color: "+color);	
		// Price is shown as received, with " INR" appended; it is not parsed or formatted.
		txtPPrice.setText("Price: " + price + " INR");
		txtPItemValue.setText(productCode);
		txtPDetailValue.setText(description);
		txtOccationValue.setText(occation);
		txtcolorValue.setText(fabric);
		txtWorkValue.setText(work);
		btnAddToCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// SingleTon.list is static and outlives this screen; each tap appends the id
				// again, so the same product can appear more than once. This screen is not
				// finished, so back returns here.
				SingleTon.list.add(productId);
				Log.e("array: ", "" + SingleTon.list);
				Log.v("add list", "" + SingleTon.list.size());

				Intent i = new Intent(ProductDetail.this, PaymentCart.class);
				startActivity(i);

			}
		});

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent i = new Intent(ProductDetail.this,
						FullScreenImage.class);
				// Passes the same image string used by ImageLoader above, under the key
				// "full_image".
				i.putExtra("full_image", image);
				startActivity(i);
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		SharedPreferences loginPreferences;
		SharedPreferences.Editor loginEdit;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		case R.id.action_contact_us:
			Intent intentContact = new Intent(ProductDetail.this,
					ContactUsActivity.class);
			startActivity(intentContact);
			finish();
			break;

		case R.id.action_logout:
			loginPreferences = getSharedPreferences("login", MODE_PRIVATE);
			loginEdit = loginPreferences.edit();
			loginEdit.putBoolean("login_value", false);
			loginEdit.commit();

			Intent intent = new Intent(ProductDetail.this, LoginActivity.class);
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
