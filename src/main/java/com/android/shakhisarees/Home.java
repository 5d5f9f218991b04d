/*
 * Builds the main shopping screen: a left drawer with an expandable category list parsed from JSON
 * cached in "homeDetail", and three action-bar tabs kept in step with a ViewPager. onCreate calls
 * initFields first, because it builds the drawer adapter around the groupItem and childItem lists
 * by reference. setDrawerData then fills those same lists, and initDrawer switches to tab mode
 * before adding the tabs. Tapping a subcategory builds a query URL and opens ProductGrid. The menu
 * opens the contact screen or logs out, and onResume closes this screen once the login flag is
 * false.
 */
package com.android.shakhisarees;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.shakhisarees.fragment.ExclusiveTab;
import com.android.shakhisarees.fragment.HomeTab;
import com.android.shakhisarees.fragment.NewArrivalTab;
import com.android.shakhisarees.model.BeanAddress;
import com.android.shakhisarees.model.BeanDrawerCategory;
import com.android.shakhisarees.model.BeanHomeDetails;
import com.android.shakhisarees.model.Constants;
import com.android.shakhisarees.model.SingleTon;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.shakhisarees.R;

import java.util.ArrayList;
import java.util.HashSet;

@SuppressLint("InflateParams")
public class Home extends ActionBarActivity implements AdapterView.OnItemClickListener, ActionBar.TabListener,
        ExpandableListView.OnChildClickListener {
    private DrawerLayout drawer;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private ViewPager viewPager;
    private ExpandableListView leftDrawerList;
    private TextView txtCart, txtSetting;
    /**
     * Drawer group titles. Index 0 is the fixed "All Categories" entry, and index g for g of 1 or
     * more is categoryList entry g - 1.
     */
    private ArrayList<String> groupItem = new ArrayList<String>();
    /**
     * One ArrayList<String> of subcategory names per group, at the same index as groupItem; it is
     * typed Object, so readers cast each entry back.
     */
    private ArrayList<Object> childItem = new ArrayList<Object>();
    /**
     * Categories parsed from the cached JSON; getGroupView and onChildClick read it directly with
     * the same one-off index.
     */
    private ArrayList<BeanDrawerCategory> categoryList;
    private SingleTon singleTon;
    SingleTon singleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initFields();
        setDrawerData();
        initDrawer();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing key reads as false. Logout from the menu does not finish this screen, so this
        // check is what closes it when the user comes back to it.
        SharedPreferences loginPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        boolean loginValue = loginPreferences.getBoolean("login_value", false);
        Log.e("home", "" + loginValue);
        if (!loginValue) {
            this.finish();
        }

    }

    /**
     * Parses the JSON stored under "jsonHome" with Gson and flattens it into the two drawer lists;
     * it relies on that JSON having been saved before this screen opens.
     */
    private void setDrawerData() {

        SharedPreferences homePref = getSharedPreferences("homeDetail", Context.MODE_PRIVATE);
        String jsonOutput = homePref.getString("jsonHome", "");

        Gson gson = new GsonBuilder().create();
        BeanHomeDetails beanHomeDetails = gson.fromJson(jsonOutput, BeanHomeDetails.class);
        categoryList = beanHomeDetails.getCategoryList();

        // The leading entry with an empty child list keeps both lists one ahead of categoryList.
        // Example: categories A with 3 subcategories and B with none give groupItem ["All
        // Categories", "A", "B"] and childItem [[], [3 names], []].
        groupItem.add("All Categories");
        ArrayList<String> child = new ArrayList<String>();
        childItem.add(child);

        for (int i = 0; i < categoryList.size(); i++) {
            // Concatenating with "" turns a null name into the text "null" instead of passing
            // null.
            groupItem.add("" + categoryList.get(i).getCategoryName());
            ArrayList<String> child1 = new ArrayList<String>();

            Log.e("category id", "" + categoryList.get(i).getCategoryId());
            Log.e("category name", "" + categoryList.get(i).getCategoryName());
            for (int j = 0; j < categoryList.get(i).getSubCategoryList().size(); j++) {
                child1.add("" + categoryList.get(i).getSubCategoryList().get(j).getsSubCategoryName());
                Log.e("s category id", "" + categoryList.get(i).getSubCategoryList().get(j).getsCategoryId());
                Log.e("s sub category id", "" + categoryList.get(i).getSubCategoryList().get(j).getsSubCategoryId());
                Log.e("s category nmae", "" + categoryList.get(i).getSubCategoryList().get(j).getsSubCategoryName());
            }

            // Added once per category even when it is empty, so childItem.get(g) exists for every
            // group index.
            childItem.add(child1);
        }

    }

    private void initFields() {

        // Resets shared static state each time this screen is created: a new address bean, an
        // empty cart list and an empty SingleTon.list set, dropping whatever they held before.
        Constants.beanAddress = new BeanAddress();
        Constants.cartList = new ArrayList<>();
        SingleTon.list = new HashSet<>();

        singleTon = SingleTon.getInstance(this);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftDrawerList = (ExpandableListView) findViewById(R.id.left_drawer);
        // The adapter keeps these two lists by reference, so rows added by setDrawerData after
        // this line appear when the list first draws after onCreate.
        NewAdapter adapter = new NewAdapter(this, groupItem, childItem);

        adapter.setInflater((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE), this);
        leftDrawerList.setAdapter(adapter);
        leftDrawerList.setOnChildClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.swipeable_pager);
        viewPager.setAdapter(new HomeAdapter(getSupportFragmentManager()));
        // Swiping selects the tab at the same index, and onTabSelected does the reverse, so tab
        // order and page order must both be 0 to 2.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                getSupportActionBar().setSelectedNavigationItem(arg0);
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
     * Fills groupItem with a fixed set of five titles; setChildGroupData must add its child lists
     * in the same order so that each index lines up.
     */
    public void setGroupData() {

        groupItem.add("All Categories");
        groupItem.add("Sarees");
        groupItem.add("Salwar Kameez");
        groupItem.add("Lahengha Choli");
        groupItem.add("Indo western");
    }

    /**
     * Adds five child lists that match setGroupData's order; the lists for "All Categories" and
     * "Indo western" are empty, so those two groups cannot expand.
     */
    public void setChildGroupData() {
        /*
         * Add Data For All categories
		 */
        ArrayList<String> child = new ArrayList<String>();
        childItem.add(child);

         /*
          * Add Data For Sarees
		 */
        ArrayList<String> child1 = new ArrayList<String>();
        child1.add("Saree Catalog");
        child1.add("Bollywood Sarees");
        child1.add("Bridal Sarees");
        child1.add("Casual Sarees");
        child1.add("Designer Sarees");
        child1.add("Lahengha Sarees");
        child1.add("Party Wear Sarees");
        child1.add("Wedding Sarees");

        childItem.add(child1);

         /*
          * Add Data For Salwar Kameez
		 */
        ArrayList<String> child2 = new ArrayList<String>();
        child2.add("Anarkali Suits");
        child2.add("Bollywood Salwar Suits");
        child2.add("Churidar Suits");
        child2.add("Designer Salwar Suits");
        child2.add("Kurtis");
        child2.add("Pakistani Suits");
        child2.add("Punjabi Suits");
        child2.add("Wedding Suits");

        childItem.add(child2);

        /*
         * Add Data For Lahengha Choli
		 */
        ArrayList<String> child3 = new ArrayList<String>();
        child3.add("Bridal Lahengha Choli");
        child3.add("Designer Lahengha Choli");
        child3.add("Wedding Lahengha Choli");
        childItem.add(child3);


        /*
         * Add Data For Indo western
		 */
        ArrayList<String> child4 = new ArrayList<String>();

        childItem.add(child4);
    }

    private void initDrawer() {
        Log.e("init drawer called", "navigation drawer");
        drawer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Tab navigation mode is set before addTab, because action-bar tabs only show in this
        // mode.
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer,
                R.drawable.ic_drawer, R.string.open_drawer,
                R.string.close_drawer) {
            public void onDrawerClosed(View view) {
            }

            public void onDrawerOpened(View drawerView) {
            }

            // Only slides of the left drawer reach the toggle, so the drawer indicator follows the
            // category list and not the right drawer.
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (drawerView.getId() == R.id.left_drawer) {
                    super.onDrawerSlide(drawerView, slideOffset);
                }
            }
        };
        drawer.setDrawerListener(actionBarDrawerToggle);
        addTab();
        // Locking the right drawer closed keeps the user from swiping it open.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                findViewById(R.id.right_drawer));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Creates the tabs in pager order, with Home, New Arrival and Exclusive at positions 0, 1 and
     * 2, and each tab reports to this activity's TabListener methods.
     */
    private void addTab() {
        ActionBar.Tab tab1 = getSupportActionBar().newTab();
        tab1.setTabListener(this);
        tab1.setText("Home");
        ActionBar.Tab tab2 = getSupportActionBar().newTab();
        tab2.setTabListener(this);
        tab2.setText("New Arrival");
        ActionBar.Tab tab3 = getSupportActionBar().newTab();
        tab3.setTabListener(this);
        tab3.setText("Exclusive");
        ActionBar.Tab tab4 = getSupportActionBar().newTab();
        tab4.setTabListener(this);
        getSupportActionBar().addTab(tab1);
        getSupportActionBar().addTab(tab2);
        getSupportActionBar().addTab(tab3);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home: {

                // The toggle opens or closes the drawer, and returning true keeps the item from
                // reaching super.
                actionBarDrawerToggle.onOptionsItemSelected(item);

                return true;
            }

            case R.id.action_contact_us:
                // Home is not finished here, so pressing back on the contact screen returns to it.
                Intent intentContact = new Intent(Home.this, ContactUsActivity.class);
                startActivity(intentContact);

                break;

            case R.id.action_logout:
                // Logout clears both the registration and login flags with synchronous commits
                // before LoginActivity starts.
                SharedPreferences regPreferences = getSharedPreferences("registration", Context.MODE_PRIVATE);
                SharedPreferences.Editor regEdit = regPreferences.edit();
                regEdit.putBoolean("reg_value", false);
                regEdit.commit();


                SharedPreferences loginPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
                SharedPreferences.Editor loginEdit = loginPreferences.edit();
                loginEdit.putBoolean("login_value", false);
                loginEdit.commit();
                Intent intent = new Intent(Home.this,
                        LoginActivity.class);
                startActivity(intent);

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the activity has restored its state, so the drawer indicator matches whether
        // the drawer is open.
        actionBarDrawerToggle.syncState();

    }

    /**
     * Positions must match addTab's order and the count must equal the three tabs; any position
     * outside 0 to 2 gets null.
     */
    class HomeAdapter extends FragmentPagerAdapter {
        public HomeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            if (i == 0) {
                fragment = new HomeTab();
            } else if (i == 1) {
                fragment = new NewArrivalTab();
            } else if (i == 2) {
                fragment = new ExclusiveTab();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * Renders the drawer: groupItem supplies group titles, and each childItem list, shared by
     * reference with Home, supplies the subcategory rows. getChild and getGroup return null and
     * every id is 0, so callers get row data only from the views and their tags.
     */
    public class NewAdapter extends BaseExpandableListAdapter {
        public ArrayList<String> groupItem, tempChild;
        public ArrayList<Object> Childtem = new ArrayList<Object>();
        public LayoutInflater minflater;
        public Activity activity;
        private final Context context;
        Typeface typeFace;

        public NewAdapter(Context context, ArrayList<String> grList,
                          ArrayList<Object> childItem) {
            this.context = context;
            groupItem = grList;
            Childtem = childItem;
        }

        public void setInflater(LayoutInflater mInflater, Activity act) {
            this.minflater = mInflater;
            activity = act;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {

            return 0;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            // Every entry added to childItem is an ArrayList<String>, and this cast relies on
            // that.
            tempChild = (ArrayList<String>) Childtem.get(groupPosition);
            final TextView textView;
            if (convertView == null) {
                // Child rows are plain TextViews built in code, and a recycled convertView is
                // reused as is. setPadding takes raw pixels, while the text size is in dip.
                convertView = new TextView(context);
            }
            textView = (TextView) convertView;
            textView.setText("\t" + tempChild.get(childPosition));
            textView.setTypeface(singleTon.robotoFont);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            textView.setPadding(8, 8, 8, 8);
            // The tag carries the subcategory name, which onChildClick logs.
            convertView.setTag(tempChild.get(childPosition));
            return convertView;

        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // The empty list at index 0 makes "All Categories" report zero children, so that group
            // never expands.
            return ((ArrayList<String>) Childtem.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {

            return null;
        }

        @Override
        public int getGroupCount() {

            return groupItem.size();
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            super.onGroupCollapsed(groupPosition);
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {

            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            final ViewHolder holder;

            // On first inflate the ViewHolder caches the three view lookups, and recycled rows
            // read it back from the tag instead of searching again.
            minflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = minflater.inflate(R.layout.drawer_parent_view, null);
                holder = new ViewHolder();

                holder.rl = (RelativeLayout) convertView.findViewById(R.id.relative);
                holder.headerItem = (TextView) convertView.findViewById(R.id.parent_items);
                holder.arrowIndicator = (TextView) convertView.findViewById(R.id.arrow_indicators);
                convertView.setTag(holder);
                typeFace = Typeface.createFromAsset(getAssets(), "fa.ttf");

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Group 0 always gets the fixed header colours and no arrow.
            if (groupPosition == 0) {
                holder.rl.setBackgroundColor(Color.parseColor("#4c4c4c"));
                holder.headerItem.setText(groupItem.get(groupPosition));
                holder.headerItem.setTypeface(singleTon.robotoFont);
                holder.headerItem.setTextColor(Color.WHITE);
                holder.arrowIndicator.setVisibility(View.GONE);

            } else {
                // Group g reads categoryList.get(g - 1). With subcategories it shows an arrow in
                // faFont, up when expanded and down otherwise; without them the arrow is hidden.
                // The values depend only on groupPosition and isExpanded, not on the loop index.
                for (int i = 0; i < categoryList.size(); i++) {
                    if (categoryList.get(groupPosition - 1).getSubCategoryList().size() > 0) {
                        holder.rl.setBackgroundColor(Color.WHITE);
                        holder.headerItem.setText(groupItem.get(groupPosition));
                        holder.headerItem.setTypeface(singleTon.robotoFont);
                        holder.headerItem.setTextColor(Color.BLACK);
                        holder.arrowIndicator.setVisibility(View.VISIBLE);

                        if (isExpanded) {
                            holder.arrowIndicator.setText(R.string.up_arrow);
                            holder.arrowIndicator.setTypeface(singleTon.faFont);
                        } else {
                            holder.arrowIndicator
                                    .setText(R.string.down_arrow);
                            holder.arrowIndicator.setTypeface(singleTon.faFont);
                        }


                    } else {
                        holder.rl.setBackgroundColor(Color.WHITE);
                        holder.headerItem.setText(groupItem.get(groupPosition));
                        holder.headerItem.setTypeface(singleTon.robotoFont);
                        holder.headerItem.setTextColor(Color.BLACK);
                        holder.arrowIndicator.setVisibility(View.GONE);
                    }
                }

            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {

            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        public class ViewHolder {
            TextView headerItem, arrowIndicator;
            RelativeLayout rl;

        }

    }

    @Override
    public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1) {
        // Moving the pager to the tab's index; paired with onPageSelected, this keeps the two in
        // step.
        viewPager.setCurrentItem(tab.getPosition());

    }

    @Override
    public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {

        Log.e("sub category name", v.getTag() + "");
        Log.e("group position", groupPosition + "");
        Log.e("child position", childPosition + "");

        // groupPosition is at least 1 here, because group 0 has no children, so groupPosition - 1
        // picks the category and childPosition its subcategory. Example: the first child of the
        // second drawer group reads categoryList.get(1).getSubCategoryList().get(0), and its two
        // ids fill category_id and sub_category_id.
        String SERVER_URL = "http://www.store.example/webservice/get_item_detail.php" + "?category_id=" + categoryList.get(groupPosition - 1).getSubCategoryList().get(childPosition).getsCategoryId() + "&&sub_category_id=" + categoryList.get(groupPosition - 1).getSubCategoryList().get(childPosition).getsSubCategoryId();
        Intent i = new Intent(Home.this, ProductGrid.class);
        // ProductGrid receives the whole URL in the "SERVER_URL" extra.
        i.putExtra("SERVER_URL", SERVER_URL);
        startActivity(i);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

}
