/*
 * Drives checkout end to end through the app's own screens. cart() logs in and walks Home, a
 * category's ProductGrid and two ProductDetail screens to fill the cart. review() continues from
 * the cart through the country dialog and PaymentAddress to PaymentReview. The tests check the
 * totals, deleting a row, the order and lines that reach the webservice, and what happens when
 * requests fail. All of them share the webservice field and Robolectric's queue of started
 * intents. Each open(Class) takes the next intent from that queue, so the calls must follow the
 * order in which the app starts screens.
 */
package com.android.shakhisarees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.shakhisarees.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

/** The cart, the shipping country, the address, the review and the order. */
public class CheckoutTest extends Shop {

	/**
	 * Reads the text of a TextView found under the given root, which can be an activity's content
	 * or a row view built by an adapter.
	 */
	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Logged in, adds SS101 and SS105 to the cart from the Sarees grid, going back to Home between
	 * the two, and waits for the cart.
	 */
	private PaymentCart cart() throws Exception {
		// Logs in with CustId "1", which the order post later sends as custid, and waits until
		// Launcher starts Home.
		Home home = start(true, Home.class);
		GridView categories = (GridView) home.findViewById(R.id.gridview_category);
		// Clicking the first category cell must start a ProductGrid for category 1; productGrid
		// checks this against the url.
		click(categories.getAdapter().getView(0, null, categories));
		GridView grid = productGrid("http://www.boutique.example/webservice/get_item_detail.php?category_id=1");
		// The grid's first product is SS101, the cart's first row.
		click(grid.getAdapter().getView(0, null, grid));
		click(open(ProductDetail.class), R.id.btn_add_to_cart);
		// Takes the intent the first add-to-cart started off the queue without opening it. Without
		// this, the next open(ProductDetail.class) would take that intent and fail its class
		// check.
		next();
		home.onResume();
		// Index 4 of the category-1 grid is SS105, the cart's second row.
		click(grid.getAdapter().getView(4, null, grid));
		click(open(ProductDetail.class), R.id.btn_add_to_cart);
		PaymentCart cart = open(PaymentCart.class);
		final ListView rows = (ListView) cart.findViewById(R.id.product_list);
		// The cart loads in the background. It counts as ready once its list has an adapter and
		// the latest dialog is no longer showing.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return cart;
	}

	/** From the cart, picks India, fills the address and continues to the review. */
	private PaymentReview review() throws Exception {
		PaymentCart cart = cart();
		// India's shipping charge of 250.0 makes the review total 7800 + 250 = 8050.0.
		click(cart, R.id.final_shipping_country);
		choose("India");
		// With a country chosen, placing the order starts PaymentAddress rather than raising the
		// alert that placeOrderWithoutACountryAsksForOne expects.
		click(cart, R.id.final_btn_place_order);
		PaymentAddress address = open(PaymentAddress.class);
		type(address, R.id.et_fname, "Asha");
		type(address, R.id.et_lname, "Rao");
		type(address, R.id.et_address, "12 Ring Road");
		type(address, R.id.et_state, "Gujarat");
		type(address, R.id.et_city, "Surat");
		type(address, R.id.et_zip_code, "395002");
		type(address, R.id.et_phone, "0261000000");
		type(address, R.id.et_mobile, "9000000001");
		type(address, R.id.et_email, "asha@shop.example");
		// Continuing with every field filled must start PaymentReview, which open checks.
		click(address, R.id.btn_address_continue);
		return open(PaymentReview.class);
	}

