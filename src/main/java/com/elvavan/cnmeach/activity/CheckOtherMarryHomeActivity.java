/*
 * Shows another user's marriage home and lets the viewer send the couple a gift. Requests and
 * replies travel as broadcast intents: onResume asks the background service for the home data, and
 * the registered receiver handles the home info reply, gift send success or failure, and balance
 * changes. The gift pop window calls back onSendGift, which broadcasts the send request and stores
 * the gift's price in giftCount. A later failure code combines that price with the last known gold
 * balance to word a recharge dialog. The receiver is registered in onCreate and unregistered in
 * onExitHook; the background bitmap is decoded in onCreate and recycled in onDestroy.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.view.MoneyBannerView;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.MyBalanceUtils;
import com.elvavan.cnmeach.newpack.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.newpack.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.newpack.view.gift.GiftPopWindow$OnSendGiftButtonClickCallback;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.Gifts;
import net.dalrira.MarryGiftInfo;
import net.dalrira.MarryHeLi;
import net.dalrira.MarryInfo;
import net.dalrira.MarrySendGiftInfo;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;

/**
 * Acts as the click handler for its own views, as the pop-window callback and as the gift-send
 * callback for the gift list it opens.
 */
public class CheckOtherMarryHomeActivity extends BaseActivity implements
        View.OnClickListener, ALPopWindowUtils.NewPopWindowCallback,
        GiftPopWindow$OnSendGiftButtonClickCallback {

    private TextView titleView;
    /**
     * Key under which the activity registers with App, loads its images and releases them from the
     * image cache in onStop.
     */
    private final String tag = "CheckOtherMarryHomeActivity";

    private NetworkedCacheableImageView avatarView;
    private NetworkedCacheableImageView partnerAvatarView;
    private TextView nameView;
    private TextView levelView;
    private LinearLayout levelStarsLayout;
    private ProgressBar progressBar;
    private TextView expView;
    private RelativeLayout receivedGiftsLayout;
    private TextView noGiftsView;
    private NetworkedCacheableImageView giftImageFirst;
    private NetworkedCacheableImageView giftImageSecond;
    private NetworkedCacheableImageView giftImageThird;
    private NetworkedCacheableImageView giftImageFourth;
    private LinearLayout giftListLayout;
    private TextView descView;
    private Button giftButton;

    /**
     * Taken from the "getMarryId" extra and sent unchanged as the "jid" of every home info request
     * made in onResume.
     */
    private String marryId;
    /**
     * errorCode602 is compared in showRechargeDialog to choose the jindou wording.
     */
    private final int errorCode602 = 602;
    private final int errorCode601 = 601;

    MoneyBannerView moneyBanner;

    /**
     * Starts as an empty MarryInfo so it is non-null before the first reply; the receiver replaces
     * it only with a non-null reply.
     */
    MarryInfo marryInfo = new MarryInfo();

    /**
     * Hides the progress dialog on every action it receives, not only on home info results, so a
     * gift or balance broadcast can also close the loading dialog.
     */
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            CheckOtherMarryHomeActivity.this.hideProgressDialog();
            if (Events.MARRY_HOME_INFO_RESULT.equals(action)) {
                // A missing "code" extra reads as 0 and is treated as success.
                int code = intent.getIntExtra("code", 0);
                if (code == 0) {
                    marryInfo = (MarryInfo) intent
                            .getSerializableExtra("marryInfo");
                    if (marryInfo != null) {
                        bindMarryInfo();
                    }
                } else {
                    // Only 101 and 999 show a toast; any other nonzero code is ignored, and the
                    // page keeps whatever it showed before.
                    switch (code) {
                    case 101:
                        MyToastUtil.getInstance().showCenterToast(
                                CheckOtherMarryHomeActivity.this
                                        .getString(R.string.marry_dissolved));
                        break;
                    case 999:
                        MyToastUtil.getInstance()
                                .showCenterToast(CheckOtherMarryHomeActivity.this
                                        .getString(R.string.marry_no_marry));
                        break;

                    default:
                        break;
                    }
                }
            } else if (Events.SEND_GIFT_SUCCESS.equals(action)) {
                // The toast reads prefix, gift name, connector, price, currency. The currency is
                // R.string.wd unless the "moneytype" extra equals Gifts.MONEY_TYPE_JINDOU.
                Gifts gift = (Gifts) intent.getSerializableExtra("gift");
                String moneyType = intent.getStringExtra("moneytype");
                String moneyTypeName = CheckOtherMarryHomeActivity.this
                        .getString(R.string.wd);
                if (Gifts.MONEY_TYPE_JINDOU.equals(moneyType)) {
                    moneyTypeName = CheckOtherMarryHomeActivity.this
                            .getString(R.string.money_jindou);
                }
                if (gift != null) {
                    String toastString = CheckOtherMarryHomeActivity.this
                            .getString(R.string.you_send_room)
                            + gift.getName()
                            + CheckOtherMarryHomeActivity.this
                                    .getString(R.string.gift_to)
                            + gift.getMoney() + moneyTypeName;
                    MyToastUtil.getInstance().showCenterToast(toastString);
                }
                // Balance refresh happens whether or not the gift extra was present, both app-wide
                // by broadcast and in this page's banner.
                sendBroadcast(new Intent(Events.REFRESH_BALANCE));
                if (moneyBanner != null) {
                    moneyBanner.refreshBalance();
                }
            } else if (Events.SEND_GIFT_FAILED.equals(action)) {
                // Code 0 or a missing code shows nothing. Code 405 opens the shortfall dialog,
                // which uses the giftCount stored in onSendGift. Codes 601, 602 and 822 go to
                // showRechargeDialog. Any other code shows a toast with the number appended.
                int code = intent.getIntExtra("code", 0);
                if (code != 0) {
                    if (code == 404) {
                        MyToastUtil.getInstance().showCenterToast(
                                CheckOtherMarryHomeActivity.this.getString(
                                        R.string.random_gift_sorry_info_current) + code);
                    } else if (code == 405) {
                        showRechargeShortfallDialog();
                    } else if (code == 406) {
                        MyToastUtil.getInstance().showCenterToast(
                                CheckOtherMarryHomeActivity.this.getString(
                                        R.string.random_gift_sorry_max_current) + code);
                    } else if (code == 407) {
                        MyToastUtil.getInstance().showCenterToast(
                                CheckOtherMarryHomeActivity.this.getString(
                                        R.string.random_gift_sorry_min_current) + code);
                    } else if (code == 601) {
                        showRechargeDialog(code);
                    } else if (code == 602 || code == 822) {
                        showRechargeDialog(code);
                    } else {
                        MyToastUtil.getInstance().showCenterToast(
                                CheckOtherMarryHomeActivity.this.getString(
                                        R.string.default_error_code) + code);
                    }
                }
            } else if (action.equals(Events.BALANCE_CHANGED)) {
                // Each balance is stored only when it is non-empty and all ASCII digits; otherwise
                // the field keeps its last value, which is -1 before the first report. For
                // example, gold "250" sets goldBalance to 250, so a later shortfall for price 300
                // becomes 50.
                String gold = intent.getStringExtra("gold");
                String yuanbao = intent.getStringExtra("yuanbao");
                if (!StringUtil.isEmpty(gold)) {
                    if (isDigits(gold)) {
                        goldBalance = Integer.parseInt(gold);
                        String.format(
                                CheckOtherMarryHomeActivity.this
                                        .getString(R.string.q_have_gold_coin),
                                goldBalance);
                    }
                }
                if (!StringUtil.isEmpty(yuanbao)) {
                    if (isDigits(yuanbao)) {
                        yuanbaoBalance = Integer.parseInt(yuanbao);
                    }
                    String.format(
                            CheckOtherMarryHomeActivity.this
                                    .getString(R.string.have_gold_yuanbao),
                            goldBalance, yuanbaoBalance);
                }
            }
        }
    };
    /**
     * Both steps must be positive, because showLevelStars divides by them.
     */
    private static final int bigStarStep = 16;
    private static final int mediumStarStep = 4;
    private android.widget.RelativeLayout giftsImagesLayout;

    /**
     * -1 means no report yet; getGoldShortfall treats any value not above 0 as no balance and asks
     * for the full price.
     */
    long goldBalance = -1;
    long yuanbaoBalance = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, tag);
        setContentLayout(R.layout.marry_home_layout);
        moneyBanner = (MoneyBannerView) findViewById(R.id.containerMoneyAndVip);
        moneyBanner.setBannerBackground(R.drawable.mall_money_banner_bg);
        // If the extra is absent this is null, and the null is still sent in the info request.
        marryId = this.getIntent().getStringExtra("getMarryId");
        // Registered here, before onResume sends the first request, so the reply broadcast already
        // has a receiver.
        registerEventReceiver();
        // Must come before setBackgroundDrawableById, which uses the decoded bitmap.
        onHookSecondary();
        setBackgroundDrawableById(R.id.marry_send_gift_layout, background);
        View backButton = findViewById(R.id.activity_btn_return);
        setExtraView(backButton);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_text);
        String titleString = getString(R.string.title_marry_home);
        titleView.setText(titleString);

    }

    private void registerEventReceiver() {
        IntentFilter pluginFilter = new IntentFilter();
        pluginFilter.addAction(Events.MARRY_HOME_INFO_RESULT);
        pluginFilter.addAction(Events.SEND_GIFT_SUCCESS);
        pluginFilter.addAction(Events.SEND_GIFT_FAILED);
        pluginFilter.addAction(Events.BALANCE_CHANGED);
        registerReceiver(eventReceiver, pluginFilter);
    }

    /**
     * Requests fresh data every time the page returns to the foreground, so coming back from the
     * gift, wallet or profile screens reloads the home. isMyHome is always false from here.
     */
    protected void onResume() {
        super.onResume();
        requestMarryInfo(marryId, false);
    }

    @Override
    public void onHookSecondary() {
        super.onHookSecondary();
        // Fills the inherited background field that onCreate then applies to the gift layout.
        background = BitmapUtil.rawResourceDrawable(R.drawable.free_gift);
    }

    @Override
    public void onHookRelease() {
        super.onHookRelease();
        // Recycles the bitmap decoded in onHookSecondary; onDestroy calls this after
        // super.onDestroy.
        RecycleBitmapUtils.recycle(background);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Frees images loaded under this tag whenever the page leaves the screen; onResume then
        // requests fresh data, and binding reloads them.
        App.getInstance(this).getImageCacheManager().release(false, tag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onHookRelease();
    }

    /**
     * Called after each successful reply. It looks up every view again and rewires listeners, so
     * repeated calls overwrite the earlier content. The gift button only gets its listener here,
     * so gifts cannot be sent before data arrives.
     */
    final void bindMarryInfo() {
        hideViewById(R.id.marry_head_layout);
        giftButton = (Button) findViewById(R.id.marry_btn_gift_layout);
        giftButton.setOnClickListener(this);
        // A null or empty home name is shown as a blank.
        String nameString = StringUtil.isEmpty(marryInfo.getHomeName()) ? ""
                : marryInfo.getHomeName();
        nameView = (TextView) findViewById(R.id.marry_text_nick);
        nameView.setText(nameString);
        int level = marryInfo.getLevel();
        levelView = (TextView) findViewById(R.id.marry_text_level);
        levelView.setText("LV" + level);
        levelStarsLayout = (LinearLayout) findViewById(R.id.marry_layout_stars_level);
        showLevelStars(levelStarsLayout, level);
        // Percentage is exp*100/nextLevelExp. For example, "30" and "120" give 25, and integer
        // division drops any fraction. It stays 0 when either string is blank, and a non-numeric
        // string makes parseLong throw.
        int progress = 0;
        if (!StringUtil.isBlank(marryInfo.getExp())
                && !StringUtil.isBlank(marryInfo.getNextLevelExp())) {
            progress = (int) (Long.parseLong(marryInfo.getExp()) * 100 / Long
                    .parseLong(marryInfo.getNextLevelExp()));
        }
        progressBar = (ProgressBar) findViewById(R.id.acl_pb_loading_level);
        progressBar.setProgress(progress);
        // ProgressBar's default max is already 100, so setting the progress before the max does
        // not clamp it.
        progressBar.setMax(100);
        // Shown as the raw strings, for example "30/120".
        String expString = marryInfo.getExp() + "/" + marryInfo.getNextLevelExp();
        expView = (TextView) findViewById(R.id.marry_text_exp);
        expView.setText(expString);
        giftsImagesLayout = (RelativeLayout) findViewById(R.id.marry_send_gift_layout);
        receivedGiftsLayout = (RelativeLayout) findViewById(R.id.marry_accept_gifts_layout);
        receivedGiftsLayout.setOnClickListener(this);
        descView = (TextView) findViewById(R.id.marry_text_desc);
        // The description is inserted into a resource format string.
        String descString = String.format(
                getString(R.string.marry_home_desc_format),
                marryInfo.getDescription());
        descView.setText(descString);
        avatarView = (NetworkedCacheableImageView) findViewById(R.id.marry_person_self_info);
        partnerAvatarView = (NetworkedCacheableImageView) findViewById(R.id.marry_person_partner_info);
        avatarView.load(App.getImageUrl(marryInfo
                .getAvatar()), false, 0.0F, tag);
        partnerAvatarView.load(App.getImageUrl(marryInfo
                .getPartnerAvatar()), false, 0.0F, tag);
        avatarView.setOnClickListener(this);
        partnerAvatarView.setOnClickListener(this);
        noGiftsView = (TextView) findViewById(R.id.marry_no_gifts);
        giftListLayout = (LinearLayout) findViewById(R.id.marry_gifts_layout);
        ArrayList<MarryGiftInfo> giftList = marryInfo.getGifts();
        // Exactly one of the empty-gift text and the gift row is visible after binding.
        if (giftList != null && giftList.size() > 0) {
            goneView(noGiftsView);
            showView(giftListLayout);
        } else {
            showView(noGiftsView);
            goneView(giftListLayout);
        }
        giftImageFirst = (NetworkedCacheableImageView) findViewById(R.id.marry_gift1);
        giftImageSecond = (NetworkedCacheableImageView) findViewById(R.id.marry_gift2);
        giftImageThird = (NetworkedCacheableImageView) findViewById(R.id.marry_gift3);
        giftImageFourth = (NetworkedCacheableImageView) findViewById(R.id.marry_gift4);
        showGiftImages(giftList);
    }

    /**
     * Shows icons for up to the first four gifts. A list of 1, 2 or 3 shows that many and hides
     * the rest; four or more shows four and ignores the others. For a null or empty list nothing
     * is touched, since bindMarryInfo has already hidden the gift row.
     */
    private void showGiftImages(ArrayList<MarryGiftInfo> giftList) {
        if (giftList != null && giftList.size() > 0) {
            int size = giftList.size();
            showView(giftImageFirst);
            giftImageFirst.loadWithRetryFlag(
                    App.getImageUrl(giftList.get(0).getIcon()), false, 0.0F, tag, false, true);
            switch (size) {
            case 1:
                goneView(giftImageSecond);
                goneView(giftImageThird);
                goneView(giftImageFourth);
                break;
            case 2:
                showView(giftImageSecond);
                giftImageSecond.loadWithRetryFlag(
                        App.getImageUrl(giftList.get(1).getIcon()), false, 0.0F, tag, false, true);
                goneView(giftImageThird);
                goneView(giftImageFourth);
                break;
            case 3:
                showView(giftImageSecond);
                giftImageSecond.loadWithRetryFlag(
                        App.getImageUrl(giftList.get(1).getIcon()), false, 0.0F, tag, false, true);
                showView(giftImageThird);
                giftImageThird.loadWithRetryFlag(
                        App.getImageUrl(giftList.get(2).getIcon()), false, 0.0F, tag, false, true);
                goneView(giftImageFourth);
                break;

            default:
                showView(giftImageSecond);
                giftImageSecond.loadWithRetryFlag(
                        App.getImageUrl(giftList.get(1).getIcon()), false, 0.0F, tag, false, true);
                showView(giftImageThird);
                giftImageThird.loadWithRetryFlag(
                        App.getImageUrl(giftList.get(2).getIcon()), false, 0.0F, tag, false, true);
                showView(giftImageFourth);
                giftImageFourth.loadWithRetryFlag(
                        App.getImageUrl(giftList.get(3).getIcon()), false, 0.0F, tag, false, true);
                break;
            }
        }

    }

    @Override
    public void onExitHook() {
        super.onExitHook();
        // The exception is caught so that unregistering a receiver Android no longer holds does
        // not stop the exit.
        if (eventReceiver != null) {
            try {
                unregisterReceiver(eventReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Avatar taps open profiles for the jids held in the current marryInfo.
     */
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.activity_btn_return:
            this.finish();
            break;
        case R.id.marry_btn_gift_layout:
            showGiftPopWindow();
            break;
        case R.id.marry_accept_gifts_layout:
            openReceivedGifts();
            break;
        case R.id.marry_person_self_info:
            openUserInfo(marryInfo.getJid());
            break;
        case R.id.marry_person_partner_info:
            openUserInfo(marryInfo.getPartnerJid());
            break;
        }
    }

    private void openUserInfo(String targetJid) {
        // Tapping one's own avatar does nothing; only other users open a profile. App.currentUser must
        // already be set here.
        if (!App.currentUser.getJid().equals(targetJid)) {
            // Only the jid is set on the User handed to the profile screen.
            User user = new User();
            user.setJid(targetJid);
            Intent intent = new Intent(CheckOtherMarryHomeActivity.this,
                    NewFriendInfo.class);
            intent.putExtra("user", user);
            startIntentAnim(intent);
        }
    }

    /**
     * Builds the two recipients, self first and partner second, from marryInfo. It opens the list
     * of gifts stored in the local database, anchored to giftsImagesLayout. bindMarryInfo sets
     * that anchor before the gift button can be clicked.
     */
    private void showGiftPopWindow() {
        ArrayList myGifts = App.database.getGiftList();
        ArrayList<MarrySendGiftInfo> marrySendGiftInfos = new ArrayList<MarrySendGiftInfo>();

        MarrySendGiftInfo selfGiftInfo = new MarrySendGiftInfo();
        selfGiftInfo.setAvatar(marryInfo.getAvatar());
        selfGiftInfo.setJid(marryInfo.getJid());
        selfGiftInfo.setNick(marryInfo.getNick());
        MarrySendGiftInfo partnerGiftInfo = new MarrySendGiftInfo();
        partnerGiftInfo.setAvatar(marryInfo.getPartnerAvatar());
        partnerGiftInfo.setJid(marryInfo.getPartnerJid());
        partnerGiftInfo.setNick(marryInfo.getPartnerNick());
        marrySendGiftInfos.clear();
        marrySendGiftInfos.add(selfGiftInfo);
        marrySendGiftInfos.add(partnerGiftInfo);
        String msgFrom = getString(R.string.to_reward_gift);
        // The pop window reports the chosen gift back through onSendGift on this
        // activity.
        ShowGiftPopWindowsUtil
                .getInstance()
                .showGiftListPopWindowAndRefresh(App.appContext, giftsImagesLayout, myGifts, 0,
                        this, tag, this, false, marrySendGiftInfos, msgFrom);
    }

    /**
     * Passes the home's own jid and marry id, both from the last reply, to the received-gifts
     * screen.
     */
    private void openReceivedGifts() {
        Intent intent = new Intent(this, MarryRecieveGiftsAcivity.class);
        intent.putExtra("jid", marryInfo.getJid());
        intent.putExtra("marryId", marryInfo.getMarryId());
        startIntentAnim(intent);
    }

    /**
     * Shows one big star per 16 levels, one medium star per remaining 4
     * levels and one small star per remaining level.
     */
    private void showLevelStars(LinearLayout levelStarsLayout, int level) {
        // Clears earlier stars so a repeated bind does not stack them. Level 23 gives 23/16 = 1
        // big star, remainder 7 gives 7/4 = 1 medium star, and 7%4 = 3 small stars, five in all.
        // Level 0 shows the single level0 image with no fixed size.
        showView(levelStarsLayout);
        levelStarsLayout.removeAllViews();
        ImageView star;
        if (level == 0) {
            star = new ImageView(this);
            star.setPadding(5, 0, 5, 0);
            star.setImageResource(R.drawable.level0);
            levelStarsLayout.addView(star);
        } else {
            int bigStarCount = level / bigStarStep;
            if (bigStarCount > 0) {
                for (int i = 0; i < bigStarCount; i++) {
                    star = new ImageView(this);
                    star.setPadding(5, 0, 5, 0);
                    star.setImageResource(R.drawable.big_star);
                    star.setLayoutParams(new LinearLayout.LayoutParams(App
                            .dipToPx(this, 20f), App.dipToPx(this, 20f)));
                    levelStarsLayout.addView(star);
                }
            }
            int smallStarCount = level % bigStarStep;
            if (smallStarCount > 0) {
                int middleStarCount = smallStarCount / mediumStarStep;
                if (middleStarCount > 0) {
                    for (int i = 0; i < middleStarCount; i++) {
                        star = new ImageView(this);
                        star.setPadding(5, 0, 5, 0);
                        star.setImageResource(R.drawable.medium_star);
                        star.setLayoutParams(new LinearLayout.LayoutParams(App
                                .dipToPx(this, 20f), App.dipToPx(this, 20f)));
                        levelStarsLayout.addView(star);
                    }
                }
                int littleStarCount = smallStarCount % mediumStarStep;
                if (littleStarCount > 0) {
                    for (int i = 0; i < littleStarCount; i++) {
                        star = new ImageView(this);
                        star.setPadding(5, 0, 5, 0);
                        star.setImageResource(R.drawable.small_star);
                        star.setLayoutParams(new LinearLayout.LayoutParams(App
                                .dipToPx(this, 20f), App.dipToPx(this, 20f)));
                        levelStarsLayout.addView(star);
                    }
                }
            }
        }
    }

    /**
     * Requests sending the chosen gift to this marriage home.
     */
    @Override
    public void onSendGift(Gifts gift, boolean padGift) {
        // When the service is not connected nothing is sent and giftCount stays as it was.
        if (App.isServiceConnected()) {
            Intent intent = new Intent();
            intent.setAction(Events.REQUEST_SEND_MARRY_GIFT);
            intent.putExtra("id", gift.getId());
            // The recipient jid comes from App.selectedMarryJid, not from marryInfo. "notice"
            // carries padGift, and "intimate" is always "-1".
            intent.putExtra("jid", App.selectedMarryJid);
            intent.putExtra("notice", padGift);
            intent.putExtra("intimate", "-1");
            intent.putExtra("marryId", marryInfo.getMarryId());
            int giftPrice;
            // Uses the price for the current user and falls back to the default price when that is
            // not an integer; a non-integer default price throws from here. For example, price 120
            // stores "120" for the shortfall calculations.
            try {
                giftPrice = Integer.parseInt(gift.getPriceFor(App.currentUser));
            } catch (NumberFormatException e) {
                giftPrice = Integer.parseInt(gift.getDefaultPrice());
            }
            giftCount = giftPrice + "";
            sendBroadcast(intent);

            // The flag is cleared after every request sent from this page.
            App.marryGiftSent = false;
        }

    }

    @Override
    public void onPopWindowDismiss() {
    }

    /**
     * onResume passes marryId as targetJid. The progress dialog is shown only when a request is
     * actually broadcast, and the receiver hides it when any of its actions arrives.
     */
    private void requestMarryInfo(String targetJid, boolean isMyHome) {
        if (App.isServiceConnected()) {
            this.showProgressDialog();
            Intent intent = new Intent();
            intent.setAction(Events.REQUEST_MARRY_HOME_INFO);
            intent.putExtra("jid", targetJid);
            intent.putExtra("isMyHome", isMyHome);
            sendBroadcast(intent);
        }
    }

    /**
     * By default this uses the recharge title text and the gold shortfall. Codes 602 and 822
     * switch to the jindou text and the combined deficit. App.useNewDialogStyle chooses between a
     * two-button dialog, where cancel just dismisses, and a one-button dialog; confirming opens
     * MyWallet in either case.
     */
    private void showRechargeDialog(int errorCode) {
        String detailString = getResources().getString(
                R.string.free_gift_to_get_recharge_title);
        boolean flag = false;

        if (errorCode == errorCode602 || errorCode == 822) {
            detailString = getResources().getString(
                    R.string.free_gift_details_500_jindou);
            flag = true;
        }
        // The chosen string is a format template that takes the amount from getRequiredAmount.
        detailString = String.format(detailString, getRequiredAmount(flag));
        if (!App.useNewDialogStyle) {
            final AlertDialogUtil util = new AlertDialogUtil(this,
                    false, false, getResources().getString(
                            R.string.gift_complete_your_information),
                    detailString, null);
            util.setConfirmText(getString(R.string.free_gift_lets_recharge));
            util.setIcon(R.drawable.duihao);
            util.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    util.dismissDialog();
                }
            });
            util.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    util.dismissDialog();
                    Intent intent = new Intent(
                            CheckOtherMarryHomeActivity.this,
                            MyWallet.class);
                    startIntentAnim(intent);
                }
            });

            util.show();
        } else {
            final AlertDialogCreator creator = AlertDialogCreator
                    .createOneButtonDialog(this, false);

            creator.setMessage(detailString);
            creator.setTitle(getString(R.string.gift_complete_your_information));
            creator.setFirstClickListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    creator.dismiss();
                    Intent intent = new Intent(
                            CheckOtherMarryHomeActivity.this,
                            MyWallet.class);
                    startIntentAnim(intent);
                }
            });

            creator.show();
        }

    }

    /**
     * Used for failure code 405. It offers the same two dialog styles as showRechargeDialog, but
     * the amount comes from getGoldShortfall and the balance last reported by broadcast, not from
     * MyBalanceUtils.
     */
    final void showRechargeShortfallDialog() {
        String message = String.format(
                getResources().getString(R.string.free_gift_to_get_recharge_title),
                getGoldShortfall());

        if (!App.useNewDialogStyle) {
            final AlertDialogUtil util = new AlertDialogUtil(this,
                    false, false, getResources().getString(
                            R.string.gift_complete_your_information),
                    message, null);
            util.setConfirmText(getString(R.string.free_gift_lets_recharge));
            util.setIcon(R.drawable.duihao);
            util.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    util.dismissDialog();
                }
            });
            util.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    util.dismissDialog();
                    Intent intent = new Intent(
                            CheckOtherMarryHomeActivity.this,
                            MyWallet.class);
                    startIntentAnim(intent);
                }
            });

            util.show();
        } else {
            final AlertDialogCreator creator = AlertDialogCreator
                    .createOneButtonDialog(this, false);

            creator.setTitle(getString(R.string.gift_complete_your_information));
            creator.setMessage(message);

            creator.setFirstClickListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    creator.dismiss();
                    Intent intent = new Intent(
                            CheckOtherMarryHomeActivity.this,
                            MyWallet.class);
                    startIntentAnim(intent);
                }
            });

            creator.show();
        }
    }

    /**
     * Price of the last gift requested in onSendGift, as decimal digits. It is "0" before any
     * send, so both shortfall methods return 0 then.
     */
    private String giftCount = "0";

    /**
     * Returns the price minus the last reported gold balance. For example, price 100 with balance
     * 30 gives 70. goldBalance stays at -1 until a BALANCE_CHANGED with a numeric gold value
     * arrives, so until then the result is the full price. An empty or non-numeric giftCount
     * gives 0.
     */
    public int getGoldShortfall() {
        int recharge = 0;
        if (giftCount != null) {
            if (giftCount.length() > 0 && giftCount.matches("\\d*")) {
                int jindouCount = Integer.parseInt(giftCount);
                if (goldBalance > 0) {
                    // The long difference is cast to int; a balance above the price gives a
                    // negative result, for example price 50 with balance 80 gives -30.
                    recharge = (int) (jindouCount - goldBalance);
                } else {
                    recharge = jindouCount;
                }
            }

        }
        return recharge;
    }

    /**
     * The shortfall for the stored price from MyBalanceUtils, as an absolute value: the combined
     * gold and yuanbao deficit when the flag is set, the gold shortfall otherwise. An empty or non-numeric giftCount
     * yields 0, and more digits than an int holds make parseInt throw.
     */
    public long getRequiredAmount(boolean yuanbao) {
        long count = 0;
        long needCount = 0;
        if (giftCount != null) {
            if (giftCount.length() > 0 && giftCount.matches("\\d*")) {
                int jindouCount = Integer.parseInt(giftCount);
                if (yuanbao) {
                    needCount = MyBalanceUtils.getCombinedDeficit(jindouCount);
                } else {
                    needCount = MyBalanceUtils.getGoldShortfall(jindouCount);
                }
            }

        }
        // The absolute value means a negative result from MyBalanceUtils is shown as a positive
        // amount.
        count = Math.abs(needCount);
        return count;
    }

    /**
     * Scans from the last character back to the first and accepts only ASCII '0' to '9', so signs,
     * spaces and other digit scripts fail. An empty string returns true; callers check for
     * emptiness first.
     */
    private boolean isDigits(String string) {
        int length = string.length();
        while (true) {
            if (--length >= 0) {
                char c = string.charAt(length);
                if (c < '0' || c > '9') {
                    return false;
                }
            } else {
                return true;
            }
        }
    }

    @Override
    public void handleMarryHeLiEvent(ALXmppEvent event) {
        // Runs the base class handling first, then hides the progress dialog.
        super.handleMarryHeLiEvent(event);
        this.hideProgressDialog();
        int code = event.getCode();
        // Only code 0 with non-null data and isSuccess true produces a toast; every other result
        // is silent here.
        if (code == 0) {
            MarryHeLi marryHeli = (MarryHeLi) event.getData();
            if (marryHeli != null) {
                String moneyType = marryHeli.getMoneyType();
                // "jindou" and "gold" are mapped to display names; any other money type is shown
                // as received.
                if ("jindou".equals(moneyType)) {
                    moneyType = getResources().getString(R.string.money_jindou);
                } else if ("gold".equals(moneyType)) {
                    moneyType = getResources().getString(R.string.wd);
                }
                boolean send = marryHeli.isSuccess();
                if (send) {
                    String num = marryHeli.getAmount();
                    String marryHeLiSuccess = getResources().getString(
                            R.string.marry_heli_success);
                    // The success template takes the amount string first and the currency name
                    // second.
                    marryHeLiSuccess = String.format(marryHeLiSuccess, num,
                            moneyType);
                    MyToastUtil.getInstance().showCenterToast(marryHeLiSuccess);
                }
            }
        }
    }
}
