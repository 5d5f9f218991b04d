/*
 * Builds the home screen: a swipeable pager of images with a circle indicator above a grid of
 * categories, both filled from home data cached as JSON in the "homeDetail" preferences. onCreate
 * parses that cache into slidingImagesList and categoryList, and init hands them to
 * SlidePagerAdapter and ImageAdapter, which load pictures through ImageLoader. Tapping a category
 * opens ProductGrid with a request address for that category. onResume closes the host activity
 * whenever the "login" flag written by the login and registration screens is not set.
 */
package com.android.shakhisarees.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.shakhisarees.ProductGrid;
import com.android.shakhisarees.loader.ImageLoader;
import com.android.shakhisarees.model.BeanDrawerCategory;
import com.android.shakhisarees.model.BeanHomeDetails;
import com.android.shakhisarees.model.BeanSlidingImage;
import com.android.shakhisarees.model.SingleTon;
import com.android.shakhisarees.viewpager_indicator.CirclePageIndicator;
import com.android.shakhisarees.viewpager_indicator.PageIndicator;
import com.google.gson.GsonBuilder;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.shakhisarees.R;

import java.util.ArrayList;

public class HomeTab extends Fragment {

	private SlidePagerAdapter slidePagerAdapter;
	private GridView gridView;
	private TextView txtSalwar, txtSarees, txtLahengha, txtIndowestern,
			txtHomeCategoryHeader;
	private ViewPager viewPager = null;
	private PageIndicator mIndicator = null;
	private SingleTon singleTon;
	private ArrayList<BeanSlidingImage> slidingImagesList;
	private ArrayList<BeanDrawerCategory> categoryList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences pref = getActivity().getSharedPreferences(
				"homeDetail", getActivity().MODE_PRIVATE);
		String jsonOutput = pref.getString("jsonHome", "");
		BeanHomeDetails bean = new GsonBuilder().create().fromJson(jsonOutput,
				BeanHomeDetails.class);

		slidingImagesList = bean.getSlidingImagesList();
		categoryList = bean.getCategoryList();
	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences pref = getActivity().getSharedPreferences("login",
				getActivity().MODE_PRIVATE);
		Boolean flag = pref.getBoolean("login_value", false);
		Log.e("home", "" + flag);
		if (!flag) {
			getActivity().finish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_tab, container,
				false);
		init(view);
		return view;
	}

	/**
	 * Runs from onCreateView, after onCreate has filled the two lists the adapters are given.
	 */
	private void init(View view) {
		txtHomeCategoryHeader = (TextView) view
				.findViewById(R.id.txt_home_category_header);
		singleTon = SingleTon.getInstance(getActivity());
		txtHomeCategoryHeader.setTypeface(singleTon.robotoFont);
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		slidePagerAdapter = new SlidePagerAdapter(getActivity(),slidingImagesList);
		viewPager.setAdapter(slidePagerAdapter);
		mIndicator.setViewPager(viewPager);

		gridView = (GridView) view.findViewById(R.id.gridview_category);
		// AlphaInAnimationAdapter wraps the category adapter to fade cells in; setAbsListView
		// gives it the grid it animates before the grid gets the adapter.
		AnimationAdapter animAdapter = new AlphaInAnimationAdapter(
				new ImageAdapter(getActivity(), categoryList));

		animAdapter.setAbsListView(gridView);
		gridView.setAdapter(animAdapter);
	}

	/**
	 * Pager adapter whose pages are bare ImageViews, one per sliding image; the page count and
	 * image addresses come from the fragment's slidingImagesList.
	 */
	public class SlidePagerAdapter extends PagerAdapter {
		
		Context context;
		LayoutInflater inflater;
		ImageLoader imageLoader;

		public SlidePagerAdapter(Context context,ArrayList<BeanSlidingImage> slidingImagesList) {
			this.context = context;
			imageLoader = new ImageLoader(context);
		}

		@Override
		public int getCount() {
			return slidingImagesList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so a view matches its
			// key only when they are the same object.
			return view == ((ImageView) object);
		}


		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fresh ImageView is made each time the pager asks for a page, and destroyItem
			// removes it again, so page views are never reused.
			Context context = getActivity();
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			// Concatenating with "" makes the argument a String whatever getImage returns.
			imageLoader.DisplayImage(
					slidingImagesList.get(position).getImage() + "",
					imageView);
			((ViewPager) container).addView(imageView, 0);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}
	}

	/**
	 * Grid adapter over categoryList; each cell shows a category's picture and name and opens that
	 * category's products when tapped.
	 */
	public class ImageAdapter extends BaseAdapter {

		Context context;
		ArrayList<BeanDrawerCategory> categoryList;
		LayoutInflater inflater;
		ImageLoader imageLoader;

		public ImageAdapter(FragmentActivity activity,
				ArrayList<BeanDrawerCategory> categoryList) {
			this.context = activity;
			this.categoryList = categoryList;
			imageLoader = new ImageLoader(context);
		}

		@Override
		public int getCount() {
			return categoryList.size();
		}

		@Override
		public Object getItem(int position) {
			return categoryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// View-holder pattern: a recycled cell keeps its ImageView and TextView in its tag, so
			// findViewById runs only when a new cell is inflated.
			ViewHolder holder;
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_home_grid, parent,
						false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.image_category_grid);
				holder.title = (TextView) convertView
						.findViewById(R.id.txt_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Image and title are set on every call, recycled cells included, so a reused cell is
			// given this position's category.
			imageLoader.DisplayImage(
					categoryList.get(position).getCategoryImage(),
					holder.image);
			holder.title.setText(categoryList.get(position).getCategoryName());

			// The listener is replaced on each bind and captures the final position, so it opens
			// the category the cell currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The category id is appended as a query value, e.g. id 7 ends the address
					// with "category_id=7"; ProductGrid receives the whole address in the
					// "SERVER_URL" extra.
					String SERVER_URL = "http://www.boutique.example/webservice/get_item_detail.php?"
							+ "category_id="
							+ categoryList.get(position).getCategoryId();

					Intent i = new Intent(HomeTab.this.getActivity(),
							ProductGrid.class);
					i.putExtra("SERVER_URL", SERVER_URL);
					startActivity(i);

				}
			});

			return convertView;
		}

	}
	

	/**
	 * Holds a grid cell's views in its tag so that ImageAdapter.getView can reuse them.
	 */
	public class ViewHolder {
		ImageView image;
		TextView title;
	}

}
