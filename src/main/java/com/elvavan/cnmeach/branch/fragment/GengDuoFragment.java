/*
 * Builds the "more" tab: a header with the user's avatar, nickname, experience and rank icons, a
 * row of shortcut buttons, and an ALTableView menu whose rows map to navigation codes.
 * onCreateView inflates the layout, and findViews binds the views, attaches click listeners and
 * builds the menu; each onStart then asks the service for user-center data and the user's vcard.
 * Replies arrive through onXmppEvent, which stores the vcard and calls refreshAll to rebuild the
 * menu and refill the header. Table taps are resolved by position through menuCodes, which
 * buildMenu fills in step with the rows it adds; view taps are resolved by view id in onClick, and
 * most of them launch an activity through forwardIntent.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.tableview.ALBasicListItem;
import com.caltenor.view.tableview.ALTableView;
import com.caltenor.view.tableview.GradeItem;
import com.caltenor.view.tableview.ViewItem;
import com.caltenor.view.tableview.WealthItem;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.CheckMyMarryHomeActivity;
import com.elvavan.cnmeach.activity.MarryActivity;
import com.elvavan.cnmeach.activity.MyIntimateFriendsActivity;
import com.elvavan.cnmeach.activity.MyWallet;
import com.elvavan.cnmeach.activity.PersonalInfo;
import com.elvavan.cnmeach.activity.PhotoActivity;
import com.elvavan.cnmeach.activity.ProposeActivity;
import com.elvavan.cnmeach.activity.RecieveGiftsAcivity;
import com.elvavan.cnmeach.activity.SwornDetailsActivity;
import com.elvavan.cnmeach.activity.SystemSettingActivity;
import com.elvavan.cnmeach.branch.activity.ActiveCenterActivity;
import com.elvavan.cnmeach.branch.activity.GameCenterActivity;
import com.elvavan.cnmeach.branch.activity.GuardRelationAct;
import com.elvavan.cnmeach.branch.activity.HelpAndFeedBackActivity;
import com.elvavan.cnmeach.branch.activity.InviteFriendsActivity;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.branch.activity.PersonalInfoActivity;
import com.elvavan.cnmeach.newpack.activity.AllMallMainActivity;
import com.elvavan.cnmeach.newpack.activity.MedalNewActivity;
import com.elvavan.cnmeach.newpack.activity.NewFastDatingActivity2;
import com.elvavan.cnmeach.newpack.activity.NewLookActivity;
import com.elvavan.cnmeach.newpack.activity.NewThrowBallIndexActivity1;
import com.elvavan.cnmeach.newpack.activity.NewVauthActivity;
import com.elvavan.cnmeach.newpack.activity.SearchUserActivity;
import com.elvavan.cnmeach.newpack.activity.TaskNewActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.VipCenterActivity;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.ALTimeUtils;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.view.CommonViewManager;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.Exp;
import net.dalrira.MyVcard;
import net.dalrira.TaskAndMedalNewMsg;
import net.dalrira.User;
import net.dalrira.UserAttr;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.AlXmlTag;
import net.calnovan.IQSender;
import net.calnovan.LooveeService;
import net.calnovan.XmppDomainConfigure;

/**
 * 更多tab界面,以tableView风格展示
 */
public class GengDuoFragment extends BaseFragment implements ALTableView.ALTableViewClickListener {
    /**
     * Shortcut layouts from the fragment layout; findViews binds them to this fragment's onClick,
     * which tells them apart by view id rather than by these references.
     */
    private RelativeLayout searchLayout;
    private LinearLayout marriageLayout;
    private LinearLayout guardLayout;
    private LinearLayout intimateLayout;
    private LinearLayout mallLayout;
    private LinearLayout giftLayout;
    private LinearLayout activeLayout;
    private LinearLayout gameLayout;
    private LinearLayout inviteLayout;

    /**
     * Header views. findViews binds them, and refreshUserInfo fills them once a vcard has arrived;
     * before that they keep whatever the layout shows.
     */
    private NetworkedCacheableImageView avatarView;
    private ImageView levelIcon;
    private ImageView vipIcon;
    private ImageView rankIcon;
    private TextView nicknameText;
    private TextView subtitleText;
    private RelativeLayout profileLayout;
    /**
     * Menu rows are created fresh on every buildMenu call, so these references always point at the
     * current rows. refreshUserInfo writes vcard data into friendItem, rankItem and honorItem,
     * which is why refreshAll must run buildMenu first.
     */
    private ALBasicListItem honorItem;
    private ALBasicListItem friendItem;
    private ALBasicListItem rankItem;
    private ALBasicListItem medalItem;
    /**
     * itemClickListener matches the clicked view against these two items by reference identity, so
     * a tap only counts if it comes from the exact instances held here.
     */
    GradeItem gradeItem;
    WealthItem wealthItem;
    private TextView fastDatingText;
    private TextView onlineText;
    private TextView nearText;
    private TextView throwBallText;
    private ImageView messageHint;
    private ImageView badgeIcon;
    private TextView expText;
    private TextView wealthText;

    /**
     * buildMenu registers adsWallItem's row under codeGuardShortcut, so tapping it opens
     * GuardRelationAct, not the ads wall request.
     */
    private ALBasicListItem adsWallItem;
    private ALBasicListItem mallItem;
    private ALBasicListItem inviteItem;
    private ALBasicListItem settingsItem;

    /**
     * Set only by the MAIN_MY event in onXmppEvent; while it is null, refreshUserInfo does nothing
     * and the rows keep the values buildMenu took from App.currentUser.
     */
    private MyVcard userCard;

