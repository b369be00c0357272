/*
 * Screen for binding a phone number to the current account, which can also run as a login screen
 * offering account-and-password sign-in or sign-in through Weixin, QQ or Sina Weibo. In bind mode,
 * the send-code button triggers a phone check. The server answer arrives in onXmppCheckPhoneExist,
 * which starts a 120-second countdown driven by timerHandler. Once a six-character code is
 * entered, submitBindPhone sends the number and code, and onBindPhone shows the outcome.
 * Third-party logins end in a broadcast, either from broadcastThirdPartLogin or from
 * broadcastCode, and the replies arrive through the two receivers, which hide the progress dialog.
 * Views, countdown fields and static App and LooveeService state are shared across these methods.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.CreatePwdActivity;
import com.elvavan.cnmeach.module.weixin.WeixinUtil;
import com.elvavan.cnmeach.module.weixin.WeixinUtil.WeixinCodeCallback;
import com.elvavan.cnmeach.newpack.activity.ForgotPassActivity;
import com.elvavan.cnmeach.newpack.activity.SelectCountryAndNumActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.ALEditText2;
import com.elvavan.cnmeach.weiboshare.ThirdPartFactory;

import java.util.Calendar;
import java.util.Date;

import net.dalrira.AccountManager;
import net.dalrira.EventBusConstant;
import net.dalrira.Events;
import net.dalrira.OrganizationInfor;
import net.dalrira.User;
import net.dalrira.WebPageConfig;
import net.calnovan.ALMissionManager;
import net.calnovan.ALXmppEvent;
import net.calnovan.LooveeService;
import net.calnovan.PhoneAccountProtocolManager;

import sina.MySinaWeibo;

import tencent.ITencent;
import tencent.ITencent.OnAuthEventListener;

/**
 * Server results reach this screen through the overridden onXmpp and on-bind callbacks of
 * BaseActivity. Each one calls super first and then updates this screen's own widgets.
 */
