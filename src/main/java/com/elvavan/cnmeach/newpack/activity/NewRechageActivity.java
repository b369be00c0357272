/*
 * Collects the details for a recharge and runs one of four payment paths: prepaid card, Alipay,
 * UnionPay or WeChat Pay, chosen from the "type" intent extra. Each submit method checks its
 * input, builds an order id with generateOrderId and broadcasts a request within the app package.
 * Replies come back as broadcasts to eventReceiver, which either hands off to the matching payment
 * SDK or reports the failure. resultHandler shows a progress dialog and posts 60-second timeouts,
 * and alipayHandler receives the Alipay SDK result from a worker thread. Card entries are kept in
 * static fields so they reappear on the next visit, and they are cleared only after a successful
 * recharge.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.alipay.sdk.app.PayTask;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.module.weixin.WeixinUtil;
import com.elvavan.cnmeach.module.weixin.WeixinUtil$WeixinRechargeCallback;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.android.keyboard.ALKeyBoardManager;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.paopao.wxapi.OrderUtil;
import com.unionpay.UPPayAssistEx;

import alipay.Result;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import net.dalrira.BaseTitleActivityConfig;
import net.dalrira.Events;
import net.dalrira.RechargeInfo;
import net.dalrira.RechargeItem;
import net.dalrira.UPPayInfo;

/**
 * The title, progress-dialog and slide calls used below come from the TitleBarActivity hierarchy,
 * and onClick calls the superclass before its own switch.
 */
public class NewRechageActivity extends TitleBarActivity {

	/**
	 * This field is static, so the value set by the latest onCreate is shared with any other
	 * instance. onCreate first loads it from resources and then replaces it with the item's
	 * product id when one is given.
	 */
	private static String productId = "com.elvavan.cnmeach.pkg.gold1";	// 产品ID

	// 充值卡类型选择
	static int selectedCardIndex = -1;			// 记住用户上次选择的卡类型
	/**
	 * The static saved fields outlive the activity. The text watchers write them on every edit,
	 * onCreate writes them back into the views, and only ACTION_RECHARGE_SUCCESS resets them. A
	 * selectedCardIndex of -1 means no card type has been chosen.
	 */
	static String savedCardNumber = "";		// 记住用户上次输入的卡号
	static String savedCardPassword = "";    // 记住用户上次输入的卡密码
	static String savedAmountText = "";        // 记住用户上次输入的面额文本
	EditText cardNumberInput;                // 卡号
	private EditText cardPasswordInput;        // 卡密码
	private EditText amountInput;            // 面额
	private EditText payAmountInput;        // 在线充值 - 金额
	EditText cardTypeInput;                   // 卡类型
	/**
	 * This value is copied into every order request as the "receive" extra.
	 */
	private String receiveAccount;
	/**
	 * The array is reloaded from resources on each tap of the card-type field, before the dialog
	 * opens.
	 */
	String[] cardTypes;                        // 充值卡类型数组
	/**
	 * The instance is created lazily by initWeixinPay and then reused for the life of the
	 * activity.
	 */
	private WeixinUtil weixinPay;
	private RechargeItem rechargeItem;
	private String chargeType;
	private FrameLayout payAmountLayout;
	private FrameLayout cardTypeLayout;

	/** 卡类型选择 */
	int selectedCardType = -1;
	/** 上次支付弹出的选择 */
	private int lastCardIndex = -1;
	/** 物品ID */
	private String itemId = "";
	/** 订单号 */
	String orderNumber = "";
	/** 金额 */
	private String totalFee = "";

	/** 当前的支付类型 */
	private int payType = 0;

	/**
	 * DigitsKeyListener(false, true) accepts digits and a decimal point but no sign. Only
	 * amountInput uses it.
	 */
	private DigitsKeyListener digitsKeyListener = new DigitsKeyListener(false, true);
	/** 记录是否正在支付请求中 */
	private boolean isProcessing = false;
	/** 充值类型, 5为银联支付, 6为微信支付 */
	private int rechargeType = 1;
	/**nduoa渠道号 */
	private String channelName = "nduoa";

	/**
	 * These values are stored in paidChannel once a card recharge is accepted or Alipay reports
	 * success.
	 */
	private final String yeepayType = "yeepay";
	private final String alipayType = "alipay";
	/**
	 * 用来标识已支付的渠道
	 */
	String paidChannel = "";
	private int pendingState = 0;

	private final String weixinType = "weixin";

