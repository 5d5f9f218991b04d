/*
 * Shows a grid of products parsed from JSON kept in shared preferences, with dialogs that sort
 * them by price or filter them by attribute values. init() fills productsList and one value list
 * per attribute, then binds ExclusiveAdapter. The adapter reads productsList directly and keeps
 * its own full copy, which filter() rebuilds from. The sort dialog reorders productsList in place.
 * The filter dialogs gather the chosen values of all four attributes into filterArray, record the
 * checked rows of each attribute, and apply the selection when OK is tapped. Tapping a grid cell
 * opens ProductDetail with that product's fields.
 */
package com.android.shakhisarees.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

public class ExclusiveTab extends Fragment {

	
	/**
	 * Each attribute list gets one entry per product, in product order, from init(). The filter
	 * dialog removes repeated values before showing the list, so an index into the list is a
	 * dialog row.
	 */
	ArrayList<String> colorList = new ArrayList<String>();
	ArrayList<String> occasionList = new ArrayList<String>();
	ArrayList<String> workList = new ArrayList<String>();
	ArrayList<String> fabricList = new ArrayList<String>();
	ArrayList<Integer> priceList = new ArrayList<Integer>();
	/**
	 * Holds the values chosen in all four attribute dialogs together, so a single filter() call
	 * matches against every selected color, fabric, occasion and work.
	 */
	ArrayList<String> filterArray = new ArrayList<String>();
	/**
	 * Holds the checked row indexes of the color dialog as decimal strings, for example "0" and
	 * "2". They are checked again when the dialog reopens and cleared by "No Filter".
	 */
	ArrayList<String> colorPosition = new ArrayList<String>();
	ArrayList<String> fabricPosition = new ArrayList<String>();
	ArrayList<String> workPosition = new ArrayList<String>();
	ArrayList<String> occationPositon = new ArrayList<String>();
	/**
	 * Index 0 is ascending price and index 1 is descending, matching the cases in the sort
	 * dialog's click listener.
	 */
	ArrayList<String> sort = new ArrayList<String>();
	/**
	 * The order of these labels must match cases 0 to 4 in the filter dialog's click listener; for
	 * example, index 1 opens the fabric dialog.
	 */
	ArrayList<String> filter = new ArrayList<String>();
	
	private SingleTon singleton;
	private GridView exclusiveGridView;
	private ArrayList<BeanProductCategoryDetail> productsList;
	
	private Button btnSort,btnFilter;
	
	/**
	 * Set from the dialog list on each tap. Its value at a position is that row's check state
	 * after the tap.
	 */
	SparseBooleanArray checked ;
	
	/**
	 * The dialog listeners reach the adapter bound in init(). Each init() replaces it.
	 */
	public ExclusiveAdapter adapter;
	
	/**
	 * The constant names are spelled exactly as the titles passed to displayFilterDialog, because
	 * valueOf(title) throws IllegalArgumentException for any other text.
	 */
	private enum TypeSaree {
		color, work, fabric,occation
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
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
		// The flag is read as false when the key is absent, so a missing login flag also closes
		// the host activity.
		boolean loginValue = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("login_value", false);
		Log.e("home", loginValue+"");
		if(!loginValue){
		getActivity().finish();	
		}
		
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_exclusive_tab, container, false);
		
