/*
 * Runs the wallet screen: it shows gold, yuanbao and points balances, lists recharge tiers and
 * opens payment, billing, goods, gift-exchange and mall pages. Balances arrive asynchronously.
 * refreshAccount broadcasts queries, and walletReceiver writes the replies into App.account and
 * the views. Charge index and charge amounts come back through the XMPP callbacks, which fill
 * chargeIndexInfo and rechargeItems. Goods lists come in through onSecondaryListLoaded and
 * onThirdListLoaded and are painted later through mHandler. Two tabs switch between the charge
 * panel and the transfer panel. A first-run guide mode changes how back behaves until finishGuide
 * runs.
 */
package com.elvavan.cnmeach.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.tableview.ALTableView;
import com.caltenor.view.tableview.AlipayRechrageItem;
import com.caltenor.view.tableview.ViewItem;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.ChargeComfirmActivity;
import com.elvavan.cnmeach.newpack.activity.NewRechageActivity;
import com.elvavan.cnmeach.newpack.activity.PointsTransferActivity;
import com.elvavan.cnmeach.newpack.activity.PropsMallMainActivity;
import com.elvavan.cnmeach.newpack.activity.TaskNewActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.util.ALTimeUtils;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.util.alutils.color.ALColorUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.MyChargeBannerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpManager;
import net.dalrira.AccountManager;
import net.dalrira.ChargeAmoutItem;
import net.dalrira.ChargeIndexInfo;
import net.dalrira.ConsumePackage;
import net.dalrira.Events;
import net.dalrira.PointsGood;
import net.dalrira.RechargeItem;
import net.dalrira.TaskMenuInfo;
import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.LooveeService;
import net.dorroria.callback.BaseXmlResultCallback;

/**
 * Serves as the click listener for nearly every view it wires and for the recharge table rows. The
 * lifecycle order matters: onCreate builds the views and registers walletReceiver before onStart
 * calls refreshAccount, so a receiver is already in place when the balance replies come back.
 */