	/**
	 * The order of steps matters here. onInitData must set rechargeType before initPaymentView
	 * picks the title and layout from it. initPaymentView must also bind the EditTexts before the
	 * saved static values are written back, and writing savedCardNumber back runs the card
	 * watcher, which may add spaces to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		App.registerActivity(this, "NewRechageActivity");

		// The product id is reset from resources on each creation, so an id from an earlier item
		// does not carry over unless this item supplies its own.
		productId = getResources().getString(R.string.app_gold_product_id);

		setContentLayout(R.layout.newrechargeactivity);
		itemId = getIntent().getStringExtra("id");
		rechargeItem = (RechargeItem) getIntent().getSerializableExtra("item");
		chargeType = getIntent().getStringExtra("chargetype");
		receiveAccount = getIntent().getStringExtra("receive");
		// A missing chargetype falls back to "gold", and this value is forwarded in the order
		// request broadcast.
		if (TextUtils.isEmpty(chargeType)) {
			chargeType = "gold";
		}
		if (rechargeItem != null && rechargeItem.getProductId() != null) {
			productId = rechargeItem.getProductId();
		}
		onInitData();

		initPaymentView();
		// selectedCardIndex indexes the same string array the dialog showed. selectedCardType is
		// restored from it as well, so sendRechargeInfo gets the matching channel.
		if (selectedCardIndex != -1) {
			String[] names = getResources().getStringArray(
					R.array.arrays_ecard_type);
			selectedCardType = selectedCardIndex;
			cardTypeInput
					.setText(names[selectedCardIndex]);
		}
		if (!TextUtils.isEmpty(savedCardNumber)) {
			cardNumberInput.setText(savedCardNumber);
		}
		if (!TextUtils.isEmpty(savedCardPassword)) {
			cardPasswordInput.setText(savedCardPassword);
		}
		if (!TextUtils.isEmpty(savedAmountText)) {
			amountInput.setText(savedAmountText);
		}

		// eventReceiver handles every action added here: card results, order creation, overall
		// success and error, keyboard hiding, UnionPay info and order-check notices.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACTION_CARD_RECHARGE_ACCEPTED);
		filter.addAction(Events.ACTION_CARD_RECHARGE_FAILED);
		filter.addAction(Events.ACTION_RECHARGE_ORDER_CREATED);
		filter.addAction(Events.ACTION_RECHARGE_SUCCESS);
		filter.addAction(Events.ACTION_RECHARGE_ERROR);
		filter.addAction(Events.ACTION_HIDE_SOFT_INPUT);
		filter.addAction(Events.ACTION_UPPAY_INFO_RESULT);
		filter.addAction(Events.ACTION_ORDER_CHECK_NOTIFY); //订单查询被通知
		// Unregistered in finish() and onDestroy(). The try in each covers a second unregister
		// after the receiver is already gone.
		// the manifest's signature-level permission: only the app itself sends the pay results heard here
		registerReceiver(eventReceiver, filter, "com.elvavan.cnmeach.permission.SERVICE_REQUEST", null);

		setSlideConfig(SligConfig.NON);
	}

	/**
	 * Reads the "type" extra into rechargeType, defaulting to 1 when it is absent. onCreate calls
	 * this before initPaymentView.
	 */
	@Override
	protected void onInitData() {
		super.onInitData();

		rechargeType = getIntent().getIntExtra("type", 1);
	}


	/**
	 * Puts the cursor in the card-number field each time the screen comes back to the foreground.
	 */
	@Override
	protected void onResume() {
		findViewById(R.id.cardnumber).requestFocus();
		super.onResume();
	}

