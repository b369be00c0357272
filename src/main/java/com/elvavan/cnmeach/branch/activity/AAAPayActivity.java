/*
 * Shows a price list and a payment-method list, then starts a recharge through the chosen method,
 * in either vip or guard mode. onCreate reads the mode and receiver, initView builds both lists
 * and requests prices by broadcast, and onEventMainThread fills the price list from the reply. A
 * tap on btOpenPriviliageBottom passes the selected row's pay code to startPayByType, which
 * registers payReceiver and then either opens another screen or submits an order. Replies return
 * as broadcasts to payReceiver, as events, and as Handler messages. timeoutHandler shows the
 * progress dialog and ends a wait with a timeout toast, while the order number, mode and receiver
 * live in shared static fields.
 */
package com.elvavan.cnmeach.branch.activity;

import alipay.Result;
import alipay.SignUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.adapter.PayTypeAdapter;
import com.elvavan.cnmeach.branch.adapter.ProtectPriceAdapter;
import com.elvavan.cnmeach.module.weixin.WeixinUtil;
import com.elvavan.cnmeach.module.weixin.WeixinUtil$WeixinRechargeCallback;
import com.elvavan.cnmeach.newpack.activity.NewRechageActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.MyListView;
import com.elvavan.paopao.wxapi.OrderUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.GoogleChargeHttpRqWrap;
import net.dalrira.HttpResultWrap;
import net.dalrira.PayTypeInfo;
import net.dalrira.PriceInfo;
import net.dalrira.RechargeItem;
import net.dalrira.UPPayInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.HttpDataAsynHelper;
import net.calnovan.HttpDataAsynHelper.Callback;

/**
 * Inherits the title bar, content layout, progress dialog and click dispatch used throughout.
 * onClick and onEventMainThread here override the parent's methods.
 */
public class AAAPayActivity extends TitleBarActivity {
    /**
     * Goes into both the partner and seller_id fields of the Alipay order string.
     * isPartnerConfigured checks it before an Alipay order is created.
     */
    private static final String PARTNER = "ALIPAY_PARTNER_ID";

    @Bind(R.id.tvPriceTitle)
    TextView tvPriceTitle;
    @Bind(R.id.tvPayTotalDesc)
    TextView tvPayTotalDesc;
    @Bind(R.id.tvTotal)
    TextView tvTotal;
    @Bind(R.id.tvRmbYuan)
    TextView tvRmbYuan;
    @Bind(R.id.tvMoneyAmount)
    TextView tvMoneyAmount;
    @Bind(R.id.btOpenPriviliageBottom)
    AutoBgButton btOpenPriviliageBottom;
    @Bind(R.id.rlMorType)
    RelativeLayout rlMorType;
    @Bind(R.id.lvCombo)
    MyListView lvCombo;
    @Bind(R.id.lvType)
    MyListView lvType;

    ProtectPriceAdapter priceAdapter;
    PayTypeAdapter payTypeAdapter;

    /**
     * Static, like chargeMode and orderNo, so a second instance of this screen overwrites the
     * values the first one reads. It holds the receive extra in guard mode and is set to null in
     * vip mode.
     */
    private static String receiveId;
    /**
     * 1 means vip and 0 means guard. It decides which price list is requested, which titles are
     * shown, and which chargetype is sent with each payment.
     */
    private static int chargeMode = 0;
    /**
     * Sent with every submitted order as "vip" or "guard". It is set at the end of onCreate,
     * before any payment can start.
     */
    private String chargeType;

    /**
     * Holds the current choice: rmb is the price count as a string and productId is the price
     * text. Every payment path reads both values.
     */
    RechargeItem rechargeItem = new RechargeItem();
    /**
     * Holds the PayTypeInfo rows shown by lvType. payTypeIndex points into this list, and each
     * row's pay amount is the code that startPayByType switches on.
     */
    ArrayList payTypes = new ArrayList();
    ArrayList priceList = new ArrayList();
    private String[] payTypeNames = null;
    /**
     * Defaults to 0, the first row (Alipay), so tapping the pay button without choosing a method
     * starts the Alipay path.
     */
    int payTypeIndex = 0;
    int comboIndex = 0;
    private int defaultIndex = 0;
    int priceIndex = 0;
    /**
     * Stays -1 until the user taps a row in the price list.
     */
    int selectedRmb = -1;
    /**
     * The amount string of the payment in progress. buildOrderInfo, the Weixin amount and
     * reportPayEvent all read the value stored by the pay method.
     */
    private String payAmount = "";
    private int payKind = 0;
    private String productId = "com.elvavan.cnmeach.pkg.gold1";
    private WeixinUtil weixinUtil;

