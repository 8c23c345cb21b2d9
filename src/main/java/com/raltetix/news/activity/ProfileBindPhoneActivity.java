/*
 * Shows a form for changing the bound phone number, with fields for the old phone, login password,
 * new phone and verification code, plus a save button. In the code here, only the back button
 * responds, by closing the screen. onResume and onPause report the page to Umeng analytics.
 */
package com.raltetix.news.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.wangYangMing.R;
import com.umeng.analytics.MobclickAgent;

public class ProfileBindPhoneActivity extends BaseAppActivity implements View.OnClickListener {
	private ImageView nav_back;
	private TextView save_profile;
	private EditText old_phone, login_psw, new_phone, verify_code;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_bind_phone);
		
		initView();
	}

	
	// init view
	private void initView() {
		// Looks up views. Only nav_back gets a click listener; no input handling is attached here.
		nav_back = (ImageView) findViewById(R.id.nav_back);
		nav_back.setOnClickListener(this);
		old_phone = (EditText) findViewById(R.id.old_phone);
		login_psw = (EditText) findViewById(R.id.login_psw);
		new_phone = (EditText) findViewById(R.id.new_phone);
		verify_code = (EditText) findViewById(R.id.verify_code);
		save_profile = (TextView) findViewById(R.id.save_profile);
	}
	
	/**
	 * Only the back button is registered with this listener, so nav_back is the only case. A click
	 * from any other view would fall through and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back:
			finish();
			break;
		}
	}
	
	/**
	 * Pairs with onPause so Umeng analytics records how long this screen is in the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
