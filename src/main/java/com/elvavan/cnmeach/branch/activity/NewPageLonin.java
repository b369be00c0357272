package com.elvavan.cnmeach.branch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.PageLogin;
import com.elvavan.cnmeach.newpack.activity.SelectCountryAndNumActivity;
import com.elvavan.cnmeach.util.MyToastUtil;

import net.calnovan.ALXmppEvent;
import net.calnovan.PhoneAccountProtocolManager;

/**
 * The page a signed-out user lands on. A phone number that has an account goes on to PageLogin to
 * sign in with its password; a new number gets a verification code by text message, and the code
 * typed here leads on to CreatePwdActivity and sign-up. The phone is sent as the country digits
 * followed by the number, as BindPhoneActivity sends it.
 */
public class NewPageLonin extends BaseActivity implements View.OnClickListener {
	TextView countryCodeText;
	TextView countryNameText;
	EditText phoneEdit;
	EditText codeEdit;
	View codeRow;
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "NewPageLonin");
		setContentLayout(R.layout.new_page_login);
		setSlidEnabled(false);
		countryCodeText = (TextView) findViewById(R.id.tv_country_code);
		countryNameText = (TextView) findViewById(R.id.tv_country_num);
		phoneEdit = (EditText) findViewById(R.id.et_phone_num);
		codeEdit = (EditText) findViewById(R.id.et_verify_code);
		codeRow = findViewById(R.id.rl_verify_code_layout);
		setClickById(R.id.rl_change_country, this);
		setClickById(R.id.btn_next, this);
		setClickById(R.id.btn_submit_verify_code, this);
		setClickById(R.id.tv_account_login, this);
		setCountry(App.getDefaultCountry());
	}

	/** "Name+86" as the country picker returns it; anything else keeps the default country. */
	private void setCountry(String country) {
		int plus = country == null ? -1 : country.indexOf('+');
		countryCodeText.setText(plus < 0 ? getString(R.string.default_country_code) : country.substring(plus));
		countryNameText.setText(plus < 0 ? getString(R.string.default_country_name) : country.substring(0, plus));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 20 && data != null) {
			setCountry(data.getStringExtra("country"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_change_country:
			startActivityForResult(new Intent(this, SelectCountryAndNumActivity.class), 0);
			break;
		case R.id.btn_next:
			String number = phoneEdit.getText().toString().trim();
			if (number.length() == 0) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.find_pwd_hint_please_input_mobile));
				return;
			}
			phone = countryCodeText.getText().toString().replace("+", "").trim() + number;
			PhoneAccountProtocolManager.getInstance().checkPhone(phone);
			showProgressDialog();
			break;
		case R.id.btn_submit_verify_code:
			String code = codeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone) || code.length() == 0) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.verify_code_empty));
				return;
			}
			Intent intent = new Intent(this, CreatePwdActivity.class);
			intent.putExtra("phone", phone);
			intent.putExtra("code", code);
			startIntentAnim(intent);
			break;
		case R.id.tv_account_login:
			startIntentAnim(new Intent(this, PageLogin.class));
			break;
		default:
			break;
		}
	}

	/** "Free" (the event's flag) means the server has sent a code to the new number. */
	@Override
	public void onXmppCheckPhoneExist(ALXmppEvent event) {
		super.onXmppCheckPhoneExist(event);
		hideProgressDialog();
		if (event.getCode() != 0) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.phone_num_error));
		} else if (event.getExtraFlag()) {
			codeRow.setVisibility(View.VISIBLE);
			MyToastUtil.getInstance().showCenterToast(getString(R.string.verify_code_sent));
		} else {
			startIntentAnim(new Intent(this, PageLogin.class).putExtra("phone", phone));
		}
	}
}
