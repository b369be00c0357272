/*
 * Shows one sworn group's details: members, score, intimacy days as stars, and level progress. It
 * also offers owner and member actions and sends gifts to members. Every server exchange is a
 * broadcast: onCreate registers eventReceiver, then requestDetails, requestQuit, requestBreak and
 * onSendGift each send a request, and eventReceiver handles the matching result action on its own.
 * A detail result with code 0 drives initViews and then updateView. An edit result with code 0
 * goes through the handler, which writes draft fields on App and opens the editing activity;
 * onRestart requests the details again and clears those draft fields. The gift error dialogs rely
 * on amountText and goldBalance, which onSendGift and balance updates set beforehand.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.MyBalanceUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.newpack.util.popwindow.ALPopWindowUtils.NewPopWindowCallback;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.newpack.view.gift.GiftPopWindow$OnSendGiftButtonClickCallback;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.Bonus;
import net.dalrira.Events;
import net.dalrira.Fellow;
import net.dalrira.Gifts;
import net.dalrira.Intimate;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class SwornDetailsActivity extends TitleBarActivity implements
		OnClickListener, ALPopWindowUtils.NewPopWindowCallback,
		GiftPopWindow$OnSendGiftButtonClickCallback {
	/**
	 * Registers the activity with App, tags every avatar image load and releases the image cache,
	 * so these steps all share one key.
	 */
	private final String tag = "SwornDetailsActivity";

	/**
	 * Bounds on the member count (2 to 5) and the cases that decide how many avatar slots
	 * updateView fills.
	 */
	private final int codeTwo = 2;
	private final int codeThree = 3;
	private final int codeFour = 4;
	private final int codeFive = 5;

	/**
	 * Days each star kind stands for in drawStars: a big star is 16 days, a middle star 4, a small
	 * star 1.
	 */
	private final int bigStarValue = 16;
	private final int midStarValue = 4;
	private final int smallStarValue = 1;

	/**
	 * Id read from the launching intent and sent only with the detail request; later requests use
	 * intimateId from the server reply instead.
	 */
	private String swornId;
	String swornName;
	/**
	 * Read from the intent with a default of true, so a caller that leaves the extra out gets the
	 * options button rather than the gift button.
	 */
	boolean isMyPage;
	Intimate intimate;
	/**
	 * Raw list of Fellow objects from the last detail result; its position order matches the five
	 * avatar slots.
	 */
	ArrayList fellows;
	/**
	 * Owner jid from the last detail result, compared with the current user's jid to pick the
	 * owner's option list and the toast after a break.
	 */
	String ownerId;
	/**
	 * Id returned by the server, sent with the edit and quit requests and attached to every gift
	 * send.
	 */
	String intimateId;
	private View anchorView;// 礼物窗口依附的view
	private TextView titleView;
	private TextView scoreText;
	private TextView daysText;
	private LinearLayout starLayout;
	private ProgressBar progressBar;
	private TextView progressText;
	private ImageButton optionsButton;
	private ArrayList giftList;// 所有礼物列表
	/**
	 * Passed to the gift pop window as it stands; giftCallback is set to this activity just before
	 * the window opens.
	 */
	private NewPopWindowCallback popCallback;
	private GiftPopWindow$OnSendGiftButtonClickCallback giftCallback;

	private NetworkedCacheableImageView avatarFirst;
	private NetworkedCacheableImageView avatarSecond;
	private NetworkedCacheableImageView avatarThird;
	private NetworkedCacheableImageView avatarFourth;
	private NetworkedCacheableImageView avatarFifth;

	private TextView nameFirst;
	private TextView nameSecond;
	private TextView nameThird;
	private TextView nameFourth;
	private TextView nameFifth;

	/**
	 * Zero-based positions into fellows, one per avatar slot from first to fifth.
	 */
	private final int typeZero = 0;
	private final int typeOne = 1;
	private final int typeTwo = 2;
	private final int typeThree = 3;
	private final int typeFour = 4;

	/**
	 * Send-gift error codes that lead to showErrorDialog; 602 also makes it use the combined
	 * balance message and deficit.
	 */
	private final int codeNeedRecharge = 602;
	private final int codeNeedGold = 601;

	/**
	 * Icon updated by onXmppEvent whenever a new-message hint event arrives.
	 */
	private ImageView messageHintIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		setContentLayout(R.layout.activity_sworn_details);
		initTitleBar();
		swornId = getIntent().getStringExtra("swornId");
		isMyPage = getIntent().getBooleanExtra("isMyPage", true);
		messageHintIcon = (ImageView)findViewById(R.id.iv_message_hint_icon);
		// Must run before setBackgroundDrawableById, which uses the bitmap loaded here.
		onHookSecondary();
		setBackgroundDrawableById(R.id.layout_explanation_for_button, background);
		setExtraView(findViewById(R.id.btn_back));
		findViewById(R.id.btn_back).setOnClickListener(this);
		registerEventReceiver();
		requestDetails();
	}

	/**
	 * Does nothing when the service is not connected, so no progress dialog is left waiting for a
	 * reply that will not come. The result arrives later in eventReceiver.
	 */
	private void requestDetails() {
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_GET_SWORN_DETAIL);
			intent.putExtra("swornId", swornId);
			sendBroadcast(intent);
		}
	}

	/**
	 * Sends ACTION_EDIT_SWORN for the current intimateId. A success reply makes the handler open
	 * the editing screen. The owner reaches this through the first option, via showGoldDialog.
	 */
	final void requestQuit() {
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_EDIT_SWORN);
			intent.putExtra("swornId", intimateId);
			sendBroadcast(intent);
		}
	}

	/**
	 * Sends ACTION_QUIT_SWORN for the current intimateId. A success reply shows a toast and closes
	 * this screen. The owner reaches this through the second option and a member through the
	 * first, both via showYuanbaoDialog.
	 */
	final void requestBreak() {
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_QUIT_SWORN);
			intent.putExtra("swornId", intimateId);
			sendBroadcast(intent);
		}
	}

	/**
	 * Single receiver for every action in registerEventReceiver, each handled in its own branch.
	 * Result codes are parsed with 0 as the default and compared against fixed cases. A code that
	 * matches no case does nothing beyond hiding the progress dialog.
	 */
	private BroadcastReceiver eventReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Runs for every action received, gift and balance events included, so any event
			// clears a progress dialog left by a pending request.
			hideProgressDialog();

			if (Events.ACTION_GET_SWORN_DETAIL_RESULT.equals(action)) {
				Bundle data = intent.getBundleExtra("data");
				intimate = (Intimate) data.getSerializable("intimate");
				// Fellows, owner, id and name are saved before the code is checked, so they are
				// filled in even when the reply is an error.
				fellows = intimate.getFellows();
				ownerId = intimate.getOwnerJid();
				for (int i = 0; i < fellows.size(); i++) {
				}
				intimateId = intimate.getId();
				swornName = intimate.getName();
				switch (NumericUtils.parseIntOrDefault(intimate.getCode(), 0)) {
				// Only a success builds the screen: initViews must run first because updateView
				// writes into the views it looks up.
				case 0:
					initViews();
					updateView(isMyPage);
					break;
				case 101:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.hint_illegal_request));
					break;
				case 102:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.hint_already_sworn));
					finish();
					break;
				case 899:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.hint_already_sworn_1));
					finish();
					break;
				case 898:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.hint_already_sworn_2));
					finish();
					break;
				}
			} else if (Events.ACTION_QUIT_SWORN_RESULT.equals(action)) {
				Bundle data = intent.getBundleExtra("data");
				Intimate result = (Intimate) data.getSerializable("intimate");
				switch (NumericUtils.parseIntOrDefault(result.getCode(), 0)) {
				case 0:
					// Owner and member get different success toasts; either way the screen closes
					// because the group is no longer shown.
					if (ownerId.equals(App.currentUser.getJid())) {
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.hint_sworn_broken));
					} else {
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.hint_sworn_broken_1));
					}
					finish();
					break;
				case 101:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.hint_illegal_request));
					break;
				case 102:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.hint_quit_sworn_failure));
					break;
				}
			} else if (Events.ACTION_EDIT_SWORN_RESULT.equals(action)) {
				Bundle data = intent.getBundleExtra("data");
				Intimate result = (Intimate) data.getSerializable("intimate");
				switch (NumericUtils.parseIntOrDefault(result.getCode(), 0)) {
				case 0:
					// Success does not navigate at once: a message with what = 1 goes to the
					// handler, which sets the draft fields and starts the editor.
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
					break;
				case 101:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.hint_illegal_request));
					break;
				case 102:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.hint_quit_sworn_failure));
					break;
				case 899:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.hint_already_sworn_1));
					finish();
					break;
				case 898:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.hint_already_sworn_2));
					finish();
					break;
				}
			} else if (Events.ACTION_SEND_GIFT_SUCCESS.equals(action)) {
				Gifts gift = (Gifts) intent.getSerializableExtra("gift");
				String moneyType = intent.getStringExtra("moneytype");

				// Currency label defaults to the jin name and switches to the diamond name only
				// when the extra equals MONEY_TYPE_JINDOU.
				String moneyTypeStr = getString(R.string.money_name_jin);
				if (Gifts.MONEY_TYPE_JINDOU.equals(moneyType)) {
					moneyTypeStr = getString(R.string.money_name_diamond);
				}
				if (gift != null) {
					String toastString = getString(R.string.label_present)
							+ gift.getName()
							+ getString(R.string.label_worth_string)
							+ gift.getWorth() + moneyTypeStr;
					MyToastUtil.getInstance().showCenterCustomToast(
							toastString);
				}
				// Sent even when the gift extra is missing, so listeners refresh after any
				// reported success.
				sendBroadcast(new Intent(Events.ACTION_GIFT_SENT_REFRESH));
			} else if (Events.ACTION_SEND_GIFT_ERROR.equals(action)) {
				int error = intent.getIntExtra("code", 0);
				// A code of 0, which is also what a missing extra yields, is ignored.
				if (error != 0) {
					if (error == 404) {
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.label_send_gift_error)
										+ error);
					} else if (error == 405) {// 余额不足
						showInsufficientDialog();
					} else if (error == 406) {
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.label_send_gift1_error)
										+ error);
					} else if (error == 407) {
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.label_send_gift2_error)
										+ error);
					} else if (error == codeNeedGold) {
						showErrorDialog(error);
					} else if (error == codeNeedRecharge) {
						showErrorDialog(error);
					} else {
						MyToastUtil.getInstance().showCustomToast(
								getString(R.string.label_send_gift_failed)
										+ error);
					}
				}
			} else if (action.equals(Events.ACTION_BALANCE_UPDATE)) {
				// Note the crossed extras: "gold" feeds goldBalance and "yuanbao" feeds
				// yuanbaoBalance. A value is stored only when it is non-blank and all ASCII
				// digits; otherwise the previous balance, at first -1, stays.
				String yuanbao = intent.getStringExtra("gold");
				String yuanbaoText;
				String jindou = intent.getStringExtra("yuanbao");
				if (!StringUtil.isBlank(yuanbao) && isNumeric(yuanbao)) {
					goldBalance = Integer.parseInt(yuanbao);

					yuanbaoText = String
							.format(getString(R.string.label_yuanbao_text),
									goldBalance);
				}
				if (!StringUtil.isBlank(jindou)) {
					if (isNumeric(jindou)) {
						yuanbaoBalance = Integer.parseInt(jindou);
					}
					yuanbaoText = String.format(
							getString(R.string.label_balance_number),
							goldBalance, yuanbaoBalance);
				}
			} else if (Events.ACTION_GIFT_BONUS.equals(action)) {
				Bundle data = intent.getBundleExtra("data");
				Bonus bonus = (Bonus) data.getSerializable("bonus");
				String type = bonus.getType();
				// Server type names are mapped to display currency names; any other type is shown
				// as it came.
				if ("jindou".equals(type)) {
					type = getResources().getString(R.string.money_name_diamond);
				} else if ("gold".equals(type)) {
					type = getResources().getString(R.string.money_name_jin);
				}
				// Bonus toast appears only when the bonus asks for it, with its value and currency
				// placed into label_bonus_text.
				if (bonus.isShow()) {
					String valueText = bonus.getValue();
					String bonusText = String.format(
							getResources().getString(R.string.label_bonus_text),
							valueText, type);
					MyToastUtil.getInstance().showCustomToast(bonusText);
				}
			}
		}
	};

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Stores the draft name, id and fellows on App before starting GuanGongMiaoActivity in
			// edit mode; onRestart clears these three fields when the user comes back.
			case 1:
				App.hasSwornDraft = true;
				Intent intent = new Intent(SwornDetailsActivity.this,
						GuanGongMiaoActivity.class);
				intent.putExtra("intimateId", intimateId);
				intent.putExtra("isEditSworn", true);
				App.swornDraftName = swornName;
				App.editedSwornId = intimateId;
				App.swornDraftFellows = fellows;
				startIntentAnim(intent);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Every action the receiver branches on is listed here. A new branch in eventReceiver also
	 * needs its action added, or it never fires.
	 */
	private void registerEventReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Events.ACTION_GET_SWORN_DETAIL_RESULT);
		intentFilter.addAction(Events.ACTION_QUIT_SWORN_RESULT);
		intentFilter.addAction(Events.ACTION_EDIT_SWORN_RESULT);
		intentFilter.addAction(Events.ACTION_GIFT_BONUS);
		intentFilter.addAction(Events.ACTION_SEND_GIFT_SUCCESS);
		intentFilter.addAction(Events.ACTION_SEND_GIFT_ERROR);
		intentFilter.addAction(Events.ACTION_BALANCE_UPDATE);
		registerReceiver(eventReceiver, intentFilter);
	}

	/**
	 * Loads the background bitmap that onCreate then places on the explanation layout.
	 */
	@Override
	public void onHookSecondary() {
		super.onHookSecondary();
		background = BitmapUtil.rawResourceDrawable(R.drawable.mario_1);
	}

	/**
	 * Recycles the bitmap from onHookSecondary; onDestroy calls it after super.onDestroy.
	 */
	@Override
	public void onHookRelease() {
		super.onHookRelease();
		RecycleBitmapUtils.recycle(background);
	}

	/**
	 * Returning to this screen asks for fresh details and drops the edit draft that the handler
	 * stored on App.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		requestDetails();
		App.swornDraftName = null;
		App.editedSwornId = null;
		App.swornDraftFellows = null;
	}

	/**
	 * Releases the image cache under this screen's tag with false; onDestroy makes the same call
	 * with true.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		App.getInstance(this).getImageCacheManager().release(false, tag);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the background bitmap taken in onHookSecondary.
		onHookRelease();
		App.getInstance(this).getImageCacheManager().release(true, tag);
		// Pairs with registerReceiver in onCreate; skipping it would leave the receiver attached
		// after the activity is gone.
		unregisterReceiver(eventReceiver);
	}

	/**
	 * Runs on each successful detail result, so after onRestart the views are looked up and
	 * listeners bound again.
	 */
	final void initViews() {
		showViewById(R.id.top_line);
		titleView = (TextView) findViewById(R.id.sworn_name);
		optionsButton = (ImageButton) findViewById(R.id.btn_options);
		optionsButton.setImageResource(R.drawable.icon_topbar_more);
		avatarFirst = (NetworkedCacheableImageView) findViewById(R.id.avatar_primary);
		avatarSecond = (NetworkedCacheableImageView) findViewById(R.id.avatar_secondary);
		avatarThird = (NetworkedCacheableImageView) findViewById(R.id.avatar_third);
		avatarFourth = (NetworkedCacheableImageView) findViewById(R.id.avatar_fourth);
		avatarFifth = (NetworkedCacheableImageView) findViewById(R.id.avatar_fifth);
		nameFirst = (TextView) findViewById(R.id.primary_nickname);
		nameSecond = (TextView) findViewById(R.id.secondary_nickname);
		nameThird = (TextView) findViewById(R.id.third_nickname);
		nameFourth = (TextView) findViewById(R.id.fourth_nickname);
		nameFifth = (TextView) findViewById(R.id.fifth_nickname);
		scoreText = (TextView) findViewById(R.id.sworn_score_value);
		daysText = (TextView) findViewById(R.id.intimacy_days);
		starLayout = (LinearLayout) findViewById(R.id.intimacy_stars);
		progressBar = (ProgressBar) findViewById(R.id.level_up_bar);
		progressText = (TextView) findViewById(R.id.progress_text);
		anchorView = findViewById(R.id.layout_explanation_for_button);

		// Own page: the options button shows and the gift button and its note are hidden. Another
		// user's page: the reverse, with the options button removed from the layout.
		if (isMyPage) {
			showView(optionsButton);
			hideViewById(R.id.send_explanation);
			hideViewById(R.id.btn_send_gift_sworn_details);
		} else {
			showViewById(R.id.send_explanation);
			showViewById(R.id.btn_send_gift_sworn_details);
			goneView(optionsButton);
		}
		bindClickListeners();
	}

	/**
	 * Needs initViews to have run, since optionsButton and the avatar fields are null before that.
	 */
	private void bindClickListeners() {
		optionsButton.setOnClickListener(this);
		findViewById(R.id.btn_send_gift_sworn_details)
				.setOnClickListener(this);
		findViewById(R.id.edit_trigger).setOnClickListener(this);
		avatarFirst.setOnClickListener(this);
		avatarSecond.setOnClickListener(this);
		avatarThird.setOnClickListener(this);
		avatarFourth.setOnClickListener(this);
		avatarFifth.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_options:
			showOptionsDialog();
			break;
		case R.id.avatar_primary:
			openFellowProfile(typeZero);
			break;
		case R.id.avatar_secondary:
			openFellowProfile(typeOne);
			break;
		case R.id.avatar_third:
			openFellowProfile(typeTwo);
			break;
		case R.id.avatar_fourth:
			openFellowProfile(typeThree);
			break;
		case R.id.avatar_fifth:
			openFellowProfile(typeFour);
			break;
		case R.id.edit_trigger:
			WebViewManager.getInstance().openWebUrl(this,
					getString(R.string.explain_sworn_details_url));
			break;
		case R.id.btn_send_gift_sworn_details:
			// Keeps only gifts with the three fixed ids, in database order, and stops once three
			// are found. With no match, the pop window gets an empty list.
			giftList = App.database.getGiftList();
			ArrayList swornGiftList = new ArrayList();
			// 只取 482、483、484 号礼物,最多三个
			for (int i = 0; i < giftList.size(); i++) {
				if (((Gifts) giftList.get(i)).getId().equals("482")
						|| ((Gifts) giftList.get(i)).getId().equals("483")
						|| ((Gifts) giftList.get(i)).getId().equals("484")) {
					swornGiftList.add(giftList.get(i));

					if (swornGiftList.size() == 3) {
						break;
					}
				}
			}
			String shouhuText = getResources().getString(
					R.string.packagename_sworn);
			// The activity is its own gift callback, so a send from the window comes back to
			// onSendGift.
			setGiftCallback((GiftPopWindow$OnSendGiftButtonClickCallback) this);
			ShowGiftPopWindowsUtil.getInstance().showGiftListPopWindowWithList(
					App.appContext, anchorView, swornGiftList, 0, giftCallback,
					tag, popCallback, false, this.fellows, shouhuText);
			break;
		default:
			break;
		}
	}

	/**
	 * Same 2 to 5 member guard as updateView. Opens the member at the avatar's position with a
	 * User that carries only the jid.
	 */
	private void openFellowProfile(int index) {
		if (fellows != null && fellows.size() >= codeTwo
				&& fellows.size() <= codeFive) {
			String jid = ((Fellow) fellows.get(index)).getJid();
			User user = new User();
			user.setJid(jid);
			Intent intent = new Intent(this, NewFriendInfo.class);
			intent.putExtra("user", user);
			startIntentAnim(intent);
		}
	}

	/**
	 * Changes nothing unless fellows holds 2 to 5 members. Slots one and two are always filled,
	 * and the switch fills or hides slots three to five.
	 */
	private void updateView(boolean isMyPage) {
		if (fellows != null) {
			int numberOfMembers = fellows.size();
			if (numberOfMembers >= codeTwo && numberOfMembers <= codeFive) {
				if (isMyPage) {
					showView(optionsButton);
					hideViewById(R.id.send_explanation);
					hideViewById(R.id.btn_send_gift_sworn_details);
				} else {
					showViewById(R.id.send_explanation);
					showViewById(R.id.btn_send_gift_sworn_details);
					goneView(optionsButton);
				}

				titleView.setText(swornName);
				scoreText.setText(intimate.getScore());
				String daysString = String.format(
						getResources().getString(R.string.days_of_intimacy),
						intimate.getDays());
				daysText.setText(daysString);
				int keepDays = intimate.getDays();
				drawStars(starLayout, keepDays);
				int progress = 0;
				// Progress is current times 100 divided by max, in long arithmetic. For example,
				// current 30 and max 120 gives 25. An empty value on either side leaves the bar at
				// 0.
				if (!StringUtil.isEmpty(intimate.getCurrentValue())
						&& !StringUtil.isEmpty(intimate.getMaxValue())) {
					progress = (int) (Long.parseLong(intimate.getCurrentValue()) * 100 / Long
							.parseLong(intimate.getMaxValue()));
				}
				progressBar.setProgress(progress);
				progressBar.setMax(100);
				String progressStr = intimate.getCurrentValue() + "/" + intimate.getMaxValue();
				progressText.setText(progressStr);
				showViewById(R.id.top_wave);
				showViewById(R.id.bottom_wave);

				// Avatar loads pass the screen tag, the same key the image cache releases in
				// onStop and onDestroy use.
				avatarFirst.load(
						App.getImageUrl(((Fellow) fellows.get(0))
								.getAvatar()), false, 0f, tag);
				avatarSecond.load(
						App.getImageUrl(((Fellow) fellows.get(1))
								.getAvatar()), false, 0f, tag);
				nameFirst.setText(((Fellow) fellows.get(0)).getNick());
				nameSecond.setText(((Fellow) fellows.get(1)).getNick());
				switch (numberOfMembers) {
				case codeTwo:
					hideViewById(R.id.layout_third);
					hideViewById(R.id.layout_fourth);
					hideViewById(R.id.layout_fifth);
					break;
				case codeThree:
					avatarThird.load(
							App.getImageUrl(((Fellow) fellows.get(2))
									.getAvatar()), false, 0f, tag);
					nameThird.setText(((Fellow) fellows.get(2)).getNick());
					showViewById(R.id.layout_third);
					hideViewById(R.id.layout_fourth);
					hideViewById(R.id.layout_fifth);
					break;
				case codeFour:
					avatarThird.load(
							App.getImageUrl(((Fellow) fellows.get(2))
									.getAvatar()), false, 0f, tag);
					avatarFourth.load(
							App.getImageUrl(((Fellow) fellows.get(3))
									.getAvatar()), false, 0f, tag);
					nameThird.setText(((Fellow) fellows.get(2)).getNick());
					nameFourth.setText(((Fellow) fellows.get(3)).getNick());
					showViewById(R.id.layout_third);
					showViewById(R.id.layout_fourth);
					hideViewById(R.id.layout_fifth);
					break;
				case codeFive:
					avatarThird.load(
							App.getImageUrl(((Fellow) fellows.get(2))
									.getAvatar()), false, 0f, tag);
					avatarFourth.load(
							App.getImageUrl(((Fellow) fellows.get(3))
									.getAvatar()), false, 0f, tag);
					avatarFifth.load(
							App.getImageUrl(((Fellow) fellows.get(4))
									.getAvatar()), false, 0f, tag);
					nameThird.setText(((Fellow) fellows.get(2)).getNick());
					nameFourth.setText(((Fellow) fellows.get(3)).getNick());
					nameFifth.setText(((Fellow) fellows.get(4)).getNick());
					showViewById(R.id.layout_third);
					showViewById(R.id.layout_fourth);
					showViewById(R.id.layout_fifth);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Shows nothing until a detail result has set ownerId. Positions map by role: for the owner, 0
	 * is edit (showGoldDialog) and 1 is break (showYuanbaoDialog); for a member, 0 is quit
	 * (showYuanbaoDialog). The last item only dismisses.
	 */
	private void showOptionsDialog() {
		boolean isHost = false;
		if (TextUtils.isEmpty(ownerId)) {
			return;
		}
		String[] options = null;
		if (ownerId.equals(App.currentUser.getJid())) {
			options = new String[] { getString(R.string.button_quit_1),
					getString(R.string.label_break_sworn),
					getString(R.string.button_cancel), };
			isHost = true;
		} else {
			options = new String[] { getString(R.string.button_quit),
					getString(R.string.button_cancel), };
		}
		final AlertDialogCreator creator = AlertDialogCreator.createListItemDialog(this,
				false, options);
		// Copied into a final local so the anonymous listener can read the role chosen here.
		final boolean temp = isHost;
		creator.setTitle(getString(R.string.button_choose_operation));
		creator.setItemClickListener(new AlItemOnClickListener() {

			@Override
			public void onItemClick(int position) {
				creator.dismiss();
				if (temp) {
					switch (position) {
					case 0:
						showGoldDialog();
						break;
					case 1:
						showYuanbaoDialog();
						break;
					default:
						break;
					}
				} else {
					switch (position) {
					case 0:
						showYuanbaoDialog();
						break;
					default:
						break;
					}
				}
			}
		});
		creator.showDialog();
	}

	/**
	 * Confirming calls requestQuit, which sends the edit request despite its name.
	 */
	final void showGoldDialog() {
		final AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this,
				false);
		creator.setMessage(String.format(getResources().getString(R.string.label_exit),
				"100000"));
		creator.setSingleClickListener(new AlOnClickListener() {

			@Override
			public void onClick() {
				requestQuit();
			}
		});
		creator.showDialog();
	}

	/**
	 * Confirming calls requestBreak, which sends the quit request.
	 */
	final void showYuanbaoDialog() {
		final AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this,
				false);
		creator.setMessage(String.format(
				getResources().getString(R.string.label_zhaijie), "10000"));
		creator.setSingleClickListener(new AlOnClickListener() {

			@Override
			public void onClick() {
				requestBreak();
			}
		});
		creator.showDialog();
	}

	/**
	 * Clears the layout and redraws it on each call. Example: 37 days gives 2 big stars (32 days),
	 * leaving 5, which is 1 middle and 1 small. 0 days shows a single empty-degree star. A
	 * negative count draws nothing, since every quotient and remainder is then not positive.
	 */
	private void drawStars(LinearLayout parentLayout, int keepDays) {
		showView(parentLayout);
		parentLayout.removeAllViews();
		// 每16天一个大星,余下每4天一个中星,再余下每天一个小星
		if (keepDays == 0) {
			ImageView star = new ImageView(this);
			star.setPadding(5, 0, 5, 0);
			star.setImageResource(R.drawable.icon_sworn_degree_star0);
			parentLayout.addView(star);
		} else {
			int bigStars = keepDays / bigStarValue;
			if (bigStars > 0) {
				for (int i = 0; i < bigStars; i++) {
					ImageView star = new ImageView(this);
					star.setPadding(5, 0, 5, 0);
					star.setImageResource(R.drawable.icon_sworn_degree_star3);
					parentLayout.addView(star);
				}
			}
			// A multiple of 16, such as 32, leaves 0 here, so only big stars are drawn.
			int remainingDays = keepDays % bigStarValue;
			if (remainingDays > 0) {
				int midStars = remainingDays / midStarValue;
				if (midStars > 0) {
					for (int i = 0; i < midStars; i++) {
						ImageView star = new ImageView(this);
						star.setPadding(5, 0, 5, 0);
						star.setImageResource(R.drawable.icon_sworn_degree_star2);
						parentLayout.addView(star);
					}
				}

				int smallStars = remainingDays % midStarValue;
				if (smallStars > 0) {
					for (int i = 0; i < smallStars; i++) {
						ImageView star = new ImageView(this);
						star.setPadding(5, 0, 5, 0);
						star.setImageResource(R.drawable.icon_sworn_degree_star1);
						parentLayout.addView(star);
					}
				}
			}
		}

	}

	public void setGiftCallback(GiftPopWindow$OnSendGiftButtonClickCallback giftCallback) {
		this.giftCallback = giftCallback;
	}

	@Override
	public void onPopWindowDismiss() {
	}

	/**
	 * Sends the gift to App.selectedFellowJid under this group's intimateId. The price is kept in
	 * amountText so a later send error can compute the shortfall.
	 */
	@Override
	public void onSendGift(Gifts gift, boolean shouldBroadcast) {
		Intent data = new Intent();
		data.setAction(Events.ACTION_SEND_GIFT);
		data.putExtra("id", gift.getId());
		data.putExtra("jid", App.selectedFellowJid);
		data.putExtra("notice", shouldBroadcast);
		data.putExtra("intimate", intimateId);
		int amount = 0;
		// Tries the current user's price first and falls back to the default price when that
		// string is not an integer.
		try {
			amount = Integer.parseInt(gift.getPriceFor(App.currentUser));
		} catch (NumberFormatException e) {
			amount = Integer.parseInt(gift.getDefaultPrice());
		}
		amountText = amount + "";
		sendBroadcast(data);
		// Cleared on every send; this screen never sets it back to true.
		App.fellowGiftSent = false;
	}

	/**
	 * Uses getAmount, the price minus a known positive gold balance, as the amount in the message.
	 * App.useNewDialogStyle picks between the two dialog kinds. Both confirm buttons open
	 * MyWallet.
	 */
	final void showInsufficientDialog() {
		String hintMessage = String.format(
				getResources().getString(R.string.label_insufficient_gold),
				getAmount());
		if (!App.useNewDialogStyle) {
			final AlertDialogUtil dialog = new AlertDialogUtil(this, false,
					false, getResources().getString(R.string.label_hint),
					hintMessage, null);
			dialog.setNegativeText(getString(R.string.button_cancel));
			dialog.setPositiveBackground(R.drawable.bt_blue_bg_selector);
			dialog.setCancelClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
			});
			dialog.setConfirmClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
					Intent intent = new Intent(SwornDetailsActivity.this,
							MyWallet.class);
					startIntentAnim(intent);
				}
			});
			dialog.show();
		} else {
			final AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this,
					false);
			creator.setTitle(getResources().getString(R.string.label_hint));
			creator.setMessage(hintMessage);
			creator.setSingleClickListener(new AlOnClickListener() {

				@Override
				public void onClick() {
					creator.dismiss();
					Intent intent = new Intent(SwornDetailsActivity.this,
							MyWallet.class);
					startIntentAnim(intent);
				}
			});
			creator.showDialog();
		}
	}

	/**
	 * 601 uses the gold message with the gold shortfall; 602 uses the money message with the
	 * combined deficit. Both are worked out from amountText by getAbsoluteBalance.
	 */
	private void showErrorDialog(int error) {
		String hintMessage = getResources().getString(
				R.string.label_insufficient_gold);

		boolean needRecharge = false;
		if (error == codeNeedRecharge) {
			needRecharge = true;
			hintMessage = getResources().getString(
					R.string.label_insufficient_money);
		}
		hintMessage = String.format(
				hintMessage,
				getAbsoluteBalance(needRecharge));
		if (!App.useNewDialogStyle) {
			final AlertDialogUtil dialog = new AlertDialogUtil(this, false,
					false, getResources().getString(R.string.label_hint),
					hintMessage, null);
			dialog.setNegativeText(getString(R.string.button_cancel));
			dialog.setPositiveBackground(R.drawable.bt_blue_bg_selector);
			dialog.setCancelClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
			});
			dialog.setConfirmClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
					Intent intent = new Intent(SwornDetailsActivity.this,
							MyWallet.class);
					startIntentAnim(intent);
				}
			});
			dialog.show();
		} else {
			final AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this,
					false);
			creator.setMessage(hintMessage);
			creator.setTitle(getResources().getString(R.string.label_hint));
			creator.setSingleClickListener(new AlOnClickListener() {

				@Override
				public void onClick() {
					creator.dismiss();
					Intent intent = new Intent(SwornDetailsActivity.this,
							MyWallet.class);
					startIntentAnim(intent);
				}
			});
			creator.showDialog();
		}
	}

	/**
	 * Returns 0 unless amountText is all digits. For example, "300" with goldBalance 120 gives
	 * 180. While goldBalance is still -1, no balance is subtracted and 300 is returned.
	 */
	public int getAmount() {
		int amount = 0;
		if (amountText != null && amountText.length() > 0
				&& amountText.matches("\\d*")) {
			amount = Integer.parseInt(amountText);
			if (goldBalance > 0) {
				amount -= goldBalance;
			}
		}
		return amount;
	}

	/**
	 * The flag chooses which MyBalanceUtils figure is used. The result is returned as a magnitude,
	 * so the message never shows a negative number.
	 */
	public long getAbsoluteBalance(boolean isYuanbao) {
		long balance = 0;
		if (amountText != null && amountText.length() > 0
				&& amountText.matches("\\d*")) {
			int inputValue = Integer.parseInt(amountText);
			if (!isYuanbao) {
				balance = MyBalanceUtils.getGoldShortfall(inputValue);
			} else {
				balance = MyBalanceUtils.getCombinedDeficit(inputValue);
			}
		}
		return Math.abs(balance);
	}

	/**
	 * Walks the string from its end and rejects any char outside '0'..'9'. An empty string passes,
	 * so callers check for blank first.
	 */
	private boolean isNumeric(String str) {
		for (int i = str.length(); --i >= 0;) {
			char c = str.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Last gift price sent, as digits. The two balances start at -1, meaning no balance update has
	 * arrived yet.
	 */
	private String amountText = "0";
	long goldBalance = -1;
	long yuanbaoBalance = -1;

	/**
	 * Besides the base handling, a new-message hint event updates messageHintIcon on this screen.
	 */
	@Override
	public void onXmppEvent(ALXmppEvent event) {
		super.onXmppEvent(event);
		if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
			DataUtils.showNewMessageHint(this, messageHintIcon);
		}
	}
}
