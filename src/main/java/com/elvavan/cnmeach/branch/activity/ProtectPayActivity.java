/*
 * Lets the user pick a price package and a payment channel, then starts a VIP or guard purchase
 * with them. launch stores the purchase type and receiver in static fields, and onCreate builds
 * the page and requests the matching price list by broadcast. The list arrives through
 * onEventMainThread or onVipPriceList, which preselect its first entry into rechargeItem. The pay
 * button maps the selected channel's payAmount code to a payBy method in dispatchPayType, which
 * first registers payResultReceiver. Order requests, signed-order replies and server checks travel
 * as broadcasts, while rechargeHandler shows the loading dialog and turns unanswered waits into
 * timeout toasts.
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
import com.elvavan.cnmeach.activity.BaseActivity;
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

public class ProtectPayActivity extends TitleBarActivity {
    /**
     * Set by launch before the activity is created, because onCreate and initPage read it. A value
     * of 1 selects the VIP purchase and any other value selects the guard purchase. Being static,
     * it is overwritten by the next launch.
     */
    private static int rechargeType;
    /**
     * Name passed to launch. It is sent with guard orders and cleared by onCreate for VIP
     * purchases, so VIP orders carry null.
     */
    private static String receiver;
    // 商户PID
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    // 商户收款账号
    public static final String SELLER = "YOUR_ALIPAY_PARTNER_ID";
    // 商户私钥
    public static final String RSA_PRIVATE = "";
    /**
     * Number of the most recent order, overwritten by each payBy method. payResultReceiver,
     * alipayHandler, sendWeixinPayRequest and onRechargeAlipayAuthcode read it later, so these
     * steps use whichever order was started last.
     */
    static String orderNo = "";
    /**
     * Either "vip" or "guard", fixed in onCreate after initView has run. sendChargeBroadcast sends
     * it with every charge request.
     */
    private String chargeType;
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
    /**
     * Both adapters wrap priceList and payTypeList directly, so the lists are changed in place and
     * then notified rather than replaced.
     */
    ProtectPriceAdapter priceAdapter;
    PayTypeAdapter payTypeAdapter;
    @Bind(R.id.rlMorType)
    RelativeLayout rlMorType;
    @Bind(R.id.lvCombo)
    MyListView lvCombo;
    @Bind(R.id.lvType)
    MyListView lvType;
    /**
     * Holds the current selection: rmb is the price count as a string and productId is the price
     * text. It is filled from the first entry of each price list and from list clicks, then read
     * by the pay paths.
     */
    RechargeItem rechargeItem = new RechargeItem();
    ArrayList payTypeList = new ArrayList();
    ArrayList priceList = new ArrayList();
    /**
     * Filled from R.array.other_recharge_type_array in initPayTypeList before loadPayTypes reads
     * it. Index i names the pay type built at position i.
     */
    private String[] payTypeNames = null;
    /**
     * Index into payTypeList. The default 0 is the first entry, whose payAmount of 1 routes to
     * payByAlipay.
     */
    int selectedTypeIndex = 0;
    int selectedComboIndex = 0;
    private int tempIndex = 0;
    int tempCount = 0;
    //保存用户点击的计费点的rmb.
    int selectedRmb = -1;
    /**
     * Price of the order being started, copied from rechargeItem by the payBy methods. It becomes
     * total_fee in the charge broadcast, the amount in the analytics event, the Weixin amount and
     * the Alipay order's total_fee.
     */
    private String amount = "";
    private int channelType = 0;
    /**
     * Fixed product id reported by logPayEvent. The order itself uses rechargeItem's product id.
     */
    private String productId = "com.elvavan.cnmeach.pkg.gold1";
    private WeixinUtil weixinUtil;
    /**
     * Drives the loading dialog around a Weixin payment. The dialog is shown when the request
     * starts and hidden once the payment starts or on onArgError, which also shows a toast.
     */
    private WeixinUtil$WeixinRechargeCallback weixinCallback = new WeixinUtil$WeixinRechargeCallback() {
        @Override
        public void onPrepareStart() {
        }

        @Override
        public void onRequestStart() {
            ProtectPayActivity.this.showProgressDialog();
        }

        @Override
        public void onPayStart() {
            ProtectPayActivity.this.hideProgressDialog();
        }

        @Override
        public void onArgError() {
            ProtectPayActivity.this.hideProgressDialog();
            MyToastUtil.getInstance().showCustomToast(getString(R.string.weixin_pay_error_parameter));
        }
    };
    /**
     * Registered only through registerPayReceiver, called from dispatchPayType, so it hears
     * results only after a payment has been dispatched. The order timeout (message 1) is removed
     * on a response, on a failure and on a signed order of type 2, 5 or 7. Success finishes the
     * page.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                if (Events.ACTION_RECHARGE_RESPONSE.equals(action)) {
                    ProtectPayActivity.this.rechargeHandler.removeMessages(1);

                } else if (Events.ACTION_RECHARGE_FAILED.equals(action)) {
                    // 充值失败
                    ProtectPayActivity.this.hideProgressDialog();
                    MyToastUtil.getInstance().showCenterToast(
                            getString(R.string.toast_chongzhishibai));
                    ProtectPayActivity.this.rechargeHandler.removeMessages(1);

                } else if (action.equals(Events.ACTION_RECHARGE_SUCCESS)) {
                    // 充值成功
                    ProtectPayActivity.this.hideProgressDialog();
                    MyToastUtil.getInstance().showCenterToast(
                            getString(R.string.toast_recharge_success));
                    finish();
                }else if (action.equals(Events.ACTION_RECHARGE_ERROR)) {
                    // 充值失败
                    ProtectPayActivity.this.hideProgressDialog();
                    // The error extra is appended to the generic failure text.
                    String error = intent
                            .getStringExtra("error");
                    MyToastUtil.getInstance().showCenterToast(
                            getString(R.string.toast_chongzhishibai) + error);
                } else if (action.equals(Events.ACTION_RECHARGE_ORDER_SIGNED)) {
                    // 收到服务器发来的确认后,开始向支付宝服务器发送充值请求
                    int type = intent.getIntExtra("type", -1);
                    String orderStr = intent.getStringExtra("ordersign");
                    // The cases match the channel codes passed to sendChargeBroadcast: 5 by
                    // payByWeixin and 2 by payByAlipay. A missing extra gives -1 and falls to
                    // default.
                    switch (type) {
                        case 5:
                            ProtectPayActivity.this.rechargeHandler.removeMessages(1);
                            // The Weixin path keeps the dialog up, and weixinCallback hides it
                            // once the payment starts.
                            ProtectPayActivity.this.sendWeixinPayRequest();
                            break;
                        case 2:
                            ProtectPayActivity.this.rechargeHandler.removeMessages(1);
                            ProtectPayActivity.this.hideProgressDialog();
                            // The server-signed string goes to the Alipay SDK on a worker thread,
                            // and its result comes back to alipayHandler.
                            runAlipayPayment(orderStr);
                            break;
                        case 7:
                            ProtectPayActivity.this.rechargeHandler.removeMessages(1);
                            ProtectPayActivity.this.hideProgressDialog();
                            break;
                        default:
                            break;
                    }
                } else if (action.equals(Events.ACTION_HIDE_SOFT_INPUT)) {
                    // getCurrentFocus returns null when no view has focus, so the call is wrapped
                    // and a failure is only logged.
                    try {
                        App.inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (action.equals(Events.ACTION_UNIONPAY_INFO_RESULT)) {
                    // The dialog is hidden whatever the reply. Only code 200 with a non-empty tn
                    // opens the UnionPay flow, any other code shows a toast, and a null info does
                    // nothing further.
                    ProtectPayActivity.this.hideProgressDialog();
                    UPPayInfo upPayInfo = (UPPayInfo) intent
                            .getSerializableExtra("uppinfo");
                    ALlog.error("uppinfo " + upPayInfo);
                    if (upPayInfo != null) {
                        if (upPayInfo.getCode() == 200) {
                            if (!StringUtil.isEmpty(upPayInfo.getTn())) {
                                OrderUtil.startUnionPay(upPayInfo.getTn(),
                                        ProtectPayActivity.this);
                            }
                        } else {
                            MyToastUtil.getInstance().showCenterToast(
                                    ProtectPayActivity.this
                                            .getString(R.string.up_get_failed));
                        }
                    }
                } else if (action.equals(Events.ACTION_CLIENT_PAY_SUCCESS)) {
                    // Same follow-up as a 9000 result in alipayHandler. It shows the dialog, arms
                    // the 60-second timeout (message 3) and asks for a server check of the current
                    // orderNo.
                    ProtectPayActivity.this.rechargeHandler.sendEmptyMessage(2);
                    ProtectPayActivity.this.rechargeHandler.sendEmptyMessageDelayed(3, 60000);
                    Intent serversIntent = new Intent(Events.ACTION_CHECK_RECHARGE_ORDER);
                    serversIntent.putExtra("order", orderNo);
                    ProtectPayActivity.this.sendBroadcast(serversIntent);
                }

            }
        }
    };
    private String kMinor = "00";
    /**
     * Result of submitGoogleCharge: success goes on to payWithAlipaySdk, while progress and errors
     * are ignored, so a failed request shows no message.
     */
    private HttpDataAsynHelper.Callback googleChargeCallback = new HttpDataAsynHelper.Callback() {

        @Override
        public void onProgress(Bundle arg0) {
        }

        @Override
        public void onSuccess(HttpResultWrap arg0) {
            payWithAlipaySdk();
        }

        @Override
        public void onError(Exception arg0) {
        }
    };

    /**
     * 跳转到当前的类
     *
     * @param context
     * @param type
     */
    public static void launch(Context context, int type, String mName) {
        // The statics must be written before the activity is created, because onCreate and
        // initPage read them. context must be a BaseActivity, or the cast throws
        // ClassCastException.
        rechargeType = type;
        Intent intent = new Intent(context, ProtectPayActivity.class);
        receiver = mName;
        ((BaseActivity) context).startIntentAnim(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, getClass().getSimpleName());
        // initView builds the page and requests the price list using the static rechargeType.
        // chargeType is set afterwards and is only needed once a payment starts.
        initView(null);
        onInitData();
        // VIP purchases have no receiver, so any value left by an earlier guard launch is cleared.
        if (rechargeType == 1) {
            chargeType = "vip";
            receiver = null;
        } else {
            chargeType = "guard";
        }
    }

    @Override
    protected void onInitData() {
        super.onInitData();
    }

    @Override
    public void onXmppEvent(ALXmppEvent event) {
        super.onXmppEvent(event);

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The layout must be set before ButterKnife.bind, which fills the @Bind fields through
        // ProtectPayActivity$$ViewBinder. initPage then uses those fields.
        setContentLayout(R.layout.protect_pay_layout);
        ButterKnife.bind(this);
        setTitleText(R.string.choose_checkout_title);
        setSlideConfig(SligConfig.NON);
        setLeftButtonVisible(true);
        setRightButtonVisible(false);
        initPage();
    }

    private void initPage() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Events.ACTION_PROTECT_PAY_REFRESH);
        // The adapters are created first because loadPayTypes, called from initPayTypeList,
        // notifies payTypeAdapter.
        priceAdapter = new ProtectPriceAdapter(priceList, this);
        payTypeAdapter = new PayTypeAdapter(payTypeList, this);
        initPayTypeList();
        // initListeners routes clicks on the more-types row and on the pay button to onClick.
        initListeners();
        // Only the request is sent here. onEventMainThread and onVipPriceList fill the list when
        // it arrives.
        if (rechargeType == 1) {
            requestVipPriceList();
            setTitleText(R.string.buy_vip);
            tvPriceTitle.setText(R.string.buy_vip_message);
        } else {
            requestGuardPriceList();
            setTitleText(R.string.choose_checkout_title);
            tvPriceTitle.setText(R.string.common_select_protect_price);
        }
    }

    private void initListeners() {
        rlMorType.setOnClickListener(this);
        lvCombo.setOnItemClickListener(new ListSelect());
        lvType.setOnItemClickListener(new ListSelect());
        btOpenPriviliageBottom.setOnClickListener(this);
    }

    /**
     * Builds PayTypeInfo entries from payTypeNames. Type 0 appends the first three names without
     * clearing, so payTypeNames needs at least three names; any other type clears the list and
     * adds one entry per name. Each index sets an icon and the payAmount code that dispatchPayType
     * switches on: 0 gives 1 (Alipay, the only entry set enabled), 1 gives 6, 2 gives 5, 3 gives 3
     * and 4 gives -1. Example: five names with type 1 give five entries with codes 1, 6, 5, 3, -1.
     */
    private void loadPayTypes(int type) {
        int count = 0;
        // 首次只显示前三种付款方式
        if (type == 0) {
            count = 3;
        } else {
            payTypeList.clear();
            count = payTypeNames.length;
        }
        for (int i = 0; i < count; i++) {
            PayTypeInfo payTypeInfo = new PayTypeInfo();
            payTypeInfo.setPayName(payTypeNames[i]);
            switch (i) {
                case 0:
                    payTypeInfo.setPayCode(R.drawable.ic_alipay);
                    payTypeInfo.setPayEnabled(true);
                    payTypeInfo.setPayAmount(1);
                    break;
                case 1:
                    payTypeInfo.setPayCode(R.drawable.ic_wechatpay);
                    payTypeInfo.setPayAmount(6);
                    break;
                case 2:
                    payTypeInfo.setPayCode(R.drawable.ic_unionpay);
                    payTypeInfo.setPayAmount(5);
                    break;
                case 3:
                    payTypeInfo.setPayCode(R.drawable.ic_bankpay);
                    payTypeInfo.setPayAmount(3);
                    break;
                case 4:
                    payTypeInfo.setPayCode(R.drawable.ic_vipcard);
                    payTypeInfo.setPayAmount(-1);
                    break;
            }
            payTypeList.add(payTypeInfo);
            payTypeAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btOpenPriviliageBottom:
                // The selected entry's payAmount picks the channel. For example, selectedTypeIndex
                // 1 holds code 6 and runs payByWeixin.
                dispatchPayType(((PayTypeInfo) payTypeList.get(selectedTypeIndex)).getPayAmount());
                break;
            case R.id.rlMorType:
                // Hiding the row means the full list is built only once. The rebuilt list keeps
                // the same order, so selectedTypeIndex still points at the same pay type.
                rlMorType.setVisibility(View.GONE);
                loadPayTypes(1);
                break;
            default:
                break;
        }
    }

    private void initPayTypeList() {
        // The names must be loaded before loadPayTypes(0) reads them.
        payTypeNames = getResources()
                .getStringArray(R.array.other_recharge_type_array);
        loadPayTypes(0);
        lvCombo.setAdapter(priceAdapter);
        lvType.setAdapter(payTypeAdapter);
        lvCombo.setOnItemClickListener(new ListSelect());
        lvType.setOnItemClickListener(new ListSelect());
    }

    @Override
    public void onEventMainThread(ALXmppEvent event) {
        // Both price-list paths keep the old list when the new one is empty. Otherwise they
        // replace it in place, mark the first entry with setPriceFree(true) and copy its price
        // count and text into rechargeItem, so the first package stays selected until the user
        // clicks another.
        switch (event.getType()) {
            case GET_PRICE_LIST_NEW:
                ArrayList priceNewList = (ArrayList) event.getList();
                if (priceNewList.size() == 0) {
                    break;
                }
                priceList.clear();
                priceList.addAll(priceNewList);
                PriceInfo priceInfo = (PriceInfo) priceList.get(0);
                priceInfo.setPriceFree(true);
                rechargeItem.setRmb("" + priceInfo.getPriceCount());
                rechargeItem.setProductId("" + priceInfo.getPriceText());
                tvMoneyAmount.setText(rechargeItem.getRmb());
                priceAdapter.notifyDataSetChanged();
                break;
            case VIP_PRICE_LIST:
                onVipPriceList(event);
                break;
            case RECHARGE_ALIPAY_AUTHCODE:
                onRechargeAlipayAuthcode(event);
                break;
            default:
                break;
        }
    }

    private void requestGuardPriceList() {
        Intent intent = new Intent(Events.ACTION_REQUEST_GUARD_PRICE_LIST);
        intent.putExtra("level", 0);
        App.appContext.sendBroadcast(intent);
    }

    private void requestVipPriceList() {
        Intent intent = new Intent(Events.ACTION_REQUEST_VIP_PRICE_LIST);
        App.appContext.sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * Catching it lets this run whatever the current state.
     */
    private void unregisterPayReceiver() {
        try {
            unregisterReceiver(payResultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerPayReceiver() {
        // Unregistering first keeps repeated taps on the pay button from registering the receiver
        // twice.
        unregisterPayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.ACTION_RECHARGE_RESPONSE);
        filter.addAction(Events.ACTION_RECHARGE_FAILED);
        filter.addAction(Events.ACTION_RECHARGE_ORDER_SIGNED);
        filter.addAction(Events.ACTION_RECHARGE_SUCCESS);
        filter.addAction(Events.ACTION_RECHARGE_ERROR);
        filter.addAction(Events.ACTION_HIDE_SOFT_INPUT);
        filter.addAction(Events.ACTION_UNIONPAY_INFO_RESULT);
        filter.addAction(Events.ACTION_CLIENT_PAY_SUCCESS);
        // the manifest's signature-level permission: only the app itself sends the pay results heard here
        registerReceiver(payResultReceiver, filter, "com.elvavan.cnmeach.permission.SERVICE_REQUEST", null);
    }

    /**
     * payType is the payAmount code set by loadPayTypes. The receiver is registered up front, and
     * codes 3 and -1 unregister it again because they hand the user to another screen. An
     * unmatched code leaves it registered with nothing started.
     */
    private void dispatchPayType(int payType) {
        registerPayReceiver();
        switch (payType) {
            case 1:
                payByAlipay(rechargeItem.getRmb());
                break;
            case 3:
                unregisterPayReceiver();
                Intent intent = new Intent();
                intent.setClass(this, NewRechageActivity.class);
                intent.putExtra("type", payType);
                // rechargeItem carries the chosen price and product id to NewRechageActivity. The
                // receiver name is added only for guard purchases.
                intent.putExtra("item", rechargeItem);
                if(rechargeType == 1) {
                    intent.putExtra("chargetype", "vip");
                } else {
                    intent.putExtra("chargetype", "guard");
                    intent.putExtra("receive",receiver);
                }
                startIntentAnim(intent);
                break;
            case 5:
                payByUnionPay(rechargeItem.getRmb());
                break;
            case 6:
                payByWeixin(rechargeItem.getRmb());
                break;
            case -1:
                unregisterPayReceiver();
                WebViewManager.getInstance().openBankPage(ProtectPayActivity.this);
                break;
        }
    }

    /**
     * Keys and values are parallel arrays, so productId pairs with the first key and amount with
     * the second. Callers set amount before calling.
     */
    private void logPayEvent(String item) {
        UmengUtils.onEvent(this, item, new String[]{"产品ID", "金额"},
                new String[]{productId, amount});
    }

    /**
     * An empty rmb only shows a toast. Otherwise it checks the partner settings, prefixes a new
     * order number with "paopao" and sends charge type 2. payResultReceiver answers a type-2
     * signed order by running the Alipay SDK.
     */
    private void payByAlipay(String rmb) {
        if (TextUtils.isEmpty(rmb)) {
            MyToastUtil.getInstance().showCenterToast(
                    getString(R.string.TOAST_PLEASE_INPUT_AMOUNT));
        } else {
            if (!isAlipayConfigured()) {
                MyToastUtil.getInstance().showCenterCustomToast(
                        getString(R.string.toast_moren));
                return;
            }
            orderNo = "paopao"
                    + OrderUtil.generateOrderNumber();
            amount = rmb;
            channelType = 0;// 支付宝
            logPayEvent("RECHARGE_ALIPAY");
            sendChargeBroadcast(
                    2,
                    orderNo,
                    rechargeItem.getProductId());
        }
    }

    /**
     * Unlike the other channels, this strips dashes from the order number and adds no prefix. It
     * requests UnionPay info through sendUnionPayBroadcast instead of sendChargeBroadcast, so no
     * loading dialog or 20-second timeout is scheduled. payResultReceiver handles
     * ACTION_UNIONPAY_INFO_RESULT.
     */
    private void payByUnionPay(String rmb) {
        if (TextUtils.isEmpty(rmb)) {
            MyToastUtil.getInstance().showCenterToast(
                    getString(R.string.TOAST_PLEASE_INPUT_AMOUNT));
        } else {
            orderNo = OrderUtil.generateOrderNumber();
            if (orderNo.contains("-")) {
                orderNo = orderNo.replaceAll("-", "");
            }
            amount = rmb;
            channelType = 1;// 银联
            UPPayInfo upPayInfo = new UPPayInfo();
            upPayInfo.setAmount(amount);
            upPayInfo.setOrderId(orderNo);
            upPayInfo.setType(4);
            if (rechargeType == 1) {
                upPayInfo.setChargeType("vip");
            } else {
                upPayInfo.setChargeType("guard");
                upPayInfo.setReceiver(receiver);
            }
            upPayInfo.setProductId(rechargeItem.getProductId());
            sendUnionPayBroadcast(upPayInfo);
        }
    }

    /**
     * Weixin must be installed and must support payment; otherwise the install dialog is shown and
     * nothing is sent. Charge type 5 makes payResultReceiver call sendWeixinPayRequest once the
     * order is signed.
     */
    private void payByWeixin(String rmb) {
        if (TextUtils.isEmpty(rmb)) {
            MyToastUtil.getInstance().showCenterToast(
                    getString(R.string.TOAST_PLEASE_INPUT_AMOUNT));
        } else {
            initWeixinUtil();
            if (!weixinUtil.isWeixinInstalled()) {
                weixinUtil.showInstallDialog(this);
                return;
            }

            if (!weixinUtil.isPaySupported()) {
                weixinUtil.showInstallDialog(this);
                return;
            }

            orderNo = "paopao"
                    + OrderUtil.generateOrderNumber();
            amount = rmb;
            channelType = 3;// 微信支付
            logPayEvent("RECHARGE_WEIXIN");
            sendChargeBroadcast(
                    5,
                    orderNo,
                    rechargeItem.getProductId());
        }
    }

    /**
     * Created on the first Weixin payment with the application context, and weixinCallback is
     * attached only then.
     */
    private void initWeixinUtil() {
        if (weixinUtil == null) {
            weixinUtil = new WeixinUtil(getApplicationContext());
            weixinUtil.setRechargeCallback(weixinCallback);
        }
    }

    /**
     * 向后台请求银联支付信息
     *
     * @param upPayInfo
     */
    private void sendUnionPayBroadcast(UPPayInfo upPayInfo) {
        Intent intent = new Intent(Events.ACTION_REQUEST_UNIONPAY_INFO);
        intent.putExtra("upPayInfo", upPayInfo);
        ProtectPayActivity.this.sendBroadcast(intent);
    }

    /**
     * The rechargeType parameter shadows the static field: here it is the channel code (2 or 5),
     * and the VIP/guard choice travels in chargeType. After the request broadcast and
     * OrderUtil.submitRecharge, message 0 shows the loading dialog. Message 1, due 20000 ms later,
     * hides it with a timeout toast unless payResultReceiver removes it first.
     */
    private void sendChargeBroadcast(int rechargeType, String orderNo,
                                     String productId) {
        Intent intent = new Intent(Events.ACTION_REQUEST_RECHARGE_ORDER);
        intent.putExtra("type", rechargeType);
        intent.putExtra("order", orderNo);
        intent.putExtra("productid", productId);
        intent.putExtra("receive",receiver);
        intent.putExtra("chargetype", chargeType);
        intent.putExtra("total_fee", amount);// 加入充值RMB
        sendBroadcast(intent);
        // 订单入库
        OrderUtil.submitRecharge(rechargeType, orderNo, productId,
                chargeType, receiver);
        rechargeHandler.sendEmptyMessage(0);
        rechargeHandler.sendEmptyMessageDelayed(1, 20000);
    }

    /**
     * Returns true only when both PARTNER and SELLER are non-null and non-empty.
     */
    private boolean isAlipayConfigured() {
        if (PARTNER == null || PARTNER.length() <= 0) {
            return false;
        }

        if (SELLER == null || SELLER.length() <= 0) {
            return false;
        }

        return true;
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The result string
     * is posted as message 1 to alipayHandler, which was created with the activity and handles it
     * on the main thread.
     */
    private void runAlipayPayment(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ProtectPayActivity.this);
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                alipayHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * Does nothing unless payByWeixin has created weixinUtil. The order number and amount come
     * from the fields payByWeixin set, and the amount string goes through
     * NumericUtils.parseIntOrDefault with 0 as the fallback.
     */
    final void sendWeixinPayRequest() {
        if (weixinUtil != null) {
            weixinUtil.setNotifyUrl(App.serverConfig.getWeixinNotifyUrl());
            weixinUtil.setOutTradeNo(orderNo);
            weixinUtil
                    .setAmount(NumericUtils.parseIntOrDefault(amount, 0));
            weixinUtil.setBody(getString(R.string.pay_fee_for_paopao));
            weixinUtil.recharge();
        }
    }

    @Override
    public void onRechargeAlipayAuthcode(ALXmppEvent event) {
        super.onRechargeAlipayAuthcode(event);
        String signedData = event.getStringData();
        if (!TextUtils.isEmpty(signedData)) {
            // 开始向支付宝服务器发送充值请求
            submitGoogleCharge(orderNo,
                    signedData);
        }
    }

    /**
     * Skipped with no message when App.isNetworkAvailable is false. The request carries the
     * account's username and token, the selected product id, the order number and the signature.
     * googleChargeCallback continues on success.
     */
    private void submitGoogleCharge(String orderNo, String signedData) {
        if (App.isNetworkAvailable()) {
            GoogleChargeHttpRqWrap wrap = new GoogleChargeHttpRqWrap();
            wrap.setUsername(App.account.getUsername());
            wrap.setToken(App.account.getToken());
            wrap.setProductId(rechargeItem.getProductId());
            wrap.setOrderNo(orderNo);
            wrap.setSignature(signedData);
            HttpDataAsynHelper.requestGoogleCharge(wrap, googleChargeCallback);
        }
    }

    /**
     * Builds the Alipay order string from the current orderNo and amount, then signs it with
     * RSA_PRIVATE. Only the signature is URL-encoded, and it is appended with the sign type.
     * Example: partner="P"&... becomes partner="P"&...&sign="<encoded>"&sign_type="RSA".
     */
    final void payWithAlipaySdk() {
        // 订单信息
        String orderInfo = buildOrderInfo(getString(R.string.pay_note),
                getString(R.string.pay_order_body), orderNo, amount);

        // 签名
        String sign = signOrder(orderInfo);

        String sourceOrderInfo = orderInfo;

        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String finalPayInfo = sourceOrderInfo + "&sign=" + "\"" + sign
                + "\"" + "&" + getSignType();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ProtectPayActivity.this);
                // 调用支付接口
                String result = alipay.pay(finalPayInfo, true);
                // The result goes to alipayHandler as message 1, the same path runAlipayPayment
                // uses.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                alipayHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    // 支付失败的android ALlog信息为 4000 :订单支付失败

    Handler alipayHandler = new Handler() {
        // Message 1 carries a PayTask result string. A resultStatus of 9000 starts the same server
        // check as ACTION_CLIENT_PAY_SUCCESS, and any other status shows the text chosen by
        // getPayResultMessage. Message 2 shows its obj as a check result.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Result result = new Result((String) msg.obj);
                    // 判断返回字符串是否为9000则为成功
                    String resultStatus = result.resultStatus;
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 请求状态检查结果
                        ProtectPayActivity.this.rechargeHandler.sendEmptyMessage(2);
                        // 60秒后超时tip
                        ProtectPayActivity.this.rechargeHandler.sendEmptyMessageDelayed(3,
                                60000);

                        // 请求服务器检查订单是否成功,因为用户支付结果不一定可靠。只有支付回调url处理成功后，返回的结果才是真正的支付结果
                        Intent serverIntent = new Intent(Events.ACTION_CHECK_RECHARGE_ORDER);
                        serverIntent.putExtra("order", orderNo);
                        ProtectPayActivity.this.sendBroadcast(serverIntent);
                    } else {

                        String infoText = getPayResultMessage(resultStatus);
                        MyToastUtil.getInstance().showCenterToast(
                                infoText);
                    }
                }
                break;
                case 2: {
                    MyToastUtil.getInstance().showCenterToast(
                            "检查结果为：" + msg.obj);
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * sign the order info. 对支付宝的订单信息签名
     */
    String signOrder(String orderInfo) {
        // RSA_PRIVATE is the key SignUtils signs with, and payWithAlipaySdk URL-encodes the
        // returned signature.
        return SignUtils.sign(orderInfo, RSA_PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    String getSignType() {
        // Appended after the signature in payWithAlipaySdk, so it is the last pair of the pay
        // string.
        return "sign_type=\"RSA\"";
    }

    /**
     * create the order info. 创建支付宝的订单信息
     */
    public String buildOrderInfo(String subject, String body, String out_trade_no, String total) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + total + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + App.serverConfig.getAlipayNotifyUrl() + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Each value is wrapped in double quotes and inserted as given, and pairs are joined with
        // &. Example: out_trade_no "paopao12" and total "30" add &out_trade_no="paopao12" and
        // &total_fee="30".
        return orderInfo;
    }

    /**
     * Codes are matched by substring in a fixed order and the first hit wins. 4000 gives pay_fail,
     * 8000 pay_result_confirming, 6001 pay_cancel and 6002 pay_net_error; anything else gives
     * pay_result_failed.
     */
    private String getPayResultMessage(String resultStatus) {
        if (resultStatus.contains("4000")) {
            return getString(R.string.pay_fail);
        }
        if (resultStatus.contains("8000")) {
            return getString(R.string.pay_result_confirming);
        }
        if (resultStatus.contains("6001")) {
            return getString(R.string.pay_cancel);
        }
        if (resultStatus.contains("6002")) {
            return getString(R.string.pay_net_error);
        }

        return getString(R.string.pay_result_failed);
    }

    /**
     * Hides the loading dialog whatever the list holds. An empty list keeps the previous prices
     * and selection; otherwise the first entry is selected as in onEventMainThread.
     */
    public void onVipPriceList(ALXmppEvent event) {
        this.hideProgressDialog();
        ArrayList appInfoList = (ArrayList) event.getList();
        if (appInfoList.size() != 0) {
            priceList.clear();
            priceList.addAll(appInfoList);
            PriceInfo priceInfo = (PriceInfo) priceList.get(0);
            priceInfo.setPriceFree(true);
            rechargeItem.setRmb("" + priceInfo.getPriceCount());
            rechargeItem.setProductId(priceInfo.getPriceText());
            tvMoneyAmount.setText(rechargeItem.getRmb());
            priceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One listener class serves both lists and tells them apart by comparing parent with lvCombo.
     */
    class ListSelect implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (parent == lvCombo) {
                // A price click updates the adapter highlight, the index, selectedRmb,
                // rechargeItem and the shown amount together. Example: position 2 with price count
                // 30 sets rmb to "30" and the label to 30.
                priceAdapter.selectPrice(position);
                selectedComboIndex = position;
                // 保留选中计费点的rmb值
                selectedRmb = ((PriceInfo) priceList.get(position)).getPriceCount();
                ALlog.error("in list rmb =  " + ((PriceInfo) priceList.get(position)).getPriceCount());
                rechargeItem.setRmb("" + ((PriceInfo) priceList.get(position)).getPriceCount());
                ALlog.error("getRmb =  " + rechargeItem.getRmb());
                rechargeItem.setProductId(((PriceInfo) priceList.get(position)).getPriceText());
                tvMoneyAmount.setText(rechargeItem.getRmb());
            } else {
                // Any other list is lvType: only the highlight and index change, and the channel
                // is read from the index when the pay button is pressed.
                payTypeAdapter.selectPayType(position);
                selectedTypeIndex = position;
            }
        }
    }

    /**
     * 0 and 2 show the loading dialog while an order, or its result, is waited for; 1 and 3 are
     * their timeouts, which end the wait with a toast.
     */
    final Handler rechargeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Because messages 1 and 3 share the timeout branch, payResultReceiver cancels a wait
            // by removing them with removeMessages. Any other what value also lands in that
            // branch.
            if (msg.what == 0 || msg.what == 2) {
                showProgressDialog();
            } else {
                hideProgressDialog();
                MyToastUtil.getInstance().showCenterToast(getString(R.string.recharge_timeout_tip));
            }
        }
    };
}
