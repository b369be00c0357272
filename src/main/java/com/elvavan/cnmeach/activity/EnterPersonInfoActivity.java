/*
 * Collects the nickname and gender, broadcasts SIGN_UP with them and the phone, "code" extra and
 * password it was given, and waits behind a progress dialog. resultReceiver chains the two steps:
 * a successful SIGN_UP_RESULT at once broadcasts LOGIN with the same phone and password, and the
 * LOGIN_RESULT that follows decides whether the main screen opens. The receiver is registered in
 * onCreate and taken off in finish or onDestroy, whichever comes first.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.util.MyToastUtil;

import net.dalrira.Events;

/**
 * The last step of signing up: the new user's nickname and gender. The phone, its verification
 * code and the password come from CreatePwdActivity. The account is created (SIGN_UP), then
 * signed in, and the main screen opens.
 */
public class EnterPersonInfoActivity extends BaseActivity implements View.OnClickListener {
	String phone;
	String password;
	EditText nickEdit;
	RadioButton maleButton;

	private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A result without a "code" counts as -1 and ends in the generic failure toast.
			int code = intent.getIntExtra("code", -1);
			if (Events.SIGN_UP_RESULT.equals(intent.getAction()) && code == 0) {
				Intent login = new Intent(Events.LOGIN);
				login.setPackage(getPackageName());
				login.putExtra("name", phone);
				login.putExtra("pwd", password);
				sendBroadcast(login);
				// The progress dialog stays up across the login step.
				return;
			}
			hideProgressDialog();
			// Past the return, code 0 can only be a login result, since a zero sign-up result
			// always returns above and only these two actions are registered.
			if (code == 0) {
				App.account.setUsername(phone);
				App.account.setPassword(password);
				startIntentAnim(new Intent(EnterPersonInfoActivity.this, MainActivity.class).putExtra("first", true));
				finish();
			} else if (code == 852) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.verify_wrong));
			} else if (code == 855) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.phone_has_been_registerd));
			} else {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.resend_fail));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "EnterPersonInfoActivity");
		setContentLayout(R.layout.enter_person_info);
		phone = getIntent().getStringExtra("phone");
		password = getIntent().getStringExtra("pwd");
		nickEdit = (EditText) findViewById(R.id.et_nickname);
		maleButton = (RadioButton) findViewById(R.id.rb_male);
		setClickById(R.id.btn_submit, this);
		IntentFilter filter = new IntentFilter(Events.SIGN_UP_RESULT);
		filter.addAction(Events.LOGIN_RESULT);
		registerReceiver(resultReceiver, filter);
	}

	@Override
	public void finish() {
		// finish and onDestroy both unregister, so the later of the two throws
		// IllegalArgumentException, which is caught.
		try {
			unregisterReceiver(resultReceiver);
		} catch (IllegalArgumentException e) {
			// already unregistered
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(resultReceiver);
		} catch (IllegalArgumentException e) {
			// already unregistered
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		String nick = nickEdit.getText().toString().trim();
		if (nick.length() == 0) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.nickname_empty));
			return;
		}
		// The nick and gender go onto App.currentUser before the server answers, so they stay
		// there even if sign-up fails.
		App.currentUser.setNick(nick);
		App.currentUser.setGender(maleButton.isChecked() ? "male" : "female");
		Intent intent = new Intent(Events.SIGN_UP);
		intent.setPackage(getPackageName());
		intent.putExtra("phone", phone);
		intent.putExtra("verifycode", getIntent().getStringExtra("code"));
		intent.putExtra("password", password);
		intent.putExtra("nick", nick);
		// The server gets "1" for male and "0" for female, while the local user gets "male" or
		// "female".
		intent.putExtra("sex", maleButton.isChecked() ? "1" : "0");
		sendBroadcast(intent);
		showProgressDialog();
	}
}
