/*
 * Shows the hall notice list read from NoticeListStore, keeps it in step with incoming message
 * broadcasts, and turns taps on notice rows into screen launches or outgoing broadcasts. onCreate
 * builds the views, registers eventReceiver, loads the first page on the UI thread and broadcasts
 * a hall refresh request; pulling the list loads further pages in the background and inserts them
 * above the current rows. actionHandler is handed to NewNoticeAdapter, and the msg.what code it
 * receives picks the target screen, an analytics event, or a broadcast for sworn invites, marriage
 * details, guest invites or marriage replies. messageList, displayMessages and messageCount are
 * shared by every load, add and delete path: displayMessages is what the adapter renders, and
 * messageCount is the paging offset into the store.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.adapter.BuyInvitationAdapter;
import com.elvavan.cnmeach.branch.adapter.NewNoticeAdapter;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.branch.util.ChatHistoryManager;
import com.elvavan.cnmeach.newpack.activity.GiftCategoryActivity;
import com.elvavan.cnmeach.newpack.activity.MedalActivity;
import com.elvavan.cnmeach.newpack.activity.MissionListActivity;
import com.elvavan.cnmeach.newpack.activity.NewFastDatingActivity2;
import com.elvavan.cnmeach.newpack.activity.NewLookActivity;
import com.elvavan.cnmeach.newpack.activity.NewThrowBallIndexActivity1;
import com.elvavan.cnmeach.newpack.activity.NewVauthActivity;
import com.elvavan.cnmeach.newpack.activity.PlazaSendActivity;
import com.elvavan.cnmeach.newpack.activity.PropsMyPropInfoDetailActivity;
import com.elvavan.cnmeach.newpack.activity.SearchUserActivity;
import com.elvavan.cnmeach.newpack.activity.ShowCustomGiftDetailActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.XmissionActivity;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.PullToRefreshBase;
import com.elvavan.cnmeach.view.PullToRefreshListView;

import java.util.ArrayList;

import com.elvavan.cnmeach.newpack.plazanet.NoticeListStore;
import com.elvavan.cnmeach.R;
import java.util.List;

import net.dalrira.DateRecords;
import net.dalrira.Events;
import net.dalrira.Intimate;
import net.dalrira.MarryInfo;
import net.dalrira.Message;
import net.dalrira.MissionInfo;
import net.dalrira.Prop;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;

public class HallMsgActivity extends TitleBarActivity implements
        View.OnClickListener {

    private LinearLayout emptyLayout;

    /**
     * Set by the marriage actions 305 to 308 in actionHandler and read later by
     * sendInvitationReply, so an invitation reply always targets the last marriage the user acted
     * on.
     */
    String currentMarryId;
    private User proposerUser;
    private User partnerUser;
    /**
     * Filled by onMarryDetailResult along with proposerUser and partnerUser; each open... method
     * checks it for null before launching.
     */
    private MarryInfo marryInfo;
    AlertDialogCreator dialogCreator;
    /**
     * Assigned only in showGiftPopup; onBuyInvitationResult dismisses it after a successful
     * purchase.
     */
    private PopupWindow giftPopupWindow;
    private BuyInvitationAdapter invitationAdapter;
    PullToRefreshListView refreshListView;
    NewNoticeAdapter noticeAdapter = null;

    /**
     * Rows the adapter renders. Pull-to-refresh pages are inserted at index 0, while single
     * incoming messages are appended at the end.
     */
    ArrayList displayMessages = new ArrayList();
    private ArrayList cachedMessages = new ArrayList();
    /**
     * Every message loaded or received; addMessage checks it for duplicates before adding a new
     * one.
     */
    ArrayList messageList = new ArrayList();
    /**
     * Offset passed to NoticeListStore.query. Loads and adds raise it, removals lower it, and the
     * clear-all action resets it to 0 so that loadHallMessages reads the store again from the
     * start.
     */
    int messageCount = 0;
    private ListView listView;
    private int selectedIndex = -1;

    /**
     * Cases that only retarget the incoming Intent set to_front and share the single
     * startIntentAnim call at the end; cases that build and start their own Intent leave to_front
     * false. Every case that reads intent requires msg.obj to carry one.
     */
    private Handler actionHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            Intent intent = null;
            boolean to_front = false;
            if (msg.obj != null) {
                intent = (Intent) msg.obj;
            }
            switch (msg.what) {
                case 0:
                    // Code 0 only refreshes the unread count kept under the "at" key and opens
                    // nothing.
                    App.updateUnread("at", true);
                    break;
                case 101:

                    to_front = true;
                    // The jid extra must be present, because equals is called on it; comparing it
                    // with the signed-in user's jid decides which profile screen opens.
                    String jid = intent.getStringExtra("jid");
                    if (jid.equals(App.currentUser.getJid())) {// 如果点击自己，进入自己的信息
                        intent.setClass(HallMsgActivity.this,
                                NewPersonInfo.class);
                    } else {
                        // Only the jid is set on the User passed to the friend screen.
                        User user = new User();
                        user.setJid(jid);
                        intent.putExtra("user", user);
                        intent.setClass(HallMsgActivity.this,
                                NewFriendInfo.class);
                    }
                    break;
                case 104:

                    to_front = true;
                    intent.setClass(HallMsgActivity.this, MyWallet.class);
                    // The incoming Intent is reused, so all of its existing extras travel to the
                    // wallet together with toPoint.
                    intent.putExtra("toPoint", true);
                    break;
                case 122:
                    // Return-gift flow: the recipient comes from the "user" extra, and a fresh
                    // Intent is started here, so to_front stays false.
                    User user = (User) intent.getSerializableExtra("user");
                    Intent giftIntent = new Intent(HallMsgActivity.this,
                            GiftCategoryActivity.class);
                    giftIntent.putExtra("user", user);
                    startIntentAnim(giftIntent);
                    UmengUtils.onEvent(HallMsgActivity.this,
                            "NOTICE_PRESENT_GIFT_IN_RETURN", null, null);

                    break;
                case 123:
                    MedalActivity.launchMedalPage(HallMsgActivity.this,
                            App.currentUser);
                    break;
                    
                case 103:
                    // Code 103 passes a title and always requests the token, while code 100 passes
                    // no title and takes the token flag from "isNeedToken", which defaults to
                    // false.
                    String url = intent.getStringExtra("url");
                    String title = intent.getStringExtra("title");
                    WebViewManager.getInstance().openTitledPage(HallMsgActivity.this,
                            title, url, true);
                    break;
                case 100:
                    String btnUrl = intent.getStringExtra("url");
                    boolean isNeedToken = intent.getBooleanExtra("isNeedToken", false);
                    WebViewManager.getInstance().openTitledPage(HallMsgActivity.this, null, btnUrl, isNeedToken);
                    break;
                case 125:
                    Prop prop = (Prop) intent
                            .getSerializableExtra("prop");
                    Intent propIntent = new Intent(HallMsgActivity.this,
                            PropsMyPropInfoDetailActivity.class);
                    propIntent.putExtra("prop", prop);
                    startIntentAnim(propIntent);
                    UmengUtils.onEvent(HallMsgActivity.this,
                            "NOTICE_CLICK_RECHARGE", null, null);

                    break;
                case 124:
                    UmengUtils.onEvent(HallMsgActivity.this,
                            "NOTICE_CLICK_SEND_BIRTHDAY_GIFT", null, null);
                    User birthdayUser = (User) intent
                            .getSerializableExtra("user");
                    Intent birthdayIntent = new Intent(HallMsgActivity.this,
                            GiftCategoryActivity.class);
                    birthdayIntent.putExtra("user", birthdayUser);
                    startIntentAnim(birthdayIntent);
                    break;
                // 收到道具赠送,显示收到的道具！
                case 121:
                    Prop receivedprop = (Prop) intent
                            .getSerializableExtra("prop");
                    Intent receivedIntent = new Intent(HallMsgActivity.this,
                            PropsMyPropInfoDetailActivity.class);
                    receivedIntent.putExtra("prop", receivedprop);
                    startIntentAnim(receivedIntent);
                    UmengUtils.onEvent(HallMsgActivity.this,
                            "NOTICE_VIEW_PROPS_GIFT", null, null);
                    break;
                case 120:
                    // Code 120 only records the analytics event.
                    UmengUtils.onEvent(HallMsgActivity.this,
                            "REPLY_MSG", null, null);

                    break;
                case 129:
                    // The view mode is switched and the tab's loaded flag cleared only when the
                    // mode actually changes, so choosing the tab that is already shown keeps its
                    // loaded content. Code 112 below does the same for mode 0 and the first tab.
                    if (PlazaFragment.viewMode != 1) {
                        PlazaFragment.viewMode = 1;
                        App.plazaSecondTabLoaded = false;
                    }
                    goToPlaza();
                    break;
                case 112:
                    if (PlazaFragment.viewMode != 0) {
                        PlazaFragment.viewMode = 0;
                        App.plazaFirstTabLoaded = false;
                    }
                    goToPlaza();
                    break;
                case 114:
                    // No class is set here, so the incoming Intent is started exactly as the
                    // adapter built it.
                    to_front = true;
                    break;
                // These four codes are consumed with no action.
                case 126:
                case 141:
                case 202:
                case 298:
                    break;
                case 201:
                // All three codes open the plaza send screen and forward the incoming extras
                // unchanged.
                case 206:
                case 207:
                    to_front = true;
                    intent.setClass(HallMsgActivity.this,
                            PlazaSendActivity.class);
                    break;
                case 203:
                    to_front = true;
                    intent.setClass(HallMsgActivity.this,
                            SearchUserActivity.class);
                    break;
                case 204:
                    to_front = true;
                    intent.setClass(HallMsgActivity.this,
                            NewLookActivity.class);
                    break;
                case 118:
                    to_front = true;
                    intent.setClass(HallMsgActivity.this,
                            NewThrowBallIndexActivity1.class);
                    break;
                case 205:
                    to_front = true;
                    intent.setClass(HallMsgActivity.this,
                            NewFastDatingActivity2.class);

                    break;
                case 147:
                    String logname = intent.getStringExtra("level");
                    String missionTitle = intent.getStringExtra("title");
                    // A missing or non-numeric level becomes -1, and then nothing opens. Level "5"
                    // opens XmissionActivity with isXmission; level "3" opens MissionListActivity.
                    // A new Intent replaces the incoming one, so only the MissionInfo and isNormal
                    // extras are carried over.
                    int missionLevel = NumericUtils.parseIntOrDefault(
                            logname, -1);
                    if (missionLevel != -1) {
                        if (missionLevel == 5) {
                            intent = new Intent(HallMsgActivity.this,
                                    XmissionActivity.class);
                            intent.putExtra("isXmission", true);
                        } else {
                            intent = new Intent(HallMsgActivity.this,
                                    MissionListActivity.class);
                        }
                        MissionInfo missionInfo = new MissionInfo();
                        missionInfo.setLevel(missionLevel);
                        missionInfo.setTitle(missionTitle);
                        intent.putExtra("info", missionInfo);
                        intent.putExtra("isNormal", false);
                        startIntentAnim(intent);
                    }
                    break;
                case 144: {
                    intent.getStringExtra("url");
                    intent.getStringExtra("text");
                    break;
                }
                case 143: {
                    Intent intent2 = new Intent(HallMsgActivity.this,
                            NewVauthActivity.class);
                    startIntentAnim(intent2);
                    break;
                }
                case 297: {
                    // The intimate id is sent as a sworn invite; the answer comes back through
                    // eventReceiver as ACTION_INTIMATE_RESULT.
                    String swornId = intent.getStringExtra("intimateId");
                    sendSwornInvite(swornId);
                    break;
                }
                case 299: {
                    to_front = true;
                    intent.setClass(HallMsgActivity.this,
                            ShowCustomGiftDetailActivity.class);
                    break;
                }
                case 305:
                case 306:
                case 307:
                    // Codes 305 to 307 remember the marriage id and broadcast a detail request;
                    // the reply is handled by onMarryDetailResult.
                    String marryId = intent.getStringExtra("marryId");
                    currentMarryId = marryId;
                    requestMarryDetail(currentMarryId);
                    break;
                case 308: {
                    to_front = false;
                    // Invites exactly one guest, the sender named by fromJid, to the marriage
                    // stored in currentMarryId.
                    String marryId1 = intent.getStringExtra("marryId");
                    currentMarryId = marryId1;
                    String firtJid = intent.getStringExtra("fromJid");
                    ArrayList list = new ArrayList();
                    list.add(new User(firtJid));
                    sendInvitedUsers(list, currentMarryId);
                    break;
                }
                case 309:
                    // Deletes the notice from the store, then from the in-memory lists. With one
                    // notice shown, messageCount falls from 1 to 0, so loadHallMessages queries
                    // the store again and shows the empty layout if nothing is left; otherwise it
                    // returns at once.
                    String msgId= intent.getStringExtra("msgId");
                    Message msg1= new Message();
                    msg1.setId(msgId);
                    NoticeListStore.delete(msg1.getId());
                    removeMessage(msg1);
                    loadHallMessages();
                    break;
                case 311:
                case 312: {
                    // The "yes_or_no" extra is forwarded under the key yesOrNo.
                    String marryId1 = intent.getStringExtra("marryId");
                    String marryjid = intent.getStringExtra("yes_or_no");
                    sendMarryResponse(marryId1, marryjid);
                    break;
                }
                default:
                    break;

            }
            // This single launch serves every case that set to_front; intent is the incoming one,
            // after any setClass above.
            if (to_front) {
                startIntentAnim(intent);
            }
        }

    };

    /**
     * Removes msg from both lists and the cached list, refreshes the adapter and lowers the paging
     * offset by one. A null msg is ignored.
     */
    private void removeMessage(Message msg) {
        if (msg != null) {
            messageList.remove(msg);
            displayMessages.remove(msg);
            List arrayList = new ArrayList();
            arrayList.add(msg);
            cachedMessages.remove(arrayList);
            if (noticeAdapter != null) {
                noticeAdapter.notifyDataSetChanged();
            }
            messageCount--;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, which looks up views. initViews builds the
        // adapter that setupList later fills, and the receiver is registered before the first load
        // and before the refresh broadcast. The notification id cancelled here is the same one
        // finish cancels.
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "HallMsgActivity");

        setContentLayout(R.layout.hall_msg_activity);
        initViews();
        initState();
        registerEventReceiver();
        setupList();
        App.cancelNotification(-2073947326);
        requestHallList();
    }

    /**
     * Marks the hall as read and unregisters the receiver. When finish runs a second time the
     * receiver is already gone; unregisterReceiver then throws IllegalArgumentException, which the
     * catch absorbs.
     */
    @Override
    public void finish() {
        super.finish();
        App.cancelNotification(-2073947326);
        NoticeListStore.markAllRead(NoticeListStore.HALL);
        App.updateUnread("at", true);

        try {
            unregisterReceiver(eventReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the adapter reference and releases image cache entries under the same tag string
        // that onCreate passed to App.registerActivity.
        super.onDestroy();
        if (noticeAdapter != null) {
            noticeAdapter = null;
        }
        App.getInstance(this).getImageCacheManager().release(true, "HallMsgActivity");
    }

    /**
     * Menu item ids. TYPE_SINGLE leads to action 2, which deletes every hall notice; TYPE_ALL
     * leads to action 3, which marks them all read.
     */
    private static final int TYPE_SINGLE = 0;
    private static final int TYPE_ALL = 1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The dialog only asks for confirmation; the store changes happen in its click listener.
        // The super result is returned in every case.
        switch (item.getItemId()) {
            case TYPE_SINGLE:
                showOperationDialog(2, R.string.notice_read_all_message,
                        new Message());

                break;
            case TYPE_ALL:
                showOperationDialog(3, R.string.notice_clear_message,
                        new Message());
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        // The title bar's left button closes the screen through finish, which also marks the hall
        // as read.
        setTitleText(R.string.hall_title);
        setRightButtonVisible(false);
        setLeftButtonVisible(true);
        setLeftButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViews();

        // The adapter wraps displayMessages directly, so any change to that list appears only
        // after notifyDataSetChanged.
        noticeAdapter = new NewNoticeAdapter(this, displayMessages, App.imageLoader,actionHandler);
        this.listView.setAdapter(noticeAdapter);

        // invitationList and invitationHandler are declared further down, but as instance field
        // initializers they already exist by the time onCreate calls this.
        invitationAdapter = new BuyInvitationAdapter(invitationList,
                invitationHandler);
    }

    private void registerEventReceiver() {
        // Hall messages, both received and new, plus the sworn invite result; the receiver is
        // unregistered in finish.
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(Events.ACTION_MESSAGE_RECEIVED);
        intentFilter.addAction(Events.ACTION_NEW_MESSAGE);
        intentFilter.addAction(Events.ACTION_INTIMATE_RESULT);

        registerReceiver(eventReceiver, intentFilter);
    }

    private void findViews() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.hall_refresh_list_view);
        // The real ListView sits inside the pull-to-refresh wrapper. Long-pressing a row opens the
        // single-delete dialog, and pulling the list calls refreshMessages.
        listView = (ListView) refreshListView.getRefreshableView();
        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setDivider(null);
        listView.setCacheColorHint(Color.TRANSPARENT);

        TextView emptyText = (TextView) findViewById(
                R.id.hall_empty_text);
        emptyText.setText(getString(R.string.hall_empty));

        View back = findViewById(R.id.hall_back);
        setViewBackgroundRes(back, R.drawable.hall_back_bg);

        emptyLayout = (LinearLayout) findViewById(
                R.id.hall_empty_layout);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshMessages();
            }
        });
    }

    private void setupList() {
        // Runs once from onCreate while messageCount is still 0, so loadHallMessages performs the
        // first synchronous load.
        prepareListView(listView);
        loadHallMessages();

        if (noticeAdapter != null) {
            noticeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the next page of hall messages, starting at messageCount, and puts it at the top of
     * the list. With 20 messages shown, the query asks for rows after offset 20, and a page of 20
     * raises messageCount to 40. messageList, messageCount, displayMessages and the adapter
     * change only in onPostExecute, on the UI thread.
     */
    final synchronized void refreshMessages() {
        new AsyncTask<String, Void, ArrayList>() {

            @Override
            protected ArrayList doInBackground(String... params) {

                // Runs off the UI thread. messageCount is read at the moment the query runs and is
                // used as the offset.
                return NoticeListStore.query(NoticeListStore.HALL, messageCount);

            }

            @Override
            protected void onPostExecute(ArrayList list) {
                super.onPostExecute(list);
                if (list != null && list.size() > 0) {
                    messageCount += list.size();
                    messageList.addAll(list);
                    // The new page is placed above the rows already shown.
                    displayMessages.addAll(0, list);
                    if (noticeAdapter != null) {
                        noticeAdapter.notifyDataSetChanged();
                    }
                    if (list.size() < 20) {
                    }
                }

                onMessagesLoaded();
                // The refresh indicator is stopped even when the page came back empty or null.
                HallMsgActivity.this.refreshListView.onRefreshComplete();

            }

        }.execute("");
    }

    final void onMessagesLoaded() {
    }

    /**
     * Only the first load reads the store here, on the calling thread; while messageCount is
     * nonzero this returns at once. With 12 stored notices, messageCount becomes 12, both lists
     * get the 12 rows and the list scrolls to the end. With none, the list is hidden, the empty
     * layout is shown and a DateRecords of type "at" is saved.
     */
    final void loadHallMessages() {
        if (messageCount != 0) {
            onMessagesLoaded();
            return;
        }

        ArrayList list = NoticeListStore.query(NoticeListStore.HALL, messageCount);

        messageCount = list.size();
        if (messageCount < 20) {
        }
        messageList.addAll(list);
        if (messageList.size() > 0) {
            this.refreshListView.setVisibility(View.VISIBLE);
            displayMessages.addAll(messageList);
            if (noticeAdapter != null) {
                noticeAdapter.notifyDataSetChanged();
            }
            emptyLayout.setVisibility(View.GONE);
            // A position equal to the list size scrolls to the end of the list.
            listView.setSelection(displayMessages.size());
        } else {
            this.refreshListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            if (noticeAdapter != null) {
                noticeAdapter.notifyDataSetChanged();
            }
            DateRecords records = new DateRecords();
            records.setType("at");
            records.setCount(5);
            ChatHistoryManager.getInstance().saveRecord(records);
        }

        onMessagesLoaded();

    }

    /**
     * Duplicates are judged by messageList.contains, which uses Message.equals. A new message is
     * appended at the bottom, and the list is shown again in case the empty layout was visible.
     */
    private void addMessage(Message msg) {
        if (!messageList.contains(msg)) {
            messageList.add(msg);
            displayMessages.add(msg);
            if (noticeAdapter != null) {
                noticeAdapter.notifyDataSetChanged();
            }
            messageCount++;
            this.refreshListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

        }

    }

    /**
     * Same as removeMessage except that cachedMessages is left untouched; it is used by the
     * single-delete dialog action.
     */
    private void deleteMessage(Message msg) {
        if (msg != null) {
            messageList.remove(msg);
            displayMessages.remove(msg);
            if (noticeAdapter != null) {
                noticeAdapter.notifyDataSetChanged();
            }
            messageCount--;
        }

    }

    /**
     * Sets the read flag only in memory; action 3 of showOperationDialog updates the store first.
     * The cast assumes every row is a Message.
     */
    final void markAllRead() {
        if (displayMessages.size() > 0) {
            for (Message message : (ArrayList<Message>) displayMessages) {

                message.setRead(true);
            }
            if (noticeAdapter != null) {
                noticeAdapter.notifyDataSetChanged();
            }

        }
    }

    private void initState() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.top_back_button:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * messageCount is left unchanged here, which is why action 2 sets it to 0 before calling this.
     */
    final void clearMessages() {
        if (messageList == null || displayMessages == null
                || cachedMessages == null) {
            return;
        }
        messageList.clear();
        displayMessages.clear();
        cachedMessages.clear();

    }

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            // Rows whose id is -1 are skipped. Returning true consumes the long press whether or
            // not a dialog opened.
            if (id != -1) {
                synchronized (displayMessages) {
                    Message msg = (Message) displayMessages.get(position);
                    if (msg != null) {
                        showOperationDialog(1,
                                R.string.hall_message_options, msg);
                    }
                }
            }
            return true;
        }
    };

    /**
     * Confirmation dialog: action 1 deletes one notice (only when it has a non-empty id), action 2
     * deletes all hall notices, and action 3 marks them all read. After any action the "at" unread
     * count is refreshed and loadHallMessages runs; after action 2 messageCount is 0, so the store
     * is read again and, once empty, the empty layout appears.
     */
    private void showOperationDialog(final int action, final int res,
                                     final Message msg) {

        final AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
        creator.setTitle(getString(R.string.dialog_tip_title));
        creator.setSingleClickListener(new AlOnClickListener() {

            @Override
            public void onClick() {
                creator.dismiss();
                if (action == 1) {
                    if (msg != null && !TextUtils.isEmpty(msg.getId())) {
                        NoticeListStore.delete(msg.getId());
                        deleteMessage(msg);
                    }


                } else if (action == 2) {
                    NoticeListStore.deleteAll(NoticeListStore.HALL);

                    messageCount = 0;
                    clearMessages();
                } else if (action == 3) {
                    NoticeListStore.markAllRead(NoticeListStore.HALL);
                    markAllRead();
                }
                App.updateUnread("at", true);
                loadHallMessages();
            }
        });
        creator.setMessage(getString(res));
        creator.show();
    }

    private void requestMarryDetail(final String mid) {
        // Does nothing when logged out. The request goes out as a broadcast from a background
        // thread; no result comes back through this method.
        if (App.isLoggedIn()) {
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {

                    Intent intent = new Intent(Events.ACTION_MARRY_DETAIL);
                    intent.putExtra("marryId", mid);
                    sendBroadcast(intent);

                    return null;
                }
            }.execute("");

        }
    }

    /** Not dispatched by BaseActivity yet; the marriage screens own this result. */
    public void onMarryDetailResult(final ALXmppEvent event) {
        hideProgressDialog();
        switch (event.getResultCode()) {
            case 0:
                // Result code 0 carries the marriage in the payload, the proposer as first data
                // and the partner as second data.
                marryInfo = (MarryInfo) event.getPayload();
                proposerUser = (User) event.getFirstData();
                partnerUser = (User) event.getSecondData();
                if (marryInfo != null
                        && !StringUtil.isEmpty(marryInfo.getMarryId())) {
                    int state = marryInfo.getState();
                    switch (state) {
                        case 1:// 提议
                            openProposeScreen();
                            break;
                        case 2:// 筹划婚礼
                            // In state 2, only the user whose jid matches marryInfo.getJid() opens
                            // the arrangement screen; everyone else sees a toast.
                            if (marryInfo.getJid().equals(App.currentUser.getJid())) {
                                openWeddingCerArrange();
                            } else {
                                MyToastUtil.getInstance().showCenterToast(getString(R.string.wedding_proposal_exists));
                            }
                            break;
                        case 3:
                            MyToastUtil.getInstance().showCenterToast(getString(R.string.wedding_already_arranged));
                            break;
                        case 4:
                            // In states 4 and 6, either partner opens MarryActivity and any other
                            // user opens the invitation. For example, a user whose jid equals the
                            // partner's gets MarryActivity, and a third user gets
                            // WeddingInvitationActivity.
                            if (marryInfo != null && partnerUser != null
                                    && proposerUser != null) {
                                if (App.currentUser.getJid().equals(partnerUser.getJid())
                                        || App.currentUser.getJid().equals(
                                        proposerUser.getJid())) {
                                    openMarryScreen();

                                } else {
                                    openWeddingInvitation();
                                }
                            }
                            break;
                        case 5:
                            // In state 5 the two partners and other users see different toasts,
                            // and no screen opens.
                            if (marryInfo != null && partnerUser != null
                                    && proposerUser != null) {
                                if (App.currentUser.getJid().equals(
                                        partnerUser.getJid())
                                        || App.currentUser.getJid().equals(
                                        proposerUser.getJid())) {
                                    MyToastUtil.getInstance().showCenterToast(getString(R.string.wedding_started));
                                } else {
                                    MyToastUtil.getInstance().showCenterToast(getString(R.string.wedding_waiting));
                                }
                            }
                            break;
                        case 6:
                            if (marryInfo != null && partnerUser != null
                                    && proposerUser != null) {
                                if (App.currentUser.getJid().equals(partnerUser.getJid())
                                        || App.currentUser.getJid().equals(
                                        proposerUser.getJid())) {
                                    openMarryScreen();

                                } else {
                                    openWeddingInvitation();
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

    private void openProposeScreen() {
        // Passes the proposer's jid as "jid", the other jid as "marJid", and productPro set to
        // true.
        Intent intent = new Intent(this, ProposeActivity.class);
        if (marryInfo != null) {
            intent.putExtra("jid", marryInfo.getJid());
            intent.putExtra("marJid", marryInfo.getOtherJid());
            intent.putExtra("productPro", true);
            startIntentAnim(intent);
        }

    }

    private void openWeddingCerArrange() {
        Intent intent = new Intent(this, WeddingCerArrangeActivity.class);
        // Both users must be loaded, although only the two jids from marryInfo are passed on.
        if (marryInfo != null && proposerUser != null && partnerUser != null) {
            intent.putExtra("jid", marryInfo.getJid());
            intent.putExtra("otherJid", marryInfo.getOtherJid());
            startIntentAnim(intent);
        }

    }

    private void openMarryScreen() {
        Intent intent = new Intent(this, MarryActivity.class);
        if (marryInfo != null) {
            intent.putExtra("jid", marryInfo.getJid());
            intent.putExtra("other", marryInfo.getOtherJid());
            startIntentAnim(intent);
        }
    }

    private void openWeddingInvitation() {
        Intent intent = new Intent(this, WeddingInvitationActivity.class);
        if (marryInfo != null) {
            intent.putExtra("marryId", marryInfo.getMarryId());
            startIntentAnim(intent);
        }

    }

    /**
     * Backs invitationAdapter. onInvitationListResult appends to it without clearing, so repeated
     * results accumulate.
     */
    private ArrayList invitationList = new ArrayList();
    private Handler invitationHandler = new Handler() {

        @Override
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    Intent intent = (Intent) msg.obj;
                    if (intent != null) {
                        int invitationid = intent.getIntExtra("invitationid", 0);
                        sendInvitationReply(invitationid);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private void requestHallList() {
        // Does nothing when logged out; otherwise shows the progress dialog and broadcasts the
        // hall refresh request from a background thread.
        if (App.isLoggedIn()) {
            showProgressDialog();
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {

                    Intent intent = new Intent(Events.ACTION_REFRESH_HALL);
                    sendBroadcast(intent);

                    return null;
                }
            }.execute("");

        }
    }

    private void sendInvitedUsers(final ArrayList list, final String marryId) {
        // The progress dialog is shown whenever the user is logged in, but the broadcast goes out
        // only when marryId is non-empty.
        if (App.isLoggedIn()) {
            showProgressDialog();
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {

                    Intent intent = new Intent(Events.ACTION_INVITE_USERS);
                    intent.putExtra("users", list);
                    if (!StringUtil.isEmpty(marryId)) {
                        intent.putExtra("marryId", marryId);
                        sendBroadcast(intent);
                    }

                    return null;
                }
            }.execute("");

        }
    }

    /** Not dispatched by BaseActivity yet; the marriage screens own this result. */
    public void onSendInvitationResult(ALXmppEvent event) {
        // Code 101 opens the notice dialog, which leads on to the invitation purchase popup.
        hideProgressDialog();
        switch (event.getResultCode()) {
            case 0:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.wedding_guests_invited));
                break;
            case 101:
                showNoticeDialog();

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

    /** Not dispatched by BaseActivity yet; the marriage screens own this result. */
    public void onBuyInvitationResult(ALXmppEvent event) {
        hideProgressDialog();
        switch (event.getResultCode()) {
            case 0:
                // The popup is dismissed and the toast shown only while this activity is the
                // current one.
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

    /** Not dispatched by BaseActivity yet; the marriage screens own this result. */
    public void onInvitationListResult(ALXmppEvent event) {
        hideProgressDialog();
        switch (event.getResultCode()) {
            case 0:
                // A null or empty list leaves the adapter unchanged.
                ArrayList data = (ArrayList) event.getFirstData();
                if (data != null && data.size() != 0) {
                    invitationList.addAll(data);
                    invitationAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    private AlOnClickListener dialogClickListener = new AlOnClickListener() {

        @Override
        public void onClick() {
            // Opens the purchase popup first and then dismisses the notice dialog.
            showGiftPopup();
            dialogCreator.dismiss();

        }
    };

    private void showNoticeDialog() {
        String content = getString(R.string.hall_notice_text);
        // The dialog is built once and reused by later calls; only show runs again.
        if (dialogCreator == null) {
            dialogCreator = AlertDialogCreator.createOneButtonDialog(this, false);
            dialogCreator.setTitle(getString(
                    R.string.hall_notice_title));
            dialogCreator.setMessage(content);
            dialogCreator.setSingleButtonText(getString(
                    R.string.hall_notice_ok));
            dialogCreator.setSingleClickListener(dialogClickListener);
        }
        dialogCreator.show();
    }

    // 购买邀请函
    final void showGiftPopup() {
        String priceStr = getString(
                R.string.hall_invitation_price);
        // The popup is anchored to the refresh list and lists invitationAdapter's rows. The
        // returned window is kept so that onBuyInvitationResult can dismiss it.
        giftPopupWindow = ShowGiftPopWindowsUtil.getInstance()
                .showBuyLuckPopWindow(this, refreshListView, priceStr,
                        invitationAdapter);

    }

    private void sendInvitationReply(final int invitationId) {
        // The progress dialog is shown whenever the user is logged in, but the reply goes out only
        // when currentMarryId was set by an earlier marriage action and the invitation id is
        // nonzero.
        if (App.isLoggedIn()) {
            showProgressDialog();
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {

                    Intent intent = new Intent(Events.ACTION_INVITATION_REPLY);
                    if (!StringUtil.isEmpty(currentMarryId) && invitationId != 0) {
                        intent.putExtra("marryId", currentMarryId);
                        intent.putExtra("invitationid", invitationId);
                        sendBroadcast(intent);
                    }

                    return null;
                }
            }.execute("");
        }
    }

    /**
     * Set by sendSwornInvite and cleared only when a sworn result outside the listed error codes
     * arrives and opens the status screen; an error result leaves it set.
     */
    boolean invitationPending = false;
    private List pendingList = new ArrayList();
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The "msg" extra is read for every action but used only by the two message actions.
            Message msg = (Message) intent
                    .getSerializableExtra("msg");

            if (Events.ACTION_MESSAGE_RECEIVED.equals(action) || Events.ACTION_NEW_MESSAGE.equals(action)) {
                if (msg != null) {
                    // Only messages that belong to the hall list are shown; any other message is
                    // ignored.
                    if (NoticeListStore.isOfList(NoticeListStore.HALL, msg)) {
                        addMessage(msg);
                        App.updateUnread("at", true);
                    }
                }
            } else if (action.equals(Events.ACTION_INTIMATE_RESULT)) {
                hideProgressDialog();
                Bundle bundle = intent.getBundleExtra("data");
                // The "data" bundle must be present.
                Intimate intimate = (Intimate) bundle
                        .getSerializable("intimate");

                int errorCode = 0;
                if (intimate != null) {
                    String errorCodeStr = intimate.getResultCode();
                    // With no intimate, or a code that is not numeric, errorCode stays 0 and falls
                    // to the default branch. For example, "101" shows a toast, while "0" opens the
                    // status screen if an invite is pending.
                    errorCode = NumericUtils.parseIntOrDefault(errorCodeStr, 0);
                }
                switch (errorCode) {
                    case 101:
                        MyToastUtil.getInstance().showCenterToast(getString(R.string.notice_request_error_101));
                        break;
                    case 102:
                        MyToastUtil.getInstance().showCenterToast(getString(R.string.notice_request_error_102));
                        break;
                    case 899:
                        MyToastUtil.getInstance().showCenterToast(getString(R.string.notice_request_error_899));
                        break;
                    case 898:
                        MyToastUtil.getInstance().showCenterToast(getString(R.string.notice_request_error_898));
                        break;
                    default:
                        if (invitationPending && intimate != null) {
                            invitationPending = false;
                            // The received broadcast Intent is reused as the launch Intent;
                            // setClass makes it explicit for InviteSwornStatusActivity.
                            intent.putExtra("intimateId", intimate.getId());
                            intent.putExtra("isInvited", true);
                            intent.setClass(HallMsgActivity.this,
                                    InviteSwornStatusActivity.class);
                            HallMsgActivity.this.startIntentAnim(intent);
                        }
                        break;
                }
            }
        }
    };

    private void sendSwornInvite(String jid) {
        // The value passed in is the intimateId extra from actionHandler code 297; it is sent
        // under the key swornId. Nothing happens when logged out.
        if (App.isLoggedIn()) {
            invitationPending = true;
            Intent intent = new Intent(Events.ACTION_SWORN_INVITE);
            intent.putExtra("swornId", jid);
            sendBroadcast(intent);
        }
    }

    private void sendMarryResponse(String marryId,String yesOrNo){
        // Unlike the other senders, this one does not check login and sends the broadcast on the
        // calling thread.
        Intent intent = new Intent(Events.ACTION_MARRY_RESPONSE);
        intent.putExtra("marryId", marryId);
        intent.putExtra("yesOrNo", yesOrNo);
        sendBroadcast(intent);
    }

    /** Not dispatched by BaseActivity yet; the marriage screens own this result. */
    public void onApplyResult(ALXmppEvent event) {
        hideProgressDialog();
        switch (event.getResultCode()) {
            // Codes 101 and 102 show the same toast.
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


}
