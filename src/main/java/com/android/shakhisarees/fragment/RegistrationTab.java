/*
 * Shows the registration form. A tap sends name, email, mobile and password through RegisterTask
 * to the webservice's register.php. The answer code then chooses between signing in and opening
 * Home, an "already registered" message, and a retry message. doInBackground only performs the
 * request; onPostExecute reads the code into BeanResponse with Gson on the UI thread. Success
 * writes the same "login" preference flag that LoginTab writes and HomeTab checks.
 */
package com.android.shakhisarees.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.shakhisarees.Home;
import com.android.shakhisarees.model.API;
import com.android.shakhisarees.model.AppConstants;
import com.android.shakhisarees.model.BeanResponse;
import com.android.shakhisarees.model.SingleTon;
import com.google.gson.GsonBuilder;
import com.shakhisarees.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegistrationTab extends Fragment implements View.OnClickListener{

	private EditText etUserName,etEmail,etMobile,etPassword,etRePassword;
	private TextView txtUnameLogo,txtEmailLogo,
	txtMobileLogo,txtPassLogo,txtRePassLogo,txtRegisterationHeader;
	private Button btnRegister;
	private SingleTon singleTon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Asks the host window to keep the soft keyboard hidden when it takes focus.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_registration, container, false);
		init(view);
		return view;
	}
	private void init(View view) {
		singleTon = SingleTon.getInstance(getActivity());
		etUserName=(EditText) view.findViewById(R.id.et_username_registration);
		etEmail=(EditText) view.findViewById(R.id.et_email_registration);
		etMobile=(EditText) view.findViewById(R.id.et_mobile_registration);
		etPassword=(EditText) view.findViewById(R.id.et_password_registration);
		etRePassword=(EditText) view.findViewById(R.id.et_re_password_registration);
		txtRegisterationHeader=(TextView) view.findViewById(R.id.txt_registration_header);
		txtUnameLogo=(TextView) view.findViewById(R.id.txt_username_logo);
		txtEmailLogo=(TextView) view.findViewById(R.id.txt_email_logo);
		txtMobileLogo=(TextView) view.findViewById(R.id.txt_mobile_logo);
		txtPassLogo=(TextView) view.findViewById(R.id.txt_password_logo);
		txtRePassLogo=(TextView) view.findViewById(R.id.txt_re_password_logo);
		txtUnameLogo.setTypeface(singleTon.faFont);
		txtEmailLogo.setTypeface(singleTon.faFont);
		txtMobileLogo.setTypeface(singleTon.faFont);
		txtPassLogo.setTypeface(singleTon.faFont);
		txtRePassLogo.setTypeface(singleTon.faFont);
		btnRegister=(Button) view.findViewById(R.id.btn_register);
		// Only the register button uses this fragment as its click listener, so onClick does not
		// look at the view id.
		btnRegister.setOnClickListener(this);
		etUserName.setTypeface(singleTon.robotoFont);
		etEmail.setTypeface(singleTon.robotoFont);
		etMobile.setTypeface(singleTon.robotoFont);
		etPassword.setTypeface(singleTon.robotoFont);
		etRePassword.setTypeface(singleTon.robotoFont);
		txtRegisterationHeader.setTypeface(singleTon.robotoBoldFont);
		btnRegister.setTypeface(singleTon.robotoFont);
		
	}
	@Override
	public void onClick(View arg0) {
		// The values go in the fixed order that doInBackground reads by index: name, email,
		// mobile, then password; the first three are trimmed and the password is sent as typed.
		new RegisterTask().execute(etUserName.getText().toString().trim(), etEmail.getText().toString().trim(),
				etMobile.getText().toString().trim(), etPassword.getText().toString());
	}

	/* registers through register.php and answers as RegistrationActivity does */
	class RegisterTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Same field names as the request in RegistrationActivity, with last_name always
			// empty.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("first_name", params[0]));
			nameValuePairs.add(new BasicNameValuePair("last_name", ""));
			nameValuePairs.add(new BasicNameValuePair("email", params[1]));
			nameValuePairs.add(new BasicNameValuePair("mobile", params[2]));
			nameValuePairs.add(new BasicNameValuePair("password", params[3]));
			try {
				// Returns the raw answer for onPostExecute to parse on the UI thread.
				return API.postData("POST", AppConstants.SERVER_URL + "register.php", nameValuePairs);
			} catch (RuntimeException e) {
				return ""; // a failed request reads as an empty answer
			}
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);
			// Stays null unless a code is read from the answer; a null code then falls through to
			// the retry toast.
			String success = null;
			try {
				success = new GsonBuilder().create().fromJson(json, BeanResponse.class).getResponse();
			} catch (RuntimeException e) {
				// no answer, or one that can't be read: told as a failed registration below
			}
			// "1" means registered, "2" means the email is taken, and anything else means retry;
			// the constant is the receiver of equalsIgnoreCase, so a null code needs no separate
			// check.
			if ("1".equalsIgnoreCase(success)) {
				SharedPreferences.Editor edit = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE).edit();
				edit.putBoolean("login_value", true);
				// commit stores the flag synchronously before Home is started, so HomeTab.onResume
				// finds it set.
				edit.commit();
				startActivity(new Intent(getActivity(), Home.class));
				// Finishing the host removes the form's screen, so back from Home does not return
				// to it.
				getActivity().finish();
			} else if ("2".equalsIgnoreCase(success)) {
				Toast.makeText(getActivity(), "Email already registered", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(), "Please try again after some time...", Toast.LENGTH_LONG).show();
			}
		}
	}


}
