/*
 * Shows the purchase page for the prop passed in the launching intent under "prop", lists its
 * price options and runs the buy flow. Data arrives by broadcast: onCreate broadcasts requests for
 * the option list and the balance when the network is up, and propReceiver stores the replies in
 * propList, ownedProp, buyCount, canBuy, subscribeList and goldBalance before rebuilding the
 * views. Tapping an option posts a message to uiHandler, which opens either the replace dialog or
 * the confirm dialog. Confirming calls requestBuy, whose network callback posts the outcome back
 * to uiHandler for the success dialog, the account update or an error toast. Each of the four
 * dialog fields holds at most one dialog, because each show method dismisses the old one before
 * building a new one.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.MyWallet;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.activity.SettingRecommendSubcribeActivity;
import com.elvavan.cnmeach.adapter.MySubscribeNoticeAdapter;
import com.elvavan.cnmeach.branch.view.MoneyBannerView;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.MyBalanceUtils;
import com.elvavan.cnmeach.newpack.util.animation.AnimationType;
import com.elvavan.cnmeach.newpack.util.animation.AnimationUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.MyListView;
import com.elvavan.cnmeach.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.weiboshare.WeiboShareUtil;

import java.util.ArrayList;

import net.dalrira.AccountManager;
import net.dalrira.BuyPrivilegeResult;
import net.dalrira.ConsumePackage;
import net.dalrira.Events;
import net.dalrira.HttpResultWrap;
import net.dalrira.Prop;
import net.dalrira.User;
import net.calnovan.HttpDataAsynHelper;
import net.calnovan.LooveeService;

public class PropsBuyPropActivity extends TitleBarActivity {
	/**
	 * Passed to App.registerActivity in onCreate as this activity's name.
	 */
	private final String tag = "PropsBuyPropActivity";
	/**
	 * Filled with the three notify actions each time registerReceivers runs; the same filter
	 * object is reused for every registration.
	 */
	private IntentFilter receiverFilter = new IntentFilter();
	private LayoutInflater inflater = null;

	private RelativeLayout subscribeTipLayout;
	private LinearLayout optionListLayout;
	private LinearLayout subscribeListLayout;
	private MyListView subscribeListView;
	private TextView descriptionView;
	/**
	 * Price options for the current prop. They are replaced only when a NOTIFY_PROPS_BUY_INFO
	 * reply carries a non-empty list, so an empty or missing list keeps the previous options.
	 */
	ArrayList propList = new ArrayList();
	TextView countText;
	/**
	 * The prop from the launching intent; its key drives the title, image, description and preview
	 * animation.
	 */
	private Prop currentProp = null;
	/**
	 * The prop the user already holds, set from the "curprop" extra. A later reply without that
	 * extra does not clear it.
	 */
	Prop ownedProp = null;
	/**
	 * The option shown in the confirm dialog; showBuyConfirm sets it and either dialog button
	 * clears it.
	 */
	Prop pendingProp = null;
	/**
	 * Catalog entry from App.database for currentProp's key; its type decides the font flags and
	 * the SUBSCRIBE wording.
	 */
	private Prop detailProp = null;
	MoneyBannerView moneyBanner;

	private NetworkedCacheableImageView propImage;
	private TextView propNameText;
	private TextView buyCountText;
	private ImageView ownedIcon;
	private RelativeLayout animationLayout;

	int buyCount = 0;
	/**
	 * Last known gold, parsed from a NOTIFY_GOLD_BALANCE reply or from App.currentUser in
	 * showGoldDialog.
	 */
	int goldBalance = 0;

	ArrayList subscribeList = new ArrayList();
	private MySubscribeNoticeAdapter subscribeAdapter = null;
	private LinearLayout recommendLayout;
	private TextView shareText;

	/**
	 * 86,400 seconds per day, and secondsPerMonth counts a month as 30 days, which is 2,592,000
	 * seconds. Durations are divided by it with int truncation, so 5,000,000 seconds shows as 1
	 * month.
	 */
	private long secondsPerDay = 3600 * 24;
	long secondsPerMonth = secondsPerDay * 30;
	/**
	 * Message kinds for uiHandler. They travel in Message.arg1, not in what, so handleMessage
	 * compares arg1.
	 */
	private final int MSG_BUY_CLICK = 111;
	private final int MSG_UNUSED = 222;
	private final int MSG_BUY_SUCCESS = 333;
	private final int MSG_BUY_FAILED = 444;
	private final int MSG_BUY_ERROR = 555;

	private final int MSG_SHOW_PROGRESS = 666;
	private final int MSG_HIDE_PROGRESS = 777;

	AlertDialogUtil vipDialog = null;
	AlertDialogUtil goldDialog = null;
	AlertDialogUtil confirmDialog = null;
	AlertDialogUtil replaceDialog = null;
	/**
	 * Set in finish so that a buy result arriving afterwards does not show the success dialog;
	 * onResume resets it.
	 */
	private boolean activityFinished = false;
	/**
	 * Toggle state for the tap-to-preview animation; playAnimation flips it and stopAnimation
	 * clears it.
	 */
	private boolean animationPlaying = false;

	/**
	 * Set in onCreate when the catalog type equals zitiType. uiHandler then logs a price-click
	 * event, choosing the female or male event by isFemaleFont.
	 */
	boolean isZitiProp = false;
	private final String zitiType = "ZITI";
	private final String zitiFemaleType = "ZITI_NVSHEN";
	private final String zitiMaleType = "ZITI_DASHEN";
	boolean isFemaleFont = false;
	/**
	 * Set true in refreshPropList when ownedProp has a catalog entry, and nothing here sets it
	 * back to false. While it is true, a tapped option goes through showReplaceDialog first.
	 */
	boolean hasOwnedProp = false;
	/**
	 * Server error codes compared with msg.arg2 in uiHandler. errCodeNeedRecharge opens the gold
	 * dialog, the other three show their own toast, and any other code shows the generic error
	 * toast.
	 */
	private final int errCodeInsufficientGold = 609;
	private final int errCodeLimit = 641;
	private final int errCodeSoldOut = 642;
	private final int errCodeNeedRecharge = 822;
	/**
	 * Read from the "canbuy" extra and true when that extra is absent. When false, it hides the
	 * option list and swaps the buy-count text for no_props_can_buy.
	 */
	boolean canBuy = true;

	/**
	 * Handles the replies to the broadcasts sent by requestProps and requestBalance, plus the
	 * subscribe list. Every action first hides the progress dialog.
	 */
	private BroadcastReceiver propReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			hideProgressDialog();
			if (action.equals(Events.NOTIFY_PROPS_BUY_INFO)) {
				// 收到道具数据
                ArrayList list = (ArrayList)intent.getSerializableExtra("list");
                // Only a non-empty list replaces propList, so a reply with no options keeps the
                // old ones.
                if (list != null && list.size() > 0) {
					propList.clear();
		            propList.addAll(list);
		            // 显示价格
		            if (propList != null && propList.size() > 1) {
		            	// The price label appears only when there is more than one option.
		            	showView(countText);
					    for (int i = 0; i < propList.size(); i++) {
						    // Picks the first option whose duration truncates to one month:
						    // 2,592,000 seconds gives 1, 5,000,000 also gives 1, and 7,776,000
						    // gives 3. If no option matches, the label stays visible with its
						    // earlier text.
						    if ((int)(((Prop)(propList.get(i))).getDuration()/secondsPerMonth) == 1) {
						    	countText.setText(((Prop) propList.get(i)).getPrice() + getString(R.string.my_wallet_gold));
						    	break;
						    }
					    }
				    } else {
				    	goneView(countText);
				    }
              	}
                Prop curProp = (Prop)intent.getSerializableExtra("curprop");
                if (curProp != null) {
                	ownedProp = curProp;
				}
                // The value is unboxed straight into an int, so the sender must include this
                // extra.
                buyCount = (Integer)intent.getSerializableExtra("propBuyCount");

                canBuy = intent.getBooleanExtra("canbuy", true);

                // 刷新界面
                refreshPropList();
			} else if (action.equals(Events.NOTIFY_MY_SUBSCRIBE_LIST)) {
				// 收到我的订阅列表数据
				if (intent.getSerializableExtra("mySubList") != null) {
					// The list is refilled in place, so it stays the same object that
					// initSubscribeList handed to the adapter. A null list leaves it unchanged,
					// but refreshSubscribeList still runs.
					ArrayList list = (ArrayList)intent.getSerializableExtra("mySubList");
					if (list != null) {
						subscribeList.clear();
						subscribeList.addAll(list);
					}
				}
				// 刷新界面
				refreshSubscribeList();
			} else if (action.equals(Events.NOTIFY_GOLD_BALANCE)) {
				// 收到金币余额
				String gold = intent.getStringExtra("gold");
				// Only all-digit strings that pass StringUtil.isEmpty reach parseInt. Any other
				// reply leaves goldBalance unchanged, though the banner is still refreshed.
				if (!StringUtil.isEmpty(gold) && isDigits(gold)) {
					goldBalance = Integer.parseInt(gold);
				}

				// 刷新banner
				moneyBanner.refreshBalance();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		setContentLayout(R.layout.props_buy_prop_layout);
		// When the "prop" extra is absent, the catalog lookup and the font flags below are
		// skipped.
		currentProp = (Prop) getIntent().getSerializableExtra("prop");
		if (currentProp != null && currentProp.getPropKey() != null) {
			detailProp = App.database.getPropByKey(currentProp.getPropKey());
			// Font props are detected by their catalog type; the key then picks which click event
			// is logged and whether isFemaleFont is set.
			if (detailProp != null && zitiType.equals(detailProp.getType())) {
				isZitiProp = true;
				if (zitiFemaleType.equals(detailProp.getPropKey())) {
					UmengUtils.onEvent(this, "CLICK_NVSHEN_FONT", null, null);
					isFemaleFont = true;
				} else if (zitiMaleType.equals(detailProp.getPropKey())) {
					UmengUtils.onEvent(this, "CLICK_DASHEN_FONT", null, null);
				}
			}
		}
		// Order matters. The views must exist before initSubscribeList, fillPropInfo and the
		// receiver use them, and the receiver is registered before the requests go out, so their
		// replies find it listening.
		initViews();
		registerReceivers();
		initSubscribeList();
		fillPropInfo();
		requestProps();
		requestBalance();
	}

	@Override
	protected void onResume() {
		if (detailProp != null && detailProp.getType().equals("SUBSCRIBE")) {
		}
		// Clears the finished flag and any running preview animation whenever the page comes back
		// to the front.
		activityFinished = false;
		stopAnimation();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the preview so it does not carry on while the page is hidden.
		stopAnimation();
	}

	@Override
	public void finish() {
		// Dialogs, the receiver and the progress dialog are torn down before closing, and
		// activityFinished keeps a late buy result from opening the success dialog. Any exception
		// is printed and swallowed, so super.finish always runs.
		try {
			dismissDialogs();
			registerReceivers();
			unregisterReceiver(propReceiver);
			activityFinished = true;
			hideProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Images are released under this activity's tag, the same tag passed to every loadWithRetryFlag
		// call here.
		App.getInstance(this).getImageCacheManager().release(false, tag);
	}
	
	@Override
    protected void onDestroy() {
		// Frees this activity's cached images with the true flag, where onStop passes false, then
		// recycles the prop image. The receiver teardown is wrapped so that super.onDestroy always
		// runs.
		App.getInstance(this).getImageCacheManager().release(true, tag);
    	recycleImageView(propImage);
	    try {
		    registerReceivers();
		    unregisterReceiver(propReceiver);
		    hideProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	/**
	 * Finds every view this class uses and wires the listeners, so it must run before any method
	 * that touches these fields. The title falls back to string_title_buy_guard when the prop or
	 * its name is missing.
	 */
	private void initViews() {
		setRightButtonVisible(false);
		setSlideConfig(SligConfig.NON);
		setLeftButtonVisible(true);
		String title_bar_title = getString(R.string.string_title_buy_guard);
		setTitleText((currentProp != null && currentProp.getName() != null) ? currentProp.getName() : title_bar_title);
		
		inflater = LayoutInflater.from(this);

		moneyBanner = (MoneyBannerView) findViewById(R.id.money_banner);

		propImage = (NetworkedCacheableImageView)findViewById(R.id.props_buy_prop_img);
		propNameText = (TextView)findViewById(R.id.props_buy_prop_name);
		buyCountText = (TextView)findViewById(R.id.props_buy_count);
		optionListLayout = (LinearLayout)findViewById(R.id.common_option_list_layout);
		descriptionView = (TextView)findViewById(R.id.props_buy_prop_description);
		recommendLayout = (LinearLayout)findViewById(R.id.props_recommend_layout);
		subscribeListLayout = (LinearLayout)findViewById(R.id.subscribe_list_all_layout);
		subscribeTipLayout = (RelativeLayout)findViewById(R.id.props_subscribe_description_layout);
		animationLayout = (RelativeLayout)findViewById(R.id.activity_root_layout);
		ownedIcon = (ImageView)findViewById(R.id.owned_icon);
		subscribeListView = (MyListView)findViewById(R.id.subscribe_lv);
		shareText = (TextView)findViewById(R.id.props_share_prop);

		subscribeListView.setOnItemClickListener(itemClickListener);

		recommendLayout.setOnClickListener(clickListener);
		shareText.setOnClickListener(clickListener);
		animationLayout.setOnClickListener(clickListener);

		// The share text shows only for the keys listed in isAnimationProp.
		if (isAnimationProp()) {
			shareText.setVisibility(View.VISIBLE);
		} else {
			shareText.setVisibility(View.GONE);
		}

		countText = (TextView)findViewById(R.id.props_buy_prop_count);
	}

	/**
	 * The adapter shows subscribeList; the receiver refills that list and refreshSubscribeList
	 * notifies the adapter.
	 */
	private void initSubscribeList() {
		subscribeAdapter = new MySubscribeNoticeAdapter(this, subscribeList);
		subscribeAdapter.setTitle("PropsBuyPropActivity");
		subscribeListView.setAdapter(subscribeAdapter);
	}

	/**
	 * Fills the image, name and description from the intent's prop. Each one is skipped when
	 * empty, leaving what the layout already shows.
	 */
	private void fillPropInfo() {
		if (currentProp != null) {
			if (!StringUtil.isEmpty(currentProp.getIconUrl())) {
				propImage.loadWithRetryFlag(currentProp.getIconUrl(), false, 0, tag, false, true);
			}
			if (!StringUtil.isEmpty(currentProp.getName())) {
				propNameText.setText(currentProp.getName());
			}
			updateDescription();
		}
	}

	/**
	 * Rebuilds the buy-count text and the option rows from ownedProp, canBuy, buyCount and
	 * propList. It runs after every NOTIFY_PROPS_BUY_INFO reply and removes the old rows first, so
	 * repeated replies do not stack rows.
	 */
	final void refreshPropList() {
		hideProgressDialog();
		optionListLayout.removeAllViews();
		String buyCountDescription = "";
		// There are three possible texts. When canBuy is false it is no_props_can_buy with
		// buyCount. When an owned prop is found in the catalog it is text2 naming that owned prop.
		// Otherwise it is text1 naming the current prop. For example, canBuy true, buyCount 2 and
		// no owned prop give string_dialog_purchase_text formatted with the current name and 2.
		if (ownedProp != null) {
			Prop prop = App.database.getPropByKey(ownedProp.getPropKey());
			if (prop != null) {
				String dialog_text2 = getString(R.string.string_dialog_purchase_text2);
				buyCountDescription = !canBuy ? String.format(getString(R.string.no_props_can_buy), buyCount) : String
						.format(dialog_text2, prop.getName(), buyCount);
				hasOwnedProp = true;
			} else {
				String propChineseName = currentProp != null ? currentProp.getName() : "";
				String dialog_text1 = getString(R.string.string_dialog_purchase_text);
				buyCountDescription = !canBuy ? String.format(getString(R.string.no_props_can_buy), buyCount) : String
						.format(dialog_text1, propChineseName ,buyCount);
			}
			// The owned badge shows only when the owned key equals the key of the prop on this
			// page.
			if (ownedProp != null && ownedProp.getPropKey() != null && ownedProp.getPropKey().equals(currentProp.getPropKey())) {
				ownedIcon.setVisibility(View.VISIBLE);
			} else {
				ownedIcon.setVisibility(View.GONE);
			}
		} else {
			String propChineseName = currentProp != null ? currentProp.getName() : "";
			String dialog_text1 = getString(R.string.string_dialog_purchase_text);
			buyCountDescription = !canBuy ? String.format(getString(R.string.no_props_can_buy), buyCount) : String
					.format(dialog_text1, propChineseName, buyCount);
		}

		buyCountText.setText(buyCountDescription);
		if (propList != null && propList.size() > 0) {
			optionListLayout.setVisibility(View.VISIBLE);
			// 填充列表
			int count = 0;
			// Each option becomes one row. The first row is styled as highlighted with its tip
			// visible, and later rows are plain. A row's click posts MSG_BUY_CLICK carrying that
			// row's prop.
			for (final Prop prop : (ArrayList<Prop>) propList) {
				count++;
				View itemView = inflater.inflate(R.layout.props_buy_option_list_item, null);
				TextView optionNameText = (TextView)itemView.findViewById(R.id.props_buy_option_name);
				TextView optionTipText = (TextView)itemView.findViewById(R.id.props_buy_option_tip);
				TextView optionSummaryText = (TextView)itemView.findViewById(R.id.props_buy_option_summary);
				optionSummaryText.setVisibility(View.GONE);
				// 设置背景
				if (count == 1) {
					optionNameText.setBackgroundResource(R.drawable.prop_buy_blue_round_bg);
					optionNameText.setTextColor(Color.parseColor("#ffffff"));
					optionTipText.setVisibility(View.VISIBLE);
				} else {
					optionNameText.setBackgroundResource(R.drawable.prop_buy_white_round_bg);
					optionNameText.setTextColor(Color.parseColor("#8a8a8a"));
					optionTipText.setVisibility(View.GONE);
				}
				if (prop != null) {
					// The name view and the hidden summary view both get the same getPropSummary
					// text.
					optionNameText.setText(getPropSummary(prop));
					optionSummaryText.setText(getPropSummary(prop));
				}
				// The last row always ends with its tip hidden. With a single option, the tip
				// shown for the first row is therefore hidden again.
				if (count == propList.size()) {
					if (detailProp != null && detailProp.getType().equals("SUBSCRIBE")) {
						optionTipText.setVisibility(View.GONE);
					} else {
					    optionTipText.setVisibility(View.GONE);
					    optionSummaryText.setVisibility(View.GONE);
					}
				}
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = uiHandler.obtainMessage();
						msg.arg1 = MSG_BUY_CLICK;
						msg.obj = prop;
						uiHandler.sendMessage(msg);
					}
				});
				optionListLayout.addView(itemView);
			}
		} else {
			optionListLayout.setVisibility(View.GONE);
		}
		// When canBuy is false the list is hidden even if options exist.
		if (!canBuy) {
			optionListLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The description is parsed as HTML from the catalog entry. The subscribe tip is chosen by
	 * comparing the catalog key with "SUBSCRIBE" here, while other methods test the type.
	 */
	private void updateDescription() {
		if (currentProp != null && currentProp.getPropKey() != null) {
			Prop prop = App.database.getPropByKey(currentProp.getPropKey());
			if (prop != null) {
				if (!StringUtil.isEmpty(prop.getDescription())) {
					descriptionView.setText(Html.fromHtml(prop.getDescription()));
				}
				if (prop.getPropKey().equals("SUBSCRIBE")) {
					subscribeTipLayout.setVisibility(View.VISIBLE);
				} else {
					subscribeTipLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Shows the subscribe section only when the list has entries, then tells the adapter the data
	 * changed.
	 */
	final void refreshSubscribeList() {
		hideProgressDialog();
		if (subscribeList != null && subscribeList.size() > 0) {
			subscribeListLayout.setVisibility(View.VISIBLE);
		} else {
			subscribeListLayout.setVisibility(View.GONE);
		}
		if (subscribeAdapter != null) {
			subscribeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Adds the three actions and registers propReceiver. From TIRAMISU on it is registered as not
	 * exported, so other apps cannot send to it.
	 */
	private void registerReceivers() {
		receiverFilter.addAction(Events.NOTIFY_PROPS_BUY_INFO);
		receiverFilter.addAction(Events.NOTIFY_MY_SUBSCRIBE_LIST);
		receiverFilter.addAction(Events.NOTIFY_GOLD_BALANCE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(propReceiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(propReceiver, receiverFilter);
		}
	}

	/**
	 * Asks for the prop's options by broadcast, and the answer comes back to propReceiver as
	 * NOTIFY_PROPS_BUY_INFO. Without network nothing is sent and no progress dialog is shown.
	 */
	private void requestProps() {
		if (App.isNetworkAvailable()) {
			showProgressDialog();
			if (currentProp != null) {
				Intent intent = new Intent(Events.ACTION_REQUEST_PROPS_BUY_INFO);
				intent.putExtra("props", currentProp.getPropKey());
				sendBroadcast(intent);
			}
		}
	}

	/**
	 * Tapping the recommend row opens SettingRecommendSubcribeActivity, and tapping the page
	 * background toggles the preview animation.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.props_recommend_layout: {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), SettingRecommendSubcribeActivity.class);
				startIntentAnim(intent);
				break;
			}
			case R.id.activity_root_layout: {
				playAnimation();
			}
			default:
				break;
			}
		}
	};

	/**
	 * Opens the profile of the tapped subscribe entry, building a User from its jid and nick only.
	 * A null entry yields a User with neither set.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			// 跳转到用户信息界面
			ConsumePackage cp = (ConsumePackage)subscribeList.get(position);
			User user = new User();
			if (cp != null) {
				user.setJid(cp.getJid());
				user.setNick(cp.getNick());
			}
			UmengUtils.onEvent(PropsBuyPropActivity.this, "VIEW_HOME_PAGE", new String[] { "界面" },
					new String[] { "上线通知界面" });

			Intent intent = new Intent(PropsBuyPropActivity.this, NewFriendInfo.class);

			intent.putExtra("user", user);
			startIntentAnim(intent);
		}
	};

	/**
	 * Builds an option label from the price plus either the weekly send count (catalog type
	 * SUBSCRIBE) or the whole months in the duration. The price counts only when it is all digits,
	 * so "12.5" shows as 0. For example, price "30" and duration 7,776,000 give 30, the gold mark,
	 * the weekly text, 3 and the month unit. The catalog must hold the prop's key, because its
	 * type is read without a null check.
	 */
	public String getPropSummary(Prop prop) {
		Prop catalog = App.database.getPropByKey(prop.getPropKey());
		int propRmb = 0;
		int freeDays = 0;
		if (prop != null) {
			if (prop.getDuration() != 0) {
				freeDays = (int)(prop.getDuration() / secondsPerMonth);
			}
			if (prop.getPrice() != null && prop.getPrice().length() > 0 && prop.getPrice().matches("\\d*")) {
				propRmb = Integer.parseInt(prop.getPrice());
			}
		}
		String summaryString = catalog.getType().equals("SUBSCRIBE") ?
			propRmb + getString(R.string.string_mark_gold) + getString(R.string.prop_each_week_send) +
			prop.getSendCount() + getString(R.string.string_unit_item) : propRmb + getString(R.string.string_mark_gold)
			+ getString(R.string.prop_each_week_send)
			+ freeDays + getString(R.string.string_unit_month);
		return summaryString;
	}

	/**
	 * Asks by broadcast for the share menu, sending type 6 content that carries the user's nick;
	 * the menu items come from WeiboShareUtil.
	 */
	final void shareProp() {
		ShareContentParam param = new ShareContentParam();
		param.type = 6;
		param.name = App.currentUser.getNick();
		
		ArrayList menus = WeiboShareUtil.getShareMenuItems(this);
		Intent intent = new Intent(Events.ACTION_SHOW_SHARE_MENU);
		intent.putExtra("menus", menus);
		intent.putExtra("content", param);
		sendBroadcast(intent);
	}

	/**
	 * Built during activity construction, so it runs messages on the main thread's looper. Row
	 * clicks and network callbacks reach the UI only through here.
	 */
	Handler uiHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 购买按钮的处理
			if (msg.arg1 == MSG_BUY_CLICK) {
				Prop prop = (Prop)msg.obj;

				// 取消掉原有对话框
				dismissDialogs();
				// Without network, a tap does nothing beyond closing the old dialogs.
				if (App.isNetworkAvailable()) {
					showProgressDialog();
					if (isZitiProp) {
						if (isFemaleFont) {
							UmengUtils.onEvent(PropsBuyPropActivity.this, "CLICK_NVSHEN_PRICE",
									new String[] { "字体" }, new String[] { prop.getPrice() });
						} else {
							UmengUtils.onEvent(PropsBuyPropActivity.this, "CLICK_DASHEN_PRICE",
									new String[] { "字体" }, new String[] { prop.getPrice() });
						}
					}
					// A fresh balance request goes out on each tap, but the dialog below opens at
					// once and does not wait for the reply.
					requestBalance();
					// Once an owned prop is known, the replace dialog decides whether a warning is
					// needed before confirming.
					if (hasOwnedProp) {
						showReplaceDialog(prop);
					} else {
						showBuyConfirm(prop);
					}
				}
				// 购买成功
			} else if (msg.arg1 == MSG_BUY_SUCCESS) {
				Prop prop = (Prop)msg.obj;
				// On success, the dialog, the account update and a user-center refresh all run.
				// applyPropToAccount saves the VIP or animation change to the stored user.
				showVipDialog(prop);
				applyPropToAccount(prop);
				LooveeService.instance.requestUserCenter();
				// 购买失败
			} else if (msg.arg1 == MSG_BUY_FAILED) {
				Prop prop = (Prop)msg.obj;
				// arg2 carries the server error code that requestBuy put there.
				int errCode = msg.arg2;
				if (errCode == errCodeInsufficientGold) {
					MyToastUtil.getInstance().showCustomToast(getString(R.string.insufficient_balance));
				} else if (errCode == errCodeLimit) {
					MyToastUtil.getInstance().showCustomToast(getString(R.string.purchase_beyond_times_limit));
				} else if (errCode == errCodeSoldOut) {
					MyToastUtil.getInstance().showCustomToast(getString(R.string.prop_instock));
				} else if (errCode == errCodeNeedRecharge) {
					showGoldDialog(prop);
				} else {
					MyToastUtil.getInstance().showCustomToast(getString(R.string.unknow_error_had_error));
				}
			} else if (msg.arg1 == MSG_BUY_ERROR) {
				// 购买错误
			} else if (msg.arg1 == MSG_UNUSED) {

			} else if (msg.arg1 == MSG_SHOW_PROGRESS) {
				showProgressDialog();
			} else if (msg.arg1 == MSG_HIDE_PROGRESS) {
				hideProgressDialog();
			}
		}
	};

	/**
	 * Sends the purchase for the prop's id with the "props" kind. Both callbacks post a result
	 * message and then MSG_HIDE_PROGRESS, and the handler's queue runs them in that order. The
	 * prop is captured here, so clearing pendingProp after the call does not affect the result.
	 */
	private void requestBuy(final Prop prop) {
		HttpDataAsynHelper.Callback c = new HttpDataAsynHelper.Callback() {
			@Override
			public void onProgress(Bundle bundle) {
			}

			@Override
			public void onSuccess(HttpResultWrap result_wrap) {
				Message msg = uiHandler.obtainMessage();
				msg.obj = prop;
				// The result is cast before the code check, and the error code is read only for
				// non-200 codes.
				BuyPrivilegeResult result = (BuyPrivilegeResult)result_wrap;
				// 成功
				if (result_wrap.getCode() == 200) {
					msg.arg1 = MSG_BUY_SUCCESS;
				} else {
					msg.arg1 = MSG_BUY_FAILED;
					msg.arg2 = result.getErrorCode();
				}
				uiHandler.sendMessage(msg);
				Message hide = uiHandler.obtainMessage();
				hide.arg1 = MSG_HIDE_PROGRESS;
				uiHandler.sendMessage(hide);
			}

			@Override
			public void onError(Exception e) {
				Message msg = uiHandler.obtainMessage();
				msg.obj = prop;
				msg.arg1 = MSG_BUY_ERROR;
				uiHandler.sendMessage(msg);
				Message hide = uiHandler.obtainMessage();
				hide.arg1 = MSG_HIDE_PROGRESS;
				uiHandler.sendMessage(hide);
			}
		};
		App.requestBuyPrivilege(prop.getId(), "props", c);
	}

	/**
	 * Builds the confirm text, wording SUBSCRIBE props by weekly send count and all others by
	 * whole months. The giving sentences are added only when the price is non-empty and not "0".
	 * For example, price "50" and duration 2,592,000 give the title, the name, " 1", the month
	 * unit, the 'for' text, 50 and the gold mark, followed by the extra lines repeating 50.
	 */
	private void showBuyConfirm(final Prop prop) {
		if (confirmDialog != null) {
			confirmDialog.dismissDialog();
			confirmDialog = null;
		}
		// pendingProp holds the option while this dialog is up, and both buttons clear it.
		pendingProp = prop;
		int freeDays = 0;
		if (pendingProp.getDuration() != 0) {
			freeDays = (int)(pendingProp.getDuration() / secondsPerMonth);
		}
		String purchaseTitle = getString(R.string.string_dialog_purchase_title);
		String purchaseText = detailProp != null && detailProp.getType().equals("SUBSCRIBE") ? purchaseTitle
				+ String.format(getString(R.string.prop_send_each_interval), pendingProp.getSendCount()) + pendingProp.getName()
				: purchaseTitle + pendingProp.getName() + " " + freeDays + getString(R.string.string_unit_month);
		String giveDesc = purchaseText + getString(R.string.string_dialog_purchase_for);
		String propTimeGold = giveDesc + pendingProp.getPrice();
		String confirmText = propTimeGold + getString(R.string.string_mark_gold);
		if (pendingProp.getPrice() != null && pendingProp.getPrice().length() > 0 && !pendingProp.getPrice().equals("0")) {
			confirmText += getString(R.string.send_props_to_give_or_not);
			confirmText += (getString(R.string.send_props_according_completion) + pendingProp.getPrice());
			confirmText += getString(R.string.string_mark_gold);
			confirmText += (getString(R.string.string_start_wish_fain));
		}
		View view = inflater.inflate(R.layout.confirm_layout, null);
		NetworkedCacheableImageView img = (NetworkedCacheableImageView)view.findViewById(R.id.confirm_image);
		TextView introduce = (TextView)view.findViewById(R.id.confirm_introduce);
		CheckBox confirm_checkbox = (CheckBox)view.findViewById(R.id.confirm_checkbox);
		LinearLayout checkboxGroup = (LinearLayout)view.findViewById(R.id.confirm_checkbox_group);

		Prop storedProp = App.database.getPropByKey(pendingProp.getPropKey());
		if (storedProp != null && !StringUtil.isEmpty(storedProp.getIconUrl())) {
			img.loadWithRetryFlag(storedProp.getIconUrl(), false, 0, tag, false, true);
		}
		introduce.setText(confirmText);
		confirmDialog = new AlertDialogUtil(this, false, true, pendingProp.getName(), confirmText, view);
		confirmDialog.setMessage(confirmText);
		confirmDialog.setNegativeBackground(R.drawable.cnmeach_blue_round_white_bg);
		confirmDialog.setConfirmText(getString(R.string.OK));
		confirmDialog.setCancelText(getString(R.string.Cancel));
		confirmDialog.setPositiveBackground(R.drawable.cnmeach_gold_round_white_bg);
		confirmDialog.setConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismissDialog();
				UmengUtils.onEvent(PropsBuyPropActivity.this, "VIEW_PROPS_BUY_DETAIL_INFO",
						new String[] { "道具prop", "道具名称", "道具类别" },
						new String[] { pendingProp.getPropKey(), pendingProp.getName(), pendingProp.getCategory() });
				// requestBuy takes pendingProp before it is nulled below. Progress is shown
				// directly here and again through MSG_SHOW_PROGRESS.
				requestBuy(pendingProp);

				showProgressDialog();
				Message msg = uiHandler.obtainMessage();
				msg.arg1 = MSG_SHOW_PROGRESS;
				uiHandler.sendMessage(msg);
				pendingProp = null;
			}
		});
		confirmDialog.setCancelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismissDialog();
				pendingProp = null;
			}
		});
		confirmDialog.show();
	}

	/**
	 * For a catalog type of VIP, it updates App.currentUser in memory and offers Share or OK;
	 * applyPropToAccount does the saving. Other types get only OK. Nothing is shown once finish
	 * has run.
	 */
	private void showVipDialog(final Prop prop) {
		if (vipDialog != null) {
			vipDialog.dismissDialog();
			vipDialog = null;
		}
		String dialog_title = getString(R.string.give_vip);
		String dialog_message = prop.getName() + getString(R.string.upgrade_dialog_description);

		vipDialog = new AlertDialogUtil(this, false, false, dialog_title, dialog_message);
		final Prop storedProp = App.database.getPropByKey(prop.getPropKey());

		if (storedProp != null && storedProp.getType().equals("VIP")) {
			App.currentUser.setBlocked(true);
			App.currentUser.setVipLevel(storedProp.getLevel());

			vipDialog.setConfirmText(getString(R.string.share));
			vipDialog.setConfirmClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					vipDialog.dismissDialog();
					shareProp();
				}
			});
			vipDialog.setCancelText(getString(R.string.OK));
			vipDialog.setCancelClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					vipDialog.dismissDialog();
				}
			});
		} else {
			vipDialog.setConfirmText(getString(R.string.OK));
			vipDialog.setConfirmClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					vipDialog.dismissDialog();
				}
			});
		}
		if (vipDialog != null && !activityFinished) {
			vipDialog.show();
		}
	}

	/**
	 * Shows how much gold is still needed and offers the wallet. cost stays 1 when the price is
	 * empty. Otherwise it is the price, or getCombinedDeficit of the price when
	 * MyBalanceUtils.getCombinedBalance is above 0. For example, price "100" with a combined
	 * balance of 0 gives 100.
	 */
	private void showGoldDialog(Prop prop) {
		if (goldDialog != null) {
			goldDialog.dismissDialog();
			goldDialog = null;
		}

		if (App.currentUser.getGold() != null && App.currentUser.getGold().length() > 0) {
			goldBalance = Integer.parseInt(App.currentUser.getGold());
		}
		
		String message = getResources().getString(R.string.string_your_gold_insufficient);
		long cost = 1;
		
		// 有余额时只显示还差的数额
		if (prop.getPrice() != null && prop.getPrice().length() > 0) {
			int propPrice = Integer.parseInt(prop.getPrice());
			cost = propPrice;
			long currency = MyBalanceUtils.getCombinedBalance() ;
			if (currency > 0) {
				cost = MyBalanceUtils.getCombinedDeficit(propPrice);
			}
		}
		
		String balance = String.format(message, cost);

		goldDialog = new AlertDialogUtil(this, false, false, getString(R.string.string_gold_insufficient), balance,
				null);
		goldDialog.setCancelText(getString(R.string.Cancel));
		goldDialog.setPositiveBackground(R.drawable.cnmeach_gold_round_white_bg);
		goldDialog.setCancelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goldDialog.dismissDialog();
			}
		});
		goldDialog.setNegativeBackground(R.drawable.cnmeach_blue_round_white_bg);
		goldDialog.setConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goldDialog.dismissDialog();
				Intent intent = new Intent(PropsBuyPropActivity.this, MyWallet.class);
				// CLEAR_TOP reuses a wallet screen already in the task and closes the screens
				// above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startIntentAnim(intent);
			}
		});
		goldDialog.show();
	}

	/**
	 * Decides whether buying this prop replaces what the user holds. If the owned prop has no
	 * catalog entry, or has the same key and level, it goes straight to the confirm dialog.
	 * Otherwise it warns with the days left on the owned prop, and the confirm button leads to
	 * showBuyConfirm.
	 */
	private void showReplaceDialog(final Prop prop) {
		if (replaceDialog != null) {
			replaceDialog.dismissDialog();
			replaceDialog = null;
		}
		String replaceTitle = prop.getName();
		Prop catalog = App.database.getPropByKey(ownedProp.getPropKey());
		if (catalog != null) {
			if (catalog.getLevel() == currentProp.getLevel() && ownedProp.getPropKey().equals(prop.getPropKey())) {
				showBuyConfirm(prop);
				return;
			} else {
				String replaceText = getString(R.string.old_prop_buy_over_lap);
				int freeDays = 0;
				if (ownedProp.getEndTime() != 0 && ownedProp.getStartTime() != 0) {
					// Days left are the end time in seconds minus the current time in seconds,
					// divided by 86,400 and truncated, so 259,200 seconds left gives 3. If either
					// timestamp is 0, the value stays 0.
					long mSeconds = ownedProp.getEndTime() - System.currentTimeMillis() / 1000;
					if (mSeconds != 0) {
						freeDays = (int)(mSeconds / secondsPerDay);
					}
				}
				String replaceSummary = "";
				// The format takes six arguments in this order: owned name, days, new name, owned
				// name, owned name, new name. The string resource must match that order.
				replaceSummary += String.format(replaceText, catalog.getName(), freeDays + "", prop.getName(), catalog.getName(),
						catalog.getName(), prop.getName());
				replaceDialog = new AlertDialogUtil(this, false, false, replaceTitle, replaceSummary);
				replaceDialog.setCancelText(getString(R.string.buy_dialog_set_wish));
				replaceDialog.setPositiveBackground(R.drawable.cnmeach_gold_round_white_bg);
				replaceDialog.setCancelClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						replaceDialog.dismissDialog();
					}
				});
				replaceDialog.setConfirmText(getString(R.string.string_dialog_text14));
				replaceDialog.setConfirmClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showBuyConfirm(prop);
						replaceDialog.dismissDialog();
					}
				});
				replaceDialog.show();
			}

		} else {
			showBuyConfirm(prop);
			return;
		}
	}

	/**
	 * Persists the bought prop's effect. A VIP catalog type sets the blocked flag and VIP level,
	 * and a HOMEPAGE type sets the animation type from DataUtils. The user is saved through
	 * AccountManager only in those two cases, and other types change nothing.
	 */
	private void applyPropToAccount(Prop prop) {
		Prop storedProp = App.database.getPropByKey(prop.getPropKey());
		if (storedProp != null) {
			if (storedProp.getType().equals("VIP")) {
				App.currentUser.setBlocked(true);
				App.currentUser.setVipLevel(storedProp.getLevel());
				AccountManager.saveUser(App.currentUser);

			} else if (storedProp.getType().equals("HOMEPAGE")) {
				AnimationType anim = DataUtils.getAnimationType(prop.getPropKey());
				App.currentUser.setAnimType(anim);
				AccountManager.saveUser(App.currentUser);
			}
		}
	}

	/**
	 * Toggles the preview. A first tap maps the prop key to an animation type and starts it, and a
	 * second tap stops all animations. Keys without a mapping leave TYPE_NULL, so nothing starts
	 * and animationPlaying stays false.
	 */
	final void playAnimation() {
		if (!animationPlaying) {
			if (currentProp.getPropKey() != null) {
				AnimationType animationType = AnimationType.TYPE_NULL;
				if (currentProp.getPropKey().equals("HOMEPAGE_FLOWER")) {
					animationType = AnimationType.TYPE_SAKURA;
				} else if (currentProp.getPropKey().equals("HOMEPAGE_DEFOLIATION")) {
					animationType = AnimationType.TYPE_MAPLE;
				} else if (currentProp.getPropKey().equals("HOMEPAGE_SNOW")) {
					animationType = AnimationType.TYPE_SNOW;
				} else if (currentProp.getPropKey().equals("HOMEPAGE_ROSE")) {
					animationType = AnimationType.TYPE_ROSE;
				} else if (currentProp.getPropKey().equals("HOMEPAGE_YIHUOCHONG")) {
					animationType = AnimationType.TYPE_FIREFLY;
				} else if (currentProp.getPropKey().equals("HOMEPAGE_QIPAO")) {
					animationType = AnimationType.TYPE_BUBBLE;
				} else if (currentProp.getPropKey().equals("HOMEPAGE_PUGONGYING")) {
					animationType = AnimationType.TYPE_PUGONGYING;
				} else if (currentProp.getPropKey().equals("HOMEPAGE_TIANSHI")) {
					animationType = AnimationType.TYPE_TIANSHI;
				} else if (currentProp.getPropKey().equals("HOMEPAGE_LANSEYAOJI")) {
					animationType = AnimationType.TYPE_LANSEYAOJI;
				} else if (currentProp.getPropKey().equals("HOMEPAGE_LIGHTING")) {
					animationType = AnimationType.TYPE_FLASH;
				} else if (currentProp.getPropKey().equals("HOMEPAGE_BIANFU")) {
					animationType = AnimationType.TYPE_BAT;
				} else if (currentProp.getPropKey().equals("HOMEPAGE_LIUXINGYUYE")) {
					animationType = AnimationType.TYPE_METEOR;
				} else if (currentProp.getPropKey().equals("HOMEPAGE_XINGGUANG")) {
					animationType = AnimationType.TYPE_STAR;
				} else if (currentProp.getPropKey().equals("HOMEPAGE_HUDIEPIANPIAN")) {
					animationType = AnimationType.TYPE_BUTTERFLY;
				}

				if (animationType != AnimationType.TYPE_NULL) {
					AnimationUtils.showAnimation(this, animationType);
					animationPlaying = true;
				}
			}
		} else {
			stopAnimation();
		}
	}

	/**
	 * Clears the flag and calls AnimationUtils.stopAll.
	 */
	private void stopAnimation() {
		animationPlaying = false;
		AnimationUtils.stopAll();
	}
	
	/**
	 * Decides whether the share text is shown, using 11 keys. playAnimation also maps
	 * HOMEPAGE_QIPAO, HOMEPAGE_PUGONGYING and HOMEPAGE_TIANSHI, so those animate on tap without
	 * the share text.
	 */
	private boolean isAnimationProp() {
		return currentProp != null && currentProp.getPropKey() != null
				&& (currentProp.getPropKey().equals("HOMEPAGE_FLOWER") 
				|| currentProp.getPropKey().equals("HOMEPAGE_DEFOLIATION")
				|| currentProp.getPropKey().equals("HOMEPAGE_SNOW") 
				|| currentProp.getPropKey().equals("HOMEPAGE_ROSE") 
				|| currentProp.getPropKey().equals("HOMEPAGE_HUDIEPIANPIAN")
				|| currentProp.getPropKey().equals("HOMEPAGE_XINGGUANG")
				|| currentProp.getPropKey().equals("HOMEPAGE_LIUXINGYUYE") 
				|| currentProp.getPropKey().equals("HOMEPAGE_BIANFU") 
				|| currentProp.getPropKey().equals("HOMEPAGE_LIGHTING")
				|| currentProp.getPropKey().equals("HOMEPAGE_LANSEYAOJI")
				|| currentProp.getPropKey().equals("HOMEPAGE_YIHUOCHONG") );
	}

	/**
	 * Closes the base class dialogs, then each of the four dialogs here, nulling the fields so the
	 * next show method builds fresh ones.
	 */
	public void dismissDialogs() {
		super.dismissDialogs();
		if (confirmDialog != null) {
			confirmDialog.dismissDialog();
			confirmDialog = null;
		}
		if (goldDialog != null) {
			goldDialog.dismissDialog();
			goldDialog = null;
		}
		if (replaceDialog != null) {
			replaceDialog.dismissDialog();
			replaceDialog = null;
		}
		if (vipDialog != null) {
			vipDialog.dismissDialog();
			vipDialog = null;
		}
	}
	
	/**
	 * Broadcasts a balance request when the network is up. The reply arrives as
	 * NOTIFY_GOLD_BALANCE, whose handling hides the progress dialog shown here.
	 */
	public void requestBalance() {
		if (App.isNetworkAvailable()) {
			showProgressDialog();
			sendBroadcast(new Intent(Events.ACTION_REQUEST_BALANCE));
		}
	}
	
	/**
	 * Returns true when every character is an ASCII digit from 0 to 9, scanning from the end:
	 * "120" passes, while "-5" and "12a" fail. An empty string returns true, which is why the
	 * caller checks emptiness first.
	 */
	private boolean isDigits(String str) {
		for (int i = str.length(); --i >= 0;) {
			int chr = str.charAt(i);
			if (chr < 48 || chr > 57)
				return false;
		}
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		dismissDialogs();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLocalMoneyUpdated() {
		super.onLocalMoneyUpdated();
		if (moneyBanner != null) {
			moneyBanner.refreshBalance();
		}
	}
}
