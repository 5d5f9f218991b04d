package com.android.shakhisarees.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.shakhisarees.model.SingleTon;
import com.shakhisarees.R;

public class LoginTab extends Fragment implements View.OnClickListener{

	private EditText etUserName,etPassword;
	private TextView txtLoginHeader,txtForgotPassword,txtUnameLogo,txtPassLogo;
	private Button btnLogin;
	private SingleTon singleTon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			
			break;

		default:
			break;
		}
		
	}


}
