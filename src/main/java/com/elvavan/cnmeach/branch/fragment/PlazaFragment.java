/*
 * Shows a feed of tweets in one of three modes held in the static viewMode: 0 for the public
 * plaza, 1 for the joined organization's plaza, 2 for another organization named by currentOrg and
 * orgId. As a LooveeService plaza callback, it turns each service result into a Message for
 * uiHandler or a runnable posted with runOnUiThread, which redraws the list, the pager and the
 * counters. Paging state lives in static LooveeService fields that the fragment resets before
 * requestPlazaData or requestOrgTweets, with groupFlag null for public requests and "1" for
 * organization requests. Incoming tweets get a MagicItem and queue animation actions, and one
 * static ALAudioPlayTask plays the selected voice tweet.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.caltenor.view.image.AutoBgImageView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.ChooiceCardActivity;
import com.elvavan.cnmeach.adapter.DatingRecordViewPageAdapter;
import com.elvavan.cnmeach.adapter.PlazaTweetAdapter;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.branch.activity.RobberActivity;
import com.elvavan.cnmeach.newpack.activity.GameGIfRunActivity;
import com.elvavan.cnmeach.newpack.activity.PlazaSendActivity;
import com.elvavan.cnmeach.newpack.activity.RacetrackActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.adapter.TuiJianOrgListAdapter;
import com.elvavan.cnmeach.newpack.android.ALNewBieGuideManager;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.image.util.ImageParam;
import com.elvavan.cnmeach.newpack.plazanet.MagicItem;
import com.elvavan.cnmeach.newpack.plazanet.PlazaFragmentAudioCallbackManager;
import com.elvavan.cnmeach.newpack.plazanet.PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback;
import com.elvavan.cnmeach.newpack.plazanet.PlazaGift;
import com.elvavan.cnmeach.newpack.plazanet.Tweet;
import com.elvavan.cnmeach.newpack.util.ALTimeUtils;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.MyBalanceUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.newpack.util.animation.NewAnimationUtils;
import com.elvavan.cnmeach.newpack.util.audio.play.ALAudioPlayTask;
import com.elvavan.cnmeach.newpack.view.CommonViewManager;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.ImageWorkerManager;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.PlazaFragmentOtherOrgTimer;
import com.elvavan.cnmeach.util.PlazaFreeTimer;
import com.elvavan.cnmeach.util.PlazaLogoutTimer;
import com.elvavan.cnmeach.util.PlazaOrgLogoutTimer;
import com.elvavan.cnmeach.util.PopUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.MyGameScrollView;
import com.elvavan.cnmeach.view.MyListView;
import com.elvavan.cnmeach.view.PageIndicator;
import com.elvavan.cnmeach.view.PlazaSweetListItem;
import com.elvavan.cnmeach.view.PullToRefreshListView;
import com.elvavan.cnmeach.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import net.dalrira.ALMedal;
import net.dalrira.Events;
import net.dalrira.Gifts;
import net.dalrira.GoldEgg;
import net.dalrira.OrgHonor;
import net.dalrira.Organization;
import net.dalrira.RecommendOrgInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.LooveeService;

/**
 * Most state is static (mode, selected organization, selected voice item, animation queues, the
 * audio player), so every instance shares it and it outlives a recreated view; instance fields
 * hold the views and per-view flags. The two interfaces make it the create-button listener of the
 * recommended-organization list, through onCreateOrgClick, and the receiver of every LooveeService
 * plaza callback below.
 */
