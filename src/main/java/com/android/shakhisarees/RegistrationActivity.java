/*
 * Shows the sign-up form, checks it on the UI thread and sends it to the register webservice from
 * an AsyncTask. A tap on the sign-up button runs checkMandatoryFields, then a connectivity check,
 * then BackGroundTask. BackGroundTask's doInBackground posts the form, turns the JSON answer into
 * a BeanResponse and hands it to handlePost, which switches back to the UI thread to act on the
 * answer code. A "1" answer sets the "login" preference flag that HomeTab reads in onResume, then
 * opens Home. Back navigation always returns to LoginActivity.
 */
package com.android.shakhisarees;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.shakhisarees.model.API;
import com.android.shakhisarees.model.AppConstants;
import com.android.shakhisarees.model.BeanResponse;
import com.android.shakhisarees.model.SingleTon;
import com.google.gson.GsonBuilder;
import com.shakhisarees.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegistrationActivity extends Activity {

	/**
	 * Form inputs; their order in checkMandatoryFields decides which empty field is flagged first.
	 */
	private EditText etUsernameReg, etEmailReg, etMobileReg, etPasswordReg;
	private TextView registrationHeader, txtRegistration,
			txtUsernameRegisterLogo, txtEmailRegisterLogo,
			txtMobileRegisterLogo, txtPasswordRegisterLogo;
	private Button btnSingup;
	private SingleTon singleTon;
	private ProgressDialog progressDialog;
	/**
	 * Parsed server answer, written in doInBackground and passed to handlePost; it is never null
	 * there, because a null result or any runtime failure while reading it replaces it with a new
	 * BeanResponse.
	 */
	BeanResponse response;
	private String SERVER_URL_REGISTER = "http://www.boutique.example/webservice/register.php";
	private String method = "POST";
	/**
	 * Raw answer text from the last request, kept on the activity rather than in the task.
	 */
	private String json = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_registration_screen);
		init();
	}

	/**
	 * Binds the views, gives the inputs and button corbelFont, the field logos faFont and the
	 * caption heroLightFont from the shared SingleTon, and wires the button.
	 */
	private void init() {
		singleTon = SingleTon.getInstance(this);
		txtRegistration = (TextView) findViewById(R.id.txtRegistration);
		txtUsernameRegisterLogo = (TextView) findViewById(R.id.txtUserLogoRegister);
		txtEmailRegisterLogo = (TextView) findViewById(R.id.txtEmailRegisterLogo);
		txtMobileRegisterLogo = (TextView) findViewById(R.id.txtMobileRegisterLogo);
		txtPasswordRegisterLogo = (TextView) findViewById(R.id.txtPasswordLogoRegister);

		registrationHeader = (TextView) findViewById(R.id.registerHeader);
		etUsernameReg = (EditText) findViewById(R.id.etUsernameRegister);
		etEmailReg = (EditText) findViewById(R.id.etEmailRegister);
		etMobileReg = (EditText) findViewById(R.id.etMobileRegister);
		etPasswordReg = (EditText) findViewById(R.id.etPasswordRegister);
		btnSingup = (Button) findViewById(R.id.btnSignUp);

		registrationHeader.setTypeface(singleTon.corbelFont);
		etUsernameReg.setTypeface(singleTon.corbelFont);
		etEmailReg.setTypeface(singleTon.corbelFont);
		etMobileReg.setTypeface(singleTon.corbelFont);
		etPasswordReg.setTypeface(singleTon.corbelFont);
		btnSingup.setTypeface(singleTon.corbelFont);

		txtUsernameRegisterLogo.setTypeface(singleTon.faFont);
		txtEmailRegisterLogo.setTypeface(singleTon.faFont);
		txtMobileRegisterLogo.setTypeface(singleTon.faFont);
		txtPasswordRegisterLogo.setTypeface(singleTon.faFont);

		txtRegistration.setTypeface(singleTon.heroLightFont);

		btnSingup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation runs first, so an incomplete form never triggers a connectivity check
				// or a request; with no connection only a toast is shown and nothing is sent.
				if (checkMandatoryFields()) {
					if (AppConstants.checkConnectivity(RegistrationActivity.this)) {
						// A new task is made on each tap, since an AsyncTask instance can be
						// executed only once.
						BackGroundTask fetcher = new BackGroundTask();
						fetcher.execute();
					}
					else
					{
						Toast.makeText(RegistrationActivity.this, "Internet connection is not available", Toast.LENGTH_LONG).show();
					}
				}
			}
		});

	}

	/**
	 * Walks the four inputs in order and stops at the first problem, giving that field focus and
	 * an error. Each filled non-email field sets check to true and a valid email leaves it as it
	 * was, so all four filled with a valid email returns true. Example: name filled, email "x@y":
	 * check is true after the name, then the email fails the pattern, check becomes false and the
	 * loop stops before mobile and password.
	 */
	private boolean checkMandatoryFields() {
		boolean check = false;
		ArrayList<EditText> EditTextList = new ArrayList<EditText>();
		try {
			EditTextList.clear();
		} catch (Exception e) {
		}

		EditTextList.add(etUsernameReg);
		EditTextList.add(etEmailReg);
		EditTextList.add(etMobileReg);
		EditTextList.add(etPasswordReg);

		for (EditText editText : EditTextList) {
			if (editText.getText().toString().equalsIgnoreCase("")) {
				check = false;
				editText.requestFocus();
				// The message is built from the field's hint, so it follows whatever hint the
				// layout gives.
				editText.setError("Please Enter " + editText.getHint());
				break;
			} else {
				// Only the email field gets a format check; mobile and password need only be
				// non-empty.
				if (editText.getId() == R.id.etEmailRegister) {
					boolean isValid = validateEmail(editText.getText()
							.toString().trim());
					if (!isValid) {
						check = false;
						editText.requestFocus();
						editText.setError("Please Enter Valid Email");
						break;
					}
				} else {
					check = true;
				}
			}
		}
		return check;
	}

	private boolean validateEmail(String email) {
		String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Runs the request off the UI thread, with a progress dialog shown from onPreExecute until
	 * onPostExecute; the outcome goes through handlePost, not the task's result, which is always
	 * null.
	 */
	public class BackGroundTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(RegistrationActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Field names are what the register endpoint reads; last_name is always sent empty
			// because the form collects only one name.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("first_name",
					etUsernameReg.getText().toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("last_name", ""));
			nameValuePairs.add(new BasicNameValuePair("email", etEmailReg
					.getText().toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("mobile", etMobileReg
					.getText().toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("password",
					etPasswordReg.getText().toString()));

			// the password entry (last) is left out of the log
			Log.e("NameValue==> ", "" + nameValuePairs.subList(0, nameValuePairs.size() - 1));
			try {
				json = API.postData(method, SERVER_URL_REGISTER, nameValuePairs);
				Log.e("string response msg===> ", json.trim());

				// Gson maps the answer onto BeanResponse; getResponse gives the code that
				// handlePost compares.
				response = new GsonBuilder().create().fromJson(json,
						BeanResponse.class);

				Log.e("json response msg===> ", response.getResponse());
			} catch (RuntimeException e) {
				// A failed request or an empty or unreadable answer is told as a failed registration.
				response = new BeanResponse();
			}
			// Called on the worker thread; handlePost switches to the UI thread before it touches
			// views or starts activities.
			handlePost(response);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissed here for every outcome, since handlePost never touches the dialog.
			progressDialog.dismiss();
		}

	}

	/**
	 * Back always leads to LoginActivity: super.onBackPressed finishes this activity, then the
	 * login screen is started explicitly.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(RegistrationActivity.this,
				LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Acts on the server code on the UI thread. Connectivity is checked again here, so a
	 * connection lost while the request ran is reported as such, whatever answer was read. "1"
	 * means registered and signed in, "2" means the email is already taken, and any other code
	 * asks the user to retry.
	 */
	private void handlePost(final BeanResponse response) {
		runOnUiThread(new Runnable() {

			public void run() {
				if (AppConstants.checkConnectivity(RegistrationActivity.this)) {
					if ("1".equalsIgnoreCase(response.getResponse())) {
						// login_value in the "login" preferences is the flag HomeTab.onResume
						// checks; commit writes it synchronously, so it is stored before Home
						// starts.
						SharedPreferences preferenceLogin = getSharedPreferences(
								"login", MODE_PRIVATE);
						SharedPreferences.Editor edit = preferenceLogin.edit();
						edit.putBoolean("login_value", true);
						edit.commit();
						Intent intent = new Intent(RegistrationActivity.this, Home.class);
						startActivity(intent);
						finish();}
					else if("2".equalsIgnoreCase(response.getResponse())){
						Toast.makeText(RegistrationActivity.this, "Email already registered", Toast.LENGTH_LONG).show();	
					}
					else{
						Toast.makeText(RegistrationActivity.this, "Please try again after some time...", Toast.LENGTH_LONG).show();	
					}

				} else {

					Toast.makeText(RegistrationActivity.this,
							"Internet connection is not available",
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

}
