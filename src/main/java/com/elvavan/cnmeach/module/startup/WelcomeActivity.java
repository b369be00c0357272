/*
 * Splash screen that runs the launch sequence. It starts the background animations and two
 * services, then either shows the privacy consent dialog or goes straight to getting a device ID.
 * The ID lookup takes one of several asynchronous paths (the phone-state chain, the advertising-ID
 * check, or MiitHelper with a 4 s timeout), and each path ends in scheduleNavigation. That method
 * posts a delayed route code to routeHandler. Meanwhile onResume may request a welcome ad; ad data
 * with a photo cancels pending routes, and the image load posts the ad route instead.
 */
package com.elvavan.cnmeach.module.startup;

import android.Manifest.permission;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.DateUtil;
import com.elvavan.cnmeach.common.util.MiitHelper;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.RomUtil;
import com.elvavan.cnmeach.common.util.StrUtils;
import com.elvavan.cnmeach.common.util.ThreadPoolUtil;
import com.elvavan.cnmeach.common.util.android.LoginCancelCallback;
import com.elvavan.cnmeach.common.util.android.LoginFailCallback;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.push.PushService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.permission.b_2;

import java.util.Map;

import net.dalrira.WebPageConfig;
import net.calnovan.AdDataLoader;
import net.calnovan.AppDialogUtil;
import net.calnovan.LooveeService;

/**
 * Implements AdDataCallback so that AppDialogUtil.requestWelcomeAd(this) can deliver ad data to
 * onAdDataLoaded.
 */