    /**
     * Built in initImageOptions and used only for the fallback third-party avatar URL in
     * loadAvatar.
     */
    private DisplayImageOptions avatarOptions;

    private ImageButton backButton;
    private ImageButton settingsButton;
    private TextView titleText;

    private ALTableView tableView;
    private ALBasicListItem taskItem;

    /**
     * Menu codes form a chain starting at 0: codeTask 0, codeAdsWall 1, codeMall 2 and so on up to
     * codeVerify 16. They are final ints initialised with constant expressions, so they count as
     * compile-time constants and can serve as case labels in onTableItemClick.
     */
    private final int codeTask = 0;
    private final int codeAdsWall = codeTask + 1;
    private final int codeMall = codeAdsWall + 1;
    private final int codeWalletPoint = codeMall + 1;
    private final int codeActive = codeWalletPoint + 1;
    private final int codeGame = codeActive + 1;
    private final int codeHelp = codeGame + 1;
    private final int codeSetting = codeHelp + 1;
    private final int codeProfile = codeSetting + 1;
    private final int codeLevel = codeProfile + 1;
    private final int codeVip = codeLevel + 1;
    private final int codePhoto = codeVip + 1;
    private final int codeGifts = codePhoto + 1;
    private final int codeWallet = codeGifts + 1;
    private final int codeWalletCash = codeWallet + 1;
    private final int codeMedal = codeWalletCash + 1;
    private final int codeVerify = codeMedal + 1;
    /**
     * One boxed Integer code per addViewItem call in buildMenu and none per addLayoutItem, so
     * onTableItemClick relies on the table's click position counting view rows only. For example,
     * position 0 holds codeGuardShortcut and position 5 holds codeTask.
     */
    private ArrayList menuCodes = new ArrayList<>();

    /**
     * URL of the avatar last passed to avatarView.load; loadAvatar compares against it to skip
     * reloading the same image on every refresh.
     */
    private String lastAvatarId = null;
    /**
     * Makes requestUserData show the progress dialog only for the first vcard request of this
     * fragment instance; later refreshes from onStart load quietly.
     */
    private boolean firstRequest = true;
    /**
     * Guards requestTaskHonor so its IQ is sent at most once per fragment instance; it is only
     * ever set to true.
     */
    private boolean honorRequested = false;

    /**
     * Shortcut codes start at 100 (guard 100, mall 101, invite 102, settings 103), well above the
     * 0 to 16 chain. Overlapping values would be duplicate case labels in onTableItemClick and
     * would fail to compile.
     */
    private final int codeGuardShortcut = 100;
    private final int codeMallShortcut = codeGuardShortcut + 1;
    private final int codeInviteShortcut = codeMallShortcut + 1;
    private final int codeSettingShortcut = codeInviteShortcut + 1;

