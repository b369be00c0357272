/*
 * Binds an email address to the current account, or shows the address that is already bound. With
 * bindMode 1, only the bound address is shown. Otherwise a form is shown, plus a password field
 * when the login type differs from requiredState. submit checks the input, broadcasts BIND_EMAIL
 * and shows a progress dialog. onBindEmail turns the reply code into a toast. On success it stores
 * the email, opens EmailSendDetail and finishes.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.util.animation.AnimationUtils;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;

import net.dalrira.Events;
import net.calnovan.ALXmppEvent;

public class EmailBind extends BaseActivity implements View.OnClickListener{
	private String tag = "EmailBind";
	private ImageButton backButton;
	private ImageButton confirmButton;
	private LinearLayout boundLayout;
	private ScrollView unboundLayout;
	private TextView boundEmailText;
	private EditText emailEditText;
	private EditText passwordEditText;
	private String email;
	private String password = "";

	// 1 表示邮箱已绑定
	private int bindMode;

	private final int requestTimeout = 10000;

	/**
	 * Set only in bindViews, for the unbound form when the login type is not 1. submit reads it to
	 * decide whether the password is checked.
	 */
	private boolean passwordRequired = false;

	private int requiredState = 1;
	/**
	 * A password equal to this value is rejected in submit.
	 */
	private final String defaultPassword = "123456";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity( this,tag);
		setContentView(R.layout.email_bind);
		// A missing extra gives -1, which leads to the unbound form.
		bindMode = getIntent().getIntExtra("emailbind", -1);
		bindViews();
	}

	private void bindViews(){
		backButton = (ImageButton) findViewById(R.id.back);
		confirmButton = (ImageButton) findViewById(R.id.confirm);
		emailEditText = (EditText) findViewById(R.id.email_bind_et);
		boundEmailText = (TextView) findViewById(R.id.email_bind_bounded);
		passwordEditText = (EditText) findViewById(R.id.email_bind_pass);
		boundLayout = (LinearLayout) findViewById(R.id.bind_layout);
		unboundLayout = (ScrollView) findViewById(R.id.unbind_scroll);
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		if (bindMode == 1) {
			boundLayout.setVisibility(View.VISIBLE);
			unboundLayout.setVisibility(View.GONE);
			boundEmailText.setText(App.currentUser.getEmail());
			confirmButton.setVisibility(View.GONE);
		} else {
			if (App.account.getLoginType() != requiredState) {
				passwordEditText.setVisibility(View.VISIBLE);
				emailEditText.setBackgroundResource(R.drawable.email_bind_edit);
				passwordRequired = true;
			}
			boundLayout.setVisibility(View.GONE);
			unboundLayout.setVisibility(View.VISIBLE);


			// The field is prefilled with the saved email, or with the username when no email is
			// saved.
			if(!StringUtil.isEmpty(App.currentUser.getEmail())){
				emailEditText.setText(App.currentUser.getEmail());
			}else{
				emailEditText.setText(App.currentUser.getUsername());
			}

		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.confirm:
			submit();
			break;
		}
	}


	public void openEmailSendDetail(){
		Intent intent = new Intent();
		intent.setClass(EmailBind.this, EmailSendDetail.class);
		intent.putExtra("email", email);
		AnimationUtils.release();
		startIntentAnim(intent);
	}


	public void submit(){
		// Kept in a field because openEmailSendDetail and the success branch of onBindEmail read
		// it later. A second submit overwrites it.
		email = emailEditText.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.txt_email_must_fill));
			return;
		}
		if (!StringUtil.isEmail(email)) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.txt_email_format_incorrect));
			return;
		}
		if(passwordRequired){
			password = passwordEditText.getText().toString().trim();
			// Length is counted after trimming, so "12345" or "  12345  " is rejected.
			if (password.length() < 6) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.txt_set_pass_length));
				return;
			}
			// "123456" and "aaaaaa" are rejected, while "aaaaab" passes.
			if (password.equals(defaultPassword) ||
					isRepeatedChars(password)) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.txt_bad_register_password));
				passwordEditText.requestFocus();
				return;
			}
		}
		// setPackage keeps the broadcast inside this app. The result comes back through
		// onBindEmail.
		Intent intent = new Intent(Events.BIND_EMAIL);
		intent.putExtra("emailadd", email);
		// When no password is required, this sends the initial empty string.
		intent.putExtra("emailpas", password);
		intent.setPackage(getPackageName());
		this.sendBroadcast(intent);
		showProgressDialog();
	}


	@Override
	public void finish() {
		super.finish();
	}




	/**
	 * Returns false at the first pair of neighbouring characters that differ, and true when all
	 * characters are the same. For "aab", the pair at 0 and 1 matches, the pair at 1 and 2
	 * differs, so it returns false. A string of length 0 or 1 returns true, but submit calls it
	 * only on strings of at least 6 characters.
	 */
	private boolean isRepeatedChars(String str) {
		boolean repeatable = false;
		for (int i = 0; i < str.length(); i++) {
			if (i != str.length() - 1 && str.charAt(i) != str.charAt(i+1)) {
				return repeatable;
			}
		}
		repeatable = true;
		return repeatable;
	}

	@Override
	public void onBindEmail(ALXmppEvent event) {
		super.onBindEmail(event);
		// The dialog is hidden before any branch, so every reply code dismisses it.
		hideProgressDialog();
		int errorCode = event.getIntValue();
		// Codes 801 to 803 each have their own message, and 0 means success. Any other code shows
		// the generic failure message and keeps the form open.
		if (errorCode == 801) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.txt_email_unactive));
		}else if (errorCode == 802) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.txt_email_already_bind));
		}else if (errorCode == 803) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.txt_email_already_bind_other));
		}else if (errorCode == 0) {
			// The cached user gets the new address before the detail screen opens. This screen
			// then finishes, so it is not left under EmailSendDetail.
			App.currentUser.setEmail(email);
			openEmailSendDetail();
			finish();
		}else {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.txt_email_already_incorrect_not_bind));
		}
	}
}
