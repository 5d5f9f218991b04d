/*
 * Shows the new-arrival products in a grid and lets the user sort them by price or narrow them by
 * color, fabric, occasion or work. init parses the cached home JSON into productsList, collects
 * each product's attribute values, and hands the list to NewArrivalAdapter, which keeps an
 * unfiltered copy. The sort dialog reorders productsList in place. The filter dialogs build
 * filterArray, and adapter.filter refills productsList from the copy. Per-category position lists
 * remember which boxes were ticked, so a filter dialog reopens with the same choices.
 */
package com.android.shakhisarees.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.shakhisarees.ProductDetail;
import com.android.shakhisarees.loader.ImageLoader;
import com.android.shakhisarees.model.BeanHomeDetails;
import com.android.shakhisarees.model.BeanProductCategoryDetail;
import com.android.shakhisarees.model.SingleTon;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.shakhisarees.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

public class NewArrivalTab extends Fragment {
	/**
	 * Assigned in init and read in getView for the roboto typeface.
	 */
	private SingleTon singleton;

	private GridView arrivalGridView;
	private Button btnSort, btnFilter;

	/**
	 * The list the grid displays, shared with the adapter: sorting and filtering both change this
	 * same list in place.
	 */
	private ArrayList<BeanProductCategoryDetail> productsList;
	private NewArrivalAdapter adapter;
	/**
	 * Check states of the open filter dialog, refreshed on each tap.
	 */
	SparseBooleanArray checked;
	/**
	 * Each of these four lists gets one value per product in init and is reduced to distinct
	 * values when its filter dialog opens.
	 */
	ArrayList<String> colorList = new ArrayList<String>();
	ArrayList<String> occasionList = new ArrayList<String>();
	ArrayList<String> workList = new ArrayList<String>();
	ArrayList<String> fabricList = new ArrayList<String>();
	ArrayList<Integer> priceList = new ArrayList<Integer>();
	/**
	 * Selected values from all four categories together; adapter.filter matches a product if any
	 * of its attributes equals any entry.
	 */
	ArrayList<String> filterArray = new ArrayList<String>();

	/**
	 * Ticked dialog rows stored as decimal strings, so remove(String) drops by value rather than
	 * by index.
	 */
	ArrayList<String> colorPosition = new ArrayList<String>();
	ArrayList<String> fabricPosition = new ArrayList<String>();
	ArrayList<String> workPosition = new ArrayList<String>();
	ArrayList<String> occationPositon = new ArrayList<String>();
	ArrayList<String> sort = new ArrayList<String>();
	ArrayList<String> filter = new ArrayList<String>();

	/**
	 * Attribute categories a saree can be filtered by.
	 */
	private static enum TypeSaree {
		color, work, fabric, occation;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Label order must match the position cases in the sort and filter click handlers.
		sort.add("Low to High Price");
		sort.add("High to Low Price");

		filter.add("Filter by Color");
		filter.add("Filter by fabric");
		filter.add("Filter by occation");
		filter.add("Filter by work");
		filter.add("No Filter");

	}