	@Test
	public void theCartListsItsProductsAndTheCountryDeleteAndMenuUpdateTheTotals() throws Exception {
		PaymentCart cart = cart();
		View screen = cart.findViewById(android.R.id.content);
		ListView rows = (ListView) cart.findViewById(R.id.product_list);
		// Counts change notifications from here on; a one-element array lets the anonymous
		// observer update it.
		final int[] refreshes = {0};
		rows.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				refreshes[0]++;
			}
		});
		assertEquals(2, rows.getAdapter().getCount());
		View second = rows.getAdapter().getView(1, null, rows);
		assertEquals("Item Code: SS105", text(second, R.id.cart_item_code));
		assertEquals("1", text(second, R.id.cart_quantity));
		assertEquals("3300", text(second, R.id.cart_amount));
		// Building rows with getView has sent no change notification.
		assertEquals(0, refreshes[0]);
		// 7800 is SS101's 4500 plus SS105's 3300, each at quantity 1.
		assertEquals("Net Total : 7800", text(screen, R.id.final_net_total));
		View first = rows.getAdapter().getView(0, null, rows);
		((EditText) first.findViewById(R.id.cart_quantity)).setText("2");
		// Editing the quantity re-prices the row at once: 2 × 4500 = 9000.
		assertEquals("9000", text(first, R.id.cart_amount));
		// The menu's cart item sums the edited quantities: 9000 + 3300 = 12300.
		shadowOf(cart).clickMenuItem(R.id.action_cart);
		assertEquals("total: 12300 INR", text(screen, R.id.final_total));
		// Passes the first row as convertView for position 1. The recycled view must show SS105's
		// quantity 1 and 3300, not the edited 2 and 9000.
		rows.getAdapter().getView(1, first, rows);
		assertEquals("1", text(first, R.id.cart_quantity));
		assertEquals("3300", text(first, R.id.cart_amount));
		click(cart, R.id.final_shipping_country);
		// The country dialog offers three rows.
		assertEquals(3, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).getCount());
		choose("United States");
		assertEquals("United States", text(screen, R.id.final_shipping_country));
		assertEquals("Shipping Charges : 1200.0", text(screen, R.id.final_shipping_charges));
		// The total adds United States' 1200.0 to the 7800 net total, not to the edited 12300:
		// 7800 + 1200 = 9000.0.
		assertEquals("Total : 9000.0", text(screen, R.id.final_total));
		// The second row, built before the recycling, still deletes SS105. That leaves 4500 net
		// and 4500 + 1200 = 5700.0 in total.
		click(second.findViewById(R.id.delete_product));
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Item Code: SS101", text(rows.getAdapter().getView(0, null, rows), R.id.cart_item_code));
		assertEquals("Net Total : 4500", text(screen, R.id.final_net_total));
		assertEquals("Total : 5700.0", text(screen, R.id.final_total));
		click(cart, R.id.final_btn_place_order);
		// Placing the order hands the total to the next screen as the string extra FinalTotal.
		assertEquals("5700.0", next().getStringExtra("FinalTotal"));
		shadowOf(cart).clickMenuItem(R.id.action_cart);
		// The menu total now sums the one remaining row at quantity 1.
		assertEquals("total: 4500 INR", text(screen, R.id.final_total));
	}

	@Test
	public void placeOrderWithoutACountryAsksForOne() throws Exception {
		PaymentCart cart = cart();
		click(cart, R.id.final_btn_place_order);
		// Without a chosen country, the order button only shows this alert and starts no screen.
		assertEquals("Please select shipping country ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void theOrderIsPlacedWithItsAddressAndLinesAndPaidCashOnDelivery() throws Exception {
		PaymentReview review = review();
		View screen = review.findViewById(android.R.id.content);
		assertEquals("Address:12 Ring Road", text(screen, R.id.txt_summary_address));
		assertEquals("Country:India", text(screen, R.id.txt_summary_country));
		// 8050.0 = 7800 net total + 250.0 shipping for India.
		assertEquals("Total: 8050.0", text(screen, R.id.txt_review_total));
		assertEquals(2, ((ListView) review.findViewById(R.id.product_summary_list)).getAdapter().getCount());
		// A new PaymentAddress built with an empty intent still shows the address typed earlier.
		// Opening it this way takes nothing from the started-intent queue.
		PaymentAddress again = open(PaymentAddress.class, new Intent());
		assertEquals("12 Ring Road", text(again.findViewById(android.R.id.content), R.id.et_address));
		click(review, R.id.btn_review_pay);
		// Paying first posts the order. The dialog with the cash-on-delivery button appears only
		// once that post has come back.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog().findViewById(R.id.btn_cod_pay) != null;
			}
		});
		Dialog payWith = ShadowDialog.getLatestDialog();
		assertEquals("Pay with", shadowOf(payWith).getTitle());
		click(payWith.findViewById(R.id.btn_cod_pay));
		AlertDialog paid = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Payment Received Successfully", shadowOf(paid).getMessage().toString());
		// Confirming the payment must start Home.
		click(paid.getButton(DialogInterface.BUTTON_POSITIVE));
		open(Home.class);
		// This is the first order of the test's fresh webservice, so it gets orderid "1", the
		// value its lines carry.
		Map<String, String> order = webservice.orders.get(0);
		assertEquals("1", order.get("custid"));
		assertEquals("Asha", order.get("ship_fname"));
		assertEquals("Surat", order.get("ship_city"));
		assertEquals("India", order.get("ship_cont"));
		// Shipping and net total are sent as the review showed them.
		assertEquals("250.0", order.get("shipcharge"));
		assertEquals("8050.0", order.get("netttl"));
		assertEquals(2, webservice.orderLines.size());
		assertEquals("SS101", webservice.orderLines.get(0).get("prid"));
		assertEquals("1", webservice.orderLines.get(0).get("prqty"));
		// prprice is SS101's unit price, 4500, sent as text.
		assertEquals("4500", webservice.orderLines.get(0).get("prprice"));
		assertEquals("SS105", webservice.orderLines.get(1).get("prid"));
		assertEquals("1", webservice.orderLines.get(1).get("orderid"));
	}

	@Test
	public void aFailedOrderPostShowsNoPayDialog() throws Exception {
		PaymentReview review = review();
		// With the webservice stopped, the order post cannot connect.
		webservice.stop();
		click(review, R.id.btn_review_pay);
		final Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !progress.isShowing();
			}
		});
		// The progress dialog closed and no later dialog appeared, so no pay dialog was shown, and
		// the review stays open.
		assertEquals(progress, ShadowDialog.getLatestDialog());
		assertFalse(review.isFinishing());
	}

	@Test
	public void aRefusedOrderLineClosesTheProgressAndShowsNoPayDialog() throws Exception {
		PaymentReview review = review();
		click(review, R.id.btn_review_pay);
		final Dialog progress = ShadowDialog.getLatestDialog();
		// Polls for up to about 10 s until the webservice has recorded the order.
		for (int i = 0; i < 500 && webservice.orders.isEmpty(); i++) {
			Thread.sleep(20);
		}
		// The webservice accepts a line only while an order with its orderid is kept. Clearing the
		// list makes the lines that follow get "Failed" and go unrecorded.
		webservice.orders.clear();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !progress.isShowing();
			}
		});
		assertEquals(progress, ShadowDialog.getLatestDialog());
		assertEquals(0, webservice.orderLines.size());
	}

	@Test
	public void aCartThatCannotLoadClosesItsProgressAndListsNothing() throws Exception {
		Home home = start(true, Home.class);
		// Goes through the New Arrivals grid instead of a category.
		GridView grid = (GridView) home.findViewById(R.id.grid_new_arrival);
		click(grid.getAdapter().getView(0, null, grid));
		ProductDetail detail = open(ProductDetail.class);
		// Stopped before the add, so the cart's load fails.
		webservice.stop();
		click(detail, R.id.btn_add_to_cart);
		final ListView rows = (ListView) open(PaymentCart.class).findViewById(R.id.product_list);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// The failed load still sets an adapter, with no rows, and closes the dialog.
		assertEquals(0, rows.getAdapter().getCount());
	}
}