	/**
	 * Drops any pending progress and timeout messages so that a 60-second timeout cannot show its
	 * toast or reset isProcessing after the screen closes. The receiver is then unregistered.
	 */
	@Override
	public void finish() {
		resultHandler.removeMessages(0);
		resultHandler.removeMessages(1);
		resultHandler.removeMessages(2);
		resultHandler.removeMessages(3);
		try {
			unregisterReceiver(eventReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(eventReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The back key is always consumed: while isProcessing is true the press does nothing, and
	 * otherwise the activity finishes. Only submitYeepayPay sets isProcessing to true, so the
	 * other payment paths never block back. Other keys return false without calling the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		if (paramInt == KeyEvent.KEYCODE_BACK) {
			if (!isProcessing) {
				finish();
			}
			return true;
		}

		return false;
	}

	/**
	 * The card submit button always takes the prepaid-card route. The online button picks UnionPay
	 * for type 5, WeChat Pay for type 6 and Alipay for any other type. Both buttons do nothing
	 * when App.isNetworkAvailable() is false.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// The types are kept in cardTypes so the dialog's click handler can map a position
			// back to its name.
			case R.id.card_type_input:
				String[] types = getResources().getStringArray(
						R.array.arrays_ecard_type);
				this.cardTypes = types;
				showCardTypeDialog(getResources().getString(
						R.string.recharge_select_cardtype_please));
				break;
			case R.id.submitbtn :
				if (App.isNetworkAvailable()) {
					ALKeyBoardManager.hideKeyboard(this);
					submitYeepayPay();
				}
				break;
			case R.id.pay_online_amount_onlinebtn :
				if (App.isNetworkAvailable()) {
					ALKeyBoardManager.hideKeyboard(this);
					if (rechargeType == 5) {
						submitUnionPay();
					} else if (rechargeType == 6) {
						submitWeixinPay();
					} else {
						submitAlipayPay();
					}
				}
				break;
		}
	}

	/**
	 * Types 1 to 6 each get their own title, and any other value leaves the config title unset.
	 * Only type 3 shows the online-amount layout, and every other type shows the card layout. Both
	 * view groups are bound anyway, and both amount fields are filled from rechargeItem, so the
	 * "item" extra must be present.
	 */
	private void initPaymentView() {
		BaseTitleActivityConfig config = new BaseTitleActivityConfig();
        switch (rechargeType) {
			case 1:
				config.setTitle(getString(R.string.recharge_gold_account));
				break;
			case 2:
				config.setTitle(getString(R.string.recharge_candy_account));
				break;
			case 3:
				config.setTitle(getString(R.string.recharge_online_new));
				break;
			case 4:
				config.setTitle(getString(R.string.recharge_diamond_account));
				break;
			case 5:
				config.setTitle(getString(R.string.ali_unionpay_des));
				break;
			case 6:
				config.setTitle(getString(R.string.recharge_type_weixin));
				break;
			default:
				break;
		}
		setTitleText(config.getTitle());
		setRightButtonVisible(false);
		setSlideConfig(SligConfig.NON);
		setLeftButtonVisible(true);
		if (rechargeType != 3) {
			findViewById(R.id.card_payment_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.online_payment_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.online_payment_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.card_payment_layout).setVisibility(View.GONE);
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		// 在线卡支付
		bindCardViews(inflater);

		// 在线支付
		bindAmountViews(inflater);

		payAmountInput.setText(rechargeItem.getPrice());
		amountInput.setText(rechargeItem.getPrice());

		// The card amount comes from the item price and cannot be edited. submitYeepayPay and
		// sendRechargeInfo read it from this field.
		amountInput.setEnabled(false);
	}

	private void bindCardViews(LayoutInflater inflater) {
		cardTypeLayout = (FrameLayout) findViewById(R.id.card_type_layout);
		cardTypeInput = (EditText) findViewById(R.id.card_type_input);
		amountInput = (EditText) findViewById(R.id.amount_input);
		cardNumberInput = (EditText) findViewById(R.id.cardnumber);
		cardPasswordInput = (EditText) findViewById(R.id.cardpassword);

		amountInput.setKeyListener(digitsKeyListener);

		cardTypeLayout.setOnClickListener(this);
		cardTypeInput.setOnClickListener(this);

		findViewById(R.id.submitbtn).setOnClickListener(this);
		// 卡号每4位插入一个空格
		cardNumberInput.addTextChangedListener(new TextWatcher() {

			// The three callbacks share state. beforeTextChanged clears sb and counts the existing
			// spaces into sb_length. onTextChanged copies the new text into sb and decides
			// shouldAddBlank. afterTextChanged rebuilds sb with spaces and writes it back.
			int lastLength = 0;
			int currentLength = 0;
			boolean shouldAddBlank = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				currentLength = s.length();

				sb.append(s.toString());
				// shouldAddBlank is toggled rather than simply set. setText in afterTextChanged
				// re-enters this watcher while the flag is still true, so the nested call flips it
				// to false and skips reformatting, which stops the recursion. Text of three
				// characters or fewer, or an edit that keeps the same length, is never
				// reformatted.
				if (currentLength != lastLength && currentLength > 3
						&& !shouldAddBlank) {
					shouldAddBlank = true;
				} else {
					shouldAddBlank = false;
				}
			}

			int curse = 0;
			private StringBuffer sb = new StringBuffer();

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				lastLength = s.length();
				if (sb.length() > 0) {
					sb.delete(0, sb.length());
				}
				sb_length = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						sb_length++;
					}
				}
			}

			int sb_length = 0;

			private char last[];

			public void afterTextChanged(Editable s) {
				// This saves the text before formatting. When a reformat happens, the nested
				// callback from setText then saves the spaced version.
				savedCardNumber = s.toString();
				
				if (shouldAddBlank) {
					// The cursor end is captured before the rewrite so it can be shifted by the
					// number of spaces added.
					curse = cardNumberInput.getSelectionEnd();
					for (int i = 0; i < sb.length();) {
						if (sb.charAt(i) == ' ') {
							sb.deleteCharAt(i);
						} else {
							i++;
						}
					}
					// After the spaces are stripped, a space goes in at index 4 and then every 5
					// characters, so each group of four digits is followed by one space. For
					// example "12345" becomes "1234 5" and "123456789" becomes "1234 5678 9". The
					// list stops at 99, so text beyond that index gets no further spaces.
					int addBlcankLength = 0;
					for (int i = 0; i < sb.length(); i++) {
						if (i == 4 || i == 9 || i == 14 || i == 19 || i == 24
								|| i == 29 || i == 34 || i == 39 || i == 44
								|| i == 49 || i == 54 || i == 59 || i == 64
								|| i == 69 || i == 74 || i == 79 || i == 84
								|| i == 89 || i == 94 || i == 99) {
							sb.insert(i, ' ');
							addBlcankLength++;
						}
					}
					// For example, typing a fifth digit after "1234" gives sb_length 0 and one
					// added space, so the cursor moves from 5 to 6, past the new space. When the
					// space count did not grow, the cursor stays where it was.
					if (addBlcankLength > sb_length) {
						curse = curse + addBlcankLength - sb_length;
					}

					last = new char[sb.length()];
					sb.getChars(0, sb.length(), last, 0);
					String str = sb.toString();
					// The cursor is clamped to the new text length so that Selection.setSelection
					// gets a valid offset.
					if (curse > str.length()) {
						curse = str.length();
					} else if (curse < 0) {
						curse = 0;
					}
					cardNumberInput.setText(str);
					Selection.setSelection(cardNumberInput.getText(), curse);
					shouldAddBlank = false;
				}

			}
		});

		cardPasswordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The password is stored as typed, untrimmed. sendRechargeInfo trims it when it
				// sends.
				savedCardPassword = s.toString();

			}

		});

		// 保存用户输入的数值
		amountInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				savedAmountText = s.toString();
			}
		});
	}

	private void bindAmountViews(LayoutInflater inflater) {

		// Taps on the online amount layout or its field reach onClick, but that switch has no case
		// for them.
		payAmountLayout = (FrameLayout) findViewById(R.id.pay_online_amount_layout);
		payAmountInput = (EditText) findViewById(R.id.pay_online_amount_input);

		payAmountLayout.setOnClickListener(this);

		payAmountInput.setOnClickListener(this);

		findViewById(R.id.pay_online_amount_onlinebtn).setOnClickListener(this);
	}

	/**
	 * 底部弹出框显示选择卡类型对话框
	 */
	private void showCardTypeDialog(String title) {
		AlertDialogCreator creator = AlertDialogCreator.createListItemDialog(this,false, cardTypes);
		creator.setCancelable(true);
		creator.setTitle(title);
		creator.setItemClickListener(new AlItemOnClickListener() {
			@Override
			public void onItemClick(int position) {

				// A choice sets both selectedCardType, which getCardChannel reads for this order,
				// and the static selectedCardIndex, which onCreate restores on the next visit.
				selectedCardType = position;
				cardTypeInput.setText(cardTypes[position]);
				selectedCardIndex = position;
				cardTypeInput.setText(cardTypes[position]);
			}
		});
		creator.show();
	}

	/**
	 * Broadcasts an order request inside this package and records it through OrderUtil. It then
	 * shows the progress dialog at once (message 0) and queues the 60-second timeout (message 1).
	 * The timeout is cancelled by a card acceptance or failure and by an Alipay or WeChat
	 * order-created reply. OrderUtil always receives "gold", while the broadcast carries
	 * chargeType.
	 */
	private void sendPayRequest(int paymentType, String orderNumber, String productId, String chargeType) {
		Intent intent = new Intent(Events.ACTION_REQUEST_RECHARGE_ORDER);
		intent.setPackage(getPackageName());
		intent.putExtra("type", paymentType);
		intent.putExtra("order", orderNumber);
		intent.putExtra("productid", productId);
		intent.putExtra("chargetype", chargeType);
		intent.putExtra("receive", receiveAccount);
		intent.putExtra("total_fee", totalFee);
		sendBroadcast(intent);
		OrderUtil.submitRecharge(paymentType, orderNumber, productId, "gold", null);

		resultHandler.sendEmptyMessage(0);
		resultHandler.sendEmptyMessageDelayed(1, 60 * 1000);
	}

	/**
	 * Messages 0 and 2 show the progress dialog. Messages 1 and 3 are the 60-second timeouts that
	 * hide it, show a toast and clear isProcessing. Messages 0 and 1 pair with an order request,
	 * and 2 and 3 pair with a result query. The handler is built on the main thread during
	 * construction, so these UI calls run there.
	 */
	Handler resultHandler = new Handler() {

		@Override
		public void handleMessage(Message paramMessage) {
			switch (paramMessage.what) {
				case 0 :
					showProgressDialog();
					break;
				case 1 :
					hideProgressDialog();
					MyToastUtil.getInstance().showCenterToast(App.appContext.getResources().getString(R.string.recharge_timeout_tip));
					setProcessing(false);
					break;
				case 2 :
					showProgressDialog();
					break;
				case 3 :
					hideProgressDialog();
					MyToastUtil.getInstance().showCenterToast(App.appContext.getResources().getString(R.string.recharge_timeout_tip));
					setProcessing(false);
					break;
			}

		}

	};

	private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			if (paramIntent != null) {
				String str = paramIntent.getAction();
				// A card acceptance only cancels the order timeout. The progress dialog stays up
				// until a success, error or failure broadcast arrives.
				if (Events.ACTION_CARD_RECHARGE_ACCEPTED.equals(str)) {
					resultHandler.removeMessages(1);
					paidChannel = yeepayType;
				} else if (Events.ACTION_CARD_RECHARGE_FAILED.equals(str)) {
					hideProgressDialog();
					MyToastUtil.getInstance().showCenterToast(getString(R.string.recharge_tip_failure_please_retry));
					resultHandler.removeMessages(1);
					setProcessing(false);
				} else if (str.equals(Events.ACTION_RECHARGE_SUCCESS)) {
					hideProgressDialog();
					MyToastUtil.getInstance().showCenterToast(getString(R.string.msg_arrive_account_soon));

					// This success branch is the only place the static card entries are reset. A
					// failed or abandoned attempt keeps them for the next visit.
					selectedCardIndex = -1;
					savedCardNumber = "";
					savedCardPassword = "";
					savedAmountText = "";
					setProcessing(false);
					finish();
				} else if (str.equals(Events.ACTION_RECHARGE_ERROR)) {
					hideProgressDialog();
					// The server's error text is appended to the generic retry message.
					String error = paramIntent.getStringExtra("error");
					MyToastUtil.getInstance().showCenterToast(getString(R.string.recharge_tip_failure_please_retry)
							+ error);
					setProcessing(false);
				} else if (str.equals(Events.ACTION_RECHARGE_ORDER_CREATED)) {
					// The type says which path created the order. Type 1 continues the card flow
					// by sending the card details, type 2 hands the order sign to the Alipay SDK,
					// and type 5 starts WeChat Pay. Any other type, including the -1 default, is
					// ignored. For type 1 the timeout and dialog keep running because the card
					// result arrives later.
					final int type = paramIntent.getIntExtra("type", -1);
					final String ordersign = paramIntent.getStringExtra("ordersign");
					switch (type) {
						case 1://易宝支付 & 银联
							sendRechargeInfo();
							break;
						case 2://支付宝
							resultHandler.removeMessages(1);
							hideProgressDialog();
							startAlipay(ordersign);
							break;
						case 5: // 微信支付
							resultHandler.removeMessages(1);
							startWeixinPay();
							break;
					}
				} else if (str.equals(Events.ACTION_HIDE_SOFT_INPUT)) {
					try {
						// getCurrentFocus() returns null when no view has focus, and the catch
						// then absorbs the resulting exception.
						App.inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (str.equals(Events.ACTION_UPPAY_INFO_RESULT)) {
					hideProgressDialog();
					UPPayInfo info = (UPPayInfo) paramIntent.getSerializableExtra("uppinfo");
					// Code 200 with a non-empty tn launches the UnionPay control, and a 200 with
					// an empty tn does nothing. Any other code shows a failure toast, and a
					// missing info object is ignored.
					if (info != null) {
						if (info.getCode() == 200) {
							if (!StringUtil.isEmpty(info.getTn()))
								startUnionPay(info.getTn());
						} else {
							MyToastUtil.getInstance().showCenterToast(getString(R.string.upp_failed));
						}
					}
				} else if (str.equals(Events.ACTION_ORDER_CHECK_NOTIFY)) {
					// An order-check notice runs the result query again for the current
					// orderNumber, with its own progress dialog and 60-second timeout (messages 2
					// and 3).
					resultHandler.sendEmptyMessage(2);
					resultHandler.sendEmptyMessageDelayed(3, 60 * 1000);

					Intent intent = new Intent(Events.ACTION_QUERY_RECHARGE_RESULT);
					intent.setPackage(getPackageName());
					intent.putExtra("order", orderNumber);
					sendBroadcast(intent);
				}
			}
		}
	};

	// **************************银联 begin  *******************************************
	/** "00"代表接入生产环境，"01"代表接入开发测试环境 */
	private String unionPayMode = "00";

	/**
	 * 启动银联支付控件, 未安装或需升级时提示安装
	 * @param spData
	 */
	public void startUnionPay(String spData) {
		// The order id is not passed here. The tn from ACTION_UPPAY_INFO_RESULT identifies the
		// payment, and the result returns through onActivityResult.
		int ret = UPPayAssistEx.startPay(this, null, null, spData, unionPayMode);
		if (ret == 2 || ret == -1) {
			AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this,false);

			creator.setTitle(getString(R.string.dialog_cancel_watchstreamer_text));
			creator.setPositiveText(getString(R.string.app_ok));
			creator.setSingleClickListener(new AlOnClickListener() {
				@Override
				public void onClick() {
					UPPayAssistEx.installUPPayPlugin(NewRechageActivity.this);
				}
			});
			creator.show();
		}
	}

	/**
	 * 银联支付返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/****************************************************
		 * 银联支付控件返回字段说明：
		 * pay_result 支付结果 成功：success 失败：fail 取消：cancel
		 ****************************************************
		 */

		if (data == null) {
			// When no data comes back, the method returns without hiding the progress dialog.
			return;
		}
		// requestCode is not checked, so any result that carries data is read as a UnionPay
		// result. Only success, fail and cancel are handled, in any letter case, and any other
		// value ends without a toast.
		String msg = "";
		hideProgressDialog();

		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			// 结果为成功时，去查询后台，确认订单已经成功

			resultHandler.sendEmptyMessage(2);
			// A success in the control is followed by a query for orderNumber, with a progress
			// dialog and a 60-second timeout. This is the same query that the Alipay path and
			// order-check notices send.
			resultHandler.sendEmptyMessageDelayed(3, 60 * 1000);

			Intent intent = new Intent(Events.ACTION_QUERY_RECHARGE_RESULT);
			intent.setPackage(getPackageName());
			intent.putExtra("order", orderNumber);
			sendBroadcast(intent);

		} else if (str.equalsIgnoreCase("fail")) {
			hideProgressDialog();
			msg = getString(R.string.ali_upay_fail_string);
		} else if (str.equalsIgnoreCase("cancel")) {
			hideProgressDialog();
			msg = getString(R.string.ali_upay_cancel_string);

		}
		if (!TextUtils.isEmpty(msg)) {
			MyToastUtil.getInstance().showCenterToast(msg);
		}
		return;
	}

	//*********************************易宝 begin ************************************
	private void submitYeepayPay() {
		// The card type, amount, card number and password are checked in that order, and the first
		// empty one gets the focus. The card number is judged with its formatting spaces removed.
		String cardType = cardTypeInput.getText().toString().trim();
		String cardNumber = cardNumberInput.getText().toString().trim();
		String cardPassword = cardPasswordInput.getText().toString().trim();
		String cardNumberNoBlank = cardNumber.replaceAll(" ", "");
		String amount = amountInput.getText().toString().trim();

		if (cardType.length() == 0) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.recharge_select_cardtype_please));
			cardTypeLayout.requestFocus();
		} else if (amount.length() == 0) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.select_card_amount_please));
			amountInput.requestFocus();
		} else if (cardNumberNoBlank.length() == 0) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.fill_in_card_number_please));
			cardNumberInput.requestFocus();
		} else if (cardPassword.length() == 0) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.fill_in_card_password_please));
			cardPasswordInput.requestFocus();
		} else {
			setProcessing(true);
			orderNumber = generateOrderId();
			totalFee = amount;
			// Order type 1 marks the card route. The card details themselves are sent later by
			// sendRechargeInfo, once ACTION_RECHARGE_ORDER_CREATED arrives with type 1.
			payType = 1;
			UmengUtils.onEvent(this, "RECHARGE_YEEPAY", new String[]{"产品ID", "充值卡类型", "金额"}, new String[]{productId, cardType, totalFee});
			sendPayRequest(1, orderNumber, productId, chargeType);
		}
	}
	//*********************************支付宝 begin ***********************************

	private final static int SDK_PAY_FLAG = 1;
	private final static int SDK_CHECK_FLAG = 2;

	/**
	 * 验证充值卡接口
	 */
	final void sendRechargeInfo() {
		// An empty orderNumber means no order was generated in this instance, so nothing is sent.
		// The card number goes out without spaces, so "1234 5678 9" is sent as "123456789", and
		// the same amount fills both the card amount and the order amount.
		if (TextUtils.isEmpty(orderNumber)) {
			return;
		}
		Intent intent = new Intent(Events.ACTION_SUBMIT_CARD_RECHARGE);
		intent.setPackage(getPackageName());
		String cardNumber = cardNumberInput.getText().toString().trim()
				.replaceAll(" ", "");
		String cardPassword = cardPasswordInput.getText().toString().trim();

		String amount = amountInput.getText().toString();

		RechargeInfo info = new RechargeInfo();
		info.setCardAmount(amount);
		info.setCardNumber(cardNumber);
		info.setCardPassword(cardPassword);
		info.setCardType(getCardChannel(selectedCardType));
		// getCardChannel maps position 0 to "SZX" and position 1 to "UNICOM", and only UNICOM asks
		// for the amount to be verified.
		if("UNICOM".equals(info.getCardType())){//联通卡需要校验金额
			info.setVerifyAmount("true");
			ALlog.infoLog("联通卡充值，校验金额");
		}
		info.setOrderAmount(amount);
		info.setOrderId(orderNumber);
		intent.putExtra("info", info);
		sendBroadcast(intent);
	}

	/**
	 * Any position other than 0 or 1, including -1 when no type was chosen, yields an empty
	 * channel.
	 */
	private String getCardChannel(int selectedCardType) {
		String channel = "";
		switch (selectedCardType) {
			case 0 :
				channel = "SZX";
				break;
			case 1 :
				channel = "UNICOM";
				break;
		}
		return channel;
	}

	//*********************************微信 begin ***********************************

	private void initWeixinPay() {
		// The util is created once with the application context. Its callback drives the progress
		// dialog during the WeChat request.
		if (weixinPay == null) {
			weixinPay = new WeixinUtil(getApplicationContext());
			weixinPay.setRechargeCallback(weixinCallback);
		}
	}

	/**
	 * 处理微信支付
	 */
	private void submitWeixinPay() {
		// The amount is checked first, then WeChat installation and pay support, all before any
		// order is made. When either WeChat check fails, the install dialog is shown and nothing
		// is sent. The order goes out as type 5, which is also the type eventReceiver expects in
		// ACTION_RECHARGE_ORDER_CREATED.
		String amount = payAmountInput.getText().toString();
		if (amount.length() < 1) {
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.enter_amount_please));
			payAmountLayout.requestFocus();
		} else {
			initWeixinPay();
			if (!weixinPay.isWeixinInstalled()) {
				weixinPay.showInstallDialog(this);
				return;
			} else if (!weixinPay.isPaySupported()) {
				weixinPay.showInstallDialog(this);
				return;
			}
			orderNumber = generateOrderId();
			totalFee = amount;
			payType = 3;
			UmengUtils.onEvent(this, "RECHARGE_WEIXIN",
					new String[]{"产品ID", "金额"}, new String[]{productId, totalFee});
			sendPayRequest(5, orderNumber, productId, chargeType);
		}
	}

	/**
	 * onRequestStart shows the progress dialog and onPayStart hides it. An argument error hides it
	 * and shows the failure string.
	 */
	WeixinUtil$WeixinRechargeCallback weixinCallback = new WeixinUtil$WeixinRechargeCallback() {

		@Override
		public void onPrepareStart() {
		}

		@Override
		public void onRequestStart() {
			showProgressDialog();
		}

		@Override
		public void onPayStart() {
			hideProgressDialog();
		}

		@Override
		public void onArgError() {
			hideProgressDialog();
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.failed_in_unionpay));
		}
	};

	/**
	 * 微信支付请求
	 */
	final void startWeixinPay() {
		// weixinPay is non-null only after submitWeixinPay has run initWeixinPay, so an
		// order-created broadcast of type 5 does nothing otherwise. totalFee is parsed to an int
		// with 0 passed as the default, so "30" becomes 30.
		if (weixinPay != null) {
			String account = App.currentUser.getAccount();
			weixinPay.setOutTradeNo(orderNumber);
			int amount = NumericUtils.parseIntOrDefault(totalFee, 0);
			weixinPay.setAmount(amount);
			weixinPay.setBody(getString(R.string.recharge_billname));
			weixinPay.recharge();
		}
	}


	//************************************支付宝 begin ***********************************
	/**
	 * 提交支付宝支付请求
	 */
	private void submitAlipayPay() {
		// Alipay orders go out as type 2. The amount check runs before the configuration check,
		// and a configuration failure uses the custom toast instead of the centred one.
		String amount = payAmountInput.getText().toString();
		if (amount.length() < 1) {
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.enter_amount_please));
			payAmountLayout.requestFocus();
		} else if (!isAlipayConfigured()) {
			MyToastUtil.getInstance().showCustomToast(
					getString(R.string.failed_in_alipay));
		} else {
			orderNumber = generateOrderId();
			totalFee = amount;
			payType = 0;
			UmengUtils.onEvent(this, "RECHARGE_ALIPAY",
					new String[]{"产品ID", "金额"}, new String[]{productId, totalFee});
			sendPayRequest(2, orderNumber, productId, chargeType);
		}
	}

	/**
	 * 提交银联支付请求
	 */
	private void submitUnionPay() {
		// UnionPay does not go through sendPayRequest, so no progress dialog or timeout starts
		// here. The request goes out as ACTION_REQUEST_UPPAY_INFO with pay type 4, and its reply
		// carries the tn that startUnionPay needs.
		String amount = payAmountInput.getText().toString();
		if (amount.length() < 1) {
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.enter_amount_please));
			payAmountLayout.requestFocus();
		} else {
			orderNumber = generateOrderId();
			// A negative random part from generateOrderId leaves a '-' in the id. It is stripped
			// so the id is all digits: "0315142530-1234" becomes "03151425301234".
			if (orderNumber.contains("-")) {
				orderNumber = orderNumber.replaceAll("-", "");
			}
			totalFee = amount;
			payType = 1;
			UPPayInfo info = new UPPayInfo();
			info.setAmount(totalFee);
			info.setOrderId(orderNumber);
			info.setPayType(4);
			sendUnionPayInfo(info);
		}
	}

	private void sendUnionPayInfo(UPPayInfo info) {
		Intent intent = new Intent(Events.ACTION_REQUEST_UPPAY_INFO);
		intent.setPackage(getPackageName());
		intent.putExtra("upPayInfo", info);
		sendBroadcast(intent);
	}

	/**
	 * 在后台线程调用支付宝进行支付
	 *
	 * @param payInfo
	 */
	private void startAlipay(final String payInfo) {
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The result
		// string is handed to alipayHandler, which handles it on the main thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(NewRechageActivity.this);
				String result = alipay.pay(payInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				alipayHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 要确保支付宝支付信息已经配置好
	 *
	 * @return
	 */
	private boolean isAlipayConfigured() {
		return "YOUR_ALIPAY_PARTNER_ID" != null && "YOUR_ALIPAY_PARTNER_ID".length() > 0
				&& "YOUR_ALIPAY_PARTNER_ID" != null
				&& "YOUR_ALIPAY_PARTNER_ID".length() > 0;
	}

	/**
	 * A resultStatus of "9000" starts the same result query as a UnionPay success and records
	 * alipayType in paidChannel. Any other status is turned into a toast by getPayErrorMessage.
	 */
	Handler alipayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG : {
					String resultStatus = new Result((String) msg.obj).resultStatus;
					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 继续验证
						resultHandler.sendEmptyMessage(2);
						resultHandler.sendEmptyMessageDelayed(3, 60 * 1000);
						Intent intent = new Intent(Events.ACTION_QUERY_RECHARGE_RESULT);
						intent.setPackage(getPackageName());
						intent.putExtra("order", orderNumber);
						sendBroadcast(intent);
						paidChannel = alipayType;

					} else {
						String errorMsg = getPayErrorMessage(resultStatus);
						MyToastUtil.getInstance().showCenterToast(errorMsg);
					}
					break;
				}
				case SDK_CHECK_FLAG : {
					MyToastUtil.getInstance().showCenterToast(
							"检查结果为：" + msg.obj);
					break;
				}
				default :
					break;
			}
		};
	};

	/**
	 * The id is ten date digits (MMddHHmmss) followed by the text of a random int, cut to 15
	 * characters. For example "0315142530" plus "-123456789" gives "0315142530-1234", and a
	 * positive random int contributes its first five digits. A new SimpleDateFormat is created on
	 * each call.
	 */
	String generateOrderId() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmss");
		String format = null;
		StringBuffer sb = null;

		format = dateFormat.format(new Date());
		sb = new StringBuffer();
		sb.append(format);
		format = new Random().nextInt() + "";
		sb.append(format);
		String orderId = sb.substring(0, 15);
		return orderId;
	}

	/**
	 * 根据返回的错误码生成错误提示
	 *
	 * @param resultStatus
	 * @return
	 */
	private String getPayErrorMessage(String resultStatus) {
		// Statuses are matched by substring in the order 4000, 8000, 6001, 6002, and 6001 reuses
		// the UnionPay cancel text. Anything else, including an empty status, gets the generic
		// failure message.
		if (resultStatus.contains("4000")) {
			return getString(R.string.failed_alipay_error);
		}
		if (resultStatus.contains("8000")) {
			return getString(R.string.failed_alipay_confirming);
		}
		if (resultStatus.contains("6001")) {
			return getString(R.string.ali_upay_cancel_string);
		}
		if (resultStatus.contains("6002")) {
			return getString(R.string.failed_alipay_noconnection);
		}

		return getString(R.string.failed_alipay_other);
	}

	/**
	 * onKeyDown reads isProcessing to decide whether the back key may close the screen.
	 */
	private void setProcessing(boolean processing) {
		isProcessing = processing;
		if (isProcessing) {
		}
	}

	/**
	 * A dialog cancel is routed through onKeyDown as a back press, so it follows the same
	 * isProcessing rule. The null KeyEvent causes no problem because onKeyDown reads only the key
	 * code.
	 */
	public DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
 
		@Override
		public void onCancel(DialogInterface dialog) {
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	};
}
