/*
 * Sets up the login and registration screen in onCreate in a fixed order. The pager is found
 * first, then the action bar switches to tab mode and gets a custom view holding a title label and
 * a skip label that starts Home. The two tabs are added next, and only then does the pager get its
 * two-page adapter. After that, onTabSelected moves the pager and the pager's page listener
 * selects the tab, so either input keeps both in step. The SingleTon instance supplies the
 * typeface for both bar labels.
 */
package com.android.shakhisarees;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.shakhisarees.fragment.LoginTab;
import com.android.shakhisarees.fragment.RegistrationTab;
import com.android.shakhisarees.model.SingleTon;
import com.shakhisarees.R;

/**
 * Two-tab screen (Login, Registration) whose pager and action bar tabs follow each other in both
 * directions.
 */
public class LoginActivity extends ActionBarActivity implements
		ActionBar.TabListener, View.OnClickListener {
	/**
	 * Must be assigned before addTabs runs, because adding the first tab fires onTabSelected,
	 * which dereferences this field; moving the lookup later would throw a NullPointerException.
	 */
	private ViewPager viewPagerLoginAndRegistration = null;
	/**
	 * Only its faFont field is read here, for the two bar labels.
	 */
	private SingleTon singleTon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_registration);
		singleTon = SingleTon.getInstance(this);
		viewPagerLoginAndRegistration = (ViewPager) findViewById(R.id.login_registration_tab);

		// The empty title leaves only the custom view below visible in the bar.
		getSupportActionBar().setTitle("");
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		// The custom view is wrap-sized and centred in the bar, and inside it the RelativeLayout
		// spreads its two labels to its own edges.
		ActionBar.LayoutParams acBarParams = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		acBarParams.gravity = Gravity.CENTER;
		// Custom bar layout: the store name is pinned left and "Skip >" is pinned right, both full
		// bar height.
		RelativeLayout acParent = new RelativeLayout(this);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		TextView tv1 = new TextView(LoginActivity.this, null);
		tv1.setText("Sample Store");
		tv1.setTextColor(Color.parseColor("#7e8083"));
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv1.setTypeface(singleTon.faFont);
		tv1.setGravity(Gravity.CENTER);
		acParent.addView(tv1, params1);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		TextView tv2 = new TextView(LoginActivity.this, null);
		tv2.setText("Skip >");
		// ARGB colour with alpha 0x20, about 12% black, giving a faint tint behind the skip text.
		tv2.setBackgroundColor(Color.parseColor("#20000000"));
		tv2.setTextColor(Color.parseColor("#7e8083"));
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv2.setTypeface(singleTon.faFont);
		tv2.setGravity(Gravity.CENTER);
		// Padding is in raw pixels, not dp, so the visible width changes with screen density.
		tv2.setPadding(22, 0, 22, 0);
		// The skip label has its own listener; the activity's onClick is not used for it.
		tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skip opens Home without finishing this activity, so Back comes back here.
				Intent intent = new Intent(LoginActivity.this,
						Home.class);
				startActivity(intent);
			}
		});
		// Added second, so it is child 1 of the custom view, which is the index the account tests
		// click.
		acParent.addView(tv2, params2);

		getSupportActionBar().setCustomView(acParent, acBarParams);

		// Tab positions go straight to setCurrentItem, so the tab order must match the adapter's
		// page order.
		addTabs(getSupportActionBar());
		MyAdapter mAdapter = new MyAdapter(getSupportFragmentManager());
		viewPagerLoginAndRegistration.setAdapter(mAdapter);

		viewPagerLoginAndRegistration
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {

						// A swipe selects the matching tab. That calls onTabSelected, which sets
						// the pager to the page it already shows.
						getSupportActionBar()
								.setSelectedNavigationItem(position);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
	}

	/**
	 * Both tabs share this activity as listener, so onTabSelected tells them apart only by
	 * getPosition.
	 */
	private void addTabs(ActionBar actionBar) {
		ActionBar.Tab tab1 = actionBar.newTab();
		tab1.setText("Login");
		tab1.setTabListener(this);
		ActionBar.Tab tab2 = actionBar.newTab();
		tab2.setText("Registration");
		tab2.setTabListener(this);

		// The first tab added becomes selected, so Login is shown first.
		actionBar.addTab(tab1);
		actionBar.addTab(tab2);
	}

	/**
	 * Tapping the already selected tab needs no action, since its page is already showing.
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// For example, tapping Registration at position 1 shows page 1, the RegistrationTab.
		viewPagerLoginAndRegistration.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// Any index other than 0 gives RegistrationTab, and getCount keeps the index to 0 or
			// 1. A new fragment is made only when the FragmentPagerAdapter has none stored for
			// that page.
			return i == 0 ? new LoginTab() : new RegistrationTab();
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

}
