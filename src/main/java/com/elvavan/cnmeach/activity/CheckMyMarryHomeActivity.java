/*
 * Runs a couple's shared home screen. onCreate registers a BroadcastReceiver, and every onResume
 * broadcasts a request for the home info. Each answer comes back to that receiver: the first
 * successful one builds the layout through initViews, and later ones refresh it through
 * refreshHeader and the message list. marryInfo is the shared state: each info result replaces it,
 * partnerJid and partnerNick are derived from it, and most click handlers read it to send
 * interaction, divorce or gift requests or to open other screens. balanceText holds the price of
 * the last gift sent, and the shortage dialogs read it when a gift result reports a failure.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.NewPlazaAudioRecordActivity;
import com.elvavan.cnmeach.newpack.activity.PlazaSendActivity;
import com.elvavan.cnmeach.newpack.adapter.MyLoveMsgListAdapter;
import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.MyBalanceUtils;
import com.elvavan.cnmeach.newpack.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.newpack.util.animation.AnimationUtils;
import com.elvavan.cnmeach.newpack.util.audio.record.ALAudioRecordConfig;
import com.elvavan.cnmeach.newpack.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.newpack.view.gift.GiftPopWindow$OnSendGiftButtonClickCallback;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.view.MyListView;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.Gifts;
import net.dalrira.MarryGiftInfo;
import net.dalrira.MarryHeLi;
import net.dalrira.MarryInfo;
import net.dalrira.MarrySendGiftInfo;
import net.dalrira.Organization;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;
import net.calnovan.LooveeService;

/**
 * Acts as the click listener for every button and avatar, as the pop-window callback, and as the
 * gift popup's send callback, so onSendGift runs when a gift is picked in the popup.
 */
public class CheckMyMarryHomeActivity extends BaseActivity implements View.OnClickListener, ALPopWindowUtils.NewPopWindowCallback, GiftPopWindow$OnSendGiftButtonClickCallback {

	/**
	 * Tag passed to App.registerActivity, to every image load and to the image cache release in
	 * onStop, so all images this screen loaded are freed together.
	 */
	private final String logTag = "CheckMyMarryHomeActivity";
	private TextView nameText, levelView, progressText;

	private TextView descText;

	/**
	 * Created by initViews when messages exist, otherwise by the receiver on a later result; once
	 * it exists, the receiver reuses it and only calls notifyDataSetChanged.
	 */
	MyLoveMsgListAdapter msgListAdapter;
	private NetworkedCacheableImageView leftAvatar;
	private NetworkedCacheableImageView rightAvatar;

	/**
	 * Four fixed slots, filled by showGiftImages from the first four entries of the gift list.
	 */
	private NetworkedCacheableImageView giftImage1, giftImage2, giftImage3, giftImage4;
	private TextView emptyGiftText, titleText;

	private LinearLayout neckButton;
	private LinearLayout kissButton;
	private LinearLayout audioButton;
	private LinearLayout plazaButton;
	private LinearLayout sendGiftButton;
	private LinearLayout giftSection;

	private LinearLayout levelStarLayout;

	private RelativeLayout giftListLayout;
	private RelativeLayout loveHomeLayout;
	private ProgressBar progressBar;
	private RelativeLayout giftAnchorLayout;
	private LinearLayout giftContainer;
	private ImageButton optionsButton;

	/**
	 * Result codes from GIFT_SEND_RESULT that open the shortage dialog; 602 also switches that
	 * dialog to the forced-divorce text and deficit.
	 */
	private final int forcedDivorceCode = 602;
	private final int divorceCode = 601;

	MyListView msgListView;

	/**
	 * Starts as an empty object, so the options button can pass its null check before any result.
	 * Each successful info result replaces it with whatever the "marryInfo" extra holds.
	 */
	MarryInfo marryInfo = new MarryInfo();
	/**
	 * The member of the couple who is not the current user, with partnerNick beside it; both stay
	 * null until the first info result is handled.
	 */
	String partnerJid;
	String partnerNick;

	/**
	 * Read from the launching intent and sent in every info request.
	 */
	String marryId;
	/**
	 * This stays true until initViews runs. The first successful info result builds the views, and
	 * later results only refresh them through refreshHeader. finish and finishQuietly set it back to
	 * true, so the next result rebuilds the layout.
	 */
	boolean layoutPending = true;

	/**
	 * After initViews this is the very list held by marryInfo, which may be null; the receiver
	 * recreates it when it is null.
	 */
	ArrayList msgList = new ArrayList();

	TextView emptyMsgText;