public class BindPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * These values are sent as third_part_type and passed to App.account.setLoginType. Changing
	 * one changes what the receivers of those broadcasts get.
	 */
	private final int typeNone = 0;
	private final int typeMobile = 1;
	private final int typeEmail = 2;
	private final int typeQq = 3;
	private final int typeSina = 4;
	private final int typeWeixin = 5;

	private final int typeFacebook = 6;
	private final int typeTwitter = 7;
	private final int typeRenren = 8;
	private final int typeTencent = 9;

	private RelativeLayout countrySelectRow, passwordRow;
	private RelativeLayout emailRow, sendCodeRow;
	private RelativeLayout mobileRow;

	/**
	 * Gives static access to the screen that is open now. It is set in onCreate and nulled at the
	 * start of finish, so any reader must check it for null.
	 */
	public static BindPhoneActivity instance;
	EditText mobileEditText;
	ImageView clearMobileIcon;
	ALEditText2 verifyCodeEditText, accountEditText, passwordEditText;

	private final String pageLoginName = "PageLogin";
	boolean isLoginMode = false;

	private String lastAccount = "";
	private Date lastSendTime = null;
	private String lastCode = "";
	private final String dummyPassword = "123456";
	private final String retryFailedTag = "retryfailed";

	/**
	 * Opens the country picker with request code 0. The choice comes back through onActivityResult
	 * as result code 20.
	 */
	private View.OnClickListener countryClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(BindPhoneActivity.this, SelectCountryAndNumActivity.class);
			startActivityForResult(intent, 0);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, getClass().getName());
		// Cleared here and set to true only in submitLogin, once a login broadcast has actually
		// gone out.
		App.isLoginRequested = false;
		setContentLayout(R.layout.bind_account_activity);
		// Must be read before initViews, because initViews builds either the login layout or the
		// bind layout from this flag.
		isLoginMode = getIntent().getBooleanExtra("isLogin", false);

		initViews();

		resetMissions();

		App.isLoginPageOpen = true;

		App.isNetworkAvailable();
		instance = this;

		// The receiver stays registered for the whole life of the activity. It is unregistered in
		// both finish and onDestroy, and the second unregister throws inside the helper, which
		// catches it.
		registerEventReceivers(isLoginMode);

		// Runs last, so the page opens with no pending login and a logged-out account, whatever an
		// earlier session left in the static fields.
		clearSession();
	}

	/**
	 * Wipes login state held in static fields of LooveeService and AccountManager. The
	 * per-instance part is reset only when the service object exists.
	 */
	private void clearSession() {
		LooveeService.pendingLogin = null;
		LooveeService.lastLoginTime = 0L;
		LooveeService.isLoggedIn = false;
		if (LooveeService.instance != null) {// the service may not be running yet
			LooveeService.instance.organizationInfo = new OrganizationInfor();
			LooveeService.instance.organizationDetail = null;
			LooveeService.instance.clearCache();
			LooveeService.instance.resetSession();
		}
		AccountManager.setLoggedIn(false);
	}

	@Override
	public void finish() {
		try {
			instance = null;
			if (weixinUtil != null) {
				weixinUtil.unregister();
				weixinUtil = null;
			}
			App.inputMethodManager.hideSoftInputFromWindow(bindButton.getWindowToken(), 0);
			unregisterEventReceivers();
			unregisterEventReceiver();
			releaseResources();
			// The countdown message re-posts itself every second, so without this, ticks would
			// keep updating views after the screen is gone.
			removeAllMessages();
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		super.finish();
	}

	@Override
	protected void onDestroy() {
		unregisterEventReceivers();
		unregisterEventReceiver();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (sinaWeibo != null) {
			sinaWeibo.onActivityResult(requestCode, resultCode, data);
		}

		if (tencentApi != null) {
			tencentApi.onActivityResult(requestCode, resultCode, data);
		}

		// a country was picked
		if (resultCode == 20) {
			parseCountryCode(data.getExtras().getString("country"));

			String account = accountEditText.getText().toString().trim();
			String code = verifyCodeEditText.getText().toString().trim();
			if (account.length() > 0) {
				String countryCodeText = BindPhoneActivity.this.countryCodeText
						.getText().toString().trim();
				if (!TextUtils.isEmpty(countryCodeText)
						&& countryCodeText.equals("+86")) {
					if (account.length() == 11) {
						// The send button is changed only while no countdown runs
						// (countdownSeconds still at its maximum); otherwise the running countdown
						// keeps control of it. With "+86", an 11-character account enables it; any
						// other length disables it.
						if (countdownSeconds == codeMaxSeconds) {
							sendCodeButton
									.setBackgroundResource(R.drawable.btn_round_enabled);
							sendCodeButton.setEnabled(true);
						}
					} else {
						if (countdownSeconds == codeMaxSeconds) {
							sendCodeButton
									.setBackgroundResource(R.drawable.btn_round_disabled);
							sendCodeButton.setEnabled(false);
						}
					}
				} else {
					if (countdownSeconds == codeMaxSeconds) {
						sendCodeButton
								.setBackgroundResource(R.drawable.btn_round_enabled);
						sendCodeButton.setEnabled(true);
					}
				}
				// Both bounds together mean exactly six characters. For example, "12345" disables
				// submit and "123456" enables it.
				if (code.length() <= 6 && code.length() >= 6) {
					submitButton
							.setBackgroundResource(R.drawable.btn_round_enabled);
					submitButton.setEnabled(true);
				} else {
					submitButton.setBackgroundResource(R.drawable.btn_round_disabled);
					submitButton.setEnabled(false);
				}
			} else {
				if (countdownSeconds == codeMaxSeconds) {
					sendCodeButton
							.setBackgroundResource(R.drawable.btn_round_disabled);
					sendCodeButton.setEnabled(false);
				}

				submitButton.setBackgroundResource(R.drawable.btn_round_disabled);
				submitButton.setEnabled(false);
			}
		}
	}

	/**
	 * Unregisters first so that repeated taps on a third-party icon never stack several
	 * registrations of the same receiver. When nothing is registered yet, the platform throws
	 * IllegalArgumentException, which is caught here.
	 */
	private void registerEventReceiver() {
		try {
			unregisterReceiver(callbackReceiver);
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		IntentFilter filter = new IntentFilter(Events.THIRD_PART_AUTH_RESULT);
		filter.addAction(Events.THIRD_PART_BIND_RESULT);
		registerReceiver(callbackReceiver, filter);
	}

	private void unregisterEventReceiver() {
		try {
			unregisterReceiver(callbackReceiver);
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	private void releaseResources() {
	}

	/**
	 * Drops any pending mission kept on App, so nothing from an earlier session carries into this
	 * login or bind.
	 */
	private void resetMissions() {
		App.pendingMission = null;

		ALMissionManager.clearMissionGot();
	}

	/**
	 * Binds every view and listener. Later methods assume all these fields are set, so this must
	 * run before any receiver or server callback can touch them.
	 */
	private void initViews() {

		findViewById(R.id.btn_cancel_reg).setOnClickListener(this);
		headerText = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.iv_icon).setVisibility(View.VISIBLE);
		mobileEditText = (EditText) findViewById(R.id.et_phone_num);
		clearMobileIcon = (ImageView) findViewById(R.id.iv_clear_phone_num);

		// Clearing the text also fires the text watcher below, which disables the same buttons
		// again and hides this icon.
		clearMobileIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mobileEditText.setText("");
				sendCodeButton.setEnabled(false);
				submitButton.setEnabled(false);
			}
		});

		// Any non-empty text enables the send button. The number format is checked only when the
		// button is pressed, in requestPhoneCheck.
		mobileEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence text, final int start, final int before, final int count) {

				if (text.length() > 0) {
					sendCodeButton.setEnabled(true);
					
					clearMobileIcon.setVisibility(View.VISIBLE);
				} else {
					clearMobileIcon.setVisibility(View.GONE);
					sendCodeButton.setEnabled(false);
					
					submitButton.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(final CharSequence text, final int start, final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable text) {
			}
		});
		accountEditText = (ALEditText2) findViewById(R.id.et_account);
		passwordEditText = (ALEditText2) findViewById(R.id.et_pwd);
		imageCodeEditText = (EditText) findViewById(R.id.et_image_code);
		verifyImage = (ImageView) findViewById(R.id.iv_vertify_code);
		setViewClick(verifyImage, this);

		countrySelectRow = (RelativeLayout) findViewById(R.id.rl_change_country);
		countrySelectRow.setOnClickListener(countryClickListener);
		emailRow = (RelativeLayout) findViewById(R.id.rl_reg_menu_layout);
		mobileRow = (RelativeLayout) findViewById(R.id.rl_phone_layout);
		errorIcon = (ImageView) findViewById(R.id.iv_error);
		passwordRow = (RelativeLayout) findViewById(R.id.rl_pwd_layout);
		titleText = (TextView) findViewById(R.id.tv_input_account);
		sendCodeRow = (RelativeLayout) findViewById(R.id.rl_verify_code_layout);

		bindButton = (Button) findViewById(R.id.btn_bind);
		bindButton.setOnClickListener(this);

		submitButton = (Button) findViewById(R.id.btn_submit_verify_code);
		submitButton.setBackgroundResource(R.drawable.btn_submit_disabled);
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(submitClickListener);
		submitButton.setText(getString(R.string.confirm));
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		tipText = (TextView) findViewById(R.id.tv_change_login_method);
		arrowIcon = (ImageView) findViewById(R.id.iv_pull_down);
		agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
		togglePasswordIcon = (ImageView) findViewById(R.id.iv_pwd_show_icon);
		leftCheckIcon = (ImageView) findViewById(R.id.iv_phone_check);
		rightCheckIcon = (ImageView) findViewById(R.id.iv_email_check);
		thirdPartLoginButton = (Button) findViewById(R.id.btn_thirdpart_login);
		thirdPartLoginButton.setOnClickListener(this);

		// Ticking the agreement box enables or disables submit directly, with no check of the code
		// or account fields.
		agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
			}
		});

		// The visibility state lives in this listener object and starts hidden. After each swap of
		// the transformation method, the cursor is put back at the end of the text.
		togglePasswordIcon.setOnClickListener(new View.OnClickListener() {
			private boolean isPwVisible = false;

			@Override
			public void onClick(View view) {
				if (isPwVisible) {
					passwordEditText
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					Editable etable = passwordEditText.getText();
					Selection.setSelection(etable, etable.length());
					isPwVisible = false;
				} else {
					passwordEditText
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					Editable etable = passwordEditText.getText();
					Selection.setSelection(etable, etable.length());
					isPwVisible = true;
				}
			}
		});

		forgotPasswordText = (TextView) findViewById(R.id.tv_forget_pwd);
		forgotPasswordText.setOnClickListener(this);
		agreementText = (TextView) findViewById(R.id.tv_user_agreement);

		setExtraView(findViewById(R.id.btn_cancel));
		setNoticeVisible(false, false);

		sendCodeButton = (TextView) findViewById(R.id.tv_send_code);

		sendCodeButton.setOnClickListener(this);
		sendCodeButton.setEnabled(false);
		verifyCodeEditText = (ALEditText2) findViewById(R.id.et_verify_code);
		verifyCodeEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		setClickById(R.id.btn_change_account_type, this);

		// Login mode hides the code row, the country row, the password row and the mobile row, and
		// turns the bind button into the login button.
		if (isLoginMode) {
			sendCodeRow.setVisibility(View.GONE);

			titleText.setText(R.string.login_ui_loginaccount);
			
			passwordEditText.setHint(R.string.login_pwd_hint);
			
			accountEditText.setHint(R.string.login_account_hint);

			countrySelectRow.setVisibility(View.GONE);
			passwordRow.setVisibility(View.GONE);
			goneView(mobileRow);
			bindButton.setText(R.string.firstloginui_btn_loginimm);
			leftCheckIcon.setBackgroundResource(R.drawable.login_type_phone_icon);
			rightCheckIcon.setBackgroundResource(R.drawable.login_type_email_icon);
			
			agreementText.setVisibility(View.GONE);
		} else {
			headerText.setText(getString(R.string.bind_phone_title));
			if (!isPhoneMode) {
				leftCheckIcon
						.setBackgroundResource(R.drawable.login_type_unchecked);
			} else {
				leftCheckIcon
						.setBackgroundResource(R.drawable.login_type_checked);
			}
			accountEditText.setHint(getString(R.string.verify_code_empty));
			findViewById(R.id.et_email_hint).setVisibility(View.GONE);
			findViewById(R.id.iv_email_input).setVisibility(View.GONE);
			titleText.setText(R.string.mail_input_et_hint);
			passwordEditText.setHint(R.string.set_pwd_hint);
			// Focusing the password field validates the account and starts the email or phone
			// check; losing focus clears the pending flag.
			passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							sendVerifyForAccount(hasFocus);
						}
					});
			// The image-code and verify-code fields share onFocusChanged. That method may submit
			// the registration checks and also recomputes the submit button.
			imageCodeEditText
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							onFocusChanged(hasFocus);
						}
					});
			verifyCodeEditText
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							onFocusChanged(hasFocus);
						}
					});
			// Each edit of the account or code field recomputes whether submit is enabled.
			accountEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence text, int start,
						int before, int count) {
					refreshSubmitState(false);
				}

				@Override
				public void beforeTextChanged(CharSequence text, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable text) {
				}
			});
			verifyCodeEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence text, int start,
						int before, int count) {
					refreshSubmitState(false);
				}

				@Override
				public void beforeTextChanged(CharSequence text, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable text) {
				}
			});

			// Bind mode hides the bind button, the forgot-password link and all third-party
			// entries, and shows the send-code row.
			bindButton.setVisibility(View.GONE);
			sendCodeRow.setVisibility(View.VISIBLE);
			forgotPasswordText.setVisibility(View.GONE);
			findViewById(R.id.ll_sina_login).setVisibility(View.GONE);
			findViewById(R.id.ll_weixin_login).setVisibility(View.GONE);

			findViewById(R.id.ll_qq_login).setVisibility(View.GONE);
			findViewById(R.id.ll_third_part_login).setVisibility(View.GONE);
			thirdPartLoginButton.setVisibility(View.GONE);
			// Runs after the bind-mode hint text is set; it replaces the agreement text with
			// linked HTML.
			setupAgreementText();
			goneView(mobileRow);
			// Applies the phone or email labels chosen by isPhoneMode and clears both input
			// fields.
			switchLoginMode();

		}
		switch (App.appType) {
		case 1:
			findViewById(R.id.iv_third_part_line_left).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_third_part_line_right).setVisibility(View.INVISIBLE);
			break;
		default:
			findViewById(R.id.iv_third_part_line_left).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_third_part_line_right).setVisibility(View.INVISIBLE);
			break;
		}

		setupViewById(R.id.ll_third_part_login);
		findViewById(R.id.ll_login_type_left).setOnClickListener(this);
		findViewById(R.id.ll_login_type_right).setOnClickListener(this);
		findViewById(R.id.ll_sina_login).setOnClickListener(this);
		findViewById(R.id.ll_qq_login).setOnClickListener(this);
		findViewById(R.id.ll_weixin_login).setOnClickListener(this);

		accountEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onInputFocus(accountEditText);
			}
		});
		passwordEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onInputFocus(passwordEditText);
			}
		});
		imageCodeEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onInputFocus(imageCodeEditText);
			}
		});
		// The Weixin row is shown only in login mode and only when the running package name equals
		// the one given here. The Weixin icon below checks only the package name.
		hideViewById(R.id.ll_weixin_login);
		if ("com.elvavan.cnmeach".equals(this.getPackageName()) && isLoginMode) {
			showViewById(R.id.ll_weixin_login);
		}
		
		findViewById(R.id.iv_weixin).setOnClickListener(this);
		findViewById(R.id.iv_qq).setOnClickListener(this);
		findViewById(R.id.iv_sina).setOnClickListener(this);
		hideViewById(R.id.iv_weixin);
		if ("com.elvavan.cnmeach".equals(this.getPackageName())) {
			showViewById(R.id.iv_weixin);
		}
		findViewById(R.id.tv_register_tip).setOnClickListener(this);
		
		findViewById(R.id.ll_country_code).setOnClickListener(this);

		countryCodeText = (TextView) findViewById(R.id.tv_country_code);
		countryNumText = (TextView) findViewById(R.id.tv_country_num);
		
		// Must come after countryCodeText and countryNumText are found, because parseCountryCode
		// writes into both.
		parseCountryCode(App.getDefaultCountry());
		hideViewById(R.id.tv_register_tip);
		setupViewById(R.id.rl_pwd_layout);
		setupViewById(R.id.ll_code_view);
	}

	private void onInputFocus(EditText editText) {
	}

	/**
	 * Returns true when the input is invalid, after showing a toast and the error icon. Returns
	 * false when it passes, so callers proceed on a false result. Email format is checked when
	 * isPhoneMode is false, and phone format when it is true.
	 */
	private boolean validateAccountInput() {
		if (accountEditText.getText().toString().trim().length() == 0) {
			if (!isPhoneMode) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.account_empty));
			} else {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.phone_empty));
			}
			errorIcon.setImageResource(R.drawable.mmui_main_bg_edittext_error);
			showView(errorIcon);
		} else {
			if (!isPhoneMode) {
				if (!StringUtil.isEmail(accountEditText.getText().toString().trim())) {
					MyToastUtil.getInstance().showCenterToast(getString(R.string.find_pwd_hint_please_input_email));
					errorIcon.setImageResource(R.drawable.mmui_main_bg_edittext_error);
					showView(errorIcon);
					return true;
				}
			} else {
				if (!StringUtil.isPhoneNumber(accountEditText.getText().toString().trim())) {
					MyToastUtil.getInstance().showCenterToast(getString(R.string.find_pwd_hint_please_input_mobile));
					errorIcon.setImageResource(R.drawable.mmui_main_bg_edittext_error);
					showView(errorIcon);
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Proceeds only when the account passes. The password must be non-empty, at least six
	 * characters, not the fixed dummy value, and not one repeated character; failing any of these
	 * shows one toast and stops.
	 */
	private void submitRegistration() {
		if (!validateAccountInput()) {

			if (passwordEditText.getText().toString().trim().length() == 0) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.pwd_empty));
			} else {
				if (passwordEditText.getText().toString().trim().length() < 6) {
					MyToastUtil.getInstance().showCenterToast(getString(R.string.six_digit_password_is_not_right));
				} else {
					if (passwordEditText.getText().toString().trim()
							.equals(dummyPassword)
							|| isRepeatedDigits(passwordEditText.getText()
									.toString().trim())) {
						MyToastUtil.getInstance().showCenterToast(getString(R.string.do_us_a_favor_please_dont_use_six_same_digit_or_six_ascending_digit));
					} else {
						// An email goes out as a CHECK_EMAIL broadcast. A phone number goes to
						// PhoneAccountProtocolManager, whose answer arrives in
						// onXmppCheckPhoneExist.
						if (!isPhoneMode) {
							Intent intent = new Intent();
							intent.setAction(Events.CHECK_EMAIL);
							intent.putExtra("email", accountEditText.getText().toString().trim());
							sendBroadcast(intent);
						} else {
							PhoneAccountProtocolManager
									.getInstance()
									.checkPhone(
											accountEditText.getText()
													.toString().trim());
						}
					}
				}
			}
		}
	}

	/**
	 * The movement method is set before linkifyUrls, which makes the TextView keep its text as a
	 * Spannable. Without that step, the cast in linkifyUrls would fail.
	 */
	private void setupAgreementText() {
		agreementText.setText(Html
				.fromHtml(getString(R.string.login_ui_registeragreement)));
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		linkifyUrls(agreementText);
	}

	/**
	 * Replaces each URL span with an underline-free one over the same start and end. It then sets
	 * the text again so the new spans are drawn.
	 */
	private void linkifyUrls(TextView ts) {
		Spannable s = (Spannable) ts.getText();
		URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
		for (URLSpan span : spans) {
			int start = s.getSpanStart(span);
			int end = s.getSpanEnd(span);
			s.removeSpan(span);
			span = new URLSpanNoUnderline(span.getURL());
			s.setSpan(span, start, end, 0);
			// A color value of 0 is fully transparent, so the background span adds no visible
			// highlight behind the link.
			s.setSpan(new BackgroundColorSpan(0), start, end, 0);
		}
		ts.setText(s);
	}

	/**
	 * Link without underline that opens the agreement page.
	 */
	private class URLSpanNoUnderline extends URLSpan {

		URLSpanNoUnderline(String url) {
			super(url);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The parent applies the usual link color and underline first; only the underline is
			// then turned off.
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			// The URL stored in the span is not used here; every click opens the agreement page
			// through openWebPage.
			openWebPage();
		}
	}

	/**
	 * The agreement address is the server-configured URL with App's URL parameters appended, and
	 * it opens in the in-app WebViewActivity.
	 */
	final void openWebPage() {
		Intent intent = new Intent();
		intent.setClass(this, WebViewActivity.class);
		WebPageConfig config = new WebPageConfig();
		config.setTitle(getString(R.string.string_register_agreement));
		config.setUrl(App.serverConfig.agreementUrl + App.getUrlParams());
		intent.putExtra("config", config);
		startIntentAnim(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		// Opens another instance of this same activity with no extras, so that instance starts in
		// bind mode.
		case R.id.btn_bind:
			Intent intent = new Intent();
			intent.setClass(this, BindPhoneActivity.class);
			startIntentAnim(intent);

			break;
		case R.id.tv_forget_pwd:
			UmengUtils.onEvent(this, "CLICK_FIND_PASSWORD", new String[]{"动作"}, new String[]{"点击"});

			openForgotPassword();
			break;
		// Only hides the soft keyboard; the screen stays open.
		case R.id.btn_cancel_reg:
			try {
				App.inputMethodManager.hideSoftInputFromWindow(bindButton.getWindowToken(), 0);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			break;
		case R.id.ll_country_code:
			startActivityForResult(new Intent(BindPhoneActivity.this,
					SelectCountryAndNumActivity.class), 0);
			break;
		case R.id.tv_send_code:
			requestPhoneCheck();
			break;
		// The icon taps register callbackReceiver before starting the SDK flow, so the auth or
		// bind result broadcast can hide the progress dialog. The row taps further down start the
		// same flows without registering it.
		case R.id.iv_weixin:
			registerEventReceiver();
			startWeixinLogin();
			reportLoginEvent("weixin", "0");
			break;
		case R.id.iv_qq:
			registerEventReceiver();
			startQqLogin();
			reportLoginEvent("qq", "0");
			break;
		case R.id.iv_sina:
			registerEventReceiver();
			startSinaLogin();
			reportLoginEvent("sina", "0");
			break;
		case R.id.btn_thirdpart_login:
			submitLogin();

			break;
		// Asks, by broadcast, for a new captcha image. Its outcome comes back as CAPTCHA_LOADED or
		// CAPTCHA_FAILED to eventReceiver.
		case R.id.iv_vertify_code:
			UmengUtils.onEvent(this, "REGISTER_CLICK_VERIFY_CODE", null, null);

			sendBroadcast(new Intent(Events.REFRESH_CAPTCHA));
			break;
		case R.id.ll_login_type_left:
			onPhoneRegisterClick();
			break;
		case R.id.ll_login_type_right:
			onEmailClick();
			break;
		case R.id.ll_weixin_login:
			startWeixinLogin();
			break;
		case R.id.ll_qq_login:
			startQqLogin();
			break;
		case R.id.ll_sina_login:
			startSinaLogin();
			break;
		default:
			break;
		}
	}

	private void openForgotPassword() {
		Intent intent = new Intent(BindPhoneActivity.this,
				ForgotPassActivity.class);
		startIntentAnim(intent);
	}

	/**
	 * Checks, in order, for network, a non-empty account, a non-empty password, and a password of
	 * at least six characters. The first failing check shows a toast and takes focus.
	 */
	private void submitLogin() {
		StringUtils.prepareSubmit(BindPhoneActivity.this);
		if (App.isNetworkAvailable()) {
			if (accountEditText.getText().toString().trim().length() == 0) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.account_empty));

				accountEditText.requestFocus();
			} else {
				if (passwordEditText.getText().toString().trim().length() == 0) {
					MyToastUtil.getInstance().showCenterToast(getString(R.string.pwd_empty));
					passwordEditText.requestFocus();
				} else {
					if (passwordEditText.getText().toString().trim().length() < 6) {
						MyToastUtil.getInstance().showCenterToast(getString(R.string.six_digit_password_is_not_right));
						passwordEditText.requestFocus();
					} else {

						// A fresh User replaces any earlier one on both App and AccountManager
						// before the login is sent.
						App.currentUser = new User();

						AccountManager.setCurrentUser(App.currentUser);

						App.account.setLoginType(typeMobile);

						App.isAutoLogin = false;

						Intent intent = new Intent();
						intent.setAction(Events.LOGIN);
						// setPackage limits delivery of the login broadcast to receivers inside
						// this app.
						intent.setPackage(getPackageName());
						intent.putExtra("name", accountEditText.getText()
								.toString().trim());
						intent.putExtra("pwd", passwordEditText.getText()
								.toString().trim());

						App.isLoginRequested = true;
						sendBroadcast(intent);

						App.loginSource = 55;
						App.loginCountryCode = countryCodeText.getText().toString().trim();
						App.loginCountryName = countryNumText.getText().toString().trim();
						App.loginPhone = accountEditText.getText().toString().trim();
						showProgressDialog();

						// Message 4 shows the wait popup. Message 5, 15 seconds later, closes the
						// popup and the progress dialog if no result has cancelled it first.
						timerHandler.sendEmptyMessage(4);

						timerHandler.sendEmptyMessageDelayed(5, 15000);
						try {
							App.inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(), 0);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Validates the number in mobileEditText. For "+86" it uses the mainland check; for any other
	 * prefix it uses the general phone check.
	 */
	final void submitBindPhone() {
		StringUtils.prepareSubmit(this);
		if (App.isNetworkAvailable()) {
			if (mobileEditText.getText().toString().trim().length() == 0) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.phone_empty));
				mobileEditText.requestFocus();
			} else {
				String mobileText = mobileEditText.getText().toString().trim();
				String codeText = verifyCodeEditText.getText().toString().trim();
				String countryText = countryCodeText.getText().toString()
						.trim();
				if (codeText.length() == 0) {
					MyToastUtil.getInstance().showCenterToast(getString(R.string.verify_code_empty));
					verifyCodeEditText.requestFocus();

				} else {
					if (!TextUtils.isEmpty(countryText)
							&& countryText.equals("+86")) {
						if (!StringUtil.isChinaMobile(mobileText)) {
							MyToastUtil.getInstance().showCenterToast(getString(R.string.find_pwd_hint_please_input_mobile));
							accountEditText.requestFocus();
							return;
						}
					} else {
						if (!StringUtil.isPhoneNumber(mobileText)) {
							MyToastUtil.getInstance().showCenterToast(getString(R.string.find_pwd_hint_please_input_mobile));
							accountEditText.requestFocus();
							return;
						}
					}

					// The plus sign is stripped and the code is joined to the number. For example,
					// "+44" and "7700900000" become "447700900000".
					String _countryCode = countryCodeText.getText().toString()
							.trim();
					if (_countryCode.contains("+")) {
						_countryCode = _countryCode.replace("+", "");

					}

					String phoneNo = _countryCode.trim() + mobileText;

					// The result arrives in onBindPhone, which hides the progress dialog shown
					// next.
					PhoneAccountProtocolManager.getInstance().bindPhone(
							phoneNo, codeText);
					showProgressDialog();
					try {
						App.inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(), 0);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Every action in this filter reaches eventReceiver, and each of them hides the progress
	 * dialog.
	 */
	private void registerEventReceivers(final boolean isLogin) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.LOGIN_RESULT);
		filter.addAction(Events.CONNECTION_LOST);
		filter.addAction(Events.CONNECTION_ESTABLISHED);
		filter.addAction(Events.ACCOUNT_KICKED);
		filter.addAction(Events.CAPTCHA_LOADED);
		filter.addAction(Events.CAPTCHA_FAILED);
		registerReceiver(eventReceiver, filter);
	}

	private void unregisterEventReceivers() {
		try {
			unregisterReceiver(eventReceiver);
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a one-button dialog with the given text. Unlike showMessageDialog, it keeps no
	 * reference to the dialog.
	 */
	private void showErrorDialog(final String errorText) {
		AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(BindPhoneActivity.this, false);
		creator.setMessage(errorText);
		creator.show();
	}

	/**
	 * Clears every timer message code this screen may have queued, including the self-repeating
	 * countdown tick.
	 */
	final void removeAllMessages() {
		timerHandler.removeMessages(1);
		timerHandler.removeMessages(5);
		timerHandler.removeMessages(0);
		timerHandler.removeMessages(2);
		timerHandler.removeMessages(4);
		timerHandler.removeMessages(6);
		timerHandler.removeMessages(7);
	}

	/**
	 * Set once a code-request result has been handled, so later results are ignored until onResume
	 * clears it.
	 */
	private boolean isErrorShown = false;

	/**
	 * Shows the wait popup and allows 30 seconds, twice the password-login timeout, before message
	 * 5 closes it. The login broadcast carries the service type and its user id.
	 */
	public void broadcastThirdPartLogin(int thirdPartType, String uid) {
		timerHandler.sendEmptyMessage(4);

		timerHandler.sendEmptyMessageDelayed(5, 30000);
		Intent intent = new Intent(Events.THIRD_PART_LOGIN);
		intent.putExtra("third_part_type", thirdPartType);

		intent.putExtra("third_part_uid", uid);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	private void onPhoneRegisterClick() {
	}

	/**
	 * Creates a new Tencent client on each tap. On success qqAuthListener stores the token and
	 * calls requestUserInfo.
	 */
	private void startQqLogin() {
		tencentApi = ThirdPartFactory.createTencent(this);
		tencentApi.setAuthListener(qqAuthListener);

		tencentApi.login(this, "all", qqAuthListener);
	}

	/**
	 * Requires tencentApi, so it may only run after startQqLogin has created it.
	 */
	final void requestUserInfo() {
		tencentApi.getUserInfo(this, "get_simple_userinfo", false, userInfoListener);
	}

	private void onEmailClick() {
	}

	/**
	 * Both branches clear the account and password fields. Only the check icon and the bind label
	 * differ between phone and email.
	 */
	private void switchLoginMode() {
		if (!isPhoneMode) {
			leftCheckIcon.setBackgroundResource(R.drawable.login_type_unchecked);
			setTextById(R.id.tv_bind_label, getString(R.string.emailbind_title_email));
			headerText.setText(R.string.bind_phone_title);
			accountEditText.setText("");
			passwordEditText.setText("");
		} else {
			leftCheckIcon.setBackgroundResource(R.drawable.login_type_checked);
			accountEditText.setText("");
			hideViewById(R.id.rl_phone_layout);

			headerText.setText(R.string.bind_phone_title);
			setTextById(R.id.tv_bind_label, getString(R.string.emailbind_title_phone));
			passwordEditText.setText("");
		}
	}

	/**
	 * The client is kept in a field so onActivityResult can forward the SSO result to it. Success
	 * sends the uid on through broadcastThirdPartLogin.
	 */
	private void startSinaLogin() {
		sinaWeibo = new MySinaWeibo(this);
		sinaWeibo.authorize(new MySinaWeibo.MySinaWeiboDelegate() {

			@Override
			public void fail(String err) {
				showErrorDialog(err);
			}

			@Override
			public void success(String uid) {
				broadcastThirdPartLogin(typeSina, uid);
			}
		});
	}

	// true when every character equals the one after it
	private boolean isRepeatedDigits(String pwdString) {
		boolean flag = false;
		// Returns false at the first neighbor pair that differs. For example, "111112" stops at
		// index 4. Strings of length 0 or 1 never enter the check and return true.
		for (int i = 0; i < pwdString.length(); i++) {
			if (i != pwdString.length() - 1
					&& pwdString.charAt(i) != pwdString.charAt(i + 1)) {
				return flag;
			}
		}
		return true;
	}

	/**
	 * Passes a Weixin authorization code on, by a package-limited broadcast, to whatever in the
	 * app completes that login.
	 */
	public void broadcastCode(String code) {
		Intent intent = new Intent(Events.SEND_AUTH_CODE);
		intent.setPackage(getPackageName());
		intent.putExtra("code", code);
		sendBroadcast(intent);
	}

	/**
	 * Inflates a new layout and rebinds every popup field on each call. Message 4 calls it once
	 * per popup shown.
	 */
	public View createPopupView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.bind_wait_popup, null);

		popupTitleText = (TextView) layout
				.findViewById(R.id.tv_popup_title_text);
		popupRowOne = (RelativeLayout) layout
				.findViewById(R.id.rl_bind_popup_row1);
		popupRowTwo = (RelativeLayout) layout
				.findViewById(R.id.rl_bind_popup_row2);
		popupRowThree = (RelativeLayout) layout
				.findViewById(R.id.rl_bind_popup_row3);
		popupInputField = (EditText) layout
				.findViewById(R.id.et_bind_name_input);
		popupLabelText = (TextView) layout
				.findViewById(R.id.tv_bind_input_name);
		popupValueText = (TextView) layout
				.findViewById(R.id.tv_bind_input_value);
		popupConfirmButton = (Button) layout
				.findViewById(R.id.btn_popup_confirm);
		popupConfirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}

			}
		});
		return layout;
	}

	/**
	 * Types other than typeFacebook continue to EnterPersonInfoActivity with all the stored
	 * third-party values. Facebook fills the current user directly and broadcasts a
	 * register-login.
	 */
	private void continueThirdPartRegister(String password) {
		if (thirdPartType != typeFacebook) {
			Intent intent = new Intent();
			intent.setClass(this, EnterPersonInfoActivity.class);
			intent.putExtra("third_part_type", thirdPartType);
			intent.putExtra("third_part_token", thirdPartToken);
			intent.putExtra("third_part_uid", thirdPartUid);
			intent.putExtra("third_part_nickname", thirdPartNickname);
			intent.putExtra("third_part_gender", thirdPartGender);
			intent.putExtra("register_pwd", password);
			startIntentAnim(intent);
		} else {
			if (password != null) {
				App.currentUser.setPassword(password);
			}
			App.currentUser.setNickname(thirdPartUser.getNickname());
			App.currentUser.setGender(thirdPartUser.getGender());
			App.isAutoLogin = false;
			// default birthday: 17 years before today
			String birthday = Calendar.getInstance().get(Calendar.YEAR) - 17 + "-"
					+ (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-"
					+ Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH counts from 0, so one is added, and there is no zero padding. Month
			// index 2 and day 5 of year Y give "(Y-17)-3-5".
			App.currentUser.setBirthday(birthday);
			Intent intent = new Intent(Events.THIRD_PART_REGISTER_LOGIN);
			intent.putExtra("login_type", typeFacebook);
			intent.putExtra("third_part_uid", thirdPartUid);
			App.account.setLoginType(typeFacebook);
			sendBroadcast(intent);
		}
	}

	TextView popupTitleText;

	RelativeLayout popupRowOne, popupRowTwo, popupRowThree;

	EditText popupInputField;

	TextView popupLabelText, popupValueText;

	Button popupConfirmButton;

	PopupWindow popupWindow;

	CheckBox agreeCheckBox;

	private ImageView leftCheckIcon, rightCheckIcon, arrowIcon;

	ImageView verifyImage, errorIcon;

	EditText imageCodeEditText;

	Bitmap captchaBitmap;

	User thirdPartUser;

	ITencent tencentApi;

	Button submitButton;

	private TextView titleText, headerText, forgotPasswordText, agreementText;
	private Button bindButton, cancelButton;

	private TextView tipText, thirdPartLoginButton;

	private MySinaWeibo sinaWeibo;

	ImageView togglePasswordIcon;

	TextView countryCodeText;

	private TextView countryNumText;

	TextView sendCodeButton;

	private boolean isEmailSendPending = false;

	/**
	 * Hides the progress dialog for every action it receives. A failed captcha load also resets
	 * the inputs.
	 */
	private BroadcastReceiver eventReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			hideProgressDialog();
			if (Events.CAPTCHA_FAILED.equals(action)) {
				resetInputs();
			}
		}
	};

	/**
	 * The countdown ticks once per 1000 ms, from 120 down, so the send button stays locked for
	 * about two minutes.
	 */
	private final int codeIntervalMs = 1000;

	private final int codeMaxSeconds = 120;

	/**
	 * Starts as typeMobile; the QQ user-info callback sets typeQq. continueThirdPartRegister reads
	 * it to choose between its two paths.
	 */
	int thirdPartType = typeMobile;

	String thirdPartUid = "";

	String thirdPartNickname = "";

	String thirdPartGender = "";

	String thirdPartAvatar = "";

	String pendingUid = "";

	private String thirdPartToken = "";

	private WeixinUtil weixinUtil;

	private boolean lastEventFlag;

	@Override
	protected void onResume() {
		super.onResume();

		// Clears the guard on each resume, so a new code-request result can again show its dialog.
		isErrorShown = false;
	}

	boolean canSendCode = true;

	/**
	 * Equal to codeMaxSeconds whenever no countdown is running. Other methods compare against that
	 * value to know the send button is free to change.
	 */
	int countdownSeconds = codeMaxSeconds;

	String pendingNote = "";

	/**
	 * Cancels only the timeout message 5 and the progress dialog; the wait popup stays until
	 * message 5 or its own confirm button closes it.
	 */
	private BroadcastReceiver callbackReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			hideProgressDialog();
			timerHandler.removeMessages(5);
		}

	};

	@Override
	public void onXmppCreatePhoneRegisterVerifyCode(final ALXmppEvent e) {
		super.onXmppCreatePhoneRegisterVerifyCode(e);

		if (isErrorShown) {
			return;
		}
		final int result = e.getResult();
		hideProgressDialog();
		switch (result) {
		case 0:

			isErrorShown = true;
			break;
		case 508:
			showMessageDialog(getString(R.string.string_code_error));
			reportLoginEvent("mobile", "15");
			break;
		case 510:
			showMessageDialog(getString(R.string.find_pwd_hint_please_input_mobile));
			reportLoginEvent("mobile", "15");
			break;
		case 851:
			showMessageDialog(getString(R.string.XMPP_ERROR_851));
			reportLoginEvent("mobile", "15");
			break;
		case 852:
			showMessageDialog(getString(R.string.email_cannot_same_with_username));
			reportLoginEvent("mobile", "15");
			break;
		default:
			break;
		}
	}

	@Override
	public void onXmppCheckPhoneExist(final ALXmppEvent e) {
		super.onXmppCheckPhoneExist(e);
		final int result = e.getResult();
		lastEventFlag = e.getExtraFlag();
		switch (result) {
		case 0:
			if (lastEventFlag) {
				timerHandler.sendEmptyMessage(2);
				MyToastUtil.getInstance().showCenterToast(getString(R.string.verify_code_sent));
				break;
			}
			// Removing message 1 and clearing isCodeInFlight stops any countdown in progress after
			// a failed check.
			timerHandler.removeMessages(1);
			isCodeInFlight = false;
			showMessageDialog(getString(R.string.string_code_error));
			reportLoginEvent("mobile", "10");
			break;
		default:
			timerHandler.removeMessages(1);
			errorIcon.setImageResource(R.drawable.mmui_main_bg_edittext_error);
			isCodeInFlight = false;
			showMessageDialog(getString(R.string.find_pwd_hint_please_input_mobile));
			reportLoginEvent("mobile", "10");
			break;
		}
	}

	/**
	 * Stores the dialog in the alertDialogCreator field that this class inherits, so the last
	 * dialog built here stays reachable from it.
	 */
	private void showMessageDialog(String message) {
		alertDialogCreator = AlertDialogCreator.createOneButtonDialog(this, false);
		alertDialogCreator.setMessage(message);
		alertDialogCreator.show();
	}

	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * builds the activity. Codes: 0 resets, 1 ticks, 2 starts, 4 shows the popup, 5 times out.
	 */
	Handler timerHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// Stops the countdown at once and returns the button and flags to their idle state.
			case 0:
				sendCodeButton.setEnabled(true);
				countdownSeconds = codeMaxSeconds;
				isEmailSendPending = false;
				isCodeInFlight = false;
				timerHandler.removeMessages(1);
				break;
			// Shows the current number, then decrements it and posts itself again. From 120, the
			// button reads 120 through 1; the tick after it reaches 0 re-enables the button and
			// resets the count.
			case 1:
				if (countdownSeconds > 0) {
					sendCodeButton.setText(String.valueOf(countdownSeconds));
					countdownSeconds--;
					sendCodeButton.setEnabled(false);

					timerHandler.sendEmptyMessageDelayed(1, codeIntervalMs);
				} else {
					sendCodeButton.setEnabled(true);
					countdownSeconds = codeMaxSeconds;
					isEmailSendPending = false;
					isCodeInFlight = false;
					timerHandler.removeMessages(1);
				}
				break;
			// Resets the inputs and starts the countdown with an immediate tick.
			case 2:
				resetInputs();
				isEmailSendPending = false;
				timerHandler.removeMessages(2);
				timerHandler.sendEmptyMessage(1);
				break;
			case 4:
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				// The popup is four fifths of the screen width, with a 16:9 height. A 1080-pixel
				// display gives 864 by 486.
				int width = getWindowManager().getDefaultDisplay().getWidth() * 4 / 5;
				popupWindow = new PopupWindow(createPopupView(), width,
						width * 9 / 16);
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(false);
				popupWindow.showAtLocation(getWindow().getDecorView(),
						Gravity.CENTER, 0, 0);
				break;
			// The timeout path; it also runs early when callbackReceiver removes it.
			case 5:
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				hideProgressDialog();
				timerHandler.removeMessages(5);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * True while a code request is out. onFocusChanged then skips the registration check when a
	 * captcha image is loaded, and the resets clear it.
	 */
	boolean isCodeInFlight = false;

	/**
	 * Runs after QQ authorization. It stores the user id, nickname and numeric gender, turned into
	 * a string, then sends the QQ login broadcast.
	 */
	private OnAuthEventListener userInfoListener = new OnAuthEventListener() {

		@Override
		public void onError(int code, String err) {
			hideProgressDialog();
			showErrorDialog(err);
		}

		@Override
		public void onComplete(Bundle values) {
			thirdPartUid = values.getString("_id");
			thirdPartNickname = values.getString("nick");
			thirdPartGender = values.getInt("gender") + "";
			thirdPartType = typeQq;
			broadcastThirdPartLogin(typeQq, thirdPartUid);
		}
	};

	/**
	 * Authorization success only keeps the access token; the login itself waits for the user-info
	 * call.
	 */
	private OnAuthEventListener qqAuthListener = new OnAuthEventListener() {

		@Override
		public void onError(int code, String err) {
			showErrorDialog(err);
		}

		@Override
		public void onComplete(Bundle values) {
			thirdPartToken = values.getString("accessToken");

			requestUserInfo();
		}

	};

	private View.OnClickListener submitClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			submitBindPhone();
		}
	};

	String pendingValue = "";

	/**
	 * A Weixin authorization code is passed on through broadcastCode, and errors are shown in a
	 * dialog.
	 */
	private WeixinCodeCallback weixinLoginCallback = new WeixinCodeCallback() {

		@Override
		public void success(String code) {
			broadcastCode(code);
		}

		@Override
		public void fail(int weixinCode, int wcode, String err) {
			showErrorDialog(err);
		}

	};

	/**
	 * Unregisters any earlier helper first, so only one login callback is active. It uses the
	 * application context so the helper does not hold this activity.
	 */
	public void startWeixinLogin() {
		if (weixinUtil != null) {
			weixinUtil.unregister();
			weixinUtil = null;
		}
		weixinUtil = new WeixinUtil(getApplicationContext());
		weixinUtil.setLoginCallback(weixinLoginCallback);
		weixinUtil.login(this);
	}

	/**
	 * Runs only while the screen is not finishing. It sets isEmailSendPending, then validates and
	 * checks the account; a failed validation has already shown its toast.
	 */
	private void sendVerifyForAccount(final boolean hasFocus) {
		if (hasFocus && !isFinishing()) {
			if (!validateAccountInput()) {
				isEmailSendPending = true;
				if (!isPhoneMode) {
					Intent intent = new Intent();
					intent.setAction(Events.CHECK_EMAIL);
					intent.putExtra("email", accountEditText.getText()
							.toString().trim());
					sendBroadcast(intent);
				} else {
					PhoneAccountProtocolManager.getInstance().checkPhone(
							accountEditText.getText().toString().trim());
				}
			}
		} else {
			isEmailSendPending = false;
		}
	}

	private void onFocusChanged(boolean hasFocus) {
		if (hasFocus && !isFinishing()) {
			// With a request out and a captcha image loaded, the registration check is skipped;
			// otherwise it runs on focus.
			if (isCodeInFlight) {
				if (captchaBitmap == null) {
					submitRegistration();
				}
			} else {
				submitRegistration();
			}
		}

		String code = verifyCodeEditText.getText().toString().trim();
		String account = accountEditText.getText().toString().trim();
		if(!TextUtils.isEmpty(code) && !TextUtils.isEmpty(account)){
			if (account.length() > 0) {
				String countryCodeText = BindPhoneActivity.this.countryCodeText
						.getText().toString().trim();
				if (!TextUtils.isEmpty(countryCodeText)
						&& countryCodeText.equals("+86")) {
					if (account.length() == 11) {
						submitButton.setBackgroundResource(R.drawable.btn_submit_enabled);
						submitButton.setEnabled(true);
					} else {
						submitButton.setBackgroundResource(R.drawable.btn_submit_enabled);
						submitButton.setEnabled(true);
					}
				} else {
					submitButton.setBackgroundResource(R.drawable.btn_submit_enabled);
					submitButton.setEnabled(true);
				}
			}
		}else{
			
			submitButton.setBackgroundResource(R.drawable.btn_submit_disabled);
			submitButton.setEnabled(false);
		}
		// Runs last and overwrites the block above, so submit ends enabled exactly when the
		// trimmed code has six characters. For example, "12345" leaves it disabled even with an
		// account filled in.
		if (code.length() != 6) {

			submitButton.setBackgroundResource(R.drawable.btn_submit_disabled);
			submitButton.setEnabled(false);
		} else {

			submitButton.setBackgroundResource(R.drawable.btn_submit_enabled);
			submitButton.setEnabled(true);
		}
	}

	/**
	 * Uses the same rules as the end of onFocusChanged. The final six-character test decides the
	 * enabled state: "123456" enables, anything else disables.
	 */
	private void refreshSubmitState(boolean b) {
		String code = verifyCodeEditText.getText().toString().trim();
		String account = accountEditText.getText().toString().trim();
		if(!TextUtils.isEmpty(code) && !TextUtils.isEmpty(account)){
			if (account.length() > 0) {
				String countryCodeText = BindPhoneActivity.this.countryCodeText
						.getText().toString().trim();
				if (!TextUtils.isEmpty(countryCodeText)
						&& countryCodeText.equals("+86")) {
					if (account.length() == 11) {
						submitButton.setBackgroundResource(R.drawable.btn_submit_enabled);
						submitButton.setEnabled(true);
					} else {
						submitButton.setBackgroundResource(R.drawable.btn_submit_enabled);
						submitButton.setEnabled(true);
					}
				} else {
					submitButton.setBackgroundResource(R.drawable.btn_submit_enabled);
					submitButton.setEnabled(true);
				}
			}
		}else{
			
			submitButton.setBackgroundResource(R.drawable.btn_submit_disabled);
			submitButton.setEnabled(false);
		}
		if (code.length() != 6) {

			submitButton.setBackgroundResource(R.drawable.btn_submit_disabled);
			submitButton.setEnabled(false);
		} else {

			submitButton.setBackgroundResource(R.drawable.btn_submit_enabled);
			submitButton.setEnabled(true);
		}
	}

	Runnable delayedTask = new Runnable() {

		@Override
		public void run() {
			hideProgressDialog();
		}
	};

	/**
	 * Called after a captcha failure and when a code has been sent. It frees the captcha image,
	 * clears the image-code field and then recomputes both buttons, as the country-result path
	 * does.
	 */
	final void resetInputs() {
		isCodeInFlight = false;
		if (captchaBitmap != null) {
			// The bitmap is recycled before the reference is dropped, and the null check keeps a
			// second reset from touching it.
			captchaBitmap.recycle();
			captchaBitmap = null;
		}
		imageCodeEditText.setText("");
		goneView(errorIcon);

		String account = accountEditText.getText().toString().trim();
		String code = verifyCodeEditText.getText().toString().trim();
		if (account.length() > 0) {
			String countryCodeText = BindPhoneActivity.this.countryCodeText
					.getText().toString().trim();
			if (!TextUtils.isEmpty(countryCodeText)
					&& countryCodeText.equals("+86")) {
				if (account.length() == 11) {
					if(countdownSeconds == codeMaxSeconds){
						sendCodeButton.setBackgroundResource(R.drawable.btn_round_enabled);
						sendCodeButton.setEnabled(true);
					}
				} else {
					if(countdownSeconds == codeMaxSeconds){
						sendCodeButton.setBackgroundResource(R.drawable.btn_round_disabled);
						sendCodeButton.setEnabled(false);
					}
				}
			} else {
				if(countdownSeconds == codeMaxSeconds){
					sendCodeButton.setBackgroundResource(R.drawable.btn_round_enabled);
					sendCodeButton.setEnabled(true);
				}
			}
			if (code.length() <= 6 && code.length() >= 6) {
				submitButton
						.setBackgroundResource(R.drawable.btn_round_enabled);
				submitButton.setEnabled(true);
			} else {
				submitButton.setBackgroundResource(R.drawable.btn_round_disabled);
				submitButton.setEnabled(false);
			}
		} else {
			if(countdownSeconds == codeMaxSeconds){
				sendCodeButton
						.setBackgroundResource(R.drawable.btn_round_disabled);
				sendCodeButton.setEnabled(false);
			}

			submitButton.setBackgroundResource(R.drawable.btn_round_disabled);
			submitButton.setEnabled(false);
		}
	}

	/**
	 * Chooses phone or email validation, messages and labels in validateAccountInput,
	 * submitRegistration, sendVerifyForAccount and switchLoginMode.
	 */
	boolean isPhoneMode = true;

	@Override
	public void onWeiboBind(ALXmppEvent e) {
		super.onWeiboBind(e);
		final int errorCode = e.getErrorCode();
		if (errorCode == 801) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.third_part_bind_failed));
		} else if (errorCode == 0) {
			App.currentUser.setBindState(1);
			App.currentUser.setThirdPartNickname(thirdPartNickname);
			App.currentUser.setThirdPartUid(thirdPartUid);
			MyToastUtil.getInstance().showCenterToast(getString(R.string.third_part_bind_success));
		} else {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.third_part_bind_failed));
		}
	}

	/**
	 * Splits a string at its first plus sign. For example, "Xland+44" gives code "+44" and name
	 * "Xland". With no plus sign, the substring throws, and the catch restores both resource
	 * defaults.
	 */
	private void parseCountryCode(String country) {
		String code = getString(R.string.default_country_code);
		String name = getString(R.string.default_country_name);
		try {
			if (!TextUtils.isEmpty(country)) {
				if (country.trim().indexOf("+") != -1) {
					code = country.substring(country.trim().indexOf("+"));
				}
				name = country.substring(0, country.trim().indexOf("+"));
			}
		} catch (Exception ex) {
			code = getString(R.string.default_country_code);
			name = getString(R.string.default_country_name);
		}
		countryCodeText.setText(code);
		countryNumText.setText(name);
	}

	/**
	 * Reads mobileEditText and applies the mainland check for "+86" or the general check
	 * otherwise. Only a number that passes is sent to checkPhone, whose answer arrives in
	 * onXmppCheckPhoneExist.
	 */
	private void requestPhoneCheck() {
		String mobileText = mobileEditText.getText().toString().trim();
		if (mobileText.length() > 0) {
			String countryText = countryCodeText.getText().toString().trim();
			if (!TextUtils.isEmpty(countryText) && countryText.equals("+86")) {
				if (!StringUtil.isChinaMobile(mobileText)) {
					MyToastUtil.getInstance().showCenterToast(getString(R.string.find_pwd_hint_please_input_mobile));
				} else {
					PhoneAccountProtocolManager.getInstance().checkPhone(mobileText);
				}
			} else {
				if (!StringUtil.isPhoneNumber(mobileText)) {
					MyToastUtil.getInstance().showCenterToast(getString(R.string.find_pwd_hint_please_input_mobile));
				} else {
					PhoneAccountProtocolManager.getInstance().checkPhone(mobileText);
				}
			}
		} else {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.find_pwd_hint_please_input_mobile));
		}
	}

	@Override
	public void onXmppCheckVerifyCode(ALXmppEvent e) {
		super.onXmppCheckVerifyCode(e);
		hideProgressDialog();
		if (e.getResult() == 0) {
			Intent intent = new Intent(this, CreatePwdActivity.class);
			String _countryCode = countryCodeText.getText().toString().trim();
			if (_countryCode.contains("+")) {
				_countryCode = _countryCode.replace("+", "");
			}
			intent.putExtra("phone", _countryCode.trim() + accountEditText.getText().toString().trim());
			intent.putExtra("code", verifyCodeEditText.getText().toString().trim());
			startIntentAnim(intent);
		} else {
			String message = getString(R.string.find_pwd_hint_please_input_mobile);
			boolean notCancelable = false;
			switch (e.getResult()) {
			case 509:
				message = getString(R.string.verify_code_time_mismatch);
				break;
			case 852:
				message = getString(R.string.verify_code_wrong);
				// Only this code makes the dialog non-cancelable; pressing its button then closes
				// the whole screen.
				notCancelable = true;
				break;
			case 855:
				message = getString(R.string.verify_code_phone_registered);
				break;
			default:
				break;
			}
			showResultDialog(message, notCancelable);
			reportLoginEvent("mobile", "16");
		}
	}

	/**
	 * A cancelable dialog's button only dismisses it; a non-cancelable one finishes the activity
	 * when pressed.
	 */
	private void showResultDialog(String message, final boolean notCancelable) {
		alertDialogCreator = AlertDialogCreator.createOneButtonDialog(this, false);
		alertDialogCreator.setMessage(message);
		if (notCancelable) {
			alertDialogCreator.setCancelable(false);
		}
		alertDialogCreator.setSingleClickListener(new AlOnClickListener() {

			@Override
			public void onClick() {
				if (notCancelable) {
					finish();
				}
			}
		});
		alertDialogCreator.show();
	}

	@Override
	public void onBindPhone(ALXmppEvent e) {
		super.onBindPhone(e);
		hideProgressDialog();
		final int errorCode = e.getErrorCode();
		final String account = e.getStringValue();

		if (errorCode == 508) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.mi_bind_mismatch));
		} else if (errorCode == 509) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.mi_already_bind));
		} else if (errorCode == 510) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.bind_phone_failed_has_phone_already_bind));
		} else if (errorCode == 511) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.bind_phone_failed_bind_count_max));
		} else if (errorCode == 855) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.XMPP_ERROR_855));
		} else if (errorCode == 0) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.bind_phone_success));
			App.currentUser.setPhone(account);
			// The posted event carries the raw, untrimmed text of the mobile field rather than the
			// number with its country code.
			postBaseEvent(EventBusConstant.BIND_PHONE, mobileEditText.getText().toString(), null);
			finish();
		} else {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.string_ui_common_internal_error));
		}
	}
}