		btnSort = (Button)view.findViewById(R.id.sort);
		btnSort.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// custom dialog
				final Dialog dialog = new Dialog(getActivity());
				dialog.setContentView(R.layout.custom_dialog);
				dialog.setTitle("Sort");
				ListView list = (ListView)dialog.findViewById(R.id.listView);
				Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
				// Hidden because tapping a row sorts the grid and closes the dialog at once.
				btnOk.setVisibility(View.GONE);
				list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						// Both cases sort productsList in place. The adapter reads that same list,
						// so notifyDataSetChanged redraws the grid in the new order.
						switch (position) {
						
						case 0:
						
							Collections.sort(productsList, new PriceComparator());
							adapter.notifyDataSetChanged();
							
							break;
							
						case 1:
							
							// Descending order comes from an ascending sort followed by a
							// reversal: prices 500, 200, 900 become 200, 500, 900 and then 900,
							// 500, 200.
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
				
				list.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, sort));	
				
				
				dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
				dialog.show();
			}
		});
		
		btnFilter = (Button)view.findViewById(R.id.filter);
		btnFilter.setOnClickListener(new  OnClickListener() {
			
    @Override
    public void onClick(View v) {
		// custom dialog
		final Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.custom_dialog);
		Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
		btnOk.setVisibility(View.GONE);
		dialog.setTitle("Filter");
		final ListView list = (ListView)dialog.findViewById(R.id.listView);

		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Cases 0 to 3 remove repeated values before opening the dialog, so each value
				// appears as a single row.
				switch (position) {
				
				case 0:
					// Drops duplicate values, keeping the order in which each first appears, so the
					// saved colorPosition indexes refer to the same rows of this rebuilt list.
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
					// Clears the shared selection and every saved row index, so filter() restores
					// all products and a reopened dialog starts with nothing checked.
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
		
		list.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, filter));	
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		dialog.show();
    }
});
		
		// Runs after both listeners are set. The listeners reach the adapter only when clicked,
		// which is after init() has bound it.
		init(view);
		
		return view;
	}

	private void init(View view) {

		singleton = SingleTon.getInstance(getActivity());
		
		exclusiveGridView = (GridView)view.findViewById(R.id.grid_exclusive);
		exclusiveGridView.setEmptyView(view.findViewById(R.id.empty_grid_view));

		String jsonOutput = getActivity().getSharedPreferences("homeDetail", Context.MODE_PRIVATE).getString("jsonHome", "");

		Gson gson = new GsonBuilder().create();
		BeanHomeDetails beanHomeDetails = gson.fromJson(jsonOutput, BeanHomeDetails.class);
		// productsList is the list object that the adapter's count, items and rows are read from,
		// so any sort or filter on it shows in the grid.
		productsList = beanHomeDetails.getExclusiveList();

		for (int i = 0; i < productsList.size(); i++) {
			
			// Appending "" turns a null attribute into the text "null". filter() uses the same
			// conversion, so the two still compare equal.
			colorList.add(productsList.get(i).getColorType()+"");
			occasionList.add(productsList.get(i).getOccasionType()+"");
			fabricList.add(productsList.get(i).getFabricsType()+"");
			workList.add(productsList.get(i).getWorkType()+"");
			// Integer.parseInt throws NumberFormatException if a price is not plain integer text.
			priceList.add(Integer.parseInt(productsList.get(i).getPrice()));
		}
		
		adapter = new ExclusiveAdapter(getActivity(), productsList);
		// The swing-in wrapper is given the grid before being set as its adapter, so it can
		// animate rows as they appear.
		AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(adapter);
		animAdapter.setAbsListView(exclusiveGridView);
		exclusiveGridView.setAdapter(animAdapter);

	}

	public class ExclusiveAdapter extends BaseAdapter{

		Context context;
		LayoutInflater inflater;
		ImageLoader imageLoader;
		ArrayList<BeanProductCategoryDetail> arraylist;

		public ExclusiveAdapter(FragmentActivity activity, ArrayList<BeanProductCategoryDetail> categoryList) {
			context = activity;
			imageLoader=new ImageLoader(context);
			this.arraylist = new ArrayList<BeanProductCategoryDetail>();
			// Copies the fragment's productsList, which holds every product at this point, into
			// arraylist. filter() rebuilds from this copy. Price sorts reorder only productsList,
			// so a later filter() brings back the copy's order.
			arraylist.addAll(productsList);
		}

		@Override
		public int getCount() {
			// Counts productsList rather than arraylist, so the grid shows the current sorted or
			// filtered view.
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

			ViewHolder holder;
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A recycled row already carries its ViewHolder as its tag, so the child views are
			// looked up only when a new row is inflated.
			if (convertView == null) {         
				convertView = mInflater.inflate(R.layout.item_grid, null);

				holder = new ViewHolder();
				holder.image = (ImageView)convertView.findViewById(R.id.imgItemGrid);
				holder.txttitle = (TextView)convertView.findViewById(R.id.txt_product_title);
				holder.txtItemCodeTitle = (TextView)convertView.findViewById(R.id.txt_item_code_title);
				holder.txtItemCodeValue =  (TextView)convertView.findViewById(R.id.txt_item_code_value);
				holder.txtPrice = (TextView)convertView.findViewById(R.id.txt_Price);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			holder.txttitle.setTypeface(singleton.robotoFont);
			holder.txtItemCodeTitle.setTypeface(singleton.robotoFont);
			holder.txtItemCodeValue.setTypeface(singleton.robotoFont);
			holder.txtPrice.setTypeface(singleton.robotoFont);

			holder.txttitle.setText("Price");
			holder.txtPrice.setText(productsList.get(position).getPrice() + " INR");
			holder.txtItemCodeValue.setText(productsList.get(position).getProductCode());

			imageLoader.DisplayImage(productsList.get(position).getProductImage(),holder.image);

			// The listener is set again on every bind, so a recycled row opens the product at its
			// current position.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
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

		// Keeps the products matching any of the selected values; no values restores all
		public void filter(ArrayList<String> filterArray) {

			// Empties the visible list and refills it from the full copy. For selected values
			// "Red" and "Silk", a product whose color is red or whose fabric is silk is kept,
			// compared without regard to case.
			productsList.clear();
			if (filterArray.size()==0) {
				productsList.addAll(arraylist);
			} else {
				for (BeanProductCategoryDetail st : arraylist) {
					for (int i = 0; i < filterArray.size(); i++) {
						if ((st.getColorType() + "").equalsIgnoreCase(filterArray.get(i))) {
							// A product can match several selected values. The contains check adds
							// the same object only once.
							if (!productsList.contains(st)) {
								productsList.add(st);
							}
						}
						else if ((st.getOccasionType() + "").equalsIgnoreCase(filterArray.get(i))) {
							if (!productsList.contains(st)) {
								productsList.add(st);
							}
						}
						else if ((st.getWorkType() + "").equalsIgnoreCase(filterArray.get(i))) {
							if (!productsList.contains(st)) {
								productsList.add(st);
							}
						}
						else if ((st.getFabricsType() + "").equalsIgnoreCase(filterArray.get(i))) {
							if (!productsList.contains(st)) {
								productsList.add(st);
							}
						}
					}
				}
			}
			// Tells the grid, through the animation wrapper, that productsList has changed.
			notifyDataSetChanged();
		}
	}

	public class ViewHolder {
		ImageView image;
		TextView txttitle,txtPrice,txtItemCodeTitle,txtItemCodeValue;
	}
	
	class PriceComparator implements Comparator<BeanProductCategoryDetail> {

	    @Override
	    public int compare(BeanProductCategoryDetail lhs, BeanProductCategoryDetail rhs) {

	    	// Compares prices as integers, for example "200" against "900" returns -1, so cheaper
	    	// products sort first.
	    	return Integer.parseInt(lhs.getPrice()) > Integer.parseInt(rhs.getPrice()) ? 1 : (Integer.parseInt(lhs.getPrice()) < Integer.parseInt(rhs.getPrice()) ) ? -1 : 0 ;
	    }
	}
	
	@SuppressWarnings("unchecked")
	private void displayFilterDialog(final String title, ArrayList<String> genericList) {
		
		// custom dialog
		final Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setTitle("Filter by " + title);
		final ListView list = (ListView)dialog.findViewById(R.id.listView);
		// Lets several rows be checked at once. The list tracks their state in the array read on
		// each tap.
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				
				// The list toggles the tapped row before this listener runs, so a true value means
				// the row was just checked.
				checked = list.getCheckedItemPositions();
				if (checked.get(position)) {
					list.setItemChecked(position, true);	
					TypeSaree type = TypeSaree.valueOf(title);
					switch (type) {

					case color:

						//for color
						colorPosition.add(position+"");
						Log.e("color", colorPosition+"");
						Log.e("color added", colorList.get(position) + "");
						// The value is appended even when an equal value is already selected in
						// another attribute dialog.
						filterArray.add(colorList.get(position) + "");
						Log.e("filter list: ", filterArray+"");

						break;
					case work:
						//for work
						workPosition.add(position+"");
						Log.e("work", workPosition+"");
						Log.e("work added", workList.get(position) + "");
						filterArray.add(workList.get(position) + "");
						Log.e("filter list: ", filterArray+"");

						break;
					case fabric:

						//for fabric
						fabricPosition.add(position+"");
						Log.e("fabric", fabricPosition+"");
						Log.e("fabric added", fabricList.get(position) + "");
						filterArray.add(fabricList.get(position) + "");
						Log.e("filter list: ", filterArray+"");

						break;

					case occation:

						//for occation
						occationPositon.add(position+"");
						Log.e("occation", occationPositon+"");
						Log.e("occation added", occasionList.get(position) + "");
						filterArray.add(occasionList.get(position) + "");
						Log.e("filter list: ", filterArray+"");

						break;

					default:
						break;
					}
				}else {
					list.setItemChecked(position, false);	
					TypeSaree type = TypeSaree.valueOf(title);
					switch (type) {

					case color:

						//for color
						colorPosition.remove(position+"");
						Log.e("color", colorPosition+"");
						// Removes the first entry equal to the unchecked row's value from the
						// shared selection.
						filterArray.remove(colorList.get(position) + "");
						Log.e("filter list: ", filterArray+"");

						break;
					case work:
						//for work
						workPosition.remove(position+"");
						Log.e("work", workPosition+"");
						filterArray.remove(workList.get(position) + "");
						Log.e("filter list: ", filterArray+"");

						break;
					case fabric:

						//for fabric
						fabricPosition.remove(position+"");
						Log.e("fabric", fabricPosition+"");
						filterArray.remove(fabricList.get(position) + "");
						Log.e("filter list: ", filterArray+"");

						break;

					case occation:

						//for occation
						occationPositon.remove(position+"");
						Log.e("occation", occationPositon+"");
						filterArray.remove(occasionList.get(position) + "");
						Log.e("filter list: ", filterArray+"");

						break;

					default:
						break;
					}
				}
				
			}
		});
		
		// The multiple-choice row layout shows a check mark that follows the list's checked state.
		list.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_multiple_choice, genericList));	
		
		// Saved rows are checked again only after the adapter is set, since the checked state
		// applies to the adapter's rows.
		TypeSaree type = TypeSaree.valueOf(title);
		switch (type) {

		case color:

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

		default:
			break;
		}

				// Only OK applies the selection. A dialog closed any other way leaves the changes
				// in filterArray, but the grid stays as it was until the next filter() call.
				Button dialogButton = (Button) dialog.findViewById(R.id.btnOk);
				// if button is clicked, apply the filter and close the custom dialog
				dialogButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						adapter.filter(filterArray);
						dialog.dismiss();
					}
				});

				// Sets the enter and exit animation style on this dialog's window before it is
				// shown.
				dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
				dialog.show();
			

	}

}