	/**
	 * Every broadcast hides the progress dialog first, whatever its action, so a request's spinner
	 * closes on the next matching event.
	 */
	private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			hideProgressDialog();
			if (Events.MARRY_HOME_INFO_RESULT.equals(action)) {
				// A result without a "code" extra reads as 0 and is handled as a success.
				int code = intent.getIntExtra("code", 0);
				if (code == 0) {
					marryInfo = (MarryInfo) intent.getSerializableExtra("marryInfo");
					if (marryInfo != null) {
						// The first result has to build the views, because refreshHeader
						// dereferences fields that only initViews assigns.
						if (layoutPending) {
							initViews();
						} else {
							refreshHeader();
							if (marryInfo.getMessages() != null && marryInfo.getMessages().size() > 0) {
								if (msgList == null) {
									msgList = new ArrayList();
								}
								// The list is filled in place, so an adapter built on this same
								// list sees the new rows after notifyDataSetChanged.
								msgList.clear();
								msgList.addAll(marryInfo.getMessages());
								if (msgListAdapter != null) {
									msgListAdapter.notifyDataSetChanged();
								} else {
									msgListAdapter = new MyLoveMsgListAdapter(CheckMyMarryHomeActivity.this, msgList);
									msgListView.setAdapter(msgListAdapter);
								}
								goneView(emptyMsgText);
								showView(msgListView);
							} else {
								showView(emptyMsgText);
								goneView(msgListView);
							}
						}
						// The partner defaults to the first member and switches to the second when
						// the current user is the first. For example, if the current user's JID
						// equals getFirstJid(), the second member's JID and nick are used.
						partnerJid = marryInfo.getFirstJid();
						partnerNick = marryInfo.getFirstNick();

						if (App.currentUser.getJid().equals(marryInfo.getFirstJid())) {
							partnerJid = marryInfo.getSecondJid();
							partnerNick = marryInfo.getSecondNick();
						}
					}
				} else {
					// Only 101 and 999 show a toast; any other nonzero code fails silently.
					switch (code) {
					case 101:
						MyToastUtil.getInstance().showCenterToast(getString(R.string.err_system));
						break;
					case 999:
						MyToastUtil.getInstance().showCenterToast(getString(R.string.error_attention_post_illegal_content));
						break;
					default:
						break;
					}
				}
			} else if (Events.DIVORCE_RESULT.equals(action)) {
				int code = intent.getIntExtra("code", 0);
				switch (code) {
				case 0:
					// A success whose "forcedivorce" flag is true marks status 2 and closes the
					// screen; any other success marks status 1 and stays.
					if (marryInfo != null && intent.getBooleanExtra("forcedivorce", false)) {
						marryInfo.setStatus(2);
						MyToastUtil.getInstance().showCenterToast(getString(R.string.info_force_divorce_applied));
						finish();
					} else {
						marryInfo.setStatus(1);
						MyToastUtil.getInstance().showCenterToast(getString(R.string.info_request_sent));
					}
					break;
				case 101:
					MyToastUtil.getInstance().showCenterToast(getString(R.string.divorce_not_married));
					break;
				case 102:
					MyToastUtil.getInstance().showCenterToast(getString(R.string.err_user_db));
					break;
				case 103:
					MyToastUtil.getInstance().showCenterToast(getString(R.string.error_already_applied));
					break;
				case 104:
					MyToastUtil.getInstance().showCenterToast(getString(R.string.error_target_item));
					break;
				case 105:
					MyToastUtil.getInstance().showCenterToast(getString(R.string.error_divorce_record));
					break;
				case 998:
					MyToastUtil.getInstance().showCenterToast(getString(R.string.balance_not_enough_short));
					break;
				case 999:
					MyToastUtil.getInstance().showCenterToast(getString(R.string.error_attention_post_illegal_content));
					break;
				default:
					break;
				}
			} else if (Events.MARRY_INTERACT_RESULT.equals(action)) {
				// On success, the animation plays and the info is requested again, so level and
				// experience show the gain from the interaction.
				int code = intent.getIntExtra("code", 0);
				switch (code) {
				case 0:
					// The result must carry a "type" extra; "neck" selects the true animation
					// variant, and any other type selects the false one.
					if (intent.getStringExtra("type").equals("neck")) {
						AnimationUtils.playMarryAnimation(CheckMyMarryHomeActivity.this, true);
					} else {
						AnimationUtils.playMarryAnimation(CheckMyMarryHomeActivity.this, false);
					}
					requestMarryInfo(marryId, true);
					break;
				case 101:
					MyToastUtil.getInstance().showCenterToast(getString(R.string.interact_unavailable));
					break;
				case 102:
					MyToastUtil.getInstance().showCenterToast(getString(R.string.error_cannot_double_opt_in_5_min));
					break;
				case 103:
					MyToastUtil.getInstance().showCenterToast(getString(R.string.balance_not_enough_short));
					break;
				case 999:
					MyToastUtil.getInstance().showCenterToast(getString(R.string.error_attention_post_illegal_content));
					break;
				default:
					break;
				}
			} else if (Events.GIFT_SEND_SUCCESS.equals(action)) {
				// The thank-you toast shows the currency name as the bihuo label, unless moneytype
				// is the jindou type. The info is then reloaded so the header's gift strip
				// updates, and GIFT_SENT_NOTIFY is broadcast to other listeners.
				Gifts gift = (Gifts) intent.getSerializableExtra("gift");
				String moneyType = intent.getStringExtra("moneytype");
				String bihuoString = getString(R.string.common_bihuo);
				if (Gifts.MONEY_TYPE_JINDOU.equals(moneyType)) {
					bihuoString = getString(R.string.common_jindou);
				}
				if (gift != null) {
					String message = getString(R.string.msg_gift_send_thanks_prefix)
							+ gift.getName() + getString(R.string.msg_gift_send_thanks_suffix_1)
							+ gift.getCost() + bihuoString;
					MyToastUtil.getInstance().showCustomToast(message);
				}
				requestMarryInfo(marryId, true);
				sendBroadcast(new Intent(Events.GIFT_SENT_NOTIFY));
			} else if (Events.GIFT_SEND_RESULT.equals(action)) {
				// Code 0 shows nothing, because the thank-you toast comes from GIFT_SEND_SUCCESS.
				// 405 opens the balance dialog, 601 and 602 open the shortage dialog, and every
				// other code is shown in a toast with the code appended.
				int code = intent.getIntExtra("code", 0);
				if (code != 0) {
					if (code == 404) {
						MyToastUtil.getInstance().showCenterToast(getString(R.string.info_user_is_offline_try_again_later) + code);
					} else if (code == 405) {
						showBalanceDialog();
					} else if (code == 406) {
						MyToastUtil.getInstance().showCenterToast(getString(R.string.info_group_gift_failed)
								+ code);
					} else if (code == 407) {
						MyToastUtil.getInstance().showCenterToast(getString(R.string.info_group_share_gift_failed)
								+ code);
					} else if (code == divorceCode) {
						showMoneyShortageDialog(code);
					} else if (code == forcedDivorceCode) {
						showMoneyShortageDialog(code);
					} else {
						MyToastUtil.getInstance().showCenterToast(getString(R.string.info_send_gift_failed)
								+ code);
					}
				}
			} else if (action.equals(Events.BALANCE_UPDATED)) {
				// Each amount replaces its field only when the extra is non-empty and all digits,
				// so a malformed value keeps the last known amount, or -1 if none has arrived yet.
				String silverIngotString = intent.getStringExtra("silver_ingots");
				String yuanbaoString = intent.getStringExtra("yuanbao");

				if (!StringUtil.isEmpty(silverIngotString)) {
					if (isNumeric(silverIngotString)) {
						silverIngots = Integer.parseInt(silverIngotString);
						String.format(getString(R.string.yuanbao_balance_tips), silverIngots);
					}
				}

				if (!StringUtil.isEmpty(yuanbaoString)) {
					if (isNumeric(yuanbaoString)) {
						yuanbaoAmount = Integer.parseInt(yuanbaoString);
					}
					String.format(getString(R.string.balance_tips), silverIngots, yuanbaoAmount);
				}
			}
		}
	};

	private final int bigStepLevel = 16;
	private final int mediumStepLevel = 4;

	private boolean hasPendingAction = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The receiver is registered here, before onResume sends the first request, so the first
		// info result cannot arrive before anything listens for it.
		super.onCreate(savedInstanceState);
		App.registerActivity(this, logTag);
		setContentLayout(R.layout.check_my_marry_home_activity);

		Intent intent = getIntent();
		marryId = intent.getStringExtra("marryId");

		registerEventReceiver();

		// This must run before setBackgroundDrawableById, because it is what assigns background.
		onHookSecondary();
		setBackgroundDrawableById(R.id.check_marry_main, background);

		setExtraView(findViewById(R.id.btn_back));
		findViewById(R.id.btn_back).setOnClickListener(this);

		optionsButton = (ImageButton) findViewById(R.id.btn_options);
		optionsButton.setImageResource(R.drawable.button_options_selector);
		showView(optionsButton);
		optionsButton.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The info is requested again on every resume, so changes made on screens opened from here
		// show up on return.
		requestMarryInfo(marryId, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * The six actions listed here are the only broadcasts this screen reacts to. Each is a result
	 * or notification for a request sent from here or elsewhere.
	 */
	private void registerEventReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.MARRY_HOME_INFO_RESULT);
		filter.addAction(Events.DIVORCE_RESULT);
		filter.addAction(Events.MARRY_INTERACT_RESULT);
		filter.addAction(Events.GIFT_SEND_SUCCESS);
		filter.addAction(Events.GIFT_SEND_RESULT);
		filter.addAction(Events.BALANCE_UPDATED);

		registerReceiver(eventReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Images loaded under logTag are released whenever the screen stops; they load again
		// through initViews or refreshHeader when later results arrive.
		App.getInstance(this).getImageCacheManager().release(false, logTag);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		onHookRelease();
		// finish or finishQuietly may already have unregistered and nulled the receiver. The null
		// check avoids a second unregisterReceiver call, which Android rejects with
		// IllegalArgumentException.
		if (eventReceiver != null) {
			unregisterReceiver(eventReceiver);
			eventReceiver = null;
		}
	}

	@Override
	public void onHookSecondary() {
		super.onHookSecondary();
		background = BitmapUtil.rawResourceDrawable(R.drawable.lay_bg);
	}

	@Override
	public void onHookRelease() {
		super.onHookRelease();
		// Recycles the bitmap that onHookSecondary loaded, so that drawable must not be used after
		// onDestroy.
		RecycleBitmapUtils.recycle(background);
	}

	/**
	 * Must only run after initViews, since it uses nameText, progressBar, progressText,
	 * levelStarLayout and the gift views that initViews assigns. The percentage is computed as a
	 * long before division: exp "30" and maxExp "120" give 100*30/120 = 25.
	 */
	final void refreshHeader() {
		String wishString = "";
		if (!StringUtil.isEmpty(marryInfo.getTitle())) {
			wishString = marryInfo.getTitle();
		}
		nameText.setText(wishString);

		int levelInt = marryInfo.getLevel();
		levelView = (TextView) findViewById(R.id.marry_home_level);
		levelView.setText("LV" + levelInt);

		showLevelStars(levelStarLayout, levelInt);

		int progressInt = 0;

		if (!StringUtil.isBlank(marryInfo.getExp()) && !StringUtil.isBlank(marryInfo.getMaxExp())) {
			progressInt = (int) (100 * Long.parseLong(marryInfo.getExp()) / Long.parseLong(marryInfo.getMaxExp()));
		}
		progressBar.setProgress(progressInt);
		progressBar.setMax(100);

		// The raw strings are joined as given, for example "30/120".
		String progressString = marryInfo.getExp() + "/" + marryInfo.getMaxExp();
		progressText.setText(progressString);

		ArrayList<MarryGiftInfo> list = marryInfo.getGifts();
		// With no gifts, the container is made invisible rather than gone, so the header keeps its
		// height.
		if (list != null && list.size() > 0) {
			goneView(emptyGiftText);
			showView(giftContainer);
		} else {
			showView(emptyGiftText);
			invisibleView(giftContainer);
		}
		showGiftImages(list);
	}

	final void initViews() {
		// Cleared first, so a refresh that arrives while this is running takes the refreshHeader
		// path.
		layoutPending = false;

		invisibleViewById(R.id.marry_home_main);
		invisibleViewById(R.id.empty_banner);
		titleText = (TextView) findViewById(R.id.tv_title);
		// The title bar gets a fixed string, while nameText gets marryInfo's title, or an empty
		// string when there is none.
		String wishString = getString(R.string.wishes_of_lover);
		titleText.setText(wishString);

		if (!StringUtil.isEmpty(marryInfo.getTitle())) {
			wishString = marryInfo.getTitle();
		} else {
			wishString = "";
		}
		nameText = (TextView) findViewById(R.id.marry_home_name);
		nameText.setText(wishString);

		int levelInt = marryInfo.getLevel();
		levelView = (TextView) findViewById(R.id.marry_home_level);
		levelView.setText("LV" + levelInt);

		levelStarLayout = (LinearLayout) findViewById(R.id.marry_home_level_star_layout);
		showLevelStars(levelStarLayout, levelInt);

		int progressInt = 0;

		if (!StringUtil.isBlank(marryInfo.getExp()) && !StringUtil.isBlank(marryInfo.getMaxExp())) {
			progressInt = (int) (100 * Long.parseLong(marryInfo.getExp()) / Long.parseLong(marryInfo.getMaxExp()));
		}
		progressBar = (ProgressBar) findViewById(R.id.marry_home_progress);
		progressBar.setProgress(progressInt);
		progressBar.setMax(100);

		String progressString = marryInfo.getExp() + "/" + marryInfo.getMaxExp();
		progressText = (TextView) findViewById(R.id.marry_home_progress_text);
		progressText.setText(progressString);

		// The activity's root layout, used only as the anchor the gift popup is shown against.
		giftAnchorLayout = (RelativeLayout) findViewById(R.id.check_marry_main);
		giftListLayout = (RelativeLayout) findViewById(R.id.marry_home_head_info_layout);
		giftListLayout.setOnClickListener(this);

		loveHomeLayout = (RelativeLayout) findViewById(R.id.marry_home_footer_layout);
		loveHomeLayout.setOnClickListener(this);

		msgListView = (MyListView) findViewById(R.id.gift_nouncement_list);

		emptyMsgText = (TextView) findViewById(R.id.marry_home_empty_msg_text);

		// This holds whatever getMessages returns, which may be null; the receiver's refresh path
		// recreates the list in that case.
		msgList = marryInfo.getMessages();
		if (msgList != null && msgList.size() > 0) {
			msgListAdapter = new MyLoveMsgListAdapter(CheckMyMarryHomeActivity.this, msgList);
			msgListView.setAdapter(msgListAdapter);
			goneView(emptyMsgText);
			showView(msgListView);
		} else {
			showView(emptyMsgText);
			goneView(msgListView);
		}

		// Tapping any message row opens the love home, the same as the footer.
		msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openLoveHome();
			}

		});

		descText = (TextView) findViewById(R.id.marry_home_desc);
		String train = getString(R.string.train_of_love);
		// The love-days count is formatted into the train_of_love template.
		String descString = String.format(train, marryInfo.getLoveDays());
		descText.setText(descString);

		leftAvatar = (NetworkedCacheableImageView) findViewById(R.id.marry_home_left_avatar);
		rightAvatar = (NetworkedCacheableImageView) findViewById(R.id.marry_home_right_avatar);

		// The first member's avatar is always on the left and the second's on the right, and
		// onClick maps each one back to the same member.
		leftAvatar.load(App.getImageUrl(marryInfo.getFirstAvatar()), false, 0F, logTag);
		rightAvatar.load(App.getImageUrl(marryInfo.getSecondAvatar()), false, 0F, logTag);
		rightAvatar.setOnClickListener(this);
		leftAvatar.setOnClickListener(this);

		emptyGiftText = (TextView) findViewById(R.id.marry_home_empty_gift_text);
		giftContainer = (LinearLayout) findViewById(R.id.marry_home_head_layout_gifts_contianer);

		ArrayList<MarryGiftInfo> list = marryInfo.getGifts();
		if (list != null && list.size() > 0) {
			goneView(emptyGiftText);
			showView(giftContainer);
		} else {
			showView(emptyGiftText);
			invisibleView(giftContainer);
		}

		giftImage1 = (NetworkedCacheableImageView) findViewById(R.id.marry_home_head_gift_image_1);
		giftImage2 = (NetworkedCacheableImageView) findViewById(R.id.marry_home_head_gift_image_2);
		giftImage3 = (NetworkedCacheableImageView) findViewById(R.id.marry_home_head_gift_image_3);
		giftImage4 = (NetworkedCacheableImageView) findViewById(R.id.marry_home_head_gift_image_4);

		// Must run after the four slot fields above are assigned, because showGiftImages
		// dereferences them.
		showGiftImages(list);

		giftSection = (LinearLayout) findViewById(R.id.gift_section);
		giftSection.setVisibility(View.VISIBLE);

		neckButton = (LinearLayout) findViewById(R.id.btn_neck);
		neckButton.setOnClickListener(this);

		kissButton = (LinearLayout) findViewById(R.id.btn_kiss);
		kissButton.setOnClickListener(this);

		audioButton = (LinearLayout) findViewById(R.id.btn_audio);
		audioButton.setOnClickListener(this);

		plazaButton = (LinearLayout) findViewById(R.id.btn_plaza);
		plazaButton.setOnClickListener(this);

		sendGiftButton = (LinearLayout) findViewById(R.id.btn_send_gift);
		sendGiftButton.setVisibility(View.VISIBLE);
		sendGiftButton.setOnClickListener(this);

		// The container and the send button both open the same gift popup.
		findViewById(R.id.send_gift_container).setOnClickListener(this);
	}

	private void showGiftImages(ArrayList<MarryGiftInfo> list) {
		// Fills at most four slots in list order and hides the unused ones. For example, two gifts
		// load slots 1 and 2 and hide 3 and 4, and six gifts load only the first four. A null or
		// empty list leaves the slots untouched, since the caller hides the whole container.
		if (list != null && list.size() > 0) {
			int size = list.size();
			showView(giftImage1);
			giftImage1.loadWithRetryFlag(App.getImageUrl(list.get(0).getImage()), false, 0F, logTag, false, true);
			switch (size) {
			case 1:
				invisibleView(giftImage2);
				invisibleView(giftImage3);
				invisibleView(giftImage4);
				break;
			case 2:
				showView(giftImage2);
				giftImage2.loadWithRetryFlag(App.getImageUrl(list.get(1).getImage()), false, 0F, logTag, false, true);
				invisibleView(giftImage3);
				invisibleView(giftImage4);
				break;
			case 3:
				showView(giftImage2);
				giftImage2.loadWithRetryFlag(App.getImageUrl(list.get(1).getImage()), false, 0F, logTag, false, true);

				showView(giftImage3);
				giftImage3.loadWithRetryFlag(App.getImageUrl(list.get(2).getImage()), false, 0F, logTag, false, true);

				invisibleView(giftImage4);
				break;
			default:
				showView(giftImage2);
				giftImage2.loadWithRetryFlag(App.getImageUrl(list.get(1).getImage()), false, 0F, logTag, false, true);

				showView(giftImage3);
				giftImage3.loadWithRetryFlag(App.getImageUrl(list.get(2).getImage()), false, 0F, logTag, false, true);

				showView(giftImage4);
				giftImage4.loadWithRetryFlag(App.getImageUrl(list.get(3).getImage()), false, 0F, logTag, false, true);
				break;
			}
		}
	}

	@Override
	public void finish() {
		// The receiver is unregistered here, rather than only in onDestroy, so no result is
		// handled after finishing. The field is then nulled, so onDestroy skips a second
		// unregistration.
		super.finish();
		App.removeActivity(this);

		if (eventReceiver != null) {
			unregisterReceiver(eventReceiver);
			eventReceiver = null;
		}

		// Reset so the next info result builds the layout again.
		layoutPending = true;
	}

	@Override
	public void finishQuietly() {
		// Performs the same cleanup as finish for the quiet variant.
		super.finishQuietly();
		App.removeActivity(this);

		if (eventReceiver != null) {
			unregisterReceiver(eventReceiver);
			eventReceiver = null;
		}

		layoutPending = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.marry_home_left_avatar:
			openPartnerProfile(marryInfo.getFirstJid());
			break;
		case R.id.marry_home_right_avatar:
			openPartnerProfile(marryInfo.getSecondJid());
			break;
		case R.id.marry_home_footer_layout:
			openLoveHome();
			break;
		case R.id.marry_home_head_info_layout:
			openGiftList();
			break;
		case R.id.btn_neck:
			// Running animations are stopped before the request, so they do not overlap the one
			// the result plays.
			AnimationUtils.stopAll();
			sendInteraction("neck");
			break;
		case R.id.btn_kiss:
			AnimationUtils.stopAll();
			sendInteraction("kiss");
			break;
		case R.id.btn_audio:
			openAudioRecord();
			break;
		case R.id.btn_send_gift:
		case R.id.send_gift_container:
			showSendGiftPopup();
			break;
		case R.id.btn_plaza:
			openPlazaSend();
			break;
		case R.id.btn_options:
			// Statuses 0 and 1 open the divorce options. Status 2, which a successful forced
			// divorce sets, only shows a toast, and any other value does nothing.
			if (marryInfo != null) {
				switch (marryInfo.getStatus()) {
				case 0:
				case 1:
					showOptionsDialog();
					break;
				case 2:
					MyToastUtil.getInstance().showCenterToast(getString(R.string.err_divocing_status));
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}

	}

	private void openPartnerProfile(String jid) {
		// Tapping your own avatar does nothing; otherwise the profile screen gets a User carrying
		// only the JID.
		if (!App.currentUser.getJid().equals(jid)) {
			User user = new User();
			user.setJid(jid);
			Intent intent = new Intent(this, NewFriendInfo.class);
			intent.putExtra("user", user);
			startIntentAnim(intent);
		}
	}

	private void showOptionsDialog() {
		if (marryInfo != null) {
			// Item 0 is forced divorce and item 1 is applying for divorce. Each is allowed at
			// status 0, or when no applicant is recorded, or when the current user is the
			// applicant; otherwise each item shows its own error toast.
			final AlertDialogCreator creator = AlertDialogCreator.createListItemDialog(this, false, new String[] { getString(R.string.force_divorce), getString(R.string.apply_for_divorce) });
			creator.setItemClickListener(new AlItemOnClickListener() {
				@Override
				public void onItemClick(int position) {
					switch (position) {
					case 0:
						if (marryInfo.getStatus() == 0) {
							showForcedDivorceConfirm();
						} else {
							if (StringUtil.isEmpty(marryInfo.getDivorceApplicant())) {
								showForcedDivorceConfirm();
							} else if (marryInfo.getDivorceApplicant().equals(App.currentUser.getJid())) {
								showForcedDivorceConfirm();
							} else {
								MyToastUtil.getInstance().showCenterToast(getString(R.string.err_cancel_divorce_request));
							}
						}
						break;
					case 1:
						if (marryInfo.getStatus() == 0) {
							showDivorceConfirm();
						} else {
							if (StringUtil.isEmpty(marryInfo.getDivorceApplicant())) {
								showDivorceConfirm();
							} else if (marryInfo.getDivorceApplicant().equals(App.currentUser.getJid())) {
								showDivorceConfirm();
							} else {
								MyToastUtil.getInstance().showCenterToast(getString(R.string.err_divocing_status));
							}
						}
						break;
					default:
						break;
					}
				}
			});
			creator.show();
		}
	}

	/**
	 * A one-button dialog whose button sends a divorce request with the forced flag false; the
	 * answer arrives as DIVORCE_RESULT.
	 */
	final void showDivorceConfirm() {
		final AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
		creator.setMessage(getString(R.string.delete_gift_confirm));
		creator.setTitle(getString(R.string.apply_for_divorce));
		creator.setSingleClickListener(new AlOnClickListener() {
			@Override
			public void onClick() {
				requestDivorce(marryInfo.getMarryId(), false);
			}
		});
		creator.show();
	}

	/**
	 * Builds the same dialog with the forced flag true. Its success path in the receiver marks
	 * status 2 and closes the screen.
	 */
	final void showForcedDivorceConfirm() {
		String message = getString(R.string.err_force_divorce);
		final AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
		creator.setTitle(getString(R.string.force_divorce));
		creator.setMessage(message);
		creator.setSingleClickListener(new AlOnClickListener() {

			@Override
			public void onClick() {
				requestDivorce(marryInfo.getMarryId(), true);
			}

		});
		creator.show();
	}

	private void showSendGiftPopup() {
		// The recipients are offered in a fixed order: the first member, then the second. The
		// popup gets this activity as its send callback, so a picked gift ends in onSendGift.
		ArrayList giftTypeList = App.database.getGiftList();
		ArrayList<MarrySendGiftInfo> sendInfoList = new ArrayList<MarrySendGiftInfo>();
		MarrySendGiftInfo leftInfo = new MarrySendGiftInfo();
		leftInfo.setAvatar(marryInfo.getFirstAvatar());
		leftInfo.setJid(marryInfo.getFirstJid());
		leftInfo.setNick(marryInfo.getFirstNick());

		MarrySendGiftInfo rightInfo = new MarrySendGiftInfo();
		rightInfo.setAvatar(marryInfo.getSecondAvatar());
		rightInfo.setJid(marryInfo.getSecondJid());
		rightInfo.setNick(marryInfo.getSecondNick());

		sendInfoList.clear();
		sendInfoList.add(leftInfo);
		sendInfoList.add(rightInfo);

		String remindMessageString = getString(R.string.my_love_can_recieve_gift_after_new_friend);

		ShowGiftPopWindowsUtil.getInstance().showGiftListPopWindowAndRefresh(App.appContext, giftAnchorLayout, giftTypeList, 0, CheckMyMarryHomeActivity.this, logTag, this, false, sendInfoList, remindMessageString);
	}

	/**
	 * Passes the first member's JID and the marriage id to the received-gifts screen.
	 */
	private void openGiftList() {
		Intent intent = new Intent(this, MarryRecieveGiftsAcivity.class);
		intent.putExtra("jid", marryInfo.getFirstJid());
		intent.putExtra("marryId", marryInfo.getMarryId());
		startIntentAnim(intent);
	}

	final void openLoveHome() {
		Intent intent = new Intent(this, LoveHomeActivity.class);
		startIntentAnim(intent);
	}

	// One big star per 16 levels, one medium star per 4 of the rest, one small star per remaining level.
	private void showLevelStars(LinearLayout linearLayout, int level) {
		showView(linearLayout);
		// Old stars are removed first, so repeated refreshes do not pile up icons.
		linearLayout.removeAllViews();

		if (level == 0) {
			ImageView imageView = new ImageView(this);
			imageView.setPadding(5, 0, 5, 0);
			imageView.setImageResource(R.drawable.marry_home_level_star_empty);
			linearLayout.addView(imageView);
		} else {
			// For example, level 23 gives 23/16 = 1 big star, then 7/4 = 1 medium star, then 7%4 =
			// 3 small stars, so five icons in all. Level 0 shows one empty star, and a negative
			// level adds none, because every count and remainder is then below one.
			int bigStars = level / bigStepLevel;
			if (bigStars > 0) {
				for (int i = 0; i < bigStars; i++) {
					ImageView imageView = new ImageView(this);
					imageView.setPadding(5, 0, 5, 0);
					imageView.setImageResource(R.drawable.big_star);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(App.dipToPx(this, 20.0F), App.dipToPx(this, 20.0F));
					imageView.setLayoutParams(params);
					linearLayout.addView(imageView);
				}
			}

			int mod = level % bigStepLevel;
			if (mod > 0) {
				int mediumStars = mod / mediumStepLevel;
				if (mediumStars > 0) {
					for (int i = 0; i < mediumStars; i++) {
						ImageView imageView = new ImageView(this);
						imageView.setPadding(5, 0, 5, 0);
						imageView.setImageResource(R.drawable.medium_star);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(App.dipToPx(this, 20.0F), App.dipToPx(this, 20.0F));
						imageView.setLayoutParams(params);
						linearLayout.addView(imageView);
					}
				}

				mod = mod % mediumStepLevel;
				if (mod > 0) {
					for (int i = 0; i < mod; i++) {
						ImageView imageView = new ImageView(this);
						imageView.setPadding(5, 0, 5, 0);
						imageView.setImageResource(R.drawable.small_star);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(App.dipToPx(this, 20.0F), App.dipToPx(this, 20.0F));
						imageView.setLayoutParams(params);
						linearLayout.addView(imageView);
					}
				}
			}
		}
	}

	/**
	 * The price, as a digit string, of the last gift sent; it starts as "0" and is read by
	 * getGiftCoinCount and getBalanceAmount.
	 */
	private String balanceText = "0";

	@Override
	public void onSendGift(Gifts gifts, boolean sendMessage) {
		// Nothing is sent when not logged in. The target is App.selectedMarryJid, not partnerJid.
		// The price the user pays is tried first, with the gift's default price as the fallback
		// when that does not parse as an int.
		if (App.isLoggedIn()) {
			Intent intent = new Intent();
			intent.setAction(Events.REQUEST_SEND_MARRY_GIFT);
			intent.putExtra("id", gifts.getId());
			intent.putExtra("jid", App.selectedMarryJid);
			intent.putExtra("notice", sendMessage);
			intent.putExtra("intimate", "-1");
			intent.putExtra("marryId", marryInfo.getMarryId());
			int i = 0;
			try {
				i = Integer.parseInt(gifts.getPriceFor(App.currentUser));
			} catch (NumberFormatException e) {
				i = Integer.parseInt(gifts.getDefaultPrice());
			}
			balanceText = "" + i;
			sendBroadcast(intent);
			// Cleared as the request goes out; its result arrives as GIFT_SEND_SUCCESS or
			// GIFT_SEND_RESULT.
			App.marryGiftSent = false;
		}
	}

	@Override
	public void onPopWindowDismiss() {
	}

	private void requestMarryInfo(final String jid, final boolean isMyHome) {
		// The value passed in, which is marryId from onResume and the receiver, goes out under the
		// "jid" extra. The progress dialog shown here closes on the next broadcast the receiver
		// handles.
		if (App.isLoggedIn()) {
			showProgressDialog();
			Intent intent = new Intent();
			intent.setAction(Events.REQUEST_MARRY_HOME_INFO);
			intent.putExtra("jid", jid);
			intent.putExtra("isMyHome", isMyHome);
			sendBroadcast(intent);
		}
	}

	private void requestDivorce(final String marryId, boolean isForcedDivorce) {
		// Sends the marriage id and the forced flag; the answer is handled as DIVORCE_RESULT in
		// the receiver.
		if (App.isLoggedIn()) {
			showProgressDialog();
			Intent intent = new Intent();
			intent.setAction(Events.REQUEST_DIVORCE);
			intent.putExtra("marryId", marryId);
			intent.putExtra("isForcedDivorce", isForcedDivorce);
			sendBroadcast(intent);
		}
	}

	/**
	 * This requires App.isServiceConnected(), not just login. The interaction goes to partnerJid, which is
	 * null before the first info result arrives.
	 */
	private void sendInteraction(final String type) {
		if (App.isServiceConnected()) {
			showProgressDialog();
			// The broadcast is sent from a background thread, and partnerJid is read when that
			// thread runs, not when the button is tapped.
			new AsyncTask<String, Void, String>() {
				@Override
				protected String doInBackground(String... params) {
					Intent intent = new Intent(Events.REQUEST_MARRY_INTERACT);
					intent.putExtra("jid", partnerJid);
					intent.putExtra("type", type);
					// Every interaction asks for the "heart" animation, whichever type is sent.
					intent.putExtra("anim", "heart");
					sendBroadcast(intent);
					return null;
				}

			}.execute("");
		}
	}

	private void openAudioRecord() {
		ALAudioRecordConfig alAudioRecordConfig = new ALAudioRecordConfig();
		alAudioRecordConfig.setPath(getString(R.string.audio_upload));

		String template = getString(R.string.ext_detection_price);

		Intent intent = new Intent(this, NewPlazaAudioRecordActivity.class);

		String tipString;

		// VIP users and user type 3 get the plaza special price. Everyone else must belong to an
		// organization, or a toast is shown and nothing opens; for them the group price applies
		// and the organization's id and name are attached.
		if (App.currentUser.isVip() || App.currentUser.getUserType() == 3) {
			tipString = String.format(template, LooveeService.instance.plazaPriceConfig.getSpecialPrice());
		} else {
			if (App.currentUser.getOrganization() == null) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.err_audio_org_level));
				return;
			}
			tipString = String.format(template, LooveeService.instance.groupPriceConfig.getSpecialPrice());
			intent.putExtra("group", "1");
			Organization organization = new Organization();
			organization.setId(App.currentUser.getOrgId());
			organization.setName(App.currentUser.getOrgName());
			intent.putExtra("org", organization);
		}

		alAudioRecordConfig.setName(tipString);

		intent.putExtra("price", tipString);
		User user = new User();
		// The recording is addressed to the partner, so both values are null before the first info
		// result.
		user.setJid(partnerJid);
		user.setNick(partnerNick);
		intent.putExtra("user", user);
		startIntentAnim(intent);
	}

	private void openPlazaSend() {
		// Opens the plaza post screen aimed at the partner, with the magic option shown.
		Intent intent = new Intent(this, PlazaSendActivity.class);
		intent.putExtra("jid", partnerJid);
		intent.putExtra("nick", partnerNick);
		intent.putExtra("isShowMagic", true);
		startIntentAnim(intent);
	}

	private void showMoneyShortageDialog(int code) {
		String contentText = this.getResources().getString(R.string.balance_not_enough);
		boolean isForceDivorce = false;

		// Only code 602 switches to the forced-divorce text and to the combined deficit; 601 uses
		// the plain shortage text.
		if (code == forcedDivorceCode) {
			contentText = this.getResources().getString(R.string.force_divorce_balance_not_enough);
			isForceDivorce = true;
		}

		// The template takes the amount returned by getBalanceAmount, which is always zero or
		// positive.
		contentText = String.format(contentText, getBalanceAmount(isForceDivorce));

		// App.useNewDialogStyle selects between two dialog implementations with the same title,
		// text and wallet action. Only the AlertDialogUtil variant sets a cancel button.
		if (!App.useNewDialogStyle) {
			final AlertDialogUtil dialog = new AlertDialogUtil(CheckMyMarryHomeActivity.this, false, false, getResources().getString(R.string.balance_ensure_recharge), contentText, null);
			dialog.setNegativeText(getString(R.string.cancel));
			dialog.setPositiveBackground(R.drawable.btn_white_selector);
			dialog.setCancelClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
			});
			dialog.setConfirmClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
					Intent intent = new Intent(CheckMyMarryHomeActivity.this, MyWallet.class);
					startIntentAnim(intent);
				}
			});
			dialog.show();
		} else {
			final AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
			creator.setMessage(contentText);
			creator.setTitle(getString(R.string.balance_ensure_recharge));
			creator.setSingleClickListener(new AlOnClickListener() {

				@Override
				public void onClick() {
					creator.dismiss();
					Intent intent = new Intent(CheckMyMarryHomeActivity.this, MyWallet.class);
					startIntentAnim(intent);
				}
			});
			creator.show();
		}
	}

	final void showBalanceDialog() {
		// Unlike the shortage dialog, this one fills the template with getGiftCoinCount, the price
		// minus any known silver ingots.
		String contentText = this.getResources().getString(R.string.balance_not_enough);

		contentText = String.format(contentText, getGiftCoinCount());

		if (!App.useNewDialogStyle) {
			final AlertDialogUtil dialog = new AlertDialogUtil(CheckMyMarryHomeActivity.this, false, false, getResources().getString(R.string.balance_ensure_recharge), contentText, null);
			dialog.setNegativeText(getString(R.string.cancel));
			dialog.setPositiveBackground(R.drawable.btn_white_selector);
			dialog.setCancelClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
			});
			dialog.setConfirmClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
					Intent intent = new Intent(CheckMyMarryHomeActivity.this, MyWallet.class);
					startIntentAnim(intent);
				}
			});
			dialog.show();
		} else {
			final AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
			creator.setTitle(getString(R.string.balance_ensure_recharge));
			creator.setMessage(contentText);
			creator.setSingleClickListener(new AlOnClickListener() {

				@Override
				public void onClick() {
					creator.dismiss();
					Intent intent = new Intent(CheckMyMarryHomeActivity.this, MyWallet.class);
					startIntentAnim(intent);
				}
			});
			creator.show();
		}
	}

	/**
	 * Returns the price held in balanceText minus silverIngots, or the full price when
	 * silverIngots is 0 or still unknown (-1). A price of 100 with 30 ingots gives 70, and with 0
	 * ingots gives 100. A non-digit or empty balanceText gives 0.
	 */
	public int getGiftCoinCount() {
		int giftCount = 0;
		if (balanceText != null && balanceText.length() > 0 && balanceText.matches("\\d*")) {
			int coin = Integer.parseInt(balanceText);
			// The difference is not clamped: a price of 10 with 30 ingots gives -20.
			giftCount = silverIngots > 0 ? (int) (coin - silverIngots) : coin;
		}
		return giftCount;
	}

	/**
	 * -1 means no BALANCE_UPDATED carrying a valid amount has arrived yet; getGiftCoinCount then
	 * uses the full price.
	 */
	long silverIngots = -1;
	long yuanbaoAmount = -1;

	/**
	 * Hands the price in balanceText to MyBalanceUtils, using the gold shortfall for ordinary
	 * cases and the combined deficit for forced divorce, and returns the magnitude: a helper
	 * result of -40 becomes 40. Any balanceText that is not digits gives 0.
	 */
	public long getBalanceAmount(boolean isForceDivorce) {
		long giftCount = 0;
		if (balanceText != null && balanceText.length() > 0 && balanceText.matches("\\d*")) {
			int balance = Integer.parseInt(balanceText);
			giftCount = !isForceDivorce ? MyBalanceUtils.getGoldShortfall(balance) : MyBalanceUtils.getCombinedDeficit(balance);
			if (giftCount < 0) {
				giftCount = -giftCount;
			}
		}
		return giftCount;
	}

	// True when every character is an ASCII digit.
	private boolean isNumeric(String str) {
		// Scans from the last character backwards and stops at the first non-digit, so "12a" is
		// false and "120" is true. An empty string returns true at once, which is why the receiver
		// tests for emptiness first.
		int i = str.length();
		do {
			if (--i < 0) {
				return true;
			}
		} while (str.charAt(i) >= '0' && str.charAt(i) <= '9');

		return false;
	}

	@Override
	public void onCancleLihun(ALXmppEvent event) {
		super.onCancleLihun(event);
		hideProgressDialog();
		switch (event.getCode()) {
		case 0:
			if (marryInfo != null) {
				marryInfo.setStatus(0);
			}
			break;
		case 101:
			MyToastUtil.getInstance().showCenterToast(getString(R.string.wedding_missing));
			break;
		case 102:
			MyToastUtil.getInstance().showCenterToast(getString(R.string.cancel_divorce_not_applicant));
			break;
		case 103:
			MyToastUtil.getInstance().showCenterToast(getString(R.string.cancel_divorce_not_applicant));
			break;
		case 999:
			MyToastUtil.getInstance().showCenterToast(getString(R.string.cancel_divorce_failed));
			break;
		default:
			break;
		}
	}

	@Override
	public void handleMarryHeLiEvent(ALXmppEvent event) {
		super.handleMarryHeLiEvent(event);
		hideProgressDialog();
		if (event.getCode() == 0) {
			MarryHeLi marryHeLi = (MarryHeLi) event.getData();
			if (marryHeLi != null) {
				String type = marryHeLi.getMoneyType();
				if ("jindou".equals(type)) {
					type = this.getResources().getString(R.string.common_jindou);
				} else if ("gold".equals(type)) {
					type = getResources().getString(R.string.common_bihuo);
				}

				if (marryHeLi.isSuccess()) {
					type = String.format(this.getResources().getString(R.string.marry_heli_success_toast), marryHeLi.getAmount(), type);
					MyToastUtil.getInstance().showCenterToast(type);
				}
			}
		}
	}
}
