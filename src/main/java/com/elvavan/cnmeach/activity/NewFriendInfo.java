/*
 * Shows another user's profile page and keeps it in step with replies from the messaging service.
 * onCreate reads the User from the intent, counts visits per jid in App.preferences, finds and
 * sizes the views, registers two broadcast receivers and sends the profile IQ and the relation
 * request. The replies arrive through xmppReceiver in onGetUserBaseInfo and onGetUserHomeRelative,
 * which merge fields into the shared user object and rebind badges, voice intro, photos, gifts,
 * praises, honors and protectors. Clicks are routed by view id in onClick, and several actions
 * answer by broadcasting an intent that carries the jid. Voice playback is a small state machine
 * in voiceState (0 idle, 1 waiting for a download, 2 playing), driven by playVoice,
 * onVoiceDownloaded, startVoicePlayback and stopVoice.
 */
package com.elvavan.cnmeach.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.adapter.ProtectGridAdapter;
import com.elvavan.cnmeach.branch.activity.FansRankingActvity;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.branch.util.ALSexFormatter;
import com.elvavan.cnmeach.branch.util.ChatHistoryManager;
import com.elvavan.cnmeach.branch.util.WealthUtils;
import com.elvavan.cnmeach.branch.view.CustomMoreTextView;
import com.elvavan.cnmeach.newpack.activity.GiftCategoryActivity;
import com.elvavan.cnmeach.newpack.activity.MedalActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.listener.ViewEventListener;
import com.elvavan.cnmeach.newpack.util.ALTimeUtils;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.MyBalanceUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.util.animation.AnimationType;
import com.elvavan.cnmeach.newpack.util.animation.AnimationUtils;
import com.elvavan.cnmeach.newpack.view.ProgressWheel.ProgressWheel;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView$ALImageLoadingListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.newpack.view.pathscroll.MyScrollViewForPath;
import com.elvavan.cnmeach.newpack.view.pathscroll.MyScrollViewForPath$ScrollChangeCallback;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.ConstellationUtil;
import com.elvavan.cnmeach.util.LoveUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.ListenerScrollView;
import com.elvavan.cnmeach.view.ProtectMaleView;
import com.elvavan.cnmeach.view.ProtectPopwindow;
import com.elvavan.cnmeach.view.ProtectView;
import com.elvavan.cnmeach.view.MyListView;
import com.elvavan.cnmeach.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.weiboshare.WeiboShareUtil;
import com.elvavan.cnmeach.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.dalrira.CustTitles;
import net.dalrira.DateRecords;
import net.dalrira.Events;
import net.dalrira.Gifts;
import net.dalrira.GuardPrice;
import net.dalrira.Honor;
import net.dalrira.Interest;
import net.dalrira.MarryInfo;
import net.dalrira.Organization;
import net.dalrira.Photo;
import net.dalrira.Relation;
import net.dalrira.User;
import net.dalrira.UserPraise;
import net.dalrira.VcardOrg;
import net.dalrira.Voiceintro;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.AlXmlTag;
import net.calnovan.IQSender;
import net.calnovan.LooveeService;
import net.calnovan.XmppDomainConfigure;

/**
 * Profile page for another user: header, title badges, voice intro, photos, gifts, honors, praises
 * and guard state. onCreate sends the profile and relation requests, whose replies arrive in onGetUserBaseInfo
 * and onGetUserHomeRelative. Broadcasts for the same jid trigger refetches.
 */
