/*
 * Shows the user's system notices in a pull-to-refresh list on the page the ViewPager is given,
 * and routes what the user does with them. offlineDisplayList backs the NewNoticeAdapter, whose
 * notice actions go to noticeHandler. offlineList, offlineCount and loadingMore carry the paging
 * state, which refreshOfflineList, loadMoreOffline, addOfflineMessage and removeOfflineMessage
 * keep in step. Marriage, sworn and invitation requests leave as broadcasts, many through small
 * background tasks. Their answers arrive through the XMPP event callbacks at the end, which hide
 * the progress dialog and then show a toast or open the next screen; handleUserClick gates opening
 * a chat.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.BuyInvitationAdapter;
import com.elvavan.cnmeach.adapter.RankAdapter;
import com.elvavan.cnmeach.branch.activity.HotRankActivity;
import com.elvavan.cnmeach.branch.adapter.NewNoticeAdapter;
import com.elvavan.cnmeach.branch.util.ChatHistoryManager;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.view.PullToRefreshListView;
import com.elvavan.cnmeach.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.weiboshare.WeiboShareUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.dalrira.DateRecords;
import net.dalrira.Events;
import net.dalrira.MarryInfo;
import net.dalrira.Message;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.LooveeService;

/**
 * Screen that lists system notices in a ViewPager. Its two receivers are registered in onCreate
 * and unregistered in finish, finishQuietly and onDestroy. The anonymous listeners and tasks read and write
 * its lists and flags directly.
 */
public class OfflineMsgActivity extends TitleBarActivity {
    /**
     * Title bar text, also the anchor for the plaza gift popup in the notice handler.
     */
    TextView titleText;
    RelativeLayout msgTabLayout;
    /**
     * Static so the tab click listener can reach it by class name; onDestroy clears these statics
     * only while they still hold this instance's views.
     */
    static TextView msgTabText;
    private static TextView plazaTabText;
    private static TextView praiseTabText;
    private static TextView visitTabText;
    private static TextView headerCountText;

    RelativeLayout systemTabLayout;
    static TextView systemTabText;
    private RelativeLayout noticeTabLayout;
    static TextView noticeTabText;

    ImageView msgTabIndicator;
    ImageView systemTabIndicator;

    ImageView noticeTabIndicator;
    LinearLayout emptyView;

    private LinearLayout systemEmptyView;

    private LinearLayout plazaEmptyView;

    RelativeLayout plazaLayout;
    RelativeLayout praiseLayout;
    RelativeLayout visitLayout;
    PullToRefreshListView refreshListView;
    private ListView listView;
    ExpandableListView expandableList;
    private ExpandableListView plazaExpandableList;

    private MarryInfo marryInfo;
    private User marryUserA;
    private User marryUserB;
    /**
     * Set by notice cases 306 to 308 and read by the buy-invitation task, so a purchase goes to
     * the last marriage a notice named.
     */
    String marryId;

    /**
     * Created once by showRetryDialog and reused; its button listener dismisses it.
     */
    AlertDialogCreator dialogCreator;

    private PopupWindow giftPopupWindow;

    ViewPager viewPager;
    private RankAdapter rankAdapter;
    private List pagerViews = new ArrayList();

    private ArrayList messageList = new ArrayList();

    private ArrayList plazaMessageList = new ArrayList();

    private ArrayList messageListCopy = new ArrayList();
    private ArrayList messageGroupList = new ArrayList();

    private ArrayList plazaMessageCopy = new ArrayList();
    private ArrayList plazaGroupList = new ArrayList();

    /**
     * Messages in load order; it may be replaced by a fresh query result, unlike
     * offlineDisplayList.
     */
    ArrayList offlineList = new ArrayList();
    /**
     * The adapter holds this exact list, so it is only ever changed in place; later pages are
     * inserted at the front and new arrivals at the end.
     */
    ArrayList offlineDisplayList = new ArrayList();
    private ArrayList pendingList = new ArrayList();

    private BuyInvitationAdapter invitationAdapter;

    NewNoticeAdapter noticeAdapter = null;

    /**
     * Read in the first run of onStart to pick the opening page: false opens the message tab, true
     * the system page.
     */
    boolean isNotice = false;
    boolean plazaSelected = false;
    private int selectedTab = -1;
    private int lastTab = -1;
    private int pendingTab = -1;
    private boolean systemLoaded = false;

    private boolean noticeLoaded = false;
    private int msgType = 0;

    private String actionType = "";

    /**
     * Raised by broadcastSwornId and lowered by the notice receiver when it opens the sworn status
     * page.
     */
    boolean swornPending = false;

    private boolean initialized = false;
    private ArrayList plazaCache = null;

    private ArrayList noticeCache = null;

    private ArrayList systemCache = null;

    private ArrayList inviteList = new ArrayList();

    /**
     * Listeners and handlers are built at construction with this activity, before any view exists.
     */
    private BroadcastReceiver noticeReceiver = new OfflineMsgActivity$1(this);

    private AlOnClickListener giftPopupClick = new OfflineMsgActivity$2(this);

    private Handler adapterHandler = new OfflineMsgActivity$7(this);

    private View.OnClickListener tabClickListener = new OfflineMsgActivity$12(this);

    private boolean plazaEnabled = false;
    /**
     * systemVisible gates addOfflineMessage and plazaVisible gates addPraiseMessage.
     */
    private boolean plazaVisible = false;
    private boolean systemVisible = false;

    private Handler noticeHandler = new OfflineMsgActivity$13(this);

    private final int typeAll = 0, typeSecond = 2, typeThird = 3, typeFifth = 5;

