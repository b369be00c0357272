/*
 * Signs in by broadcasting LOGIN with the trimmed account and password, then waits on the
 * LOGIN_RESULT receiver. A code of 0 saves the credentials into App.account and opens
 * MainActivity; any other code shows the error text and a toast. The text watcher hides the error
 * again on edits. The agreement link opens the agreement page in a WebViewActivity.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.newpack.activity.ForgotPassActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.util.MyToastUtil;

import net.dalrira.Events;
import net.dalrira.WebPageConfig;

/**
 * Sign-in with an account (or the phone it is named by) and its password. The button is enabled
 * once both fields hold text (PageLogin$9); an empty field or a refused password leaves the user
 * here with a message, a signed-in user goes on to the main screen.
 */
public class PageLogin extends BaseActivity implements View.OnClickListener {
	EditText phoneEdit;
	EditText passwordEdit;
	TextView countryCodeText;
	Button loginButton;
	TextView errorText;

	/**
	 * Registered for the whole screen, so every login result reaching it is handled.
	 */
	private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			hideProgressDialog();
			// A missing "code" defaults to -1 and is treated as a refusal.
			if (intent.getIntExtra("code", -1) == 0) {
				// The fields are read again when the answer arrives, so the saved values are
				// whatever the fields hold then.
				App.account.setUsername(phoneEdit.getText().toString().trim());
				App.account.setPassword(passwordEdit.getText().toString().trim());
				App.passwordSet = true;
				// "first" is set to true for MainActivity; finish follows, so back does not return
				// to this screen.
				startIntentAnim(new Intent(PageLogin.this, MainActivity.class).putExtra("first", true));
				finish();
			} else {
				errorText.setVisibility(View.VISIBLE);
				MyToastUtil.getInstance().showCenterToast(getString(R.string.login_refused));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "PageLogin");
		setContentLayout(R.layout.page_login);
		phoneEdit = (EditText) findViewById(R.id.et_account);
		passwordEdit = (EditText) findViewById(R.id.et_pwd);
		countryCodeText = (TextView) findViewById(R.id.tv_country_code);
		loginButton = (Button) findViewById(R.id.btn_login);
		errorText = (TextView) findViewById(R.id.tv_login_error);
		// One watcher serves both fields.
		PageLogin$9 watcher = new PageLogin$9(this);
		phoneEdit.addTextChangedListener(watcher);
		passwordEdit.addTextChangedListener(watcher);
		// A "phone" extra pre-fills the account field.
		if (getIntent().getStringExtra("phone") != null) {
			phoneEdit.setText(getIntent().getStringExtra("phone"));
		}
		loginButton.setOnClickListener(this);
		setClickById(R.id.tv_forget_pwd, this);
		TextView agreement = (TextView) findViewById(R.id.tv_user_agreement);
		SpannableString text = new SpannableString(getString(R.string.string_register_agreement));
		// The span covers the whole agreement text, so a tap anywhere on it follows the link.
		text.setSpan(new PageLogin$URLSpanNoUnderline(this, "agreement"), 0, text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreement.setText(text);
		agreement.setMovementMethod(LinkMovementMethod.getInstance());
		registerReceiver(loginReceiver, new IntentFilter(Events.LOGIN_RESULT));
	}

	@Override
	public void finish() {
		// Only IllegalArgumentException is caught, which is what a second unregister raises after
		// finish has already run.
		try {
			unregisterReceiver(loginReceiver);
		} catch (IllegalArgumentException e) {
			// already unregistered
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(loginReceiver);
		} catch (IllegalArgumentException e) {
			// already unregistered
		}
		super.onDestroy();
	}

	/** A change of either field takes back the message of a refused sign-in. */
	void onInputChanged() {
		errorText.setVisibility(View.GONE);
	}

	void showInstruction() {
		WebPageConfig config = new WebPageConfig();
		config.setTitle(getString(R.string.string_register_agreement));
		// App.getUrlParams is appended directly to the agreement URL.
		config.setUrl(App.serverConfig.agreementUrl + App.getUrlParams());
		startIntentAnim(new Intent(this, WebViewActivity.class).putExtra("config", config));
	}

	@Override
	public void onClick(View v) {
		// Only the forget-password view and the login button use this listener, so any other click
		// is the login.
		if (v.getId() == R.id.tv_forget_pwd) {
			startIntentAnim(new Intent(this, ForgotPassActivity.class));
			return;
		}
		String name = phoneEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		// The account is checked before the password; focus moves to the first empty field.
		if (name.length() == 0) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.account_empty));
			phoneEdit.requestFocus();
		} else if (password.length() == 0) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.pwd_empty));
			passwordEdit.requestFocus();
		} else {
			// Marks this sign-in as typed by the user.
			App.isAutoLogin = false;
			errorText.setVisibility(View.GONE);
			Intent intent = new Intent(Events.LOGIN);
			// Setting the package keeps the LOGIN broadcast, with its password, inside this app.
			intent.setPackage(getPackageName());
			intent.putExtra("name", name);
			intent.putExtra("pwd", password);
			sendBroadcast(intent);
			// The dialog is hidden by the result receiver.
			showProgressDialog();
		}
	}
}