    /**
     * Handles the actions listed in registerPayReceiver. It cancels the pending timeout as replies
     * arrive and moves each payment path to its next step.
     */
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Events.ACTION_RECHARGE_ORDER_RECEIVED.equals(action)) {
                    // The order has been received, so the 20-second timeout 1 is cancelled. The
                    // progress dialog stays up until a later reply or timeout hides it.
                    timeoutHandler.removeMessages(1);
                } else if (Events.ACTION_RECHARGE_ORDER_FAILED.equals(action)) {
                    hideProgressDialog();
                    MyToastUtil.getInstance().showCenterToast(getString(R.string.pay_send_order_update_failed));
                    timeoutHandler.removeMessages(1);
                } else if (action.equals(Events.ACTION_RECHARGE_SUCCESS)) {
                    hideProgressDialog();
                    timeoutHandler.removeMessages(3);
                    MyToastUtil.getInstance().showCenterToast(getString(R.string.activity_pay_success_99882));
                    finish();
                } else if (action.equals(Events.ACTION_RECHARGE_ERROR)) {
                    hideProgressDialog();
                    timeoutHandler.removeMessages(3);
                    String reason = intent.getStringExtra("error");

                    MyToastUtil.getInstance().showCenterToast(getString(R.string.pay_send_order_update_failed) + reason);
                } else if (action.equals(Events.ACTION_RECHARGE_ORDER_CREATED)) {
                    // type echoes the code passed to sendPayOrder: 2 for Alipay, 5 for Weixin. A
                    // missing extra gives -1, which matches no case and leaves everything as it
                    // is.
                    int lastType = intent.getIntExtra("type", -1);
                    switch (lastType) {
                        case 2:
                            timeoutHandler.removeMessages(1);
                            {
                                hideProgressDialog();
                                // The Alipay path continues when a RECHARGE_ALIPAY_AUTHCODE event
                                // reaches onEventMainThread. That handler passes the code to
                                // sendGoogleCharge.
                                OrderUtil.authWithAlipay(AAAPayActivity.this);
                            }
                            break;
                        case 5:
                            timeoutHandler.removeMessages(1);
                            // The dialog stays up here. weixinCallback hides it once the Weixin
                            // payment starts or its arguments are rejected.
                            sendWeixinPay();
                            break;
                        case 7:
                            timeoutHandler.removeMessages(1);
                            hideProgressDialog();
                            break;
                    }
                } else if (action.equals(Events.ACTION_HIDE_SOFT_INPUT)) {
                    try {
                        // getCurrentFocus returns null when no view has focus. The catch absorbs
                        // the resulting exception, so the broadcast cannot crash the screen.
                        App.inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (action.equals(Events.ACTION_UPPAY_INFO_RESULT)) {
                    hideProgressDialog();
                    UPPayInfo info = (UPPayInfo) intent.getSerializableExtra("uppinfo");
                    ALlog.error("uppinfo " + info);
                    if (info != null) {
                        // UnionPay is launched only when code is 200 and the trade number is
                        // non-empty. A 200 with an empty trade number does nothing, and a null
                        // info is ignored.
                        if (info.getCode() == 200) {
                            if (!StringUtil.isEmpty(info.getTradeNo())) {
                                OrderUtil.startUnionPay(info.getTradeNo(), AAAPayActivity.this);
                            }
                        } else {
                            MyToastUtil.getInstance().showCenterToast(getString(R.string.get_production_product_info_failed));
                        }
                    }
                } else if (action.equals(Events.ACTION_ALIPAY_DONE)) {//支付宝
                    // Same follow-up as a 9000 result in alipayHandler: show the dialog, arm
                    // timeout 3 for 60 seconds, and ask for the current orderNo to be checked.
                    // RECHARGE_SUCCESS or RECHARGE_ERROR cancels the timeout later.
                    timeoutHandler.sendEmptyMessage(2);
                    timeoutHandler.sendEmptyMessageDelayed(3, 60000);
                    Intent intent1 = new Intent(Events.ACTION_CHECK_RECHARGE_ORDER);
                    intent1.putExtra("order", orderNo);
                    sendBroadcast(intent1);
                }
            }
        }
    };

    /**
     * Ties Weixin's progress to the dialog: shown while the request runs, hidden when payment
     * starts or the arguments fail.
     */
    private WeixinUtil$WeixinRechargeCallback weixinCallback = new WeixinUtil$WeixinRechargeCallback() {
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
            MyToastUtil.getInstance().showCustomToast(getString(R.string.weixin_pay_config_args_error));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, getClass().getSimpleName());
        // The mode must be known before initView, because setupAdapters chooses the price request
        // and titles from chargeMode. Any chargetype other than "vip", including none, gives guard
        // mode (0).
        chargeMode = "vip".equals(getIntent().getStringExtra("chargetype")) ? 1 : 0;
        receiveId = getIntent().getStringExtra("receive");
        initView(null);
        onInitData();
        if (chargeMode == 1) {
            chargeType = "vip";
            // vip orders carry no receiver, so the id read above is cleared here.
            receiveId = null;
        } else {
            chargeType = "guard";
        }
    }

    @Override
    protected void onInitData() {
        super.onInitData();
    }

    @Override
    protected void initView(View savedInstanceState) {
        super.initView(savedInstanceState);

        setContentLayout(R.layout.activity_pay);
        // Must follow setContentLayout so the ids can be found. setupAdapters uses the bound
        // fields immediately afterwards.
        ButterKnife.bind(this);

        setTitleText(R.string.handle);
        setSlideConfig(SligConfig.NON);
        setLeftButtonVisible(true);
        setRightButtonVisible(false);

        setupAdapters();
    }

    /**
     * The adapters hold the same list objects that are later cleared and refilled, so
     * notifyDataSetChanged is enough to refresh both lists.
     */
    private void setupAdapters() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Events.ACTION_PAY_PAGE);
        priceAdapter = new ProtectPriceAdapter(priceList, this);

        payTypeAdapter = new PayTypeAdapter(payTypes, this);
        initListViews();
        bindListeners();

        // The request goes out as a broadcast, so priceList stays empty until onEventMainThread
        // receives a price list event.
        if (chargeMode == 1) {
            requestVipPrices();
            setTitleText(R.string.vip_charge);
            tvPriceTitle.setText(R.string.vip_prices);
        } else {
            requestPriceList();
            setTitleText(R.string.handle);
            tvPriceTitle.setText(R.string.qingxuanzhekaitongfangshifei);
        }
    }

    /**
     * Runs right after initListViews. Its item listeners replace the ones set there, because
     * setOnItemClickListener keeps only the last listener.
     */
    private void bindListeners() {
        rlMorType.setOnClickListener(this);
        lvCombo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent is always lvCombo in this listener, so only the first branch runs. For
                // example, tapping a row with count 30 sets selectedRmb to 30, sets rmb to "30",
                // and shows "30" in tvMoneyAmount.
                if (parent == lvCombo) {
                    priceAdapter.selectPrice(position);
                    comboIndex = position;
                    selectedRmb = ((PriceInfo) priceList.get(position)).getPriceCount();
                    ALlog.error("in list rmb =  " + ((PriceInfo) priceList.get(position)).getPriceCount());
                    rechargeItem.setRmb("" + ((PriceInfo) priceList.get(position)).getPriceCount());
                    ALlog.error("getRmb =  " + rechargeItem.getRmb());
                    rechargeItem.setProductId(((PriceInfo) priceList.get(position)).getPriceText());
                    tvMoneyAmount.setText(rechargeItem.getRmb());
                } else {
                    payTypeAdapter.selectPayType(position);
                    payTypeIndex = position;
                }
            }
        });
        lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent is never lvCombo here, so only the else branch runs: the row is
                // highlighted and its index is stored for onClick.
                if (parent == lvCombo) {
                    priceAdapter.selectPrice(position);
                    comboIndex = position;

                    selectedRmb = ((PriceInfo) priceList.get(position)).getPriceCount();
                    ALlog.error("in list rmb =  " + ((PriceInfo) priceList.get(position)).getPriceCount());
                    rechargeItem.setRmb("" + ((PriceInfo) priceList.get(position)).getPriceCount());
                    ALlog.error("getRmb =  " + rechargeItem.getRmb());
                    rechargeItem.setProductId(((PriceInfo) priceList.get(position)).getPriceText());
                    tvMoneyAmount.setText(rechargeItem.getRmb());
                } else {
                    payTypeAdapter.selectPayType(position);
                    payTypeIndex = position;
                }
            }
        });
        // Both clicks go to onClick, which tells them apart by view id.
        btOpenPriviliageBottom.setOnClickListener(this);
    }

    /**
     * With all equal to 0, the first three names are appended without clearing; this call comes
     * once from initListViews. Any other value clears the list and loads every name, so rows are
     * not doubled. The index sets the icon and pay code: 0 Alipay 1, 1 UnionPay 6, 2 Weixin 5, 3
     * card 3, 4 bank -1. payTypeNames must already hold at least three entries.
     */
    private void loadPayTypes(int all) {
        int len = 3;
        if (all == 0) {//简洁版
            len = 3;
        } else {
            payTypes.clear();
            len = payTypeNames.length;
        }
        // Rows 0 to 2 come out the same in both loads, so a payTypeIndex chosen before the list is
        // expanded still points at the same method.
        for (int i = 0; i < len; i++) {
            PayTypeInfo payTypeInfo = new PayTypeInfo();
            payTypeInfo.setPayName(payTypeNames[i]);
            switch (i) {
                case 0:
                    payTypeInfo.setPayCode(R.drawable.ic_alipay);
                    payTypeInfo.setPayEnabled(true);
                    payTypeInfo.setPayAmount(1);
                    break;
                case 1:
                    payTypeInfo.setPayCode(R.drawable.ic_unionpay);
                    payTypeInfo.setPayAmount(6);
                    break;
                case 2:
                    payTypeInfo.setPayCode(R.drawable.ic_weixin);
                    payTypeInfo.setPayAmount(5);
                    break;
                case 3:
                    payTypeInfo.setPayCode(R.drawable.ic_recharge_card);
                    payTypeInfo.setPayAmount(3);
                    break;
                case 4:
                    payTypeInfo.setPayCode(R.drawable.ic_bank);
                    payTypeInfo.setPayAmount(-1);
                    break;
            }
            payTypes.add(payTypeInfo);
            payTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btOpenPriviliageBottom:
                // Passes the selected row's pay code. For example, row 2 gives 5, which leads to
                // payByWeixin.
                startPayByType(((PayTypeInfo) payTypes.get(payTypeIndex)).getPayAmount());
                break;
            case R.id.rlMorType:
                // Hides the row that expands the list, then loads every payment method into
                // lvType.
                rlMorType.setVisibility(View.GONE);
                loadPayTypes(1);
                break;
        }
    }

    /**
     * Static and replaced by each pay method before its order goes out. payReceiver,
     * sendWeixinPay, startAlipayPay and alipayHandler all read the latest value.
     */
    static String orderNo = "";

    private void initListViews() {
        // The names must be loaded before loadPayTypes, which indexes into them.
        payTypeNames = getResources().getStringArray(R.array.new_call_card_type);
        loadPayTypes(0);
        lvCombo.setAdapter(priceAdapter);
        lvType.setAdapter(payTypeAdapter);

        // bindListeners runs right after this method and sets identical handlers, which take the
        // place of these.
        lvCombo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent == lvCombo) {
                    priceAdapter.selectPrice(position);
                    comboIndex = position;
                    selectedRmb = ((PriceInfo) priceList.get(position)).getPriceCount();
                    ALlog.error("in list rmb =  " + ((PriceInfo) priceList.get(position)).getPriceCount());
                    rechargeItem.setRmb("" + ((PriceInfo) priceList.get(position)).getPriceCount());
                    ALlog.error("getRmb =  " + rechargeItem.getRmb());
                    rechargeItem.setProductId(((PriceInfo) priceList.get(position)).getPriceText());
                    tvMoneyAmount.setText(rechargeItem.getRmb());
                } else {
                    payTypeAdapter.selectPayType(position);
                    payTypeIndex = position;
                }
            }
        });
        lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent == lvCombo) {
                    priceAdapter.selectPrice(position);
                    comboIndex = position;

                    selectedRmb = ((PriceInfo) priceList.get(position)).getPriceCount();
                    ALlog.error("in list rmb =  " + ((PriceInfo) priceList.get(position)).getPriceCount());
                    rechargeItem.setRmb("" + ((PriceInfo) priceList.get(position)).getPriceCount());
                    ALlog.error("getRmb =  " + rechargeItem.getRmb());
                    rechargeItem.setProductId(((PriceInfo) priceList.get(position)).getPriceText());
                    tvMoneyAmount.setText(rechargeItem.getRmb());
                } else {
                    payTypeAdapter.selectPayType(position);
                    payTypeIndex = position;
                }
            }
        });
    }

    @Override
    public void onEventMainThread(ALXmppEvent event) {
        // Routes the two price-list events and the Alipay auth code. Any other event type is
        // ignored here.
        switch (event.getType()) {
            case VIP_PRICE_LIST:
                onVipPriceList(event);
                break;
            case RECHARGE_ALIPAY_AUTHCODE:
                onAlipayAuthCode(event);
                break;
            case GET_PRICE_LIST_NEW:
                // An empty list keeps the previous prices. Otherwise the list is replaced and the
                // first entry becomes the default: its count becomes rmb and its text becomes
                // productId, so paying without tapping a row uses the first price.
                ArrayList<PriceInfo> array = (ArrayList<PriceInfo>) event.getList();
                if (array.size() == 0) {
                    break;
                }
                priceList.clear();
                priceList.addAll(array);
                ((PriceInfo) priceList.get(0)).setPriceFree(true);
                rechargeItem.setRmb("" + ((PriceInfo) priceList.get(0)).getPriceCount());
                rechargeItem.setProductId("" + ((PriceInfo) priceList.get(0)).getPriceText());

                tvMoneyAmount.setText(rechargeItem.getRmb());
                priceAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void requestPriceList() {
        Intent intent = new Intent(Events.ACTION_GET_PRICE_LIST);
        // Level 0 is sent with the guard-mode price request.
        intent.putExtra("level", 0);
        App.appContext.sendBroadcast(intent);
	}

    private void requestVipPrices() {
        Intent intent1 = new Intent(Events.ACTION_GET_VIP_PRICE_LIST);
        App.appContext.sendBroadcast(intent1);
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * unregisterReceiver throws if payReceiver is not registered. The catch lets this method be
     * called whether or not it is.
     */
    private void unregisterPayReceiver() {
        try {
            unregisterReceiver(payReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    private void registerPayReceiver() {
        // Every pay tap calls this method again. Unregistering first keeps payReceiver registered
        // only once.
        unregisterPayReceiver();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(Events.ACTION_RECHARGE_ORDER_RECEIVED);
        filter1.addAction(Events.ACTION_RECHARGE_ORDER_FAILED);
        filter1.addAction(Events.ACTION_RECHARGE_ORDER_CREATED);
        filter1.addAction(Events.ACTION_RECHARGE_SUCCESS);
        filter1.addAction(Events.ACTION_RECHARGE_ERROR);
        filter1.addAction(Events.ACTION_HIDE_SOFT_INPUT);
        filter1.addAction(Events.ACTION_UPPAY_INFO_RESULT);
        filter1.addAction(Events.ACTION_ALIPAY_DONE);

        // the manifest's signature-level permission: only the app itself sends the pay results heard here
        registerReceiver(payReceiver, filter1, "com.elvavan.cnmeach.permission.SERVICE_REQUEST", null);
	}

    /**
     * Registers payReceiver before branching, so replies to the order sent below are already being
     * heard. A code matching no case only leaves the receiver registered.
     */
    private void startPayByType(int paytype) {
        registerPayReceiver();
        switch (paytype) {
            case -1:
                // The bank and card paths hand off to another screen and wait for no broadcast
                // here, so the receiver is dropped straight away.
                unregisterPayReceiver();
                WebViewManager.getInstance().openBankPage(this);
                break;
            case 1:
                payByAlipay(rechargeItem.getRmb());
                break;
            case 3:
                unregisterPayReceiver();
                Intent intent2 = new Intent();
                intent2.setClass(this, NewRechageActivity.class);
                intent2.putExtra("type", paytype);
                // NewRechageActivity receives the code, the chosen item and the mode. In guard
                // mode it also receives the receiver id.
                intent2.putExtra("item", rechargeItem);
                if (chargeMode == 1) {
                    intent2.putExtra("chargetype", "vip");
                } else {
                    intent2.putExtra("chargetype", "guard");
                    intent2.putExtra("receive", receiveId);
                }

                startIntentAnim(intent2);
                break;
            case 5:
                payByWeixin(rechargeItem.getRmb());
                break;
            case 6:
                payByUnionPay(rechargeItem.getRmb());
                break;
        }
    }

    /**
     * Logs an analytics event through UmengUtils carrying the productId field and the payAmount
     * just stored by the caller.
     */
    private void reportPayEvent(String eventName) {
        UmengUtils.onEvent(this, eventName, new String[]{"产品ID", "金额"}, new String[]{productId, payAmount});
    }

    private void payByAlipay(String rmb) {
        if (TextUtils.isEmpty(rmb)) {
            MyToastUtil.getInstance().showCenterToast(getString(R.string.pleas_input_cardnm));
            return;
        }

        // Stops before any order number or event exists when PARTNER is empty.
        if (!isPartnerConfigured()) {
            MyToastUtil.getInstance().showCenterCustomToast(getString(R.string.alipay_config_args_error));
            return;
        }
        // A fresh order number for each attempt. It is kept in the static orderNo so later
        // broadcasts and handlers can refer to it.
        orderNo = OrderUtil.generateOrderNumber();
        payAmount = rmb;
        payKind = 0;
        reportPayEvent("RECHARGE_ALIPAY");

        // Code 2 matches case 2 of ACTION_RECHARGE_ORDER_CREATED in payReceiver.
        sendPayOrder(2, orderNo, rechargeItem.getProductId());
    }

    private void payByUnionPay(String rmb) {
        if (TextUtils.isEmpty(rmb)) {
            MyToastUtil.getInstance().showCenterToast(getString(R.string.pleas_input_cardnm));
            return;
        }

        orderNo = OrderUtil.generateOrderNumber();
        {
            // Strips every hyphen, so for example "ab-12-c" becomes "ab12c".
            orderNo = orderNo.contains("-") ? orderNo.replaceAll("-", "") : orderNo;
        }
        payAmount = rmb;
        payKind = 1;
        UPPayInfo upinfo = new UPPayInfo();
        upinfo.setAmount(payAmount);
        upinfo.setOrderId(orderNo);
        upinfo.setPayType(4);
        if (chargeMode == 1) {
            upinfo.setChargeType("vip");
        } else {
            upinfo.setChargeType("guard");
            upinfo.setReceiver(receiveId);
        }

        upinfo.setProductId(rechargeItem.getProductId());
        // No order is submitted and no timeout is armed on this path. The reply arrives as
        // ACTION_UPPAY_INFO_RESULT in payReceiver.
        sendUpPayInfo(upinfo);
    }

    private void payByWeixin(String rmb) {
        if (TextUtils.isEmpty(rmb)) {
            MyToastUtil.getInstance().showCenterToast(getString(R.string.pleas_input_cardnm));
            return;
        }
        initWeixin();
        // Both checks show the same install dialog and return before any order number is created.
        if (!weixinUtil.isWeixinInstalled()) {
            weixinUtil.showInstallDialog(this);
            return;
        }

        if (!weixinUtil.isPaySupported()) {
            weixinUtil.showInstallDialog(this);
            return;
        }
        orderNo = OrderUtil.generateOrderNumber();
        payAmount = rmb;
        payKind = 3;
        reportPayEvent("RECHARGE_WEIXIN");
        // Code 5 matches case 5 of ACTION_RECHARGE_ORDER_CREATED, which calls sendWeixinPay.
        sendPayOrder(5, orderNo, rechargeItem.getProductId());
    }

    /**
     * Creates WeixinUtil once with the application context and attaches weixinCallback. Later
     * payments reuse the same instance.
     */
    private void initWeixin() {
        if (weixinUtil == null) {
            weixinUtil = new WeixinUtil(getApplicationContext());
            weixinUtil.setRechargeCallback(weixinCallback);
        }
    }

    private void sendUpPayInfo(UPPayInfo upPayInfo) {
        Intent intent = new Intent(Events.ACTION_REQUEST_UPPAY_INFO);
        intent.putExtra("upPayInfo", upPayInfo);
        sendBroadcast(intent);
    }

    /**
     * Broadcasts the order and also hands the same values to OrderUtil.submitRecharge. Message 0
     * shows the dialog at once. Message 1 fires after 20000 ms unless payReceiver removes it on
     * ORDER_RECEIVED, ORDER_FAILED or ORDER_CREATED.
     */
    private void sendPayOrder(int payType, String order, String productid) {
        Intent intent1 = new Intent(Events.ACTION_SUBMIT_RECHARGE_ORDER);
        intent1.putExtra("type", payType);
        intent1.putExtra("order", order);
        intent1.putExtra("productid", productid);
        intent1.putExtra("receive", receiveId);
        intent1.putExtra("chargetype", chargeType);
        sendBroadcast(intent1);
        OrderUtil.submitRecharge(payType, order, productid, chargeType, receiveId);
        timeoutHandler.sendEmptyMessage(0);
        timeoutHandler.sendEmptyMessageDelayed(1, 20000);
    }

    /**
     * Returns true only when PARTNER is non-null and non-empty.
     */
    private boolean isPartnerConfigured() {
        return !(PARTNER == null || PARTNER.length() <= 0 || PARTNER == null || PARTNER
                .length() <= 0);

	}

    final void sendWeixinPay() {
        if (weixinUtil != null) {
            weixinUtil.setOutTradeNo(orderNo);
            // For example, "30" becomes 30, and a non-numeric or empty payAmount becomes 0.
            weixinUtil.setAmount(NumericUtils.parseIntOrDefault(payAmount, 0));
            weixinUtil.setBody(getString(R.string.pay_to_yueliao_yuan));
            weixinUtil.recharge();
        }
    }

    /**
     * Empty content is ignored. Otherwise the auth code is sent together with the current orderNo.
     */
    public void onAlipayAuthCode(ALXmppEvent event) {
        String purchaseData = event.getContent();
        if (!TextUtils.isEmpty(purchaseData)) {
            sendGoogleCharge(orderNo, purchaseData);
        }

    }

    private Callback httpCallback = new Callback() {
        @Override
        public void onSuccess(HttpResultWrap wrap) {
            // Any successful reply starts the Alipay payment; the contents of wrap are not read.
            startAlipayPay();
        }

        @Override
        public void onProgress(Bundle bundle) {
        }

        @Override
        public void onError(Exception e) {
        }
    };

    private void sendGoogleCharge(String orderNo, String signedData) {
        // Nothing is sent when the service is not connected, and no dialog or toast tells the
        // user.
        if (App.isServiceConnected()) {
            GoogleChargeHttpRqWrap startWrap = new GoogleChargeHttpRqWrap();
            startWrap.setJid(App.currentUser.getJid());
            startWrap.setToken(App.account.getToken());
            startWrap.setProductId(rechargeItem.getProductId());
            startWrap.setOrderNo(orderNo);

            startWrap.setAuthCode(signedData);
            HttpDataAsynHelper.requestGoogleCharge(startWrap, httpCallback);
        }
    }

    private String pendingStatus = "00";

    final void startAlipayPay() {
        // Uses the orderNo and payAmount stored by payByAlipay.
        String orderInfo = buildOrderInfo(getString(R.string.alipay_order_subject), getString(R.string.cost), orderNo, payAmount);
        String sign = signOrder(orderInfo);

        try {
            // Java guarantees UTF-8 support, so the catch leaves sign unencoded only if encoding
            // somehow fails.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // For example: orderInfo&sign="<encoded sign>"&sign_type="RSA".
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment ends, so it runs on this new thread instead
                // of the main thread.
                PayTask alipay = new PayTask(AAAPayActivity.this);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;

                // alipayHandler is created when the activity is constructed, on the main thread,
                // so the result is handled back on that thread.
                alipayHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
	}

    String signOrder(String orderInfo) {
        return SignUtils.sign(orderInfo, "");
    }

    /**
     * The last key-value pair appended to payInfo in startAlipayPay.
     */
    String getSignType() {
        return "sign_type=\"RSA\"";
    }

    Handler alipayHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    String result = (String) msg.obj;

                    Result resultObj = new Result(result);
                    String resultStatus = resultObj.resultStatus;

                    // "9000" starts the same order check as ACTION_ALIPAY_DONE. Any other status
                    // is turned into a toast by getAlipayErrorMessage.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        timeoutHandler.sendEmptyMessage(2);
                        timeoutHandler.sendEmptyMessageDelayed(3, 60000);
                        Intent intent2 = new Intent(Events.ACTION_CHECK_RECHARGE_ORDER);
                        intent2.putExtra("order", orderNo);
                        sendBroadcast(intent2);
                    } else {
                        String tipMsg;
                        tipMsg = getAlipayErrorMessage(resultStatus);

                        MyToastUtil.getInstance().showCenterToast(tipMsg);
                    }
                }
                break;
                case 2:
                    String tipMsg = "检查结果为：" + msg.obj;
                    MyToastUtil.getInstance().showCenterToast(tipMsg);
                    break;
            }
        }
    };

    /**
     * Each value is wrapped in double quotes and joined with &. For example, order "A1" and price
     * "30" produce ...&out_trade_no="A1"...&total_fee="30"...
     */
    public String buildOrderInfo(String subject, String body, String orderNo, String price) {
        String orderInfo = "";
        orderInfo += "partner=" + "\"" + PARTNER + "\"";
        orderInfo += "&seller_id=" + "\"" + PARTNER + "\"";
        orderInfo += "&out_trade_no=" + "\"" + orderNo + "\"";
        orderInfo += "&subject=" + "\"" + subject + "\"";
        orderInfo += "&body=" + "\"" + body + "\"";
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        orderInfo += "&notify_url=" + "\"" + App.serverConfig.getAlipayNotifyUrl() + "\"";
        orderInfo += "&service=" + "\"mobile.securitypay.initPay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=\"30m\"";
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;

    }

    private String getAlipayErrorMessage(String resultStatus) {
        String tipMsg;
        // Checked in order, and the first matching code wins. Any other status, apart from 9000
        // which is handled earlier, gets the impossible string.
        if (resultStatus.contains("4000")) {
            tipMsg = getString(R.string.alipay_errcode_4000);
        } else if (resultStatus.contains("8000")) {
            tipMsg = getString(R.string.alipay_errcode_8000);
        } else if (resultStatus.contains("6001")) {
            tipMsg = getString(R.string.alipay_canceled);
        } else if (resultStatus.contains("6002")) {
            tipMsg = getString(R.string.alipay_errcode_nonetwork);
        } else {
            tipMsg = getString(R.string.impossible);
        }
        return tipMsg;
	}

    public void onVipPriceList(ALXmppEvent event) {
        // Hides the dialog before the empty check, so even an empty reply ends the wait. Otherwise
        // it does the same work as the GET_PRICE_LIST_NEW case.
        hideProgressDialog();
        ArrayList<PriceInfo> array = (ArrayList<PriceInfo>) event.getList();
        if (array.size() == 0) {
            return;
        }
        priceList.clear();
        priceList.addAll(array);
        ((PriceInfo) priceList.get(0)).setPriceFree(true);
        rechargeItem.setRmb("" + ((PriceInfo) priceList.get(0)).getPriceCount());
        rechargeItem.setProductId(((PriceInfo) priceList.get(0)).getPriceText());

        tvMoneyAmount.setText(rechargeItem.getRmb());
        priceAdapter.notifyDataSetChanged();
    }


    /**
     * 0 and 2 show the loading dialog while an order, or its result, is waited for; 1 and 3 are
     * their timeouts, which end the wait with a toast.
     */
    final Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every value other than 0 and 2 takes the timeout branch. Because payReceiver removes
            // 1 or 3 when the matching broadcast arrives, the toast appears only when no answer
            // comes within 20 or 60 seconds.
            if (msg.what == 0 || msg.what == 2) {
                showProgressDialog();
            } else {
                hideProgressDialog();
                MyToastUtil.getInstance().showCenterToast(getString(R.string.recharge_timeout_tip));
            }
        }
    };
}