    private BroadcastReceiver marryReceiver = new OfflineMsgActivity$15(this);

    private AdapterView.OnItemLongClickListener plazaLongClick = new OfflineMsgActivity$16(this);
    private AdapterView.OnItemLongClickListener praiseLongClick = new OfflineMsgActivity$17(this);
    private AdapterView.OnItemLongClickListener offlineLongClick = new OfflineMsgActivity$18(this);

    private int noticeMode = 0;
    private int noticePage = 1;
    private int plazaUnread = 0;
    private boolean pageChanged = false;

    /**
     * Number of system messages loaded so far; it is the query offset for the next page and the
     * staleness check in the page task.
     */
    int offlineCount = 0;
    /**
     * Set by loadMoreOffline and cleared when the page task finishes, so only one page load runs
     * at a time.
     */
    boolean loadingMore = false;

    private int plazaCount = 0;

    private boolean finishedFlag = false;

    /**
     * Registers the notice receiver for notice updates, sworn results and apply results.
     */
    private void registerNoticeReceiver() {
        IntentFilter filters = new IntentFilter();
        filters.addAction(Events.ACTION_NOTICE_UPDATE);
        filters.addAction(Events.ACTION_SWORN_RESULT);
        filters.addAction(Events.ACTION_APPLY_RESULT);
        registerReceiver(noticeReceiver, filters);
    }

    /**
     * Opens the guest invitation page for the loaded marriage; without marryInfo nothing opens.
     */
    private void startWeddingInvitation() {
        Intent intent = new Intent(OfflineMsgActivity.this, WeddingInvitationActivity.class);
        if (marryInfo != null) {
            intent.putExtra("marryId", marryInfo.getMarryId());
            startIntentAnim(intent);
        }
    }

    /**
     * Needs marryInfo and both users, which onWeddingInfo sets together from one event.
     */
    private void startWeddingArrange() {
        Intent intent = new Intent(OfflineMsgActivity.this, WeddingCerArrangeActivity.class);
        if (marryInfo != null && marryUserA != null && marryUserB != null) {
            // Only the two jids from marryInfo are passed on.
            intent.putExtra("jid", marryInfo.getJid());
            intent.putExtra("otherJid", marryInfo.getOtherJid());
            startIntentAnim(intent);
        }
    }

    /**
     * Opens the marriage page with both jids, the partner's under "other".
     */
    private void startMarry() {
        Intent intent = new Intent(OfflineMsgActivity.this, MarryActivity.class);
        if (marryInfo != null) {
            intent.putExtra("jid", marryInfo.getJid());
            intent.putExtra("other", marryInfo.getOtherJid());
            startIntentAnim(intent);
        }
    }

    /**
     * Opens the propose page with the partner's jid under "marJid" and productPro set.
     */
    private void startPropose() {
        Intent intent = new Intent(OfflineMsgActivity.this, ProposeActivity.class);
        intent.setClass(OfflineMsgActivity.this, ProposeActivity.class);
        if (marryInfo != null) {
            intent.putExtra("jid", marryInfo.getJid());
            intent.putExtra("marJid", marryInfo.getOtherJid());
            intent.putExtra("productPro", true);
            startIntentAnim(intent);
        }
    }

    /**
     * The dialog is built on the first call only; later calls show the same dialog with the same
     * text and button.
     */
    private void showRetryDialog() {
        String message = getString(R.string.reinvite_message);
        if (dialogCreator == null) {
            dialogCreator = AlertDialogCreator.createOneButtonDialog(OfflineMsgActivity.this, false);
            dialogCreator.setTitle(getString(R.string.title_renew));
            dialogCreator.setMessage(message);
            dialogCreator.setSingleButtonText(getString(R.string.confirm));
            dialogCreator.setSingleClickListener(giftPopupClick);
        }
        dialogCreator.show();
    }

    /**
     * Keeps the window so onBuyQingtie can dismiss it after a successful purchase.
     */
    final void showGiftPopup() {
        String title = getString(R.string.refresh_icon_title);
        giftPopupWindow = ShowGiftPopWindowsUtil.getInstance().showBuyLuckPopWindow(this, viewPager, title,
                invitationAdapter);
    }

