/*
 * Runs the ball-throwing screen. The user builds an outgoing ball from a gift or coin amount, a
 * voice or text message and a numeric target; the screen shows a free-ball countdown or a received
 * ball; and four ranking pages sit in a ViewPager. Requests go out as broadcasts for throwing,
 * picking, deleting, voice downloads, trends and rankings, and replies come back through the
 * receiver registered for the Events actions, the XMPP callbacks and several Handlers. The static
 * instance and isActive fields expose the live screen to other code: instance is set in onCreate
 * and onStart and cleared in onStop and in both finish paths. initViews must run before anything
 * touches a view field, and the three slot check icons decide whether the throw button is enabled.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgImageView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.ChatMain;
import com.elvavan.cnmeach.adapter.RankAdapter;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.adapter.FlowerBallTrendAdapter;
import com.elvavan.cnmeach.newpack.android.ALNewBieGuideManager;
import com.elvavan.cnmeach.newpack.plazanet.PlazaGift;
import com.elvavan.cnmeach.newpack.util.BallConvertToMessageUtils;
import com.elvavan.cnmeach.newpack.util.ChatRecordUtil;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.newpack.util.alutils.color.ALColorUtils;
import com.elvavan.cnmeach.newpack.util.animation.AnimationType;
import com.elvavan.cnmeach.newpack.util.animation.AnimationUtils;
import com.elvavan.cnmeach.newpack.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.PlazaFreeTimer;
import com.elvavan.cnmeach.util.PopUtil;
import com.elvavan.cnmeach.util.ScreenUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.util.VideoRecorder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.dalrira.Ball;
import net.dalrira.DateRecords;
import net.dalrira.Events;
import net.dalrira.FlowerBallRanking;
import net.dalrira.FlowerBallRankingInfo;
import net.dalrira.GiftCategory;
import net.dalrira.Gifts;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.LooveeService;

/**
 * Acts as a pop-window callback, but onPopWindowDismiss does nothing, so dismissing a popup leaves
 * this screen's state as it was.
 */
