package com.elvavan.cnmeach.branch.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.branch.util.ChatHistoryManager;
import com.elvavan.cnmeach.branch.view.ChatFriendItemLayout;
import com.elvavan.cnmeach.branch.view.ChatListView;
import com.elvavan.cnmeach.branch.view.RadioTitleBar;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.android.keyboard.ALKeyBoardManager;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.UmengUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.Message;
import net.calnovan.ALXmppEvent;

public class ChatFriendFragment extends BaseFragment implements
        RadioTitleBar.RadioTitleTabChangeListener {

    RadioTitleBar radioTitleBar;
    ChatListView chatListView;
    private final String tag = ChatFriendFragment.class.getSimpleName();
    private ChatFriendItemLayout friendItemLayout;
    /**
     * Tab indices. These match the order passed to setTabTitles in initViews: the chat list is 0
     * and the friend list is 1.
     */
    private final int modeChatList = 0;
    private final int modeFriendList = 1;
    /**
     * Starts on the chat list. onTabChanged updates it, and the options menu and badge logic read
     * it.
     */
    public int currentTab = 0;
    private final int stateHidden = 0;
    private final int stateShown = 1;
    private final int stateLoading = 2;
    private boolean hasUnread = false;
    private ImageView newMessageHint;

    public ChatFriendFragment() {
        super();
        // The registration lasts from construction until onDestroy, where releaseResources()
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.base_friend_chat, container, false);
        // The host activity must be both a TitleBarActivity and a MainActivity. Otherwise one of
        // these casts throws a ClassCastException.
        titleBarActivity = (TitleBarActivity) getActivity();
        mainActivity = (MainActivity) getActivity();
        // rootView and titleBarActivity must be set before this call, because initViews uses both.
        initViews();
        loadData();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.frag_top_moretab:
                if(titleBarActivity!=null){
                    titleBarActivity.openOptionsMenu();
                }
                break;
            case R.id.frag_top_subicon:
                onSubIconClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (chatListView != null) {
            chatListView.refreshList(false);
        }

        if (radioTitleBar != null) {
            // A non-null radioTitleBar means initViews ran, so titleBarActivity is already set
            // here.
            titleBarActivity.refreshTitle(radioTitleBar.titleText);
        }

        if (friendItemLayout != null) {
            friendItemLayout.refreshOnStart();
        }

        updateBadges();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only call this after onCreateView. chatListView is used without a null check.
     */
    public void reloadList(boolean loadEarlyChat) {
        updateBadges();
        chatListView.refreshList(loadEarlyChat);
    }

    /**
     * countText follows the chat unread count. badgeText is only ever shown here, never hidden.
     * Hiding it is left to onTabChanged, which reads hasUnread.
     */
    final void updateBadges() {
        if (radioTitleBar != null && radioTitleBar.countText != null) {
            if (App.database.getUnreadCount() > 0) {
                radioTitleBar.countText.setVisibility(View.VISIBLE);
            } else {
                radioTitleBar.countText.setVisibility(View.GONE);
            }
        }

        if (radioTitleBar != null && radioTitleBar.badgeText != null) {
            // Example: 2 requests and every other count 0 gives a sum of 2. That sets hasUnread,
            // and the badge becomes visible only while the friend list tab is current.
            if (App.database.getRequestCount() + App.database.getNoticeCount()
                    + App.database.getCountByType("praise")
                    + App.database.getCountByType("plazamsg@mk")
                    + App.database.getCountByType("visit")
                    + App.database.getCountByType("org")
                    + App.database.getRemindCount()
                    + App.database.getCountByType("tips")
                    + App.database.getCountByType("hall@mk")
                    + App.database.getCountByType("task") > 0) {
                hasUnread = true;
                if (currentTab == modeFriendList) {
                    radioTitleBar.badgeText.setVisibility(View.VISIBLE);
                }
            } else {
                hasUnread = false;
            }
        }
    }

    public void loadData() {
        titleBarActivity.initTitleBar();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt for the current tab on every prepare. Both tabs reuse the ids
        // FIRST+1 and FIRST+2, so an id's meaning depends on currentTab.
        menu.clear();
        switch (currentTab) {
            case modeChatList:
                menu.add(0, Menu.FIRST + 1, 2, getResources().getString(R.string.messsagelist_clear_history));
                menu.add(1, Menu.FIRST + 2, 3, getResources().getString(R.string.your_sessions_updatingmessages));
                break;
            case modeFriendList:
                menu.add(0, Menu.FIRST + 1, 2, getResources().getString(R.string.friendlist_sort_by_spell));
                menu.add(1, Menu.FIRST + 2, 3, getResources().getString(R.string.friendlist_sort_by_hot));

                break;
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (currentTab) {
            case modeChatList:
                if (item.getItemId() == Menu.FIRST + 1) {
                    showConfirmDialog(0, R.string.messagelist_clear_history_warning, new Message());
                } else {
                    showConfirmDialog(1, R.string.your_sessions_confirm_warning, new Message());
                }
                break;
            case modeFriendList:
                // Uses the same lock as refreshContent(), so a sort change and a reload do not
                // interleave. friendItemLayout must already exist.
                synchronized (friendItemLayout) {
                    if (item.getItemId() == Menu.FIRST + 2) {
                        // Choosing the order that is already active returns false, with no toggle,
                        // log or reload.
                        if (friendItemLayout.sortByHot) {
                            return false;
                        }
                        UmengUtils.onEvent(titleBarActivity, "FRIENDS_ORDER_BY_HOT", null, null);
                    } else {
                        if (!friendItemLayout.sortByHot) {
                            return false;
                        }
                        UmengUtils.onEvent(titleBarActivity, "FRIENDS_ORDER_BY_SPELL", null, null);
                    }

                    friendItemLayout.sortByHot = !friendItemLayout.sortByHot;
                    // The flag is set before reloadFriends(), so the reload sees the new order.
                    friendItemLayout.sortChanged = true;
                    friendItemLayout.reloadFriends();

                    // The index bar is only shown for the spelling order.
                    if (friendItemLayout.sortByHot) {
                        friendItemLayout.indexBar.setVisibility(View.GONE);
                    } else {
                        friendItemLayout.indexBar.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void initViews() {
        titleBarActivity.initTitleBar();
        radioTitleBar = (RadioTitleBar) findChildView(R.id.title_bar);
        radioTitleBar.tabChangeListener = this;
        radioTitleBar.backButton.setOnClickListener(this);
        radioTitleBar.moreButton.setOnClickListener(this);
        radioTitleBar.actionButton.setOnClickListener(this);
        titleBarActivity.bindTitleViews(radioTitleBar.titleText,
                radioTitleBar.subtitleText);

        radioTitleBar.setTabTitles(getString(R.string.frag_chat_msg),
                getString(R.string.frag_chat_friend_list));

        radioTitleBar.backButton
                .setImageResource(R.drawable.bundle_back_btn_selector);
        radioTitleBar.actionButton.setBackgroundResource(0);
        radioTitleBar.actionButton.setVisibility(View.VISIBLE);

        newMessageHint = (ImageView) findChildView(R.id.new_message_hint);
        chatListView = (ChatListView) findChildView(R.id.chat_list_view);
        // The activity is assigned before the view is used; friendItemLayout gets it before init()
        // is called.
        chatListView.activity = titleBarActivity;

        friendItemLayout = (ChatFriendItemLayout) findChildView(R.id.friend_list_view);
        friendItemLayout.activity = titleBarActivity;
        friendItemLayout.init();

        chatListView.updateHintText();
        chatListView.loadIfEmpty();
        radioTitleBar.setBackButtonVisible(true);
    }

    @Override
    public void releaseResources() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Null checks let this run before the views exist. Each view is locked while it reloads.
     */
    public void refreshContent() {
        if (friendItemLayout != null) {
            synchronized (friendItemLayout) {
                friendItemLayout.reloadFriends();
            }
        }

        if (chatListView != null) {
            synchronized (chatListView) {
                chatListView.refreshList(false);
            }
        }

        updateBadges();

    }

    @Override
    public void onTabChanged(int tabIndex) {
        // The tab is stored first, so updateBadges and the options menu see the new tab.
        currentTab = tabIndex;
        switch (tabIndex) {
            case modeChatList:
                showView(chatListView);
                hideView(friendItemLayout);
                ALKeyBoardManager.hideKeyboard(titleBarActivity);
                // The badge is always hidden on the chat tab. The friend tab shows it from the
                // hasUnread value of the last updateBadges().
                radioTitleBar.badgeText.setVisibility(View.GONE);
                break;
            case modeFriendList:
                showView(friendItemLayout);
                hideView(chatListView);
                if (hasUnread) {
                    radioTitleBar.badgeText.setVisibility(View.VISIBLE);
                } else {
                    radioTitleBar.badgeText.setVisibility(View.GONE);
                }
                friendItemLayout.refreshOnStart();
                break;
            default:
                break;
        }
    }

    // Called by EventBus by name
    public void onEventMainThread(ALXmppEvent event) {
        switch (event.getType()) {
            case XMPP_REORDER_CHAT_HISTORY:
                titleBarActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (chatListView != null) {
                            chatListView.refreshList(false);
                            updateBadges();
                            chatListView.release();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    private void showConfirmDialog(final int type, int resId, Message mes) {
        final AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(
                titleBarActivity, false);
        creator.setTitle(getString(R.string.dialog_title_hint));

        creator.setSingleClickListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                // 0 clears the chat records and 1 refreshes them. Any other value skips both but
                // still refreshes the title and badges.
                switch (type) {
                    case 0:
                        ChatHistoryManager.getInstance().clearRecords();
                        break;
                    case 1:
                        ChatHistoryManager.getInstance().refreshRecords();
                        break;
                    default:
                        break;
                }
                if(radioTitleBar!=null){
                    titleBarActivity.refreshTitle(radioTitleBar.titleText);
                }
                updateBadges();
            }
        });

        creator.setMessage(getString(resId));

        creator.show();
    }

    @Override
    public void onXmppEvent(ALXmppEvent event) {
        super.onXmppEvent(event);
        switch (event.getType()) {
            case SHOW_NEW_MESSAGE_HINT:
                DataUtils.showNewMessageHint(titleBarActivity, newMessageHint);
                break;
            default:
                break;
        }
    }
}