    /**
     * Shows the progress dialog and starts the buy task only while the service is connected;
     * otherwise the tap does nothing.
     */
    void sendInvitationStatus(int invitationId) {
        if (App.isServiceConnected()) {
            showProgressDialog();
            new OfflineMsgActivity$3(this, invitationId).execute("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "OfflineMsgActivity");
        setContentLayout(R.layout.offlinemain);
        setTitleText(R.string.notice_title);
        titleText = (TextView) findViewById(R.id.title_view_text);
        setLeftButtonVisible(true);
        setRightButtonVisible(false);
        setRightButtonVisible(false);
        isNotice = getIntent().getBooleanExtra("isNotice", false);
        // From here on isNotice is true, so the first onStart opens the system page unless
        // msg_type picks another.
        isNotice = true;
        // Read before initViews, which sets the title and action type from it; e.g. 6 gives the
        // leave title and sets isNotice.
        msgType = getIntent().getIntExtra("msg_type", 0);
        initViews();
        registerMarryReceiver();
        registerNoticeReceiver();
        requestMarryStatus();
        setSlidEnabled(false);
    }

    @Override
    protected void onStart() {
        // Only the first start broadcasts the offline senders and picks a page; later restarts
        // keep the page the user is on.
        if (!initialized) {
            initialized = true;
            broadcastOfflineList();
            if (!isNotice) {
                viewPager.setCurrentItem(0);
                msgTabText.setTextColor(getResources().getColor(R.color.color_topic_button_text));
                msgTabIndicator.setBackgroundColor(getResources().getColor(R.color.color_topic_button_text));

                noticeTabText.setTextColor(getResources().getColor(R.color.app_username_text));
                noticeTabIndicator.setBackgroundColor(getResources().getColor(R.color.choose_color));

                systemTabText.setTextColor(getResources().getColor(R.color.app_username_text));
                systemTabIndicator.setBackgroundColor(getResources().getColor(R.color.choose_color));

            } else {

                // On the system path, showSystemTab loads the list before the page is chosen.
                showSystemTab();
                viewPager.setCurrentItem(1);

                msgTabText.setTextColor(getResources().getColor(R.color.app_username_text));
                msgTabIndicator.setBackgroundColor(getResources().getColor(R.color.choose_color));

                noticeTabText.setTextColor(getResources().getColor(R.color.app_username_text));
                noticeTabIndicator.setBackgroundColor(getResources().getColor(R.color.choose_color));

                systemTabText.setTextColor(getResources().getColor(R.color.color_topic_button_text));
                systemTabIndicator.setBackgroundColor(getResources().getColor(R.color.color_topic_button_text));

            }

            // msg_type overrides the page chosen above: 13 selects page 0, 14 selects page 1 with
            // the system tab text highlighted, and 6 selects page 2 with the notice tab
            // highlighted; other values keep the earlier choice.
            msgType = getIntent().getIntExtra("msg_type", 0);
            if (msgType == 13) {
                viewPager.setCurrentItem(0);
                msgType = 0;
                msgTabText.setTextColor(getResources().getColor(R.color.color_topic_button_text));
                msgTabIndicator.setBackgroundColor(getResources().getColor(R.color.color_topic_button_text));

                noticeTabText.setTextColor(getResources().getColor(R.color.choose_color));
                noticeTabIndicator.setBackgroundColor(getResources().getColor(R.color.choose_color));

                systemTabText.setTextColor(getResources().getColor(R.color.choose_color));
                systemTabIndicator.setBackgroundColor(getResources().getColor(R.color.choose_color));

            } else if (msgType == 14) {
                showPlazaTab();
                viewPager.setCurrentItem(1);

                msgTabText.setTextColor(getResources().getColor(R.color.choose_color));
                msgTabIndicator.setBackgroundColor(getResources().getColor(R.color.choose_color));

                noticeTabText.setTextColor(getResources().getColor(R.color.choose_color));
                noticeTabIndicator.setBackgroundColor(getResources().getColor(R.color.choose_color));

                systemTabText.setTextColor(getResources().getColor(R.color.color_topic_button_text));
                systemTabIndicator.setBackgroundColor(getResources().getColor(R.color.color_topic_button_text));

            } else if (msgType == 6) {
                showSystemTab();
                viewPager.setCurrentItem(2);

                msgTabText.setTextColor(getResources().getColor(R.color.choose_color));
                msgTabIndicator.setBackgroundColor(getResources().getColor(R.color.choose_color));

                noticeTabText.setTextColor(getResources().getColor(R.color.color_topic_button_text));
                noticeTabIndicator.setBackgroundColor(getResources().getColor(R.color.color_topic_button_text));

                systemTabText.setTextColor(getResources().getColor(R.color.choose_color));
                systemTabIndicator.setBackgroundColor(getResources().getColor(R.color.choose_color));
            }
        }
        super.onStart();
        // The notice list is redrawn on each start only when isNotice is false.
        if (!isNotice && noticeAdapter != null) {
            noticeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Broadcasts the sender jid of each stored offline message, one entry per message, so a sender
     * with three messages appears three times; an empty list is still sent.
     */
    private void broadcastOfflineList() {
        Intent i = new Intent(Events.ACTION_OFFLINE_USERS);
        ArrayList msgList = App.database.getOfflineMessages();
        ArrayList jidList = new ArrayList();
        if (msgList.size() > 0) {
            for (Message m : (ArrayList<Message>) msgList) {
                jidList.add(m.getFromJid());
            }
        }
        i.putExtra("list", jidList);
        sendBroadcast(i);
    }

    /**
     * Shows the progress dialog and starts the invite-guests task only while the service is
     * connected.
     */
    void broadcastMarryUsers(ArrayList users, String marryId) {
        if (App.isServiceConnected()) {
            showProgressDialog();
            new OfflineMsgActivity$4(this, users, marryId).execute("");
        }
    }

    /**
     * Called once from onCreate; it shows the progress dialog before sending, and does neither
     * when the service is disconnected.
     */
    private void requestMarryStatus() {
        if (App.isServiceConnected()) {
            showProgressDialog();
            new OfflineMsgActivity$5(this).execute("");
        }
    }

    /**
     * The flag is raised before sending, so a sworn result the notice receiver gets afterwards may
     * open the status page; when disconnected, neither happens.
     */
    void broadcastSwornId(String id) {
        if (App.isServiceConnected()) {
            swornPending = true;
            Intent i = new Intent(Events.ACTION_REQUEST_SWORN);
            i.putExtra("swornId", id);
            sendBroadcast(i);
        }
    }

    /**
     * Starts the marry-info task only while the service is connected, without a progress dialog.
     */
    void broadcastMarryRequest(String id) {
        if (App.isServiceConnected()) {
            new OfflineMsgActivity$6(this, id).execute("");
        }
    }

    /**
     * Sent without checking the service connection; the answer goes out under the key yesOrNo.
     */
    void broadcastMarryAnswer(String marryId, String answer) {
        Intent i = new Intent(Events.ACTION_REPLY_MARRY);
        i.putExtra("marryId", marryId);
        i.putExtra("yesOrNo", answer);
        sendBroadcast(i);
    }

    /**
     * Leaving marks every system message read and refreshes the "system" unread count before
     * closing. unregisterReceiver throws for a receiver that is not registered, and the catch lets
     * both finish and finishQuietly attempt it.
     */
    @Override
    public void finish() {
        App.database.markSystemRead();
        App.updateUnread("system", true);
        super.finish();
        try {
            unregisterReceiver(marryReceiver);
            unregisterReceiver(noticeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishQuietly() {
        App.database.markSystemRead();
        App.updateUnread("system", true);
        super.finishQuietly();
        try {
            unregisterReceiver(marryReceiver);
            unregisterReceiver(noticeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Clears the static views only while they still point at this instance's layout; if a
        // newer instance has already stored its own views, they are left alone.
        if (msgTabText != null && msgTabText == findViewById(R.id.msg_tab_text)) {
            msgTabText = null;
            plazaTabText = null;
            praiseTabText = null;
            visitTabText = null;
            headerCountText = null;
            systemTabText = null;
            noticeTabText = null;
        }
        super.onDestroy();
        try {
            unregisterReceiver(marryReceiver);
            unregisterReceiver(noticeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (noticeAdapter != null){
            noticeAdapter = null;
        }
        // onStop releases the same image cache tag with false; this final release passes true.
        App.getInstance((Context) this).getImageCacheManager().release(true, "OfflineMsgActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.getInstance((Context) this).getImageCacheManager().release(false, "OfflineMsgActivity");
    }

    private void initViews() {
        findViewById(R.id.left_btn).setOnClickListener(tabClickListener);
        setExtraView(findViewById(R.id.left_btn));
        // msgType picks the title and the actionType string; 6, 10, 13, 14 and 25 are handled, and
        // other values keep the title set in onCreate.
        switch (msgType) {
            case 6:
                titleText.setText(getString(R.string.notice_leave_title));
                isNotice = true;
                actionType = "leave";
                break;
            case 10:
                titleText.setText(getString(R.string.notice_visit_title));
                actionType = "leave";
                break;
            case 13:
                titleText.setText(getString(R.string.notice_praise_title));
                actionType = "praise";
                break;
            case 14:
                titleText.setText(getString(R.string.notice_gift_title));
                actionType = "gift";
                break;
            case 25:
                titleText.setText(getString(R.string.notice_plaza_title));
                actionType = "plazamsg";
                break;
            default:
                break;
        }
        headerCountText = (TextView) findViewById(R.id.title_view_header_count);

        setUnreadView(null, headerCountText);
        // 左上角返回父Activity
        findViewById(R.id.left_btn).setOnClickListener(tabClickListener);

        msgTabIndicator = (ImageView) findViewById(R.id.msg_tab_indicator);
        systemTabIndicator = (ImageView) findViewById(R.id.system_tab_indicator);
        noticeTabIndicator = (ImageView) findViewById(R.id.demo_tab_indicator);

        msgTabLayout = (RelativeLayout) findViewById(R.id.msg_tab);
        msgTabText = (TextView) findViewById(R.id.msg_tab_text);
        plazaTabText = (TextView) findViewById(R.id.plaza_tab_text);
        praiseTabText = (TextView) findViewById(R.id.praise_tab_text);
        visitTabText = (TextView) findViewById(R.id.visit_tab_text);

        systemTabLayout = (RelativeLayout) findViewById(R.id.system_tab);
        systemTabText = (TextView) findViewById(R.id.system_tab_text);

        noticeTabLayout = (RelativeLayout) findViewById(R.id.demo_tab);
        noticeTabText = (TextView) findViewById(R.id.demo_tab_text);

        systemTabLayout.setSoundEffectsEnabled(false);
        msgTabLayout.setSoundEffectsEnabled(false);
        noticeTabLayout.setSoundEffectsEnabled(false);

        msgTabLayout.setOnClickListener(tabClickListener);
        systemTabLayout.setOnClickListener(tabClickListener);
        noticeTabLayout.setOnClickListener(tabClickListener);
        viewPager = (ViewPager) findViewById(R.id.offline_notice_vp);

        // The pager is given a single view: the system notice list.
        pagerViews.add(createPlazaView());

        rankAdapter = new RankAdapter(pagerViews);
        viewPager.setAdapter(rankAdapter);

        // Shares inviteList with onQingtiePriceInfo, which appends to it.
        invitationAdapter = new BuyInvitationAdapter(inviteList, adapterHandler);

    }

    /**
     * Builds the system notice page; the list must be assigned before initNoticeAdapter, which
     * sets the adapter on it.
     */
    private View createPlazaView() {
        View view = App.layoutInflater.inflate(R.layout.offline_notice_page_layout, null);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.pl_list);
        listView = (ListView) refreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setOnItemLongClickListener(offlineLongClick);
        // A tap opens the notice on its own page, where its links can be followed.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Object notice = parent.getItemAtPosition(position);
                // Rows whose item is not a Message are ignored.
                if (notice instanceof Message) {
                    startIntentAnim(new Intent(OfflineMsgActivity.this, PreviewSystemMsgActivity.class)
                            .putExtra("msg", (Message) notice));
                }
            }
        });
        systemEmptyView = (LinearLayout) view.findViewById(R.id.plaza_empty);

        refreshListView.setOnRefreshListener(new OfflineMsgActivity$8(this));
        initListHeader();
        initNoticeAdapter();
        return view;
    }

    final void showPlazaTab() {

    }

    /**
     * Marks the system list visible, so addOfflineMessage starts accepting new messages, and
     * reloads the list.
     */
    final void showSystemTab() {
        updateTabColors(false, false, true);
        selectedTab = -1;
        systemLoaded = false;
        systemVisible = true;
        loadSystemMessages();
    }

    private void loadSystemMessages() {
        refreshOfflineList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each switch runs on the literal 2, so item 2 opens the delete-all dialog (action 0) and
        // item 3 opens the mark-all-read dialog (action 4).
        if (item.getItemId() == 2) {
            switch (2) {
                case 0:
                    onMessageAction(2, R.string.notice_read_all_message, new Message());
                    break;
                case 1:
                    onMessageAction(7, R.string.notice_read_all_message, new Message());
                    break;
                case 2:
                    showDeleteDialog(0, R.string.notice_delete_all_message, new Message());
                    break;
                default:
                    break;
            }
        }
        if (item.getItemId() == 3) {
            switch (2) {
                case 0:
                    onMessageAction(5, R.string.notice_clear_message, new Message());
                    break;
                case 1:
                    onMessageAction(8, R.string.notice_clear_message, new Message());
                    break;
                case 2:
                    showDeleteDialog(4, R.string.notice_clear_message, new Message());
                    break;
                default:
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    void onMessageAction(int action, int message, final Message msg) {
    }

    /**
     * @param action 要执行的操作的类型
     * @param message 显示的消息
     * @param msg 要处理的消息
     */
    final void showDeleteDialog(int action, int message, final Message msg) {
        // The older style has two buttons, and its delete changes only the database; the new style
        // has one button that also updates the loaded lists.
        if (!App.useNewDialogStyle) {
            final AlertDialogUtil dialogUtil = new AlertDialogUtil(this, true, false, getString(R.string.title_delete),
                    getString(message));
            // The delete button deletes and the cancel button only closes.
            dialogUtil.setPositiveListener(new OfflineMsgActivity$19(this, dialogUtil, action, msg));

            dialogUtil.setNegativeText(getString(R.string.cancel));
            dialogUtil.setPositiveText(getString(R.string.notice_delete_confirm));

            dialogUtil.setNegativeListener(new OfflineMsgActivity$20(this, dialogUtil));

            dialogUtil.show();
        } else {
            // A local dialog, separate from the dialogCreator field that showRetryDialog reuses.
            final AlertDialogCreator dialogCreator = AlertDialogCreator.createOneButtonDialog(this, false);
            dialogCreator.setTitle(getString(R.string.title_delete));
            dialogCreator.setMessage(getString(message));
            dialogCreator.setSingleClickListener(new OfflineMsgActivity$21(this, dialogCreator, action, msg));

            dialogCreator.show();
        }
    }

    /**
     * Marks only the messages already loaded; the database side is done by the caller.
     */
    final void markAllRead() {
        if (offlineDisplayList.size() > 0) {
            for (Message m : (ArrayList<Message>) offlineDisplayList) {
                m.setRead(true);
            }
            if (noticeAdapter != null) {
                noticeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets text colours only and leaves the indicators as they are. plazaTabSelected highlights
     * systemTabText and systemTabSelected highlights noticeTabText; e.g. showSystemTab passes
     * (false, false, true), which lights the notice tab text.
     */
    public void updateTabColors(boolean offlineTabSelected, boolean plazaTabSelected, boolean systemTabSelected) {
        msgTabText.setTextColor(getResources().getColor(R.color.app_username_text));
        systemTabText.setTextColor(getResources().getColor(R.color.app_username_text));
        noticeTabText.setTextColor(getResources().getColor(R.color.app_username_text));
        if (offlineTabSelected) {
            msgTabText.setTextColor(getResources().getColor(R.color.color_topic_button_text));
        } else if (plazaTabSelected) {
            systemTabText.setTextColor(getResources().getColor(R.color.color_topic_button_text));
        } else if (systemTabSelected) {
            noticeTabText.setTextColor(getResources().getColor(R.color.color_topic_button_text));
        }
    }

    @Override
    protected void onResume() {
        // Set on every resume, each time replacing the previous listener with a new one.
        viewPager.setOnPageChangeListener(new OfflineMsgActivity$MyOnPageChangeListener(this));
        super.onResume();
    }

    /**
     * Shares with content type 10, the text as content and to as the target; imgUrl and the fixed
     * "50203" go straight to showShareMenu.
     */
    void shareInvitation(String text, String imgUrl, String to) {
        String weiboContent = text;

        ArrayList shareTo = WeiboShareUtil.getShareMenuItems(this);

        ShareContentParam param = new ShareContentParam();
        param.type = 10;
        param.content = weiboContent;
        param.target = to;

        if (msgType == 14) {

        }

        super.showShareMenu(shareTo, param, false, false, "50203", imgUrl);

    }

    /**
     * Synchronized, and skips a message already listed. A new message goes first in both flat
     * lists and first in the group list as its own one-element group, and plazaUnread grows by
     * one.
     */
    synchronized void addPlazaMessage(Message m) {
        if (!messageList.contains(m)) {
            messageList.add(0, m);
            messageListCopy.add(0, m);
            ArrayList tempArr = new ArrayList();
            tempArr.add(m);
            messageGroupList.add(0, tempArr);
            plazaUnread++;

            expandableList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initListHeader() {
    }

    /**
     * A second pull while a page is loading is ignored; the page task clears loadingMore when it
     * finishes.
     */
    final synchronized void loadMoreOffline() {
        if (!loadingMore) {
            loadingMore = true;
            new OfflineMsgActivity$24(this).execute("");
        }
    }

    final void markListEnd() {
    }

    /**
     * With nothing loaded, queries the first page. A non-empty result fills the display list and
     * scrolls to its end; an empty one hides the list, shows the empty view and saves a "system"
     * DateRecords of type 3. With messages already loaded, it only redraws. E.g. 5 stored messages
     * give offlineCount 5 and selection 5.
     */
    final void refreshOfflineList() {
        if (offlineCount == 0) {
            offlineList = App.database.querySystemMessages(offlineCount);
            if (offlineList != null && offlineList.size() > 0) {
                offlineCount = offlineList.size();
                if (offlineCount < 20) {
                }

                // Added in place because the adapter holds offlineDisplayList.
                offlineDisplayList.addAll(offlineList);

                refreshListView.setVisibility(View.VISIBLE);
                systemEmptyView.setVisibility(View.GONE);
                noticeAdapter.notifyDataSetChanged();
                listView.setSelection(offlineDisplayList.size());
            } else {
                refreshListView.setVisibility(View.GONE);
                systemEmptyView.setVisibility(View.VISIBLE);
                DateRecords dateRecords = new DateRecords();
                dateRecords.setJid("system");
                dateRecords.setMsgType(3);
                ChatHistoryManager.getInstance().saveRecord(dateRecords);
            }
        } else {
            if (noticeAdapter != null) {
                noticeAdapter.notifyDataSetChanged();
            }
        }

        checkListFull();
    }

    /**
     * Compares the loaded count with the stored total; e.g. 20 loaded of 20 stored marks the end.
     */
    final void checkListFull() {
        int count = App.database.getSystemMessageCount();
        if (offlineList.size() >= count) {
            markListEnd();
        }
    }

    final void clearOfflineLists() {
        // Cleared in place so the adapter keeps its list object.
        if (offlineList != null && offlineDisplayList != null && pendingList != null) {
            offlineList.clear();
            offlineDisplayList.clear();
            pendingList.clear();
        }

    }

    void addOfflineMessage(Message m) {
        // Acts only while the system list is visible. A message already loaded is skipped; a new
        // one goes to the end and raises offlineCount, which also makes a running page load drop
        // its result.
        if (systemVisible) {
            if (!offlineList.contains(m)) {
                offlineList.add(m);
                offlineDisplayList.add(m);
                if (noticeAdapter != null) {
                    noticeAdapter.notifyDataSetChanged();
                }
                offlineCount++;
                refreshListView.setVisibility(View.VISIBLE);
                systemEmptyView.setVisibility(View.GONE);
            }
        }
    }

    void removeOfflineMessage(Message msg) {
        if (msg != null) {
            offlineList.remove(msg);
            offlineDisplayList.remove(msg);
            ArrayList dummyList = new ArrayList();
            dummyList.add(msg);
            // pendingList is searched for a one-element list equal to [msg].
            pendingList.remove(dummyList);
            if (noticeAdapter != null) {
                noticeAdapter.notifyDataSetChanged();
            }

            // offlineCount drops by one for any non-null msg, whether or not it was found in the
            // lists.
            offlineCount--;
        }
    }

    void addPraiseMessage(Message m) {
        // Same shape as addPlazaMessage for the plaza lists, gated on plazaVisible and counted in
        // plazaCount.
        if (plazaVisible) {
            if (!plazaMessageList.contains(m)) {
                plazaMessageList.add(0, m);
                plazaMessageCopy.add(0, m);
                ArrayList tempArr = new ArrayList();
                tempArr.add(m);
                plazaGroupList.add(0, tempArr);
                plazaCount++;

                plazaExpandableList.setVisibility(View.VISIBLE);
                plazaEmptyView.setVisibility(View.GONE);
            }
        }
    }

    private void initNoticeAdapter() {
        // The adapter renders offlineDisplayList directly and is given noticeHandler for its
        // notice actions.
        noticeAdapter = new NewNoticeAdapter(this, offlineDisplayList, App.layoutInflater, noticeHandler);
        noticeAdapter.noticeType = NewNoticeAdapter.NoticeType.TYPE_SYSTEM;
        listView.setAdapter(noticeAdapter);
    }

    /**
     * Registers the message receiver for new system messages and message changes.
     */
    private void registerMarryReceiver() {
        IntentFilter filters = new IntentFilter();
        filters.addAction(Events.ACTION_NEW_SYSTEM_MESSAGE);
        filters.addAction(Events.ACTION_MESSAGE_CHANGED);
        registerReceiver(marryReceiver, filters);
    }

    void openHotRank(int type) {
        Intent intent = new Intent(OfflineMsgActivity.this, HotRankActivity.class);
        startActivity(intent);
    }

    /**
     * Replaces App.pendingPlazaIntent, which the plaza reads when it shows again.
     */
    public void setCurrentIntent(Intent intent) {
        App.pendingPlazaIntent = intent;
    }

    /**
     * Its one button opens the help web page through OfflineMsgActivity$14.
     */
    private void showInviteFailedDialog() {
        AlertDialogCreator dialogCreator = AlertDialogCreator.createOneButtonDialog(this, false);
        dialogCreator.setSingleButtonText(getString(R.string.view_details_button));
        dialogCreator.setMessage(getString(R.string.learn_mmore));
        dialogCreator.setTextColor("#ffa900");
        dialogCreator.setSingleClickListener(new OfflineMsgActivity$14(this));
        dialogCreator.show();
    }

    /**
     * Passes a GOTO_FAXIAN_FRAGMENT event carrying tag as its tab index to
     * the EventBus, then finishes this screen.
     */
    void gotoFaxianFragment(int tag){
        ALXmppEvent footEvent = new ALXmppEvent(ALXmppEventType.GOTO_FAXIAN_FRAGMENT);
        footEvent.setTabIndex(tag);
        EventBus.getDefault().post(footEvent);
        this.finish();
    }

    void handleUserClick(User user) {
        // Checks run in order: a user whose isForbidden is the string "true" gets a notice, a user
        // failing canChatWithUser gets the invite-failed dialog, and only then is a chat record
        // found or created.
        if ("true".equals(user.isForbidden)) {

            AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
            creator.setMessage(getString(R.string.msg_invitation_hint));
            creator.show();
            return;
        }
        if (!canChatWithUser(user)){
            // 不符合私聊条件进行提示弹窗
            showInviteFailedDialog();
            return;
        }


        // An existing record from App.getDateRecords is reused; otherwise one is built from the
        // user and added to the chat history.
        DateRecords singleRecord = App.getDateRecords(user.getJid());
        if (singleRecord == null) {
            singleRecord = buildDateRecords(user);
            ChatHistoryManager.getInstance().addRecord(singleRecord);
        }
        if (singleRecord != null) {
            // If the activity below this one in App.activityList is tagged ChatMain, finishing
            // returns to it; e.g. [home, ChatMain, this] gives size 3 and index 1 is ChatMain, so
            // this screen closes. Otherwise ChatMain opens with CLEAR_TOP.
            int size = App.activityList.size();
            boolean showCheck = false;
            if (size > 1) {
                BaseActivity previous = (BaseActivity) App.activityList.get(size - 2);//检测上一级Activity是否是ChatMain，如果是则finish当前页回到ChatMain，否则进入ChatMain
                if (previous != null && previous.pageTag.equals("ChatMain")) {
                    showCheck = true;
                } else {
                    showCheck = false;
                }
            }
            if (showCheck) {
                finish();
            } else {
                ChatMain.isFromNotice = false;
                Intent intent = new Intent(this, ChatMain.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("info", singleRecord);
                startIntentAnim(intent);
            }
        } else {
            String jid = user.getJid();
            String flag = user.getFlagStatus();
            String mutual = user.getFriendFlag();
            if (mutual != null && mutual.equals("true")) {

                if (App.isServiceConnected()) {
                    LooveeService.requestUserInfo(jid);
                }

            } else {
                if (flag != null) {

                    if (flag.equals("2")) {
                        MyToastUtil.getInstance().showCenterToast(getString(R.string.user_info_failed));
                    } else if (flag.equals("1")) {
                        MyToastUtil.getInstance().showCenterToast(getString(R.string.user_info_failed));
                    }
                }

            }
        }
    }

    private DateRecords buildDateRecords(User user) {
        DateRecords singleRecord;
        singleRecord = new DateRecords();
        // The background index is a random 0 to 3, stored as text.
        singleRecord.setBackgroundIndex("" + new Random().nextInt(4));
        singleRecord.setMsgType(0);
        singleRecord.setJid(user.getJid());
        singleRecord.setNick(user.getNick());
        singleRecord.setPhotoUrl(user.getFirstPhotoUrl());
        singleRecord.setGender(user.getGender());
        singleRecord.setFansCount("" + user.getFansCount());
        singleRecord.setFriend("" + user.getFriendCount());

        if (user.getVcardOrg() != null) {
            singleRecord.setOrgName(user.getVcardOrg().getName());
        }
        // A friend count of exactly 1 overrides the friend field to "true".
        if (user.getFriendCount() == 1) {
            singleRecord.setFriend("true");
        }
        singleRecord.setFriendFlag(user.getFriendFlag());
        singleRecord.setLevel(String.valueOf(user.getLevel()));
        singleRecord.setGlamourLevel(user.getGlamourLevel());
        singleRecord.setWealthLevel(user.getWealthLevel());
        singleRecord.setHonorLevel(user.getHonorLevel());
        singleRecord.setVipStatus(user.getVipStatus());
        singleRecord.setReward(user.getReward());
        singleRecord.setTime(System.currentTimeMillis());
        return singleRecord;
    }

    private boolean canChatWithUser(User user){
        boolean bRet = true;
        // Applies only when App.chatLimitEnabled is set. Chat is refused if the current user has
        // no fans and no mutuals, the other user is not in the local friend table, and the current
        // user's level is below App.chatLimitLevel. E.g. 0 fans, 0 mutuals, not a friend and level
        // 2 with limit 5 is refused; level 5 is allowed.
        if (App.chatLimitEnabled){//开启服务端设置
            //私聊限制逻辑
            int myFans = App.currentUser.getFansCount();
            int myFriend = NumericUtils.parseIntOrDefault(App.currentUser.getExperience().getFriendLevel(), 0);
            int myMutual = App.currentUser.getMutual();
            // An unparsable level counts as 0.
            int myLevel = NumericUtils.parseIntOrDefault(App.currentUser.getExperience().getLevel(), 0);

            int otherFans = user.getFansCount();
            int otherFriend = NumericUtils.parseIntOrDefault(user.getExperience().getFriendLevel(), 0);
            int otherMutual  = user.getMutual();
            if (myFans<=0 &&
                    myMutual<=0 &&
                    App.database.findFriend(user.getJid()) == null &&
                    myLevel < App.chatLimitLevel){
                    bRet = false;
            }
        }
        return bRet;
    }

    @Override
    public void onResponseQiuhun(ALXmppEvent event) {
        super.onResponseQiuhun(event);
        hideProgressDialog();
        String result = event.getText();
        String text = getString(R.string.marry_reply_failed);
        // Code 0 means an answer: text "agree" shows the agreed toast and any other text the
        // refused toast. Other codes map to error texts, e.g. 807 shows the 806 text, and unlisted
        // codes keep marry_reply_failed.
        if (event.getResultCode() == 0) {
            text = "agree".equals(result) ? getString(R.string.marry_reply_agreed) : getString(R.string.marry_reply_refused);
        } else {
            switch (event.getResultCode()) {
                case 801:
                    text = getString(R.string.marry_reply_error_801);
                    break;
                case 802:
                    text = getString(R.string.marry_reply_error_802);
                    break;
                case 803:
                case 808:
                    text = getString(R.string.marry_reply_error_other);
                    break;
                case 804:
                    text = getString(R.string.marry_reply_error_804);
                    break;
                case 805:
                case 999:
                    text = getString(R.string.marry_reply_error_other);
                    break;
                case 806:
                case 807:
                    text = getString(R.string.marry_reply_error_806);
                    break;
                default:
                    break;
            }
        }
        MyToastUtil.getInstance().showCenterToast(text);
    }

    @Override
    public void onReuqestJiehun(ALXmppEvent event) {
        super.onReuqestJiehun(event);
        hideProgressDialog();
        // Statuses 101 and 102 share one toast; unlisted statuses show nothing, though the
        // progress dialog is still hidden.
        switch (event.getStatus()) {
            case 101:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.wedding_request_sent));
                break;
            case 102:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.wedding_request_sent));
                break;
            case 103:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.wedding_request_done));
                break;
            case 999:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.request_failed));
                break;
            default:
                break;
        }
    }

    @Override
    public void onWeddingInfo(ALXmppEvent event) {
        super.onWeddingInfo(event);
        hideProgressDialog();
        switch (event.getStatus()) {
            // Status 0 stores the marriage and both users together, then branches on the marriage
            // status. Status 1 proposes and 2 arranges, but only for the marriage's own jid; 3
            // shows a toast. Statuses 4 and 6 open the invitation page for guests and the marriage
            // page for either partner, and 5 shows a waiting or started toast.
            case 0:
                marryInfo = (MarryInfo) event.getExtraData();
                marryUserA = (User) event.getData();
                marryUserB = (User) event.getExtra();
                // A missing marriage or an empty marriage id shows the wedding_missing toast.
                if (marryInfo != null && !StringUtil.isEmpty(marryInfo.getMarryId())) {
                    switch (marryInfo.getStatus()) {
                        case 1:
                            startPropose();
                            break;
                        case 2:
                            // For status 2, only the user whose jid matches marryInfo's jid
                            // reaches the arrange page; the partner sees the proposal-exists
                            // toast.
                            if (marryInfo.getJid().equals(App.currentUser.getJid())) {
                                startWeddingArrange();
                            } else {
                                MyToastUtil.getInstance().showCenterToast(getString(R.string.wedding_proposal_exists));
                            }
                            break;
                        case 3:
                            MyToastUtil.getInstance().showCenterToast(getString(R.string.wedding_already_arranged));
                            break;
                        case 4:
                        case 6:
                            // Guests are users who are neither marryUserA nor marryUserB.
                            if (marryInfo != null && marryUserB != null && marryUserA != null) {
                                if (!App.currentUser.getJid().equals(marryUserB.getJid())
                                        && !App.currentUser.getJid().equals(marryUserA.getJid())) {
                                    startWeddingInvitation();
                                } else {
                                    startMarry();
                                }
                            }
                            break;
                        case 5:
                            if (marryInfo != null && marryUserB != null && marryUserA != null) {
                                if (!App.currentUser.getJid().equals(marryUserB.getJid())
                                        && !App.currentUser.getJid().equals(marryUserA.getJid())) {
                                    MyToastUtil.getInstance().showCenterToast(getString(R.string.wedding_waiting));
                                } else {
                                    MyToastUtil.getInstance().showCenterToast(getString(R.string.wedding_started));
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    MyToastUtil.getInstance().showCenterToast(getString(R.string.wedding_missing));
                }
                break;
            case 101:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.wedding_request_failed));
                break;
            default:
                break;
        }
    }

    @Override
    public void onInviteWeddingUserResult(ALXmppEvent event) {
        super.onInviteWeddingUserResult(event);
        hideProgressDialog();
        switch (event.getStatus()) {
            case 0:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.wedding_guests_invited));
                break;
            case 101:
                // The retry dialog's button opens the purchase popup.
                showRetryDialog();
                break;
            case 102:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.sent_too_often));
                break;
            case 999:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.request_failed));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBuyQingtie(ALXmppEvent event) {
        super.onBuyQingtie(event);
        hideProgressDialog();
        switch (event.getStatus()) {
            case 0:
                // The popup is dismissed and the toast shown only when this screen is the current
                // activity.
                if (ActivityManager.getInstance().isCurrentActivity(this)) {
                    giftPopupWindow.dismiss();
                    MyToastUtil.getInstance().showCenterToast(getString(R.string.invitation_bought));
                }
                break;
            case 101:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.sent_too_often));
                break;
            case 102:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.dialog_notice_title));
                break;
            case 999:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.request_failed));
                break;
            default:
                break;
        }
    }

    @Override
    public void onQingtiePriceInfo(ALXmppEvent event) {
        super.onQingtiePriceInfo(event);
        hideProgressDialog();
        switch (event.getStatus()) {
            case 0: {
                ArrayList list = (ArrayList) event.getData();
                // Each successful event appends, so a second price list adds its entries after the
                // first's.
                if (list != null && list.size() != 0) {
                    inviteList.addAll(list);
                    invitationAdapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                break;
        }
    }
}