public class NewFriendInfo extends TitleBarActivity implements ViewEventListener,
        MyScrollViewForPath$ScrollChangeCallback {
    /**
     * Static, so every instance of this page shares one handler. playHeartsGift creates it on
     * first use to post hideGiftRunnable 2000 ms after the hearts start. finish, finishQuietly and
     * clearGiftEffect remove that runnable before dropping the handler, so a pending hide is
     * cancelled when the page is torn down or switches user.
     */
    static Handler sharedHandler;
    /**
     * Holds the instance that last ran onCreate. It is cleared in finish() and finishQuietly().
     */
    public static NewFriendInfo currentInstance = null;
    private ImageView apprenticeIcon;
    private FrameLayout photoContainer;
    private LinearLayout voiceLayout;
    /**
     * The six gift cells, with giftImage1 to giftImage6 inside them, show the first six entries of
     * user.getVisitors() in bindGifts. A cell with no entry is set to GONE rather than INVISIBLE,
     * so the row closes up. layoutGiftViews gives every cell the same square size.
     */
    private LinearLayout giftLayout1;
    private LinearLayout giftLayout2;
    private LinearLayout giftLayout3;
    private LinearLayout giftLayout4;
    private LinearLayout giftLayout5;
    private LinearLayout giftLayout6;
    private ImageView voiceWaveView;
    /**
     * Taken from voiceWaveView's background in findViews. It runs while voiceState is 1 and
     * waiting for a download, and is stopped when playback starts or the wait ends. finish and
     * finishQuietly set it to null.
     */
    private AnimationDrawable voiceAnimation;
    /**
     * Local cache path of the voice intro, set by playVoice and onVoiceDownloaded from
     * App.getLocalFilePath. A null value means the file is not yet in App.voiceCacheDir, which
     * makes playVoice ask the service to download it.
     */
    String voiceFilePath;
    /**
     * Loaded in initViews. updateVoiceCountdown fills it with whole minutes and the leftover
     * seconds of the time left in playback.
     */
    private String countdownFormat;
    String cachedValue;
    /**
     * Title slots 1 to 8 each use a name text, a description text, a frame and an image.
     * showBadgeSlotN fills slot N from one CustTitles entry of user.getExtrasMap(). The name comes
     * from getName() and the description from getNumber().
     */
    private TextView badgeName1;
    private TextView badgeName2;
    private TextView badgeName3;
    private TextView badgeName4;
    private TextView badgeName5;
    private TextView badgeName6;
    private TextView badgeName7;
    private TextView badgeName8;
    private TextView badgeDesc1;
    private TextView badgeDesc2;
    private TextView badgeDesc3;
    private TextView badgeDesc4;
    private TextView badgeDesc5;
    private TextView badgeDesc6;
    private TextView badgeDesc7;
    private TextView badgeDesc8;
    /**
     * Each frame doubles as a "taken" marker. showBadgeSlotN sets the frame's tag to the frame
     * itself, and bindBadges clears every tag in clickableViews at the start of a pass. A frame
     * whose tag is still null can therefore take an unmatched key.
     */
    private FrameLayout badgeFrame1;
    private FrameLayout badgeFrame2;
    private FrameLayout badgeFrame3;
    private FrameLayout badgeFrame4;
    private FrameLayout badgeFrame5;
    private FrameLayout badgeFrame6;
    private FrameLayout badgeFrame7;
    private FrameLayout badgeFrame8;
    /**
     * Unlike frames 1 to 8, the level frame and the custom frame carry the CustTitles object
     * itself as their tag. onClick casts that tag back to read getType().
     */
    private FrameLayout levelBadgeFrame;
    private FrameLayout customBadgeFrame;
    private NetworkedCacheableImageView badgeImage1;
    private NetworkedCacheableImageView badgeImage2;
    private NetworkedCacheableImageView badgeImage3;
    private NetworkedCacheableImageView badgeImage4;
    private NetworkedCacheableImageView badgeImage5;
    private NetworkedCacheableImageView badgeImage6;
    private NetworkedCacheableImageView badgeImage7;
    private NetworkedCacheableImageView badgeImage8;
    private NetworkedCacheableImageView levelBadgeImage;
    private NetworkedCacheableImageView customBadgeImage;
    private TextView praiseName1;
    private TextView praiseName2;
    private TextView praiseName3;
    private NetworkedCacheableImageView avatarImage;
    private ImageView genderBadge;
    private TextView accountInfoText;
    private TextView ageText;
    private TextView constellationText;
    private TextView voiceDurationText;
    private TextView nicknameText;
    private ImageView statusIcon;
    private TextView onlineStatusText;
    private TextView accountText;
    private ImageButton voiceButton;
    private NetworkedCacheableImageView giftImage1;
    private NetworkedCacheableImageView giftImage2;
    private NetworkedCacheableImageView giftImage3;
    private NetworkedCacheableImageView giftImage4;
    private NetworkedCacheableImageView giftImage5;
    private NetworkedCacheableImageView giftImage6;
    private TextView sectionText1;
    private TextView sectionText2;
    private TextView headerText;
    /**
     * Copied from user in bindUserBasics before bindUserDetails runs. bindVoiceIntro, playVoice,
     * onVoiceDownloaded and the voice button click all dereference it, so user.getVoiceIntro()
     * must not return null.
     */
    private Voiceintro voiceIntro;
    private LinearLayout honorLayout1;
    private LinearLayout honorLayout2;
    private LinearLayout honorLayout3;
    private NetworkedCacheableImageView honorImage1;
    private NetworkedCacheableImageView honorImage2;
    private NetworkedCacheableImageView honorImage3;
    private LinearLayout medalLayout;
    private TextView praiseCountText;
    private LinearLayout praiseSection;
    private RelativeLayout praiseRow;
    NetworkedCacheableImageView coverImage;
    TextView coverText;
    private ImageView tagIcon1;
    private ImageView tagIcon2;
    private ImageView vipLevelIcon;
    private ImageView memberIcon;
    private ImageView rankIcon;
    private LinearLayout protectLayout;
    private LinearLayout guardLayout;
    private TextView menuText1;
    private TextView menuText2;
    private TextView menuText3;
    private TextView menuText4;
    private TextView blacklistMenuText;
    private TextView menuText5;
    private LinearLayout menuRow;
    private RelativeLayout menuLayout;
    private ImageView favoriteIcon;
    private TextView favoriteText;
    private LinearLayout favoriteLayout;
    private ImageView orgIcon;
    private TextView orgText;
    ProgressWheel progressWheel;
    private ImageView messageHintIcon;
    private ImageView wealthBadge;
    private TextView friendInfoButton;
    private TextView protectButton;
    private RelativeLayout loveLayout;
    private NetworkedCacheableImageView giftOverlayImage;
    private NetworkedCacheableImageView giftOverlayEffect;
    private ImageView giftOverlayBackground;
    /**
     * The eleven title frames, in the order set by initClickableViews. bindBadges clears their
     * tags and then scans this list to place keys that no switch case matched. onDestroy empties
     * the list and sets the field to null.
     */
    private ArrayList<View> clickableViews;
    private LinearLayout introLayout;
    private ImageView animTarget;
    private NetworkedCacheableImageView moodImage;
    private ImageView cardArrow;
    private LinearLayout photoLayout;
    private TextView signatureText;
    private TextView kgeTitleText;
    private TextView kgeInfoText;
    private RelativeLayout kgeLayout;
    private LinearLayout kgeContentLayout;
    private LinearLayout kgeInfoLayout;
    private TextView photoCountText;
    private TextView medalCountText;
    private TextView giftCountText;
    private TextView giftCountLabel;
    private TextView praiseTime1;
    private TextView praiseTime2;
    private TextView praiseTime3;
    private ImageView loveIcon1;
    private ImageView loveIcon2;
    private ImageView loveIcon3;
    private NetworkedCacheableImageView fansView;
    private AlertDialogCreator protectDialog;
    private AlertDialogCreator protectMaleDialog;
    /**
     * The last price received in a successful onGetGuardPrice reply. It is passed to the male or
     * female protect dialog.
     */
    GuardPrice guardPrice;
    private ListenerScrollView scrollView;
    RelativeLayout rootLayout;
    /**
     * Created on the first showProtectTip call and reused afterwards. Only its message is replaced
     * on later calls.
     */
    ProtectPopwindow protectPopup;
    private AutoBgButton levelButton;
    private CustomMoreTextView constellationMoreText;
    private CustomMoreTextView regionMoreText;
    private CustomMoreTextView heightMoreText;
    private CustomMoreTextView weightMoreText;
    private CustomMoreTextView occupationMoreText;
    private CustomMoreTextView educationMoreText;
    private CustomMoreTextView interestMoreText;
    /**
     * True when the launching intent carried a "user" extra. onGetUserBaseInfo merges a reply only
     * while this is set, and setUser does not change it.
     */
    private boolean hasUser;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private NetworkedCacheableImageView cachedImage1;
    private NetworkedCacheableImageView cachedImage2;
    private NetworkedCacheableImageView cachedImage3;
    private NetworkedCacheableImageView cachedImage4;
    private NetworkedCacheableImageView cachedImage5;
    private MyListView protectListView;
    private ProtectGridAdapter protectAdapter;
    private LinearLayout protectContainer;
    /**
     * Each flag records whether its title frame is lowered by showTitleView after a tap.
     * toggleTitle sets the flag. onScrollOffset clears every set flag and moves each matching
     * frame back up by the same 140 dp. otherBadgeRaised has no frame, so it is only cleared.
     */
    private boolean otherBadgeRaised;
    private boolean levelBadgeRaised;
    private boolean badge1Raised;
    private boolean badge2Raised;
    private boolean badge3Raised;
    private boolean badge4Raised;
    private boolean badge5Raised;
    private boolean badge6Raised;
    private boolean badge7Raised;
    private boolean badge8Raised;
    private boolean extraBadgeRaised;
    private boolean customBadgeRaised;
    NetworkedCacheableImageView photoImage1;
    NetworkedCacheableImageView photoImage2;
    NetworkedCacheableImageView photoImage3;
    NetworkedCacheableImageView photoImage4;
    NetworkedCacheableImageView photoImage5;
    NetworkedCacheableImageView photoImage6;
    NetworkedCacheableImageView backgroundImage;
    private LinearLayout giftHeaderLayout;
    private LinearLayout medalHeaderLayout;
    FrameLayout photoFrame1;
    FrameLayout photoFrame2;
    FrameLayout photoFrame3;
    FrameLayout photoFrame4;
    FrameLayout photoFrame5;
    FrameLayout photoFrame6;
    private LinearLayout giftEntry;
    private LinearLayout giftSection;
    private LinearLayout medalListLayout;
    private LinearLayout praiseEmptyLayout;
    private LinearLayout praiseEntry;
    /**
     * The album list from the last eventReceiver intent that carried a "list" extra.
     * openLargePhoto sends it in preference to user.getPhotos() whenever it is non-empty.
     */
    private ArrayList photoList;
    private DisplayImageOptions imageOptions;
    /**
     * The viewed user. Every binder reads it, onGetUserBaseInfo and updateUser merge server fields
     * into it, and onDestroy sets it to null. After that, eventReceiver drops incoming intents.
     */
    public User user;
    private final String TAG = "NewFriendInfo";
    /**
     * Replaced in bindPraises by user.getRecentVisitors(). Only its first three entries reach the
     * screen.
     */
    private ArrayList praiseList = new ArrayList<>();
    /**
     * These are the values of voiceState: 0 is idle, 1 is waiting for a download and 2 is playing.
     * onVoiceDownloaded compares against stateLoading. The other switches on voiceState use the
     * literals 0 and 2, so renumbering these would also require changing those switches.
     */
    private final int stateIdle = 0;
    private final int stateLoading = 1;
    private final int statePlaying = 2;
    int voiceState = 0;
    /**
     * A new player is created for each playback in startVoicePlayback. It is released and set to
     * null in stopVoice or releaseFailedPlayer. getVoiceRemaining and getVoiceProgress fall back
     * to fixed values while it is null.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * Set by the first successful profile reply and never cleared in this class. Until then,
     * playVoice and toggleFavorite do nothing.
     */
    boolean dataLoaded = false;
    /**
     * Set by toggleFavorite so that repeated taps send one broadcast. bindFavoriteState clears it
     * when the next favorite state is bound from a profile merge.
     */
    boolean favoriteDone = false;
    boolean stopped = false;
    private final int levelZero = 0;
    private final int levelOne = 1;
    private final int levelTwo = 2;
    private final int levelThree = 3;
    private int progressValue = 0;
    private boolean refreshRequested = true;
    /**
     * Set true in onCreate, so the onStart that follows creation does not send a second request.
     * updateUser sets it false, and from then on every onStart refetches the profile.
     */
    private boolean firstLoad = false;
    /**
     * True when the part of the jid before '@' equals App.account.getUsername(). findViews then
     * hides the more button, and showActionButtons leaves the bottom bar hidden.
     */
    private boolean isSelf = false;
    private boolean recycleBitmaps = true;
    /**
     * Set by setUser when the page switches user. It is cleared when the next merged profile reply
     * arrives.
     */
    boolean refreshPending = false;
    private String pendingText = "";
    boolean paused = false;
    boolean finishing = false;
    /**
     * Read from the "titleanimation" intent extra. playEntryAnimation runs its animation only when
     * this is true.
     */
    private boolean animateTitle = false;
    private boolean entryAnimationPlayed = false;
    /**
     * While true, each badge slot that is filled is also lowered by 140 dp through showTitleView.
     * bindBadges clears it after a pass over a non-empty extras map, and onCreate and setUser set
     * it again.
     */
    private boolean initialLayout = false;
    /**
     * Inflated in playGiftEffect from one of three layouts chosen by gift id, then added over the
     * content with addContentView. It is hidden and released at teardown.
     */
    View giftOverlayView = null;
    /**
     * playGiftEffect sets these two flags as it starts loading the overlay image and the effect
     * image. Only when both are true does the overlay show and startGiftAnimation run.
     */
    boolean giftImageLoaded = false;
    boolean giftEffectLoaded = false;
    Organization organization = null;
    private String groupName = null;
    /**
     * Keys of user.getExtrasMap() that matched no case in bindBadges. They are placed into free
     * frames after the main pass, and the list is emptied at the start of each pass.
     */
    private ArrayList<String> extraTitleKeys = new ArrayList<>();
    private List extraList = new ArrayList<>();
    private boolean protectRequested = false;
    private boolean protectEmpty = false;
    private boolean protectLoaded = false;
    private boolean protectDialogShown = false;
    private boolean secondVisitToday = false;
    private boolean isProtected = false;
    /**
     * Its callbacks do nothing. finish, finishQuietly and clearGiftEffect set the field to null.
     */
    private NetworkedCacheableImageView$ALImageLoadingListener avatarLoadingListener =
            new NetworkedCacheableImageView$ALImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            };
    private int imageLoadCount = 0;
    /**
     * Passed to ImageLoader when the blurred background is displayed. All four callbacks are
     * empty.
     */
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };
    /**
     * Turns each scroll into onScrollOffset(oldy - y). For example, scrolling the content from y
     * 100 to y 130 gives -30, which first lifts any lowered title frames and then moves all frames
     * up by 30 pixels, stopping at the -37 floor in shiftViewMargin.
     */
    private ListenerScrollView.ScrollViewListener scrollViewListener = new ListenerScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(ListenerScrollView scrollView, int x, int y, int oldx, int oldy) {
            // The value is positive when the view scrolls back toward the top (y decreases) and
            // negative when it scrolls further down.
            onScrollOffset(oldy - y);
        }
    };
    /**
     * Returns false, so a view that uses this listener keeps its normal touch handling.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };
    private final int stateZero = 0;
    private final int stateTwo = 2;
    private final int stateThree = 3;
    private final int stateFive = 5;
    /**
     * Set on the items of ProtectGridAdapter. A tag that is a User opens that user's profile
     * through openUserInfo, and any other tag is ignored.
     */
    private View.OnClickListener protectItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof User) {
                openUserInfo((User) tag);
            }
        }
    };
    /**
     * The amount that onSetProtect passes to showGuardBidDialog when a reply carries code -3.
     */
    long pendingGold = 0L;
    private View.OnClickListener protectMaleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissProtectMaleDialog();
        }
    };
    private View.OnClickListener protectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissProtectDialog();
        }
    };
    /**
     * Registered in registerReceivers for the whole action list built there. finish, finishQuietly
     * and onDestroy each try to unregister it, and their catches absorb the
     * IllegalArgumentException that Android throws for a receiver that is no longer registered.
     */
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A finished voice download ends the wait that playVoice started. Other intents for
            // another jid, or with no jid at all, are ignored. A "list" extra only replaces the
            // photo list; anything else triggers a refetch without progress.
            if (Events.VOICE_DOWNLOADED.equals(intent.getAction())) {
                onVoiceDownloaded();
                return;
            }
            String jid = intent.getStringExtra("jid");
            // The "jid" extra must equal user.getJid() exactly, character for character. Once
            // onDestroy has set user to null, every intent except VOICE_DOWNLOADED is dropped
            // here.
            if (user == null || TextUtils.isEmpty(jid) || !jid.equals(user.getJid())) {
                return;
            }
            // An album broadcast only replaces the stored photos and does not trigger a refetch.
            if (intent.getSerializableExtra("list") != null) {
                updatePhotos(intent);
                return;
            }
            // The false argument skips only the visit broadcast. sendIqRequest and requestRelation
            // still call showProgressDialog on their own.
            requestProfile(false);
        }
    };
    /**
     * Registered separately by registerXmppReceiver, with three actions. Each intent is routed to
     * the handler for its action.
     */
    private BroadcastReceiver xmppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Routes the three actions registered in registerXmppReceiver to onGetUserBaseInfo (profile), onGetUserHomeAchievement and
            // onGetUserHomeRelative (relation). Each intent carries its ALXmppEvent under "data".
            String action = intent.getAction();
            if (Events.ACTION_USER_BASE_INFO.equals(action)) {
                onGetUserBaseInfo((ALXmppEvent) intent.getSerializableExtra("data"));
            } else if (Events.ACTION_USER_HOME_ACHIEVEMENT.equals(action)) {
                onGetUserHomeAchievement((ALXmppEvent) intent.getSerializableExtra("data"));
            } else if (Events.ACTION_USER_HOME_RELATIVE.equals(action)) {
                onGetUserHomeRelative((ALXmppEvent) intent.getSerializableExtra("data"));
            }
        }
    };
    /**
     * Drives both playback updaters. countdownRunnable reposts itself every 1000 ms and
     * progressRunnable every 10 ms while voiceState is 2, and each removes itself on its next run
     * once voiceState is back to 0.
     */
    private final Handler voiceHandler = new Handler();
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            updateVoiceCountdown();
        }
    };
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateVoiceProgress();
        }
    };
    /**
     * Records which item layout showMoreMenu last built, so that onMoreMenuItem maps a position to
     * the right action. finish resets it to true.
     */
    private boolean normalMenu = true;
    /**
     * Set in findViews on the custom frame and on frames 5 to 8. raiseBadge reacts only to the
     * level and custom frame ids. The numbered slots react through their image views, which
     * showBadgeSlotN routes to onClick.
     */
    private View.OnClickListener badgeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            raiseBadge(v.getId());
        }
    };
    boolean greetingSent = false;
    /**
     * Item ids of the context menu. They are added in onCreateContextMenu and matched in
     * onContextItemSelected.
     */
    private final int menuReport = 1;
    private final int menuBlacklist = 2;
    Handler uiHandler = new Handler();
    boolean showVoiceIcons = true;
    private int playIconRes = R.drawable.voice_play_icon;
    private int stopIconRes = R.drawable.voice_stop_icon;
    private int loadingIconRes = R.drawable.voice_loading_icon;
    private int noVoiceIconRes = R.drawable.voice_none_icon;
    private final int requestOne = 100;
    private final int requestTwo = 101;
    private final int requestThree = 102;
    /**
     * The list backing ProtectGridAdapter. showProtects changes its contents in place, so the
     * adapter keeps working on the same list object.
     */
    private List protectList = new ArrayList<>();
    private AlOnClickListener weddingClickListener = new AlOnClickListener() {
        @Override
        public void onClick() {
        }
    };
    /**
     * Once set, playGiftEffect returns at once for the rest of this instance's life, so a gift
     * effect plays at most once per page instance, even across setUser.
     */
    private boolean giftShown = false;
    /**
     * Posted on sharedHandler 2000 ms after the hearts start, and hides the overlay. Teardown and
     * clearGiftEffect set it to null together with the handler.
     */
    private Runnable hideGiftRunnable = new Runnable() {
        @Override
        public void run() {
            if (giftOverlayView != null) {
                giftOverlayView.setVisibility(View.GONE);
            }
        }
    };
    /**
     * onGetUserBaseInfo sets both flags on a merged reply, just before it calls
     * checkAnimationReady.
     */
    boolean profileReady = false;
    boolean relationReady = false;
    private boolean autoRefresh = true;
    private final int refreshDelay = 5000;
    /**
     * onStop removes its pending messages with what value 0.
     */
    private Handler timeoutHandler = new Handler();
    boolean loadedOnce = false;
    /**
     * Toggled by onViewHide and onViewShow, and read by onBackPressed.
     */
    private boolean backBlocked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared first because finish and finishQuietly set it, and onGetUserBaseInfo checks it
        // before marking loadedOnce.
        finishing = false;
        App.registerActivity(this, "NewFriendInfo");
        // Must run before anything reads user. It also sends a first profile IQ for the part of
        // the jid before '@'. The visit counter below calls user.getJid() straight away, so the
        // intent has to carry a "user" extra.
        readIntentExtras();
        buildImageOptions();
        // Stored per jid as "<last visit time>-<visit count within 24 hours>"
        long currentTime = System.currentTimeMillis();
        // Example: a stored "T-1" read again at T + 600000 ms (ten minutes later) becomes
        // "<now>-2" and sets secondVisitToday. The same value read more than 86400000 ms after T
        // resets to "<now>-1".
        String visitValue = App.preferences.getString(user.getJid(), "");
        if (StringUtil.isEmpty(visitValue)) {
            String newValue = currentTime + "-1";
            App.preferences.edit().putString(user.getJid(), newValue).commit();
        } else {
            // The stored value must have two numeric parts. A value without "-" makes parts[1]
            // throw ArrayIndexOutOfBoundsException, and a non-numeric part makes the parse calls
            // throw NumberFormatException.
            String[] parts = visitValue.split("-");
            long storedTime = Long.parseLong(parts[0]);
            int storedCount = Integer.parseInt(parts[1]);
            if (currentTime - storedTime > 86400000L) {
                String newValue = currentTime + "-1";
                App.preferences.edit().putString(user.getJid(), newValue).commit();
            } else {
                int newCount = storedCount + 1;
                String newValue = currentTime + "-" + newCount;
                App.preferences.edit().putString(user.getJid(), newValue).commit();
                // Only the exact second visit inside the window sets the flag. The third and later
                // visits leave it false.
                if (newCount == 2) {
                    secondVisitToday = true;
                }
            }
        }
        // initViews sets the content layout and finds most views. The calls after it depend on
        // those fields; for example, initViewsAndListeners lays out gift and photo views, and
        // initMenuViews reads user.isVerified().
        initViews();
        onAfterInit();
        initMoreTextViews();
        initViewsAndListeners();
        onHookSecondary();
        // The receivers are registered before the request below, so the replies to it reach the
        // handlers.
        registerReceivers();
        firstLoad = true;
        requestProfile(true);
        System.gc();
        // Published only after setup, so other code that reads currentInstance sees a page whose
        // views are already bound.
        currentInstance = this;
        initialLayout = true;
        setSlidEnabled(false);
    }

    /**
     * Finds the seven labelled rows that bindMoreTexts fills and hides their arrows. setMoreText
     * later hides any row whose text is empty.
     */
    private void initMoreTextViews() {
        constellationMoreText = (CustomMoreTextView) findViewById(R.id.friend_info_constellation_more_text);
        constellationMoreText.setTitle(R.string.profile_constellation_label);
        constellationMoreText.setArrowVisible(false);
        regionMoreText = (CustomMoreTextView) findViewById(R.id.friend_info_region_more_text);
        regionMoreText.setTitle(R.string.profile_region_label);
        regionMoreText.setArrowVisible(false);
        heightMoreText = (CustomMoreTextView) findViewById(R.id.friend_info_height_more_text);
        heightMoreText.setTitle(R.string.profile_height_label);
        heightMoreText.setArrowVisible(false);
        weightMoreText = (CustomMoreTextView) findViewById(R.id.friend_info_weight_more_text);
        weightMoreText.setTitle(R.string.profile_weight_label);
        weightMoreText.setArrowVisible(false);
        occupationMoreText = (CustomMoreTextView) findViewById(R.id.friend_info_occupation_more_text);
        occupationMoreText.setTitle(R.string.profile_job_label);
        occupationMoreText.setArrowVisible(false);
        educationMoreText = (CustomMoreTextView) findViewById(R.id.friend_info_education_more_text);
        educationMoreText.setTitle(R.string.profile_education_label);
        educationMoreText.setArrowVisible(false);
        interestMoreText = (CustomMoreTextView) findViewById(R.id.friend_info_interest_more_text);
        interestMoreText.setTitle(R.string.profile_interests_label);
        interestMoreText.setArrowVisible(false);
    }

    /**
     * Switches the page to another user without recreating it. Images are cleared, any voice
     * stops, the new object is bound at once, and a fresh profile and relation request goes out,
     * which the merge in onGetUserBaseInfo then completes. A null user only clears the images and
     * sends nothing.
     */
    public void setUser(User user) {
        // Clears the old bitmaps before user is replaced, so the previous user's pictures are not
        // shown while the new ones load.
        clearImages(true);
        this.user = user;
        if (this.user != null) {
            stopVoice();
            initialLayout = true;
            refreshPending = true;
            // bindProfile passes user to copyDetails as both target and source. In this path, the
            // visible effects are the combined city name and the praise count binding.
            bindProfile();
            if (!StringUtil.isEmpty(this.user.getJid()) && this.user.getJid().contains("@")) {
                // The part of the jid before '@' is compared with App.account.getUsername(); for example,
                // "12345@host" gives "12345".
                String jid = this.user.getJid().substring(0, this.user.getJid().indexOf("@"));
                if (App.account.getUsername().equals(jid)) {
                    isSelf = true;
                }
            }
            requestProfile(true);
        }
        goneView(introLayout);
    }

    /**
     * Same switch as the one-argument form, but it also stores the organization and group name. It
     * does not call goneView on introLayout.
     */
    public void setUser(User user, Organization organization, String groupName) {
        clearImages(true);
        this.user = user;
        this.organization = organization;
        this.groupName = groupName;
        if (this.user != null) {
            stopVoice();
            initialLayout = true;
            refreshPending = true;
            bindProfile();
            if (!StringUtil.isEmpty(this.user.getJid()) && this.user.getJid().contains("@")) {
                String jid = this.user.getJid().substring(0, this.user.getJid().indexOf("@"));
                if (App.account.getUsername().equals(jid)) {
                    isSelf = true;
                }
            }
            requestProfile(true);
        }
    }

    /**
     * Resets the page for the current user object. Animations and any gift overlay stop first,
     * then basics and details are bound, the bottom bar and gift button are hidden until a reply
     * arrives, this page's cached images are released, and onRefreshUi runs.
     */
    private void bindProfile() {
        hideBadgeFrames();
        stopHomepageAnimation();
        stopGiftAnimations();
        clearGiftEffect();
        bindUserBasics();
        copyDetails(user);
        // setVisibility(View.GONE) is GONE and setVisibility(View.VISIBLE) is VISIBLE throughout this class.
        findViewById(R.id.friend_info_bottom_bar).setVisibility(View.GONE);
        findViewById(R.id.friend_info_gift_button).setVisibility(View.GONE);
        App.getInstance((Context) this).getImageCacheManager().release(true, "NewFriendInfo");
        onRefreshUi();
    }

    /**
     * Writes the pending text into the user's note only when it is non-empty, so an empty value
     * leaves the existing note unchanged.
     */
    final void applyPendingText() {
        if (!TextUtils.isEmpty(pendingText)) {
            user.setNote(pendingText);
        }
    }

    private void formatFollowerCount(User user) {
        if (user != null && !TextUtils.isEmpty(user.hobby)) {
            String.format(getString(R.string.kge_score_format), Integer.valueOf(NumericUtils.parseInt(user.income, 0)));
        }
    }

    /**
     * Copies profile and relation fields from source into user, one setter at a time. Both
     * user.getRelation() and source.getRelation() must not be null. Several relation setters read
     * differently named getters, for example setApplicant from getProposerJid, so each pairing has
     * to stay as written.
     */
    private void copyDetails(User source) {
        user.setBlackList(source.getBlackList());
        user.setHostProvince(source.getHostProvince());
        user.setPageFooter(source.getPageFooter());
        user.setLastUpdate(source.getLastUpdate());
        user.setProvinceCode(source.getProvinceCode());
        user.setCityCode(source.getCityCode());
        user.setAvatarSmall(source.getAvatarSmall());
        user.setAvatarLarge(source.getAvatarLarge());
        user.setAvatarUrl(source.getAvatarUrl());
        user.setRankTitle(source.getRankTitle());
        user.setStatusText(source.getStatusText());
        user.setShortName(source.getShortName());
        user.setItems(source.getItems());
        user.setLoginCount(source.getLoginCount());
        user.getRelation().setMasterJid(source.getRelation().getMasterJid());
        user.getRelation().setWeddingId(source.getRelation().getWeddingId());
        user.getRelation().setApplicant(source.getRelation().getProposerJid());
        user.getRelation().setMarryStatus(source.getRelation().getMarryStatus());
        user.getRelation().setLover(source.getRelation().getPartnerJid());
        user.getRelation().setStatus(source.getRelation().getStatus());
        user.getRelation().setActor(source.getRelation().getProposeTargetJid());
        user.getRelation().setProtectingOthers(source.getRelation().isProtectingOthers());
        user.getRelation().setDays(source.getRelation().getDays());
        user.getRelation().setJid(source.getRelation().getOwnerJid());
        user.getRelation().setOpenProtect(source.getRelation().canContact());
        user.setBio(source.getBio());
        user.setCompany(source.getCompany());
        // The combined location is the province and city codes joined by one space. It is set
        // only when both are already non-empty on user.
        if (!TextUtils.isEmpty(user.getProvinceCode()) && !TextUtils.isEmpty(user.getCityCode())) {
            user.setCityName(source.getProvinceCode() + " " + source.getCityCode());
        }
        // Shows getHostLevel() through count_format in the praise count text.
        bindPraiseCount(user);
        user.setCoverGoddess(source.getCoverGoddess());
    }

    private void showVcardOrg() {
        if (user != null) {
            VcardOrg org = user.getVcardOrg();
            if (org != null) {
                App.getImageUrl(org.getLogo());
                String type = org.getDescription();
                if (!StringUtil.isEmpty(type)) {
                    if (type.equals("1")) {
                        getString(R.string.org_title_leader);
                    } else if (type.equals("2")) {
                        getString(R.string.org_title_deputy);
                    } else if (type.equals("3")) {
                    }
                }
            }
        }
    }

    /**
     * Public entry that merges a fresher User into the page's user; nothing happens while user is
     * null. It copies a broad set of fields, stores the result in App.database, and rebinds the
     * favorite state, the gift count and the chat record. Unlike mergeUser, it does not rebind the
     * badges, photos or voice views.
     */
    public void updateUser(User source) {
        if (user != null) {
            user.blackMe = source.blackMe;
            user.setOccupation(source.getOccupation());
            user.setNick(source.getNick());
            user.setGender(source.getGender());
            user.setCountryCode(source.getCountryCode());
            user.setLastSeen(source.getLastSeen());
            user.setOnline(source.isOnline());
            user.setLastLogin(source.getLastLogin());
            user.setFlagStatus(source.getFlagStatus());
            if (!user.isAlbumLoaded()) {
                // The photo list (see openAvatarPreview for its element type) is replaced only
                // while the album has not been loaded.
                user.setPhotos(source.getPhotos());
            }
            user.setScore(source.getScore());
            user.setFriendStatus(source.getFriendStatus());
            user.setVoiceIntro(source.getVoiceIntro());
            user.setSpellName(source.getSpellName());
            user.setExperience(source.getExperience());
            user.setExpHistory(source.getExpHistory());
            user.setRemark(source.getRemark());
            user.setGreeting(source.getGreeting());
            user.setFansCount(source.getFansCount());
            user.setTag(source.getTag());
            user.setGold(source.getGold());
            user.setDomain(source.getDomain());
            user.setVipStatus(source.getVipStatus());
            user.setAnimType(source.getAnimType());
            user.setSiteUrl(source.getSiteUrl());
            user.setLevel(source.getLevel());
            user.setGlamourLevel(source.getGlamourLevel());
            user.setMood(source.getMood());
            user.setApprentice(source.getApprentice());
            user.setFriendCount(source.getFriendCount());
            user.setAttrMap(source.getAttrMap());
            user.setExtrasMap(source.getExtrasMap());
            user.setTimestamp(source.getTimestamp());
            user.setTypeCode(source.getTypeCode());
            user.setWealthLevel(source.getWealthLevel());
            user.setHonorLevel(source.getHonorLevel());
            user.setMainPageVote(source.getMainPageVote());
            user.setGifts(source.getGifts());
            user.setMutual(source.getMutual());
            user.setReward(source.getReward());
            // getFollows, getFans and getHostLevel are copied through string setters, so each
            // number is turned into its decimal text, for example 12 becomes "12".
            user.setFollows("" + source.getFollows());
            user.setRankNo(source.getRankNo());
            user.setSubscription(source.getSubscription());
            user.setFavorite(source.isFavorite());
            user.setNote(source.getNote());
            user.setVisitors(source.getVisitors());
            user.setFans("" + source.getFans());
            user.setVerified(source.isVerified());
            user.setSpecialFocus(source.getSpecialFocus());
            user.setHostLevel("" + source.getHostLevel());
            user.setRecentVisitors(source.getRecentVisitors());
            user.setFriendFlag(source.getFriendFlag());
            user.setCoverGoddess(source.getCoverGoddess());
            user.setLoginCount(source.getLoginCount());
            user.setTrophies(source.getTrophies());
            user.setGrade(source.getGrade());
            if (source.getVcardOrg() != null) {
                user.setVcardOrg(source.getVcardOrg());
            }
            // Cleared here, so every later onStart refetches the profile.
            firstLoad = false;
            // Reads the user.isFavorite() value just copied, and also clears favoriteDone so that
            // the favorite button can be used again.
            bindFavoriteState();
            user.getRelation().setIntimate(source.getRelation().getSworn());
            user.getRelation().setHasProtect(source.getRelation().canContactDirectly());
            user.setRelation(source.getRelation());
            user.photoUrl = source.photoUrl;
            user.alias = source.alias;
            user.location = source.location;
            user.realName = source.realName;
            user.ageRange = source.ageRange;
            bindProtectInfo(user);
            bindGiftCount(user);
            showVcardOrg();
            if (user != null) {
                App.database.updateUser(user);
            }
            // These fields are copied after the database write above, so the stored record keeps
            // the values it had before this merge.
            user.setCoverImage(source.getCoverImage());
            user.blood = source.blood;
            user.zodiac = source.zodiac;
            user.hobby = source.hobby;
            // Writes to App.database a second time only when a chat session exists for this jid,
            // and also refreshes any cached chat record.
            updateChatRecord();
        }
    }

    /**
     * Insets are applied to the root layout before the superclass resumes. The homepage animation
     * that onPause stopped is restarted, App.profileChanged is cleared, and the entry animation
     * runs at most once per instance.
     */
    @Override
    protected void onResume() {
        applyImmersivePadding(findViewById(R.id.friend_info_root_layout));
        super.onResume();
        App.profileChanged = false;
        playHomepageAnimation(user);
        playEntryAnimation();
    }

    /**
     * Voice playback, the homepage animation and the gift animations stop whenever another page
     * comes to the front, so none of them keep running in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopVoice();
        stopHomepageAnimation();
        stopGiftAnimations();
    }

    /**
     * Pending timeouts are cancelled and images are recycled and released. Passing false keeps the
     * views' bitmaps set, unlike the clearing done in setUser.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        cancelPendingTimeout();
        clearImages(false);
    }

    /**
     * Marks the page as visible again and rebinds it from the user object as it stands now, so
     * data merged while the page was stopped shows up.
     */
    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        paused = false;
        // voiceAnimation is null after finish() or finishQuietly(). The catch absorbs that case and also a
        // missing view.
        try {
            voiceWaveView.setVisibility(View.GONE);
            voiceAnimation.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rebinds from the merged user object before any new reply arrives.
        bindUserBasics();
        // Skips only the start that follows onCreate, because firstLoad is still true then.
        if (!firstLoad) {
            requestProfile(false);
        }
    }

    /**
     * Marks the page as finishing before super.finish, then tears down animations, receivers, the
     * static handler and the gift overlay. Each receiver is unregistered in its own try, so a
     * failure on the first still lets the second be removed.
     */
    @Override
    public void finish() {
        finishing = true;
        organization = null;
        super.finish();
        stopGiftAnimations();
        stopHomepageAnimation();
        currentInstance = null;
        voiceAnimation = null;
        try {
            unregisterReceiver(eventReceiver);
            eventReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(xmppReceiver);
            xmppReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The static handler is dropped here, and playHeartsGift creates a new one the next time
        // it needs it.
        if (sharedHandler != null) {
            sharedHandler.removeCallbacks(hideGiftRunnable);
            hideGiftRunnable = null;
            sharedHandler = null;
        }
        giftImageLoaded = false;
        giftEffectLoaded = false;
        if (giftOverlayView != null) {
            giftOverlayView.setVisibility(View.GONE);
        }
        if (giftOverlayImage != null) {
            giftOverlayImage.setLoadingListener(null);
            giftOverlayImage = null;
        }
        if (giftOverlayEffect != null) {
            giftOverlayEffect.setLoadingListener(null);
            giftOverlayEffect = null;
        }
        if (avatarLoadingListener != null) {
            avatarLoadingListener = null;
        }
        AnimationUtils.stopAll();
        // Also resets the menu layout flag and the deferred title keys. finishQuietly leaves both
        // unchanged.
        normalMenu = true;
        extraTitleKeys.clear();
    }

    /**
     * With clear true, each listed view's bitmap, and the background's drawable, is emptied first.
     * Either way the views are then recycled and the cache entries tagged "NewFriendInfo" are
     * released. giftImage5 and giftImage6 are not part of the clearing list.
     */
    public void clearImages(boolean clear) {
        if (clear) {
            avatarImage.setImageBitmap(null);
            photoImage1.setImageBitmap(null);
            photoImage2.setImageBitmap(null);
            photoImage3.setImageBitmap(null);
            photoImage4.setImageBitmap(null);
            photoImage5.setImageBitmap(null);
            photoImage6.setImageBitmap(null);
            giftImage1.setImageBitmap(null);
            giftImage2.setImageBitmap(null);
            giftImage3.setImageBitmap(null);
            giftImage4.setImageBitmap(null);
            honorImage1.setImageBitmap(null);
            honorImage2.setImageBitmap(null);
            honorImage3.setImageBitmap(null);
            backgroundImage.setImageBitmap(null);
            backgroundImage.setBackgroundDrawable(null);
            moodImage.setImageBitmap(null);
        }
        recycleImages();
        App.getInstance((Context) this).getImageCacheManager().release(clear, "NewFriendInfo");
    }

    /**
     * Same teardown as finish, except that both receivers share one try, so a failure on the first
     * leaves the second registered and both fields set. normalMenu and extraTitleKeys are left as
     * they are.
     */
    @Override
    public void finishQuietly() {
        finishing = true;
        organization = null;
        super.finishQuietly();
        stopGiftAnimations();
        stopHomepageAnimation();
        currentInstance = null;
        voiceAnimation = null;
        try {
            unregisterReceiver(eventReceiver);
            unregisterReceiver(xmppReceiver);
            eventReceiver = null;
            xmppReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sharedHandler != null) {
            sharedHandler.removeCallbacks(hideGiftRunnable);
            hideGiftRunnable = null;
            sharedHandler = null;
        }
        giftImageLoaded = false;
        giftEffectLoaded = false;
        if (giftOverlayView != null) {
            giftOverlayView.setVisibility(View.GONE);
        }
        if (giftOverlayImage != null) {
            giftOverlayImage.setLoadingListener(null);
            giftOverlayImage = null;
        }
        if (giftOverlayEffect != null) {
            giftOverlayEffect.setLoadingListener(null);
            giftOverlayEffect = null;
        }
        if (avatarLoadingListener != null) {
            avatarLoadingListener = null;
        }
        AnimationUtils.stopAll();
    }

    /**
     * Passes each image view in this list to the inherited recycleImageView, including the five
     * cachedImage fields that clearImages(true) does not empty.
     */
    private void recycleImages() {
        recycleImageView(avatarImage);
        recycleImageView(photoImage1);
        recycleImageView(photoImage2);
        recycleImageView(photoImage3);
        recycleImageView(photoImage4);
        recycleImageView(photoImage5);
        recycleImageView(photoImage6);
        recycleImageView(giftImage1);
        recycleImageView(giftImage2);
        recycleImageView(giftImage3);
        recycleImageView(giftImage4);
        recycleImageView(honorImage1);
        recycleImageView(honorImage2);
        recycleImageView(honorImage3);
        recycleImageView(cachedImage1);
        recycleImageView(cachedImage2);
        recycleImageView(cachedImage3);
        recycleImageView(cachedImage4);
        recycleImageView(cachedImage5);
        recycleImageView(moodImage);
    }

    /**
     * eventReceiver only tells apart VOICE_DOWNLOADED and intents that carry a "list" extra. Every
     * other action listed here that carries this user's jid causes the same profile refetch.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter(Events.L);
        filter.addAction(Events.M);
        filter.addAction(Events.ag);
        filter.addAction(Events.D);
        filter.addAction(Events.E);
        filter.addAction(Events.aJ);
        filter.addAction(Events.S);
        filter.addAction(Events.T);
        filter.addAction(Events.ai);
        filter.addAction(Events.aj);
        filter.addAction(Events.ce);
        filter.addAction(Events.cf);
        filter.addAction(Events.ADD_SPECIAL_FOCUS_RESULT);
        filter.addAction(Events.REMOVE_SPECIAL_FOCUS_RESULT);
        filter.addAction(Events.iF);
        filter.addAction(Events.FRIEND_ALBUM_RECEIVED);
        filter.addAction(Events.jt);
        filter.addAction(Events.ms);
        filter.addAction(Events.mH);
        // The answers to this page's follow and blacklist requests refetch the profile too.
        filter.addAction(Events.ACTION_ADD_FRIEND_RESULT);
        filter.addAction(Events.ACTION_REMOVE_FRIEND_RESULT);
        filter.addAction(Events.ACTION_BLACKLIST_ADDED);
        filter.addAction(Events.ACTION_BLACKLIST_REMOVED);
        filter.addAction(Events.VOICE_DOWNLOADED);
        registerReceiver(eventReceiver, filter);
        registerXmppReceiver();
    }

    private void registerXmppReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.ACTION_USER_BASE_INFO);
        filter.addAction(Events.ACTION_USER_HOME_ACHIEVEMENT);
        filter.addAction(Events.ACTION_USER_HOME_RELATIVE);
        registerReceiver(xmppReceiver, filter);
    }

    /**
     * Sends the profile IQ and the relation request for the full jid. Nothing is sent unless
     * App.isServiceConnected() returns true. Only showProgress=true also broadcasts the visit event.
     */
    private void requestProfile(boolean showProgress) {
        if (App.isServiceConnected()) {
            // Both requests use the full jid. readIntentExtras instead sends the part before '@'.
            sendIqRequest(user.getJid());
            requestRelation(user.getJid());
            if (showProgress) {
                showProgressDialog();
                sendVisitEvent();
            }
        }
    }

    /**
     * Builds a set IQ under the guard-bid namespace with three child tags: target holds the bare
     * jid, gold the amount and goldindex the index. For example, gold 500 and index 2 give the
     * texts "500" and "2". Nothing is sent unless the service is connected.
     */
    private void guardBid(long gold, int goldIndex) {
        if (App.isServiceConnected()) {
            showProgressDialog();
            ArrayList list = new ArrayList<>();
            AlXmlTag target = new AlXmlTag("target");
            target.setText(App.getBareJid(user.getJid()));
            list.add(target);
            AlXmlTag goldTag = new AlXmlTag("gold");
            goldTag.setText("" + gold);
            list.add(goldTag);
            AlXmlTag indexTag = new AlXmlTag("goldindex");
            indexTag.setText("" + goldIndex);
            list.add(indexTag);
            ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(list,
                    XmppDomainConfigure.getInstance().getDomain("jabber:iq:moblove:guard:bid"),
                    "jabber:iq:moblove:guard:bid"));
        }
    }

    /**
     * Shows the progress dialog and asks IQSender for the screen info of the given jid, but only
     * while the service is connected.
     */
    private void sendIqRequest(String jid) {
        if (App.isServiceConnected()) {
            showProgressDialog();
            IQSender.sendScreenInfo(jid);
        }
    }

    /**
     * Code -3 reopens the bid dialog for pendingGold. Code 0 refreshes the shown details from
     * App.currentUser and toasts success, with the text picked by user.isMale(). Any other code toasts
     * event.getText().
     */
    @Override
    public void onSetProtect(ALXmppEvent event) {
        super.onSetProtect(event);
        hideProgressDialog();
        switch (event.getCode()) {
            case -3:
                showGuardBidDialog(pendingGold);
                break;
            case 0: {
                String string = getString(R.string.guard_bid_success_female);
                String message = user.isMale() ? getString(R.string.guard_bid_success_male) : string;
                // Copies the signed-in user's balance into its gold field, then makes that user
                // the viewed user's parent, so bindUserDetails shows the fans view and the love
                // animation.
                App.currentUser.setGold(App.currentUser.getBalance());
                user.setParentUser(App.currentUser);
                bindUserDetails();
                MyToastUtil.getInstance().showCenterToast(message);
                break;
            }
            default:
                MyToastUtil.getInstance().showCenterToast(event.getText());
                break;
        }
    }

    /**
     * gold passes through MyBalanceUtils.e before formatting, and user.isMale() picks the message
     * template.
     */
    private void showGuardBidDialog(long gold) {
        if (App.currentUser.getGold() != null && App.currentUser.getGold().length() > 0) {
            NumericUtils.parseInt(App.currentUser.getGold(), 0);
        }
        String string = getResources().getString(R.string.guard_bid_gold_female);
        String message = String.format(user.isMale() ? getResources().getString(R.string.guard_bid_gold_male) : string,
                Long.valueOf(MyBalanceUtils.getGoldShortfall(gold)));
        final AlertDialogUtil util = new AlertDialogUtil(this, false, false, getString(R.string.dialog_notice_title), message, null);
        util.setCancelText(getString(R.string.dialog_cancel_button));
        util.setPositiveBackground(R.drawable.dialog_positive_button_bg);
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
            }
        });
        util.show();
    }

    /**
     * Guard price reply. user.isMale() picks the ProtectMaleView dialog, otherwise ProtectView is
     * used. Nothing is shown for a non-zero code or a null price.
     */
    @Override
    public void onGetGuardPrice(ALXmppEvent event) {
        super.onGetGuardPrice(event);
        hideProgressDialog();
        if (event.getCode() == 0) {
            guardPrice = (GuardPrice) event.getData();
            if (guardPrice != null) {
                if (user.isMale()) {
                    showProtectMaleDialog(guardPrice);
                } else {
                    showProtectDialog(guardPrice);
                }
            }
        }
    }

    /**
     * Marks a refresh and refetches the profile without the visit broadcast.
     */
    final void refreshInfo() {
        refreshRequested = true;
        requestProfile(false);
    }

    /**
     * Shows the bottom bar and gift button for anyone but the signed-in user, after a merged
     * reply. The chat button ends up enabled whatever getFriendStatus() returns.
     */
    final void showActionButtons() {
        if (!isSelf) {
            findViewById(R.id.friend_info_bottom_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.friend_info_gift_button).setVisibility(View.VISIBLE);
            if (user.getFriendStatus() != 1 && user.getFriendStatus() != 2) {
                findViewById(R.id.friend_info_chat_button).setEnabled(true);
            } else {
                findViewById(R.id.friend_info_chat_button).setEnabled(true);
            }
        }
    }

    /**
     * voiceIntro is assigned before bindUserDetails, which calls bindVoiceIntro. This runs from
     * onStart, bindProfile and each merged profile reply.
     */
    final void bindUserBasics() {
        voiceIntro = user.getVoiceIntro();
        nicknameText.setText(user.getNick());
        // extractAccount derives the shown account from the jid, and the same value is used as the
        // share link.
        accountText.setText(getString(R.string.profile_account_label) + extractAccount(user.getJid()));
        bindUserDetails();
        bindOnlineStatus();
        bindExtraInfo();
        bindAllSections();
    }

    /**
     * Uses getEducation() as the picture path, the same way bindAvatar does. Passing true makes it
     * do nothing.
     */
    private void loadAvatar(boolean skip) {
        if (!skip) {
            String picUrl = user.getEducation();
            if (!TextUtils.isEmpty(picUrl)) {
                String iconUrl = App.getImageUrl(picUrl);
                avatarImage.load(iconUrl, false, 100.0F, TAG);
                ImageLoader.getInstance().displayImage(blurredImageUrl(iconUrl), backgroundImage, imageLoadingListener);
            }
        }
    }

    /**
     * Shows the parent user's picture, taken from getOccupation(), in fansView at size 200, and
     * starts the love animation on the three icons. The caller checks first that a parent with a
     * jid exists.
     */
    private void loadWealthBadge() {
        if (user.getParentUser() != null && !TextUtils.isEmpty(user.getParentUser().getJid())) {
            String picUrl = App.getImageUrl(user.getParentUser().getOccupation());
            fansView.setVisibility(View.VISIBLE);
            fansView.load(picUrl, false, 200.0F, TAG);
            LoveUtil.playLoveAnimation(this, loveLayout, loveIcon1, loveIcon2, loveIcon3);
        }
    }

    /**
     * The given URL passes through App.getImageUrl again and is then prefixed with
     * buildMediaUrl(false). Callers pass a URL that App.getImageUrl has already resolved once.
     */
    private String blurredImageUrl(String picUrl) {
        String bigPicUrl = App.getImageUrl(picUrl);
        return buildMediaUrl(false) + bigPicUrl;
    }

    /**
     * Binds the gender badge, age and constellation, wealth badge, fans view, VIP and rank icons,
     * voice intro, title badges, cover image, signature and level button from user. It runs on
     * every bindUserBasics and again after a successful guard bid.
     */
    private void bindUserDetails() {
        if (!StringUtil.isEmpty(user.getGender())) {
            genderBadge.setBackgroundResource(ALSexFormatter.getSexBadgeRes(user.getGender()));
        }
        bindAgeAndConstellation();
        if (user.getExperience() != null && !StringUtil.isEmpty(user.getExperience().getLevel())) {
        }
        ALlog.error("wealth  --" + (user.getExpHistory() != null ? user.getExpHistory().getCurrent() : null));
        // The wealth badge needs getExpHistory() with a level, a current value and a next value.
        // current and level must be numeric, because Long.parseLong and Integer.parseInt throw on
        // anything else.
        if (user.getExpHistory() != null && !StringUtil.isEmpty(user.getExpHistory().getLevel())) {
            setTextById(R.id.friend_info_wealth_label, getString(R.string.wealth_label));
            if (user.getExpHistory().getCurrent() != null && user.getExpHistory().getNext() != null) {
                ALlog.error("toString  " + user.getExpHistory().toString());
                Long value = Long.parseLong(user.getExpHistory().getCurrent());
                int level = Integer.parseInt(user.getExpHistory().getLevel());
                if (value > 100000000L) {
                    WealthUtils.showWealthBadge(this, false, user.isMale(), level, 2, wealthBadge);
                } else {
                    WealthUtils.showWealthBadge(this, false, user.isMale(), level, 2, wealthBadge);
                }
            }
        }
        // Without a parent user that has a jid, the fans view is hidden, so a previous user's
        // picture does not stay on screen.
        if (user.getParentUser() != null && !TextUtils.isEmpty(user.getParentUser().getJid())) {
            loadWealthBadge();
        } else {
            fansView.setVisibility(View.GONE);
        }
        // DataUtils picks the three icons from getFansCount(), getFriendCount() and getMutual().
        DataUtils.setVipIcon(user.getFansCount(), vipLevelIcon, false);
        DataUtils.setAuthIcon(user.getFriendCount(), memberIcon);
        DataUtils.setLevelIcon(user.getMutual(), rankIcon);
        if (!StringUtil.isEmpty(user.getSiteUrl())) {
            setTextById(R.id.friend_info_site_url, user.getSiteUrl());
        }
        if (!StringUtil.isEmpty(user.getRemark())) {
            setTextById(R.id.friend_info_remark, user.getRemark());
        }
        String birthday = user.getCountryCode();
        if (!StringUtil.isEmpty(birthday)) {
            try {
                ConstellationUtil.getConstellationByBirthday(birthday);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!StringUtil.isEmpty(birthday) && birthday.indexOf("-") != -1) {
                String year = birthday.substring(0, birthday.indexOf("-"));
                String age = "" + (Calendar.getInstance().get(Calendar.YEAR) - NumericUtils.parseInt(year, 0));
            }
        }
        // The voice intro, the title badges and the extras are bound after the header fields.
        // bindBadges also relies on initialLayout to decide whether frames are lowered.
        bindVoiceIntro();
        bindBadges();
        bindExtras();
        if (user.getExperience() != null) {
        }
        // getCoverImage() feeds the mood image. An empty value hides it, so a previous user's
        // image is not left visible.
        if (!TextUtils.isEmpty(user.getCoverImage())) {
            loadMoodImage(user.getCoverImage());
        } else {
            goneView(moodImage);
        }
        // getLastLogin() supplies the signature text. An empty value hides the view after loading
        // a placeholder into it.
        if (TextUtils.isEmpty(user.getLastLogin())) {
            signatureText.setVisibility(View.GONE);
            setTextView(signatureText, getString(R.string.signature_placeholder));
            signatureText.setTextSize(12.0F);
        } else {
            signatureText.setVisibility(View.VISIBLE);
            setTextView(signatureText, user.getLastLogin());
            if (!TextUtils.isEmpty(user.getLastLogin()) && user.getLastLogin().length() > 20) {
                signatureText.setTextSize(12.0F);
            } else {
                signatureText.setTextSize(12.0F);
            }
        }
        // Shows the level button for every user, with "Lv" followed by the level from
        // getExperience(), or "Lv0" when there is none.
        levelButton.setVisibility(View.VISIBLE);
        // Shows "Lv" followed by user.getExperience().getLevel(), or "Lv0" when that value is empty.
        if (user.getExperience() != null && !TextUtils.isEmpty(user.getExperience().getLevel())) {
            levelButton.setText("Lv" + user.getExperience().getLevel());
        } else {
            levelButton.setText("Lv0");
        }
    }

    private void bindExtras() {
        if (user == null) {
        }
    }

    /**
     * Treats getCountryCode() as a birthday whose part before the first "-" is a year. Age is the
     * current year minus that year; a year 30 below the current one shows "30" plus the unit. A
     * non-numeric year throws inside the try, and both texts then keep their earlier values.
     */
    private void bindAgeAndConstellation() {
        if (user != null) {
            String birthday = user.getCountryCode();
            if (!StringUtil.isEmpty(birthday) && birthday.length() > 0 && birthday.indexOf("-") != -1) {
                try {
                    String constellation = ConstellationUtil.getConstellationByBirthday(birthday);
                    constellationText.setText(constellation);
                    String year = birthday.substring(0, birthday.indexOf("-"));
                    String age = year.length() > 0
                            ? "" + (Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(year)) : year;
                    ageText.setText(age + getString(R.string.age_unit));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the organization name only when there is one. This method never hides the text again.
     */
    private void bindOrgName(User source) {
        if (source.getVcardOrg() != null) {
            String storeName = source.getVcardOrg().getName();
            if (!TextUtils.isEmpty(storeName)) {
                orgText.setVisibility(View.VISIBLE);
                orgText.setText(storeName);
            }
        }
    }

    /**
     * Makes the mood image visible and loads the resolved URL with the app's default options.
     */
    private void loadMoodImage(String url) {
        showView(moodImage);
        moodImage.loadWithOptions(App.getImageUrl(url), 0.0F, false, App.defaultImageOptions);
    }

    /**
     * Rebuilds the title badges from user.getExtrasMap(). The tags in clickableViews are cleared first, so a
     * null tag later in this pass means the frame was not filled in this pass. Keys must be
     * integer strings, because Integer.parseInt throws on anything else.
     */
    private void bindBadges() {
        // Frames are made INVISIBLE rather than GONE, so they keep their layout space while the
        // pass refills them.
        invisibleView(badgeFrame3);
        invisibleView(badgeFrame2);
        invisibleView(badgeFrame1);
        invisibleView(badgeFrame4);
        invisibleView(levelBadgeFrame);
        invisibleView(customBadgeFrame);
        invisibleView(badgeFrame7);
        invisibleView(badgeFrame6);
        invisibleView(badgeFrame5);
        invisibleView(badgeFrame8);
        invisibleView(findViewById(R.id.friend_info_extra_badge_frame));
        if (clickableViews != null && clickableViews.size() > 0) {
            for (View view : clickableViews) {
                view.setTag(null);
            }
        }
        extraTitleKeys.clear();
        // The iterator and the size are read from the same map, so the map must not change during
        // the pass. Each range of ten keys feeds one slot. For example, "14" goes to slot 2 and
        // "500" is deferred. When two keys share a range, the one the iterator returns later
        // overwrites the slot.
        if (user.getExtrasMap().size() > 0) {
            Iterator iterator = user.getExtrasMap().keySet().iterator();
            for (int i = 0; i < user.getExtrasMap().size(); i++) {
                String key = (String) iterator.next();
                int tagId = Integer.parseInt(key);
                switch (tagId) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        showBadgeSlot1(key);
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                        showBadgeSlot2(key);
                        break;
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                        showBadgeSlot3(key);
                        break;
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                        showBadgeSlot4(key);
                        break;
                    // Keys 105 to 107 are dropped: they are neither shown nor deferred.
                    case 105:
                    case 106:
                    case 107:
                        break;
                    case 200:
                    case 201:
                    case 202:
                    case 203:
                    case 204:
                    case 205:
                    case 206:
                    case 207:
                    case 208:
                    case 209:
                        showBadgeSlot5(key);
                        break;
                    case 210:
                    case 211:
                    case 212:
                    case 213:
                    case 214:
                    case 215:
                    case 216:
                    case 217:
                    case 218:
                    case 219:
                        showBadgeSlot6(key);
                        break;
                    case 220:
                    case 221:
                    case 222:
                    case 223:
                    case 224:
                    case 225:
                    case 226:
                    case 227:
                    case 228:
                    case 229:
                        showBadgeSlot7(key);
                        break;
                    case 230:
                    case 231:
                    case 232:
                    case 233:
                    case 234:
                    case 235:
                    case 236:
                    case 237:
                    case 238:
                    case 239:
                        showBadgeSlot8(key);
                        break;
                    // The numeric id goes along so showLevelBadge can record which level key was
                    // shown.
                    case 2000:
                    case 2001:
                    case 2002:
                    case 2003:
                        showLevelBadge(key, tagId);
                        break;
                    case 3000:
                        showCustomBadge(key);
                        break;
                    default:
                        extraTitleKeys.add(key);
                        break;
                }
            }
            // Unknown title keys go into the first free frame
            if (clickableViews != null && clickableViews.size() > 0) {
                // "Free" means the frame's tag is still null. The order of clickableViews sets the
                // fill order: frames 7, 6, 5, 8, 3, 2, 1, 4, then the custom frame. The level
                // frame and the last listed frame match no branch and are passed over. Each
                // showBadgeSlot call tags its frame, so the next key finds the following frame.
                // extraTitleKeys is emptied at the start of each pass, so only this pass's keys
                // are placed here.
                for (String key : extraTitleKeys) {
                    for (View view : clickableViews) {
                        if (view.getTag() == null) {
                            if (view.getId() == badgeFrame1.getId()) {
                                showBadgeSlot1(key);
                                break;
                            }
                            if (view.getId() == badgeFrame2.getId()) {
                                showBadgeSlot2(key);
                                break;
                            }
                            if (view.getId() == badgeFrame3.getId()) {
                                showBadgeSlot3(key);
                                break;
                            }
                            if (view.getId() == badgeFrame4.getId()) {
                                showBadgeSlot4(key);
                                break;
                            }
                            if (view.getId() == badgeFrame5.getId()) {
                                showBadgeSlot5(key);
                                break;
                            }
                            if (view.getId() == badgeFrame6.getId()) {
                                showBadgeSlot6(key);
                                break;
                            }
                            if (view.getId() == badgeFrame7.getId()) {
                                showBadgeSlot7(key);
                                break;
                            }
                            if (view.getId() == badgeFrame8.getId()) {
                                showBadgeSlot8(key);
                                break;
                            }
                            if (view.getId() == customBadgeFrame.getId()) {
                                showCustomBadge(key);
                                break;
                            }
                        }
                    }
                }
            }
            // Cleared only after a pass over a non-empty map. With an empty map, initialLayout
            // stays true for the next pass.
            initialLayout = false;
        }
    }

    /**
     * A key with no CustTitles entry leaves the frame invisible and untagged. Setting the listener
     * to this replaces the badgeClickListener set in findViews, so later taps reach onClick's
     * custom-frame case.
     */
    private void showCustomBadge(String key) {
        CustTitles title = (CustTitles) user.getExtrasMap().get(key);
        if (title != null) {
            customBadgeFrame.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.friend_info_custom_badge_name)).setText(title.getName());
            loadTitleImage(customBadgeImage, title);
            if (initialLayout) {
                showTitleView(customBadgeFrame, App.dipToPx(this, 140.0F));
            }
            customBadgeFrame.setTag(title);
            customBadgeFrame.setOnClickListener(this);
        }
    }

    /**
     * Fills slot 8 for keys 230 to 239, or for a deferred key when frame 8 is the first free one.
     * The frame is tagged with itself to mark it taken. The title goes on the image view, whose
     * click in onClick toggles the frame. A missing entry leaves the slot empty.
     */
    private void showBadgeSlot8(String key) {
        CustTitles title = (CustTitles) user.getExtrasMap().get(key);
        if (title != null) {
            badgeFrame8.setVisibility(View.VISIBLE);
            badgeName8.setText(title.getName());
            badgeDesc8.setText(title.getNumber());
            loadTitleImage(badgeImage8, title);
            if (initialLayout) {
                showTitleView(badgeFrame8, App.dipToPx(this, 140.0F));
            }
            badgeFrame8.setTag(badgeFrame8);
            badgeImage8.setTag(title);
            badgeImage8.setOnClickListener(this);
        }
    }

    /**
     * Fills slot 7 for keys 220 to 229. Frame 7 is the first frame checked for deferred keys. The
     * frame and image tags follow the slot 8 pattern, and a missing entry changes nothing.
     */
    private void showBadgeSlot7(String key) {
        CustTitles title = (CustTitles) user.getExtrasMap().get(key);
        if (title != null) {
            badgeFrame7.setVisibility(View.VISIBLE);
            badgeName7.setText(title.getName());
            badgeDesc7.setText(title.getNumber());
            loadTitleImage(badgeImage7, title);
            if (initialLayout) {
                showTitleView(badgeFrame7, App.dipToPx(this, 140.0F));
            }
            badgeFrame7.setTag(badgeFrame7);
            badgeImage7.setTag(title);
            badgeImage7.setOnClickListener(this);
        }
    }

    /**
     * Fills slot 6 for keys 210 to 219, or for a deferred key once frame 7 is taken. Frame 6 is
     * tagged as taken, and the image carries the title for onClick.
     */
    private void showBadgeSlot6(String key) {
        CustTitles title = (CustTitles) user.getExtrasMap().get(key);
        if (title != null) {
            badgeFrame6.setVisibility(View.VISIBLE);
            badgeName6.setText(title.getName());
            badgeDesc6.setText(title.getNumber());
            loadTitleImage(badgeImage6, title);
            if (initialLayout) {
                showTitleView(badgeFrame6, App.dipToPx(this, 140.0F));
            }
            badgeFrame6.setTag(badgeFrame6);
            badgeImage6.setTag(title);
            badgeImage6.setOnClickListener(this);
        }
    }

    /**
     * Fills slot 5 for keys 200 to 209, or for a deferred key once frames 7 and 6 are taken. The
     * tags mark the frame as taken and give onClick the title.
     */
    private void showBadgeSlot5(String key) {
        CustTitles title = (CustTitles) user.getExtrasMap().get(key);
        if (title != null) {
            badgeFrame5.setVisibility(View.VISIBLE);
            badgeName5.setText(title.getName());
            badgeDesc5.setText(title.getNumber());
            loadTitleImage(badgeImage5, title);
            if (initialLayout) {
                showTitleView(badgeFrame5, App.dipToPx(this, 140.0F));
            }
            badgeFrame5.setTag(badgeFrame5);
            badgeImage5.setTag(title);
            badgeImage5.setOnClickListener(this);
        }
    }

    /**
     * Fills slot 4 for keys 30 to 39, the last numbered frame offered to deferred keys. The frame
     * tag marks it taken, and the image tag carries the title for onClick.
     */
    private void showBadgeSlot4(String key) {
        CustTitles title = (CustTitles) user.getExtrasMap().get(key);
        if (title != null) {
            badgeFrame4.setVisibility(View.VISIBLE);
            badgeName4.setText(title.getName());
            badgeDesc4.setText(title.getNumber());
            loadTitleImage(badgeImage4, title);
            if (initialLayout) {
                showTitleView(badgeFrame4, App.dipToPx(this, 140.0F));
            }
            badgeFrame4.setTag(badgeFrame4);
            badgeImage4.setTag(title);
            badgeImage4.setOnClickListener(this);
        }
    }

    /**
     * Fills slot 3 for keys 20 to 29. When a key from this range and a deferred key both want the
     * frame, whichever is processed later overwrites the texts and image.
     */
    private void showBadgeSlot3(String key) {
        CustTitles title = (CustTitles) user.getExtrasMap().get(key);
        if (title != null) {
            badgeFrame3.setVisibility(View.VISIBLE);
            badgeName3.setText(title.getName());
            badgeDesc3.setText(title.getNumber());
            loadTitleImage(badgeImage3, title);
            if (initialLayout) {
                showTitleView(badgeFrame3, App.dipToPx(this, 140.0F));
            }
            badgeFrame3.setTag(badgeFrame3);
            badgeImage3.setTag(title);
            badgeImage3.setOnClickListener(this);
        }
    }

    /**
     * Fills slot 2 for keys 10 to 19, or for a deferred key once the frames ahead of it in
     * clickableViews are taken. The tags mark the frame as taken and give onClick the title.
     */
    private void showBadgeSlot2(String key) {
        CustTitles title = (CustTitles) user.getExtrasMap().get(key);
        if (title != null) {
            badgeFrame2.setVisibility(View.VISIBLE);
            badgeName2.setText(title.getName());
            badgeDesc2.setText(title.getNumber());
            loadTitleImage(badgeImage2, title);
            if (initialLayout) {
                showTitleView(badgeFrame2, App.dipToPx(this, 140.0F));
            }
            badgeFrame2.setTag(badgeFrame2);
            badgeImage2.setTag(title);
            badgeImage2.setOnClickListener(this);
        }
    }

    /**
     * Fills slot 1 for keys 0 to 9. With initialLayout set, it also lowers frame 1 by 140 dp, as
     * every slot does.
     */
    private void showBadgeSlot1(String key) {
        CustTitles title = (CustTitles) user.getExtrasMap().get(key);
        if (title != null) {
            badgeFrame1.setVisibility(View.VISIBLE);
            badgeName1.setText(title.getName());
            badgeDesc1.setText(title.getNumber());
            loadTitleImage(badgeImage1, title);
            if (initialLayout) {
                showTitleView(badgeFrame1, App.dipToPx(this, 140.0F));
            }
            badgeFrame1.setTag(badgeFrame1);
            badgeImage1.setTag(title);
            badgeImage1.setOnClickListener(this);
        }
    }

    /**
     * Makes the image visible before loading it, then loads the path from getFileId() after
     * resolving it through App.getImageUrl.
     */
    private void loadTitleImage(NetworkedCacheableImageView imageView, CustTitles title) {
        showView(imageView);
        imageView.loadWithOptions(App.getImageUrl(title.getFileId()), 0.0F, false, App.defaultImageOptions);
    }

    /**
     * Used for keys 2000 to 2003. All four share one frame, so when several are present, the key
     * the map iterator returns last is the one shown and stored through setLevelD.
     */
    private void showLevelBadge(String key, int tagId) {
        CustTitles title = (CustTitles) user.getExtrasMap().get(key);
        if (title != null) {
            // The level frame carries the title itself as its tag, and its click reads title.getType()
            // from that tag. user.setLevelD(tagId) records which of 2000–2003 was shown.
            levelBadgeFrame.setTag(title);
            ((TextView) findViewById(R.id.friend_info_level_badge_name)).setText(title.getName());
            levelBadgeFrame.setVisibility(View.VISIBLE);
            loadTitleImage(levelBadgeImage, title);
            user.setLevelD(tagId);
            if (initialLayout) {
                showTitleView(levelBadgeFrame, App.dipToPx(this, 140.0F));
            }
            levelBadgeFrame.setOnClickListener(this);
        }
    }

    /**
     * A status of -1 hides the icon and empties the text. 0 shows the offline icon with the time
     * since last seen, 1 online, 2 busy, and 3 the offline icon with the away text. Any other
     * value leaves the previous icon and text in place.
     */
    private void bindOnlineStatus() {
        if (user.getFriendStatus() != -1) {
            switch (user.getFriendStatus()) {
                case 0: {
                    statusIcon.setBackgroundResource(R.drawable.status_offline_icon);
                    statusIcon.setVisibility(View.VISIBLE);
                    // user.getLastSeen() is compared with the clock in whole seconds.
                    String lastSeen = formatLastSeen(System.currentTimeMillis() / 1000L - user.getLastSeen());
                    onlineStatusText.setText(lastSeen);
                    break;
                }
                case 1:
                    statusIcon.setBackgroundResource(R.drawable.status_online_icon);
                    statusIcon.setVisibility(View.VISIBLE);
                    onlineStatusText.setText(R.string.status_online);
                    break;
                case 2:
                    statusIcon.setBackgroundResource(R.drawable.status_busy_icon);
                    statusIcon.setVisibility(View.VISIBLE);
                    onlineStatusText.setText(R.string.status_busy);
                    break;
                case 3:
                    statusIcon.setBackgroundResource(R.drawable.status_offline_icon);
                    statusIcon.setVisibility(View.VISIBLE);
                    onlineStatusText.setText(R.string.status_away);
                    break;
                default:
                    break;
            }
        } else {
            statusIcon.setVisibility(View.GONE);
            onlineStatusText.setText("");
        }
    }

    /**
     * seconds is the time since user.getLastSeen(). Seven days or more gives one fixed string. From 1 to 6
     * days whole days are shown, under a day whole hours, and under an hour whole minutes; under a
     * minute still shows "1" minute. For example, 90000 s gives 1 day, 7200 s gives 2 hours and 30
     * s gives 1 minute.
     */
    private String formatLastSeen(long seconds) {
        long days = seconds / 86400L;
        String text;
        // 7 days is 604800 seconds. A last-seen time in the future gives a negative value, and
        // every division then yields 0 or less, so the text falls through to "1" minute.
        if (days >= 7L) {
            text = getResources().getString(R.string.weeks_ago);
        } else if (days > 0L) {
            text = days + getResources().getString(R.string.days_unit);
        } else {
            long hours = seconds / 3600L;
            if (hours > 0L) {
                text = hours + getResources().getString(R.string.hours_unit);
            } else {
                long minutes = seconds / 60L;
                text = minutes > 0L ? minutes + getResources().getString(R.string.minutes_unit)
                        : "1" + getResources().getString(R.string.minutes_unit);
            }
        }
        return text;
    }

    private void bindExtraInfo() {
    }

    /**
     * Both branches hide the duration text. During playback, updateVoiceCountdown still writes the
     * remaining time into it, and stopVoice calls this method to restore the idle icon.
     */
    final void bindVoiceIntro() {
        // A non-empty voice URL shows its length from voiceIntro.getLength() and the play icon; otherwise
        // the no-voice icon shows. voiceIntro must be set by bindUserBasics before this runs.
        if (voiceIntro.getUrl() != null && voiceIntro.getUrl().length() > 0) {
            voiceDurationText.setText(voiceIntro.getLength() + getString(R.string.seconds_unit));
            voiceButton.setBackgroundResource(R.drawable.voice_play_icon);
            showView(voiceLayout);
            invisibleView(voiceDurationText);
        } else {
            voiceButton.setBackgroundResource(R.drawable.voice_none_icon);
            voiceDurationText.setText(R.string.profile_no_voice_intro);
            goneView(voiceLayout);
            invisibleView(voiceDurationText);
        }
    }

    /**
     * The gift section depends on how many entries getVisitors() has, and the praise section on
     * getHostLevel() being above 0. The empty-praise layout is hidden in both branches.
     */
    private void bindGiftsAndPraises() {
        if (user.getVisitors().size() > 0) {
            giftSection.setVisibility(View.VISIBLE);
            bindGifts();
            giftEntry.setClickable(true);
        } else {
            giftSection.setVisibility(View.GONE);
            giftEntry.setClickable(false);
        }
        if (user.getHostLevel() > 0) {
            praiseEmptyLayout.setVisibility(View.GONE);
            bindPraises();
            praiseEntry.setClickable(true);
            praiseSection.setVisibility(View.VISIBLE);
        } else {
            praiseEmptyLayout.setVisibility(View.GONE);
            praiseSection.setVisibility(View.GONE);
            praiseEntry.setClickable(false);
        }
    }

    /**
     * Hides all three praise rows, then fills them by list index. Index 1 also reveals the row
     * container. A null entry at an index leaves that row hidden, and entries from index 3 on are
     * ignored. Each row shows getText() and the dateline formatted by ALTimeUtils.formatTimeAgo.
     */
    private void bindPraises() {
        praiseName1.setVisibility(View.GONE);
        praiseName2.setVisibility(View.GONE);
        praiseRow.setVisibility(View.GONE);
        praiseName3.setVisibility(View.GONE);
        praiseList = user.getRecentVisitors();
        if (praiseList != null && praiseList.size() > 0) {
            praiseEmptyLayout.setVisibility(View.GONE);
            showView(praiseEntry);
            for (int i = 0; i < praiseList.size(); i++) {
                UserPraise praise = (UserPraise) praiseList.get(i);
                if (praise != null) {
                    switch (i) {
                        case 0:
                            praiseName1.setTextColor(Color.BLACK);
                            DataUtils.applyNameColor(praise.getHallOfFame(), praiseName1);
                            praiseName1.setVisibility(View.VISIBLE);
                            praiseName1.setText(praise.getText().toString());
                            praiseTime1.setText(ALTimeUtils.formatTimeAgo(praise.getDateline()));
                            break;
                        case 1:
                            praiseName2.setTextColor(Color.BLACK);
                            DataUtils.applyNameColor(praise.getHallOfFame(), praiseName2);
                            praiseName2.setVisibility(View.VISIBLE);
                            praiseRow.setVisibility(View.VISIBLE);
                            praiseName2.setText(praise.getText().toString());
                            praiseTime2.setText(ALTimeUtils.formatTimeAgo(praise.getDateline()));
                            break;
                        case 2:
                            praiseName3.setTextColor(Color.BLACK);
                            DataUtils.applyNameColor(praise.getHallOfFame(), praiseName3);
                            praiseName3.setVisibility(View.VISIBLE);
                            praiseName3.setText(praise.getText().toString());
                            praiseTime3.setText(ALTimeUtils.formatTimeAgo(praise.getDateline()));
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            praiseEmptyLayout.setVisibility(View.GONE);
            goneView(praiseEntry);
        }
    }

    /**
     * One LayoutParams object is shared by all six cells, and another by all six images, so the
     * cells and the images each have a single size.
     */
    private void layoutGiftViews() {
        // Each cell is a third of App.screenWidth and each image three quarters of the cell; App.screenWidth 720 gives
        // 240-pixel cells with 180-pixel images. Gravity 16 is CENTER_VERTICAL and 17 is CENTER.
        int width = App.screenWidth / 3;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
        lp.gravity = Gravity.CENTER_VERTICAL;
        giftLayout1.setLayoutParams(lp);
        giftLayout2.setLayoutParams(lp);
        giftLayout3.setLayoutParams(lp);
        giftLayout4.setLayoutParams(lp);
        giftLayout5.setLayoutParams(lp);
        giftLayout6.setLayoutParams(lp);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width * 3 / 4, width * 3 / 4);
        lp2.gravity = Gravity.CENTER;
        giftImage1.setLayoutParams(lp2);
        giftImage2.setLayoutParams(lp2);
        giftImage3.setLayoutParams(lp2);
        giftImage4.setLayoutParams(lp2);
        giftImage5.setLayoutParams(lp2);
        giftImage6.setLayoutParams(lp2);
    }

    /**
     * Takes up to the first six entries, each cast to Gifts, and stops after index 5. For example,
     * four gifts fill cells 1 to 4 and hide cells 5 and 6. A null element hides its own cell.
     */
    final void bindGifts() {
        ArrayList tempList = user.getVisitors();
        int size = tempList.size();
        Gifts gifts0 = null, gifts1 = null, gifts2 = null, gifts3 = null, gifts4 = null, gifts5 = null;
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                gifts0 = (Gifts) tempList.get(i);
            } else if (i == 1) {
                gifts1 = (Gifts) tempList.get(i);
            } else if (i == 2) {
                gifts2 = (Gifts) tempList.get(i);
            } else if (i == 3) {
                gifts3 = (Gifts) tempList.get(i);
            } else if (i == 4) {
                gifts4 = (Gifts) tempList.get(i);
            } else if (i == 5) {
                gifts5 = (Gifts) tempList.get(i);
                break;
            }
        }
        if (gifts0 != null) {
            giftLayout1.setVisibility(View.VISIBLE);
            loadGiftImage(gifts0, giftImage1);
        } else {
            giftLayout1.setVisibility(View.GONE);
        }
        if (gifts1 != null) {
            giftLayout2.setVisibility(View.VISIBLE);
            loadGiftImage(gifts1, giftImage2);
        } else {
            giftLayout2.setVisibility(View.GONE);
        }
        if (gifts2 != null) {
            giftLayout3.setVisibility(View.VISIBLE);
            loadGiftImage(gifts2, giftImage3);
        } else {
            giftLayout3.setVisibility(View.GONE);
        }
        if (gifts3 != null) {
            giftLayout4.setVisibility(View.VISIBLE);
            loadGiftImage(gifts3, giftImage4);
        } else {
            giftLayout4.setVisibility(View.GONE);
        }
        if (gifts4 != null) {
            giftLayout5.setVisibility(View.VISIBLE);
            loadGiftImage(gifts4, giftImage5);
        } else {
            giftLayout5.setVisibility(View.GONE);
        }
        if (gifts5 != null) {
            giftLayout6.setVisibility(View.VISIBLE);
            loadGiftImage(gifts5, giftImage6);
        } else {
            giftLayout6.setVisibility(View.GONE);
        }
    }

    /**
     * Always returns null; callers use only the side effect. A gift without an image URL leaves
     * the view as it was.
     */
    private BitmapDrawable loadGiftImage(Gifts gifts, NetworkedCacheableImageView img) {
        if (gifts.getImageUrl() != null && gifts.getImageUrl().length() > 0) {
            String bigPicUrl = App.getImageUrl(gifts.getImageUrl());
            // The key joins the URL with the view's hash code, so the same URL in a different view
            // still loads. A key for which hasTag() is true is skipped; otherwise it is passed to addTag()
            // and the load starts.
            if (!hasTag(bigPicUrl + img.hashCode())) {
                addTag(bigPicUrl + img.hashCode());
                img.loadWithRetryFlag(bigPicUrl, false, 0.0F, TAG, false, true);
            }
        }
        return null;
    }

    /**
     * Reads the extras "user", "org", "group", "recycle" (default true) and "titleanimation"
     * (default false). For a jid containing '@', it sets isSelf and sends an early IQ for the
     * account part. The combined city name is emptied so that it is rebuilt later.
     */
    private void readIntentExtras() {
        user = (User) getIntent().getSerializableExtra("user");
        organization = (Organization) getIntent().getSerializableExtra("org");
        groupName = getIntent().getStringExtra("group");
        recycleBitmaps = getIntent().getBooleanExtra("recycle", true);
        animateTitle = getIntent().getBooleanExtra("titleanimation", false);
        if (user != null) {
            hasUser = true;
            if (!StringUtil.isEmpty(user.getJid()) && user.getJid().contains("@")) {
                String jid = user.getJid().substring(0, user.getJid().indexOf("@"));
                if (App.account.getUsername().equals(jid)) {
                    isSelf = true;
                }
                sendIqRequest(jid);
            }
            user.setCityName("");
        }
    }

    /**
     * The content layout must be set before any findViewById call. The built-in title bar is
     * hidden, and the countdown format is loaded for voice playback.
     */
    private void initViews() {
        setContentLayout(R.layout.new_friend_info);
        setTitleBarVisible(false);
        messageHintIcon = (ImageView) findViewById(R.id.friend_info_message_hint_icon);
        findViews();
        countdownFormat = getResources().getString(R.string.voice_countdown_format);
    }

    /**
     * The wave view's background must be an AnimationDrawable, otherwise the cast below throws.
     * isSelf can be read here because readIntentExtras ran first. The protect adapter is built
     * over protectList, so showProtects can update it in place.
     */
    private void findViews() {
        photoContainer = (FrameLayout) findViewById(R.id.friend_info_photo_container);
        apprenticeIcon = (ImageView) findViewById(R.id.friend_info_apprentice_icon);
        headerText = (TextView) findViewById(R.id.friend_info_header_text);
        voiceWaveView = (ImageView) findViewById(R.id.friend_info_voice_wave_view);
        voiceAnimation = (AnimationDrawable) voiceWaveView.getBackground();
        nicknameText = (TextView) findViewById(R.id.friend_info_nickname_text);
        statusIcon = (ImageView) findViewById(R.id.friend_info_status_icon);
        onlineStatusText = (TextView) findViewById(R.id.friend_info_online_status_text);
        accountText = (TextView) findViewById(R.id.friend_info_account_text);
        avatarImage = (NetworkedCacheableImageView) findViewById(R.id.anim_main_image);
        genderBadge = (ImageView) findViewById(R.id.friend_info_gender_badge);
        accountInfoText = (TextView) findViewById(R.id.friend_info_account_info_text);
        ageText = (TextView) findViewById(R.id.friend_info_age_text);
        constellationText = (TextView) findViewById(R.id.friend_info_constellation_text);
        voiceDurationText = (TextView) findViewById(R.id.friend_info_voice_duration_text);
        voiceButton = (ImageButton) findViewById(R.id.friend_info_voice_button);
        voiceLayout = (LinearLayout) findViewById(R.id.friend_info_voice_layout);
        progressWheel = (ProgressWheel) findViewById(R.id.friend_info_progress_wheel);
        if (isSelf) {
            findViewById(R.id.friend_info_more_button).setVisibility(View.GONE);
        }
        badgeName2 = (TextView) findViewById(R.id.friend_info_badge_name2);
        badgeName3 = (TextView) findViewById(R.id.friend_info_badge_name3);
        badgeName1 = (TextView) findViewById(R.id.friend_info_badge_name1);
        badgeName4 = (TextView) findViewById(R.id.friend_info_badge_name4);
        badgeImage2 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_badge_image2);
        badgeImage3 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_badge_image3);
        badgeImage1 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_badge_image1);
        badgeImage4 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_badge_image4);
        customBadgeImage = (NetworkedCacheableImageView) findViewById(R.id.friend_info_custom_badge_image);
        levelBadgeImage = (NetworkedCacheableImageView) findViewById(R.id.friend_info_level_badge_image);
        badgeFrame3 = (FrameLayout) findViewById(R.id.friend_info_badge_frame3);
        badgeFrame2 = (FrameLayout) findViewById(R.id.friend_info_badge_frame2);
        badgeFrame1 = (FrameLayout) findViewById(R.id.friend_info_badge_frame1);
        badgeFrame4 = (FrameLayout) findViewById(R.id.friend_info_badge_frame4);
        levelBadgeFrame = (FrameLayout) findViewById(R.id.friend_info_level_badge_frame);
        customBadgeFrame = (FrameLayout) findViewById(R.id.friend_info_custom_badge_frame);
        // This listener stays only until showCustomBadge replaces it with the activity's own
        // handler.
        customBadgeFrame.setOnClickListener(badgeClickListener);
        badgeDesc3 = (TextView) findViewById(R.id.friend_info_badge_desc3);
        badgeDesc2 = (TextView) findViewById(R.id.friend_info_badge_desc2);
        badgeDesc1 = (TextView) findViewById(R.id.friend_info_badge_desc1);
        badgeDesc4 = (TextView) findViewById(R.id.friend_info_badge_desc4);
        badgeName6 = (TextView) findViewById(R.id.friend_info_badge_name6);
        badgeName7 = (TextView) findViewById(R.id.friend_info_badge_name7);
        badgeName5 = (TextView) findViewById(R.id.friend_info_badge_name5);
        badgeName8 = (TextView) findViewById(R.id.friend_info_badge_name8);
        badgeImage6 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_badge_image6);
        badgeImage7 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_badge_image7);
        badgeImage5 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_badge_image5);
        badgeImage8 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_badge_image8);
        badgeFrame7 = (FrameLayout) findViewById(R.id.friend_info_badge_frame7);
        badgeFrame6 = (FrameLayout) findViewById(R.id.friend_info_badge_frame6);
        badgeFrame5 = (FrameLayout) findViewById(R.id.friend_info_badge_frame5);
        badgeFrame8 = (FrameLayout) findViewById(R.id.friend_info_badge_frame8);
        // Frames 5 to 8 get the badge listener here. Frames 1 to 4 receive no frame click listener
        // in this class.
        badgeFrame7.setOnClickListener(badgeClickListener);
        badgeFrame6.setOnClickListener(badgeClickListener);
        badgeFrame5.setOnClickListener(badgeClickListener);
        badgeFrame8.setOnClickListener(badgeClickListener);
        badgeDesc7 = (TextView) findViewById(R.id.friend_info_badge_desc7);
        badgeDesc6 = (TextView) findViewById(R.id.friend_info_badge_desc6);
        badgeDesc5 = (TextView) findViewById(R.id.friend_info_badge_desc5);
        badgeDesc8 = (TextView) findViewById(R.id.friend_info_badge_desc8);
        tagIcon1 = (ImageView) findViewById(R.id.friend_info_tag_icon1);
        tagIcon2 = (ImageView) findViewById(R.id.friend_info_tag_icon2);
        praiseCountText = (TextView) findViewById(R.id.friend_info_praise_count_text);
        coverImage = (NetworkedCacheableImageView) findViewById(R.id.friend_info_cover_image);
        coverText = (TextView) findViewById(R.id.friend_info_cover_text);
        animTarget = (ImageView) findViewById(R.id.friend_info_anim_target);
        moodImage = (NetworkedCacheableImageView) findViewById(R.id.friend_info_mood_image);
        vipLevelIcon = (ImageView) findViewById(R.id.friend_info_vip_level_icon);
        memberIcon = (ImageView) findViewById(R.id.friend_info_member_icon);
        rankIcon = (ImageView) findViewById(R.id.friend_info_rank_icon);
        favoriteIcon = (ImageView) findViewById(R.id.favorite_icon);
        favoriteText = (TextView) findViewById(R.id.favorite_text);
        favoriteLayout = (LinearLayout) findViewById(R.id.favorite_bar);
        favoriteLayout.setOnClickListener(this);
        orgIcon = (ImageView) findViewById(R.id.friend_info_org_icon);
        orgText = (TextView) findViewById(R.id.friend_info_org_text);
        signatureText = (TextView) findViewById(R.id.friend_info_signature_text);
        photoLayout = (LinearLayout) findViewById(R.id.friend_info_photo_layout);
        photoCountText = (TextView) findViewById(R.id.friend_info_photo_count_text);
        wealthBadge = (ImageView) findViewById(R.id.friend_info_wealth_badge);
        wealthBadge.setOnClickListener(this);
        photoFrame1 = (FrameLayout) findViewById(R.id.friend_info_photo_frame1);
        photoFrame2 = (FrameLayout) findViewById(R.id.friend_info_photo_frame2);
        photoFrame3 = (FrameLayout) findViewById(R.id.friend_info_photo_frame3);
        photoFrame4 = (FrameLayout) findViewById(R.id.friend_info_photo_frame4);
        photoFrame5 = (FrameLayout) findViewById(R.id.friend_info_photo_frame5);
        photoFrame6 = (FrameLayout) findViewById(R.id.friend_info_photo_frame6);
        photoImage1 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_photo_image1);
        photoImage2 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_photo_image2);
        photoImage3 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_photo_image3);
        photoImage4 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_photo_image4);
        photoImage5 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_photo_image5);
        photoImage6 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_photo_image6);
        giftHeaderLayout = (LinearLayout) findViewById(R.id.friend_info_gift_header_layout);
        giftEntry = (LinearLayout) findViewById(R.id.friend_info_gift_entry);
        giftSection = (LinearLayout) findViewById(R.id.friend_info_gift_section);
        giftCountText = (TextView) findViewById(R.id.friend_info_gift_count_text);
        giftCountLabel = (TextView) findViewById(R.id.friend_info_gift_count_label);
        giftLayout1 = (LinearLayout) findViewById(R.id.friend_info_gift_layout1);
        giftLayout2 = (LinearLayout) findViewById(R.id.friend_info_gift_layout2);
        giftLayout3 = (LinearLayout) findViewById(R.id.friend_info_gift_layout3);
        giftLayout4 = (LinearLayout) findViewById(R.id.friend_info_gift_layout4);
        giftLayout5 = (LinearLayout) findViewById(R.id.friend_info_gift_layout5);
        giftLayout6 = (LinearLayout) findViewById(R.id.friend_info_gift_layout6);
        giftImage1 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_gift_image1);
        giftImage2 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_gift_image2);
        giftImage3 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_gift_image3);
        giftImage4 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_gift_image4);
        giftImage5 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_gift_image5);
        giftImage6 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_gift_image6);
        medalLayout = (LinearLayout) findViewById(R.id.friend_info_medal_layout);
        medalHeaderLayout = (LinearLayout) findViewById(R.id.friend_info_medal_header_layout);
        medalCountText = (TextView) findViewById(R.id.friend_info_medal_count_text);
        sectionText2 = (TextView) findViewById(R.id.friend_info_section_text2);
        medalListLayout = (LinearLayout) findViewById(R.id.friend_info_medal_list_layout);
        honorLayout1 = (LinearLayout) findViewById(R.id.friend_info_honor_layout1);
        honorLayout2 = (LinearLayout) findViewById(R.id.friend_info_honor_layout2);
        honorLayout3 = (LinearLayout) findViewById(R.id.friend_info_honor_layout3);
        honorImage1 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_honor_image1);
        honorImage2 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_honor_image2);
        honorImage3 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_honor_image3);
        praiseSection = (LinearLayout) findViewById(R.id.friend_info_praise_section);
        praiseName1 = (TextView) findViewById(R.id.friend_info_praise_name1);
        praiseName2 = (TextView) findViewById(R.id.friend_info_praise_name2);
        praiseName3 = (TextView) findViewById(R.id.friend_info_praise_name3);
        praiseEmptyLayout = (LinearLayout) findViewById(R.id.friend_info_praise_empty_layout);
        praiseEntry = (LinearLayout) findViewById(R.id.friend_info_praise_entry);
        praiseCountText = (TextView) findViewById(R.id.friend_info_praise_count_text);
        praiseRow = (RelativeLayout) findViewById(R.id.friend_info_praise_row);
        praiseTime1 = (TextView) findViewById(R.id.friend_info_praise_time1);
        praiseTime2 = (TextView) findViewById(R.id.friend_info_praise_time2);
        praiseTime3 = (TextView) findViewById(R.id.friend_info_praise_time3);
        kgeLayout = (RelativeLayout) findViewById(R.id.friend_info_kge_layout);
        kgeContentLayout = (LinearLayout) findViewById(R.id.friend_info_kge_content_layout);
        kgeTitleText = (TextView) findViewById(R.id.friend_info_kge_title_text);
        kgeInfoText = (TextView) findViewById(R.id.friend_info_kge_info_text);
        kgeInfoLayout = (LinearLayout) findViewById(R.id.friend_info_kge_info_layout);
        cardArrow = (ImageView) findViewById(R.id.friend_info_card_arrow);
        protectLayout = (LinearLayout) findViewById(R.id.friend_info_protect_layout);
        guardLayout = (LinearLayout) findViewById(R.id.friend_info_guard_layout);
        sectionText1 = (TextView) findViewById(R.id.friend_info_section_text1);
        friendInfoButton = (TextView) findViewById(R.id.friend_info_friend_info_button);
        protectButton = (TextView) findViewById(R.id.friend_info_protect_button);
        loveLayout = (RelativeLayout) findViewById(R.id.friend_info_love_layout);
        loveIcon1 = (ImageView) findViewById(R.id.friend_info_love_icon1);
        loveIcon2 = (ImageView) findViewById(R.id.friend_info_love_icon2);
        loveIcon3 = (ImageView) findViewById(R.id.friend_info_love_icon3);
        fansView = (NetworkedCacheableImageView) findViewById(R.id.friend_info_fans_view);
        scrollView = (ListenerScrollView) findViewById(R.id.friend_info_scroll_view);
        rootLayout = (RelativeLayout) findViewById(R.id.friend_info_root_layout);
        protectContainer = (LinearLayout) findViewById(R.id.friend_info_protect_container);
        protectListView = (MyListView) findViewById(R.id.friend_info_protect_list_view);
        protectAdapter = new ProtectGridAdapter(this, protectList);
        protectAdapter.setItemClickListener(protectItemClickListener);
        protectListView.setAdapter(protectAdapter);
        setViewClick(friendInfoButton, this);
        setViewClick(protectButton, this);
        setViewClick(fansView, this);
        scrollView.setScrollViewListener(scrollViewListener);
        levelButton = (AutoBgButton) findViewById(R.id.friend_info_level_button);
        levelButton.setOnClickListener(this);
    }

    /**
     * Every view here routes to onClick except the menu button, which opens the bottom sheet from
     * showBottomMenu.
     */
    private void bindClickListeners() {
        findViewById(R.id.top_back_button).setOnClickListener(this);
        findViewById(R.id.friend_info_more_button).setOnClickListener(this);
        findViewById(R.id.anim_main_image).setOnClickListener(this);
        findViewById(R.id.friend_info_header_area).setOnClickListener(this);
        praiseEntry.setOnClickListener(this);
        giftEntry.setOnClickListener(this);
        findViewById(R.id.friend_info_chat_button).setOnClickListener(this);
        findViewById(R.id.friend_info_gift_button).setOnClickListener(this);
        findViewById(R.id.friend_info_menu_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomMenu(NewFriendInfo.this);
            }
        });
        medalLayout.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        apprenticeIcon.setOnClickListener(this);
        photoCountText.setOnClickListener(this);
    }

    /**
     * user.isFavorite() selects the icon and label, and the same flag is written to the chat record when
     * one exists.
     */
    final void bindFavoriteState() {
        int iconRes;
        String label;
        if (user.isFavorite()) {
            iconRes = R.drawable.favorite_added_icon;
            label = getString(R.string.chat_favorite_added_label);
        } else {
            iconRes = R.drawable.favorite_add_icon;
            label = getString(R.string.chat_favorite_add_label);
        }
        setViewBackgroundRes(favoriteIcon, iconRes);
        favoriteText.setText(label);
        updateRecordFavorite(user.isFavorite());
        favoriteDone = false;
    }

    /**
     * Writes the favorite flag into the cached chat record for this jid when one exists. Otherwise
     * nothing is stored.
     */
    private void updateRecordFavorite(boolean favorite) {
        DateRecords records = App.getDateRecords(user.getJid());
        if (records != null) {
            records.setFavoured(favorite);
        }
    }

    /**
     * Type 1 opens the friend info page and type 2 the received-gifts page. A type of 2 with a
     * non-empty name also shows the vote text. Any other non-empty type routes the tap to onClick.
     * An empty type leaves whatever listener the image had before. Types are parsed with default
     * 0, so "x" counts as 0.
     */
    private void bindRelationCover(User target) {
        if (target != null && target.getMainPageVote() != null) {
            String type = target.getMainPageVote().getType();
            if (!TextUtils.isEmpty(target.getMainPageVote().getIcon())) {
                showView(coverImage);
                coverImage.loadWithOptions(App.getImageUrl(target.getMainPageVote().getIcon()), 0.0F, false, App.defaultImageOptions);
            }
            if (!TextUtils.isEmpty(target.getMainPageVote().getName()) && NumericUtils.parseInt(type, 0) == 2) {
                showView((View) coverText);
                coverText.setText(target.getMainPageVote().getText());
            }
            coverImage.setTag(target);
            if (!TextUtils.isEmpty(type)) {
                if (NumericUtils.parseInt(type, 0) == 1) {
                    coverImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openFriendInfo();
                        }
                    });
                } else if (NumericUtils.parseInt(type, 0) == 2) {
                    coverImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openGiftReceive();
                        }
                    });
                } else {
                    coverImage.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Animations stop before leaving. The full user object goes to the next page as the "user"
     * extra.
     */
    private void openFriendInfo() {
        stopHomepageAnimation();
        stopGiftAnimations();
        Intent intent = new Intent(this, FriendInfo.class);
        intent.putExtra("user", user);
        startIntentAnim(intent);
    }

    /**
     * Opens the received-gifts page for this jid after stopping animations. The cover image, the
     * gift entry and the gift header all lead here.
     */
    private void openGiftReceive() {
        stopHomepageAnimation();
        stopGiftAnimations();
        Intent intent = new Intent(this, RecieveGiftsAcivity.class);
        intent.putExtra("jid", user.getJid());
        startIntentAnim(intent);
    }

    /**
     * Finishes any open AppraiseInfo page first, so only one instance is on the stack, then opens
     * it for this jid with "ishow" false.
     */
    private void openPraise() {
        stopHomepageAnimation();
        stopGiftAnimations();
        if (AppraiseInfo.currentInstance != null) {
            AppraiseInfo.currentInstance.finish();
        }
        Intent intent = new Intent(this, AppraiseInfo.class);
        intent.putExtra("jid", user.getJid());
        intent.putExtra("ishow", false);
        startIntentAnim(intent);
    }

    /**
     * State 1, while a download is awaited, ignores taps, so a second tap cannot start a second
     * request.
     */
    private void onVoiceClick() {
        switch (voiceState) {
            case 0:
                playVoice();
                break;
            case 2:
                stopVoice();
                break;
            default:
                break;
        }
    }

    /**
     * Guarded by dataLoaded and favoriteDone. bindFavoriteState clears favoriteDone, so the next
     * toggle waits for the next profile update. user.isFavorite() true sends the remove event (plus the pin event
     * when getSpecialFocus() is "1"); false sends the add event.
     */
    final void toggleFavorite() {
        if (dataLoaded && !favoriteDone) {
            favoriteDone = true;
            if (user.isFavorite()) {
                Intent intent = new Intent(Events.REMOVE_FAVORITE);
                intent.putExtra("jid", user.getJid());
                sendBroadcast(intent);
                if (!StringUtil.isEmpty(user.getSpecialFocus()) && "1".equals(user.getSpecialFocus())) {
                    sendPinEvent();
                }
                UmengUtils.onEvent(this, "ADD_FAVORITE", new String[]{"\u52a8\u4f5c"}, new String[]{"\u79fb\u9664"});
            } else {
                Intent intent = new Intent(Events.ADD_FAVORITE);
                intent.putExtra("jid", user.getJid());
                sendBroadcast(intent);
                UmengUtils.onEvent(this, "ADD_FAVORITE", new String[]{"\u52a8\u4f5c"}, new String[]{"\u6dfb\u52a0"});
            }
        }
    }

    private void playVoice() {
        // Playback waits for the first successful profile reply, because dataLoaded is set in onGetUserBaseInfo.
        if (dataLoaded) {
            // App.getLocalFilePath returns null while the file is missing from the voice cache
            // directory.
            voiceFilePath = App.getLocalFilePath(App.voiceCacheDir, voiceIntro.getUrl());
            if (voiceFilePath != null) {
                startVoicePlayback(voiceFilePath);
            } else {
                // Not cached yet: ask the service to download it
                Intent intent = new Intent(Events.DOWNLOAD_VOICE_INTRO);
                intent.putExtra("fileUrl", App.getImageUrl(voiceIntro.getUrl()));
                intent.putExtra("filePath", App.voiceCacheDir);
                sendBroadcast(intent);
                // State 1 makes the next VOICE_DOWNLOADED broadcast resume playback through
                // onVoiceDownloaded. Meanwhile, the loading icon and the wave animation show.
                voiceState = 1;
                voiceButton.setBackgroundResource(R.drawable.voice_loading_icon);
                voiceWaveView.setVisibility(View.VISIBLE);
                voiceAnimation.start();
            }
            // The hint toast appears whether the file was cached or a download was requested,
            // unless App.hideWaitToast is set.
            if (!App.hideWaitToast) {
                MyToastUtil.getInstance().showCenterToast(getString(R.string.voice_loading_hint));
            }
        }
    }

    /**
     * Plays the voice intro once its download is cached; without the file the wait ends idle, so
     * the next tap asks again.
     */
    private void onVoiceDownloaded() {
        // Acts only in state 1, so download broadcasts that arrive while the page is idle or
        // playing do not start playback. The file is looked up again because the broadcast carries
        // no path.
        if (voiceState == stateLoading) {
            voiceFilePath = App.getLocalFilePath(App.voiceCacheDir, voiceIntro.getUrl());
            if (voiceFilePath != null) {
                startVoicePlayback(voiceFilePath);
            } else {
                voiceWaveView.setVisibility(View.GONE);
                voiceAnimation.stop();
                stopVoice();
            }
        }
    }

    /**
     * getVoiceProgress returns a percentage, and the scaling multiplies it by 3.6 to give degrees,
     * so 50 becomes 180 and 100 a full 360. Exceptions from a released player are caught and end
     * the update.
     */
    final void updateVoiceProgress() {
        try {
            int progress = (int) (getVoiceProgress() * 0.1 * 360.0 / 10.0);
            switch (voiceState) {
                case 0:
                    voiceHandler.removeCallbacks(progressRunnable);
                    break;
                case 2:
                    voiceHandler.postDelayed(progressRunnable, 10L);
                    progressWheel.setProgress(progress);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the remaining whole seconds into minutes and seconds; 75 seconds gives 1 and 15. In
     * state 1 the runnable is neither reposted nor removed.
     */
    final void updateVoiceCountdown() {
        try {
            int remaining = getVoiceRemaining();
            String timeText = String.format(countdownFormat, Integer.valueOf(remaining / 60),
                    Integer.valueOf(remaining % 60));
            switch (voiceState) {
                case 0:
                    voiceHandler.removeCallbacks(countdownRunnable);
                    break;
                case 2:
                    voiceHandler.postDelayed(countdownRunnable, 1000L);
                    voiceDurationText.setText(timeText);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the viewed user has no photos. Opening the preview also requires the
     * signed-in user to have at least one photo; otherwise the buy-album dialog appears.
     */
    private void openAlbum() {
        if (user.getPhotos().size() != 0) {
            if (App.currentUser.getPhotos().size() > 0) {
                openAvatarPreview();
            } else {
                showBuyAlbumDialog();
            }
        }
    }

    /**
     * Both dialog styles show the same title and message, and every button only dismisses the
     * dialog.
     */
    private void showBuyAlbumDialog() {
        if (!App.useNewDialogStyle) {
            final AlertDialogUtil util = new AlertDialogUtil(this, false, false, getString(R.string.dialog_tip_title),
                    getString(R.string.album_needs_photo));
            util.setConfirmText(getString(R.string.dialog_ok_button));
            util.setCancelText(getString(R.string.dialog_cancel_button));
            util.setPositiveBackground(R.drawable.dialog_positive_button_bg);
            util.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    util.dismissDialog();
                }
            });
            util.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    util.dismissDialog();
                }
            });
            util.show();
        } else {
            final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonDialog(this, false);
            creator.setTitle(getString(R.string.dialog_tip_title));
            creator.setMessage(getString(R.string.album_needs_photo));
            creator.setFirstClickListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    creator.dismiss();
                }
            });
            creator.showDialog();
        }
    }

    /**
     * Sends the first photo's large picture; the list element must be a Photo. openAlbum checks
     * beforehand that the list is non-empty.
     */
    private void openAvatarPreview() {
        stopHomepageAnimation();
        stopGiftAnimations();
        Intent intent = new Intent(this, PreviewAvatorActivity.class);
        intent.putExtra("imageBigUrl", ((Photo) user.getPhotos().get(0)).getLargePic());
        intent.putExtra("isMyAvatar", false);
        startIntentAnim(intent);
    }

    /**
     * user is set to null before the receivers are unregistered, so any intent that still arrives
     * is dropped by eventReceiver's null check. onHookRelease recycles the background bitmap after
     * the superclass is destroyed.
     */
    @Override
    protected void onDestroy() {
        unbindDrawables(giftOverlayView);
        user = null;
        giftOverlayView = null;
        try {
            unregisterReceiver(eventReceiver);
            unregisterReceiver(xmppReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        onHookRelease();
        if (clickableViews != null) {
            clickableViews.clear();
            clickableViews = null;
        }
        App.getInstance((Context) this).getImageCacheManager().release(true, "NewFriendInfo");
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
    }

    @Override
    public void onHookRelease() {
        super.onHookRelease();
        RecycleBitmapUtils.recycle(backgroundImage);
    }

    /**
     * Builds a new chat record for the viewed user, with a background index from 0 to 3, message
     * type 0, counts turned into strings, and the current time.
     */
    private DateRecords buildDateRecords(User target) {
        DateRecords records = new DateRecords();
        records.setBackgroundIndex("" + new Random().nextInt(4));
        records.setMsgType(0);
        records.setJid(target.getJid());
        records.setNick(target.getNick());
        records.setPhotoUrl(target.getFirstPhotoUrl());
        records.setGender(target.getGender());
        records.setFansCount("" + target.getFansCount());
        records.setFriend("" + target.getFriendCount());
        if (target.getVcardOrg() != null) {
            records.setOrgName(target.getVcardOrg().getName());
        }
        // When target.getFriendCount() is 1, the value set by the B call above is overwritten with "true".
        if (target.getFriendCount() == 1) {
            records.setFriend("true");
        }
        records.setFriendFlag(target.getFriendFlag());
        records.setLevel("" + target.getLevel());
        records.setGlamourLevel(target.getGlamourLevel());
        records.setWealthLevel(target.getWealthLevel());
        records.setHonorLevel(target.getHonorLevel());
        records.setVipStatus(target.getVipStatus());
        records.setReward(target.getReward());
        records.setTime(System.currentTimeMillis());
        return records;
    }

    /**
     * Applies only when App.chatLimitEnabled is true. Chat is refused only when all four conditions hold:
     * App.currentUser.getFansCount() <= 0, App.currentUser.getMutual() <= 0, App.database.getChatSession(jid) is null, and the value read from App.currentUser.getExperience().getCurrent()
     * is below App.chatLimitLevel.
     */
    private boolean canChat() {
        boolean allowed = true;
        if (App.chatLimitEnabled) {
            int count = App.currentUser.getFansCount();
            NumericUtils.parseInt(App.currentUser.getExperience().getLevel(), 0);
            int giftCount = App.currentUser.getMutual();
            int charm = NumericUtils.parseInt(App.currentUser.getExperience().getCurrent(), 0);
            user.getFansCount();
            NumericUtils.parseInt(user.getExperience().getLevel(), 0);
            user.getMutual();
            if (count <= 0 && giftCount <= 0 && App.database.getChatSession(user.getJid()) == null && charm < App.chatLimitLevel) {
                allowed = false;
            }
        }
        return allowed;
    }

    /**
     * The second button's listener is empty, and the message text uses a fixed colour.
     */
    private void showChatRestrictedDialog() {
        AlertDialogCreator creator = AlertDialogCreator.createTwoButtonDialog(this, false);
        creator.setPositiveText(getString(R.string.view_details_button));
        creator.setMessage(getString(R.string.chat_limit_message));
        creator.setTextColor("#ffa900");
        creator.setSecondClickListener(new AlOnClickListener() {
            @Override
            public void onClick() {
            }
        });
        creator.showDialog();
    }

    /**
     * When user.blackMe is true, a dialog is shown instead of opening chat, and canChat can also refuse.
     * An existing chat record is reused; otherwise one is built and added to the history.
     */
    private void openChat() {
        if (user.blackMe) {
            AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
            creator.setMessage(getString(R.string.profile_blocked_you));
            creator.showDialog();
        } else if (!canChat()) {
            showChatRestrictedDialog();
        } else {
            DateRecords records = App.getDateRecords(user.getJid());
            if (records == null) {
                records = buildDateRecords(user);
                ChatHistoryManager.getInstance().addRecord(records);
            }
            // The branch below is taken whenever a record exists here, and the record was just
            // built and added to the history when it was missing.
            if (records != null) {
                // Go back instead of stacking a second chat screen
                boolean backToChat = false;
                int size = App.activityList.size();
                // The check looks at the entry just below the top of App.activityList, whose pageTag field must
                // equal "ChatMain".
                if (size > 1) {
                    BaseActivity activity = (BaseActivity) App.activityList.get(size - 2);
                    if (activity != null && activity.pageTag.equals("ChatMain")) {
                        backToChat = true;
                    }
                }
                // Finishing returns to the chat page below instead of stacking a second one.
                if (backToChat) {
                    finish();
                } else {
                    stopHomepageAnimation();
                    stopGiftAnimations();
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing ChatMain in the task to the front
                    // and clears the pages above it. The record goes along as the "info" extra.
                    ChatMain.chatClosed = false;
                    Intent intent = new Intent(this, ChatMain.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("info", records);
                    startIntentAnim(intent);
                }
            } else {
                String state = user.getFlagStatus();
                String allowed = user.getFriendFlag();
                if (allowed != null && allowed.equals("true")) {
                    if (App.isServiceConnected()) {
                        stopHomepageAnimation();
                        stopGiftAnimations();
                        LooveeService.instance.setChattingJid(user.getJid());
                    }
                } else if (state != null) {
                    if (state.equals("2")) {
                        MyToastUtil.getInstance().showCenterToast(getString(R.string.user_info_failed));
                    } else if (state.equals("1")) {
                        MyToastUtil.getInstance().showCenterToast(getString(R.string.user_info_failed));
                    }
                }
            }
        }
    }

    /**
     * Opens the gift category page with the full user object after stopping animations.
     */
    private void openGiftCategory() {
        stopHomepageAnimation();
        stopGiftAnimations();
        Intent intent = new Intent(this, GiftCategoryActivity.class);
        intent.putExtra("user", user);
        startIntentAnim(intent);
    }

    /**
     * getSubscription() equal to "to" sends the remove event, and anything else sends the add event. The label
     * in showMoreMenu uses the same test.
     */
    final void toggleSubscribe() {
        if (App.isServiceConnected()) {
            if (user.getSubscription().equals("to")) {
                Intent intent = new Intent(Events.UNSUBSCRIBE_FRIEND);
                intent.putExtra("jid", user.getJid());
                sendBroadcast(intent);
                UmengUtils.onEvent(this, "ADD_SUBSCRIBE", new String[]{"\u52a8\u4f5c"}, new String[]{"\u79fb\u9664"});
            } else {
                Intent intent = new Intent(Events.SUBSCRIBE_FRIEND);
                intent.putExtra("jid", user.getJid());
                sendBroadcast(intent);
                UmengUtils.onEvent(this, "ADD_SUBSCRIBE", new String[]{"\u52a8\u4f5c"}, new String[]{"\u6dfb\u52a0"});
            }
        }
    }

    /**
     * menuLayout is hidden on every click, so initMenuViews must have run first. Voice stops on
     * any click except the more, back and voice buttons, which lets the voice button toggle
     * playback itself.
     */
    @Override
    public void onClick(View v) {
        menuLayout.setVisibility(View.GONE);
        super.onClick(v);
        if (v.getId() != R.id.friend_info_more_button && v.getId() != R.id.top_back_button && v.getId() != R.id.friend_info_voice_button) {
            stopVoice();
        }
        switch (v.getId()) {
            case R.id.top_back_button:
                finish();
                break;
            case R.id.friend_info_more_button:
                showMoreMenu();
                break;
            case R.id.friend_info_gift_entry:
                UmengUtils.onEvent(this, "VIEW_USER_GIFT", null, null);
                openGiftReceive();
                break;
            case R.id.anim_main_image:
                UmengUtils.onEvent(this, "VIEW_USER_ALBUM", null, null);
                openAlbum();
                break;
            case R.id.favorite_bar:
                // An existing favorite first asks for confirmation through showDeleteDialog, whose
                // confirm button calls toggleFavorite. A user who is not a favorite is added at
                // once.
                if (user.isFavorite()) {
                    showDeleteDialog();
                    break;
                }
                toggleFavorite();
                break;
            case R.id.friend_info_subscribe_button:
                toggleSubscribe();
                break;
            case R.id.friend_info_chat_button:
                openChat();
                break;
            case R.id.friend_info_apprentice_icon:
                UmengUtils.onEvent(this, "APPRENTICE", null, null);
                // Shows a dialog when the viewed jid equals App.currentUser.getRelation().getMasterJid() or when App.currentUser.getApprentice().hasMaster()
                // is true. Otherwise InputActivity opens with editType 114, unless App.currentUser.getApprentice().isRequestPending()
                // is true.
                if (user.getJid().equals(App.currentUser.getRelation().getMasterJid())) {
                    showApprenticeDialog();
                    break;
                }
                if (App.currentUser.getApprentice().hasMaster()) {
                    showHasMasterDialog();
                    break;
                }
                if (!App.currentUser.getApprentice().isRequestPending()) {
                    Intent intent = new Intent(this, InputActivity.class);
                    intent.putExtra("editType", 114);
                    intent.putExtra("jid", user.getJid());
                    startIntentAnim(intent);
                }
                break;
            case R.id.friend_info_voice_button:
                // Nothing happens without a voice URL. Playback also needs App.currentUser.getVoiceIntro() to carry a
                // URL; without one the restricted dialog shows, but only when App.useNewDialogStyle is true.
                if (voiceIntro.getUrl() != null && voiceIntro.getUrl().length() != 0) {
                    if (App.currentUser.getVoiceIntro() != null && !StringUtil.isEmpty(App.currentUser.getVoiceIntro().getUrl())) {
                        UmengUtils.onEvent(this, "PLAY_USER_VOICE", null, null);
                        onVoiceClick();
                        break;
                    }
                    showVoiceRestrictedDialog();
                }
                break;
            case R.id.friend_info_fun_button:
                WebViewManager.getInstance().openNumberedPage(this, 3);
                break;
            case R.id.friend_info_favorited_button:
                WebViewManager.getInstance().openNumberedPage(this, 1);
                break;
            case R.id.friend_info_photo_count_text:
                if (App.currentUser.getPhotos().size() > 0) {
                    Intent intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("isMyIcon", false);
                    intent.putExtra("user", user);
                    startIntentAnim(intent);
                    break;
                }
                showBuyAlbumDialog();
                break;
            case R.id.friend_info_medal_layout:
                stopHomepageAnimation();
                stopGiftAnimations();
                // The medal page opens only for a positive getGrade(). The animations have already
                // stopped either way.
                if (user != null && user.getGrade() > 0) {
                    MedalActivity.launchMedalPage(this, user);
                }
                break;
            case R.id.friend_info_praise_entry:
                UmengUtils.onEvent(this, "VIEW_USER_PRAISE", null, null);
                openPraise();
                break;
            case R.id.friend_info_gift_button:
                UmengUtils.onEvent(this, "OPEN_GIFT_PANEL", new String[]{"\u754c\u9762"},
                        new String[]{"\u4ed6\u4eba\u4e3b\u9875\u754c\u9762"});
                openGiftCategory();
                break;
            // The tag is the CustTitles stored by showLevelBadge. Its getType() is the id that a
            // second tap passes to the title menu.
            case R.id.friend_info_level_badge_frame: {
                CustTitles title = (CustTitles) v.getTag();
                levelBadgeRaised = toggleTitle(levelBadgeFrame, levelBadgeRaised, title.getType());
                break;
            }
            case R.id.friend_info_kge_layout:
                openKgeHome();
                break;
            case R.id.friend_info_wealth_badge:
                WebViewManager.getInstance().openExpPage(this, user.isMale(), user);
                break;
            case R.id.friend_info_fans_view:
                FansRankingActvity.start(this, 1, user);
                break;
            case R.id.friend_info_level_button:
                WebViewManager.getInstance().openNumberedPage(this, 2);
                break;
            case R.id.friend_info_protect_button:
                openProtect();
                break;
            case R.id.friend_info_friend_info_button:
                openFriendInfo();
                break;
            // Each image view carries the CustTitles set by its showBadgeSlotN; a null tag, for a
            // slot left empty, does nothing. The first tap lowers the slot's frame, and a tap
            // while it is lowered opens the title menu keyed by getType().
            case R.id.friend_info_badge_image1: {
                CustTitles title = (CustTitles) v.getTag();
                if (title != null) {
                    badge1Raised = toggleTitle(badgeFrame1, badge1Raised, title.getType());
                }
                break;
            }
            case R.id.friend_info_badge_image4: {
                CustTitles title = (CustTitles) v.getTag();
                if (title != null) {
                    badge4Raised = toggleTitle(badgeFrame4, badge4Raised, title.getType());
                }
                break;
            }
            case R.id.friend_info_badge_image2: {
                CustTitles title = (CustTitles) v.getTag();
                if (title != null) {
                    badge2Raised = toggleTitle(badgeFrame2, badge2Raised, title.getType());
                }
                break;
            }
            case R.id.friend_info_badge_image3: {
                CustTitles title = (CustTitles) v.getTag();
                if (title != null) {
                    badge3Raised = toggleTitle(badgeFrame3, badge3Raised, title.getType());
                }
                break;
            }
            // The custom frame carries its CustTitles as the tag, and that title supplies the id
            // for the menu.
            case R.id.friend_info_custom_badge_frame: {
                CustTitles title = (CustTitles) v.getTag();
                customBadgeRaised = toggleTitle(customBadgeFrame, customBadgeRaised, title.getType());
                break;
            }
            case R.id.friend_info_badge_image5: {
                CustTitles title = (CustTitles) v.getTag();
                if (title != null) {
                    badge5Raised = toggleTitle(badgeFrame5, badge5Raised, title.getType());
                }
                break;
            }
            case R.id.friend_info_badge_image8: {
                CustTitles title = (CustTitles) v.getTag();
                if (title != null) {
                    badge8Raised = toggleTitle(badgeFrame8, badge8Raised, title.getType());
                }
                break;
            }
            case R.id.friend_info_badge_image6: {
                CustTitles title = (CustTitles) v.getTag();
                if (title != null) {
                    badge6Raised = toggleTitle(badgeFrame6, badge6Raised, title.getType());
                }
                break;
            }
            case R.id.friend_info_badge_image7: {
                CustTitles title = (CustTitles) v.getTag();
                if (title != null) {
                    badge7Raised = toggleTitle(badgeFrame7, badge7Raised, title.getType());
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the protect page for the viewed user.
     */
    private void openProtect() {
        OpenProtectActivity.start(this, user);
    }

    /**
     * Builds a ProtectMaleView for the user and price and shows it in a view-only dialog. Any
     * click on the view dismisses it. The field is replaced on each call, so
     * dismissProtectMaleDialog reaches only the latest dialog.
     */
    private void showProtectMaleDialog(GuardPrice price) {
        ProtectMaleView protectMaleView = new ProtectMaleView(this);
        protectMaleView.bindData(user, price);
        protectMaleView.setOnClickListener(protectMaleClickListener);
        protectMaleDialog = AlertDialogCreator.createViewOnlyDialog(this, protectMaleView);
        protectMaleDialog.showDialog();
    }

    /**
     * Same as showProtectMaleDialog, but uses ProtectView and the protectDialog field.
     */
    private void showProtectDialog(GuardPrice price) {
        ProtectView protectView = new ProtectView(this);
        protectView.bindData(user, price);
        protectView.setOnClickListener(protectClickListener);
        protectDialog = AlertDialogCreator.createViewOnlyDialog(this, protectView);
        protectDialog.showDialog();
    }

    /**
     * Does nothing when no protect dialog has been created.
     */
    final void dismissProtectDialog() {
        if (protectDialog != null) {
            protectDialog.dismiss();
        }
    }

    /**
     * Does nothing when no male protect dialog has been created.
     */
    final void dismissProtectMaleDialog() {
        if (protectMaleDialog != null) {
            protectMaleDialog.dismiss();
        }
    }

    /**
     * Item menuReport is always added. The label of item menuBlacklist follows user.isVerified(),
     * and onContextItemSelected uses the same test to choose the action.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, menuReport, 0, getString(R.string.chat_menu_report));
        if (user.isVerified()) {
            menu.add(0, menuBlacklist, 0, getString(R.string.profile_menu_unblacklist));
        } else {
            menu.add(0, menuBlacklist, 0, getString(R.string.profile_menu_blacklist));
        }
    }

    /**
     * The report item opens ReportUserActivity for this jid after stopping animations. The
     * blacklist item sends the removal at once when user.isVerified() is true, and otherwise asks
     * for confirmation first. The superclass result is returned in every case.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        new Intent();
        switch (item.getItemId()) {
            case menuReport: {
                UmengUtils.onEvent(this, "REPORT", new String[]{"\u52a8\u4f5c"}, new String[]{"\u7f16\u8f91"});
                Intent intent = new Intent(this, ReportUserActivity.class);
                intent.putExtra("jid", user.getJid());
                stopHomepageAnimation();
                stopGiftAnimations();
                startIntentAnim(intent);
                break;
            }
            case menuBlacklist:
                if (user.isVerified()) {
                    UmengUtils.onEvent(this, "ADD_BLACKLIST", new String[]{"\u52a8\u4f5c"}, new String[]{"\u79fb\u9664"});
                    sendUnblacklistEvent();
                    break;
                }
                UmengUtils.onEvent(this, "ADD_BLACKLIST", new String[]{"\u52a8\u4f5c"}, new String[]{"\u6dfb\u52a0"});
                confirmBlacklist();
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * The blacklist event is sent only from the confirm button. In the App.useNewDialogStyle form the message
     * changes when LooveeService.instance.orgMember.getRole() is 1 or 2.
     */
    final void confirmBlacklist() {
        if (!App.useNewDialogStyle) {
            final AlertDialogUtil util = new AlertDialogUtil(this, true, false, getString(R.string.blacklist_confirm_title),
                    getString(R.string.blacklist_confirm_message));
            util.setNegativeText(getString(R.string.dialog_cancel_button));
            util.setPositiveText(getString(R.string.dialog_ok_button));
            util.setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    util.dismissDialog();
                }
            });
            util.setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendBlacklistEvent();
                    util.dismissDialog();
                }
            });
            util.show();
        } else {
            final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonDialog(this, false);
            getString(R.string.blacklist_confirm_message);
            boolean special = LooveeService.instance.orgMember != null
                    && (LooveeService.instance.orgMember.getRole() == 1 || LooveeService.instance.orgMember.getRole() == 2);
            creator.setMessage(special ? getString(R.string.blacklist_confirm_guild_message) : getString(R.string.blacklist_confirm_message));
            creator.setFirstClickListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    sendBlacklistEvent();
                    creator.dismiss();
                }
            });
            creator.showDialog();
        }
    }

    /**
     * Broadcasts BLOCK_USER with the jid while the service is connected. The add and remove
     * blacklist results are registered in registerReceivers and refetch the profile when their jid
     * matches.
     */
    final void sendBlacklistEvent() {
        if (App.isServiceConnected()) {
            Intent intent = new Intent(Events.BLOCK_USER);
            intent.putExtra("jid", user.getJid());
            sendBroadcast(intent);
        }
    }

    /**
     * Broadcasts REMOVE_FROMSERVER_BLACKLIST with the jid while the service is connected.
     */
    final void sendUnblacklistEvent() {
        if (App.isServiceConnected()) {
            Intent intent = new Intent(Events.REMOVE_FROMSERVER_BLACKLIST);
            intent.putExtra("jid", user.getJid());
            sendBroadcast(intent);
        }
    }

    /**
     * Broadcasts ADD_SPECIAL_FOCUS with the jid while the service is connected. The matching
     * result action is registered in registerReceivers and refetches the profile.
     */
    private void sendBlockEvent() {
        if (App.isServiceConnected()) {
            Intent intent = new Intent(Events.ADD_SPECIAL_FOCUS);
            intent.putExtra("jid", user.getJid());
            sendBroadcast(intent);
        }
    }

    /**
     * Broadcasts REMOVE_SPECIAL_FOCUS with the jid while the service is connected.
     */
    private void sendPinEvent() {
        if (App.isServiceConnected()) {
            Intent intent = new Intent(Events.REMOVE_SPECIAL_FOCUS);
            intent.putExtra("jid", user.getJid());
            sendBroadcast(intent);
        }
    }

    /**
     * Builds both dialog forms and shows the one App.useNewDialogStyle selects. Result 407 shows
     * nothing, 408 switches both messages to the full-list text, 409 keeps the default message,
     * and any other value shows the default dialog. Every button only dismisses.
     */
    private void showBlockDialog(int result) {
        final AlertDialogUtil util = new AlertDialogUtil(this, false, false, getString(R.string.block_dialog_title),
                getString(R.string.block_message), null);
        final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonDialog(this, false);
        creator.setTitle(getString(R.string.block_dialog_title));
        creator.setMessage(getString(R.string.block_message));
        switch (result) {
            case 407:
                return;
            case 408:
                util.setMessage(getString(R.string.block_full_message));
                util.setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        util.dismissDialog();
                    }
                });
                util.setConfirmText(getString(R.string.dialog_ok_button));
                util.setCancelText(getString(R.string.dialog_cancel_button));
                util.setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        util.dismissDialog();
                    }
                });
                util.setPositiveBackground(R.drawable.dialog_positive_button_bg);
                creator.setMessage(getString(R.string.block_full_message));
                creator.setFirstClickListener(new AlOnClickListener() {
                    @Override
                    public void onClick() {
                        creator.dismiss();
                    }
                });
                break;
            case 409:
                util.setCancelText(getString(R.string.dialog_cancel_button));
                util.setPositiveBackground(R.drawable.dialog_positive_button_bg);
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
                    }
                });
                creator.setFirstClickListener(new AlOnClickListener() {
                    @Override
                    public void onClick() {
                        creator.dismiss();
                    }
                });
                break;
            default:
                break;
        }
        if (!App.useNewDialogStyle) {
            util.show();
        } else {
            creator.showDialog();
        }
    }

    /**
     * The message is the prefix, the remark and the suffix joined together. The old style adds an
     * OK button that only dismisses.
     */
    private void showRemarkDialog(String remark) {
        String message = getString(R.string.remark_message_prefix) + remark + getString(R.string.remark_message_suffix);
        if (!App.useNewDialogStyle) {
            final AlertDialogUtil util = new AlertDialogUtil(this, false, false, getString(R.string.block_dialog_title), message);
            util.setConfirmText(getString(R.string.dialog_ok_button));
            util.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    util.dismissDialog();
                }
            });
            util.show();
        } else {
            AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
            creator.setTitle(getString(R.string.block_dialog_title));
            creator.setMessage(message);
            creator.showDialog();
        }
    }

    /**
     * Joins the lock prefix, the user's nick and the suffix. Both dialog styles only inform the
     * user.
     */
    final void showLockDialog() {
        String message = getString(R.string.lock_message_prefix) + user.getNick() + getString(R.string.lock_message_suffix);
        if (!App.useNewDialogStyle) {
            final AlertDialogUtil util = new AlertDialogUtil(this, false, false, getString(R.string.lock_dialog_title), message);
            util.setConfirmText(getString(R.string.dialog_ok_button));
            util.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    util.dismissDialog();
                }
            });
            util.show();
        } else {
            AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
            creator.setTitle(getString(R.string.lock_dialog_title));
            creator.setMessage(message);
            creator.showDialog();
        }
    }

    /**
     * PlazaFragment.resumeSelectedAudio runs first. MediaPlayer.prepare is synchronous, and any
     * failure releases the player and returns to idle. Completion and errors both call stopVoice.
     * Because onError returns false, MediaPlayer also calls onCompletion afterwards, and the
     * second stopVoice finds mediaPlayer already null.
     */
    private void startVoicePlayback(String voiceFileName) {
        PlazaFragment.resumeSelectedAudio();
        voiceButton.setBackgroundResource(R.drawable.voice_stop_icon);
        voiceWaveView.setVisibility(View.GONE);
        voiceAnimation.stop();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(voiceFileName);
            mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            releaseFailedPlayer();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            releaseFailedPlayer();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            releaseFailedPlayer();
            return;
        }
        mediaPlayer.start();
        AnimationUtils.onVoicePlayStart();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                stopVoice();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                stopVoice();
                return false;
            }
        });
        // State 2 is set before the two updaters start, because each of them reposts itself only
        // while voiceState is 2.
        voiceState = 2;
        updateVoiceCountdown();
        updateVoiceProgress();
    }

    /**
     * Releases a player that failed to prepare and returns the page to idle, which rebinds the
     * play icon.
     */
    private void releaseFailedPlayer() {
        mediaPlayer.release();
        mediaPlayer = null;
        stopVoice();
    }

    /**
     * voiceState is set to 0 first, so the repeating runnables remove themselves on their next
     * run. isPlaying and stop can throw IllegalStateException on a player in a bad state, which is
     * caught. bindVoiceIntro always runs at the end, so voiceIntro must already be set.
     */
    private void stopVoice() {
        voiceState = 0;
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    AnimationUtils.onVoicePlayStop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        voiceButton.setBackgroundResource(R.drawable.voice_play_icon);
        bindVoiceIntro();
    }

    /**
     * Works in whole seconds. A duration of 65400 ms with position 10200 ms gives 65 − 10 = 55.
     * Without a player it returns 1 − 1 = 0.
     */
    private int getVoiceRemaining() {
        int curPos = 1;
        int totalTime;
        if (mediaPlayer != null) {
            totalTime = mediaPlayer.getDuration() / 1000;
            curPos = mediaPlayer.getCurrentPosition() / 1000;
        } else {
            totalTime = 1;
        }
        return totalTime - curPos;
    }

    /**
     * Position 15000 ms out of 60000 ms gives 25. Without a player it returns 1/1, that is 100.
     */
    private int getVoiceProgress() {
        float curPos = 1.0F;
        float totalTime;
        if (mediaPlayer != null) {
            totalTime = mediaPlayer.getDuration();
            curPos = mediaPlayer.getCurrentPosition();
        } else {
            totalTime = 1.0F;
        }
        return (int) (curPos * 100.0F / totalTime);
    }

    /**
     * The entries and their order must match onMoreMenuItem. specialStr stays empty unless
     * user.isFavorite() is true. An empty specialStr gives six entries and normalMenu true; otherwise
     * there are seven entries with specialStr at index 4, and normalMenu is false.
     */
    private void showMoreMenu() {
        String specialStr = "";
        if (user.isFavorite()) {
            if (!StringUtil.isEmpty(user.getSpecialFocus()) && "1".equals(user.getSpecialFocus())) {
                specialStr = getString(R.string.special_focus_off);
            } else {
                specialStr = getString(R.string.special_focus_on);
            }
        }
        String reportStr = getString(R.string.chat_menu_report);
        String blacklistStr;
        if (user.isVerified()) {
            blacklistStr = getString(R.string.profile_menu_unblacklist);
        } else {
            blacklistStr = getString(R.string.profile_menu_blacklist);
        }
        String followStr;
        if (user.getSubscription().equals("to")) {
            followStr = getString(R.string.profile_menu_unsubscribe);
        } else {
            followStr = getString(R.string.profile_menu_subscribe);
        }
        String addStr = getString(R.string.profile_menu_greet);
        String[] items;
        if ("".equals(specialStr)) {
            items = new String[]{addStr, reportStr, blacklistStr, followStr, getString(R.string.plaza_menu_delete),
                    getString(R.string.share_menu_cancel)};
            normalMenu = true;
        } else {
            items = new String[]{addStr, reportStr, blacklistStr, followStr, specialStr, getString(R.string.plaza_menu_delete),
                    getString(R.string.share_menu_cancel)};
            normalMenu = false;
        }
        // App.useNewDialogStyle chooses between the two dialog builders, here and in the other dialogs of this
        // class.
        if (!App.useNewDialogStyle) {
            final AlertDialogUtil util = new AlertDialogUtil(this, true, false, getString(R.string.profile_menu_title), items);
            util.setPositiveText(getString(R.string.dialog_cancel_button));
            util.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    util.dismissDialog();
                }
            });
            util.setItemsListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onMoreMenuItem(which);
                    util.dismissDialog();
                }
            });
            util.show();
        } else {
            final AlertDialogCreator creator = AlertDialogCreator.createListItemDialog(this, false, items);
            creator.setItemClickListener(new AlItemOnClickListener() {
                @Override
                public void onItemClick(int which) {
                    onMoreMenuItem(which);
                    creator.dismiss();
                }
            });
            creator.setSingleButtonText(getString(R.string.dialog_cancel_button));
            creator.setTitle(getString(R.string.profile_menu_title));
            creator.showDialog();
        }
    }

    /**
     * position is the clicked view's id as the dialog reports it, and it must follow the order
     * built in showMoreMenu. Normal menu: 0 greeting, 1 report, 2 blacklist toggle, 3 subscribe
     * toggle, 4 show event, 5 nothing. Otherwise 4 is the special entry, 5 the show event
     * and 6 nothing.
     */
    private void onMoreMenuItem(int position) {
        if (!normalMenu) {
            switch (position) {
                case 0:
                    sendGreeting();
                    break;
                case 1: {
                    Intent intent = new Intent(this, ReportUserActivity.class);
                    intent.putExtra("jid", user.getJid());
                    stopHomepageAnimation();
                    stopGiftAnimations();
                    startIntentAnim(intent);
                    break;
                }
                case 2:
                    if (user.isVerified()) {
                        sendUnblacklistEvent();
                        break;
                    }
                    confirmBlacklist();
                    break;
                case 3:
                    toggleSubscribe();
                    break;
                case 4:
                    if (user.isFavorite()) {
                        // Reached only when user.isFavorite() is true. Any non-empty getSpecialFocus() other than "0"
                        // sends the pin event; an empty getSpecialFocus() or "0" sends the block event.
                        if (!StringUtil.isEmpty(user.getSpecialFocus()) && !"0".equals(user.getSpecialFocus())) {
                            sendPinEvent();
                            break;
                        }
                        sendBlockEvent();
                    }
                    break;
                case 5:
                    sendShowEvent(user.getJid());
                    break;
                case 6:
                    break;
                default:
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    sendGreeting();
                    break;
                case 1: {
                    Intent intent = new Intent(this, ReportUserActivity.class);
                    intent.putExtra("jid", user.getJid());
                    stopHomepageAnimation();
                    stopGiftAnimations();
                    startIntentAnim(intent);
                    break;
                }
                case 2:
                    if (user.isVerified()) {
                        sendUnblacklistEvent();
                        break;
                    }
                    confirmBlacklist();
                    break;
                case 3:
                    toggleSubscribe();
                    break;
                case 4:
                    sendShowEvent(user.getJid());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Updates only an existing App.database entry for this jid, and also the DateRecords returned by
     * App.getDateRecords when there is one.
     */
    private void updateChatRecord() {
        String jid = user.getJid();
        if (App.database.getChatSession(jid) != null) {
            App.database.updateUser(user);
            DateRecords cached = App.getDateRecords(jid);
            if (cached != null) {
                if (user.getFirstPhotoUrl() != null) {
                    cached.setPhotoUrl(user.getFirstPhotoUrl());
                }
                cached.setNick(user.getNick());
                cached.setNickName(user.getShortName());
            }
        }
    }

    /**
     * Only the new dialog style shows anything. Its first button just dismisses the dialog.
     */
    private void showVoiceRestrictedDialog() {
        if (App.useNewDialogStyle) {
            final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonDialog(this, false);
            creator.setTitle(getString(R.string.voice_restricted_title));
            creator.setMessage(getString(R.string.voice_restricted_message));
            creator.setFirstClickListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    creator.dismiss();
                }
            });
            creator.showDialog();
        }
    }

    /**
     * Stops any running animation before starting the user's own. TYPE_NULL starts nothing, and
     * the Christmas type also swings animTarget. A null target leaves everything as it is.
     */
    public void playHomepageAnimation(User target) {
        if (target != null) {
            stopHomepageAnimation();
            if (target.getAnimType() != AnimationType.TYPE_NULL) {
                AnimationUtils.showAnimation(this, target.getAnimType());
                if (target.getAnimType() == AnimationType.TYPE_HOMEPAGE_CHRISTMAS) {
                    playAnimation(animTarget, createSwingAnimation());
                }
            }
        }
    }

    /**
     * Clears and hides the swing target and stops every animation that AnimationUtils manages.
     */
    public void stopHomepageAnimation() {
        animTarget.clearAnimation();
        animTarget.setVisibility(View.GONE);
        AnimationUtils.stopAll();
    }

    /**
     * Releases the gift animations that AnimationUtils holds.
     */
    final void stopGiftAnimations() {
        AnimationUtils.release();
    }

    /**
     * Rotates from −30° to 20° around a pivot at the top centre of the view (x 0.5, y 0). Each
     * sweep takes 1000 ms, and the direction reverses forever.
     */
    public static AnimationSet createSwingAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        RotateAnimation animation = new RotateAnimation(-30.0F, 20.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.0F);
        animation.setDuration(1000L);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animationSet.addAnimation(animation);
        animationSet.setInterpolator(new LinearInterpolator());
        return animationSet;
    }

    /**
     * Makes the view visible before starting the set. The listener callbacks are empty.
     */
    public static void playAnimation(View view, AnimationSet animationSet) {
        view.setVisibility(View.VISIBLE);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        view.startAnimation(animationSet);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Skipped while App.isDialogShowing is true, so it does not stack on another dialog. It shows
     * the apprentice title with an empty message.
     */
    private void showApprenticeDialog() {
        if (!App.isDialogShowing) {
            String title = getString(R.string.apprentice_dialog_title);
            if (!App.useNewDialogStyle) {
                final AlertDialogUtil util = new AlertDialogUtil(this, false, false, title, "");
                util.setConfirmText(getString(R.string.dialog_known_button));
                util.setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        util.dismissDialog();
                    }
                });
                util.setCancelText("");
                util.show();
            } else {
                AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
                creator.setTitle(title);
                creator.setMessage("");
                creator.setSingleButtonText(getString(R.string.dialog_known_button));
                creator.showDialog();
            }
        }
    }

    /**
     * Shows the same title and button as showApprenticeDialog, and is also skipped while another
     * dialog is showing.
     */
    private void showHasMasterDialog() {
        if (!App.isDialogShowing) {
            String title = getString(R.string.apprentice_dialog_title);
            if (!App.useNewDialogStyle) {
                final AlertDialogUtil util = new AlertDialogUtil(this, false, false, title, "");
                util.setConfirmText(getString(R.string.dialog_known_button));
                util.setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        util.dismissDialog();
                    }
                });
                util.setCancelText("");
                util.show();
            } else {
                AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
                creator.setTitle(title);
                creator.setMessage("");
                creator.setSingleButtonText(getString(R.string.dialog_known_button));
                creator.showDialog();
            }
        }
    }

    /**
     * Sets up the honor row layout by calling setHonorLayoutParams.
     */
    private void initHonorLayout() {
        setHonorLayoutParams();
    }

    /**
     * Shows getGrade() through count_format and then binds the first three honor icons.
     */
    private void bindMedals(User target, int msgType) {
        if (target != null) {
            medalCountText.setText(String.format(getString(R.string.count_format), Integer.valueOf(target.getGrade())));
            bindHonors(target);
        }
    }

    private void setHonorLayoutParams() {
        // Uses the same third-of-App.screenWidth cell, with images five eighths of it, so a 240 cell gives
        // 150.
        int width = App.screenWidth / 3;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
        lp.gravity = Gravity.CENTER;
        honorLayout1.setLayoutParams(lp);
        honorLayout2.setLayoutParams(lp);
        honorLayout3.setLayoutParams(lp);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width * 5 / 8, width * 5 / 8);
        lp2.gravity = Gravity.CENTER;
        honorImage1.setLayoutParams(lp2);
        honorImage2.setLayoutParams(lp2);
        honorImage3.setLayoutParams(lp2);
    }

    /**
     * Shows the first three trophies' icons; getTrophies() must not be null and each element must
     * be an Honor. A missing icon makes its cell INVISIBLE, so the row keeps its width. An empty
     * icon string passes the null check, but loadHonorImage then skips it.
     */
    private void bindHonors(User target) {
        if (target != null) {
            medalLayout.setVisibility(View.VISIBLE);
            medalListLayout.setVisibility(View.VISIBLE);
            ArrayList tempList = target.getTrophies();
            int size = tempList.size();
            String honor1 = null, honor2 = null, honor3 = null;
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    honor1 = ((Honor) tempList.get(i)).getIcon();
                } else if (i == 1) {
                    honor2 = ((Honor) tempList.get(i)).getIcon();
                } else if (i == 2) {
                    honor3 = ((Honor) tempList.get(i)).getIcon();
                } else if (i == 3) {
                    ((Honor) tempList.get(i)).getIcon();
                } else if (i == 4) {
                    ((Honor) tempList.get(i)).getIcon();
                    break;
                }
            }
            if (honor1 != null) {
                honorLayout1.setVisibility(View.VISIBLE);
                loadHonorImage(honor1, honorImage1);
            } else {
                honorLayout1.setVisibility(View.INVISIBLE);
            }
            if (honor2 != null) {
                honorLayout2.setVisibility(View.VISIBLE);
                loadHonorImage(honor2, honorImage2);
            } else {
                honorLayout2.setVisibility(View.INVISIBLE);
            }
            if (honor3 != null) {
                honorLayout3.setVisibility(View.VISIBLE);
                loadHonorImage(honor3, honorImage3);
                return;
            }
            honorLayout3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses the same per-view key scheme as loadGiftImage, so a URL already loaded in this view is
     * not fetched again.
     */
    private void loadHonorImage(String imgUrl, NetworkedCacheableImageView img) {
        if (!TextUtils.isEmpty(imgUrl)) {
            String bigPicUrl = App.getImageUrl(imgUrl);
            if (!hasTag(bigPicUrl + img.hashCode())) {
                addTag(bigPicUrl + img.hashCode());
                img.loadWithOptions(bigPicUrl, 0.0F, false, App.defaultImageOptions);
            }
        }
    }

    /**
     * Hides only the level frame, the custom frame and frames 1 to 4. bindBadges later makes every
     * frame INVISIBLE before it refills them.
     */
    private void hideBadgeFrames() {
        levelBadgeFrame.setVisibility(View.GONE);
        badgeFrame2.setVisibility(View.GONE);
        badgeFrame1.setVisibility(View.GONE);
        badgeFrame3.setVisibility(View.GONE);
        badgeFrame4.setVisibility(View.GONE);
        customBadgeFrame.setVisibility(View.GONE);
    }

    /**
     * Handles only the level and custom frames, with the fixed ids "11" and "21" that a second tap
     * passes through showTitleMenu to openWebPage.
     */
    private void raiseBadge(int viewId) {
        switch (viewId) {
            case R.id.friend_info_level_badge_frame:
                levelBadgeRaised = toggleTitle(levelBadgeFrame, levelBadgeRaised, "11");
                break;
            case R.id.friend_info_custom_badge_frame:
                customBadgeRaised = toggleTitle(customBadgeFrame, customBadgeRaised, "21");
                break;
            default:
                break;
        }
    }

    /**
     * Shares with type 9, no edit box, the account taken from the jid as the link, and the nick as
     * the name. Only the gender value "female" clears useMaleText.
     */
    final void shareProfile() {
        ArrayList menuList = WeiboShareUtil.getShareMenuItems(this);
        ShareContentParam param = new ShareContentParam();
        param.type = 9;
        param.showEdit = false;
        param.link = extractAccount(user.getJid());
        param.name = user.getNick();
        if ("female".equals(user.getGender())) {
            param.useMaleText = false;
        }
        showShareMenu(menuList, param, false, false, "50402", App.shareUrl);
    }

    final void sendGreeting() {
        // && binds tighter than ||, so the greeting goes out whenever both user.getNick() and user.getGender()
        // are non-empty. greetingSent holds back a repeat only when one of them is empty.
        if (!TextUtils.isEmpty(user.getNick()) && !TextUtils.isEmpty(user.getGender()) || !greetingSent) {
            greetingSent = true;
            setProgressCancelable(false);
            showProgressDialog();
            postGreeting();
        }
    }

    /**
     * Posts hideProgressDialog to the current thread's looper, so the progress dialog that
     * sendGreeting just showed closes on the next turn.
     */
    private void postGreeting() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
            }
        });
    }

    /**
     * The order matters: the background view must exist before it gets a click listener,
     * initClickableViews runs before any badge binding, and initMenuViews comes last and reads
     * user.isVerified().
     */
    private void initViewsAndListeners() {
        backgroundImage = (NetworkedCacheableImageView) findViewById(R.id.friend_info_background_image);
        backgroundImage.setBackgroundResource(R.drawable.profile_default_background);
        prepareBackground();
        loadFadeAnimations();
        setViewClick(backgroundImage, this);
        initClickableViews();
        bindKgeClick();
        layoutPhotoViews();
        computeThumbSize();
        initHonorLayout();
        layoutGiftViews();
        bindClickListeners();
        initMenuViews();
    }

    /**
     * Adds eleven frames. The order is the fill order that bindBadges uses for deferred keys, so
     * changing it changes where unmatched titles appear.
     */
    private void initClickableViews() {
        clickableViews = new ArrayList<>();
        clickableViews.add(badgeFrame7);
        clickableViews.add(badgeFrame6);
        clickableViews.add(badgeFrame5);
        clickableViews.add(badgeFrame8);
        clickableViews.add(badgeFrame3);
        clickableViews.add(badgeFrame2);
        clickableViews.add(badgeFrame1);
        clickableViews.add(badgeFrame4);
        clickableViews.add(levelBadgeFrame);
        clickableViews.add(customBadgeFrame);
        clickableViews.add(findViewById(R.id.friend_info_extra_badge_frame));
    }

    /**
     * Loads the fade-in and fade-out animations. The fade-in listener callbacks are empty.
     */
    private void loadFadeAnimations() {
        fadeInAnimation = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.profile_fade_in);
        fadeOutAnimation = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.profile_fade_out);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    /**
     * Binds the photo count, gift count, header clicks, relation cover and gift effect from user.
     */
    private void bindAllSections() {
        bindPhotoCount(user);
        bindProtectInfo(user);
        bindGiftCount(user);
        bindHeaderClicks();
        bindRelationCover(user);
        playGiftEffect(user);
    }

    final void loadWeddingInfo() {
        if (App.isLoggedIn()) {
            showProgressDialog();
            new AsyncTask<String, Void, Object>() {
                @Override
                protected Object doInBackground(String... params) {
                    return null;
                }
            }.execute(new String[]{""});
        }
    }

    /**
     * Opens the wedding invitation with the relation's marry id.
     */
    private void openWeddingInvitation() {
        Intent intent = new Intent(this, WeddingInvitationActivity.class);
        intent.putExtra("marryId", user.getRelation().getMarryId());
        startIntentAnim(intent);
    }

    /**
     * The nick is URL-decoded with Uri.decode before it goes into the message, so "%20" becomes a
     * space.
     */
    final void showAddDialog() {
        String message = String.format(getString(R.string.chat_marry_alert), Uri.decode(user.getNick()));
        AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
        creator.setTitle(getString(R.string.chat_marry_label));
        creator.setMessage(message);
        creator.showDialog();
    }

    /**
     * The first button uses weddingClickListener, whose onClick is empty.
     */
    private void showWeddingDialog() {
        String tip = getString(R.string.chat_marry_dialog_message);
        AlertDialogCreator creator = AlertDialogCreator.createTwoButtonDialog(this, false);
        creator.setTitle(getString(R.string.chat_marry_dialog_title));
        creator.setMessage(tip);
        creator.setSubText(getString(R.string.chat_marry_label));
        creator.setFirstClickListener(weddingClickListener);
        creator.showDialog();
    }

    /**
     * A null target hides the section. An empty or null protector list sets protectEmpty and hides
     * it. Otherwise showProtects fills the adapter.
     */
    private void bindProtects(User target) {
        if (target == null) {
            invisibleView(protectLayout);
        } else if (target.getProtectors() != null && target.getProtectors().size() != 0) {
            showView(protectLayout);
            showProtects(target.getProtectors());
        } else {
            protectEmpty = true;
            invisibleView(protectLayout);
        }
    }

    /**
     * Each relation reply replaces the entries of protectList.
     */
    private void showProtects(ArrayList protects) {
        ALlog.infoLog("protect ===============================\u66f4\u65b0\u4e86");
        if (protects.size() <= 0) {
            protectLayout.setVisibility(View.GONE);
        } else {
            protectLayout.setVisibility(View.VISIBLE);
            protectList.clear();
            protectList.addAll(protects);
            protectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Gift ids 208 and 220 use the effect layout, and 254 and 391 to 393 the flying layout. 505
     * hands the whole effect to AnimationUtils.showGiftAnimation and returns. Any other id uses
     * the hearts layout. giftShown is set before any branch, so even 505 runs only once.
     */
    private void playGiftEffect(User target) {
        if (target != null && !giftShown) {
            Gifts gift = target.getGifts();
            if (gift != null) {
                giftShown = true;
                int giftId = NumericUtils.parseInt(gift.getId(), 0);
                if (giftOverlayView == null) {
                    switch (giftId) {
                        case 208:
                        case 220:
                            giftOverlayView = View.inflate(this, R.layout.gift_overlay_effect, null);
                            break;
                        case 254:
                        case 391:
                        case 392:
                        case 393:
                            giftOverlayView = View.inflate(this, R.layout.gift_overlay_flying, null);
                            break;
                        case 505:
                            AnimationUtils.showGiftAnimation(this, gift.getImageUrl(), TAG);
                            return;
                        default:
                            giftOverlayView = View.inflate(this, R.layout.gift_overlay_hearts, null);
                            break;
                    }
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    addContentView(giftOverlayView, params);
                    giftOverlayImage = (NetworkedCacheableImageView) giftOverlayView.findViewById(R.id.anim_sender_image);
                    giftOverlayEffect = (NetworkedCacheableImageView) giftOverlayView.findViewById(R.id.friend_info_gift_overlay_effect);
                    // The background view is looked up in the activity's own layout, not in the
                    // overlay.
                    giftOverlayBackground = (ImageView) findViewById(R.id.friend_info_gift_overlay_background);
                }
                if (!TextUtils.isEmpty(gift.getImageUrl())) {
                    showView(giftOverlayBackground);
                    showView(giftOverlayImage);
                    // Both branches load the same URL. When the file is already on disk, the
                    // loading listener is removed first.
                    if (TextUtils.isEmpty(App.getLocalFilePath(ImageLoader.getInstance().getDiskCache().getDirectory().getAbsolutePath(), gift.getImageUrl()))) {
                        giftOverlayImage.loadWithCache(App.getImageUrl(gift.getImageUrl()), false, true, 0.0F, TAG);
                        giftImageLoaded = true;
                        giftImageLoaded = true;
                    } else {
                        giftOverlayImage.setLoadingListener(null);
                        giftOverlayImage.loadWithCache(App.getImageUrl(gift.getImageUrl()), false, true, 0.0F, TAG);
                        giftImageLoaded = true;
                    }
                } else {
                    // A gift without an image still counts as loaded, so the effect image alone
                    // decides whether the overlay plays.
                    showView(giftOverlayBackground);
                    giftImageLoaded = true;
                }
                if (!TextUtils.isEmpty(gift.getOverlayImageUrl())) {
                    showView(giftOverlayEffect);
                    String picFilePath = App.getLocalFilePath(App.imageCacheDir, gift.getOverlayImageUrl());
                    // For ids 360 and 227 the effect image is not loaded here, so giftEffectLoaded
                    // stays false and the switch below plays them through
                    // AnimationUtils.playGiftOverlay.
                    if (giftId != 360 && giftId != 227) {
                        if (TextUtils.isEmpty(picFilePath)) {
                            giftOverlayEffect.loadWithRetryFlag(App.getImageUrl(gift.getOverlayImageUrl()), false, 0.0F, TAG, false, true);
                            giftEffectLoaded = true;
                            giftImageLoaded = true;
                        } else {
                            giftOverlayEffect.setLoadingListener(null);
                            giftOverlayEffect.loadWithRetryFlag(App.getImageUrl(gift.getOverlayImageUrl()), false, 0.0F, TAG, false, true);
                            giftEffectLoaded = true;
                        }
                    }
                } else {
                    giftOverlayView.clearAnimation();
                    giftOverlayView.setVisibility(View.GONE);
                    unbindDrawables(giftOverlayView);
                    giftOverlayView = null;
                }
                // The overlay shows and startGiftAnimation runs only when both images have started
                // loading.
                if (giftEffectLoaded && giftImageLoaded) {
                    showView(giftOverlayView);
                    startGiftAnimation(giftId, gift);
                } else {
                    switch (giftId) {
                        case 227:
                            AnimationUtils.playGiftOverlay(this, giftOverlayView, giftOverlayEffect);
                            if (user != null) {
                                user.setGifts(null);
                            }
                            break;
                        case 360:
                            AnimationUtils.playGiftOverlay(this, giftOverlayView, giftOverlayEffect);
                            if (user != null) {
                                user.setGifts(null);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Ids 85, 390 and 255 play the overlay without an image, and 87 with the sender image. 254 and
     * 391 to 393 play the flying animation, and every other id plays the hearts. Each branch
     * clears user's gift afterwards.
     */
    private void startGiftAnimation(int giftId, Gifts gift) {
        switch (giftId) {
            case 85:
            case 390:
                AnimationUtils.playGiftOverlay(this, giftOverlayView, null);
                if (user != null) {
                    user.setGifts(null);
                }
                break;
            case 87:
                AnimationUtils.playGiftOverlay(this, giftOverlayView, giftOverlayImage);
                if (user != null) {
                    user.setGifts(null);
                }
                break;
            case 254:
                playFlyingGift(this, gift);
                if (user != null) {
                    user.setGifts(null);
                }
                break;
            case 255:
                AnimationUtils.playGiftOverlay(this, giftOverlayView, null);
                if (user != null) {
                    user.setGifts(null);
                }
                break;
            case 391:
                playFlyingGift(this, gift);
                if (user != null) {
                    user.setGifts(null);
                }
                break;
            case 392:
                playFlyingGift(this, gift);
                if (user != null) {
                    user.setGifts(null);
                }
                break;
            case 393:
                playFlyingGift(this, gift);
                if (user != null) {
                    user.setGifts(null);
                }
                break;
            default:
                playHeartsGift(this, gift);
                if (user != null) {
                    user.setGifts(null);
                }
                break;
        }
    }

    /**
     * Needs the effect URL and both loaded flags. The gift entry view in the overlay flies in from
     * the right edge, and the bottom gift image grows from nothing.
     */
    public void playFlyingGift(Context context, Gifts gift) {
        if (!TextUtils.isEmpty(gift.getOverlayImageUrl()) && giftImageLoaded && giftEffectLoaded) {
            ImageView bottomGiftImage = (ImageView) giftOverlayView.findViewById(R.id.friend_info_bottom_gift_image);
            startAnimationOn(giftOverlayView.findViewById(R.id.friend_info_gift_entry), createTranslateAnimation());
            startAnimationOn(bottomGiftImage, createScaleAnimation());
        }
    }

    /**
     * Scales from 0 to full size around the view's centre over 2000 ms.
     */
    private static AnimationSet createScaleAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(2000L);
        animationSet.addAnimation(scaleAnimation);
        return animationSet;
    }

    /**
     * The view moves from x 1.0 to 0.3 of the parent's width and from y −0.2 to 0.1 of its height
     * over 1500 ms, then a zero move holds for another 1000 ms. fillAfter false puts the view back
     * at its layout position after 2500 ms.
     */
    private AnimationSet createTranslateAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation flyIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0F, Animation.RELATIVE_TO_PARENT, 0.3F, Animation.RELATIVE_TO_PARENT, -0.2F, Animation.RELATIVE_TO_PARENT, 0.1F);
        flyIn.setDuration(1500L);
        animationSet.addAnimation(flyIn);
        TranslateAnimation hold = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
        hold.setStartOffset(1500L);
        hold.setDuration(1000L);
        animationSet.addAnimation(hold);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setFillAfter(false);
        return animationSet;
    }

    /**
     * Needs the effect URL and both loaded flags. It starts the focus frame animation, places ten
     * hearts at random, and moves each heart by 0.3 of the parent's height along y (downward on
     * screen) over 2000 ms. The overlay hides 2000 ms later.
     */
    public void playHeartsGift(Context context, Gifts gift) {
        if (!TextUtils.isEmpty(gift.getOverlayImageUrl()) && giftImageLoaded && giftEffectLoaded) {
            giftOverlayView.setVisibility(View.VISIBLE);
            ImageView focus = (ImageView) giftOverlayView.findViewById(R.id.friend_info_focus);
            ArrayList hearts = new ArrayList<>();
            ImageView heart1 = (ImageView) giftOverlayView.findViewById(R.id.friend_info_heart1);
            ImageView heart2 = (ImageView) giftOverlayView.findViewById(R.id.friend_info_heart2);
            ImageView heart3 = (ImageView) giftOverlayView.findViewById(R.id.friend_info_heart3);
            ImageView heart4 = (ImageView) giftOverlayView.findViewById(R.id.friend_info_heart4);
            ImageView heart5 = (ImageView) giftOverlayView.findViewById(R.id.friend_info_heart5);
            ImageView heart6 = (ImageView) giftOverlayView.findViewById(R.id.friend_info_heart6);
            ImageView heart7 = (ImageView) giftOverlayView.findViewById(R.id.friend_info_heart7);
            ImageView heart8 = (ImageView) giftOverlayView.findViewById(R.id.friend_info_heart8);
            ImageView heart9 = (ImageView) giftOverlayView.findViewById(R.id.friend_info_heart9);
            ImageView heart10 = (ImageView) giftOverlayView.findViewById(R.id.friend_info_heart10);
            hearts.add(heart1);
            hearts.add(heart2);
            hearts.add(heart3);
            hearts.add(heart4);
            hearts.add(heart5);
            hearts.add(heart6);
            hearts.add(heart7);
            hearts.add(heart8);
            hearts.add(heart9);
            hearts.add(heart10);
            focus.setBackgroundResource(R.anim.gift_focus_frames);
            ((AnimationDrawable) focus.getBackground()).start();
            setBackgroundForAll(hearts, R.drawable.gift_heart);
            heart1.setLayoutParams(createRandomLayoutParams());
            heart2.setLayoutParams(createRandomLayoutParams());
            heart3.setLayoutParams(createRandomLayoutParams());
            heart4.setLayoutParams(createRandomLayoutParams());
            heart5.setLayoutParams(createRandomLayoutParams());
            heart6.setLayoutParams(createRandomLayoutParams());
            heart7.setLayoutParams(createRandomLayoutParams());
            heart8.setLayoutParams(createRandomLayoutParams());
            heart9.setLayoutParams(createRandomLayoutParams());
            heart10.setLayoutParams(createRandomLayoutParams());
            startAnimationOn(heart1, createRiseAnimation());
            startAnimationOn(heart2, createRiseAnimation());
            startAnimationOn(heart3, createRiseAnimation());
            startAnimationOn(heart4, createRiseAnimation());
            startAnimationOn(heart5, createRiseAnimation());
            startAnimationOn(heart6, createRiseAnimation());
            startAnimationOn(heart7, createRiseAnimation());
            startAnimationOn(heart8, createRiseAnimation());
            startAnimationOn(heart9, createRiseAnimation());
            startAnimationOn(heart10, createRiseAnimation());
            // sharedHandler is created on demand. finish(), finishQuietly() and clearGiftEffect drop it
            // together with hideGiftRunnable.
            if (sharedHandler == null) {
                sharedHandler = new Handler();
            }
            sharedHandler.postDelayed(hideGiftRunnable, 2000L);
        }
    }

    /**
     * Each call uses a new Random and picks left, centre or right with equal chance.
     */
    private static FrameLayout.LayoutParams createRandomLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Random random = new Random();
        switch (random.nextInt(3)) {
            case 0:
                params.gravity = Gravity.LEFT;
                break;
            case 1:
                params.gravity = Gravity.CENTER_HORIZONTAL;
                break;
            case 2:
                params.gravity = Gravity.RIGHT;
                break;
            default:
                break;
        }
        // Margins are random pixel values: 0–49 horizontally, and 0 up to App.screenHeight / 8 - 1 vertically
        // (0–159 for App.screenHeight 1280). App.screenHeight must be at least 8, because nextInt needs a positive
        // bound. Gravity 3 is LEFT, 1 is CENTER_HORIZONTAL and 5 is RIGHT.
        int horizontal = random.nextInt(50);
        int vertical = random.nextInt(App.screenHeight / 8);
        params.setMargins(horizontal, vertical, horizontal, vertical);
        return params;
    }

    /**
     * Starts at the view's own position and ends 0.3 of the parent's height lower, over 2000 ms.
     */
    private static AnimationSet createRiseAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.3F);
        translateAnimation.setDuration(2000L);
        animationSet.addAnimation(translateAnimation);
        return animationSet;
    }

    /**
     * Every element must be an ImageView, otherwise the cast in the loop throws
     * ClassCastException.
     */
    private static void setBackgroundForAll(ArrayList views, int resId) {
        for (ImageView view : (ArrayList<ImageView>) views) {
            view.setBackgroundResource(resId);
        }
    }

    /**
     * A null view is skipped, so an overlay layout without one of the ids simply leaves that part
     * still.
     */
    private static void startAnimationOn(View view, AnimationSet animationSet) {
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        if (view != null) {
            view.startAnimation(animationSet);
        }
    }

    /**
     * Shows getHostLevel() through count_format. A null target changes nothing.
     */
    private void bindPraiseCount(User target) {
        if (target != null) {
            String text = String.format(getString(R.string.count_format), Integer.valueOf(target.getHostLevel()));
            praiseCountText.setText(text);
        }
    }

    /**
     * Shows getScore() through photo_count_format in the photo count text.
     */
    private void bindPhotoCount(User target) {
        if (target != null) {
            String text = String.format(getString(R.string.photo_count_format), Integer.valueOf(target.getScore()));
            photoCountText.setText(text);
        }
    }

    private void bindProtectInfo(User target) {
    }

    /**
     * Shows getFans() through count_format in the label and as plain digits in the count text.
     */
    private void bindGiftCount(User target) {
        if (target != null) {
            String text = String.format(getString(R.string.count_format), Integer.valueOf(target.getFans()));
            giftCountLabel.setText(text);
            giftCountText.setText("" + target.getFans());
        }
    }

    /**
     * The background task does nothing. onPostExecute runs on the main thread and fills five
     * slots; photoImage6 is not used here. For example, three photos fill slots 1 to 3 and hide
     * slots 4 and 5.
     */
    private void loadPhotos(final User target) {
        if (target != null) {
            if (target.getPhotos() != null && target.getPhotos().size() > 0) {
                photoLayout.setVisibility(View.VISIBLE);
                new AsyncTask<String, Void, Object>() {
                    @Override
                    protected Object doInBackground(String... params) {
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        NetworkedCacheableImageView[] images = {photoImage1, photoImage2, photoImage3,
                                photoImage4, photoImage5};
                        View[] frames = {photoFrame1, photoFrame2, photoFrame3, photoFrame4, photoFrame5};
                        ArrayList photos = target.getPhotos();
                        for (int i = 0; i < images.length; i++) {
                            String url = i < photos.size() ? ((Photo) photos.get(i)).getLargePic() : null;
                            loadPhoto(i, url, images[i], frames[i]);
                        }
                    }
                }.execute(new String[]{""});
            } else {
                photoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The click handler and the URL tag are set only on the first load of a URL in a view, inside
     * the hasTag check.
     */
    private void loadPhoto(int index, String url, NetworkedCacheableImageView img, View frame) {
        if (!StringUtil.isEmpty(url)) {
            img.setVisibility(View.VISIBLE);
            frame.setVisibility(View.VISIBLE);
            String bigPicUrl = App.getImageUrl(url);
            if (!hasTag(bigPicUrl + img.hashCode())) {
                addTag(bigPicUrl + img.hashCode());
                img.loadWithOptions(bigPicUrl, 0.0F, false, App.defaultImageOptions);
                setPhotoClick(img, index);
                img.setTag(bigPicUrl);
            }
        } else {
            img.setVisibility(View.GONE);
            frame.setVisibility(View.GONE);
        }
    }

    /**
     * The URL is read from the view's tag at click time, while the index is fixed when the handler
     * is set.
     */
    private void setPhotoClick(View view, final int index) {
        if (view != null) {
            setViewClick(view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLargePhoto((String) v.getTag(), index);
                }
            });
        }
    }

    /**
     * Viewing is gated on App.currentUser.getPhotos() being non-empty, the same check used by openAlbum and the
     * photo count click. Otherwise the buy-album dialog shows.
     */
    private void openLargePhoto(String url, int index) {
        if (!TextUtils.isEmpty(url)) {
            new Intent();
            if (App.currentUser.getPhotos().size() > 0) {
                Intent intent = new Intent(this, ViewLargerPic.class);
                intent.putExtra("index", index);
                // A non-empty list from the album broadcast is sent in preference to the user's
                // own photo list.
                if (photoList != null && photoList.size() > 0) {
                    intent.putExtra("photos", photoList);
                } else {
                    intent.putExtra("photos", user.getPhotos());
                }
                intent.putExtra("isMyIcon", false);
                intent.putExtra("user", user);
                startIntentAnim(intent);
            } else {
                showBuyAlbumDialog();
            }
        }
    }

    /**
     * Replaces both header listeners on every bind. The medal header opens the medal page only for
     * a positive getGrade().
     */
    private void bindHeaderClicks() {
        giftHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGiftReceive();
            }
        });
        medalHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null && user.getGrade() > 0) {
                    MedalActivity.launchMedalPage(NewFriendInfo.this, user);
                }
            }
        });
    }

    @Override
    public void onHookPrimary() {
        super.onHookPrimary();
        if (App.sideMenuEnabled) {
            playIconRes = R.drawable.voice_play_icon;
            stopIconRes = R.drawable.voice_stop_icon;
            loadingIconRes = R.drawable.voice_loading_icon;
            noVoiceIconRes = R.drawable.voice_none_icon;
        }
    }

    @Override
    public void onHookSecondary() {
        if (findViewById(R.id.friend_info_root_layout) != null && App.sideMenuEnabled) {
            playIconRes = R.drawable.voice_play_icon;
            stopIconRes = R.drawable.voice_stop_icon;
            loadingIconRes = R.drawable.voice_loading_icon;
            noVoiceIconRes = R.drawable.voice_none_icon;
        }
    }

    /**
     * Frames and images are squares one third of App.screenWidth wide, so a 720-pixel screen gives
     * 240-pixel photos.
     */
    private void layoutPhotoViews() {
        int width = App.screenWidth / 3;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
        lp.gravity = Gravity.CENTER_VERTICAL;
        photoFrame1.setLayoutParams(lp);
        photoFrame2.setLayoutParams(lp);
        photoFrame3.setLayoutParams(lp);
        photoFrame4.setLayoutParams(lp);
        photoFrame5.setLayoutParams(lp);
        photoFrame6.setLayoutParams(lp);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(width, width);
        lp2.gravity = Gravity.CENTER_VERTICAL;
        photoImage1.setLayoutParams(lp2);
        photoImage2.setLayoutParams(lp2);
        photoImage3.setLayoutParams(lp2);
        photoImage4.setLayoutParams(lp2);
        photoImage5.setLayoutParams(lp2);
        photoImage6.setLayoutParams(lp2);
    }

    private void computeThumbSize() {
        int width = (int) ((App.screenWidth - App.density * 16.0F) / 5.0F);
        new LinearLayout.LayoutParams(width, width).gravity = Gravity.CENTER_VERTICAL;
        new FrameLayout.LayoutParams((int) (width - App.density * 16.0F), (int) (width - App.density * 16.0F)).gravity = Gravity.CENTER_VERTICAL;
    }

    /**
     * Any scroll first lifts each lowered frame by 140 dp and clears its flag. Then all eleven
     * frames move by the offset, limited by shiftViewMargin. For example, an offset of 20 moves
     * every frame down 20 pixels, up to the cap for the screen size.
     */
    @Override
    public void onScrollOffset(int offset) {
        if (badge4Raised) {
            badge4Raised = false;
            hideTitleView(badgeFrame4);
        }
        if (badge3Raised) {
            badge3Raised = false;
            hideTitleView(badgeFrame3);
        }
        if (badge2Raised) {
            badge2Raised = false;
            hideTitleView(badgeFrame2);
        }
        if (badge1Raised) {
            badge1Raised = false;
            hideTitleView(badgeFrame1);
        }
        if (levelBadgeRaised) {
            levelBadgeRaised = false;
            hideTitleView(levelBadgeFrame);
        }
        if (customBadgeRaised) {
            customBadgeRaised = false;
            hideTitleView(customBadgeFrame);
        }
        if (otherBadgeRaised) {
            otherBadgeRaised = false;
        }
        if (badge8Raised) {
            badge8Raised = false;
            hideTitleView(badgeFrame8);
        }
        if (badge7Raised) {
            badge7Raised = false;
            hideTitleView(badgeFrame7);
        }
        if (badge6Raised) {
            badge6Raised = false;
            hideTitleView(badgeFrame6);
        }
        if (badge5Raised) {
            badge5Raised = false;
            hideTitleView(badgeFrame5);
        }
        if (extraBadgeRaised) {
            extraBadgeRaised = false;
            hideTitleView(findViewById(R.id.friend_info_extra_badge_frame));
        }
        shiftViewMargin(badgeFrame4, offset);
        shiftViewMargin(badgeFrame3, offset);
        shiftViewMargin(badgeFrame2, offset);
        shiftViewMargin(badgeFrame1, offset);
        shiftViewMargin(levelBadgeFrame, offset);
        shiftViewMargin(customBadgeFrame, offset);
        shiftViewMargin(badgeFrame8, offset);
        shiftViewMargin(badgeFrame7, offset);
        shiftViewMargin(badgeFrame6, offset);
        shiftViewMargin(badgeFrame5, offset);
        shiftViewMargin(findViewById(R.id.friend_info_extra_badge_frame), offset);
    }

    // Moves the view's top margin, clamped per screen size
    private void shiftViewMargin(View view, int offset) {
        // Clamps the new top margin. Moving up (offset < 0) stops at -37: if topMargin + offset
        // would go below -37, the margin becomes -37 itself. Moving down is capped by the
        // App.screenWidth/App.screenHeight pair: 1440/2560 caps at 160, any other pair above 720/1280 at 110, exactly
        // 720/1280 at 90, exactly 540/960 at 60, and every other pair at 65. The 1440/2560 test
        // must stay ahead of the "> 720 && > 1280" test, which that pair also passes. Example on
        // 720/1280: topMargin 40 with offset 80 gives 120, capped to 90; topMargin -20 with offset
        // -30 gives -50, held at -37.
        int margin = -37;
        // The view's layout params must be MarginLayoutParams, otherwise the cast throws.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int topMargin = lp.topMargin;
        if (offset < 0) {
            if (topMargin + offset >= -37) {
                margin = topMargin + offset;
            }
        } else {
            margin = App.screenWidth == 1440 && App.screenHeight == 2560 ? topMargin + offset > 160 ? 160 : topMargin + offset
                    : App.screenWidth > 720 && App.screenHeight > 1280 ? topMargin + offset > 110 ? 110 : topMargin + offset
                    : App.screenWidth == 720 && App.screenHeight == 1280 ? topMargin + offset > 90 ? 90 : topMargin + offset
                    : App.screenWidth == 540 && App.screenHeight == 960 ? topMargin + offset > 60 ? 60 : topMargin + offset
                    : topMargin + offset > 65 ? 65 : topMargin + offset;
        }
        lp.topMargin = margin;
        view.setLayoutParams(lp);
    }

    /**
     * The first tap lowers the frame by 140 dp and returns true. A tap while the frame is lowered
     * opens the title menu for badgeId and keeps the state true. Only onScrollOffset lifts the
     * frame again.
     */
    private boolean toggleTitle(View titleView, boolean raised, String badgeId) {
        if (raised) {
            showTitleMenu(badgeId);
        } else {
            raised = true;
            showTitleView(titleView, App.dipToPx(this, 140.0F));
        }
        return raised;
    }

    /**
     * Uses App.dipToPx(this, 140.0F), the mirror of the -140.0F in hideTitleView. A show followed by a
     * hide returns the margin to its start unless a clamp in shiftViewMargin cut one of the two
     * moves.
     */
    private void showTitleView(View titleView, int offset) {
        shiftViewMargin(titleView, App.dipToPx(this, 140.0F));
    }

    /**
     * Moves the frame up by 140 dp, still subject to the −37 floor in shiftViewMargin.
     */
    private void hideTitleView(View titleView) {
        shiftViewMargin(titleView, App.dipToPx(this, -140.0F));
    }

    /**
     * Offers two items. Only index 0 opens the page for badgeId; the other item and the cancel
     * button just close the dialog.
     */
    private void showTitleMenu(final String badgeId) {
        String[] items = {getString(R.string.view_details_button), getString(R.string.share_menu_cancel)};
        if (!App.useNewDialogStyle) {
            final AlertDialogUtil util = new AlertDialogUtil(this, true, false, getString(R.string.title_menu_title), items);
            util.setItemsListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    util.dismissDialog();
                    // Only the first item (index 0) opens the title's web page; the other item just
                    // closes the dialog.
                    if (which == 0) {
                        openWebPage(badgeId);
                    }
                }
            });
            util.setPositiveText(App.appContext.getString(R.string.dialog_cancel_button));
            util.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    util.dismissDialog();
                }
            });
            util.show();
        } else {
            final AlertDialogCreator creator = AlertDialogCreator.createListItemDialog(this, false, items);
            creator.setTitle(getString(R.string.title_menu_title));
            creator.setItemClickListener(new AlItemOnClickListener() {
                @Override
                public void onItemClick(int which) {
                    creator.dismiss();
                    if (which == 0) {
                        openWebPage(badgeId);
                    }
                }
            });
            creator.setSingleButtonText(getString(R.string.dialog_cancel_button));
            creator.showDialog();
        }
    }

    /**
     * Opens the web page keyed by the title's id through WebViewManager.
     */
    private void openWebPage(String badgeId) {
        WebViewManager.getInstance().openKeyedPage(this, badgeId);
    }

    private void prepareBackground() {
    }

    final void checkAnimationReady() {
        if (profileReady && relationReady) {
        }
    }

    /**
     * Removes pending messages with what value 0 from timeoutHandler.
     */
    private void cancelPendingTimeout() {
        timeoutHandler.removeMessages(0);
    }

    /**
     * Runs at most once per instance, and only when the intent asked for the title animation.
     */
    private void playEntryAnimation() {
        if (!entryAnimationPlayed && animateTitle) {
            Animation animation = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.profile_enter);
            findViewById(R.id.friend_info_root_layout).startAnimation(animation);
            entryAnimationPlayed = true;
        }
    }

    /**
     * Allows back presses again.
     */
    @Override
    public void onViewShow() {
        backBlocked = false;
    }

    /**
     * Makes the next back press be swallowed.
     */
    @Override
    public void onViewHide() {
        backBlocked = true;
    }

    /**
     * While back is blocked (set by onViewHide(), cleared by onViewShow()), one back press is swallowed and also
     * unblocks.
     */
    @Override
    public void onBackPressed() {
        if (backBlocked) {
            backBlocked = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Recycles the image views after the superclass exit hook.
     */
    @Override
    public void onExitHook() {
        super.onExitHook();
        recycleImages();
    }

    /**
     * Runs from bindProfile on each user switch. Unlike finish, it also sets giftOverlayView to
     * null after hiding it, so the hidden view stays in the layout without a reference to it.
     */
    private void clearGiftEffect() {
        if (sharedHandler != null) {
            sharedHandler.removeCallbacks(hideGiftRunnable);
            hideGiftRunnable = null;
            sharedHandler = null;
        }
        giftImageLoaded = false;
        giftEffectLoaded = false;
        if (giftOverlayView != null) {
            giftOverlayView.setVisibility(View.GONE);
            giftOverlayView = null;
        }
        if (giftOverlayImage != null) {
            giftOverlayImage.setLoadingListener(null);
            giftOverlayImage = null;
        }
        if (giftOverlayEffect != null) {
            giftOverlayEffect.setLoadingListener(null);
            giftOverlayEffect = null;
        }
        if (avatarLoadingListener != null) {
            avatarLoadingListener = null;
        }
    }

    /**
     * Skipped when user.isAlbumLoaded() is true.
     */
    final void sendVisitEvent() {
        if (user != null && !user.isAlbumLoaded()) {
            // Asks for the user's album with the jid. The album reply, carrying a "list" extra, is
            // applied by updatePhotos.
            Intent intent = new Intent(Events.REQUEST_FRIEND_ALBUM);
            intent.putExtra("jid", user.getJid());
            sendBroadcast(intent);
        }
    }

    private void updatePhotos(Intent intent) {
        String jid = intent.getStringExtra("jid");
        // photoList is kept even if the jid check fails, and openLargePhoto prefers it over
        // user.getPhotos().
        ArrayList list = photoList = (ArrayList) intent.getSerializableExtra("list");
        if (!TextUtils.isEmpty(jid) && user != null && jid.equals(user.getJid())) {
            // Marking the album as loaded stops sendVisitEvent from asking again and updateUser
            // from overwriting the photos.
            user.setPhotos(list);
            user.setAlbumLoaded(true);
        }
    }

    /**
     * Stops any voice playback when a popup window opens.
     */
    @Override
    public void onPopWindowOpened() {
        super.onPopWindowOpened();
        stopVoice();
    }

    /**
     * Broadcasts the action with the jid, but only while the service is connected.
     */
    private void sendShowEvent(String jid) {
        if (App.isServiceConnected()) {
            Intent intent = new Intent();
            intent.setAction(Events.mG);
            intent.putExtra("jid", jid);
            sendBroadcast(intent);
        }
    }

    /**
     * Uses the default background for loading, empty and failed images, caches in memory and on
     * disk, and decodes to RGB_565, which uses two bytes per pixel instead of the four of
     * ARGB_8888.
     */
    private void buildImageOptions() {
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.profile_default_background).showImageForEmptyUri(R.drawable.profile_default_background).showImageOnFail(R.drawable.profile_default_background).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Routes taps on the K-song layout to onClick, which opens KgeHomeActivity.
     */
    private void bindKgeClick() {
        kgeLayout.setOnClickListener(this);
    }

    /**
     * Opens KgeHomeActivity for this jid.
     */
    private void openKgeHome() {
        Intent intent = new Intent(this, KgeHomeActivity.class);
        intent.putExtra("jid", user.getJid());
        startIntentAnim(intent);
    }

    /**
     * Opens this page for another user, or NewPersonInfo when the target's jid equals App.currentUser's jid.
     */
    private void openUserInfo(User target) {
        if (target != null) {
            // The passed object's jid is replaced by its bare form before the comparison, so the
            // change is visible to the caller.
            target.setJid(App.getBareJid(target.getJid()));
            if (target != null && !App.currentUser.getJid().equals(target.getJid())) {
                Intent intent = new Intent(this, NewFriendInfo.class);
                intent.putExtra("user", target);
                startIntentAnim(intent);
            } else {
                startIntentAnim(new Intent(this, NewPersonInfo.class));
                stopHomepageAnimation();
                stopGiftAnimations();
            }
        }
    }

    /**
     * When no NewPersonInfo page is in App.activityList, it shows a thank-you toast and calls
     * sendShareDone("18"). Any exception in this check is swallowed.
     */
    @Override
    public void onWeiboShareCallback() {
        super.onWeiboShareCallback();
        try {
            boolean found = false;
            Iterator iterator = App.activityList.iterator();
            while (iterator.hasNext()) {
                if ((BaseActivity) iterator.next() instanceof NewPersonInfo) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                ALlog.infoLog("Weibo--\u56de\u8c03\u5230\u4e86\u6ca1\uff0c\u64e6\uff01");
                MyToastUtil.getInstance().showCustomToast(getString(R.string.share_thanks));
                sendShareDone("18");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Marriage reply: isWeddingHallOpen() true opens the invitation, otherwise the wedding dialog shows. Non-zero
     * codes do nothing.
     */
    @Override
    public void onWeddingInfo(ALXmppEvent event) {
        super.onWeddingInfo(event);
        hideProgressDialog();
        switch (event.getCode()) {
            case 0:
                if (((MarryInfo) event.getData()).isWeddingHallOpen()) {
                    openWeddingInvitation();
                    break;
                }
                showWeddingDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a get IQ under the relation namespace with a jid tag and a screen tag. On a 720 by
     * 1280 screen the attributes read "720" and "1280".
     */
    private void requestRelation(String jid) {
        if (App.isServiceConnected()) {
            showProgressDialog();
            ArrayList list = new ArrayList<>();
            AlXmlTag jidTag = new AlXmlTag("jid");
            jidTag.setText(jid);
            list.add(jidTag);
            AlXmlTag screenTag = new AlXmlTag("screen");
            // The screen tag carries App.screenWidth and App.screenHeight as its width and height attributes.
            screenTag.addAttribute("width", "" + App.screenWidth);
            screenTag.addAttribute("height", "" + App.screenHeight);
            list.add(screenTag);
            ALXmlCreator.sendXml(ALXmlCreator.buildGetIqXml(list,
                    XmppDomainConfigure.getInstance().getDomain("jabber:iq:moblove:vcard:relation"),
                    "jabber:iq:moblove:vcard:relation"));
        }
    }

    /**
     * The tip shows when the viewed user has no getParentUser() entry and getGender() differs from App.currentUser.getGender(). The
     * popup is created once, placed 10 px past the button's height below the protect button, and
     * dismissed 2 s later.
     */
    private void showProtectTip() {
        // Nothing is shown when both users have the same gender. Otherwise the popup is dismissed
        // 2000 ms later, even if it was already showing before this call.
        if ((user == null || user.getParentUser() == null || StringUtil.isEmpty(user.getParentUser().getJid())) && !user.getGender().equals(App.currentUser.getGender())) {
            String tip;
            if (user.isFemale()) {
                tip = getString(R.string.protect_tip_male);
            } else {
                tip = getString(R.string.protect_tip_female);
            }
            if (protectPopup == null) {
                protectPopup = new ProtectPopwindow(tip);
            }
            protectPopup.setMessage(tip);
            int[] location = new int[2];
            protectButton.getLocationOnScreen(location);
            if (!protectPopup.isShowing()) {
                protectPopup.showAsDropDown(protectButton, 0, protectButton.getHeight() + 10);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    protectPopup.dismiss();
                }
            }, 2000L);
        }
    }

    @Override
    public void onGetUserBaseInfo(ALXmppEvent event) {
        super.onGetUserBaseInfo(event);
        hideProgressDialog();
        // Any non-zero code leaves the page unchanged, apart from hiding the progress dialog.
        if (event.getCode() == 0) {
            dataLoaded = true;
            User newUser = (User) event.getData();
            // The avatar and popularity text are bound before the same-user check, so they come
            // from any successful reply this page receives.
            bindAvatar(newUser);
            // Only a reply for the viewed user is merged; replies meant for other pages are
            // skipped here.
            if (user.isSameUser(newUser) && hasUser) {
                // mergeUser runs before the binders, so they read the new fields, and loadPhotos
                // sees the replaced photo list.
                mergeUser(newUser);
                showProtectTip();
                bindUserBasics();
                bindMoreTexts(newUser);
                playHomepageAnimation(user);
                loadPhotos(user);
                formatFollowerCount(user);
                if (refreshPending) {
                    refreshPending = false;
                }
                showActionButtons();
                applyPendingText();
                formatFollowerCount(newUser);
                profileReady = true;
                relationReady = true;
                checkAnimationReady();
                // This first praise count uses the old value. mergeCounts below copies the new
                // counts, and the second call with newUser shows the fresh number.
                bindPraiseCount(user);
                bindMedals(newUser, R.string.medal_section_title);
                mergeCounts(newUser);
                // Runs after mergeCounts, because it reads getVisitors() and getHostLevel() from
                // user.
                bindGiftsAndPraises();
                bindGiftCount(newUser);
                bindPraiseCount(newUser);
                int onlineFlag = user.getFansCount();
                if (onlineFlag > 0) {
                    switch (onlineFlag) {
                        default:
                            break;
                    }
                }
                if (!finishing && !loadedOnce) {
                    loadedOnce = true;
                }
            }
            // These lines run for every successful reply, even when the merge branch was skipped.
            // user.e(...) must come before the user.isVerified() test that labels the blacklist entry.
            user.setVcardOrg(newUser.getVcardOrg());
            bindOrgName(newUser);
            user.setVerified(newUser.isVerified());
            if (user.isVerified()) {
                blacklistMenuText.setText(getResources().getString(R.string.profile_menu_unblacklist));
            } else {
                blacklistMenuText.setText(getResources().getString(R.string.profile_menu_blacklist));
            }
        }
    }

    /**
     * getEducation() is the avatar path, loaded at size 100. The blurred form of the same URL goes
     * into the background view through ImageLoader, and the popularity label shows getStatus().
     */
    private void bindAvatar(User source) {
        String picUrl = source.getEducation();
        if (!TextUtils.isEmpty(picUrl)) {
            String iconUrl = App.getImageUrl(picUrl);
            avatarImage.load(iconUrl, false, 100.0F, TAG);
            ImageLoader.getInstance().displayImage(blurredImageUrl(iconUrl), backgroundImage, imageLoadingListener);
        }
        accountInfoText.setText(getString(R.string.profile_popularity_label) + source.getStatus());
    }

    /**
     * getBlackList() holds Interest objects, joined with a space after each name, so two names
     * give "a b ". An empty list hides the row.
     */
    private void bindInterests(User source) {
        List list = source.getBlackList();
        String interests = "";
        if (list != null && list.size() > 0) {
            Iterator iterator = list.iterator();
            interests = "";
            while (iterator.hasNext()) {
                interests = interests + ((Interest) iterator.next()).getInterestName() + " ";
            }
        }
        setMoreText(interests, interestMoreText);
    }

    /**
     * Each row reads a fixed getter: getAvatarLarge() for weight, getAvatarSmall() for height,
     * getAvatarUrl() for education and getStatusText() for occupation. The constellation comes
     * from the birthday in getCountryCode().
     */
    private void bindMoreTexts(User source) {
        setMoreText(source.getAvatarLarge(), weightMoreText);
        setMoreText(source.getAvatarSmall(), heightMoreText);
        String birthday = source.getCountryCode();
        setMoreText(StringUtil.isEmpty(birthday) ? "" : ConstellationUtil.getConstellationByBirthday(birthday), constellationMoreText);
        bindRegion(source);
        setMoreText(source.getAvatarUrl(), educationMoreText);
        bindInterests(source);
        setMoreText(source.getStatusText(), occupationMoreText);
    }

    /**
     * Province "A" and city "B" give "A-B". An empty province shows the city alone.
     */
    private void bindRegion(User source) {
        String province = source.getProvinceCode();
        String city = source.getCityCode();
        setMoreText(!TextUtils.isEmpty(province) ? province + "-" + city : city, regionMoreText);
    }

    /**
     * An empty text hides the row. Weight gets "kg" and height gets "cm" appended unless the text
     * equals one fixed string, so "70" becomes "70kg".
     */
    private void setMoreText(String text, CustomMoreTextView view) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            if (view.getId() == weightMoreText.getId()) {
                if (!"\u4fdd\u5bc6".equals(text)) {
                    text = text + "kg";
                }
            } else if (view.getId() == heightMoreText.getId() && !"\u4fdd\u5bc6".equals(text)) {
                text = text + "cm";
            }
            view.setContent(text);
        }
    }

    /**
     * Copies the reply's fields into user. Unlike updateUser, it replaces the photos
     * unconditionally. user.getGoldInfo() and newUser.getGoldInfo() must not be null. It ends by
     * storing the user and rebinding the favorite state, which clears favoriteDone.
     */
    private void mergeUser(User newUser) {
        user.setNick(newUser.getNick());
        user.setProvinceCode(newUser.getProvinceCode());
        user.setCityCode(newUser.getCityCode());
        user.setGender(newUser.getGender());
        user.setCountryCode(newUser.getCountryCode());
        user.setAvatarSmall(newUser.getAvatarSmall());
        user.setAvatarLarge(newUser.getAvatarLarge());
        user.setAvatarUrl(newUser.getAvatarUrl());
        user.setLastSeen(newUser.getLastSeen());
        user.setRankTitle(newUser.getRankTitle());
        user.setStatusText(newUser.getStatusText());
        user.setOnline(newUser.isOnline());
        user.setLastLogin(newUser.getLastLogin());
        user.setFlagStatus(newUser.getFlagStatus());
        user.setScore(newUser.getScore());
        user.setPhotos(newUser.getPhotos());
        user.setFriendStatus(newUser.getFriendStatus());
        user.setVoiceIntro(newUser.getVoiceIntro());
        user.setExperience(newUser.getExperience());
        user.setExpHistory(newUser.getExpHistory());
        user.setRemark(newUser.getRemark());
        user.setGreeting(newUser.getGreeting());
        user.setFriendCount(newUser.getFriendCount());
        user.setFansCount(newUser.getFansCount());
        user.setReward(newUser.getReward());
        user.setMutual(newUser.getMutual());
        user.setEmotion(newUser.getEmotion());
        user.setCityName(newUser.getCityName());
        user.setAnimType(newUser.getAnimType());
        user.setSiteUrl(newUser.getSiteUrl());
        user.setApprentice(newUser.getApprentice());
        user.setGifts(newUser.getGifts());
        user.setLevel(newUser.getLevel());
        user.setGlamourLevel(newUser.getGlamourLevel());
        user.setTimestamp(newUser.getTimestamp());
        user.setMood(newUser.getMood());
        user.setMeiliLevel(newUser.getMeiliLevel());
        user.setNvshenLevel(newUser.getNvshenLevel());
        user.setCoverImage(newUser.getCoverImage());
        user.alias = newUser.alias;
        user.realName = newUser.realName;
        user.photoUrl = newUser.photoUrl;
        user.location = newUser.location;
        user.ageRange = newUser.ageRange;
        user.serial = newUser.serial;
        user.zodiac = newUser.zodiac;
        user.blood = newUser.blood;
        user.hobby = newUser.hobby;
        user.marriage = newUser.marriage;
        user.income = newUser.income;
        user.getGoldInfo().setType(newUser.getGoldInfo().getType());
        user.getGoldInfo().setLevel(newUser.getGoldInfo().getLevel());
        user.getGoldInfo().setGap(newUser.getGoldInfo().getGap());
        user.setFavorite(newUser.isFavorite());
        user.setSpecialFocus(newUser.getSpecialFocus());
        user.setAttrMap(newUser.getAttrMap());
        user.setExtrasMap(newUser.getExtrasMap());
        user.setTagList(newUser.getTagList());
        user.setTopic(newUser.getTopic());
        user.setParentUser(newUser.getParentUser());
        user.setProtectors(newUser.getProtectors());
        if (user != null) {
            App.database.updateUser(user);
        }
        bindFavoriteState();
    }

    /**
     * The relation reply is applied only when relation.getOwnerJid() matches the viewed jid.
     */
    @Override
    public void onGetUserHomeRelative(ALXmppEvent event) {
        super.onGetUserHomeRelative(event);
        hideProgressDialog();
        if (event.getCode() == 0) {
            Relation relation = (Relation) event.getData();
            if (user.getJid().equals(relation.getOwnerJid())) {
                user.setRelation(relation);
                bindProtectState();
            }
        }
    }

    /**
     * isProtected, read from user.getRelation().isProtectedByOthers(), selects both the button background and its text.
     */
    private void bindProtectState() {
        bindProtects(user);
        isProtected = user.getRelation().isProtectedByOthers();
        protectButton.setBackgroundResource(isProtected ? R.drawable.protect_button_active_bg : R.drawable.protect_button_bg);
        // The button gets 40 dp of horizontal padding and 5 px of vertical padding.
        int padding = App.dipToPx(this, 40.0F);
        protectButton.setPadding(padding, 5, padding, 5);
        protectButton.setGravity(Gravity.CENTER_HORIZONTAL);
        protectButton.setText(isProtected ? getString(R.string.protect_active) : getString(R.string.protect_button));
    }

    /**
     * Hides the progress dialog. A successful reply is not applied to the page.
     */
    @Override
    public void onGetUserHomeAchievement(ALXmppEvent event) {
        super.onGetUserHomeAchievement(event);
        hideProgressDialog();
        if (event.getCode() == 0) {
            User newUser = (User) event.getData();
        }
    }

    /**
     * getFans() and getHostLevel() are stored through string setters, while the gift list, grade,
     * trophies and recent praises are copied as they are.
     */
    private void mergeCounts(User newUser) {
        user.setFans("" + newUser.getFans());
        user.setVisitors(newUser.getVisitors());
        user.setGrade(newUser.getGrade());
        user.setTrophies(newUser.getTrophies());
        user.setHostLevel("" + newUser.getHostLevel());
        user.setRecentVisitors(newUser.getRecentVisitors());
    }

    /**
     * Finds the menu views and labels the blacklist entry from user.isVerified().
     * onGetUserBaseInfo relabels it after each reply.
     */
    private void initMenuViews() {
        menuLayout = (RelativeLayout) findViewById(R.id.friend_info_menu_layout);
        menuText1 = (TextView) findViewById(R.id.friend_info_menu_text1);
        menuText2 = (TextView) findViewById(R.id.friend_info_menu_text2);
        menuText3 = (TextView) findViewById(R.id.friend_info_menu_text3);
        menuText4 = (TextView) findViewById(R.id.friend_info_menu_text4);
        blacklistMenuText = (TextView) findViewById(R.id.friend_info_blacklist_menu_text);
        menuText5 = (TextView) findViewById(R.id.friend_info_menu_text5);
        menuRow = (LinearLayout) findViewById(R.id.friend_info_menu_row);
        if (user.isVerified()) {
            blacklistMenuText.setText(getResources().getString(R.string.profile_menu_unblacklist));
        } else {
            blacklistMenuText.setText(getResources().getString(R.string.profile_menu_blacklist));
        }
    }

    /**
     * Shows the new-message hint icon only for events of type SHOW_NEW_MESSAGE_HINT.
     */
    @Override
    public void onShowNewMessageHint(ALXmppEvent event) {
        if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
            DataUtils.showNewMessageHint(this, messageHintIcon);
        }
    }

    /**
     * The bottom sheet spans the full width. The views are looked up after show, once the content
     * is set. Every option, including cancel, closes the sheet after its action.
     */
    public void showBottomMenu(Context context) {
        final Dialog dialog = new Dialog(context, R.style.bottom_menu_dialog);
        dialog.setContentView(R.layout.profile_bottom_menu);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_menu_animation);
        dialog.show();
        TextView addView = (TextView) dialog.findViewById(R.id.friend_info_add_view);
        TextView reportView = (TextView) dialog.findViewById(R.id.friend_info_report_view);
        TextView shareView = (TextView) dialog.findViewById(R.id.friend_info_share_view);
        TextView subscribeView = (TextView) dialog.findViewById(R.id.friend_info_subscribe_view);
        TextView blacklistView = (TextView) dialog.findViewById(R.id.friend_info_blacklist_view);
        TextView cancelView = (TextView) dialog.findViewById(R.id.friend_info_cancel_view);
        if (user.isVerified()) {
            blacklistView.setText(getResources().getString(R.string.profile_menu_unblacklist));
        } else {
            blacklistView.setText(getResources().getString(R.string.profile_menu_blacklist));
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.friend_info_add_view:
                        showAddDialog();
                        break;
                    case R.id.friend_info_report_view: {
                        Intent intent = new Intent(NewFriendInfo.this, ReportUserActivity.class);
                        intent.putExtra("jid", user.getJid());
                        stopHomepageAnimation();
                        stopGiftAnimations();
                        startIntentAnim(intent);
                        break;
                    }
                    case R.id.friend_info_share_view:
                        shareProfile();
                        break;
                    case R.id.friend_info_subscribe_view:
                        toggleSubscribe();
                        break;
                    case R.id.friend_info_blacklist_view:
                        if (user.isVerified()) {
                            sendUnblacklistEvent();
                        } else {
                            confirmBlacklist();
                        }
                        break;
                    default:
                        break;
                }
                dialog.cancel();
            }
        };
        addView.setOnClickListener(listener);
        reportView.setOnClickListener(listener);
        shareView.setOnClickListener(listener);
        subscribeView.setOnClickListener(listener);
        blacklistView.setOnClickListener(listener);
        cancelView.setOnClickListener(listener);
    }

    /**
     * Confirming calls toggleFavorite, which sends the remove event, because this dialog opens
     * only for a user who is already a favorite.
     */
    private void showDeleteDialog() {
        final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonDialog(this, false);
        creator.setFirstClickListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                toggleFavorite();
                creator.dismiss();
            }
        });
        creator.setMessage(getString(R.string.unfollow_confirm_message, user.getNick()));
        creator.setTitle(getString(R.string.dialog_tip_title));
        creator.showDialog();
    }
}