public class MyWallet extends TitleBarActivity implements
		ALTableView.ALTableViewClickListener, BaseHttpInfoCallback {

	private final String logTag = "MyWallet";

	/**
	 * 刷新积分商品的消息
	 */
	private final int REFRESH_POINTS_GOODS = 2;

	/**
	 * 刷新礼物商品的消息
	 */
	private final int REFRESH_GIFT_GOODS = 3;

	/**
	 * http请求时延
	 */
	private final long requestTimeout = 20 * 1000;

	/**
	 * 金币余额
	 */
	TextView goldText;

	/**
	 * 元宝余额
	 */
	TextView yuanbaoText;

	/**
	 * 积分余额
	 */
	TextView pointsText;

	/**
	 * http 管理器
	 */
	private BaseHttpManager httpManager;

	/**
	 * 是否是平台自带打包
	 */
	private boolean isElvavanPackage = false;

	/**
	 * 免费金币提示间隔：一天
	 */
	private final long freeGoldInterval = 1000 * 60 * 60 * 24;

	private String pendingAction = null;

	/**
	 * Labels for the pay-channel dialog, taken from R.array.pay_options. The index picked in the
	 * dialog is also used to index this array in showSelectedPage, and it is the value that
	 * showSelectDialog switches on.
	 */
	private String[] tabTitles = null;

	private String[] pageNames = null;

	/**
	 * 支付通道弹出框选中的序号
	 */
	int selectedIndex = 0;

	/**
	 * Every message first dismisses loading, then dispatches on arg1 rather than on what. 0 shows
	 * the purchase toast and requeries the balance; the others refresh the goods they name.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideProgressDialog();
			switch (msg.arg1) {
			// Case 0 is also the default arg1 of a message from obtainMessage, so any message sent
			// without setting arg1 ends up here.
			case 0:
				MyToastUtil.getInstance().showCenterToast(getString(R.string.ALERT_BUY_SUCCESS));
				refreshAccount();
				break;
			// refreshPointsGoods reads fixed indices 0 to 2, so pointsGoods must hold at least
			// three entries when this message runs.
			case REFRESH_POINTS_GOODS:
				refreshPointsGoods();
				break;
			// refreshGiftGoods reads indices 0 to 5, so giftGoods must hold at least six entries
			// when this message runs.
			case REFRESH_GIFT_GOODS:
				refreshGiftGoods();
				break;
			default:
				break;
			}
		}
	};

	private BaseXmlResultCallback xmlResultCallback = new BaseXmlResultCallback() {
	};

	/**
	 * 积分商城商品
	 */
	private ArrayList pointsGoods = new ArrayList();

	/**
	 * 免费礼物商品
	 */
	private ArrayList giftGoods = new ArrayList();

	/**
	 * 是否直接打开积分页
	 */
	private boolean openPointsOnStart = false;
	/** Opened with "first": the wallet shows its guide hints, and back ends the guide. */
	private boolean firstEnter = false;

	/**
	 * 是否加载过商品
	 */
	private boolean goodsLoaded = false;

	/**
	 * 赚取积分1
	 */
	private TextView goodsName1;
	/**
	 * 赚取积分2
	 */
	private TextView goodsName2;
	/**
	 * 赚取积分3
	 */
	private TextView goodsName3;

	/**
	 * 兑换礼物1
	 */
	private TextView giftName1;
	/**
	 * 兑换礼物2
	 */
	private TextView giftName2;
	/**
	 * 兑换礼物3
	 */
	private TextView giftName3;
	/**
	 * 兑换礼物4
	 */
	private TextView giftName4;
	/**
	 * 兑换礼物5
	 */
	private TextView giftName5;
	/**
	 * 兑换礼物6
	 */
	private TextView giftName6;

	/**
	 * 赚取积分1
	 */
	private TextView goodsPrice1;
	/**
	 * 赚取积分2
	 */
	private TextView goodsPrice2;
	/**
	 * 赚取积分3
	 */
	private TextView goodsPrice3;

	/**
	 * 兑换礼物1
	 */
	private TextView giftPrice1;
	/**
	 * 兑换礼物2
	 */
	private TextView giftPrice2;
	/**
	 * 兑换礼物3
	 */
	private TextView giftPrice3;
	/**
	 * 兑换礼物4
	 */
	private TextView giftPrice4;
	/**
	 * 兑换礼物5
	 */
	private TextView giftPrice5;
	/**
	 * 兑换礼物6
	 */
	private TextView giftPrice6;

	/**
	 * 赚取积分商品图片1
	 */
	private NetworkedCacheableImageView goodsImage1;
	/**
	 * 赚取积分商品图片2
	 */
	private NetworkedCacheableImageView goodsImage2;
	/**
	 * 赚取积分商品图片3
	 */
	private NetworkedCacheableImageView goodsImage3;

	/**
	 * 免费礼物商品图片1
	 */
	private NetworkedCacheableImageView giftImage1;
	/**
	 * 免费礼物商品图片2
	 */
	private NetworkedCacheableImageView giftImage2;
	/**
	 * 兑换礼物3
	 */
	private NetworkedCacheableImageView giftImage3;
	/**
	 * 兑换礼物4
	 */
	private NetworkedCacheableImageView giftImage4;
	/**
	 * 兑换礼物5
	 */
	private NetworkedCacheableImageView giftImage5;
	/**
	 * 兑换礼物6
	 */
	private NetworkedCacheableImageView giftImage6;

	/**
	 * Controls the free-gold mark that onResume shows or hides. onCreate sets it from the daily
	 * stamp, and a tap on my_wallet_third_mark_iv clears it.
	 */
	private boolean freeGoldAvailable = true;

	/**
	 * Only one of chargePanel and transferPanel is visible at a time. switchTab and the
	 * receive-gift branch of onCreate flip them together.
	 */
	private View chargePanel;

	private View transferPanel;

	/**
	 * The icon that DataUtils.showNewMessageHint marks when a new-message event arrives.
	 */
	private ImageView messageIcon;

	private ALTableView rechargeTable;
	private RelativeLayout rootLayout;

	/**
	 * 新手引导模式
	 */
	private TextView firstHintText;

	private TextView secondHintText;

	/**
	 * Tapping this icon opens the mall page through openExchangeWeb.
	 */
	private ImageView shopIcon;

	/**
	 * Handles the buy button of each table row. refreshRechargeTable stores the row's RechargeItem
	 * as the button tag, and this listener casts the tag back and passes it to the confirm screen.
	 */
	private View.OnClickListener rechargeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RechargeItem item = (RechargeItem) v.getTag();
			Intent data = new Intent(MyWallet.this, ChargeComfirmActivity.class);
			data.putExtra("item", item);
			MyWallet.this.startIntentAnim(data);
			ALlog.error("购买 id=" + item.getId());
			// Logs the same analytics event as onTableItemClick, with the tier's gold amount as
			// its value.
			UmengUtils.onEvent(MyWallet.this, "SELECT_CHARGE_ITEM", new String[]{"动作"
			}, new String[]{item.getGold()});
		}
	};

	/**
	 * True only for the channel checked in onCreate. When it is set, refreshRechargeTable keeps
	 * only the tier whose price string is exactly "10".
	 */
	private boolean wostoreChannel = false;

	/**
	 * 充值服务列表
	 */
	private ArrayList rechargeItems;

	/**
	 * Guards loadRechargeItems so that the built-in tiers from resources are added once per
	 * activity instance.
	 */
	private boolean rechargeLoaded;

	/**
	 * 充值广告banner
	 */
	MyChargeBannerView bannerView;

	/**
	 * 充值套餐
	 */
	ArrayList consumePackages;

	private ImageButton backButton;

	private TextView actionText;

	/**
	 * True while the charge panel is the selected tab. switchTab and the receive-gift branch of
	 * onCreate write it.
	 */
	private boolean goldTabSelected = true;

	/**
	 * 充值首页信息（VIP 与广告）
	 */
	private ChargeIndexInfo chargeIndexInfo;

	/**
	 * The time in milliseconds of the last day the free-gold mark was granted, read from the
	 * wallet_free_gold_stamp preference. A value of 0 means nothing was stored yet.
	 */
	private long freeGoldStamp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this extra is set, the screen opens on the transfer tab instead of the charge tab.
		boolean isReceiveGift = getIntent().getBooleanExtra("isReceiveGift", false);
		App.registerActivity(this, "MyWallet");
		setContentLayout(R.layout.activity_new_wallet);

		// Has to run after setContentLayout, because findViewById only finds the banner once the
		// layout is inflated.
		initBannerView();

		// Must be set before initViews. initViews calls loadRechargeItems, which calls
		// refreshRechargeTable, and that method reads wostoreChannel.
		if ("wostore.com".equalsIgnoreCase(App.channel)) {
			wostoreChannel = true;
		}

		// Must also come before initViews, which reads this flag to show or hide the yuanbao menu.
		if ("com.elvavan.cnmeach".equals(getPackageName())) {
			isElvavanPackage = true;
		}

		// rechargeItems has to exist before initViews, because loadRechargeItems adds the built-in
		// tiers to it.
		initLists();

		// Read before initViews, which uses this flag to decide on the guide hints and the left
		// title-bar icon.
		firstEnter = getIntent().getBooleanExtra("first", false);
		openPointsOnStart = getIntent().getBooleanExtra("toPoint", false);

		// Sliding stays off while the guide is active. finishGuide turns it back on.
		setSlidEnabled(!firstEnter);
		tabTitles = getResources().getStringArray(R.array.pay_options);
		pageNames = getResources().getStringArray(R.array.wallet_page_names);
		httpManager = new BaseHttpManager(this);
		initViews();
		setSlideConfig(SligConfig.NON);

		// Sets the tab visuals directly instead of going through switchTab, so goldTabSelected is
		// cleared here by hand.
		if (isReceiveGift) {
			goldTabSelected = false;
			setBackgroundResById(R.id.new_wallet_login_bottom_layout, R.drawable.mid_bg_button_manual);
			setBackgroundResById(R.id.login_pager_register_tv, R.drawable.wallet_tab_selected_bg);
			transferPanel.setVisibility(View.VISIBLE);
			chargePanel.setVisibility(View.GONE);
		}

		// The switch has only a default branch, so this block runs for every appType.
		switch (App.appType) {
		default:
			// Requests the two goods lists, index 1 and index 2, from the gift server. The results
			// arrive later, after the views already exist.
			httpManager.fetch(VersionConfig.giftServerUrl
					+ "/gift/lists/index/1");
			httpManager.fetchHot(VersionConfig.giftServerUrl
					+ "/gift/lists/index/2");

			// performClick goes through onClick to switchTab. It works only because initViews has
			// already attached the listener to this view.
			if (openPointsOnStart) {
				findViewById(R.id.new_wallet_login_bottom_layout).performClick();
			}

			App.preferences.edit()
					.putBoolean("viewwallet", true)
					.commit();

			setRightButtonVisible(false);
			if (App.moneyWallEnabled) {
				showViewById(R.id.my_wallet_third_mark_iv);
			} else {
				hideViewById(R.id.my_wallet_third_mark_iv);
			}

			// 免费金币提示每天最多出现一次
			freeGoldStamp = App.preferences.getLong("wallet_free_gold_stamp",
					0);
			// Example with a stored stamp of 10:00 on one day. Opening again at 10:00 or later the
			// next day gives a difference of at least 86,400,000 ms, so the stamp is renewed and
			// the mark is shown. Opening at 09:59 gives a smaller difference and no mark. A stamp
			// of 0 counts as a first visit: it is stored and the mark is shown.
			if (freeGoldStamp == 0) {
				App.preferences.edit()
						.putLong("wallet_free_gold_stamp",
								System.currentTimeMillis()).commit();
				freeGoldAvailable = true;
			} else if (System.currentTimeMillis() - freeGoldStamp >= freeGoldInterval) {
				App.preferences.edit()
						.putLong("wallet_free_gold_stamp",
								System.currentTimeMillis()).commit();
				freeGoldAvailable = true;
			} else {
				freeGoldAvailable = false;
			}
			break;
		}
	}

	private void initBannerView() {
		bannerView = (MyChargeBannerView) findViewById(R.id.bannerview);
	}

	protected void initLists() {
		// Starts with an empty list. onXmppCheckRechargeItems later replaces the list object
		// itself, not just its contents.
		rechargeItems = new ArrayList();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, so returning from a purchase or recharge screen reloads the
		// balances.
		refreshAccount();

		App.getInstance((Context) this).getImageCacheManager().release(false, "MyWallet");
	}

	@Override
	public void onBackPressed() {
		// During the guide, the first back press only ends the guide and keeps the screen open.
		// Only a later press leaves.
		if (firstEnter) {
			finishGuide();
		} else {
			super.onBackPressed();
		}
	}

	/** Shows the guide's hint texts; with none given they stay hidden. */
	private void setGuideHintViews(TextView first, TextView second) {
		// Both views must be non-null. If either one is null, neither is shown.
		if (first != null && second != null) {
			first.setVisibility(View.VISIBLE);
			second.setVisibility(View.VISIBLE);
		}
	}

	/** Ends the guide: its hints go and the wallet behaves as on any later visit. */
	private void finishGuide() {
		// Cleared first so that later back presses and title-bar clicks take the normal exit path.
		firstEnter = false;
		goneViewById(R.id.my_wallet_guide_hint_tv);
		goneViewById(R.id.my_wallet_guide_hint_two_tv);
		setSlidEnabled(true);
	}

	@Override
	protected void onResume() {
		setExtraView(findViewById(R.id.asl_titlebar_left_btn));
		super.onResume();
		// The mark is re-evaluated on every resume. After a tap clears freeGoldAvailable, the mark
		// disappears at the next resume.
		if (freeGoldAvailable) {
			showViewById(R.id.my_wallet_first_mark_iv);
		} else {
			hideViewById(R.id.my_wallet_first_mark_iv);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException if the receiver is not registered.
		// That happens here when finish or finishQuietly already removed it, so the exception is
		// caught.
		try {
			unregisterReceiver(walletReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Sends the balance and level query broadcasts, then starts the charge-index and charge-amount
	 * queries. Replies arrive asynchronously: balance through walletReceiver, the charge data
	 * through the XMPP callbacks, and each of those hides the progress dialog. If the service is
	 * not connected, nothing is sent and the views keep their previous text.
	 */
	final void refreshAccount() {
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_QUERY_BALANCE);
			sendBroadcast(intent);

			// 更新经验和等级
			if (App.isServiceConnected()) {
				showProgressDialog();
				intent = new Intent();
				intent.setAction(Events.ACTION_QUERY_LEVEL);
				sendBroadcast(intent);
			}
			refreshServices();
		}
	}

	@SuppressLint("NewApi")
	private void initViews() {
		setExtraView(findViewById(R.id.asl_titlebar_left_btn));

		backButton = (ImageButton) findViewById(R.id.asl_titlebar_left_btn);

		messageIcon = (ImageView) findViewById(R.id.new_wallet_login_right_message_iv);
		rootLayout = (RelativeLayout) findViewById(R.id.new_wallet_root_layout);

		// 新手引导部分
		firstHintText = (TextView) findViewById(R.id.my_wallet_guide_hint_tv);
		secondHintText = (TextView) findViewById(R.id.my_wallet_guide_hint_two_tv);
		// Outside the guide, nulls are passed so that neither hint is made visible.
		if (firstEnter) {
			setGuideHintViews(firstHintText, secondHintText);
		} else {
			setGuideHintViews((TextView) null, (TextView) null);
		}

		hideViewById(R.id.my_wallet_exchange_list_tv);
		findViewById(R.id.my_wallet_exchange_list_tv).setOnClickListener(this);
		// 金币、积分切换
		findViewById(R.id.login_pager_register_tv).setOnClickListener(this);
		findViewById(R.id.new_wallet_login_bottom_layout).setOnClickListener(this);

		// Both panels are looked up here. The receive-gift branch of onCreate and switchTab
		// dereference them afterwards.
		chargePanel = findViewById(R.id.panel_charge);

		transferPanel = findViewById(R.id.panel_transfer);

		// 兑换礼物
		findViewById(R.id.my_wallet_watch_bank_btn).setOnClickListener(this);
		// 查看积分
		pointsText = (TextView) findViewById(R.id.wallet_transfer_points_num_tv);

		// 积分列表
		findViewById(R.id.my_wallet_points_list_tv).setOnClickListener(this);
		// 积分转账
		findViewById(R.id.wallet_change_money_in_points_transfer).setOnClickListener(this);

		goodsImage1 = (NetworkedCacheableImageView) findViewById(R.id.wallet_points_exchange_header1_iv);
		goodsImage2 = (NetworkedCacheableImageView) findViewById(R.id.wallet_points_exchange_header2_iv);
		goodsImage3 = (NetworkedCacheableImageView) findViewById(R.id.wallet_points_exchange_header3_iv);

		goodsName1 = (TextView) findViewById(R.id.wallet_points_exchange_points1_tv);
		goodsName2 = (TextView) findViewById(R.id.wallet_points_exchange_points2_tv);
		goodsName3 = (TextView) findViewById(R.id.wallet_points_exchange_points3_tv);

		goodsPrice1 = (TextView) findViewById(R.id.wallet_points_exchange_jindou1_tv);
		goodsPrice2 = (TextView) findViewById(R.id.wallet_points_exchange_jindou2_tv);
		goodsPrice3 = (TextView) findViewById(R.id.wallet_points_exchange_jindou3_tv);

		// These three buttons map to pointsGoods indices 0, 1 and 2 in onClick.
		findViewById(R.id.wallet_points_exchange_bt1).setOnClickListener(this);
		findViewById(R.id.wallet_points_exchange_bt2).setOnClickListener(this);
		findViewById(R.id.wallet_points_exchange_bt3).setOnClickListener(this);

		// 兑换礼物
		giftImage1 = (NetworkedCacheableImageView) findViewById(R.id.wallet_get_gift_header1_iv);
		giftImage2 = (NetworkedCacheableImageView) findViewById(R.id.wallet_get_gift_header2_iv);
		giftImage3 = (NetworkedCacheableImageView) findViewById(R.id.wallet_get_gift_header3_iv);
		giftImage4 = (NetworkedCacheableImageView) findViewById(R.id.wallet_get_gift_header4_iv);
		giftImage5 = (NetworkedCacheableImageView) findViewById(R.id.wallet_get_gift_header5_iv);
		giftImage6 = (NetworkedCacheableImageView) findViewById(R.id.wallet_get_gift_header6_iv);

		giftName1 = (TextView) findViewById(R.id.wallet_get_gift_points1_tv);
		giftName2 = (TextView) findViewById(R.id.wallet_get_gift_points2_tv);
		giftName3 = (TextView) findViewById(R.id.wallet_get_gift_points3_tv);
		giftName4 = (TextView) findViewById(R.id.wallet_get_gift_points4_tv);
		giftName5 = (TextView) findViewById(R.id.wallet_get_gift_points5_tv);
		giftName6 = (TextView) findViewById(R.id.wallet_get_gift_points6_tv);

		giftPrice1 = (TextView) findViewById(R.id.wallet_get_gift_jindou1_tv);
		giftPrice2 = (TextView) findViewById(R.id.wallet_get_gift_jindou2_tv);
		giftPrice3 = (TextView) findViewById(R.id.wallet_get_gift_jindou3_tv);
		giftPrice4 = (TextView) findViewById(R.id.wallet_get_gift_jindou4_tv);
		giftPrice5 = (TextView) findViewById(R.id.wallet_get_gift_jindou5_tv);
		giftPrice6 = (TextView) findViewById(R.id.wallet_get_gift_jindou6_tv);

		// These six buttons map to giftGoods indices 0 to 5 in onClick, each one guarded by the
		// list size.
		findViewById(R.id.wallet_get_gift_bt1).setOnClickListener(this);
		findViewById(R.id.wallet_get_gift_bt2).setOnClickListener(this);
		findViewById(R.id.wallet_get_gift_bt3).setOnClickListener(this);
		findViewById(R.id.wallet_get_gift_bt4).setOnClickListener(this);
		findViewById(R.id.wallet_get_gift_bt5).setOnClickListener(this);
		findViewById(R.id.wallet_get_gift_bt6).setOnClickListener(this);

		// Outside the guide, the left title button shows the more icon. In both modes its click
		// goes to the first case of onClick.
		if (!firstEnter) {
			setRightButtonVisible(false);
			backButton.setImageResource(R.drawable.header_more);
		}

		findViewById(R.id.wallet_extra_recharge_menu).setVisibility(View.GONE);
		initTitleBar();
		// 返回
		findViewById(R.id.asl_titlebar_left_btn).setOnClickListener(this);

		actionText = (TextView) findViewById(R.id.new_wallet_login_right_am_button);
		actionText.setOnClickListener(this);

		findViewById(R.id.wallet_header_entry).setOnClickListener(this);
		// 充值、消费记录
		findViewById(R.id.wallet_list_bill_menu).setOnClickListener(this);
		findViewById(R.id.wallet_list_consumption_menu).setOnClickListener(this);
		findViewById(R.id.wallet_extra_recharge_menu).setOnClickListener(this);
		// 各充值方式
		findViewById(R.id.wallet_card_recharge_menu).setOnClickListener(this);
		findViewById(R.id.wallet_unionpay_recharge_menu).setOnClickListener(this);
		findViewById(R.id.wallet_online_recharge_menu).setOnClickListener(this);
		findViewById(R.id.wallet_web_recharge_menu).setOnClickListener(this);
		findViewById(R.id.my_wallet_list_yuanbao_menu).setOnClickListener(this);
		findViewById(R.id.my_wallet_list_bill_menu).setOnClickListener(this);
		// 任务
		findViewById(R.id.wallet_third_mark_iv).setOnClickListener(this);
		findViewById(R.id.my_wallet_third_mark_iv).setOnClickListener(this);
		// 公告
		findViewById(R.id.wallet_notice_text_tv).setOnClickListener(this);

		goldText = (TextView) findViewById(R.id.wallet_total_cm_number_tv);
		yuanbaoText = (TextView) findViewById(R.id.wallet_total_yuanbao_number_tv);

		setClickById(R.id.wallet_spare_entry, this);
		hideViewById(R.id.wallet_spare_entry);
		setClickById(R.id.wallet_watch_points_list_btn, this);
		setClickById(R.id.wallet_props_mall_entry, this);

		// appType 1 swaps the old mark block for the root mark and wires the two script buttons.
		// Every other value keeps the old mark block.
		switch (App.appType) {
		case 1:
			findViewById(R.id.wallet_old_mark_ll).setVisibility(View.GONE);
			findViewById(R.id.wallet_root_mark_iv).setVisibility(View.VISIBLE);
			findViewById(R.id.wallet_watch_script_btn).setOnClickListener(this);
			findViewById(R.id.wallet_script_entry).setOnClickListener(this);
			break;
		default:
			findViewById(R.id.wallet_old_mark_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.wallet_root_mark_iv).setVisibility(View.GONE);
			break;
		}

		shopIcon = (ImageView) findViewById(R.id.my_wallet_shop_iv);
		shopIcon.setOnClickListener(this);


		// Registered once here, and unregistered in finish, finishQuietly and onDestroy.
		IntentFilter walletFilter = new IntentFilter(Events.ACTION_BALANCE_RESULT);
		walletFilter.addAction(Events.ACTION_BUY_SUCCESS);
		walletFilter.addAction(Events.ACTION_BUY_RESULT);
		walletFilter.addAction(Events.ACTION_POINTS_CHANGED);
		walletFilter.addAction(Events.ACTION_POINTS_RESULT);
		walletFilter.addAction(Events.ACTION_POINTS_CHANGED);

		registerReceiver(walletReceiver, walletFilter);

		// The yuanbao menu appears only when the running package name matches the one checked in
		// onCreate.
		if (isElvavanPackage) {
			showViewById(R.id.my_wallet_list_yuanbao_menu);
		} else {
			hideViewById(R.id.my_wallet_list_yuanbao_menu);
		}

		((TextView) findViewById(R.id.login_pager_register_tv)).setTextColor(ALColorUtils.getColor(this, R.color.title_tab_text_selected));
		((TextView) findViewById(R.id.new_wallet_login_bottom_layout)).setTextColor(ALColorUtils.getColor(this, R.color.title_tab_text_normal));

		// Must be found before loadRechargeItems, because that method fills this table.
		rechargeTable = (ALTableView) findViewById(R.id.wallet_recharge_item_table);

		loadRechargeItems();
	}

	private void loadRechargeItems(){
		// Example: a resource entry "10" gives gold "1000" and price "10". An entry that does not
		// parse gets the default 0 from parseInt, so its gold becomes "0" while the price keeps
		// the raw text.
		if(!rechargeLoaded) {
			rechargeLoaded = true;
			String strings[] = getResources().getStringArray(R.array.recharge_items);
			for (String s : strings) {
				RechargeItem rechargeItem = new RechargeItem();
				// 每一元对应 100 金币
				rechargeItem.setGold("" + NumericUtils.parseInt(s, 0) * 100);
				rechargeItem.setPrice(s);
				rechargeItems.add(rechargeItem);
			}
			refreshRechargeTable();
		}
	}

	private void refreshRechargeTable(){
		// Clears the table first so that repeated calls replace the rows instead of appending to
		// them. Rows follow the list order, minus any tier the channel filter skips.
		rechargeTable.clear();
		rechargeTable.setItemClickable(true);
		// The cast is needed because rechargeItems is a raw ArrayList.
		for(RechargeItem rechargeItem : (ArrayList<RechargeItem>)rechargeItems){
			// 沃商店渠道只提供 10 元档
			if(wostoreChannel && !"10".equals(rechargeItem.getPrice())){
				continue;
			}
			AlipayRechrageItem alipayRechrageItem = new AlipayRechrageItem(this);
			alipayRechrageItem.setGold(rechargeItem.getGold() + getString(R.string.points));
			alipayRechrageItem.setPrice("￥"+ rechargeItem.getPrice());
			if(TextUtils.isEmpty(rechargeItem.getDescription())){
				alipayRechrageItem.setPrecent("");
				alipayRechrageItem.precent.setVisibility(View.GONE);
			}else{
				alipayRechrageItem.setPrecent(rechargeItem.getDescription());
				alipayRechrageItem.precent.setVisibility(View.GONE);
			}

			ViewItem viewItem = new ViewItem(alipayRechrageItem);
			// The tag carries the RechargeItem so that rechargeClickListener can recover which
			// tier was bought.
			alipayRechrageItem.setBuyClickTag(rechargeItem);
			alipayRechrageItem.setBuyClickListener(rechargeClickListener);
			rechargeTable.addViewItem(viewItem);
			ALlog.infoLog(" 加入充值项 "+rechargeItem.getGold());
		}

		rechargeTable.commit();
		rechargeTable.setClickListener(this);
	}

	// 按支付类型进入充值页面
	private void goToRecharge(int playType) {
		// Returns silently until a balance result has filled consumePackages. Only the id of the
		// first package is sent, together with the pay-type code chosen in onClick.
		if (consumePackages == null || consumePackages.size() < 1) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(this, NewRechageActivity.class);
		int id = ((ConsumePackage) consumePackages.get(0)).getId();
		intent.putExtra("id", id);
		intent.putExtra("type", playType);
		startIntentAnim(intent);
	}

	private void loadGoodsImage(NetworkedCacheableImageView imageView,
			String url, String tag) {
		imageView.loadWithOptions(url, 0.0F, false, App.defaultImageOptions);
	}

	/**
	 * Formats a good's points into the resource string. For example, a good worth 500 points fills
	 * the format with "500". id is a list index, so an index past the end of the list throws
	 * IndexOutOfBoundsException.
	 */
	private void setGoodsName(TextView tv, int resid, ArrayList items, int id) {
		String format = getResources().getString(resid);
		String points = String.valueOf(((PointsGood) items.get(id)).getPoints());
		tv.setText(String.format(format, points));
	}

	/**
	 * Works like setGoodsName but takes the good's price.
	 */
	private void setGoodsPrice(TextView tv, int resid, ArrayList items, int id) {
		String format = getResources().getString(resid);
		String price = String.valueOf(((PointsGood) items.get(id)).getPrice());
		tv.setText(String.format(format, price));
	}

	/**
	 * Only mHandler calls this, after onSecondaryListLoaded has filled pointsGoods. It paints
	 * image, points and price for slots 1 to 3 from indices 0 to 2.
	 */
	final void refreshPointsGoods() {
		loadGoodsImage(goodsImage1,
				((PointsGood) pointsGoods.get(0)).getImageUrl(), "MyWallet");
		loadGoodsImage(goodsImage2,
				((PointsGood) pointsGoods.get(1)).getImageUrl(), "MyWallet");
		loadGoodsImage(goodsImage3,
				((PointsGood) pointsGoods.get(2)).getImageUrl(), "MyWallet");
		setGoodsName(goodsName1, R.string.points_exchange_desc_points_only,
				pointsGoods, 0);
		setGoodsName(goodsName2, R.string.points_exchange_desc_points_only,
				pointsGoods, 1);
		setGoodsName(goodsName3, R.string.points_exchange_desc_points_only,
				pointsGoods, 2);
		setGoodsPrice(goodsPrice1, R.string.points_exchange_desc_jindou,
				pointsGoods, 0);
		setGoodsPrice(goodsPrice2, R.string.points_exchange_desc_jindou,
				pointsGoods, 1);
		setGoodsPrice(goodsPrice3, R.string.points_exchange_desc_jindou,
				pointsGoods, 2);
	}

	/**
	 * Only mHandler calls this, after onThirdListLoaded has filled giftGoods. It paints six slots
	 * from indices 0 to 5.
	 */
	final void refreshGiftGoods() {
		loadGoodsImage(giftImage1,
				((PointsGood) giftGoods.get(0)).getImageUrl(), "MyWallet");
		loadGoodsImage(giftImage2,
				((PointsGood) giftGoods.get(1)).getImageUrl(), "MyWallet");
		loadGoodsImage(giftImage3,
				((PointsGood) giftGoods.get(2)).getImageUrl(), "MyWallet");
		loadGoodsImage(giftImage4,
				((PointsGood) giftGoods.get(3)).getImageUrl(), "MyWallet");
		loadGoodsImage(giftImage5,
				((PointsGood) giftGoods.get(4)).getImageUrl(), "MyWallet");
		loadGoodsImage(giftImage6,
				((PointsGood) giftGoods.get(5)).getImageUrl(), "MyWallet");
		setGoodsName(giftName1, R.string.points_exchange_desc_points_only,
				giftGoods, 0);
		setGoodsName(giftName2, R.string.points_exchange_desc_points_only,
				giftGoods, 1);
		setGoodsName(giftName3, R.string.points_exchange_desc_points_only,
				giftGoods, 2);
		setGoodsName(giftName4, R.string.points_exchange_desc_points_only,
				giftGoods, 3);
		setGoodsName(giftName5, R.string.points_exchange_desc_points_only,
				giftGoods, 4);
		setGoodsName(giftName6, R.string.points_exchange_desc_points_only,
				giftGoods, 5);

		setGoodsPrice(giftPrice1, R.string.points_exchange_desc_jindou,
				giftGoods, 0);
		setGoodsPrice(giftPrice2, R.string.points_exchange_desc_jindou,
				giftGoods, 1);
		setGoodsPrice(giftPrice3, R.string.points_exchange_desc_jindou,
				giftGoods, 2);
		setGoodsPrice(giftPrice4, R.string.points_exchange_desc_jindou,
				giftGoods, 3);
		setGoodsPrice(giftPrice5, R.string.points_exchange_desc_jindou,
				giftGoods, 4);
		setGoodsPrice(giftPrice6, R.string.points_exchange_desc_jindou,
				giftGoods, 5);
	}

	@Override
	public void onClick(View v) {
		// The base class handles each click first, then the id switch below runs.
		super.onClick(v);
		Intent intent = new Intent();
		WebPageConfig config = new WebPageConfig();
		switch (v.getId()) {
		// During the guide, this button ends the guide and stays on the screen. Otherwise it posts
		// SHOW_NEI_PAGER on the EventBus before finishing, so subscribers can show their page.
		case R.id.asl_titlebar_left_btn: {
			if (firstEnter) {
				finishGuide();
				break;
			}
			// 返回时通知主页显示
			ALXmppEvent event = new ALXmppEvent();
			event.setType(ALXmppEventType.SHOW_NEI_PAGER);
			EventBus.getDefault().post(event);
			finish();
			break;
		}
		case R.id.login_pager_register_tv:
			switchTab(R.id.login_pager_register_tv);
			break;
		case R.id.wallet_notice_text_tv:
			showNoticeDialog();
			break;
		// The points buttons are gated by goodsLoaded, which is set only after pointsGoods is
		// filled. Each opens the good's link in WebViewActivity with no title.
		case R.id.wallet_points_exchange_bt1:
			if (goodsLoaded) {
				config.setTitle(null);
				config.setUrl(((PointsGood) pointsGoods.get(0)).getLinkUrl());
				intent = new Intent();
				intent.setClass(this, WebViewActivity.class);
				intent.putExtra("config", config);
				startIntentAnim(intent);
			}
			break;
		case R.id.wallet_points_exchange_bt2:
			if (goodsLoaded) {
				config.setTitle(null);
				config.setUrl(((PointsGood) pointsGoods.get(1)).getLinkUrl());
				intent = new Intent();
				intent.setClass(this, WebViewActivity.class);
				intent.putExtra("config", config);
				startIntentAnim(intent);
			}
			break;
		case R.id.wallet_points_exchange_bt3:
			if (goodsLoaded) {
				config.setTitle(null);
				config.setUrl(((PointsGood) pointsGoods.get(2)).getLinkUrl());
				intent = new Intent();
				intent.setClass(this, WebViewActivity.class);
				intent.putExtra("config", config);
				startIntentAnim(intent);
			}
			break;
		// The gift buttons are gated by list size, so each button works once its own index exists.
		// For example, with four gifts loaded, buttons 1 to 4 open pages and buttons 5 and 6 do
		// nothing.
		case R.id.wallet_get_gift_bt1:
			if (giftGoods.size() > 0) {
				config.setTitle(null);
				config.setUrl(((PointsGood) giftGoods.get(0)).getLinkUrl());
				intent = new Intent();
				intent.setClass(this, WebViewActivity.class);
				intent.putExtra("config", config);
				startIntentAnim(intent);
			}
			break;
		case R.id.wallet_get_gift_bt2:
			if (giftGoods.size() > 1) {
				config.setTitle(null);
				config.setUrl(((PointsGood) giftGoods.get(1)).getLinkUrl());
				intent = new Intent();
				intent.setClass(this, WebViewActivity.class);
				intent.putExtra("config", config);
				startIntentAnim(intent);
			}
			break;
		case R.id.wallet_get_gift_bt3:
			if (giftGoods.size() > 2) {
				config.setTitle(null);
				config.setUrl(((PointsGood) giftGoods.get(2)).getLinkUrl());
				intent = new Intent();
				intent.setClass(this, WebViewActivity.class);
				intent.putExtra("config", config);
				startIntentAnim(intent);
			}
			break;
		case R.id.wallet_get_gift_bt4:
			if (giftGoods.size() > 3) {
				config.setTitle(null);
				config.setUrl(((PointsGood) giftGoods.get(3)).getLinkUrl());
				intent = new Intent();
				intent.setClass(this, WebViewActivity.class);
				intent.putExtra("config", config);
				startIntentAnim(intent);
			}
			break;
		case R.id.wallet_get_gift_bt5:
			if (giftGoods.size() > 4) {
				config.setTitle(null);
				config.setUrl(((PointsGood) giftGoods.get(4)).getLinkUrl());
				intent = new Intent();
				intent.setClass(this, WebViewActivity.class);
				intent.putExtra("config", config);
				startIntentAnim(intent);
			}
			break;
		case R.id.wallet_get_gift_bt6:
			if (giftGoods.size() > 5) {
				config.setTitle(null);
				config.setUrl(((PointsGood) giftGoods.get(5)).getLinkUrl());
				intent = new Intent();
				intent.setClass(this, WebViewActivity.class);
				intent.putExtra("config", config);
				startIntentAnim(intent);
			}
			break;
		case R.id.my_wallet_watch_bank_btn:
			// 兑换礼物
			UmengUtils.onEvent(this,
					"VIEW_EXCHANGE_GIFT", null, null);
			// The URL is built only when the service is connected and the exchange base URL is not
			// empty. It has the form base + "index/" + encoded username + "/" + token +
			// "/android/" + version.
			if (App.isServiceConnected()) {
				showProgressDialog();
				if (!StringUtil.isEmpty(App.serverConfig.getGiftExchangeUrl())) {
					// Removes the leading V, so "V1.2.5" becomes "1.2.5".
					String version = "V1.2.5".replace("V", "");
					Uri uri = Uri
							.parse(App.serverConfig.getGiftExchangeUrl() + "index/"
									+ StringUtil.encode(App.account.getUsername()) + "/"
									+ App.currentUser.getToken() + "/android/" + version);
					ALlog.error("兑换礼物的url "+uri.toString());
					config.setTitle(getString(R.string.share_and_earn_cash));
					config.setUrl(uri.toString());
					intent.setClass(this, WebViewActivity.class);
					intent.putExtra("config", config);
					startIntentAnim(intent);
				}
			}
			break;
		case R.id.wallet_change_money_in_points_transfer:
			intent.setClass(this, PointsTransferActivity.class);
			startIntentAnim(intent);
			break;
		case R.id.my_wallet_points_list_tv:
			UmengUtils.onEvent(this,
					"VIEW_POINT_LIST", null, null);
			intent.setClass(this, MyPointsListActivity.class);
			startIntentAnim(intent);
			break;
		case R.id.new_wallet_login_bottom_layout:
			switchTab(R.id.new_wallet_login_bottom_layout);
			break;
		case R.id.my_wallet_shop_iv:
			openExchangeWeb();
			break;
		// The pay-type codes passed on as "type" are: card 1, online 3, union pay 5 and the
		// yuanbao menu 6.
		case R.id.wallet_card_recharge_menu:
			goToRecharge(1);
			break;
		case R.id.wallet_online_recharge_menu:
			goToRecharge(3);
			break;
		case R.id.wallet_unionpay_recharge_menu:
			goToRecharge(5);
			break;
		case R.id.my_wallet_list_yuanbao_menu:
			goToRecharge(6);
			break;
		case R.id.wallet_web_recharge_menu:
			WebViewManager.getInstance().openWebUrl(this, VersionConfig.rechargeWebUrl);
			break;
		case R.id.my_wallet_list_bill_menu:
			// 弹出选择支付通道的对话框
			showSelectDialog(getResources().getString(R.string.title_choose_channel));
			break;
		// The bill menu opens the records screen with no extra. The consumption menu opens it with
		// isYuanbao set to true.
		case R.id.wallet_list_bill_menu:
			openConsumptionRecords(true);
			break;
		case R.id.wallet_list_consumption_menu:
			openConsumptionRecords(false);
			break;
		case R.id.wallet_watch_points_list_btn:
			UmengUtils.onEvent(this,
					"VIEW_POINT_LIST", null, null);
			intent.setClass(this, MyPointsListActivity.class);
			startIntentAnim(intent);
			break;
		case R.id.wallet_third_mark_iv:
			Intent toTaskActivity = new Intent();
			toTaskActivity.setClass(this, TaskNewActivity.class);
			startIntentAnim(toTaskActivity);
			UmengUtils.onEvent(this,
					"GOTO_NEW_MISSION_ACTIVITY", null, null);
			break;
		case R.id.my_wallet_third_mark_iv:
			// Only clears the flag and logs the event. The free-gold mark disappears at the next
			// onResume.
			freeGoldAvailable = false;
			UmengUtils.onEvent(this,
					"VIEW_MONEY_WALL", null, null);
			break;
		case R.id.wallet_props_mall_entry:
			Intent toPropsMall = new Intent();
			toPropsMall.setClass(this, PropsMallMainActivity.class);
			// Passes first as false, so the mall opens outside its own first-entry mode.
			toPropsMall.putExtra("first", false);
			startIntentAnim(toPropsMall);
			break;
		default:
			break;
		}
	}

	private void openConsumptionRecords(boolean isRecharge) {
		// 充消费记录
		UmengUtils.onEvent(this,
				"ENTER_MY_BILL", null, null);
		Intent intent = new Intent();
		intent.setClass(this, MyConsumptionRecords.class);
		// When isRecharge is true, the extra is left out entirely instead of being set to false.
		if (!isRecharge) {
			intent.putExtra("isYuanbao", true);
		}
		startIntentAnim(intent);
	}

	private void switchTab(int id) {
		// Each case updates goldTabSelected, both tab backgrounds, both text colors and the two
		// panels together. Any other id changes nothing.
		switch (id) {
		case R.id.login_pager_register_tv:
			goldTabSelected = true;
			setBackgroundResById(R.id.login_pager_register_tv, R.drawable.bg_button_left_tap);
			setBackgroundResById(R.id.new_wallet_login_bottom_layout, R.drawable.bg_button_right_untap);
			((TextView) findViewById(R.id.login_pager_register_tv))
					.setTextColor(ALColorUtils
							.getColor(this, R.color.title_tab_text_selected));
			((TextView) findViewById(R.id.new_wallet_login_bottom_layout))
					.setTextColor(ALColorUtils
							.getColor(this, R.color.title_tab_text_normal));
			transferPanel.setVisibility(View.GONE);
			chargePanel.setVisibility(View.VISIBLE);
			break;
		case R.id.new_wallet_login_bottom_layout:
			goldTabSelected = false;
			setBackgroundResById(R.id.new_wallet_login_bottom_layout, R.drawable.bg_button_right_tap);
			setBackgroundResById(R.id.login_pager_register_tv, R.drawable.bg_button_left_untap);
			((TextView) findViewById(R.id.new_wallet_login_bottom_layout))
					.setTextColor(ALColorUtils
							.getColor(this, R.color.title_tab_text_selected));
			((TextView) findViewById(R.id.login_pager_register_tv))
					.setTextColor(ALColorUtils
							.getColor(this, R.color.title_tab_text_normal));
			transferPanel.setVisibility(View.VISIBLE);
			chargePanel.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	public void finish() {
		// The receiver is removed right after super.finish. onDestroy tries again later, and its
		// catch absorbs the second attempt.
		super.finish();
		try {
			unregisterReceiver(walletReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finishQuietly() {
		// Follows the same unregister pattern as finish, for the quiet finishing path.
		super.finishQuietly();
		try {
			unregisterReceiver(walletReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private BroadcastReceiver walletReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// Every action handled here first dismisses the progress dialog that
				// refreshAccount or another query showed.
				hideProgressDialog();
				String action = intent.getAction();
				// 拿到金币余额
				if (action.equals(Events.ACTION_BALANCE_RESULT)) {
					String gold = intent.getStringExtra("gold");
					String yuanbao = intent.getStringExtra("yuanbao");

					// Yuanbao and gold are each saved only when non-empty. An empty extra keeps
					// the earlier account value, and that earlier value is what the views then
					// show.
					if (!TextUtils.isEmpty(yuanbao)) {
						App.account.setYuanbao(yuanbao);
						App.database.saveAccount(App.account);
					}

					if (!StringUtil.isEmpty(gold)) {
						App.account.setGold(gold);
						App.database.saveAccount(App.account);
					}

					goldText.setText(App.account.getGold());
					yuanbaoText.setText(App.account.getYuanbao());

					setTextById(R.id.my_wallet_gold_count, App.account.getGold());
					setTextById(R.id.my_wallet_yuanbao_count,
							App.account.getYuanbao());

					// Replaced on every balance result. If the extra is missing, the field becomes
					// null and goToRecharge returns early.
					consumePackages = (ArrayList) intent
							.getSerializableExtra("list");
				} else if (action.equals(Events.ACTION_POINTS_RESULT)) {
					String points = intent.getStringExtra("points");
					// An empty points value leaves both points views unchanged.
					if (!StringUtil.isEmpty(points)) {
						pointsText.setText(points);
						setTextById(R.id.my_wallet_transfer_points_num_tv, points);
					}
				} else if (action.equals(Events.ACTION_POINTS_CHANGED)) {
					// Shows the points already held in App.account rather than reading a value
					// from the intent.
					pointsText.setText(App.account.getPoints());
				} else if (action.equals(Events.ACTION_BUY_SUCCESS)) {
					// Shows the same purchase toast and requery as case 0 of mHandler.
					MyToastUtil.getInstance().showCenterToast(getString(R.string.ALERT_BUY_SUCCESS));
					refreshAccount();
				} else if (action.equals(Events.ACTION_POINTS_CHANGED)) {
					Intent itent = new Intent();
					itent.setAction(Events.ACTION_QUERY_BALANCE);
					sendBroadcast(itent);
				}
			}
		}
	};

	private void showSelectDialog(String chooseChannel) {
		// The dialog lists tabTitles. The chosen index is stored and shown as the title, then
		// mapped to a pay page: 0 goes to page 1, 1 to page 0, 2 to page 3 and 3 to page 2. Any
		// other index only changes the title.
		AlertDialogCreator creator = AlertDialogCreator.createListItemDialog(this, false,
				tabTitles);
		creator.setTitle(chooseChannel);
		creator.setCancelable(true);
		creator.setItemClickListener(new AlItemOnClickListener() {
			@Override
			public void onItemClick(int id) {
				selectedIndex = id;
				showSelectedPage();
				switch (selectedIndex) {
					case 0:
						WebViewManager.getInstance().openPayPage(MyWallet.this, 1);
						break;
					case 1:
						WebViewManager.getInstance().openPayPage(MyWallet.this, 0);
						break;
					case 2:
						WebViewManager.getInstance().openPayPage(MyWallet.this, 3);
						break;
					case 3:
						WebViewManager.getInstance().openPayPage(MyWallet.this, 2);
						break;
					default:
						break;
				}
			}
		});
		creator.show();
	}

	final void showSelectedPage() {
		// selectedIndex must be a valid index into tabTitles. It comes from the dialog, which is
		// built on the same array.
		setTextById(R.id.asl_titlebar_title, tabTitles[selectedIndex]);
	}

	private void showNoticeDialog() {
		String withdrawNotice = getResources().getString(
				R.string.desc_withdraw_notice);
		AlertDialogCreator creator = AlertDialogCreator
				.createRechargeHelpDialog(this, false, false);
		creator.setMessage(withdrawNotice);
		creator.show();
	}

	/**
	 * Builds the same URL form as the gift-exchange entry, but from VersionConfig.mallUrl, and
	 * uses the diamond_shop title.
	 */
	private void openExchangeWeb() {
		// 打开商城页面
		WebPageConfig config = new WebPageConfig();
		if (App.isServiceConnected()) {
			showProgressDialog();
			if (!StringUtil.isEmpty(VersionConfig.mallUrl)) {
				String version = "V1.2.5".replace("V", "");
				Uri uri = Uri.parse(VersionConfig.mallUrl + "index/"
						+ StringUtil.encode(App.account.getUsername())
						+ "/" + App.currentUser.getToken() + "/android/"
						+ version);
				config.setTitle(getString(R.string.diamond_shop));
				config.setUrl(uri.toString());
				Intent intent = new Intent();
				intent.setClass(this, WebViewActivity.class);
				intent.putExtra("config", config);
				startIntentAnim(intent);
			}
		}
	}

	protected void refreshServices() {
		// Two queries are started: the charge index, with no dialog, and the charge amounts, with
		// a progress dialog. Their replies come back through onXmppChargeIndexInfo and
		// onXmppCheckRechargeItems.
		if (App.isServiceConnected() && LooveeService.instance != null) {
			LooveeService.instance.queryChargeIndex();
		}

		if (App.isServiceConnected()) {
			showProgressDialog();
			if (LooveeService.instance != null) {
				LooveeService.instance.queryChargeAmounts();
			}
		}
	}

	@Override
	public void onXmppChargeIndexInfo(ALXmppEvent event) {
		super.onXmppChargeIndexInfo(event);
		hideProgressDialog();
		// A result of 0 means success. On any other result, chargeIndexInfo keeps its previous
		// value and the VIP text is left as it was.
		if (event.getResult() == 0) {
			chargeIndexInfo = (ChargeIndexInfo) event.getData();
			refreshVipInfo();
		}
	}

	private void refreshVipInfo() {
		if (chargeIndexInfo != null) {
			// Example: VIP level 3 shows "VIP3" in orange, with the expiry date in the mark text.
			// A level of 0 or less, or no info at all, shows vip_non in grey with an empty mark.
			if (chargeIndexInfo.getVipLevel() > 0) {
				setTextById(R.id.my_wallet_list_yuanbao_text_tv, "VIP"
						+ chargeIndexInfo.getVipLevel());
				setTextColorById(R.id.my_wallet_list_yuanbao_text_tv, "#f99a0a");
				setTextById(
						R.id.my_wallet_third_mark_tv,
						getString(R.string.vip_desc_to_format,
								ALTimeUtils.formatDateDotted(chargeIndexInfo
										.getVipExpireTime())));
			} else {
				setTextResById(R.id.my_wallet_list_yuanbao_text_tv,
						R.string.vip_non);
				setTextColorById(R.id.my_wallet_list_yuanbao_text_tv,
						"#454545");
				setTextById(R.id.my_wallet_third_mark_tv, "");
			}
		} else {
			setTextResById(R.id.my_wallet_list_yuanbao_text_tv, R.string.vip_non);
			setTextColorById(R.id.my_wallet_list_yuanbao_text_tv, "#454545");
			setTextById(R.id.my_wallet_third_mark_tv, "");
		}
	}

	@Override
	public void onTaskMenuLoaded(TaskMenuInfo info_task,
			TaskMenuInfo info_task_limit, TaskMenuInfo info_task_daily,
			TaskMenuInfo info_task_new, int result) {
	}

	@Override
	public void onThirdListLoaded(ArrayList list, int result) {
		// The list object stays the same and only its contents are swapped. A null or empty list
		// keeps the previous gifts. result is not read.
		if (list != null && list.size() > 0) {
			giftGoods.clear();
			giftGoods.addAll(list);
			Message msg = mHandler.obtainMessage();
			msg.arg1 = REFRESH_GIFT_GOODS;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onSecondaryListLoaded(ArrayList list, int result) {
		if (list != null && list.size() > 0) {
			pointsGoods.clear();
			pointsGoods.addAll(list);
			Message msg = mHandler.obtainMessage();
			msg.arg1 = REFRESH_POINTS_GOODS;
			mHandler.sendMessage(msg);
			// Once set, goodsLoaded stays true and enables the three points buttons in onClick.
			goodsLoaded = true;
		}
	}

	@Override
	public void onTableItemClick(int rechargeIndex) {
		if (rechargeItems != null && rechargeItems.size() > 0) {
			// The row index is used directly as an index into rechargeItems.
			RechargeItem item = (RechargeItem) rechargeItems.get(rechargeIndex);
			Intent intent = new Intent(this, ChargeComfirmActivity.class);
			intent.putExtra("item", item);
			startIntentAnim(intent);
			UmengUtils.onEvent(this,
					"SELECT_CHARGE_ITEM", new String[] { "动作" },
					new String[] { item.getGold() });
		}
	}

	@Override
	public void onXmppCheckRechargeItems(ALXmppEvent event) {
		super.onXmppCheckRechargeItems(event);
		hideProgressDialog();
		if (event.getResult() == 0) {
			// Empties the old list object, then points the field at the item list from the server.
			// The server list replaces the built-in tiers.
			rechargeItems.clear();
			rechargeItems = ((ChargeAmoutItem) event.getData()).getItems();
			refreshRechargeTable();
			// The banner is only refreshed here, so it shows only if chargeIndexInfo already
			// arrived through onXmppChargeIndexInfo. Otherwise it is hidden until the next charge amounts
			// result.
			refreshBanner();
		}
	}

	@Override
	public void onShowNewMessageHint(ALXmppEvent event) {
		super.onShowNewMessageHint(event);
		// Marks the icon only for events of type SHOW_NEW_MESSAGE_HINT.
		if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
			DataUtils.showNewMessageHint(this, messageIcon);
		}
	}

	private void refreshBanner() {
		// The banner is shown only when chargeIndexInfo has a non-empty banner list. Each refresh
		// installs a new page listener on the pager.
		if (chargeIndexInfo == null) {
			goneView(bannerView);
		} else {
			if (chargeIndexInfo.getBanners() != null && chargeIndexInfo.getBanners().size() > 0) {
				showView(bannerView);
				bannerView
						.setAdList(chargeIndexInfo.getBanners());
				bannerView.viewPager
						.setOnPageChangeListener(new MyOnPageChangeListener());
			} else {
				goneView(bannerView);
			}
		}
	}

	/**
	 * Keeps the banner's page indicator in step with its pager. onPageSelected is the only method
	 * here that does anything.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Guards against a banner view that was not found, since bannerView comes from
			// findViewById.
			if (bannerView != null) {
				bannerView.pageIndicator.setCurrentPage(arg0);
			}

		}

	}

}