	@Override
	public void onResume() {
		super.onResume();
		// A missing "login_value" key counts as logged out.
		SharedPreferences preferences = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
		boolean loginValue = preferences.getBoolean("login_value", false);
		Log.e("home", loginValue + "");
		// Closes the host activity whenever the fragment resumes without a login.
		if (loginValue == false) {
			getActivity().finish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_new_arrival_tab, container, false);
		btnSort = (Button) view.findViewById(R.id.sort);
		btnSort.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				final Dialog dialog = new Dialog(getActivity());
				dialog.setContentView(R.layout.custom_dialog);
				dialog.setTitle("Sort");
				ListView list = (ListView) dialog.findViewById(R.id.listView);
				Button dialogButton = (Button) dialog.findViewById(R.id.btnOk);
				// The OK button is hidden because tapping a sort choice applies it and closes the
				// dialog.
				dialogButton.setVisibility(View.GONE);
				list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
						switch (position) {
						case 0:
							// Prices 500, 1200, 800 become 500, 800, 1200.
							Collections.sort(productsList, new PriceComparator());
							adapter.notifyDataSetChanged();
							break;

						case 1:
							Collections.sort(productsList, new PriceComparator());
							// Reversing the ascending order gives 1200, 800, 500; items with equal
							// prices also swap their relative order.
							Collections.reverse(productsList);
							adapter.notifyDataSetChanged();
							break;
						}
						dialog.dismiss();
					}
				});
				list.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, sort));
				dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
				dialog.show();

			}
		});
		btnFilter = (Button) view.findViewById(R.id.filter);
		btnFilter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(getActivity());
				dialog.setContentView(R.layout.custom_dialog);
				Button dialogButton = (Button) dialog.findViewById(R.id.btnOk);
				dialogButton.setVisibility(View.GONE);
				dialog.setTitle("Filter");
				ListView list = (ListView) dialog.findViewById(R.id.listView);

				list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
						// Positions 0 to 3 follow the filter labels color, fabric, occasion, work;
						// position 4 is "No Filter".
						switch (position) {
						case 0:
							// Duplicates are removed before the list is shown, and the list is
							// rebuilt in the order in which each value first appears.
							Set<String> colorSet = new LinkedHashSet<String>(colorList);
							colorList.clear();
							for (String color : colorSet) {
								colorList.add(color);
							}
							displayFilterDialog("color", colorList);
							break;
						case 1:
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
							// Clears every selection and the saved ticks, so the next filter
							// dialogs open unticked.
							filterArray.clear();
							colorPosition.clear();
							workPosition.clear();
							fabricPosition.clear();
							occationPositon.clear();
							// With an empty filterArray the adapter restores the full list from
							// its copy.
							adapter.filter(filterArray);
							break;
						}
						dialog.dismiss();
					}
				});
				list.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, filter));
				dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
				dialog.show();
			}
		});
		init(view);
		return view;
	}
	/**
	 * Must run before any button tap, because both dialogs use productsList and adapter, which are
	 * set here.
	 */
	private void init(View view) {
		singleton = SingleTon.getInstance(getActivity());
		arrivalGridView = (GridView) view.findViewById(R.id.grid_new_arrival);
		arrivalGridView.setEmptyView(view.findViewById(R.id.empty_grid_view));
		// Reads the home JSON cached under "jsonHome" in the "homeDetail" preferences.
		String jsonOutput = getActivity().getSharedPreferences("homeDetail", getActivity().MODE_PRIVATE).getString("jsonHome", "");
		final Gson gson = new GsonBuilder().create();
		final BeanHomeDetails beanHomeDetails = gson.fromJson(jsonOutput, BeanHomeDetails.class);
		productsList = beanHomeDetails.getNewArrivalList();
		// The "" + conversion turns a null attribute into "null"; filter uses the same conversion,
		// so a "null" entry still matches those products.
		for (int i = 0; i < productsList.size(); i++) {
			colorList.add("" + productsList.get(i).getColorType());
			occasionList.add("" + productsList.get(i).getOccasionType());
			fabricList.add("" + productsList.get(i).getFabricsType());
			workList.add("" + productsList.get(i).getWorkType());
			// Integer.parseInt throws NumberFormatException if a price is not a plain integer
			// string.
			priceList.add(Integer.parseInt(productsList.get(i).getPrice()));
		}
		// The adapter is wrapped so grid cells swing in from the bottom as they appear.
		adapter = new NewArrivalAdapter(getActivity(), productsList);
		AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(adapter);
		animAdapter.setAbsListView(arrivalGridView); // Set the GridView on the
														// animation adapter.
		arrivalGridView.setAdapter(animAdapter);
	}

	class PriceComparator implements Comparator<BeanProductCategoryDetail> {
		@Override
		public int compare(BeanProductCategoryDetail lhs, BeanProductCategoryDetail rhs) {
			// Compares prices as numbers, not text: "900" against "1200" gives -1, while a string
			// comparison would put "900" last.
			return Integer.parseInt(lhs.getPrice()) > Integer.parseInt(rhs.getPrice()) ? 1 : Integer.parseInt(lhs.getPrice()) < Integer.parseInt(rhs.getPrice()) ? -1
					: 0;
		}
	}

	/**
	 * Displays productsList and keeps arraylist as the full set used to rebuild it when filtering.
	 */
	public class NewArrivalAdapter extends BaseAdapter {
		Context context;
		ImageLoader imageLoader;
		ArrayList<BeanProductCategoryDetail> arraylist;
		LayoutInflater inflater;

		public NewArrivalAdapter(FragmentActivity fragmentActivity, ArrayList<BeanProductCategoryDetail> categoryList) {
			this.context = fragmentActivity;
			imageLoader = new ImageLoader(context);
			this.arraylist = new ArrayList<BeanProductCategoryDetail>();
			// The copy comes from productsList as it stands when the adapter is built, so it holds
			// every new arrival in their original order; a filtered list is rebuilt in that order,
			// not in the last sort order.
			this.arraylist.addAll(productsList);

		}

		@Override
		public int getCount() {

			// Counts the shared list, so clearing and refilling it in filter changes what the grid
			// shows.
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
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder;
			// A recycled cell already has its views cached in the tag; only new cells are inflated
			// and looked up.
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
			holder.txttitle.setTypeface(singleton.robotoFont);
			holder.txtItemCodeTitle.setTypeface(singleton.robotoFont);
			holder.txtItemCodeValue.setTypeface(singleton.robotoFont);
			holder.txtPrice.setTypeface(singleton.robotoFont);
			holder.txttitle.setText("Price");
			holder.txtPrice.setText(productsList.get(position).getPrice() + " INR");
			holder.txtItemCodeValue.setText(productsList.get(position).getProductCode());

			imageLoader.DisplayImage(productsList.get(position).getProductImage(), holder.image);
			// Each bind sets a new listener for the current position, so a recycled cell opens the
			// product it now shows.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// ProductDetail receives the product's fields as string extras under these
					// keys.
					Intent i = new Intent(getActivity(), ProductDetail.class);
					i.putExtra("price", productsList.get(position).getPrice());
					i.putExtra("procut_code", productsList.get(position).getProductCode());
					i.putExtra("description", productsList.get(position).getDescription());
					i.putExtra("occation", productsList.get(position).getOccasionType());
					i.putExtra("color", productsList.get(position).getColorType());
					i.putExtra("work", productsList.get(position).getWorkType());
					i.putExtra("fabric", productsList.get(position).getFabricsType());
					i.putExtra("image", productsList.get(position).getProductImage());
					i.putExtra("productId", productsList.get(position).getProductId());
					startActivity(i);
				}
			});

			return convertView;

		}

		/**
		 * Rebuilds productsList from arraylist. Values are matched without case against all four
		 * attributes, joined by OR.
		 */
		public void filter(ArrayList<String> filterArray) {
			productsList.clear();
			// No selection means no filtering: every product comes back.
			if (filterArray.size() == 0) {
				productsList.addAll(arraylist);
			} else {
				// With filterArray ["Red", "Silk"], a red cotton saree and a blue silk saree are
				// both kept, and a blue cotton one is dropped.
				for (BeanProductCategoryDetail st : arraylist) {
					for (int i = 0; i < filterArray.size(); i++) {

						if ((st.getColorType() + "").equalsIgnoreCase(filterArray.get(i))) {
							// An item that matches more than one value, for example red and silk,
							// is added only once.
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
			// Refreshes the grid after the shared list changed.
			notifyDataSetChanged();

		}
	}

	/**
	 * Holds the views of one grid cell so getView need not look them up again.
	 */
	public class ViewHolder {
		ImageView image;
		TextView txttitle, txtItemCodeTitle, txtItemCodeValue, txtPrice;
	}

	/**
	 * Shows a multiple-choice list of values for one category. title must be exactly "color",
	 * "work", "fabric" or "occation", because it is turned into a TypeSaree constant. Taps change
	 * filterArray at once, but only OK applies it.
	 */
	private void displayFilterDialog(final String title, final ArrayList<String> genericList) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setTitle("Filter by " + title);
		final ListView list = (ListView) dialog.findViewById(R.id.listView);

		// In multiple-choice mode the ListView flips a row's check state before onItemClick runs.
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				checked = list.getCheckedItemPositions();

				// So true here means the row has just been ticked, and false means it has just
				// been unticked.
				if (checked.get(position)) {
					list.setItemChecked(position, true);
					// valueOf throws IllegalArgumentException for any title that is not a constant
					// name.
					TypeSaree type = TypeSaree.valueOf(title);
					switch (type) {
					case color:
						colorPosition.add(position + "");
						Log.e("color", colorPosition + "");
						Log.e("color added", colorList.get(position) + "");
						// The value is read from the distinct-value list by the tapped row
						// position.
						filterArray.add(colorList.get(position) + "");
						Log.e("filter list: ", filterArray + "");
						break;

					case work:
						workPosition.add(position + "");
						Log.e("work", workPosition + "");

						Log.e("work added", workList.get(position) + "");
						filterArray.add(workList.get(position) + "");
						Log.e("filter list: ", filterArray + "");
						break;

					case fabric:
						fabricPosition.add(position + "");
						Log.e("fabric", fabricPosition + "");

						Log.e("fabric added", fabricList.get(position) + "");
						filterArray.add(fabricList.get(position) + "");
						Log.e("filter list: ", filterArray + "");
						break;

					case occation:
						occationPositon.add(position + "");
						Log.e("occation", occationPositon + "");

						Log.e("occation added", occasionList.get(position) + "");
						filterArray.add(occasionList.get(position) + "");
						Log.e("filter list: ", filterArray + "");
						break;
					}

				} else {
					list.setItemChecked(position, false);

					TypeSaree type = TypeSaree.valueOf(title);
					switch (type) {
					case color:
						// The String argument removes the stored position by value, not the
						// element at that index.
						colorPosition.remove(position + "");
						Log.e("color", colorPosition + "");

						// Removes only the first equal entry from filterArray.
						filterArray.remove(colorList.get(position) + "");
						Log.e("filter list: ", filterArray + "");

						break;

					case work:
						workPosition.remove(position + "");
						Log.e("work", workPosition + "");

						filterArray.remove(workList.get(position) + "");
						Log.e("filter list: ", filterArray + "");
						break;
					case fabric:
						fabricPosition.remove(position + "");
						Log.e("fabric", fabricPosition + "");

						filterArray.remove(fabricList.get(position) + "");
						Log.e("filter list: ", filterArray + "");
						break;
					case occation:
						occationPositon.remove(position + "");
						Log.e("occation", occationPositon + "");
						filterArray.remove(occasionList.get(position) + "");
						Log.e("filter list: ", filterArray + "");
						break;
					}
				}
			}
		});

		// The adapter is set first because setting it resets the check states; the saved ticks are
		// reapplied after it.
		list.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_multiple_choice, genericList));
		TypeSaree type = TypeSaree.valueOf(title);
		switch (type) {
		case color:
			// Saved positions index the distinct-value list. Building it again keeps each value's
			// first-seen order, so the positions still point at the same values.
			for (int i = 0; i < colorPosition.size(); i++) {
				list.setItemChecked(Integer.parseInt(colorPosition.get(i)), true);
			}
			break;

		case work:
			for (int i = 0; i < workPosition.size(); i++) {
				list.setItemChecked(Integer.parseInt(workPosition.get(i)), true);
			}
			break;
		case fabric:
			for (int i = 0; i < fabricPosition.size(); i++) {
				list.setItemChecked(Integer.parseInt(fabricPosition.get(i)), true);
			}
			break;

		case occation:
			for (int i = 0; i < occationPositon.size(); i++) {
				list.setItemChecked(Integer.parseInt(occationPositon.get(i)), true);
			}
			break;
		}

		Button dialogButton = (Button) dialog.findViewById(R.id.btnOk);
		// Only OK applies the filter. A dialog closed another way leaves filterArray changed but
		// the grid as it was.
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.filter(filterArray);
				dialog.dismiss();
			}
		});
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		dialog.show();

	}
}
