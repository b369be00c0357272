/*
 * Shows three protection tiers as swipeable pages, loads the price options for the selected tier
 * and hires a protector for the user given by the "jid" extra. Selecting a tab, by click or swipe,
 * clears that page's rows and broadcasts a price-list request for level 3 minus the tab index.
 * resultReceiver then rebuilds the current page from the reply. Tapping a row opens a confirm
 * dialog whose OK broadcasts an enable request, and the enable reply either opens
 * ProtectInfoActivity and finishes or shows a toast. currentTab is the shared state that decides
 * which page gets rows and which tier label the dialog shows.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.RankAdapter;
import com.elvavan.cnmeach.branch.view.MoneyBannerView;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.Events;
import net.dalrira.ProtectInfo;

public class EnableProtectActivity extends BaseActivity implements
		OnClickListener {

	private ViewPager viewPager; // 对应的viewPager
	private ImageButton backButton;
	private ImageButton helpButton;
	private TextView actionText;
	/**
	 * Holds the three page views in tab order; index 0, 1 and 2 match the tab indices used by
	 * currentTab and the pager.
	 */
	private List pageViews;
	private ImageView tab1Line;
	private ImageView tab2Line;
	private ImageView tab3Line;
	LinearLayout page1Container;
	LinearLayout page2Container;
	LinearLayout page3Container;
	String targetJid;
	/**
	 * Filled by resultReceiver from the price-list reply and read by populateProtectList; cleared
	 * before each refill so options from an earlier tier are not kept.
	 */
	ArrayList<ProtectInfo> protectInfoList = new ArrayList<ProtectInfo>();
	private TextView tab2Text;
	private TextView tab1Text;

	private TextView tab3Text;
	RelativeLayout tab1Layout;
	RelativeLayout tab2Layout;
	RelativeLayout tab3Layout;
	private RankAdapter rankAdapter;
	private MoneyBannerView moneyBanner;
	/**
	 * Thirty days in seconds (30 * 86,400 = 2,592,000); option durations are divided by this to
	 * get whole months.
	 */
	private long monthDuration = (long) 30 * 24 * 60 * 60;
	/**
	 * Seven days in seconds (604,800); durations shorter than a month but at least this long are
	 * shown in weeks.
	 */
	private long weekDuration = (long) 7 * 24 * 60 * 60;
	/**
	 * Index of the tab whose page receives incoming rows, 0 to 2; it equals 3 minus the tier level
	 * sent in requests.
	 */
	int currentTab = 0;
	private int protectLevel = 0;
	private boolean buyProtect = false;

	/**
	 * Each of these three lists holds the six rights TextViews of one page, in protect_text1 to
	 * protect_text6 order.
	 */
	private ArrayList page1Texts = new ArrayList();
	private ArrayList page2Texts = new ArrayList();
	private ArrayList page3Texts = new ArrayList();
	AlertDialogUtil confirmDialog = null;
	/**
	 * The option the confirm dialog was last opened for; cancel resets it to null.
	 */
	ProtectInfo selectedInfo = null;
	/**
	 * Shared by every option row: the row's tag is the ProtectInfo set in populateProtectList, and
	 * the confirm dialog opens only when a target jid was passed in.
	 */
	private OnClickListener itemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ProtectInfo info = (ProtectInfo) v.getTag();
			if (targetJid != null) {
				showConfirmDialog(info);
			}

		}
	};

	/**
	 * Handles both replies registered in registerResultReceiver; any broadcast with an action
	 * first hides the progress dialog shown by requestLevel or sendEnableRequest.
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action != null) {
				hideProgressDialog();

				if (action.equals(Events.RECEIVE_PROTECT_PRICE_LIST)) {
					// Only code 0 is used; any other code leaves the page's rows as they were
					// after the container was cleared.
					int code = intent.getIntExtra("code", 0);
					if (code == 0) {
						ArrayList priceList = (ArrayList) intent
								.getSerializableExtra("proPriceList");

						protectInfoList.clear();
						if (priceList != null && priceList.size() > 0) {
							protectInfoList.addAll(priceList);
						}
						populateProtectList();
					}
				} else if (action.equals(Events.RECEIVE_ENABLE_PROTECT_RESULT)) {
					// A missing "code" extra defaults to 0 and takes the success path.
					int errorCode = intent.getIntExtra("code", 0);

					switch (errorCode) {
					case 0:
						// Success marks the current user as protecting someone, opens the protect
						// info screen with the target and the current user as protector, and
						// closes this screen.
						App.currentUser.getRelation().setProtectingOthers(true);
						Intent intent2Info = new Intent(
								EnableProtectActivity.this,
								ProtectInfoActivity.class);
						intent2Info.putExtra("jid", targetJid);
						intent2Info.putExtra("protector", App.currentUser.getJid());
						startIntentAnim(intent2Info);
						finish();
						MyToastUtil
								.getInstance()
								.showCenterToast(
										getString(R.string.cnmeach_protect_been_protector));
						break;
					case 101:
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.cnmeach_protect_change_goal));
						break;
					case 102:
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.cnmeach_protect_already));
						break;
					case 103:
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.cnmeach_pay_protect_fail));
						break;
					case 104:
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.cnmeach_protect_id_error));
						break;
					case 105:
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.cnmeach_protect_dup));
						break;
					case 106:
						MyToastUtil
								.getInstance()
								.showCenterToast(
										getString(R.string.cnmeach_pay_protect_deposit_not_enoug));
						break;
					case 107:
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.cnmeach_protect_dif));
						break;
					// Codes outside 0 and 101 to 107 produce no feedback.
					default:
						break;
					}
				}

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first because initBottomBar and bindListeners use the views and
		// currentTab it sets.
		App.registerActivity(this, "EnableProtectActivity");
		setContentLayout(R.layout.enable_protect_activity_layout);
		initViews();
		initBottomBar();
		bindListeners();
		registerResultReceiver();
		// The page listener is attached after bindListeners, so its initial tab click does not
		// also trigger onPageSelected and the first price list is requested only once.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
		setSlidEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		moneyBanner = (MoneyBannerView) this
				.findViewById(R.id.enable_protect_activity_money_holder);
		targetJid = this.getIntent().getStringExtra("jid");
		buyProtect = this.getIntent().getBooleanExtra("isBuyProtect", false);
		// The level defaults to 1 when absent, which opens the third tab (|1 - 3| = 2).
		protectLevel = this.getIntent().getIntExtra("level", 1);
		backButton = (ImageButton) this.findViewById(R.id.bottom_bar_back_bt);
		helpButton = (ImageButton) this
				.findViewById(R.id.activity_protect_list_rights_instruction);

		actionText = (TextView) this
				.findViewById(R.id.bottom_bar_middle_action_bt);
		tab1Layout = (RelativeLayout) findViewById(R.id.activity_enable_protect_tab_1_layout);
		tab1Text = (TextView) findViewById(R.id.activity_enable_protect_tab_1_text);
		tab1Line = (ImageView) findViewById(R.id.activity_enable_protect_tab_1_line);

		tab2Layout = (RelativeLayout) findViewById(R.id.activity_enable_protect_tab_2_layout);
		tab2Text = (TextView) findViewById(R.id.activity_enable_protect_tab_2_text);
		tab2Line = (ImageView) findViewById(R.id.activity_enable_protect_tab_2_line);

		tab3Layout = (RelativeLayout) findViewById(R.id.activity_enable_protect_tab_3_layout);
		tab3Text = (TextView) findViewById(R.id.activity_enable_protect_tab_3_text);
		tab3Line = (ImageView) findViewById(R.id.activity_enable_protect_tab_3_line);

		viewPager = (ViewPager) findViewById(R.id.activity_enable_protect_viewpager);
		pageViews = new ArrayList();
		pageViews.add(createPage1View());
		pageViews.add(createPage2View());
		pageViews.add(createPage3View());

		rankAdapter = new RankAdapter(pageViews);
		viewPager.setAdapter(rankAdapter);
		// level 3, 2, 1 maps to tab 0, 1, 2
		currentTab = Math.abs(protectLevel - 3);

	}

	private View createPage1View() {
		// All three pages use the same layout and differ only in the background and decoration
		// drawables; the two following methods repeat this pattern with gold and diamond images.
		View page1 = App.layoutInflater.inflate(R.layout.enable_protect_list_item_layout,
				null);
		// Option rows for this tier are added to this container by populateProtectList.
		page1Container = (LinearLayout) page1
				.findViewById(R.id.enable_protect_item_protect_items_holder);

		RelativeLayout bgLayout = (RelativeLayout) page1
				.findViewById(R.id.enable_protect_item_bg);
		ImageView decXFlipIv = (ImageView) page1
				.findViewById(R.id.enable_protect_item_dec_x_flip);
		ImageView decImg = (ImageView) page1
				.findViewById(R.id.enable_protect_item_dec_img);
		bgLayout.setBackgroundResource(R.drawable.hire_protect_silver);
		decXFlipIv.setImageResource(R.drawable.silver);
		decImg.setImageResource(R.drawable.silver_dec);

		TextView text1 = (TextView) page1.findViewById(R.id.protect_text1);
		TextView text2 = (TextView) page1.findViewById(R.id.protect_text2);
		TextView text3 = (TextView) page1.findViewById(R.id.protect_text3);
		TextView text4 = (TextView) page1.findViewById(R.id.protect_text4);
		TextView text5 = (TextView) page1.findViewById(R.id.protect_text5);
		TextView text6 = (TextView) page1.findViewById(R.id.protect_text6);
		// The order of the six views here is the order in which fillTextViews assigns rights
		// strings.
		page1Texts.add(text1);
		page1Texts.add(text2);
		page1Texts.add(text3);
		page1Texts.add(text4);
		page1Texts.add(text5);
		page1Texts.add(text6);

		return page1;
	}

	private View createPage2View() {
		View page2 = App.layoutInflater.inflate(R.layout.enable_protect_list_item_layout,
				null);
		page2Container = (LinearLayout) page2
				.findViewById(R.id.enable_protect_item_protect_items_holder);

		RelativeLayout bgLayout = (RelativeLayout) page2
				.findViewById(R.id.enable_protect_item_bg);
		ImageView decXFlipIv = (ImageView) page2
				.findViewById(R.id.enable_protect_item_dec_x_flip);
		ImageView decImg = (ImageView) page2
				.findViewById(R.id.enable_protect_item_dec_img);
		bgLayout.setBackgroundResource(R.drawable.hire_protect_gold);
		decXFlipIv.setImageResource(R.drawable.gold);
		decImg.setImageResource(R.drawable.gold_dec);

		TextView text1 = (TextView) page2.findViewById(R.id.protect_text1);
		TextView text2 = (TextView) page2.findViewById(R.id.protect_text2);
		TextView text3 = (TextView) page2.findViewById(R.id.protect_text3);
		TextView text4 = (TextView) page2.findViewById(R.id.protect_text4);
		TextView text5 = (TextView) page2.findViewById(R.id.protect_text5);
		TextView text6 = (TextView) page2.findViewById(R.id.protect_text6);
		page2Texts.add(text1);
		page2Texts.add(text2);
		page2Texts.add(text3);
		page2Texts.add(text4);
		page2Texts.add(text5);
		page2Texts.add(text6);
		return page2;
	}

	private View createPage3View() {
		View page3 = App.layoutInflater.inflate(R.layout.enable_protect_list_item_layout,
				null);
		page3Container = (LinearLayout) page3
				.findViewById(R.id.enable_protect_item_protect_items_holder);

		RelativeLayout bgLayout = (RelativeLayout) page3
				.findViewById(R.id.enable_protect_item_bg);
		ImageView decXFlipIv = (ImageView) page3
				.findViewById(R.id.enable_protect_item_dec_x_flip);
		ImageView decImg = (ImageView) page3
				.findViewById(R.id.enable_protect_item_dec_img);
		bgLayout.setBackgroundResource(R.drawable.hire_protect_diamond);
		decXFlipIv.setImageResource(R.drawable.diamond);
		decImg.setImageResource(R.drawable.diamond_dec);

		TextView text1 = (TextView) page3.findViewById(R.id.protect_text1);
		TextView text2 = (TextView) page3.findViewById(R.id.protect_text2);
		TextView text3 = (TextView) page3.findViewById(R.id.protect_text3);
		TextView text4 = (TextView) page3.findViewById(R.id.protect_text4);
		TextView text5 = (TextView) page3.findViewById(R.id.protect_text5);
		TextView text6 = (TextView) page3.findViewById(R.id.protect_text6);
		page3Texts.add(text1);
		page3Texts.add(text2);
		page3Texts.add(text3);
		page3Texts.add(text4);
		page3Texts.add(text5);
		page3Texts.add(text6);
		return page3;
	}

	/**
	 * Builds one inflated row per option and appends it to the page of currentTab at the time the
	 * reply arrives, not when the request was sent. Rows are not removed here; the caller clears
	 * the container before requesting. An empty list hides all three containers.
	 */
	final void populateProtectList() {

		if (protectInfoList != null && protectInfoList.size() > 0) {
			int i = 0;

			for (ProtectInfo info : protectInfoList) {
				// i starts at 0 and is incremented before use, so the first option has i == 1 and
				// gets the red highlighted title; every later option is grey.
				i++;
				View protectItem = App.layoutInflater.inflate(
						R.layout.enable_protect_enum_protect_item, null);
				TextView protectItemTitle = (TextView) protectItem
						.findViewById(R.id.enable_protect_enum_title);
				TextView protectItemNextPay = (TextView) protectItem
						.findViewById(R.id.enable_protect_enum_next_pay);
				TextView protectItemDetail = (TextView) protectItem
						.findViewById(R.id.enable_protect_enum_detail);

				// the first item is highlighted
				if (i == 1) {
					protectItemTitle
							.setBackgroundResource(R.drawable.sgin_in_bind_text_red);
					protectItemTitle.setTextColor(Color.parseColor("#ffffff"));
				} else {
					protectItemTitle
							.setBackgroundResource(R.drawable.sgin_in_bind_text_gray);
					protectItemTitle.setTextColor(Color.parseColor("#8a8a8a"));
				}

				if (info != null) {
					protectItemTitle.setText(buildTitle(info));
					protectItemNextPay.setText(buildPriceText(info));
					protectItemDetail.setText(buildDetail(info));
				}

				// The tag carries the option to itemClickListener, which passes it on to the
				// confirm dialog.
				protectItem.setTag(info);
				protectItem.setOnClickListener(itemClickListener);

				switch (currentTab) {
				case 0:
					page1Container.setVisibility(View.VISIBLE);
					page1Container.addView(protectItem);
					// This runs for every option, so the rights text that stays on the page comes
					// from the last option in the list.
					fillTextViews(info.getRights(), page1Texts);
					break;
				case 1:
					page2Container.setVisibility(View.VISIBLE);
					page2Container.addView(protectItem);
					fillTextViews(info.getRights(), page2Texts);
					break;
				case 2:
					page3Container.setVisibility(View.VISIBLE);
					page3Container.addView(protectItem);
					fillTextViews(info.getRights(), page3Texts);

					break;
				}
			}
		} else {
			page1Container.setVisibility(View.GONE);
			page2Container.setVisibility(View.GONE);
			page3Container.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes each rights string to the matching TextView and shows it, only if there are no more
	 * strings than views. With 4 rights and 6 views, views 1 to 4 are filled and shown and views 5
	 * and 6 keep their earlier text and visibility. With 7 rights, nothing is written.
	 */
	private void fillTextViews(ArrayList<String> rightsContent,
			ArrayList pageTextViews) {
		if (rightsContent.size() <= pageTextViews.size()) {
			for (int i = 0; i < rightsContent.size(); i++) {
				TextView textView =((TextView) pageTextViews.get(i));
				textView.setText(rightsContent.get(i));
				textView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void showConfirmDialog(final ProtectInfo info) {
		// Only one confirm dialog is kept; an open one is dismissed before a new one is built.
		if (confirmDialog != null) {
			confirmDialog.dismissDialog();
			confirmDialog = null;
		}
		selectedInfo = info;
		int months = 0;
		if (selectedInfo.getDuration() != 0) {
			months = (int) (selectedInfo.getDuration() / monthDuration);
		}

		String confirmTitle = getString(R.string.subscribtion_confirm_manageable_title);

		View customView = App.layoutInflater.inflate(R.layout.certain_protect_dialog, null);

		NetworkedCacheableImageView protectorIconView = (NetworkedCacheableImageView) customView
				.findViewById(R.id.certain_protect_dialog_protector_icon);
		TextView formalConfirm = (TextView) customView
				.findViewById(R.id.certain_protect_dialog_confirm_text);

		CheckBox formalConfirmCheckBox = (CheckBox) customView
				.findViewById(R.id.certain_protect_dialog_confirm_checkbox);
		LinearLayout confirmBox = (LinearLayout) customView
				.findViewById(R.id.certain_protect_dialog_confirm_box);

		if (info != null && !StringUtil.isEmpty(info.getAvatar())) {
			protectorIconView.loadWithRetryFlag(App.getImageUrl(info.getAvatar()), false, 0.0F,
					"EnableProtectActivity", false, true);
		}

		String date = "";
		String coin = "";

		String protectLevelText = "";
		// The tier label follows the current tab: tab 0 wing, 1 chubby, 2 fly.
		switch (currentTab) {
		case 0:
			protectLevelText = getString(R.string.protect_level_wing);
			break;
		case 1:
			protectLevelText = getString(R.string.protect_level_chubby);
			break;
		case 2:
			protectLevelText = getString(R.string.protect_level_fly);
			break;
		default:
			break;
		}

		// payType 0 prices in gold coins and 1 in beans; any other value leaves the currency label
		// empty.
		switch (info.getPayType()) {
		case 0:
			coin = getString(R.string.cnmeach_common_nearby_gold_coins);
			break;
		case 1:
			coin = getString(R.string.cnmeach_common_beans);
			break;
		default:
			break;
		}

		long monthCount = info.getDuration() / (monthDuration);
		long weekCount = info.getDuration() / (weekDuration);
		// A duration of 5,184,000 gives monthCount 2 and "/2" plus the month label; 1,209,600
		// falls below a month, gives weekCount 2 and "/2" plus the week label; anything under a
		// week leaves date empty.
		if (info.getDuration() >= monthDuration) {
			date = "/" + monthCount + getString(R.string.month);
		} else if (info.getDuration() >= weekDuration) {
			date = "/" + weekCount + getString(R.string.watchlist_time_week);
		}

		// The message is the confirm title, tier label, period, "need" text, price and currency,
		// in that order; the same string is passed as dialog content and set again as the message.
		String finalText = confirmTitle + protectLevelText + date;
		finalText += getString(R.string.cnmeach_common_need);
		finalText += selectedInfo.getPrice();
		finalText += coin;

		formalConfirm.setText(finalText);

		confirmDialog = new AlertDialogUtil(this, false, true, protectLevelText,
				finalText, customView);
		confirmDialog.setMessage(finalText);

		confirmDialog.setConfirmText(getString(R.string.button_ok_on_session));
		confirmDialog.setCancelText(getString(R.string.button_cancel));
		confirmDialog
				.setPositiveBackground(R.drawable.popup_dialog_button_sys_bg);
		// OK dismisses the dialog before broadcasting, so the progress dialog from
		// sendEnableRequest is the only one left on screen.
		confirmDialog.setConfirmClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDialog.dismissDialog();
				sendEnableRequest(targetJid, info.getId());
			}
		});
		confirmDialog.setCancelClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismissDialog();
				selectedInfo = null;
			}
		});
		confirmDialog.show();

	}

	private void sendEnableRequest(String jid, String clsID) {
		// Without a network nothing is sent and no progress is shown; the tap has no visible
		// effect.
		if (App.isNetworkAvailable()) {
			showProgressDialog();
			Intent intent = new Intent(Events.REQUEST_ENABLE_PROTECT);
			intent.putExtra("jid", jid);
			intent.putExtra("id", clsID);
			this.sendBroadcast(intent);
		}
	}

	/**
	 * Chooses the title suffix by currency (payType 0 or other) and by period (month if at least
	 * 30 days, week if at least 7). The count comes from getPeriodCount, not from the duration.
	 * Options shorter than a week get an empty title.
	 */
	private String buildTitle(ProtectInfo info) {
		String title = "";
		if (info.getPayType() == 0) {
			if (info.getDuration() >= monthDuration) {
				title = getString(R.string.cnmeach_common_hire) + info.getPeriodCount()
						+ getString(R.string.month_protect_nearby_gif);
			} else if (info.getDuration() >= weekDuration) {
				title = getString(R.string.cnmeach_common_hire) + info.getPeriodCount()
						+ getString(R.string.cnmeach_pay_protect_weekly_interval);
			}
		} else {
			if (info.getDuration() >= monthDuration) {
				title = getString(R.string.cnmeach_common_hire) + info.getPeriodCount()
						+ getString(R.string.month_protect_gif);
			} else if (info.getDuration() >= weekDuration) {
				title = getString(R.string.cnmeach_common_hire) + info.getPeriodCount()
						+ getString(R.string.week_protect_gif);
			}
		}
		return title;
	}

	/**
	 * Formats the fee with the fee format string and appends the coin label.
	 */
	private String buildPriceText(ProtectInfo info) {
		String priceText = String.format(
				getString(R.string.subscribtion_confirm_fee_format_v2),
				info.getFee());
		priceText = priceText + getString(R.string.coin);
		return priceText;
	}

	/**
	 * Builds "price + currency / count + unit". days holds whole months (duration / monthDuration)
	 * and weeks holds whole weeks. For price 300, payType 1 and duration 2,592,000, this gives
	 * 300, the beans label, "/1" and the month label. Durations under a week give an empty detail.
	 */
	private String buildDetail(ProtectInfo info) {
		String detail = "";
		long days = info.getDuration() / (monthDuration);
		long weeks = info.getDuration() / (weekDuration);
		if (info.getPayType() == 0) {
			if (info.getDuration() >= monthDuration) {
				detail = info.getPrice() + getString(R.string.cnmeach_common_nearby_gold_coins) + "/" + days
						+ getString(R.string.month);
			} else if (info.getDuration() >= weekDuration) {
				detail = info.getPrice() + getString(R.string.cnmeach_common_nearby_gold_coins) + "/" + weeks
						+ getString(R.string.watchlist_time_week);
			}
		} else {
			if (info.getDuration() >= monthDuration) {
				detail = info.getPrice() + getString(R.string.cnmeach_common_beans) + "/"
						+ days + getString(R.string.month);
			} else if (info.getDuration() >= weekDuration) {
				detail = info.getPrice() + getString(R.string.cnmeach_common_beans) + "/" + weeks
						+ getString(R.string.watchlist_time_week);
			}
		}
		return detail;

	}

	private void initBottomBar() {
		// The middle action label depends on the "isBuyProtect" extra read in initViews.
		if (buyProtect) {
			setTextView(actionText, getString(R.string.cnmeach_gift_bulk_purchase));
		} else {
			setTextView(actionText, getString(R.string.button_hire));
		}
		showView(helpButton);
		helpButton.setImageResource(R.drawable.faq_bt);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		tab1Layout.setOnClickListener(this);
		tab2Layout.setOnClickListener(this);
		tab3Layout.setOnClickListener(this);

		// Highlights the starting tab, clears its rows and requests its tier: tab 0 asks for level
		// 3, tab 1 for level 2, tab 2 for level 1.
		if (currentTab == 0) {
			tab1Layout.performClick();

			page1Container.removeAllViews();

			requestLevel(3);
		} else if (currentTab == 1) {
			tab2Layout.performClick();
			page2Container.removeAllViews();

			requestLevel(2);
		} else if (currentTab == 2) {
			tab3Layout.performClick();
			page3Container.removeAllViews();
			requestLevel(1);
		}
	}

	/**
	 * Broadcasts a price-list request for the given tier and shows progress, which resultReceiver
	 * hides when the reply arrives; without a network nothing is requested.
	 */
	private void requestLevel(final int level) {

		if (App.isNetworkAvailable()) {
			showProgressDialog();
			Intent intent = new Intent(Events.REQUEST_PROTECT_PRICE_LIST);
			intent.putExtra("level", level);
			this.sendBroadcast(intent);
		}

	}

	public class MyOnPageChangeListener implements OnPageChangeListener {
		final EnableProtectActivity activity;

		public MyOnPageChangeListener(EnableProtectActivity activity) {
			this.activity = activity;
		}

		/**
		 * Mirrors the startup selection in bindListeners. The tab click restyles the tab bar, and
		 * its setCurrentItem targets the page already shown; the page's old rows are then dropped
		 * before the new request.
		 */
		@Override
		public void onPageSelected(int arg0) {
			currentTab = arg0;
			if (arg0 == 0) {
				tab1Layout.performClick();

				page1Container.removeAllViews();

				requestLevel(3);
			} else if (arg0 == 1) {
				tab2Layout.performClick();

				page2Container.removeAllViews();

				requestLevel(2);
			} else if (arg0 == 2) {
				tab3Layout.performClick();

				page3Container.removeAllViews();
				requestLevel(1);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * Listens for the price-list reply and the enable result; the receiver is removed in
	 * releaseActivity.
	 */
	private void registerResultReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Events.RECEIVE_PROTECT_PRICE_LIST);
		intentFilter.addAction(Events.RECEIVE_ENABLE_PROTECT_RESULT);
		this.registerReceiver(resultReceiver, intentFilter);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void releaseActivity() {
		super.releaseActivity();
		// Must run when the activity is released so resultReceiver does not outlive it.
		unregisterResultReceiver();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bottom_bar_back_bt:
			this.finish();
			break;
		// Each tab case highlights its own text and underline, greys the other two and moves the
		// pager. A pager move to a different page reaches onPageSelected, which loads that tier.
		case R.id.activity_enable_protect_tab_1_layout:
			tab1Text.setTextColor(getResources().getColor(
					R.color.message_bar_bg_hightlight));
			tab1Line.setBackgroundColor(getResources().getColor(
					R.color.message_bar_bg_hightlight));
			tab2Text.setTextColor(getResources()
					.getColor(R.color.select_body_2));
			tab2Line.setBackgroundColor(getResources().getColor(
					R.color.tab_title_line_bg));

			tab3Text.setTextColor(getResources()
					.getColor(R.color.select_body_2));
			tab3Line.setBackgroundColor(getResources().getColor(
					R.color.tab_title_line_bg));
			viewPager.setCurrentItem(0);
			break;
		case R.id.activity_enable_protect_tab_2_layout:
			tab2Text.setTextColor(getResources().getColor(
					R.color.message_bar_bg_hightlight));
			tab2Line.setBackgroundColor(getResources().getColor(
					R.color.message_bar_bg_hightlight));

			tab1Text.setTextColor(getResources()
					.getColor(R.color.select_body_2));
			tab1Line.setBackgroundColor(getResources().getColor(
					R.color.tab_title_line_bg));

			tab3Text.setTextColor(getResources()
					.getColor(R.color.select_body_2));
			tab3Line.setBackgroundColor(getResources().getColor(
					R.color.tab_title_line_bg));
			viewPager.setCurrentItem(1);
			break;
		case R.id.activity_enable_protect_tab_3_layout:
			tab3Text.setTextColor(getResources().getColor(
					R.color.message_bar_bg_hightlight));
			tab3Line.setBackgroundColor(getResources().getColor(
					R.color.message_bar_bg_hightlight));

			tab1Text.setTextColor(getResources()
					.getColor(R.color.select_body_2));
			tab1Line.setBackgroundColor(getResources().getColor(
					R.color.tab_title_line_bg));

			tab2Text.setTextColor(getResources()
					.getColor(R.color.select_body_2));
			tab2Line.setBackgroundColor(getResources().getColor(
					R.color.tab_title_line_bg));
			viewPager.setCurrentItem(2);
			break;
		case R.id.activity_protect_list_rights_instruction:
			// The help button opens the protect policy page through WebViewManager.
			openWebPage(getString(R.string.protect_policy_url));
			break;
		}
	}

	private void openWebPage(String url) {
		WebViewManager.getInstance().openWebUrl(this, url);
	}

	private void unregisterResultReceiver() {

		// unregisterReceiver throws if the receiver is not registered, for example on a second
		// release; the exception is printed and ignored.
		try {
			this.unregisterReceiver(resultReceiver);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLocalMoneyUpdated() {
		super.onLocalMoneyUpdated();
		// The banner is read from the layout in initViews; if it is missing, the refresh is
		// skipped.
		if (this.moneyBanner != null) {
			moneyBanner.refreshBalance();
		}
	}

}
