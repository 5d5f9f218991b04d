/*
 * Browsing tests for Home, driven through real widgets: the drawer, the action bar tabs, the
 * slider with its circle indicator, the category and product grids, and the detail, full-image and
 * cart screens. The static helpers read a grid's adapter into beans or a code string and build
 * waitFor conditions. sortFilterAndOpen is one scenario run against three grids, each passing its
 * own Sort and Filter button ids. Counts, codes and prices asserted here depend on the data the
 * webservice serves.
 */
package com.android.shakhisarees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.shakhisarees.model.BeanProductCategoryDetail;
import com.android.shakhisarees.model.SingleTon;
import com.shakhisarees.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Home, its drawer and tabs, the product grids, detail, image and contact. */
public class BrowsingTest extends Shop {

	/**
	 * Reads the adapter's items in order, so the list reflects the current sort and filter; the
	 * cast requires product beans in the adapter.
	 */
	private static List<BeanProductCategoryDetail> shown(GridView grid) {
		List<BeanProductCategoryDetail> products = new ArrayList<BeanProductCategoryDetail>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			products.add((BeanProductCategoryDetail) grid.getAdapter().getItem(i));
		}
		return products;
	}

	/**
	 * Codes are joined by single spaces and trimmed, so three products give three codes with no
	 * trailing space.
	 */
	private static String codes(GridView grid) {
		StringBuilder codes = new StringBuilder();
		for (BeanProductCategoryDetail product : shown(grid)) {
			codes.append(product.getProductCode()).append(' ');
		}
		return codes.toString().trim();
	}

	/**
	 * True once the view has any drawable, which matters because ImageLoader sets bitmaps later,
	 * from the main looper.
	 */
	private static Callable<Boolean> shows(final ImageView image) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return image.getDrawable() != null;
			}
		};
	}

	/**
	 * Sorts the grid both ways, filters it on one product's colour and another's fabric, clears the
	 * filter, then opens a product, with the grid's own Sort and Filter buttons.
	 */
	private void sortFilterAndOpen(GridView grid, int sort, int filter) throws Exception {
		// The Sort and Filter buttons are found under the grid's parent, so they must sit beside
		// the grid in the layout.
		View screen = (View) grid.getParent();
		// Snapshot taken before any sort or filter; the size and the picks below come from it.
		List<BeanProductCategoryDetail> all = shown(grid);
		click(screen.findViewById(sort));
		choose("Low to High Price");
		for (int i = 1; i < all.size(); i++) {
			// The strict '<' means equal prices fail, and parseInt needs integer price text.
			assertTrue(Integer.parseInt(shown(grid).get(i - 1).getPrice()) < Integer.parseInt(shown(grid).get(i).getPrice()));
		}
		click(screen.findViewById(sort));
		choose("High to Low Price");
		for (int i = 1; i < all.size(); i++) {
			assertTrue(Integer.parseInt(shown(grid).get(i - 1).getPrice()) > Integer.parseInt(shown(grid).get(i).getPrice()));
		}
		// The colour comes from the first product and the fabric from the last, so each filter
		// keeps at least one product.
		String color = all.get(0).getColorType();
		String fabric = all.get(all.size() - 1).getFabricsType();
		click(screen.findViewById(filter));
		choose("Filter by Color");
		choose(color);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
		// Reopening the colour dialog checks that the earlier choice is still ticked, and OK then
		// closes it.
		click(screen.findViewById(filter));
		choose("Filter by Color");
		ListView colors = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		assertTrue(colors.isItemChecked(((ArrayAdapter<String>) colors.getAdapter()).getPosition(color)));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
		click(screen.findViewById(filter));
		choose("Filter by fabric");
		choose(fabric);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
		// Filters combine as OR: the grid must show exactly the products matching the colour or
		// the fabric. Mutual containsAll compares the sets without regard to order, and since the
		// beans have no equals it compares instances.
		List<BeanProductCategoryDetail> kept = new ArrayList<BeanProductCategoryDetail>();
		for (BeanProductCategoryDetail product : all) {
			if (product.getColorType().equals(color) || product.getFabricsType().equals(fabric)) {
				kept.add(product);
			}
		}
		// Needs at least one product matching neither choice, so the filter really removed
		// something.
		assertTrue(kept.size() < all.size());
		assertTrue(shown(grid).containsAll(kept) && kept.containsAll(shown(grid)));
		click(screen.findViewById(filter));
		choose("No Filter");
		assertEquals(all.size(), grid.getAdapter().getCount());
		BeanProductCategoryDetail first = shown(grid).get(0);
		// Clicking the first cell must start ProductDetail carrying that product's id and price as
		// extras.
		click(grid.getAdapter().getView(0, null, grid));
		Intent detail = next();
		assertEquals(ProductDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.getProductId(), detail.getStringExtra("productId"));
		assertEquals(first.getPrice(), detail.getStringExtra("price"));
	}

	@Test
	public void theDrawerListsTheCategoriesAndASubCategoryOpensItsProducts() throws Exception {
		Home home = start(true, Home.class);
		ExpandableListView drawer = (ExpandableListView) home.findViewById(R.id.left_drawer);
		ExpandableListAdapter categories = drawer.getExpandableListAdapter();
		// Group 0 is All Categories, so served categories begin at group 1, and group 4 has no
		// children.
		assertEquals(5, categories.getGroupCount());
		assertEquals("All Categories", ((TextView) categories.getGroupView(0, false, null, drawer).findViewById(R.id.parent_items)).getText());
		assertEquals("Sarees", ((TextView) categories.getGroupView(1, false, null, drawer).findViewById(R.id.parent_items)).getText());
		assertEquals(2, categories.getChildrenCount(1));
		assertEquals(0, categories.getChildrenCount(4));
		View partyWear = categories.getChildView(1, 1, false, null, drawer);
		assertEquals("Party Wear Sarees", partyWear.getTag());
		// Expanded first so the child appears in the flat list that performItemClick indexes.
		drawer.expandGroup(1);
		drawer.performItemClick(partyWear, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);
		GridView grid = productGrid("http://www.store.example/webservice/get_item_detail.php?category_id=1&&sub_category_id=2");
		// Only the two products of that sub-category may show.
		assertEquals("SS103 SS104", codes(grid));
	}

	@Test
	public void theTabsFollowThePagerAndTheMenuOpensContactUs() throws Exception {
		Home home = start(true, Home.class);
		ActionBar bar = home.getSupportActionBar();
		ViewPager pager = (ViewPager) home.findViewById(R.id.swipeable_pager);
		// Three tabs; tab to pager and pager to tab are both checked, as on the login screen.
		assertEquals(3, bar.getTabCount());
		assertEquals("Exclusive", bar.getTabAt(2).getText());
		bar.selectTab(bar.getTabAt(2));
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertEquals(1, bar.getSelectedNavigationIndex());
		shadowOf(home).clickMenuItem(R.id.action_contact_us);
		ContactUsActivity contact = open(ContactUsActivity.class);
		assertEquals("Sample Store", ((TextView) contact.findViewById(R.id.sakhiTitle)).getText().toString());
		assertEquals("contact@shop.example", ((TextView) contact.findViewById(R.id.emailId)).getText().toString());
	}

	@Test
	public void theHomeTabShowsTheSliderAndTheCategoriesAndACategoryOpensItsProducts() throws Exception {
		Home home = start(true, Home.class);
		ViewPager slider = (ViewPager) home.findViewById(R.id.pager);
		assertEquals(3, slider.getAdapter().getCount());
		slider.setCurrentItem(1);
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888));
		home.findViewById(R.id.indicator).draw(canvas);
		// With slide 1 current, drawing onto a bitmap canvas records three circles: index 0 uses
		// the stroke paint and index 1 the fill paint, whose style is the default FILL.
		assertEquals(3, shadowOf(canvas).getCirclePaintHistoryCount());
		assertSame(Paint.Style.STROKE, shadowOf(canvas).getDrawnCircle(0).paint.getStyle());
		assertSame(Paint.Style.FILL, shadowOf(canvas).getDrawnCircle(1).paint.getStyle());
		GridView categories = (GridView) home.findViewById(R.id.gridview_category);
		assertEquals(4, categories.getAdapter().getCount());
		View lahengha = categories.getAdapter().getView(2, null, categories);
		assertEquals("Lahengha Choli", ((TextView) lahengha.findViewById(R.id.txt_title)).getText());
		// The category image loads asynchronously, so the test waits before clicking the cell.
		waitFor(shows((ImageView) lahengha.findViewById(R.id.image_category_grid)));
		click(lahengha);
		GridView grid = productGrid("http://www.boutique.example/webservice/get_item_detail.php?category_id=3");
		assertEquals("LC301 LC302", codes(grid));
	}

	@Test
	public void theNewArrivalTabSortsFiltersAndOpensAProduct() throws Exception {
		Home home = start(true, Home.class);
		sortFilterAndOpen((GridView) home.findViewById(R.id.grid_new_arrival), R.id.sort, R.id.filter);
	}

	@Test
	public void theExclusiveTabSortsFiltersAndOpensAProduct() throws Exception {
		Home home = start(true, Home.class);
		home.getSupportActionBar().setSelectedNavigationItem(2);
		// Selecting tab 2 moves the pager, and idling the main looper lets the queued work run so
		// the Exclusive page's grid exists before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		sortFilterAndOpen((GridView) home.findViewById(R.id.grid_exclusive), R.id.sort, R.id.filter);
	}

	@Test
	public void theProductGridSortsFiltersAndOpensAProduct() throws Exception {
		Home home = start(true, Home.class);
		GridView categories = (GridView) home.findViewById(R.id.gridview_category);
		click(categories.getAdapter().getView(0, null, categories));
		GridView grid = productGrid("http://www.boutique.example/webservice/get_item_detail.php?category_id=1");
		// Cell 0 opens category 1 with all five of its products in served order.
		assertEquals("SS101 SS102 SS103 SS104 SS105", codes(grid));
		sortFilterAndOpen(grid, R.id.sortGrid, R.id.filterGrid);
	}

	@Test
	public void aProductGridThatCannotLoadShowsNoProducts() throws Exception {
		Home home = start(true, Home.class);
		GridView categories = (GridView) home.findViewById(R.id.gridview_category);
		click(categories.getAdapter().getView(0, null, categories));
		// With the service stopped before the grid is read, the load must fail, leaving the grid
		// empty and no dialog still showing.
		webservice.stop();
		GridView grid = productGrid("http://www.boutique.example/webservice/get_item_detail.php?category_id=1");
		assertEquals(0, grid.getAdapter().getCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aProductShowsItsDetailAndImageAndGoesToTheCart() throws Exception {
		Home home = start(true, Home.class);
		GridView grid = (GridView) home.findViewById(R.id.grid_new_arrival);
		click(grid.getAdapter().getView(0, null, grid));
		ProductDetail detail = open(ProductDetail.class);
		// The price is shown as 'Price: <price> INR'.
		assertEquals("Price: 1800 INR", ((TextView) detail.findViewById(R.id.txt_product_price)).getText().toString());
		assertEquals("SS103", ((TextView) detail.findViewById(R.id.txt_product_item_code_value)).getText().toString());
		waitFor(shows((ImageView) detail.findViewById(R.id.productDetailImage)));
		click(detail, R.id.productDetailImage);
		FullScreenImage full = open(FullScreenImage.class);
		// The full-screen image screen gets the image url in the full_image extra.
		assertEquals("http://www.shop.example/images/SS103.png", full.getIntent().getStringExtra("full_image"));
		waitFor(shows((ImageView) full.findViewById(R.id.full_image)));
		click(detail, R.id.btn_add_to_cart);
		// Add to cart must put '3' into the static SingleTon.list, after which PaymentCart opens.
		assertTrue(SingleTon.list.contains("3"));
		assertNotNull(open(PaymentCart.class));
	}
}
