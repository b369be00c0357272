/*
 * Runs the organization screen, which has two tabs. The discover tab shows recommended
 * organizations and a paged recruit list. The mine tab shows either the user's own organization in
 * detail or the organization list. Requests go out as broadcasts, XMPP IQ messages or
 * LooveeService calls, and replies come back through the overridden on… event callbacks and two
 * broadcast receivers. The callbacks store what they get in fields such as organization,
 * memberRole, memberList, recommendList and itemList, then redraw through refreshView,
 * refreshDetail or refreshRecentMembers. LooveeService.instance.myOrg is the shared record of the
 * user's organization, and most branches test it for null and isJoined before choosing which
 * sections to show. onCreate builds the views in a fixed order before sending any request, and
 * receivers and image caches are released in onExitHook, finish, onStop and onDestroy.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.OrganizationRankDetailsActivity;
import com.elvavan.cnmeach.branch.session.SessionState;
import com.elvavan.cnmeach.branch.view.listview.OnLoadStateListener;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.newpack.adapter.TuiJianOrgListAdapter.ClickCreatOrgBtnListen;
import com.elvavan.cnmeach.newpack.adapter.OrganizationHeaderAdapter;
import com.elvavan.cnmeach.newpack.adapter.TuiJianOrgListAdapter;
import com.elvavan.cnmeach.newpack.adapter.OrganizationRecommendAdapter;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.android.ALNewBieGuideManager;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.util.alutils.color.ALColorUtils;
import com.elvavan.cnmeach.newpack.view.OrganizationPageView;
import com.elvavan.cnmeach.newpack.view.ALProgressDialog;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.newpack.view.pathscroll.MyScrollViewForPath;
import com.elvavan.cnmeach.adapter.DatingRecordViewPageAdapter;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.PopUtil;
import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.view.ALEditText2;
import com.elvavan.cnmeach.view.MyGameScrollView;
import com.elvavan.cnmeach.view.MyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dalrira.BroadcastActions;
import net.dalrira.FillDating;
import net.dalrira.Organization;
import net.dalrira.OrganizationMember;
import net.dalrira.OrganizationNotice;
import net.dalrira.OrganizationItem;
import net.dalrira.OrgHonor;
import net.dalrira.RecommendOrgInfo;
import net.calnovan.XmppDomainConfigure;
import net.calnovan.ALXmlCreator;
import net.calnovan.LooveeService;
import net.calnovan.MessageType;
import net.calnovan.ALXmppEvent;

public class OrganizationActivity extends TitleBarActivity implements View.OnClickListener, PullRefreshAndLoadMoreView.RankViewLoadStateListener,
        ClickCreatOrgBtnListen, BaseHttpInfoCallback {
    /**
     * Static, so it is shared by every instance in the process: once refreshSignInState has posted
     * the join-request tip, later openings of this screen skip it until the process restarts.
     */
    private static boolean showFirstTip = true;
    private LayoutInflater inflater;
    private RelativeLayout headerLayout;
    private Button createButton;
    private ImageButton plusButton;
    private TextView searchText;
    private RelativeLayout myOrgLayout;
    private NetworkedCacheableImageView avatarImage;
    private TextView nameText;
    private TextView levelLabel;
    private LinearLayout requestCountLayout;
    private Button syncButton;
    private LinearLayout orgItemLayout1;
    private LinearLayout orgItemLayout2;
    private LinearLayout orgItemLayout3;
    private LinearLayout orgItemLayout4;
    private NetworkedCacheableImageView memberAvatar1;
    private NetworkedCacheableImageView memberAvatar2;
    private NetworkedCacheableImageView memberAvatar3;
    private NetworkedCacheableImageView memberAvatar4;
    private TextView memberName1;
    private TextView memberTitle1;
    private TextView memberName2;
    private TextView memberTitle2;
    private TextView memberName3;
    private TextView memberTitle3;
    private TextView memberName4;
    private TextView memberTitle4;
    private ImageView infoIcon;
    private ViewPager secondPager;
    private MyListView orgListView;
    /**
     * Adapter over orgList for orgListView, created in initViews; the same orgList also backs the
     * four org_item_layout taps handled in onClick.
     */
    TuiJianOrgListAdapter orgListAdapter;
    private ImageView menuIcon;
    private TextView menuText;
    private TextView ruleText;
    private MyGameScrollView scrollView;
    private TextView titleText;
    private TextView unreadBadge;
    private TextView requestCountText;
    private View footerView;
    private Button footerButton;
    private RelativeLayout footerLayout;
    private TextView linkText;
    private OrganizationHeaderAdapter headerAdapter;
    /**
     * Raw list of OrganizationItem entries. onAllOrgs adopts the first page's list object as this
     * field and appends later pages to it; updateMemberList edits or removes entries by id.
     */
    private ArrayList memberList;
    /**
     * Last more-pages flag reported by onAllOrgs.
     */
    private boolean hasMore;
    private LinearLayout rankLayout2;
    private LinearLayout rankLayout3;
    private LinearLayout rankLayout1;
    private ViewPager firstPager;
    private ViewPager thirdPager;
    RelativeLayout rightFrame;
    RelativeLayout leftFrame;
    RelativeLayout middleFrame;
    /**
     * Text from the latest successful onOrgZhaomuInfo reply.
     */
    String recommendNote;
    private LinearLayout listContainer;
    private ImageView messageHintIcon;
    OrganizationNotice notice;
    private TextView messageCountText;
    private TextView messageLabelText;
    private View memberGridView;
    private ImageButton backButton;
    private ImageButton moreButton;
    private TextView levelText;
    private TextView memberCountText;
    private ProgressBar progressBar;
    private TextView statusText;
    private TextView subtitleText;
    private RelativeLayout bannerLayout;
    private TextView footerHintText;
    private AutoBgButton recommendMoreButton;
    private PullRefreshAndLoadMoreView pullRefreshView;
    private OrganizationRecommendAdapter recommendAdapter;
    private TextView coinsText;
    private NetworkedCacheableImageView recommendAvatar1;
    private NetworkedCacheableImageView recommendAvatar2;
    private NetworkedCacheableImageView recommendAvatar3;
    private NetworkedCacheableImageView recommendAvatar4;
    private NetworkedCacheableImageView recommendAvatar5;
    private NetworkedCacheableImageView recommendAvatar6;
    private NetworkedCacheableImageView recommendAvatar7;
    private NetworkedCacheableImageView recommendAvatar8;
    private TextView recommendName8;
    private TextView recommendName7;
    private TextView recommendName6;
    private TextView recommendName5;
    private TextView recommendName4;
    private TextView recommendName3;
    private TextView recommendName2;
    private TextView recommendName1;
    private FrameLayout photoFrame5;
    private NetworkedCacheableImageView rankAvatar1;
    private NetworkedCacheableImageView rankAvatar2;
    private NetworkedCacheableImageView rankAvatar3;
    private TextView rankEmptyHint1;
    private TextView rankEmptyHint2;
    private TextView rankEmptyHint3;
    LinearLayout joinRequestLayout;
    private NetworkedCacheableImageView joinRequestAvatar;
    TextView joinText;
    Button joinButton;
    ProgressBar loadingBar;
    private NetworkedCacheableImageView backgroundImage;
    private TextView rankText;
    private RelativeLayout rankLayout;
    private MyScrollViewForPath pathScrollView;
    private FrameLayout pathContainer;
    private LinearLayout contentLayout;
    private Button signInButton;
    private LinearLayout honorLayout;
    private LinearLayout partnerItem1;
    private LinearLayout partnerItem2;
    private LinearLayout partnerItem3;
    private LinearLayout partnerItem4;
    private NetworkedCacheableImageView partnerAvatar1;
    private NetworkedCacheableImageView partnerAvatar2;
    private RelativeLayout rankItemLayout1;
    private RelativeLayout rankItemLayout2;
    private RelativeLayout rankItemLayout3;
    private TextView rankTitle1;
    private TextView rankTitle2;
    private TextView rankTitle3;
    private TextView rankName1;
    private TextView rankName2;
    private TextView rankName3;
    private LinearLayout photoLayout;
    private LinearLayout photoGridLayout;
    private NetworkedCacheableImageView photo1;
    private NetworkedCacheableImageView photo2;
    private NetworkedCacheableImageView photo3;
    private NetworkedCacheableImageView photo4;
    private NetworkedCacheableImageView photo5;
    private NetworkedCacheableImageView photo6;
    private TextView memberSummaryText;
    private TextView titleNameText;
    private FrameLayout rankFrame1;
    private FrameLayout rankFrame2;
    private FrameLayout rankFrame3;
    private FrameLayout photoFrame1;
    private FrameLayout photoFrame2;
    private FrameLayout photoFrame3;
    private FrameLayout photoFrame4;
    /**
     * Dismissed in onQuerySpectOrg and onOrgSign when it is non-null.
     */
    ALProgressDialog requestHelper;
    private LinearLayout starLayout;
    private DatingRecordViewPageAdapter firstPagerAdapter;
    private DatingRecordViewPageAdapter thirdPagerAdapter;
    private DatingRecordViewPageAdapter secondPagerAdapter;
    private OrganizationPageView firstPageA;
    private OrganizationPageView firstPageB;
    private OrganizationPageView thirdPageA;
    private OrganizationPageView thirdPageB;
    private OrganizationPageView secondPageA;
    private OrganizationPageView secondPageB;
    private NetworkedCacheableImageView partnerAvatar3;
    private NetworkedCacheableImageView partnerAvatar4;
    /**
     * Set from the fetched data in onQuerySpectOrg and reassigned from myOrg by refreshDetail for
     * role 0. The menu, the join-refused text, the funds intent, background taps and the QR popup
     * read it.
     */
    Organization organization;
    int retryCount;
    /**
     * True while refreshSignInState shows the join-request row, false whenever it hides it.
     */
    boolean joinRequestShown;
    private TextView vipText;
    private TextView fundsText;
    private TextView inviteLabel;
    private TextView inviteText;
    private LinearLayout vipLayout;
    private LinearLayout fundsLayout;
    private FrameLayout honorFrame1;
    private FrameLayout honorFrame2;
    private FrameLayout honorFrame3;
    private FrameLayout honorFrame4;
    private FrameLayout honorFrame5;
    private NetworkedCacheableImageView honorPhoto1;
    private NetworkedCacheableImageView honorPhoto2;
    private NetworkedCacheableImageView honorPhoto3;
    private NetworkedCacheableImageView honorPhoto4;
    private NetworkedCacheableImageView honorPhoto5;
    private NetworkedCacheableImageView honorPhoto6;
    /**
     * Tag passed to every image load here and to the image cache release calls in onStop and
     * onDestroy.
     */
    private final String logTag = "OrganizationActivity";
    /**
     * Set in onStart and onStop only.
     */
    private boolean stopped = false;
    /**
     * One filter object shared by both receivers; registerDetailReceivers and registerReceivers
     * each add actions to it.
     */
    IntentFilter intentFilter = new IntentFilter();
    /**
     * Paging window for requestOrgList; onAllOrgs moves startIndex to the current memberList size
     * and endIndex pageSize past it.
     */
    private int startIndex = 0;
    private int endIndex = startIndex + 20;
    /**
     * Lets onResume skip refreshView on the first resume after onCreate.
     */
    private boolean firstResume = true;
    /**
     * Set when the first onAllOrgs page arrives; until then selectTab keeps the list and detail
     * sections hidden on both tabs.
     */
    private boolean listLoaded = false;
    /**
     * Read from the isFromFaxian extra; when true, a joined user still starts on the discover tab.
     */
    private boolean fromFaxian = false;
    private int rankStart = 0;
    private int rankEnd = rankStart + 19;
    /**
     * Cleared in onExitHook and finish.
     */
    boolean refreshing = false;
    /**
     * Organizations for the eight recommendation slots. onOrgZhaomuInfo replaces the list object,
     * refreshRecentMembers draws from it, and onClick opens the tapped entry by position.
     */
    private ArrayList recommendList = new ArrayList();
    /**
     * Rows of the pull-refresh recruit list; onOrgZhaomuListInfo appends each page and
     * onOrgSetZhaomu clears it before reloading from index 0.
     */
    private ArrayList itemList = new ArrayList();
    /**
     * Page length for requestMembers and for advancing endIndex in onAllOrgs.
     */
    private final int pageSize = 20;
    boolean recommendHasMore = false;
    /**
     * Each flag makes its page update method attach the pager adapter only once; onExitHook and
     * finish set all three back to false.
     */
    private boolean firstPageLoaded = false;
    private boolean secondPageLoaded = false;
    private boolean thirdPageLoaded = false;
    /**
     * Latest lists handed to the three page update methods.
     */
    private ArrayList firstPageItems = new ArrayList();
    private ArrayList secondPageItems = new ArrayList();
    private ArrayList thirdPageItems = new ArrayList();
    /**
     * Registered with intentFilter in registerReceivers; detailReceiver below is registered with
     * the same filter object in registerDetailReceivers.
     */
    private BroadcastReceiver statusReceiver = new OrganizationStatusReceiver(this);
    ArrayList orgList = new ArrayList();
    /**
     * One listener shared by the tabs, the back and home buttons, the menu icon and text, the
     * recruit button, and the recommendation title row and more button.
     */
    private View.OnClickListener clickListener = new TabClickListener(this);
    /**
     * True while the discover tab is selected; refreshView swaps the detail and list sections only
     * when it is false.
     */
    private boolean isFirstTab = true;
    /**
     * Makes the automatic rank request from selectTab or onShowLoginFailed go out only once; the
     * sync button sends it on every tap regardless.
     */
    private boolean syncPending = true;
    /**
     * -1 until onQuerySpectOrg sets it from getMyOrg. Role 0 gets the join button and visitor
     * view; roles 1 and 2 get the edit and manage menu and the join-request row; role 3 gets only
     * the leave menu; only role 1 may change the background.
     */
    int memberRole = -1;
    /**
     * Id used by requestOrgDetail from onActivityResult, by the join and quit broadcasts, and by
     * the honors, funds and VIP intents; refreshView sets it from myOrg.
     */
    String organizationId = null;
    /**
     * Id of the first member after sorting, recorded by bindOrganization.
     */
    private String firstMemberId = "";
    private BroadcastReceiver detailReceiver = new OrganizationDetailReceiver(this);
    /**
     * Divisors used by drawStars: one large star per 16 points, one medium per 4 of the remainder.
     */
    private final int largeStarUnit = 16;
    private final int mediumStarUnit = 4;
    /**
     * Two-page lists that the pager adapters wrap; initLists adds each A view before its B view,
     * so A is page 0.
     */
    private List firstPageViews = new ArrayList();
    private List thirdPageViews = new ArrayList();
    private List secondPageViews = new ArrayList();
    /**
     * Click listener for the single button of the repair-count dialog.
     */
    private AlOnClickListener dialogListener = new RepairDialogListener(this);

    /**
     * Switches the visible sections between the two tabs and records the choice in isFirstTab.
     * Both branches first hide the three frames and recolor the tab labels. On discover every
     * recommendation view is shown, the list and detail areas are hidden according to listLoaded
     * and myOrg, and the slots are redrawn from recommendList. On mine those views are hidden and,
     * once the list is loaded, either the detail section or the list section is shown.
     */
    private void selectTab(int id) {
        switch (id) {
            case R.id.org_tab_discover:
                isFirstTab = true;
                setBackgroundResById(R.id.org_tab_discover, R.drawable.org_tab_discover_selected);
                setBackgroundResById(R.id.org_tab_mine, R.drawable.org_tab_mine_normal);
                ((TextView) findViewById(R.id.org_tab_discover)).setTextColor(ALColorUtils.getColor(this, R.color.org_tab_text_selected));
                ((TextView) findViewById(R.id.org_tab_mine)).setTextColor(ALColorUtils.getColor(this, R.color.org_tab_text_normal));
                goneView(leftFrame);
                goneView(rightFrame);
                goneView(middleFrame);
                showViewById(R.id.org_recommend_title_row);
                showViewById(R.id.org_recommend_title);
                showViewById(R.id.org_recommend_divider);
                showViewById(R.id.org_recommend_row2);
                showViewById(R.id.org_recommend_more_row);
                showViewById(R.id.org_list_container);
                showViewById(R.id.org_recommend_footer);
                showViewById(R.id.org_recommend_bottom);
                showViewById(R.id.org_recruit_button);
                // Once listLoaded is true, a joined user loses only the detail section here, while
                // other users lose the scroll view and the list section; before that all three are
                // hidden.
                if (listLoaded) {
                    if (LooveeService.instance.myOrg != null && LooveeService.instance.myOrg.isJoined()) {
                        goneViewById(R.id.org_detail_section);
                    } else {
                        goneView(scrollView);
                        hideViewById(R.id.org_list_section);
                    }
                } else {
                    goneView(scrollView);
                    hideViewById(R.id.org_list_section);
                    goneViewById(R.id.org_detail_section);
                }
                // Needs initListSection to have run, since the slot views come from its list
                // footer, and recommendList must not be null at this point.
                refreshRecentMembers();
                break;
            case R.id.org_tab_mine:
                isFirstTab = false;
                setBackgroundResById(R.id.org_tab_mine, R.drawable.org_tab_mine_selected);
                setBackgroundResById(R.id.org_tab_discover, R.drawable.org_tab_discover_normal);
                ((TextView) findViewById(R.id.org_tab_mine)).setTextColor(ALColorUtils.getColor(this, R.color.org_tab_text_selected));
                ((TextView) findViewById(R.id.org_tab_discover)).setTextColor(ALColorUtils.getColor(this, R.color.org_tab_text_normal));
                goneView(leftFrame);
                goneView(rightFrame);
                goneView(middleFrame);
                hideViewById(R.id.org_recommend_title_row);
                hideViewById(R.id.org_recommend_title);
                hideViewById(R.id.org_recommend_divider);
                hideViewById(R.id.org_recommend_row2);
                hideViewById(R.id.org_recommend_more_row);
                hideViewById(R.id.org_list_container);
                hideViewById(R.id.org_recommend_footer);
                hideViewById(R.id.org_recommend_bottom);
                hideViewById(R.id.org_recruit_button);
                // Nothing is shown on this tab until the first onAllOrgs page sets listLoaded.
                if (listLoaded) {
                    if (LooveeService.instance.myOrg != null && LooveeService.instance.myOrg.isJoined()) {
                        showViewById(R.id.org_detail_section);
                        // This break skips the rank sync and the list section for joined users.
                        break;
                    }
                    // syncPending is shared with onShowLoginFailed, so whichever of the two runs
                    // first sends the rank request and the other skips it.
                    if (syncPending) {
                        syncPending = false;
                        sendSyncRequest();
                    }
                    showViewById(R.id.org_list_section);
                }
                break;
            default:
                break;
        }
    }

    // every 16 points make a full star, every 4 a medium one, the rest small ones
    private void drawStars(LinearLayout layout, int startCount) {
        // Shows the layout and rebuilds its icons from scratch on each call. Example: 37 gives 37
        // / 16 = 2 large stars, 37 % 16 = 5 left, 5 / 4 = 1 medium and 5 % 4 = 1 small, four icons
        // in all.
        showView(layout);
        layout.removeAllViews();
        // Zero draws one placeholder icon with no explicit size. A negative count adds no icons at
        // all, because the quotient and remainder are then not positive.
        if (startCount == 0) {
            ImageView star = new ImageView(this);
            star.setPadding(5, 0, 5, 0);
            star.setImageResource(R.drawable.org_star_none);
            layout.addView(star);
        } else {
            int largeCount = startCount / largeStarUnit;
            if (largeCount > 0) {
                for (int i = 0; i < largeCount; i++) {
                    ImageView star = new ImageView(this);
                    star.setPadding(5, 0, 5, 0);
                    star.setImageResource(R.drawable.org_star_large);
                    // Every sized star is 15 dp square, converted to pixels by App.dipToPx, with 5
                    // px padding left and right.
                    star.setLayoutParams(new LinearLayout.LayoutParams(App.dipToPx(this, 15f), App.dipToPx(this, 15f)));
                    layout.addView(star);
                }
            }
            int rest = startCount % largeStarUnit;
            if (rest > 0) {
                int mediumCount = rest / mediumStarUnit;
                if (mediumCount > 0) {
                    for (int i = 0; i < mediumCount; i++) {
                        ImageView star = new ImageView(this);
                        star.setPadding(5, 0, 5, 0);
                        star.setImageResource(R.drawable.org_star_medium);
                        star.setLayoutParams(new LinearLayout.LayoutParams(App.dipToPx(this, 15f), App.dipToPx(this, 15f)));
                        layout.addView(star);
                    }
                }
                int smallCount = rest % mediumStarUnit;
                if (smallCount > 0) {
                    for (int i = 0; i < smallCount; i++) {
                        ImageView star = new ImageView(this);
                        star.setPadding(5, 0, 5, 0);
                        star.setImageResource(R.drawable.org_star_small);
                        star.setLayoutParams(new LinearLayout.LayoutParams(App.dipToPx(this, 15f), App.dipToPx(this, 15f)));
                        layout.addView(star);
                    }
                }
            }
        }
    }

    /**
     * Static forwarder to the private method, so other classes in this package, such as the
     * listener and receiver classes built with this activity, can reach it.
     */
    static void requestOrgDetail(OrganizationActivity activity, String id) {
        activity.requestOrgDetail(id);
    }

    /**
     * Package-level forwarder to the private showEditDialog.
     */
    static void showEditDialog(OrganizationActivity activity, String cost, boolean inGold) {
        activity.showEditDialog(cost, inGold);
    }

    /**
     * Package-level forwarder to the private updateFirstPage.
     */
    static void updateFirstPage(OrganizationActivity activity, ArrayList list) {
        activity.updateFirstPage(list);
    }

    /**
     * Loads a URL at most once per tag: addTag records it, so a later call with the same URL is
     * skipped while hasTag reports it. Empty or null URLs are ignored before the tag check.
     */
    private void loadImage(String real, NetworkedCacheableImageView view) {
        if (!StringUtil.isEmpty(real) && !hasTag(real)) {
            addTag(real);
            view.loadFullOptions(real, false, 0f, logTag, false, false, false);
        }
    }

    /**
     * Deduplicates on url plus angle, so "a.jpg" with 1f uses the key "a.jpg1.0" and the same URL
     * with 0f counts as a separate entry. Unlike loadImage, an empty URL is not filtered out
     * first.
     */
    private void loadImageScaled(String url, NetworkedCacheableImageView iv, float angle) {
        if (!hasTag(url + angle)) {
            addTag(url + angle);
            iv.load(url, false, 10f, logTag);
        }
    }

    /**
     * Picks url when showFlag is exactly "1" and backupUrl otherwise, then loads it once per tag
     * with loadWithRetry. Example: a lighten flag of "1" loads the icon, while "0", null or empty
     * loads the file id.
     */
    private void loadPartnerImage(String url, String backupUrl, NetworkedCacheableImageView view, String showFlag) {
        String real;
        if (!StringUtil.isEmpty(showFlag) && showFlag.equals("1")) {
            real = url;
        } else {
            real = backupUrl;
        }
        if (!hasTag(real)) {
            addTag(real);
            view.loadWithRetry(real, false, 0f, logTag, false);
        }
    }

    /**
     * Builds the recruit dialog from org_recruit_dialog: a title, a cost line with the amount and
     * unit in an orange span, and an empty input with a hint. Text changes, confirm and cancel go
     * to three listener objects that receive this activity; the confirm one also gets the input
     * and the dialog, and the cancel one the dialog.
     */
    private void showEditDialog(String cost, boolean inGold) {
        Dialog dialog = new Dialog(this);
        dialog.show();
        // A transparent window background lets the layout draw its own shape. The content is set
        // after show() and then sized to full width and wrap height, centered.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.org_recruit_dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        Button confirmBtn = (Button) dialog.getWindow().findViewById(R.id.org_dialog_confirm);
        Button cancelBtn = (Button) dialog.getWindow().findViewById(R.id.org_dialog_cancel_button);
        ALEditText2 editText = (ALEditText2) dialog.getWindow().findViewById(R.id.org_dialog_input);
        TextView confirmLabel = (TextView) dialog.getWindow().findViewById(R.id.org_dialog_label);
        ((TextView) dialog.findViewById(R.id.org_dialog_title)).setText(getString(R.string.org_recruit_title));
        TextView contentTextView = (TextView) dialog.findViewById(R.id.org_dialog_content);
        String defaultDetail = getString(R.string.org_unit_copper);
        // inGold picks the gold unit; otherwise the copper one is used.
        // The cost and its unit are put together inside the colored span.
        String fullDetail = inGold ? getString(R.string.org_unit_gold) : defaultDetail;
        contentTextView.setText(Html.fromHtml(getString(R.string.org_recruit_cost_prefix)
                + "<font color='#ffa600'>"
                + cost
                + fullDetail
                + "</font>"
                + getString(R.string.org_recruit_cost_suffix)));
        editText.requestFocus();
        confirmLabel.setText(getString(R.string.org_recruit_label));
        editText.setHint(getString(R.string.org_recruit_hint));
        editText.requestFocus();
        editText.setTextColor(getResources().getColor(R.color.org_input_text));
        editText.setCursorVisible(true);
        // A new Dialog is built per call, so the input starts empty every time.
        editText.setText("");
        editText.addTextChangedListener(new EditDialogTextWatcher(this));
        confirmBtn.setOnClickListener(new EditDialogConfirmListener(this, editText, dialog));
        cancelBtn.setOnClickListener(new EditDialogCancelListener(this, dialog));
    }

    /**
     * Finds memberList entries whose id equals id. With forceDelete the first match is removed and
     * the method returns at once; otherwise every match takes the logo and name of info, and a
     * null info changes nothing. A null or empty memberList is a no-op.
     */
    private void updateMemberList(boolean forceDelete, String id, Organization info) {
        if (memberList != null && memberList.size() > 0) {
            for (int idx = 0; idx < memberList.size(); idx++) {
                OrganizationItem member = (OrganizationItem) memberList.get(idx);
                if (member.getId().equals(id)) {
                    if (forceDelete) {
                        // Returning right after remove keeps the loop from reading the index that
                        // just shifted.
                        memberList.remove(idx);
                        return;
                    }
                    if (info != null) {
                        member.setLogo(info.getLogo());
                        member.setName(info.getName());
                    }
                }
            }
        }
    }

    /**
     * Sizes the photo and honor frames as five squares per row and the partner items as four per
     * row. Example: screenWidth 1080 and density 3.0 give (1080 - 30) / 5 - 3 * 4 = 198 px and
     * 1080 / 4 - 3 * 3 = 261 px. Density is cast to int before multiplying, so 1.5 counts as 1.
     */
    private void setImageSizes() {
        int photo5Screenw = (App.screenWidth - 30) / 5 - (int) App.density * 4;
        // One LayoutParams object is shared by all ten frames, so editing it later would resize
        // every one of them.
        LinearLayout.LayoutParams photoParams = new LinearLayout.LayoutParams(photo5Screenw, photo5Screenw);
        photoFrame1.setLayoutParams(photoParams);
        photoFrame2.setLayoutParams(photoParams);
        photoFrame3.setLayoutParams(photoParams);
        photoFrame4.setLayoutParams(photoParams);
        photoFrame5.setLayoutParams(photoParams);
        honorFrame1.setLayoutParams(photoParams);
        honorFrame2.setLayoutParams(photoParams);
        honorFrame3.setLayoutParams(photoParams);
        honorFrame4.setLayoutParams(photoParams);
        honorFrame5.setLayoutParams(photoParams);
        int item4Screenw = App.screenWidth / 4 - (int) App.density * 3;
        LinearLayout.LayoutParams partnerParams = new LinearLayout.LayoutParams(item4Screenw, item4Screenw);
        partnerItem1.setLayoutParams(partnerParams);
        partnerItem2.setLayoutParams(partnerParams);
        partnerItem3.setLayoutParams(partnerParams);
        partnerItem4.setLayoutParams(partnerParams);
    }

    /**
     * Moves SessionState to state 1 and clears App.sessionReady only when the state is not already
     * 1, then calls goToPlaza every time. Reached from the join button and the join text when
     * memberRole is not 0.
     */
    final void resetSession() {
        if (SessionState.state != 1) {
            SessionState.state = 1;
            App.sessionReady = false;
        }
        goToPlaza();
    }

    /**
     * Builds menu items from memberRole and shows them in the old or new dialog style chosen by
     * App.useNewDialogStyle. Roles 1 and 2 get edit and manage, roles 2 and 3 get leave, and each
     * list ends with cancel. With no organization, or a role outside 1 to 3, items stays null and
     * is passed to the dialog as is.
     */
    final void showOrgMenu() {
        String[] items = null;
        if (organization != null) {
            if (memberRole == 1) {
                items = new String[]{getString(R.string.org_menu_edit), getString(R.string.org_menu_manage), getString(R.string.org_menu_cancel)};
            } else if (memberRole == 2) {
                items = new String[]{getString(R.string.org_menu_edit), getString(R.string.org_menu_manage), getString(R.string.org_menu_leave),
                        getString(R.string.org_menu_cancel)};
            } else if (memberRole == 3) {
                items = new String[]{getString(R.string.org_menu_leave), getString(R.string.org_menu_cancel)};
            }
        }
        if (!App.useNewDialogStyle) {
            // Old style: a titled list dialog whose positive button shows the cancel text; the
            // positive and item listeners both hold the dialog.
            AlertDialogUtil dialog = new AlertDialogUtil(this, true, false, getString(R.string.org_menu_title), items);
            dialog.setPositiveText(getString(R.string.org_dialog_cancel));
            dialog.setPositiveListener(new MenuDialogConfirmListener(this, dialog));
            dialog.setItemsListener(new MenuItemClickListener(this, dialog));
            dialog.show();
        } else {
            // New style: a list-item dialog whose item listener also receives the items array.
            AlertDialogCreator dialog = AlertDialogCreator.createListItemDialog(this, false, items);
            dialog.setTitle(getString(R.string.org_menu_title));
            dialog.setItemClickListener(new MenuSheetItemListener(this, items));
            dialog.show();
        }
    }

    /**
     * Shows progress, disables and greys the join button so it cannot be tapped again, and
     * broadcasts a join request carrying organizationId. Without a network nothing happens and no
     * feedback is shown.
     */
    private void sendJoinRequest() {
        if (App.isNetworkAvailable()) {
            showProgressDialog();
            joinButton.setEnabled(false);
            joinButton.setBackgroundResource(R.drawable.org_join_button_disabled);
            Intent intent = new Intent(BroadcastActions.REQUEST_JOIN_ORGANIZATION);
            intent.putExtra("id", organizationId);
            sendBroadcast(intent);
        }
    }

    /**
     * Broadcasts a quit request for organizationId; unlike the join request it shows no progress
     * dialog and leaves the buttons alone.
     */
    final void sendQuitRequest() {
        if (App.isNetworkAvailable()) {
            Intent intent = new Intent(BroadcastActions.REQUEST_QUIT_ORGANIZATION);
            intent.putExtra("id", organizationId);
            sendBroadcast(intent);
        }
    }

    /**
     * Asks the user to confirm leaving. The old style has a cancel and a confirm listener holding
     * the dialog; the new style is a two-button dialog with a listener on its first button.
     */
    private void showNoticeDialog() {
        String msg = getResources().getString(R.string.org_leave_confirm);
        if (!App.useNewDialogStyle) {
            AlertDialogUtil infoDialog = new AlertDialogUtil(this, false, false,
                    getResources().getString(R.string.org_notice_title), msg, null);
            infoDialog.setCancelText(getString(R.string.org_dialog_cancel));
            infoDialog.setIcon(R.drawable.org_dialog_leave_icon);
            infoDialog.setCancelClickListener(new NoticeDialogCancelListener(this, infoDialog));
            infoDialog.setConfirmClickListener(new NoticeDialogConfirmListener(this, infoDialog));
            infoDialog.show();
        } else {
            AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonDialog(this, false);
            dialog.setTitle(getString(R.string.org_notice_title));
            dialog.setMessage(msg);
            dialog.setFirstClickListener(new NoticeSheetItemListener(this));
            dialog.show();
        }
    }

    /**
     * Hides the star layout until drawStars shows it and wires the panel, rule and close views to
     * their own listeners. initDetailViews calls it after its views are looked up.
     */
    private void initStarPanel() {
        starLayout = (LinearLayout) findViewById(R.id.org_star_layout);
        setViewInvisible(starLayout);
        setClickById(R.id.org_star_panel, new StarPanelClickListener(this));
        setClickById(R.id.org_star_rule, new StarRuleClickListener(this));
        setClickById(R.id.org_star_close, new StarPanelCloseListener(this));
    }

    /**
     * Reveals the member tools and the star close view; onQuerySpectOrg calls it for roles other
     * than 0 and -1.
     */
    private void initViewsForMember() {
        showViewById(R.id.org_member_tools);
        showViewById(R.id.org_star_close);
    }

    /**
     * Empty body; onAllOrgs calls it after the first page.
     */
    final void onRefreshComplete() {
    }

    /**
     * Recycles every detail image view; onDestroy calls it after releasing this screen's image
     * cache entries and the header adapter.
     */
    private void recycleImages() {
        recycleImageView(rankAvatar1);
        recycleImageView(rankAvatar2);
        recycleImageView(rankAvatar3);
        recycleImageView(backgroundImage);
        recycleImageView(partnerAvatar1);
        recycleImageView(partnerAvatar2);
        recycleImageView(partnerAvatar3);
        recycleImageView(partnerAvatar4);
        recycleImageView(photo1);
        recycleImageView(photo2);
        recycleImageView(photo3);
        recycleImageView(photo4);
        recycleImageView(photo5);
        recycleImageView(photo6);
        recycleImageView(joinRequestAvatar);
        recycleImageView(avatarImage);
        recycleImageView(honorPhoto1);
        recycleImageView(honorPhoto2);
        recycleImageView(honorPhoto3);
        recycleImageView(honorPhoto4);
        recycleImageView(honorPhoto5);
        recycleImageView(honorPhoto6);
    }

    /**
     * Broadcasts a rank request with no extras, only when the network is available.
     */
    private void sendSyncRequest() {
        if (App.isNetworkAvailable()) {
            Intent intent = new Intent();
            intent.setAction(BroadcastActions.REQUEST_ORGANIZATION_RANK);
            sendBroadcast(intent);
        }
    }

    /**
     * Creates three pairs of page views with types 0, 1 and 2, building each B view with the false
     * flag, and puts A then B into each list. The lists are wrapped into pager adapters only by
     * the page update methods, so the pagers stay empty until data arrives. The views use the
     * application context.
     */
    private void initLists() {
        secondPageViews = new ArrayList();
        firstPageViews = new ArrayList();
        thirdPageViews = new ArrayList();
        firstPageA = new OrganizationPageView(getApplicationContext());
        firstPageB = new OrganizationPageView(getApplicationContext(), false);
        firstPageA.setType(0);
        firstPageB.setType(0);
        thirdPageA = new OrganizationPageView(getApplicationContext());
        thirdPageB = new OrganizationPageView(getApplicationContext(), false);
        thirdPageA.setType(1);
        thirdPageB.setType(1);
        secondPageA = new OrganizationPageView(getApplicationContext());
        secondPageB = new OrganizationPageView(getApplicationContext(), false);
        secondPageA.setType(2);
        secondPageB.setType(2);
        secondPageViews.add(secondPageA);
        secondPageViews.add(secondPageB);
        thirdPageViews.add(thirdPageA);
        thirdPageViews.add(thirdPageB);
        firstPageViews.add(firstPageA);
        firstPageViews.add(firstPageB);
    }

    /**
     * Sends an IQ set with no child elements, after showing progress and only with a network. The
     * namespace string is used both to look up the target domain and as the IQ namespace.
     */
    final void sendSignInRepair() {
        if (App.isNetworkAvailable()) {
            showProgressDialog();
            ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(new ArrayList(), XmppDomainConfigure.getInstance().getDomain("jabber:iq:organzations:sign:repair"),
                    "jabber:iq:organzations:sign:repair"));
        }
    }

    /**
     * One-button dialog with no click listener, shown when no repairs are left, that is when the
     * remaining count is below 1.
     */
    private void showSignInDialog() {
        AlertDialogCreator dialog = AlertDialogCreator.createOneButtonDialog(this, false);
        dialog.setTitle(getString(R.string.org_repair_title));
        dialog.setMessage(getString(R.string.org_repair_none_left));
        dialog.show();
    }

    /**
     * Fills the eight recommendation slots from recommendList in order, making unused slots
     * invisible. Up to four entries use only the first row and hide row 2; more than four show row
     * 2 as well. Example: 6 entries fill slots 1 to 6 and leave 7 and 8 invisible, while 12
     * entries fill all eight and the rest are not drawn.
     */
    private void refreshRecentMembers() {
        int userSize = recommendList.size();
        // Row 2 is shown first and hidden again just below when there are four or fewer entries.
        showViewById(R.id.org_recommend_row2);
        if (userSize <= 4) {
            hideViewById(R.id.org_recommend_row2);
            // Zero entries fall to default, so no slot is touched and each keeps what it showed
            // before.
            switch (userSize) {
                case 1:
                    showViewById(R.id.org_recommend_slot1);
                    recommendName1.setText(((Organization) recommendList.get(0)).getName());
                    recommendAvatar1.load(App.getImageUrl(((Organization) recommendList.get(0)).getLogo()), false, 10f, logTag);
                    invisibleViewById(R.id.org_recommend_slot2);
                    invisibleViewById(R.id.org_recommend_slot3);
                    invisibleViewById(R.id.org_recommend_slot4);
                    break;
                case 2:
                    showViewById(R.id.org_recommend_slot1);
                    recommendName1.setText(((Organization) recommendList.get(0)).getName());
                    recommendAvatar1.load(App.getImageUrl(((Organization) recommendList.get(0)).getLogo()), false, 10f, logTag);
                    showViewById(R.id.org_recommend_slot2);
                    recommendName2.setText(((Organization) recommendList.get(1)).getName());
                    recommendAvatar2.load(App.getImageUrl(((Organization) recommendList.get(1)).getLogo()), false, 10f, logTag);
                    invisibleViewById(R.id.org_recommend_slot3);
                    invisibleViewById(R.id.org_recommend_slot4);
                    break;
                case 3:
                    showViewById(R.id.org_recommend_slot1);
                    recommendName1.setText(((Organization) recommendList.get(0)).getName());
                    recommendAvatar1.load(App.getImageUrl(((Organization) recommendList.get(0)).getLogo()), false, 10f, logTag);
                    showViewById(R.id.org_recommend_slot2);
                    recommendName2.setText(((Organization) recommendList.get(1)).getName());
                    recommendAvatar2.load(App.getImageUrl(((Organization) recommendList.get(1)).getLogo()), false, 10f, logTag);
                    showViewById(R.id.org_recommend_slot3);
                    recommendName3.setText(((Organization) recommendList.get(2)).getName());
                    recommendAvatar3.load(App.getImageUrl(((Organization) recommendList.get(2)).getLogo()), false, 10f, logTag);
                    invisibleViewById(R.id.org_recommend_slot4);
                    break;
                case 4:
                    showViewById(R.id.org_recommend_slot1);
                    recommendName1.setText(((Organization) recommendList.get(0)).getName());
                    recommendAvatar1.load(App.getImageUrl(((Organization) recommendList.get(0)).getLogo()), false, 10f, logTag);
                    showViewById(R.id.org_recommend_slot2);
                    recommendName2.setText(((Organization) recommendList.get(1)).getName());
                    recommendAvatar2.load(App.getImageUrl(((Organization) recommendList.get(1)).getLogo()), false, 10f, logTag);
                    showViewById(R.id.org_recommend_slot3);
                    recommendName3.setText(((Organization) recommendList.get(2)).getName());
                    recommendAvatar3.load(App.getImageUrl(((Organization) recommendList.get(2)).getLogo()), false, 10f, logTag);
                    showViewById(R.id.org_recommend_slot4);
                    recommendName4.setText(((Organization) recommendList.get(3)).getName());
                    recommendAvatar4.load(App.getImageUrl(((Organization) recommendList.get(3)).getLogo()), false, 10f, logTag);
                    break;
                default:
                    break;
            }
        } else {
            // At least five entries exist here, so slots 1 to 4 are always filled before the
            // switch handles slots 5 to 8.
            showViewById(R.id.org_recommend_row2);
            showViewById(R.id.org_recommend_slot1);
            recommendName1.setText(((Organization) recommendList.get(0)).getName());
            recommendAvatar1.load(App.getImageUrl(((Organization) recommendList.get(0)).getLogo()), false, 10f, logTag);
            showViewById(R.id.org_recommend_slot2);
            recommendName2.setText(((Organization) recommendList.get(1)).getName());
            recommendAvatar2.load(App.getImageUrl(((Organization) recommendList.get(1)).getLogo()), false, 10f, logTag);
            showViewById(R.id.org_recommend_slot3);
            recommendName3.setText(((Organization) recommendList.get(2)).getName());
            recommendAvatar3.load(App.getImageUrl(((Organization) recommendList.get(2)).getLogo()), false, 10f, logTag);
            showViewById(R.id.org_recommend_slot4);
            recommendName4.setText(((Organization) recommendList.get(3)).getName());
            recommendAvatar4.load(App.getImageUrl(((Organization) recommendList.get(3)).getLogo()), false, 10f, logTag);
            switch (userSize) {
                case 5:
                    showViewById(R.id.org_recommend_slot5);
                    recommendName5.setText(((Organization) recommendList.get(4)).getName());
                    recommendAvatar5.load(App.getImageUrl(((Organization) recommendList.get(4)).getLogo()), false, 10f, logTag);
                    invisibleViewById(R.id.org_recommend_slot6);
                    invisibleViewById(R.id.org_recommend_slot7);
                    invisibleViewById(R.id.org_recommend_slot8);
                    break;
                case 6:
                    showViewById(R.id.org_recommend_slot5);
                    recommendName5.setText(((Organization) recommendList.get(4)).getName());
                    recommendAvatar5.load(App.getImageUrl(((Organization) recommendList.get(4)).getLogo()), false, 10f, logTag);
                    showViewById(R.id.org_recommend_slot6);
                    recommendName6.setText(((Organization) recommendList.get(5)).getName());
                    recommendAvatar6.load(App.getImageUrl(((Organization) recommendList.get(5)).getLogo()), false, 10f, logTag);
                    invisibleViewById(R.id.org_recommend_slot7);
                    invisibleViewById(R.id.org_recommend_slot8);
                    break;
                case 7:
                    showViewById(R.id.org_recommend_slot5);
                    recommendName5.setText(((Organization) recommendList.get(4)).getName());
                    recommendAvatar5.load(App.getImageUrl(((Organization) recommendList.get(4)).getLogo()), false, 10f, logTag);
                    showViewById(R.id.org_recommend_slot6);
                    recommendName6.setText(((Organization) recommendList.get(5)).getName());
                    recommendAvatar6.load(App.getImageUrl(((Organization) recommendList.get(5)).getLogo()), false, 10f, logTag);
                    showViewById(R.id.org_recommend_slot7);
                    recommendName7.setText(((Organization) recommendList.get(6)).getName());
                    recommendAvatar7.load(App.getImageUrl(((Organization) recommendList.get(6)).getLogo()), false, 10f, logTag);
                    invisibleViewById(R.id.org_recommend_slot8);
                    break;
                // Default covers eight or more entries; anything past the eighth is ignored.
                default:
                    showViewById(R.id.org_recommend_slot5);
                    recommendName5.setText(((Organization) recommendList.get(4)).getName());
                    recommendAvatar5.load(App.getImageUrl(((Organization) recommendList.get(4)).getLogo()), false, 10f, logTag);
                    showViewById(R.id.org_recommend_slot6);
                    recommendName6.setText(((Organization) recommendList.get(5)).getName());
                    recommendAvatar6.load(App.getImageUrl(((Organization) recommendList.get(5)).getLogo()), false, 10f, logTag);
                    showViewById(R.id.org_recommend_slot7);
                    recommendName7.setText(((Organization) recommendList.get(6)).getName());
                    recommendAvatar7.load(App.getImageUrl(((Organization) recommendList.get(6)).getLogo()), false, 10f, logTag);
                    showViewById(R.id.org_recommend_slot8);
                    recommendName8.setText(((Organization) recommendList.get(7)).getName());
                    recommendAvatar8.load(App.getImageUrl(((Organization) recommendList.get(7)).getLogo()), false, 10f, logTag);
                    break;
            }
        }
    }

    /**
     * Asks LooveeService for the user's organization after showing progress; nothing is sent
     * offline or when LooveeService.service is null.
     */
    private void reloadOrganization() {
        if (App.isNetworkAvailable()) {
            showProgressDialog();
            if (LooveeService.service != null) {
                LooveeService.service.requestMyOrganization();
            }
        }
    }

    /**
     * Requests one recruit page at pullRefreshView.startIndex with pageSize, both as strings.
     * Example: startIndex 40 sends "40" and "20". pullRefreshView must already exist, so this can
     * only run after initListSection.
     */
    private void requestMembers() {
        if (App.isNetworkAvailable() && LooveeService.service != null) {
            LooveeService.service.requestRecommendList("" + pullRefreshView.startIndex, pageSize + "");
        }
    }

    /**
     * Static, so it needs no instance; the two-button dialog attaches to ActivityManager's current
     * activity. It sets the prompt message string as message, the prompt title string as title and
     * the button string as positive text, with CreatePromptListener on the first button.
     */
    public static void showOrgCreatePrompt() {
        String title = App.appContext.getResources().getString(R.string.org_create_prompt_message);
        String content = App.appContext.getString(R.string.org_create_prompt_title);
        String regionText = App.appContext.getString(R.string.org_create_prompt_button);
        AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonDialog(ActivityManager.getInstance().getCurrentActivity(), false);
        dialog.setMessage(title);
        dialog.setTitle(content);
        dialog.setPositiveText(regionText);
        dialog.setFirstClickListener(new CreatePromptListener());
        dialog.show();
    }

    /**
     * Compares the level from organizationInfo.getExpLevel with the current user's level, which
     * counts as 0 without a current user. Example: a requirement of 10 and a user at level 8 show
     * the error dialog formatted with "10"; at level 10 or more the create screen opens from the
     * current activity. organizationInfo must be set and its level must parse as an int.
     */
    public static void openCreateOrganization() {
        int requiredLevel = Integer.parseInt(LooveeService.instance.organizationInfo.getExpLevel());
        String userLevelText;
        int userLevel;
        if (App.currentUser != null
                && !StringUtil.isEmpty(userLevelText = String.valueOf(App.currentUser.getLevel()))) {
            userLevel = Integer.parseInt(userLevelText);
        } else {
            userLevel = 0;
        }
        if (requiredLevel <= userLevel) {
            Intent newintent = new Intent(ActivityManager.getInstance().getCurrentActivity(), OrganizationCreateActivity.class);
            ActivityManager.getInstance().getCurrentActivity().startIntentAnim(newintent);
        } else {
            showErrorDialog(String.format(App.appContext.getString(R.string.org_create_level_needed), requiredLevel + ""));
        }
    }

    /**
     * Looks up the header, list and rule views, wires their taps to this activity or
     * clickListener, and builds the list adapter over orgList. It also creates the list footer and
     * a header adapter tagged with logTag. It must run before initListSection, which adds to
     * listContainer found at its end.
     */
    private void initViews() {
        initTitleBar();
        setTitleText(R.string.org_guilds_title);
        inflater = LayoutInflater.from(this);
        setExtraView(findViewById(R.id.org_back_button));
        headerLayout = (RelativeLayout) findViewById(R.id.org_header_layout);
        plusButton = (ImageButton) findViewById(R.id.org_plus_button);
        createButton = (Button) findViewById(R.id.org_create_button);
        searchText = (TextView) findViewById(R.id.org_search_text);
        myOrgLayout = (RelativeLayout) findViewById(R.id.org_my_org_layout);
        unreadBadge = (TextView) findViewById(R.id.org_unread_badge);
        requestCountLayout = (LinearLayout) findViewById(R.id.org_request_count_layout);
        requestCountText = (TextView) findViewById(R.id.org_request_count_text);
        linkText = (TextView) findViewById(R.id.org_link_text);
        // The u tags make fromHtml underline the whole label.
        linkText.setText(Html.fromHtml("<u>" + getString(R.string.org_how_to_link) + "</u>"));
        createFooter();
        headerAdapter = new OrganizationHeaderAdapter(this);
        headerAdapter.setTag(logTag);
        plusButton.setOnClickListener(this);
        createButton.setOnClickListener(this);
        requestCountLayout.setOnClickListener(this);
        myOrgLayout.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        rankLayout1 = (LinearLayout) findViewById(R.id.org_rank_layout1);
        rankLayout2 = (LinearLayout) findViewById(R.id.org_rank_layout2);
        rankLayout3 = (LinearLayout) findViewById(R.id.org_rank_layout3);
        rankLayout1.setOnClickListener(this);
        rankLayout2.setOnClickListener(this);
        rankLayout3.setOnClickListener(this);
        firstPager = (ViewPager) findViewById(R.id.org_first_pager);
        secondPager = (ViewPager) findViewById(R.id.org_second_pager);
        thirdPager = (ViewPager) findViewById(R.id.org_third_pager);
        leftFrame = (RelativeLayout) findViewById(R.id.org_left_frame);
        middleFrame = (RelativeLayout) findViewById(R.id.org_middle_frame);
        rightFrame = (RelativeLayout) findViewById(R.id.org_right_frame);
        orgListView = (MyListView) findViewById(R.id.org_list_view);
        // This activity is passed as the adapter's ClickCreatOrgBtnListen, so its onCreateOrgClick
        // below handles the adapter's button taps.
        orgListAdapter = new TuiJianOrgListAdapter(orgList, logTag, this, true);
        orgListView.setOnItemClickListener(new OrgListItemClickListener(this));
        orgListView.setAdapter(orgListAdapter);
        menuIcon = (ImageView) findViewById(R.id.org_menu_icon);
        menuIcon.setOnClickListener(clickListener);
        menuText = (TextView) findViewById(R.id.org_menu_text);
        menuText.setOnClickListener(clickListener);
        ruleText = (TextView) findViewById(R.id.org_rule_text);
        // The placeholder href only makes fromHtml create a URLSpan; the loop below replaces it
        // with a RuleUrlSpan at the same range that keeps the URL.
        String str = "<a href=\"hello\">" + getString(R.string.org_rules) + "</a>";
        ruleText.setText(Html.fromHtml(str));
        // LinkMovementMethod is what lets the span react to taps.
        ruleText.setMovementMethod(LinkMovementMethod.getInstance());
        scrollView = (MyGameScrollView) findViewById(R.id.org_scroll_view);
        CharSequence text = ruleText.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) ruleText.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans drops every span from the copy, including the original URLSpan, so only
            // the RuleUrlSpan ranges added next remain.
            style.clearSpans();
            for (URLSpan url : urls) {
                style.setSpan(new RuleUrlSpan(this, url.getURL()), sp.getSpanStart(url), sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ruleText.setText(style);
        }
        titleText = (TextView) findViewById(R.id.org_title_text);
        titleText.setTextColor(Color.parseColor("#585858"));
        subtitleText = (TextView) findViewById(R.id.org_subtitle_text);
        subtitleText.setTextColor(Color.parseColor("#8a8a8a"));
        bannerLayout = (RelativeLayout) findViewById(R.id.org_banner_layout);
        bannerLayout.setBackgroundResource(R.drawable.org_banner_bg);
        footerHintText = (TextView) findViewById(R.id.org_footer_hint_text);
        footerHintText.setTextColor(Color.parseColor("#626262"));
        listContainer = (LinearLayout) findViewById(R.id.org_list_container);
    }

    /**
     * Inflates the list footer without a parent, hides its inner layout, hooks its button to
     * FooterButtonListener and returns the root view.
     */
    private View createFooter() {
        footerView = LayoutInflater.from(this).inflate(R.layout.org_list_footer, null);
        footerButton = (Button) footerView.findViewById(R.id.org_footer_button);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.org_footer_layout);
        footerLayout.setVisibility(View.GONE);
        footerButton.setOnClickListener(new FooterButtonListener(this));
        return footerView;
    }

    /**
     * Shows progress and broadcasts the list request; offline nothing is sent and no progress
     * appears.
     */
    final void requestOrgList() {
        if (App.isNetworkAvailable()) {
            showProgressDialog();
            Intent intent = new Intent(BroadcastActions.REQUEST_ORGANIZATION_LIST);
            // The first request covers indexes 0 to 20. onAllOrgs moves the window
            // forward as pages arrive.
            intent.putExtra("startIndex", startIndex);
            intent.putExtra("endIndex", endIndex);
            sendBroadcast(intent);
        }
    }

    /**
     * Adds the join, member-change, quit, list and rank result actions to the shared filter and
     * registers statusReceiver with it.
     */
    private void registerReceivers() {
        intentFilter.addAction(BroadcastActions.ORGANIZATION_JOIN_RESULT);
        intentFilter.addAction(BroadcastActions.ORGANIZATION_MEMBER_CHANGED);
        intentFilter.addAction(BroadcastActions.ORGANIZATION_QUIT_RESULT);
        intentFilter.addAction(BroadcastActions.ORGANIZATION_LIST_RESULT);
        intentFilter.addAction(BroadcastActions.ORGANIZATION_RANK_RESULT);
        registerReceiver(statusReceiver, intentFilter);
    }

    /**
     * Redraws according to myOrg. A joined user gets the detail section on the mine tab,
     * organizationId from myOrg, a fresh detail request, the header, scroll view and list section
     * hidden, the logo loaded and refreshDetail. Otherwise the my-org row is hidden and, on the
     * mine tab, the list section replaces the detail section.
     */
    final void refreshView() {
        if (LooveeService.instance.myOrg != null && LooveeService.instance.myOrg.isJoined()) {
            if (!isFirstTab) {
                showViewById(R.id.org_detail_section);
            }
            // The StringBuilder turns getId into a String whatever its declared type, as needed
            // for the extras and the empty check in requestOrgDetail.
            organizationId = new StringBuilder().append(LooveeService.instance.myOrg.getId()).toString();
            requestOrgDetail(new StringBuilder().append(LooveeService.instance.myOrg.getId()).toString());
            headerLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            hideViewById(R.id.org_list_section);
            String url = App.getImageUrl(LooveeService.instance.myOrg.getLogo());
            avatarImage.load(url, false, 11f, logTag);
            // refreshDetail uses the memberRole already stored; it does not wait for the detail
            // request sent above.
            refreshDetail();
        } else {
            myOrgLayout.setVisibility(View.GONE);
            if (!isFirstTab) {
                goneViewById(R.id.org_detail_section);
                showViewById(R.id.org_list_section);
            }
        }
    }

    /**
     * Shows the unread badge when organizationInfo reports a positive request count or when
     * hasNewOrgRequest is set. Example: a count of "3" shows it; "0" hides it unless
     * hasNewOrgRequest is true.
     */
    final void updateBadge() {
        if (LooveeService.instance != null && LooveeService.instance.organizationInfo != null) {
            String unReadSize = LooveeService.instance.organizationInfo.getReqCount();
            if (!StringUtil.isEmpty(unReadSize)) {
                // The count must be numeric when non-empty, otherwise parseInt throws. When
                // LooveeService.instance or its organizationInfo is null, the badge keeps its previous visibility.
                if (Integer.parseInt(unReadSize) > 0) {
                    unreadBadge.setVisibility(View.VISIBLE);
                } else {
                    unreadBadge.setVisibility(View.GONE);
                }
            } else {
                unreadBadge.setVisibility(View.GONE);
            }
        }
        // hasNewOrgRequest turns the badge on even when the request count is empty or 0. It never
        // turns the badge off.
        if (unreadBadge.getVisibility() == View.GONE && LooveeService.instance != null
                && LooveeService.instance.hasNewOrgRequest) {
            unreadBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires the tab, back, home and recruit views to clickListener and creates the pull-refresh
     * recruit list over itemList, with load-more on and this activity as load listener. It then
     * writes the recruit price line into coinsText and adds the list to listContainer at full
     * size.
     */
    private void initListSection() {
        setClickById(R.id.org_tab_discover, clickListener);
        setClickById(R.id.org_tab_mine, clickListener);
        setClickById(R.id.org_back_button, clickListener);
        setClickById(R.id.org_home_button, clickListener);
        backButton = (ImageButton) findViewById(R.id.org_back_button);
        backButton.setImageResource(R.drawable.org_back_icon);
        messageHintIcon = (ImageView) findViewById(R.id.org_message_hint_icon);
        messageCountText = (TextView) findViewById(R.id.org_message_count_text);
        messageLabelText = (TextView) findViewById(R.id.org_message_label_text);
        setClickById(R.id.org_recruit_button, clickListener);
        recommendAdapter = new OrganizationRecommendAdapter(this);
        // The recommendation grid is the pull view's footer, so the recommendName1..8 and
        // recommendAvatar1..8 fields exist only after this line.
        pullRefreshView = new PullRefreshAndLoadMoreView(this, recommendAdapter, createListFooter());
        // The adapter is given itemList; onOrgZhaomuListInfo appends to this same list and then
        // calls notifyDataSetChanged.
        recommendAdapter.setData(itemList);
        pullRefreshView.setAdapter(recommendAdapter);
        pullRefreshView.setLoadMoreEnabled(true);
        // This activity receives onLoadMore, which requests the next page or resets the view when
        // offline.
        pullRefreshView.setLoadStateListener(this);
        pullRefreshView.setDivider(getResources().getDrawable(R.drawable.org_list_divider));
        pullRefreshView.setDividerHeight(1);
        pullRefreshView.setOnClickListener(new RefreshViewClickListener(this));
        coinsText = (TextView) findViewById(R.id.org_coins_text);
        String template = getString(R.string.org_recruit_price_prefix);
        String end = getString(R.string.org_recruit_price_suffix);
        // The price line is the prefix string, then a fixed amount and unit inside a colored span,
        // then the suffix string.
        String templates = template + "<font color='#7d80f1'>" + "300000" + "铜钱" + "</font>" + end;
        coinsText.setText(Html.fromHtml(templates));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        pullRefreshView.setLayoutParams(layoutParams);
        listContainer.addView(pullRefreshView);
    }

    /**
     * Inflates the recommendation grid that becomes the pull view's footer and keeps its eight
     * avatar and name views. Slot taps go to this activity's onClick, which opens the matching
     * recommendList entry; the more button and title row go to clickListener.
     */
    private View createListFooter() {
        memberGridView = LayoutInflater.from(this).inflate(R.layout.org_recommend_grid, null);
        recommendMoreButton = (AutoBgButton) memberGridView.findViewById(R.id.org_recommend_more_button);
        recommendMoreButton.setOnClickListener(clickListener);
        recommendAvatar1 = (NetworkedCacheableImageView) memberGridView.findViewById(R.id.org_recommend_avatar1);
        recommendAvatar2 = (NetworkedCacheableImageView) memberGridView.findViewById(R.id.org_recommend_avatar2);
        recommendAvatar3 = (NetworkedCacheableImageView) memberGridView.findViewById(R.id.org_recommend_avatar3);
        recommendAvatar4 = (NetworkedCacheableImageView) memberGridView.findViewById(R.id.org_recommend_avatar4);
        recommendAvatar5 = (NetworkedCacheableImageView) memberGridView.findViewById(R.id.org_recommend_avatar5);
        recommendAvatar6 = (NetworkedCacheableImageView) memberGridView.findViewById(R.id.org_recommend_avatar6);
        recommendAvatar7 = (NetworkedCacheableImageView) memberGridView.findViewById(R.id.org_recommend_avatar7);
        recommendAvatar8 = (NetworkedCacheableImageView) memberGridView.findViewById(R.id.org_recommend_avatar8);
        recommendName8 = (TextView) memberGridView.findViewById(R.id.org_recommend_name8);
        recommendName7 = (TextView) memberGridView.findViewById(R.id.org_recommend_name7);
        recommendName6 = (TextView) memberGridView.findViewById(R.id.org_recommend_name6);
        recommendName5 = (TextView) memberGridView.findViewById(R.id.org_recommend_name5);
        recommendName4 = (TextView) memberGridView.findViewById(R.id.org_recommend_name4);
        recommendName3 = (TextView) memberGridView.findViewById(R.id.org_recommend_name3);
        recommendName2 = (TextView) memberGridView.findViewById(R.id.org_recommend_name2);
        recommendName1 = (TextView) memberGridView.findViewById(R.id.org_recommend_name1);
        memberGridView.findViewById(R.id.org_recommend_slot8).setOnClickListener(this);
        memberGridView.findViewById(R.id.org_recommend_slot7).setOnClickListener(this);
        memberGridView.findViewById(R.id.org_recommend_slot6).setOnClickListener(this);
        memberGridView.findViewById(R.id.org_recommend_slot5).setOnClickListener(this);
        memberGridView.findViewById(R.id.org_recommend_slot4).setOnClickListener(this);
        memberGridView.findViewById(R.id.org_recommend_slot3).setOnClickListener(this);
        memberGridView.findViewById(R.id.org_recommend_slot2).setOnClickListener(this);
        memberGridView.findViewById(R.id.org_recommend_slot1).setOnClickListener(this);
        memberGridView.findViewById(R.id.org_recommend_title_row).setOnClickListener(clickListener);
        return memberGridView;
    }

    /**
     * Looks up every detail view, wires most taps to this activity's onClick, sizes the image
     * frames, sets up the star panel and registers detailReceiver. It also forces the four org
     * item rows visible and blanks their member names and titles.
     */
    private void initDetailViews() {
        goneViewById(R.id.org_plain_title);
        moreButton = (ImageButton) findViewById(R.id.org_more_button);
        messageLabelText = (TextView) findViewById(R.id.org_message_label_text);
        avatarImage = (NetworkedCacheableImageView) findViewById(R.id.org_avatar_image);
        nameText = (TextView) findViewById(R.id.org_name_text);
        levelLabel = (TextView) findViewById(R.id.org_level_label);
        levelText = (TextView) findViewById(R.id.org_level_text);
        memberCountText = (TextView) findViewById(R.id.org_member_count_text);
        progressBar = (ProgressBar) findViewById(R.id.org_progress_bar);
        statusText = (TextView) findViewById(R.id.org_status_text);
        rankItemLayout1 = (RelativeLayout) findViewById(R.id.org_rank_item_layout1);
        rankItemLayout2 = (RelativeLayout) findViewById(R.id.org_rank_item_layout2);
        rankItemLayout3 = (RelativeLayout) findViewById(R.id.org_rank_item_layout3);
        rankTitle1 = (TextView) findViewById(R.id.org_rank_title1);
        rankTitle2 = (TextView) findViewById(R.id.org_rank_title2);
        rankTitle3 = (TextView) findViewById(R.id.org_rank_title3);
        rankName1 = (TextView) findViewById(R.id.org_rank_name1);
        rankName2 = (TextView) findViewById(R.id.org_rank_name2);
        rankName3 = (TextView) findViewById(R.id.org_rank_name3);
        photoLayout = (LinearLayout) findViewById(R.id.org_photo_layout);
        photoFrame1 = (FrameLayout) findViewById(R.id.org_photo_frame1);
        photoFrame2 = (FrameLayout) findViewById(R.id.org_photo_frame2);
        photoFrame3 = (FrameLayout) findViewById(R.id.org_photo_frame3);
        photoFrame4 = (FrameLayout) findViewById(R.id.org_photo_frame4);
        photoFrame5 = (FrameLayout) findViewById(R.id.org_photo_frame5);
        photoGridLayout = (LinearLayout) findViewById(R.id.org_photo_grid_layout);
        photo1 = (NetworkedCacheableImageView) findViewById(R.id.org_photo1);
        photo2 = (NetworkedCacheableImageView) findViewById(R.id.org_photo2);
        photo3 = (NetworkedCacheableImageView) findViewById(R.id.org_photo3);
        photo4 = (NetworkedCacheableImageView) findViewById(R.id.org_photo4);
        photo5 = (NetworkedCacheableImageView) findViewById(R.id.org_photo5);
        photo6 = (NetworkedCacheableImageView) findViewById(R.id.org_photo6);
        vipLayout = (LinearLayout) findViewById(R.id.org_vip_layout);
        fundsLayout = (LinearLayout) findViewById(R.id.org_funds_layout);
        inviteLabel = (TextView) findViewById(R.id.org_invite_label);
        inviteText = (TextView) findViewById(R.id.org_invite_text);
        vipText = (TextView) findViewById(R.id.org_vip_text);
        fundsText = (TextView) findViewById(R.id.org_funds_text);
        honorFrame1 = (FrameLayout) findViewById(R.id.org_honor_frame1);
        honorFrame2 = (FrameLayout) findViewById(R.id.org_honor_frame2);
        honorFrame3 = (FrameLayout) findViewById(R.id.org_honor_frame3);
        honorFrame4 = (FrameLayout) findViewById(R.id.org_honor_frame4);
        honorFrame5 = (FrameLayout) findViewById(R.id.org_honor_frame5);
        honorPhoto1 = (NetworkedCacheableImageView) findViewById(R.id.org_honor_photo1);
        honorPhoto2 = (NetworkedCacheableImageView) findViewById(R.id.org_honor_photo2);
        honorPhoto3 = (NetworkedCacheableImageView) findViewById(R.id.org_honor_photo3);
        honorPhoto4 = (NetworkedCacheableImageView) findViewById(R.id.org_honor_photo4);
        honorPhoto5 = (NetworkedCacheableImageView) findViewById(R.id.org_honor_photo5);
        honorPhoto6 = (NetworkedCacheableImageView) findViewById(R.id.org_honor_photo6);
        vipLayout.setOnClickListener(this);
        fundsLayout.setOnClickListener(this);
        inviteText.setOnClickListener(this);
        joinRequestLayout = (LinearLayout) findViewById(R.id.org_join_request_layout);
        joinRequestAvatar = (NetworkedCacheableImageView) findViewById(R.id.org_join_request_avatar);
        joinButton = (Button) findViewById(R.id.org_join_button);
        loadingBar = (ProgressBar) findViewById(R.id.org_loading_bar);
        joinText = (TextView) findViewById(R.id.org_join_text);
        memberSummaryText = (TextView) findViewById(R.id.org_member_summary_text);
        titleNameText = (TextView) findViewById(R.id.org_title_name_text);
        rankFrame1 = (FrameLayout) findViewById(R.id.org_rank_frame1);
        rankFrame2 = (FrameLayout) findViewById(R.id.org_rank_frame2);
        rankFrame3 = (FrameLayout) findViewById(R.id.org_rank_frame3);
        rankEmptyHint1 = (TextView) findViewById(R.id.org_rank_empty_hint1);
        rankEmptyHint2 = (TextView) findViewById(R.id.org_rank_empty_hint2);
        rankEmptyHint3 = (TextView) findViewById(R.id.org_rank_empty_hint3);
        rankAvatar1 = (NetworkedCacheableImageView) findViewById(R.id.org_rank_avatar1);
        rankAvatar2 = (NetworkedCacheableImageView) findViewById(R.id.org_rank_avatar2);
        rankAvatar3 = (NetworkedCacheableImageView) findViewById(R.id.org_rank_avatar3);
        backgroundImage = (NetworkedCacheableImageView) findViewById(R.id.org_background_image);
        // background must already be decoded, which onHookSecondary does in onCreate.
        setBackgroundDrawableById(R.id.org_background_image, background);
        rankText = (TextView) findViewById(R.id.org_rank_text);
        rankLayout = (RelativeLayout) findViewById(R.id.org_rank_layout);
        pathScrollView = (MyScrollViewForPath) findViewById(R.id.org_path_scroll_view);
        pathContainer = (FrameLayout) findViewById(R.id.org_path_container);
        // The scroll view is given the container it works on; its touch listener is attached
        // further down.
        pathScrollView.setParams(pathContainer);
        signInButton = (Button) findViewById(R.id.org_sign_in_button);
        contentLayout = (LinearLayout) findViewById(R.id.org_content_layout);
        // Full-size frame params with no gravity and a top margin from a dimension resource.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentParams.gravity = Gravity.NO_GRAVITY;
        contentParams.topMargin = getResources().getDimensionPixelSize(R.dimen.org_content_top);
        contentLayout.setLayoutParams(contentParams);
        honorLayout = (LinearLayout) findViewById(R.id.org_honor_layout);
        partnerItem1 = (LinearLayout) findViewById(R.id.org_partner_item1);
        partnerItem2 = (LinearLayout) findViewById(R.id.org_partner_item2);
        partnerItem3 = (LinearLayout) findViewById(R.id.org_partner_item3);
        partnerItem4 = (LinearLayout) findViewById(R.id.org_partner_item4);
        partnerAvatar1 = (NetworkedCacheableImageView) findViewById(R.id.org_partner_avatar1);
        partnerAvatar2 = (NetworkedCacheableImageView) findViewById(R.id.org_partner_avatar2);
        partnerAvatar3 = (NetworkedCacheableImageView) findViewById(R.id.org_partner_avatar3);
        partnerAvatar4 = (NetworkedCacheableImageView) findViewById(R.id.org_partner_avatar4);
        honorLayout.setOnClickListener(this);
        backgroundImage.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        joinRequestLayout.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        joinText.setOnClickListener(this);
        // The photo layout and every filled photo frame use a MemberPhotosClickListener;
        // bindOrganization adds the frame listeners.
        photoLayout.setOnClickListener(new MemberPhotosClickListener(this));
        avatarImage.setOnClickListener(this);
        rankText.setOnClickListener(this);
        // Runs after every frame and partner item above has been assigned, since it sets their
        // LayoutParams.
        setImageSizes();
        pathScrollView.setOnTouchListener(new PathScrollTouchListener(this));
        initStarPanel();
        // detailReceiver is registered here during view setup, before registerReceivers registers
        // statusReceiver.
        registerDetailReceivers();
        syncButton = (Button) findViewById(R.id.org_sync_button);
        syncButton.setOnClickListener(this);
        orgItemLayout1 = (LinearLayout) findViewById(R.id.org_item_layout1);
        orgItemLayout2 = (LinearLayout) findViewById(R.id.org_item_layout2);
        orgItemLayout3 = (LinearLayout) findViewById(R.id.org_item_layout3);
        orgItemLayout4 = (LinearLayout) findViewById(R.id.org_item_layout4);
        // The rows are forced visible, but onClick opens an orgList entry for a row only when the
        // list is long enough to hold it.
        showView(orgItemLayout1);
        showView(orgItemLayout2);
        showView(orgItemLayout3);
        showView(orgItemLayout4);
        orgItemLayout1.setOnClickListener(this);
        orgItemLayout2.setOnClickListener(this);
        orgItemLayout3.setOnClickListener(this);
        orgItemLayout4.setOnClickListener(this);
        memberAvatar1 = (NetworkedCacheableImageView) findViewById(R.id.org_member_avatar1);
        memberAvatar2 = (NetworkedCacheableImageView) findViewById(R.id.org_member_avatar2);
        memberAvatar3 = (NetworkedCacheableImageView) findViewById(R.id.org_member_avatar3);
        memberAvatar4 = (NetworkedCacheableImageView) findViewById(R.id.org_member_avatar4);
        memberName1 = (TextView) findViewById(R.id.org_member_name1);
        memberTitle1 = (TextView) findViewById(R.id.org_member_title1);
        memberName2 = (TextView) findViewById(R.id.org_member_name2);
        memberTitle2 = (TextView) findViewById(R.id.org_member_title2);
        memberName3 = (TextView) findViewById(R.id.org_member_name3);
        memberTitle3 = (TextView) findViewById(R.id.org_member_title3);
        memberName4 = (TextView) findViewById(R.id.org_member_name4);
        memberTitle4 = (TextView) findViewById(R.id.org_member_title4);
        memberName1.setText("");
        memberTitle1.setText("");
        memberName2.setText("");
        memberTitle2.setText("");
        memberName3.setText("");
        memberTitle3.setText("");
        memberName4.setText("");
        memberTitle4.setText("");
        // Tapping the info icon opens the organization create prompt.
        infoIcon = (ImageView) findViewById(R.id.org_info_icon);
        infoIcon.setOnClickListener(this);
    }

    private void registerDetailReceivers() {
        // These actions go into the same intentFilter field that registerReceivers fills. onCreate
        // calls initDetailViews before registerReceivers, so at statusReceiver's registration the
        // filter already holds these actions plus its own. Any later re-registration with this
        // filter, as in onExitHook and finish, also carries both sets.
        intentFilter.addAction(BroadcastActions.ORGANIZATION_SIGN_IN_RESULT);
        intentFilter.addAction(BroadcastActions.ORGANIZATION_UPGRADE_RESULT);
        intentFilter.addAction(BroadcastActions.ORGANIZATION_INFO_CHANGED);
        intentFilter.addAction(BroadcastActions.ORGANIZATION_QUIT_RESULT);
        intentFilter.addAction(BroadcastActions.ORGANIZATION_MEMBER_CHANGED);
        registerReceiver(detailReceiver, intentFilter);
    }

    /**
     * Binds the detail section by memberRole. -1 binds nothing; 0 binds myOrg as a visitor with
     * the join button; any other role binds myOrg with the sign-in button and the my-organization
     * title. Both bound paths finish by refreshing the badge and the join-request state.
     */
    private void refreshDetail() {
        if (memberRole != -1) {
            if (memberRole != 0) {
                // A member role without a stored myOrg returns here, so the badge and sign-in
                // refresh at the end are skipped too.
                if (LooveeService.instance.myOrg == null) {
                    return;
                }
                joinButton.setVisibility(View.GONE);
                bindOrganization(LooveeService.instance.myOrg);
                titleNameText.setText(getString(R.string.org_my_guild));
                String desc = LooveeService.instance.myOrg.getSignature();
                if (!StringUtil.isEmpty(desc)) {
                    statusText.setText(desc);
                } else if (memberRole != 3) {
                    statusText.setText(getString(R.string.org_notice_empty));
                    statusText.setOnClickListener(new IntroHintClickListener(this));
                } else {
                    statusText.setOnClickListener(null);
                }
                // This check overrides the listener set above: roles other than 3 end up with
                // IntroClickListener and role 3 with none.
                if (memberRole != 3) {
                    statusText.setOnClickListener(new IntroClickListener(this));
                } else {
                    statusText.setOnClickListener(null);
                }
                signInButton.setVisibility(View.VISIBLE);
                String doneSignIn = LooveeService.instance.myOrg.getSigned();
                // A signed value of "1" shows the done style and drops the click listener so the
                // user cannot sign again; any other value keeps the button clickable with the
                // normal style.
                if (!StringUtil.isEmpty(doneSignIn) && doneSignIn.equals("1")) {
                    signInButton.setOnClickListener(null);
                    setBackgroundResById(R.id.org_sign_in_bg, R.drawable.org_sign_in_bg_done);
                    setTextColorById(R.id.org_sign_in_label, "#7d80f1");
                    setTextById(R.id.org_sign_in_label, getString(R.string.org_signed_today));
                } else {
                    signInButton.setOnClickListener(this);
                    setBackgroundResById(R.id.org_sign_in_bg, R.drawable.org_sign_in_bg_normal);
                    setTextColorById(R.id.org_sign_in_label, "#d2d2d2");
                }
            } else {
                // Role 0 shows the join button and hides the more and sign-in buttons. It binds
                // LooveeService.instance.myOrg, which onQuerySpectOrg does not overwrite for role 0.
                organization = LooveeService.instance.myOrg;
                if (organization != null) {
                    bindOrganization(organization);
                    moreButton.setVisibility(View.GONE);
                    signInButton.setVisibility(View.GONE);
                    titleNameText.setText(organization.getName());
                    String desc = organization.getSignature();
                    if (!StringUtil.isEmpty(desc)) {
                        statusText.setText(desc);
                    }
                    statusText.setOnClickListener(null);
                    joinButton.setVisibility(View.VISIBLE);
                    joinButton.setBackgroundResource(R.drawable.org_join_button_bg);
                }
            }
        }
        updateBadge();
        refreshSignInState();
    }

    final void refreshSignInState() {
        // Join-request state is shown only to roles 1 and 2 while an organization is known. If
        // organizationInfo is null, the layout and flag are left as they were.
        if (LooveeService.instance != null && LooveeService.instance.myOrg != null
                && (memberRole == 1 || memberRole == 2)) {
            if (LooveeService.instance.organizationInfo != null) {
                String unReadSize = LooveeService.instance.organizationInfo.getReqCount();
                if (!StringUtil.isEmpty(unReadSize)) {
                    // Example: a request count of "2" shows the row with the last requester's
                    // avatar and sets joinRequestShown.
                    if (Integer.parseInt(unReadSize) > 0) {
                        joinRequestLayout.setVisibility(View.VISIBLE);
                        loadImageScaled(App.getImageUrl(LooveeService.instance.organizationInfo.getLastAvatar()),
                                joinRequestAvatar, 0f);
                        if (showFirstTip) {
                            showFirstTip = false;
                            // The tip is posted with a 100 ms delay, and because showFirstTip is
                            // static it is posted only on the first positive count in the process.
                            new Handler().postDelayed(new JoinRequestTipRunnable(this), 100L);
                        }
                        joinRequestShown = true;
                    } else {
                        joinRequestLayout.setVisibility(View.GONE);
                        joinRequestShown = false;
                    }
                } else {
                    joinRequestLayout.setVisibility(View.GONE);
                    joinRequestShown = false;
                }
            }
        } else {
            joinRequestLayout.setVisibility(View.GONE);
            joinRequestShown = false;
        }
    }

    static void selectTab(OrganizationActivity activity, int id) {
        activity.selectTab(id);
    }

    static void sendOrgQuery(OrganizationActivity activity, String key) {
        activity.sendOrgQuery(key);
    }

    static void updateSecondPage(OrganizationActivity activity, ArrayList list) {
        activity.updateSecondPage(list);
    }

    static void showJoinStatus(OrganizationActivity activity, boolean result) {
        activity.showJoinStatus(result);
    }

    /**
     * Stores the latest list and, on the first non-empty call only, splits it over the two pages
     * and attaches the pager adapter. A null or empty list is ignored.
     */
    private void updateFirstPage(ArrayList list) {
        if (list != null && list.size() > 0) {
            firstPageItems.clear();
            firstPageItems.addAll(list);
            if (!firstPageLoaded) {
                firstPageLoaded = true;
                // Items 0–4 go to the A page and the rest to the B page. Example: 8 items give A
                // five items and B three. This runs only while firstPageLoaded is false. Later
                // calls replace firstPageItems but leave the pager views as they were, until
                // onExitHook or finish resets the flag.
                for (int i = 0; i < firstPageItems.size(); i++) {
                    if (i > 4) {
                        firstPageB.getDatas().add(firstPageItems.get(i));
                    } else {
                        firstPageA.getDatas().add(firstPageItems.get(i));
                    }
                }
                // setUser1st(false) is set on the B page only, before both pages refresh.
                firstPageB.setUser1st(false);
                firstPageB.refresh();
                firstPageA.refresh();
                firstPagerAdapter = new DatingRecordViewPageAdapter(firstPageViews);
                firstPager.setAdapter(firstPagerAdapter);
            }
        }
    }

    /**
     * Fills the detail header, level and experience, stars, the three rank slots, five member
     * photos, the partner row and the visitor row from one Organization; null does nothing. Most
     * image loads go through the tagged helpers, so a URL already tagged is not loaded again.
     */
    private void bindOrganization(Organization organization) {
        if (organization != null) {
            loadImage(App.getImageUrl(organization.getLogo()), avatarImage);
            String bkUrl = App.getImageUrl(organization.getBackground());
            // The background loads on every bind, without the tag check the other loads use.
            if (!StringUtil.isEmpty(bkUrl)) {
                backgroundImage.loadWithOptions(bkUrl, 0f, false, App.defaultImageOptions);
            }
            nameText.setText(organization.getName());
            // A rank number of 1 to 3 picks its own label background; any other value gets the
            // default.
            levelLabel.setBackgroundResource(getLevelIconRes(organization.getRankNumber()));
            levelLabel.setVisibility(View.VISIBLE);
            // Label text prefers the title, then the no-rank text when getRank is empty, then the
            // formatted rank.
            if (!StringUtil.isEmpty(organization.getTitle())) {
                levelLabel.setText(organization.getTitle());
            } else if (TextUtils.isEmpty(organization.getRank())) {
                levelLabel.setText(R.string.org_no_rank);
            } else {
                levelLabel.setText(String.format(getString(R.string.org_rank_format), organization.getRank()));
            }
            // Example: level "5" and description "top" give "LV5 top"; with no level and no
            // description the text stays "Lv0".
            String level = "Lv0";
            if (!StringUtil.isEmpty(organization.getLevel())) {
                level = "LV" + organization.getLevel();
            }
            String mainDesc = organization.getDescription();
            if (!StringUtil.isEmpty(mainDesc)) {
                level += " " + mainDesc;
            }
            levelText.setText(level);
            memberCountText.setText(getString(R.string.org_experience) + " " + organization.getCurExp() + "/"
                    + organization.getNextExp());
            drawStars(starLayout, organization.getLevelValue());
            // Truncated experience percent. Example: curExp "250" and nextExp "1000" give 250 *
            // 100 / 1000 = 25. Both must be numeric when non-empty and nextExp must not be "0", or
            // parsing or the division throws; working in long keeps curExp * 100 from overflowing
            // int.
            int curMember = !StringUtil.isEmpty(organization.getCurExp())
                    && !StringUtil.isEmpty(organization.getNextExp())
                    ? (int) (Long.parseLong(organization.getCurExp()) * 100L
                    / Long.parseLong(organization.getNextExp()))
                    : 0;
            progressBar.setProgress(curMember);
            progressBar.setMax(100);
            memberSummaryText.setText(String.format(getString(R.string.org_member_count), organization.getCurMembers() + "",
                    organization.getMaxMembers() + ""));
            ArrayList memberList = organization.getMembers();
            if (memberList != null) {
                // Sorts the list returned by getMembers before any position is read from it.
                sortMembers(memberList);
                OrganizationMember coChairman1 = null;
                OrganizationMember coChairman2 = null;
                OrganizationMember photoMember2 = null;
                OrganizationMember photoMember3 = null;
                OrganizationMember photoMember4 = null;
                OrganizationMember photoMember5 = null;
                int memberCount = memberList.size();
                int index = 0;
                OrganizationMember firstMember;
                // The first member after sorting always takes rank slot 1, and index then points
                // past it.
                if (memberCount > 0) {
                    firstMember = (OrganizationMember) memberList.get(0);
                    firstMemberId = firstMember.getId();
                    index = 1;
                } else {
                    firstMember = null;
                }
                // Slot 2 takes the next member only when its role is 2; otherwise index stays put
                // and slot 2 shows the empty avatar.
                if (memberCount > 1 && ((OrganizationMember) memberList.get(index)).getRole() == 2) {
                    coChairman1 = (OrganizationMember) memberList.get(index);
                    index++;
                }
                // When memberCount is 3 and the previous check did not match, index is still 1, so
                // this tests the same member again.
                if (memberCount > 2 && ((OrganizationMember) memberList.get(index)).getRole() == 2) {
                    coChairman2 = (OrganizationMember) memberList.get(index);
                    index++;
                }
                OrganizationMember photoMember1;
                // Fall-through assigns photo slots from the members after index, each case filling
                // its slot and dropping into the next lower one. Example: 6 members with the first
                // plus one role-2 member give index 2 and 4 remaining, so photos 4 to 1 take
                // members 5, 4, 3 and 2. With none remaining the default leaves all five slots
                // empty.
                switch (memberCount - index) {
                    case 6:
                    case 7: {
                        OrganizationMember extraMember = (OrganizationMember) memberList.get(index + 5);
                    }
                    case 5:
                        photoMember5 = (OrganizationMember) memberList.get(index + 4);
                    case 4:
                        photoMember4 = (OrganizationMember) memberList.get(index + 3);
                    case 3:
                        photoMember3 = (OrganizationMember) memberList.get(index + 2);
                    case 2:
                        photoMember2 = (OrganizationMember) memberList.get(index + 1);
                    case 1:
                        photoMember1 = (OrganizationMember) memberList.get(index);
                        break;
                    default:
                        photoMember1 = null;
                        break;
                }
                // An empty first slot shows its hint and clears the image to null, while the two
                // other rank slots fall back to an empty-avatar drawable.
                if (firstMember != null) {
                    rankEmptyHint1.setVisibility(View.GONE);
                    rankName1.setText(firstMember.getName());
                    loadImageScaled(App.getImageUrl(firstMember.getAvatar()), rankAvatar1, 0f);
                    // Each filled rank slot opens that member's info with their id; empty slots
                    // lose their listener.
                    rankItemLayout1.setOnClickListener(new MemberInfoClickListener(this, firstMember.getId()));
                } else {
                    rankEmptyHint1.setVisibility(View.VISIBLE);
                    rankName1.setText("");
                    rankAvatar1.setImageDrawable(null);
                    rankItemLayout1.setOnClickListener(null);
                }
                if (coChairman1 != null) {
                    rankName2.setText(coChairman1.getName());
                    loadImageScaled(App.getImageUrl(coChairman1.getAvatar()), rankAvatar2, 0f);
                    rankItemLayout2.setOnClickListener(new MemberInfoClickListener(this, coChairman1.getId()));
                } else {
                    rankName2.setText("");
                    rankAvatar2.setImageDrawable(getResources().getDrawable(R.drawable.org_member_empty_avatar));
                    rankItemLayout2.setOnClickListener(null);
                }
                if (coChairman2 != null) {
                    rankName3.setText(coChairman2.getName());
                    loadImageScaled(App.getImageUrl(coChairman2.getAvatar()), rankAvatar3, 0f);
                    rankItemLayout3.setOnClickListener(new MemberInfoClickListener(this, coChairman2.getId()));
                } else {
                    rankName3.setText("");
                    rankAvatar3.setImageDrawable(getResources().getDrawable(R.drawable.org_member_empty_avatar));
                    rankItemLayout3.setOnClickListener(null);
                }
                // Unused photo frames become INVISIBLE, so the row keeps its spacing.
                if (photoMember1 != null) {
                    photoFrame1.setVisibility(View.VISIBLE);
                    loadImageScaled(App.getImageUrl(photoMember1.getAvatar()), photo1, 1f);
                    photoFrame1.setOnClickListener(new MemberPhotosClickListener(this));
                } else {
                    photoFrame1.setVisibility(View.INVISIBLE);
                }
                if (photoMember2 != null) {
                    photoFrame2.setVisibility(View.VISIBLE);
                    loadImageScaled(App.getImageUrl(photoMember2.getAvatar()), photo2, 1f);
                    photoFrame2.setOnClickListener(new MemberPhotosClickListener(this));
                } else {
                    photoFrame2.setVisibility(View.INVISIBLE);
                }
                if (photoMember3 != null) {
                    photoFrame3.setVisibility(View.VISIBLE);
                    loadImageScaled(App.getImageUrl(photoMember3.getAvatar()), photo3, 1f);
                    photoFrame3.setOnClickListener(new MemberPhotosClickListener(this));
                } else {
                    photoFrame3.setVisibility(View.INVISIBLE);
                }
                if (photoMember4 != null) {
                    photoFrame4.setVisibility(View.VISIBLE);
                    loadImageScaled(App.getImageUrl(photoMember4.getAvatar()), photo4, 1f);
                    photoFrame4.setOnClickListener(new MemberPhotosClickListener(this));
                } else {
                    photoFrame4.setVisibility(View.INVISIBLE);
                }
                if (photoMember5 != null) {
                    photoFrame5.setVisibility(View.VISIBLE);
                    loadImageScaled(App.getImageUrl(photoMember5.getAvatar()), photo5, 1f);
                    photoFrame5.setOnClickListener(new MemberPhotosClickListener(this));
                } else {
                    photoFrame5.setVisibility(View.INVISIBLE);
                }
            }
            ArrayList partners = organization.getHonors();
            // Honors go into the partner items. Example: 3 honors fill items 1 to 3 and hide item
            // 4; 4 or 5 fill all four, and a fifth honor is not drawn.
            if (partners != null && partners.size() > 0) {
                showViewById(R.id.org_honor_section);
                honorLayout.setVisibility(View.VISIBLE);
                OrgHonor item1;
                OrgHonor item2;
                OrgHonor item3;
                OrgHonor item4;
                switch (partners.size()) {
                    case 1:
                        item2 = null;
                        item3 = null;
                        item4 = null;
                        item1 = (OrgHonor) partners.get(0);
                        break;
                    case 2:
                        item3 = null;
                        item4 = null;
                        item2 = (OrgHonor) partners.get(1);
                        item1 = (OrgHonor) partners.get(0);
                        break;
                    case 3:
                        item4 = null;
                        item3 = (OrgHonor) partners.get(2);
                        item2 = (OrgHonor) partners.get(1);
                        item1 = (OrgHonor) partners.get(0);
                        break;
                    case 4:
                    case 5:
                        item4 = (OrgHonor) partners.get(3);
                        item3 = (OrgHonor) partners.get(2);
                        item2 = (OrgHonor) partners.get(1);
                        item1 = (OrgHonor) partners.get(0);
                        break;
                    default:
                        item1 = null;
                        item2 = null;
                        item3 = null;
                        item4 = null;
                        break;
                }
                // Each item loads its icon when its lighten flag is "1" and its file id otherwise,
                // through loadPartnerImage.
                if (item1 != null) {
                    partnerItem1.setVisibility(View.VISIBLE);
                    String url = item1.getIcon();
                    String showFlag = item1.getLighten();
                    loadPartnerImage(url, item1.getFileId(), partnerAvatar1, showFlag);
                } else {
                    partnerItem1.setVisibility(View.INVISIBLE);
                }
                if (item2 != null) {
                    partnerItem2.setVisibility(View.VISIBLE);
                    String url = item2.getIcon();
                    String showFlag = item2.getLighten();
                    loadPartnerImage(url, item2.getFileId(), partnerAvatar2, showFlag);
                } else {
                    partnerItem2.setVisibility(View.INVISIBLE);
                }
                if (item3 != null) {
                    partnerItem3.setVisibility(View.VISIBLE);
                    String url = item3.getIcon();
                    String showFlag = item3.getLighten();
                    loadPartnerImage(url, item3.getFileId(), partnerAvatar3, showFlag);
                } else {
                    partnerItem3.setVisibility(View.INVISIBLE);
                }
                if (item4 != null) {
                    partnerItem4.setVisibility(View.VISIBLE);
                    String url = item4.getIcon();
                    String showFlag = item4.getLighten();
                    loadPartnerImage(url, item4.getFileId(), partnerAvatar4, showFlag);
                } else {
                    partnerItem4.setVisibility(View.INVISIBLE);
                }
            } else {
                goneViewById(R.id.org_honor_section);
                honorLayout.setVisibility(View.GONE);
            }
            ArrayList vipMembers = organization.getVisitants();
            // Visitors fill honorFrame1 to 5 with their avatars. A null or empty list instead
            // hides all five frames, makes vipLayout unclickable and shows the invite label and
            // text.
            if (vipMembers != null && vipMembers.size() > 0) {
                vipLayout.setClickable(true);
                showViewById(R.id.org_vip_section);
                goneView(inviteLabel);
                goneView(inviteText);
                OrganizationMember item1;
                OrganizationMember item2;
                OrganizationMember item3;
                OrganizationMember item4;
                OrganizationMember item5;
                // Example: 2 visitors fill frames 1 and 2 and make 3 to 5 invisible.
                switch (vipMembers.size()) {
                    case 1:
                        item2 = null;
                        item3 = null;
                        item4 = null;
                        item5 = null;
                        item1 = (OrganizationMember) vipMembers.get(0);
                        break;
                    case 2:
                        item3 = null;
                        item4 = null;
                        item5 = null;
                        item2 = (OrganizationMember) vipMembers.get(1);
                        item1 = (OrganizationMember) vipMembers.get(0);
                        break;
                    case 3:
                        item4 = null;
                        item5 = null;
                        item3 = (OrganizationMember) vipMembers.get(2);
                        item2 = (OrganizationMember) vipMembers.get(1);
                        item1 = (OrganizationMember) vipMembers.get(0);
                        break;
                    case 4:
                        item5 = null;
                        item4 = (OrganizationMember) vipMembers.get(3);
                        item3 = (OrganizationMember) vipMembers.get(2);
                        item2 = (OrganizationMember) vipMembers.get(1);
                        item1 = (OrganizationMember) vipMembers.get(0);
                        break;
                    case 5:
                        item5 = (OrganizationMember) vipMembers.get(4);
                        item4 = (OrganizationMember) vipMembers.get(3);
                        item3 = (OrganizationMember) vipMembers.get(2);
                        item2 = (OrganizationMember) vipMembers.get(1);
                        item1 = (OrganizationMember) vipMembers.get(0);
                        break;
                    default:
                        item1 = null;
                        item2 = null;
                        item3 = null;
                        item4 = null;
                        item5 = null;
                        break;
                }
                if (item1 != null) {
                    honorFrame1.setVisibility(View.VISIBLE);
                    loadImageScaled(App.getImageUrl(item1.getAvatar()), honorPhoto1, 1f);
                } else {
                    honorFrame1.setVisibility(View.INVISIBLE);
                }
                if (item2 != null) {
                    honorFrame2.setVisibility(View.VISIBLE);
                    loadImageScaled(App.getImageUrl(item2.getAvatar()), honorPhoto2, 1f);
                } else {
                    honorFrame2.setVisibility(View.INVISIBLE);
                }
                if (item3 != null) {
                    honorFrame3.setVisibility(View.VISIBLE);
                    loadImageScaled(App.getImageUrl(item3.getAvatar()), honorPhoto3, 1f);
                } else {
                    honorFrame3.setVisibility(View.INVISIBLE);
                }
                if (item4 != null) {
                    honorFrame4.setVisibility(View.VISIBLE);
                    loadImageScaled(App.getImageUrl(item4.getAvatar()), honorPhoto4, 1f);
                } else {
                    honorFrame4.setVisibility(View.INVISIBLE);
                }
                if (item5 != null) {
                    honorFrame5.setVisibility(View.VISIBLE);
                    loadImageScaled(App.getImageUrl(item5.getAvatar()), honorPhoto5, 1f);
                } else {
                    honorFrame5.setVisibility(View.INVISIBLE);
                }
            } else {
                invisibleViewById(R.id.org_honor_frame1);
                invisibleViewById(R.id.org_honor_frame2);
                invisibleViewById(R.id.org_honor_frame3);
                invisibleViewById(R.id.org_honor_frame4);
                invisibleViewById(R.id.org_honor_frame5);
                vipLayout.setClickable(false);
                showView(inviteLabel);
                showView(inviteText);
            }
        }
    }

    static void updateThirdPage(OrganizationActivity activity, ArrayList list) {
        activity.updateThirdPage(list);
    }

    /**
     * Unlike the first and third pages, this one clears and refills both page views on every
     * non-empty call; only the adapter is created once. Example: 7 items give A items 0 to 4 and B
     * items 5 and 6.
     */
    private void updateSecondPage(ArrayList list) {
        if (list != null && list.size() > 0) {
            secondPageItems.clear();
            secondPageItems.addAll(list);
            secondPageB.getDatas().clear();
            secondPageA.getDatas().clear();
            for (int i = 0; i < list.size(); i++) {
                if (i > 4) {
                    secondPageB.getDatas().add(list.get(i));
                } else {
                    secondPageA.getDatas().add(list.get(i));
                }
            }
            secondPageB.setUser1st(false);
            secondPageB.refresh();
            secondPageA.refresh();
            if (!secondPageLoaded) {
                secondPageLoaded = true;
                secondPagerAdapter = new DatingRecordViewPageAdapter(secondPageViews);
                secondPager.setAdapter(secondPagerAdapter);
            }
        }
    }

    static void handleMenuAction(OrganizationActivity activity, int id) {
        activity.handleMenuAction(id);
    }

    /**
     * Same split as updateFirstPage, items 0 to 4 to A and the rest to B, done once until
     * thirdPageLoaded is reset; later calls only replace thirdPageItems.
     */
    private void updateThirdPage(ArrayList list) {
        if (list != null && list.size() > 0) {
            thirdPageItems.clear();
            thirdPageItems.addAll(list);
            if (!thirdPageLoaded) {
                thirdPageLoaded = true;
                for (int i = 0; i < thirdPageItems.size(); i++) {
                    if (i > 4) {
                        thirdPageB.getDatas().add(thirdPageItems.get(i));
                    } else {
                        thirdPageA.getDatas().add(thirdPageItems.get(i));
                    }
                }
                thirdPageB.setUser1st(false);
                thirdPageA.refresh();
                thirdPageB.refresh();
                thirdPagerAdapter = new DatingRecordViewPageAdapter(thirdPageViews);
                thirdPager.setAdapter(thirdPagerAdapter);
            }
        }
    }

    /**
     * Shows a full-width square popup. If a cached file for logoUrl exists it is decoded and shown
     * at once, then qrUrl loads into the same view. The popup is centered using the discover tab
     * as anchor, and a tap on its content runs PopupDismissListener.
     */
    private void showQrPopup(String logoUrl, String qrUrl) {
        View v = LayoutInflater.from(this).inflate(R.layout.org_logo_popup, null);
        NetworkedCacheableImageView qrCodeImage = (NetworkedCacheableImageView) v.findViewById(R.id.org_qr_code_image);
        qrCodeImage.setLayoutParams(new LinearLayout.LayoutParams(App.screenWidth, App.screenWidth));
        String cachedPath = App.getLocalFilePath(App.imageCacheDir, logoUrl);
        if (!StringUtil.isEmpty(cachedPath)) {
            qrCodeImage.setImageBitmap(BitmapUtil.decodeFileToScreenSize(cachedPath, 1));
        }
        qrCodeImage.loadFullOptions(qrUrl, false, 0f, logTag, false, false, false);
        PopupWindow popupWindow = PopUtil.createViewPopup(this, v);
        popupWindow.showAtLocation((View) findViewById(R.id.org_tab_discover), Gravity.CENTER, 0, 0);
        v.setOnClickListener(new PopupDismissListener(this, popupWindow));
    }

    /**
     * Any exception from MemberRoleComparator is caught and ignored, so binding goes on with the
     * list in whatever order it then has.
     */
    private void sortMembers(ArrayList memberList) {
        try {
            Collections.sort(memberList, new MemberRoleComparator(this));
        } catch (Exception e) {
        }
    }

    /**
     * True shows a toast that the request was sent. False shows the refused text, formatted with
     * the organization name when organization is set, in the old or new dialog style; the old one
     * cannot be cancelled.
     */
    private void showJoinStatus(boolean result) {
        if (result) {
            MyToastUtil.getInstance().showCenterToast(getString(R.string.org_join_sent));
        } else {
            String status = getResources().getString(R.string.org_join_refused);
            if (organization != null) {
                status = String.format(status, organization.getName());
            }
            if (!App.useNewDialogStyle) {
                AlertDialogUtil infoDialog = new AlertDialogUtil(this, false, false,
                        getResources().getString(R.string.org_notice_title), status, null);
                infoDialog.setCancelable(false);
                infoDialog.setConfirmClickListener(new JoinFailedDialogListener(this, infoDialog));
                infoDialog.show();
            } else {
                AlertDialogCreator dialog = AlertDialogCreator.createOneButtonDialog(this, false);
                dialog.setTitle(getString(R.string.org_notice_title));
                dialog.setMessage(status);
                dialog.show();
            }
        }
    }

    /**
     * Static; shows a non-cancelable notice in the old style, or a one-button dialog in the new
     * style, on ActivityManager's current activity.
     */
    public static void showErrorDialog(String content) {
        if (!App.useNewDialogStyle) {
            AlertDialogUtil infoDialog = new AlertDialogUtil(ActivityManager.getInstance().getCurrentActivity(), false, false,
                    App.appContext.getResources().getString(R.string.org_notice_title), content, null);
            infoDialog.setCancelable(false);
            infoDialog.setConfirmClickListener(new ErrorDialogListener(infoDialog));
            infoDialog.show();
        } else {
            AlertDialogCreator dialog = AlertDialogCreator.createOneButtonDialog(ActivityManager.getInstance().getCurrentActivity(), false);
            dialog.setMessage(content);
            dialog.setTitle(App.appContext.getString(R.string.org_notice_title));
            dialog.show();
        }
    }

    /**
     * Broadcasts a detail request for id and hides loadingBar. The progress dialog appears
     * whenever the network is up, even when id is empty and no broadcast is sent.
     */
    private void requestOrgDetail(String id) {
        if (App.isNetworkAvailable()) {
            showProgressDialog();
            if (!StringUtil.isEmpty(id)) {
                Intent intent = new Intent(BroadcastActions.REQUEST_ORGANIZATION_DETAIL);
                intent.putExtra("id", id);
                sendBroadcast(intent);
                loadingBar.setVisibility(View.GONE);
            }
        }
    }

    private void handleMenuAction(int id) {
        // The index is the position within the role-specific menu built in showOrgMenu, so the
        // same index means different items for different roles. The leave item opens the notice
        // dialog, and the last item, cancel, does nothing.
        switch (id) {
            // Index 0 is edit for roles 1 and 2 and opens the input screen with editType 118; for
            // role 3 it is leave.
            case 0: {
                if (memberRole == 3) {
                    showNoticeDialog();
                    break;
                }
                Intent intent = new Intent(this, OrganizationInputActivity.class);
                intent.putExtra("editType", 118);
                startIntentAnim(intent);
                break;
            }
            // Index 1 is manage for roles 1 and 2, started for result with request code 0 and the
            // current organization; for role 3 it is cancel.
            case 1:
                if (memberRole == 1) {
                    Intent intent = new Intent(this, OrganizationManagerActivity.class);
                    intent.putExtra("mOrganization", organization);
                    startIntentForResult(intent, 0);
                    break;
                }
                if (memberRole == 2) {
                    Intent intent = new Intent(this, OrganizationManagerActivity.class);
                    intent.putExtra("mOrganization", organization);
                    startIntentForResult(intent, 0);
                    break;
                }
                break;
            // Index 2 is leave for role 2; for role 1 it is cancel and reaches the final break.
            case 2:
                if (memberRole == 2) {
                    showNoticeDialog();
                    break;
                }
                if (memberRole == 3) {
                    showNoticeDialog();
                }
                break;
            case 3:
                if (memberRole == 3) {
                    showNoticeDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks LooveeService to search by key after showing progress; nothing is sent offline or when
     * the service is null.
     */
    private void sendOrgQuery(String key) {
        if (App.isNetworkAvailable()) {
            showProgressDialog();
            if (LooveeService.service != null) {
                LooveeService.service.searchOrganization(key);
            }
        }
    }

    /**
     * Maps rank 1, 2 and 3 to their own label backgrounds and every other value to the default.
     */
    private int getLevelIconRes(int level) {
        int green = R.drawable.org_rank_default_bg;
        switch (level) {
            case 1:
                green = R.drawable.org_rank_first_bg;
                break;
            case 2:
                green = R.drawable.org_rank_second_bg;
                break;
            case 3:
                green = R.drawable.org_rank_third_bg;
                break;
            default:
                break;
        }
        return green;
    }

    /**
     * Formats the remaining repair count into the button string and sets it as sub text; the
     * single button uses dialogListener.
     */
    private void showRepairCountDialog(int count) {
        AlertDialogCreator dialog = AlertDialogCreator.createOneButtonDialog(this, false);
        dialog.setTitle(getString(R.string.org_repair_title));
        dialog.setMessage(getString(R.string.org_repair_message));
        dialog.setSubText(getString(R.string.org_repair_button, count + ""));
        dialog.setSingleClickListener(dialogListener);
        dialog.show();
    }

    /**
     * Requests the next recruit page when online; offline it only resets the view.
     */
    @Override
    public void onLoadMore(PullRefreshAndLoadMoreView view) {
        if (App.isNetworkAvailable()) {
            requestMembers();
        } else {
            pullRefreshView.reset();
        }
    }

    /**
     * Broadcasts a join request for the tapped recommendation's id with progress shown; unlike
     * sendJoinRequest it leaves the join button alone.
     */
    @Override
    public void onCreateOrgClick(RecommendOrgInfo item) {
        if (App.isNetworkAvailable()) {
            showProgressDialog();
            Intent intent = new Intent(BroadcastActions.REQUEST_JOIN_ORGANIZATION);
            intent.putExtra("id", item.getId());
            sendBroadcast(intent);
        }
    }

    /**
     * Handles the repair result. Code 0 may mark today as signed and toasts the continuation and
     * glory, then redraws with refreshView; codes 101 to 103 show their own toasts and other codes
     * are silent.
     */
    @Override
    public void onOrganizationFillDating(ALXmppEvent result) {
        super.onOrganizationFillDating(result);
        hideProgressDialog();
        if (result.getCode() == 0) {
            FillDating signResult = (FillDating) result.getData();
            if (signResult != null) {
                // Only a positive continuation with a glory value switches the sign-in button to
                // the done style and sets myOrg's signed value to "1".
                if (signResult.getContinuation() > 0 && signResult.getGlory() != null) {
                    signInButton.setOnClickListener(null);
                    setBackgroundResById(R.id.org_sign_in_bg, R.drawable.org_sign_in_bg_done);
                    setTextColorById(R.id.org_sign_in_label, "#7d80f1");
                    if (LooveeService.instance.myOrg != null) {
                        LooveeService.instance.myOrg.setSigned("1");
                    }
                }
                MyToastUtil.getInstance().showCenterToast(getString(R.string.org_repair_done, signResult.getContinuation() + "",
                        signResult.getGlory()));
            }
            refreshView();
        } else {
            switch (result.getCode()) {
                case 101:
                    MyToastUtil.getInstance().showCenterToast(getString(R.string.org_repair_not_member));
                    break;
                case 102:
                    MyToastUtil.getInstance().showCenterToast(getString(R.string.org_repair_not_broken));
                    break;
                case 103:
                    MyToastUtil.getInstance().showCenterToast(getString(R.string.org_repair_no_chance));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Accumulates organization pages into memberList and advances the paging window. Example: a
     * first page of 20 becomes memberList, runs the first-page branch and moves startIndex to 20
     * and endIndex to 40. A null first page leaves memberList null and startIndex 0, so the next
     * page is treated as the first again.
     */
    @Override
    public void onAllOrgs(ALXmppEvent result) {
        super.onAllOrgs(result);
        hideProgressDialog();
        ArrayList list = (ArrayList) result.getSecondData();
        hasMore = result.getFlag();
        if (memberList != null) {
            if (list != null && list.size() > 0) {
                memberList.addAll(list);
            }
        } else {
            // The first list object itself becomes memberList, so later pages are appended to it.
            memberList = list;
        }
        // Only while startIndex is still 0 does a page mark the list loaded and redraw; later
        // pages just extend memberList.
        if (startIndex == 0) {
            listLoaded = true;
            refreshView();
            onRefreshComplete();
        }
        if (memberList != null) {
            startIndex = memberList.size();
            endIndex = startIndex + pageSize;
        }
    }

    @Override
    public void onSearchOrg(ALXmppEvent result) {
        super.onSearchOrg(result);
        StringUtil.isEmpty(result.getText());
    }

    /**
     * Receives organization details, updates organization and memberRole, and redraws the detail
     * section.
     */
    @Override
    public void onQuerySpectOrg(ALXmppEvent result) {
        super.onQuerySpectOrg(result);
        if (requestHelper != null) {
            requestHelper.dismiss();
        }
        hideProgressDialog();
        loadingBar.setVisibility(View.GONE);
        String status = result.getText();
        // An empty extra means success and the data is read as an Organization. "801" gives a
        // toast; any other status is ignored.
        if (StringUtil.isEmpty(status)) {
            // An empty status requires non-null data, since getMyOrg is called on it right away.
            organization = (Organization) result.getData();
            memberRole = organization.getMyOrg();
            // Role 0 keeps the fetched organization only in the field, not in myOrg. Role -1 is
            // stored in myOrg but gets no member views or funds display.
            if (memberRole != 0) {
                LooveeService.instance.myOrg = organization;
                if (memberRole != -1) {
                    initViewsForMember();
                    showView(fundsLayout);
                    // Members see the fund gold with the gold unit in fundsText.
                    setTextView(fundsText, new StringBuilder().append(organization.getFundGold())
                            .append(getString(R.string.org_unit_gold)).toString());
                }
            }
            // refreshDetail runs before hasNewOrgRequest is cleared, so the updateBadge inside it
            // still sees the flag set.
            refreshDetail();
            if (LooveeService.instance.hasNewOrgRequest) {
                LooveeService.instance.hasNewOrgRequest = false;
            }
        } else if (status.equals("801")) {
            MyToastUtil.getInstance().showCenterToast(getString(R.string.org_not_found));
        }
    }

    /**
     * Decodes the default detail background into the inherited background field before any view
     * uses it.
     */
    @Override
    public void onHookSecondary() {
        super.onHookSecondary();
        background = BitmapUtil.rawResourceDrawable(R.drawable.org_detail_default_bg);
    }

    @Override
    public void onHookRelease() {
        super.onHookRelease();
        // This frees the bitmap decoded in onHookSecondary.
        RecycleBitmapUtils.recycle(background);
    }

    /**
     * On code 0 replaces recommendList and stores the note and the more flag. Only a non-empty
     * list hides the empty hint and redraws the slots; an empty one leaves both unchanged. Other
     * codes are ignored.
     */
    @Override
    public void onOrgZhaomuInfo(ALXmppEvent result) {
        super.onOrgZhaomuInfo(result);
        hideProgressDialog();
        if (result.getCode() == 0) {
            recommendList.clear();
            recommendList = (ArrayList) result.getData();
            recommendNote = result.getText();
            recommendHasMore = result.getFlag();
            if (recommendList != null && recommendList.size() > 0) {
                hideViewById(R.id.org_recommend_empty);
                refreshRecentMembers();
            }
        }
    }

    /**
     * On code 0 resets the pull view, appends the page to itemList, refreshes the adapter and
     * enables load-more only when the reply's flag says more exist; other codes leave the view as
     * it is.
     */
    @Override
    public void onOrgZhaomuListInfo(ALXmppEvent result) {
        super.onOrgZhaomuListInfo(result);
        if (result.getCode() == 0) {
            pullRefreshView.reset();
            boolean hasMore = result.getFlag();
            ArrayList list = (ArrayList) result.getData();
            itemList.addAll(list);
            recommendAdapter.notifyDataSetChanged();
            pullRefreshView.setLoadMoreEnabled(hasMore);
        }
    }

    /**
     * Code 0 restarts the recruit list: pullRefreshView.startIndex goes back to 0, itemList is
     * emptied and the first page is requested again. Codes 101 to 104 and 999 show their own
     * toasts.
     */
    @Override
    public void onOrgSetZhaomu(ALXmppEvent result) {
        super.onOrgSetZhaomu(result);
        hideProgressDialog();
        switch (result.getCode()) {
            case 0:
                pullRefreshView.startIndex = 0;
                if (itemList != null) {
                    itemList.clear();
                }
                requestMembers();
                break;
            case 101:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.org_recruit_not_chairman));
                break;
            case 102:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.org_recruit_no_money));
                break;
            case 103:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.org_recruit_running));
                break;
            case 104:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.org_recruit_empty));
                break;
            case 999:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.org_recruit_failed));
                break;
            default:
                break;
        }
    }

    /**
     * Reads the reward text from getText, a count from getNumber, a status from getStatus, the
     * remaining repairs from getEnd and a repair offer from getFlag, then redraws with refreshView
     * in every case.
     */
    @Override
    public void onOrgSign(ALXmppEvent result) {
        super.onOrgSign(result);
        if (requestHelper != null) {
            requestHelper.dismiss();
        }
        loadingBar.setVisibility(View.GONE);
        String id = result.getText();
        int state = result.getNumber();
        // A status of 0 becomes null, which selects the success branch below; any other status is
        // compared as a string.
        String status = result.getStatus() == 0 ? null : String.valueOf(result.getStatus());
        int reloadCount = result.getEnd();
        boolean repair = result.getFlag();
        if (status == null) {
            // Example: a count of 1 with text "x" shows the first toast; a count of 3 shows the
            // days toast with "3" and "x". A count of 0 or a null text leaves the button
            // unchanged.
            if (state > 0 && id != null) {
                signInButton.setOnClickListener(null);
                setBackgroundResById(R.id.org_sign_in_bg, R.drawable.org_sign_in_bg_done);
                setTextColorById(R.id.org_sign_in_label, "#7d80f1");
                if (LooveeService.instance.myOrg != null) {
                    LooveeService.instance.myOrg.setSigned("1");
                }
                if (state == 1) {
                    MyToastUtil.getInstance().showCenterToast(String.format(getString(R.string.org_signed_reward), id));
                } else {
                    MyToastUtil.getInstance().showCenterToast(String.format(getString(R.string.org_signed_days_reward), state + "", id));
                }
            }
            // A repair offer with fewer than one repair left shows the none-left dialog and
            // otherwise the count dialog, the same choice status 803 makes.
            if (repair) {
                if (reloadCount < 1) {
                    showSignInDialog();
                } else {
                    showRepairCountDialog(reloadCount);
                }
            }
        } else if (status.equals("801")) {
            MyToastUtil.getInstance().showCenterToast(getString(R.string.org_sign_not_member));
        } else if (status.equals("802")) {
            MyToastUtil.getInstance().showCenterToast(getString(R.string.org_sign_done_today));
        } else if (status.equals("803")) {
            if (reloadCount < 1) {
                showSignInDialog();
            } else {
                showRepairCountDialog(reloadCount);
            }
        }
        refreshView();
    }

    /**
     * Tears down both receivers and resets the page-loaded flags, refreshing and
     * organizationPageState. statusReceiver is registered again just before it is unregistered, so
     * that unregister always has a registration to remove. If any step throws, the catch prints it
     * and every later step is skipped.
     */
    @Override
    public void onExitHook() {
        super.onExitHook();
        try {
            registerReceiver(statusReceiver, intentFilter);
            unregisterReceiver(statusReceiver);
            unregisterReceiver(detailReceiver);
            firstPageLoaded = false;
            secondPageLoaded = false;
            thirdPageLoaded = false;
            refreshing = false;
            App.organizationPageState = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only SHOW_NEW_MESSAGE_HINT events update messageHintIcon.
     */
    @Override
    public void onShowNewMessageHint(ALXmppEvent result) {
        super.onShowNewMessageHint(result);
        if (result.getType() == MessageType.SHOW_NEW_MESSAGE_HINT) {
            DataUtils.showNewMessageHint(this, messageHintIcon);
        }
    }

    @Override
    public void finish() {
        try {
            // This uses the same register-then-unregister pairing as onExitHook. If
            // onExitHook already removed detailReceiver, the second unregister throws, and the
            // page-loaded flags and organizationPageState stay as they were. super.finish() still
            // runs because it sits outside the try.
            registerReceiver(statusReceiver, intentFilter);
            unregisterReceiver(statusReceiver);
            unregisterReceiver(detailReceiver);
            firstPageLoaded = false;
            secondPageLoaded = false;
            thirdPageLoaded = false;
            refreshing = false;
            App.organizationPageState = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    /**
     * On code 0 shows the detail section for a joined user, or else sends the one-time rank
     * request and shows the list section; it does not check which tab is selected.
     */
    @Override
    public void onShowLoginFailed(ALXmppEvent response) {
        super.onShowLoginFailed(response);
        hideProgressDialog();
        if (response.getCode() == 0) {
            if (LooveeService.instance.myOrg != null && LooveeService.instance.myOrg.isJoined()) {
                showViewById(R.id.org_detail_section);
            } else {
                if (syncPending) {
                    syncPending = false;
                    sendSyncRequest();
                }
                showViewById(R.id.org_list_section);
            }
        }
    }

    /**
     * Request code 0 edits memberList: a code of "801" removes the entry with the returned id,
     * otherwise a returned Organization updates that entry's logo and name. Codes 1, 2 and 4
     * re-request the detail of organizationId on success, and code 1 also posts JoinStatusRunnable
     * after 100 ms. Other codes, including 88 from the VIP screen, are not handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK && data != null) {
                String status = data.getStringExtra("code");
                Organization org = (Organization) data.getSerializableExtra("mOrganization");
                String id = data.getStringExtra("id");
                if (!StringUtil.isEmpty(id)) {
                    // A non-null code other than "801" changes nothing, even when an Organization
                    // came back.
                    if (status != null) {
                        if (status.equals("801")) {
                            updateMemberList(true, id, null);
                        }
                    } else if (org != null) {
                        updateMemberList(false, id, org);
                    }
                }
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                requestOrgDetail(organizationId);
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                requestOrgDetail(organizationId);
                new Handler().postDelayed(new JoinStatusRunnable(this), 100L);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            requestOrgDetail(organizationId);
        }
    }

    /**
     * Back calls goToLeft and not super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        goToLeft();
    }

    /**
     * Routes taps by view id. Org item and recommendation slot taps open
     * OrganizationDetailActivity for request code 0 only when the list holds that position. Rank,
     * help and info views open pages or dialogs, and the join, sign-in, honors, funds, VIP and
     * request-list views act on the user's organization.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.org_item_layout1:
                if (orgList != null && orgList.size() >= 1) {
                    Intent intent = new Intent(this, OrganizationDetailActivity.class);
                    // Item rows read RecommendOrgInfo.getId from orgList, while the recommendation
                    // slots below read Organization.getOrgId from recommendList.
                    intent.putExtra("id", new StringBuilder().append(((RecommendOrgInfo) orgList.get(0)).getId()).toString());
                    intent.putExtra("isCreate", false);
                    startIntentForResult(intent, 0);
                }
                break;
            case R.id.org_item_layout2:
                if (orgList != null && orgList.size() >= 2) {
                    Intent intent = new Intent(this, OrganizationDetailActivity.class);
                    intent.putExtra("id", new StringBuilder().append(((RecommendOrgInfo) orgList.get(1)).getId()).toString());
                    intent.putExtra("isCreate", false);
                    startIntentForResult(intent, 0);
                }
                break;
            case R.id.org_item_layout3:
                if (orgList != null && orgList.size() >= 3) {
                    Intent intent = new Intent(this, OrganizationDetailActivity.class);
                    intent.putExtra("id", new StringBuilder().append(((RecommendOrgInfo) orgList.get(2)).getId()).toString());
                    intent.putExtra("isCreate", false);
                    startIntentForResult(intent, 0);
                }
                break;
            case R.id.org_item_layout4:
                if (orgList != null && orgList.size() >= 4) {
                    Intent intent = new Intent(this, OrganizationDetailActivity.class);
                    intent.putExtra("id", new StringBuilder().append(((RecommendOrgInfo) orgList.get(3)).getId()).toString());
                    intent.putExtra("isCreate", false);
                    startIntentForResult(intent, 0);
                }
                break;
            case R.id.org_sync_button:
                sendSyncRequest();
                break;
            // Role 0 sends the join request; every other role resets the session and goes to the
            // plaza.
            case R.id.org_join_button:
                if (memberRole != 0) {
                    resetSession();
                    break;
                }
                sendJoinRequest();
                break;
            case R.id.org_create_button:
            case R.id.org_plus_button:
                openCreateOrganization();
                break;
            case R.id.org_recommend_slot1:
                if (recommendList != null && recommendList.size() >= 1) {
                    Intent intent = new Intent(this, OrganizationDetailActivity.class);
                    intent.putExtra("id", new StringBuilder().append(((Organization) recommendList.get(0)).getOrgId()).toString());
                    intent.putExtra("isCreate", false);
                    startIntentForResult(intent, 0);
                }
                break;
            case R.id.org_recommend_slot2:
                if (recommendList != null && recommendList.size() >= 2) {
                    Intent intent = new Intent(this, OrganizationDetailActivity.class);
                    intent.putExtra("id", new StringBuilder().append(((Organization) recommendList.get(1)).getOrgId()).toString());
                    intent.putExtra("isCreate", false);
                    startIntentForResult(intent, 0);
                }
                break;
            case R.id.org_recommend_slot3:
                if (recommendList != null && recommendList.size() >= 3) {
                    Intent intent = new Intent(this, OrganizationDetailActivity.class);
                    intent.putExtra("id", new StringBuilder().append(((Organization) recommendList.get(2)).getOrgId()).toString());
                    intent.putExtra("isCreate", false);
                    startIntentForResult(intent, 0);
                }
                break;
            case R.id.org_recommend_slot4:
                if (recommendList != null && recommendList.size() >= 4) {
                    Intent intent = new Intent(this, OrganizationDetailActivity.class);
                    intent.putExtra("id", new StringBuilder().append(((Organization) recommendList.get(3)).getOrgId()).toString());
                    intent.putExtra("isCreate", false);
                    startIntentForResult(intent, 0);
                }
                break;
            case R.id.org_recommend_slot5:
                if (recommendList != null && recommendList.size() >= 5) {
                    Intent intent = new Intent(this, OrganizationDetailActivity.class);
                    intent.putExtra("id", new StringBuilder().append(((Organization) recommendList.get(4)).getOrgId()).toString());
                    intent.putExtra("isCreate", false);
                    startIntentForResult(intent, 0);
                }
                break;
            case R.id.org_recommend_slot6:
                if (recommendList != null && recommendList.size() >= 6) {
                    Intent intent = new Intent(this, OrganizationDetailActivity.class);
                    intent.putExtra("id", new StringBuilder().append(((Organization) recommendList.get(5)).getOrgId()).toString());
                    intent.putExtra("isCreate", false);
                    startIntentForResult(intent, 0);
                }
                break;
            case R.id.org_recommend_slot7:
                if (recommendList != null && recommendList.size() >= 7) {
                    Intent intent = new Intent(this, OrganizationDetailActivity.class);
                    intent.putExtra("id", new StringBuilder().append(((Organization) recommendList.get(6)).getOrgId()).toString());
                    intent.putExtra("isCreate", false);
                    startIntentForResult(intent, 0);
                }
                break;
            case R.id.org_recommend_slot8:
                if (recommendList != null && recommendList.size() >= 8) {
                    Intent intent = new Intent(this, OrganizationDetailActivity.class);
                    intent.putExtra("id", new StringBuilder().append(((Organization) recommendList.get(7)).getOrgId()).toString());
                    intent.putExtra("isCreate", false);
                    startIntentForResult(intent, 0);
                }
                break;
            case R.id.org_search_text:
                WebViewManager.getInstance().openNumberedPage(this, 21);
                break;
            // Reads myOrg without a null check, so this row must only be tappable while myOrg is
            // set.
            case R.id.org_my_org_layout: {
                Intent intent = new Intent(this, OrganizationDetailActivity.class);
                intent.putExtra("id", LooveeService.instance.myOrg.getId());
                intent.putExtra("isCreate", false);
                startIntentForResult(intent, 0);
                break;
            }
            case R.id.org_avatar_image:
                // Role -1 ignores the tap. Members take the QR code from myOrg, and role 0 from
                // the fetched organization. Nothing opens when the QR url is empty.
                if (memberRole != -1) {
                    String qrUrl;
                    String logoUrl;
                    if (memberRole != 0) {
                        String logo = LooveeService.instance.myOrg.getLogo();
                        qrUrl = App.getImageUrl(LooveeService.instance.myOrg.getLargeLogo());
                        logoUrl = App.getImageUrl(logo);
                    } else {
                        String logo = organization.getLogo();
                        qrUrl = App.getImageUrl(organization.getLargeLogo());
                        logoUrl = App.getImageUrl(logo);
                    }
                    if (!StringUtil.isEmpty(qrUrl)) {
                        showQrPopup(logoUrl, qrUrl);
                    }
                }
                break;
            case R.id.org_level_help:
                WebViewManager.getInstance().openNumberedPage(this, 23);
                break;
            case R.id.org_rank_layout1: {
                Intent rankIntent1 = new Intent(this, OrganizationRankDetailsActivity.class);
                rankIntent1.putExtra("rank_flag", getString(R.string.org_rank_hot));
                startIntentAnim(rankIntent1);
                break;
            }
            case R.id.org_rank_layout2: {
                Intent rankIntent2 = new Intent(this, OrganizationRankDetailsActivity.class);
                rankIntent2.putExtra("rank_flag", getString(R.string.org_rank_active));
                startIntentAnim(rankIntent2);
                break;
            }
            case R.id.org_rank_layout3: {
                Intent rankIntent3 = new Intent(this, OrganizationRankDetailsActivity.class);
                rankIntent3.putExtra("rank_flag", getString(R.string.org_rank_prestige));
                startIntentAnim(rankIntent3);
                break;
            }
            case R.id.org_info_icon:
                showOrgCreatePrompt();
                break;
            // Roles other than 0 reset the session first; JoinTextRunnable is posted 100 ms later
            // for every role.
            case R.id.org_join_text:
                if (memberRole != 0) {
                    resetSession();
                }
                new Handler().postDelayed(new JoinTextRunnable(this), 100L);
                break;
            // Role 1 opens the background editor, every role other than 0 and 1 gets a
            // chairman-only toast, and role 0 does nothing.
            case R.id.org_background_image:
                if (memberRole != 0) {
                    if (memberRole == 1) {
                        startIntentAnim(new Intent(this, OrganizationBackgroudActivity.class));
                        break;
                    }
                    MyToastUtil.getInstance().showCenterToast(getString(R.string.org_background_chairman_only));
                }
                break;
            case R.id.org_rank_layout:
                WebViewManager.getInstance().openNumberedPage(this, 23);
                break;
            // Sends the sign-in broadcast and logs a CLICK_SIGN_IN event; refreshDetail removes
            // this listener once the user has signed.
            case R.id.org_sign_in_button:
                sendBroadcast(new Intent(BroadcastActions.REQUEST_ORGANIZATION_SIGN_IN));
                UmengUtils.onEvent(this, "CLICK_SIGN_IN", null, null);
                break;
            case R.id.org_honor_layout: {
                UmengUtils.onEvent(this, "CLICK_COLUMN_ORGNIZATION", null, null);
                Intent honorsIntent = new Intent(this, OrganizationHonorsActivity.class);
                honorsIntent.putExtra("orgid", organizationId);
                startIntentAnim(honorsIntent);
                break;
            }
            // fundNum is added only when organization is set; organizationId is sent even if it is
            // null.
            case R.id.org_funds_layout: {
                Intent fundsIntent = new Intent(this, OrganizationFundsActivity.class);
                fundsIntent.putExtra("orgid", organizationId);
                if (organization != null) {
                    fundsIntent.putExtra("fundNum", organization.getFundGold());
                }
                startIntentAnim(fundsIntent);
                break;
            }
            case R.id.org_rank_text:
                WebViewManager.getInstance().openNumberedPage(this, 22);
                break;
            // Started with request code 88.
            case R.id.org_vip_layout: {
                Intent vipIntent = new Intent(this, OrganizationVipActivity.class);
                vipIntent.putExtra("orgid", organizationId);
                startIntentForResult(vipIntent, 88);
                break;
            }
            case R.id.org_invite_text:
                WebViewManager.getInstance().openKeyedPage(this, getString(R.string.org_invite_page));
                break;
            // Request code 1 makes onActivityResult re-request the detail and post
            // JoinStatusRunnable.
            case R.id.org_join_request_layout:
                startIntentForResult(new Intent(this, OrganizationReqlistActivity.class), 1);
                break;
            default:
                break;
        }
    }

    /**
     * The order matters. onHookSecondary must run before initDetailViews, which sets
     * background on a view. initViews must run before initListSection, which adds the pull
     * list to listContainer. initListSection must run before any call to refreshRecentMembers,
     * because the recommendation views live in the list footer it inflates.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // onHookPrimary runs before the content layout is set, and onHookSecondary after it.
        onHookPrimary();
        // Must be read before the starting tab is chosen at the end.
        fromFaxian = getIntent().getBooleanExtra("isFromFaxian", false);
        App.registerActivity(this, "OrganizationActivity");
        setContentLayout(R.layout.org_main);
        setTitleBarVisible(false);
        onHookSecondary();
        initViews();
        initLists();
        initListSection();
        initDetailViews();
        setSlidEnabled(true);
        // The first loads go out once the views exist: the user's organization, the first recruit
        // page, and, after statusReceiver is registered, the organization list.
        reloadOrganization();
        requestMembers();
        setRightButtonVisible(false);
        registerReceivers();
        requestOrgList();
        ALNewBieGuideManager.showDialogOnce(getResources().getString(R.string.org_guide_key), this,
                getResources().getString(R.string.org_guide_title), getResources().getString(R.string.org_guide_message), R.drawable.org_guide_icon, "21");
        ((TextView) findViewById(R.id.org_tab_discover)).setTextColor(ALColorUtils.getColor(this, R.color.org_tab_text_start));
        ((TextView) findViewById(R.id.org_tab_mine)).setTextColor(ALColorUtils.getColor(this, R.color.org_tab_text_normal));
        // performClick runs the click listener set on the tab in initListSection, so the starting
        // tab goes through the same path as a tap. A joined user starts on mine unless fromFaxian
        // is set; everyone else starts on discover.
        if (LooveeService.instance.myOrg != null && LooveeService.instance.myOrg.isJoined()) {
            if (fromFaxian) {
                findViewById(R.id.org_tab_discover).performClick();
            } else {
                findViewById(R.id.org_tab_mine).performClick();
            }
        } else {
            findViewById(R.id.org_tab_discover).performClick();
        }
    }

    @Override
    protected void onDestroy() {
        // onHookRelease runs first, before the super call.
        onHookRelease();
        super.onDestroy();
        // release(true, logTag) here, while onStop uses release(false, logTag); both pass this
        // screen's tag.
        App.getInstance((Context) this).getImageCacheManager().release(true, logTag);
        // headerAdapter is set to null after release, so nothing may use it after onDestroy.
        headerAdapter.release();
        headerAdapter = null;
        recycleImages();
        try {
            // Same register-then-unregister pairing for statusReceiver as in onExitHook;
            // detailReceiver is not touched here.
            registerReceiver(statusReceiver, intentFilter);
            unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // setExtraView runs before super.onResume, on every resume.
        setExtraView(findViewById(R.id.org_back_button));
        super.onResume();
        // The first resume after onCreate skips refreshView; later ones redraw from myOrg.
        if (!firstResume) {
            refreshView();
        }
        updateBadge();
        refreshSignInState();
        firstResume = false;
        // refreshDetail runs last and calls updateBadge and refreshSignInState again, unless it
        // returns early for a member role without myOrg.
        refreshDetail();
        // organizationPageState is 1 while this screen is resumed and is set back to 0 in
        // onExitHook and finish.
        App.organizationPageState = 1;
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        // stopped is set before super.onStop, then this screen's cached images are released with
        // the false flag.
        stopped = true;
        super.onStop();
        App.getInstance((Context) this).getImageCacheManager().release(false, logTag);
    }
}
