/*
 * Shows one task's detail screen and lets the user act on it. The MissionInfo from the intent
 * fills the first layout, and each onResume fetch then replaces it and redraws through
 * refreshMissionUi. Fetch results arrive in onMissionLoaded or onMissionUpdated and reach the UI
 * through missionHandler, while missionReceiver handles broadcasts carrying rewards, share text
 * and refresh requests. The action button either broadcasts a join request or routes the mission's
 * link through InnerGotoManager, whose replies come back to gotoHandler as Intents. Sharing
 * captures the body layout, saves it and then shares through shareResultHandler; invites wait for
 * two values from onXmppEvent before sending an SMS or a WeiXinShare text.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.MyProtectActivity;
import com.elvavan.cnmeach.activity.MyWallet;
import com.elvavan.cnmeach.activity.NewPersonInfo;
import com.elvavan.cnmeach.activity.PersonalInfo;
import com.elvavan.cnmeach.activity.PhotoActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.InnerGotoManager;
import com.elvavan.cnmeach.newpack.util.MyViewUtil;
import com.elvavan.cnmeach.newpack.util.Picture_Util;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.newpack.android.AndroidUtils;
import com.elvavan.cnmeach.newpack.util.android.TelePhoneUtils;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator$InvateTaskClickListener;
import com.elvavan.cnmeach.newpack.view.listener.ViewEventListener;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.SmileLayoutInitUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.weiboshare.WeiXinShare;
import com.elvavan.cnmeach.weiboshare.WeiboShareUtil;
import com.elvavan.cnmeach.weiboshare.WeiboShareUtil.SaveImageCallback;
import com.elvavan.cnmeach.weiboshare.WeiboShareUtil.WeiboShareMenuItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpManager;
import net.dalrira.Events;
import net.dalrira.HttpResultWrap;
import net.dalrira.MissionInfo;
import net.dalrira.TaskMenuInfo;
import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;
import net.calnovan.ALMissionManager;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.HttpDataAsynHelper;
import net.calnovan.LooveeService;

public class NewMissionDetailActivity extends TitleBarActivity
        implements BaseActivity.TimeOutListener, ViewEventListener, BaseHttpInfoCallback {

    private TextView titleTextView;
    private TextView descriptionTextView;
    /**
     * bindViews binds the five info views to the nickname, location, age, height and weight ids,
     * in that order, and updateInfoLines fills each one from the matching MissionInfo getter.
     */
    private TextView firstInfoView;
    private TextView secondInfoView;
    private TextView thirdInfoView;
    private TextView fourthInfoView;
    private TextView fifthInfoView;
    private TextView extraInfoView;
    private TextView timeView;
    /**
     * updateStars rebuilds this layout with exactly five ImageViews on every refresh, and
     * updateButtonsVisibility hides it when the mission carries a button list.
     */
    private LinearLayout starLayout;
    private Button actionButton;
    private Button shareButton;

    /**
     * Created in onInitData and nulled by finish and finishQuietly; onLoadData skips the fetch
     * while it is null.
     */
    private BaseHttpManager httpManager;
    private ALIapJumpUtils iapJumper;
    /**
     * MyURLSpan passes this helper's handler to InnerGotoManager, so links tapped inside the
     * description are routed through it.
     */
    ALIapJumpUtils iapJumpHelper;

    /**
     * First read from the "info" extra, then replaced by each fetch that returns code 200.
     * refreshMissionUi and the update methods it calls, apart from updateHeader, read it without a
     * null check, so they must run only once a value is present.
     */
    MissionInfo missionInfo;
    /**
     * Holds the mission id for normal tasks and the level id otherwise. It is set in onInitData
     * and again on each refresh, and it is used in fetch URLs, the join broadcast and the share
     * calls.
     */
    String taskId;
    /**
     * Defaults to true when the intent has no "isNormal" extra. It chooses the daily_info or
     * level_info URL and decides which MissionInfo getters feed the screen.
     */
    boolean isNormalTask = false;
    /**
     * Set to true by updateActionButton when the state code is 1, and nothing in this class
     * assigns false. While it is true, the action button sends a join broadcast instead of
     * following the mission link.
     */
    private boolean isJoinable = false;
    /**
     * The four reward amounts are filled from the reward broadcast and passed to showCountBonus;
     * onViewHidden sets them to null.
     */
    String goldAmount = "";
    String jindouAmount = "";
    String expAmount = "";
    String glamourAmount = "";
    /**
     * Read from the "isXmission" extra, default false. It switches initView to the white boxed
     * layout and makes a reward broadcast clear got missions first.
     */
    boolean isXmissionTask = false;

    private final String logTag = "NewMissionDetailActivity";

    /**
     * Decides where the next share text result goes: true stores it in defaultShareText, false in
     * App.inviteShareText. The share button sets it to false just before asking, and the receiver
     * sets it back to true after any result, successful or not.
     */
    boolean isSharing = true;
    /**
     * Both are filled only by a share text result with code 0; shareLink goes with share menu slot
     * 3 and with every text sent through WeiXinShare.
     */
    String defaultShareText;
    String shareLink;
    int shareType;
    /**
     * Tags for the three screenshot share choices. They travel in the message bundle to
     * shareByType, which maps 11, 12 and 13 to menu slots 0, 1 and 3.
     */
    private final int shareFirstItem = 11;
    private final int shareSecondItem = 12;
    private final int shareFourthItem = 13;

    /**
     * Set by startShareFlow and cleared by shareResultHandler, so further taps are ignored while a
     * capture and save is running.
     */
    boolean isShareInProgress = false;
    private final int msgSaved = 1;
    private final int msgSaveFailed = 2;
    /**
     * Runs on the main thread once the screenshot save finishes. msgSaved means saved, with the
     * share type in the "type" extra; msgSaveFailed means the save failed. The in-progress flag is
     * cleared first, so the user can start another share either way.
     */
    Handler shareResultHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            isShareInProgress = false;
            hideProgressDialog();

            switch (msg.what) {
                case msgSaved:
                    Bundle bundle = msg.getData();
                    int type = bundle.getInt("type");
                    shareByType(type);
                    break;
                case msgSaveFailed:
                    MyToastUtil.getInstance().showCenterToast(getString(R.string.fail_to_share_mission));
                    break;
            }

        }
    };

    /**
     * Receives InnerGotoManager's routing results: msg.what picks the action, and msg.obj must be
     * an Intent holding that action's extras. Only the codes that set shouldLaunchIntent start an
     * activity, with the router's extras passed along; the other codes act here and drop the
     * Intent.
     */
    private Handler gotoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = (Intent) msg.obj;
            boolean shouldLaunchIntent = false;

            switch (msg.what) {
                case 101:
                    intent.setClass(NewMissionDetailActivity.this, PersonalInfo.class);
                    shouldLaunchIntent = true;
                    break;
                case 109:
                    intent.setClass(NewMissionDetailActivity.this, PhotoActivity.class);
                    shouldLaunchIntent = true;
                    break;
                case 317:
                    intent.setClass(NewMissionDetailActivity.this, MyProtectActivity.class);
                    // MyProtectActivity gets the current user and a flag on top of whatever extras
                    // the router already set.
                    intent.putExtra("u", App.currentUser);
                    intent.putExtra("isShowProtectOther", true);
                    shouldLaunchIntent = true;
                    break;
                case 114:
                    intent.setClass(NewMissionDetailActivity.this, NewPersonInfo.class);
                    shouldLaunchIntent = true;
                    break;
                case 118:
                    intent.setClass(NewMissionDetailActivity.this, NewThrowBallIndexActivity1.class);
                    shouldLaunchIntent = true;
                    break;

                case 146:
                    shareMission();
                    break;

                case 110:
                    // The request goes out only when the user is logged in, not logging out, and
                    // the service is connected; otherwise this code does nothing.
                    if (App.isLoggedIn() && !App.isLoggingOut && App.isServiceConnected()) {
                        LooveeService.sendDateRequest(
                                2,
                                null,
                                null,
                                null);
                    }
                    break;

                case 112:
                    goToPlaza();
                    break;

                case 113:
                    WebViewManager.getInstance().openHelpPage(NewMissionDetailActivity.this);
                    break;

                case 107:
                    // The platform comes from substrings of the "url" extra, checked in order, so
                    // a url containing both "qq" and "weixin" maps to 3. For example, a url
                    // containing "sina" sets arg1 to 2, and a url with none of the three sets -1,
                    // so nothing is shared.
                    String sign = intent.getStringExtra("url");
                    if (sign.contains("qq")) {
                        msg.arg1 = 3;
                    } else if (sign.contains("sina")) {
                        msg.arg1 = 2;
                    } else if (sign.contains("weixin")) {
                        msg.arg1 = 4;
                    } else {
                        msg.arg1 = -1;
                    }

                    ShareContentParam shareParam = new ShareContentParam();
                    shareParam.type = 1;
                    shareParam.content = defaultShareText;
                    // The task's own share text replaces defaultShareText only when it is
                    // non-empty.
                    if (!TextUtils.isEmpty(missionInfo.shareText)) {
                        shareParam.content = missionInfo.shareText;
                    }
                    if (msg.arg1 != -1) {
                        shareTo(msg.arg1, shareParam, false, false, taskId, getString(R.string.share_success));
                    }
                    break;
                case 116:
                    // The app market opens at once, and the submit runs separately with "APP" as
                    // its source. Only the HttpResultWrap result leads to the
                    // ACTION_MISSION_OPERATE broadcast marked "finishtask"; the bundle result and
                    // onError do nothing here.
                    AndroidUtils.openAppMarket(NewMissionDetailActivity.this);
                    String id = isNormalTask ? missionInfo.getId() : missionInfo.getLevelId();
                    HttpDataAsynHelper.submitTask(App.currentUser.getUserId(), App.currentUser.getToken(), id, "APP", new HttpDataAsynHelper.Callback() {
                        @Override
                        public void onResult(HttpResultWrap wrap) {
                            Intent intent = new Intent();
                            intent.setAction(net.dalrira.Events.ACTION_MISSION_OPERATE);
                            intent.putExtra("isNew", true);
                            intent.putExtra("isNormal", isNormalTask);
                            intent.putExtra("type", "finishtask");
                            // This id is computed when the result arrives, so it uses whatever
                            // missionInfo holds at that moment, which a refresh may already have
                            // replaced.
                            String id = isNormalTask ? missionInfo.getId() : missionInfo.getLevelId();
                            intent.putExtra("id", id);
                            sendBroadcast(intent);
                        }

                        @Override
                        public void onResult(Bundle bundle) {

                        }

                        @Override
                        public void onError(Exception exception) {

                        }
                    });
                    break;
                case 100:
                    String title = "";
                    String url = intent.getStringExtra("url");
                    boolean isNeedToken = intent.getBooleanExtra("isNeedToken", false);
                    // The page title follows the task kind: the name for normal tasks, the level
                    // name otherwise. The url and token flag come from the router's Intent.
                    title = isNormalTask ? missionInfo.getName() : missionInfo.getLevelName();
                    WebViewManager.getInstance().openTitledPage(NewMissionDetailActivity.this, title, url,
                            isNeedToken);
                    break;
                case 145:
                    String text = intent.getStringExtra("text");
                    MyToastUtil.getInstance().showCenterToast(text);
                    break;
                case 115:
                    String msgString = intent.getStringExtra("msg");
                    MyToastUtil.getInstance().showCenterCustomToast(msgString);
                    break;
                case 105: {
                    // Posts a GOTO_MEACH_FRAGMENT event with value 1 on the default EventBus
                    // instead of starting an activity here.
                    ALXmppEvent moreEvent = new ALXmppEvent(
                            ALXmppEventType.GOTO_MEACH_FRAGMENT);
                    moreEvent.setIntValue(1);
                    EventBus.getDefault().post(moreEvent);

                }
                break;
            }
            if (shouldLaunchIntent) {
                startIntentAnim(intent);
            }
        }
    };

    // 任务刷新广播
    private BroadcastReceiver missionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Every registered action hides the progress dialog first, because onLoadData
                // shows it while a fetch is pending.
                hideProgressDialog();

                if (action.equals(Events.ACTION_MISSION_REWARD)) {
                    // A reward clears got missions for xmission tasks, refetches, resets the
                    // stored "taskcompletecount" to 0, and then shows the four amounts from the
                    // broadcast extras.
                    if (isXmissionTask) {
                        ALMissionManager.clearMissionGot();
                    }
                    onLoadData();
                    App.preferences.edit().putInt("taskcompletecount", 0).commit();
                    goldAmount = intent.getStringExtra("gold");
                    jindouAmount = intent.getStringExtra("jindou");
                    glamourAmount = intent.getStringExtra("glamour");
                    expAmount = intent.getStringExtra("exp");

                    MyViewUtil.showCountBonus(NewMissionDetailActivity.this, goldAmount, jindouAmount, expAmount, glamourAmount);
                } else if (action.equals(Events.ACTION_SHARE_TEXT_RESULT)) {
                    // 接到了分享的文案
                    int code = intent.getIntExtra("code", 0);
                    // Code 0, the default when the extra is missing, is the only success. Any
                    // other code keeps the old texts but still resets isSharing below.
                    if (code == 0) {
                        ALlog.infoLog("成功拿到分享的文案哦");
                        if (isSharing) {
                            defaultShareText = intent.getStringExtra("text");
                        } else {
                            App.inviteShareText = intent.getStringExtra("text");
                        }
                        shareLink = intent.getStringExtra("link");
                    }
                    isSharing = true;
                } else {
                    // The only registered action left is ACTION_REFRESH_MISSION, which simply
                    // refetches.
                    onLoadData();
                }
            }
        }

    };

    /**
     * Asks for share text; the reply comes back to missionReceiver as ACTION_SHARE_TEXT_RESULT.
     * The parameter shadows the field and is sent as "isTaskTxt".
     */
    private void sendTaskTxtBroadcast(boolean isSharing) {
        Intent intent = new Intent(net.dalrira.Events.ACTION_GET_SHARE_TEXT);
        intent.putExtra("isTaskTxt", isSharing);
        sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "NewMissionDetailActivity");
        iapJumpHelper = new ALIapJumpUtils(this);
        // Intent data must load before initView, because the view setup reads missionInfo and
        // isXmissionTask.
        onInitData();
        initView(null);
        // App.inviteShareText is shared across the app, so this replaces any text left by another
        // screen with the unformatted template.
        App.inviteShareText = (((Context) NewMissionDetailActivity.this).getString(R.string.invate_friend_share_text));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including just after onCreate, so each resume
        // refetches and redraws.
        onLoadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterMissionReceiver();
    }

    /**
     * finish and finishQuietly run the same teardown. Nulling httpManager stops any later
     * onLoadData fetch, because it checks for null.
     */
    @Override
    public void finish() {
        super.finish();
        if (httpManager != null) {
            httpManager.setCallback(null);
            httpManager = null;
        }
        // App.isSharing is shared across the app and set by shareByType; clearing it here ends the
        // share state this screen started.
        App.isSharing = false;
        unregisterMissionReceiver();
        cancelTimeout();
        isSharing = true;
    }

    @Override
    public void finishQuietly() {
        super.finishQuietly();
        if (httpManager != null) {
            httpManager.setCallback(null);
            httpManager = null;
        }
        App.isSharing = false;
        unregisterMissionReceiver();
        cancelTimeout();
        isSharing = true;
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        missionInfo = (MissionInfo) this.getIntent().getSerializableExtra("info");
        // Missing extras default to a normal task that is not an xmission. taskId stays null when
        // "info" is absent.
        isNormalTask = this.getIntent().getBooleanExtra("isNormal", true);
        isXmissionTask = getIntent().getBooleanExtra("isXmission", false);
        if (missionInfo != null) {
            if (isNormalTask) {
                taskId = missionInfo.getId();
            } else {
                taskId = missionInfo.getLevelId();
            }
        }
        ALlog.info("----info:taskId" + taskId);

        // Registered before any fetch or share text request goes out, so no reply broadcast
        // arrives before the receiver is in place.
        registerMissionReceiver();

        // The manager is built with this activity passed in, and finish later clears its callback
        // before dropping it.
        httpManager = new BaseHttpManager(this);

        // Only normal tasks ask for share text up front. isSharing is still true here, so the
        // reply fills defaultShareText.
        if (isNormalTask) {
            sendTaskTxtBroadcast(isSharing);
        }

    }

    @Override
    protected void initView(View parent) {
        super.initView(parent);
        setSlideConfig(SligConfig.NON);
        setTitleBarVisible(true);
        setRightButtonVisible(false);
        setContentLayout(R.layout.mission_detail);
        bindViews();

        // The xmission layout reads missionInfo.getLevelName() directly, so it needs the "info"
        // extra to be present.
        if (isXmissionTask) {
            ScrollView sv = (ScrollView) findViewById(R.id.scrollview);
            sv.setBackgroundColor(Color.parseColor("#ffffff"));
            findViewById(R.id.body_linearlayout)
                    .setBackgroundResource(R.drawable.button_daily_info);
            findViewById(R.id.text_xmisson_dialog_icon).setVisibility(View.VISIBLE);
            findViewById(R.id.slide_to_sina_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.task_dialog_layout).setVisibility(View.GONE);
            titleTextView.setText(missionInfo.getLevelName());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // setMargins takes pixels, so the scroll view is inset by 55 px left and right and 80
            // px top and bottom at any screen density.
            layoutParams.setMargins(55, 80, 55, 80);
            sv.setLayoutParams(layoutParams);
        }

        // 初始化一些文本
        loadMissionDetails();
        iapJumper = new ALIapJumpUtils(this);

    }

    @Override
    protected void onLoadData() {
        super.onLoadData();

        // The fetch and the progress dialog happen only when a network is available and
        // httpManager is live. For example, a level task with taskId 42 fetches taskServerUrl +
        // "/task/level_info/index/42".
        if (App.isNetworkAvailable() && httpManager != null) {
            if (!isNormalTask) {
                httpManager
                        .fetch(VersionConfig.taskServerUrl + "/task/level_info/index/"
                                + taskId);
                ALlog.error(VersionConfig.taskServerUrl
                        + "/task/level_info/index/" + taskId);
            } else {
                httpManager.fetch(VersionConfig.taskServerUrl + "/task/daily_info/index/"
                        + taskId);
                ALlog.error(VersionConfig.taskServerUrl
                        + "/task/daily_info/index/" + taskId);

            }
            showProgressDialog();
        }
    }

    /**
     * Without a network it returns silently, and any pending flags set by sendContact stay set.
     * Otherwise it shows progress and broadcasts ACTION_GET_INVITE_INFO; onXmppEvent hides the
     * dialog when values arrive.
     */
    private void requestInviteInfo() {
        if (!App.isNetworkAvailable()) {
            return;
        }
        showProgressDialog();
        sendBroadcast(new Intent(net.dalrira.Events.ACTION_GET_INVITE_INFO));
    }

    /**
     * Binds every view field the update methods use, then attaches the click listeners, so it must
     * run after setContentLayout.
     */
    private void bindViews() {
        titleTextView = (TextView) findViewById(R.id.mission_detail_title);
        descriptionTextView = (TextView) findViewById(R.id.mission_detail_text);
        extraInfoView = (TextView) findViewById(R.id.mission_detail_l2_text);
        firstInfoView = (TextView) findViewById(R.id.mission_detail_nickname);
        secondInfoView = (TextView) findViewById(R.id.mission_detail_location);
        thirdInfoView = (TextView) findViewById(R.id.mission_detail_age);
        fourthInfoView = (TextView) findViewById(R.id.mission_detail_height);
        fifthInfoView = (TextView) findViewById(R.id.mission_detail_weight);
        starLayout = (LinearLayout) findViewById(R.id.mission_detail_star);
        timeView = (TextView) findViewById(R.id.check_in_day);
        actionButton = (Button) findViewById(R.id.recieve_mission);
        shareButton = (Button) findViewById(R.id.share_mission);

        initPlaceholder();
        onBindListeners();
    }

    @Override
    protected void onBindListeners() {
        super.onBindListeners();
        // recieve_mission is the same view as actionButton; all five buttons go to onClick below.
        findViewById(R.id.recieve_mission).setOnClickListener(this);
        findViewById(R.id.invite_mission).setOnClickListener(this);
        findViewById(R.id.send_contact_mission).setOnClickListener(this);
        findViewById(R.id.invite_by_others_mission).setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void registerMissionReceiver() {
        // Listens for three actions: refresh, reward and share text result, each handled in
        // missionReceiver.
        IntentFilter filter = new IntentFilter(Events.ACTION_REFRESH_MISSION);
        filter.addAction(net.dalrira.Events.ACTION_MISSION_REWARD);
        filter.addAction(net.dalrira.Events.ACTION_SHARE_TEXT_RESULT);
        registerReceiver(missionReceiver, filter);
    }

    /**
     * Both finish and finishQuietly call this. unregisterReceiver throws IllegalArgumentException for
     * a receiver that is not registered, so the second call is caught here.
     */
    private void unregisterMissionReceiver() {
        try {
            unregisterReceiver(missionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.recieve_mission:
                // The action button does nothing until missionInfo is present.
                if (missionInfo != null) {
                    if (isJoinable) {
                        // 处理加入APP
                        if (App.isNetworkAvailable()) {
                            Intent intent = new Intent(net.dalrira.Events.ACTION_MISSION_OPERATE);
                            String id = taskId;
                            intent.putExtra("id", id);
                            intent.putExtra("isNew", true);
                            intent.putExtra("isNormal", isNormalTask);
                            intent.putExtra("isXmission", isXmissionTask);
                            sendBroadcast(intent);
                        }
                    } else if ((missionInfo.getLinkUrl() != null)
                            || "60014".equals(missionInfo.getId())
                            || "60015".equals(missionInfo.getId())
                            || "60016".equals(missionInfo.getId())) {
                        // 处理已经加入APP

                        if ("60002".equals(missionInfo.getId()) || "60003".equals(missionInfo.getId()) || "60004".equals(missionInfo.getId()) || "60018".equals(missionInfo.getId()) || "60026".equals(missionInfo.getId()) || "60027".equals(missionInfo.getId())) {
                            Intent intent = null;
                            if ("60002".equals(missionInfo.getId())) {
                                intent = new Intent(this, NewFastDatingActivity2.class);
                            } else if ("60004".equals(missionInfo.getId())) {
                                intent = new Intent(this, PlazaSendActivity.class);
                            } else if ("60018".equals(missionInfo.getId())) {
                                intent = new Intent(this, AllMallMainActivity.class);
                            } else if ("60026".equals(missionInfo.getId())) {
                                intent = new Intent(this, MyWallet.class);
                            } else if ("60027".equals(missionInfo.getId())) {
                                WebPageConfig config = new WebPageConfig();
                                config.setTitle((String) null);
                                // The page has no title, and its URL carries App.channel as
                                // "downfrom" plus a fixed version parameter.
                                config.setUrl(VersionConfig.taskWebPageUrl + "?downfrom=" + App.channel + "&version=V1.2.5");

                                intent = new Intent(this, WebViewActivity.class);
                                intent.putExtra("config", config);
                            }
                            if (intent != null) {
                                startIntentAnim(intent);
                            } else {
                                InnerGotoManager.getInstance().process(this,
                                        gotoHandler, missionInfo.getLinkUrl(), "app", false);
                            }
                        } else {
                            String s = missionInfo.getLinkUrl();
                            InnerGotoManager.getInstance().process(this,
                                    gotoHandler, s, "app", false);
                        }


                    }
                }
                break;
            case R.id.invite_mission:
                openInviteDialog();

                break;
            case R.id.send_contact_mission:
                sendContact(null, true);
                break;
            case R.id.invite_by_others_mission:
                InviteUserActivity.start(this, 2);
                break;
            case R.id.share_mission:
                // Share text is requested with isSharing false, so the reply fills
                // App.inviteShareText rather than defaultShareText, and the dialog opens right
                // away without waiting for it.
                isSharing = false;
                sendTaskTxtBroadcast(isSharing);
                showShareDialog();
                break;
        }
    }


    private void showShareDialog() {
        // The six icons pair with the string array by position. Taps 0 to 2 start a screenshot
        // share, and 3 to 5 reuse the invite paths from the buttons. For example, index 0 sets
        // shareSecondItem (12), which shareByType maps to menu slot 1.
        String[] partialStrings = getResources().getStringArray(R.array.content_invite_friend_2);
        int[] partialInts = new int[]{R.drawable.cell_wechat_friend_ic, R.drawable.cell_wechat_ic, R.drawable.cell_sina_ic, R.drawable.cell_type_wechat_ic, R.drawable.cell_sms_ic, R.drawable.cell_sina_ic};

        AlertDialogCreator.createInviteTaskDialog(this, false, partialStrings,
                partialInts, new AlertDialogCreator$InvateTaskClickListener() {

                    @Override
                    public void onTaskClick(int index) {
                        switch (index) {
                            case 0:
                                shareType = shareSecondItem;
                                startShareFlow(shareType);
                                break;
                            case 1:
                                shareType = shareFourthItem;
                                startShareFlow(shareType);
                                break;
                            case 2:
                                shareType = shareFirstItem;
                                startShareFlow(shareType);
                                break;
                            case 3:
                                openInviteDialog();
                                break;
                            case 4:
                                sendContact(null, true);
                                break;
                            case 5:
                                InviteUserActivity.start(NewMissionDetailActivity.this, 2);
                                break;
                        }
                    }
                }).show();
    }

    /**
     * A second tap during a capture is dropped. The progress dialog is made non-cancelable so it
     * stays up until shareResultHandler hides it.
     */
    private void startShareFlow(int type) {
        if (!isShareInProgress) {
            isShareInProgress = true;
            setProgressCancelable(false);
            showProgressDialog();
            postShareTask(type);
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, the main one for a dialog click, so the
     * capture runs on a later turn of the main thread. Both save callbacks release the capture and
     * recycle the bitmap before posting a result, so the handler never touches the bitmap.
     */
    private void postShareTask(final int type) {
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                final Picture_Util pictureUtil = new Picture_Util();
                final Bitmap bitmap = pictureUtil.captureView(
                        NewMissionDetailActivity.this, R.id.body_linearlayout);
                WeiboShareUtil.saveBitmap(App.shareImagePath, bitmap,
                        new SaveImageCallback() {

                            @Override
                            public void onSaveSucceeded(String path) {
                                pictureUtil.releaseBitmap();
                                bitmap.recycle();

                                Bundle bundle = new Bundle();
                                bundle.putInt("type", type);
                                android.os.Message message = new android.os.Message();
                                message.setData(bundle);
                                message.what = msgSaved;
                                shareResultHandler
                                        .sendMessage(message);
                            }

                            @Override
                            public void onSaveFailed() {
                                pictureUtil.releaseBitmap();
                                bitmap.recycle();
                                Message message = new Message();
                                message.what = msgSaveFailed;
                                shareResultHandler
                                        .sendMessage(message);
                            }
                        });
            }
        });
    }

    /**
     * Called after the screenshot is saved. App.isSharing stays true until finish or finishQuietly.
     * Each type picks a fixed slot in the share menu list: 0, 1 or 3. Only slot 3 gets shareLink.
     */
    private void shareByType(int type) {
        App.isSharing = true;
        ArrayList<WeiboShareMenuItem> items = WeiboShareUtil
                .getShareMenuItems(this);

        ShareContentParam shareParam = new ShareContentParam();
        shareParam.type = 11;
        // A non-empty task share text takes priority over defaultShareText.
        if (!TextUtils.isEmpty(missionInfo.shareText)) {
            shareParam.content = missionInfo.shareText;
        } else {
            shareParam.content = defaultShareText;
        }
        int platform = 0;
        String url = "";
        // Slot indexes are fixed, so type 13 calls items.get(3) and needs at least four menu
        // items. An unknown type leaves platform 0 and an empty url.
        switch (type) {
            case shareFirstItem:
                platform = items.get(0).type;
                url = "";
                break;
            case shareSecondItem:
                platform = items.get(1).type;
                url = "";
                break;
            case shareFourthItem:
                platform = items.get(3).type;
                url = shareLink;
                break;
        }
        shareTo(platform, shareParam, false, false, taskId, url);
    }

    /**
     * Fills the title bar and header from the intent's MissionInfo before any fetch returns; with
     * no info it leaves both unchanged.
     */
    private void loadMissionDetails() {
        if (missionInfo != null) {
            setTitleText(missionInfo.getTitle());
            updateHeader();
        }
    }

    private void initPlaceholder() {
    }

    /**
     * The time row appears only for normal tasks with non-blank time text. Level tasks never
     * change that row here.
     */
    private void updateHeader() {
        if (missionInfo == null) {
            return;
        }

        if (!isNormalTask) {
            titleTextView.setText(missionInfo.getLevelName());
        } else {
            titleTextView.setText(missionInfo.getName());
            if (StringUtil.isBlank(missionInfo.getTimeText())) {
                hideViewById(R.id.time_ly);
            } else {
                showViewById(R.id.time_ly);
                timeView.setText(missionInfo.getTimeText());
            }
        }
    }

    /**
     * 根据模型更新任务列表
     */
    final void refreshMissionUi() {
        if (isNormalTask) {
            taskId = missionInfo.getId();
        } else {
            taskId = missionInfo.getLevelId();
        }

        if (!isNormalTask) {
            // The description is the reward label string followed by the task's HTML description,
            // shown through setHtmlText.
            setHtmlText(descriptionTextView, getString(R.string.str_basic_mission_reward) + missionInfo.getLevelDescription());
        } else {
            setHtmlText(descriptionTextView, getString(R.string.str_basic_mission_reward) + missionInfo.getDescription());
        }

        updateStars();
        updateButtonsVisibility();
        updateInfoLines();
        updateActionButton();
        updateHeader();

    }

    /**
     * Parses HTML with smiley images, then rebuilds the text so that every link becomes a
     * MyURLSpan. When Html returns a non-Spannable result, the parsed text is kept as it is.
     */
    private void setHtmlText(TextView mTV, String text) {
        // Only the single-quoted form 'white' is replaced, at every occurrence, with '#535353'; a
        // double-quoted "white" is not matched.
        if(!TextUtils.isEmpty(text) && text.contains("'white'")){
            text = text.replace("'white'","'#535353'");
        }
        mTV.setText(Html.fromHtml(text, smileImageGetter, null));
        mTV.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence info = mTV.getText();
        if (info instanceof Spannable) {
            int end = info.length();
            Spannable mSpan = (Spannable) mTV.getText();
            URLSpan[] urls = mSpan.getSpans(0, end, URLSpan.class);
            ImageSpan[] imgSpanArr = mSpan.getSpans(0, end, ImageSpan.class);
            SpannableStringBuilder b = new SpannableStringBuilder(info);
            // clearSpans drops every span Html produced, so only the rebuilt links and images
            // remain; colours and styles from the markup do not carry over.
            b.clearSpans();
            for (URLSpan urlSpan : urls) {
                // Each link keeps its original start and end but goes through MyURLSpan's click
                // handling instead of the default URL opener.
                MyURLSpan myURLSpan = new MyURLSpan(this, urlSpan.getURL());
                b.setSpan(myURLSpan, mSpan.getSpanStart(urlSpan),
                        mSpan.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            for (ImageSpan imgSpan : imgSpanArr) {
                b.setSpan(imgSpan, mSpan.getSpanStart(imgSpan),
                        mSpan.getSpanEnd(imgSpan), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            mTV.setMaxWidth(getResources().getDimensionPixelSize(
                    R.dimen.lovee_max_dialog_message_ly_width)); // 设置最大宽度
            mTV.setText(b);
        }
    }

    ;

    /**
     * Colours in-text links orange and routes them only when the URL starts with "app"; empty or
     * other URLs do nothing when tapped.
     */
    class MyURLSpan extends ClickableSpan {
        private String url;
        final NewMissionDetailActivity activity;

        MyURLSpan(NewMissionDetailActivity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The colour is set after super, so it overrides the link colour while keeping any
            // other styling applied by super.
            ds.setColor(Color.parseColor("#fda330"));
        }

        @Override
        public void onClick(View widget) {
            if (StringUtil.isEmpty(url)) {
                return;
            }
            if (url.startsWith("app")) {
                // Uses iapJumpHelper's handler, not gotoHandler, so jumps from description links
                // are handled by ALIapJumpUtils.
                InnerGotoManager.getInstance().process(activity,
                        iapJumpHelper.getHandler(),
                        url, "app", false);
            }
        }
    }

    /**
     * Sets the button text, colour and background from the level fields for level tasks or from
     * the normal fields otherwise; a non-empty customButtonText replaces the text in both cases.
     */
    public void updateActionButton() {
        if (!isNormalTask) {
            // Level state 1 marks the task as joinable, and no state here sets isJoinable back.
            if (missionInfo.getLevelState() == 1) {
                isJoinable = true;
            }
            if (missionInfo.getLevelState() != 3 && missionInfo.isDeletable()
                    && missionInfo.getLevelState() == 2) {
            }

            actionButton.setText(missionInfo.getLevelButtonText());
            // Color.parseColor throws IllegalArgumentException unless the string is a colour it
            // accepts, such as "#RRGGBB".
            actionButton.setTextColor(Color.parseColor(missionInfo
                    .getLevelButtonColor()));
            actionButton.setBackgroundResource(missionInfo.getLevelButtonBackground());

            if (!TextUtils.isEmpty(missionInfo.customButtonText)) {
                actionButton.setText(missionInfo.customButtonText);
            }

        } else {
            // For normal tasks, the state code derived from getStatus() plays the same role as the
            // level state above.
            if (missionInfo.getStateCode(missionInfo.getStatus()) == 1) {
                isJoinable = true;
            }
            String id = missionInfo.getId().toString()
                    .trim();
            if (missionInfo.getStateCode(missionInfo.getStatus()) != 3
                    && missionInfo.getStateCode(missionInfo.getStatus()) != 2
                    || "60014".equals(id) || "60015".equals(id)
                    || "60016".equals(id)
                    || "60017".equals(id) || "60019".equals(id)
                    || "60021".equals(id)) {
            }

            actionButton.setText(missionInfo.getButtonText());
            actionButton.setTextColor(Color.parseColor(missionInfo
                    .getButtonColor()));
            actionButton.setBackgroundResource(missionInfo.getButtonBackground());

            if (!TextUtils.isEmpty(missionInfo.customButtonText)) {
                actionButton.setText(missionInfo.customButtonText);
            }
        }
    }

    private Html.ImageGetter smileImageGetter = new Html.ImageGetter() {

        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            int smile = 0;
            if (!StringUtil.isEmpty(source))
                if (!source.contains("http://")) {
                    // At most nine digits, so parseInt cannot overflow; the index is still checked
                    // against the array length.
                    if (source.matches("\\d{1,9}")) {
                        int index = Integer.parseInt(source);
                        if (index < SmileLayoutInitUtil.numberedSmileyIds.length) {
                            smile = SmileLayoutInitUtil.numberedSmileyIds[index];
                        }
                    } else {
                        int location = StringUtils.indexOf(
                                SmileLayoutInitUtil.smileCodes, "{"
                                        + source + "}");
                        if (location >= 0 && location < SmileLayoutInitUtil.smileyIds.length) {
                            smile = SmileLayoutInitUtil.smileyIds[location];
                        }
                    }
                    if (smile != 0) {
                        drawable = App.appContext.getResources().getDrawable(
                                smile);
                        if (drawable != null)
                            drawable.setBounds(0, 0,
                                    drawable.getIntrinsicWidth() / 2,
                                    drawable.getIntrinsicHeight() / 2);
                    }
                }
            return drawable;
        }
    };

    /**
     * Each row is made visible only when its value exists, and no row is hidden here, so a row
     * shown once stays up after later refreshes. The resource string is a format that takes the
     * raw field value.
     */
    public void updateInfoLines() {
        if (missionInfo.hasValue(missionInfo.getLocation())) {
            findViewById(R.id.mission_location_ly).setVisibility(View.VISIBLE);
            String location = String.format(getString(R.string.mission_location), missionInfo.getLocation());
            secondInfoView.setText(location);
        }
        if (missionInfo.hasValue(missionInfo.getNickname())) {
            findViewById(R.id.mission_nickname_ly).setVisibility(View.VISIBLE);
            String nickname = String.format(getString(R.string.mission_nickname), missionInfo.getNickname());
            firstInfoView.setText(nickname);
        }
        if (missionInfo.hasValue(missionInfo.getAge())) {
            findViewById(R.id.mission_age_ly).setVisibility(View.VISIBLE);
            String age = String.format(getString(R.string.mission_age), missionInfo.getAge());
            thirdInfoView.setText(age);
        }
        if (missionInfo.hasValue(missionInfo.getHeight())) {
            findViewById(R.id.mission_height_ly).setVisibility(View.VISIBLE);
            String height = String.format(getString(R.string.mission_height),
                    missionInfo.getHeight());
            fourthInfoView.setText(height);
        }
        if (missionInfo.hasValue(missionInfo.getWeight())) {
            findViewById(R.id.mission_weight_ly).setVisibility(View.VISIBLE);
            String weight = String.format(getString(R.string.mission_weight),
                    missionInfo.getWeight());
            fifthInfoView.setText(weight);
        }
    }

    /**
     * Always adds five stars, turning on the first starLevel of them. For example, starLevel 3
     * gives on, on, on, off, off; 7 gives five on; 0 or a negative value gives five off.
     */
    private void updateStars() {
        starLayout.removeAllViews();
        int starLevel = missionInfo.getStarLevel();
        for (int i = 0; i < 5; i++) {
            if (starLevel > 0) {
                ImageView imageview = new ImageView(this);
                imageview.setPadding(5, 0, 5, 0);
                imageview.setImageResource(R.drawable.mission_star_on);
                starLayout.addView(imageview);
                starLevel--;
            } else {
                ImageView imageview = new ImageView(this);
                imageview.setPadding(5, 0, 5, 0);
                imageview.setImageResource(R.drawable.mission_star_off);
                starLayout.addView(imageview);
            }

        }
    }

    /**
     * A non-empty button list shows the control row and the share button and hides the stars and
     * the second text line. An empty or null list only hides the control row and leaves the rest
     * as before.
     */
    private void updateButtonsVisibility() {
        if (missionInfo.getButtonList() != null && missionInfo.getButtonList().size() > 0) {
            findViewById(R.id.control_button_layout).setVisibility(View.VISIBLE);
            starLayout.setVisibility(View.GONE);
            findViewById(R.id.mission_detail_l2_text).setVisibility(View.GONE);
            findViewById(R.id.share_mission).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.control_button_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onWeiboShareCallback() {
        super.onWeiboShareCallback();
        ALlog.infoLog("Weibo--回调到了没，擦！");
        dismissDialogs();
        missionHandler.sendEmptyMessage(2);
    }

    ;

    @Override
    public void onViewShown() {

    }

    /**
     * Drops the reward amounts so that the next reward broadcast sets all four fresh.
     */
    @Override
    public void onViewHidden() {
        goldAmount = null;
        jindouAmount = null;
        glamourAmount = null;
        expAmount = null;
    }

    @Override
    public void onRequestFailed() {
        super.onRequestFailed();
        missionHandler.sendEmptyMessage(1);
    }

    /**
     * Created during construction on the main thread. Every message first hides progress and
     * cancels the timeout; 0 redraws, 2 refetches, and 1, sent on failures, gets only that
     * cleanup.
     */
    Handler missionHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            hideProgressDialog();
            cancelTimeout();

            switch (msg.what) {
                case 0:
                    refreshMissionUi();
                    break;
                case 2:
                    onLoadData();
                    break;
            }
        }
    };

    @Override
    public void onMissionLoaded(MissionInfo info, int errorCode) {
        super.onMissionLoaded(info, errorCode);

        // Only error code 200 replaces missionInfo; the redraw is posted to missionHandler so it
        // runs on the main thread.
        if (errorCode == 200) {
            missionInfo = info;
            missionHandler.sendEmptyMessage(0);
        } else {
            missionHandler.sendEmptyMessage(1);
        }

    }

    @Override
    public void onMissionUpdated(MissionInfo info, int errorCode) {
        super.onMissionUpdated(info, errorCode);

        // Handled the same way as onMissionLoaded: code 200 stores the info and redraws, and any
        // other code only clears progress and the timeout.
        if (errorCode == 200) {
            missionInfo = info;
            missionHandler.sendEmptyMessage(0);
        } else {
            missionHandler.sendEmptyMessage(1);
        }

    }

    @Override
    public void onTaskMenuLoaded(TaskMenuInfo main, TaskMenuInfo second,
                                                TaskMenuInfo third, TaskMenuInfo forth, int errCode) {

    }

    @Override
    public void onTimeOut() {
        hideProgressDialog();
    }

    private final int resultCodeOk = 0;
    private final int resultCodeFail = 1;
    private final int resultCodeError = 2;

    @Override
    public void onSecondaryListLoaded(ArrayList taskList, int status) {

    }

    /**
     * Reached through gotoHandler code 146. It shows the base share menu with an empty content
     * param, taskId and the success text.
     */
    final void shareMission() {
        ArrayList<WeiboShareMenuItem> items = WeiboShareUtil.getShareMenuItems(this);
        ShareContentParam shareContentParam = new ShareContentParam();
        super.showShareMenu(items, shareContentParam, true, true, taskId, getString(R.string.share_success));
    }

    @Override
    public void onThirdListLoaded(ArrayList taskList, int status) {

    }

    /**
     * The last picked number, kept so that onXmppEvent can retry an SMS after the invite values
     * arrive.
     */
    private String pendingPhoneNumber;

    private static final int PICK_CONTACT = 3001;

    /** Picks a phone contact to invite; its number comes back to onPhoneNumberReceived. */
    void openInviteDialog() {
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI), PICK_CONTACT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Proceeds only for this request code, a RESULT_OK result and a returned contact URI; a
        // cancelled pick does nothing.
        if (requestCode == PICK_CONTACT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            android.database.Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Only the first row is read. The display name is passed along, but
                    // onPhoneNumberReceived uses only the number.
                    onPhoneNumberReceived(cursor.getString(cursor.getColumnIndex(
                            android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)),
                            cursor.getString(cursor.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER)));
                }
                cursor.close();
            }
        }
    }

    /**
     * An empty number is ignored. Otherwise the number is stored for a later retry and sent by
     * SMS, since isWeixin is false.
     */
    protected void onPhoneNumberReceived(String name, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            pendingPhoneNumber = phone;
            this.sendContact(pendingPhoneNumber, false);
        }
    }

    /**
     * Filled by onXmppEvent and cleared after each send, so every invite needs fresh values.
     */
    private String eventParamOne = "";
    private String eventParamTwo = "";
    /**
     * Records a send that was waiting for the invite values, and through isPendingWeixin which
     * channel it should use.
     */
    private boolean isPendingCall = false;
    private boolean isPendingWeixin = false;

    @Override
    public void onXmppEvent(ALXmppEvent event) {
        super.onXmppEvent(event);
        hideProgressDialog();
        eventParamOne = event.getFirstValue();
        eventParamTwo = event.getSecondValue();

        if (isPendingCall) {
            isPendingCall = false;
            this.sendContact(pendingPhoneNumber, isPendingWeixin);
        }
    }

    /**
     * True only when both values are non-empty.
     */
    private boolean hasContactInfo() {
        if (TextUtils.isEmpty(eventParamOne) || TextUtils.isEmpty(eventParamTwo)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * With no values yet, it remembers the channel, shows a toast, asks for the values and
     * returns; onXmppEvent repeats the call later. For SMS, phoneNumber is the picked number; for
     * WeiXinShare it is not used and shareLink is attached.
     */
    private void sendContact(String phoneNumber, boolean isWeixin) {
        String msg;
        if (!hasContactInfo()) {
            this.isPendingCall = true;
            this.isPendingWeixin = isWeixin;
            MyToastUtil.getInstance().showCenterToast(getString(R.string.get_refer_info));
            requestInviteInfo();
            return;
        } else {
            // A fetched App.inviteShareText wins. Empty, or still the template set in onCreate, the
            // template is filled with the two event values.
            if (TextUtils.isEmpty(App.inviteShareText)
                    || App.inviteShareText.equals(getString(R.string.invate_friend_share_text))) {
                msg = String.format(((Context) NewMissionDetailActivity.this).getString(R.string.invate_friend_share_text), eventParamOne, eventParamTwo);
            } else {
                msg = App.inviteShareText;
            }
        }
        if (!isWeixin) {
            TelePhoneUtils.sendSms(this, phoneNumber, msg);
        } else {
            WeiXinShare.shareText(this, msg, shareLink);
        }
        // Clearing both values makes the next invite fetch them again before sending.
        eventParamOne = "";
        eventParamTwo = "";
    }

}
