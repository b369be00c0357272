/*
 * Joins the typed number to the shown country code, without the plus sign, and asks
 * PhoneAccountProtocolManager for a reset code while a progress dialog shows. The answer comes
 * back through onXmppCreatePhoneResetPwdVerifyCode. The waiting flag links that answer to this
 * screen's own request. On code 0, the joined number is passed to the next screen as "phone", and
 * this screen closes.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.FindPhonePasswordActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.util.MyToastUtil;

import net.calnovan.ALXmppEvent;
import net.calnovan.PhoneAccountProtocolManager;

/**
 * First step of resetting a forgotten password: the account's phone (country digits followed by
 * the number) is asked for a code; once it is sent, FindPhonePasswordActivity takes the code and
 * the new password.
 */
public class ForgotPassActivity extends TitleBarActivity {
	EditText phoneEdit;
	TextView countryCodeText;
	String phone;
	/** Only this screen's own request opens the next step. */
	boolean waiting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "ForgotPassActivity");
		setContentLayout(R.layout.forgot_pass);
		setTitleText(R.string.find_pass_for_phone);
		setSlideConfig(SligConfig.NON);
		phoneEdit = (EditText) findViewById(R.id.et_phone_num);
		countryCodeText = (TextView) findViewById(R.id.tv_country_code);
		countryCodeText.setText(getString(R.string.default_country_code));
		setClickById(R.id.get_code, this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.get_code) {
			return;
		}
		String number = phoneEdit.getText().toString().trim();
		// A blank entry (nothing left after trim) shows a toast and sends no request.
		if (number.length() == 0) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.find_pwd_hint_please_input_mobile));
			return;
		}
		// A country text of "+44 " and a number of "7700" give "447700": the plus sign is removed,
		// and trim drops the spaces around the code.
		phone = countryCodeText.getText().toString().replace("+", "").trim() + number;
		waiting = true;
		PhoneAccountProtocolManager.getInstance().requestPasswdVerifyCode(phone);
		showProgressDialog();
	}

	@Override
	public void onXmppCreatePhoneResetPwdVerifyCode(ALXmppEvent event) {
		super.onXmppCreatePhoneResetPwdVerifyCode(event);
		// The base class handles the event in every case; only a reply to this screen's own
		// request goes further.
		if (!waiting) {
			return;
		}
		// The flag is cleared before acting, so a second event for the same request does nothing.
		waiting = false;
		hideProgressDialog();
		if (event.getCode() == 0) {
			startIntentAnim(new Intent(this, FindPhonePasswordActivity.class).putExtra("phone", phone));
			// The screen finishes after starting the next step, so going back from that step does
			// not return here.
			finish();
		} else {
			// Any nonzero code shows the phone-number error and keeps the screen open so the
			// number can be corrected.
			MyToastUtil.getInstance().showCenterToast(getString(R.string.phone_num_error));
		}
	}
}
