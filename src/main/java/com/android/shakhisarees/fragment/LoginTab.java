/*
 * Shows the login form, checks its two fields, posts them to the webservice's login.php from
 * LoginTask and, on a "1" success code, records the signed-in state and opens Home. onClick guards
 * the request, doInBackground only makes the network call and returns the raw answer, and
 * onPostExecute parses it and shows a toast or navigates on the UI thread. The "login" preferences
 * it writes are the ones HomeTab checks on resume.
 */
package com.android.shakhisarees.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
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
import com.android.shakhisarees.model.SingleTon;
import com.shakhisarees.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginTab extends Fragment implements View.OnClickListener{

	private EditText etUserName,etPassword;
	private TextView txtLoginHeader,txtForgotPassword,txtUnameLogo,txtPassLogo;
	private Button btnLogin;
	private SingleTon singleTon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Asks the host window to keep the soft keyboard hidden when it takes focus, instead of
		// opening it for the first field.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		init(view);
		return view;
	}
	private void init(View view) {
		singleTon = SingleTon.getInstance(getActivity());
		etUserName=(EditText) view.findViewById(R.id.et_username_login);
		etPassword=(EditText) view.findViewById(R.id.et_password_login);
		txtLoginHeader=(TextView) view.findViewById(R.id.txt_login_header);
		txtForgotPassword=(TextView) view.findViewById(R.id.txt_forgot_password);
		// ORs in the underline flag so the existing paint flags are kept.
		txtForgotPassword.setPaintFlags(txtForgotPassword.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
		txtUnameLogo=(TextView) view.findViewById(R.id.txt_username_logo);
		txtPassLogo=(TextView) view.findViewById(R.id.txt_password_logo);
		txtUnameLogo.setTypeface(singleTon.faFont);
		txtPassLogo.setTypeface(singleTon.faFont);
		btnLogin=(Button) view.findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(this);
		etUserName.setTypeface(singleTon.robotoFont);
		etPassword.setTypeface(singleTon.robotoFont);
		txtLoginHeader.setTypeface(singleTon.robotoBoldFont);
		txtForgotPassword.setTypeface(singleTon.robotoFont);
		btnLogin.setTypeface(singleTon.robotoFont);
		
	}
	/**
	 * Only the login button is registered with this listener. The username is checked after
	 * trimming but the password is not, so a password of spaces passes and is sent as typed; each
	 * tap flags only the first empty field.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			if (etUserName.getText().toString().trim().equals("")) {
				etUserName.setError("Please Enter " + etUserName.getHint());
			} else if (etPassword.getText().toString().equals("")) {
				etPassword.setError("Please Enter " + etPassword.getHint());
			} else {
				// doInBackground reads the arguments by index: the username, sent as the "email"
				// value, first and the password second.
				new LoginTask().execute(etUserName.getText().toString().trim(), etPassword.getText().toString());
			}
			break;

		default:
			break;
		}
		
	}

	/* signs in through the webservice's login call */
	class LoginTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("email", params[0]));
			nameValuePairs.add(new BasicNameValuePair("password", params[1]));
			// Runs on a worker thread and returns the raw text; all parsing is left to
			// onPostExecute on the UI thread.
			try {
				return API.postData("POST", AppConstants.SERVER_URL + "login.php", nameValuePairs);
			} catch (RuntimeException e) {
				return ""; // a failed request reads as an empty answer
			}
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);
			// An empty or non-JSON answer, or one missing "success", or "custid" when success is
			// "1", raises JSONException and gives the retry toast; a readable answer with any
			// other success value is taken as wrong credentials.
			try {
				JSONObject response = new JSONObject(json);
				if (response.getString("success").equals("1")) {
					SharedPreferences.Editor edit = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE).edit();
					edit.putBoolean("login_value", true);
					// The answer's "custid" is stored beside the login flag, and commit writes
					// both before Home starts.
					edit.putString("CustId", response.getString("custid"));
					edit.commit();
					startActivity(new Intent(getActivity(), Home.class));
					// Finishing the host removes the login screen, so back from Home does not
					// return to it.
					getActivity().finish();
				} else {
					Toast.makeText(getActivity(), "Invalid email or password", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				Toast.makeText(getActivity(), "Please try again after some time...", Toast.LENGTH_LONG).show();
			}
		}
	}

}