public class PlazaFragment extends BaseFragment implements TuiJianOrgListAdapter.ClickCreatOrgBtnListen,
        LooveeService.PlazaCallBack {

    public static PopupWindow sharedPopup;
    /**
     * List item whose voice clip is current. selectTweetItem compares the next tapped item against
     * it by voice URL, and clearSelection resets it together with the other selection fields.
     */
    public static PlazaSweetListItem selectedItem;
    /**
     * Copy of the selected tweet that holds only id, orgLevel, orgTitle and username. orgTitle is
     * used as the voice URL and orgLevel as its duration, and sendReplyBroadcast reads it, so it
     * must be set whenever playAudioUrl runs.
     */
    public static Tweet selectedTweet;
    /**
     * Text put into magicLabel by initMagicViews when the player has started but is not playing;
     * clearSelection clears it.
     */
    public static String currentTitle;
    /**
     * The one voice player shared by every instance. startAudioTask stops the old player before
     * replacing it, so no two players from this class run at once.
     */
    private static ALAudioPlayTask audioTask;
    public static ViewPager viewPager;
    /**
     * 0 is the public plaza, 1 the own organization, 2 another organization. Callers often assign
     * it directly and then call setViewMode, which assigns it again and adjusts isOrgSelected and
     * the sidebar.
     */
    public static int viewMode = 0;
    /**
     * Id of the organization shown in mode 2. requestOrgRefresh passes it to the service, and
     * showOtherOrgPlaza and enterOtherOrgPlaza copy it from currentOrg.
     */
    public static String orgId = null;
    /**
     * The other organization for mode 2. applyIntentRequest and applyMessageRequest build it with
     * only an id and a name, and clearOrgSelection sets it back to null.
     */
    public static Organization currentOrg = null;
    /**
     * Pages of the top-tweet pager. initViews clears and refills this static list, so the newest
     * view's three slot items replace any earlier ones; refreshListCount trims it to the number of
     * top tweets.
     */
    public static List datingList = new ArrayList();
    public static boolean isAutoRefresh = false;
    /**
     * When true, the public and organization receive callbacks never trim their cached lists, even
     * past the cache limit.
     */
    public static boolean skipRefresh = false;
    /**
     * "0" in the public plaza, otherwise the joined organization's id; it is sent as orgid in the
     * voice-played broadcast.
     */
    public static String currentOrgId = "0";
    /**
     * Queued actions from queueAnimation: gold eggs and red packets go to pendingGoldEggAnims,
     * every other type goes here. onAnimationFinished starts the featured-item flash only when
     * this list is empty.
     */
    static ArrayList pendingMagicAnims = new ArrayList();
    static ArrayList pendingGoldEggAnims = new ArrayList();
    /**
     * Compared with the trim threshold when a new tweet arrives; the cached list is trimmed when
     * this value exceeds the threshold or the fragment is hidden.
     */
    static int scrollThreshold = 0;
    /**
     * resumePlaza re-attaches the list and refreshes counters only while this is false.
     */
    private static boolean firstLaunch = true;
    /**
     * True until the first list arrives in onPlazaTweetsLoaded or onOrgPlazaTweetsLoaded. While
     * true, most service callbacks are ignored, and loadModeData resets and requests data itself
     * instead of going through resetForMode.
     */
    public static boolean isOfflineMode = true;
    /**
     * URL last passed to playAudioUrl; clearSelection clears it.
     */
    public static String currentAudioUrl = null;

    private ImageView modeIcon;
    private ImageButton menuButton;
    AutoBgImageView postButton;
    LinearLayout headerLayout;
    PlazaSweetListItem featuredItem;
    PlazaSweetListItem recentItem;
    LinearLayout listContainer;
    LinearLayout loadingLayout;
    TextView emptyText;
    ProgressBar loadingBar;
    LinearLayout orgPanel;
    LinearLayout emptyPanel;
    private LinearLayout moreLayout;
    private FrameLayout modeTabLayout;
    private FrameLayout privateTabLayout;
    protected PopupWindow popupMenu;
    private ImageParam imageParam;
    private ImageView sidebarToggle;
    FrameLayout sidebarLayout;
    MyListView orgListView;
    TuiJianOrgListAdapter orgListAdapter;
    private ImageView orgAvatar;
    private TextView orgNameText;
    MyGameScrollView gameScrollView;
    private TextView linkText;
    FrameLayout bottomFrame;
    private LinearLayout gameEntryOne;
    private LinearLayout gameEntryTwo;
    private LinearLayout gameEntryThree;
    private ImageView gameIcon;
    private LinearLayout quickActionOne;
    private LinearLayout quickActionTwo;
    private LinearLayout quickActionThree;
    private LinearLayout quickActionFour;
    private ImageButton backButton;
    private FrameLayout backFrame;
    String encodedTitle;
    String groupFlag;
    TextView groupHint;
    private TextView hideLabel;
    private TextView titleText;
    private TextView subTitleText;
    TextView tabBadge;
    LinearLayout infoPanel;
    private TextView tabLabelLeft;
    private TextView tabLabelRight;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private LinearLayout menuLayout;
    TextView countLabel;
    private TextView statusText;
    private TextView statusTextAlt;
    ImageView jumpButton;
    PageIndicator pageIndicator;
    private DatingRecordViewPageAdapter datingAdapter;
    private PlazaSweetListItem sweetSlotOne;
    private PlazaSweetListItem sweetSlotTwo;
    private PlazaSweetListItem sweetSlotThree;
    PullToRefreshListView refreshList;
    ListView tweetListView;
    PlazaTweetAdapter tweetAdapter;
    private FrameLayout popupOptionTwo;
    private FrameLayout popupOptionThree;
    private FrameLayout popupOptionFour;
    private FrameLayout popupOptionFive;
    private FrameLayout popupOptionSix;
    private FrameLayout popupOptionSeven;
    private FrameLayout popupOptionEight;
    private TextView popupOptionOneLabel;
    TextView popupBadgeOne;
    TextView popupBadgeTwo;
    TextView popupBadgeThree;
    TextView popupBadgeFour;
    private TextView popupOrgName;
    private FrameLayout popupOptionNine;
    FrameLayout overlayLayout;
    TextView magicLabel;
    ImageButton magicButton;
    ImageView magicIcon;
    AnimationDrawable magicAnimation;
    private View magicOverlay;
    private String lastOrgName;
    PopupWindow audioTipPopup;
    private View inviteView;
    /**
     * Right margin of sidebarLayout saved just before the first toggle tap zeroes it;
     * restoreRightMargin writes it back.
     */
    private int savedRightMargin;
    /**
     * True while the sidebar's right margin is zeroed; a toggle tap in this state opens the
     * racetrack instead of shifting the sidebar again.
     */
    boolean rightMarginShifted;
    /**
     * Running flash timer; startMagicFlash replaces it, and cancelMagicFlash, stopMagicFlash and
     * releaseResources stop it.
     */
    private PlazaFragment$MagicFlashTimer magicFlashTimer;
    private ImageView newMessageHint;
    RelativeLayout listRoot;
    RelativeLayout bottomBar;
    private AutoBgButton actionButtonOne;
    private AutoBgButton actionButtonTwo;
    private View popupView;
    private FrameLayout popupOptionOne;
    /**
     * updateOtherOrgList sets it on every call and onDestroyView clears it.
     */
    boolean isOtherOrgLoaded = false;
    /**
     * Which organization plaza the mode tab goes back to: true selects mode 2, another
     * organization; false selects mode 1. setViewMode and the data-loading methods keep it in step
     * with viewMode.
     */
    private boolean isOrgSelected = false;

    private final int firstType = 0;
    private final int secondType = 1;
    private final int thirdType = 3;
    private final int fourthType = 4;
    private final int tenthType = 10;
    /**
     * The handler messages in this class are built from literals; the literals 305, 306 and 307
     * sent by onPlazaNotice, onOtherOrgPlazaFailed and onTweetOperationResult equal the values of
     * msgListRedraw, msgAnimFinished and msgFlashStart.
     */
    private final int msgTweetAdded = 300;
    private final int msgTweetRemoved = 301;
    private final int msgOrgUpdated = 302;
    private final int msgOrgRemoved = 303;
    private final int msgSlotUpdated = 304;
    private final int msgListRedraw = 305;
    private final int msgAnimFinished = 306;
    private final int msgFlashStart = 307;
    private final int itemBaseOffset = 100;

    /**
     * Makes registerListeners send the plaza-info request broadcast only on its first run for this
     * instance.
     */
    private boolean isFirstResume = true;
    String marryNick;
    boolean mClickable = false;
    /**
     * The same three slot items as datingList, but never trimmed, so index i always matches the
     * i-th top tweet bound by bindSlotItem and updateTweetListAdapter.
     */
    ArrayList slotItems = new ArrayList();
    /**
     * Set when a refresh or jump request starts; resumePlaza clears it.
     */
    boolean isRefreshing = false;
    /**
     * True while the main activity's current tab is 2 and the fragment is neither hidden nor
     * stopped. It gates adapter notifications, the organization list-loaded callback, cache
     * trimming and flower animations.
     */
    public boolean isVisibleToUser = false;
    /**
     * Set by resumePlaza; the receive callbacks play flower animations only while it is true.
     */
    boolean isForeground = false;
    /**
     * Backs orgListAdapter, the recommended-organization list.
     */
    ArrayList orgRecommendList = new ArrayList();
    boolean isPendingAnim = false;
    /**
     * Count from the last onOrgCountResult whose result was 0.
     */
    int remoteOrgCount = 0;
    /**
     * While true, incoming flower tweets do not play their animation; onAnimationFinished clears
     * it.
     */
    boolean isAnimPlaying = false;
    /**
     * Set by checkTweetPending when a tweet is missing from the adapter; onAnimationFinished reads
     * it to decide on the flash and then clears it.
     */
    private boolean hasPendingRefresh = false;
    PopupWindow inviteWindow = null;
    /**
     * When true, onStart skips loadModeData; onDestroyView clears it.
     */
    private boolean reloadNeeded = false;
    /**
     * Set at the end of onCreateView, so getViewCreated reports true only once every view is
     * bound.
     */
    private boolean viewCreated = false;
    /**
     * When true, onStart posts refreshViewsAsync; it is set through setPendingRefresh and is not
     * cleared by onStart.
     */
    private boolean pendingRefresh = false;
    boolean isBlocked = false;
    /**
     * Registered for three actions in registerActionReceiver and unregistered in onDestroyView.
     */
    private BroadcastReceiver actionReceiver = new PlazaFragment$1(this);
    /**
     * Most callbacks call dispatchMessage, which runs the handler synchronously on the calling
     * thread; only sendMessageDelayed goes through the looper's queue.
     */
    Handler uiHandler = new PlazaFragment$6(this);
    private View.OnClickListener clickListener = new PlazaFragment$20(this);
    /**
     * Created once per instance so that the same object is added in registerListeners and removed
     * in onDestroy.
     */
    private PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback audioCallback;

    /**
     * Builds audioCallback here because it takes this fragment as an argument.
     */
    public PlazaFragment() {
        audioCallback = new PlazaFragment$56(this);
    }

    /**
     * Order matters: initViews binds every view and adapter the later steps use. resumePlaza
     * inside registerListeners reads listContainer, dispatchTweetRefresh sets tweetListView's
     * adapter, and bindBackListener replaces the back-button listener that initViews set.
     * viewCreated is set last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.plaza_fragment, container, false);
        // The hosting activity must be both a TitleBarActivity and a MainActivity; otherwise these
        // casts throw ClassCastException.
        titleBarActivity = (TitleBarActivity) getActivity();
        mainActivity = (MainActivity) getActivity();
        App.isPlazaCreated = true;
        this.initViews();
        this.registerListeners();
        this.dispatchTweetRefresh();
        this.bindBackListener();
        this.loadModeData();
        viewCreated = true;
        return rootView;
    }

    /**
     * Removes the service and audio callbacks that registerListeners added; the broadcast receiver
     * is unregistered earlier, in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (LooveeService.instance != null) {
            LooveeService.instance.removePlazaCallBack(this);
        }
        PlazaFragmentAudioCallbackManager.removeCallback(this.audioCallback);
    }

    /**
     * Shows the newbie tips on every start, then, only for a logged-in user, restores visibility,
     * icons and post-button state, loads the current mode unless a reload is flagged, and applies
     * any request queued in App.pendingPlazaIntent.
     */
    @Override
    public void onStart() {
        super.onStart();
        BaseActivity mActivity = ActivityManager.getInstance().getCurrentActivity();
        ALNewBieGuideManager.getInstance().showPlazaTips(mActivity);
        if (App.isLoggedIn()) {
            if (MainActivity.currentTab == 2) {
                this.isVisibleToUser = true;
            }
            this.maybeHideAvatar();
            this.updateModeIcon();
            // onDestroyView started this countdown when other-organization content was loaded;
            // coming back with a selected organization stops it.
            if (currentOrg != null) {
                PlazaFragmentOtherOrgTimer.stopCountdown();
            }
            if (!this.reloadNeeded) {
                this.loadModeData();
            }
            postButton.setEnabled(true);
            // Both branches hide the sidebar. In mode 1 without a joined organization, posting is
            // disabled, and a missing service instance returns at once, skipping the pending
            // refresh and the queued intent.
            if (viewMode == 0) {
                sidebarLayout.setVisibility(View.GONE);
            } else {
                sidebarLayout.setVisibility(View.GONE);
                if (viewMode == 1) {
                    if (LooveeService.instance == null) {
                        return;
                    }
                    if (LooveeService.instance.myOrg == null || !LooveeService.instance.myOrg.isJoined()) {
                        this.postButton.setEnabled(false);
                    }
                }
            }
            if (this.pendingRefresh) {
                this.refreshViewsAsync();
            }
            this.handlePendingTweet();
        }
    }

    public boolean getViewCreated() {
        return this.viewCreated;
    }

    public void setPendingRefresh(boolean flag) {
        this.pendingRefresh = flag;
    }

    /**
     * Shows the post button through showAvatar in modes 0 and 1; in mode 2 its visibility is left
     * as it is.
     */
    private void maybeHideAvatar() {
        if (viewMode != 2) {
            showAvatar();
        }
    }

    /**
     * Applies the queued intent once and clears it, so a later onStart does not jump again;
     * onDestroyView also drops it.
     */
    private void handlePendingTweet() {
        if (App.pendingPlazaIntent != null) {
            this.applyIntentRequest(App.pendingPlazaIntent);
            App.pendingPlazaIntent = null;
        }
    }

    /**
     * Before any list has loaded (isOfflineMode), resets the paging counters of the current mode
     * and requests page one unconditionally; afterwards resetForMode decides. For example, with
     * viewMode 1 and isOfflineMode true, groupFlag becomes "1", the organization logout timer
     * stops, the five orgPlaza counters are set to 0 or -1, and requestPlazaData asks for
     * organization tweets.
     */
    public void loadModeData() {
        if (isOfflineMode) {
            if (viewMode == 0) {
                groupFlag = null;
                PlazaLogoutTimer.stopLogoutTimer();
                LooveeService.plazaReqType = 0;
                LooveeService.plazaLastMsgId = -1;
                LooveeService.plazaUnreadCount = 0;
                LooveeService.plazaPageIndex = 0;
                LooveeService.plazaLoadedCount = 0;
                requestPlazaData();
                isOrgSelected = false;
            } else if (viewMode == 1) {
                groupFlag = "1";
                PlazaOrgLogoutTimer.stopOrgLogoutTimer();
                LooveeService.orgPlazaReqType = 0;
                LooveeService.orgPlazaLastMsgId = -1;
                LooveeService.orgPlazaUnreadCount = 0;
                LooveeService.orgPlazaPageIndex = 0;
                LooveeService.orgPlazaLoadedCount = 0;
                requestPlazaData();
                isOrgSelected = false;
            } else if (viewMode == 2) {
                groupFlag = "1";
                PlazaFragmentOtherOrgTimer.stopCountdown();
                requestOrgRefresh();
                isOrgSelected = true;
            }
        } else {
            this.resetForMode();
        }
    }

    /**
     * Redraws the header, texts, counters and list first, then requests data only when the App
     * flag says the user is not yet in that plaza. In mode 1 a request also needs a joined
     * organization; otherwise the cached lists are left as they are.
     */
    public void resetForMode() {
        if (MainActivity.currentTab == 2) {
            this.isVisibleToUser = true;
        }
        this.updateGroupStatus();
        this.updateStatusTexts();
        this.refreshCounters();
        this.updateListUi();
        if (viewMode == 0) {
            PlazaLogoutTimer.stopLogoutTimer();
            isOrgSelected = false;
            if (!App.inPlaza) {
                groupFlag = null;
                LooveeService.plazaReqType = 0;
                LooveeService.plazaLastMsgId = -1;
                LooveeService.plazaUnreadCount = 0;
                LooveeService.plazaPageIndex = 0;
                LooveeService.plazaLoadedCount = 0;
                requestPlazaData();
            }
        } else if (viewMode == 1) {
            isOrgSelected = false;
            PlazaOrgLogoutTimer.stopOrgLogoutTimer();
            if (!App.inOrgPlaza && LooveeService.instance != null && LooveeService.instance.myOrg != null
                    && LooveeService.instance.myOrg.isJoined()) {
                groupFlag = "1";
                LooveeService.orgPlazaReqType = 0;
                LooveeService.orgPlazaLastMsgId = -1;
                LooveeService.orgPlazaUnreadCount = 0;
                LooveeService.orgPlazaPageIndex = 0;
                LooveeService.orgPlazaLoadedCount = 0;
                requestPlazaData();
            }
        } else {
            isOrgSelected = true;
            requestOrgRefresh();
            PlazaFragmentOtherOrgTimer.stopCountdown();
        }
    }

    /**
     * Handles every view whose listener is this fragment; initViews wires most of them, and
     * clickListener handles the others.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows an alert when the organization plaza's count exceeds the user's free count.
            // getCount() must be a decimal string, or parseInt throws NumberFormatException; an
            // empty free count counts as 0. For example, count "5" and free count "3" show the
            // message with 5, while "3" and "5" show nothing.
            case R.id.plaza_tab_label_left:
                if (LooveeService.instance != null) {
                    int groupMMWCount = Integer.parseInt(LooveeService.instance.orgPlazaInfo.getCount());
                    int publicMMWCount = 0;
                    if (App.currentUser.getOrgPlazaInfo() != null) {
                        String groupMMWString = App.currentUser.getOrgPlazaInfo().getFreeCount();
                        if (!StringUtil.isEmpty(groupMMWString)) {
                            publicMMWCount = Integer.parseInt(groupMMWString);
                        }
                    }
                    if (groupMMWCount > publicMMWCount) {
                        String text = titleBarActivity.getString(R.string.plaza_guild_free_count);
                        String msg = String.format(text, "" + groupMMWCount);
                        showAlertMessage(msg);
                    }
                }
                break;
            // Hides the jump button and selects the position equal to the current mode's cached
            // tweet count, moving the list to its newest end; an empty list is left where it is.
            case R.id.plaza_jump_button:
                jumpButton.setVisibility(View.INVISIBLE);
                jumpButton.setImageResource(R.drawable.plaza_jump_icon);
                if (viewMode == 0) {
                    if (LooveeService.plazaTweets.size() > 0) {
                        tweetListView.setSelection(LooveeService.plazaTweets.size());
                    }
                } else if (viewMode == 1) {
                    if (LooveeService.orgPlazaTweets.size() > 0) {
                        tweetListView.setSelection(LooveeService.orgPlazaTweets.size());
                    }
                } else if (LooveeService.otherOrgTweets.size() > 0) {
                    tweetListView.setSelection(LooveeService.otherOrgTweets.size());
                }
                break;
            // The first tap saves and zeroes the sidebar's right margin; a tap while it is zeroed
            // opens the racetrack screen. The close button restores the saved margin.
            case R.id.plaza_sidebar_toggle:
                if (rightMarginShifted) {
                    openRacetrack();
                } else {
                    savedRightMargin = ((FrameLayout.LayoutParams) sidebarLayout.getLayoutParams()).rightMargin;
                    clearRightMargin(sidebarLayout);
                    rightMarginShifted = true;
                }
                break;
            case R.id.plaza_sidebar_close:
                this.restoreRightMargin(sidebarLayout);
                rightMarginShifted = false;
                break;
            case R.id.plaza_back_button:
                this.onRefreshClick();
                break;
            // buildPopupMenu inflates a fresh popupView first, because createDismissPopup wraps
            // whatever view the field holds at that moment.
            case R.id.plaza_menu_layout:
                this.buildPopupMenu();
                popupMenu = PopUtil.createDismissPopup(uiHandler, titleBarActivity, popupView);
                popupMenu.showAsDropDown(menuLayout, -10, 3);
                break;
            // Goes back to mode 2 if another organization was last selected, otherwise to mode 1,
            // then redraws. When the user has joined an organization, currentOrgId is set to its
            // id first.
            case R.id.plaza_mode_tab_layout:
                CommonViewManager.hide(overlayLayout);
                if (LooveeService.instance != null && LooveeService.instance.myOrg != null
                        && LooveeService.instance.myOrg.isJoined()) {
                    currentOrgId = LooveeService.instance.myOrg.getId();
                }
                if (viewMode != 1) {
                }
                if (isOrgSelected) {
                    viewMode = 2;
                    this.setViewMode(2);
                } else {
                    viewMode = 1;
                    this.setViewMode(1);
                }
                this.updateModeIcon();
                this.refreshAllViews();
                this.refreshViewsAsync();
                break;
            // Acts only when not already in the public plaza; currentOrgId goes back to "0".
            case R.id.plaza_private_tab_layout:
                if (viewMode != 0) {
                    CommonViewManager.hide(overlayLayout);
                    currentOrgId = "0";
                    viewMode = 0;
                    this.setViewMode(0);
                    this.refreshAllViews();
                    this.refreshViewsAsync();
                }
                break;
            case R.id.plaza_more_layout:
                this.showSearchPopup();
                break;
            // popupMenu is shared with the menu-layout and more-layout cases, which replace it
            // with a dismiss popup. This case builds an action popup only when the field is null;
            // otherwise it shows whatever popup the field holds.
            case R.id.plaza_menu_button:
                menuButton.setBackgroundResource(R.drawable.plaza_menu_button_pressed);
                if (popupMenu == null) {
                    popupMenu = PopUtil.createActionPopup(uiHandler, titleBarActivity);
                }
                popupMenu.showAsDropDown(menuButton, -20, 3);
                break;
            // Passes no reply target; openPlazaSend opens the send screen in mode 0 and the invite
            // popup in the other modes.
            case R.id.plaza_post_button:
                this.openPlazaSend(null, null, null);
                break;
            default:
                break;
        }
    }

    /**
     * resumePlaza runs first, so the list is restored and the current mode fetched before the
     * callbacks are attached. plazaPaused is cleared on every call, and the info request broadcast
     * goes out only on this instance's first call.
     */
    public void registerListeners() {
        resumePlaza();
        if (LooveeService.instance != null) {
            LooveeService.instance.addPlazaCallBack(this);
        }
        PlazaFragmentAudioCallbackManager.addCallback(this.audioCallback);
        LooveeService.plazaPaused = false;
        this.registerActionReceiver();
        if (this.isFirstResume) {
            this.isFirstResume = false;
            this.sendFetchBroadcast();
        }
    }

    /**
     * Binds the adapter, then hands uiHandler a code-13 message with the same bundle shape the
     * list-loaded callbacks use: isHasTop and isChange true, addMoreSize -1, and group false in
     * mode 0 or true in modes 1 and 2. dispatchMessage is synchronous, so the handler's code-13
     * work finishes before onCreateView continues.
     */
    private void dispatchTweetRefresh() {
        tweetListView.setAdapter(tweetAdapter);
        Message msg = new Message();
        msg.what = 13;
        Bundle data = new Bundle();
        data.putBoolean("isHasTop", true);
        data.putBoolean("isChange", true);
        data.putInt("addMoreSize", -1);
        if (viewMode == 0) {
            data.putBoolean("group", false);
            sidebarLayout.setVisibility(View.GONE);
        } else if (viewMode == 1 || viewMode == 2) {
            data.putBoolean("group", true);
            sidebarLayout.setVisibility(View.GONE);
        }
        msg.setData(data);
        uiHandler.dispatchMessage(msg);
    }

    /**
     * Listens for unread changes, organization info changes and refresh requests; onDestroyView
     * unregisters it, so this call and that one must stay paired.
     */
    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.ACTION_PLAZA_UNREAD_CHANGED);
        filter.addAction(Events.ACTION_ORG_INFO_CHANGED);
        filter.addAction(Events.ACTION_PLAZA_REFRESH);
        titleBarActivity.registerReceiver(actionReceiver, filter);
    }

    /**
     * Runs after initViews, which gave the back button clickListener; this replaces it, so a tap
     * reaches onClick and onRefreshClick.
     */
    public void bindBackListener() {
        this.backButton.setOnClickListener(this);
    }

    /**
     * Looks up and wires every view of the plaza layout, creates the three top-tweet slot items
     * and the list adapter, builds the popup menu, and rewrites the guild link so the fragment
     * handles its tap. It must run before any method that reads these fields.
     */
    public void initViews() {
        titleBarActivity.initTitleBar();
        backButton = (ImageButton) this.findChildView(R.id.plaza_back_button);
        backButton.setImageResource(R.drawable.plaza_back_icon);
        modeIcon = (ImageView) this.findChildView(R.id.plaza_mode_icon);
        menuButton = (ImageButton) this.findChildView(R.id.plaza_menu_button);
        postButton = (AutoBgImageView) this.findChildView(R.id.plaza_post_button);
        menuButton.setOnClickListener(this);
        this.postButton.setOnClickListener(this);
        newMessageHint = (ImageView) this.findChildView(R.id.friend_info_message_hint_icon);
        // Posting is enabled except in mode 1 when the service is running and the user has no
        // joined organization; with no service instance it stays enabled.
        if (viewMode == 0) {
            postButton.setEnabled(true);
        } else {
            postButton.setEnabled(true);
            if (viewMode == 1 && LooveeService.instance != null) {
                if (LooveeService.instance.myOrg == null || !LooveeService.instance.myOrg.isJoined()) {
                    postButton.setEnabled(false);
                    postButton.setImageResource(R.drawable.plaza_post_icon);
                }
            }
        }
        this.headerLayout = (LinearLayout) this.findChildView(R.id.plaza_header_layout);
        this.featuredItem = (PlazaSweetListItem) this.findChildView(R.id.plaza_featured_item);
        this.recentItem = (PlazaSweetListItem) this.findChildView(R.id.plaza_recent_item);
        this.listContainer = (LinearLayout) this.findChildView(R.id.plaza_list_container);
        this.loadingLayout = (LinearLayout) this.findChildView(R.id.plaza_loading_layout);
        this.emptyText = (TextView) this.findChildView(R.id.plaza_empty_text);
        this.loadingBar = (ProgressBar) this.findChildView(R.id.plaza_loading_bar);
        this.orgPanel = (LinearLayout) this.findChildView(R.id.plaza_org_panel);
        this.emptyPanel = (LinearLayout) this.findChildView(R.id.plaza_empty_panel);
        this.moreLayout = (LinearLayout) this.findChildView(R.id.plaza_more_layout);
        this.modeTabLayout = (FrameLayout) this.findChildView(R.id.plaza_mode_tab_layout);
        this.privateTabLayout = (FrameLayout) this.findChildView(R.id.plaza_private_tab_layout);
        this.groupHint = (TextView) this.findChildView(R.id.plaza_group_hint);
        this.hideLabel = (TextView) this.findChildView(R.id.plaza_hide_label);
        this.titleText = (TextView) this.findChildView(R.id.plaza_title_text);
        this.subTitleText = (TextView) this.findChildView(R.id.plaza_sub_title_text);
        this.tabBadge = (TextView) this.findChildView(R.id.plaza_tab_badge);
        this.infoPanel = (LinearLayout) this.findChildView(R.id.plaza_info_panel);
        this.tabLabelLeft = (TextView) this.findChildView(R.id.plaza_tab_label_left);
        this.tabLabelRight = (TextView) this.findChildView(R.id.plaza_tab_label_right);
        // Html.fromHtml turns the u tags into an underline span around each tab label.
        tabLabelLeft.setText(Html.fromHtml("<u>" + titleBarActivity.getString(R.string.plaza_tab_plaza) + "</u>"));
        tabLabelRight.setText(Html.fromHtml("<u>" + titleBarActivity.getString(R.string.plaza_tab_guild) + "</u>"));
        this.leftIcon = (ImageView) this.findChildView(R.id.plaza_left_icon);
        this.rightIcon = (ImageView) this.findChildView(R.id.plaza_right_icon);
        this.menuLayout = (LinearLayout) this.findChildView(R.id.plaza_menu_layout);
        this.countLabel = (TextView) this.findChildView(R.id.plaza_count_label);
        this.statusText = (TextView) this.findChildView(R.id.plaza_status_text);
        this.statusTextAlt = (TextView) this.findChildView(R.id.plaza_status_text_alt);
        this.jumpButton = (ImageView) this.findChildView(R.id.plaza_jump_button);
        this.jumpButton.setOnClickListener(this);
        this.menuLayout.setOnClickListener(this);
        this.modeTabLayout.setOnClickListener(this);
        this.privateTabLayout.setOnClickListener(this);
        this.moreLayout.setOnClickListener(this);
        this.initPagerViews();
        // The three items are shared by datingList and slotItems and all report through uiHandler.
        // datingList is static and cleared here, so a new view replaces earlier slot items.
        this.sweetSlotOne = new PlazaSweetListItem(titleBarActivity, titleBarActivity.getLayoutInflater());
        this.sweetSlotTwo = new PlazaSweetListItem(titleBarActivity, titleBarActivity.getLayoutInflater());
        this.sweetSlotThree = new PlazaSweetListItem(titleBarActivity, titleBarActivity.getLayoutInflater());
        this.sweetSlotOne.setHandler(this.uiHandler);
        this.sweetSlotTwo.setHandler(this.uiHandler);
        this.sweetSlotThree.setHandler(this.uiHandler);
        datingList.clear();
        datingList.add(this.sweetSlotOne);
        datingList.add(this.sweetSlotTwo);
        datingList.add(this.sweetSlotThree);
        slotItems.clear();
        slotItems.add(this.sweetSlotOne);
        slotItems.add(this.sweetSlotTwo);
        slotItems.add(this.sweetSlotThree);
        this.tabLabelLeft.setOnClickListener(this);
        this.tabLabelRight.setOnClickListener(this);
        this.refreshList = (PullToRefreshListView) this.findChildView(R.id.plaza_refresh_list);
        // Pull-down refresh is off and load-more is on; older pages are requested through the
        // PlazaFragment$2 refresh listener.
        this.refreshList.setPullRefreshEnabled(false);
        this.refreshList.setLoadMoreEnabled(true);
        this.tweetListView = (ListView) this.refreshList.getRefreshableView();
        // A cache color hint of 0 keeps the list background transparent while scrolling; divider
        // height 0 and a null divider remove the lines between tweets.
        this.tweetListView.setCacheColorHint(0);
        tweetListView.setDividerHeight(0);
        tweetListView.setDivider(null);
        tweetListView.setDrawingCacheEnabled(true);
        // Created once per fragment instance; dispatchTweetRefresh sets it on the list.
        if (tweetAdapter == null) {
            tweetAdapter = new PlazaTweetAdapter(titleBarActivity, uiHandler);
        }
        this.initMagicViews();
        tweetAdapter.setImageWorkerManager(ImageWorkerManager.getInstance());
        tweetAdapter.setImageParam(imageParam);
        this.attachScrollListener(this.tweetListView);
        refreshList.setOnRefreshListener(new PlazaFragment$2(this));
        gameScrollView = (MyGameScrollView) this.findChildView(R.id.plaza_game_scroll_view);
        // Built here so the popup option and badge fields exist before updateBackgrounds or
        // updateBadgeCounts reads them.
        this.buildPopupMenu();
        sidebarToggle = (ImageView) this.findChildView(R.id.plaza_sidebar_toggle);
        sidebarLayout = (FrameLayout) this.findChildView(R.id.plaza_sidebar_layout);
        sidebarToggle.setOnClickListener(this);
        this.findChildView(R.id.plaza_sidebar_close).setOnClickListener(this);
        listRoot = (RelativeLayout) this.findChildView(R.id.plaza_list_root);
        orgListView = (MyListView) this.findChildView(R.id.plaza_org_list_view);
        // this is passed as the create-button listener, so taps on that button arrive in
        // onCreateOrgClick.
        orgListAdapter = new TuiJianOrgListAdapter(orgRecommendList, "PlazaFragment", this, false);
        // No background by default; refreshAllViews sets the empty-guild background in mode 1 when
        // the user has no organization.
        listRoot.setBackgroundResource(0);
        orgListView.setBackgroundResource(0);
        orgListView.setOnItemClickListener(new PlazaFragment$3(this));
        orgListView.setAdapter(orgListAdapter);
        orgAvatar = (ImageView) this.findChildView(R.id.plaza_org_avatar);
        orgAvatar.setOnClickListener(clickListener);
        orgNameText = (TextView) this.findChildView(R.id.plaza_org_name_text);
        orgNameText.setOnClickListener(clickListener);
        linkText = (TextView) this.findChildView(R.id.plaza_link_text);
        // Html.fromHtml produces a URLSpan for the anchor; the block below swaps it for
        // PlazaFragment$MyURLSpan with the same URL and range. LinkMovementMethod is what makes
        // spans in the TextView respond to taps.
        String content = "<a href=\"hello\">" + titleBarActivity.getString(R.string.plaza_guild_link) + "</a>";
        linkText.setText(Html.fromHtml(content));
        linkText.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = linkText.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) linkText.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The builder copies the text with its spans; clearSpans drops them all, so only the
            // spans re-added below remain, with ranges read from the original Spannable sp.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            // replace each link span with the fragment's own span
            for (int i = 0; i < urls.length; i++) {
                URLSpan url = urls[i];
                style.setSpan(new PlazaFragment$MyURLSpan(this, url.getURL()), sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            linkText.setText(style);
        }
        gameScrollView = (MyGameScrollView) this.findChildView(R.id.plaza_game_scroll_view);
        bottomFrame = (FrameLayout) this.findChildView(R.id.plaza_bottom_frame);
        gameEntryOne = (LinearLayout) this.findChildView(R.id.plaza_game_entry_one);
        gameEntryTwo = (LinearLayout) this.findChildView(R.id.plaza_game_entry_two);
        gameEntryThree = (LinearLayout) this.findChildView(R.id.plaza_game_entry_three);
        gameIcon = (ImageView) this.findChildView(R.id.plaza_game_icon);
        gameIcon.setOnClickListener(clickListener);
        gameEntryTwo.setOnClickListener(clickListener);
        gameEntryThree.setOnClickListener(clickListener);
        gameEntryOne.setOnClickListener(clickListener);
        this.findChildView(R.id.plaza_bottom_close).setOnClickListener(clickListener);
        quickActionOne = (LinearLayout) this.findChildView(R.id.plaza_quick_action_one);
        quickActionTwo = (LinearLayout) this.findChildView(R.id.plaza_quick_action_two);
        quickActionThree = (LinearLayout) this.findChildView(R.id.plaza_quick_action_three);
        quickActionFour = (LinearLayout) this.findChildView(R.id.plaza_quick_action_four);
        quickActionOne.setOnClickListener(clickListener);
        quickActionTwo.setOnClickListener(clickListener);
        quickActionThree.setOnClickListener(clickListener);
        quickActionFour.setOnClickListener(clickListener);
        // The back button and its frame get clickListener here; bindBackListener later sets the
        // button back to this fragment, while the frame keeps clickListener.
        backButton = (ImageButton) this.findChildView(R.id.plaza_back_button);
        backFrame = (FrameLayout) this.findChildView(R.id.plaza_back_frame);
        backButton.setOnClickListener(clickListener);
        backFrame.setOnClickListener(clickListener);
        // The subtitle starts with the joined organization's name; updateStatusTexts may replace
        // it later.
        if (LooveeService.instance != null && LooveeService.instance.myOrg != null
                && LooveeService.instance.myOrg.isJoined()) {
            subTitleText.setText(LooveeService.instance.myOrg.getName());
        }
        bottomBar = (RelativeLayout) this.findChildView(R.id.plaza_bottom_bar);
        actionButtonOne = (AutoBgButton) this.findChildView(R.id.plaza_action_button_one);
        actionButtonTwo = (AutoBgButton) this.findChildView(R.id.plaza_action_button_two);
        actionButtonOne.setOnClickListener(clickListener);
        actionButtonTwo.setOnClickListener(clickListener);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Stops the flash timer; the field keeps pointing at the stopped timer.
     */
    @Override
    public void releaseResources() {
        cancelMagicFlash();
    }

    /**
     * Asks the service for plaza info by broadcast, only when it is connected; otherwise nothing
     * is sent or queued.
     */
    private void sendFetchBroadcast() {
        if (App.isServiceConnected()) {
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_REQUEST_PLAZA_INFO);
            titleBarActivity.sendBroadcast(intent);
        }
    }

    /**
     * The pager adapter wraps the static datingList and is created once per instance;
     * refreshListCount later gives it a trimmed page list.
     */
    private void initPagerViews() {
        viewPager = (ViewPager) this.findChildView(R.id.plaza_view_pager);
        pageIndicator = (PageIndicator) this.findChildView(R.id.faxian_page_indicator);
        pageIndicator.setIndicatorDrawable(getResources().getDrawable(R.drawable.plaza_page_indicator));
        if (datingAdapter == null) {
            datingAdapter = new DatingRecordViewPageAdapter(datingList);
        }
        viewPager.setAdapter(datingAdapter);
        viewPager.setOnPageChangeListener(new PlazaFragment$4(this));
        viewPager.setOnTouchListener(new PlazaFragment$5(this));
    }

    /**
     * Binds the slot-th top tweet of the current mode to the slot-th item. Any exception is
     * printed and ignored; for example, slot 2 when orgTopTweets holds two tweets throws
     * IndexOutOfBoundsException inside the try and leaves that item unchanged.
     */
    void bindSlotItem(int slot) {
        try {
            if (LooveeService.instance != null) {
                switch (PlazaFragment.viewMode) {
                    case 0:
                        ((PlazaSweetListItem) this.slotItems.get(slot)).bindTweet(titleBarActivity,
                                (Tweet) LooveeService.instance.topTweets.get(slot));
                        break;
                    case 1:
                        ((PlazaSweetListItem) this.slotItems.get(slot)).bindTweet(titleBarActivity,
                                (Tweet) LooveeService.instance.orgTopTweets.get(slot));
                        break;
                    case 2:
                        ((PlazaSweetListItem) this.slotItems.get(slot)).bindTweet(titleBarActivity,
                                (Tweet) LooveeService.instance.otherOrgTopTweets.get(slot));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a logged-in, online user with network; otherwise nothing happens. div shows the
     * loading spinner and marks a refresh in progress; then the service is asked for top tweets
     * with groupFlag, null for public and "1" for organization.
     */
    public void requestTweetsRefresh(boolean div) {
        if (App.isLoggedIn() && !App.isOffline && App.isNetworkAvailable()) {
            if (div) {
                this.isRefreshing = true;
                this.loadingLayout.setVisibility(View.VISIBLE);
                this.loadingBar.setVisibility(View.VISIBLE);
                this.emptyText.setVisibility(View.GONE);
                PlazaTweetAdapter.doNothing();
            }
            if (MainActivity.currentTab == 2) {
                this.isVisibleToUser = true;
            }
            this.updateListUi();
            if (LooveeService.instance != null) {
                LooveeService.instance.refreshTopTweets(this.groupFlag);
            }
        }
    }

    /**
     * Posts PlazaFragment$24 with runOnUiThread, so service callback threads can call it; on the
     * UI thread it runs at once.
     */
    public void updateListUi() {
        titleBarActivity.runOnUiThread(new PlazaFragment$24(this));
    }

    /**
     * State for a user with no joined organization and no other organization selected: options
     * one, two and nine are hidden and option eight takes the _last background.
     */
    final void resetPopupBackgrounds() {
        this.popupOptionEight.setBackgroundResource(R.drawable.plaza_popup_option_bg_last);
        CommonViewManager.hide(this.popupOptionNine);
        CommonViewManager.hide(this.popupOptionOne);
        CommonViewManager.hide(this.popupOptionTwo);
    }

    public void setReloadNeeded(boolean reloadNeeded) {
        this.reloadNeeded = reloadNeeded;
    }

    /**
     * Sets PlazaFragment$8 as the scroll listener and marks the plaza created; a null view is
     * ignored.
     */
    protected void attachScrollListener(AbsListView view) {
        if (view != null) {
            view.setOnScrollListener(new PlazaFragment$8(this));
            App.isPlazaCreated = true;
        }
    }

    /**
     * Same gating and loading display as requestTweetsRefresh, but asks for the top tweets of the
     * organization orgId.
     */
    public void requestOrgTweets(boolean updateList, String orgId) {
        if (App.isLoggedIn() && !App.isOffline && App.isNetworkAvailable()) {
            if (updateList) {
                this.isRefreshing = true;
                PlazaTweetAdapter.doNothing();
                this.loadingLayout.setVisibility(View.VISIBLE);
                this.loadingBar.setVisibility(View.VISIBLE);
                this.emptyText.setVisibility(View.GONE);
            }
            if (MainActivity.currentTab == 2) {
                this.isVisibleToUser = true;
            }
            this.updateListUi();
            if (LooveeService.instance != null) {
                LooveeService.instance.refreshOrgTopTweets(this.groupFlag, orgId);
            }
        }
    }

    /**
     * Inflates a new popup view on every call and rebinds every option field to it, so the fields
     * always refer to the most recent popup. Option four shows only in mode 0, and option one's
     * label depends on the mode.
     */
    final void buildPopupMenu() {
        popupView = App.layoutInflater.inflate(R.layout.user_menu_popup, null);
        popupOptionOne = (FrameLayout) popupView.findViewById(R.id.plaza_popup_option_one);
        popupOptionTwo = (FrameLayout) popupView.findViewById(R.id.plaza_popup_option_two);
        popupOptionOne.setOnClickListener(new PlazaFragment$13(this));
        popupOptionTwo.setOnClickListener(new PlazaFragment$12(this));
        popupOptionThree = (FrameLayout) popupView.findViewById(R.id.plaza_popup_option_three);
        popupOptionFour = (FrameLayout) popupView.findViewById(R.id.plaza_popup_option_four);
        popupOptionFive = (FrameLayout) popupView.findViewById(R.id.plaza_popup_option_five);
        popupOptionSix = (FrameLayout) popupView.findViewById(R.id.plaza_popup_option_six);
        popupOptionSeven = (FrameLayout) popupView.findViewById(R.id.plaza_popup_option_seven);
        popupOptionEight = (FrameLayout) popupView.findViewById(R.id.plaza_popup_option_eight);
        popupOptionOneLabel = (TextView) popupView.findViewById(R.id.plaza_popup_option_one_label);
        popupBadgeOne = (TextView) popupView.findViewById(R.id.plaza_popup_badge_one);
        popupBadgeTwo = (TextView) popupView.findViewById(R.id.plaza_popup_badge_two);
        popupBadgeThree = (TextView) popupView.findViewById(R.id.plaza_popup_badge_three);
        popupBadgeFour = (TextView) popupView.findViewById(R.id.plaza_popup_badge_four);
        this.popupOrgName = (TextView) popupView.findViewById(R.id.plaza_popup_org_name);
        this.popupOptionNine = (FrameLayout) popupView.findViewById(R.id.plaza_popup_option_nine);
        this.popupOptionNine.setOnClickListener(new PlazaFragment$9(this));
        ((TextView) popupView.findViewById(R.id.plaza_popup_at_label)).setText(" @ " + titleBarActivity.getString(R.string.at_someone));
        if (viewMode == 0) {
            popupOptionFour.setVisibility(View.VISIBLE);
            this.popupOptionOneLabel.setText(titleBarActivity.getString(R.string.plaza_list_top));
        } else if (viewMode == 1) {
            this.popupOptionFour.setVisibility(View.GONE);
            this.popupOptionOneLabel.setText(titleBarActivity.getString(R.string.plaza_list_guild_all));
        } else {
            this.popupOptionFour.setVisibility(View.GONE);
            this.popupOptionOneLabel.setText(titleBarActivity.getString(R.string.plaza_list_guild_all));
        }
        popupOptionThree.setOnClickListener(new PlazaFragment$15(this));
        popupOptionFour.setOnClickListener(new PlazaFragment$14(this));
        popupOptionFive.setOnClickListener(new PlazaFragment$17(this));
        this.popupOptionSix.setOnClickListener(new PlazaFragment$16(this));
        this.popupOptionSeven.setOnClickListener(new PlazaFragment$11(this));
        this.popupOptionEight.setOnClickListener(new PlazaFragment$10(this));
        this.updateListUi();
    }

    /**
     * From mode 1 it moves to mode 2 only when another organization is selected, and requests its
     * tweets. From any other mode it resets the own-organization counters, requests organization
     * data and moves to mode 1. Header, title and icon are refreshed in every case, including mode
     * 1 without a selected organization, where the mode does not change.
     */
    final void switchMode() {
        if (viewMode == 1) {
            if (currentOrg != null) {
                setViewMode(2);
                requestOrgRefresh();
            }
        } else {
            if (LooveeService.instance != null && LooveeService.instance.myOrg != null
                    && LooveeService.instance.myOrg.isJoined()) {
            }
            LooveeService.orgPlazaReqType = 0;
            LooveeService.orgPlazaLastMsgId = -1;
            LooveeService.orgPlazaUnreadCount = 0;
            LooveeService.orgPlazaPageIndex = 0;
            LooveeService.orgPlazaLoadedCount = 0;
            requestPlazaData();
            setViewMode(1);
        }
        refreshAllViews();
        updateOrgTitle();
        updateModeIcon();
    }

    /**
     * Resets every static selection field together; the player itself is not stopped here.
     */
    public static void clearSelection() {
        selectedItem = null;
        currentAudioUrl = null;
        currentTitle = null;
        selectedTweet = null;
    }

    /**
     * Rebinds the overlay views and restores the magic button from the shared player. Playing
     * shows the button with the voice-play icon and hides the animated icon; started but not
     * playing shows currentTitle and the play button; otherwise visibility is left unchanged.
     * Listeners are set again on every call, since refreshPageAsyncWithInit and
     * startMagicAnimation call it repeatedly.
     */
    public void initMagicViews() {
        this.overlayLayout = (FrameLayout) this.findChildView(R.id.plaza_overlay_layout);
        this.magicLabel = (TextView) this.findChildView(R.id.plaza_magic_label);
        this.magicButton = (ImageButton) this.findChildView(R.id.plaza_magic_button);
        this.magicIcon = (ImageView) this.findChildView(R.id.plaza_magic_icon);
        this.magicAnimation = (AnimationDrawable) this.magicIcon.getBackground();
        this.magicOverlay = this.findChildView(R.id.plaza_magic_overlay);
        this.magicOverlay.setOnClickListener(new PlazaFragment$19(this));
        this.overlayLayout.setOnClickListener(new PlazaFragment$18(this));
        if (isAudioPlaying()) {
            CommonViewManager.hide(this.magicIcon);
            this.magicButton.setVisibility(View.VISIBLE);
            this.setMagicButtonBackground(R.drawable.wedding_voice_play_icon);
        } else if (isAudioLoading()) {
            this.magicLabel.setText(currentTitle);
            this.magicButton.setVisibility(View.VISIBLE);
            this.setMagicButtonBackground(R.drawable.plaza_magic_button_play);
        }
    }

    /**
     * Sends the join-organization broadcast for the recommended organization's id and remembers
     * its name for the failure message in showJoinOrgResult. Nothing happens when the service is
     * not connected.
     */
    @Override
    public void onCreateOrgClick(RecommendOrgInfo recommendOrgInfo) {
        if (App.isServiceConnected()) {
            ActivityManager.getInstance().getCurrentActivity().showProgressDialog();
            Intent intent = new Intent(Events.ACTION_APPLY_JOIN_ORG);
            intent.putExtra("id", recommendOrgInfo.getId());
            lastOrgName = recommendOrgInfo.getName();
            ActivityManager.getInstance().getCurrentActivity().sendBroadcast(intent);
        }
    }

    /**
     * resetServiceCounters sets otherOrgReqType to 0, so the new type must be assigned after it.
     * currentOrg must be non-null here.
     */
    final void reloadOrgTweets(int number) {
        this.resetServiceCounters();
        LooveeService.otherOrgReqType = number;
        this.requestOrgTweets(true, currentOrg.getId());
    }

    /**
     * Also zeroes the three unread counts that updateBadgeCounts shows.
     */
    private void resetServiceCounters() {
        LooveeService.otherOrgLastMsgId = -1;
        LooveeService.otherOrgReqType = 0;
        LooveeService.otherOrgLastMsgId = -1;
        LooveeService.unreadNewCount = 0;
        LooveeService.unreadAtCount = 0;
        LooveeService.unreadReplyCount = 0;
    }

    /**
     * A gift without an id is ignored.
     */
    public void showGiftDialog(BaseActivity activity, PlazaGift gift) {
        if (gift != null && gift.hasId()) {
            ShowGiftPopWindowsUtil.getInstance().refreshAndShowPlazaGiftPopWindow(activity, rootView, gift,
                    "PlazaFragment", null);
        }
    }

    /**
     * Opens the send screen for the selected other organization with group "1". The reply target
     * is added only when sendId is given, and the image id only when it is also non-null. Without
     * a selected organization nothing opens.
     */
    void startSendActivity(BaseActivity activity, String sendId, String nick, String imageFileId) {
        if (currentOrg != null) {
            Intent intent = new Intent(titleBarActivity, PlazaSendActivity.class);
            if (sendId != null) {
                intent.putExtra("jid", sendId);
                intent.putExtra("nick", nick);
                if (imageFileId != null) {
                    intent.putExtra("imagefileid", imageFileId);
                }
            }
            intent.putExtra("org", currentOrg);
            intent.putExtra("group", "1");
            CommonViewManager.hide(overlayLayout);
            activity.startIntentAnim(intent);
        }
    }

    public void refreshCounters() {
        titleBarActivity.runOnUiThread(new PlazaFragment$7(this));
    }

    public void updateTweetView(Tweet tweet) {
        titleBarActivity.runOnUiThread(new PlazaFragment$22(this, tweet));
    }

    /**
     * Adds every element of source to target in order; a null or empty source changes nothing. The
     * callers pass a new Vector, so the adapter gets a snapshot of the shared service list.
     */
    void appendVectorItems(Vector target, Vector source) {
        if (source != null && source.size() != 0) {
            if (target == null) {
                target = new Vector();
            }
            for (int i = 0; i < source.size(); i++) {
                target.add(source.get(i));
            }
        }
    }

    public void updateListAsync(int slot, boolean resetFlags, boolean updateAdapter) {
        titleBarActivity.runOnUiThread(new PlazaFragment$23(this, resetFlags, updateAdapter, slot));
    }

    /**
     * Maps the current mode's request type to a label. Mode 0 writes statusText and statusTextAlt
     * for types 0, 1, 2, 3, 4 and 10; mode 1 writes titleText and subTitleText, with type 0
     * showing the joined organization's name or the generic guild label, and 10 and 11 both
     * showing the jump label. Any other type leaves the texts as they are; for example,
     * applyIntentRequest with no reqtype stores 10, which shows the jump label.
     */
    public void updateStatusTexts() {
        if (viewMode == 0) {
            if (LooveeService.plazaReqType == 0) {
                this.statusText.setText(titleBarActivity.getString(R.string.plaza_list_all));
                this.statusTextAlt.setText(titleBarActivity.getString(R.string.plaza_list_all));
            } else if (LooveeService.plazaReqType == 1) {
                this.statusText.setText(titleBarActivity.getString(R.string.plaza_list_top));
                this.statusTextAlt.setText(titleBarActivity.getString(R.string.plaza_list_top));
            } else if (LooveeService.plazaReqType == 2) {
                this.statusText.setText(titleBarActivity.getString(R.string.plaza_list_magic));
                this.statusTextAlt.setText(titleBarActivity.getString(R.string.plaza_list_magic));
            } else if (LooveeService.plazaReqType == 3) {
                this.statusText.setText("@" + titleBarActivity.getString(R.string.at_someone));
                this.statusTextAlt.setText("@" + titleBarActivity.getString(R.string.at_someone));
            } else if (LooveeService.plazaReqType == 4) {
                this.statusText.setText(titleBarActivity.getString(R.string.plaza_list_voice));
                this.statusTextAlt.setText(titleBarActivity.getString(R.string.plaza_list_voice));
            } else if (LooveeService.plazaReqType == 10) {
                this.statusText.setText(titleBarActivity.getString(R.string.plaza_list_jump));
                this.statusTextAlt.setText(titleBarActivity.getString(R.string.plaza_list_jump));
            }
        } else if (viewMode == 1) {
            if (LooveeService.orgPlazaReqType == 0) {
                if (LooveeService.instance != null && LooveeService.instance.myOrg != null
                        && LooveeService.instance.myOrg.isJoined()) {
                    String orgName = LooveeService.instance.myOrg.getName();
                    this.titleText.setText(orgName);
                    this.subTitleText.setText(orgName);
                } else {
                    this.titleText.setText(titleBarActivity.getString(R.string.plaza_guild_plaza));
                    this.subTitleText.setText(titleBarActivity.getString(R.string.plaza_guild_plaza));
                }
            } else if (LooveeService.orgPlazaReqType == 1) {
                this.titleText.setText(titleBarActivity.getString(R.string.plaza_list_guild_all));
                this.subTitleText.setText(titleBarActivity.getString(R.string.plaza_list_guild_all));
            } else if (LooveeService.orgPlazaReqType == 2) {
                this.titleText.setText(titleBarActivity.getString(R.string.plaza_list_magic));
                this.subTitleText.setText(titleBarActivity.getString(R.string.plaza_list_magic));
            } else if (LooveeService.orgPlazaReqType == 3) {
                this.titleText.setText("@" + titleBarActivity.getString(R.string.at_someone));
                this.subTitleText.setText("@" + titleBarActivity.getString(R.string.at_someone));
            } else if (LooveeService.orgPlazaReqType == 4) {
                this.titleText.setText(titleBarActivity.getString(R.string.plaza_list_voice));
                this.subTitleText.setText(titleBarActivity.getString(R.string.plaza_list_voice));
            } else if (LooveeService.orgPlazaReqType == 10 || LooveeService.orgPlazaReqType == 11) {
                this.titleText.setText(titleBarActivity.getString(R.string.plaza_list_jump));
                this.subTitleText.setText(titleBarActivity.getString(R.string.plaza_list_jump));
            }
        } else {
            this.updateOtherOrgStatusTexts();
        }
    }

    /**
     * Same mapping for mode 2, with type 0 showing currentOrg's name; nothing changes while
     * currentOrg is null.
     */
    final void updateOtherOrgStatusTexts() {
        if (currentOrg != null) {
            if (LooveeService.otherOrgReqType == 0) {
                String orgName = currentOrg.getName();
                this.titleText.setText(orgName);
                this.subTitleText.setText(orgName);
            } else if (LooveeService.otherOrgReqType == 1) {
                this.titleText.setText(titleBarActivity.getString(R.string.plaza_list_guild_all));
                this.subTitleText.setText(titleBarActivity.getString(R.string.plaza_list_guild_all));
            } else if (LooveeService.otherOrgReqType == 2) {
                this.titleText.setText(titleBarActivity.getString(R.string.plaza_list_magic));
                this.subTitleText.setText(titleBarActivity.getString(R.string.plaza_list_magic));
            } else if (LooveeService.otherOrgReqType == 3) {
                this.titleText.setText("@" + titleBarActivity.getString(R.string.at_someone));
                this.subTitleText.setText("@" + titleBarActivity.getString(R.string.at_someone));
            } else if (LooveeService.otherOrgReqType == 4) {
                this.titleText.setText(titleBarActivity.getString(R.string.plaza_list_voice));
                this.subTitleText.setText(titleBarActivity.getString(R.string.plaza_list_voice));
            } else if (LooveeService.otherOrgReqType == 10 || LooveeService.otherOrgReqType == 11) {
                this.titleText.setText(titleBarActivity.getString(R.string.plaza_list_jump));
                this.subTitleText.setText(titleBarActivity.getString(R.string.plaza_list_jump));
            }
        }
    }

    final void updateGroupStatus() {
        titleBarActivity.runOnUiThread(new PlazaFragment$49(this));
    }

    public void refreshPageAsync(int position) {
        this.titleBarActivity.runOnUiThread(new PlazaFragment$25(this, position));
    }

    public void showVoiceReadyAsync() {
        this.titleBarActivity.runOnUiThread(new PlazaFragment$59(this));
    }

    /**
     * The flag is reset first, so it never keeps a stale value; it becomes true only when tweet is
     * non-null and the adapter cannot find it (index -1).
     */
    void checkTweetPending(Tweet tweet) {
        this.hasPendingRefresh = false;
        if (this.tweetAdapter != null && tweet != null && this.tweetAdapter.indexOfTweet(tweet) == -1) {
            this.hasPendingRefresh = true;
        }
    }

    /**
     * Maps the magic item's type string to an animation. Types 1 to 8, 23, 24 and 32 queue the
     * item with its nick and the tweet's username; 9 to 17, 22, 25, 26, 30 and 31 queue the whole
     * tweet; 18 queues the stored gift found by the tweet's gift id; 19 and 20 play the flower
     * animation at once; 21 stores the sworn members and team name in App before queueing. Any
     * other or empty type does nothing. The strings match those written by attachMagicItem.
     */
    void playMagicAnimation(Tweet tweet) {
        if (tweet != null) {
            MagicItem magicItem = tweet.getMagicItem();
            if (magicItem != null && !StringUtil.isEmpty(magicItem.getType())) {
                if (magicItem.getType().equals("1")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.MAGIC_1, magicItem, magicItem.getNick(), tweet.getUsername());
                } else if (magicItem.getType().equals("2")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.MAGIC_2, magicItem, magicItem.getNick(), tweet.getUsername());
                } else if (magicItem.getType().equals("3")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.MAGIC_3, magicItem, magicItem.getNick(), tweet.getUsername());
                } else if (magicItem.getType().equals("4")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.MAGIC_4, magicItem, magicItem.getNick(), tweet.getUsername());
                } else if (magicItem.getType().equals("5")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.MAGIC_5, magicItem, magicItem.getNick(), tweet.getUsername());
                } else if (magicItem.getType().equals("6")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.MAGIC_6, magicItem, magicItem.getNick(), tweet.getUsername());
                } else if (magicItem.getType().equals("7")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.MERRY_CHRISMAS, magicItem, magicItem.getNick(), tweet.getUsername());
                } else if (magicItem.getType().equals("8")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.HAPPY_NEW_YEAR, magicItem, magicItem.getNick(), tweet.getUsername());
                } else if (magicItem.getType().equals("9")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.VIP_NUMBER_ONE, tweet, null, null);
                } else if (magicItem.getType().equals("10")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.VIP_COMING, tweet, null, null);
                } else if (magicItem.getType().equals("11")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.NEW_PEOPLE_KING, tweet, null, null);
                } else if (magicItem.getType().equals("12")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.RICH_PEOPLE_KING, tweet, null, null);
                } else if (magicItem.getType().equals("13")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.GODDESS_COMING, tweet, null, null);
                } else if (magicItem.getType().equals("14")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.MEILI_KING, tweet, null, null);
                } else if (magicItem.getType().equals("15")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.SUPER_MINGREN, tweet, null, null);
                } else if (magicItem.getType().equals("16")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.ZHIZUN_MINGREN, tweet, null, null);
                } else if (magicItem.getType().equals("17")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.PUTONG_MINGREN, tweet, null, null);
                } else if (magicItem.getType().equals("18")) {
                    // Skipped when the tweet carries no gift id.
                    String giftId = tweet.getGiftId();
                    if (giftId != null) {
                        Gifts gift = App.database.getGift(giftId);
                        this.queueAnimation(PlazaFragment$ANIMTYPE.UFO, gift, null, null);
                    }
                } else if (magicItem.getType().equals("19")) {
                    NewAnimationUtils.playSendFlowerOneResult(tweet.getFlowers().getFlowerName(),
                            tweet.getFlowers().getFlowerImage(), tweet.getFlowers().getFlowerNum());
                } else if (magicItem.getType().equals("20")) {
                    NewAnimationUtils.playSendFlowerTwoResult(tweet.getFlowers().getFlowerName(),
                            tweet.getFlowers().getFlowerImage(), tweet.getFlowers().getFlowerNum());
                } else if (magicItem.getType().equals("21")) {
                    App.swornMembers = tweet.getReplies();
                    App.swornTeamName = tweet.getTeamName();
                    this.queueAnimation(PlazaFragment$ANIMTYPE.SWORN_COMPLETE, tweet.getSworn(), null, null);
                } else if (magicItem.getType().equals("22")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.SUPER_PALACE, tweet, null, null);
                } else if (magicItem.getType().equals("23")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.MAGIC_7, magicItem, magicItem.getNick(), tweet.getUsername());
                } else if (magicItem.getType().equals("24")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.MAGIC_8, magicItem, magicItem.getNick(), tweet.getUsername());
                } else if (magicItem.getType().equals("25")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.QIXI_WELCOME, tweet, null, null);
                } else if (magicItem.getType().equals("26")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.KONG_MING_DENG, tweet, null, null);
                } else if (magicItem.getType().equals("30")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.FLY_PIG, tweet, null, null);
                } else if (magicItem.getType().equals("31")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.FLY_HORSE, tweet, null, null);
                } else if (magicItem.getType().equals("32")) {
                    this.queueAnimation(PlazaFragment$ANIMTYPE.MAGIC_9, magicItem, magicItem.getNick(), tweet.getUsername());
                }
            }
        }
    }

    /**
     * Stops and discards any previous player, then creates one that caches the clip under
     * App.voiceCacheDir at the path derived from url, and sets it to loop.
     */
    private void startAudioTask(String url) {
        if (audioTask != null) {
            audioTask.stop();
        }
        audioTask = null;
        audioTask = new ALAudioPlayTask(titleBarActivity, App.getVoiceFilePath(url), App.voiceCacheDir, null);
        audioTask.setUrl(url);
        audioTask.setLooping(true);
    }

    /**
     * Pauses the shared player, but only while a list item is selected.
     */
    public static void resumeSelectedAudio() {
        if (selectedItem != null) {
            stopAudioPlayback();
        }
    }

    /**
     * Pauses the player rather than stopping it.
     */
    public static void stopAudioPlayback() {
        if (audioTask != null) {
            audioTask.pause();
        }
    }

    /**
     * false pauses the player and true stops it; selectTweetItem passes true to stop a clip that
     * is tapped again while playing.
     */
    public void setAudioPaused(boolean paused) {
        if (audioTask != null) {
            if (!paused) {
                audioTask.pause();
            } else {
                audioTask.stop();
            }
        }
    }

    public static boolean isAudioPlaying() {
        return audioTask != null && audioTask.isPlaying();
    }

    public static boolean isAudioLoading() {
        return audioTask != null && audioTask.isStarted();
    }

    /**
     * Reports the player's downloading state.
     */
    public static boolean isAudioPaused() {
        return audioTask != null && audioTask.isDownloading();
    }

    final void resumeAudio() {
        if (audioTask != null) {
            audioTask.resume();
        }
    }

    /**
     * Sends the voice-played broadcast first, which reads selectedTweet, then pauses any playing
     * clip, replaces the player, attaches the manager's shared callback, starts it and records
     * url. selectedTweet must be set before the call.
     */
    void playAudioUrl(String url) {
        this.sendReplyBroadcast();
        if (audioTask != null && audioTask.isPlaying()) {
            audioTask.pause();
        }
        this.startAudioTask(url);
        audioTask.setCallback(PlazaFragmentAudioCallbackManager.audioCallback);
        audioTask.start();
        PlazaFragment.currentAudioUrl = url;
    }

    /**
     * Tells the service which tweet's voice was played, in which organization (currentOrgId), and
     * whose tweet it is.
     */
    private void sendReplyBroadcast() {
        Intent replyIntent = new Intent(Events.ACTION_PLAZA_VOICE_PLAYED);
        replyIntent.putExtra("msgid", "" + selectedTweet.getTweetId());
        replyIntent.putExtra("orgid", currentOrgId);
        replyIntent.putExtra("receiver", selectedTweet.getUsername());
        titleBarActivity.sendBroadcast(replyIntent);
    }

    /**
     * The listener receives dialog, tweetId and username and acts by row index, so the order
     * block, report, copy, cancel decides which action each row triggers.
     */
    void showReceivedAlert(String tweetId, String nick, String username) {
        String title = String.format(this.titleBarActivity.getString(R.string.plaza_user_menu_title), nick);
        String[] items = new String[]{this.titleBarActivity.getString(R.string.plaza_menu_block),
                this.titleBarActivity.getString(R.string.plaza_menu_report), this.titleBarActivity.getString(R.string.plaza_menu_copy),
                this.titleBarActivity.getString(R.string.dialog_cancel_button)};
        AlertDialogCreator dialog = AlertDialogCreator.createNamedListItemDialog(titleBarActivity, false, title, items);
        dialog.show();
        dialog.setItemClickListener(new PlazaFragment$27(this, dialog, tweetId, username));
    }

    /**
     * isEdit and jid are handed to the single button's listener.
     */
    void showConfirmDialog(String jid, String title, String message, boolean isEdit) {
        AlertDialogCreator dialogCreator = AlertDialogCreator.createOneButtonDialog(titleBarActivity, false);
        dialogCreator.setMessage(message);
        dialogCreator.setTitle(title);
        dialogCreator.setSingleClickListener(new PlazaFragment$28(this, isEdit, jid));
        dialogCreator.show();
    }

    /**
     * Like showReceivedAlert but without the copy row: block, report, cancel.
     */
    void showDeleteDialog(String jid, String nick) {
        String title = String.format(titleBarActivity.getString(R.string.plaza_user_menu_title), nick);
        String[] items = new String[]{titleBarActivity.getString(R.string.plaza_menu_block),
                titleBarActivity.getString(R.string.plaza_menu_report), titleBarActivity.getString(R.string.dialog_cancel_button)};
        AlertDialogCreator dialogCreator = AlertDialogCreator.createNamedListItemDialog(titleBarActivity, false, title, items);
        dialogCreator.show();
        dialogCreator.setItemClickListener(new PlazaFragment$29(this, dialogCreator, jid));
    }

    /**
     * Picks the rows by user type and organization role; the two checks exclude each other through
     * getUserType() == 3 versus != 3. Both apply only in mode 0 and never to the three fixed
     * usernames listed. For example, user type 3 with role 1 gets manage, copy, delete; user type
     * 3 with another role gets manage, copy; another user type with role 2 gets copy, delete;
     * anyone else, or any tweet outside mode 0, gets copy only.
     */
    void showTweetOptions(String tweetId, Tweet tweet) {
        String[] items = new String[]{this.titleBarActivity.getString(R.string.plaza_menu_copy)};
        if (App.currentUser.getUserType() == 3 && !"system@mk".equals(tweet.getUsername())
                && !"100000@mk".equals(tweet.getUsername()) && !"200000@mk".equals(tweet.getUsername())
                && viewMode == 0) {
            if (LooveeService.instance != null && LooveeService.instance.orgMember != null
                    && (LooveeService.instance.orgMember.getRole() == 1 || LooveeService.instance.orgMember.getRole() == 2)) {
                items = new String[]{this.titleBarActivity.getString(R.string.plaza_menu_manage),
                        this.titleBarActivity.getString(R.string.plaza_menu_copy), this.titleBarActivity.getString(R.string.plaza_menu_delete)};
            } else {
                items = new String[]{this.titleBarActivity.getString(R.string.plaza_menu_manage),
                        this.titleBarActivity.getString(R.string.plaza_menu_copy)};
            }
        }
        if (LooveeService.instance != null && LooveeService.instance.orgMember != null
                && (LooveeService.instance.orgMember.getRole() == 1 || LooveeService.instance.orgMember.getRole() == 2)
                && viewMode == 0 && !"system@mk".equals(tweet.getUsername())
                && !"100000@mk".equals(tweet.getUsername()) && !"200000@mk".equals(tweet.getUsername())
                && App.currentUser.getUserType() != 3) {
            items = new String[]{this.titleBarActivity.getString(R.string.plaza_menu_copy),
                    this.titleBarActivity.getString(R.string.plaza_menu_delete)};
        }
        // PlazaFragment$30 gets the tweet and its id and reads the row index, so the order of
        // items matters.
        AlertDialogCreator dialogCreator = AlertDialogCreator.createListItemDialog(titleBarActivity, false, items);
        dialogCreator.setItemClickListener(new PlazaFragment$30(this, tweet, tweetId));
        dialogCreator.show();
    }

    /**
     * Asks the service by broadcast to show the given user, only when it is connected.
     */
    void sendChatBroadcast(String userJid) {
        if (App.isServiceConnected()) {
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_PLAZA_VIEW_USER);
            intent.putExtra("jid", userJid);
            titleBarActivity.sendBroadcast(intent);
        }
    }

    public void showMedalPopup(ALMedal medal) {
        ShowGiftPopWindowsUtil.getInstance().showMedalPopWindow(titleBarActivity, rootView, medal, "PlazaFragment", null);
    }

    /**
     * Stores mode and keeps isOrgSelected in step: false for 1, true for 2, unchanged for 0. The
     * sidebar is hidden in all three modes; any other value is stored with no other change.
     */
    final void setViewMode(int mode) {
        PlazaFragment.viewMode = mode;
        switch (PlazaFragment.viewMode) {
            case 0:
                sidebarLayout.setVisibility(View.GONE);
                break;
            case 1:
                isOrgSelected = false;
                sidebarLayout.setVisibility(View.GONE);
                break;
            case 2:
                isOrgSelected = true;
                sidebarLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Redraws after a mode change. Mode 0 starts the organization logout timer if the user is in
     * the organization plaza, then sends a code-13 message if already in the public plaza, or
     * resets and requests otherwise. Mode 1 mirrors this with the public timer and the
     * organization lists; without a joined organization it hides the list, shows the empty-guild
     * background and disables posting. Mode 2 goes to enterOtherOrgPlaza.
     */
    public void refreshAllViews() {
        this.updateGroupStatus();
        this.updateStatusTexts();
        this.updateListUi();
        // Enabled first; the not-joined branch below disables it again.
        postButton.setEnabled(true);
        if (viewMode == 0) {
            if (App.inOrgPlaza) {
                PlazaOrgLogoutTimer.startOrgLogoutTimer();
            }
            this.hideLabel.setVisibility(View.GONE);
            if (App.inPlaza) {
                PlazaLogoutTimer.stopLogoutTimer();
                // Same code-13 bundle as dispatchTweetRefresh with group false, handled
                // synchronously instead of sending a new request.
                Message msg = new Message();
                msg.what = 13;
                Bundle data = new Bundle();
                data.putBoolean("isHasTop", true);
                data.putBoolean("isChange", true);
                data.putInt("addMoreSize", -1);
                data.putBoolean("group", false);
                msg.setData(data);
                this.uiHandler.dispatchMessage(msg);
            } else {
                this.groupFlag = null;
                LooveeService.plazaReqType = 0;
                LooveeService.plazaLastMsgId = -1;
                LooveeService.plazaUnreadCount = 0;
                LooveeService.plazaPageIndex = 0;
                LooveeService.plazaLoadedCount = 0;
                this.requestPlazaData();
            }
            this.bottomBar.setVisibility(View.VISIBLE);
        } else if (viewMode == 1) {
            if (App.inPlaza) {
                PlazaLogoutTimer.startLogoutTimer();
            }
            this.groupHint.setVisibility(View.GONE);
            if (App.inOrgPlaza) {
                PlazaOrgLogoutTimer.stopOrgLogoutTimer();
                Message msg = new Message();
                msg.what = 13;
                Bundle data = new Bundle();
                data.putBoolean("isHasTop", true);
                data.putBoolean("isChange", true);
                data.putInt("addMoreSize", -1);
                data.putBoolean("group", true);
                msg.setData(data);
                this.uiHandler.dispatchMessage(msg);
            } else {
                // Returns before bottomBar is changed, leaving it as it was.
                if (LooveeService.instance == null) {
                    return;
                }
                if (LooveeService.instance.myOrg != null && LooveeService.instance.myOrg.isJoined()) {
                    this.infoPanel.setVisibility(View.GONE);
                    this.gameScrollView.setVisibility(View.GONE);
                    this.groupFlag = "1";
                    PlazaOrgLogoutTimer.stopOrgLogoutTimer();
                    LooveeService.orgPlazaReqType = 0;
                    LooveeService.orgPlazaLastMsgId = -1;
                    LooveeService.orgPlazaUnreadCount = 0;
                    LooveeService.orgPlazaPageIndex = 0;
                    LooveeService.orgPlazaLoadedCount = 0;
                    requestPlazaData();
                } else {
                    this.listContainer.setVisibility(View.GONE);
                    this.loadingLayout.setVisibility(View.GONE);
                    this.listRoot.setBackgroundResource(R.drawable.plaza_guild_empty_bg);
                    this.orgListView.setBackgroundResource(R.drawable.plaza_guild_empty_bg);
                    this.gameScrollView.setVisibility(View.VISIBLE);
                    postButton.setEnabled(false);
                    refreshCounters();
                }
            }
            this.bottomBar.setVisibility(View.INVISIBLE);
        } else {
            this.enterOtherOrgPlaza();
        }
    }

    public void showOrgHonorPopup(OrgHonor honor) {
        ShowGiftPopWindowsUtil.getInstance().showOrgHonorPopWindow(titleBarActivity, rootView, honor, "PlazaFragment", null);
    }

    void clearAsync(Message msg) {
        titleBarActivity.runOnUiThread(new PlazaFragment$34(this));
    }

    private void setLoadingAsync(boolean isLoading) {
        this.titleBarActivity.runOnUiThread(new PlazaFragment$32(this, isLoading));
    }

    void showStringAsyncHelper(Message msg) {
        this.titleBarActivity.runOnUiThread(new PlazaFragment$33(this));
    }

    public void reloadAsync(Message data) {
        titleBarActivity.runOnUiThread(new PlazaFragment$26(this));
    }

    /**
     * Handles a tap on a voice tweet; msg.obj is the tapped item. A tap on the same clip, matched
     * by voice URL, stops it if playing, resumes it if started, or replays it if not downloading.
     * A different item restores the old item's duration display and pauses the player, then
     * becomes the selection: the one-time tip shows, incrementCommentCount runs, its tweet is
     * copied and played. With a selection present, selectedTweet and audioTask are expected to be
     * set.
     */
    synchronized void selectTweetItem(Message msg) {
        PlazaSweetListItem listItem = (PlazaSweetListItem) msg.obj;
        if (selectedItem != null) {
            if (selectedTweet.getOrgTitle().equals(listItem.tweet.getOrgTitle())) {
                if (isAudioPlaying()) {
                    setAudioPaused(true);
                    return;
                }
                if (isAudioLoading()) {
                    resumeAudio();
                    return;
                }
                if (!audioTask.isDownloading()) {
                    playAudioUrl(selectedTweet.getOrgTitle());
                }
                return;
            }
            selectedItem.showVoiceDuration();
            stopAudioPlayback();
        }
        selectedItem = listItem;
        this.showAudioTipOnce();
        selectedItem.incrementCommentCount();
        // The copy must exist before playAudioUrl, whose broadcast reads selectedTweet. orgLevel
        // is parsed with a default of 0, so "12" gives 12 and "abc" gives 0 before formatting.
        this.copySelectedTweet(listItem.tweet);
        this.magicLabel.setText(ALTimeUtils.formatVoiceDuration(
                NumericUtils.parseLongOrDefault(selectedTweet.getOrgLevel(), 0)));
        playAudioUrl(selectedTweet.getOrgTitle());
    }

    /**
     * msg.obj must be a String; any other type throws ClassCastException here.
     */
    void showStringAsync(Message msg) {
        String text = (String) msg.obj;
        this.titleBarActivity.runOnUiThread(new PlazaFragment$35(this, text));
    }

    final void showEmptyAsync(int count) {
        this.titleBarActivity.runOnUiThread(new PlazaFragment$36(this, count));
    }

    final void updateCountAsync(int count) {
        this.titleBarActivity.runOnUiThread(new PlazaFragment$37(this, count));
    }

    /**
     * Jumps to a message named by the intent's extras. group "0" jumps in the public plaza; any
     * other value, including a missing one, jumps in an organization plaza, which is mode 1 when
     * orgid matches the joined organization and mode 2 otherwise. Missing or non-numeric values
     * fall back: reqtype to 10, reqcount to 1, msgid to -1. For example, group "1" and orgid "42"
     * with a joined organization "7", and no reqtype or reqcount, build currentOrg with id "42"
     * and request type 10, count 1.
     */
    public void applyIntentRequest(Intent intent) {
        String messageId = intent.getStringExtra("msgid");
        String requestOrgId = intent.getStringExtra("orgid");
        String requestType = intent.getStringExtra("reqtype");
        String name = intent.getStringExtra("orgname");
        String group = intent.getStringExtra("group");
        String requestCount = intent.getStringExtra("reqcount");
        CommonViewManager.hide(this.overlayLayout);
        if ("0".equals(group)) {
            LooveeService.plazaReqType = NumericUtils.parseIntOrDefault(requestType, 10);
            LooveeService.plazaLastMsgId = -1;
            LooveeService.plazaUnreadCount = 0;
            int mid = NumericUtils.parseIntOrDefault(messageId, -1);
            if (viewMode != 0) {
                viewMode = 0;
                this.setViewMode(0);
            }
            // App.plazaJumpGroup is 0 for public jumps and 1 for organization jumps; both App
            // fields are set before the request goes out.
            App.plazaJumpGroup = 0;
            App.plazaJumpCount = NumericUtils.parseIntOrDefault(requestCount, 1);
            this.refreshViewsAsync();
            this.requestTweets(null, NumericUtils.parseIntOrDefault(requestType, 10),
                    NumericUtils.parseIntOrDefault(requestCount, 1), mid);
        } else {
            if (LooveeService.instance != null && LooveeService.instance.myOrg != null
                    && LooveeService.instance.myOrg.isJoined()) {
                currentOrgId = LooveeService.instance.myOrg.getId();
                // A null orgid never equals the joined id, so it is treated as another
                // organization.
                isOrgSelected = !currentOrgId.equals(requestOrgId);
            } else {
                isOrgSelected = true;
            }
            int mid;
            if (isOrgSelected) {
                orgId = requestOrgId;
                currentOrg = null;
                // A minimal organization holding only the id and name from the intent.
                currentOrg = new Organization();
                currentOrg.setId(requestOrgId);
                currentOrg.setName(name);
                viewMode = 2;
                this.setViewMode(2);
                // Counters are reset before the type is stored, since the reset sets
                // otherOrgReqType to 0.
                this.resetServiceCounters();
                LooveeService.otherOrgReqType = NumericUtils.parseIntOrDefault(requestType, 10);
                LooveeService.otherOrgLastMsgId = -1;
                mid = NumericUtils.parseIntOrDefault(messageId, -1);
            } else {
                viewMode = 1;
                this.setViewMode(1);
                LooveeService.orgPlazaReqType = NumericUtils.parseIntOrDefault(requestType, 10);
                LooveeService.orgPlazaLastMsgId = -1;
                LooveeService.orgPlazaUnreadCount = 0;
                mid = NumericUtils.parseIntOrDefault(messageId, -1);
            }
            this.updateModeIcon();
            this.refreshOrgViews();
            this.refreshViewsAsync();
            App.plazaJumpGroup = 1;
            App.plazaJumpCount = NumericUtils.parseIntOrDefault(requestCount, 1);
            this.requestTweets(requestOrgId, NumericUtils.parseIntOrDefault(requestType, 10),
                    NumericUtils.parseIntOrDefault(requestCount, 1), mid);
        }
    }

    /**
     * Organization-only form of applyIntentRequest that reads the Intent from msg.obj; with no
     * group check it always targets mode 1 or 2, with the same fallbacks.
     */
    void applyMessageRequest(Message msg) {
        Intent intent = (Intent) msg.obj;
        String messageId = intent.getStringExtra("msgid");
        String requestOrgId = intent.getStringExtra("orgid");
        String requestType = intent.getStringExtra("reqtype");
        String name = intent.getStringExtra("orgname");
        String requestCount = intent.getStringExtra("reqcount");
        CommonViewManager.hide(this.overlayLayout);
        if (LooveeService.instance != null && LooveeService.instance.myOrg != null
                && LooveeService.instance.myOrg.isJoined()) {
            currentOrgId = LooveeService.instance.myOrg.getId();
            this.isOrgSelected = !currentOrgId.equals(requestOrgId);
        } else {
            this.isOrgSelected = true;
        }
        int mid;
        if (this.isOrgSelected) {
            orgId = requestOrgId;
            currentOrg = null;
            currentOrg = new Organization();
            currentOrg.setId(requestOrgId);
            currentOrg.setName(name);
            viewMode = 2;
            this.setViewMode(2);
            this.resetServiceCounters();
            LooveeService.otherOrgReqType = NumericUtils.parseIntOrDefault(requestType, 10);
            LooveeService.otherOrgLastMsgId = -1;
            mid = NumericUtils.parseIntOrDefault(messageId, -1);
        } else {
            viewMode = 1;
            this.setViewMode(1);
            LooveeService.orgPlazaReqType = NumericUtils.parseIntOrDefault(requestType, 10);
            LooveeService.orgPlazaLastMsgId = -1;
            LooveeService.orgPlazaUnreadCount = 0;
            mid = NumericUtils.parseIntOrDefault(messageId, -1);
        }
        this.updateModeIcon();
        this.refreshOrgViews();
        this.refreshViewsAsync();
        App.plazaJumpGroup = 1;
        App.plazaJumpCount = NumericUtils.parseIntOrDefault(requestCount, 1);
        this.requestTweets(requestOrgId, NumericUtils.parseIntOrDefault(requestType, 10),
                NumericUtils.parseIntOrDefault(requestCount, 1), mid);
    }

    public void refreshViewsAsync() {
        titleBarActivity.runOnUiThread(new PlazaFragment$38(this));
    }

    /**
     * Gold eggs and red packets go to pendingGoldEggAnims, and their data must be a GoldEgg;
     * action.pending is true when its receive state is "1". Every other type goes to
     * pendingMagicAnims with data as given. text is stored in action.jid and jid in
     * action.sendJid. Each call posts refreshViewsAsync.
     */
    void queueAnimation(PlazaFragment$ANIMTYPE animType, Object data, String text, String jid) {
        if (animType != PlazaFragment$ANIMTYPE.REDPACKET && animType != PlazaFragment$ANIMTYPE.GOLDEGG) {
            PlazaFragment$AnimAction action = new PlazaFragment$AnimAction(this);
            action.type = animType;
            action.obj = data;
            action.jid = text;
            action.sendJid = jid;
            pendingMagicAnims.add(action);
            refreshViewsAsync();
        } else {
            boolean received = "1".equals(((GoldEgg) data).getReceiveState());
            PlazaFragment$AnimAction action = new PlazaFragment$AnimAction(this);
            action.pending = received;
            action.type = animType;
            action.obj = data;
            action.jid = text;
            action.sendJid = jid;
            pendingGoldEggAnims.add(action);
            refreshViewsAsync();
        }
    }

    /**
     * Shows the spinner and asks the service to jump to messageId; an empty or null requestOrgId
     * uses the public overload, any other value the organization overload. Nothing happens offline
     * or without network.
     */
    private void requestTweets(String requestOrgId, int requestType, int requestCount, int messageId) {
        if (App.isLoggedIn() && !App.isOffline && App.isNetworkAvailable()) {
            isRefreshing = true;
            PlazaTweetAdapter.doNothing();
            loadingLayout.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            if (MainActivity.currentTab == 2) {
                isVisibleToUser = true;
            }
            if (TextUtils.isEmpty(requestOrgId)) {
                if (LooveeService.instance != null) {
                    LooveeService.instance.jumpToMessage(messageId, requestType, requestCount);
                }
            } else if (LooveeService.instance != null) {
                LooveeService.instance.jumpToMessage(messageId, requestOrgId, requestType, requestCount);
            }
        }
    }

    /**
     * Runs PlazaFragment$39 with param and a single empty-string argument, only for a logged-in
     * user.
     */
    void runPlazaTask(String param) {
        if (App.isLoggedIn()) {
            new PlazaFragment$39(this, param).execute(new String[]{""});
        }
    }

    final void openCardChooser() {
        Intent intent = new Intent(this.titleBarActivity, ChooiceCardActivity.class);
        this.titleBarActivity.startIntentAnim(intent);
    }

    final void onReservedHook() {
    }

    /**
     * Sets which of popup options one, two and nine show, from two facts: a joined organization
     * and a selected other organization. Both: all three show and nine is last. Joined only: one
     * and two show and two is last. Other organization only: two shows as last, one and nine are
     * hidden. Neither: resetPopupBackgrounds. In each case exactly one of options eight, nine and
     * two gets the _last background.
     */
    final void updateBackgrounds() {
        if (currentOrg != null && LooveeService.instance != null && LooveeService.instance.myOrg != null
                && LooveeService.instance.myOrg.isJoined()) {
            this.popupOptionEight.setBackgroundResource(R.drawable.plaza_popup_option_bg);
            this.popupOptionNine.setBackgroundResource(R.drawable.plaza_popup_option_bg_last);
            this.popupOptionOne.setBackgroundResource(R.drawable.plaza_popup_option_bg);
            this.popupOptionTwo.setBackgroundResource(R.drawable.plaza_popup_option_bg);
            CommonViewManager.show(this.popupOptionOne);
            CommonViewManager.show(this.popupOptionTwo);
            CommonViewManager.show(this.popupOptionNine);
            this.updateOrgTitle();
        } else if (LooveeService.instance != null && LooveeService.instance.myOrg != null
                && LooveeService.instance.myOrg.isJoined()) {
            this.popupOptionEight.setBackgroundResource(R.drawable.plaza_popup_option_bg);
            this.popupOptionNine.setBackgroundResource(R.drawable.plaza_popup_option_bg);
            this.popupOptionOne.setBackgroundResource(R.drawable.plaza_popup_option_bg);
            this.popupOptionTwo.setBackgroundResource(R.drawable.plaza_popup_option_bg_last);
            CommonViewManager.show(this.popupOptionOne);
            CommonViewManager.show(this.popupOptionTwo);
            CommonViewManager.hide(this.popupOptionNine);
        } else if (currentOrg != null) {
            this.popupOptionEight.setBackgroundResource(R.drawable.plaza_popup_option_bg);
            this.popupOptionNine.setBackgroundResource(R.drawable.plaza_popup_option_bg);
            this.popupOptionOne.setBackgroundResource(R.drawable.plaza_popup_option_bg);
            this.popupOptionTwo.setBackgroundResource(R.drawable.plaza_popup_option_bg_last);
            CommonViewManager.hide(this.popupOptionOne);
            CommonViewManager.show(this.popupOptionTwo);
            CommonViewManager.hide(this.popupOptionNine);
        } else {
            this.resetPopupBackgrounds();
        }
    }

    /**
     * Shows the total of new, at and reply counts, capped at 99 for display, on the tab badge and
     * popup badge one; each count then shows on its own badge and is clamped to 99 in the
     * LooveeService field itself. The total is computed before those clamps: new 80, at 150 and
     * reply 5 give 235, shown as 99, and at is stored back and shown as 99.
     */
    final void updateBadgeCounts() {
        this.updateBackgrounds();
        int badgeCount = LooveeService.unreadNewCount + LooveeService.unreadAtCount + LooveeService.unreadReplyCount;
        if (badgeCount > 99) {
            badgeCount = 99;
        }
        if (badgeCount > 0) {
            this.tabBadge.setVisibility(View.VISIBLE);
            this.tabBadge.setText("" + badgeCount);
            this.popupBadgeOne.setVisibility(View.VISIBLE);
            this.popupBadgeOne.setText("" + badgeCount);
        } else {
            this.tabBadge.setVisibility(View.GONE);
            this.popupBadgeOne.setVisibility(View.GONE);
        }
        if (LooveeService.unreadAtCount > 0) {
            LooveeService.unreadAtCount = LooveeService.unreadAtCount > 99 ? 99 : LooveeService.unreadAtCount;
            this.popupBadgeTwo.setVisibility(View.VISIBLE);
            this.popupBadgeTwo.setText("" + LooveeService.unreadAtCount);
        } else {
            this.popupBadgeTwo.setVisibility(View.GONE);
        }
        if (LooveeService.unreadReplyCount > 0) {
            LooveeService.unreadReplyCount = LooveeService.unreadReplyCount > 99 ? 99 : LooveeService.unreadReplyCount;
            this.popupBadgeThree.setVisibility(View.VISIBLE);
            this.popupBadgeThree.setText("" + LooveeService.unreadReplyCount);
        } else {
            this.popupBadgeThree.setVisibility(View.GONE);
        }
        if (LooveeService.unreadNewCount > 0) {
            LooveeService.unreadNewCount = LooveeService.unreadNewCount > 99 ? 99 : LooveeService.unreadNewCount;
            this.popupBadgeFour.setVisibility(View.VISIBLE);
            this.popupBadgeFour.setText("" + LooveeService.unreadNewCount);
        } else {
            this.popupBadgeFour.setVisibility(View.GONE);
        }
    }

    /**
     * initMagicViews runs on the calling thread before PlazaFragment$40 is posted.
     */
    void refreshPageAsyncWithInit(int old, int latest) {
        this.initMagicViews();
        this.titleBarActivity.runOnUiThread(new PlazaFragment$40(this, old, latest));
    }

    /**
     * Resets the other-organization counters and requests the top tweets of the static orgId with
     * the spinner shown.
     */
    private void requestOrgRefresh() {
        this.resetServiceCounters();
        this.requestOrgTweets(true, orgId);
    }

    /**
     * Requests the list chosen by groupFlag: null for public, "1" for organization. Every caller
     * in this class resets the matching LooveeService counters just before, so the service starts
     * from the first page. Nothing is sent offline or without network.
     */
    public void requestPlazaData() {
        if (App.isLoggedIn() && !App.isOffline && App.isNetworkAvailable()) {
            if (MainActivity.currentTab == 2) {
                this.isVisibleToUser = true;
            }
            this.loadingLayout.setVisibility(View.VISIBLE);
            this.loadingBar.setVisibility(View.VISIBLE);
            this.emptyText.setVisibility(View.GONE);
            if (LooveeService.instance != null) {
                LooveeService.instance.requestPlaza(this.groupFlag);
            }
        }
    }

    /**
     * In mode 1 the popup shows currentOrg's name when one is selected and otherwise keeps its
     * text; in other modes it shows the joined organization's name, or the generic guild label
     * when there is none.
     */
    private void updateOrgTitle() {
        if (viewMode == 1) {
            if (currentOrg != null) {
                String name = currentOrg.getName();
                this.popupOrgName.setText(name);
            }
        } else if (LooveeService.instance != null && LooveeService.instance.myOrg != null
                && LooveeService.instance.myOrg.isJoined()) {
            String name = LooveeService.instance.myOrg.getName();
            this.popupOrgName.setText(name);
        } else {
            this.popupOrgName.setText(titleBarActivity.getString(R.string.plaza_guild_plaza));
        }
    }

    /**
     * Only mode 2 sets an image; in modes 0 and 1 the icon keeps whatever image it had.
     */
    private void updateModeIcon() {
        switch (viewMode) {
            case 2:
                this.modeIcon.setImageResource(R.drawable.plaza_mode_icon_plaza);
                break;
            default:
                break;
        }
    }

    final void setMagicButtonBackground(int res) {
        this.magicButton.setBackgroundResource(res);
    }

    /**
     * Starts GameGIfRunActivity with the magic type if the user can pay or has free time. Free
     * time counts only for organization requests (groupFlag "1") while
     * PlazaFreeTimer.remainingSeconds is positive. The price is 200 unless the service supplies
     * one; price 200 and balance 150 with no free time show the dialog with shortage 50. In mode 0
     * the method returns before startActivity, so nothing is launched.
     */
    void gifLaunchHelper(String magicType) {
        boolean hasFreeTime = PlazaFreeTimer.remainingSeconds > 0L && !StringUtil.isEmpty(this.groupFlag)
                && this.groupFlag.equals("1");
        long totalMMW = 200L;
        if (LooveeService.instance != null && LooveeService.instance != null
                && LooveeService.instance.magicPriceInfo != null) {
            totalMMW = LooveeService.instance.magicPriceInfo.getPriceValue();
        }
        if (!MyBalanceUtils.hasTotalBalance(totalMMW) && !hasFreeTime) {
            this.showMagicDialog("" + MyBalanceUtils.getTotalBalance(), "" + totalMMW,
                    "" + (totalMMW - MyBalanceUtils.getTotalBalance()));
        } else {
            Intent intent = new Intent(titleBarActivity, GameGIfRunActivity.class);
            intent.putExtra("type", magicType);
            intent.putExtra("isTop", false);
            intent.putExtra("group", this.groupFlag);
            Organization org = null;
            switch (PlazaFragment.viewMode) {
                case 0:
                    return;
                case 1:
                    if (LooveeService.instance != null) {
                        org = LooveeService.instance.myOrg;
                    }
                    break;
                case 2:
                    org = currentOrg;
                    break;
                default:
                    break;
            }
            try {
                // The organization id is attached only when present; mode 1 uses the joined
                // organization and mode 2 uses currentOrg.
                if (org != null && !TextUtils.isEmpty(org.getId())) {
                    intent.putExtra("org", org.getId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.titleBarActivity.startActivity(intent);
        }
    }

    final void peekOrganization() {
        switch (viewMode) {
            case 1:
                if (LooveeService.instance != null) {
                    Organization org = LooveeService.instance.myOrg;
                }
                break;
            case 2: {
                Organization org = PlazaFragment.currentOrg;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens RobberActivity for the joined organization; without one a toast is shown instead.
     */
    final void openRobberActivity() {
        String id = null;
        if (LooveeService.instance != null && LooveeService.instance.myOrg != null
                && LooveeService.instance.myOrg.isJoined()) {
            id = LooveeService.instance.myOrg.getId();
        }
        if (TextUtils.isEmpty(id)) {
            MyToastUtil.getInstance().showCenterToast(titleBarActivity.getString(R.string.plaza_no_guild_joined));
        } else {
            Intent intent = new Intent(titleBarActivity, RobberActivity.class);
            intent.putExtra("orgid", id);
            titleBarActivity.startActivity(intent);
        }
    }

    final void onOverlayHook() {
    }

    final void onMagicHook() {
    }

    /**
     * Redraws after applyIntentRequest or applyMessageRequest moved to an organization, releasing
     * cached images first. Mode 1 starts the public logout timer if the user is in the public
     * plaza; any other mode draws the other organization's plaza.
     */
    public void refreshOrgViews() {
        this.updateGroupStatus();
        this.updateStatusTexts();
        this.updateListUi();
        App.getInstance((Context) titleBarActivity).getImageCacheManager().release(false, "PlazaFragment");
        if (viewMode == 1) {
            if (App.inPlaza) {
                PlazaLogoutTimer.startLogoutTimer();
            }
            this.groupHint.setVisibility(View.GONE);
        } else {
            this.showOtherOrgPlaza();
        }
    }

    /**
     * Draws mode 2 from the cached tweets without a new request, copying currentOrg's id into
     * orgId and its name into both titles.
     */
    private void showOtherOrgPlaza() {
        this.groupHint.setVisibility(View.GONE);
        this.infoPanel.setVisibility(View.GONE);
        this.gameScrollView.setVisibility(View.GONE);
        this.groupFlag = "1";
        this.updateListAsync(-1, true, true);
        this.refreshCounters();
        if (currentOrg != null) {
            orgId = currentOrg.getId();
            String name = currentOrg.getName();
            this.titleText.setText(name);
            this.subTitleText.setText(name);
        }
    }

    /**
     * Posts a GOTO_MEACH_FRAGMENT event carrying index on the default EventBus, then calls onShow.
     */
    final void goToMeachFragment(int index) {
        ALXmppEvent xmppEvent = new ALXmppEvent(ALXmppEventType.GOTO_MEACH_FRAGMENT);
        xmppEvent.setIntValue(index);
        EventBus.getDefault().post(xmppEvent);
        this.onShow();
    }

    /**
     * Sizes the pager to the current mode's top-tweet count: one page for one tweet, two for two,
     * three for three or more. A count of 0 leaves the pages unchanged; five top tweets give slot
     * items one to three. Exceptions are printed and ignored.
     */
    final void refreshListCount() {
        try {
            int count = 0;
            switch (PlazaFragment.viewMode) {
                case 0:
                    if (LooveeService.instance != null && LooveeService.instance.topTweets != null) {
                        count = LooveeService.instance.topTweets.size();
                    }
                    break;
                case 1:
                    if (LooveeService.instance != null && LooveeService.instance.orgTopTweets != null) {
                        count = LooveeService.instance.orgTopTweets.size();
                    }
                    break;
                case 2:
                    if (LooveeService.instance != null && LooveeService.instance.otherOrgTopTweets != null) {
                        count = LooveeService.instance.otherOrgTopTweets.size();
                    }
                    break;
                default:
                    break;
            }
            if (count > 0) {
                PlazaFragment.datingList.clear();
                if (count == 1) {
                    PlazaFragment.datingList.add(sweetSlotOne);
                } else if (count == 2) {
                    PlazaFragment.datingList.add(sweetSlotOne);
                    PlazaFragment.datingList.add(sweetSlotTwo);
                } else {
                    PlazaFragment.datingList.add(sweetSlotOne);
                    PlazaFragment.datingList.add(sweetSlotTwo);
                    PlazaFragment.datingList.add(sweetSlotThree);
                }
                this.datingAdapter.setPages(PlazaFragment.datingList);
                this.datingAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws mode 2's list only when both flags are true, while isOtherOrgLoaded is set in any
     * case. A non-empty cache is copied into the adapter, notified only while visible, and
     * scrolled to slot with a 25-pixel top offset when slot is positive, or to the end otherwise.
     * An empty cache hides the list and shows the empty-guild text.
     */
    void updateOtherOrgList(int slot, boolean resetFlags, boolean updateAdapter) {
        isOtherOrgLoaded = true;
        if (resetFlags && updateAdapter) {
            if (LooveeService.otherOrgTweets.size() > 0) {
                listContainer.setVisibility(View.VISIBLE);
                refreshList.setVisibility(View.VISIBLE);
                tweetListView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                Vector tweetVector = new Vector();
                appendVectorItems(tweetVector, LooveeService.otherOrgTweets);
                tweetAdapter.setTweets(tweetVector);
                if (isVisibleToUser) {
                    tweetAdapter.notifyDataSetChanged();
                }
                refreshList.requestFocus();
                if (slot > 0) {
                    tweetListView.setSelectionFromTop(slot, 25);
                } else if (isRefreshing) {
                    tweetListView.setSelection(LooveeService.otherOrgTweets.size());
                } else {
                    tweetListView.setSelection(LooveeService.otherOrgTweets.size());
                }
                jumpButton.setVisibility(View.VISIBLE);
            } else {
                listContainer.setVisibility(View.GONE);
                if (isVisibleToUser) {
                    tweetAdapter.notifyDataSetChanged();
                }
                refreshList.setVisibility(View.GONE);
                tweetListView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(titleBarActivity.getString(R.string.plaza_empty_guild));
                jumpButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows the post button.
     */
    final void showAvatar() {
        CommonViewManager.show(this.postButton);
    }

    /**
     * Switches to organization requests and shows the empty panel in place of the organization,
     * info and game panels.
     */
    final void showGroupPanel() {
        groupFlag = "1";
        emptyPanel.setVisibility(View.VISIBLE);
        orgPanel.setVisibility(View.GONE);
        infoPanel.setVisibility(View.GONE);
        gameScrollView.setVisibility(View.GONE);
    }

    /**
     * Copies the other organization's tweets into the adapter and binds each top tweet to a slot.
     * slotItems holds three items, so otherOrgTopTweets must hold at most three entries.
     */
    final void updateTweetListAdapter() {
        Vector tweetVector = new Vector();
        this.appendVectorItems(tweetVector, LooveeService.otherOrgTweets);
        this.tweetAdapter.setTweets(tweetVector);
        if (LooveeService.instance != null && LooveeService.instance.otherOrgTopTweets != null) {
            for (int i = 0; i < LooveeService.instance.otherOrgTopTweets.size(); i++) {
                ((PlazaSweetListItem) this.slotItems.get(i)).bindTweet(this.titleBarActivity,
                        (Tweet) LooveeService.instance.otherOrgTopTweets.get(i));
            }
        }
        this.tweetAdapter.notifyDataSetChanged();
    }

    /**
     * otherOrgLastMsgId of -1 means the counters were reset and nothing is loaded, so currentOrg's
     * tweets are requested, or nothing happens without a selected organization; any other value
     * redraws the cached list and counters.
     */
    private void enterOtherOrgPlaza() {
        this.groupHint.setVisibility(View.GONE);
        this.infoPanel.setVisibility(View.GONE);
        this.gameScrollView.setVisibility(View.GONE);
        this.groupFlag = "1";
        if (LooveeService.otherOrgLastMsgId == -1) {
            if (currentOrg != null) {
                orgId = currentOrg.getId();
                String name = currentOrg.getName();
                this.titleText.setText(name);
                this.subTitleText.setText(name);
                this.requestOrgRefresh();
            }
        } else {
            this.updateListAsync(-1, true, true);
            this.refreshCounters();
        }
    }

    /**
     * Shows the voice tip below the selected item's voice icon the first time only; the preference
     * defaults to true and is written false with commit, which writes synchronously. selectedItem
     * must be set before the call.
     */
    private void showAudioTipOnce() {
        if (App.preferences.getBoolean("isFirstToListenAudio", true)) {
            audioTipPopup = PopUtil.createTextPopup(titleBarActivity, titleBarActivity.getString(R.string.plaza_voice_tip));
            audioTipPopup.showAsDropDown(selectedItem.voiceIcon, 10, 0);
            App.preferences.edit().putBoolean("isFirstToListenAudio", false).commit();
        }
    }

    /**
     * A new Tweet carrying only the four fields that the voice code reads.
     */
    private void copySelectedTweet(Tweet tweet) {
        selectedTweet = new Tweet();
        selectedTweet.setTweetId(tweet.getTweetId());
        selectedTweet.setOrgLevel(tweet.getOrgLevel());
        selectedTweet.setOrgTitle(tweet.getOrgTitle());
        selectedTweet.setUsername(tweet.getUsername());
    }

    /**
     * Clears the selected other org, its counters and its cached tweets. switchToOrgMode also
     * switches to mode 1.
     */
    public void clearOrgSelection(boolean switchToOrgMode) {
        currentOrg = null;
        orgId = null;
        // resetServiceCounters sets otherOrgLastMsgId to -1, so the next enterOtherOrgPlaza
        // requests the tweets afresh.
        this.resetServiceCounters();
        this.clearOtherOrgTweets();
        if (switchToOrgMode) {
            viewMode = 1;
            this.setViewMode(1);
            this.updateModeIcon();
        }
    }

    /**
     * Same effect as clearOrgSelection(true).
     */
    public void clearOrgSelectionNow() {
        currentOrg = null;
        orgId = null;
        this.resetServiceCounters();
        this.clearOtherOrgTweets();
        viewMode = 1;
        this.setViewMode(1);
        this.updateModeIcon();
    }

    private void clearOtherOrgTweets() {
        LooveeService.clearOtherOrgTweets();
    }

    /**
     * Only the shortage is formatted into the message; balance and price are not shown. The
     * confirm button is labelled with the cancel string.
     */
    private void showMagicDialog(String balance, String price, String shortage) {
        String msg = String.format(getResources().getString(R.string.plaza_magic_no_gold), "" + shortage);
        AlertDialogUtil builder = new AlertDialogUtil(titleBarActivity, false, false,
                getResources().getString(R.string.dialog_notice_title), msg, null);
        builder.setConfirmText(titleBarActivity.getString(R.string.dialog_cancel_button));
        builder.setPositiveBackground(R.drawable.dialog_positive_button_bg);
        builder.setCancelClickListener(new PlazaFragment$41(this, builder));
        builder.setConfirmClickListener(new PlazaFragment$42(this, builder));
        builder.show();
    }

    void showJoinOrgResult(boolean success) {
        // Success shows a toast; failure shows a dialog in one of two styles.
        if (success) {
            MyToastUtil.getInstance().showCenterToast(titleBarActivity.getString(R.string.plaza_join_guild_done));
        } else {
            String message = getResources().getString(R.string.plaza_join_guild_failed);
            if (lastOrgName != null) {
                message = String.format(message, lastOrgName);
            }
            // Two dialog styles, chosen by App.useNewDialogStyle. The org name is used only if a
            // join was attempted through onCreateOrgClick.
            if (!App.useNewDialogStyle) {
                AlertDialogUtil util = new AlertDialogUtil(titleBarActivity, false, false,
                        titleBarActivity.getResources().getString(R.string.dialog_tip_title), message, null);
                // No cancel listener: AlertDialogUtil shows the confirm button only.
                util.setConfirmClickListener(new PlazaFragment$43(this, util));
                util.show();
            } else {
                AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(titleBarActivity, false);
                creator.setTitle(titleBarActivity.getString(R.string.dialog_tip_title));
                creator.setMessage(message);
                creator.show();
            }
        }
    }

    /**
     * In mode 0 opens the send screen, adding the reply target when jid is given and the image id
     * only together with it; modes 1 and 2 show the invite popup instead.
     */
    public void openPlazaSend(String jid, String nick, String imageFileId) {
        if (viewMode == 0) {
            Intent intent = new Intent(titleBarActivity, PlazaSendActivity.class);
            if (jid != null) {
                intent.putExtra("jid", jid);
                intent.putExtra("nick", nick);
                if (imageFileId != null) {
                    intent.putExtra("imagefileid", imageFileId);
                }
            }
            CommonViewManager.hide(overlayLayout);
            titleBarActivity.startIntentAnim(intent);
        } else if (viewMode == 1) {
            showInvitePopup();
        } else {
            showInvitePopup();
        }
    }

    /**
     * Inflates a new popup view each time and shows it below the post button; bindInviteOptions
     * then wires the options of this newest view.
     */
    private void showInvitePopup() {
        inviteView = App.layoutInflater.inflate(R.layout.plaza_invite_popup, null);
        inviteWindow = PopUtil.createViewPopup(ActivityManager.getInstance().getCurrentActivity(), inviteView);
        inviteWindow.showAsDropDown(postButton);
        bindInviteOptions();
    }

    private void bindInviteOptions() {
        FrameLayout optionOne = (FrameLayout) inviteView.findViewById(R.id.plaza_option_one);
        FrameLayout optionTwo = (FrameLayout) inviteView.findViewById(R.id.plaza_option_two);
        FrameLayout optionThree = (FrameLayout) inviteView.findViewById(R.id.plaza_option_three);
        optionTwo.setOnClickListener(new PlazaFragment$44(this));
        optionThree.setOnClickListener(new PlazaFragment$45(this));
        optionOne.setOnClickListener(new PlazaFragment$46(this));
    }

    /**
     * Takes the organization id from the joined organization in mode 1 or from currentOrg in mode
     * 2; mode 0 has none. The intent is built in every case but started only with a non-empty id;
     * otherwise a toast is shown.
     */
    private void openRacetrack() {
        String id = null;
        switch (viewMode) {
            case 1:
                if (LooveeService.instance != null && LooveeService.instance.myOrg != null
                        && LooveeService.instance.myOrg.isJoined()) {
                    id = LooveeService.instance.myOrg.getId();
                }
                break;
            case 2:
                if (currentOrg != null) {
                    id = currentOrg.getId();
                }
                break;
            default:
                break;
        }
        Intent intent = new Intent(titleBarActivity, RacetrackActivity.class);
        intent.putExtra("orgid", id);
        if (TextUtils.isEmpty(id)) {
            MyToastUtil.getInstance().showCenterToast(titleBarActivity.getString(R.string.plaza_no_guild_joined));
        } else {
            titleBarActivity.startActivity(intent);
        }
    }

    /**
     * Shows the rebuilt popup below the more button. With no other organization selected, or in
     * mode 1, it needs a joined organization, and mode 1 also logs an analytics event; with
     * another organization selected in mode 0 or 2 it always shows.
     */
    private void showSearchPopup() {
        if (currentOrg == null) {
            if (LooveeService.instance != null && LooveeService.instance.myOrg != null
                    && LooveeService.instance.myOrg.isJoined()) {
                buildPopupMenu();
                popupMenu = PopUtil.createDismissPopup(uiHandler, titleBarActivity, popupView);
                popupMenu.showAsDropDown(moreLayout, -10, 3);
            }
        } else if (viewMode == 1) {
            if (LooveeService.instance != null && LooveeService.instance.myOrg != null
                    && LooveeService.instance.myOrg.isJoined()) {
                buildPopupMenu();
                popupMenu = PopUtil.createDismissPopup(uiHandler, titleBarActivity, popupView);
                popupMenu.showAsDropDown(moreLayout, -10, 3);
                UmengUtils.onEvent(titleBarActivity, "SEACH_PLAZA_MSG_SELECT", null, null);
            }
        } else {
            buildPopupMenu();
            popupMenu = PopUtil.createDismissPopup(uiHandler, titleBarActivity, popupView);
            popupMenu.showAsDropDown(moreLayout, -10, 3);
        }
    }

    private void showAlertMessage(String message) {
        AlertDialogUtil util = new AlertDialogUtil(titleBarActivity, false, false, "", message, null);
        // No cancel listener: AlertDialogUtil shows the confirm button only.
        util.setConfirmClickListener(new PlazaFragment$47(this, util));
        util.show();
    }

    /**
     * Margin changes take effect only through setLayoutParams, which requests a new layout.
     */
    private void clearRightMargin(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.rightMargin = 0;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Writes back the margin saved by the sidebar toggle; before any toggle, savedRightMargin is
     * 0.
     */
    private void restoreRightMargin(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.rightMargin = savedRightMargin;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Runs the handler synchronously on the calling thread with code 305 and the notice text.
     */
    @Override
    public void onPlazaNotice(String text) {
        Message msg = new Message();
        msg.what = 305;
        msg.obj = text;
        uiHandler.dispatchMessage(msg);
    }

    /**
     * Marks the plaza online and redraws through a code-13 message with group false. Unlike
     * onOrgPlazaTweetsLoaded, this runs even while the fragment is hidden.
     */
    @Override
    public void onPlazaTweetsLoaded(ArrayList list, int addMoreSize, boolean isChange, boolean isHasTop) {
        isOfflineMode = false;
        Message msg = new Message();
        msg.what = 13;
        Bundle data = new Bundle();
        data.putBoolean("isHasTop", isHasTop);
        data.putBoolean("isChange", isChange);
        data.putInt("addMoreSize", addMoreSize);
        data.putBoolean("group", false);
        msg.setData(data);
        uiHandler.dispatchMessage(msg);
    }

    /**
     * Handles one new public tweet; top tweets are also posted on EventBus first. Once online, the
     * cache may be trimmed, the tweet gets a magic item without VIP types, and it goes to the
     * handler as code 12, delayed 350 ms when it is a top tweet with a magic item. Non-top tweets
     * in modes 1 and 2 stop after the mode-1 badge refresh; in mode 0 they may play flower, sworn
     * and special-type animations.
     */
    @Override
    public void onPlazaTweetReceived(Tweet tweet, boolean isTop) {
        if (isTop) {
            postSuperBroadcast(tweet);
        }
        tweet.getTeamName();
        if (!isOfflineMode) {
            // Trims when the list exceeds maxCachedTweets and scrollThreshold exceeds the
            // threshold or the list cannot be seen. Division binds first: with maxCachedTweets 100
            // and 130 cached, the threshold is 130 - 50 = 80.
            if (LooveeService.plazaTweets.size() - LooveeService.maxCachedTweets > 0) {
                int threshold = LooveeService.plazaTweets.size() - LooveeService.maxCachedTweets / 2;
                if ((scrollThreshold > threshold || !isVisibleToUser) && !skipRefresh) {
                    LooveeService.trimPlazaTweets();
                    App.getInstance((Context) titleBarActivity).getImageCacheManager().release(false, "PlazaFragment");
                }
            }
            attachMagicItem(tweet, false);
            Message msg = new Message();
            msg.what = 12;
            Bundle data = new Bundle();
            data.putBoolean("isTop", isTop);
            data.putSerializable("mTweet", tweet);
            msg.setData(data);
            if (tweet.getMagicItem() != null && isTop) {
                uiHandler.sendMessageDelayed(msg, 350L);
            } else {
                uiHandler.dispatchMessage(msg);
            }
            if (tweet != null && !isTop) {
                if (viewMode != 0) {
                    if (viewMode == 1) {
                        refreshOrgBadgeAsync(0);
                    }
                    return;
                }
                // Flowers animate at exactly 99 or at 999 and above. When this whole condition
                // fails, including flowers present while hidden or during an animation, the sworn
                // check below runs instead.
                if (tweet.getFlowers() != null && isVisibleToUser && isForeground && !isAnimPlaying) {
                    if (tweet.getFlowers().getFlowerNum() == 99L) {
                        NewAnimationUtils.playSendFlowerOneResult(tweet.getFlowers().getFlowerName(),
                                tweet.getFlowers().getFlowerImage(), tweet.getFlowers().getFlowerNum());
                    } else if (tweet.getFlowers().getFlowerNum() >= 999L && isVisibleToUser && isForeground
                            && !isAnimPlaying) {
                        NewAnimationUtils.playSendFlowerTwoResult(tweet.getFlowers().getFlowerName(),
                                tweet.getFlowers().getFlowerImage(), tweet.getFlowers().getFlowerNum());
                    }
                } else if (!TextUtils.isEmpty(tweet.getTeamName())
                        || tweet.getReplies() != null && tweet.getReplies().size() > 0) {
                    App.swornMembers = tweet.getReplies();
                    App.swornTeamName = tweet.getTeamName();
                    queueAnimation(PlazaFragment$ANIMTYPE.SWORN_COMPLETE, tweet.getSworn(), null, null);
                }
                switch (tweet.getSpecialType()) {
                    case 1:
                        queueAnimation(PlazaFragment$ANIMTYPE.NEW_PEOPLE_KING, tweet, null, null);
                        break;
                    case 2:
                        queueAnimation(PlazaFragment$ANIMTYPE.RICH_PEOPLE_KING, tweet, null, null);
                        break;
                    case 3:
                        queueAnimation(PlazaFragment$ANIMTYPE.GODDESS_COMING, tweet, null, null);
                        break;
                    case 4:
                        queueAnimation(PlazaFragment$ANIMTYPE.MEILI_KING, tweet, null, null);
                        break;
                    case 5:
                        queueAnimation(PlazaFragment$ANIMTYPE.SUPER_MINGREN, tweet, null, null);
                        break;
                    case 6:
                        queueAnimation(PlazaFragment$ANIMTYPE.ZHIZUN_MINGREN, tweet, null, null);
                        break;
                    case 7:
                        queueAnimation(PlazaFragment$ANIMTYPE.PUTONG_MINGREN, tweet, null, null);
                        break;
                    case 8:
                        queueAnimation(PlazaFragment$ANIMTYPE.QIXI_WELCOME, tweet, null, null);
                        break;
                    case 9:
                        queueAnimation(PlazaFragment$ANIMTYPE.FLY_PIG, tweet, null, null);
                        break;
                    case 10:
                        queueAnimation(PlazaFragment$ANIMTYPE.FLY_HORSE, tweet, null, null);
                        break;
                    default:
                        break;
                }
            }
            // Reached by top tweets; in mode 1 the badge is refreshed once per tweet either way.
            if (viewMode == 1) {
                refreshOrgBadgeAsync(0);
            }
        }
    }

    /**
     * Posts the top tweet as a GET_PIAZZA_SUPER_BROADCAST event on the default EventBus.
     */
    private void postSuperBroadcast(Tweet tweet) {
        ALXmppEvent xmppEvent = new ALXmppEvent(ALXmppEventType.GET_PIAZZA_SUPER_BROADCAST);
        xmppEvent.setData(tweet);
        EventBus.getDefault().post(xmppEvent);
    }

    // Attaches the matching magic item to tweets with a special type or flower count.
    private void attachMagicItem(Tweet tweet, boolean includeVip) {
        if (tweet != null) {
            MagicItem item = new MagicItem();
            // Special types 1 to 10 map to type strings 11 to 17, 25, 30 and 31, and -2 and -1 to
            // 9 and 10 only when includeVip is true; these are the strings playMagicAnimation
            // dispatches on. Each match also sets the tweet's subtype to "2".
            switch (tweet.getSpecialType()) {
                case -2:
                    if (includeVip) {
                        tweet.setSubtype("2");
                        item.setType("9");
                        item.setNick(tweet.getNick());
                        item.setAvatar(tweet.getAvatar());
                        tweet.setMagicItem(item);
                    }
                    break;
                case -1:
                    if (includeVip) {
                        tweet.setSubtype("2");
                        item.setType("10");
                        item.setNick(tweet.getNick());
                        item.setAvatar(tweet.getAvatar());
                        tweet.setMagicItem(item);
                    }
                    break;
                case 1:
                    tweet.setSubtype("2");
                    item.setType("11");
                    item.setNick(tweet.getNick());
                    item.setAvatar(tweet.getAvatar());
                    tweet.setMagicItem(item);
                    break;
                case 2:
                    tweet.setSubtype("2");
                    item.setType("12");
                    item.setNick(tweet.getNick());
                    item.setAvatar(tweet.getAvatar());
                    tweet.setMagicItem(item);
                    break;
                case 3:
                    tweet.setSubtype("2");
                    item.setType("13");
                    item.setNick(tweet.getNick());
                    item.setAvatar(tweet.getAvatar());
                    tweet.setMagicItem(item);
                    break;
                case 4:
                    tweet.setSubtype("2");
                    item.setType("14");
                    item.setNick(tweet.getNick());
                    item.setAvatar(tweet.getAvatar());
                    tweet.setMagicItem(item);
                    break;
                case 5:
                    tweet.setSubtype("2");
                    item.setType("15");
                    item.setNick(tweet.getNick());
                    item.setAvatar(tweet.getAvatar());
                    tweet.setMagicItem(item);
                    break;
                case 6:
                    tweet.setSubtype("2");
                    item.setType("16");
                    item.setNick(tweet.getNick());
                    item.setAvatar(tweet.getAvatar());
                    tweet.setMagicItem(item);
                    break;
                case 7:
                    tweet.setSubtype("2");
                    item.setType("17");
                    item.setNick(tweet.getNick());
                    item.setAvatar(tweet.getAvatar());
                    tweet.setMagicItem(item);
                    break;
                case 8:
                    tweet.setSubtype("2");
                    item.setType("25");
                    item.setNick(tweet.getNick());
                    item.setAvatar(tweet.getAvatar());
                    tweet.setMagicItem(item);
                    break;
                case 9:
                    tweet.setSubtype("2");
                    item.setType("30");
                    item.setNick(tweet.getNick());
                    item.setAvatar(tweet.getAvatar());
                    tweet.setMagicItem(item);
                    break;
                case 10:
                    tweet.setSubtype("2");
                    item.setType("31");
                    item.setNick(tweet.getNick());
                    item.setAvatar(tweet.getAvatar());
                    tweet.setMagicItem(item);
                    break;
                default:
                    break;
            }
            // The same item object is re-typed here, so flowers or a sworn team override a special
            // type. For example, special type 1 with 99 flowers ends as type "19", while with 500
            // flowers it stays "11". The sworn type "21" applies only when there are no flowers.
            if (tweet.getFlowers() != null) {
                if (tweet.getFlowers().getFlowerNum() == 99L) {
                    tweet.setSubtype("2");
                    item.setType("19");
                    item.setNick(tweet.getNick());
                    item.setAvatar(tweet.getAvatar());
                    tweet.setMagicItem(item);
                } else if (tweet.getFlowers().getFlowerNum() >= 999L) {
                    tweet.setSubtype("2");
                    item.setType("20");
                    item.setNick(tweet.getNick());
                    item.setAvatar(tweet.getAvatar());
                    tweet.setMagicItem(item);
                }
            } else if (!TextUtils.isEmpty(tweet.getTeamName())
                    || tweet.getReplies() != null && tweet.getReplies().size() > 0) {
                tweet.setSubtype("2");
                item.setType("21");
                item.setNick(tweet.getNick());
                item.setAvatar(tweet.getAvatar());
                tweet.setMagicItem(item);
            }
        }
    }

    /**
     * tab is passed to PlazaFragment$48: the public callbacks pass 0, the organization and
     * other-organization ones 1.
     */
    private void refreshOrgBadgeAsync(int tab) {
        titleBarActivity.runOnUiThread(new PlazaFragment$48(this, tab));
    }

    /**
     * Code 14 with the request type boxed in msg.obj; ignored before the first list arrives.
     */
    @Override
    public void onPlazaFailed(int reqType) {
        if (!isOfflineMode) {
            Message msg = new Message();
            msg.what = 14;
            msg.obj = reqType;
            uiHandler.dispatchMessage(msg);
        }
    }

    /**
     * Redraws the list; in mode 1 it also refreshes the organization badge.
     */
    @Override
    public void onPlazaChanged() {
        if (!isOfflineMode) {
            updateListUi();
            if (viewMode == 1) {
                refreshOrgBadgeAsync(0);
            }
        }
    }

    /**
     * Code 19; the organization and other-organization versions send the same code.
     */
    @Override
    public void onPlazaNoMoreData() {
        if (!isOfflineMode) {
            Message msg = new Message();
            msg.what = 19;
            uiHandler.dispatchMessage(msg);
        }
    }

    /**
     * GOLDEGG and REDPACKET are the only types queued; any other type, or a null type, is ignored.
     */
    @Override
    public void onGoldEggReceived(GoldEgg egg) {
        if (egg != null && egg.getType() != null) {
            if (egg.getType().equals(GoldEgg.EGGTYPE.GOLDEGG)) {
                queueAnimation(PlazaFragment$ANIMTYPE.GOLDEGG, egg, null, null);
            } else if (egg.getType().equals(GoldEgg.EGGTYPE.REDPACKET)) {
                queueAnimation(PlazaFragment$ANIMTYPE.REDPACKET, egg, null, null);
            }
        }
    }

    /**
     * Clears the playing flag. When the magic queue is empty, the top switcher exists and is idle,
     * and a tweet was pending, it marks the switcher busy and flashes the featured item's gift
     * layout. The pending flag is cleared and a refresh posted either way.
     */
    @Override
    public void onAnimationFinished() {
        isAnimPlaying = false;
        if (pendingMagicAnims.size() == 0 && LooveeService.topSwitcher != null
                && !LooveeService.topSwitcher.isSwitching() && hasPendingRefresh) {
            LooveeService.topSwitcher.setSwitching(true);
            runStartAnimation(featuredItem.giftLayout);
        }
        hasPendingRefresh = false;
        refreshViewsAsync();
    }

    /**
     * The flash runs only while the stored count is below 100, but the count grows on every call.
     * A stored 99 flashes and stores 100; later calls store 101, 102 and so on without flashing.
     */
    private void runStartAnimation(View avatar) {
        App.startAnimationCount = App.preferences.getInt("runStartAnimationCount", 0);
        if (App.startAnimationCount < 100) {
            this.startMagicFlash(avatar);
        }
        App.startAnimationCount++;
        App.preferences.edit().putInt("runStartAnimationCount", App.startAnimationCount).commit();
    }

    /**
     * Stops any earlier timer first, then starts a new PlazaFragment$MagicFlashTimer with 6000L,
     * 200L and the target view.
     */
    private void startMagicFlash(View view) {
        this.cancelMagicFlash();
        this.magicFlashTimer = new PlazaFragment$MagicFlashTimer(this, 6000L, 200L, view);
        this.magicFlashTimer.start();
    }

    private void cancelMagicFlash() {
        if (this.magicFlashTimer != null) {
            this.magicFlashTimer.stop();
        }
    }

    /**
     * Dropped while the fragment is not visible; in that case isOfflineMode also stays as it was.
     */
    @Override
    public void onOrgPlazaTweetsLoaded(ArrayList list, int addMoreSize, boolean isChange, boolean isHasTop) {
        if (isVisibleToUser) {
            isOfflineMode = false;
            Message msg = new Message();
            msg.what = 13;
            Bundle data = new Bundle();
            data.putBoolean("isHasTop", isHasTop);
            data.putBoolean("isChange", isChange);
            data.putInt("addMoreSize", addMoreSize);
            data.putBoolean("group", true);
            msg.setData(data);
            uiHandler.dispatchMessage(msg);
        }
    }

    /**
     * Organization version of onPlazaTweetReceived: same trimming on the organization cache and
     * the same code-12 message, but VIP types are attached and queued, and nothing is posted on
     * EventBus. In mode 0 it only refreshes the organization badge; in modes 1 and 2 non-top
     * tweets may play animations.
     */
    @Override
    public void onOrgPlazaTweetReceived(Tweet tweet, boolean isTop) {
        if (!isOfflineMode) {
            if (LooveeService.orgPlazaTweets.size() - LooveeService.maxCachedTweets > 0) {
                int threshold = LooveeService.orgPlazaTweets.size() - LooveeService.maxCachedTweets / 2;
                if ((scrollThreshold > threshold || !isVisibleToUser) && !skipRefresh) {
                    LooveeService.trimOrgPlazaTweets();
                    App.getInstance((Context) titleBarActivity).getImageCacheManager().release(false, "PlazaFragment");
                }
            }
            attachMagicItem(tweet, true);
            Message msg = new Message();
            msg.what = 12;
            Bundle data = new Bundle();
            data.putBoolean("isTop", isTop);
            data.putSerializable("mTweet", tweet);
            msg.setData(data);
            if (tweet.getMagicItem() != null && isTop) {
                uiHandler.sendMessageDelayed(msg, 350L);
            } else {
                uiHandler.dispatchMessage(msg);
            }
            if (viewMode == 0) {
                refreshOrgBadgeAsync(1);
            } else if (tweet != null && !isTop) {
                if (tweet.getFlowers() != null && isVisibleToUser && isForeground && !isAnimPlaying) {
                    if (tweet.getFlowers().getFlowerNum() == 99L) {
                        NewAnimationUtils.playSendFlowerOneResult(tweet.getFlowers().getFlowerName(),
                                tweet.getFlowers().getFlowerImage(), tweet.getFlowers().getFlowerNum());
                    } else if (tweet.getFlowers().getFlowerNum() >= 999L && isVisibleToUser && isForeground
                            && !isAnimPlaying) {
                        NewAnimationUtils.playSendFlowerTwoResult(tweet.getFlowers().getFlowerName(),
                                tweet.getFlowers().getFlowerImage(), tweet.getFlowers().getFlowerNum());
                    }
                } else if (!TextUtils.isEmpty(tweet.getTeamName()) || tweet.getReplies().size() > 0) {
                    queueAnimation(PlazaFragment$ANIMTYPE.SWORN_COMPLETE, tweet.getSworn(), null, null);
                }
                switch (tweet.getSpecialType()) {
                    case -2:
                        queueAnimation(PlazaFragment$ANIMTYPE.VIP_NUMBER_ONE, tweet, null, null);
                        break;
                    case -1:
                        queueAnimation(PlazaFragment$ANIMTYPE.VIP_COMING, tweet, null, null);
                        break;
                    case 1:
                        queueAnimation(PlazaFragment$ANIMTYPE.NEW_PEOPLE_KING, tweet, null, null);
                        break;
                    case 2:
                        queueAnimation(PlazaFragment$ANIMTYPE.RICH_PEOPLE_KING, tweet, null, null);
                        break;
                    case 3:
                        queueAnimation(PlazaFragment$ANIMTYPE.GODDESS_COMING, tweet, null, null);
                        break;
                    case 4:
                        queueAnimation(PlazaFragment$ANIMTYPE.MEILI_KING, tweet, null, null);
                        break;
                    case 5:
                        queueAnimation(PlazaFragment$ANIMTYPE.SUPER_MINGREN, tweet, null, null);
                        break;
                    case 6:
                        queueAnimation(PlazaFragment$ANIMTYPE.ZHIZUN_MINGREN, tweet, null, null);
                        break;
                    case 7:
                        queueAnimation(PlazaFragment$ANIMTYPE.PUTONG_MINGREN, tweet, null, null);
                        break;
                    case 8:
                        queueAnimation(PlazaFragment$ANIMTYPE.QIXI_WELCOME, tweet, null, null);
                        break;
                    case 9:
                        queueAnimation(PlazaFragment$ANIMTYPE.FLY_PIG, tweet, null, null);
                        break;
                    case 10:
                        queueAnimation(PlazaFragment$ANIMTYPE.FLY_HORSE, tweet, null, null);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Same code 14 as the public failure callback.
     */
    @Override
    public void onOrgPlazaFailed(int reqType) {
        if (!isOfflineMode) {
            Message msg = new Message();
            msg.what = 14;
            msg.obj = reqType;
            uiHandler.dispatchMessage(msg);
        }
    }

    /**
     * Redraws the list; in mode 0 it also refreshes the organization badge.
     */
    @Override
    public void onOrgPlazaChanged() {
        if (!isOfflineMode) {
            updateListUi();
            if (viewMode == 0) {
                refreshOrgBadgeAsync(1);
            }
        }
    }

    @Override
    public void onOrgPlazaNoMoreData() {
        if (!isOfflineMode) {
            Message msg = new Message();
            msg.what = 19;
            uiHandler.dispatchMessage(msg);
        }
    }

    @Override
    public void onOrgPlazaRefreshed() {
        titleBarActivity.runOnUiThread(new PlazaFragment$21(this));
    }

    @Override
    public void onOtherOrgPlazaRefreshed() {
        titleBarActivity.runOnUiThread(new PlazaFragment$50(this));
    }

    /**
     * Mode-2 version: no cache trimming and no sworn animation; the magic item includes VIP types,
     * and in mode 0 only the organization badge is refreshed.
     */
    @Override
    public void onOtherOrgTweetReceived(Tweet tweet, boolean isTop) {
        if (!isOfflineMode) {
            attachMagicItem(tweet, true);
            Message msg = new Message();
            msg.what = 12;
            Bundle data = new Bundle();
            data.putBoolean("isTop", isTop);
            data.putSerializable("mTweet", tweet);
            msg.setData(data);
            if (tweet.getMagicItem() != null && isTop) {
                uiHandler.sendMessageDelayed(msg, 350L);
            } else {
                uiHandler.dispatchMessage(msg);
            }
            if (viewMode == 0) {
                refreshOrgBadgeAsync(1);
            } else if (tweet != null && !isTop) {
                if (tweet.getFlowers() != null && isVisibleToUser && isForeground && !isAnimPlaying) {
                    if (tweet.getFlowers().getFlowerNum() == 99L) {
                        NewAnimationUtils.playSendFlowerOneResult(tweet.getFlowers().getFlowerName(),
                                tweet.getFlowers().getFlowerImage(), tweet.getFlowers().getFlowerNum());
                    } else if (tweet.getFlowers().getFlowerNum() >= 999L && isVisibleToUser && isForeground
                            && !isAnimPlaying) {
                        NewAnimationUtils.playSendFlowerTwoResult(tweet.getFlowers().getFlowerName(),
                                tweet.getFlowers().getFlowerImage(), tweet.getFlowers().getFlowerNum());
                    }
                }
                switch (tweet.getSpecialType()) {
                    case -2:
                        queueAnimation(PlazaFragment$ANIMTYPE.VIP_NUMBER_ONE, tweet, null, null);
                        break;
                    case -1:
                        queueAnimation(PlazaFragment$ANIMTYPE.VIP_COMING, tweet, null, null);
                        break;
                    case 1:
                        queueAnimation(PlazaFragment$ANIMTYPE.NEW_PEOPLE_KING, tweet, null, null);
                        break;
                    case 2:
                        queueAnimation(PlazaFragment$ANIMTYPE.RICH_PEOPLE_KING, tweet, null, null);
                        break;
                    case 3:
                        queueAnimation(PlazaFragment$ANIMTYPE.GODDESS_COMING, tweet, null, null);
                        break;
                    case 4:
                        queueAnimation(PlazaFragment$ANIMTYPE.MEILI_KING, tweet, null, null);
                        break;
                    case 5:
                        queueAnimation(PlazaFragment$ANIMTYPE.SUPER_MINGREN, tweet, null, null);
                        break;
                    case 6:
                        queueAnimation(PlazaFragment$ANIMTYPE.ZHIZUN_MINGREN, tweet, null, null);
                        break;
                    case 7:
                        queueAnimation(PlazaFragment$ANIMTYPE.PUTONG_MINGREN, tweet, null, null);
                        break;
                    case 8:
                        queueAnimation(PlazaFragment$ANIMTYPE.QIXI_WELCOME, tweet, null, null);
                        break;
                    case 9:
                        queueAnimation(PlazaFragment$ANIMTYPE.FLY_PIG, tweet, null, null);
                        break;
                    case 10:
                        queueAnimation(PlazaFragment$ANIMTYPE.FLY_HORSE, tweet, null, null);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Uses code 306, not the 14 of the other failure callbacks, so the handler receives this
     * failure under its own code.
     */
    @Override
    public void onOtherOrgPlazaFailed(int reqType) {
        if (!isOfflineMode) {
            Message msg = new Message();
            msg.what = 306;
            msg.obj = reqType;
            uiHandler.dispatchMessage(msg);
        }
    }

    @Override
    public void onOtherOrgPlazaNoMoreData() {
        if (!isOfflineMode) {
            Message msg = new Message();
            msg.what = 19;
            uiHandler.dispatchMessage(msg);
        }
    }

    /**
     * Only the result is sent, boxed, as code 307; the tweet is not passed on.
     */
    @Override
    public void onTweetOperationResult(int result, Tweet tweet) {
        Message msg = new Message();
        msg.what = 307;
        msg.obj = result;
        uiHandler.dispatchMessage(msg);
    }

    /**
     * A non-zero result leaves remoteOrgCount unchanged and posts nothing.
     */
    @Override
    public void onOrgCountResult(int result, int value, int count) {
        if (result == 0) {
            this.remoteOrgCount = count;
            titleBarActivity.runOnUiThread(new PlazaFragment$51(this));
        }
    }

    @Override
    public void onSendTopResult(int result, String text) {
        titleBarActivity.runOnUiThread(new PlazaFragment$52(this, result));
    }

    @Override
    public void onSendMagicResult(int result, String text) {
        titleBarActivity.runOnUiThread(new PlazaFragment$53(this, result));
    }

    /**
     * Only result reaches the posted runnable; text and extra are not used.
     */
    @Override
    public void onSendGiftResult(int result, String text, String extra) {
        handleSendGiftResult(result, text, extra);
    }

    /**
     * Synchronized on the fragment, like selectTweetItem.
     */
    private synchronized void handleSendGiftResult(int result, String text, String extra) {
        titleBarActivity.runOnUiThread(new PlazaFragment$55(this, result));
    }

    @Override
    public void onFreeCountChanged(int count) {
        titleBarActivity.runOnUiThread(new PlazaFragment$54(this, count));
    }

    /**
     * encodedTitle is URL-decoded with Uri.decode before formatting and must be set before the
     * call.
     */
    final void showEncodedTitleDialog() {
        String message = String.format(titleBarActivity.getString(R.string.chat_marry_alert), Uri.decode(encodedTitle));
        AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(titleBarActivity, false);
        creator.setTitle(titleBarActivity.getString(R.string.chat_marry_label));
        creator.setMessage(message);
        creator.show();
    }

    public void refreshMagicAsync() {
        titleBarActivity.runOnUiThread(new PlazaFragment$57(this));
    }

    final void refreshFreeTimeAsync(int seconds) {
        titleBarActivity.runOnUiThread(new PlazaFragment$58(this, seconds));
    }

    /**
     * setBackgroundResource installs a new drawable, so magicAnimation is read again before start;
     * the old reference would point at the replaced background.
     */
    final void startMagicAnimation() {
        this.initMagicViews();
        this.magicIcon.setBackgroundResource(R.anim.plaza_magic_icon_running);
        this.magicIcon.setVisibility(View.VISIBLE);
        this.magicAnimation = (AnimationDrawable) this.magicIcon.getBackground();
        this.magicAnimation.start();
        this.magicButton.setVisibility(View.GONE);
        this.titleBarActivity.runOnUiThread(new PlazaFragment$31(this));
    }

    /**
     * Marks the fragment foreground and not refreshing. Unless firstLaunch, it re-adds refreshList
     * at full size (-1 is MATCH_PARENT) when onDestroyView emptied the container, and redraws.
     * Then, while visible, it stops the current mode's logout timer and requests fresh data if the
     * user is not yet in that plaza.
     */
    public void resumePlaza() {
        isForeground = true;
        isRefreshing = false;
        if (!firstLaunch) {
            if (listContainer.getChildCount() == 0) {
                listContainer.addView(refreshList, -1, -1);
            }
            updateListAsync(-1, true, false);
            refreshCounters();
        }
        if (!isOfflineMode && isVisibleToUser) {
            refreshViewsAsync();
        }
        if (viewMode == 0) {
            if (isVisibleToUser) {
                PlazaLogoutTimer.stopLogoutTimer();
                if (!App.inPlaza) {
                    groupFlag = null;
                    LooveeService.plazaReqType = 0;
                    LooveeService.plazaLastMsgId = -1;
                    LooveeService.plazaUnreadCount = 0;
                    LooveeService.plazaPageIndex = 0;
                    LooveeService.plazaLoadedCount = 0;
                    requestPlazaData();
                }
            }
        } else if (viewMode == 1 && isVisibleToUser) {
            PlazaOrgLogoutTimer.stopOrgLogoutTimer();
            if (!App.inOrgPlaza) {
                LooveeService.orgPlazaReqType = 0;
                LooveeService.orgPlazaLastMsgId = -1;
                LooveeService.orgPlazaUnreadCount = 0;
                LooveeService.orgPlazaPageIndex = 0;
                LooveeService.orgPlazaLoadedCount = 0;
                requestPlazaData();
            }
        }
    }

    /**
     * Starts the countdown only when other-organization content was loaded; onStart stops it when
     * an organization is selected.
     */
    private void startOtherOrgTimer() {
        if (LooveeService.otherOrgLastMsgId != -1) {
            PlazaFragmentOtherOrgTimer.startCountdown();
        }
    }

    private void stopMagicFlash() {
        cancelMagicFlash();
    }

    /**
     * Undoes onCreateView: unregisters the receiver, fully releases cached images, drops the
     * queued intent and broadcasts that the plaza closed. It then trims the public and
     * organization caches, clears the other-organization cache, starts the logout timers of any
     * plaza the user is still in, and resets the visibility, reload and loaded flags.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleBarActivity.unregisterReceiver(actionReceiver);
        App.getInstance((Context) titleBarActivity).getImageCacheManager().release(true, "PlazaFragment");
        App.pendingPlazaIntent = null;
        Intent intent = new Intent(Events.ACTION_PLAZA_CLOSED);
        titleBarActivity.sendBroadcast(intent);
        // The list is removed from its container only while visible and online; resumePlaza adds
        // it back.
        if (isVisibleToUser && !isOfflineMode) {
            listContainer.removeAllViews();
            listContainer.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
        LooveeService.trimPlazaTweets();
        LooveeService.trimOrgPlazaTweets();
        LooveeService.clearOtherOrgTweets();
        if (App.inPlaza) {
            PlazaLogoutTimer.startLogoutTimer();
        }
        if (App.inOrgPlaza) {
            PlazaOrgLogoutTimer.startOrgLogoutTimer();
        }
        startOtherOrgTimer();
        isVisibleToUser = false;
        reloadNeeded = false;
        isOtherOrgLoaded = false;
        stopMagicFlash();
        CommonViewManager.hide(overlayLayout);
    }

    /**
     * Takes the fragment out of the visibility checks; onStart sets it again when tab 2 is
     * current.
     */
    @Override
    public void onStop() {
        super.onStop();
        this.isVisibleToUser = false;
    }

    /**
     * Visible again only when the main activity's current tab is 2.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            this.isVisibleToUser = false;
        } else if (MainActivity.currentTab == 2) {
            this.isVisibleToUser = true;
        }
    }

    /**
     * Besides the base handling, shows the new-message hint icon for SHOW_NEW_MESSAGE_HINT events.
     */
    @Override
    public void onXmppEvent(ALXmppEvent event) {
        super.onXmppEvent(event);
        if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
            DataUtils.showNewMessageHint(this.titleBarActivity, this.newMessageHint);
        }
    }

    /**
     * Converts margin by App.density and truncates: density 1.5 turns 10 into 15 and 7 into 10,
     * since 10.5 is truncated.
     */
    void setRightMarginScaled(View view, int margin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.rightMargin = (int) (App.density * margin);
        view.setLayoutParams(layoutParams);
    }
}
