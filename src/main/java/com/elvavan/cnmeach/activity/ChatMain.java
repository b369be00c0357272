/*
 * Runs the one-to-one chat screen: it binds a partner's DateRecords, shows the conversation
 * through ChatMsgUtil, and builds outgoing text, image, voice, face, game and gift messages that
 * prepareOutgoing completes, broadcasts as Events.NEW_CHAT_MESSAGE and stores in App.database.
 * Around the messages it manages the dating scene (name, background and looping music in
 * bgmPlayer), the bottom panels for scenes, extras and faces, and a tip bar fed by timerHandler
 * messages that all share one what-code. The static two-argument forwarders let package code
 * holding a ChatMain call its private methods on that instance. onCreate must set up views before
 * animations, intent binding and counters. cleanup releases receivers, the music player and the
 * static instance once, whichever of finish or onDestroy reaches it first.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.adapter.ChatAddAdapter;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.branch.util.ChatHistoryManager;
import com.elvavan.cnmeach.branch.util.NewALAudioRecorderTask;
import com.elvavan.cnmeach.newpack.activity.GiftCategoryActivity;
import com.elvavan.cnmeach.newpack.activity.NewThrowBallIndexActivity1;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.adapter.ChangeSceneAdapter;
import com.elvavan.cnmeach.newpack.adapter.ChatFaceAdapter;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.ALHonorUtils;
import com.elvavan.cnmeach.newpack.util.MyBalanceUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.android.media.audio.player.ALMusicPlayer;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.scene.DefaultSecne;
import com.elvavan.cnmeach.scene.Scene;
import com.elvavan.cnmeach.scene.SceneManager;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.ChatMsgUtil;
import com.elvavan.cnmeach.util.DateRecordsToUser;
import com.elvavan.cnmeach.util.DateUtils;
import com.elvavan.cnmeach.util.EventHandler;
import com.elvavan.cnmeach.util.FileUtil;
import com.elvavan.cnmeach.util.MediaHelper;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.SmileLayoutInitUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.MyGiftScrollLayout;
import com.elvavan.cnmeach.view.PageControlView;
import com.elvavan.cnmeach.view.PullToRefreshScrollView;
import com.elvavan.cnmeach.view.ResizeLayout;
import com.elvavan.cnmeach.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.weiboshare.WeiboShareUtil;
import com.elvavan.cnmeach.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import net.dalrira.AccountManager;
import net.dalrira.Ball;
import net.dalrira.ChatAddItem;
import net.dalrira.ChatBroadCast;
import net.dalrira.ChatDialogDismissThread;
import net.dalrira.ChatFace;
import net.dalrira.DateRecords;
import net.dalrira.DatingScene;
import net.dalrira.Events;
import net.dalrira.Gifts;
import net.dalrira.MarryInfo;
import net.dalrira.Message;
import net.dalrira.MyApproachedTerms;
import net.dalrira.User;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.AlXmlTag;
import net.calnovan.LooveeService;

public class ChatMain extends TitleBarActivity implements ChatMsgUtil.LongClickProvider {
    /**
     * Static, so it outlives this activity; sendGift sets it to the gift whose SEND_GIFT broadcast
     * it has just sent.
     */
    public static Gifts lastSentGift;
    /**
     * Set in onCreate from the default display width in pixels, as returned by getWindowSize.
     */
    public static int screenWidth;
    /**
     * Set in onCreate by passing screenWidth through dipToPx, so it holds the width times the
     * display density rather than the display height: a width of 720 at density 2.0 gives 1440.
     */
    public static int screenHeight;
    /**
     * Points at the live chat screen: onCreate sets it before super.onCreate, and the once-only
     * block of cleanup sets it back to null.
     */
    public static ChatMain instance;
    private static final String defaultTag = null;
    /**
     * Default scenes built by showGiftPanel through buildSceneList, with the one at index
     * sceneType marked selected; being static, it is shared by every instance.
     */
    private static ArrayList sceneSelectList = null;
    public static int pageSize = 20;
    /**
     * Static switch for scene and picked music: playback starts only while it and bgmEnabled are
     * both true. resetRecordState clears it in onCreate, startMusic sets it and stopMusic clears
     * it, and those two also save it to the system settings.
     */
    public static boolean bgmActive = false;
    /**
     * Static, so across chat screens only the first start in playSceneMusic or playMusic goes
     * through the first-start branch, which then clears it.
     */
    public static boolean firstBgmStart = true;
    static String lastInputText = "";
    /**
     * Starts true and is set true again as the last step of onDestroy.
     */
    public static boolean chatClosed = true;
    private static String lastSceneTag = "";
    private static ArrayList giftAnimList = new ArrayList<>();
    /**
     * Static scene id parsed as an int by applyScene and bindRecords; buildSceneList uses it as
     * the index of the default scene to mark selected.
     */
    private static int sceneType = 0;
    private ImageView spareIcon;
    private ImageView taskIcon;
    private ImageView honorIconB;
    private ImageView honorIconC;
    FrameLayout topFrame;
    private SmileLayoutInitUtil smileLayout;
    FrameLayout recordingFrame;
    private LinearLayout recordLevelLayout;
    File photoFile;
    TextView countText;
    LinearLayout honorLayout;
    LinearLayout inputBar;
    LinearLayout bottomPanel;
    AutoBgButton recordButton;
    ImageButton addButton;
    private ImageButton faceButton;
    private ImageButton voiceModeButton;
    private ImageButton keyboardModeButton;
    private ImageButton backButton;
    ImageButton moreButton;
    private ImageView recordImage;
    RelativeLayout chatBar;
    RelativeLayout promptLayout;
    RelativeLayout titleInfoLayout;
    RelativeLayout avatarLayout;
    RelativeLayout avatarFrame;
    ResizeLayout resizeLayout;
    RelativeLayout contactMenuLayout;
    private RelativeLayout topLayout;
    FrameLayout animFrameA;
    FrameLayout animFrameB;
    LinearLayout panelContainer;
    EditText chatInput;
    private TextView sceneNameText;
    private ImageView honorIconA;
    private ImageView genderIcon;
    private ImageView tendencyIcon;
    ImageButton sidePanelButton;
    TextView nameText;
    TextView timeLabel;
    ImageView vipIcon;
    ImageView frameA;
    ImageView frameB;
    private NetworkedCacheableImageView avatarView;
    private RelativeLayout topBar;
    private LinearLayout sceneBackground;
    DateRecords lastDateRecords;
    /**
     * Created on the first onResume and registered on every resume where it is not registered yet;
     * cleanup unregisters it in a try block of its own.
     */
    private ChatMain$IndependentBroadCastReceiver independentReceiver;
    /**
     * Created in registerReceivers; onCreate calls sendLoginBroadcast on it, so registerReceivers
     * has to run before that call.
     */
    ChatMain$InitBroadCastReceiver initReceiver;
    private ChatMain$MessageBroadCastReceiver messageReceiver;
    Scene currentScene;
    private Animation loadAnimation;
    AnimationDrawable frameAnimA;
    AnimationDrawable frameAnimB;
    String voiceText;
    ImageView quickWordIcon;
    private TextView emptyText;
    PullToRefreshScrollView pullToRefreshScrollView;
    private ScrollView contentScroll;
    ChatMsgUtil msgUtil;
    private PopupWindow smallPopup;
    PopupWindow confirmPopup;
    PopupWindow gridPopup;
    PopupWindow sceneGridPopup;
    private PopupWindow morePopup;
    PopupWindow toastPopup;
    PopupWindow ratingPopup;
    private Animation buttonAnim;
    Intent pendingIntent;
    private LayoutInflater inflater;
    LinearLayout msgLayout;
    private TextView titleText;
    boolean sceneChanged;
    private BitmapDrawable cachedBackground;
    private BitmapDrawable backgroundDrawable;
    private LinearLayout favoriteBar;
    LinearLayout giftBar;
    private LinearLayout reportBar;
    private ArrayList sceneList;
    String shareText;
    RelativeLayout tipLayout;
    ChatDialogDismissThread dismissThreadA;
    ChatDialogDismissThread dismissThreadB;
    ChatDialogDismissThread dismissThreadC;
    private ALMusicPlayer musicPlayer;
    Bitmap pendingBitmap;
    private LinearLayout menuBar;
    private TextView favoriteText;
    User partnerUser;
    private TextView emptyEntryText;
    private RelativeLayout distanceLayout;
    private TextView distanceValue;
    private TextView distanceUnit;
    AutoBgButton sendButton;
    NewALAudioRecorderTask audioRecorder;
    private LayoutInflater popupInflater;
    private View recordPopupView;
    LinearLayout recordIndicator;
    LinearLayout recordTimerLayout;
    ProgressBar recordProgress;
    private View hintView;
    private TextView hintMessage;
    Message replyMessage;
    /**
     * Set together with longClickedMessage; onCreateContextMenu adds its two items only when this
     * equals 1 and a message is set.
     */
    int longClickType = 0;
    Message longClickedMessage = null;
    /**
     * Lives only inside recordedDurationSeconds, which creates it to read a recording's length and
     * releases it before returning.
     */
    MediaPlayer recordedPlayer = null;
    long lastTouchTime = 0L;
    long lastReleaseTime = 0L;
    /**
     * The single looping player for scene and picked music, created by initMediaPlayer and
     * stopped, released and nulled in the once-only block of cleanup.
     */
    MediaPlayer bgmPlayer = null;
    int clickCounter = 0;
    private boolean needsSlideIn = false;
    /**
     * Instance-level gate checked together with bgmActive before any start in playSceneMusic,
     * playMusic and maybeStartBgm.
     */
    boolean bgmEnabled = true;
    /**
     * True from onStop until the next onResume; showDeleteWarn shows nothing while it is set.
     */
    boolean inBackground = false;
    private boolean giftNotice = false;
    /**
     * faceOpen, menuOpen and giftPanelOpen decide what the back key closes in onKeyDown before it
     * is allowed to leave the screen.
     */
    boolean faceOpen = false;
    boolean menuOpen = false;
    boolean sceneLocked = false;
    boolean giftPanelOpen = false;
    boolean keyboardShown = false;
    boolean sceneShown = false;
    DateRecords shownRecords = null;
    boolean distanceUnknown = false;
    private boolean popupShown = false;
    boolean isSending = false;
    boolean voiceMode = false;
    public boolean chatReady = false;
    boolean resumed = false;
    /**
     * Every message that showMessage accepts is appended here as well as handed to msgUtil.
     */
    ArrayList messageList = new ArrayList<>();
    /** Cleared when a notice opens the chat. */
    static boolean isFromNotice;
    /**
     * Partner of this chat. bindRecords sets it first to the passed records and then to App's
     * cached records for the same jid; resetPartnerView replaces it with a copy holding only scene
     * id and scene data.
     */
    public DateRecords currentPartner = null;
    /**
     * Holds the ChatBroadCast receivers created in registerReceivers, so unregisterAll can
     * unregister each one that is still registered.
     */
    private HashSet receiverSet = new HashSet<>();
    boolean recording = false;
    private int pressedViewId = 0;
    /**
     * Guide tips shown so far, read from the database by loadCounters; the send, receive and
     * auto-event paths post their timer tips only while it is below 3.
     */
    int guideCount = 0;
    int guideRecordB = 0;
    int sceneGuideCount = 0;
    int pageIndex = 0;
    /**
     * sentCount and receivedCount count messages in this screen; the first-exchange tip is posted
     * when both are exactly 1 at the moment one side acts, for example one message received and
     * then one sent.
     */
    private int sentCount = 0;
    private int receivedCount = 0;
    int guideRecordA = 0;
    private int levelIndex = 0;
    /**
     * sendGift clears it when a gift goes out, after which the no-reply tip is no longer
     * requested.
     */
    boolean canShowGuide = true;
    boolean autoScroll = true;
    boolean hasReceived = false;
    boolean hasSent = false;
    boolean activeFlag = true;
    /**
     * Guards the second half of cleanup, which both finish and onDestroy call, so receivers,
     * instance and the music player are released only on the first call.
     */
    private boolean releasedFlag = false;
    boolean canRefreshTip = true;
    private boolean hasStarted = false;
    /**
     * Every timer tip uses this what-code with its tip type in arg1, so cleanup can drop all
     * pending tips with one removeMessages call.
     */
    private final int timerWhat;
    /**
     * The delay fields are milliseconds set in the constructor: delayTiny 100 ms, delayShort 1 s,
     * delayMedium 2 s, delayLong 10 s, guideDelay 35 s, delayIdle 40 s and delayTenMinutes 600 s.
     */
    int delayTiny;
    int delayShort;
    int delayMedium;
    private int delayFiveSeconds;
    int delayLong;
    private int delayIdle;
    int guideDelay;
    int delayThreeMinutes;
    private int delayTenMinutes;
    private int genderHintDelay;
    private int rateHintDelay;
    boolean recordingStarted;
    private boolean hintShown;
    long lastPushTime;
    long lastPollTime;
    /**
     * Checked by showMessage through isShowingMessages; the constructor sets it true.
     */
    private boolean showingMessages;
    /**
     * noHistory, receivedOnce and sentOnce drive updateEmptyHint; the latter two are set the first
     * time updateEmptyHint runs for a receive or a send.
     */
    boolean noHistory;
    /**
     * When set, updateEmptyHint in its opening state hides msgLayout instead of showing the hint.
     */
    boolean hintDisabled;
    private boolean receivedOnce;
    private boolean sentOnce;
    /**
     * showTipMessage shows a tip only while tipPaused is false and tipEnabled is true; otherwise
     * the tip waits in pendingTipQueue.
     */
    boolean tipPaused;
    boolean tipEnabled;
    /**
     * Tips that could not be shown yet, kept free of duplicates by equals. showNextQueuedTip
     * retries only the head, and bindRecords empties the queue when it binds a partner.
     */
    private ArrayList pendingTipQueue;
    /**
     * Records that scene choices are saved against; applyScene copies currentPartner into it the
     * first time it runs while this is unset.
     */
    DateRecords sceneRecords;
    /**
     * Whether sceneItems has been filled: showGiftPanel fills it once and sets this, and
     * loadSceneList clears it.
     */
    private boolean sceneListLoaded;
    /**
     * Set by toggleFavorite, so that repeated taps send only one add or remove request while it
     * stays set.
     */
    boolean favoriteBusy;
    /**
     * Set by bindRecords for a pending chat request; updateEmptyHint then shows the waiting text
     * instead of the normal hint.
     */
    private boolean isChatRequest;
    /**
     * Copied from the intent's records in initFromIntent; when set, the first message to a jid
     * with no sent messages gets the system suffix in prepareOutgoing.
     */
    private boolean isSystemChat;
    /**
     * Posted on uiHandler 5 s after msgLayout is shown with a hint; onHintHidden removes it.
     */
    private Runnable hideHintRunnable;
    private final int hintDelay;
    /**
     * Robot session data from the intent's records. robotEnabled is true only when robotSessionId
     * and robotChatIndex are both non-empty, and then text, image and voice messages carry both
     * along with the current robot response.
     */
    private String robotSessionId;
    private String robotChatIndex;
    private String robotResponse;
    private boolean robotEnabled;
    private final int robotFlag;
    /**
     * Parsed from the partner's chat mode in bindDateInfo, 0 when missing or not numeric: 0 shows
     * neither last-login time nor distance, 1 and 3 show both, and any other value only the time.
     */
    int chatMode;
    private View.OnClickListener emptyClickListener;
    boolean recordCancelled;
    boolean recordStarted;
    View.OnTouchListener recordTouchListener;
    boolean touchDown;
    private boolean menuShowing;
    private View.OnClickListener contactClickListener;
    private View.OnClickListener inputClickListener;
    /**
     * Entries for the scene panel: showGiftPanel adds the default scenes, each wrapped in a
     * DatingScene, followed by the database scenes; markSelectedScene and onBuySceneEvent walk
     * this list.
     */
    ArrayList sceneItems;
    /**
     * Parallel to addTextRes by index; initAddItems pairs them into addItems only when both arrays
     * have the same length, and the index becomes the item's id.
     */
    private int[] addIconRes;
    private int[] addTextRes;
    private List addItems;
    private AlOnClickListener marryDialogListener;
    /**
     * Id of the scene being bought: requestSceneChange sends it, and onBuySceneEvent applies the
     * matching network scene once the purchase succeeds.
     */
    String selectedSceneId;
    private Handler sceneHandler;
    public Handler messageHandler;
    /**
     * Price of the last gift whose price was numeric; sendGift checks the balance against it and
     * getShortfall reports the gap from it.
     */
    int giftPrice;
    private ArrayList pendingGiftList;
    private final int resumeWhat;
    /**
     * Makes onResume schedule the resume message only on its first call for this instance.
     */
    private boolean resumeScheduled;
    Handler resumeHandler;
    Handler uiHandler;
    public boolean dialogShowing;
    DateRecords targetRecords;
    private final int dismissShort;
    private final int dismissLong;
    private final int dismissMedium;
    private final int dismissLongest;
    Handler recordHandler;
    private Handler dismissHandler;
    private Handler timerHandler;
    private BroadcastReceiver chatReceiver;
    /**
     * Tip types carried in arg1 of timer messages. scheduleAutoEvents computes a waiter intro type
     * of 2 or 4, the values of tipWaiterIntroA and tipWaiterIntroB.
     */
    private final int tipWaiterHello;
    private final int tipWaiterIntroA;
    private final int tipWaiterFollow;
    private final int tipWaiterIntroB;
    private final int tipOpen;
    private final int tipFirstExchange;
    private final int tipWaiterIntroC;
    private final int tipIdle;
    private final int tipNoReply;
    private final int tipSceneZero;
    private final int tipSceneOne;
    private final int tipSceneTwo;
    private final int tipSceneThree;
    private final int tipSceneFour;
    private final int tipSceneFive;
    private final int tipLongIdle;
    private final int tipAfterMedia;
    private final int tipNewChatA;
    private final int tipNewChatB;
    Handler mainHandler;
    /**
     * Set by showMoreMenu: 0 with a partner, 1 with no partner but stored chat sessions, 2
     * otherwise.
     */
    private int menuMode;
    private Handler musicHandler;
    /**
     * Path of the track chosen under request code 99, taken from the picker's content row or from
     * the Uri path.
     */
    private String pickedMusicPath;
    private final int recordLimitMs;
    PopupWindow recordPopup;
    public boolean recordPopupShowing;
    private final int levelCount;
    private final int levelTimeout;
    // Read and written only by the ChatMain$ listener, handler and receiver classes.
    File voiceDir;
    boolean pickForBackground;
    boolean panelsHidden;
    boolean hasGift;
    boolean hasVoice;
    boolean hasMoreMessages = true;
    boolean hasUnread;
    boolean animating;
    boolean hasPendingSend;
    String pendingSend;
    boolean ignoreUserUpdate;
    boolean isTaskActive;
    boolean canChat = true;
    boolean inputEnabled = true;
    boolean canTalk = true;
    boolean otherTalking;
    boolean requestSucceeded;
    boolean bottomPanelPending;
    boolean waiterTipPending;
    boolean voiceSent;
    boolean giftShown;
    int successCount;
    int goldCount;
    int yuanbaoCount;
    TextView goldText;
    String roomId;
    String tipText;
    static String goldLabel;
    static Gifts receivedGift;

    public ChatMain() {
        timerWhat = 10086;
        delayTiny = 100;
        delayShort = 1000;
        delayMedium = 2000;
        delayFiveSeconds = 5000;
        delayLong = 10000;
        delayIdle = 40000;
        guideDelay = 35000;
        delayThreeMinutes = 180000;
        delayTenMinutes = 600000;
        genderHintDelay = 10000;
        rateHintDelay = 3000;
        recordingStarted = false;
        hintShown = false;
        lastPushTime = -1L;
        lastPollTime = -1L;
        showingMessages = true;
        noHistory = true;
        hintDisabled = false;
        receivedOnce = false;
        sentOnce = false;
        tipPaused = false;
        tipEnabled = true;
        pendingTipQueue = new ArrayList<>();
        sceneRecords = null;
        sceneListLoaded = false;
        favoriteBusy = false;
        isChatRequest = false;
        isSystemChat = false;
        // Listeners, handlers and the receiver are built here with the activity passed in, so they
        // exist before onCreate wires views to them.
        hideHintRunnable = new ChatMain$1(this);
        hintDelay = 5000;
        robotSessionId = null;
        robotChatIndex = null;
        robotResponse = null;
        robotEnabled = false;
        robotFlag = 1;
        chatMode = 0;
        emptyClickListener = new ChatMain$9(this);
        recordCancelled = false;
        recordStarted = false;
        recordTouchListener = new ChatMain$10(this);
        touchDown = false;
        menuShowing = false;
        contactClickListener = new ChatMain$11(this);
        inputClickListener = new ChatMain$12(this);
        sceneItems = new ArrayList<>();
        // Seven icons in the same order as the seven labels below; at eight items per add-panel
        // page they all fit on one page.
        addIconRes = new int[]{R.drawable.chat_add_gift, R.drawable.chat_add_gallery, R.drawable.chat_add_camera, R.drawable.chat_add_appointment, R.drawable.chat_add_dnd, R.drawable.chat_add_share, R.drawable.chat_add_marry};
        addTextRes = new int[]{R.string.chat_add_gift_label, R.string.chat_add_gallery_label, R.string.chat_add_camera_label, R.string.chat_add_appointment_label, R.string.chat_add_dnd_label, R.string.chat_add_share_label, R.string.chat_add_marry_label};
        addItems = new ArrayList<>();
        marryDialogListener = new ChatMain$20(this);
        selectedSceneId = "";
        sceneHandler = new ChatMain$25(this);
        messageHandler = new ChatMain$29(this);
        giftPrice = 0;
        pendingGiftList = new ArrayList<>();
        // The what-code of the resume message that onResume schedules.
        resumeWhat = 10010;
        resumeScheduled = false;
        resumeHandler = new ChatMain$30(this);
        uiHandler = new ChatMain$31(this);
        dialogShowing = false;
        targetRecords = null;
        // Seconds values passed to scheduleDismiss.
        dismissShort = 5;
        dismissLong = 20;
        dismissMedium = 10;
        dismissLongest = 30;
        recordHandler = new ChatMain$58(this);
        dismissHandler = new ChatMain$59(this);
        timerHandler = new ChatMain$62(this);
        chatReceiver = new ChatMain$65(this);
        tipWaiterHello = 1;
        tipWaiterIntroA = 2;
        tipWaiterFollow = 3;
        tipWaiterIntroB = 4;
        tipOpen = 5;
        tipFirstExchange = 6;
        tipWaiterIntroC = 7;
        tipIdle = 8;
        tipNoReply = 19;
        tipSceneZero = 10;
        tipSceneOne = 11;
        tipSceneTwo = 12;
        tipSceneThree = 13;
        tipSceneFour = 14;
        tipSceneFive = 15;
        tipLongIdle = 16;
        tipAfterMedia = 18;
        tipNewChatA = 20;
        tipNewChatB = 21;
        mainHandler = new ChatMain$66(this);
        menuMode = -1;
        musicHandler = new ChatMain$71(this);
        pickedMusicPath = "";
        recordLimitMs = 60000;
        recordPopup = null;
        recordPopupShowing = false;
        levelCount = 9;
        levelTimeout = 30;
    }

    /**
     * Each static forwarder passes its arguments on to the instance method of the same name on the
     * given ChatMain, which lets code outside the class call the private methods.
     */
    static void setChatBarState(ChatMain main, int state) {
        main.setChatBarState(state);
    }

    static void onPagerState(ChatMain main, int viewId, int action) {
        main.onPagerState(viewId, action);
    }

    static void sendTimerMessage(ChatMain main, int tipType, long delay) {
        main.sendTimerMessage(tipType, delay);
    }

    static void sendSystemTip(ChatMain main, int tipType, String ownerJid) {
        main.sendSystemTip(tipType, ownerJid);
    }

    static void handleIntent(ChatMain main, Intent intent) {
        main.handleIntent(intent);
    }

    static void showSmileyPanel(ChatMain main, LinearLayout layout) {
        main.showSmileyPanel(layout);
    }

    static void sendImage(ChatMain main, String filePath, Bitmap bitmap) {
        main.sendImage(filePath, bitmap);
    }

    static void sendText(ChatMain main, String text, boolean autoSent) {
        main.sendText(text, autoSent);
    }

    static void scheduleDismiss(ChatMain main, ChatDialogDismissThread thread, ViewGroup group, int seconds) {
        main.scheduleDismiss(thread, group, seconds);
    }

    static void sendFace(ChatMain main, ChatFace face) {
        main.sendFace(face);
    }

    static void confirmSceneChange(ChatMain main, DatingScene scene) {
        main.confirmSceneChange(scene);
    }

    static void openAnimation(ChatMain main, Gifts gift) {
        main.openAnimation(gift);
    }

    static void addGiftMessage(ChatMain main, Gifts gifts, boolean save, String jid) {
        main.addGiftMessage(gifts, save, jid);
    }

    static boolean showTipMessage(ChatMain main, Message message) {
        return main.showTipMessage(message);
    }

    static void showFacePanel(ChatMain main, LinearLayout layout) {
        main.showFacePanel(layout);
    }

    static void applyScene(ChatMain main, Scene scene) {
        main.applyScene(scene);
    }

    static void sendText(ChatMain main, String text) {
        main.sendText(text);
    }

    static void bindRecords(ChatMain main, DateRecords records) {
        main.bindRecords(records);
    }

    static void onReceiveMessage(ChatMain main, Message message) {
        main.onReceiveMessage(message);
    }

    static void notifyInputState(ChatMain main, boolean inputting) {
        main.notifyInputState(inputting);
    }

    static void showRecordLevel(ChatMain main, int level) {
        main.showRecordLevel(level);
    }

    static void sendRandomGame(ChatMain main, String gameType) {
        main.sendRandomGame(gameType);
    }

    static void showRechargeDialog(ChatMain main, int type) {
        main.showRechargeDialog(type);
    }

    static void sendGreetingGift(ChatMain main, String jid) {
        main.sendGreetingGift(jid);
    }

    static void appendMessage(ChatMain main, Message message) {
        main.appendMessage(message);
    }

    static void refreshMessages(ChatMain main, boolean addToUtil) {
        main.refreshMessages(addToUtil);
    }

    static void loadGuideCount(ChatMain main, String type) {
        main.loadGuideCount(type);
    }

    static void sendSystemTip(ChatMain main, int tipType) {
        main.sendSystemTip(tipType);
    }

    static void saveGuideRecordAgain(ChatMain main, String type) {
        main.saveGuideRecordAgain(type);
    }

    static void updateEmptyHint(ChatMain main, int state) {
        main.updateEmptyHint(state);
    }

    static void addNoticeMessage(ChatMain main, String text) {
        main.addNoticeMessage(text);
    }

    static void setTendencyIcon(ChatMain main, int tendency) {
        main.setTendencyIcon(tendency);
    }

    static boolean isNumeric(ChatMain main, String text) {
        return main.isNumeric(text);
    }

    static void loadTipCount(ChatMain main, String type) {
        main.loadTipCount(type);
    }

    static void insertSmiley(ChatMain main, int index) {
        main.insertSmiley(index);
    }

    static void saveGuideRecord(ChatMain main, String type) {
        main.saveGuideRecord(type);
    }

    static void showHintText(ChatMain main, String msg) {
        main.showHintText(msg);
    }

    static void setContactEnabled(ChatMain main, boolean enabled) {
        main.setContactEnabled(enabled);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The open and close chat broadcasts both go out before super.onCreate, open first.
        broadcastOpenChat();
        broadcastCloseChat();
        // instance is set and chatReady cleared before super.onCreate; markChatActive sets
        // chatReady again once the receivers are registered.
        instance = this;
        chatReady = false;
        super.onCreate(bundle);
        App.registerActivity(this, "ChatMain");
        setContentLayout(R.layout.chat_main);
        setSlideConfig(SligConfig.NON);
        screenWidth = getWindowSize((Context) this)[0];
        screenHeight = dipToPx(this, screenWidth);
        // initViews must run before initAnimations and the super.titleText copy, which read frameA,
        // frameB and titleText.
        initTitleBar();
        initViews();
        super.titleText = titleText;
        initAnimations();
        // The music player must exist before initFromIntent, since applying a built-in scene while
        // binding calls playSceneMusic, which does nothing without a player.
        initMediaPlayer();
        resetRecordState();
        loadSceneList();
        initFromIntent();
        App.isChatReleasing = false;
        registerReceivers();
        requestSceneList();
        markChatActive();
        sendTaskTextBroadcast();
        // Runs after initFromIntent, because the scene guide count is read only when currentScene
        // has already been set.
        loadCounters();
        startInitTask();
        clickCounter = 0;
        if (App.currentUser != null) {
            String gender = App.currentUser.getGender();
            if (gender != null && gender.equals("male")) {
                // Only for users whose gender is "male": uiHandler receives what-code 601 after
                // genderHintDelay, 10 s.
                uiHandler.sendEmptyMessageDelayed(601, genderHintDelay);
            }
        }
        initReceiver.sendLoginBroadcast();
        // A level that parses below 2, including a missing or non-numeric one that parses to 0,
        // starts a pending-state check for the bound partner's jid.
        if (NumericUtils.parseInt(App.currentUser.getLevelInfo(), 0) < 2 && currentPartner != null) {
            checkPendingState(currentPartner.getJid());
        }
        initHintView();
        initAddItems();
        setSlidEnabled(false);
    }

    /**
     * Re-reads the purchasable scenes from the database and clears sceneListLoaded, so the next
     * showGiftPanel runs its scene-building step again.
     */
    public void loadSceneList() {
        sceneList = App.database.getDatingScenes();
        sceneListLoaded = false;
    }

    /** Asks for the scene catalogue; its answer is kept and comes back as ACTION_SCENES_LOADED. */
    private void requestSceneList() {
        // The request carries no child tags; only the namespace selects the scene list.
        ALXmlCreator.sendXml(ALXmlCreator.buildGetIqXml(new ArrayList(), "dating", "jabber:iq:dating:backgrounds:list"));
    }

    /** Buys the scene chosen (selectedSceneId); onBuySceneEvent applies it once bought. */
    final void requestSceneChange() {
        AlXmlTag id = new AlXmlTag("id");
        id.setText(selectedSceneId);
        ArrayList tags = new ArrayList();
        tags.add(id);
        // The only child tag is the scene id taken from selectedSceneId, so that field must be set
        // before calling.
        ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, "dating", "jabber:iq:dating:backgrounds:buy"));
    }

    private void broadcastOpenChat() {
        sendBroadcast(new Intent(Events.CHAT_OPEN));
    }

    private void broadcastCloseChat() {
        sendBroadcast(new Intent(Events.CHAT_CLOSE));
    }

    private void resetRecordState() {
        // Leaves bgmActive false, so scene music is prepared by playSceneMusic but not started
        // until startMusic sets it.
        App.systemSettings.isBgmEnabled();
        bgmActive = false;
    }

    private void initAnimations() {
        loadAnimation = AnimationUtils.loadAnimation(this, R.anim.chat_loading_rotate);
        // Both frames need an animation-list background in the layout, because the casts throw for
        // any other drawable; initViews must have found frameA and frameB first.
        frameAnimA = (AnimationDrawable) frameA.getBackground();
        frameAnimB = (AnimationDrawable) frameB.getBackground();
    }

    private void initFromIntent() {
        int index = 0;
        // With an "info" extra the partner records are bound and the chatting jid handed to
        // LooveeService; without it a "sceneid" extra is matched against sceneItems and the
        // matching scene applied.
        DateRecords records = (DateRecords) getIntent().getSerializableExtra("info");
        if (records != null) {
            isSystemChat = records.isNewChat();
            bindRecords(records);
            if (LooveeService.instance != null) {
                LooveeService.instance.setChattingJid(records.getJid());
            }
            robotSessionId = records.getRobotSessionId();
            robotChatIndex = records.getRobotChatIndex();
            robotEnabled = !TextUtils.isEmpty(robotSessionId) && !TextUtils.isEmpty(robotChatIndex);
            ALlog.info("=====================> robotSessionId=" + robotSessionId + ",robotChatIndex=" + robotChatIndex);
        } else {
            String sceneId = getIntent().getStringExtra("sceneid");
            if (sceneItems != null && sceneItems.size() > 0) {
                for (; index < sceneItems.size(); index++) {
                    DatingScene scene = (DatingScene) sceneItems.get(index);
                    if (scene.getId().equals(sceneId)) {
                        if (scene.getDefaultScene() == null) {
                            // A network scene is placed into the existing currentScene; a default
                            // scene replaces currentScene with a new one from
                            // SceneManager.createSceneByType.
                            currentScene.setDatingScene((DatingScene) sceneItems.get(index));
                        } else {
                            currentScene = SceneManager.createSceneByType(sceneId);
                        }
                    }
                }
            }
            if (currentScene != null) {
                // App.currentSceneName is blanked while applyScene runs, then set to the text of
                // the current scene's title resource.
                App.currentSceneName = "";
                applyScene(currentScene);
                App.currentSceneName = getString(currentScene.getTitleResId());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        activeFlag = true;
        updateTaskIcon();
    }

    // Network scenes carry their own name and background file; built-in scenes use resources.
    private void applyScene(Scene scene) {
        if (scene != null) {
            // Scene ids are saved against sceneRecords, which falls back to the current partner
            // the first time a scene is applied.
            if (sceneRecords == null) {
                sceneRecords = currentPartner;
            }
            if (scene.getDatingScene() != null) {
                String sceneName = scene.getDatingScene().getName();
                sceneNameText.setText(sceneName);
                // The network scene id has to be numeric, since Integer.parseInt throws on
                // anything else.
                sceneType = Integer.parseInt(scene.getDatingScene().getId());
                App.saveSceneId(sceneRecords, scene.getDatingScene().getId());
                String fileName = App.getImageUrl(scene.getDatingScene().getBackgroundId());
                // A background file already on disk is decoded and swapped in at once; the old
                // drawable is kept in cachedBackground and recycled only after the layout holds
                // the new one.
                if (FileUtil.fileExists(App.sceneBackgroundPath + File.separator + fileName)) {
                    cachedBackground = backgroundDrawable;
                    backgroundDrawable = BitmapUtil.loadThumbnailDrawable(App.sceneBackgroundPath + File.separator + fileName, true);
                    resizeLayout.setBackgroundDrawable(backgroundDrawable);
                    RecycleBitmapUtils.recycle(cachedBackground);
                } else {
                    // A missing background is requested through a download broadcast instead, and
                    // the layout keeps its current background for now.
                    loadSceneBackground(fileName);
                }
                if (currentScene != null) {
                    App.currentSceneName = sceneName;
                }
            } else {
                // Built-in scenes save a null scene id and take their name, background and music
                // from resources.
                App.saveSceneId(sceneRecords, (String) null);
                String sceneTitle = getString(scene.getTitleResId());
                sceneNameText.setText(sceneTitle);
                // The built-in scene type must be numeric as well; a background or music resource
                // of 0 is skipped.
                sceneType = Integer.parseInt(scene.getSceneType());
                if (scene.getBackgroundRes() != 0) {
                    sceneBackground.setBackgroundResource(scene.getBackgroundRes());
                }
                if (scene.getMusicRes() != 0) {
                    playSceneMusic(scene.getMusicRes());
                }
                if (currentScene != null) {
                    App.currentSceneName = getString(currentScene.getTitleResId());
                }
            }
        }
    }

    private void loadSceneBackground(String bgFileName) {
        // Nothing is requested while offline or logged out. The file name is sent as both file id
        // and view id, with the scene background folder as the target path.
        if (App.isNetworkAvailable() && App.isLoggedIn()) {
            Intent intent = new Intent(Events.DOWNLOAD_FILE);
            intent.putExtra("fileid", bgFileName);
            intent.putExtra("viewid", bgFileName);
            intent.putExtra("path", App.sceneBackgroundPath);
            intent.putExtra("isIcon", true);
            sendBroadcast(intent);
        }
    }

    private void loadUserAvatar(DateRecords records, NetworkedCacheableImageView view) {
        String photoUrl = null;
        if (view != null) {
            // The male default goes in first so the view has an image while the remote avatar
            // loads; without an avatar URL the gender-based default replaces it.
            view.setImageResource(R.drawable.default_avatar_male);
        }
        if (records != null) {
            photoUrl = records.getAvatar();
        } else {
            view.setImageResource(R.drawable.default_avatar_male);
        }
        if (photoUrl != null && !photoUrl.equals("")) {
            view.load(App.getImageUrl(photoUrl), false, 10.0F, "ChatMain");
        } else {
            view.setImageResource(FileUtil.getGenderAvatarRes(records.getGender()));
        }
    }

    private void initMediaPlayer() {
        // Created once; later calls keep the existing player.
        if (bgmPlayer == null) {
            bgmPlayer = new MediaPlayer();
            bgmPlayer.setLooping(true);
        }
    }

    public void playSceneMusic(int musicResId) {
        // A resource id of 0 or a missing player skips everything, including the stop, so the
        // current track keeps playing.
        if (musicResId != 0 && bgmPlayer != null) {
            // stop and reset return the player to its idle state, which MediaPlayer requires
            // before it accepts a new data source.
            bgmPlayer.stop();
            bgmPlayer.reset();
            AssetFileDescriptor afd = getResources().openRawResourceFd(musicResId);
            try {
                bgmPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                bgmPlayer.prepare();
                bgmPlayer.setLooping(true);
                // A start needs bgmActive and bgmEnabled in either branch and is skipped while the
                // plaza plays audio; the first start also clears firstBgmStart. A prepared but
                // unstarted player waits for resumeBgm or startMusic.
                if (firstBgmStart && bgmActive && bgmEnabled) {
                    if (!PlazaFragment.isAudioPlaying()) {
                        bgmPlayer.start();
                        firstBgmStart = false;
                    }
                } else if (bgmActive && bgmEnabled && !PlazaFragment.isAudioPlaying()) {
                    bgmPlayer.start();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The descriptor is closed whether preparation succeeded or threw.
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void resumeBgm() {
        // Starts only when the plaza is not playing audio, and the BGM_START broadcast goes out
        // only together with the start.
        if (!PlazaFragment.isAudioPlaying() && bgmPlayer != null) {
            bgmPlayer.start();
            sendBroadcast(new Intent(Events.BGM_START));
        }
    }

    public void pauseBgm() {
        // Pauses only a playing player, but the BGM_PAUSE broadcast goes out on every call.
        if (bgmPlayer != null && bgmPlayer.isPlaying()) {
            bgmPlayer.pause();
        }
        sendBroadcast(new Intent(Events.BGM_PAUSE));
    }

    private void registerReceivers() {
        // Each ChatBroadCast is added to receiverSet before it registers, so unregisterAll can
        // find it; requestChatData runs right after the init receiver registers.
        initReceiver = new ChatMain$InitBroadCastReceiver(this, this);
        receiverSet.add(initReceiver);
        initReceiver.register();
        initReceiver.requestChatData();
        messageReceiver = new ChatMain$MessageBroadCastReceiver(this, this);
        receiverSet.add(messageReceiver);
        messageReceiver.register();
        // One filter routes every listed action to chatReceiver, which unregisterAll unregisters
        // separately from the receivers in receiverSet.
        IntentFilter filter = new IntentFilter(Events.VOICE_DOWNLOADED);
        filter.addAction(Events.MESSAGE_SENT);
        filter.addAction(Events.MESSAGE_RECEIPT);
        filter.addAction(Events.MESSAGE_FAILED);
        filter.addAction(Events.MESSAGE_READ);
        filter.addAction(Events.CONNECTION_CHANGED);
        filter.addAction(Events.GIFT_RESULT);
        filter.addAction(Events.USER_BLOCKED);
        filter.addAction(Events.USER_UNBLOCKED);
        filter.addAction(Events.LOGIN_RESULT);
        filter.addAction(Events.SCENE_BOUGHT);
        filter.addAction(Events.SCENE_CHANGED);
        filter.addAction(Events.SCENE_LIST_LOADED);
        filter.addAction(Events.FAVORITE_CHANGED);
        filter.addAction(Events.LOGOUT);
        filter.addAction(Events.BALL_RECEIVED);
        filter.addAction(Events.PHOTO_UPLOADED);
        filter.addAction(Events.PHOTO_UPLOAD_FAILED);
        filter.addAction(Events.BALANCE_CHANGED);
        filter.addAction(Events.ROBOT_REPLY);
        filter.addAction(Events.TASK_UPDATED);
        filter.addAction(Events.CHAT_CLEARED);
        filter.addAction(Events.ACTION_FILE_SELECTED);
        registerReceiver(chatReceiver, filter);
    }

    private void markChatActive() {
        // Sets chatReady and then announces the active chat with a CHAT_ACTIVE broadcast.
        chatReady = true;
        sendBroadcast(new Intent(Events.CHAT_ACTIVE));
    }

    private void initViews() {
        inflater = LayoutInflater.from(this);
        sceneNameText = (TextView) findViewById(R.id.chat_scene_name);
        avatarView = (NetworkedCacheableImageView) findViewById(R.id.chat_avatar);
        sceneBackground = (LinearLayout) findViewById(R.id.chat_scene_background);
        // createInitView must run before any other setup, because it creates msgUtil, tipLayout,
        // sidePanelButton and the other message-area views that later steps use.
        sceneBackground.addView(createInitView());
        avatarView.setImageResource(R.drawable.default_avatar_male);
        genderIcon = (ImageView) findViewById(R.id.chat_gender_icon);
        frameA = (ImageView) findViewById(R.id.chat_frame_a);
        honorLayout = (LinearLayout) findViewById(R.id.chat_honor_layout);
        avatarLayout = (RelativeLayout) findViewById(R.id.chat_avatar_layout);
        animFrameA = (FrameLayout) findViewById(R.id.chat_anim_frame_a);
        animFrameB = (FrameLayout) findViewById(R.id.chat_anim_frame_b);
        titleInfoLayout = (RelativeLayout) findViewById(R.id.chat_title_info_layout);
        avatarFrame = (RelativeLayout) findViewById(R.id.chat_avatar_frame);
        frameB = (ImageView) findViewById(R.id.chat_frame_b);
        taskIcon = (ImageView) findViewById(R.id.chat_task_icon);
        topFrame = (FrameLayout) findViewById(R.id.chat_top_frame);
        topBar = (RelativeLayout) findViewById(R.id.chat_top_bar);
        recordImage = (ImageView) findViewById(R.id.chat_record_image);
        topLayout = (RelativeLayout) findViewById(R.id.chat_top_layout);
        addButton = (ImageButton) findViewById(R.id.chat_add_button);
        faceButton = (ImageButton) findViewById(R.id.chat_face_button);
        quickWordIcon = (ImageView) findViewById(R.id.chat_quick_word_icon);
        inputBar = (LinearLayout) findViewById(R.id.chat_input_bar);
        bottomPanel = (LinearLayout) findViewById(R.id.chat_bottom_panel);
        // A single inputClickListener serves the quick word icon, add, face, voice mode, keyboard
        // mode and send buttons.
        quickWordIcon.setOnClickListener(inputClickListener);
        addButton.setOnClickListener(inputClickListener);
        faceButton.setOnClickListener(inputClickListener);
        bottomPanel.setOnTouchListener(new ChatMain$2(this));
        recordingFrame = (FrameLayout) findViewById(R.id.voice_input_layout);
        recordLevelLayout = (LinearLayout) findViewById(R.id.record_level_layout);
        nameText = (TextView) findViewById(R.id.chat_name_text);
        timeLabel = (TextView) findViewById(R.id.chat_time_label);
        vipIcon = (ImageView) findViewById(R.id.chat_vip_icon);
        panelContainer = (LinearLayout) findViewById(R.id.chat_panel_container);
        resizeLayout = (ResizeLayout) findViewById(R.id.resize_layout);
        resizeLayout.setOnResizeListener(new ChatMain$3(this));
        chatInput = (EditText) findViewById(R.id.chat_input);
        chatInput.addTextChangedListener(new ChatMain$4(this));
        voiceModeButton = (ImageButton) findViewById(R.id.chat_voice_mode_button);
        keyboardModeButton = (ImageButton) findViewById(R.id.chat_keyboard_mode_button);
        sendButton = (AutoBgButton) findViewById(R.id.chat_send_button);
        recordButton = (AutoBgButton) findViewById(R.id.chat_record_button);
        voiceModeButton.setOnClickListener(inputClickListener);
        keyboardModeButton.setOnClickListener(inputClickListener);
        sendButton.setOnClickListener(inputClickListener);
        // The record button works by touch, not click: recordTouchListener receives press and
        // release.
        recordButton.setOnTouchListener(recordTouchListener);
        chatBar = (RelativeLayout) findViewById(R.id.chat_bar);
        chatInput.setOnClickListener(new ChatMain$5(this));
        backButton = (ImageButton) findViewById(R.id.top_back_button);
        moreButton = (ImageButton) findViewById(R.id.chat_more_button);
        // contactClickListener is shared by the more button and the favorite, gift, report and
        // menu bars; showPartnerInfo later attaches it to the avatar layout and the first
        // animation frame too.
        moreButton.setOnClickListener(contactClickListener);
        backButton.setOnClickListener(new ChatMain$6(this));
        contactMenuLayout = (RelativeLayout) findViewById(R.id.chat_contact_menu_layout);
        // The contact menu starts gone and the ended layout invisible, so a partner's info shows
        // only after showPartnerInfo runs.
        contactMenuLayout.setVisibility(View.GONE);
        findViewById(R.id.chat_ended_layout).setVisibility(View.INVISIBLE);
        honorLayout.setVisibility(View.GONE);
        honorIconA = (ImageView) findViewById(R.id.chat_honor_icon_a);
        honorIconB = (ImageView) findViewById(R.id.chat_honor_icon_b);
        honorIconC = (ImageView) findViewById(R.id.chat_honor_icon_c);
        tendencyIcon = (ImageView) findViewById(R.id.chat_tendency_icon);
        promptLayout = (RelativeLayout) findViewById(R.id.chat_prompt_layout);
        titleText = (TextView) findViewById(R.id.title_sub_label);
        favoriteBar = (LinearLayout) findViewById(R.id.favorite_bar);
        favoriteBar.setOnClickListener(contactClickListener);
        giftBar = (LinearLayout) findViewById(R.id.chat_gift_bar);
        giftBar.setOnClickListener(contactClickListener);
        reportBar = (LinearLayout) findViewById(R.id.chat_report_bar);
        reportBar.setOnClickListener(contactClickListener);
        menuBar = (LinearLayout) findViewById(R.id.menu_layout);
        menuBar.setOnClickListener(contactClickListener);
        favoriteText = (TextView) findViewById(R.id.favorite_text);
        distanceLayout = (RelativeLayout) findViewById(R.id.chat_distance_layout);
        distanceValue = (TextView) findViewById(R.id.chat_distance_value);
        distanceUnit = (TextView) findViewById(R.id.chat_distance_unit);
    }

    private void bindDateInfo(DateRecords records) {
        // The mode comes from currentPartner even though the records argument is what gets
        // displayed.
        chatMode = NumericUtils.parseInt(currentPartner.getChatMode(), 0);
        distanceLayout.setOnClickListener(new ChatMain$ShowDistanceClick(this));
        // A deleted or blocked partner shows neither time nor distance.
        if (!currentPartner.isDeleted && !currentPartner.isBlocked) {
            if (chatMode != 0) {
                showTimeAgo(records);
            }
            if (chatMode == 1 || chatMode == 3) {
                showDistance(records);
            }
        }
    }

    private void showTimeAgo(DateRecords records) {
        // A recommended partner shows a fixed label instead of a relative last-login time.
        if (records.isRecommended()) {
            timeLabel.setText(R.string.chat_time_recommended);
        } else {
            String timeText = DateUtils.formatRelativeTime(records.getLastLoginTime().trim(), this);
            timeLabel.setText(timeText);
        }
    }

    void showDistance(DateRecords records) {
        String distance = records.getDistance();
        // The distance counts only when it parses as a non-negative long; otherwise
        // distanceUnknown is set and the views keep their text.
        if (NumericUtils.parseLongOrDefault(distance, -1) >= 0L && distance != null) {
            int meters = NumericUtils.parseInt(distance, 0);
            if (meters > 0) {
                // Meters above 1000 are shown in whole kilometres by integer division, e.g. "2500"
                // gives 2 km; "800" and exactly "1000" stay in metres, and "0" changes nothing.
                if (meters > 1000) {
                    int km = Integer.valueOf(distance).intValue() / 1000;
                    distanceValue.setText("" + km);
                    distanceUnit.setText("km");
                } else {
                    distanceValue.setText("" + meters);
                    distanceUnit.setText("m");
                }
            }
        } else {
            distanceUnknown = true;
        }
    }

    final void showClearChatDialog() {
        // The dialog has only a confirm button: the negative text is set empty before showing.
        AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, getString(R.string.apprentice_dialog_title), getString(R.string.chat_clear_history_message));
        dialog.setPositiveText(getString(R.string.dialog_known_button));
        dialog.setConfirmClickListener(new ChatMain$7(this, dialog));
        dialog.setNegativeText("");
        dialog.show();
    }

    private View createInitView() {
        View rootView = inflater.inflate(R.layout.chat_message_area, null);
        emptyText = (TextView) rootView.findViewById(R.id.chat_empty_text);
        pullToRefreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.chat_scroll_view);
        // The pull-to-refresh view wraps the ScrollView that msgUtil draws messages into.
        contentScroll = (ScrollView) pullToRefreshScrollView.getRefreshableView();
        msgLayout = (LinearLayout) rootView.findViewById(R.id.chat_msg_layout);
        msgLayout.setFocusable(true);
        msgLayout.setFocusableInTouchMode(true);
        // Giving msgLayout focus in touch mode keeps the chat input from taking focus when the
        // screen opens.
        msgLayout.requestFocus();
        // msgUtil is created here with mainHandler and emptyClickListener, so initViews has to run
        // before anything that reads msgUtil.
        msgUtil = new ChatMsgUtil(this, contentScroll, mainHandler, null, emptyClickListener);
        pullToRefreshScrollView.setLoadMoreEnabled(true);
        // Loading more is turned on, so pulling the list triggers the refresh listener.
        pullToRefreshScrollView.setOnRefreshListener(new ChatMain$8(this));
        tipLayout = (RelativeLayout) rootView.findViewById(R.id.chat_tip_layout);
        sidePanelButton = (ImageButton) rootView.findViewById(R.id.chat_side_panel_button);
        pullToRefreshScrollView.setOnClickListener(emptyClickListener);
        emptyEntryText = (TextView) rootView.findViewById(R.id.chat_empty_entry_text);
        return rootView;
    }

    // Duration of the recorded file in seconds, clamped to 1..60; null when the player cannot
    // load the file.
    public String recordedDurationSeconds() {
        int minimum = 1;
        int seconds;
        try {
            if (recordedPlayer == null) {
                recordedPlayer = new MediaPlayer();
                File audioFile = audioRecorder.getFile();
                Log.v("ChatMain", "\u6587\u4ef6playingFile:" + audioFile.getCanonicalPath());
                // The inner catches only print and rethrow, so the outer catch releases the
                // half-built player and returns null.
                try {
                    recordedPlayer.setDataSource(audioFile.getCanonicalPath());
                    recordedPlayer.prepare();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    throw e;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    throw e;
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
            // Whole seconds by integer division: 12345 ms gives 12.
            seconds = recordedPlayer.getDuration() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            if (recordedPlayer != null)
                recordedPlayer.release();
            recordedPlayer = null;
            return null;
        }
        // Clamped to 1..60: a 400 ms recording gives 0 and is reported as "1", a 75000 ms one as
        // "60".
        String duration = String.valueOf(seconds >= 1 ? seconds >= 60 ? 60 : seconds : minimum);
        recordedPlayer.release();
        recordedPlayer = null;
        return duration;
    }

    private void refreshMessages(boolean addToUtil) {
        loadMessagesAsync(addToUtil);
    }

    public static ArrayList buildSceneList(int defaultSceneType) {
        // Marks exactly one default scene selected, the one at index defaultSceneType: 2 selects
        // the third. An index outside the list leaves none selected.
        ArrayList list = SceneManager.getDefaultScenes();
        for (int index = 0; index < list.size(); index++) {
            DefaultSecne scene = (DefaultSecne) list.get(index);
            if (index == defaultSceneType) {
                scene.setSelected(true);
            } else {
                scene.setSelected(false);
            }
        }
        return list;
    }

    final void showGiftPanel() {
        View giftView = App.layoutInflater.inflate(R.layout.chat_gift_panel, null);
        // uiHandler receives what-code 40 before the panel is replaced; showAppointmentPanel and
        // showFacePanel do the same.
        android.os.Message msg = uiHandler.obtainMessage();
        msg.what = 40;
        uiHandler.sendMessage(msg);
        giftPanelOpen = false;
        panelContainer.removeAllViews();
        panelContainer.addView(giftView);
        panelContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.chat_panel_height)));
        ((ImageButton) giftView.findViewById(R.id.chat_gift_panel_close)).setOnClickListener(new ChatMain$13(this));
        MyGiftScrollLayout giftPagerLayout = (MyGiftScrollLayout) giftView.findViewById(R.id.chat_panel_pager);
        PageControlView pageControl = (PageControlView) giftView.findViewById(R.id.chat_panel_page_control);
        if (sceneList == null) {
            loadSceneList();
        }
        // The scene list is built only once per sceneListLoaded cycle; currentScene must be set,
        // since each default entry reads its dating scene.
        if (!sceneListLoaded) {
            sceneSelectList = buildSceneList(sceneType);
            for (int i = 0; i < sceneSelectList.size(); i++) {
                DatingScene scene = new DatingScene();
                DefaultSecne defaultScene = (DefaultSecne) sceneSelectList.get(i);
                // When the shown scene is a network scene, each default scene's selected flag is
                // cleared, so only the network entry can be selected.
                if (currentScene.getDatingScene() != null) {
                    defaultScene.setSelected(false);
                    scene.setDefaultScene(defaultScene);
                } else {
                    scene.setDefaultScene(defaultScene);
                }
                sceneItems.add(scene);
            }
            for (int i = 0; i < sceneList.size(); i++) {
                sceneItems.add(sceneList.get(i));
            }
            sceneListLoaded = true;
        }
        // Pages hold four scenes in two columns. Integer division plus the remainder check rounds
        // up: 10 scenes give 10/4 = 2 full pages and remainder 2, so 3 pages.
        int remainder = sceneItems.size() % 4;
        int pageCount = (int) Math.ceil(sceneItems.size() / 4);
        if (remainder != 0) {
            pageCount++;
        }
        ArrayList adapterList = new ArrayList<>();
        for (int page = 0; page < pageCount; page++) {
            GridView pageGridView = new GridView(this);
            // Each adapter gets the whole list plus its page number and page size of 4, and shows
            // only that page's slice.
            ChangeSceneAdapter sceneAdapter = new ChangeSceneAdapter(this, sceneItems, page, 4);
            adapterList.add(sceneAdapter);
            pageGridView.setAdapter(sceneAdapter);
            pageGridView.setNumColumns(2);
            pageGridView.setCacheColorHint(Color.TRANSPARENT);
            pageGridView.setSelector(R.drawable.chat_add_grid_selector);
            pageGridView.setOnItemClickListener(new ChatMain$14(this, sceneAdapter, adapterList));
            giftPagerLayout.addView(pageGridView);
        }
        pageControl.setMaxDots(4);
        pageControl.bindScrollLayout(giftPagerLayout);
        // With no scenes, the pager and its dots are hidden.
        if (sceneItems != null && sceneItems.size() > 0) {
            pageControl.setVisibility(View.VISIBLE);
            giftPagerLayout.setVisibility(View.VISIBLE);
        } else {
            pageControl.setVisibility(View.GONE);
            giftPagerLayout.setVisibility(View.GONE);
        }
    }

    private void initAddItems() {
        // Items are built only when icon and label arrays have the same length; the array index is
        // the item id.
        if (addIconRes.length == addTextRes.length) {
            for (int i = 0; i < addIconRes.length; i++) {
                addItems.add(new ChatAddItem(i, addTextRes[i], addIconRes[i]));
                if (addTextRes[i] == R.string.chat_add_proposal_label && addIconRes[i] == R.drawable.chat_add_proposal) {}
            }
        }
    }

    final void showAddPanel() {
        View addView = App.layoutInflater.inflate(R.layout.chat_add_panel, null);
        panelContainer.removeAllViews();
        panelContainer.addView(addView);
        MyGiftScrollLayout addPagerLayout = (MyGiftScrollLayout) addView.findViewById(R.id.chat_add_pager);
        PageControlView pageControl = (PageControlView) addView.findViewById(R.id.chat_add_page_control);
        LinearLayout pageLayout = (LinearLayout) addView.findViewById(R.id.chat_add_page_layout);
        // Pages hold eight items in four columns: seven items give 7/8 = 0 and remainder 7, so one
        // page.
        int remainder = addItems.size() % 8;
        int pageCount = (int) Math.ceil(addItems.size() / 8);
        if (remainder != 0) {
            pageCount++;
        }
        ArrayList adapterList = new ArrayList<>();
        for (int page = 0; page < pageCount; page++) {
            GridView pageGridView = new GridView(this);
            ChatAddAdapter addAdapter = new ChatAddAdapter(this, addItems, page, 8);
            adapterList.add(addAdapter);
            pageGridView.setAdapter(addAdapter);
            pageGridView.setVerticalSpacing(18);
            pageGridView.setNumColumns(4);
            pageGridView.setCacheColorHint(Color.TRANSPARENT);
            pageGridView.setSelector(R.drawable.chat_add_grid_selector);
            pageGridView.setOnItemClickListener(new ChatMain$15(this, addAdapter));
            addPagerLayout.addView(pageGridView);
        }
        pageControl.setMaxDots(8);
        pageControl.bindScrollLayout(addPagerLayout);
        // With no items, the pager and its dots are hidden.
        if (addItems != null && addItems.size() > 0) {
            pageControl.setVisibility(View.VISIBLE);
            addPagerLayout.setVisibility(View.VISIBLE);
        } else {
            pageControl.setVisibility(View.GONE);
            addPagerLayout.setVisibility(View.GONE);
        }
    }

    final void openProtect() {
        currentPartner.getProtectInfo();
        // The protect screen gets a minimal User holding only the partner's jid and married flag.
        User user = new User();
        user.setJid(currentPartner.getJid());
        user.getCoupleInfo().setMarried(currentPartner.getCoupleInfo().isMarried());
        OpenProtectActivity.start(this, user);
    }

    public void onMarryInfoEvent(ALXmppEvent event) {
        hideProgressDialog();
        // Only result 0 acts: a married partner opens the wedding invitation, otherwise the marry
        // alert appears. Other results just close the progress dialog.
        switch (event.getResult()) {
            case 0:
                if (((MarryInfo) event.getObject()).isMarried()) {
                    openWeddingInvitation(currentPartner);
                    break;
                }
                showMarryAlert();
                break;
            default:
                break;
        }
    }

    private void openWeddingInvitation(DateRecords dateInfo) {
        // The invitation is opened with the couple's marry id, and only when date info is present.
        if (dateInfo != null) {
            Intent intent = new Intent(this, WeddingInvitationActivity.class);
            intent.putExtra("marryId", dateInfo.getCoupleInfo().getMarryId());
            startIntentAnim(intent);
        }
    }

    final void showUserInfoDialog() {
        if (currentPartner != null) {
            // The partner's nickname is percent-decoded before it goes into the alert text.
            String format = String.format(getString(R.string.chat_marry_alert), Uri.decode(currentPartner.getNickname()));
            AlertDialogCreator alertDialogCreator = AlertDialogCreator.createOneButtonDialog(this, false);
            alertDialogCreator.setTitle(getString(R.string.chat_marry_label));
            alertDialogCreator.setMessage(format);
            alertDialogCreator.show();
        }
    }

    private void showMarryAlert() {
        String msg = getString(R.string.chat_marry_dialog_message);
        AlertDialogCreator alertDialogCreator = AlertDialogCreator.createOneButtonDialog(this, false);
        alertDialogCreator.setTitle(getString(R.string.chat_marry_dialog_title));
        alertDialogCreator.setMessage(msg);
        alertDialogCreator.setPositiveText(getString(R.string.chat_marry_label));
        // The single button hands its click to marryDialogListener.
        alertDialogCreator.setSingleClickListener(marryDialogListener);
        alertDialogCreator.show();
    }

    final void sendMarryRequest() {
        // Offline, nothing happens and no progress dialog is shown; online, the dialog appears
        // before the request task starts.
        if (App.isNetworkAvailable()) {
            showProgressDialog();
            new ChatMain$21(this).execute(new String[]{""});
        }
    }

    public void changeScene(DatingScene datingScene) {
        // The scene is applied through sceneHandler with arg1 1, while markSelectedScene runs at
        // once, so the panel's selection flags change before the handler applies the scene.
        android.os.Message msg = sceneHandler.obtainMessage();
        msg.arg1 = 1;
        msg.obj = datingScene;
        sceneHandler.sendMessage(msg);
        markSelectedScene(datingScene);
    }

    public void markSelectedScene(DatingScene scene) {
        // Compares by identity, so only the very object stored in sceneItems is marked. Network
        // scenes keep the flag on the DatingScene itself, default scenes on their wrapped
        // DefaultSecne.
        if (sceneItems != null && sceneItems.size() > 0) {
            for (int i = 0; i < sceneItems.size(); i++) {
                if (((DatingScene) sceneItems.get(i)).getDefaultScene() == null) {
                    if (sceneItems.get(i) == scene) {
                        ((DatingScene) sceneItems.get(i)).setSelected(true);
                    } else {
                        ((DatingScene) sceneItems.get(i)).setSelected(false);
                    }
                } else if (sceneItems.get(i) == scene) {
                    ((DatingScene) sceneItems.get(i)).getDefaultScene().setSelected(true);
                } else {
                    ((DatingScene) sceneItems.get(i)).getDefaultScene().setSelected(false);
                }
            }
        }
    }

    final void showAppointmentPanel() {
        UmengUtils.onEvent(this, "CLICK_APPOINTMENT_PROPS", null, null);
        View view = App.layoutInflater.inflate(R.layout.chat_scene_panel, null);
        android.os.Message msg = uiHandler.obtainMessage();
        msg.what = 40;
        uiHandler.sendMessage(msg);
        giftPanelOpen = false;
        panelContainer.removeAllViews();
        panelContainer.addView(view);
        // Unlike the other panels, this one takes the full height of its container.
        panelContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout relativeLayout1 = (RelativeLayout) view.findViewById(R.id.chat_scene_option_first);
        RelativeLayout relativeLayout2 = (RelativeLayout) view.findViewById(R.id.chat_scene_option_second);
        relativeLayout1.setOnClickListener(new ChatMain$22(this));
        relativeLayout2.setOnClickListener(new ChatMain$23(this));
    }

    private void confirmSceneChange(DatingScene scene) {
        if (scene != null) {
            // The first button hands the chosen scene and the dialog to its listener; the dialog
            // dismisses itself after a click.
            AlertDialogCreator creator = AlertDialogCreator.createTwoButtonDialog(this, false);
            creator.setAutoDismiss(true);
            creator.setTitle(getString(R.string.chat_scene_change_title));
            creator.setMessage(getString(R.string.chat_scene_change_message));
            creator.setPositiveText(getString(R.string.chat_scene_change_confirm));
            creator.setNegativeText(getString(R.string.dialog_cancel_button));
            creator.setFirstClickListener(new ChatMain$24(this, scene, creator));
            creator.show();
        }
    }

    private void sendTaskTextBroadcast() {
        Intent intent = new Intent(Events.TASK_TEXT);
        intent.putExtra("isTaskTxt", true);
        sendBroadcast(intent);
    }

    final void showShareDialog() {
        ArrayList list = WeiboShareUtil.getShareMenuItems(this);
        ShareContentParam param = new ShareContentParam();
        // Share type 12; the content is set only when shareText is non-empty, otherwise the
        // param's default content stays.
        param.type = 12;
        if (!TextUtils.isEmpty(shareText)) {
            param.content = shareText;
        }
        super.showShareMenu(list, param, true, true, null, getString(R.string.chat_share_title));
    }

    @Override
    public void onBuySceneEvent(ALXmppEvent event) {
        super.onBuySceneEvent(event);
        // Only a successful purchase acts: the matching network scene is stored as owned in the
        // database and in sceneItems, saved against sceneRecords, applied, and the scene panel is
        // rebuilt.
        if (event.getResult() == 0) {
            broadcastOpenChat();
            if (!StringUtil.isBlank(selectedSceneId)) {
                for (int i = 0; i < sceneItems.size(); i++) {
                    if (((DatingScene) sceneItems.get(i)).getDefaultScene() == null) {
                        if (((DatingScene) sceneItems.get(i)).getId().equals(selectedSceneId)) {
                            App.database.markSceneOwned(((DatingScene) sceneItems.get(i)).getId());
                            ((DatingScene) sceneItems.get(i)).setOwned(1);
                            App.saveSceneId(sceneRecords, selectedSceneId);
                            changeScene((DatingScene) sceneItems.get(i));
                        }
                    }
                }
            }
            showGiftPanel();
        }
    }

    public void openGiftCategory() {
        // Does nothing without a partner; otherwise the gift screen gets the partner converted to
        // a User and a close flag.
        if (currentPartner != null) {
            UmengUtils.onEvent(this, "OPEN_GIFT_PANEL", new String[]{"\u754c\u9762"},
                    new String[]{"\u4ed6\u4eba\u4e3b\u9875\u754c\u9762"});
            User user = DateRecordsToUser.toUser(currentPartner);
            Intent intent = new Intent(this, GiftCategoryActivity.class);
            intent.putExtra("user", user);
            intent.putExtra("close", true);
            startIntentAnim(intent);
        }
    }

    public void sendGift(Gifts gifts) {
        giftNotice = false;
        String price = gifts.getPrice(App.currentUser);
        // A blank or non-numeric price leaves giftPrice at its previous value, which
        // hasCombinedBalance and getShortfall then use.
        if (!StringUtil.isBlank(price) && isNumeric(price)) {
            giftPrice = Integer.parseInt(price);
        }
        // The notice flag is set only when the gift's notice is exactly "true".
        if (!StringUtil.isBlank(gifts.getNotice()) && gifts.getNotice().equals("true")) {
            giftNotice = true;
        }
        // Offline or logged out, nothing happens, not even a dialog.
        if (App.isNetworkAvailable() && App.isLoggedIn()) {
            // The balance check uses giftPrice, so a gift whose price was not numeric is checked
            // against the previous gift's price.
            if (MyBalanceUtils.hasCombinedBalance(giftPrice)) {
                // With a partner jid, uiHandler gets what-code 43, guide tips stop, and SEND_GIFT
                // carries the gift id, partner jid and notice flag; without a jid only a toast
                // appears.
                if (currentPartner != null && currentPartner.getJid() != null && !currentPartner.getJid().equals("")) {
                    android.os.Message msg = uiHandler.obtainMessage();
                    msg.what = 43;
                    uiHandler.sendMessage(msg);
                    canShowGuide = false;
                    Intent intent = new Intent();
                    intent.setAction(Events.SEND_GIFT);
                    intent.putExtra("id", gifts.getId());
                    intent.putExtra("jid", currentPartner.getJid());
                    intent.putExtra("notice", giftNotice);
                    sendBroadcast(intent);
                    lastSentGift = gifts;
                    UmengUtils.onEvent(this, "SEND_GIFT",
                            new String[]{"\u793c\u7269ID", "\u662f\u5426\u514d\u8d39",
                            "\u662f\u5426\u5168\u7ad9\u901a\u544a"},
                            new String[]{gifts.getId(), "free".equals(gifts.getFreeType()) ? "\u662f" : "\u5426",
                            giftNotice ? "\u662f" : "\u5426"});
                } else {
                    Toast.makeText(this, R.string.chat_gift_sent, Toast.LENGTH_SHORT).show();
                }
            } else {
                showInsufficientBalanceDialog(gifts);
            }
        }
    }

    private void sendGreetingGift(String jid) {
        // Only when the service is connected; the broadcast names a fixed gift id for the given
        // jid.
        if (App.isServiceConnected()) {
            Intent intent = new Intent(Events.SEND_CHAT_GIFT);
            intent.putExtra("jid", jid);
            intent.putExtra("id", "567");
            sendBroadcast(intent);
        }
    }

    private void openAnimation(Gifts gift) {
        Intent intent = new Intent(this, AnimationActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("gift", gift);
        // Request code 4, which onActivityResult checks for.
        startActivityForResult(intent, 4);
    }

    /**
     * setExtraView runs before super. The 10010 resume message is scheduled once per instance, 3 s
     * out. The independent receiver is re-registered on every resume if needed.
     */
    @Override
    protected void onResume() {
        setExtraView(findViewById(R.id.chat_scene_name));
        super.onResume();
        resumed = true;
        if (!resumeScheduled) {
            resumeScheduled = true;
            resumeHandler.sendEmptyMessageDelayed(resumeWhat, 3000L);
        }
        inBackground = false;
        // Auto-event tips are scheduled once per instance, on the first resume, once binding from
        // the intent has set the partner or scene.
        if (!hasStarted) {
            hasStarted = true;
            scheduleAutoEvents();
        }
        // Music restarts on resume only when the saved setting, bgmActive and bgmEnabled all allow
        // it.
        maybeStartBgm();
        if (independentReceiver == null) {
            independentReceiver = new ChatMain$IndependentBroadCastReceiver(this, this);
        }
        if (!independentReceiver.isRegistered) {
            independentReceiver.register();
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen pauses music, voice playback in msgUtil and the picked-music player.
        super.onPause();
        resumed = false;
        pauseBgm();
        if (msgUtil != null) {
            msgUtil.stopPlaying();
        }
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
    }

    public void releaseBitmaps() {
        RecycleBitmapUtils.recycle(backgroundDrawable);
        RecycleBitmapUtils.recycle(cachedBackground);
    }

    @Override
    protected void onDestroy() {
        // Bitmaps are recycled before cleanup, and cleanup with "onDestroy" also tears down
        // msgUtil and sets it to null.
        releaseBitmaps();
        cleanup("onDestroy");
        super.onDestroy();
        avatarView = null;
        currentPartner = null;
        recycleImageView(honorIconA);
        recycleImageView(genderIcon);
        recycleImageView(tendencyIcon);
        recycleImageView(spareIcon);
        recycleImageView(taskIcon);
        recycleImageView(honorIconB);
        recycleImageView(recordImage);
        recycleImageView(honorIconC);
        recycleImageView(frameA);
        recycleImageView(frameB);
        if (chatClosed) {}
        if (msgUtil != null) {
            msgUtil.messageCount = 0;
            if (msgUtil.messageViews != null) {
                msgUtil.messageViews.clear();
            }
            msgUtil.handler.removeMessages(1);
            App.activeChatMsgUtil = null;
            msgUtil.handler = null;
        }
        // chatClosed is set only after super.onDestroy and the view recycling.
        chatClosed = true;
    }

    private void cleanup(String reason) {
        // Only the onDestroy reason releases msgUtil's players, views and cache and detaches its
        // handler; finish leaves msgUtil for onDestroy.
        if ("onDestroy".equals(reason)) {
            if (msgUtil != null) {
                msgUtil.releasePlayers();
                msgUtil.clearViews();
                msgUtil.clearCache();
                msgUtil.messageCount = 0;
                if (msgUtil.messageViews != null) {
                    msgUtil.messageViews.clear();
                }
                msgUtil.handler.removeMessages(1);
                App.activeChatMsgUtil = null;
                msgUtil.handler = null;
            }
            msgUtil = null;
        }
        // The recorder is released on every call, before the once-only block.
        if (audioRecorder != null) {
            audioRecorder.release();
        }
        if (!releasedFlag) {
            releasedFlag = true;
            try {
                instance = null;
                // All timer tips share timerWhat, so this removes every pending one;
                // isChatReleasing stays true while the release steps run.
                timerHandler.removeMessages(timerWhat);
                App.isChatReleasing = true;
                // Each unregister sits in its own try, so a failure in one does not stop the
                // receivers, popups or player after it.
                try {
                    unregisterAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    independentReceiver.unregister();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissSmallPopup();
                if (bgmPlayer != null) {
                    bgmPlayer.stop();
                    bgmPlayer.release();
                    bgmPlayer = null;
                }
                App.isChatReleasing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendRandomGame(String gameType) {
        int range = 6;
        // An empty game type sends nothing. Type "2" draws from 1 to 3 and every other type from 1
        // to 6, e.g. "1" gives 1..6.
        if (!StringUtil.isEmpty(gameType)) {
            int bound = !gameType.equals("1") && gameType.equals("2") ? 3 : range;
            Random random = new Random();
            // The result is sent as text, so the game message data becomes type and result joined
            // by a dash, such as "2-3".
            sendGameMessage(gameType, "" + (Math.abs(random.nextInt(Math.abs(random.nextInt() + 1))) % bound + 1));
        }
    }

    private void setChatBarState(int state) {
        switch (state) {
            // 100 shows the voice mode button and swaps send and add by whether the input holds
            // non-blank text; 101 shows the keyboard button and record button; 102 hides the
            // keyboard and record buttons and leaves send and add as they are.
            case 100:
                {
                    Log.i("test setBtnChatBarState", "write");
                    voiceModeButton.setVisibility(View.VISIBLE);
                    keyboardModeButton.setVisibility(View.GONE);
                    if (!StringUtil.isBlank(chatInput.getText().toString())) {
                        sendButton.setVisibility(View.VISIBLE);
                        addButton.setVisibility(View.INVISIBLE);
                    } else {
                        sendButton.setVisibility(View.GONE);
                        addButton.setVisibility(View.VISIBLE);
                    }
                    recordButton.setVisibility(View.GONE);
                    findViewById(R.id.chat_text_input).setVisibility(View.GONE);
                    findViewById(R.id.chat_voice_input).setVisibility(View.VISIBLE);
                    break;
                }
            case 101:
                {
                    Log.i("test setBtnChatBarState", "speak");
                    voiceModeButton.setVisibility(View.GONE);
                    keyboardModeButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                    recordButton.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.VISIBLE);
                    findViewById(R.id.chat_text_input).setVisibility(View.VISIBLE);
                    findViewById(R.id.chat_voice_input).setVisibility(View.INVISIBLE);
                    break;
                }
            case 102:
                {
                    Log.i("test setBtnChatBarState", "edit");
                    keyboardModeButton.setVisibility(View.GONE);
                    recordButton.setVisibility(View.GONE);
                    findViewById(R.id.chat_text_input).setVisibility(View.GONE);
                    findViewById(R.id.chat_voice_input).setVisibility(View.VISIBLE);
                    break;
                }
            default:
                break;
        }
    }

    final void hideKeyboard() {
        // Also tells the partner input has stopped and releases the image cache tagged "ChatMain".
        App.inputMethodManager.hideSoftInputFromWindow(addButton.getWindowToken(), 0);
        notifyInputState(false);
        App.getInstance((Context) this).getImageCacheManager().release(false, "ChatMain");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager audioManager = (AudioManager) getSystemService("audio");
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                {
                    // The back key first closes whatever is open: face or gift panel sends
                    // what-code 43, an open menu alone sends 42; only with nothing open does it go
                    // to super.
                    if (!faceOpen && !menuOpen && !giftPanelOpen) {
                        handled = super.onKeyDown(keyCode, event);
                        break;
                    }
                    android.os.Message msg = uiHandler.obtainMessage();
                    if (!faceOpen && !giftPanelOpen) {
                        if (menuOpen) {
                            msg.what = 42;
                        }
                    } else {
                        msg.what = 43;
                    }
                    uiHandler.sendMessage(msg);
                    handled = true;
                    break;
                }
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume keys adjust the music stream with UI and sound, and are consumed so the
                // default stream is not changed.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                handled = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * Request codes: 1 text to send, 2 camera photo, 3 gallery photo, 4 animation, 5 contact menu,
     * 6 switch partner, 736 quick word into input, 764 quick word sent, 99 picked music. Any other
     * code goes to super.onActivityResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1) {
            if (App.isNetworkAvailable()) {
                // Request code 1 acts only online: the chat bar shows again and the returned text
                // goes to uiHandler as what-code 1.
                chatBar.setVisibility(View.VISIBLE);
                if (intent != null) {
                    String text = intent.getStringExtra("text");
                    android.os.Message msg = uiHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = text;
                    uiHandler.sendMessage(msg);
                }
                notifyInputState(false);
            }
        } else if (requestCode == 2) {
            // The photo comes from MediaHelper.captureUri, not from the result intent.
            if (resultCode == RESULT_OK) {
                pendingBitmap = null;
                Uri cameraUri = MediaHelper.captureUri;
                if (App.isNetworkAvailable() && cameraUri != null) {
                    String path = cameraUri.getPath();
                    // Photos within 480 by 640 are decoded with 0 and 0 as target size; larger
                    // ones use 640 by 480 when landscape and 480 by 640 otherwise, e.g. a 3000 by
                    // 4000 portrait photo is decoded for 480 by 640.
                    int height = 640;
                    boolean landscape = BitmapUtil.isLandscapeImage(path);
                    int width;
                    if (BitmapUtil.isWithinSize(path, 480, 640)) {
                        height = 0;
                        width = 0;
                    } else if (landscape) {
                        width = 640;
                        height = 480;
                    } else {
                        width = 480;
                    }
                    Bitmap bitmap = BitmapUtil.decodeScaled(path, width, height);
                    // EXIF orientation is applied by rotating the decoded bitmap before it is
                    // saved.
                    int rotation = getExifRotation(path);
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.preRotate(rotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    File dir = new File(App.imageCacheDir + "/");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The saved copy keeps the camera file's name inside App.imageCacheDir.
                    File target = new File(App.imageCacheDir + "/" + new File(path).getName());
                    BitmapUtil.saveBitmapToUri(this, bitmap, Uri.fromFile(target));
                    int maxHeight = 80;
                    if (App.screenWidth < 480) {
                        maxHeight = 60;
                    }
                    // limit is the smaller of the bitmap height and maxHeight, so the 0.3 scale
                    // runs only when the height exceeds maxHeight: a 640-pixel-high bitmap becomes
                    // 192 pixels high. The full copy was already written to target.
                    int limit = bitmap.getHeight() <= maxHeight ? bitmap.getHeight() : maxHeight;
                    if (bitmap.getHeight() > limit) {
                        try {
                            Matrix matrix = new Matrix();
                            matrix.postScale(0.3F, 0.3F);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                                    true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The small bitmap is kept in pendingBitmap while the send-photo screen opens
                    // with the full file path.
                    pendingBitmap = bitmap;
                    openSendPhoto(target.getAbsolutePath());
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK && intent != null) {
                pendingBitmap = null;
                Uri data = intent.getData();
                if (App.isNetworkAvailable() && data != null) {
                    String path;
                    // A content Uri is resolved to a file path when possible, else its own path is
                    // used.
                    if (FileUtil.getPathFromUri(data) != null) {
                        path = FileUtil.getPathFromUri(data);
                    } else {
                        path = data.getPath();
                    }
                    File file = FileUtil.existingFile(path);
                    if (file != null && file.length() > 0L) {
                        if (FileUtil.getMimeType(file).endsWith("image/*")) {
                            File dir = new File(App.imageCacheDir + "/");
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            // The cache name is the current time in milliseconds times two;
                            // rotation and saving are skipped if a file of that name already
                            // exists.
                            File target = new File(App.imageCacheDir + "/" + System.currentTimeMillis() * 2L);
                            int height = 640;
                            boolean landscape = BitmapUtil.isLandscapeImage(path);
                            int width;
                            if (BitmapUtil.isWithinSize(path, 480, 640)) {
                                height = 0;
                                width = 0;
                            } else if (landscape) {
                                width = 640;
                                height = 480;
                            } else {
                                width = 480;
                            }
                            Bitmap bitmap = BitmapUtil.decodeScaled(path, width, height);
                            if (bitmap != null) {
                                if (!target.exists()) {
                                    int rotation = getExifRotation(path);
                                    if (rotation != 0) {
                                        Matrix matrix = new Matrix();
                                        matrix.preRotate(rotation);
                                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                                bitmap.getHeight(), matrix, true);
                                    }
                                    BitmapUtil.saveBitmapToUri(this, bitmap, Uri.fromFile(target));
                                }
                                int maxHeight = 80;
                                if (App.screenWidth < 480) {
                                    maxHeight = 60;
                                }
                                int limit = bitmap.getHeight() <= maxHeight ? bitmap.getHeight() : maxHeight;
                                if (bitmap.getHeight() > limit) {
                                    try {
                                        Matrix matrix = new Matrix();
                                        matrix.postScale(0.3F, 0.3F);
                                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                                bitmap.getHeight(), matrix, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                pendingBitmap = bitmap;
                                openSendPhoto(target.getAbsolutePath());
                            }
                        } else {
                            EventHandler.showToast(getString(R.string.chat_photo_unreadable));
                        }
                    } else {
                        EventHandler.showToast(getString(R.string.chat_photo_missing));
                    }
                }
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK && intent != null) {
                Gifts gift = (Gifts) intent.getSerializableExtra("gift");
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                // If the contact menu is hidden the scene lock is simply released; otherwise the
                // ended layout hides and the menu fades out.
                if (contactMenuLayout.getVisibility() != View.VISIBLE) {
                    sceneLocked = false;
                } else {
                    findViewById(R.id.chat_ended_layout).setVisibility(View.INVISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.chat_title_fade_out);
                    animation.setAnimationListener(new ChatMain$32(this));
                    if (contactMenuLayout.getVisibility() == View.VISIBLE) {
                        contactMenuLayout.startAnimation(animation);
                    }
                }
            }
        } else if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    // The chosen partner is stored in App.pendingDateRecords before this screen
                    // finishes.
                    targetRecords = (DateRecords) intent.getSerializableExtra("user");
                    App.pendingDateRecords = targetRecords;
                }
                finish();
                AnimationUtils.loadAnimation(this, R.anim.chat_title_fade_out).setAnimationListener(new ChatMain$33(this));
            }
        } else if (requestCode == 736) {
            if (resultCode == RESULT_OK && intent != null) {
                String word = intent.getStringExtra("WORD");
                // The quick word is appended to the current input and the cursor moved to the end;
                // the bar switches to state 102 and the quick word icon hides.
                String text = chatInput.getText().toString() + word;
                chatInput.setText(App.smileyParser.parse(text));
                chatInput.setSelection(text.length());
                setChatBarState(102);
                quickWordIcon.setVisibility(View.GONE);
            }
        } else if (requestCode == 764) {
            // Input state is reset to not typing whatever the result, then a returned word goes to
            // uiHandler as what-code 1.
            notifyInputState(false);
            if (resultCode == RESULT_OK && intent != null) {
                String word = intent.getStringExtra("WORD");
                android.os.Message msg = uiHandler.obtainMessage();
                msg.what = 1;
                msg.obj = word;
                uiHandler.sendMessage(msg);
            }
        } else if (requestCode == 99) {
            if (intent != null && resultCode == RESULT_OK) {
                // Any failure while reading or playing the picked track is printed and ignored.
                try {
                    playPickedMusic(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private synchronized void addGiftMessage(Gifts gifts, boolean save, String jid) {
        // Offline, nothing is built or saved.
        if (App.isNetworkAvailable()) {
            Message message = new Message();
            message.setType(14);
            message.setGift(gifts);
            DateRecords records = App.getDateRecords(jid);
            // The gift counts as outgoing when the jid has no cached records or is the current
            // partner; otherwise it is incoming.
            if (records == null) {
                message.setOutgoing(true);
            } else if (currentPartner != null && currentPartner.getJid().equals(records.getJid())) {
                message.setOutgoing(true);
            } else {
                refreshUnread();
                message.setOutgoing(false);
            }
            if (records != null && records.getJid() != null && records.getJid().length() > 0) {
                message.setOwnerJid(records.getJid());
                message.setToJid(records.getJid());
                message.setToNickname(records.getNickname());
            }
            message.setFromJid(App.currentUser.getJid());
            message.setFromNickname(App.currentUser.getNickname());
            message.setDate(new Date(System.currentTimeMillis()));
            // With save set, the chat record and message are stored first, then the gift is stored
            // carrying that message's id.
            if (save) {
                App.saveChatRecord(records, message);
                App.database.saveMessage(message);
                gifts.setMessageId(message.getId());
                App.database.saveGift(gifts);
            }
            // The message is shown only when the jid is the current partner's.
            if (jid != null && currentPartner != null && currentPartner.getJid().equals(jid)) {
                appendMessage(message);
            }
        }
    }

    private synchronized void addNoticeMessage(String text) {
        if (App.isNetworkAvailable()) {
            Message message = new Message();
            message.setType(13);
            message.setBody(text);
            // Owner and recipient come from the current partner when it has a jid; the notice is
            // always saved and shown once the network is up.
            if (currentPartner != null && currentPartner.getJid() != null && currentPartner.getJid().length() > 0) {
                message.setOwnerJid(currentPartner.getJid());
                message.setToJid(currentPartner.getJid());
                message.setToNickname(currentPartner.getNickname());
            }
            message.setFromJid(App.currentUser.getJid());
            message.setFromNickname(App.currentUser.getNickname());
            message.setDate(new Date(System.currentTimeMillis()));
            App.saveChatRecord(currentPartner, message);
            App.database.saveMessage(message);
            appendMessage(message);
        }
    }

    private synchronized void sendGameMessage(String gameType, String result) {
        // Needs network and a partner with a non-empty jid; a blocked or deleted partner gets a
        // toast instead.
        if (App.isNetworkAvailable() && currentPartner != null && currentPartner.getJid().length() > 0) {
            if (currentPartner != null) {
                if (currentPartner.isBlocked) {
                    MyToastUtil.getInstance().showCenterToast(getString(R.string.chat_partner_blocked));
                    return;
                }
                if (currentPartner.isDeleted) {
                    MyToastUtil.getInstance().showCenterToast(getString(R.string.chat_partner_deleted));
                    return;
                }
            }
            sentCount++;
            hasSent = true;
            // Tip rules shared by every send path: a send with nothing received asks for the
            // no-reply tip, and a send that makes both counts exactly 1 posts the first-exchange
            // tip after 2 s, both only while guideCount is below 3.
            if (!hasReceived && hasSent && canShowGuide && guideCount < 3) {
                sendTimerMessage(tipNoReply, guideDelay);
            }
            if (hasReceived && hasSent && sentCount == 1 && receivedCount == 1 && guideCount < 3) {
                sendTimerMessage(tipFirstExchange, delayMedium);
            }
            Message message = new Message();
            message.setType(24);
            // Game data is the game type and result joined by a dash; the animation flag is on
            // while the message is appended and cleared afterwards.
            message.setGameData(gameType + "-" + result);
            message.setPlayingAnim(true);
            if (currentPartner != null && !currentPartner.getJid().equals("")) {
                message.setToJid(currentPartner.getJid());
            } else {
                message.setToJid("waiter.mk");
            }
            message.setBody(getString(R.string.chat_game_message));
            prepareOutgoing(message);
            if (currentPartner != null && !currentPartner.getJid().equals("")) {
                appendMessage(message);
                message.setPlayingAnim(false);
            }
        }
    }

    private synchronized void sendText(String text) {
        sendText(text, false);
    }

    private synchronized void sendText(String text, boolean autoSent) {
        // Needs network and non-empty text; without a partner the counters stay untouched.
        if (App.isNetworkAvailable() && text != null && text.length() > 0) {
            if (currentPartner != null && currentPartner.getJid().length() > 0) {
                sentCount++;
                hasSent = true;
                if (!hasReceived && hasSent && canShowGuide && guideCount < 3) {
                    sendTimerMessage(tipNoReply, guideDelay);
                }
                if (hasReceived && hasSent && sentCount == 1 && receivedCount == 1 && guideCount < 3) {
                    sendTimerMessage(tipFirstExchange, delayMedium);
                }
            }
            Message message = new Message();
            message.setType(0);
            message.setAutoSent(autoSent);
            // Without a partner the message is addressed to "waiter.mk", still goes through
            // prepareOutgoing, and is not shown in the list.
            if (currentPartner != null && !currentPartner.getJid().equals("")) {
                message.setToJid(currentPartner.getJid());
            } else {
                message.setToJid("waiter.mk");
            }
            message.setBody(text);
            // Robot chats copy the session id, chat index and msgUtil's current robot response
            // onto the message.
            if (robotEnabled) {
                message.setRobotSessionId(robotSessionId);
                message.setRobotChatIndex(robotChatIndex);
                message.setRobot(robotEnabled);
                message.setRobotChatResp("" + msgUtil.getRobotChatResp());
            }
            ALlog.info("robotSessionId=" + robotSessionId + ",robotChatIndex" + robotChatIndex + "robotChatResp=" + msgUtil.getRobotChatResp() + ",isRobot=" + robotEnabled);
            // autoSent is passed on, so prepareOutgoing skips its last-received check and may add
            // the auto-sent suffix.
            prepareOutgoing(message, autoSent);
            if (currentPartner != null && !currentPartner.getJid().equals("")) {
                appendMessage(message);
            }
        }
    }

    private void sendImage(String filePath, Bitmap bitmap) {
        if (App.isNetworkAvailable()) {
            Message message = new Message();
            // Counters and tips run only with a partner jid; a blocked or deleted partner stops
            // the send with a toast.
            if (currentPartner != null && currentPartner.getJid().length() > 0) {
                if (currentPartner != null) {
                    if (currentPartner.isBlocked) {
                        MyToastUtil.getInstance().showCenterToast(getString(R.string.chat_partner_blocked));
                        return;
                    }
                    if (currentPartner.isDeleted) {
                        MyToastUtil.getInstance().showCenterToast(getString(R.string.chat_partner_deleted));
                        return;
                    }
                }
                sentCount++;
                hasSent = true;
                if (!hasReceived && hasSent && canShowGuide && guideCount < 3) {
                    sendTimerMessage(tipNoReply, guideDelay);
                }
                if (hasReceived && hasSent && sentCount == 1 && receivedCount == 1 && guideCount < 3) {
                    sendTimerMessage(tipFirstExchange, delayMedium);
                }
                // Image sends also post the after-media tip 100 ms later.
                sendTimerMessage(tipAfterMedia, delayTiny);
            }
            if (currentPartner != null && !currentPartner.getJid().equals("")) {
                message.setToJid(currentPartner.getJid());
            } else {
                message.setToJid("waiter.mk");
            }
            message.setType(3);
            message.setFilePath(filePath);
            // The file id is the current time in milliseconds, and the body is the bitmap as
            // Base64, kept in localBody.
            message.setFileId(String.valueOf(System.currentTimeMillis()));
            message.setBody(BitmapUtil.bitmapToBase64(bitmap));
            message.localBody = message.getBody();
            if (robotEnabled) {
                message.setRobotSessionId(robotSessionId);
                message.setRobotChatIndex(robotChatIndex);
                message.setRobot(robotEnabled);
                message.setRobotChatResp("" + msgUtil.getRobotChatResp());
            }
            prepareOutgoing(message);
            // State 4 is set after prepareOutgoing has stored the message; with a partner the
            // local body is restored, the message shown and saved again.
            message.setState(4);
            if (currentPartner != null && !currentPartner.getJid().equals("")) {
                message.setBody(message.localBody);
                appendMessage(message);
                App.database.saveMessage(message);
            }
            // dismissThreadB and the scroll view are passed, which scheduleDismiss handles only by
            // cancelling that thread.
            scheduleDismiss(dismissThreadB, pullToRefreshScrollView, dismissShort);
        }
    }

    /**
     * voiceLength is the seconds string from recordedDurationSeconds, between "1" and "60"; a
     * null one (an unreadable recording) sends nothing.
     */
    final void sendVoice(String filePath, String voiceLength) {
        if (voiceLength != null && App.isNetworkAvailable()) {
            Message message = new Message();
            // Same partner checks and tip rules as the other send paths.
            if (currentPartner != null && currentPartner.getJid().length() > 0) {
                if (currentPartner != null) {
                    if (currentPartner.isBlocked) {
                        MyToastUtil.getInstance().showCenterToast(getString(R.string.chat_partner_blocked));
                        return;
                    }
                    if (currentPartner.isDeleted) {
                        MyToastUtil.getInstance().showCenterToast(getString(R.string.chat_partner_deleted));
                        return;
                    }
                }
                sentCount++;
                hasSent = true;
                if (!hasReceived && hasSent && canShowGuide && guideCount < 3) {
                    sendTimerMessage(tipNoReply, guideDelay);
                }
                if (hasReceived && hasSent && sentCount == 1 && receivedCount == 1 && guideCount < 3) {
                    sendTimerMessage(tipFirstExchange, delayMedium);
                }
            }
            if (currentPartner != null && !currentPartner.getJid().equals("")) {
                message.setToJid(currentPartner.getJid());
            } else {
                message.setToJid("waiter.mk");
            }
            message.setType(1);
            message.setFilePath(filePath);
            message.setFileId(String.valueOf(System.currentTimeMillis()));
            message.setVoiceLength(voiceLength);
            if (robotEnabled) {
                message.setRobotSessionId(robotSessionId);
                message.setRobotChatIndex(robotChatIndex);
                message.setRobot(robotEnabled);
                message.setRobotChatResp("" + msgUtil.getRobotChatResp());
            }
            prepareOutgoing(message);
            // Only a shown message gets state 4; without a partner nothing is shown.
            if (currentPartner != null && !currentPartner.getJid().equals("")) {
                message.setState(4);
                appendMessage(message);
            }
            scheduleDismiss(dismissThreadB, pullToRefreshScrollView, dismissShort);
        }
    }

    private void sendFace(ChatFace face) {
        // A null face or no network sends nothing.
        if (face != null && App.isNetworkAvailable()) {
            Message message = new Message();
            if (currentPartner != null && currentPartner.getJid().length() > 0) {
                if (currentPartner != null) {
                    if (currentPartner.isBlocked) {
                        MyToastUtil.getInstance().showCenterToast(getString(R.string.chat_partner_blocked));
                        return;
                    }
                    if (currentPartner.isDeleted) {
                        MyToastUtil.getInstance().showCenterToast(getString(R.string.chat_partner_deleted));
                        return;
                    }
                }
                sentCount++;
                hasSent = true;
                if (!hasReceived && hasSent && canShowGuide && guideCount < 3) {
                    sendTimerMessage(tipNoReply, guideDelay);
                }
                if (hasReceived && hasSent && sentCount == 1 && receivedCount == 1 && guideCount < 3) {
                    sendTimerMessage(tipFirstExchange, delayMedium);
                }
                sendTimerMessage(tipAfterMedia, delayTiny);
            }
            if (currentPartner != null && !currentPartner.getJid().equals("")) {
                message.setToJid(currentPartner.getJid());
            } else {
                message.setToJid("waiter.mk");
            }
            message.setType(26);
            message.setFace(face);
            // The body is a fixed face text; type 26 bodies may be replaced in prepareOutgoing.
            message.setBody(getString(R.string.chat_face_message));
            prepareOutgoing(message);
            if (currentPartner != null && !currentPartner.getJid().equals("")) {
                appendMessage(message);
            }
            scheduleDismiss(dismissThreadB, pullToRefreshScrollView, dismissShort);
        }
    }

    public void showMessage(Message message) {
        // Nothing is shown without a partner. The partner's unread flag is updated as true only
        // while the screen is active and the database still holds unread messages.
        if (isShowingMessages() && currentPartner != null) {
            messageList.add(message);
            msgUtil.addMessage(message);
            if (currentPartner != null && currentPartner.getJid() != null) {
                boolean unread = activeFlag && App.database.getUnreadCount(currentPartner.getJid()) > 0;
                App.updateUnread(currentPartner.getJid(), unread);
                refreshPopupUnread();
            }
        }
    }

    private void prepareOutgoing(Message message) {
        prepareOutgoing(message, false);
    }

    /**
     * Completes an outgoing message, broadcasts it for sending and stores it. The later lookups use
     * the message's recipient jid, which is "waiter.mk" when no partner is set.
     */
    private void prepareOutgoing(Message message, boolean autoSent) {
        if (currentPartner != null && currentPartner.getJid() != null && currentPartner.getJid().length() > 0) {
            message.setOwnerJid(App.getBareJid(currentPartner.getJid()));
            message.setToJid(currentPartner.getJid());
            message.setToNickname(currentPartner.getNickname());
        }
        // Sender fields come from App.currentUser, and every message built here is marked outgoing
        // with the current time.
        message.setFromJid(App.currentUser.getJid());
        message.setFromNickname(App.currentUser.getNickname());
        message.setDate(new Date(System.currentTimeMillis()));
        message.setOutgoing(true);
        message.getId();
        message.setFromAvatar(App.currentUser.getAvatar());
        // Auto-sent messages skip this step. Otherwise, when no message was received from the
        // recipient or the last one has status "leave" or type 10, types 5, 24 and 26 get a fixed
        // body and the message is marked "leave".
        if (!autoSent) {
            Message lastMessage = App.database.getLastReceivedMessage(message.getToJid());
            if (lastMessage != null) {
                if ("leave".equals(lastMessage.status) || lastMessage.getType() == 10) {
                    switch (message.getType()) {
                        case 5:
                            message.setBody("\u8fd9\u662f\u6761\u8bed\u97f3\u8868\u60c5\u6d88\u606f");
                            break;
                        case 24:
                            message.setBody("\u8fd9\u662f\u6761\u6e38\u620f\u6d88\u606f");
                            break;
                        case 26:
                            message.setBody("\u8fd9\u662f\u6761\u7f8a\u5c0f\u9a7c\u6d88\u606f");
                            break;
                        default:
                            break;
                    }
                    message.status = "leave";
                }
            } else {
                switch (message.getType()) {
                    case 5:
                        message.setBody("\u8fd9\u662f\u6761\u8bed\u97f3\u8868\u60c5\u6d88\u606f");
                        break;
                    case 24:
                        message.setBody("\u8fd9\u662f\u6761\u6e38\u620f\u6d88\u606f");
                        break;
                    case 26:
                        message.setBody("\u8fd9\u662f\u6761\u7f8a\u5c0f\u9a7c\u6d88\u606f");
                        break;
                    default:
                        break;
                }
                message.status = "leave";
            }
        }
        String suffix = null;
        // Only the first message to a jid with no sent messages gets a suffix: the ball-reply
        // suffix for an unreplied ball, replaced by the system suffix in a system chat.
        if (App.database.getSentCount(message.getToJid()) == 0) {
            if (currentPartner != null && !currentPartner.isBallReplied() && currentPartner.getBall() != null
                    && !TextUtils.isEmpty(currentPartner.getBall().getId())) {
                suffix = getString(R.string.chat_ball_reply_suffix);
            }
            if (isSystemChat) {
                suffix = getString(R.string.chat_system_suffix);
            }
            if (suffix != null) {
                message.setBody(message.getBody() + suffix);
            }
        }
        // The message goes out by broadcast before the auto-sent suffix is appended; the database
        // save comes last.
        Intent intent = new Intent(Events.NEW_CHAT_MESSAGE);
        intent.putExtra("msg", message);
        App.appContext.sendBroadcast(intent);
        // The auto-sent suffix is added only when no first-message suffix was.
        if (autoSent && suffix == null) {
            message.setBody(message.getBody() + getString(R.string.chat_auto_sent_suffix));
        }
        sendBallResponse();
        App.database.saveMessage(message);
        // State 1 tells updateEmptyHint that a message was sent.
        updateEmptyHint(1);
    }

    private void appendMessage(Message message) {
        // Every message shown in the list goes through onMessageAdded first.
        onMessageAdded();
        showMessage(message);
    }

    private synchronized void onReceiveMessage(Message message) {
        // Counters and tips run only with a partner jid; a receive with nothing sent asks for the
        // no-reply tip, and one that makes both counts exactly 1 posts the first-exchange tip
        // after 2 s.
        if (currentPartner != null && currentPartner.getJid().length() > 0) {
            updateEmptyHint(2);
            receivedCount++;
            hasReceived = true;
            if (hasReceived && !hasSent && canShowGuide && guideCount < 3) {
                sendTimerMessage(tipNoReply, guideDelay);
            }
            if (hasReceived && hasSent && sentCount == 1 && receivedCount == 1 && guideCount < 3) {
                sendTimerMessage(tipFirstExchange, delayMedium);
            }
        }
        onMessageAdded();
        // An image from an unrated partner, with the rate prompt setting on and no request made
        // yet, sends what-code 602 after 3 s and marks the partner and app so it happens once.
        if (message.getType() == 3 && currentPartner != null && !StringUtil.isEmpty(currentPartner.getJid())) {
            String ratedFlag = currentPartner.getRatedFlag();
            if ((StringUtil.isEmpty(ratedFlag) || ratedFlag.equals("false")) && App.systemSettings.isRatePromptEnabled()
                    && !currentPartner.isRateRequested()) {
                uiHandler.sendEmptyMessageDelayed(602, rateHintDelay);
                currentPartner.setRated(true);
                App.setRatePromptShown(true);
            }
        }
        showMessage(message);
        // dismissThreadA is passed with the scroll view, which scheduleDismiss handles only by
        // cancelling that thread.
        scheduleDismiss(dismissThreadA, pullToRefreshScrollView, dismissShort);
    }

    final synchronized void showNextQueuedTip() {
        // Retries only the head; it leaves the queue only when shown, and then what-code 604 is
        // sent to uiHandler after 10 s.
        if (pendingTipQueue.size() > 0) {
            Message message = (Message) pendingTipQueue.get(0);
            if (showTipMessage(message)) {
                pendingTipQueue.remove(message);
                uiHandler.sendEmptyMessageDelayed(604, delayLong);
            }
        }
    }

    // Shows a tip in the tip bar, or queues it when the bar is busy.
    private synchronized boolean showTipMessage(Message message) {
        boolean shown;
        try {
            // A paused or disabled tip bar, or a visible recording frame, queues the tip without
            // duplicates and returns false.
            if (!tipPaused && tipEnabled && recordingFrame.getVisibility() != View.VISIBLE) {
                if (message != null && !message.equals("")) {
                    // A bar that is already showing queues the new tip instead, so tips never
                    // replace each other.
                    if (tipLayout.getVisibility() == View.GONE) {
                        tipLayout.setVisibility(View.VISIBLE);
                        showMoreButton(true);
                        String giftId = message.getGiftId();
                        String extra = message.getExtra();
                        TextView tipText = (TextView) tipLayout.findViewById(R.id.chat_tip_text);
                        LinearLayout giftLayout = (LinearLayout) tipLayout.findViewById(R.id.chat_tip_gift_layout);
                        LinearLayout choiceLayout = (LinearLayout) tipLayout.findViewById(R.id.chat_tip_choice_layout);
                        // A gift id shows the gift layout with its icon, the tip body and a gift
                        // button, hidden after 10 s.
                        if (!StringUtil.isEmpty(giftId)) {
                            tipText.setVisibility(View.GONE);
                            giftLayout.setVisibility(View.VISIBLE);
                            choiceLayout.setVisibility(View.GONE);
                            ImageView giftIcon = (ImageView) giftLayout.findViewById(R.id.chat_tip_gift_icon);
                            TextView giftText = (TextView) giftLayout.findViewById(R.id.chat_tip_gift_text);
                            Button giftButton = (Button) giftLayout.findViewById(R.id.chat_tip_gift_button);
                            Gifts gifts = App.database.getGift(giftId);
                            if (!TextUtils.isEmpty(gifts.getIcon())) {
                                String fileName = App.getImageUrl(gifts.getIcon());
                                String url = App.getImageServerUrl(true) + fileName;
                                ImageLoader.getInstance().displayImage(url, giftIcon, App.defaultImageOptions);
                            }
                            giftText.setText(message.getBody());
                            giftButton.setOnClickListener(new ChatMain$34(this, gifts));
                            scheduleDismiss(dismissThreadC, tipLayout, dismissMedium);
                        } else {
                            String tipType = message.getTipType();
                            if (!StringUtil.isEmpty(tipType)) {
                                // Tip type "1" is plain clickable text for 20 s, "2" and "3" show
                                // the choice buttons for 10 s, "4" is clickable text carrying the
                                // message extra for 30 s; with no type the text is shown
                                // unclickable for 20 s.
                                if (tipType.equals("1")) {
                                    tipText.setVisibility(View.VISIBLE);
                                    giftLayout.setVisibility(View.GONE);
                                    choiceLayout.setVisibility(View.GONE);
                                    tipText.setText(message.getBody());
                                    tipText.setOnClickListener(new ChatMain$35(this));
                                    scheduleDismiss(dismissThreadC, tipLayout, dismissLong);
                                } else if (tipType.equals("2")) {
                                    tipText.setVisibility(View.GONE);
                                    giftLayout.setVisibility(View.GONE);
                                    choiceLayout.setVisibility(View.VISIBLE);
                                    TextView choiceText = (TextView) choiceLayout.findViewById(R.id.chat_tip_choice_text);
                                    Button okButton = (Button) choiceLayout.findViewById(R.id.chat_tip_ok_button);
                                    Button cancelButton = (Button) choiceLayout.findViewById(R.id.chat_tip_cancel_button);
                                    choiceText.setText(message.getBody());
                                    okButton.setOnClickListener(new ChatMain$36(this));
                                    cancelButton.setOnClickListener(new ChatMain$37(this));
                                    scheduleDismiss(dismissThreadC, tipLayout, dismissMedium);
                                } else if (tipType.equals("3")) {
                                    tipText.setVisibility(View.GONE);
                                    giftLayout.setVisibility(View.GONE);
                                    choiceLayout.setVisibility(View.VISIBLE);
                                    TextView choiceText = (TextView) choiceLayout.findViewById(R.id.chat_tip_choice_text);
                                    Button okButton = (Button) choiceLayout.findViewById(R.id.chat_tip_ok_button);
                                    Button cancelButton = (Button) choiceLayout.findViewById(R.id.chat_tip_cancel_button);
                                    choiceText.setText(message.getBody());
                                    okButton.setOnClickListener(new ChatMain$38(this));
                                    cancelButton.setOnClickListener(new ChatMain$39(this));
                                    scheduleDismiss(dismissThreadC, tipLayout, dismissMedium);
                                } else if (tipType.equals("4")) {
                                    tipText.setVisibility(View.VISIBLE);
                                    giftLayout.setVisibility(View.GONE);
                                    choiceLayout.setVisibility(View.GONE);
                                    tipText.setText(message.getBody());
                                    tipText.setOnClickListener(new ChatMain$40(this, extra));
                                    scheduleDismiss(dismissThreadC, tipLayout, dismissLongest);
                                }
                            } else {
                                tipText.setVisibility(View.VISIBLE);
                                giftLayout.setVisibility(View.GONE);
                                choiceLayout.setVisibility(View.GONE);
                                tipText.setText(message.getBody());
                                tipText.setOnClickListener(null);
                                scheduleDismiss(dismissThreadC, tipLayout, dismissLong);
                            }
                        }
                        shown = true;
                    } else {
                        if (!pendingTipQueue.contains(message)) {
                            pendingTipQueue.add(message);
                        }
                        shown = false;
                    }
                } else {
                    shown = false;
                }
            } else {
                if (!pendingTipQueue.contains(message)) {
                    pendingTipQueue.add(message);
                }
                shown = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            shown = false;
        }
        return shown;
    }

    private synchronized void scheduleDismiss(ChatDialogDismissThread thread, ViewGroup group, int seconds) {
        // The passed thread is cancelled first. Only the tip layout gets a new countdown thread,
        // stored in dismissThreadC and told the seconds; other groups only see the cancel.
        if (thread != null) {
            thread.cancel();
        }
        switch (group.getId()) {
            case R.id.chat_tip_layout:
                dismissThreadC = new ChatDialogDismissThread(group, dismissHandler, seconds);
                dismissThreadC.start();
                break;
            default:
                break;
        }
    }

    final void resetRecordButton() {
        // Clears recording and sends what-code 1102 to recordHandler before the button is enabled
        // again.
        recording = false;
        android.os.Message msg = recordHandler.obtainMessage();
        msg.what = 1102;
        recordHandler.sendMessage(msg);
        recordButton.setEnabled(true);
    }

    private void insertSmiley(int index) {
        // Inserts only while the input holds fewer than 997 characters.
        if (chatInput.getText().length() < 997) {
            // With L smiley codes, indexes below L use those codes; above them the offset is
            // written as a two-digit code in braces, so L+3 gives "{03}" and L+12 gives "{12}".
            String code = index < SmileLayoutInitUtil.smileyCodes.length ? SmileLayoutInitUtil.smileyCodes[index]
                    : index - SmileLayoutInitUtil.smileyCodes.length < 10 ? "{0" + (index - SmileLayoutInitUtil.smileyCodes.length) + "}"
                    : "{" + (index - SmileLayoutInitUtil.smileyCodes.length) + "}";
            CharSequence sequence = App.smileyParser.parse(code);
            // The parsed smiley goes in at the cursor rather than at the end.
            chatInput.getText().insert(chatInput.getSelectionStart(), sequence);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        // The menu is cleared first, so items never pile up across long clicks.
        menu.clear();
        if (longClickedMessage != null && longClickType == 1) {
            menu.setHeaderTitle(R.string.chat_menu_title);
            menu.add(0, 11, 0, R.string.plaza_menu_copy);
            menu.add(0, 12, 0, R.string.chat_menu_delete);
        }
        super.onCreateContextMenu(menu, view, info);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        boolean handled;
        if (longClickedMessage != null) {
            switch (item.getItemId()) {
                // Item 11 copies the message body to the clipboard.
                case 11:
                    {
                        UmengUtils.onEvent(this, "CLICK_MSG_MENU", new String[]{"\u52a8\u4f5c"},
                                new String[]{"\u590d\u5236\u6587\u672c"});
                        String text = longClickedMessage.getBody();
                        ((ClipboardManager) getSystemService("clipboard")).setText(text);
                        handled = true;
                        break;
                    }
                case 12:
                    {
                        UmengUtils.onEvent(this, "CLICK_MSG_MENU", new String[]{"\u52a8\u4f5c"},
                                new String[]{"\u52a0\u5165\u5e38\u7528\u8bed"});
                        String text = longClickedMessage.getBody();
                        // Item 12 stores the message body as an approached term, unless the
                        // database already has that text.
                        if (!App.database.hasApproachedTerm(text)) {
                            MyApproachedTerms terms = new MyApproachedTerms();
                            terms.setTime(System.currentTimeMillis());
                            terms.setText(text);
                            App.database.saveApproachedTerm(terms);
                        }
                        handled = true;
                        break;
                    }
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    private void showInsufficientBalanceDialog(Gifts gifts) {
        if (gifts != null) {
            boolean gold;
            // The currency picks the gold or silver shortfall text; the shortfall itself comes
            // from getShortfall with the same choice.
            if (gifts.getCurrency().equals(Gifts.CURRENCY_GOLD)) {
                gold = true;
            } else {
                gold = false;
            }
            String silverText = getResources().getString(R.string.chat_silver_shortfall);
            String text = String.format(gold ? getResources().getString(R.string.chat_gold_shortfall) : silverText, Long.valueOf(getShortfall(gold)));
            // App.useNewDialogStyle chooses between the two-button and the one-button dialog.
            if (!App.useNewDialogStyle) {
                AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, getResources().getString(R.string.chat_shortfall_title), text,
                        null);
                dialog.setNegativeText(getString(R.string.dialog_cancel_button));
                dialog.setPositiveBackground(R.drawable.dialog_positive_button_bg);
                dialog.setCancelClickListener(new ChatMain$44(this, dialog));
                dialog.setConfirmClickListener(new ChatMain$45(this, dialog));
                dialog.show();
            } else {
                AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
                creator.setTitle(getString(R.string.chat_shortfall_title));
                creator.setMessage(text);
                creator.setSingleClickListener(new ChatMain$46(this, creator));
                creator.show();
            }
        }
    }

    public long getShortfall(boolean gold) {
        // The absolute value is shown, so a deficit of -30 becomes 30. Gold uses the gold
        // shortfall, anything else the combined deficit, both for giftPrice.
        return Math.abs(!gold ? MyBalanceUtils.getCombinedDeficit(giftPrice) : MyBalanceUtils.getGoldShortfall(giftPrice));
    }

    private void showRechargeDialog(int type) {
        String format = getResources().getString(R.string.chat_silver_shortfall);
        boolean gold;
        // Type 602 picks the gold wording and shortfall; every other type the silver ones.
        if (type == 602) {
            format = getResources().getString(R.string.chat_gold_shortfall);
            gold = true;
        } else {
            gold = false;
        }
        String text = String.format(format, Long.valueOf(getShortfall(gold)));
        AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, getResources().getString(R.string.chat_shortfall_title), text, null);
        dialog.setNegativeText(getString(R.string.dialog_cancel_button));
        dialog.setPositiveBackground(R.drawable.dialog_positive_button_bg);
        dialog.setCancelClickListener(new ChatMain$47(this, dialog));
        dialog.setConfirmClickListener(new ChatMain$48(this, dialog));
        dialog.show();
    }

    final void updateMenuState() {}

    final void updateTaskIcon() {
        String state = App.systemSettings.getTaskState();
        // The task icon shows only for task state "1" or "2"; an empty state hides it.
        int visible = !StringUtil.isEmpty(state) && (state.equals("1") || state.equals("2")) ? 1 : 0;
        taskIcon.setVisibility(visible == 0 ? View.GONE : View.VISIBLE);
    }

    private synchronized void bindRecords(DateRecords records) {
        // Does nothing while sceneLocked is set or for null records; otherwise the records are
        // stored in App.pendingDateRecords.
        if (!sceneLocked && records != null) {
            App.pendingDateRecords = records;
            isChatRequest = false;
            // chatState 0 hides msgLayout; 1 shows the waiting hint for 5 s; 2 shows it only when
            // the database has no chat session for the jid, else hides msgLayout.
            switch (records.chatState) {
                case 0:
                    goneView(msgLayout);
                    break;
                case 1:
                    {
                        emptyEntryText.setText(getString(R.string.chat_empty_entry_waiting));
                        isChatRequest = true;
                        showView((View) msgLayout);
                        uiHandler.postDelayed(hideHintRunnable, 5000L);
                        break;
                    }
                case 2:
                    if (App.database.getChatSession(records.getJid()) == null) {
                        emptyEntryText.setText(getString(R.string.chat_empty_entry_waiting));
                        isChatRequest = true;
                        showView((View) msgLayout);
                        uiHandler.postDelayed(hideHintRunnable, 5000L);
                        break;
                    }
                    goneView(msgLayout);
                    break;
                default:
                    break;
            }
            emptyText.setVisibility(View.GONE);
            hintShown = false;
            // A scene id in the records replaces currentScene only when it differs from the shown
            // scene type; with no current scene, it is created and sceneType updated.
            if (records.getSceneId() != null && !records.getSceneId().equals("")) {
                if (currentScene != null) {
                    if (!currentScene.getSceneType().equals(records.getSceneId())) {
                        currentScene = SceneManager.createSceneByType(records.getSceneId());
                        applyScene(currentScene);
                    }
                } else {
                    currentScene = SceneManager.createSceneByType(records.getSceneId());
                    sceneType = Integer.parseInt(records.getSceneId());
                    applyScene(currentScene);
                }
            }
            // An unlocked scene id is matched against the network scenes in sceneItems and the
            // first match applied and marked selected.
            if (!TextUtils.isEmpty(records.getUnlockedSceneId()) && sceneItems != null) {
                for (int i = 0; i < sceneItems.size(); i++) {
                    DatingScene scene = (DatingScene) sceneItems.get(i);
                    if (scene == null) {
                        return;
                    }
                    if (scene.getId().equals(records.getUnlockedSceneId()) && scene.getDefaultScene() == null) {
                        currentScene.setDatingScene((DatingScene) sceneItems.get(i));
                        ((DatingScene) sceneItems.get(i)).setSelected(true);
                        applyScene(currentScene);
                        break;
                    }
                }
            }
            if (records.getSceneData() != null && !"".equals(records.getSceneData()) && currentScene != null) {
                currentScene.setDescription(records.getSceneData());
            }
            // Queued tips belonged to the previous partner, so they are dropped.
            if (pendingTipQueue.size() > 0) {
                pendingTipQueue.clear();
            }
            updateTaskIcon();
            currentPartner = null;
            currentPartner = records;
            msgUtil.dateRecords = currentPartner;
            if (msgUtil != null) {
                msgUtil.stopPlaying();
            }
            // A new chat posts both new-chat tips after 1 s, then clears the flag in memory and in
            // App so it happens once.
            if (records.isNewChat()) {
                sendTimerMessage(tipNewChatA, delayShort);
                sendTimerMessage(tipNewChatB, delayShort);
                records.setNewChat(false);
                App.saveNewChatFlag(records, false);
            }
            if (records.getJid() != null && !records.getJid().equals("")) {
                // currentPartner switches to App's cached records for the jid; if none are cached
                // it stays null and nothing below runs.
                currentPartner = App.getDateRecords(records.getJid());
                if (currentPartner != null) {
                    showPartnerInfo(currentPartner);
                    showMoreButton(false);
                    tipLayout.setVisibility(View.GONE);
                    if (currentPartner != null && !StringUtil.isBlank(currentPartner.getJid())) {
                        if (App.database.getMessageCount(currentPartner.getJid()) > 0) {
                            refreshPopupUnread();
                            onMessageAdded();
                        } else {
                            onMessageAdded();
                        }
                    } else {
                        onMessageAdded();
                    }
                    // Messages load asynchronously, added to msgUtil since the flag is true.
                    refreshMessages(true);
                    partnerUser = DateRecordsToUser.toUser(currentPartner);
                    partnerUser.setGenderText(currentPartner.getGenderText());
                    bindFavoriteIcon();
                    setContactEnabled(true);
                }
            } else {
                // Records without a jid reset the partner views but keep the records.
                showMoreButton(false);
                resetPartnerView(false);
            }
        }
    }

    private synchronized void resetPartnerView(boolean keepViews) {
        // Both branches swap the partner for a scene-only copy; only without the scene lock are
        // listeners, views, popups and the record button reset too.
        if (sceneLocked) {
            if (currentPartner != null) {
                currentPartner = copySceneInfo(currentPartner);
            }
        } else {
            if (currentPartner != null) {
                currentPartner = copySceneInfo(currentPartner);
            }
            avatarLayout.setOnClickListener(null);
            // keepViews skips resetting the avatar, contact menu, ended layout, honor layout and
            // prompt.
            if (!keepViews) {
                avatarView.setImageResource(R.drawable.default_avatar_male);
                contactMenuLayout.setVisibility(View.GONE);
                findViewById(R.id.chat_ended_layout).setVisibility(View.INVISIBLE);
                honorLayout.setVisibility(View.GONE);
                promptLayout.setVisibility(View.GONE);
            }
            showMoreButton(false);
            if (morePopup != null) {
                morePopup.dismiss();
            }
            resetRecordButton();
        }
    }

    private DateRecords copySceneInfo(DateRecords records) {
        DateRecords copy = new DateRecords();
        // The copy gets scene id and scene data only when both are non-blank; otherwise it is an
        // empty DateRecords.
        if (records != null && !StringUtil.isBlank(records.getSceneId()) && !StringUtil.isBlank(records.getSceneData())) {
            copy.setSceneId(records.getSceneId());
            copy.setSceneData(records.getSceneData());
        }
        return copy;
    }

    private void showPartnerInfo(DateRecords records) {
        this.shownRecords = records;
        if (records != null) {
            promptLayout.setVisibility(View.GONE);
            contactMenuLayout.setVisibility(View.GONE);
            findViewById(R.id.chat_ended_layout).setVisibility(View.VISIBLE);
            honorLayout.setVisibility(View.VISIBLE);
        }
        nameText.setVisibility(View.VISIBLE);
        findViewById(R.id.chat_ended_layout).setVisibility(View.VISIBLE);
        honorIconA.setVisibility(View.GONE);
        setTendencyIcon(records.getTendency());
        nameText.setText(records.getNickname());
        // The VIP icon shows only for a VIP level above 0.
        vipIcon.setVisibility(NumericUtils.parseInt(records.getVipLevel(), 0) > 0 ? View.VISIBLE : View.GONE);
        if (vipIcon.getVisibility() == View.VISIBLE) {}
        if (TextUtils.isEmpty(records.getSignature())) {
            setTextById(R.id.chat_signature_text, "");
        } else {
            setTextById(R.id.chat_signature_text, "");
            setTextById(R.id.chat_signature_text, records.getSignature());
        }
        try {
            String gender = records.getGender();
            // A gender that is empty or the text "null" leaves the icon as it is; "male" picks the
            // male icon and anything else the female one.
            if (gender != null && !"".equals(gender) && !"null".equals(gender)) {
                int genderRes = gender.equals("male") ? R.drawable.gender_male_icon : R.drawable.gender_female_icon;
                genderIcon.setBackgroundResource(genderRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadUserAvatar(records, avatarView);
        ALHonorUtils.showDateRecordHonors(this, currentPartner, honorLayout, true);
        avatarLayout.setOnClickListener(contactClickListener);
        animFrameA.setOnClickListener(contactClickListener);
        String ratedFlag = records.getRatedFlag();
        // An unrated partner with both photo prompt settings on sends what-code 603 to uiHandler
        // after 1 s.
        if (StringUtil.isEmpty(ratedFlag) || ratedFlag.equals("false")) {
            boolean promptEnabled = App.systemSettings.isPhotoPromptEnabled();
            boolean promptAllowed = App.systemSettings.isPhotoPromptAllowed();
            if (promptEnabled && promptAllowed) {
                uiHandler.sendEmptyMessageDelayed(603, delayShort);
            }
        }
    }

    private int[] getWindowSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        // Returns width then height of the default display in pixels.
        return new int[]{windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight()};
    }

    private int dipToPx(Context context, float dip) {
        // Multiplies by density and adds 0.5 before truncating, so density 1.5 and 100 give 150;
        // zero gives 0 directly.
        return dip == 0.0F ? 0 : (int) (context.getResources().getDisplayMetrics().density * dip + 0.5F);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After onStop the screen counts as inactive and backgrounded, input state is reset,
        // popups close, and music and voice playback stop.
        activeFlag = false;
        inBackground = true;
        notifyInputState(false);
        dismissPopups();
        pauseBgm();
        if (msgUtil != null) {
            msgUtil.stopPlaying();
        }
    }

    private void dismissPopups() {
        // Each of the four popups is dismissed only if it was created; smallPopup is closed
        // separately in cleanup.
        if (morePopup != null) {
            morePopup.dismiss();
        }
        if (gridPopup != null) {
            gridPopup.dismiss();
        }
        if (confirmPopup != null) {
            confirmPopup.dismiss();
        }
        if (sceneGridPopup != null) {
            sceneGridPopup.dismiss();
        }
    }

    @Override
    public void finish() {
        // Panels are cleared and cleanup runs with "finish" before super.finish, so msgUtil is
        // left for onDestroy.
        if (panelContainer != null && panelContainer.getChildCount() > 0) {
            panelContainer.removeAllViews();
        }
        cleanup("finish");
        // When the throw-ball screen is active, it is told to refresh only if a pending ball
        // existed, which is then cleared.
        if (NewThrowBallIndexActivity1.isActive) {
            if (AccountManager.hasPendingBall()) {
                NewThrowBallIndexActivity1.needsRefresh = true;
                AccountManager.clearPendingBall();
            } else {
                NewThrowBallIndexActivity1.needsRefresh = false;
            }
        }
        if (AnimationActivity.instance != null) {
            AnimationActivity.instance.finish();
        }
        menuShowing = false;
        super.finish();
        // After finishing, a partner with no history in the database is removed from
        // ChatHistoryManager, and msgUtil's voice queue is dropped.
        if (currentPartner != null && App.database.getHistoryCount(currentPartner.getJid()) == 0) {
            ChatHistoryManager.getInstance().remove(currentPartner);
        }
        if (msgUtil != null && msgUtil.voiceQueue != null) {
            msgUtil.voiceQueue.clear();
            msgUtil.voiceQueue = null;
        }
    }

    public void finishQuietly() {
        if (panelContainer != null && panelContainer.getChildCount() > 0) {
            panelContainer.removeAllViews();
        }
        cleanup("finish");
        // Same steps as finish except super.finishQuietly and the voice queue, which stays.
        if (NewThrowBallIndexActivity1.isActive) {
            if (AccountManager.hasPendingBall()) {
                NewThrowBallIndexActivity1.needsRefresh = true;
                AccountManager.clearPendingBall();
            } else {
                NewThrowBallIndexActivity1.needsRefresh = false;
            }
        }
        if (AnimationActivity.instance != null) {
            AnimationActivity.instance.finish();
        }
        menuShowing = false;
        super.finishQuietly();
        if (currentPartner != null && App.database.getHistoryCount(currentPartner.getJid()) == 0) {
            ChatHistoryManager.getInstance().remove(currentPartner);
        }
    }

    private void unregisterAll() {
        // Only receivers still registered are unregistered, each in its own try; chatReceiver
        // follows in a separate try.
        for (ChatBroadCast receiver : (HashSet<ChatBroadCast>) receiverSet) {
            if (receiver != null && receiver.isRegistered) {
                try {
                    receiver.unregister();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            unregisterReceiver(chatReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissSmallPopup() {
        if (smallPopup != null && smallPopup.isShowing()) {
            smallPopup.dismiss();
        }
    }

    private synchronized void onPagerState(int viewId, int action) {
        // The pressed view id is stored for every action; action 1 also pauses music, and when the
        // avatar frame is pressed while recording, recordHandler gets what-code 1 with arg1 2.
        this.pressedViewId = viewId;
        android.os.Message msg = recordHandler.obtainMessage();
        if (action == 1) {
            if (bgmPlayer != null && bgmPlayer.isPlaying()) {
                bgmPlayer.pause();
            }
            if (this.pressedViewId == avatarFrame.getId() && recording) {
                msg.what = 1;
                msg.arg1 = 2;
                recordHandler.sendMessage(msg);
            }
        }
    }

    public void showMoreButton(boolean show) {
        // The side panel button's background is reset on every call; showing makes it visible and
        // plays the in animation, hiding plays the out animation.
        sidePanelButton.setBackgroundResource(FileUtil.getDefaultBackgroundRes());
        if (show) {
            sidePanelButton.setVisibility(View.VISIBLE);
            showFadeAnim();
        } else {
            hideFadeAnim();
        }
        // needsSlideIn runs the loading animation on the whole layout once and is then cleared.
        if (needsSlideIn) {
            resizeLayout.startAnimation(loadAnimation);
            needsSlideIn = false;
        }
    }

    private int getExifRotation(String path) {
        int degrees = 0;
        if (path != null && path.length() != 0) {
            try {
                // Only the 90, 180 and 270 rotation tags count; any other orientation or an
                // unreadable file gives 0.
                switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degrees = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degrees = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degrees = 270;
                        break;
                    default:
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return degrees;
    }

    private void notifyInputState(boolean inputting) {
        if (currentPartner != null) {
            Intent intent = new Intent(Events.INPUT_STATE);
            // The input-state broadcast uses the partner's full jid and is sent only when there is
            // a partner.
            intent.putExtra("jid", currentPartner.getFullJid());
            intent.putExtra("state", inputting);
            sendBroadcast(intent);
        }
        // Typing hides the side button and tip bar; stopping re-enables the record button.
        if (inputting) {
            showMoreButton(false);
            tipLayout.setVisibility(View.GONE);
        } else {
            recordButton.setEnabled(true);
        }
    }

    private void showFadeAnim() {
        // A new animation object is loaded on every call, with its listener attached before it
        // starts.
        buttonAnim = AnimationUtils.loadAnimation(this, R.anim.chat_button_in);
        buttonAnim.setAnimationListener(new ChatMain$60(this));
        sidePanelButton.startAnimation(buttonAnim);
    }

    private void hideFadeAnim() {
        buttonAnim = AnimationUtils.loadAnimation(this, R.anim.chat_button_out);
        buttonAnim.setAnimationListener(new ChatMain$61(this));
        sidePanelButton.startAnimation(buttonAnim);
    }

    private void sendTimerMessage(int tipType, long delay) {
        // tipNoReply requests are dropped here; every other type is posted with timerWhat and the
        // type in arg1.
        if (tipType != tipNoReply) {
            android.os.Message msg = timerHandler.obtainMessage(timerWhat);
            msg.arg1 = tipType;
            timerHandler.sendMessageDelayed(msg, delay);
        }
    }

    private void sendSystemTip(int tipType) {
        sendSystemTip(tipType, null);
    }

    private void sendSystemTip(int tipType, String ownerJid) {
        Intent intent = new Intent(Events.NEW_CHAT_MESSAGE);
        Message message = new Message();
        // The tip is a type 9 message to "waiter.mk" whose subtype is the tip number as text; it
        // is broadcast, not saved here, and the owner jid may be null.
        message.setToJid("waiter.mk");
        message.setType(9);
        message.setSubType("" + tipType);
        message.setOwnerJid(ownerJid);
        intent.putExtra("msg", message);
        sendBroadcast(intent);
    }

    private void startInitTask() {
        new ChatMain$63(this).execute(new String[]{""});
    }

    private void saveGuideRecord(String type) {
        // Guide records are keyed by the account part of the current user's jid plus the tip type.
        String userName = extractAccount(App.currentUser.getJid());
        App.database.saveGuideRecord(userName, type);
    }

    private void saveGuideRecordAgain(String type) {
        String userName = extractAccount(App.currentUser.getJid());
        App.database.saveGuideRecord(userName, type);
    }

    final boolean isProfileIncomplete() {
        User user = App.currentUser;
        // The profile counts as incomplete when any of photos, nickname, birthday, signature,
        // interests or hometown is empty.
        return user.getPhotos().size() == 0 || user.getNickname().length() == 0 || user.getBirthday().length() == 0
                || user.getSignature().length() == 0 || user.getInterests().size() == 0 || user.getHometown().length() == 0;
    }

    private void loadCounters() {
        String userName = extractAccount(App.currentUser.getJid());
        // guideCount is per account; the scene guide count is read only when a scene with a type
        // is set.
        guideCount = App.database.getGuideCount(userName);
        if (currentScene != null && currentScene.getSceneType() != null) {
            sceneGuideCount = App.database.getSceneGuideCount(userName, "" + currentScene.getSceneType());
        }
    }

    private void loadTipCount(String type) {
        String userName = extractAccount(App.currentUser.getJid());
        // loadTipCount fills guideRecordA and loadGuideCount fills guideRecordB, both from the
        // same per-account count for a type.
        guideRecordA = App.database.getGuideRecordCount(userName, type);
    }

    private void loadGuideCount(String type) {
        String userName = extractAccount(App.currentUser.getJid());
        guideRecordB = App.database.getGuideRecordCount(userName, type);
    }

    private void loadMessagesAsync(boolean addToUtil) {
        // addToUtil is handed to the loading task.
        new ChatMain$64(this, addToUtil).execute(new String[]{""});
    }

    final void scheduleAutoEvents() {
        // With a partner jid, guide tips post after 1 s, 40 s and 10 min while guideCount is below
        // 3, and a scene tip after 10 s for scene types "0" to "3" that were never shown.
        if (currentPartner != null && currentPartner.getJid().length() > 0) {
            if (guideCount < 3) {
                sendTimerMessage(tipOpen, delayShort);
                sendTimerMessage(tipIdle, delayIdle);
                sendTimerMessage(tipLongIdle, delayTenMinutes);
            }
            if (sceneGuideCount == 0 && currentScene != null && currentScene.getSceneType() != null) {
                if (currentScene.getSceneType().equals("0")) {
                    sendTimerMessage(tipSceneZero, delayLong);
                } else if (currentScene.getSceneType().equals("1")) {
                    sendTimerMessage(tipSceneOne, delayLong);
                } else if (currentScene.getSceneType().equals("2")) {
                    sendTimerMessage(tipSceneTwo, delayLong);
                } else if (currentScene.getSceneType().equals("3")) {
                    sendTimerMessage(tipSceneThree, delayLong);
                }
            }
        } else if (guideCount < 3) {
            // Without a partner, nextInt(3) gives 0, 1 or 2; 0 is turned into 1 and the result
            // doubled, giving 2, 2 or 4, so intro A is twice as likely as intro B.
            int random = new Random().nextInt(3);
            int introType = (random == 0 ? 1 : random) * 2;
            // The waiter greets at once, introduces after 5 s and follows up after 10 s.
            sendTimerMessage(tipWaiterHello, 0L);
            sendTimerMessage(introType, delayFiveSeconds);
            sendTimerMessage(tipWaiterFollow, delayLong);
        }
    }

    private void setTendencyIcon(int tendency) {
        int iconRes = -1;
        // -1 leaves the tendency icon unchanged; 0 to 3 pick one of four icons.
        if (tendency != -1) {
            switch (tendency) {
                case 0:
                    iconRes = R.drawable.chat_tendency_0;
                    break;
                case 1:
                    iconRes = R.drawable.chat_tendency_1;
                    break;
                case 2:
                    iconRes = R.drawable.chat_tendency_2;
                    break;
                case 3:
                    iconRes = R.drawable.chat_tendency_3;
                    break;
                default:
                    break;
            }
            tendencyIcon.setBackgroundResource(iconRes);
        }
    }

    private void updateEmptyHint(int state) {
        // State 0 is the opening check: with no history, the hint shows for 5 s unless hints are
        // disabled.
        if (state == 0) {
            if (noHistory) {
                if (!hintDisabled) {
                    emptyEntryText.setText(getString(R.string.chat_empty_entry_hint));
                    if (isChatRequest) {
                        emptyEntryText.setText(getString(R.string.chat_empty_entry_waiting));
                    }
                    showView((View) msgLayout);
                    uiHandler.postDelayed(hideHintRunnable, 5000L);
                } else {
                    msgLayout.setVisibility(View.GONE);
                }
            }
        } else if (state == 1) {
            if (!noHistory) {
                if (receivedOnce) {
                    if (msgLayout != null) {
                        msgLayout.setVisibility(View.GONE);
                    }
                } else if (!sentOnce) {
                    emptyEntryText.setText(getString(R.string.chat_empty_entry_hint));
                    if (isChatRequest) {
                        emptyEntryText.setText(getString(R.string.chat_empty_entry_waiting));
                    }
                    showView((View) msgLayout);
                    uiHandler.postDelayed(hideHintRunnable, 5000L);
                } else {
                    msgLayout.setVisibility(View.GONE);
                }
            } else {
                msgLayout.setVisibility(View.GONE);
            }
            sentOnce = true;
        } else {
            if (!noHistory && !sentOnce && !receivedOnce) {
                emptyEntryText.setText(getString(R.string.chat_empty_entry_hint));
                if (isChatRequest) {
                    emptyEntryText.setText(getString(R.string.chat_empty_entry_waiting));
                }
                showView((View) msgLayout);
                uiHandler.postDelayed(hideHintRunnable, 5000L);
            }
            receivedOnce = true;
        }
    }

    final void refreshUnread() {}

    private void showRecordLevel(int level) {
        // Eight dots are rebuilt on each call, the first level of them lit: level 3 lights three
        // and dims five, 8 or more lights all, 0 or less none.
        if (recordLevelLayout.getChildCount() > 0) {
            recordLevelLayout.removeAllViews();
        }
        for (int i = 1; i <= 8; i++) {
            ImageView dot = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0);
            dot.setLayoutParams(params);
            recordLevelLayout.addView(dot);
            if (i <= level) {
                dot.setBackgroundResource(R.drawable.chat_record_level_on);
            } else {
                dot.setBackgroundResource(R.drawable.chat_record_level_off);
            }
        }
        nextLevel();
    }

    private void nextLevel() {
        // levelIndex runs from 0 to 9 and wraps: 8 becomes 9, and 9 becomes 0.
        if (levelIndex <= 8) {
            levelIndex++;
        } else {
            levelIndex = 0;
        }
        android.os.Message msg = uiHandler.obtainMessage();
        msg.arg1 = levelIndex;
        msg.what = 2;
    }

    final boolean isShowingMessages() {
        return showingMessages;
    }

    final void refreshPopupUnread() {
        // Unread counts are refreshed only while the rating popup is showing.
        if (ratingPopup != null && ratingPopup.isShowing()) {
            refreshUnread();
        }
    }

    final void onMessageAdded() {}

    final void maybeStartBgm() {
        // The saved setting, bgmActive and bgmEnabled must all allow it.
        if (App.systemSettings.isBgmEnabled() && bgmActive && bgmEnabled) {
            resumeBgm();
        }
    }

    private void handleIntent(Intent intent) {}

    final void showMoreMenu() {
        // menuMode records which case applied, and the dialog that follows offers report and
        // cancel.
        if (currentPartner != null && !StringUtil.isBlank(currentPartner.getJid())) {
            String[] items = {getString(R.string.chat_menu_profile), getString(R.string.chat_menu_clear), getString(R.string.chat_menu_report), getString(R.string.share_menu_cancel)};
            menuMode = 0;
        } else if (App.chatSessions.size() > 0) {
            String[] items = {getString(R.string.chat_menu_clear), getString(R.string.share_menu_cancel)};
            menuMode = 1;
        } else {
            menuMode = 2;
        }
        AlertDialogCreator creator = AlertDialogCreator.createListItemDialog(this, false,
                new String[]{getString(R.string.chat_menu_report), getString(R.string.share_menu_cancel)});
        creator.setNegativeText(getString(R.string.dialog_cancel_button));
        creator.setTitle(getString(R.string.profile_menu_title));
        creator.setItemClickListener(new ChatMain$67(this));
        creator.show();
    }

    private boolean isNumeric(String text) {
        // Scans from the last character and accepts only ASCII digits: "-5" and "1.5" fail, and an
        // empty string passes.
        int length = text.length();
        boolean numeric;
        while (--length >= 0) {
            char charAt = text.charAt(length);
            if (charAt < '0' || charAt > '9') {
                numeric = false;
                return numeric;
            }
        }
        numeric = true;
        return numeric;
    }

    public ChatMain$MsgLongClickListener createLongClickListener(Message message, View view) {
        // Builds a new listener for each message view; this is the LongClickProvider method
        // msgUtil calls.
        return new ChatMain$MsgLongClickListener(this, message, view);
    }

    final void showFreeCountDialog() {
        // Remaining free uses are 10 minus the used count, or 10 when the count is -1: 3 used
        // gives 7.
        String text = String.format(getString(R.string.chat_free_count),
                Integer.valueOf(MyBalanceUtils.getUsedCount() != -1L ? (int) (10 - MyBalanceUtils.getUsedCount()) : 10));
        // App.useNewDialogStyle chooses between the two-button and the one-button dialog.
        if (!App.useNewDialogStyle) {
            AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, getString(R.string.dialog_notice_title), text, null);
            dialog.setNegativeText(getString(R.string.dialog_cancel_button));
            dialog.setPositiveBackground(R.drawable.dialog_positive_button_bg);
            dialog.setCancelClickListener(new ChatMain$68(this, dialog));
            dialog.setConfirmClickListener(new ChatMain$69(this, dialog));
            dialog.show();
        } else {
            AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
            creator.setTitle(getString(R.string.dialog_notice_title));
            creator.setMessage(text);
            creator.setSingleClickListener(new ChatMain$70(this, creator));
            creator.show();
        }
    }

    public void playPickedMusic(Intent intent) {
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                // The path comes from column 1 of the first row of the picked item; without a
                // cursor the Uri's own path is used, and an empty path plays nothing.
                Cursor cursor = getContentResolver().query(data, null, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    pickedMusicPath = cursor.getString(1);
                    cursor.close();
                } else {
                    pickedMusicPath = data.getPath();
                }
                if (!"".equals(pickedMusicPath)) {
                    // startMusic turns music on and stops other audio before playMusic loads the
                    // track.
                    startMusic();
                    playMusic(pickedMusicPath);
                }
            }
        }
    }

    public void playMusic(String path) {
        if (bgmPlayer != null) {
            // Plaza audio is stopped before the player is reset for the new file.
            PlazaFragment.stopAudioPlayback();
            bgmPlayer.stop();
            bgmPlayer.reset();
            try {
                bgmPlayer.setDataSource(this, Uri.parse(path));
                bgmPlayer.prepare();
                bgmPlayer.setLooping(true);
                // Same start gate as playSceneMusic, but without the plaza check since plaza audio
                // was just stopped.
                if (firstBgmStart && bgmActive && bgmEnabled) {
                    bgmPlayer.start();
                    firstBgmStart = false;
                } else if (bgmActive && bgmEnabled) {
                    bgmPlayer.start();
                    PlazaFragment.stopAudioPlayback();
                }
            } catch (Exception e) {
                stopMusic();
                e.printStackTrace();
            }
        }
    }

    private void stopMusic() {
        if (bgmPlayer != null && bgmPlayer.isPlaying()) {
            bgmPlayer.pause();
        }
        // Saves music as disabled along with clearing bgmActive.
        bgmActive = false;
        App.systemSettings.setBgmEnabled(bgmActive);
    }

    private void startMusic() {
        if (bgmPlayer != null) {
            bgmPlayer.start();
        }
        // Saves music as enabled, then stops voice playback in msgUtil and plaza audio so only the
        // music plays.
        bgmActive = true;
        App.systemSettings.setBgmEnabled(bgmActive);
        if (msgUtil != null) {
            msgUtil.stopPlaying();
        }
        PlazaFragment.stopAudioPlayback();
    }

    private void showSmileyPanel(LinearLayout layout) {
        layout.removeAllViews();
        if (layout.getChildCount() <= 0) {
            // A new smiley layout is built on every call, and its pager and indicator are added.
            smileLayout = new SmileLayoutInitUtil();
            layout.addView(smileLayout.pagerView);
            layout.addView(smileLayout.indicatorView);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            smileLayout.setOnItemClickListener(new ChatMain$75(this));
        }
    }

    private void showFacePanel(LinearLayout layout) {
        View view = App.layoutInflater.inflate(R.layout.chat_face_panel, null);
        android.os.Message msg = uiHandler.obtainMessage();
        msg.what = 40;
        uiHandler.sendMessage(msg);
        giftPanelOpen = false;
        layout.removeAllViews();
        layout.addView(view);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        MyGiftScrollLayout facePagerLayout = (MyGiftScrollLayout) view.findViewById(R.id.chat_panel_pager);
        PageControlView pageControl = (PageControlView) view.findViewById(R.id.chat_panel_page_control);
        ArrayList faces = App.database.getChatFaces();
        // Unlike the other panels, this divides as a double, so 17 faces give ceil(2.125) = 3
        // pages of eight.
        int pageCount = (int) Math.ceil(faces.size() / 8.0);
        ArrayList adapterList = new ArrayList<>();
        for (int page = 0; page < pageCount; page++) {
            GridView pageGridView = new GridView(this);
            ChatFaceAdapter faceAdapter = new ChatFaceAdapter(this, faces, page, 8);
            faceAdapter.setTag("ChatMain");
            adapterList.add(faceAdapter);
            pageGridView.setAdapter(faceAdapter);
            pageGridView.setNumColumns(4);
            pageGridView.setCacheColorHint(Color.TRANSPARENT);
            pageGridView.setSelector(R.drawable.chat_add_grid_selector);
            pageGridView.setVerticalSpacing(5);
            pageGridView.setHorizontalSpacing(5);
            // Each page gets its own adapter over the whole face list, limited to its page of
            // eight.
            pageGridView.setOnItemClickListener(new ChatMain$76(this, faceAdapter));
            facePagerLayout.addView(pageGridView);
        }
        pageControl.setMaxDots(8);
        pageControl.bindScrollLayout(facePagerLayout);
        // With no faces, the pager and its dots are hidden.
        if (faces != null && faces.size() > 0) {
            pageControl.setVisibility(View.VISIBLE);
            facePagerLayout.setVisibility(View.VISIBLE);
        } else {
            pageControl.setVisibility(View.GONE);
            facePagerLayout.setVisibility(View.GONE);
        }
    }

    public void startRecorder(String txt) {
        // A new recorder replaces any previous one, with a 60000 ms limit and the given text; its
        // result arrives through the AacRecord callback.
        audioRecorder = new NewALAudioRecorderTask(this, 60000, txt, "");
        audioRecorder.start(new ChatMain$AacRecord(this));
    }

    public void stopRecorder() {
        if (audioRecorder != null) {
            audioRecorder.stop();
        }
    }

    public void onRecordCancel() {
        // Stops the recorder and tells the user the recording was cancelled.
        stopRecorder();
        MyToastUtil.getInstance().showCenterToast(getString(R.string.chat_record_cancelled));
    }

    /**
     * Full-screen popup centered on the layout.
     */
    public void showRecordPopup() {
        popupInflater = (LayoutInflater) getSystemService("layout_inflater");
        recordPopupView = popupInflater.inflate(R.layout.chat_record_popup, null);
        recordPopup = new PopupWindow(recordPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recordPopup.showAtLocation(resizeLayout, Gravity.CENTER, 0, 0);
        recordPopup.showAsDropDown(recordPopupView);
        recordPopup.setFocusable(false);
        recordPopup.setOutsideTouchable(false);
        recordPopup.setBackgroundDrawable(new BitmapDrawable());
        recordPopup.setAnimationStyle(R.style.ChatRecordPopupAnimation);
        // The indicator, timer and progress views are looked up after the popup is shown, so they
        // exist only while a record popup has been created.
        recordIndicator = (LinearLayout) recordPopupView.findViewById(R.id.chat_record_indicator);
        recordTimerLayout = (LinearLayout) recordPopupView.findViewById(R.id.chat_record_timer_layout);
        recordProgress = (ProgressBar) recordPopupView.findViewById(R.id.chat_record_progress);
    }

    private void sendBallResponse() {
        // Sends only while the partner has a ball with an id that is not marked replied;
        // prepareOutgoing calls this for each outgoing message.
        if (currentPartner != null && !currentPartner.isBallReplied() && currentPartner.getBall() != null
                && !TextUtils.isEmpty(currentPartner.getBall().getId())) {
            Intent intent = new Intent();
            intent.setAction(Events.BALL_RESPONSE);
            Ball ball = new Ball();
            ball.setId(currentPartner.getBall().getId());
            ball.setType("response");
            ball.setJid(currentPartner.getJid());
            intent.putExtra("ball", ball);
            sendBroadcast(intent);
        }
    }

    private void initHintView() {
        // The hint view is added to the base notice area only when that area exists, and notices
        // time out after 5 s.
        hintView = LayoutInflater.from(this).inflate(R.layout.chat_hint, null);
        hintMessage = (TextView) hintView.findViewById(R.id.chat_hint_message);
        hintView.setOnClickListener(new ChatMain$77(this));
        BaseActivity base = this;
        base.timeoutMillis = 5000L;
        if (base.noticeArea != null) {
            base.noticeArea.addView(hintView);
        }
    }

    private void showHintText(String msg) {
        hintMessage.setText(msg);
        // Sets the text and makes the notice area visible.
        setNoticeVisible(true, false);
    }

    final void showDeleteWarn() {
        // Nothing is shown while in the background, checked again right before show.
        if (!inBackground) {
            String label = getResources().getString(R.string.chat_delete_warn);
            AlertDialogCreator alert = AlertDialogCreator.createTwoButtonDialog(this, false);
            alert.setMessage(label);
            alert.setNegativeText(getString(R.string.dialog_cancel_button));
            alert.setPositiveText(getString(R.string.dialog_ok_button));
            alert.setSecondClickListener(new ChatMain$78(this));
            if (!inBackground) {
                alert.show();
            }
        }
    }

    public void onMusicPause() {
        pauseBgm();
    }

    final void toggleFavorite() {
        // Requests are sent only when no favorite request is pending; the current favorite state
        // of partnerUser chooses remove or add.
        if (!favoriteBusy) {
            favoriteBusy = true;
            if (partnerUser.isFavorite()) {
                showProgressDialog();
                Intent removeIntent = new Intent(Events.REMOVE_FAVORITE);
                removeIntent.putExtra("jid", DateRecordsToUser.toUser(currentPartner).getJid());
                sendBroadcast(removeIntent);
                UmengUtils.onEvent(this, "ADD_FAVORITE", new String[]{"\u52a8\u4f5c"}, new String[]{"\u79fb\u9664"});
            } else {
                showProgressDialog();
                Intent addIntent = new Intent(Events.ADD_FAVORITE);
                addIntent.putExtra("jid", DateRecordsToUser.toUser(currentPartner).getJid());
                sendBroadcast(addIntent);
                UmengUtils.onEvent(this, "ADD_FAVORITE", new String[]{"\u52a8\u4f5c"}, new String[]{"\u6dfb\u52a0"});
            }
        }
    }

    final void bindFavoriteIcon() {
        int iconResId;
        int labelResId;
        // Icon and label follow partnerUser's favorite state.
        if (partnerUser.isFavorite()) {
            iconResId = R.drawable.chat_favorite_added;
            labelResId = R.string.chat_favorite_added_label;
        } else {
            iconResId = R.drawable.chat_favorite_add;
            labelResId = R.string.chat_favorite_add_label;
        }
        setBackgroundResById(R.id.favorite_icon, iconResId);
        favoriteText.setText(getString(labelResId));
    }

    private void setContactEnabled(boolean enabled) {
        // The four contact bars are enabled or disabled together.
        favoriteBar.setEnabled(enabled);
        giftBar.setEnabled(enabled);
        reportBar.setEnabled(enabled);
        menuBar.setEnabled(enabled);
    }

    public void onUserInfoEvent(ALXmppEvent event) {
        // Only result 0 acts, and only for a jid App already has records for; those records
        // receive the new profile, couple, chat-mode and state fields.
        if (event.getResult() == 0) {
            DateRecords newInfo = (DateRecords) event.getData();
            if (App.getDateRecords(newInfo.getJid()) != null) {
                DateRecords localRecords = App.getDateRecords(newInfo.getJid());
                localRecords.setSignature(newInfo.getSignature());
                localRecords.setRated(newInfo.isRated());
                localRecords.setAge(newInfo.getAge());
                localRecords.setConstellation(newInfo.getConstellation());
                localRecords.setAvatar(newInfo.getAvatar());
                localRecords.setGender(newInfo.getGender());
                localRecords.setIncome(newInfo.getIncome());
                localRecords.setRated(newInfo.isRated());
                localRecords.setJob(newInfo.getJob());
                localRecords.setSceneId(newInfo.getDefaultSceneId());
                localRecords.setCity(newInfo.getCity());
                localRecords.setGender(newInfo.getGender());
                localRecords.setVipLevel(newInfo.getVipLevel());
                localRecords.setLastLoginTime(newInfo.getLastLoginTime());
                localRecords.getCoupleInfo().setMarryId(newInfo.getCoupleInfo().getMarryId());
                localRecords.getCoupleInfo().setLevel(newInfo.getCoupleInfo().getLevel());
                localRecords.setRecommended(newInfo.isRecommended());
                localRecords.getCoupleInfo().setWeddingState(newInfo.getCoupleInfo().getWeddingState());
                localRecords.getCoupleInfo().setIntimacy(newInfo.getCoupleInfo().getIntimacy());
                localRecords.getCoupleInfo().setPoints(newInfo.getCoupleInfo().getPoints());
                localRecords.getCoupleInfo().setRing(newInfo.getCoupleInfo().getRing());
                localRecords.getCoupleInfo().setWeddingState(newInfo.getCoupleInfo().getWeddingState());
                localRecords.getCoupleInfo().setVow(newInfo.getCoupleInfo().getVow());
                localRecords.getCoupleInfo().setPhoto(newInfo.getCoupleInfo().getPhoto());
                localRecords.getCoupleInfo().setGiftList(newInfo.getCoupleInfo().getGiftList());
                localRecords.setChatMode(newInfo.getChatMode());
                localRecords.setDistance(newInfo.getDistance());
                localRecords.chatState = newInfo.chatState;
                localRecords.isDeleted = newInfo.isDeleted;
                localRecords.isBlocked = newInfo.isBlocked;
                // The current partner's local tag is carried over, since the server data has none.
                if (newInfo.getJid().equals(currentPartner.getJid())) {
                    localRecords.localTag = currentPartner.localTag;
                }
                App.database.saveDateRecords(localRecords);
                // If the update is for the current partner, the fresh records replace it and are
                // bound again; bindDateInfo then runs for any jid that had records.
                synchronized (currentPartner) {
                    if (newInfo.getJid().equals(currentPartner.getJid())) {
                        currentPartner = localRecords;
                        bindRecords(currentPartner);
                    }
                }
                bindDateInfo(localRecords);
            }
        }
    }

    public void onHintHidden() {
        // Stops the pending hide of the hint.
        uiHandler.removeCallbacks(hideHintRunnable);
    }

    public void onBlockEvent(ALXmppEvent event) {
        // Only successful events act, and only when the event's bare jid is the current partner's.
        if (currentPartner != null && event.getResult() == 0) {
            String jid = event.getJid();
            boolean blocked = event.getFlag();
            String bareJid = App.getBareJid(jid);
            if (bareJid != null && bareJid.equals(currentPartner.getJid())) {
                currentPartner.isBlocked = blocked;
            }
        }
    }

    private void openSendPhoto(String filePath) {
        Intent intent = new Intent(this, SendPhotoActivity.class);
        // The file path is sent as both file path and file id, with icon mode off.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("file_path", filePath);
        intent.putExtra("fileid", filePath);
        intent.putExtra("isIcon", false);
        startIntentAnim(intent);
    }

    /**
     * A key-down of KEYCODE_DEL removes one character before the cursor.
     */
    final void clearInputKey() {
        KeyEvent deleteEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        chatInput.onKeyDown(KeyEvent.KEYCODE_DEL, deleteEvent);
    }

    final void sendDefaultMessage() {
        // The default text is shown in the tip bar as a message from "waiter.mk", not sent; then
        // the chat with the partner is cleared remotely.
        if (currentPartner != null) {
            Message chatMsg = new Message();
            chatMsg.setToJid(currentPartner.getJid());
            chatMsg.setFromJid("waiter.mk");
            chatMsg.setType(0);
            chatMsg.setSubType("4");
            chatMsg.setBody(getString(R.string.chat_default_message));
            showTipMessage(chatMsg);
            clearChatRemote(currentPartner.getJid());
        }
    }

    private void clearChatRemote(String jid) {
        // The jid is the only argument of the clearing task.
        new ChatMain$79(this).execute(new String[]{jid});
    }

    /**
     * A tip that the timer shows is saved as a guide record of its type, as the guide tips are.
     */
    final void markTipShown(int tipType) {
        saveGuideRecord("" + tipType);
    }

    /**
     * The plaza is a tab of the main screen under this one.
     */
    final void openPlaza() {
        finish();
    }

    final void openLocationSettings() {
        // Opens the system location settings screen.
        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private void checkPendingState(String jid) {
        // Runs in a background task with the jid as its only argument; onCreate calls it only for
        // users below level 2.
        new ChatMain$80(this).execute(new String[]{jid});
    }
}