    // 等级、财富栏的点击监听器
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both branches compare references, so the listener must be attached to gradeItem or
            // wealthItem themselves, not to a child view.
            if (v == gradeItem) {
                WebViewManager.getInstance().openNumberedPage(titleBarActivity, 2);
            } else if (v == wealthItem) {
                // Passes the current user's gender flag and a null anchor.
                WebViewManager.getInstance().openPageWithAnchor(titleBarActivity, App.currentUser.isMale(),
                        null);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_gengduo, container, false);
        // The same host activity is cast to both TitleBarActivity and MainActivity, so the
        // fragment can only be hosted by an activity that is both; any other host throws
        // ClassCastException here.
        titleBarActivity = (TitleBarActivity) getActivity();
        mainActivity = (MainActivity) getActivity();
        // findViews must run first: setupTitle writes to titleText, and buildMenu inside findViews
        // needs tableView. avatarOptions is only read later, when loadAvatar runs after a vcard
        // event.
        findViews();
        setupTitle();
        initImageOptions();
        return rootView;

    }

    public void setupTitle() {
        // Clears the host title bar's buttons and shows the "more" title text in this fragment's
        // own title label.
        titleBarActivity.hideTitleBarButtons();
        titleBarActivity.setTitleButtons(null, null);
        CommonViewManager.setTextResAndShow(titleText, R.string.layout_more);

    }

    /**
     * 初始化各view的点击监听器
     */
    public void bindClicks() {
        // Every listener here is the fragment itself, whose onClick dispatches on the view id.
        // Views left out of this list never reach that switch, even if it has a case for them.
        backButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);

        fastDatingText.setOnClickListener(this);
        onlineText.setOnClickListener(this);
        nearText.setOnClickListener(this);
        throwBallText.setOnClickListener(this);

        searchLayout.setOnClickListener(this);
        marriageLayout.setOnClickListener(this);
        guardLayout.setOnClickListener(this);
        intimateLayout.setOnClickListener(this);
        mallLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        activeLayout.setOnClickListener(this);
        gameLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);

        profileLayout.setOnClickListener(this);

    }

    /**
     * 初始化各view实例,并调用bindClicks绑定必要的view点击监听器,
     */
    public void findViews() {
        // Lookups go through rootView, so findViews is only valid after onCreateView has inflated
        // it.
        titleText = (TextView) findChildView(R.id.label);
        messageHint = (ImageView) findChildView(R.id.unread);
        backButton = (ImageButton) findChildView(R.id.refresh_button);
        // Despite its field name, this button has the search_button id; onClick maps that id to
        // SystemSettingActivity. It is given the settings icon and then hidden with GONE.
        settingsButton = (ImageButton) findChildView(R.id.search_button);
        settingsButton.setImageResource(R.drawable.title_bar_setting);
        settingsButton.setVisibility(View.GONE);
        tableView = (ALTableView) findChildView(R.id.tab_lis);

        fastDatingText = (TextView) findChildView(R.id.kuaisukaishi);
        onlineText = (TextView) findChildView(R.id.zaixian);
        nearText = (TextView) findChildView(R.id.fujin);
        throwBallText = (TextView) findChildView(R.id.zhuiailiu);

        searchLayout = (RelativeLayout) findChildView(R.id.search_layout);
        marriageLayout = (LinearLayout) findChildView(R.id.marriage_layout);
        guardLayout = (LinearLayout) findChildView(R.id.guard_layout);
        intimateLayout = (LinearLayout) findChildView(R.id.intimate_firends_layout);
        mallLayout = (LinearLayout) findChildView(R.id.mall_layout);
        giftLayout = (LinearLayout) findChildView(R.id.my_gift_layout);
        activeLayout = (LinearLayout) findChildView(R.id.active_layout);
        gameLayout = (LinearLayout) findChildView(R.id.game_center_layout);
        inviteLayout = (LinearLayout) findChildView(R.id.invite_friends_layout);

        avatarView = (NetworkedCacheableImageView) findChildView(R.id.own_avatar);
        levelIcon = (ImageView) findChildView(R.id.own_level_bg);
        vipIcon = (ImageView) findChildView(R.id.own_vip);
        rankIcon = (ImageView) findChildView(R.id.user_rank_icon);
        nicknameText = (TextView) findChildView(R.id.own_nickname);
        subtitleText = (TextView) findChildView(R.id.own_status);
        profileLayout = (RelativeLayout) findChildView(R.id.own_profile_layout);

        badgeIcon = (ImageView) findChildView(R.id.own_guard_badge_bg);
        // expText is bound to the own_google_name view and wealthText to own_experience;
        // refreshUserInfo writes the experience value into expText and the prefixed nickname into
        // wealthText.
        expText = (TextView) findChildView(R.id.own_google_name);
        wealthText = (TextView) findChildView(R.id.own_experience);

        // Listeners are bound before buildMenu. buildMenu creates taskItem and medalItem before
        // calling updateNewMsgHints, which dereferences both.
        bindClicks();
        buildMenu();

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this tab requests fresh user-center data and a
        // fresh vcard; the replies come back as XMPP events.
        requestUserInfo();
        loadApprenticeCount();

        // Tells other receivers that the more page is showing.
        Intent intent = new Intent(Events.ACTION_MORE_PAGE_SHOWN);
        titleBarActivity.sendBroadcast(intent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void requestUserInfo() {
        // Needs both a connected service and a live service instance; otherwise nothing is
        // requested and the header keeps its previous values.
        if (App.isServiceConnected()) {
            if (LooveeService.instance != null) {
                LooveeService.instance.requestUserCenter();
                requestUserData(App.currentUser.getJid());
            }
        }
    }

    private void requestUserData(String jid) {
        if (App.isServiceConnected()) {
            // firstRequest is cleared whether or not the dialog was shown, so later calls never
            // show it. The dialog is hidden by the first XMPP event onXmppEvent receives.
            if (firstRequest) {
                titleBarActivity.showProgressDialog();
            }
            firstRequest = false;
            // The vcard reply arrives later as a MAIN_MY event, which sets userCard and triggers
            // refreshAll.
            IQSender.requestVcard(jid);
        }
    }

    private void refreshUserInfo() {
        // userCard stays null until a MAIN_MY event delivers it. Until then the rows keep the
        // values buildMenu took from App.currentUser.
        if (userCard != null) {
            // nicknameText is filled with the vcard's location, and the nickname itself goes into
            // wealthText after a label prefix.
            nicknameText.setText(userCard.getLocation());

            wealthText.setVisibility(View.VISIBLE);
            wealthText.setText(getString(R.string.text_nickname3) + userCard.getNickname());

            Exp exp = userCard.getExp();
            // A missing Exp shows as experience "0".
            String experience = exp != null ? exp.getValue() : "0";
            expText.setVisibility(View.VISIBLE);
            expText.setText(getString(R.string.text_experience2) + experience);

            // Overwrites the "(score)" text buildMenu put on the flower row with the vcard's user
            // id in parentheses.
            friendItem.infoText.setText("(" + userCard.getUserId() + ")");

            UserAttr userAttr = userCard.getUserAttr();

            // Level and rank default to "0" when the attribute is missing or empty. For example,
            // an attrName of "" gives "Level:0" on the rank row.
            String level = "0";
            String rank = "0";
            if (userAttr != null) {
                level = userAttr.getAttrName();
                if (TextUtils.isEmpty(level)) {
                    level = "0";
                }
                rank = userAttr.getAttrValue();
                if (TextUtils.isEmpty(rank)) {
                    rank = "0";
                }
                // An empty attribute type gives level 0 for the rank icon. A non-empty type must
                // be a decimal integer, because Integer.parseInt is called on it directly.
                DataUtils.setLevelIcon(TextUtils.isEmpty(userAttr.getAttrType()) ? 0 : Integer
                        .parseInt(userAttr.getAttrType()), rankIcon, false);
            }

            // Replaces the gold and labelC values that buildMenu wrote into the same row.
            rankItem.infoText.setText(getString(R.string.text_level) + ":" + level);
            rankItem.extraText.setText(getString(R.string.text_rank_details2) + ":" + rank);

            // These icons are driven by App.currentUser, not by the vcard.
            DataUtils.setLevelIcon(App.currentUser.getMutual(), levelIcon);
            DataUtils.setVipIcon(App.currentUser.getFriendCount(), vipIcon);

            String defaultNum = getString(R.string.num_0);
            // With a fans count of 0 or less the row shows the num_0 string and hides the date
            // tag. Otherwise setHonorText formats the count and the tag shows the last update date
            // in the honor_tip_text_format pattern.
            honorItem.titleText.setText(defaultNum);
            DataUtils.setLevelIcon(App.currentUser.getFansCount(), honorItem.tagIcon);
            if (App.currentUser.getFansCount() <= 0) {
                honorItem.titleText.setText(defaultNum);
                honorItem.tagText.setVisibility(View.GONE);
            } else {
                DataUtils.setHonorText(App.currentUser.getFansCount(), honorItem.titleText);
                honorItem.tagText.setVisibility(View.VISIBLE);
                String lastUpdate = ALTimeUtils
                        .formatDateDotted(App.currentUser.getLastUpdate());
                honorItem.tagText.setText(String.format(getString(R.string.honor_tip_text_format),
                        lastUpdate));
            }

            // Called only inside the non-null check, so loadAvatar may dereference userCard
            // without checking.
            loadAvatar();
        }
    }

    private void initImageOptions() {
        // Shows the default avatar drawable when loading fails, caches bitmaps in memory and
        // rounds corners with a radius of 90.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.message_left_avatar_bg)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(90))
                .build();
    }

    /**
     * Picks the avatar source in order: the URL built from the vcard signature, then the
     * third_image preference, then the default avatar drawable.
     */
    private void loadAvatar() {
        String signature = userCard.getSignature();
        String thirdImage = App.preferences.getString("third_image", "");
        if (!TextUtils.isEmpty(signature)) {
            String avatarId = App.getImageUrl(signature);
            // The first call records the id and loads it. Later calls return early when the id is
            // unchanged: ids A then A load once, and A then B load twice. The other two branches
            // do not touch lastAvatarId.
            if (lastAvatarId == null) {
                lastAvatarId = avatarId;
            } else {
                if (avatarId.equals(lastAvatarId)) {
                    return;
                }
                lastAvatarId = avatarId;
            }
            ALlog.error("test fileId " + avatarId);
            // Loads the signature-derived URL into the networked image view, tagged with this
            // class's simple name.
            avatarView.load(avatarId, false, 100.0F, getClass().getSimpleName());
        } else if (!TextUtils.isEmpty(thirdImage)) {
            ImageLoader.getInstance().displayImage(thirdImage, avatarView, avatarOptions);
        } else {
            avatarView.setImageResource(R.drawable.message_left_avatar_bg);
        }
    }

    /**
     * 在后台读取徒弟数目
     */
    public void loadApprenticeCount() {
        // A raw AsyncTask. doInBackground runs the database count off the main thread, and
        // onPostExecute then runs on the main thread.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // The cast to String[] succeeds because execute receives new String[]{""}, which
                // as a String[] is itself an Object[] and is passed through as the varargs array.
                return queryApprenticeCount((String[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                showApprenticeCount((Integer) result);
            }

            protected Integer queryApprenticeCount(String... params) {
                // Counts rows with the "apprentice" role in the app database.
                return App.database.queryRoleCount("apprentice");
            }

            protected void showApprenticeCount(Integer result) {
                super.onPostExecute(result);
            }
        }.execute(new String[]{""});
    }

    /**
     * 监听TableView元素的点击事件,并根据直接输出的position决定需要发出的intent
     */
    @Override
    public void onTableItemClick(int position) {
        // Codes are looked up by the raw click position, so a position past the end of menuCodes
        // throws IndexOutOfBoundsException. With the current menu, position 2 gives codeWalletCash
        // and opens MyWallet without the toPoint extra.
        Intent intent = null;
        switch ((Integer) menuCodes.get(position)) {
            case codeTask:
                intent = new Intent(titleBarActivity, TaskNewActivity.class);
                UmengUtils.onEvent(titleBarActivity,
                        "GOTO_NEW_MISSION_ACTIVITY", null, null);

                // The task count is reset before the hints are redrawn, so the task row's count
                // badge disappears. The "new" dot stays if the medal count is still above zero.
                if (MainActivity.taskNewMsg != null) {
                    MainActivity.taskNewMsg.setTaskCount(0);
                }

                updateNewMsgHints(MainActivity.taskNewMsg, MainActivity.taskMedalAwardMsg);
                break;
            case codeMedal:
                intent = new Intent(titleBarActivity, MedalNewActivity.class);
                intent.putExtra("user", App.currentUser);
                // Same pattern as the task row: clear the medal message's task count, then redraw
                // both rows' hints.
                if (MainActivity.taskMedalAwardMsg != null) {
                    MainActivity.taskMedalAwardMsg.setTaskCount(0);
                }

                updateNewMsgHints(MainActivity.taskNewMsg, MainActivity.taskMedalAwardMsg);
                break;
            // The settings row (codeSetting) and codeSettingShortcut both open
            // SystemSettingActivity.
            case codeSetting:
            case codeSettingShortcut:
                intent = new Intent(titleBarActivity, SystemSettingActivity.class);
                break;
            // No intent is created here; requestAdsWall sends an IQ, and its answer comes back as
            // an XMPP_CHECK_ADS_WALL event.
            case codeAdsWall:
                requestAdsWall();
                break;
            case codeMall:
                intent = new Intent(titleBarActivity, AllMallMainActivity.class);
                break;
            case codeActive:
                intent = new Intent(titleBarActivity, ActiveCenterActivity.class);
                break;
            case codeProfile:
                intent = new Intent(titleBarActivity, PersonalInfo.class);
                break;

            case codeHelp:
                intent = new Intent(titleBarActivity, HelpAndFeedBackActivity.class);
                break;
            // 等级点击, 打开网页
            case codeLevel:
                // Opens a web page with anchor arguments instead of an activity, so the intent
                // stays null.
                WebViewManager.getInstance().openPageWithAnchor(titleBarActivity,
                        "a5", "level");
                break;
            case codePhoto:
                intent = new Intent(titleBarActivity, PhotoActivity.class);
                break;
            case codeGifts:
                intent = new Intent(titleBarActivity, RecieveGiftsAcivity.class);
                intent.putExtra("jid", App.currentUser.getJid());
                break;
            case codeVip:
                intent = new Intent(titleBarActivity, VipCenterActivity.class);
                break;
            // codeWallet and codeWalletPoint both pass toPoint=true, while codeWalletCash opens
            // the wallet with no extra.
            case codeWallet:
                // 点击进入我的钱包界面
                intent = new Intent(titleBarActivity, MyWallet.class);
                intent.putExtra("toPoint", true);
                break;
            case codeWalletPoint:
                intent = new Intent(titleBarActivity, MyWallet.class);
                intent.putExtra("toPoint", true);
                break;
            case codeWalletCash:
                intent = new Intent(titleBarActivity, MyWallet.class);
                break;
            // 游戏中心
            case codeGame:
                intent = new Intent(titleBarActivity, GameCenterActivity.class);
                break;
            case codeVerify:
                intent = new Intent(titleBarActivity, NewVauthActivity.class);
                forwardIntent(intent);
                break;

            // Shortcut codes reach the table through buildMenu: the first row uses the guard code,
            // the mall row the mall code, and the invite row the invite code.
            case codeGuardShortcut:
                intent = new Intent(titleBarActivity, GuardRelationAct.class);
                break;

            case codeMallShortcut:
                intent = new Intent(titleBarActivity, AllMallMainActivity.class);
                break;

            case codeInviteShortcut:
                intent = new Intent(titleBarActivity, InviteFriendsActivity.class);
                break;
            default:
                break;
        }

        // Cases that handle themselves (ads wall, level page) or unknown codes leave intent null
        // and launch nothing here.
        if (intent != null) {
            forwardIntent(intent);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;

        // Dispatches on view ids from the views bound in bindClicks. Ids such as search_button and
        // refresh_button belong to title views reused for other actions.
        switch (v.getId()) {
            // 搜索好友
            case R.id.search_layout:
                intent = new Intent(titleBarActivity, SearchUserActivity.class);
                break;

            // 快速开始
            case R.id.kuaisukaishi:
                intent = new Intent(titleBarActivity, NewFastDatingActivity2.class);
                break;
            // 在线
            case R.id.zaixian:
                intent = new Intent(titleBarActivity, NewLookActivity.class);
                intent.putExtra("type", "online");
                break;
            // 附近
            case R.id.fujin:
                intent = new Intent(titleBarActivity, NewLookActivity.class);
                intent.putExtra("type", "near");
                break;
            case R.id.zhuiailiu:
                intent = new Intent(titleBarActivity, NewThrowBallIndexActivity1.class);
                break;

            // The button bound as backButton has the refresh_button id and delegates to
            // onRefreshClick.
            case R.id.refresh_button:
                onRefreshClick();
                break;
            // 婚姻
            case R.id.marriage_layout:
                handleMarriageClick(App.currentUser);
                break;
            // 守护
            case R.id.guard_layout:
                intent = new Intent(titleBarActivity, GuardRelationAct.class);
                break;
            // 系统设置
            case R.id.search_button:
                intent = new Intent(titleBarActivity, SystemSettingActivity.class);
                break;
            // 个人资料
            case R.id.own_profile_layout:
                intent = new Intent(titleBarActivity, PersonalInfoActivity.class);
                break;
            // 亲密朋友
            case R.id.intimate_firends_layout:
                // getRelation() is dereferenced directly, so it must be non-null when this layout
                // is tapped. A sworn record whose status parses to 6, whose dissolve flag is 1, or
                // whose force flag parses to 1 opens its details page; unparseable strings count
                // as 0.
                if (App.currentUser.getRelation().getSworn() != null)
                {
                    if (NumericUtils.parseIntOrDefault(App.currentUser.getRelation().getSworn().getStatus(), 0) == 6
                            || App.currentUser.getRelation().getSworn().getDissolveFlag() == 1
                            || NumericUtils.parseIntOrDefault(App.currentUser.getRelation().getSworn().getForceFlag(), 0) == 1)
                    {
                        intent = new Intent(titleBarActivity, SwornDetailsActivity.class);
                        intent.putExtra("swornId", App.currentUser.getRelation().getSworn().getId());
                        intent.putExtra("isMyPage", true);
                        // The break inside the if leaves the switch, so the
                        // MyIntimateFriendsActivity intent below is only built when no sworn
                        // condition matched.
                        App.needRefreshSworn = false;
                        break;
                    }
                }
                intent = new Intent(titleBarActivity, MyIntimateFriendsActivity.class);
                break;
            // 商城
            case R.id.mall_layout:
                intent = new Intent(titleBarActivity, AllMallMainActivity.class);
                break;
            case R.id.my_gift_layout:
                intent = new Intent(titleBarActivity, RecieveGiftsAcivity.class);
                intent.putExtra("jid", App.currentUser.getJid());
                break;

            case R.id.active_layout:
                intent = new Intent(titleBarActivity, ActiveCenterActivity.class);
                break;

            case R.id.game_center_layout:
                intent = new Intent(titleBarActivity, GameCenterActivity.class);
                break;

            case R.id.invite_friends_layout:
                intent = new Intent(titleBarActivity, InviteFriendsActivity.class);
                break;

            default:
                break;
        }

        if (intent != null) {
            forwardIntent(intent);
        }
    }

    /**
     * 进入求婚聊天界面
     */
    private void startPropose() {
        // The jid extra is always the propose target. marJid is the partner's jid when the target
        // is the current user, and the user's own jid otherwise.
        Intent intent = new Intent(titleBarActivity, ProposeActivity.class);
        intent.putExtra("jid", App.currentUser.getRelation().getProposeTargetJid());
        if (App.currentUser.getJid().equals(App.currentUser.getRelation().getProposeTargetJid())) {
            intent.putExtra("marJid", App.currentUser.getRelation().getPartnerJid());
        } else {
            intent.putExtra("marJid", App.currentUser.getJid());
        }
        forwardIntent(intent);
    }

    /**
     * 显示取消求婚的确认对话框
     */
    private void showConfirmDialog() {
        String strMsg = getString(R.string.if_cancel_propose);
        // The dialog is neither cancelable nor canceled on outside touch; only the cancel button
        // is given a listener, and it just dismisses the dialog.
        final AlertDialogUtil alert = new AlertDialogUtil(titleBarActivity, false,
                false, getString(R.string.cancel_propose_title), strMsg);
        alert.setCancelText(getString(R.string.search_cancel));
        alert.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismissDialog();
            }
        });
        alert.setConfirmText("");
        alert.show();
    }

    private void startMarry() {
        // Passes both the user's own jid and the partner's jid from the relation.
        Intent intent = new Intent(titleBarActivity, MarryActivity.class);
        intent.putExtra("jid", App.currentUser.getJid());
        intent.putExtra("other", App.currentUser.getRelation().getPartnerJid());
        forwardIntent(intent);
    }

    /**
     * 刷新UI
     */
    private synchronized void refreshAll() {
        buildMenu();
        refreshUserInfo();
    }

    /**
     * 进行婚姻相关界面的跳转
     *
     * @param user
     */
    private void handleMarriageClick(User user) {
        // Without a user or relation the tap is silently ignored.
        if (user == null || user.getRelation() == null) {
            return;
        }

        // Marry status 0, 1 and 3 show the same limit toast. Status 2 enters the propose flow, 4
        // and 6 open the marriage page, and 5 opens the marriage home for marryId; any other value
        // does nothing.
        switch (user.getRelation().getMarryStatus()) {
            case 0:
            case 3:
                MyToastUtil.getInstance().showCustomToast(getString(R.string.text_get_marry_limit));
                break;
            case 1:
                MyToastUtil.getInstance().showCustomToast(getString(R.string.text_get_marry_limit));
                break;
            case 2:
                // getProposeTargetJid must be non-null for status 2. If the target is the user,
                // startPropose opens the proposal chat; otherwise the cancel-proposal dialog is
                // shown.
                if (user.getRelation().getProposeTargetJid().equals(user.getJid())) {
                    // 求婚对象是自己, 才进入求婚
                    startPropose();
                } else {
                    showConfirmDialog();
                }
                break;
            case 4:
            case 6:
                startMarry();
                break;
            case 5:
                Intent intent = new Intent(titleBarActivity, CheckMyMarryHomeActivity.class);
                intent.putExtra("marryId", user.getRelation().getMarryId());
                forwardIntent(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Clears the table and menuCodes together, then adds each row followed by its code, so index i
     * of menuCodes always matches the i-th view row. It runs from findViews and again from every
     * refreshAll.
     */
    private void buildMenu() {
        tableView.clear();
        menuCodes.clear();
        tableView.setClickListener(this);

        adsWallItem = new ALBasicListItem(titleBarActivity);
        adsWallItem.iconView.setBackgroundResource(R.drawable.help);
        adsWallItem.titleText.setText(R.string.more_title_mission2);
        adsWallItem.titleText.setTextColor(getResources().getColor(R.color.newmainmore_cia6e0d));
        adsWallItem.setArrow(R.drawable.arrow);
        ViewItem adsWallViewItem = new ViewItem(adsWallItem);
        tableView.addViewItem(adsWallViewItem);
        // First row: help icon with the mission title, but registered under codeGuardShortcut.
        menuCodes.add(codeGuardShortcut);

        friendItem = new ALBasicListItem(titleBarActivity);
        friendItem.iconView.setBackgroundResource(R.drawable.tb_friend_ic_flower_standard);
        friendItem.titleText.setText(R.string.more_title_flower);
        friendItem.titleText.setTextColor(getResources().getColor(R.color.newmainmore_cia6e0d));
        // Shows the user's score only when a photo list exists, otherwise "(0)"; refreshUserInfo
        // later replaces this text with the user id.
        if (App.currentUser.getPhotos() != null) {
            friendItem.infoText.setText("(" + App.currentUser.getScore() + ")");
        } else {
            friendItem.infoText.setText("(0)");
        }
        friendItem.setArrow(R.drawable.arrow);
        ViewItem fLItem = new ViewItem(friendItem);
        tableView.addViewItem(fLItem);
        menuCodes.add(codePhoto);

        // Separator layouts get no code in menuCodes, which keeps code indices aligned with view
        // rows only.
        tableView.addLayoutItem(R.layout.more4);

        rankItem = new ALBasicListItem(titleBarActivity);
        rankItem.titleText.setText(getString(R.string.more_title_item));
        rankItem.titleText.setTextColor(getResources().getColor(R.color.newmainmore_cia6e0d));
        rankItem.iconView.setBackgroundResource(R.drawable.tb_card_ic_decorate_standard);
        rankItem.setArrow(R.drawable.arrow);
        // Starts from gold and labelC, with an empty labelC shown as "0"; refreshUserInfo
        // overwrites both texts once a vcard has arrived.
        rankItem.infoText.setText(getString(R.string.text_level) + ":" + App.currentUser.getGold());
        rankItem.infoText.setTextColor(getResources().getColor(R.color.lovelivechat));
        String labelC = App.currentUser.getLabelC();
        if (TextUtils.isEmpty(labelC)) {
            labelC = "0";
        }
        rankItem.extraText.setText(getString(R.string.text_rank_details2) + ":" + labelC);

        rankItem.tagText.setText(getString(R.string.name_auth));
        rankItem.tagText.setTextColor(Color.WHITE);
        rankItem.tagIcon.setImageResource(R.drawable.vertify_authen);
        rankItem.tagText.setBackgroundResource(R.drawable.sythesis_redpoint);
        // The name-auth tag shows only when nameAuthStatus is 1; otherwise the tag is hidden and
        // the info block is right-aligned to fill the space.
        if (App.currentUser.nameAuthStatus == 1) {
            rankItem.tagText.setVisibility(View.VISIBLE);
        } else {
            rankItem.infoLayout.setGravity(Gravity.RIGHT);
            rankItem.tagText.setVisibility(View.GONE);
        }
        ViewItem rankViewItem = new ViewItem(rankItem);
        tableView.addViewItem(rankViewItem);
        menuCodes.add(codeWalletCash);

        honorItem = new ALBasicListItem(titleBarActivity);
        honorItem.titleText.setText(R.string.more_title_my_props);
        honorItem.titleText.setTextColor(getResources().getColor(R.color.newmainmore_cia6e0d));
        honorItem.iconView.setImageResource(R.drawable.tb_en_more_ic_decoration_standard);
        honorItem.setArrow(R.drawable.arrow);
        ViewItem honorViewItem = new ViewItem(honorItem);
        tableView.addViewItem(honorViewItem);
        // Props row opens VipCenterActivity through codeVip.
        menuCodes.add(codeVip);

        // 这是商城
        mallItem = new ALBasicListItem(titleBarActivity);
        mallItem.iconView.setBackgroundResource(R.drawable.tb_en_more_ic_mall_standard);
        mallItem.titleText.setText(R.string.action_mall);
        mallItem.titleText.setTextColor(getResources().getColor(R.color.newmainmore_cia6e0d));
        mallItem.setArrow(R.drawable.arrow);
        ViewItem mallViewItem = new ViewItem(mallItem);
        tableView.addViewItem(mallViewItem);
        menuCodes.add(codeMallShortcut);

        tableView.addLayoutItem(R.layout.more4);

        taskItem = new ALBasicListItem(titleBarActivity);
        taskItem.iconView.setBackgroundResource(R.drawable.mission);
        taskItem.titleText.setText(R.string.more_title_task_center2);
        taskItem.titleText.setTextColor(getResources().getColor(R.color.newmainmore_cia6e0d));
        taskItem.setArrow(R.drawable.arrow);
        ViewItem taskViewItem = new ViewItem(taskItem);
        tableView.addViewItem(taskViewItem);
        // taskItem and medalItem must exist before updateNewMsgHints runs below, or it would
        // dereference null rows.
        menuCodes.add(codeTask);

        medalItem = new ALBasicListItem(titleBarActivity);
        medalItem.titleText.setTextColor(getResources().getColor(R.color.newmainmore_cia6e0d));
        medalItem.iconView.setBackgroundResource(R.drawable.tb_more_ic_medal_standard);
        medalItem.titleText.setText(R.string.tab_my_my_medal);
        medalItem.setArrow(R.drawable.arrow);
        ViewItem medalViewItem = new ViewItem(medalItem);
        tableView.addViewItem(medalViewItem);
        menuCodes.add(codeMedal);

        inviteItem = new ALBasicListItem(titleBarActivity);
        inviteItem.iconView.setBackgroundResource(R.drawable.invite_call);
        inviteItem.titleText.setText(R.string.tab_my_invite);
        inviteItem.titleText.setTextColor(getResources().getColor(R.color.newmainmore_cia6e0d));
        inviteItem.setArrow(R.drawable.arrow);
        ViewItem inviteViewItem = new ViewItem(inviteItem);
        tableView.addViewItem(inviteViewItem);
        menuCodes.add(codeInviteShortcut);

        tableView.addLayoutItem(R.layout.more4);

        settingsItem = new ALBasicListItem(titleBarActivity);
        settingsItem.iconView.setBackgroundResource(R.drawable.setting);
        settingsItem.titleText.setText(R.string.action_setting2);
        settingsItem.titleText.setTextColor(getResources().getColor(R.color.newmainmore_cia6e0d));
        settingsItem.setArrow(R.drawable.arrow);
        ViewItem settingsViewItem = new ViewItem(settingsItem);
        tableView.addViewItem(settingsViewItem);
        menuCodes.add(codeSetting);

        tableView.addLayoutItem(R.layout.more4);

        // 多个位置显示小红点
        updateNewMsgHints(MainActivity.taskNewMsg, MainActivity.taskMedalAwardMsg);

        // Rows are only shown after commit; any row added after it would not be part of this
        // build.
        tableView.commit();
    }

    private void requestAdsWall() {
        // Does nothing when the service is disconnected, so the tap has no visible effect.
        if (App.isServiceConnected()) {
            ArrayList tags = new ArrayList();

            AlXmlTag pTag = new AlXmlTag("platform");
            pTag.setValue("android");
            tags.add(pTag);

            AlXmlTag verTag = new AlXmlTag("version");
            verTag.setValue("V1.2.5");
            tags.add(verTag);

            AlXmlTag cTag = new AlXmlTag("downfrom");
            cTag.setValue(App.channel);
            tags.add(cTag);

            // Sends a GET IQ carrying platform, version and the install channel, addressed to the
            // domain configured for the ads wall namespace.
            ALXmlCreator.sendXml(ALXmlCreator.buildGetIqXml(tags,
                    XmppDomainConfigure.getInstance().getDomain("jabber:iq:adswall:selected"),
                    "jabber:iq:adswall:selected"));
            // The dialog is hidden by onXmppEvent, which hides it on any incoming event, not only
            // the ads wall answer.
            if (titleBarActivity != null) {
                titleBarActivity.showProgressDialog();
            }
        }

    }

    /**
     * 处理xmpp事件
     */
    @Override
    public void onXmppEvent(ALXmppEvent event) {
        // Hides the progress dialog for every event type before dispatching, so any reply closes a
        // dialog shown by requestUserData or requestAdsWall.
        titleBarActivity.hideProgressDialog();
        super.onXmppEvent(event);
        if (event.getType() == ALXmppEventType.XMPP_CHECK_ADS_WALL) {
            onAdsWallResult(event);
        } else if (event.getType() == ALXmppEventType.XMPP_GET_USER_CENTER) {
            refreshAll();
        } else if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
            // 小红点
            DataUtils.showNewMessageHint(titleBarActivity, messageHint);
        } else if (event.getType() == ALXmppEventType.GET_USER_BASE_INFO) {
            titleBarActivity.hideProgressDialog();
            User user = (User) event.getData();
            // Base-info events for other users are ignored; only the current user's data triggers
            // a rebuild.
            if (App.currentUser.isSameUser(user)) {
                refreshAll();
            }
        } else if (event.getType() == ALXmppEventType.MAIN_MY) {
            // The vcard is stored before refreshAll so refreshUserInfo sees it and fills the
            // header.
            userCard = (MyVcard) event.getData();
            refreshAll();
        }
    }

    public void requestTaskHonor() {
        if (!honorRequested) {
            ArrayList tags = new ArrayList();
            AlXmlTag tag = new AlXmlTag("jid");
            tag.setValue(App.currentUser.getJid());
            tags.add(tag);
            // Sends the user's jid in a GET IQ to the literal "taskhonor" domain with the
            // task-honor new-message namespace.
            ALXmlCreator.sendXml(ALXmlCreator.buildGetIqXml(tags,
                    "taskhonor",
                    "jabber:iq:moblove:taskhonor:newmsg"));
            honorRequested = true;
        }
    }

    /**
     * 显示任务中心与勋章条目的小红点
     *
     * @param taskMsg
     * @param medalMsg
     */
    public void updateNewMsgHints(TaskAndMedalNewMsg taskMsg, TaskAndMedalNewMsg medalMsg) {

        // Each row follows the same rule: a medal count above 0 shows the "new" dot, otherwise a
        // task count above 0 shows the count badge, otherwise both are hidden. A null message
        // hides both. For example, medal 0 and task 3 shows only the count badge.
        if (taskMsg != null) {
            int taskCompleted = taskMsg.getTaskCount();
            int medalCount = taskMsg.getMedalCount();
            if (medalCount > 0) {
                taskItem.newHint.setVisibility(View.VISIBLE);
                taskItem.countHint.setVisibility(View.GONE);
            } else if (taskCompleted > 0) {
                taskItem.newHint.setVisibility(View.GONE);
                taskItem.countHint.setVisibility(View.VISIBLE);
            } else {
                taskItem.newHint.setVisibility(View.GONE);
                taskItem.countHint.setVisibility(View.GONE);
            }
        } else {
            taskItem.newHint.setVisibility(View.GONE);
            taskItem.countHint.setVisibility(View.GONE);
        }

        if (medalMsg != null) {
            int taskCompleted = medalMsg.getTaskCount();
            int medalCount = medalMsg.getMedalCount();
            if (medalCount > 0) {
                medalItem.newHint.setVisibility(View.VISIBLE);
                medalItem.countHint.setVisibility(View.GONE);
            } else if (taskCompleted > 0) {
                medalItem.newHint.setVisibility(View.GONE);
                medalItem.countHint.setVisibility(View.VISIBLE);
            } else {
                medalItem.newHint.setVisibility(View.GONE);
                medalItem.countHint.setVisibility(View.GONE);
            }
        } else {
            medalItem.newHint.setVisibility(View.GONE);
            medalItem.countHint.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the progress dialog first, then reads the list only when the event code is 0 and the
     * list is non-empty.
     */
    private void onAdsWallResult(ALXmppEvent event) {
        if (titleBarActivity != null) {
            titleBarActivity.hideProgressDialog();
        }
        int code = event.getCode();
        if (code == 0) {
            ArrayList adsWallList = (ArrayList) event.getData();
            if (adsWallList != null && adsWallList.size() > 0) {
                // Removes two specific provider names if present, looking each up with indexOf
                // before removal.
                if (adsWallList.indexOf("youmi") != -1) {
                    adsWallList.remove(adsWallList.indexOf("youmi"));
                }
                if (adsWallList.indexOf("domob") != -1) {
                    adsWallList.remove(adsWallList.indexOf("domob"));
                }
                if (adsWallList.size() == 1) {
                    if ("dianle".equals(adsWallList.get(0))) {
                        if (titleBarActivity != null) {
                        }
                    }
                }
            }
        }
    }

}
