/*
 * Shows a grid of products fetched from a URL passed in the launching intent, and lets the user
 * sort them by price or narrow them by color, fabric, occasion or work. A background task
 * downloads and parses the product list into the shared productsList, collects each product's
 * attribute values for the filter dialogs, then installs a ProductGridAdapter. The adapter keeps
 * its own full copy of the products and rebuilds productsList from that copy whenever filter is
 * called, while sorting reorders productsList in place. Chosen filter values live in filterArray,
 * and the four position lists let each dialog re-check earlier choices when reopened.
 */
package com.android.shakhisarees;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.shakhisarees.loader.ImageLoader;
import com.android.shakhisarees.model.APIGet;
import com.android.shakhisarees.model.BeanProductCategory;
import com.android.shakhisarees.model.BeanProductCategoryDetail;
import com.android.shakhisarees.model.SingleTon;
import com.google.gson.GsonBuilder;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.shakhisarees.R;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class ProductGrid extends ActionBarActivity {
	private ProductGridAdapter adapter;
	private GridView productGridView;
	private ProgressDialog progressDialog;
	/**
	 * Set by the background task to the response body that Gson parses.
	 */
	private Reader reader = null;
	private SingleTon singleTon;
	/**
	 * Shared between the activity and ProductGridAdapter: the adapter counts, binds and clicks
	 * through this list, so sorting or filtering it changes what the grid shows.
	 */
	ArrayList<BeanProductCategoryDetail> productsList;
	private Button btnSort, btnFilter;
	private TextView txtCart, txtSetting;
	/**
	 * Attribute values gathered from every product, one entry per product until a filter dialog
	 * removes repeats; indices here match rows in that dialog.
	 */
	ArrayList<String> colorList = new ArrayList<String>();
	ArrayList<String> occasionList = new ArrayList<String>();
	ArrayList<String> workList = new ArrayList<String>();
	ArrayList<String> fabricList = new ArrayList<String>();
	ArrayList<Integer> priceList = new ArrayList<Integer>();
	/**
	 * Every selected value across all four categories; a product is shown if it matches any one of
	 * them.
	 */
	ArrayList<String> filterArray = new ArrayList<String>();
	/**
	 * Row indices, stored as strings, of the checked rows in each filter dialog, used to restore
	 * the checks when the dialog opens again.
	 */
	ArrayList<String> colorPosition = new ArrayList<String>();
	ArrayList<String> fabricPosition = new ArrayList<String>();
	ArrayList<String> workPosition = new ArrayList<String>();
	ArrayList<String> occationPositon = new ArrayList<String>();
	ArrayList<String> sort = new ArrayList<String>();
	ArrayList<String> filter = new ArrayList<String>();
	SparseBooleanArray checked;
	/**
	 * Read from the "SERVER_URL" intent extra and requested in the background task; null if the
	 * extra is absent.
	 */
	String URL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_grid);
		// Row order here fixes the positions handled by the sort dialog's switch, so both must
		// change together.
		sort.add("Low to High Price");
		sort.add("High to Low Price");
		// Indices 0 to 4 of this list map to the cases of the filter dialog's switch below.
		filter.add("Filter by Color");
		filter.add("Filter by fabric");
		filter.add("Filter by occation");
		filter.add("Filter by work");
		filter.add("No Filter");
		singleTon = SingleTon.getInstance(this);
		URL = getIntent().getStringExtra("SERVER_URL");
		Log.e("category URL:", "" + URL);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");
		btnSort = (Button) findViewById(R.id.sortGrid);
		btnSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final Dialog dialog = new Dialog(ProductGrid.this);
				dialog.setContentView(R.layout.custom_dialog);
				dialog.setTitle("Sort");
				ListView list = (ListView) dialog.findViewById(R.id.listView);
				Button dialogButton = (Button) dialog.findViewById(R.id.btnOk);
				dialogButton.setVisibility(View.GONE);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
						switch (position) {
						case 0:
							// Sorts the displayed list in place and redraws; the adapter's full
							// copy keeps its own order, so a later filter call rebuilds the grid
							// in that copy's order.
							Collections.sort(productsList, new PriceComparator());
							adapter.notifyDataSetChanged();
							break;
						case 1:
							// Sorts with the same comparator and then reverses, so this option
							// always gives the opposite of option 0's order.
							Collections.sort(productsList, new PriceComparator());
							Collections.reverse(productsList);
							adapter.notifyDataSetChanged();
							break;
						default:
							break;
						}
						dialog.dismiss();
					}
				});
				list.setAdapter(new ArrayAdapter(ProductGrid.this, android.R.layout.simple_list_item_1, sort));
				dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
				dialog.show();
			}
		});
		btnFilter = (Button) findViewById(R.id.filterGrid);
		btnFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(ProductGrid.this);
				dialog.setContentView(R.layout.custom_dialog);
				Button dialogButton = (Button) dialog.findViewById(R.id.btnOk);
				dialogButton.setVisibility(View.GONE);
				dialog.setTitle("Filter");
				final ListView list = (ListView) dialog.findViewById(R.id.listView);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
						switch (position) {
						case 0:
							// Removes duplicate values before they are shown. The list keeps the
							// order in which each value first appears, so saved positions stay valid.
							Set<String> colorSet = new LinkedHashSet<String>(colorList);
							colorList.clear();
							for (String color : colorSet) {
								colorList.add(color);
							}
							displayFilterDialog("color", colorList);
							break;
						case 1:
							// Same de-duplication as for colors, keeping first-seen order so saved
							// fabric positions still point at the same values.
							Set<String> fabricSet = new LinkedHashSet<String>(fabricList);
							fabricList.clear();
							for (String fabric : fabricSet) {
								fabricList.add(fabric);
							}
							displayFilterDialog("fabric", fabricList);
							break;
						case 2:
							Set<String> occasionSet = new LinkedHashSet<String>(occasionList);
							occasionList.clear();
							for (String occation : occasionSet) {
								occasionList.add(occation);
							}
							// The title passed here must spell an exact TypeSaree constant name,
							// since displayFilterDialog calls TypeSaree.valueOf on it.
							displayFilterDialog("occation", occasionList);
							break;
						case 3:
							Set<String> workSet = new LinkedHashSet<String>(workList);
							workList.clear();
							for (String work : workSet) {
								workList.add(work);
							}
							displayFilterDialog("work", workList);
							break;
						case 4:
							// Clears every selected value and saved position, then filters with
							// the empty list, which restores all products.
							filterArray.clear();
							colorPosition.clear();
							workPosition.clear();
							fabricPosition.clear();
							occationPositon.clear();
							adapter.filter(filterArray);
							break;
						default:
							break;
						}
						dialog.dismiss();
					}
				});
				list.setAdapter(new ArrayAdapter(ProductGrid.this, android.R.layout.simple_list_item_1, filter));
				dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
				dialog.show();
			}
		});
		productGridView = (GridView) findViewById(R.id.grid_products);
		// Shown whenever the adapter reports zero items, including after a failed load or a filter
		// that matches nothing.
		productGridView.setEmptyView(findViewById(R.id.empty_grid_view));
		BackGroundTask bt = new BackGroundTask();
		bt.execute();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_contact_us:
			Intent intentContact = new Intent(ProductGrid.this, ContactUsActivity.class);
			startActivity(intentContact);
			// Each menu branch finishes this activity, so the grid is not kept on the back stack
			// behind the new screen.
			this.finish();
			break;
		case R.id.action_logout:
			SharedPreferences loginPreferences = getSharedPreferences("login", MODE_PRIVATE);
			SharedPreferences.Editor loginEdit = loginPreferences.edit();
			// Clearing this flag is what onResume checks, so any activity reading the same
			// preference sees the user as logged out.
			loginEdit.putBoolean("login_value", false);
			loginEdit.commit();
			Intent intent = new Intent(ProductGrid.this, LoginActivity.class);
			startActivity(intent);
			this.finish();
			break;
		case android.R.id.home:
			this.finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds a multiple-choice dialog over genericList; each tap adds or removes the row's value
	 * in filterArray and its index in the matching position list, and only the OK button applies
	 * filterArray to the adapter. title must equal a TypeSaree constant name (color, fabric,
	 * occation or work), or valueOf throws IllegalArgumentException.
	 */
	private void displayFilterDialog(final String title, ArrayList<String> genericList) {
		final Dialog dialog = new Dialog(ProductGrid.this);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setTitle("Filter by " + title);
		final ListView list = (ListView) dialog.findViewById(R.id.listView);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// In multiple-choice mode the list toggles the row's check before calling this
				// listener, so a true entry means the tap just checked the row and false means it
				// just unchecked it.
				checked = list.getCheckedItemPositions();
				if (checked.get(position)) {
					list.setItemChecked(position, true);
					TypeSaree type = TypeSaree.valueOf(title);
					switch (type) {
					case color:
						colorPosition.add("" + position);
						Log.e("color", "" + colorPosition);
						Log.e("color added", "" + colorList.get(position));
						filterArray.add("" + colorList.get(position));
						Log.e("filter list: ", "" + filterArray);
						break;
					case fabric:
						fabricPosition.add("" + position);
						Log.e("fabric", "" + fabricPosition);
						Log.e("fabric added", "" + fabricList.get(position));
						filterArray.add("" + fabricList.get(position));
						Log.e("filter list: ", "" + filterArray);
						break;
					case work:
						workPosition.add("" + position);
						Log.e("work", "" + workPosition);
						Log.e("work added", "" + workList.get(position));
						filterArray.add("" + workList.get(position));
						Log.e("filter list: ", "" + filterArray);
						break;
					case occation:
						occationPositon.add("" + position);
						Log.e("occation", "" + occationPositon);
						Log.e("occation added", "" + occasionList.get(position));
						filterArray.add("" + occasionList.get(position));
						Log.e("filter list: ", "" + filterArray);
						break;
					default:
						break;
					}
				} else {
					list.setItemChecked(position, false);
					TypeSaree type = TypeSaree.valueOf(title);
					switch (type) {
					case color:
						// remove(Object) drops the first entry equal to this index string and the
						// first entry equal to this value, undoing what the checking branch added.
						colorPosition.remove("" + position);
						Log.e("color", "" + colorPosition);
						filterArray.remove("" + colorList.get(position));
						Log.e("filter list: ", "" + filterArray);
						break;
					case fabric:
						fabricPosition.remove("" + position);
						Log.e("fabric", "" + fabricPosition);
						filterArray.remove("" + fabricList.get(position));
						Log.e("filter list: ", "" + filterArray);
						break;
					case work:
						workPosition.remove("" + position);
						Log.e("work", "" + workPosition);
						filterArray.remove("" + workList.get(position));
						Log.e("filter list: ", "" + filterArray);
						break;
					case occation:
						occationPositon.remove("" + position);
						Log.e("occation", "" + occationPositon);
						filterArray.remove("" + occasionList.get(position));
						Log.e("filter list: ", "" + filterArray);
						break;
					default:
						break;
					}
				}
			}
		});
		// The adapter must be set before restoring checks, since setItemChecked works on rows of
		// the current adapter.
		list.setAdapter(new ArrayAdapter(ProductGrid.this, android.R.layout.simple_list_item_multiple_choice, genericList));
		// Re-checks the rows saved from earlier openings; because the value lists keep first-seen
		// order, index 2 still names the same value as last time.
		TypeSaree type = TypeSaree.valueOf(title);
		switch (type) {
		case color:
			for (int i = 0; i < colorPosition.size(); i++) {
				list.setItemChecked(Integer.parseInt(colorPosition.get(i)), true);
			}
			break;
		case fabric:
			for (int i = 0; i < fabricPosition.size(); i++) {
				list.setItemChecked(Integer.parseInt(fabricPosition.get(i)), true);
			}
			break;
		case work:
			for (int i = 0; i < workPosition.size(); i++) {
				list.setItemChecked(Integer.parseInt(workPosition.get(i)), true);
			}
			break;
		case occation:
			for (int i = 0; i < occationPositon.size(); i++) {
				list.setItemChecked(Integer.parseInt(occationPositon.get(i)), true);
			}
			break;
		default:
			break;
		}
		Button dialogButton = (Button) dialog.findViewById(R.id.btnOk);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Applies all selections from every category at once, not only those made in this
				// dialog.
				adapter.filter(filterArray);
				dialog.dismiss();
			}
		});
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		dialog.show();
	}

	private class BackGroundTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the grid stays blocked until onPostExecute dismisses it.
			progressDialog = new ProgressDialog(ProductGrid.this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The response is parsed straight from this Reader into a BeanProductCategory by
				// Gson.
				reader = APIGet.postData(URL);
				BeanProductCategory beanProductCategory = new GsonBuilder().create().fromJson(reader, BeanProductCategory.class);
				productsList = beanProductCategory.getProductsList();
				for (int i = 0; i < productsList.size(); i++) {
					Log.e("productId", "" + productsList.get(i).getProductId());
					Log.e("categoryId", "" + productsList.get(i).getCategoryId());
					Log.e("subCategoryId", "" + productsList.get(i).getSubCategoryId());
					Log.e("price", "" + productsList.get(i).getPrice());
					Log.e("occasionType", "" + productsList.get(i).getOccasionType());
					Log.e("fabricsType", "" + productsList.get(i).getFabricsType());
					Log.e("workType", "" + productsList.get(i).getWorkType());
					Log.e("colorType", "" + productsList.get(i).getColorType());
					Log.e("productCode", "" + productsList.get(i).getProductCode());
					Log.e("productImage", "" + productsList.get(i).getProductImage());
					Log.e("dimention", "" + productsList.get(i).getDimention());
					Log.e("description", "" + productsList.get(i).getDescription());
					// "" + turns a missing attribute into the text "null", which filter builds the
					// same way, so a "null" choice matches products lacking that attribute.
					colorList.add("" + productsList.get(i).getColorType());
					occasionList.add("" + productsList.get(i).getOccasionType());
					fabricList.add("" + productsList.get(i).getFabricsType());
					workList.add("" + productsList.get(i).getWorkType());
					// A price that is not a whole number throws NumberFormatException here, which
					// the catch below handles.
					priceList.add(Integer.parseInt(productsList.get(i).getPrice()));
				}
			} catch (RuntimeException e) {
				// A failed request, an answer with no product list or a price that is not a whole
				// number leaves the grid empty.
				Log.e("category json", "" + e);
				productsList = new ArrayList<BeanProductCategoryDetail>();
			}
			// Called on the worker thread; it posts adapter creation to the UI thread because
			// views may only be touched there.
			handlePost();
			return null;
		}

		private void handlePost() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter = new ProductGridAdapter(ProductGrid.this, productsList);
					// Wraps the real adapter so grid cells animate in from the bottom; the grid
					// holds the wrapper, while sort and filter talk to the inner adapter.
					AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(adapter);
					animAdapter.setAbsListView(productGridView);
					productGridView.setAdapter(animAdapter);
				}
			});
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Closes the loading dialog opened in onPreExecute.
			progressDialog.dismiss();
		}
	}

	public class ProductGridAdapter extends BaseAdapter {
		LayoutInflater inflater;
		Context context;
		ImageLoader imageLoader;
		/**
		 * Full, unfiltered copy made at construction; filter always rebuilds productsList from
		 * this copy.
		 */
		ArrayList<BeanProductCategoryDetail> arraylist;

		public ProductGridAdapter(Context context, ArrayList<BeanProductCategoryDetail> productsList) {
			this.context = context;
			imageLoader = new ImageLoader(context);
			arraylist = new ArrayList<BeanProductCategoryDetail>();
			arraylist.addAll(productsList);
		}

		@Override
		public int getCount() {
			// Reads the outer productsList, not arraylist, so the count follows the latest sort or
			// filter.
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses the holder stored as the recycled view's tag to skip repeated findViewById
			// lookups.
			ViewHolder holder;
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_grid, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.imgItemGrid);
				holder.txttitle = (TextView) convertView.findViewById(R.id.txt_product_title);
				holder.txtItemCodeTitle = (TextView) convertView.findViewById(R.id.txt_item_code_title);
				holder.txtItemCodeValue = (TextView) convertView.findViewById(R.id.txt_item_code_value);
				holder.txtPrice = (TextView) convertView.findViewById(R.id.txt_Price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txttitle.setTypeface(singleTon.robotoFont);
			holder.txtItemCodeTitle.setTypeface(singleTon.robotoFont);
			holder.txtItemCodeValue.setTypeface(singleTon.robotoFont);
			holder.txtPrice.setTypeface(singleTon.robotoFont);
			holder.txttitle.setText("Price");
			holder.txtPrice.setText(productsList.get(position).getPrice() + " " + "INR");
			holder.txtItemCodeValue.setText(productsList.get(position).getProductCode());
			imageLoader.DisplayImage(productsList.get(position).getProductImage(), holder.image);
			// The listener is replaced on each bind so a recycled cell opens the product now at
			// this position, passing all of its fields to ProductDetail as extras.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent i = new Intent(ProductGrid.this, ProductDetail.class);
					i.putExtra("price", productsList.get(position).getPrice());
					i.putExtra("procut_code", productsList.get(position).getProductCode());
					i.putExtra("description", productsList.get(position).getDescription());
					i.putExtra("occation", productsList.get(position).getOccasionType());
					i.putExtra("color", productsList.get(position).getColorType());
					i.putExtra("work", productsList.get(position).getWorkType());
					i.putExtra("fabric", productsList.get(position).getFabricsType());
					i.putExtra("image", productsList.get(position).getProductImage());
					i.putExtra("productId", productsList.get(position).getProductId());
					i.putExtra("categoryId", productsList.get(position).getCategoryId());
					i.putExtra("subCategoryId", productsList.get(position).getSubCategoryId());
					i.putExtra("dimention", productsList.get(position).getDimention());
					startActivity(i);
				}
			});
			return convertView;
		}

		/**
		 * Rebuilds productsList in arraylist's order, keeping each product whose color, occasion,
		 * work or fabric equals any selected value, ignoring case. For example, with ["Red",
		 * "Silk"], a red cotton item matches by color, a blue silk item by fabric, and a red silk
		 * item is added only once.
		 */
		public void filter(ArrayList<String> filterArray) {
			productsList.clear();
			// An empty selection restores every product.
			if (filterArray.size() == 0) {
				productsList.addAll(arraylist);
			} else {
				for (BeanProductCategoryDetail st : arraylist) {
					for (int i = 0; i < filterArray.size(); i++) {
						if ((st.getColorType() + "").equalsIgnoreCase(filterArray.get(i))) {
							// A product matching several selected values is added only once, as
							// each match is checked against the list built so far.
							if (!productsList.contains(st)) {
								productsList.add(st);
							}
						} else if ((st.getOccasionType() + "").equalsIgnoreCase(filterArray.get(i))) {
							if (!productsList.contains(st)) {
								productsList.add(st);
							}
						} else if ((st.getWorkType() + "").equalsIgnoreCase(filterArray.get(i))) {
							if (!productsList.contains(st)) {
								productsList.add(st);
							}
						} else if ((st.getFabricsType() + "").equalsIgnoreCase(filterArray.get(i))) {
							if (!productsList.contains(st)) {
								productsList.add(st);
							}
						}
					}
				}
			}
			// Redraws the grid from the rebuilt productsList.
			notifyDataSetChanged();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_setting, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Holds the views of one grid cell, stored as the cell's tag for reuse.
	 */
	public class ViewHolder {
		TextView txttitle;
		TextView txtItemCodeTitle;
		TextView txtItemCodeValue;
		ImageView image;
		TextView txtPrice;
	}

	/**
	 * Constant names are matched by valueOf against the dialog titles, so renaming one breaks the
	 * filter dialog for that category.
	 */
	private enum TypeSaree {
		color, work, fabric, occation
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
		// Closes the grid if the login flag was cleared, for example by a logout while this
		// activity was in the background.
		if (!loginValue) {
			finish();
		}
	}
}
