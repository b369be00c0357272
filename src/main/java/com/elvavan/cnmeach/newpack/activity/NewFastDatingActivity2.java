/*
 * Runs a quick-dating screen: a stack of candidate users shown as swipeable cards, each with an
 * optional voice intro and a button to start a chat, plus a heart count that refills through a
 * countdown owned by LooveeService. onCreate sends an IQ for five users; replies arrive in
 * onXmppNewXiehouEvent, and each swipe drops the top user and asks for one more. onRefreshUi
 * broadcasts for the heart count, which onQuicklyXuehuiCount stores in heartCount. The service
 * calls onTimerTick and onTimerFinish; at zero the screen broadcasts APPLY_NEWFAST_DEFLOWER, and a
 * success in onBuyYuehuiCount or in the receiver runs playResultAnimation, which restarts the
 * countdown. heartCount, deflowerSent, flowerState and currentUser are shared by these paths,
 * while the static currentInstance and luckHeartApplied outlive a single instance.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.ChatMain;
import com.elvavan.cnmeach.activity.MyWallet;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.bl.AnimationEndListener;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.branch.util.ChatHistoryManager;
import com.elvavan.cnmeach.branch.view.TinderView;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.android.ALNewBieGuideManager;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.MyBalanceUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.util.android.media.audio.player.ALMusicPlayer;
import com.elvavan.cnmeach.newpack.util.android.media.audio.player.ALMusicPlayerCallback;
import com.elvavan.cnmeach.newpack.view.ProgressWheel.ProgressWheel;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.ConstellationUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import net.dalrira.DateRecords;
import net.dalrira.Events;
import net.dalrira.LuckHeart;
import net.dalrira.User;
import net.dalrira.Voiceintro;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.AlXmlTag;
import net.calnovan.LooveeService;

public class NewFastDatingActivity2 extends TitleBarActivity implements View.OnClickListener, BaseActivity.TimeOutListener, TinderView.TinderViewEventListener, ALMusicPlayerCallback, LooveeService.FastDatingTimerCallback {
    /**
     * Set in onCreate and cleared in finish and finishQuietly, so it is null once this screen has been
     * torn down.
     */
    public static NewFastDatingActivity2 currentInstance = null;
    /**
     * Static, so it is shared by every instance of the screen. It is set true by the deflower
     * success broadcast or a successful onPickQuicklyXuehuiFreeCount, and set false when the
     * latter reports an error code.
     */
    static boolean luckHeartApplied = false;
    private ImageButton giftButton;
    private TextView countdownText;
    TextView heartCountText;
    private View startButton;
    private ImageView bloomView;
    ImageView deflowerButton;
    ImageView sparkleView;
    private TinderView tinderView;
    private ImageView genderIcon;
    ImageView playButton;
    NetworkedCacheableImageView avatarImage;
    private ImageView maleBadge;
    private ImageView levelIcon;
    private ImageView vipIcon;
    private ImageView honorIcon;
    private ImageView starIcon;
    private TextView subtitleText;
    private TextView ageText;
    private TextView constellationText;
    private TextView emptyText;
    /**
     * Created lazily by playVoiceFile and set back to null by releasePlayer. An existing player is
     * reused, so the file path only takes effect when the player is created. A new card's voice
     * therefore needs releasePlayer to run first.
     */
    private ALMusicPlayer audioPlayer;
    /**
     * 用于控制播放，暂停，进度条
     */
    ProgressWheel progressWheel;
    /**
     * Ring around the heart countdown, on a 0 to 100 scale. setProgressValue and setCountdownText
     * keep progressValue equal to its value, and onTimerTick's cap branch sets both directly.
     */
    private ProgressBar ringProgress;
    private Voiceintro voiceIntro;
    private ImageView closeButton;
    private ImageView dismissIcon;
    User currentUser;
    private String titleText;
    private ImageView upArrow;
    private BitmapDrawable firstDrawable;
    private BitmapDrawable secondDrawable;
    private BitmapDrawable thirdDrawable;
    /**
     * Path of the current voice intro. It is filled by onVoiceClick from the cache lookup, or by
     * the FINISH_READ_VOICE broadcast once a download completes.
     */
    String localFilePath;
    private AnimationDrawable loadingAnimation;
    private ImageView loadingView;
    private final String logTag;
    /**
     * Text from onQuicklyXuehuiCount. While it is still empty, showGiftPopup and showBuyGoldDialog
     * return without showing anything.
     */
    private String datingCost;
    /**
     * -1 means the count has not arrived yet. updateHeartCountText leaves the label untouched
     * until onQuicklyXuehuiCount or a result replaces it.
     */
    public int heartCount;
    /** 当前向日葵状态 */
    FlowerState flowerState;
    /** 防止连续多次发向日葵请求 */
    boolean deflowerSent;
    /**
     * Cleared when a deflower request goes out and set again when onBuyYuehuiCount answers.
     */
    private boolean flowerPending = false;
    /**
     * The three codes only choose a reaction: 802 shows the delayed toast, 801 the got-elsewhere
     * toast (or disables cards in onRequestXiehou), and 805 opens the buy-gold dialog.
     */
    private final int NEWFAST_CODE_ERROR_FAST = 802;
    private final int NEWFAST_CODE_ORDINARY_HEART_NOT_MUCH = 805;
    private final int NEWFAST_CODE_ERROR_SLOW = 801;
    public boolean locked = false;
    private boolean deflowerLocked = false;
    /**
     * onRequestXiehou binds the first user immediately and clears this flag. Later users are bound
     * only after playAnimateIn's two animations end.
     */
    private boolean firstBind = true;
    private final int OLD_LUCK_HEART_LEVEL_MAX = 6;
    private final int NEW_LUCK_HEART_LEVEL_MAX = 8;
    /**
     * Offers from the APPLY_NEWFAST_LUCK_HEART_LIST_SUCCESS broadcast. It stays null until that
     * arrives, and showGiftPopup shows no popup while it is null or empty.
     */
    ArrayList luckHearts = null;
    /**
     * Price text of the last offer chosen in onLuckHeartClick or applied by the deflower
     * broadcast. showBuyGoldDialog parses it as a long, falling back to 0 for text that is not a
     * number.
     */
    String goldAmount = "0";
    /**
     * Set by showGiftPopup. A successful deflower broadcast or onPickQuicklyXuehuiFreeCount
     * dismisses it if it is still showing.
     */
    PopupWindow popup = null;
    /**
     * Users known to the card stack. The first batch is appended in server order, later single
     * users are inserted at index 0, and swiped users are removed by equality with the card view's
     * tag. A non-empty list enables the start button in onXmppNewXiehouEvent.
     */
    private ArrayList userList = new ArrayList();
    public int progressValue = 0;
    /**
     * True between onPause and onResume. While it is set, a voice file that finishes downloading
     * is not played and the buy-gold dialog is not shown.
     */
    private boolean paused = false;
    /**
     * Handler() binds to the looper of the thread that constructs the activity, which is the main
     * thread, so the runnables posted here can touch views directly.
     */
    Handler tickHandler = new Handler();
    Handler imageHandler = new Handler();
    private final int animDurationMs = 300;

    int tickCount = 0;
    /**
     * Reposts itself every 500 ms and counts ticks until finish or finishQuietly removes it.
     */
    private Runnable tickRunnable = new Runnable() {

        public void run() {
            if (tickCount % 2 == 0) {

            }

            tickCount++;
            tickHandler.postDelayed(this, 500);//让它500ms后重新执行，它执行当前方法,只不过是500ms之后
        }
    };
    int sparkleFrame = 0;
    /**
     * Four-frame shine started by scheduleImageCycle. Each run shows the image for sparkleFrame,
     * with frame 0 using the default image, and reposts itself 200 ms later. The run that moves
     * the counter to 4 resets it to 0 and hides sparkleView, which ends the chain. One cycle is
     * four runs, the last about 800 ms after scheduling.
     */
    private Runnable sparkleRunnable = new Runnable() {

        public void run() {
            switch (sparkleFrame) {
                case 1:
                    sparkleView.setImageResource(R.drawable.jinguang1);
                    break;
                case 2:
                    sparkleView.setImageResource(R.drawable.jinguang2);
                    break;
                case 3:
                    sparkleView.setImageResource(R.drawable.jinguang3);
                    break;
                default:
                    sparkleView.setImageResource(R.drawable.jinguang);
                    break;
            }
            sparkleFrame++;
            if (sparkleFrame != 4) {
                imageHandler.postDelayed(this, 200);//让它200ms后重新执行，它执行当前方法
            } else {
                sparkleFrame = 0;
                sparkleView.setVisibility(View.INVISIBLE);
            }
        }
    };
    private BroadcastReceiver eventReceiver;
    private int pendingCount = 0;
    /**
     * Built in onCreate by initDisplayOptions and shared with tinderView and loadAvatar. It is
     * null before that point.
     */
    private DisplayImageOptions displayOptions = null;
    /**
     * 是否第一次加载数据
     */
    private boolean firstLoad = true;

    public NewFastDatingActivity2() {
        this.logTag = "NewFastDatingActivity2";
        this.datingCost = "";
        heartCount = -1;
        flowerState = FlowerState.FLOWER_STATE_SEED;
        deflowerSent = false;
        // Every non-null action ends in hideProgressDialog. The one exception is
        // FINDBACK_RELATION_LIST with no current user, which returns early and leaves the loading
        // indicator up.
        eventReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals(Events.NOTIFY_UI)) {
                        onRefreshUi();
                    } else if (action.equals(Events.FINISH_READ_VOICE)) {
                        // Reply to the READING_VOICE request from onVoiceClick. playVoiceFile
                        // stops the loading animation and plays the file unless the screen is
                        // paused.
                        localFilePath = intent.getStringExtra("fileLocalPath");
                        playVoiceFile(localFilePath);
                    } else if (action.equals(Events.FAST_DATING_NEEDINFO)) {
                        onRefreshUi();
                        // Besides requesting the count, this restarts the countdown when the count
                        // is below the cap and the timer is idle.
                        refreshLuckState();
                    } else if (action.equals(Events.NEWFAST_STATE_CHANGED)) {
                        onRefreshUi();
                    } else if (action.equals(Events.APPLY_NEWFAST_LUCK_HEART_LIST_SUCCESS)) {
                        Bundle bundle = intent.getBundleExtra("data");
                        // Cached for the gift popup, which reads it on the next gift-button or
                        // buy-heart tap.
                        luckHearts = (ArrayList) bundle.getSerializable("luckHeartList");
                    } else if (action.equals(Events.APPLY_NEWFAST_DEFLOWER_SUCCESS)) {
                        luckHeartApplied = true;
                        Bundle bundle = intent.getBundleExtra("data");
                        LuckHeart heart = (LuckHeart) bundle.getSerializable("luckHeart");
                        if (heart != null) {
                            goldAmount = heart.getPrice();
                            TextView txtNewHeartTip = (TextView) findViewById(R.id.txt_add_heart_tip);
                            // Uses heartCount before the update below, so with 3 hearts and a new
                            // count of "5" the tip reads "+2". parseInt throws
                            // NumberFormatException if the count text is not a number.
                            txtNewHeartTip.setText("+" + (Integer.parseInt(heart.getCount()) - heartCount));
                            heartCountText.setText(heart.getCount());
                            heartCount = Integer.parseInt(heart.getCount());
                            if (popup != null && popup.isShowing()) {
                                popup.dismiss();
                            }
                            // When the result animation ends, it clears deflowerSent and restarts
                            // the countdown.
                            playResultAnimation();
                        }

                    } else if (action.equals(Events.FINDBACK_RELATION_LIST)) {
                        DateRecords resultDateRecords = (DateRecords) intent.getSerializableExtra("user");
                        if (null == currentUser) {
                            return;
                        }
                        String jid = currentUser.getJid();
                        if (jid.equals(resultDateRecords.getJid()) && currentUser.getGender().equals("male")) {

                        }

                    }
                    hideProgressDialog();
                }
            }

        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        LeftMenuView.dataLoaded = false;
        // initView sets the content layout, so findViews must follow it. onInitData then reads
        // upArrow, which findViews assigns.
        initView(null);
        findViews();
        onInitData();
        registerReceivers();
        LeftMenuView.dataLoaded = false;
        setExtraView((TextView) null);
        NewFastDatingActivity2.currentInstance = this;
        locked = false;
        setLeftButtonVisible(false);
        setRightButtonVisible(true);
        setSlideConfig(SligConfig.NON);

        setTitleBackground(R.drawable.fast_dating_title_bg);
        // Must run before the next line, or tinderView receives a null options object.
        initDisplayOptions();
        tinderView.displayOptions = displayOptions;

        setSlidEnabled(false);
        // Asks for the first five cards. The reply is handled in onXmppNewXiehouEvent.
        requestDatingList();
        sendInitBroadcast();
        ALNewBieGuideManager.showDialogOnce(getResources().getString(R.string.ALFastDatingNoticeDialogTitle), this, getResources().getString(R.string.ALFastDatingNoticeDialogTitle1), getResources().getString(R.string.ALFastDatingNoticeDialogButton), R.drawable.ic_nb_xiehou, "xiehou");
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Asks for the heart count each time the screen returns to the foreground. The reply
        // arrives in onQuicklyXuehuiCount.
        onRefreshUi();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the image cache entries kept under this screen's tag while the screen is
        // hidden. onDestroy releases them again.
        App.getInstance(this).getImageCacheManager().release(true, "NewFastDatingActivity2");
        recycleImageView(avatarImage);
    }

    @Override
    public void onLayoutChanged() {
        super.onLayoutChanged();

    }

    public void releaseBitmaps() {
        RecycleBitmapUtils.recycle(firstDrawable);
        RecycleBitmapUtils.recycle(secondDrawable);
        RecycleBitmapUtils.recycle(thirdDrawable);
    }

    @Override
    protected void onDestroy() {
        releaseBitmaps();
        unregisterReceivers();
        unregisterTimerCallback();
        super.onDestroy();
        App.getInstance(this).getImageCacheManager().release(true, "NewFastDatingActivity2");
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Stops and drops the voice player so it does not keep playing while the screen is hidden.
        // paused makes a download that finishes later set the dimmed play icon instead of playing.
        releasePlayer();
    }

    @Override
    public void finish() {
        // All teardown happens here as well as in finishQuietly. Every step tolerates running twice:
        // callbacks are removed by identity and receiver removal catches its exception.
        super.finish();
        currentInstance = null;
        imageHandler.removeCallbacks(sparkleRunnable);
        tickHandler.removeCallbacks(tickRunnable);
        unregisterReceivers();
        unregisterTimerCallback();
        onHookRelease();
        if (tinderView != null) {
            tinderView.reset();
        }
    }

    @Override
    public void finishQuietly() {
        // Mirrors finish. The try block keeps a failure in one cleanup step from propagating out
        // of finishQuietly.
        super.finishQuietly();
        NewFastDatingActivity2.currentInstance = null;
        imageHandler.removeCallbacks(sparkleRunnable);
        tickHandler.removeCallbacks(tickRunnable);
        if (tinderView != null) {
            tinderView.reset();
        }
        try {
            unregisterReceivers();
            unregisterTimerCallback();
            onHookRelease();
        } catch (Exception e) {

        }
    }

    private void registerReceivers() {
        // NEWFAST_GET_BEFORECOUNT and BUY_NEWFAST_LUCK_HEART are also sent from this class. They
        // match no branch in onReceive and only reach hideProgressDialog.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI);
        filter.addAction(Events.FINISH_READ_VOICE);
        filter.addAction(Events.FAST_DATING_NEEDINFO);
        filter.addAction(Events.NEWFAST_STATE_CHANGED);
        filter.addAction(Events.APPLY_NEWFAST_LUCK_HEART_LIST_SUCCESS);
        filter.addAction(Events.APPLY_NEWFAST_DEFLOWER_SUCCESS);
        filter.addAction(Events.FINDBACK_RELATION_LIST);
        filter.addAction(Events.NEWFAST_GET_BEFORECOUNT);
        filter.addAction(Events.BUY_NEWFAST_LUCK_HEART);
        registerReceiver(eventReceiver, filter);
    }

    private void unregisterReceivers() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Catching it lets finish and finishQuietly both run this cleanup.
        try {
            unregisterReceiver(eventReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens DatingProfileActivity. PerfectInfoClickListener calls it after dismissing its dialog.
     */
    void openProfileEdit() {
        Intent i = new Intent(this, DatingProfileActivity.class);
        startIntentAnim(i);
    }

    /**
     * Below the cap, the service's percent drives the ring and the first value is formatted by
     * formatTime, so 125 reads "02:05". At or above App.luckHeartLevelMax the countdown is hidden
     * and the ring is pinned at 100.
     */
    @Override
    public void onTimerTick(int mLuckLevel, int tickPercent) {
        if (heartCount < App.luckHeartLevelMax) {
            setProgressValue(tickPercent);
            countdownText.setVisibility(View.VISIBLE);
            countdownText.setText(formatTime(mLuckLevel));
        } else {
            goneView(countdownText);
            ringProgress.setProgress(100);
            progressValue = 100;
        }
    }

    @Override
    public void onTimerFinish() {
        // Order matters. When App.fastDatingRemainTime is 0, updateFlowerState picks
        // FLOWER_STATE_BOOM and refreshFlowerView shows the deflower button. sendDeflower then
        // asks for the heart, and refreshLuckState restarts nothing while the remaining time is 0.
        progressValue = 100;
        if (heartCount < App.luckHeartLevelMax) {
            countdownText.setTextSize(App.dipToPx(this, 6.0F));
            showFlowerBoom();
            ringProgress.setProgress(100);
        }
        updateFlowerState();
        refreshFlowerView();
        sendDeflower();
        refreshLuckState();
    }

    /**
     * Shows the sparkle and runs the tip animation. When it ends, the tip is hidden, the countdown
     * is restarted (only below the cap), the deflower button is hidden, the flower is reseeded,
     * the label is refreshed and deflowerSent is cleared so the next cycle can send again.
     */
    void playResultAnimation() {
        Animation appearAnim = AnimationUtils.loadAnimation(NewFastDatingActivity2.this, R.anim.alpha_lentovisible_onremove_corner_add_heart);
        final Animation fadeAnim = AnimationUtils.loadAnimation(NewFastDatingActivity2.this, R.anim.alpha_lentovisible_onremove1);
        fadeAnim.setAnimationListener(new AnimationEndListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.txt_add_heart_tip).setVisibility(View.INVISIBLE);
                resetTimer();
                goneView(deflowerButton);
                flowerState = FlowerState.FLOWER_STATE_SEED;
                refreshFlowerView();
                updateHeartCountText();
                deflowerSent = false;
            }
        });
        appearAnim.setAnimationListener(new AnimationEndListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                resetTimer();
                goneView(deflowerButton);
                flowerState = FlowerState.FLOWER_STATE_SEED;
                refreshFlowerView();
                findViewById(R.id.txt_add_heart_tip).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_add_heart_tip).startAnimation(fadeAnim);
            }
        });
        showSparkle();
        findViewById(R.id.txt_add_heart_tip).startAnimation(fadeAnim);
    }

    /**
     * Clearing the countdown text through setCountdownText also zeroes the ring and progressValue.
     */
    public void resetFlower() {
        setCountdownText("");
        countdownText.setTextSize(App.dipToPx(this, 8.0F));
        goneView(deflowerButton);
        goneView(bloomView);
    }

    /**
     * An empty string doubles as a reset and drops the ring and progressValue to 0. Non-empty text
     * leaves the ring as it is.
     */
    private void setCountdownText(String timeStr) {
        countdownText.setText(timeStr);
        if (TextUtils.isEmpty(timeStr)) {
            ringProgress.setProgress(0);
            progressValue = 0;
        }

    }

    /**
     * Keeps progressValue equal to the ring's progress.
     */
    private void setProgressValue(int progress) {
        ringProgress.setProgress(progress);
        progressValue = progress;
    }

    /** 向日葵状态 */
    enum FlowerState {
        FLOWER_STATE_SEED, FLOWER_STATE_GERINATE, FLOWER_STATE_GROWING, FLOWER_STATE_BLOOM, FLOWER_STATE_BOOM
    }

    final void updateHeartCountText() {
        if (heartCount != -1) {
            String str = String.format(getResources().getString(R.string.dating_new_heartcount), Integer.valueOf(heartCount));
            String keyWord = heartCount + "";
            int start = str.indexOf(keyWord);
            SpannableStringBuilder ssb = new SpannableStringBuilder(str);

            ssb.setSpan(new AbsoluteSizeSpan(40), start, start + keyWord.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), start, start + keyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            heartCountText.setText(ssb);
            heartCountText.setText(heartCount + "");
        }
    }

    /**
     * Does nothing when the service is not running. resetTimer calls it each time, which
     * re-attaches the callback after refreshLuckState detached it at the cap.
     */
    private void registerTimerCallback() {
        if (LooveeService.instance != null) {
            LooveeService.instance.setFastDatingTimerCallback(this);
        }
    }

    private void unregisterTimerCallback() {
        if (LooveeService.instance != null) {
            LooveeService.instance.removeFastDatingTimerCallback();
        }
    }

    /**
     * Restores the full remaining time, stops the service timer, and starts it again only below
     * the cap. With heartCount equal to App.luckHeartLevelMax the timer stays stopped. Without a
     * running service nothing changes, not even the remaining time.
     */
    final void resetTimer() {
        registerTimerCallback();
        if (LooveeService.instance != null) {
            App.fastDatingRemainTime = App.fastDatingTotalTime;
            LooveeService.instance.stopFastDatingTimer();
            heartCountText.getText().toString().trim();
            if (heartCount < App.luckHeartLevelMax) {
                LooveeService.instance.startFastDatingTimer();
            }
        }

    }

    /**
     * Unlike resetTimer, this resets the remaining time even without a service, so a later
     * updateFlowerState sees the full time and picks FLOWER_STATE_SEED.
     */
    private void stopTimer() {
        if (LooveeService.instance != null) {
            LooveeService.instance.stopFastDatingTimer();
        }
        App.fastDatingRemainTime = App.fastDatingTotalTime;
    }

    /** 将时间以'mm:ss'的格式表示 */
    private String formatTime(long time) {
        String result = "00:00";
        if (time <= 0) {
            return result;
        } else {
            // Minutes are not capped: 125 gives "02:05" and 6000 gives "100:00".
            long minute = time / 60;
            long second = time % 60;
            StringBuffer sb = new StringBuffer();
            sb.append("");
            if (minute < 10) {
                sb.append("0" + minute);
            } else {
                sb.append(minute);
            }
            sb.append(":");
            if (second < 10) {
                sb.append("0" + second);
            } else {
                sb.append(second);
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Integer division applies before multiplying. With a total of 600 the bands are: at least 450
     * is seed, at least 300 is FLOWER_STATE_GERINATE, at least 150 is growing, 1 to 149 is bloom,
     * and exactly 0 is boom. A negative remaining time falls into bloom.
     */
    private void updateFlowerState() {
        long time = App.fastDatingRemainTime;
        if (time == 0) {
            flowerState = FlowerState.FLOWER_STATE_BOOM;
        } else {
            if (time >= App.fastDatingTotalTime / 4 * 3) {
                flowerState = FlowerState.FLOWER_STATE_SEED;
            } else if (time >= App.fastDatingTotalTime / 2) {
                flowerState = FlowerState.FLOWER_STATE_GERINATE;
            } else if (time >= App.fastDatingTotalTime / 4) {
                flowerState = FlowerState.FLOWER_STATE_GROWING;
            } else {
                flowerState = FlowerState.FLOWER_STATE_BLOOM;
            }

        }
    }

    final void refreshFlowerView() {
        bloomView.setVisibility(View.VISIBLE);
        bloomView.setVisibility(View.GONE);
        // Hides the countdown and the deflower button, then shows the button again only for
        // FLOWER_STATE_BOOM.
        goneView(countdownText);
        goneView(deflowerButton);
        switch (flowerState) {
            case FLOWER_STATE_BOOM:
                showFlowerBoom();
                break;

            default:
                break;
        }
    }

    /**
     * Used once the countdown has run out; the up arrow goes away together with it.
     */
    private void showFlowerBoom() {
        showView(deflowerButton);
        hideUpArrow();
    }

    private void hideUpArrow() {
        goneView(upArrow);
    }

    /** 显示金光闪闪 */
    private void showSparkle() {
        showView(sparkleView);
        scheduleImageCycle();
    }

    /** 安排显示金光闪闪的时间 */
    private void scheduleImageCycle() {
        // Removing first means a repeat call restarts the chain instead of running two in
        // parallel. sparkleFrame is not reset, so a restarted chain continues from its current
        // frame.
        imageHandler.removeCallbacks(sparkleRunnable);
        imageHandler.postDelayed(sparkleRunnable, 200);
    }

    /**
     * Only the not-enough-hearts code reacts here. Any other code is dropped silently.
     */
    private void handleCode(int code) {
        switch (code) {
            case NEWFAST_CODE_ORDINARY_HEART_NOT_MUCH:
                showBuyGoldDialog();
                break;

            default:
                break;
        }
    }

    /** 金币不够弹出框 */
    private void showBuyGoldDialog() {
        // Skipped while paused or before datingCost has arrived. goldAmount is parsed with 0 as
        // fallback and passed to MyBalanceUtils.getCombinedDeficit, whose result fills the
        // message. Both dialog styles open MyWallet on confirm, and only the older style has a
        // cancel button.
        if (!paused) {
            if (TextUtils.isEmpty(datingCost)) {
                return;
            }
            long needLuckLevel = MyBalanceUtils.getCombinedDeficit(NumericUtils.parseLongOrDefault(goldAmount, 0));
            String message = String.format(getResources().getString(R.string.ALfastdating_notice_shueliang), Long.valueOf(needLuckLevel));
            if (!App.useNewDialogStyle) {
                final AlertDialogUtil dialog = new AlertDialogUtil(NewFastDatingActivity2.this, false, false, getResources().getString(R.string.ALfastdating_notice_shueliang1), message, null);
                dialog.setCancelText(getString(R.string.Cancel));
                dialog.setPositiveBackground(R.drawable.alert_pos_bg);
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
                        Intent i = new Intent(NewFastDatingActivity2.this, MyWallet.class);
                        startIntentAnim(i);

                    }
                });

                dialog.show();
            } else {
                final AlertDialogCreator alertDialogCreator = AlertDialogCreator.createOneButtonDialog(this, false);
                alertDialogCreator.setMessage(message);
                alertDialogCreator.setTitle(getString(R.string.ALfastdating_notice_shueliang1));
                alertDialogCreator.setSingleClickListener(new AlOnClickListener() {
                    @Override
                    public void onClick() {
                        alertDialogCreator.dismiss();
                        Intent i = new Intent(NewFastDatingActivity2.this, MyWallet.class);
                        startIntentAnim(i);
                    }
                });
                alertDialogCreator.show();
            }

        }

    }

    /**
     * Needs the layout set by initView. onInitData reads upArrow, so this must run before it.
     */
    private void findViews() {
        upArrow = (ImageView) this.findViewById(R.id.img_up_arraw);
        progressWheel = (ProgressWheel) this.findViewById(R.id.progress_wheel);
        avatarImage = (NetworkedCacheableImageView) this.findViewById(R.id.user_imageview);
        maleBadge = (ImageView) this.findViewById(R.id.img_male);
        levelIcon = (ImageView) this.findViewById(R.id.img_level);
        vipIcon = (ImageView) this.findViewById(R.id.img_vip);
        honorIcon = (ImageView) this.findViewById(R.id.img_honour);
        starIcon = (ImageView) this.findViewById(R.id.img_star);
        subtitleText = (TextView) this.findViewById(R.id.txt_subtitle);
        emptyText = (TextView) this.findViewById(R.id.txt_empty_cards);
        ageText = (TextView) this.findViewById(R.id.txt_age);
        constellationText = (TextView) this.findViewById(R.id.txt_constellatioin);
        genderIcon = (ImageView) this.findViewById(R.id.img_gender);
        playButton = (ImageView) this.findViewById(R.id.playicon);
        startButton = this.findViewById(R.id.btn_startappointment);
        ringProgress = (ProgressBar) this.findViewById(R.id.ring_progressbar);
    }

    /**
     * Two chained animations run here. The avatar spins with R.anim.rotate, then shows the default
     * head during R.anim.rotate_in. Only after that do the wheel and play icon return and
     * bindCurrentUser run. The loading spinner and voice controls stay hidden while the animations
     * play.
     */
    private void playAnimateIn() {
        Animation propellerAnim = AnimationUtils.loadAnimation(NewFastDatingActivity2.this, R.anim.rotate);
        propellerAnim.setAnimationListener(new AnimationEndListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation rotateInAnim = AnimationUtils.loadAnimation(NewFastDatingActivity2.this, R.anim.rotate_in);
                rotateInAnim.setAnimationListener(new AnimationEndListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        progressWheel.setVisibility(View.VISIBLE);
                        playButton.setVisibility(View.VISIBLE);
                        bindCurrentUser();
                    }

                });
                avatarImage.setImageResource(R.drawable.default_icon_head_round);
                avatarImage.startAnimation(rotateInAnim);
            }

        });
        stopLoadingAnim();
        playButton.setVisibility(View.INVISIBLE);
        progressWheel.setProgress(0);
        progressWheel.setVisibility(View.INVISIBLE);
        avatarImage.startAnimation(propellerAnim);
    }

    /**
     * Stops the voice of the card being replaced, then asks for one user. The reply goes through
     * onXmppNewXiehouEvent and, after the first batch, is appended to the stack.
     */
    private void requestChange() {
        UmengUtils.onEvent(NewFastDatingActivity2.this, "CLICK_CHANGE_WHEN_START_APPOINTMENT", null, null);
        if (App.isServiceConnected()) {
            releasePlayer();
            /** 向后台请求一个用户数据 */
            ArrayList tagList = new ArrayList();
            // A count of 1 asks for a single replacement, compared with 5 for the first batch.
            AlXmlTag count = new AlXmlTag("count");
            count.setValue("1");
            tagList.add(count);
            ALXmlCreator.sendXml(ALXmlCreator.buildGetIqXml(tagList, "dating", "jabber:iq:dating:get:multipartner"));//返回userList
        }
    }

    private void openTargetInfo() {
        // Does nothing without a current user; otherwise passes the User to NewFriendInfo as the
        // "user" extra.
        if (currentUser != null) {
            UmengUtils.onEvent(NewFastDatingActivity2.this, "CLICK_TARGET_IMAGE_WHEN_START_APPOINTMENT", null, null);
            Intent intent = new Intent(this, NewFriendInfo.class);
            intent.putExtra("user", currentUser);
            startIntentAnim(intent);
        }
    }

    /**
     * Fallback when there is no user to show, or when onRequestXiehou gets the 801 code. The start
     * button is disabled and every detail view is hidden, leaving only the all-banned message.
     */
    private void disableAll() {
        startButton.setEnabled(false);
        goneView(subtitleText);
        showEmptySubtitle();
        goneView(ageText);
        goneView(constellationText);
        goneView(genderIcon);
        goneView(maleBadge);
        goneView(levelIcon);
        goneView(starIcon);
        goneView(honorIcon);
        goneView(vipIcon);
        goneView(playButton);
        goneView(progressWheel);
        onClearDone();
    }

    private void showEmptySubtitle() {
        emptyText.setText(R.string.dating_all_ban_message);
    }

    private void onClearDone() {

    }

    private void onNoUserLoaded() {

    }

    /**
     * The detail binders read the currentUser set by the caller. refreshCurrentUser runs last,
     * replaces it with tinderView's top card, and sets the voice controls from that user.
     */
    final void bindCurrentUser() {
        if (currentUser == null) {
            disableAll();
        } else {
            startButton.setEnabled(true);
            showView(progressWheel);
            onUserBound();
            bindAgeAndConstellation();
            bindGenderIcon();
            loadAvatar(false);
            bindAvatarInfo();
            refreshCurrentUser();
        }
    }

    private void onUserBound() {

    }

    /**
     * Voice controls become clickable only when the top card's user has a non-empty voice URL.
     * With no top card or no URL, the play icon and wheel are hidden.
     */
    private void refreshCurrentUser() {
        currentUser = tinderView.getTopUser();
        if (currentUser == null) {
            progressWheel.setProgress(0);
            findViewById(R.id.btn_play_voice).setClickable(false);
            playButton.setBackgroundResource(R.drawable.icon_top_mike_without_voice);
            playButton.setVisibility(View.GONE);
            progressWheel.setVisibility(View.GONE);

        } else {
            progressWheel.setProgress(0);
            if (TextUtils.isEmpty(currentUser.getVoiceIntro().getFileUrl())) {
                findViewById(R.id.btn_play_voice).setClickable(false);
                playButton.setBackgroundResource(R.drawable.icon_top_mike_without_voice);
                playButton.setVisibility(View.GONE);
                progressWheel.setVisibility(View.GONE);
            } else {
                findViewById(R.id.btn_play_voice).setClickable(true);
                progressWheel.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.player_play);
            }
        }

    }

    /**
     * A friend count of exactly 1 shows maleBadge with the man circle; any other value hides it.
     * The VIP icon is visible only for the exact status "1"; blank or other values hide it before
     * DataUtils receives the icons.
     */
    private void bindAvatarInfo() {
        showView(maleBadge);
        goneView(levelIcon);
        goneView(starIcon);
        goneView(honorIcon);
        if (currentUser.getFriendCount() == 1) {
            showView(maleBadge);
            maleBadge.setBackgroundResource(R.drawable.dating_profile3_circle_man);
        } else {
            goneView(maleBadge);
            maleBadge.setBackgroundResource(R.drawable.dating_profile3_circle_woman);
        }
        String vipStatus = currentUser.getVipStatus();
        if (!StringUtil.isEmpty(vipStatus)) {
            if (vipStatus.equals("1")) {
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
            }

        } else {
            vipIcon.setVisibility(View.GONE);

        }

        DataUtils.setLevelIcon(currentUser.getFansCount(), levelIcon, false);

        DataUtils.setVipIcon(currentUser.getReward(), vipIcon);

    }

    /**
     * The default head is set first so the previous card's photo does not show while the new one
     * loads. With thumbnailFallback true, no network load starts and the default head stays. The
     * URL is the image server base followed by App.getImageUrl of the bind number.
     */
    private void loadAvatar(boolean thumbnailFallback) {
        avatarImage.setImageResource(R.drawable.default_icon_head_round);
        App.getInstance(this).getImageCacheManager().release(true, "NewFastDatingActivity2");
        if (!thumbnailFallback) {
            String thumb = App.getImageUrl(currentUser.getBindNumber());
            App.displayImage(App.getImageServerUrl(false) + thumb, avatarImage, displayOptions);
        }
    }

    private void bindGenderIcon() {
        // Any gender other than exactly "male" gets the female icon.
        if (currentUser.getGender().equals("male")) {
            genderIcon.setBackgroundResource(R.drawable.male);
        } else {
            genderIcon.setBackgroundResource(R.drawable.female);
        }
        showView(genderIcon);
    }

    /**
     * Only a birthday containing '-' is converted. The text before the first '-' is read as the
     * year and subtracted from the current year, so the age ignores month and day. Other non-blank
     * text is shown unchanged with the years-old suffix. Both views are shown even when their text
     * was not set, so they keep what they showed before.
     */
    private void bindAgeAndConstellation() {
        String age = currentUser.getBirthday();
        String strConstellatio = "";
        if (!StringUtil.isBlank(age) && age.indexOf("-") != -1) {
            // 2000-01-02 格式
            ConstellationUtil cu = new ConstellationUtil();
            strConstellatio = cu.getConstellationByBirthday(age);
            String year = age.substring(0, age.indexOf("-"));
            Calendar now = Calendar.getInstance();
            int nowYear = now.get(Calendar.YEAR);
            age = "" + (nowYear - Integer.parseInt(year));

        }
        if (!StringUtil.isBlank(age)) {
            ageText.setText(age);
            ageText.setText(age + getString(R.string.age_years_old));
        }
        if (!StringUtil.isBlank(strConstellatio)) {
            constellationText.setText(strConstellatio);
        }
        showView((View) ageText);
        showView((View) constellationText);
    }

    /**
     * A player that reports zero duration while playing is stopped instead of showing pause. When
     * not playing, the play icon and wheel are shown and the wheel is reset to 0.
     */
    private void refreshPlayerUi() {
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                int durationSeconds = audioPlayer.getDurationSeconds();
                if (durationSeconds == 0) {
                    audioPlayer.stop();
                } else {
                    playButton.setBackgroundResource(R.drawable.player_pause);
                    progressWheel.setProgress(0);
                }
            } else {
                progressWheel.setProgress(0);
                progressWheel.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.player_play);
            }
        }
    }

    /**
     * Finds the view on first use and starts its background, which must be an AnimationDrawable or
     * the cast throws.
     */
    private void startLoadingAnim() {
        if (loadingView == null) {
            loadingView = (ImageView) findViewById(R.id.imgLoading);
        }
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();
        loadingView.setVisibility(View.VISIBLE);
        loadingAnimation.start();

    }

    /**
     * The null checks let this run before startLoadingAnim ever has, as playAnimateIn and
     * onLeftExit may do.
     */
    private void stopLoadingAnim() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }

    /**
     * Works as a toggle: a playing voice is stopped. Otherwise a cached file plays at once. When
     * App.getLocalFilePath returns null, READING_VOICE asks for a download into App.voiceCacheDir,
     * and the loading animation runs until FINISH_READ_VOICE arrives. The hint toast shows on
     * every tap while App.voiceHintShown is false.
     */
    private void onVoiceClick() {
        UmengUtils.onEvent(NewFastDatingActivity2.this, "CLICK_TARGET_VOICE_WHEN_START_APPOINTMENT", null, null);
        if (currentUser != null) {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.stop();
            } else {
                voiceIntro = currentUser.getVoiceIntro();
                localFilePath = App.getLocalFilePath(App.voiceCacheDir, voiceIntro.getFileUrl());
                if (!App.voiceHintShown) {
                    MyToastUtil.getInstance().showCenterToast(App.appContext.getString(R.string.ALPlayFirstToat));
                }
                if (localFilePath != null) {
                    playVoiceFile(localFilePath);
                } else {
                    Intent intentRequest = new Intent(Events.READING_VOICE);
                    intentRequest.putExtra("fileUrl", App.getImageUrl(voiceIntro.getFileUrl()));
                    intentRequest.putExtra("filePath", App.voiceCacheDir);
                    sendBroadcast(intentRequest);
                    startLoadingAnim();
                }
            }

        }
    }

    /**
     * When paused, only the dimmed play icon is set and nothing plays. Exceptions from play are
     * printed and do not stop the next line.
     */
    private void playVoiceFile(String localFilePath) {
        stopLoadingAnim();
        if (paused) {
            playButton.setBackgroundResource(R.drawable.player_play_alpha);
        } else {
            if (audioPlayer == null) {
                audioPlayer = new ALMusicPlayer(NewFastDatingActivity2.this, localFilePath, this);
            }
            try {
                audioPlayer.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
            PlazaFragment.resumeSelectedAudio();
        }

    }

    private void reserved() {

    }

    /**
     * Nulling the field makes the next playVoiceFile build a player for the new path.
     */
    private void releasePlayer() {
        try {
            if (audioPlayer != null) {
                audioPlayer.stop();
                audioPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayStart() {
        refreshPlayerUi();
    }

    @Override
    public void onComplete() {
        refreshPlayerUi();
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public void onError() {

    }

    @Override
    public void onProgress(int progress) {
        // Maps a 0 to 100 percent onto 0 to 360. For example, 50 percent gives 50 * 0.1 * 360 =
        // 1800, then / 10 = 180. The position is read from the player, not from the argument.
        int findViewById = (int) (computeProgressPercent() * 0.1 * 360.0) / 10;
        progressWheel.setProgress(findViewById);
    }

    private int computeProgressPercent() {
        // With no player both values stay 1, so the result is 100.
        float max = 1;
        float p = 1;
        if (audioPlayer != null) {
            max = audioPlayer.getDurationSeconds();
            p = audioPlayer.getCurrentPositionSeconds() / 1000;
        }
        int percent = (int) (p * 100.0f / max);
        return percent;
    }

    private void sendInitBroadcast() {
        // Sent once from onCreate, right after the first card request.
        Intent intent = new Intent(Events.FAST_DATING_CLEAN);
        sendBroadcast(intent);
    }

    private void requestDatingList() {
        if (App.isServiceConnected()) {
            // The progress dialog shown here is hidden in onXmppNewXiehouEvent whatever the reply.
            // Offline, no request goes out and onNoUserLoaded runs.
            showProgressDialog();
            /** 向后台请求userList */
            ArrayList tagList = new ArrayList();
            AlXmlTag count = new AlXmlTag("count");
            count.setValue("5");
            tagList.add(count);
            ALXmlCreator.sendXml(ALXmlCreator.buildGetIqXml(tagList, "dating", "jabber:iq:dating:get:multipartner"));//返回的是userList
        } else {
            onNoUserLoaded();
        }
    }

    private void showHintView() {
        // Hides the fast_dating_hint view.
        goneViewById(R.id.fast_dating_hint);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        App.registerActivity(this, "NewFastDatingActivity2");
        setContentLayout(R.layout.frag_dating_new);
        setTitleText(R.string.fast_dating_title);
        onLayoutChanged();
        // The card stack gets the display width and this activity as its event listener, so swipes
        // arrive in onLeftExit, onRightExit and onLoadRequested.
        tinderView = (TinderView) findViewById(R.id.dating_card_containter);
        int screen = getWindowManager().getDefaultDisplay().getWidth();
        tinderView.setScreenWidth(screen);
        tinderView.eventListener = this;
        giftButton = (ImageButton) findViewById(R.id.img_gift);

        countdownText = (TextView) findViewById(R.id.txt_customer_special);
        heartCountText = (TextView) findViewById(R.id.txt_heart_count);
        bloomView = (ImageView) findViewById(R.id.img_heart_bloom);

        deflowerButton = (ImageView) findViewById(R.id.img_deflower);
        closeButton = (ImageView) findViewById(R.id.close_icon);
        dismissIcon = (ImageView) findViewById(R.id.dismiss_icon);
        sparkleView = (ImageView) findViewById(R.id.img_jinguang);

        onBindListeners();

        // heartCount is still -1 here, so this leaves the label as laid out.
        updateHeartCountText();
    }

    @Override
    protected void onRefreshUi() {
        super.onRefreshUi();
        // Offline nothing is requested, and the label keeps its last value.
        if (App.isServiceConnected()) {
            showProgressDialog();
            sendBroadcast(new Intent(Events.NEWFAST_GET_BEFORECOUNT));
        }

    }

    @Override
    protected void onInitData() {
        super.onInitData();
        setRightButtonVisible(false);
        // Attaches this screen to the service countdown as early as creation.
        registerTimerCallback();
        titleText = getString(R.string.fulian_accept_flowers);
        String string = getString(R.string.OldOrNew);
        //根据性别add
        String strSeixAdd = "male".equals(App.currentUser.getGender()) ? getString(R.string.dating_target_male) : string;
        titleText = titleText + strSeixAdd;
        // On creation heartCount is still -1, so the arrow normally shows. refreshLuckState hides
        // it once the count reaches the cap.
        if (heartCount >= App.luckHeartLevelMax) {
            upArrow.setVisibility(View.GONE);
        } else {
            upArrow.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onBindListeners() {
        // The gift popup rows bind btn_more_luck_for_other_page themselves in
        // ListItemAdapter.getView.
        super.onBindListeners();
        giftButton.setOnClickListener(this);
        heartCountText.setOnClickListener(this);
        bloomView.setOnClickListener(this);
        deflowerButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        findViewById(R.id.btn_change).setOnClickListener(this);
        findViewById(R.id.btn_startappointment).setOnClickListener(this);
        findViewById(R.id.user_imageview).setOnClickListener(this);
        setClickById(R.id.btn_buy_heart, this);
        setClickById(R.id.btn_play_voice, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_buy_heart:
                buyHeart(v);
                break;

            case R.id.btn_play_voice:
            case R.id.playicon:
                onVoiceClick();
                break;
            case R.id.btn_change:
                requestChange();
                break;
            case R.id.btn_startappointment:
                startAppointment();
                break;
            case R.id.user_imageview:
                openTargetInfo();
                break;
            case R.id.img_deflower:

                // At or above the cap, the deflower button does nothing.
                if (this.heartCount < App.luckHeartLevelMax) {
                    sendDeflower();
                }
                break;
            case R.id.img_guidebanner_otherside:
            case R.id.img_guidebanner:
                WebViewManager.getInstance().openKeyedPage(this, "xiehou");
                break;
            case R.id.img_gift:
                showGiftPopup(v, luckHearts);
                break;
            case R.id.btn_more_luck_for_other_page:
                onLuckHeartClick(v);
                break;

            default:
                break;
        }
    }

    @Override
    public void onTimeOut() {
    }

    private void showGiftPopup(View anchor, ArrayList list) {
        // Needs both datingCost and a non-empty offer list. Otherwise no popup appears, and popup
        // keeps its previous value.
        if (TextUtils.isEmpty(datingCost)) {
            return;
        }
        UmengUtils.onEvent(this, "CLICK_XIAN_LU", null, null);
        String desc = String.format(getString(R.string.ALnewfastactivity_mybalance_norash), datingCost);
        if (null != list && list.size() > 0) {
            ListItemAdapter gridviewAdapter = new ListItemAdapter(list);
            popup = ShowGiftPopWindowsUtil.getInstance().showBuyLuckPopWindow(this, anchor, getString(R.string.ALnewfastactivity_buy_heart), gridviewAdapter);
        }
    }

    /**
     * Rows of the gift popup. Each row shows "x" plus the offer's count and its price, and tags
     * the action button with the LuckHeart so onLuckHeartClick can read it.
     */
    class ListItemAdapter extends BaseAdapter {

        ArrayList items = null;

        ListItemAdapter(ArrayList items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // Rows are reused through the ViewHolder stored as the view tag, so the texts, tag and
            // listener are set again on every call.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LinearLayout.inflate(NewFastDatingActivity2.this, R.layout.list_item_luck_ordinary_and_popular, null);
                vh.countText = (TextView) convertView.findViewById(R.id.txt_need_luck);
                vh.descText = (TextView) convertView.findViewById(R.id.txt_luck_desc);
                vh.actionButton = (TextView) convertView.findViewById(R.id.btn_more_luck_for_other_page);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            vh.countText.setText("x" + ((LuckHeart) items.get(position)).getCount());
            vh.descText.setText(((LuckHeart) items.get(position)).getPrice());

            if (vh != null) {
                vh.actionButton.setTag(items.get(position));
            }
            vh.actionButton.setOnClickListener(NewFastDatingActivity2.this);

            return convertView;
        }

    }

    /**
     * Stores the price for showBuyGoldDialog, then broadcasts BUY_NEWFAST_LUCK_HEART with the
     * offer in a "data" bundle. Offline, the tap is ignored.
     */
    private void onLuckHeartClick(View v) {
        if (App.isServiceConnected()) {
            LuckHeart luckHeart = (LuckHeart) v.getTag();
            goldAmount = luckHeart.getPrice();
            Intent intent = new Intent(Events.BUY_NEWFAST_LUCK_HEART);
            Bundle bundle = new Bundle();
            bundle.putSerializable("luckHeart", luckHeart);
            intent.putExtra("data", bundle);
            sendBroadcast(intent);
            showProgressDialog();
        }
    }

    class ViewHolder {
        public TextView countText;
        public TextView descText;
        public TextView actionButton;

    }

    /**
     * With hearts, the top card's user gets a chat record, reused if one exists or otherwise built
     * and marked greeted. The stack is then reset and ChatMain opens with FLAG_ACTIVITY_CLEAR_TOP.
     * With zero hearts, or -1 before the count arrives, a chat opens only when a record already
     * exists for currentUser; otherwise the wish dialog appears.
     */
    private synchronized void startAppointment() {
        UmengUtils.onEvent(NewFastDatingActivity2.this, "CLICK_START_APPOINTMENT", null, null);
        /** 打招呼 */
        if (App.isServiceConnected()) {
            /** 可以打招呼 */
            if (heartCount > 0) {
                currentUser = tinderView.getTopUser();
                if (currentUser != null) {
                    UmengUtils.onEvent(NewFastDatingActivity2.this, "CLICK_WISH_YOU_WHEN_START_APPOINTMENT", null, null);
                    if (App.isServiceConnected()) {
                        showProgressDialog();

                        /** 创建聊天室 */
                        DateRecords info = App.getDateRecords(currentUser.getJid());
                        if (info == null) {
                            info = buildDateRecords(currentUser);
                            info.setGreeted(true);
                            // A newly built record is added to the history manager, and it is
                            // saved only while the service instance exists.
                            ChatHistoryManager.getInstance().addRecord(info);
                            /** 更新打招呼用户列表 */
                            if (LooveeService.instance != null && currentUser != null) {
                                ChatHistoryManager.getInstance().saveRecord(info);
                            }
                        }

                        if (info != null) {
                            tinderView.reset();
                            Intent i = new Intent(this, ChatMain.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("info", info);
                            startIntentAnim(i);
                        }
                    }
                }
            } else {
                if (currentUser != null) {
                    DateRecords info = App.getDateRecords(currentUser.getJid());
                    if (info != null) {
                        tinderView.reset();
                        Intent i = new Intent(this, ChatMain.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("info", info);
                        startIntentAnim(i);
                    } else {
                        showWishDialog(); // 弹出祝你约会愉快的框
                    }
                }
            }
        }

    }

    private DateRecords buildDateRecords(User user) {
        // Copies the card's user into a new record with no unread messages and the current time in
        // milliseconds. The random index is 0 to 3.
        DateRecords info = new DateRecords();
        info.setRandomIndex("" + new Random().nextInt(4));
        info.setUnreadCount(0);
        info.setJid(user.getJid());

        info.setNick(user.getNick());
        info.setBindNumber(user.getBindNumber());
        info.setGender(user.getGender());
        info.setFansCount("" + user.getFansCount());
        info.setFriendCount("" + user.getFriendCount());
        if (user.getBadge() != null) {
            info.setLevel(user.getBadge());
        }
        if (user.getFriendCount() == 1) { // 1 为男 ，0为女
            info.setFriendCount("true");// True为男
        }
        info.setRankNo(user.getRankNo());
        info.setMood(user.getMood());
        info.setLevelB(user.getMeiliLevel());
        info.setLevelC(user.getNvshenLevel());
        info.setLevelD(user.getLevelD());
        info.setCodeA(user.getCodeA());
        info.setVipStatus(user.getVipStatus());
        info.setReward(user.getReward());
        info.setTime(System.currentTimeMillis());
        return info;
    }

    private void showWishDialog() {
        final String msg = String.format(getString(R.string.dating_request_success), datingCost);
        if (!App.useNewDialogStyle) {
            final AlertDialogUtil dialog = new AlertDialogUtil(NewFastDatingActivity2.this, false, false, "", msg);
            dialog.setConfirmText(getString(R.string.OK));
            dialog.setConfirmClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismissDialog();
                }
            });
            dialog.show();
        } else {
            final AlertDialogCreator alertDialogCreator = AlertDialogCreator.createOneButtonDialog(this, false);
            alertDialogCreator.setMessage(msg);
            alertDialogCreator.show();
        }
    }

    /**
     * Two guards stop repeat requests. deflowerSent stays true until the result animation ends or
     * onBuyYuehuiCount reports an error. Offline, nothing is sent and the flag stays false, so a later
     * call can retry.
     */
    private synchronized void sendDeflower() {
        if (!deflowerLocked) {
            UmengUtils.onEvent(NewFastDatingActivity2.this, "CLICK_DEFLORATION", null, null);
            if (!deflowerSent && App.isServiceConnected()) {
                flowerPending = false;
                deflowerSent = true;
                sendBroadcast(new Intent(Events.APPLY_NEWFAST_DEFLOWER));
            }
        }

    }

    public void buyHeart(View v) {
        // At or above the cap the offers popup opens. Below it, a finished countdown (remaining
        // time 0) sends the deflower request, and at any other time the popup opens.
        if (heartCount >= App.luckHeartLevelMax) {
            showGiftPopup(v, luckHearts);
        } else if (App.fastDatingRemainTime == 0) {
            sendDeflower();
        } else {
            showGiftPopup(v, luckHearts);
        }
    }

    @Override
    public void onLeftExit(View view) {
        releasePlayer();
        stopLoadingAnim();
        requestChange();
        currentUser = (User) view.getTag();
        userList.remove(currentUser);
        refreshCurrentUser();
    }

    public void onRightExit(View view) {
        // The voice stops here through requestChange, and only when the service is connected.
        requestChange();// 向后台请求一个新的用户数据
        currentUser = (User) view.getTag();
        userList.remove(currentUser);
        refreshCurrentUser();
    }

    public void onBackToNormal(View view) {

    }

    @Override
    public void onLoadRequested() {
        // Only asks while no batch has arrived. After that, each swipe's requestChange keeps the
        // stack filled.
        if (firstLoad) {
            requestDatingList();
        }
    }

    @Override
    public void onXmppNewXiehouEvent(ALXmppEvent event) {
        super.onXmppNewXiehouEvent(event);
        // The dialog is hidden whatever the error code. The local userList shadows the field, and
        // clearing it after copying empties the event's own list.
        int error = event.getErrorCode();
        ALlog.infoLog("错误码是什么 " + error);
        hideProgressDialog();
        if (error == 0) {
            ArrayList userList = (ArrayList) event.getData();
            if (userList != null && userList.size() > 0) {
                // On the first batch, all users become cards in server order and currentUser
                // becomes the top card. Later replies go through appendUsers.
                if (firstLoad) {
                    firstLoad = false;
                    this.userList.addAll(userList);
                    bindCards();
                    currentUser = tinderView.getTopUser();
                } else {
                    appendUsers(userList);
                }
                userList.clear();
            }
        }
        // Only enables the button; an empty reply does not disable it.
        if (this.userList.size() > 0) {
            startButton.setEnabled(true);
        }
    }

    private void bindCards() {
        tinderView.setUsers(userList);
        tinderView.showCards();
        goneViewById(R.id.dating_card_container_space);
        refreshCurrentUser();
    }

    private void appendUsers(ArrayList users) {
        // Each user goes to index 0 in turn, so a reply [a, b] leaves userList starting b, a.
        // refreshCurrentUser then re-reads the top card.
        for (int i = 0; i < users.size(); i++) {
            User user = (User) users.get(i);
            userList.add(0, user);
            tinderView.addUser(user);
        }
        refreshCurrentUser();
    }

    @Override
    public void onQuicklyXuehuiCount(ALXmppEvent event) {
        super.onQuicklyXuehuiCount(event);
        // The first real count replaces the -1 placeholder. refreshLuckState runs before the label
        // update so the cap check starts or stops the countdown with the new value.
        datingCost = event.getText();
        heartCount = event.getCount();
        refreshLuckState();
        updateHeartCountText();
    }

    @Override
    public void onBuyYuehuiCount(ALXmppEvent event) {
        super.onBuyYuehuiCount(event);
        // On success the new count is applied, and the result animation later clears deflowerSent.
        // On error, deflowerSent is cleared at once so a retry can go out. Only 801 and 802 show a
        // toast; other codes are silent.
        int error = event.getCode();
        flowerPending = true;
        if (error == 0) {
            heartCount = event.getCount();
            if (heartCount > App.luckHeartLevelMax && !luckHeartApplied) {
            }
            refreshLuckState();
            playResultAnimation();
        } else {
            deflowerSent = false;
            if (error == NEWFAST_CODE_ERROR_SLOW) {
                MyToastUtil.getInstance().showCenterToast(getString(R.string.dating_got_elsewhere));
            } else if (error == NEWFAST_CODE_ERROR_FAST) {
                MyToastUtil.getInstance().showCenterToast(getString(R.string.dating_delayed));
            }
        }
    }

    @Override
    public void onPickQuicklyXuehuiFreeCount(ALXmppEvent event) {
        super.onPickQuicklyXuehuiFreeCount(event);
        // On success the tip shows the gain without a plus sign, computed before heartCount is
        // replaced, so going from 3 to 5 shows "2". On error handleCode decides, and only 805
        // opens the buy-gold dialog.
        int code = event.getCode();
        if (code == 0) {
            luckHeartApplied = true;
            int needLuckLevel = event.getCount();
            TextView txtNewHeartTip = (TextView) findViewById(R.id.txt_add_heart_tip);
            txtNewHeartTip.setText("" + (needLuckLevel - heartCount));
            heartCount = event.getCount();
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
            updateHeartCountText();
            refreshLuckState();
            playResultAnimation();
        } else {
            luckHeartApplied = false;
            handleCode(code);
        }
    }

    @Override
    public void onRequestXiehou(ALXmppEvent event) {
        super.onRequestXiehou(event);
        // The event's user becomes currentUser even on the 801 path, where the offers popup opens
        // and the detail views are disabled.
        currentUser = (User) event.getData();
        if (event.getCode() == NEWFAST_CODE_ERROR_SLOW) {
            showGiftPopup(giftButton, luckHearts);
            disableAll();
        } else {
            reserved();
            showHintView();
            // The first user binds at once; later users are bound after playAnimateIn's
            // animations.
            if (firstBind == false) {
                playAnimateIn();
            } else {
                firstBind = false;
                bindCurrentUser();
            }
            if (currentUser != null) {
                updateHeartCountText();
            }
        }
    }

    /**
     * At or above the cap, the countdown is stopped, its remaining time restored, the callback
     * detached and the ring pinned at 100. Below the cap, the timer restarts from seed only when
     * time remains and the service timer is idle. With remaining time 0 nothing restarts, so the
     * boom state stays until the result animation resets it.
     */
    final void refreshLuckState() {
        /** 大众爱心已经到达上限了 */
        if (heartCount >= App.luckHeartLevelMax) {
            upArrow.setVisibility(View.GONE);
            countdownText.setVisibility(View.INVISIBLE);
            /** 大众爱心到达上限就把  倒计时给移除 */
            stopTimer();
            unregisterTimerCallback();
            setProgressValue(100);
        } else {
            if (App.fastDatingRemainTime != 0) {
                if (LooveeService.instance != null && !LooveeService.instance.isFastDatingTimerRunning()) {
                    flowerState = FlowerState.FLOWER_STATE_SEED;
                    countdownText.setVisibility(View.VISIBLE);
                    setProgressValue(0);
                    resetTimer();
                }
            }

        }

    }

    @Override
    public void onExitHook() {
        super.onExitHook();
        releasePlayer();
    }

    private void initDisplayOptions() {
        // Images are cached on disk but not in memory and stretched to the view. They are decoded
        // as RGB_565, which is 2 bytes per pixel with no alpha. A transparent drawable shows while
        // loading, for an empty URI and on failure.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .showImageOnLoading(R.drawable.trans)
                .showImageForEmptyUri(R.drawable.trans)
                .showImageOnFail(R.drawable.trans)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

}
