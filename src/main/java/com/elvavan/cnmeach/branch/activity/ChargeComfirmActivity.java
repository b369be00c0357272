/*
 * Shows an order-confirmation screen for the recharge item passed in the launching intent, and
 * lets the user pick a payment route from a table of rows. Each tapped row maps through itemTypes
 * to a type code. The Alipay, WeChat and UnionPay routes create an order number and broadcast a
 * request, then carry on when payReceiver hears the matching result broadcast. timerHandler drives
 * the progress dialog and the 20-second and 60-second timeout toasts. The success paths for Alipay
 * and UnionPay, and the pay-success broadcast, end by broadcasting ACTION_CHECK_ORDER with the
 * static orderNumber.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.caltenor.view.tableview.ALBasicListItem;
import com.caltenor.view.tableview.ALTableView;
import com.caltenor.view.tableview.ViewItem;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.module.weixin.WeixinUtil;
import com.elvavan.cnmeach.module.weixin.WeixinUtil$WeixinRechargeCallback;
import com.elvavan.cnmeach.newpack.activity.NewRechageActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.paopao.wxapi.OrderUtil;
import com.unionpay.UPPayAssistEx;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import alipay.Result;

import net.dalrira.Events;
import net.dalrira.GoogleChargeHttpRqWrap;
import net.dalrira.HttpResultWrap;
import net.dalrira.RechargeItem;
import net.dalrira.UPPayInfo;
import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;
import net.calnovan.ALXmppEvent;
import net.calnovan.HttpDataAsynHelper;

public class ChargeComfirmActivity extends TitleBarActivity {

    /**
     * Rows of payment routes; the position of each row must match the same index in itemTypes.
     */
    private ALTableView tableView;

    /**
     * Comes from the intent extra "item"; when it is null, initOrderInfo closes the screen.
     */
    private RechargeItem rechargeItem;

    /**
     * Type codes dispatched by handleItemAction. TYPE_PP_COIN is given to the Alipay row, and
     * TYPE_WEIXIN_LAYOUT to the row titled item_charge_paypal, which opens NewRechageActivity.
     */
    private static final int TYPE_PP_COIN = 1;
    private static final int TYPE_WEIXIN_LAYOUT = 3;
    private static final int TYPE_UNIONPAY_CREDIT = 5;
    private static final int TYPE_WEB_WEIXIN = 6;
    private static final int TYPE_WEB_PAYPAL = 9;
    private static final int TYPE_WEB_ALI_PAY = 10;

    /**
     * Runs parallel to the table rows: entry i is the type code of row i, with -1 for the row that
     * opens the bank page. initListItems fills it in the same order it adds rows.
     */
    ArrayList<Integer> itemTypes = new ArrayList<Integer>();
    /**
     * Integer form of the item's price, parsed in onInitData with 0 passed as the default (for
     * example, "30" gives 30). Only openWebPage reads it; the start methods take their own amount
     * parameter.
     */
    int amount = 0;

    Format dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Static, so every instance shares it. Each start method overwrites it before its order
     * request, and rechargeWeixin, the check-order broadcasts and submitGoogleCharge read it
     * later.
     */
    static String orderNumber = "";
    /**
     * Set in onCreate before initOrderInfo, because initListItems reads it. When it is true, no
     * rows are added and the table is committed empty.
     */
    private boolean isWostore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, getClass().getSimpleName());

        // The layout is set first so the setTextById targets exist. onInitData then loads
        // rechargeItem, and initOrderInfo needs both that and isWostore.
        initView(null);
        if ("wostore.com".equalsIgnoreCase(App.channel)) {
            isWostore = true;
        }
        onInitData();
        initOrderInfo();
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        rechargeItem = (RechargeItem) getIntent().getSerializableExtra("item");
        if (rechargeItem != null) {
            amount = NumericUtils.parseIntOrDefault(rechargeItem.getPrice(), 0);
            // Replaces whatever product id came with the item. startUnionPay reads it back through
            // getProductId, while the other routes pass the same literal directly.
            rechargeItem.setProductId("com.elvavan.cnmeach.pkg.gold1");
        }

    }

    @Override
    protected void initView(View paramView) {
        super.initView(paramView);

        setContentLayout(R.layout.new_pack_order_confirm_layout);
        setTitleText(R.string.order_confirm_title2);
        tableView = (ALTableView) findViewById(R.id.align_table);
        setSlideConfig(SligConfig.NON);
        setLeftButtonVisible(true);
        setRightButtonVisible(false);
    }

    private void initOrderInfo() {
        // With no item there is nothing to show or pay, so the screen closes before any field is
        // read.
        if (rechargeItem == null) {
            finish();
            return;
        }
        setTextById(R.id.info_layout_1_tip_value, App.account.getUsername());
        setTextById(R.id.info_layout_2_tip_value, App.currentUser.getNick());

        // The description row is shown only when the text is non-empty; otherwise it is hidden.
        if (!TextUtils.isEmpty(rechargeItem.getDescription())) {
            setTextById(R.id.info_layout_4_value, rechargeItem.getDescription());
            showViewById(R.id.info_layout_4);
        } else {
            hideViewById(R.id.info_layout_4);
        }

        // The count is followed by a unit string; for example, a gold count of 100 shows "100"
        // plus object_coin, and the price gets rmb_unit.
        setTextById(R.id.info_layout_3_name_value, rechargeItem.getGoldCount() + getString(R.string.object_coin));
        setTextById(R.id.info_layout_5_value, rechargeItem.getPrice() + getString(R.string.rmb_unit));

        initListItems();
    }

    /**
     * Converts the tapped row index to a type code through itemTypes; for example, index 0 gives
     * TYPE_PP_COIN when the rows are present.
     */
    private ALTableView.ALTableViewClickListener clickListener = new ALTableView.ALTableViewClickListener() {
        @Override
        public void onTableItemClick(int index) {
            handleListClick(itemTypes.get(index));
        }
    };

    private void initListItems() {
        tableView.setClickListener(clickListener);
        ALBasicListItem item;
        // Rows are added in the order Alipay, WeChat, UnionPay, then item_charge_paypal. Each
        // itemTypes.add sits next to its addViewItem so the indices stay aligned.
        if (!isWostore) {
            //支付宝
            item = new ALBasicListItem(this);
            item.setIcon(R.drawable.order_zhifubao);
            item.titleText.setText(R.string.item_charge_aliplay);
            item.tagText.setBackgroundResource(R.drawable.mall_divider_cus);
            item.tagText.setTextColor(getResources().getColor(R.color.green));
            item.tagText.setText(R.string.item_charge_recommend);
            itemTypes.add(TYPE_PP_COIN);
            ViewItem mItem = new ViewItem(item);
            tableView.addViewItem(mItem);

            //微信
            item = new ALBasicListItem(this);
            item.setIcon(R.drawable.order_weixin);
            item.titleText.setText(R.string.item_charge_weixin);
            itemTypes.add(TYPE_WEB_WEIXIN);
            mItem = new ViewItem(item);
            tableView.addViewItem(mItem);

            //银联卡
            item = new ALBasicListItem(this);
            item.setIcon(R.drawable.order_yinlian);
            item.titleText.setText(R.string.item_charge_unionpay);
            itemTypes.add(TYPE_UNIONPAY_CREDIT);
            mItem = new ViewItem(item);
            tableView.addViewItem(mItem);

            item = new ALBasicListItem(this);
            item.setIcon(R.drawable.order_paypal);
            item.titleText.setText(R.string.item_charge_paypal);
            itemTypes.add(TYPE_WEIXIN_LAYOUT);
            mItem = new ViewItem(item);
            tableView.addViewItem(mItem);
        }

        if (!isWostore) {
            item = new ALBasicListItem(this);
            item.setIcon(R.drawable.order_other);
            item.titleText.setText(R.string.item_charge_other);
            // -1 marks the bank-page row, which handleListClick routes away from handleItemAction.
            itemTypes.add(-1);
            ViewItem mItem = new ViewItem(item);
            tableView.addViewItem(mItem);
        }
        // Called once, after all rows are added.
        tableView.commit();
    }

    private void handleListClick(int type) {
        if (type != -1) {
            handleItemAction(type);
        } else {
            // The bank page does not use the pay broadcasts, so any receiver left from an earlier
            // tap is dropped.
            unregisterPayReceiver();
            WebViewManager.getInstance().openBankPage(this);
        }
    }

    private void handleItemAction(int payType) {
        // Registered before the route starts so the result broadcasts sent in reply are caught.
        registerPayReceiver();
        switch (payType) {
            case TYPE_PP_COIN:
                startAlipay(rechargeItem.getPrice());
                break;
            case TYPE_WEB_WEIXIN:
                startWeixinPay(rechargeItem.getPrice());
                break;
            case TYPE_UNIONPAY_CREDIT:
                startUnionPay(rechargeItem.getPrice());
                break;
            case TYPE_WEIXIN_LAYOUT:
                // This route hands the type and item to NewRechageActivity, which needs no result
                // broadcasts here, so the receiver just registered is dropped again.
                unregisterPayReceiver();
                Intent i = new Intent();
                i.setClass(this, NewRechageActivity.class);
                i.putExtra("type", payType);
                i.putExtra("item", rechargeItem);
                startIntentAnim(i);
                break;
            case TYPE_WEB_ALI_PAY:
                openWebPage(TYPE_WEB_ALI_PAY);
                break;
            case TYPE_WEB_PAYPAL:
                openWebPage(TYPE_WEB_PAYPAL);
                break;
        }
    }

    /**
     * Builds a WebPageConfig for VersionConfig.rechargeWebUrl with a fresh RechargeItem that
     * carries only the price from amount and a payChannel. For example, amount 30 with
     * TYPE_WEB_PAYPAL sends price "30" and channel "paypal"; any other type leaves the title and
     * source empty.
     */
    private void openWebPage(int type) {
        Intent intent = new Intent();
        intent.setClass(ChargeComfirmActivity.this, WebViewActivity.class);
        WebPageConfig config = new WebPageConfig();
        String title = "";
        String source = "";
        switch (type) {
            case TYPE_WEB_ALI_PAY:
                source = "alipay";
                title = getString(R.string.web_charge_alipay);
                break;

            case TYPE_WEB_PAYPAL:
                source = "paypal";
                title = getString(R.string.web_charge_paypal);
                break;
        }
        config.setTitle(title);
        config.setUrl(VersionConfig.rechargeWebUrl);
        RechargeItem item = new RechargeItem();
        item.setPrice(amount + "");
        item.payChannel = source;
        config.rechargeItem = item;
        intent.putExtra("config", config);
        intent.putExtra("UrlGoToType", 2);
        startIntentAnim(intent);
    }

    private void registerPayReceiver() {
        // Clears any earlier registration first, so repeated taps leave only one.
        unregisterPayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.ACTION_RECHARGE_ACK);
        filter.addAction(Events.ACTION_RECHARGE_FAILED);
        filter.addAction(Events.ACTION_CREATE_ORDER_RESULT);
        filter.addAction(Events.ACTION_WEIXIN_PAY_CANCEL);
        filter.addAction(Events.ACTION_RECHARGE_ERROR);
        filter.addAction(Events.ACTION_HIDE_SOFT_INPUT);
        filter.addAction(Events.ACTION_UNIONPAY_INFO_RESULT);
        filter.addAction(Events.ACTION_PAY_SUCCESS_NOTIFY);
        registerReceiver(payReceiver, filter);
    }

    private void unregisterPayReceiver() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, which happens on the first tap and after onHookRelease. The exception is
        // caught and only printed.
        try {
            unregisterReceiver(payReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Events.ACTION_RECHARGE_ACK.equals(action)) {
                    // An ACK only cancels the pending 20-second failure message; the progress
                    // dialog stays up.
                    timerHandler.removeMessages(1);
                } else if (Events.ACTION_RECHARGE_FAILED.equals(action)) {
                    //failed
                    hideProgressDialog();
                    MyToastUtil.getInstance().showCenterToast(getString(R.string.notice_recharge_failed));
                    timerHandler.removeMessages(1);
                    setProcessing(false);
                } else if (action.equals(Events.ACTION_WEIXIN_PAY_CANCEL)) {
                    hideProgressDialog();
                    MyToastUtil.getInstance().showCenterToast(getString(R.string.msg_weixin_pay_cancel));
                    setProcessing(false);
                    // A cancelled WeChat payment also closes the screen.
                    finish();
                } else if (action.equals(Events.ACTION_RECHARGE_ERROR)) {
                    hideProgressDialog();
                    // The "error" extra is appended directly after the failure text.
                    String time = intent.getStringExtra("error");
                    MyToastUtil.getInstance().showCenterToast(getString(R.string.notice_recharge_failed) + time);
                    setProcessing(false);
                } else if (action.equals(Events.ACTION_CREATE_ORDER_RESULT)) {
                    // The type echoes the code sent through sendPayBroadcast: 2 from startAlipay
                    // and 5 from startWeixinPay. For 2, orderSign becomes the trade info for
                    // startAlipayPay. For 5, the dialog is left to weixinCallback to hide.
                    int type = intent.getIntExtra("type", -1);
                    String orderSign = intent.getStringExtra("ordersign");
                    switch (type) {
                        case 2://支付宝
                            timerHandler.removeMessages(1);
                            hideProgressDialog();
                            startAlipayPay(orderSign);
                            break;
                        case 5:
                            //微信
                            timerHandler.removeMessages(1);
                            rechargeWeixin();
                            break;
                        case 7:
                            timerHandler.removeMessages(1);
                            hideProgressDialog();
                            break;
                        default:
                            break;
                    }
                } else if (action.equals(Events.ACTION_HIDE_SOFT_INPUT)) {
                    try {
                        // getCurrentFocus can return null when no view has focus; the resulting
                        // exception is caught.
                        App.inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                } else if (action.equals(Events.ACTION_UNIONPAY_INFO_RESULT)) {//银联支付需要的回传信息
                    // Only result code 200 with a non-empty tn launches UnionPay, and any other
                    // code shows recharge_failed. A missing info object or an empty tn does
                    // nothing further.
                    hideProgressDialog();
                    UPPayInfo upPayInfo = (UPPayInfo) intent.getSerializableExtra("uppinfo");
                    if (upPayInfo != null) {
                        if (upPayInfo.getResultCode() == 200) {
                            if (!StringUtil.isEmpty(upPayInfo.getTn())) {
                                launchUnionPay(upPayInfo.getTn());
                            }
                        } else {
                            MyToastUtil.getInstance().showCenterToast(getString(R.string.recharge_failed));
                        }
                    }
                } else if (action.equals(Events.ACTION_PAY_SUCCESS_NOTIFY))
                {
                    // This is the same confirmation step used after Alipay and UnionPay success.
                    // It shows progress (what 2), arms the 60-second timeout (what 3) and asks for
                    // orderNumber to be checked.
                    timerHandler.sendEmptyMessage(2);
                    timerHandler.sendEmptyMessageDelayed(3, 60000);
                    Intent pIntent = new Intent(Events.ACTION_CHECK_ORDER);
                    pIntent.putExtra("order", orderNumber);
                    sendBroadcast(pIntent);
                }
            }
        }
    };

    /**
     * Message codes: 0 and 2 show the progress dialog. 1 is the failure toast posted 20 s after
     * sendPayBroadcast unless an ACK or create-order result removes it. 3 is the timeout armed 60
     * s after a reported success. The no-argument constructor binds the handler to the thread that
     * builds the activity.
     */
    Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showProgressDialog();
                    break;
                case 1:// 失败
                    hideProgressDialog();

                    MyToastUtil.getInstance().showCenterToast(App.appContext.getResources().getString(R.string.recharge_failed_see_info));
                    setProcessing(false);
                    break;
                case 2:
                    showProgressDialog();
                    break;
                case 3:// 超时
                    hideProgressDialog();
                    MyToastUtil.getInstance().showCenterToast(App.appContext.getResources().getString(R.string.recharge_check_timeout));
                    setProcessing(false);
                    break;
            }
        }
    };

    /**
     * Broadcasts ACTION_CREATE_ORDER with the type, order, product id, "gold" and totalFee, and
     * submits the same values to OrderUtil. It then starts the dialog and the 20000 ms failure
     * timer. Callers must set orderNumber and totalFee before calling it.
     */
    private void sendPayBroadcast(int type, String orderNo, String id) {
        Intent intent = new Intent(Events.ACTION_CREATE_ORDER);
        intent.putExtra("type", type);
        intent.putExtra("order", orderNo);
        intent.putExtra("productid", id);
        intent.putExtra("chargetype", "gold");
        intent.putExtra("total_fee", totalFee);
        sendBroadcast(intent);

        OrderUtil.submitRecharge(type, orderNo, id, "gold", null);
        // 启动定时器
        timerHandler.sendEmptyMessage(0);
        timerHandler.sendEmptyMessageDelayed(1, 20000);
    }

    /**
     * Records the route last started: 0 for Alipay, 1 for UnionPay and 3 for WeChat.
     */
    private int payType = 0;
    private final String channel = "weixin";
    private String mode = "00";
    /**
     * Price string of the current attempt; it goes into the create-order broadcast and is parsed
     * into the WeChat amount.
     */
    private String totalFee = "";

    public void launchUnionPay(String tn) {
        // A return of 2 or -1 shows a one-button dialog whose button calls installUPPayPlugin. Any
        // other return shows nothing here.
        int iRet = UPPayAssistEx.startPay(this, null, null, tn, mode);
        if (iRet == 2 || iRet == -1) {
            AlertDialogCreator dialogCreator = AlertDialogCreator.createOneButtonDialog(this, false);
            dialogCreator.setMessage(getString(R.string.unionpay_tip));
            dialogCreator.setSingleButtonText(getString(R.string.sdk_install_submit));
            dialogCreator.setSingleClickListener(new AlOnClickListener () {

                @Override
                public void onClick() {
                    UPPayAssistEx.installUPPayPlugin(ChargeComfirmActivity.this);
                }
            });
            dialogCreator.showDialog();
        }
    }

    /**
     * 银联结果处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result that carries data is read as a UnionPay reply, whatever the requestCode,
        // and pay_result is compared ignoring case. For example, "CANCEL" shows give_up_pay, while
        // an unknown value only hides the dialog.
        if (data != null) {
            String str = "";
            hideProgressDialog();

            Bundle bundle = data.getExtras();
            String pay_result = bundle.getString("pay_result");
            if (pay_result.equalsIgnoreCase("success")) {
                timerHandler.sendEmptyMessage(2);
                timerHandler.sendEmptyMessageDelayed(3, 60000);
                Intent intent = new Intent(Events.ACTION_CHECK_ORDER);
                intent.putExtra("order", orderNumber);
                sendBroadcast(intent);
            } else if (pay_result.equalsIgnoreCase("fail")) {
                hideProgressDialog();
                str = getString(R.string.pay_failed);
            } else if (pay_result.equalsIgnoreCase("cancel")) {
                hideProgressDialog();
                str = getString(R.string.give_up_pay);
            }

            // The success branch leaves str empty, so it shows no toast here.
            if (!TextUtils.isEmpty(str)) {
                MyToastUtil.getInstance().showCenterToast(str);
            }
        }

    }

    /**
     * 微信支付
     */
    private WeixinUtil weixinUtil;

    /**
     * Creates one WeixinUtil on the application context and attaches weixinCallback.
     * startWeixinPay calls this before any create-order reply, and rechargeWeixin skips its work
     * while the field is null.
     */
    private void initWeixin() {
        if (weixinUtil == null) {
            weixinUtil = new WeixinUtil(getApplicationContext());
            weixinUtil.setRechargeCallback(weixinCallback);
        }
    }

    /**
     * Keeps the progress dialog in step with the WeixinUtil stages: shown when the request starts,
     * and hidden when payment starts or the arguments are rejected.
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
            MyToastUtil.getInstance().showCustomToast(getString(R.string.weixin_request_error));
        }
    };

    private void startWeixinPay(String amount) {
        // An empty price string stops the route with a hint toast, before any order number is
        // made.
        if (amount.length() < 1) {
            MyToastUtil.getInstance().showCenterToast(getString(R.string.fill_money_num_hint));
            return;
        }
        initWeixin();
        // A missing app and a lack of pay support both show the same install dialog.
        if (!weixinUtil.isWeixinInstalled()) {
            weixinUtil.showInstallDialog(this);
            return;
        }
        if (!weixinUtil.isPaySupported()) {
            weixinUtil.showInstallDialog(this);
            return;
        }
        // orderNumber and totalFee must be set before sendPayBroadcast reads them. Type 5 is the
        // code payReceiver matches to call rechargeWeixin.
        orderNumber = generateOrderNumber();
        this.totalFee = amount;
        this.payType = 3;
        UmengUtils.onEvent(this, "RECHARGE_WEIXIN", new String[] { "产品ID", "金额" },
                new String[] { "com.elvavan.cnmeach.pkg.gold1", totalFee });
        sendPayBroadcast(5, orderNumber, "com.elvavan.cnmeach.pkg.gold1");
    }

    /**
     * Runs after the create-order result for type 5. It passes the notify URL, the shared
     * orderNumber and totalFee parsed with default 0 (for example, "30" gives 30), then starts the
     * recharge.
     */
    final void rechargeWeixin() {
        if (weixinUtil != null) {
            weixinUtil.setNotifyUrl(App.serverConfig.getWeixinNotifyUrl());
            weixinUtil.setOutTradeNo(orderNumber);
            weixinUtil.setAmount(NumericUtils.parseIntOrDefault(totalFee, 0));
            weixinUtil.setBody(getString(R.string.pp_recharge));
            weixinUtil.recharge();
        }
    }

    /**
     * 支付宝支付
     */
    private void startAlipay(String amount) {
        if (amount.length() < 1) {
            MyToastUtil.getInstance().showCenterToast(getString(R.string.fill_money_num_hint));
            return;
        }
        // When the check fails, only a toast is shown and no order is created.
        boolean isReady = isAlipayAvailable();
        if (!isReady) {
            MyToastUtil.getInstance().showCenterCustomToast(getString(R.string.msg_pay_unavailable));
            return;
        }

        orderNumber = generateOrderNumber();
        this.totalFee = amount;
        this.payType = 0;
        UmengUtils.onEvent(this, "RECHARGE_ALIPAY", new String[]{"产品ID", "金额"},
                new String[]{"com.elvavan.cnmeach.pkg.gold1", totalFee});
        // Type 2 pairs with case 2 in payReceiver, which forwards the returned orderSign to
        // startAlipayPay.
        sendPayBroadcast(2, orderNumber, "com.elvavan.cnmeach.pkg.gold1");
    }

    private void startUnionPay(String amount) {
        if (amount.length() < 1) {
            MyToastUtil.getInstance().showCenterToast(getString(R.string.fill_money_num_hint));
            return;
        }
        orderNumber = generateOrderNumber();
        // Removes the minus sign a negative random part leaves behind. For example, a ten-digit
        // timestamp T plus "-1234" becomes T plus "1234", 14 characters long.
        if(orderNumber.contains("-")){
        	orderNumber =orderNumber.replaceAll("-", "");
        }
        this.totalFee = amount;
        this.payType = 1;
        // Unlike the other routes, this one asks for a transaction number through
        // ACTION_REQUEST_UNIONPAY_INFO, and the ACTION_UNIONPAY_INFO_RESULT branch launches with
        // it. No 20-second timer is armed.
        UPPayInfo upPayInfo = new UPPayInfo();
        upPayInfo.setTotalFee(totalFee);
        upPayInfo.setOrderNumber(orderNumber);
        upPayInfo.setType(4);
        upPayInfo.setChargeType("gold");
        upPayInfo.setProductId(rechargeItem.getProductId());
        sendUnionPayInfo(upPayInfo);
    }

    private void sendUnionPayInfo(UPPayInfo upPayInfo) {
        Intent intent = new Intent(Events.ACTION_REQUEST_UNIONPAY_INFO);
        intent.putExtra("upPayInfo", upPayInfo);
        sendBroadcast(intent);
    }

    @Override
    public void onHookRelease() {
        super.onHookRelease();
        // Removes all four timer codes so no queued dialog or timeout toast fires after release,
        // then drops the receiver.
        timerHandler.removeMessages(0);
        timerHandler.removeMessages(1);
        timerHandler.removeMessages(2);
        timerHandler.removeMessages(3);
        unregisterPayReceiver();
    }

    @Override
    public void onXmppEvent(ALXmppEvent event) {
        super.onXmppEvent(event);

        // Any event with non-empty string data is submitted with the current orderNumber, whether
        // or not a payment was started on this screen.
        String paystr = event.getStrData();
        if (!TextUtils.isEmpty(paystr)) {
            submitGoogleCharge(orderNumber, paystr);
        }

    }

    /**
     * 提交google支付信息到服务器确认
     */
    private void submitGoogleCharge(String orderNumber, String paystr) {
        // Sent only while logged in, with the fixed product id; the reply goes to httpCallback.
        if (App.isLoggedIn()) {
            GoogleChargeHttpRqWrap rqWrap = new GoogleChargeHttpRqWrap();
            rqWrap.setAccountId(App.account.getAccountId());
            rqWrap.setJid(App.currentUser.getJid());
            rqWrap.setProductId("com.elvavan.cnmeach.pkg.gold1");
            // 订单号
            rqWrap.setOrderNumber(orderNumber);
            rqWrap.setPayString(paystr);
            HttpDataAsynHelper.requestGoogleCharge(rqWrap, httpCallback);
        }
    }

    private HttpDataAsynHelper.Callback httpCallback = new HttpDataAsynHelper.Callback() {

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onResult(Bundle bundle) {

        }

        @Override
        public void onSuccess(HttpResultWrap resp) {

        }
    };

    private void setProcessing(boolean loading) {

    }

    private static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    private static final String SELLER = "YOUR_ALIPAY_PARTNER_ID";

    public DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface arg0) {
            // Cancelling a dialog that uses this listener is handled as a back-key press with a
            // null event.
            onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
    };


    /**
     * 支付宝支付启动之前的检查
     */
    private boolean isAlipayAvailable() {
        // True only when both PARTNER and SELLER are non-empty.
        return !(TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(SELLER));
    }

    /**
     * Joins a ten-character MMddHHmmss timestamp T with the text of Random.nextInt(), then cuts
     * the result to 15 characters. For example, T plus "-123456789" gives T plus "-1234", and T
     * plus "987654321" gives T plus "98765".
     */
    String generateOrderNumber() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmss");
        return (dateFormat.format(new Date()) + new Random().nextInt()).substring(0, 15);
    }

    private void startAlipayPay(final String rsaTradeInfo) {
        // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread. The raw
        // result string is posted to alipayHandler as what 1, so the handling runs on the
        // activity's thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ChargeComfirmActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(rsaTradeInfo,true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                alipayHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * what 1 carries the Alipay result string; what 2 shows msg.obj after a fixed prefix.
     */
    Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // 支付宝支付返回结果
                    Result result = new Result((String) msg.obj);

                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(result.resultStatus, "9000")) {
                        // On success, the same confirmation step as the other routes runs:
                        // progress, the 60-second timeout and ACTION_CHECK_ORDER.
                        timerHandler.sendEmptyMessage(2);
                        timerHandler.sendEmptyMessageDelayed(3, 60000);
                        Intent pIntent = new Intent(Events.ACTION_CHECK_ORDER);
                        pIntent.putExtra("order", orderNumber);
                        sendBroadcast(pIntent);
                    } else {
                        // Any other status is turned into a toast message by getPayErrorMessage.
                        String errorStr = getPayErrorMessage(result.resultStatus);
                        MyToastUtil.getInstance().showCenterToast(errorStr);
                    }

                    break;
                }
                case 2: {
                    MyToastUtil.getInstance().showCenterToast("检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Matches by containment, testing 4000, 8000, 6001 and 6002 in that order, and the first match
     * wins. For example, "6001" gives give_up_pay, and "5000" gives pay_error_default.
     */
    private String getPayErrorMessage(String resultStatus) {
        String message = "";
        if (resultStatus.contains("4000")) {
            message = getString(R.string.order_f);
        } else if (resultStatus.contains("8000")) {
            message = getString(R.string.alipay_processing);
        } else if (resultStatus.contains("6001")) {
            message = getString(R.string.give_up_pay);
        } else if (resultStatus.contains("6002")) {
            message = getString(R.string.pay_network_error);
        } else {
            message = getString(R.string.pay_error_default);
        }
        return message;
    }
}