public class NewThrowBallIndexActivity1 extends TitleBarActivity implements ALPopWindowUtils.NewPopWindowCallback {
    /**
     * The live screen, or null after onStop, finish or finishQuietly; onStart sets it again when a
     * stopped screen restarts.
     */
    public static NewThrowBallIndexActivity1 instance;
    /**
     * Request code used when opening GiftCategoryActivity; onActivityResult reads a gift only when
     * this code comes back with RESULT_OK.
     */
    public static int giftRequestCode = 10010;
    /**
     * True from onCreate until finish or finishQuietly runs.
     */
    public static boolean isActive = false;
    /**
     * Reset to false on every onCreate.
     */
    public static boolean needsRefresh = false;
    NetworkedCacheableImageView giftImage;
    TextView giftNameText;
    TextView voiceText;
    TextView targetText;
    TextView voiceHintText;
    TextView freeTimeText;
    private TextView senderNameText;
    private TextView sendTimeText;
    TextView emptyHintText;
    TextView emptySubHintText;
    private TextView unreadCountText;
    private TextView genderHintText;
    Button throwButton;
    Button recordButton;
    private Button sendButton;
    private LinearLayout voiceInputLayout;
    private LinearLayout recordingLayout;
    private LinearLayout progressLayout;
    EditText messageEdit;
    private ImageButton inputModeButton;
    LinearLayout bottomLayout;
    /**
     * File name of the finished recording, taken from voicePath by prepareVoiceSend and sent as
     * the ball's voice id; null when no voice is attached.
     */
    String voiceFileId;
    FrameLayout progressFrame;
    RelativeLayout throwLayout;
    RelativeLayout overlayLayout;
    private RelativeLayout inputBar;
    RelativeLayout noBallLayout;
    private RelativeLayout freeBallLayout;
    RelativeLayout receivedBallLayout;
    ImageView giftCheckIcon;
    ImageView voiceIcon;
    ImageView voiceCheckIcon;
    ImageView targetCheckIcon;
    ImageView countdownImage;
    ImageView noBallImage;
    private NetworkedCacheableImageView senderAvatar;
    private NetworkedCacheableImageView ballIcon;
    private TextView weekRankTab;
    RelativeLayout rankContainer;
    LinearLayout rankingLayout;
    private RelativeLayout firstTabLayout;
    private RelativeLayout secondTabLayout;
    private RelativeLayout thirdTabLayout;
    private RelativeLayout fourthTabLayout;
    private TextView firstTabText;
    private TextView secondTabText;
    private TextView thirdTabText;
    private TextView fourthTabText;
    private ImageView firstTabIndicator;
    private ImageView secondTabIndicator;
    private ImageView thirdTabIndicator;
    private ImageView fourthTabIndicator;
    private ViewPager rankPager;
    private RankAdapter rankAdapter;
    private ListView firstRankList;
    /**
     * Each rank page's adapter wraps one of the firstRankItems to fourthRankItems lists.
     * updateRankings refills that list in place and then notifies the adapter.
     */
    private NewThrowBallIndexActivity1$XiuQiuRankListAdapter firstRankAdapter;
    private TextView firstPlaceText;
    private TextView firstNicknameText;
    /**
     * Full path of the finished recording; while it is null or empty, prepareVoiceSend returns
     * without changing anything.
     */
    String voicePath;
    private VideoRecorder recorder;
    String textMessage;
    /**
     * Gift chosen in GiftCategoryActivity. Accepting a gift empties beanCount, and resetThrowState
     * clears both.
     */
    Gifts selectedGift;
    private Ball outgoingBall;
    /**
     * Ball shown in the received-ball panel. showReceivedBall reads it without a null check, and
     * replyToBall answers only a ball whose id matches it.
     */
    Ball receivedBall;
    Animation inAnimation;
    Animation bounceAnimation;
    Animation countdownAnimation;
    private Animation fadeInAnimation;
    PopupWindow coinPopup;
    String lastBallId;
    /**
     * Last ball passed to showBallConfirmDialog.
     */
    Ball pickedBall;
    LinearLayout trendLayout;
    ListView trendList;
    FlowerBallTrendAdapter trendAdapter;
    private ImageButton backButton;
    private TextView rankTab;
    AutoBgImageView throwImage;
    private ImageView throwBackground;
    private ImageView bigImage;
    private ImageView toggleRankImage;
    RelativeLayout throwGameLayout;
    ListView bigTrendList;
    ImageView hintPulsatingImage;
    private RelativeLayout rootLayout;
    ImageView hintBubble;
    private ImageView tipImage;
    private int trendListOffset;
    private ImageButton chatButton;
    TextView tipText;
    private ImageView pushDot;
    private TextView firstGiftText;
    private NetworkedCacheableImageView firstAvatar;
    private ImageView firstPlaceIcon;
    private ListView secondRankList;
    private NewThrowBallIndexActivity1$XiuQiuRankListAdapter secondRankAdapter;
    private TextView secondPlaceText;
    private TextView secondNicknameText;
    private TextView secondGiftText;
    private NetworkedCacheableImageView secondAvatar;
    private ImageView secondPlaceIcon;
    private ListView thirdRankList;
    private NewThrowBallIndexActivity1$XiuQiuRankListAdapter thirdRankAdapter;
    private TextView thirdPlaceText;
    private TextView thirdNicknameText;
    private TextView thirdGiftText;
    private NetworkedCacheableImageView thirdAvatar;
    private ImageView thirdPlaceIcon;
    private ListView fourthRankList;
    private NewThrowBallIndexActivity1$XiuQiuRankListAdapter fourthRankAdapter;
    private TextView fourthPlaceText;
    private TextView fourthNicknameText;
    private TextView fourthGiftText;
    private NetworkedCacheableImageView fourthAvatar;
    private ImageView fourthPlaceIcon;
    /**
     * Last ranking delivered to onXiuqiuRank; its four parts feed the four rank pages in tab
     * order.
     */
    private FlowerBallRanking ranking;
    /**
     * Ball answered by answerBall. openChat turns it into a chat message once and then clears it.
     */
    Ball pendingChatBall;
    /**
     * Coin amount as a string; empty means none. When set, it wins over selectedGift in the
     * confirm dialog text and goes into the ball as beans.
     */
    String beanCount = "";
    /**
     * Target typed by the user; empty means none. sendBall uses it only when it is all digits, and
     * it fills the first placeholder of the confirm dialog template.
     */
    String target = "";
    /**
     * Stays -1 until the add-coins choice sets it to 19 and passes it to PopUtil.
     */
    int popupType = -1;
    boolean voiceMode = true;
    int voiceLength = 0;
    boolean hasVoice = false;
    boolean hasText = false;
    boolean isStopped = false;
    private boolean isFinishing = false;
    /**
     * Count shown in the confirm dialog: the coin amount for a coin ball, otherwise the ball's
     * numeric count. It keeps its earlier value when neither applies.
     */
    private int ballCount = 0;
    int throwCount = 0;
    public final int MODE_ONE = 1;
    public final int MODE_TWO = 2;
    public final int MODE_THREE = 3;
    public final int MODE_FOUR = 4;
    public final int MODE_FIVE = 5;
    public final int MODE_SIX = 6;
    /**
     * Modes for switchInputMode: MODE_INPUT shows the voice recorder and MODE_TEXT the text box;
     * any other value changes nothing.
     */
    public final int MODE_INPUT = 17;
    public final int MODE_TEXT = 18;
    /**
     * uiHandler message codes. MSG_FREE_COUNTDOWN carries the remaining free seconds in arg1, as
     * refreshBallState sends it; MSG_GIFT_SELECTED follows an accepted gift.
     */
    public static final int MSG_FREE_COUNTDOWN = 21;
    public static final int MSG_GIFT_SELECTED = 22;
    /**
     * Dialog kinds for showErrorDialog. DIALOG_OK has the same value, 22, as MSG_GIFT_SELECTED,
     * but one picks a dialog layout and the other is a Handler message code.
     */
    public final int DIALOG_OK = 22;
    public final int DIALOG_FEEDBACK = 23;
    /**
     * While true, onStart skips refreshBallState.
     */
    public boolean isDataLoaded = false;
    /**
     * Trend entries shown by both trendList and bigTrendList through the shared trendAdapter;
     * onDestroy clears the list and sets the field to null.
     */
    ArrayList trendItems = new ArrayList();
    /**
     * currentState holds one of these two values. onResume starts the hint animation and
     * runnableMain only in STATE_THROW, and onWindowFocusChanged places the hint bubble only in
     * that state.
     */
    static final int STATE_THROW = 50;
    static final int STATE_RANK = 51;
    int currentState = STATE_THROW;
    /**
     * The four rank page views in tab order 0 to 3; the pager and selectRankTab use the same
     * order.
     */
    private ArrayList rankPages = new ArrayList();
    private final int pageCount = 4;
    private FlowerBallRankingInfo firstRankingInfo = null;
    private FlowerBallRankingInfo secondRankingInfo = null;
    private FlowerBallRankingInfo thirdRankingInfo = null;
    private FlowerBallRankingInfo fourthRankingInfo = null;
    ArrayList firstRankItems = new ArrayList();
    ArrayList secondRankItems = new ArrayList();
    ArrayList thirdRankItems = new ArrayList();
    ArrayList fourthRankItems = new ArrayList();
    /**
     * Chooses between the expanded and the collapsed game layout in updateThrowGameVisibility.
     */
    boolean showThrowGame = true;
    /**
     * Window coordinates of bigImage, filled on the first focus change and used to place
     * hintBubble.
     */
    private int[] bigImageLocation = new int[2];
    /**
     * Makes the bubble placement in onWindowFocusChanged run only once.
     */
    private boolean firstFocus = true;
    /**
     * Window coordinates of bigTrendList, used to compute trendListOffset.
     */
    private int[] trendListLocation = new int[2];
    /**
     * Set to true when startBallInAnimation starts an animation.
     */
    boolean isAnimating = false;
    int animationCount = 0;
    ArrayList ballQueue = new ArrayList();
    /**
     * Runs runnableMain. onResume posts it in STATE_THROW; onPause and onDestroy remove it.
     */
    Handler mainHandler = new Handler();
    Runnable runnableMain = new NewThrowBallIndexActivity1$1(this);
    private BroadcastReceiver receiver = new NewThrowBallIndexActivity1$2(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new NewThrowBallIndexActivity1$6(this);
    private Handler trendHandler = new NewThrowBallIndexActivity1$11(this);
    private Handler recordHandler = new NewThrowBallIndexActivity1$12(this);
    private View.OnClickListener clickListener = new NewThrowBallIndexActivity1$13(this);
    private Handler stateHandler = new NewThrowBallIndexActivity1$14(this);
    Handler uiHandler = new NewThrowBallIndexActivity1$15(this);
    Handler popHandler = new NewThrowBallIndexActivity1$36(this);
    private Animation.AnimationListener inAnimationListener = new NewThrowBallIndexActivity1$37(this);
    private Animation.AnimationListener bounceAnimationListener = new NewThrowBallIndexActivity1$38(this);
    private Animation.AnimationListener countdownAnimationListener = new NewThrowBallIndexActivity1$39(this);
    private Animation.AnimationListener fadeInAnimationListener = new NewThrowBallIndexActivity1$40(this);
    Handler repeatHandler = new Handler();
    int repeatCount = 0;
    Runnable repeatRunnable = new NewThrowBallIndexActivity1$41(this);
    /**
     * Posted on popHandler 625 ms after playHintAnimation; onPause and onPageHidden cancel it.
     */
    Runnable hideBubbleRunnable = new NewThrowBallIndexActivity1$43(this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registers the screen with App under its tag; the same tag string names its image cache
        // entries and image loads.
        App.registerActivity(this, "NewThrowBallIndexActivity1");
        setContentLayout(R.layout.throw_ball_index);
        needsRefresh = false;
        isActive = true;
        instance = this;
        // Trends load before initViews, so the adapter created there already gets any cached items
        // and scrolls to their end.
        loadTrends();
        initViews();
        // Receivers are registered after initViews, so every view field is bound before the first
        // broadcast can be delivered.
        registerReceivers();
        setTitleBarVisible(true);
        setRightButtonVisible(false);
        setSlideConfig(SligConfig.NON);
        // Shows the guide dialog keyed by the throw_ball_guide_key string, with its title, text
        // and icon.
        ALNewBieGuideManager.showDialogOnce(getResources().getString(R.string.throw_ball_guide_key),
                this,
                getResources().getString(R.string.throw_ball_guide_title),
                getResources().getString(R.string.throw_ball_guide_text),
                R.drawable.throw_ball_guide_icon,
                "a7");
        setLeftButtonVisible(false);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
    }

    @Override
    public void onHookRelease() {
        super.onHookRelease();
    }

    @Override
    protected void onDestroy() {
        // onHookRelease only passes to the base class here; it runs before super.onDestroy.
        onHookRelease();
        super.onDestroy();
        // finish or finishQuietly may already have removed the receiver, so a second unregister
        // throws and is caught here.
        try {
            this.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Releases this screen's image cache entries with true; onStop passes false for the same
        // tag.
        App.getInstance(this).getImageCacheManager().release(true, "NewThrowBallIndexActivity1");
        // The three network image views are recycled explicitly, since they hold loaded bitmaps.
        recycleImageView(senderAvatar);
        recycleImageView(ballIcon);
        recycleImageView(giftImage);
        trendItems.clear();
        // trendItems is null from here on, so nothing may touch it after destruction.
        trendItems = null;
        // Removing runnableMain keeps it from running on a destroyed screen.
        mainHandler.removeCallbacks(runnableMain);
    }

    /**
     * All actions handled by receiver go in one filter. It is registered once in onCreate and
     * removed in finish, finishQuietly or onDestroy.
     */
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter(Events.ACTION_NEW_MESSAGE);
        intentFilter.addAction(Events.ACTION_CONNECTION_CHANGED);
        intentFilter.addAction(Events.ACTION_THROW_BALL_RESULT);
        intentFilter.addAction(Events.ACTION_PICK_BALL_RESULT);
        intentFilter.addAction(Events.ACTION_FREE_BALL_INFO);
        intentFilter.addAction(Events.ACTION_ACCEPT_BALL_RESULT);
        intentFilter.addAction(Events.ACTION_VOICE_DOWNLOADED);
        intentFilter.addAction(Events.ACTION_BALL_EXPIRED);
        intentFilter.addAction(Events.ACTION_BALL_REFUSED);
        intentFilter.addAction(Events.ACTION_BALANCE_CHANGED);
        intentFilter.addAction(Events.ACTION_BALL_TRENDS_UPDATED);
        intentFilter.addAction(Events.ACTION_FREE_TIMER_RESULT);
        intentFilter.addAction(Events.ACTION_BALL_TRENDS_RESULT);
        intentFilter.addAction(Events.ACTION_BALL_RANKING_RESULT);
        intentFilter.addAction(Events.ACTION_DELETE_BALL_RESULT);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Uses the service's cached trends when there are any. Otherwise, when logged in and online,
     * it broadcasts a request for entries 0 through 19, twenty in all, and adds nothing now;
     * registerReceivers listens for the trend results. The ranking request goes out in both cases.
     */
    private void loadTrends() {
        if (LooveeService.ballTrends != null && LooveeService.ballTrends.size() != 0) {
            trendItems.addAll(LooveeService.ballTrends);
        } else if (App.isLoggedIn() && App.isNetworkAvailable()) {
            Intent intent = new Intent(Events.ACTION_REQUEST_BALL_TRENDS);
            intent.putExtra("startIndex", 0);
            intent.putExtra("endIndex", 19);
            sendBroadcast(intent);
        }
        requestRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop cleared instance, so a restart makes this screen the live one again.
        if (instance == null) {
            instance = this;
        }
        // The ball state is rebuilt on each start until isDataLoaded is set.
        if (!isDataLoaded) {
            refreshBallState();
        }
        isStopped = false;
        // The unread badge and the free-ball query run on every start, since either can change
        // while the screen is stopped.
        updateUnreadCount();
        sendBroadcast(new Intent(Events.ACTION_QUERY_FREE_BALL));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page listener is attached on each resume, after initViews has built the pager.
        rankPager.setOnPageChangeListener(pageChangeListener);

        // The hint bubble hides whenever the rank view or the throw, input or received-ball panel
        // is up. The null check covers a resume before the first focus change has created the
        // bubble.
        if ((currentState == STATE_RANK || throwLayout.getVisibility() == View.VISIBLE
                || overlayLayout.getVisibility() == View.VISIBLE
                || receivedBallLayout.getVisibility() == View.VISIBLE) && hintBubble != null) {
            goneView(hintBubble);
        }

        // Only the throw state runs the hint animation and the main runnable; onPause undoes both.
        if (currentState == STATE_THROW) {
            AnimationUtils.showAnimation(this, AnimationType.TYPE_THROW_BALL_ZHI);
            showView(hintPulsatingImage);
            playHintAnimation();
            mainHandler.post(runnableMain);
        }
    }

    @Override
    protected void onPause() {
        // Stops every animation and cancels the delayed bubble hide and runnableMain; onResume
        // restarts them in STATE_THROW.
        super.onPause();
        AnimationUtils.stopAll();
        invisibleView(hintPulsatingImage);
        popHandler.removeCallbacks(hideBubbleRunnable);
        mainHandler.removeCallbacks(runnableMain);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing instance here lets other code see that the screen is no longer in front;
        // onStart restores it.
        instance = null;
        // While stopped, showErrorDialog skips showing its dialog but still clears the free-ball
        // state.
        isStopped = true;
        App.getInstance(this).getImageCacheManager().release(false, "NewThrowBallIndexActivity1");
    }

    @Override
    public void finish() {
        // Once isFinishing is set, showErrorDialog does nothing at all.
        isFinishing = true;
        isActive = false;
        instance = null;
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered. The catch lets finish and finishQuietly both run without failing on the
            // second unregister.
            this.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    public void finishQuietly() {
        // Same teardown as finish, but it ends through the base class's quiet path instead of
        // finish.
        isFinishing = true;
        isActive = false;
        instance = null;
        try {
            this.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finishQuietly();
    }

    /**
     * Hides the free-ball, progress and received-ball layouts together; the caller decides about
     * noBallLayout.
     */
    private void hideBallLayouts() {
        freeBallLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        receivedBallLayout.setVisibility(View.GONE);
    }

    /**
     * Chooses between two states from App.freeBall. With a free ball, elapsed seconds are compared
     * with its free seconds: inside the window the free layout and countdown show and throwImage
     * is hidden and not clickable; past it, showErrorDialog runs. Without a free ball, the no-ball
     * layout and the game view show and the hint bubble appears.
     */
    final void refreshBallState() {
        showView(throwImage);
        if (App.freeBall != null) {
            int seconds;
            if (App.freeBall.getStartTime() != null) {
                // A ball with no start time counts as zero seconds elapsed, so it shows the
                // countdown whenever its free seconds are not negative.
                seconds = secondsSince(App.freeBall.getStartTime().getTime());
            } else {
                seconds = 0;
            }

            // Example: free seconds 3600 and a start 600 s ago give 600 <= 3600, so the text shows
            // 600 and arg1 gets 3000. At exactly 3600 s elapsed the countdown still shows, with
            // arg1 0.
            if (seconds <= App.freeBall.getFreeSeconds()) {
                throwImage.setClickable(false);
                freeBallLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                progressFrame.setEnabled(true);
                receivedBallLayout.setVisibility(View.GONE);
                noBallLayout.setVisibility(View.GONE);
                // Drops any queued countdown message, so an older countdown does not keep running
                // beside the new one.
                if (uiHandler.hasMessages(MSG_FREE_COUNTDOWN)) {
                    uiHandler.removeMessages(MSG_FREE_COUNTDOWN);
                }
                // The text shows elapsed seconds, while the message below carries the seconds
                // still remaining.
                freeTimeText.setText(seconds + this.getString(R.string.throw_ball_seconds));
                Message msg = uiHandler.obtainMessage();
                msg.what = MSG_FREE_COUNTDOWN;
                msg.arg1 = App.freeBall.getFreeSeconds() - seconds;
                uiHandler.sendMessage(msg);
                // reset restarts the countdown animation from its start even if it was already
                // running.
                countdownAnimation.reset();
                countdownImage.startAnimation(countdownAnimation);
                invisibleView(throwImage);
            } else {
                throwImage.setClickable(true);
                // That dialog path sets App.freeBall to null and calls this method again, which
                // then takes the no-ball branch. While the screen is finishing it does neither,
                // and the free ball stays.
                showErrorDialog(DIALOG_FEEDBACK);
            }

            if (hintBubble != null)
                hintBubble.setVisibility(View.GONE);
        } else {
            throwImage.setClickable(true);
            // The empty-state texts are refreshed before the no-ball layout becomes visible.
            updateTitleViews(emptyHintText, emptySubHintText);
            hideBallLayouts();
            noBallLayout.setVisibility(View.VISIBLE);
            throwGameLayout.setVisibility(View.VISIBLE);
            updateThrowGameVisibility();
            if (hintBubble != null)
                hintBubble.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Whole seconds elapsed since an epoch-millisecond time, truncated toward zero. A time 90,500
     * ms ago gives 90, and a time in the future gives a negative count.
     */
    int secondsSince(long time) {
        return (int) ((new Date().getTime() - time) / 1000);
    }

    final void updateUnreadCount() {
        // The badge shows only for a positive count; zero or a negative value hides it.
        int count = App.database.getUnreadCount();
        if (count > 0) {
            unreadCountText.setVisibility(View.VISIBLE);
            unreadCountText.setText("" + count);
        } else {
            unreadCountText.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // The title bar is set up before any view lookup.
        initTitleBar();

        backButton = (ImageButton) findViewById(R.id.top_back_button);
        backButton.setOnClickListener(clickListener);

        pushDot = (ImageView) findViewById(R.id.friend_info_message_hint_icon);

        noBallLayout = (RelativeLayout) findViewById(R.id.throw_ball_no_ball_layout);
        noBallImage = (ImageView) findViewById(R.id.throw_ball_no_ball_image);
        unreadCountText = (TextView) findViewById(R.id.throw_ball_unread_count);
        emptyHintText = (TextView) findViewById(R.id.throw_ball_no_ball_hint);
        emptySubHintText = (TextView) findViewById(R.id.throw_ball_no_ball_title);
        findViewById(R.id.throw_ball_trends_button).setOnClickListener(clickListener);
        findViewById(R.id.throw_ball_start_button).setOnClickListener(clickListener);
        findViewById(R.id.throw_ball_no_ball_hint).setOnClickListener(clickListener);
        findViewById(R.id.throw_ball_hot_list_button).setOnClickListener(clickListener);
        findViewById(R.id.throw_ball_panel_content).setOnClickListener(clickListener);

        throwLayout = (RelativeLayout) findViewById(R.id.throw_ball_panel);
        throwLayout.setOnClickListener(clickListener);

        findViewById(R.id.throw_ball_gift_slot).setOnClickListener(clickListener);
        giftImage = (NetworkedCacheableImageView) findViewById(R.id.throw_ball_gift_image);
        giftCheckIcon = (ImageView) findViewById(R.id.throw_ball_gift_check);
        giftNameText = (TextView) findViewById(R.id.throw_ball_gift_name);
        findViewById(R.id.throw_ball_voice_slot).setOnClickListener(clickListener);
        voiceIcon = (ImageView) findViewById(R.id.throw_ball_voice_icon);
        voiceCheckIcon = (ImageView) findViewById(R.id.throw_ball_voice_check);
        voiceText = (TextView) findViewById(R.id.throw_ball_voice_text);
        targetText = (TextView) findViewById(R.id.throw_ball_target_text);
        targetText.setOnClickListener(clickListener);
        targetCheckIcon = (ImageView) findViewById(R.id.throw_ball_target_check);
        throwButton = (Button) findViewById(R.id.throw_ball_throw_button);
        throwButton.setOnClickListener(clickListener);

        // The throw button starts disabled; updateSendButton enables it once all three slots are
        // filled.
        throwButton.setEnabled(false);

        overlayLayout = (RelativeLayout) findViewById(R.id.throw_ball_input_overlay);
        overlayLayout.setOnClickListener(clickListener);
        inputBar = (RelativeLayout) findViewById(R.id.throw_ball_input_bar);
        voiceInputLayout = (LinearLayout) findViewById(R.id.voice_input_layout);
        recordingLayout = (LinearLayout) findViewById(R.id.record_level_layout);
        voiceHintText = (TextView) findViewById(R.id.throw_ball_voice_hint);
        messageEdit = (EditText) findViewById(R.id.throw_ball_message_edit);
        findViewById(R.id.throw_ball_input_done).setOnClickListener(clickListener);
        this.recordButton = (Button) findViewById(R.id.throw_ball_record_button);
        // ChatRecordUtil drives the hold-to-record button and the level layout, and reports back
        // through recordHandler.
        new ChatRecordUtil().setUp(this, this.recordButton, null, recordingLayout, recordHandler);
        this.sendButton = (Button) findViewById(R.id.throw_ball_send_text);
        this.sendButton.setOnClickListener(clickListener);
        inputModeButton = (ImageButton) findViewById(R.id.throw_ball_input_mode);
        inputModeButton.setOnClickListener(clickListener);
        // This recorder plays voice files for playVoice and the voice options menu, and is stopped
        // in onExitHook.
        recorder = new VideoRecorder(null);
        freeBallLayout = (RelativeLayout) findViewById(R.id.throw_ball_free_layout);
        receivedBallLayout = (RelativeLayout) findViewById(R.id.throw_ball_received_layout);
        progressLayout = (LinearLayout) findViewById(R.id.throw_ball_progress_layout);
        progressFrame = (FrameLayout) findViewById(R.id.throw_ball_receive_frame);
        countdownImage = (ImageView) findViewById(R.id.throw_ball_countdown_image);
        freeTimeText = (TextView) findViewById(R.id.throw_ball_free_time);
        progressFrame.setOnClickListener(clickListener);

        senderAvatar = (NetworkedCacheableImageView) findViewById(R.id.throw_ball_sender_avatar);
        senderNameText = (TextView) findViewById(R.id.throw_ball_sender_name);
        sendTimeText = (TextView) findViewById(R.id.throw_ball_send_time);
        ballIcon = (NetworkedCacheableImageView) findViewById(R.id.throw_ball_received_icon);
        genderHintText = (TextView) findViewById(R.id.throw_ball_gender_hint);
        findViewById(R.id.throw_ball_throw_back).setOnClickListener(clickListener);
        findViewById(R.id.throw_ball_answer).setOnClickListener(clickListener);

        inAnimation = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.throw_ball_fly_in);
        bounceAnimation = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.throw_ball_bounce);
        countdownAnimation = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.throw_ball_countdown);
        fadeInAnimation = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.throw_ball_fade_in);

        // Each loadAnimation call returns a new Animation, so each listener is attached to its own
        // instance once.
        inAnimation.setAnimationListener(this.inAnimationListener);
        bounceAnimation.setAnimationListener(this.bounceAnimationListener);
        countdownAnimation.setAnimationListener(this.countdownAnimationListener);
        fadeInAnimation.setAnimationListener(this.fadeInAnimationListener);

        bottomLayout = (LinearLayout) findViewById(R.id.throw_ball_trend_close);
        findViewById(R.id.throw_ball_trend_close).setOnClickListener(clickListener);
        trendLayout = (LinearLayout) findViewById(R.id.throw_ball_trend_layout);
        trendList = (ListView) findViewById(R.id.throw_ball_trend_list);
        trendAdapter = new FlowerBallTrendAdapter(this, trendHandler);
        trendList.setAdapter(trendAdapter);
        // trendItems is still non-null here, since only onDestroy sets it to null.
        if (trendItems != null) {
            trendAdapter.setItems(trendItems);
            // Selecting position size moves the list to its last entry.
            trendList.setSelection(trendItems.size());
        }
        this.rankTab = (TextView) findViewById(R.id.throw_ball_tab_throw);
        this.rankTab.setOnClickListener(clickListener);
        this.weekRankTab = (TextView) findViewById(R.id.throw_ball_tab_rank);
        this.weekRankTab.setOnClickListener(clickListener);

        this.rankContainer = (RelativeLayout) findViewById(R.id.throw_ball_throw_container);
        this.rankingLayout = (LinearLayout) findViewById(R.id.throw_ball_ranking_layout);
        this.firstTabLayout = (RelativeLayout) findViewById(R.id.throw_ball_rank_tab1);
        this.secondTabLayout = (RelativeLayout) findViewById(R.id.throw_ball_rank_tab2);
        this.thirdTabLayout = (RelativeLayout) findViewById(R.id.throw_ball_rank_tab3);
        this.fourthTabLayout = (RelativeLayout) findViewById(R.id.throw_ball_rank_tab4);
        this.firstTabLayout.setOnClickListener(clickListener);
        this.secondTabLayout.setOnClickListener(clickListener);
        this.thirdTabLayout.setOnClickListener(clickListener);
        this.fourthTabLayout.setOnClickListener(clickListener);
        this.firstTabText = (TextView) findViewById(R.id.throw_ball_rank_tab1_text);
        this.secondTabText = (TextView) findViewById(R.id.throw_ball_rank_tab2_text);
        this.thirdTabText = (TextView) findViewById(R.id.throw_ball_rank_tab3_text);
        this.fourthTabText = (TextView) findViewById(R.id.throw_ball_rank_tab4_text);
        this.firstTabIndicator = (ImageView) findViewById(R.id.throw_ball_rank_tab1_line);
        this.secondTabIndicator = (ImageView) findViewById(R.id.throw_ball_rank_tab2_line);
        this.thirdTabIndicator = (ImageView) findViewById(R.id.throw_ball_rank_tab3_line);
        this.fourthTabIndicator = (ImageView) findViewById(R.id.throw_ball_rank_tab4_line);

        // Pages are added in tab order, so pager positions 0 to 3 match selectRankTab's cases and
        // the first to fourth fields.
        rankPages.add(createFirstRankPage());
        rankPages.add(createSecondRankPage());
        rankPages.add(createThirdRankPage());
        rankPages.add(createFourthRankPage());
        this.rankPager = (ViewPager) findViewById(R.id.plaza_view_pager);
        // RankAdapter serves the page views built above; the list must be filled before the pager
        // gets the adapter.
        this.rankAdapter = new RankAdapter(rankPages);
        this.rankPager.setAdapter(this.rankAdapter);

        // The state message is queued, so stateHandler handles it after onCreate returns, when
        // throwImage and the other later views are already bound.
        sendStateMessage(currentState);

        ((TextView) findViewById(R.id.throw_ball_tab_rank)).setTextColor(ALColorUtils.getColor(this, R.color.throw_ball_tab_text_selected));
        ((TextView) findViewById(R.id.throw_ball_tab_throw)).setTextColor(ALColorUtils.getColor(this, R.color.title_tab_text_selected));

        throwImage = (AutoBgImageView) findViewById(R.id.throw_ball_throw_image);
        throwImage.setOnClickListener(clickListener);
        throwBackground = (ImageView) findViewById(R.id.throw_ball_background);
        bigImage = (ImageView) findViewById(R.id.throw_ball_big_image);

        // bigImage is centered with margins that depend on gender. A male user gets 50 bottom and
        // 25 right; any other value, null included, gets 35 right and 35 top.
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        para.gravity = Gravity.CENTER;
        int background;
        if ("male".equals(App.currentUser.getGender())) {
            background = R.drawable.throw_ball_bg_male;
            para.bottomMargin = 50;
            para.rightMargin = 25;
        } else {
            para.rightMargin = 35;
            para.topMargin = 35;
            background = R.drawable.throw_ball_bg_female;
        }
        throwBackground.setBackgroundResource(background);
        bigImage.setLayoutParams(para);

        toggleRankImage = (ImageView) findViewById(R.id.throw_ball_game_expand);
        toggleRankImage.setOnClickListener(clickListener);
        findViewById(R.id.throw_ball_game_collapse).setOnClickListener(clickListener);

        throwGameLayout = (RelativeLayout) findViewById(R.id.throw_ball_game_layout);
        bigTrendList = (ListView) findViewById(R.id.throw_ball_big_trend_list);
        // Both lists share one adapter, so an item change shows in both.
        bigTrendList.setAdapter(trendAdapter);

        this.hintPulsatingImage = (ImageView) findViewById(R.id.throw_ball_hint_pulse);
        this.rootLayout = (RelativeLayout) findViewById(R.id.throw_ball_root);
        this.tipImage = (ImageView) findViewById(R.id.throw_ball_tip_image);

        chatButton = (ImageButton) findViewById(R.id.title_chat_button);
        chatButton.setOnClickListener(clickListener);
        this.tipText = (TextView) findViewById(R.id.throw_ball_tip_text);
        findViewById(R.id.throw_ball_tip_toggle).setOnClickListener(clickListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs once, on the first focus change in STATE_THROW, when layout positions are known. It
        // creates hintBubble over bigImage in rootLayout and records trendListOffset.
        if (firstFocus && currentState == STATE_THROW) {
            firstFocus = false;
            bigImage.getLocationInWindow(bigImageLocation);

            hintBubble = new ImageView(this);

            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Default placement puts the bubble's left edge at bigImage's left and its top 50 px
            // above bigImage's top.
            linearParams.leftMargin = bigImageLocation[0];
            linearParams.topMargin = bigImageLocation[1] - 50;

            // fixed offsets for 480x800 and 540x960 screens
            if ((App.screenHeight == 800 && App.screenWidth == 480)
                    || (App.screenHeight == 960 && App.screenWidth == 540)) {

                // On those two screen sizes a female user gets the bubble 15 px right and 45 px
                // up; any other gender gets 10 px right and 15 px up.
                if ("female".equals(App.currentUser.getGender())) {
                    linearParams.topMargin = bigImageLocation[1] - 45;
                    linearParams.leftMargin = bigImageLocation[0] + 15;
                } else {
                    linearParams.leftMargin = bigImageLocation[0] + 10;
                    linearParams.topMargin = bigImageLocation[1] - 15;
                }
            }

            hintBubble.setBackgroundResource(R.drawable.throw_ball_hint_bubble);
            hintBubble.setLayoutParams(linearParams);
            // The bubble is added in code, so until the first focus change hintBubble is null,
            // which is why the other methods check it.
            rootLayout.addView(hintBubble);

            bigTrendList.getLocationInWindow(trendListLocation);

            // trendListOffset is the screen height minus the list's top plus half the status bar.
            // With height 800, top 500 and a 38 px status bar it is 300 + 19 = 319.
            this.trendListOffset = App.screenHeight - trendListLocation[1]
                    + ScreenUtil.getInstance(this).statusBarHeight / 2;
        }
    }

    /**
     * Grows the view from half to full size around its center over 500 ms, while moving it from
     * its place up by 10% of the parent's height over 750 ms. The set shares one interpolator, and
     * its length is that of the longer part.
     */
    AnimationSet createBallInAnimation(View v) {
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(500);
        set.addAnimation(scale);
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, -0.1f);
        ta.setDuration(750);
        set.addAnimation(ta);
        return set;
    }

    /**
     * The listener built with the view handles the end of the animation. isAnimating becomes true
     * as the set starts.
     */
    void startBallInAnimation(View v, AnimationSet set) {
        set.setAnimationListener(new NewThrowBallIndexActivity1$3(this, v));
        v.startAnimation(set);
        isAnimating = true;
    }

    /**
     * Starts at the 10%-up offset where the in-animation ends. Over 1250 ms it moves the view down
     * by a full parent height while growing it to three times its size.
     */
    AnimationSet createBallOutAnimation(View v) {
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(1f, 3f, 1f, 3f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(1250);
        set.addAnimation(scale);
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -0.1f,
                Animation.RELATIVE_TO_PARENT, 1f);
        ta.setDuration(1250);
        set.addAnimation(ta);
        return set;
    }

    /**
     * The out animation gets its own listener for its end, and isAnimating is not changed here.
     */
    void startBallOutAnimation(View v, AnimationSet set) {
        set.setAnimationListener(new NewThrowBallIndexActivity1$4(this, v));
        v.startAnimation(set);
    }

    /**
     * Highlights the tab at index and its line, resets the other three, and reloads the current
     * user's avatar on that page. An index outside 0 to 3 changes nothing.
     */
    void selectRankTab(int index) {
        switch (index) {
            case 0:
                this.firstTabText.setTextColor(getResources().getColor(R.color.weekend_text));
                this.secondTabText.setTextColor(getResources().getColor(R.color.propose_tab_text_normal));
                this.thirdTabText.setTextColor(getResources().getColor(R.color.propose_tab_text_normal));
                this.fourthTabText.setTextColor(getResources().getColor(R.color.propose_tab_text_normal));
                this.firstTabIndicator.setBackgroundColor(getResources().getColor(R.color.weekend_text));
                this.secondTabIndicator.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line_normal));
                this.thirdTabIndicator.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line_normal));
                this.fourthTabIndicator.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line_normal));
                this.firstAvatar.load(App.getImageUrl(App.currentUser.getAvatar()), false,
                        10, "NewThrowBallIndexActivity1");
                break;
            case 1:
                this.firstTabText.setTextColor(getResources().getColor(R.color.propose_tab_text_normal));
                this.secondTabText.setTextColor(getResources().getColor(R.color.weekend_text));
                this.thirdTabText.setTextColor(getResources().getColor(R.color.propose_tab_text_normal));
                this.fourthTabText.setTextColor(getResources().getColor(R.color.propose_tab_text_normal));
                this.firstTabIndicator.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line_normal));
                this.secondTabIndicator.setBackgroundColor(getResources().getColor(R.color.weekend_text));
                this.thirdTabIndicator.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line_normal));
                this.fourthTabIndicator.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line_normal));
                this.secondAvatar.load(App.getImageUrl(App.currentUser.getAvatar()), false,
                        10, "NewThrowBallIndexActivity1");
                break;
            case 2:
                this.firstTabText.setTextColor(getResources().getColor(R.color.propose_tab_text_normal));
                this.secondTabText.setTextColor(getResources().getColor(R.color.propose_tab_text_normal));
                this.thirdTabText.setTextColor(getResources().getColor(R.color.weekend_text));
                this.fourthTabText.setTextColor(getResources().getColor(R.color.propose_tab_text_normal));
                this.firstTabIndicator.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line_normal));
                this.secondTabIndicator.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line_normal));
                this.thirdTabIndicator.setBackgroundColor(getResources().getColor(R.color.weekend_text));
                this.fourthTabIndicator.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line_normal));
                this.thirdAvatar.load(App.getImageUrl(App.currentUser.getAvatar()), false, 10,
                        "NewThrowBallIndexActivity1");
                break;
            case 3:
                this.firstTabText.setTextColor(getResources().getColor(R.color.propose_tab_text_normal));
                this.secondTabText.setTextColor(getResources().getColor(R.color.propose_tab_text_normal));
                this.thirdTabText.setTextColor(getResources().getColor(R.color.propose_tab_text_normal));
                this.fourthTabText.setTextColor(getResources().getColor(R.color.weekend_text));
                this.firstTabIndicator.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line_normal));
                this.secondTabIndicator.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line_normal));
                this.thirdTabIndicator.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line_normal));
                this.fourthTabIndicator.setBackgroundColor(getResources().getColor(R.color.weekend_text));
                this.fourthAvatar.load(App.getImageUrl(App.currentUser.getAvatar()), false,
                        10, "NewThrowBallIndexActivity1");
                break;
            default:
                break;
        }
    }

    /**
     * Every page inflates the same layout, so its ids are looked up in that page's root rather
     * than in the activity. The four builders differ only in which fields and list they fill.
     */
    private View createFirstRankPage() {
        View root = App.layoutInflater.inflate(R.layout.throw_ball_rank_page, null);
        this.firstRankList = (ListView) root.findViewById(R.id.throw_ball_rank_list);
        this.firstPlaceText = (TextView) root.findViewById(R.id.throw_ball_my_place);
        this.firstNicknameText = (TextView) root.findViewById(R.id.throw_ball_my_nickname);
        this.firstGiftText = (TextView) root.findViewById(R.id.throw_ball_my_score);
        this.firstAvatar = (NetworkedCacheableImageView) root.findViewById(R.id.throw_ball_my_avatar);
        this.firstPlaceIcon = (ImageView) root.findViewById(R.id.throw_ball_my_place_icon);
        // The adapter wraps firstRankItems itself, so refilling that list and notifying is enough
        // to redraw the page.
        this.firstRankAdapter = new NewThrowBallIndexActivity1$XiuQiuRankListAdapter(this, firstRankItems);
        this.firstRankList.setAdapter(firstRankAdapter);
        this.firstRankList.setOnItemClickListener(new NewThrowBallIndexActivity1$7(this));
        return root;
    }

    private View createSecondRankPage() {
        View root = App.layoutInflater.inflate(R.layout.throw_ball_rank_page, null);
        this.secondRankList = (ListView) root.findViewById(R.id.throw_ball_rank_list);
        this.secondPlaceText = (TextView) root.findViewById(R.id.throw_ball_my_place);
        this.secondNicknameText = (TextView) root.findViewById(R.id.throw_ball_my_nickname);
        this.secondGiftText = (TextView) root.findViewById(R.id.throw_ball_my_score);
        this.secondAvatar = (NetworkedCacheableImageView) root.findViewById(R.id.throw_ball_my_avatar);
        this.secondPlaceIcon = (ImageView) root.findViewById(R.id.throw_ball_my_place_icon);
        this.secondRankAdapter = new NewThrowBallIndexActivity1$XiuQiuRankListAdapter(this, secondRankItems);
        this.secondRankList.setAdapter(secondRankAdapter);
        this.secondRankList.setOnItemClickListener(new NewThrowBallIndexActivity1$8(this));
        return root;
    }

    private View createThirdRankPage() {
        View root = App.layoutInflater.inflate(R.layout.throw_ball_rank_page, null);
        this.thirdRankList = (ListView) root.findViewById(R.id.throw_ball_rank_list);
        this.thirdPlaceText = (TextView) root.findViewById(R.id.throw_ball_my_place);
        this.thirdNicknameText = (TextView) root.findViewById(R.id.throw_ball_my_nickname);
        this.thirdGiftText = (TextView) root.findViewById(R.id.throw_ball_my_score);
        this.thirdAvatar = (NetworkedCacheableImageView) root.findViewById(R.id.throw_ball_my_avatar);
        this.thirdPlaceIcon = (ImageView) root.findViewById(R.id.throw_ball_my_place_icon);
        this.thirdRankAdapter = new NewThrowBallIndexActivity1$XiuQiuRankListAdapter(this, thirdRankItems);
        this.thirdRankList.setAdapter(thirdRankAdapter);
        this.thirdRankList.setOnItemClickListener(new NewThrowBallIndexActivity1$9(this));
        return root;
    }

    private View createFourthRankPage() {
        View root = App.layoutInflater.inflate(R.layout.throw_ball_rank_page, null);
        this.fourthRankList = (ListView) root.findViewById(R.id.throw_ball_rank_list);
        this.fourthPlaceText = (TextView) root.findViewById(R.id.throw_ball_my_place);
        this.fourthNicknameText = (TextView) root.findViewById(R.id.throw_ball_my_nickname);
        this.fourthGiftText = (TextView) root.findViewById(R.id.throw_ball_my_score);
        this.fourthAvatar = (NetworkedCacheableImageView) root.findViewById(R.id.throw_ball_my_avatar);
        this.fourthPlaceIcon = (ImageView) root.findViewById(R.id.throw_ball_my_place_icon);
        this.fourthRankAdapter = new NewThrowBallIndexActivity1$XiuQiuRankListAdapter(this, fourthRankItems);
        this.fourthRankList.setAdapter(fourthRankAdapter);
        this.fourthRankList.setOnItemClickListener(new NewThrowBallIndexActivity1$10(this));
        return root;
    }

    private void updateRankings() {
        // fourthImageId is used only by the fourth page. It stays the first-place medal unless
        // that page's place is 2 or 3.
        int fourthImageId = R.drawable.throw_ball_place_first;
        // Each page is filled only when its info is non-null; a null info leaves that page as it
        // was.
        if (firstRankingInfo != null) {
            // Rows are replaced only when the info has a list, so a null list keeps the old rows.
            if (firstRankingInfo.getItems() != null) {
                firstRankItems.clear();
                firstRankItems.addAll(firstRankingInfo.getItems());
            }
            // The user's own row is blanked and the medal hidden before the new values are set.
            firstNicknameText.setText("");
            firstPlaceText.setText("");
            firstGiftText.setText("");
            goneView(firstPlaceIcon);
            firstNicknameText.setText(App.currentUser.getNickname());
            firstAvatar.load(App.getImageUrl(App.currentUser.getAvatar()),
                    false, 10, "NewThrowBallIndexActivity1");

            int imageId;
            // a "+" place means unranked: show the text instead of a medal
            if (firstRankingInfo.getPlace().contains("+")) {
                showView(firstPlaceText);
                goneView(firstPlaceIcon);
                imageId = R.drawable.throw_ball_place_first;
            } else {
                // The place is parsed as an int, with 0 for anything unparsable. 1, 2 and 3 show a
                // medal and hide the text; any other number shows the text. Example: "2" shows the
                // second medal, and "15" shows 15 as text.
                switch (NumericUtils.parseIntOrDefault(firstRankingInfo.getPlace(), 0)) {
                    case 1:
                        goneView(firstPlaceText);
                        showView(firstPlaceIcon);
                        imageId = R.drawable.throw_ball_place_first;
                        break;
                    case 2:
                        goneView(firstPlaceText);
                        showView(firstPlaceIcon);
                        imageId = R.drawable.throw_ball_place_second;
                        break;
                    case 3:
                        goneView(firstPlaceText);
                        showView(firstPlaceIcon);
                        imageId = R.drawable.throw_ball_place_third;
                        break;
                    default:
                        showView(firstPlaceText);
                        goneView(firstPlaceIcon);
                        imageId = R.drawable.throw_ball_place_first;
                        break;
                }
            }

            // The place text and the medal are set in every case; visibility alone decides which
            // one shows.
            firstPlaceText.setText(firstRankingInfo.getPlace());
            firstPlaceIcon.setImageResource(imageId);
            // The gift count is formatted into the page's count template for the user's own row.
            String place = String.format(getString(R.string.throw_ball_count_format), firstRankingInfo.getGiftCount());
            firstGiftText.setText(place);

            firstRankAdapter.notifyDataSetChanged();
        }
        if (secondRankingInfo != null) {
            if (secondRankingInfo.getItems() != null) {
                secondRankItems.clear();
                secondRankItems.addAll(secondRankingInfo.getItems());
            }
            secondNicknameText.setText("");
            secondPlaceText.setText("");
            secondGiftText.setText("");
            goneView(secondPlaceIcon);
            secondNicknameText.setText(App.currentUser.getNickname());
            secondAvatar.load(App.getImageUrl(App.currentUser.getAvatar()),
                    false, 10, "NewThrowBallIndexActivity1");

            int imageId;
            // Same rule as the first page: a "+" place, a place above 3 or an unparsable place
            // shows the text; 1 to 3 show a medal.
            if (secondRankingInfo.getPlace().contains("+")) {
                showView(secondPlaceText);
                goneView(secondPlaceIcon);
                imageId = R.drawable.throw_ball_place_first;
            } else {
                switch (NumericUtils.parseIntOrDefault(secondRankingInfo.getPlace(), 0)) {
                    case 1:
                        goneView(secondPlaceText);
                        showView(secondPlaceIcon);
                        imageId = R.drawable.throw_ball_place_first;
                        break;
                    case 2:
                        goneView(secondPlaceText);
                        showView(secondPlaceIcon);
                        imageId = R.drawable.throw_ball_place_second;
                        break;
                    case 3:
                        goneView(secondPlaceText);
                        showView(secondPlaceIcon);
                        imageId = R.drawable.throw_ball_place_third;
                        break;
                    default:
                        showView(secondPlaceText);
                        goneView(secondPlaceIcon);
                        imageId = R.drawable.throw_ball_place_first;
                        break;
                }
            }

            secondPlaceText.setText(secondRankingInfo.getPlace());
            secondPlaceIcon.setImageResource(imageId);
            String place = String.format(getString(R.string.wedding_gold_count), secondRankingInfo.getGiftCount());
            secondGiftText.setText(place);

            secondRankAdapter.notifyDataSetChanged();
        }
        if (thirdRankingInfo != null) {
            if (thirdRankingInfo.getItems() != null) {
                thirdRankItems.clear();
                thirdRankItems.addAll(thirdRankingInfo.getItems());
            }
            thirdNicknameText.setText("");
            thirdPlaceText.setText("");
            thirdGiftText.setText("");
            goneView(thirdPlaceIcon);
            thirdNicknameText.setText(App.currentUser.getNickname());
            thirdAvatar.load(App.getImageUrl(App.currentUser.getAvatar()),
                    false, 10, "NewThrowBallIndexActivity1");

            int imageId;
            if (thirdRankingInfo.getPlace().contains("+")) {
                showView(thirdPlaceText);
                goneView(thirdPlaceIcon);
                imageId = R.drawable.throw_ball_place_first;
            } else {
                switch (NumericUtils.parseIntOrDefault(thirdRankingInfo.getPlace(), 0)) {
                    case 1:
                        goneView(thirdPlaceText);
                        showView(thirdPlaceIcon);
                        imageId = R.drawable.throw_ball_place_first;
                        break;
                    case 2:
                        goneView(thirdPlaceText);
                        showView(thirdPlaceIcon);
                        imageId = R.drawable.throw_ball_place_second;
                        break;
                    case 3:
                        goneView(thirdPlaceText);
                        showView(thirdPlaceIcon);
                        imageId = R.drawable.throw_ball_place_third;
                        break;
                    default:
                        showView(thirdPlaceText);
                        goneView(thirdPlaceIcon);
                        imageId = R.drawable.throw_ball_place_first;
                        break;
                }
            }

            thirdPlaceText.setText(thirdRankingInfo.getPlace());
            thirdPlaceIcon.setImageResource(imageId);
            String place = String.format(getString(R.string.throw_ball_count_format), thirdRankingInfo.getGiftCount());
            thirdGiftText.setText(place);

            thirdRankAdapter.notifyDataSetChanged();
        }
        if (fourthRankingInfo != null) {
            if (fourthRankingInfo.getItems() != null) {
                fourthRankItems.clear();
                fourthRankItems.addAll(fourthRankingInfo.getItems());
            }
            fourthNicknameText.setText("");
            fourthPlaceText.setText("");
            fourthGiftText.setText("");
            goneView(fourthPlaceIcon);
            fourthNicknameText.setText(App.currentUser.getNickname());
            fourthAvatar.load(App.getImageUrl(App.currentUser.getAvatar()),
                    false, 10, "NewThrowBallIndexActivity1");

            // Here only places 2 and 3 change the medal; place 1 keeps the first-place default set
            // at the top.
            if (fourthRankingInfo.getPlace().contains("+")) {
                showView(fourthPlaceText);
                goneView(fourthPlaceIcon);
            } else {
                switch (NumericUtils.parseIntOrDefault(fourthRankingInfo.getPlace(), 0)) {
                    case 1:
                        goneView(fourthPlaceText);
                        showView(fourthPlaceIcon);
                        break;
                    case 2:
                        goneView(fourthPlaceText);
                        showView(fourthPlaceIcon);
                        fourthImageId = R.drawable.throw_ball_place_second;
                        break;
                    case 3:
                        goneView(fourthPlaceText);
                        showView(fourthPlaceIcon);
                        fourthImageId = R.drawable.throw_ball_place_third;
                        break;
                    default:
                        showView(fourthPlaceText);
                        goneView(fourthPlaceIcon);
                        break;
                }
            }

            fourthPlaceText.setText(fourthRankingInfo.getPlace());
            fourthPlaceIcon.setImageResource(fourthImageId);
            String place = String.format(getString(R.string.wedding_gold_count), fourthRankingInfo.getGiftCount());
            fourthGiftText.setText(place);

            fourthRankAdapter.notifyDataSetChanged();
        }
    }

    public void showPlazaGift(PlazaGift gift) {
        // Only a gift that has an id gets a popup, anchored to freeBallLayout.
        if (gift != null && gift.hasId()) {
            ShowGiftPopWindowsUtil.getInstance().showPlazaGiftPopWindowSimple(this, freeBallLayout, gift,
                    "NewThrowBallIndexActivity1", null);
        }
    }

    final void updateThrowGameVisibility() {
        // The expanded and collapsed game views are shown one at a time.
        if (showThrowGame) {
            hideViewById(R.id.throw_ball_game_collapsed);
            showViewById(R.id.throw_ball_game_layout);
        } else {
            showViewById(R.id.throw_ball_game_collapsed);
            hideViewById(R.id.throw_ball_game_layout);
        }
    }

    void setPagerItem(int page) {
        // The pager exists only after initViews, so calls before then do nothing.
        if (this.rankPager != null) {
            this.rankPager.setCurrentItem(page);
        }
    }

    void sendStateMessage(int situation) {
        // Posts currentState to stateHandler as the what code of an empty message.
        stateHandler.sendEmptyMessage(currentState);
    }

    final void showThrowPanel() {
        // Opening the throw panel resets input to voice mode and hides the game area behind its
        // collapsed view.
        voiceMode = true;
        overlayLayout.setVisibility(View.GONE);
        switchInputMode(MODE_INPUT);
        throwLayout.setVisibility(View.VISIBLE);
        throwGameLayout.setVisibility(View.GONE);
        showViewById(R.id.throw_ball_game_collapsed);
        if (hintBubble != null) {
            hintBubble.setVisibility(View.GONE);
        }
    }

    void switchInputMode(int mode) {
        switch (mode) {
            case MODE_INPUT:
                // Switching to voice input also hides and empties the text box and closes the
                // keyboard.
                clearTextInput();
                inputBar.setVisibility(View.VISIBLE);
                voiceInputLayout.setVisibility(View.VISIBLE);
                voiceHintText.setVisibility(View.VISIBLE);
                inputModeButton.setImageResource(R.drawable.throw_ball_mode_to_text);
                recordButton.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
                break;
            case MODE_TEXT:
                // Text mode shows the text box and send button and hides the recorder.
                inputBar.setVisibility(View.VISIBLE);
                messageEdit.setVisibility(View.VISIBLE);
                voiceInputLayout.setVisibility(View.GONE);
                voiceHintText.setVisibility(View.GONE);
                inputModeButton.setImageResource(R.drawable.throw_ball_mode_to_voice);
                recordButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void clearTextInput() {
        messageEdit.setVisibility(View.GONE);
        messageEdit.setText("");
        hideKeyboard();
    }

    final void hideKeyboard() {
        // Any view in the window supplies a token for hiding the keyboard; the send button is
        // used.
        App.inputMethodManager.hideSoftInputFromWindow(sendButton.getWindowToken(), 0);
    }

    final void showReceivedBall() {
        progressLayout.setVisibility(View.GONE);
        receivedBallLayout.setVisibility(View.VISIBLE);
        // Needs receivedBall set. It fills the sender's avatar, name and send time, which is
        // formatted as yyyy/MM/dd HH:mm:ss in the default locale and time zone.
        loadAvatar(senderAvatar, receivedBall.getAvatar());
        senderNameText.setText(receivedBall.getNickname());
        String time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(receivedBall.getSendTime());
        sendTimeText.setText(time);
        String genderHint = "";
        // A ball without a gender leaves the hint empty.
        if (receivedBall.getGender() != null) {
            String format;
            if (receivedBall.getGender().equals(App.currentUser.getGender())) {
                format = getString(R.string.throw_ball_from_same_sex);
            } else {
                format = getString(R.string.throw_ball_from_other_sex);
            }
            // Example: a male sender to a male user gets the same-sex template filled with the
            // male word. Any gender value other than "male" gets the female word.
            genderHint = receivedBall.getGender().equals("male")
                    ? String.format(format, getString(R.string.throw_ball_gender_male))
                    : String.format(format, getString(R.string.throw_ball_gender_female));
        }
        genderHintText.setText(genderHint);
        // Icon priority: a non-empty firm type other than "0" first, then a positive coin amount,
        // then the gift's own icon loaded from the network.
        if (!StringUtil.isEmpty(receivedBall.getFirmType()) && !receivedBall.getFirmType().equals("0")) {
            ballIcon.setImageResource(R.drawable.throw_ball_firm_ball);
        } else if (receivedBall.getCoins() > 0) {
            ballIcon.setImageResource(R.drawable.throw_ball_coin_ball);
        } else {
            loadBallIcon(receivedBall.getGiftIcon(), ballIcon);
        }
    }

    void playVoice(String fileId, String viewId) {
        // With the file in the voice cache it plays at once. Otherwise it broadcasts a download
        // request carrying the file id, the asking view's id and the cache directory, and nothing
        // plays now; ACTION_VOICE_DOWNLOADED is among the registered actions.
        String path = App.getLocalFilePath(App.voiceCacheDir, fileId);
        if (StringUtil.isEmpty(path)) {
            Intent intent = new Intent(Events.ACTION_DOWNLOAD_VOICE);
            intent.putExtra("fileid", fileId);
            intent.putExtra("viewid", viewId);
            intent.putExtra("path", App.voiceCacheDir);
            sendBroadcast(intent);
        } else {
            recorder.play(path);
        }
    }

    /**
     * A finished recording (its length in seconds and its file) becomes the ball's voice. The
     * file's name in the voice cache is the id the ball carries.
     */
    final void prepareVoiceSend() {
        if (StringUtil.isEmpty(voicePath)) {
            return;
        }
        hasVoice = true;
        // getName keeps only the last path part, so /a/b/c.amr gives c.amr.
        voiceFileId = new java.io.File(voicePath).getName();
        voiceIcon.setImageResource(R.drawable.throw_ball_voice_done);
        voiceText.setText(voiceLength + "s");
        voiceText.setTextColor(getResources().getColor(R.color.weekend_text));
        voiceCheckIcon.setVisibility(View.VISIBLE);
        setBackgroundResById(R.id.throw_ball_voice_slot, R.drawable.throw_ball_slot_filled_bg);
        // The panel must be visible before updateSendButton, since isShown is false for check
        // icons inside a hidden panel.
        showThrowPanel();
        updateSendButton();
    }

    /** Answering the ball shown in the received-ball panel first asks to confirm what it costs. */
    final void replyToBall(String ballId) {
        // The id is compared against the shown ball, so a stale or null id does nothing.
        if (receivedBall != null && ballId != null && ballId.equals(receivedBall.getId())) {
            showBallConfirmDialog(receivedBall);
        }
    }

    /**
     * The confirmed answer, sent as the chat screen answers a ball. The ball is kept until the
     * pick result opens the chat with its thrower.
     */
    final void answerBall(Ball ball) {
        pendingChatBall = ball;
        // The response carries only the ball id, the "response" type and the thrower's jid as its
        // recipient.
        Ball answer = new Ball();
        answer.setId(ball.getId());
        answer.setType("response");
        answer.setJid(ball.getSender());
        Intent intent = new Intent(Events.BALL_RESPONSE);
        intent.putExtra("ball", answer);
        sendBroadcast(intent);
        // The panel hides as soon as the answer is sent, before any result arrives.
        receivedBallLayout.setVisibility(View.GONE);
    }

    private void loadAvatar(NetworkedCacheableImageView view, String avatar) {
        String url = App.getImageUrl(avatar);
        // The placeholder goes in first, so the old picture does not show while the new URL loads.
        view.setImageResource(R.drawable.default_avatar_small);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.load(url, false, 10, "NewThrowBallIndexActivity1");
    }

    final boolean updateSendButton() {
        boolean ready = true;
        // isShown is true only when the view and all its ancestors are visible, so the button
        // turns on only while all three check icons show inside a visible panel. The return value
        // tells whether it did.
        if (giftCheckIcon.isShown() && voiceCheckIcon.isShown() && targetCheckIcon.isShown()) {
            throwButton.setBackgroundResource(R.drawable.propose_action_enabled_bg);
            throwButton.setEnabled(true);
        } else {
            throwButton.setBackgroundResource(R.drawable.throw_ball_throw_disabled_bg);
            throwButton.setEnabled(false);
            ready = false;
        }
        return ready;
    }

    final void resetThrowState() {
        // Empties all three slots: gift and coins, voice and text, and target, with their icons,
        // texts, colors and backgrounds.
        beanCount = "";
        selectedGift = null;
        giftImage.setImageResource(R.drawable.throw_ball_gift_empty);
        giftCheckIcon.setVisibility(View.GONE);
        giftNameText.setText(R.string.throw_ball_gift_hint);
        hasVoice = false;
        hasText = false;
        textMessage = "";
        voiceFileId = null;
        voicePath = null;
        voiceLength = 0;
        voiceIcon.setImageResource(R.drawable.throw_ball_voice_empty);
        voiceCheckIcon.setVisibility(View.GONE);
        voiceText.setText(R.string.throw_ball_say_something);
        target = "";
        targetCheckIcon.setVisibility(View.GONE);
        targetText.setText(R.string.throw_ball_pick_target);
        targetText.setTextColor(getResources().getColor(R.color.throw_ball_slot_text_empty));
        voiceText.setTextColor(getResources().getColor(R.color.throw_ball_slot_text_empty));
        giftNameText.setTextColor(getResources().getColor(R.color.throw_ball_slot_text_empty));
        // Only the button's background is reset here; its enabled state is left as it was.
        throwButton.setBackgroundResource(R.drawable.throw_ball_throw_disabled_bg);
        setBackgroundResById(R.id.throw_ball_gift_slot, R.drawable.throw_ball_slot_empty_bg);
        setBackgroundResById(R.id.throw_ball_voice_slot, R.drawable.throw_ball_slot_empty_bg);
        setBackgroundResById(R.id.throw_ball_target_text, R.drawable.throw_ball_target_empty_bg);
    }

    void showErrorDialog(int type) {
        // Does nothing while finishing. Otherwise it builds an old- or new-style dialog for the
        // given type and shows it unless stopped. In both cases it then drops App.freeBall and
        // refreshes, so the screen ends in the no-ball state whatever the user picks.
        if (!isFinishing) {
            String content = getResources().getString(R.string.chat_delete_warn);

            if (!App.useNewDialogStyle) {
                AlertDialogUtil dialog = new AlertDialogUtil(this, true, false, null, content);
                // A type other than DIALOG_OK and DIALOG_FEEDBACK gets no type-specific buttons.
                switch (type) {
                    case DIALOG_OK:
                        dialog.setPositiveText(getString(R.string.dialog_ok_button));
                        dialog.setPositiveListener(new NewThrowBallIndexActivity1$18(this, dialog));
                        break;
                    case DIALOG_FEEDBACK:
                        dialog.setNegativeText(getString(R.string.dialog_cancel_button));
                        dialog.setNegativeListener(new NewThrowBallIndexActivity1$16(this, dialog));
                        dialog.setPositiveText(getString(R.string.throw_ball_throw_one));
                        dialog.setPositiveListener(new NewThrowBallIndexActivity1$17(this, dialog));
                        break;
                    default:
                        break;
                }
                if (!isStopped) {
                    dialog.show();
                }
            } else {
                AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonDialog(this, false);
                dialog.setMessage(content);
                dialog.setNegativeText(getString(R.string.dialog_cancel_button));
                // New-style dialogs start with a default second-button listener, which
                // DIALOG_FEEDBACK replaces with its own.
                dialog.setSecondClickListener(new NewThrowBallIndexActivity1$19(this));
                switch (type) {
                    case DIALOG_OK:
                        dialog.setPositiveText(getString(R.string.dialog_ok_button));
                        dialog.setFirstClickListener(new NewThrowBallIndexActivity1$22(this, dialog));
                        break;
                    case DIALOG_FEEDBACK:
                        dialog.setNegativeText(getString(R.string.dialog_cancel_button));
                        dialog.setSecondClickListener(new NewThrowBallIndexActivity1$20(this, dialog));
                        dialog.setPositiveText(getString(R.string.throw_ball_throw_one));
                        dialog.setFirstClickListener(new NewThrowBallIndexActivity1$21(this));
                        break;
                    default:
                        break;
                }
                if (!isStopped) {
                    dialog.show();
                }
            }
            App.freeBall = null;
            refreshBallState();
        }
    }

    void showBallConfirmDialog(Ball ball) {
        // Builds the confirm text by filling target, gift text, count, picked count, total count
        // and cost into the gift or coin template. Any exception here is swallowed, and the text
        // built so far is shown.
        this.pickedBall = ball;
        String content = getResources().getString(R.string.throw_ball_confirm_gift);
        try {
            int costs = ball.getCost();
            if (ball.getCoins() > 0) {
                content = getResources().getString(R.string.throw_ball_confirm_coins);
            }
            String giftText = "";
            // A coin amount wins over a gift name; with neither, the gift text is empty.
            if (!StringUtil.isEmpty(beanCount)) {
                giftText = beanCount + getString(R.string.unit_jindou);
            } else if (selectedGift != null) {
                giftText = selectedGift.getName();
            }

            // For a coin ball the count is its coins and the cost is divided by 100, so 500
            // becomes 5. Otherwise an all-digit count such as "12" becomes 12, while "" or "3a"
            // leaves ballCount as it was.
            if (ball.getCoins() > 0) {
                ballCount = ball.getCoins();
                costs /= 100;
            } else if (ball != null && !StringUtil.isEmpty(ball.getCount()) && ball.getCount().matches("\\d*")) {
                ballCount = Integer.parseInt(ball.getCount());
            }
            content = String.format(content, target, giftText, ballCount,
                    ball.getPickedCount(), ball.getTotalCount(), costs);
        } catch (Exception e) {
        }

        // The old style offers cancel and OK; the new style has a single OK button.
        if (!App.useNewDialogStyle) {
            AlertDialogUtil dialog = new AlertDialogUtil(this, true, false, null, content);
            dialog.setNegativeText(getString(R.string.dialog_cancel_button));
            dialog.setNegativeListener(new NewThrowBallIndexActivity1$23(this, dialog));
            dialog.setPositiveText(getString(R.string.dialog_ok_button));
            dialog.setPositiveListener(new NewThrowBallIndexActivity1$24(this, dialog, ball));
            dialog.show();
        } else {
            AlertDialogCreator dialog = AlertDialogCreator.createOneButtonDialog(this, false);
            dialog.setMessage(content);
            dialog.setPositiveText(getString(R.string.dialog_ok_button));
            dialog.setSingleClickListener(new NewThrowBallIndexActivity1$25(this, dialog, ball));
            dialog.show();
        }
    }

    final void sendBall() {
        // Sets only the fields that have values. The target is used only when all digits, so "25"
        // sets 25 and "a5" sets none.
        Intent intent = new Intent(Events.ACTION_THROW_BALL);
        outgoingBall = new Ball();

        if (!StringUtil.isEmpty(target) && target.matches("\\d*")) {
            outgoingBall.setTarget(Integer.parseInt(target));
        }

        if (!StringUtil.isEmpty(textMessage)) {
            outgoingBall.setText(textMessage);
        }

        if (!StringUtil.isEmpty(voiceFileId)) {
            outgoingBall.setVoiceId(voiceFileId);
        }

        if (voiceLength > 0) {
            outgoingBall.setVoiceLength("" + voiceLength);
        }

        if (selectedGift != null) {
            outgoingBall.setGiftId(selectedGift.getId());
        }

        if (!StringUtil.isEmpty(beanCount)) {
            outgoingBall.setBeans(beanCount);
        }

        intent.putExtra("ball", outgoingBall);
        sendBroadcast(intent);
        // The button is disabled once the throw is broadcast, so a second tap cannot send the same
        // ball.
        throwButton.setEnabled(false);
    }

    final void showVoiceOptions() {
        String[] items;
        // The first item is play or stop depending on whether the recorder is playing; the
        // positions match handleVoiceAction.
        if (!recorder.isPlaying()) {
            items = new String[]{
                    getString(R.string.throw_ball_voice_play),
                    getString(R.string.throw_ball_voice_delete),
                    getString(R.string.share_menu_cancel)
            };
        } else {
            items = new String[]{
                    getString(R.string.throw_ball_voice_stop),
                    getString(R.string.throw_ball_voice_delete),
                    getString(R.string.share_menu_cancel)
            };
        }

        if (!App.useNewDialogStyle) {
            AlertDialogUtil dialog = new AlertDialogUtil(this, true, false, getString(R.string.choose_action), items);
            dialog.setPositiveText(getString(R.string.dialog_cancel_button));
            dialog.setPositiveListener(new NewThrowBallIndexActivity1$26(this, dialog));
            dialog.setItemsListener(new NewThrowBallIndexActivity1$27(this, dialog));
            dialog.show();
        } else {
            AlertDialogCreator dialog = AlertDialogCreator.createListItemDialog(this, false, items);
            dialog.setSingleButtonText(getString(R.string.dialog_cancel_button));
            dialog.setTitle(getString(R.string.choose_action));
            dialog.setItemClickListener(new NewThrowBallIndexActivity1$28(this, items));
            dialog.show();
        }
    }

    void handleVoiceAction(int which) {
        // 0 plays voicePath or stops playback; 1 stops any playback and clears the voice and its
        // slot; 2 (cancel) and any other index do nothing.
        switch (which) {
            case 0:
                if (!recorder.isPlaying()) {
                    recorder.play(voicePath);
                    break;
                }
                recorder.stop();
                break;
            case 1:
                if (recorder.isPlaying()) {
                    recorder.stop();
                }
                // Message 2 goes to uiHandler before the voice fields are cleared.
                uiHandler.sendEmptyMessage(2);
                hasVoice = false;
                voiceFileId = null;
                voicePath = null;
                voiceLength = 0;
                voiceIcon.setImageResource(R.drawable.throw_ball_voice_add);
                voiceText.setText(R.string.throw_ball_say_something);
                voiceCheckIcon.setVisibility(View.GONE);
                // Clearing the voice hides its check icon, so the throw button turns off again.
                updateSendButton();
                break;
            default:
                break;
        }
    }

    void showFreeTimeDialog(int seconds) {
        // Hours are whole: 7200 s shows 2, 5400 s shows 1, and anything under 3600 shows 0, while
        // the timer gets the full seconds.
        String content = String.format(getResources().getString(R.string.throw_ball_free_for),
                seconds / 3600 + getString(R.string.throw_ball_hours));
        if (!App.useNewDialogStyle) {
            new AlertDialogUtil(this, true, false, null, content).show();
        } else {
            AlertDialogCreator dialog = AlertDialogCreator.createOneButtonDialog(this, false);
            dialog.setMessage(content);
            dialog.show();
        }
        PlazaFreeTimer.startFreeTimer(seconds);
    }

    void showResultDialog(boolean success, String value) {
        // The template is chosen by success and filled with value.
        String content = String.format(success ? getResources().getString(R.string.throw_ball_result_done)
                : getResources().getString(R.string.chat_silver_shortfall), "" + value);
        if (!App.useNewDialogStyle) {
            AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, null, content);
            dialog.setCancelText(getString(R.string.dialog_cancel_button));
            dialog.setIcon(R.drawable.dialog_positive_button_bg);
            dialog.setCancelClickListener(new NewThrowBallIndexActivity1$29(this, dialog));
            dialog.setConfirmClickListener(new NewThrowBallIndexActivity1$30(this, dialog));
            dialog.show();
        } else {
            AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonDialog(this, false);
            dialog.setMessage(content);
            dialog.setNegativeText(getString(R.string.dialog_cancel_button));
            dialog.setSecondClickListener(new NewThrowBallIndexActivity1$31(this, dialog));
            dialog.setFirstClickListener(new NewThrowBallIndexActivity1$32(this, dialog));
            dialog.show();
        }
    }

    final void showAddGiftOptions() {
        // Three choices: add coins, add a gift, or cancel. The hint bubble is hidden once the menu
        // is up.
        String[] items = {getString(R.string.throw_ball_add_coins), getString(R.string.throw_ball_add_gift), getString(R.string.share_menu_cancel)};
        if (!App.useNewDialogStyle) {
            AlertDialogUtil dialog = new AlertDialogUtil(this, true, false, getString(R.string.throw_ball_add_title), items);
            dialog.setPositiveText(getString(R.string.dialog_cancel_button));
            dialog.setPositiveListener(new NewThrowBallIndexActivity1$33(this, dialog));
            dialog.setItemsListener(new NewThrowBallIndexActivity1$34(this, dialog));
            dialog.show();
        } else {
            AlertDialogCreator dialog = AlertDialogCreator.createListItemDialog(this, false, items);
            dialog.setSingleButtonText(getString(R.string.dialog_cancel_button));
            dialog.setTitle(getString(R.string.throw_ball_add_title));
            dialog.setItemClickListener(new NewThrowBallIndexActivity1$35(this));
            dialog.show();
        }
        if (hintBubble != null) {
            hintBubble.setVisibility(View.GONE);
        }
    }

    void handleAddGiftAction(int which) {
        // 0 logs the event and shows the coin popup of type 19 at the bottom of throwLayout. 1
        // logs the event and opens the gift categories in throw-ball mode for a result. 2 (cancel)
        // and any other index do nothing.
        switch (which) {
            case 0:
                UmengUtils.onEvent(this, "ADD_COINS", null, null);
                popupType = 19;
                coinPopup = PopUtil.createBirthdayPopup(popHandler, this, popupType);
                coinPopup.showAtLocation(throwLayout, Gravity.BOTTOM, 0, 0);
                break;
            case 1:
                UmengUtils.onEvent(this, "ADD_GIFTS", null, null);
                Intent intent = new Intent(this, GiftCategoryActivity.class);
                intent.putExtra("isThrowBall", true);
                startIntentForResult(intent, giftRequestCode);
                break;
            default:
                break;
        }
    }

    private void loadBallIcon(String icon, NetworkedCacheableImageView view) {
        String url = App.getImageUrl(icon);
        // An egg placeholder shows until the icon loads.
        view.setImageResource(R.drawable.anim_egg_closed);
        view.loadWithRetryFlag(url, false, 0, "NewThrowBallIndexActivity1", false, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == giftRequestCode && resultCode == RESULT_OK) {
            // A rejected pick keeps any earlier gift; only an accepted one replaces selectedGift.
            Gifts gift = (Gifts) data.getSerializableExtra("gift");
            // A celebrity-category gift is refused for users who are not celebrities before the
            // gift's own restriction is checked.
            if (isCelebrityCategory((GiftCategory) data.getSerializableExtra("category")) && !isCelebrity()) {
                MyToastUtil.getInstance().showCenterToast(getString(R.string.throw_ball_celebrity_only));
            } else if (gift.isRestricted()) {
                MyToastUtil.getInstance().showCenterToast(getString(R.string.throw_ball_gift_restricted));
            } else {
                selectedGift = gift;
                loadBallIcon(selectedGift.getIcon(), giftImage);
                giftNameText.setText(selectedGift.getName());
                giftNameText.setTextColor(getResources().getColor(R.color.weekend_text));
                giftCheckIcon.setVisibility(View.VISIBLE);
                setBackgroundResById(R.id.throw_ball_gift_slot, R.drawable.throw_ball_slot_filled_bg);
                // Choosing a gift clears any coin amount, so the ball carries one or the other.
                beanCount = "";
                uiHandler.sendEmptyMessage(MSG_GIFT_SELECTED);
            }
        }
    }

    private boolean isCelebrityCategory(GiftCategory category) {
        // A category is a celebrity one when its type equals "MINGREN".
        return category.getType().equals("MINGREN");
    }

    private boolean isCelebrity() {
        String flag = App.currentUser.getCelebrityFlag();
        // Only the flag "1" counts; a null, blank or other value gives false.
        return !StringUtil.isBlank(flag) ? flag.equals("1") : false;
    }

    void handlePickResult(Intent intent) {
        // A missing code reads as 0, the success case, which opens the chat with jid. 600 and 601
        // show toasts, and any other code is ignored.
        int code = intent.getIntExtra("code", 0);
        intent.getStringExtra("ballid");
        String jid = intent.getStringExtra("jid");
        switch (code) {
            case 0:
                openChat(jid);
                break;
            case 600:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.chat_delete_warn));
                break;
            case 601:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.throw_ball_answer_gold_short));
                break;
            default:
                break;
        }
    }

    private void openChat(String jid) {
        DateRecords records = App.getDateRecords(jid);
        // Without date records for jid nothing happens, and pendingChatBall is kept for a later
        // result.
        if (records != null) {
            if (pendingChatBall != null) {
                BallConvertToMessageUtils.convertBallToMessage(pendingChatBall, true);
                pendingChatBall = null;
            }
            Intent intent = new Intent(this, ChatMain.class);
            // CLEAR_TOP reuses an existing chat screen in the task rather than stacking another
            // one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("info", records);
            startIntentAnim(intent);
        }
    }

    void sendBallRemoved(String ballId) {
        // Broadcasts the deletion, then refreshes the local state at once without waiting for a
        // result.
        Intent intent = new Intent(Events.ACTION_DELETE_BALL);
        intent.putExtra("id", ballId);
        sendBroadcast(intent);
        refreshBallState();
    }

    @Override
    public void onPopWindowDismiss() {
    }

    @Override
    public void onExitHook() {
        super.onExitHook();
        // Playback is stopped whenever the exit hook runs.
        if (recorder != null) {
            recorder.stop();
        }
    }

    void requestRefresh() {
        // Without a service connection no ranking request is sent.
        if (App.isServiceConnected()) {
            sendBroadcast(new Intent(Events.ACTION_REQUEST_BALL_RANKING));
        }
    }

    final void playHintAnimation() {
        if (hintPulsatingImage != null) {
            // The frame animation becomes the image's background, and the bubble hide is scheduled
            // 625 ms later.
            hintPulsatingImage.setBackgroundResource(R.anim.throw_ball_hint_pulse_frames);
            popHandler.postDelayed(hideBubbleRunnable, 625);
        }
    }

    public void onPageHidden() {
        // Cancels the scheduled bubble hide and stops all animations when the page goes out of
        // view.
        popHandler.removeCallbacks(hideBubbleRunnable);
        AnimationUtils.stopAll();
    }

    @Override
    public void onXiuqiuRank(ALXmppEvent event) {
        super.onXiuqiuRank(event);
        hideProgressDialog();
        // The new ranking replaces all four infos before the pages are redrawn; hideProgressDialog
        // runs first.
        ranking = (FlowerBallRanking) event.getData();
        firstRankingInfo = ranking.getFirstRanking();
        secondRankingInfo = ranking.getSecondRanking();
        thirdRankingInfo = ranking.getThirdRanking();
        fourthRankingInfo = ranking.getFourthRanking();
        updateRankings();
    }

    @Override
    public void onXmppEvent(ALXmppEvent event) {
        super.onXmppEvent(event);
        // Only the new-message hint event is handled here, by showing the dot on pushDot.
        if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
            DataUtils.showNewMessageHint(this, pushDot);
        }
    }
}
