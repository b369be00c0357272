/*
 * Lists protection packages for one target user, and lets the user confirm and buy one. The target
 * jid and level come from the launching intent. When both are set, a price request is broadcast.
 * resultReceiver stores the returned ProtectInfo list in protectInfos and builds one clickable row
 * per entry. Tapping a row opens a confirmation dialog whose confirm button broadcasts a purchase
 * request. The purchase result comes back to the same receiver, which shows a toast and finishes
 * on success. protectLevel 1, 2 or 3 picks the gold, silver or copper background, icons and dialog
 * title.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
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
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.ProtectInfo;

public class UpGreadeProtectActivity extends BaseActivity implements
		OnClickListener {

	private ImageButton backButton;
	private ImageButton helpButton;

	private TextView titleView;

	private LinearLayout protectListLayout;
	private RelativeLayout levelBackgroundLayout;
	private ImageView levelIconStart;
	private ImageView levelIconEnd;

	/**
	 * Holds the six benefit TextViews in layout order; fillTexts fills them by index.
	 */
	private ArrayList textViews = new ArrayList();

	/**
	 * Read from the "jid" extra. While it is null, tapping a row opens no dialog.
	 */
	String targetJid;

	ArrayList protectInfos = new ArrayList();
	/**
	 * 2592000 s is 30 days and 604800 s is 7 days. Durations are divided by these and truncated to
	 * whole months or weeks.
	 */
	private long monthSeconds = 2592000;
	private long weekSeconds = 604800;

	/**
	 * Read from the "level" extra. 0 means none was given, so no price request is sent.
	 */
	private int protectLevel = 0;

	AlertDialogUtil dialog = null;
	ProtectInfo selectedInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "UpGreadeProtectActivity");
		setContentLayout(R.layout.layout_user_protect);
		bindViews();
		bindListeners();

		// bindViews must run first because it reads targetJid and protectLevel from the intent.
		if (!StringUtil.isEmpty(targetJid) && protectLevel != 0) {
			sendLevelRequest(protectLevel);
		}

		registerResultReceiver();
	}

	@Override
	public void finish() {
		unregisterResultReceiver();
		App.removeActivity(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		unregisterResultReceiver();
		super.onDestroy();
	}

	private void bindViews() {
		targetJid = getIntent().getStringExtra("jid");
		protectLevel = getIntent().getIntExtra("level", 0);

		backButton = (ImageButton) findViewById(R.id.ib_back_button);
		helpButton = (ImageButton) findViewById(R.id.ib_menu);
		titleView = (TextView) findViewById(R.id.tv_titlebar_title);
		setTextView(titleView, getString(R.string.user_protect_center));
		showView(helpButton);
		helpButton.setImageResource(R.drawable.nav_icon_info_selector);

		protectListLayout = (LinearLayout) findViewById(R.id.ll_protectlist);
		levelBackgroundLayout = (RelativeLayout) findViewById(R.id.rl_background);
		levelIconStart = (ImageView) findViewById(R.id.iv_levelicon_a);
		levelIconEnd = (ImageView) findViewById(R.id.iv_levelicon_b);

		TextView iconTextA = (TextView) findViewById(R.id.tv_benefit_icon_1);
		TextView iconTextB = (TextView) findViewById(R.id.tv_benefit_icon_2);
		TextView iconTextC = (TextView) findViewById(R.id.tv_benefit_icon_3);
		TextView iconTextD = (TextView) findViewById(R.id.tv_benefit_icon_4);
		TextView iconTextE = (TextView) findViewById(R.id.tv_benefit_icon_5);
		TextView iconTextF = (TextView) findViewById(R.id.tv_benefit_icon_6);

		textViews.add(iconTextA);
		textViews.add(iconTextB);
		textViews.add(iconTextC);
		textViews.add(iconTextD);
		textViews.add(iconTextE);
		textViews.add(iconTextF);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back_button:
			finish();
			break;
		case R.id.ib_menu:
			openHelpPage(getString(R.string.help_protect));
			break;
		}
	}

	private void openHelpPage(String url) {
		WebViewManager.getInstance().openWebUrl(this, url);
	}

	/**
	 * Each call inflates one row per entry and adds it to protectListLayout. When the list is
	 * empty or null, the list area is hidden instead.
	 */
	final void showProtectList() {
		if (protectInfos != null && protectInfos.size() > 0) {

			int currentTag = 0;
			for (Object obj : protectInfos) {
				currentTag++;
				View view = App.layoutInflater.inflate(
						R.layout.layout_user_protect_item_layout, null);
				TextView levelTxt = (TextView) view
						.findViewById(R.id.tv_space_level);
				TextView detailTxt = (TextView) view
						.findViewById(R.id.tv_space_detail);
				TextView priceTxt = (TextView) view
						.findViewById(R.id.tv_space_separator);
				// Only the first row gets the selected background and white text. The rest get the
				// normal background and grey text.
				if (currentTag == 1) {
					levelTxt.setBackgroundResource(R.drawable.user_protect_selected_bg);
					levelTxt.setTextColor(Color.parseColor("#ffffff"));
				} else {
					levelTxt.setBackgroundResource(R.drawable.user_protect_normal_bg);
					levelTxt.setTextColor(Color.parseColor("#8a8a8a"));
				}

				ProtectInfo info = (ProtectInfo) obj;
				if (info != null) {
					levelTxt.setText(buildTitle(info));
					detailTxt.setText(buildDetailText(info));
					priceTxt.setText(buildDurationText(info));
				}
				view.setTag(info);
				view.setOnClickListener(itemClickListener);
				protectListLayout.setVisibility(View.VISIBLE);
				protectListLayout.addView(view);

				// Every entry writes its benefits into the same six views, so later entries
				// overwrite earlier ones where they overlap. Example: entries with 4, 6 and 2
				// benefits leave views 0–1 showing the third entry and views 2–5 showing the
				// second.
				ArrayList benefits = info.getBenefits();
				fillTexts(benefits, textViews);
			}

			// With any level other than 1–3, the header keeps the layout's default background and
			// icons.
			switch (protectLevel) {
			case 1:
				levelBackgroundLayout
						.setBackgroundResource(R.drawable.gold_protect_bg);
				levelIconStart.setImageResource(R.drawable.level_icon_a_2);
				levelIconEnd.setImageResource(R.drawable.level_icon_b_2);
				break;
			case 2:
				levelBackgroundLayout
						.setBackgroundResource(R.drawable.silver_protect_bg);
				levelIconStart.setImageResource(R.drawable.level_icon_a_1);
				levelIconEnd.setImageResource(R.drawable.level_icon_b_1);
				break;
			case 3:
				levelBackgroundLayout
						.setBackgroundResource(R.drawable.copper_protect_bg);
				levelIconStart.setImageResource(R.drawable.level_icon_a);
				levelIconEnd.setImageResource(R.drawable.level_icon_b);
				break;
			}
		} else {
			protectListLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes nothing when there are more benefits than views; seven benefits leave all six views
	 * unchanged. Views beyond the benefit count are never hidden or cleared.
	 */
	private void fillTexts(ArrayList benefits, ArrayList views) {
		if (benefits.size() <= views.size()) {
			for (int i = 0; i < benefits.size(); i++) {
				CharSequence text = (CharSequence) benefits.get(i);
				TextView textView = (TextView) views.get(i);
				textView.setText(text);
				textView.setVisibility(View.VISIBLE);
			}
		}
	}

	private OnClickListener itemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The row's tag is the ProtectInfo set in showProtectList.
			ProtectInfo info = (ProtectInfo) v.getTag();
			if (targetJid != null) {
				showConfirmDialog(info);
			}
		}
	};

	private void showConfirmDialog(final ProtectInfo info) {
		// Any dialog still open is dismissed first, so only one confirmation is shown at a time.
		if (dialog != null) {
			dialog.dismissDialog();
			dialog = null;
		}
		selectedInfo = info;

		int month = 0;
		if (selectedInfo.getDuration() != 0) {
			month = (int) (selectedInfo.getDuration() / monthSeconds);
		}
		String message = getString(R.string.confirm_purchase);
		View customView = App.layoutInflater.inflate(R.layout.account_item_info, null);
		NetworkedCacheableImageView cacheableImageView = (NetworkedCacheableImageView) customView
				.findViewById(R.id.photoImageView);
		TextView infoTextView = (TextView) customView
				.findViewById(R.id.tv_upgrade_info);
		CheckBox checkBox = (CheckBox) customView
				.findViewById(R.id.account_protect_selection);
		LinearLayout checkBoxLayout = (LinearLayout) customView
				.findViewById(R.id.ll_account_selector);

		if (info != null
				&& !StringUtil.isEmpty(info.getIcon())) {
			cacheableImageView.loadWithRetryFlag(
					App.getImageUrl(info.getIcon()),
					false, 0,
					"UpGreadeProtectActivity", false, true);
		}

		String level = "";
		String accountType = "";
		String price = "";
		switch (protectLevel) {
		case 1:
			level = getString(R.string.level_gold);
			break;
		case 2:
			level = getString(R.string.level_silver);
			break;
		case 3:
			level = getString(R.string.level_copper);
			break;
		}

		// Pay type 0 is labelled virtual and 1 real. Any other value leaves the label empty.
		switch (info.getPayType()) {
		case 0:
			accountType = getString(R.string.virtual_trade);
			break;
		case 1:
			accountType = getString(R.string.real_trade);
			break;
		}

		// Months are used from 30 days up, weeks from 7 days up, and shorter durations get no
		// suffix. Example: 5184000 s gives "/2" plus the month string, 3000000 s truncates to "/1"
		// month, and 1209600 s gives "/2" weeks.
		long mCount = info.getDuration() / monthSeconds;
		long wCount = info.getDuration() / weekSeconds;
		if (info.getDuration() >= 2592000) {
			price = "/" + mCount + getString(R.string.month);
		} else if (info.getDuration() >= 604800) {
			price = "/" + wCount + getString(R.string.week);
		}

		// The text reads: confirm prefix, level name, duration suffix, grade text, price, then
		// trade type.
		message = message + level;
		message = message + price;
		message = message + getString(R.string.protect_grade);
		message = message + selectedInfo.getPrice();
		message = message + accountType;
		infoTextView.setText(message);

		dialog = new AlertDialogUtil(this, false, true, level, message,
				customView);
		dialog.setMessage(message);
		dialog.setPositiveText(getString(R.string.ensure_protect));
		dialog.setNegativeText(getString(R.string.exit));
		dialog.setIcon(R.drawable.dialog_icon);
		// Confirm buys using the id of the info bound to this dialog and the current targetJid.
		// Cancel also clears selectedInfo.
		dialog.setConfirmClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
				sendPurchaseRequest(targetJid, info.getId());
			}
		});

		dialog.setCancelClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
				selectedInfo = null;
			}
		});
		dialog.show();

	}

	/**
	 * Without a network, nothing is sent and no progress dialog appears.
	 */
	private void sendPurchaseRequest(String jid, String srcId) {
		if (App.isNetworkAvailable()) {
			showProgressDialog();
			Intent purchaseRequest = new Intent(Events.ACTION_REQUEST_BUY_PROTECT);
			purchaseRequest.putExtra("jid", jid);
			purchaseRequest.putExtra("id", srcId);
			sendBroadcast(purchaseRequest);
		}
	}

	private String buildTitle(ProtectInfo info) {
		// The title is the purchase label plus the amount, then the virtual suffix for pay type 0
		// or the real suffix for any other type.
		return info.getPayType() == 0 ? getString(R.string.purchase_item) + info.getAmount()
				+ getString(R.string.grid_virtual) : getString(R.string.purchase_item)
				+ info.getAmount() + getString(R.string.grid_real);
	}

	private String buildDetailText(ProtectInfo info) {
		// The protect count is formatted into the all_account_protect string resource, and the
		// fixed suffix is appended.
		String string = String.format(
				getString(R.string.all_account_protect), info.getProtectCount())
				+ getString(R.string.protect_detail_suffix);
		return string;
	}

	private String buildDurationText(ProtectInfo info) {
		// The duration is always shown in whole months, truncated. Example: 7776000 s gives "/3"
		// plus the month string.
		long mCount = info.getDuration() / monthSeconds;
		return info.getPayType() == 0 ? (info.getPrice() + getString(R.string.virtual_trade)
				+ "/" + mCount + getString(R.string.month))
				: (info.getPrice() + getString(R.string.real_trade) + "/" + mCount
						+ getString(R.string.month));
	}

	private void sendLevelRequest(int levelCode) {
		if (App.isNetworkAvailable()) {
			showProgressDialog();
			Intent intent = new Intent(Events.ACTION_REQUEST_PROTECT_PRICES);
			intent.putExtra("level", levelCode);
			sendBroadcast(intent);
		}
	}

	/**
	 * Any recognised delivery hides the progress dialog. A missing "code" extra reads as 0, which
	 * counts as success for both actions.
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				hideProgressDialog();
				if (action.equals(Events.ACTION_PROTECT_PRICES_RESULT)) {
					int code = intent.getIntExtra("code", 0);
					// A non-empty list replaces the stored entries. An empty or missing one keeps
					// the old entries, but the list is still redrawn.
					if (code == 0) {
						ArrayList priceList = (ArrayList) intent
								.getSerializableExtra("proPriceList");
						if (priceList != null && priceList.size() > 0) {
							protectInfos.clear();
							protectInfos.addAll(priceList);
						}
						showProtectList();
					}
				} else if (action.equals(Events.ACTION_BUY_PROTECT_RESULT)) {
					int code = intent.getIntExtra("code", 0);
					// 0 finishes the screen and shows a success toast. 101, 102, 103, 106 and 107
					// each show their own toast. Any other code shows nothing.
					switch (code) {
					case 0:
						finish();
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.purchase_success));
						break;
					case 101:
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.protect_time_enough));
						break;
					case 102:
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.special_protect));
						break;
					case 103:
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.super_protect));
						break;
					case 106:
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.balance_not_enough));
						break;
					case 107:
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.request_fail_try_later));
						break;
					}
				}
			}
		}

	};

	private void registerResultReceiver() {
		// A single receiver handles both the price and the purchase results.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACTION_PROTECT_PRICES_RESULT);
		filter.addAction(Events.ACTION_BUY_PROTECT_RESULT);

		this.registerReceiver(resultReceiver, filter);

	}

	private void unregisterResultReceiver() {
		try {
			this.unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