public class WelcomeActivity extends BaseActivity implements AdDataLoader
        .AdDataCallback {
    private final String TAG = "WelcomeActivity";
    /**
     * 导览页
     */
    private final int guideWhat = 4000;
    /**
     * 升级数据页
     */
    private final int upgradeWhat = 1000;

    ImageView bgImage;
    private Animation logoAnimation;
    private Animation bgAnimation;
    private ImageView logoImage;
    private View shoufaView;

    /**
     * 广告
     */
    private final int adWhat = 4;
    /**
     * Route code 5, which WelcomeRouteHandler maps to VideoIntroduceActivity; onAdDataLoaded
     * cancels it as adWhat + 1.
     */
    private final int videoWhat = 5;
    /**
     * Ad response set in onAdDataLoaded. WelcomeRouteHandler reads its left_time, photos and link
     * for route 4, so it must be set before code 4 is posted.
     */
    Map<String, Object> adData;

    /**
     * Epoch milliseconds of the last refresh of the ad count, read from welcome_ad_shows_times in
     * checkAdShowTime; 0 means the count was never refreshed.
     */
    private long adShowTimes;
    /**
     * Remaining ad shows, stored under welcome_ad_shows. AdImageLoadingListener lowers and saves
     * it after each image that loads.
     */
    int adShowCount;
    /**
     * Set when the server reports shows as 0. It then makes checkAdShowTime request the ad even
     * when the stored count is negative.
     */
    private boolean adShowedOnce = false;
    /**
     * Keeps this instance to a single ad request, although onResume calls loadWelcomeAd on every
     * resume; nothing here sets it back to false.
     */
    private boolean adLoading;

    /**
     * Two backgrounds; initViews picks index 1 when Math.random() is above 0.5, otherwise index 0.
     */
    private int[] welcomeImages = {R.drawable.welcome_male, R.drawable
            .welcome_female};

    /**
     * Registered in initViews and unregistered in finish, or in onDestroy if finish never ran.
     */
    private BroadcastReceiver actionReceiver = new BroadcastResultReceiver(this);
    /**
     * Receives timeout message 100, which requestDeviceIdFallback posts and MiitIdResultListener
     * removes.
     */
    Handler imeiHandler = new ImeiTimeoutHandler(this);
    /**
     * All navigation goes through delayed messages here, so onAdDataLoaded,
     * BroadcastResultReceiver and onDestroy can cancel it before it fires.
     */
    Handler routeHandler = new WelcomeRouteHandler(this);

    // Accessors used by the listener classes of this package.
    static void access$10700(WelcomeActivity activity, String title, String url) {
        activity.openWebPage(title, url);
    }

    static void access$10900(WelcomeActivity activity, int shows) {
        activity.saveAdShows(shows);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, this.TAG);

        setContentLayout(com.elvavan.cnmeach.R.layout.activity_welcome);
        initViews();
        sendBroadcast(new Intent(Events.ACTION_OPEN_APPLICATION));
        startBackgroundServices();
        // The privacy dialog comes last, so the views and the receiver set up in initViews already
        // exist before any path can reach scheduleNavigation.
        showPrivacyDialog();
    }

    /**
     * Routes to the next screen after a 3 s delay.
     */
    final void scheduleNavigation() {
        // Order of precedence: a pending data upgrade comes first (code 1000), then a logged-off
        // user (code 3), then a known username (0, or 4000 on first launch); no username also
        // gives 3. For example, with no upgrade, not logged off, a username set and isFirstLaunch
        // true, it posts 4000. Each call posts another message.
        if (App.needUpgradeData) {
            routeHandler.sendEmptyMessageDelayed(upgradeWhat, 3000);
        } else if (App.isUserLogoff) {
            routeHandler.sendEmptyMessageDelayed(3, 3000);
        } else if (App.account.getUsername() != null) {
            if (!App.isFirstLaunch) {
                routeHandler.sendEmptyMessageDelayed(0, 3000);
            } else {
                routeHandler.sendEmptyMessageDelayed(guideWhat, 3000);
            }
        } else {
            routeHandler.sendEmptyMessageDelayed(3, 3000);
        }
    }

    private void startBackgroundServices() {
        Intent intent = new Intent(this, LooveeService.class);
        // From API 26 (O) on, both services are started with startForegroundService, and each must
        // then call startForeground itself soon after; older releases use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }

        Intent intent1 = new Intent(this, PushService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent1);
        } else {
            startService(intent1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but adLoading limits the ad request to one per instance.
        checkAdShowTime();
    }

    private void checkAdShowTime() {
        adShowTimes = App.preferences.getLong("welcome_ad_shows_times", 0);
        // A stored 0 means the count was never refreshed, so the ad is requested at once.
        if (0 == adShowTimes) {
            loadWelcomeAd();
        } else {
            // When compareDate of today's formatted date against the stored one returns 1, the ad
            // is requested. onAdDataLoaded applies the same test before it refreshes the stored
            // count.
            if (DateUtil.compareDate(DateUtil.formatDate(System.currentTimeMillis()),
                    DateUtil.formatDate(adShowTimes)) == 1) {
                loadWelcomeAd();
            } else {
                // Otherwise the ad is requested if a shows value of 0 was seen in this instance,
                // or if the stored count is 0 or more. So a stored -1 with adShowedOnce false
                // skips the request.
                adShowCount = App.preferences.getInt("welcome_ad_shows", 0);
                if (adShowedOnce) {
                    loadWelcomeAd();
                } else {
                    if (adShowCount >= 0) {
                        loadWelcomeAd();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both handlers drops pending route and timeout messages, so no screen opens
        // after this activity is gone.
        if (this.imeiHandler != null) {
            this.imeiHandler.removeCallbacksAndMessages(null);
        }
        if (this.routeHandler != null) {
            this.routeHandler.removeCallbacksAndMessages(null);
        }
        try {
            unregisterReceiver(actionReceiver);
        } catch (IllegalArgumentException e) {
            // Already unregistered in finish.
        }
    }

    @Override
    public void finish() {
        // Unregistering here keeps broadcasts away from the receiver between finish and
        // destruction. Any exception, such as from a second unregister, is printed, and finish
        // still goes ahead.
        try {
            if (actionReceiver != null) {
                unregisterReceiver(actionReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen without finishing this activity, so its pending
        // route messages stay queued.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    private void initViews() {
        shoufaView = findViewById(R.id.shoufa);

        // The same App.shoufaRequest flag also makes loadWelcomeAd return without requesting an
        // ad.
        if (App.shoufaRequest) {
            showView(shoufaView);
        } else {
            goneView(shoufaView);
        }

        // The receiver listens for three navigation actions, but all it does is cancel route code
        // 1.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_GOTO_SELECT_SEX_PAGE);
        filter.addAction(Events.NOTIFY_UI_GOTO_HOME_PAGE);
        filter.addAction(Events.NOTIFY_UI_GOTO_INPUT_NICKNAME_PAGE);
        this.registerReceiver(actionReceiver, filter);

        bgImage = (ImageView) findViewById(R.id.iv_bg);
        logoImage = (ImageView) findViewById(R.id.logo);

        double rand = Math.random();
        int index = rand > 0.5 ? 1 : 0;
        bgImage.setBackgroundResource(welcomeImages[index]);

//        实现的是logo向下方滑动的动画
        logoAnimation = AnimationUtils.loadAnimation(this, R.anim
                .anim_logo_down);
        // setFillAfter keeps the logo at its final animated position instead of snapping back.
        logoAnimation.setFillAfter(true);
        logoImage.startAnimation(logoAnimation);

        bgAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_logo_bg);
        bgAnimation.setFillAfter(true);
        // The listener gives bgImage full-size, centred layout params when this animation starts.
        bgAnimation.setAnimationListener(new LogoAnimationListener(this));
        bgImage.startAnimation(bgAnimation);
    }

    private void showLoginDialog() {
        // The account dialog appears only when AccountManager.isActiviySusccess() returns false.
        if (!AccountManager.isActiviySusccess()) {
            AppDialogUtil.showAccountDialog(null, LoginFailCallback.create(this),
                    LoginCancelCallback.create(this));
        }
    }

    private void loadWelcomeAd() {
        if (App.shoufaRequest) {
            return;
        }
        if (!adLoading) {
            adLoading = true;
            AppDialogUtil.requestWelcomeAd(this);
        }
    }

    @Override
    public void onAdDataLoaded(Object data) {
        // Unchecked cast: the data must be a map whose photos, shows, left_time and link values
        // are strings, or the String casts below fail.
        adData = (Map<String, Object>) data;
        if (adData != null && !TextUtils.isEmpty((String) adData.get
                ("photos"))) {
            // Cancels the other pending routes, codes 0, 3, 4000, 1000 and 5, written as offsets
            // of adWhat (4 - 4 = 0, 4 - 1 = 3, 4 + 1 = 5). This way only the ad route, posted
            // after the image loads, will navigate.
            routeHandler.removeMessages(adWhat - 4);
            routeHandler.removeMessages(adWhat - 1);
            routeHandler.removeMessages(guideWhat);
            routeHandler.removeMessages(upgradeWhat);
            routeHandler.removeMessages(adWhat + 1);
            if (!TextUtils.isEmpty((String) adData.get
                    ("photos"))) {
                // shows must be a decimal string; Integer.parseInt throws NumberFormatException
                // for anything else, including null.
                int shows = Integer.parseInt((String) adData.get("shows"));
                if (shows == 0) {
                    adShowedOnce = true;
                }
                // The stored count and timestamp are replaced only when the compareDate test used
                // in checkAdShowTime passes. On a first run adShowTimes is 0, so the comparison is
                // against the date formatted from time 0.
                if (DateUtil.compareDate(DateUtil.formatDate(System.currentTimeMillis()),
                        DateUtil.formatDate(adShowTimes)) == 1) {
                    adShowCount = shows;
                    saveAdShows(adShowCount);
                    // commit() writes synchronously on this thread, unlike apply().
                    App.preferences.edit().putLong("welcome_ad_shows_times",
                            System
                                    .currentTimeMillis()).commit();
                }
                loadAdImage();
                return;
            }
        }
    }

    private void loadAdImage() {
        // Needs an initialised ImageLoader and a non-null adData; otherwise no image loads and no
        // ad route is posted.
        if (ImageLoader.getInstance().isInited() && adData != null) {
            String photos = (String) adData.get("photos");
            if (StrUtils.isEmpty(photos)) {
                return;
            }
            // The load is asynchronous, and AdImageLoadingListener posts route 4 only when it
            // completes.
            ImageLoader.getInstance().loadImage(photos, new AdImageLoadingListener(this));

        }
    }

    private void saveAdShows(int shows) {
        // Called directly from onAdDataLoaded, and through access$10900 from
        // AdImageLoadingListener.
        App.preferences.edit().putInt("welcome_ad_shows", shows).commit();
    }

    final void proceedWithImei() {
        // With an IMEI already known, the login check and navigation happen at once; otherwise the
        // ID lookup runs, and its callbacks schedule navigation later.
        if (!TextUtils.isEmpty(MyConstants.IMEI)) {
            showLoginDialog();
            scheduleNavigation();
        } else {
            requestDeviceIds();
        }
    }

    private void showPrivacyDialog() {
        // Defaults to true, so the consent dialog shows whenever this preference has not been
        // stored yet.
        boolean isShowYinsi = App.preferences.getBoolean(MyConstants.SAVE_IS_SHOWYINSI, true);
        if (!isShowYinsi) {
            proceedWithImei();
        } else {
            AlertDialogUtil alertDialogUtil = new AlertDialogUtil(this, false, false, "个人信息保护指引", getString(R.string.string_yinsi));
            alertDialogUtil.setLeftButtonName("同意");
            alertDialogUtil.setRightButtonName("退出APP");
            alertDialogUtil.setRightKeySelector(R.drawable.dialogbox_button_cancel_selector);
            // Agree and exit are handled by PrivacyAgreeListener and PrivacyExitListener, and each
            // is given the dialog.
            alertDialogUtil.setLeftKeyListener(new PrivacyAgreeListener(this, alertDialogUtil));
            alertDialogUtil.setRightKeyListener(new PrivacyExitListener(this, alertDialogUtil));
            alertDialogUtil.showDialog();

            // Links are added after showDialog, to the message view that the dialog exposes;
            // applyClickableLinks skips a null view.
            TextView tvMsg = alertDialogUtil.getTvMsgView();
            applyClickableLinks(tvMsg);
        }
    }

    private void applyClickableLinks(TextView tvMsg) {
        if (tvMsg != null) {
            String msg = tvMsg.getText().toString();
            SpannableString spannableString = new SpannableString(msg);
            AgreementLinkSpan agreementSpan = new AgreementLinkSpan(this);
            PrivacyLinkSpan privacySpan = new PrivacyLinkSpan(this);
            // The first 《…》 pair gets the agreement span and the last pair gets the privacy span,
            // and the +1 includes the closing bracket. For example, in "a《X》b《Y》" the spans cover
            // 1–4 and 5–8. With a single pair, both spans cover it. The message needs at least one
            // pair, because indexOf gives -1 otherwise and setSpan rejects a negative start.
            spannableString.setSpan(agreementSpan, msg.indexOf("《"), msg.indexOf("》") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(privacySpan, msg.lastIndexOf("《"), msg.lastIndexOf("》") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
            // LinkMovementMethod is set last and replaces the scrolling method; it both scrolls
            // and passes clicks to the spans.
            tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight hides the background shown when a link is pressed.
            tvMsg.setHighlightColor(this.getResources().getColor(android.R.color.transparent));
            tvMsg.setText(spannableString);
        }
    }

    private void openWebPage(String title, String url) {
        // Can be reached through access$10700. It opens WebViewActivity with a WebPageConfig that
        // carries the title and URL.
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        WebPageConfig config = new WebPageConfig();
        config.setTitle(title);
        config.setUrl(url);
        intent.putExtra("config", config);
        startIntentAnim(intent);
    }

    final void requestDeviceIdFallback() {
        // The 4 s timeout is posted before the lookup starts, so ImeiTimeoutHandler schedules
        // navigation if MiitIdResultListener has not answered and removed message 100 by then.
        imeiHandler.sendEmptyMessageDelayed(100, 4000);
        MiitHelper miitHelper = new MiitHelper(new MiitIdResultListener(this));
        miitHelper.getDeviceIds(this);
    }

    private void requestDeviceIds() {
        Logger.d("SDK_INT " + Build.VERSION.SDK_INT);
        // Above API 28, EMUI devices first check advertising-ID tracking limits on a background
        // thread, and other devices go straight to the MiitHelper fallback. Up to API 28, the
        // phone-state chain is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {//P 版本 28
            if (RomUtil.isEmui()) { // 是否是华为设备
                // Only exceptions thrown while submitting the task are caught here; what happens
                // on the background thread reports back through AdvertisingIdDialogRunnable.
                try {
                    // 检查是否开启了广告ID限制
                    ThreadPoolUtil.getBackgroundExecutor()
                            .execute(new AdvertisingIdRunnable(this));
                } catch (Exception e) {
                    requestDeviceIdFallback();
                }
            } else {
                requestDeviceIdFallback();
            }
        } else {
            Logger.d("SDK_INT2222 ");
            // Both callbacks given to this chain end in scheduleNavigation, and
            // PhoneStatePermissionAction also reads the device ID.
            b_2.a(this)
                    .a()
                    .a(permission.READ_PHONE_STATE)
                    .a(new PhoneStatePermissionAction(this))
                    .b(new ProceedAfterPermissionAction(this))
                    .g_();
        }
    }
}
