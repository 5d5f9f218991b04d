/*
 * Account tests built on the inherited Shop helpers (start, type, click, open, waitFor, loggedIn)
 * and its webservice field. Each test drives login, registration or logout through the screen's
 * widgets, then checks the started activity, field errors, toasts, saved preferences and whether
 * the screen finished. Stopping the webservice mid-test turns an attempt into the retry message.
 */
package com.android.shakhisarees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.ViewGroup;
import android.widget.EditText;

import com.shakhisarees.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import webservice.Webservice;

/** The login screen, logging in, registering and logging out. */
public class AccountsTest extends Shop {

	/**
	 * A waitFor condition that holds once the most recent toast has exactly this text; an older
	 * toast with the same text no longer counts after a newer one.
	 */
	private static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	@Test
	public void theTabsAndThePagerFollowEachOtherAndSkipOpensHome() throws Exception {
		LoginActivity login = start(false, LoginActivity.class);
		ActionBar bar = login.getSupportActionBar();
		ViewPager pager = (ViewPager) login.findViewById(R.id.login_registration_tab);
		assertEquals("Login", bar.getTabAt(0).getText());
		assertEquals("Registration", bar.getTabAt(1).getText());
		bar.selectTab(bar.getTabAt(1));
		// Checks both directions: the tab moves the pager, and the pager moves the tab.
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(0, bar.getSelectedNavigationIndex());
		((ViewGroup) bar.getCustomView()).getChildAt(1).performClick();
		// The skip label must start Home as the next intent.
		assertEquals(Home.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void theRightPasswordLogsInAndOpensHome() throws Exception {
		LoginActivity login = start(false, LoginActivity.class);
		type(login, R.id.et_username_login, "asha@shop.example");
		type(login, R.id.et_password_login, "asha123");
		click(login, R.id.btn_login);
		open(Home.class);
		assertTrue(loggedIn());
		// The customer id must be saved in the 'login' preferences file.
		assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).getString("CustId", ""));
		// Login finishes LoginActivity, unlike Skip.
		assertTrue(login.isFinishing());
	}

	@Test
	public void anEmptyFieldOrAWrongPasswordIsRefused() throws Exception {
		LoginActivity login = start(false, LoginActivity.class);
		type(login, R.id.et_username_login, "asha@shop.example");
		click(login, R.id.btn_login);
		// An empty password is refused on the field itself, before any toast appears.
		assertEquals("Please Enter Password", ((EditText) login.findViewById(R.id.et_password_login)).getError().toString());
		type(login, R.id.et_password_login, "wrong");
		click(login, R.id.btn_login);
		waitFor(toast("Invalid email or password"));
		// The same click with the service down must give the retry toast, which differs from the
		// wrong-password message.
		webservice.stop();
		click(login, R.id.btn_login);
		waitFor(toast("Please try again after some time..."));
		assertFalse(loggedIn());
		// Neither failure logs in or closes the screen.
		assertFalse(login.isFinishing());
	}

	@Test
	public void theRegistrationTabRegistersAndOpensHome() throws Exception {
		LoginActivity login = start(false, LoginActivity.class);
		type(login, R.id.et_username_registration, "Meera");
		type(login, R.id.et_email_registration, "meera@shop.example");
		type(login, R.id.et_mobile_registration, "9000000002");
		type(login, R.id.et_password_registration, "meera123");
		type(login, R.id.et_re_password_registration, "meera123");
		// Registration first fails with the service stopped, then succeeds after a restart with
		// the same fields still typed.
		webservice.stop();
		click(login, R.id.btn_register);
		waitFor(toast("Please try again after some time..."));
		webservice = Webservice.start();
		click(login, R.id.btn_register);
		open(Home.class);
		assertTrue(loggedIn());
		// The new record is at index 1, so the service holds one user before this registration.
		assertEquals("meera@shop.example", webservice.users.get(1).getAsJsonObject().get("email").getAsString());
	}

	@Test
	public void theRegistrationScreenRefusesAnInvalidOrRegisteredEmailAndBackOpensLogin() throws Exception {
		start(false, LoginActivity.class);
		RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		type(registration, R.id.etUsernameRegister, "Asha");
		// The first email has no domain suffix and must fail validation locally; the corrected one
		// is already registered.
		type(registration, R.id.etEmailRegister, "asha@shop");
		type(registration, R.id.etMobileRegister, "9000000001");
		type(registration, R.id.etPasswordRegister, "asha123");
		click(registration, R.id.btnSignUp);
		assertEquals("Please Enter Valid Email", ((EditText) registration.findViewById(R.id.etEmailRegister)).getError().toString());
		type(registration, R.id.etEmailRegister, "asha@shop.example");
		click(registration, R.id.btnSignUp);
		waitFor(toast("Email already registered"));
		webservice.stop();
		click(registration, R.id.btnSignUp);
		waitFor(toast("Please try again after some time..."));
		assertFalse(loggedIn());
		// Back from registration must open the login screen.
		registration.onBackPressed();
		open(LoginActivity.class);
	}

	@Test
	public void logoutFromTheMenuOpensLoginAndClosesTheScreen() throws Exception {
		Home home = start(true, Home.class);
		shadowOf(home).clickMenuItem(R.id.action_logout);
		open(LoginActivity.class);
		assertFalse(loggedIn());
		// Resuming Home after logout must finish it.
		home.onResume();
		assertTrue(home.isFinishing());
	}
}
