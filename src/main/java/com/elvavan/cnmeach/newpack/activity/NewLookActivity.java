/*
 * Shows a pageable pull-to-refresh list of users, plus a strip of up to four highlighted new
 * people. The launching intent's "type" extra picks once between the "new" list and the "near"
 * list. requestList sends each request as a broadcast carrying gender, start and end, and also a
 * day range for the near list. Results arrive through the registered BroadcastReceiver or through
 * onGetLookList; both merge the page into userList and post an arg1 4 message to handler. The
 * refresh listener, load-more button, gender dialog and filter panel all share the paging state
 * (startIndex, endIndex, needsReload, initialLoad, loadLimit). onCreate must find the header views
 * before setupAdapter and initFilterPanel use them, and finish or releaseActivity cancel queued
 * work and unregister the receiver.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.BaseActivity.NoticeAreaEventListener;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.adapter.OnlineListAdapter2;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.PullToRefreshBase.OnRefreshListener;
import com.elvavan.cnmeach.view.PullToRefreshListView;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.dalrira.DateRecords;
import net.dalrira.Events;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class NewLookActivity extends TitleBarActivity implements NoticeAreaEventListener {

    /**
     * Rows per page. It is static, so every instance shares it. computePageSize can only raise it,
     * so a value raised by one instance carries into later instances.
     */
    static int pageSize = 19;
    public static boolean initialized = false;
    public static boolean active = false;
    ImageButton genderButton;
    OnlineListAdapter2 adapter;
    int modeZeroIconRes;
    int modeOneIconRes;
    private View filterPanel;
    TextView genderFemaleText;
    TextView genderMaleText;
    TextView genderAllText;
    TextView timeOneText;
    TextView timeThreeText;
    TextView timeSevenText;
    View overlayView;
    private final String logTag;
    /**
     * Selects which list the gender button acts on: 0 for the new list, 1 for the near list.
     * initHeader sets it from showNewList.
     */
    int mode;
    private final long refreshDelay;
    int pageIndex;
    /**
     * When true, requestList restarts the range at 0..pageSize, and the next result clears
     * userList once before appending. A refresh or filter change therefore replaces the rows
     * instead of extending them.
     */
    boolean needsReload;
    /**
     * Range bounds sent as the "start" and "end" extras. The load-more button moves them to begin
     * after the rows already held.
     */
    int startIndex;
    int endIndex;
    /**
     * Near-list paging state, written only by the gender dialog in mode 1. That dialog resets
     * nearStartIndex to 0 and nearEndIndex to pageSize.
     */
    boolean nearPending;
    int nearStartIndex;
    int nearEndIndex;
    boolean nearReload;
    /**
     * Gender codes are 0 female, 1 male, 2 all. The gender dialog's item index, the filter panel
     * and requestList's mapping to the "gender" extra all use the same numbering.
     */
    private final int genderFemaleCode;
    private final int genderMaleCode;
    private final int genderAllCode;
    /**
     * Gender selection highlighted in the filter panel. Panel taps write it, and applyFilter
     * copies it into genderFilter.
     */
    int nearGenderFilter;
    /**
     * Gender code that requestList actually sends. setupAdapter starts it at the opposite of the
     * current user's gender.
     */
    int genderFilter;
    /**
     * Rows held by the list. Item clicks cast each entry to DateRecords, and the load-more button
     * uses its size as the next start index.
     */
    ArrayList userList;
    /**
     * True unless the intent's "type" extra equals "near". It picks the request action and decides
     * whether the "time" extra is sent.
     */
    private boolean showNewList;
    /**
     * Replaced wholesale by each NEW_PEOPLE_LIST broadcast and read by showTopUsers through
     * resultHandler.
     */
    ArrayList newPeopleList;
    private BroadcastReceiver dataReceiver;
    /**
     * resultHandler message codes: 1 hides the new-people row, 2 shows and fills it.
     */
    private final int msgShowEmpty;
    private final int msgShowNewPeople;
    Handler resultHandler;
    private OnClickListener headerClickListener;
    private boolean finishing;
    private OnRefreshListener refreshListener;
    /**
     * Reset to 5 by every refresh, gender choice or filter apply. Each completion message that is
     * not the first after a reset adds pageSize + 1; with pageSize 19, 5 becomes 25, then 45.
     */
    int loadLimit;
    /**
     * Set when a first or reset load is started, so the next completion message clears it instead
     * of growing loadLimit.
     */
    boolean initialLoad;
    /**
     * Main-thread dispatcher keyed on arg1 rather than what: 3 issues requestList, 4 finishes the
     * pull refresh and updates loadLimit. Other values are ignored.
     */
    Handler handler;
    private Runnable delayedLoader;
    private Handler refreshHandler;
    /**
     * Set by any tap in the filter panel's gender or day options. applyPendingFilter consumes it
     * and clears it.
     */
    boolean filterChanged;
    private OnClickListener timeFilterClickListener;
    private OnClickListener panelClickListener;
    private final int timeOneCode;
    private final int timeThreeCode;
    private final int timeSevenCode;
    /**
     * Day range for the near list (1, 3 or 7). It is sent as the "time" extra only when
     * showNewList is false.
     */
    int timeFilter;
    private TextView titleText;
    private TextView subtitleText;
    private ImageButton backButton;
    private ImageButton moreButton;
    private TextView modeLabel;
    private ImageView newMessageIcon;
    private NetworkedCacheableImageView firstAvatar;
    private TextView firstName;
    private LinearLayout firstRow;
    private NetworkedCacheableImageView secondAvatar;
    private TextView secondName;
    private LinearLayout secondRow;
    private NetworkedCacheableImageView thirdAvatar;
    private TextView thirdName;
    private LinearLayout thirdRow;
    private NetworkedCacheableImageView fourthAvatar;
    private TextView fourthName;
    private LinearLayout fourthRow;
    PullToRefreshListView pullRefreshList;
    private ListView listView;
    RelativeLayout footerLoadingLayout;
    Button loadMoreButton;
    TextView footerText;
    RelativeLayout emptyView;
    private TextView emptyText;
    private ProgressBar loadingBar;
    /**
     * Becomes true once any result brings at least one row.
     */
    boolean hasLoadedData;

    /**
     * Only assigns starting values and builds the callbacks. No views exist yet, so every callback
     * that touches a view field relies on onCreate having filled it before the callback can run.
     */
    public NewLookActivity() {
        logTag = "NewLookActivity";
        mode = 0;
        refreshDelay = 1000L;
        pageIndex = 0;
        needsReload = false;
        startIndex = 0;
        // Starts at the default pageSize of 19. computePageSize overwrites both endIndex and
        // nearEndIndex after measuring the screen.
        endIndex = 19;
        nearPending = false;
        nearStartIndex = 0;
        nearEndIndex = 19;
        nearReload = true;
        genderFemaleCode = 0x0;
        genderMaleCode = 0x1;
        genderAllCode = 0x2;
        nearGenderFilter = 0x2;
        genderFilter = 0x2;
        userList = new ArrayList();
        showNewList = true;
        newPeopleList = new ArrayList();
        // hideProgressDialog runs for every non-null intent before the action is matched, so any
        // of the registered broadcasts dismisses a pending spinner. A null intent is ignored
        // entirely.
        dataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    hideProgressDialog();
                    if (action.equals(Events.NEW_LOOK_LIST_RESULT)) {
                        ArrayList list = (ArrayList) intent.getSerializableExtra("list");
                        boolean more = intent.getBooleanExtra("more", false);
                        // The footer shows the load-more button when "more" is true, or the end
                        // text when it is false. The loading layout is made visible first and
                        // hidden again only in the no-more case.
                        NewLookActivity.this.footerLoadingLayout.setVisibility(View.VISIBLE);
                        if (!more) {
                            NewLookActivity.this.footerLoadingLayout.setVisibility(View.GONE);
                            NewLookActivity.this.footerText.setVisibility(View.VISIBLE);
                            NewLookActivity.this.loadMoreButton.setVisibility(View.GONE);
                        } else {
                            NewLookActivity.this.footerText.setVisibility(View.GONE);
                            NewLookActivity.this.loadMoreButton.setVisibility(View.VISIBLE);
                        }
                        // The old rows are cleared here, when the replacement page arrives, not
                        // when the request is sent. The previous list stays on screen while the
                        // request runs.
                        if (NewLookActivity.this.needsReload) {
                            NewLookActivity.this.needsReload = false;
                            NewLookActivity.this.userList.clear();
                        }
                        if (list != null) {
                            NewLookActivity.this.userList.addAll(list);
                        }
                        if (NewLookActivity.this.userList.size() == 0) {
                            NewLookActivity.this.emptyView.setVisibility(View.VISIBLE);
                        } else {
                            NewLookActivity.this.emptyView.setVisibility(View.GONE);
                        }
                        // A missing or empty page marks the pull list as having no more data. Only
                        // a non-empty page notifies the adapter and sets hasLoadedData.
                        if (list == null || list.size() == 0) {
                            NewLookActivity.this.pullRefreshList.setNoMoreData(true);
                        } else {
                            NewLookActivity.this.adapter.notifyDataSetChanged();
                            NewLookActivity.this.hasLoadedData = true;
                        }
                        // Completion goes through handler with arg1 4, the same path onGetLookList
                        // uses, so onRefreshComplete and the loadLimit update behave alike for
                        // both sources.
                        Message message = NewLookActivity.this.handler.obtainMessage();
                        message.arg1 = 4;
                        NewLookActivity.this.handler.sendMessage(message);
                        return;
                    }
                    // A near-list result only prints a line to standard output; it does not touch
                    // userList.
                    if (Events.NEARBY_PEOPLE_RESULT.equals(action)) {
                        System.out.println("---------附近的人");
                        return;
                    }
                    // Same release call as onStop, with false and the activity's tag, issued on
                    // demand by broadcast.
                    if (action.equals(Events.RELEASE_IMAGE_CACHE)) {
                        App.getInstance((Context) NewLookActivity.this).getImageCacheManager().release(false, "NewLookActivity");
                        return;
                    }
                    if (action.equals(Events.NEAR_UNREAD_UPDATE)) {
                        // registered, but nothing to do here
                        return;
                    }
                    // A non-null, non-empty list posts code 2, and anything else posts code 1.
                    // showTopUsers is therefore only reached with at least one entry.
                    if (action.equals(Events.NEW_PEOPLE_LIST)) {
                        NewLookActivity.this.newPeopleList = (ArrayList) intent.getSerializableExtra("newPeopleList");
                        if (NewLookActivity.this.newPeopleList != null && NewLookActivity.this.newPeopleList.size() > 0) {
                            NewLookActivity.this.resultHandler.sendEmptyMessage(2);
                            return;
                        }
                        NewLookActivity.this.resultHandler.sendEmptyMessage(1);
                        return;
                    }
                }
            }
        };
        msgShowEmpty = 1;
        msgShowNewPeople = 2;
        // Code 2 has no body and falls through out of the switch to the code below it, which shows
        // and fills the row. Code 1 hides the row, and any other code does nothing.
        resultHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message message) {
                switch (message.what) {
                    default: {
                        return;
                    }
                    case 1: {
                        // Hides the new-people row when the latest NEW_PEOPLE_LIST was null or
                        // empty.
                        NewLookActivity.this.hideViewById(R.id.look_new_people_row);
                        return;
                    }
                    case 2: 

                }
                // Reached only from case 2. It reads newPeopleList as the receiver left it just
                // before posting.
                NewLookActivity.this.showViewById(R.id.look_new_people_row);
                NewLookActivity.this.showTopUsers(NewLookActivity.this.newPeopleList);
            }
        };
        // The back button's case has no body and falls through to finish() after the switch. Any
        // other id, including the right title button, returns without action.
        headerClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    default: {
                        return;
                    }
                    case R.id.look_gender_button: {
                        // In mode 0 the gender button opens the gender dialog. In mode 1 it falls
                        // through to toggle the filter panel, and any other mode does nothing.
                        switch (NewLookActivity.this.mode) {
                            default: {
                                return;
                            }
                            case 0: {
                                NewLookActivity.this.showGenderDialog();
                                return;
                            }
                            case 1:
                        }
                        if (!NewLookActivity.this.isNoticeShown()) {
                            NewLookActivity.this.setNoticeVisible(true, false);
                            return;
                        }
                        // Hiding clears the overlay background first, undoing what showNoticeIcon
                        // set, then hides the panel.
                        NewLookActivity.this.overlayView.setBackgroundResource(0);
                        NewLookActivity.this.setNoticeVisible(false, false);
                        return;
                    }
                    case R.id.open_protect_back: 
                }
                NewLookActivity.this.finish();
            }
        };
        finishing = true;
        // Without network, the pull refresh is completed at once and nothing is requested.
        refreshListener = new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!App.isNetworkAvailable()) {
                    NewLookActivity.this.pullRefreshList.onRefreshComplete();
                    return;
                }
                NewLookActivity.this.showProgressDialog();
                // When the pull list reports mode 1, paging restarts at the first page with
                // needsReload and a reset loadLimit. Other modes keep the current range and simply
                // re-request it. Both paths end in an arg1 3 message to requestList.
                if (NewLookActivity.this.pullRefreshList.getCurrentMode() == 1) {
                    NewLookActivity.this.pageIndex = 0;
                    NewLookActivity.this.needsReload = true;
                    NewLookActivity.this.startIndex = 0;
                    NewLookActivity.this.endIndex = NewLookActivity.pageSize;
                    NewLookActivity.this.initialLoad = true;
                    NewLookActivity.this.loadLimit = 5;
                }
                Message message = NewLookActivity.this.handler.obtainMessage();
                message.arg1 = 3;
                NewLookActivity.this.handler.sendMessage(message);
            }
        };
        loadLimit = 5;
        initialLoad = false;
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                int i = message.arg1;
                if (i == 3) {
                    NewLookActivity.this.requestList();
                } else if (i == 4) {
                    NewLookActivity.this.pullRefreshList.onRefreshComplete();
                    // Example with pageSize 19: after a reset, the first completion only clears
                    // initialLoad, and the second raises loadLimit from 5 to 25.
                    if (!NewLookActivity.this.initialLoad) {
                        NewLookActivity.this.loadLimit += NewLookActivity.pageSize + 1;
                    } else {
                        NewLookActivity.this.initialLoad = false;
                    }
                }
            }
        };
        // Posted 1000 ms after onCreate for the first load. finish and releaseActivity remove it
        // so a pending first load is dropped when the screen goes away.
        delayedLoader = new Runnable() {
            @Override
            public void run() {
                NewLookActivity.this.requestList();
            }
        };
        // Hides the progress dialog whatever message it receives.
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                NewLookActivity.this.hideProgressDialog();
            }
        };
        overlayView = null;
        filterChanged = false;
        // Handles both the three gender options and the three day options of the filter panel.
        // Each case gives the tapped option its focus drawable for its left, middle or right
        // position and resets the other two. No request is made here.
        timeFilterClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    default:
                        break;
                    case R.id.look_filter_female:
                        NewLookActivity.this.setViewBackgroundRes(NewLookActivity.this.genderFemaleText, R.drawable.look_filter_left_focus);
                        NewLookActivity.this.setViewBackgroundRes(NewLookActivity.this.genderMaleText, R.drawable.look_filter_middle);
                        NewLookActivity.this.setViewBackgroundRes(NewLookActivity.this.genderAllText, R.drawable.look_filter_right);
                        NewLookActivity.this.nearGenderFilter = 0;
                        break;
                    case R.id.look_filter_male:
                        NewLookActivity.this.setViewBackgroundRes(NewLookActivity.this.genderFemaleText, R.drawable.look_filter_left);
                        NewLookActivity.this.setViewBackgroundRes(NewLookActivity.this.genderMaleText, R.drawable.look_filter_middle_focus);
                        NewLookActivity.this.setViewBackgroundRes(NewLookActivity.this.genderAllText, R.drawable.look_filter_right);
                        NewLookActivity.this.nearGenderFilter = 1;
                        break;
                    case R.id.look_filter_all:
                        NewLookActivity.this.setViewBackgroundRes(NewLookActivity.this.genderFemaleText, R.drawable.look_filter_left);
                        NewLookActivity.this.setViewBackgroundRes(NewLookActivity.this.genderMaleText, R.drawable.look_filter_middle);
                        NewLookActivity.this.setViewBackgroundRes(NewLookActivity.this.genderAllText, R.drawable.look_filter_right_focus);
                        NewLookActivity.this.nearGenderFilter = 2;
                        break;
                    case R.id.look_filter_one_day:
                        NewLookActivity.this.setViewBackgroundRes(NewLookActivity.this.timeOneText, R.drawable.look_filter_left_focus);
                        NewLookActivity.this.setViewBackgroundRes(NewLookActivity.this.timeThreeText, R.drawable.look_filter_middle);
                        NewLookActivity.this.setViewBackgroundRes(NewLookActivity.this.timeSevenText, R.drawable.look_filter_right);
                        NewLookActivity.this.timeFilter = 1;
                        break;
                    case R.id.look_filter_three_days:
                        NewLookActivity.this.setViewBackgroundRes(NewLookActivity.this.timeOneText, R.drawable.look_filter_left);
                        NewLookActivity.this.setViewBackgroundRes(NewLookActivity.this.timeThreeText, R.drawable.look_filter_middle_focus);
                        NewLookActivity.this.setViewBackgroundRes(NewLookActivity.this.timeSevenText, R.drawable.look_filter_right);
                        NewLookActivity.this.timeFilter = 3;
                        break;
                    case R.id.look_filter_seven_days:
                        NewLookActivity.this.setViewBackgroundRes(NewLookActivity.this.timeOneText, R.drawable.look_filter_left);
                        NewLookActivity.this.setViewBackgroundRes(NewLookActivity.this.timeThreeText, R.drawable.look_filter_middle);
                        NewLookActivity.this.setViewBackgroundRes(NewLookActivity.this.timeSevenText, R.drawable.look_filter_right_focus);
                        NewLookActivity.this.timeFilter = 7;
                    }
                // Reached for every id, including unmatched ones, because the default case only
                // breaks out of the switch.
                NewLookActivity.this.filterChanged = true;
            }
        };
        // A tap on the panel hides it and applies the current panel selection at once through
        // applyFilter, whether or not filterChanged is set.
        panelClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                NewLookActivity.this.overlayView.setBackgroundResource(0);
                NewLookActivity.this.setNoticeVisible(false, false);
                NewLookActivity.this.applyFilter(NewLookActivity.this.nearGenderFilter, NewLookActivity.this.timeFilter);
            }
        };
        timeOneCode = 1;
        timeThreeCode = 3;
        timeSevenCode = 7;
        // The near list's day range starts at 7, and the 7-day option matches this value.
        timeFilter = 7;
    }

    /**
     * Order matters here. computePageSize sets the end bounds before any request. initHeader finds
     * the list and gender button that setupAdapter uses. registerReceivers runs before any request
     * so no result is missed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "NewLookActivity");
        String searchType = getIntent().getStringExtra("type");
        // Only the exact value "near" switches to the near list. A missing or different "type"
        // keeps the new list.
        if ("near".equals(searchType)) {
            this.showNewList = false;
        }
        setContentLayout(R.layout.new_look_activity);
        setTitleBarVisible(true);
        setSlideConfig(SligConfig.NON);
        computePageSize();
        initHeader();
        registerReceivers();
        setupAdapter();
        initFilterPanel();
        // The first request runs a second later on the main thread. initialLoad is set on the next
        // line, which still happens before that request, so the first completion does not grow
        // loadLimit.
        this.handler.postDelayed(this.delayedLoader, 1000);
        this.initialLoad = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases cached images under this activity's tag, the same tag passed to each avatar
        // load. The flag is true here and false in onStop.
        App.getInstance((Context) this).getImageCacheManager().release(true, "NewLookActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases cached images under this activity's tag with the flag false each time the
        // activity stops.
        App.getInstance((Context) this).getImageCacheManager().release(false, "NewLookActivity");
    }

    /**
     * Cancels the pending first load and any queued new-people messages before leaving.
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * the catch absorbs a second unregistration after releaseActivity.
     */
    @Override
    public void finish() {
        this.handler.removeCallbacks(this.delayedLoader);
        this.resultHandler.removeMessages(1);
        this.resultHandler.removeMessages(2);
        this.finishing = true;
        try {
            unregisterReceiver(this.dataReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    /**
     * Same merge as the receiver's NEW_LOOK_LIST_RESULT branch, but it reads the page and the
     * "more" flag from the event. A change to one path needs the same change in the other.
     */
    @Override
    public void onGetLookList(ALXmppEvent event) {
        super.onGetLookList(event);
        hideProgressDialog();
        ArrayList list = (ArrayList) event.getList();
        boolean more = event.getBoolean();
        this.footerLoadingLayout.setVisibility(View.VISIBLE);
        if (!more) {
            this.footerLoadingLayout.setVisibility(View.GONE);
            this.footerText.setVisibility(View.VISIBLE);
            this.loadMoreButton.setVisibility(View.GONE);
        } else {
            this.footerText.setVisibility(View.GONE);
            this.loadMoreButton.setVisibility(View.VISIBLE);
        }
        if (this.needsReload) {
            this.needsReload = false;
            this.userList.clear();
        }
        if (list != null) {
            this.userList.addAll(list);
        }
        if (this.userList.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
        if (list == null || list.size() == 0) {
            this.pullRefreshList.setNoMoreData(true);
        } else {
            this.adapter.notifyDataSetChanged();
            this.hasLoadedData = true;
        }
        Message message = this.handler.obtainMessage();
        message.arg1 = 4;
        this.handler.sendMessage(message);
    }

    /**
     * Performs the same teardown as finish (cancel the delayed load, drop queued messages,
     * unregister the receiver) without finishing the activity.
     */
    @Override
    public void releaseActivity() {
        super.releaseActivity();
        this.handler.removeCallbacks(this.delayedLoader);
        this.resultHandler.removeMessages(1);
        this.resultHandler.removeMessages(2);
        this.finishing = true;
        try {
            unregisterReceiver(this.dataReceiver);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Derives rows per page from the screen aspect ratio, rounded down to a multiple of 4, minus
     * one. For 1080x1920: 1920*16/1080 = 28, already a multiple of 4, so pageSize becomes 27. For
     * 480x800: 26 rounds down to 24, giving 23.
     */
    private void computePageSize() {
        int colCount = App.screenHeight * 16 / App.screenWidth;
        colCount -= colCount % 4;
        // pageSize is only ever raised. If it is already larger than colCount - 1, it keeps its
        // value.
        if (pageSize <= colCount - 1) {
            pageSize = colCount - 1;
        }
        // Both the new-list and near-list end bounds start at one full page.
        this.endIndex = this.nearEndIndex = pageSize;
    }

    /**
     * Inflates the title-bar header and wires its three buttons to headerClickListener. It then
     * finds the list, empty view and new-people strip views. setupAdapter and createFooterView
     * depend on the views found here.
     */
    private void initHeader() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Both gender icons start as the default icon, and setupAdapter replaces them from the
        // user's gender.
        this.modeZeroIconRes = R.drawable.look_gender_icon_default;
        this.modeOneIconRes = R.drawable.look_gender_icon_default;

        View headerView = inflater.inflate(R.layout.new_look_header, null);
        this.titleText = (TextView) headerView.findViewById(R.id.radio_title_text);
        this.subtitleText = (TextView) headerView.findViewById(R.id.title_sub_label);
        this.backButton = (ImageButton) headerView.findViewById(R.id.open_protect_back);
        this.moreButton = (ImageButton) headerView.findViewById(R.id.title_right_button);
        this.genderButton = (ImageButton) headerView.findViewById(R.id.look_gender_button);

        this.backButton.setOnClickListener(this.headerClickListener);
        this.moreButton.setOnClickListener(this.headerClickListener);
        this.genderButton.setOnClickListener(this.headerClickListener);

        this.modeLabel = (TextView) headerView.findViewById(R.id.look_mode_label);
        // mode follows showNewList, and the header label names the chosen list.
        if (this.showNewList) {
            this.modeLabel.setText(this.getString(R.string.look_mode_new));
            this.mode = 0;
        } else {
            this.modeLabel.setText(this.getString(R.string.look_mode_near));
            this.mode = 1;
        }

        setExtraView(headerView);
        this.newMessageIcon = (ImageView) this.findViewById(R.id.friend_info_message_hint_icon);
        this.emptyView = (RelativeLayout) this.findViewById(R.id.look_empty_layout);
        this.pullRefreshList = (PullToRefreshListView) this.findViewById(R.id.plaza_refresh_list);
        this.listView = (ListView) this.pullRefreshList.getRefreshableView();
        this.emptyText = (TextView) this.findViewById(R.id.look_empty_text);
        this.loadingBar = (ProgressBar) this.findViewById(R.id.look_loading_bar);
        this.firstRow = (LinearLayout) this.findViewById(R.id.look_new_first_row);
        this.firstAvatar = (NetworkedCacheableImageView) this.findViewById(R.id.look_new_first_avatar);
        this.firstName = (TextView) this.findViewById(R.id.look_new_first_name);
        this.secondRow = (LinearLayout) this.findViewById(R.id.look_new_second_row);
        this.secondAvatar = (NetworkedCacheableImageView) this.findViewById(R.id.look_new_second_avatar);
        this.secondName = (TextView) this.findViewById(R.id.look_new_second_name);
        this.thirdRow = (LinearLayout) this.findViewById(R.id.look_new_third_row);
        this.thirdAvatar = (NetworkedCacheableImageView) this.findViewById(R.id.look_new_third_avatar);
        this.thirdName = (TextView) this.findViewById(R.id.look_new_third_name);
        this.fourthRow = (LinearLayout) this.findViewById(R.id.look_new_fourth_row);
        this.fourthAvatar = (NetworkedCacheableImageView) this.findViewById(R.id.look_new_fourth_avatar);
        this.fourthName = (TextView) this.findViewById(R.id.look_new_fourth_name);
        this.listView.setCacheColorHint(Color.TRANSPARENT);
        this.listView.setDividerHeight(1);

        Drawable divider = this.getResources().getDrawable(R.drawable.look_list_divider);
        this.listView.setDivider(divider);
        // The footer is added here, before setupAdapter calls setAdapter; older Android versions
        // require addFooterView to come first.
        this.listView.addFooterView(this.createFooterView());
        this.pullRefreshList.setOnRefreshListener(this.refreshListener);

        this.listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // ListView positions count header views. With one header, position 1 maps to
                // userList index 0. Positions outside 0..size-1, such as the footer row, are
                // ignored.
                int index = position - NewLookActivity.this.listView.getHeaderViewsCount();
                if (index < 0 || index >= NewLookActivity.this.userList.size()) {
                    return;
                }
                DateRecords record = (DateRecords) NewLookActivity.this.userList.get(index);
                NewLookActivity.this.openRecordDetail(record);
            }
        });
    }

    /**
     * For a record whose jid differs from the current user's, opens NewFriendInfo with a User that
     * carries only that jid.
     */
    private void openRecordDetail(DateRecords record) {
        Intent intent = new Intent();
        if (!record.getJid().equals(App.currentUser.getJid())) {
            User realUser = new User();
            realUser.setJid(record.getJid());
            intent.setClass(this, NewFriendInfo.class);
            intent.putExtra("user", realUser);
        }
        startIntentAnim(intent);
    }

    /**
     * The default filter is the opposite of the current user's gender. "male" gives code 0 and the
     * female icon, and any other value gives code 1 and the male icon. Both the sent filter and
     * the panel filter get the same code, and both mode icons get the same image.
     */
    private void setupAdapter() {
        if (App.currentUser.getGender().equals("male")) {
            this.genderFilter = 0;
            this.nearGenderFilter = 0;
            this.genderButton.setImageResource(R.drawable.look_gender_icon_female);
            this.modeZeroIconRes = R.drawable.look_gender_icon_female;
            this.modeOneIconRes = R.drawable.look_gender_icon_female;
        } else {
            this.genderFilter = 1;
            this.nearGenderFilter = 1;
            this.genderButton.setImageResource(R.drawable.look_gender_icon_male);
            this.modeZeroIconRes = R.drawable.look_gender_icon_male;
            this.modeOneIconRes = R.drawable.look_gender_icon_male;
        }
        this.adapter = new OnlineListAdapter2(this.userList, this);
        this.listView.setAdapter(this.adapter);
    }

    /**
     * Builds the list footer, which holds the load-more button, the end-of-list text and a loading
     * layout that starts hidden.
     */
    private View createFooterView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View footerView = inflater.inflate(R.layout.list_footer_loading, null);
        this.loadMoreButton = (Button) footerView.findViewById(R.id.loadMoreButton);
        this.footerText = (TextView) footerView.findViewById(R.id.load_more_text);
        this.footerLoadingLayout = (RelativeLayout) footerView.findViewById(R.id.menu_layout);
        this.footerLoadingLayout.setVisibility(View.GONE);

        this.loadMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next page begins where the held rows end. With 38 rows and pageSize 19,
                // start becomes 38 and end 57. needsReload stays false, so the result is appended.
                NewLookActivity.this.startIndex = NewLookActivity.this.userList.size();
                NewLookActivity.this.endIndex = NewLookActivity.this.startIndex + NewLookActivity.pageSize;
                Message message = NewLookActivity.this.handler.obtainMessage();
                message.arg1 = 3;
                NewLookActivity.this.handler.sendMessage(message);
                NewLookActivity.this.showProgressDialog();
            }
        });

        return footerView;
    }

    /**
     * Registers the receiver for every action the receiver checks. finish and releaseActivity undo
     * this registration.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NEW_LOOK_LIST_RESULT);
        filter.addAction(Events.NEARBY_PEOPLE_RESULT);
        filter.addAction(Events.LOOK_LIST_UPDATED);
        filter.addAction(Events.NEAR_UNREAD_UPDATE);
        filter.addAction(Events.RELEASE_IMAGE_CACHE);
        filter.addAction(Events.NEW_PEOPLE_LIST);
        this.registerReceiver(this.dataReceiver, filter);
    }

    /**
     * Requires at least one entry, which resultHandler guarantees. The first slot is always
     * filled. The avatar is set to the default image before load, so that image shows until the
     * network image replaces it. Avatar URLs come from App.getImageUrl applied to each user's
     * getOccupation value.
     */
    private void showTopUsers(ArrayList newsList) {
        int count = newsList.size();
        showView(this.firstRow);
        this.firstName.setText("");
        this.firstName.setText(((User) newsList.get(0)).getNick());
        this.firstAvatar.setImageResource(R.drawable.default_avatar_large);
        this.firstAvatar.load(App.getImageUrl(((User) newsList.get(0)).getOccupation()), false, 10.0f, "NewLookActivity");

        // The count decides which extra slots appear: 1 hides slots two to four, 2 shows only the
        // second, 3 shows the second and third. Any other count, four or more given the
        // precondition, fills all four and ignores entries past index 3.
        switch (count) {
            default:
                showView(this.secondRow);
                showView(this.thirdRow);
                showView(this.fourthRow);
                this.secondName.setText("");
                this.thirdName.setText("");
                this.fourthName.setText("");
                this.secondName.setText(((User) newsList.get(1)).getNick());
                this.thirdName.setText(((User) newsList.get(2)).getNick());
                this.fourthName.setText(((User) newsList.get(3)).getNick());
                this.secondAvatar.setImageResource(R.drawable.default_avatar_large);
                this.secondAvatar.load(App.getImageUrl(((User) newsList.get(1)).getOccupation()), false, 10.0f, "NewLookActivity");
                this.thirdAvatar.setImageResource(R.drawable.default_avatar_large);
                this.thirdAvatar.load(App.getImageUrl(((User) newsList.get(2)).getOccupation()), false, 10.0f, "NewLookActivity");
                this.fourthAvatar.setImageResource(R.drawable.default_avatar_large);
                this.fourthAvatar.load(App.getImageUrl(((User) newsList.get(3)).getOccupation()), false, 10.0f, "NewLookActivity");
                break;
            case 3:
                showView(this.secondRow);
                showView(this.thirdRow);
                goneView(this.fourthRow);
                this.secondName.setText("");
                this.thirdName.setText("");
                this.secondName.setText(((User) newsList.get(1)).getNick());
                this.thirdName.setText(((User) newsList.get(2)).getNick());
                this.secondAvatar.setImageResource(R.drawable.default_avatar_large);
                this.secondAvatar.load(App.getImageUrl(((User) newsList.get(1)).getOccupation()), false, 10.0f, "NewLookActivity");
                this.thirdAvatar.setImageResource(R.drawable.default_avatar_large);
                this.thirdAvatar.load(App.getImageUrl(((User) newsList.get(2)).getOccupation()), false, 10.0f, "NewLookActivity");
                break;
            case 2:
                showView(this.secondRow);
                goneView(this.thirdRow);
                goneView(this.fourthRow);
                this.secondName.setText("");
                this.secondName.setText(((User) newsList.get(1)).getNick());
                this.secondAvatar.setImageResource(R.drawable.default_avatar_large);
                this.secondAvatar.load(App.getImageUrl(((User) newsList.get(1)).getOccupation()), false, 10.0f, "NewLookActivity");
                break;
            case 1:
                goneView(this.secondRow);
                goneView(this.thirdRow);
                goneView(this.fourthRow);
                break;
        }
    }

    /**
     * Offers the gender choices in one of two dialog styles, picked by App.useNewDialogStyle. The
     * tapped item's index is used directly as the gender code (0 female, 1 male, 2 all), so the
     * string array's order must match those codes.
     */
    final void showGenderDialog() {
        final String[] items = this.getResources().getStringArray(R.array.look_gender_choices);
        String cancel = getString(R.string.dialog_cancel_button);
        if (!App.useNewDialogStyle) {
            final AlertDialogUtil dialogUtil = new AlertDialogUtil(this, true, false, getString(R.string.look_gender_dialog_title), items);
            dialogUtil.setCancelText(cancel);
            dialogUtil.setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogUtil.dismissDialog();
                }
            });
            dialogUtil.setItemsListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    int currentIconRes;
                    dialogUtil.dismissDialog();
                    // Without network the dialog closes and no filter or icon changes.
                    if (!App.isNetworkAvailable()) {
                        return;
                    }
                    NewLookActivity.this.showProgressDialog();

                    if (NewLookActivity.this.mode == 0) {
                        currentIconRes = NewLookActivity.this.modeZeroIconRes;
                    } else {
                        currentIconRes = NewLookActivity.this.modeOneIconRes;
                        // In mode 1 the choice is dropped when App.locationHelper reports no
                        // location.
                        if (!App.locationHelper.hasLocation()) {
                            return;
                        }
                    }

                    // Each known choice is reported through UmengUtils.onEvent under
                    // SEARCH_USER_GENDER_FILTER and selects its icon. Other indices keep the
                    // current mode's icon.
                    switch (which) {
                        case 0:
                            UmengUtils.onEvent(NewLookActivity.this, "SEARCH_USER_GENDER_FILTER", new String[]{"性别"}, new String[]{"女"});
                            currentIconRes = R.drawable.look_gender_icon_female;
                            break;
                        case 1:
                            UmengUtils.onEvent(NewLookActivity.this, "SEARCH_USER_GENDER_FILTER", new String[]{"性别"}, new String[]{"男"});
                            currentIconRes = R.drawable.look_gender_icon_male;
                            break;
                        case 2:
                            UmengUtils.onEvent(NewLookActivity.this, "SEARCH_USER_GENDER_FILTER", new String[]{"性别"}, new String[]{"全部"});
                            currentIconRes = R.drawable.look_gender_icon_all;
                            break;
                    }

                    // Mode 0 applies the choice at once: it stores the filter, marks a reload,
                    // shows the refresh state and calls requestList. Mode 1 only stores the near
                    // filter and icon and resets near paging to one page from 0, without sending a
                    // request.
                    switch (NewLookActivity.this.mode) {
                        case 0:
                            NewLookActivity.this.genderFilter = which;
                            NewLookActivity.this.needsReload = true;
                            NewLookActivity.this.loadLimit = 5;
                            NewLookActivity.this.modeZeroIconRes = currentIconRes;
                            NewLookActivity.this.initialLoad = true;
                            NewLookActivity.this.genderButton.setImageResource(NewLookActivity.this.modeZeroIconRes);
                            NewLookActivity.this.requestList();
                            NewLookActivity.this.pullRefreshList.setRefreshing();
                            break;
                        case 1:
                            NewLookActivity.this.nearReload = true;
                            NewLookActivity.this.loadLimit = 5;
                            NewLookActivity.this.nearGenderFilter = which;
                            NewLookActivity.this.modeOneIconRes = currentIconRes;
                            NewLookActivity.this.genderButton.setImageResource(NewLookActivity.this.modeOneIconRes);
                            NewLookActivity.this.nearPending = true;
                            NewLookActivity.this.nearStartIndex = 0;
                            NewLookActivity.this.nearEndIndex = NewLookActivity.pageSize;
                            break;
                    }
                }
            });
            dialogUtil.show();
        } else {
            AlertDialogCreator dialogCreator = AlertDialogCreator.createListItemDialog(this, false, items);
            dialogCreator.setNegativeText(cancel);
            dialogCreator.setItemClickListener(new AlItemOnClickListener() {
                @Override
                public void onItemClick(int n) {
                    int currentIconRes;
                    // The new-style list may include the cancel label as an item. Tapping it
                    // returns before any state changes.
                    if (NewLookActivity.this.getString(R.string.dialog_cancel_button).equals(items[n])) {
                        return;
                    }
                    if (!App.isNetworkAvailable()) {
                        return;
                    }
                    NewLookActivity.this.showProgressDialog();

                    if (NewLookActivity.this.mode == 0) {
                        currentIconRes = NewLookActivity.this.modeZeroIconRes;
                    } else {
                        currentIconRes = NewLookActivity.this.modeOneIconRes;
                        if (!App.locationHelper.hasLocation()) {
                            return;
                        }
                    }

                    switch (n) {
                        case 0:
                            UmengUtils.onEvent(NewLookActivity.this, "SEARCH_USER_GENDER_FILTER", new String[]{"性别"}, new String[]{"女"});
                            currentIconRes = R.drawable.look_gender_icon_female;
                            break;
                        case 1:
                            UmengUtils.onEvent(NewLookActivity.this, "SEARCH_USER_GENDER_FILTER", new String[]{"性别"}, new String[]{"男"});
                            currentIconRes = R.drawable.look_gender_icon_male;
                            break;
                        case 2:
                            UmengUtils.onEvent(NewLookActivity.this, "SEARCH_USER_GENDER_FILTER", new String[]{"性别"}, new String[]{"全部"});
                            currentIconRes = R.drawable.look_gender_icon_all;
                            break;
                    }

                    // Same per-mode handling as the older dialog above. A change to one needs the
                    // same change in the other.
                    switch (NewLookActivity.this.mode) {
                        case 0:
                            NewLookActivity.this.genderFilter = n;
                            NewLookActivity.this.needsReload = true;
                            NewLookActivity.this.loadLimit = 5;
                            NewLookActivity.this.modeZeroIconRes = currentIconRes;
                            NewLookActivity.this.initialLoad = true;
                            NewLookActivity.this.genderButton.setImageResource(NewLookActivity.this.modeZeroIconRes);
                            NewLookActivity.this.requestList();
                            NewLookActivity.this.pullRefreshList.setRefreshing();
                            break;
                        case 1:
                            NewLookActivity.this.nearReload = true;
                            NewLookActivity.this.loadLimit = 5;
                            NewLookActivity.this.nearGenderFilter = n;
                            NewLookActivity.this.modeOneIconRes = currentIconRes;
                            NewLookActivity.this.genderButton.setImageResource(NewLookActivity.this.modeOneIconRes);
                            NewLookActivity.this.nearPending = true;
                            NewLookActivity.this.nearStartIndex = 0;
                            NewLookActivity.this.nearEndIndex = NewLookActivity.pageSize;
                            break;
                    }
                }
            });
            dialogCreator.show();
        }
    }

    /**
     * Sends one list request as a broadcast, and does nothing when the network is unavailable.
     * Example: new list, genderFilter 2, after a reload with pageSize 19, sends
     * REQUEST_NEW_LOOK_LIST with gender "all", start "0", end "19".
     */
    final void requestList() {
        if (!App.isNetworkAvailable()) {
            return;
        }
        showProgressDialog();

        // A pending reload forces the first page even if the load-more button had moved the range.
        if (this.needsReload) {
            this.startIndex = 0;
            this.endIndex = pageSize;
        }

        Intent intent;
        if (this.showNewList) {
            intent = new Intent(Events.REQUEST_NEW_LOOK_LIST);
        } else {
            intent = new Intent(Events.REQUEST_NEAR_LIST);
        }

        // Codes other than 0, 1 or 2 send no "gender" extra.
        switch (this.genderFilter) {
            case 0:
                intent.putExtra("gender", "female");
                break;
            case 1:
                intent.putExtra("gender", "male");
                break;
            case 2:
                intent.putExtra("gender", "all");
                break;
        }

        // Bounds are sent as decimal strings, not ints.
        intent.putExtra("start", "" + this.startIndex);
        intent.putExtra("end", "" + this.endIndex);

        // Only the near list carries the day range.
        if (!this.showNewList) {
            intent.putExtra("time", "" + this.timeFilter);
        }

        this.sendBroadcast(intent);
    }

    /**
     * Inflates the filter panel and wires the gender and day options to timeFilterClickListener,
     * and the panel itself to panelClickListener. It then registers the panel as the notice view.
     */
    private void initFilterPanel() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View panelView = inflater.inflate(R.layout.new_look_filter_panel, null);
        this.filterPanel = panelView.findViewById(R.id.look_filter_panel);
        this.genderFemaleText = (TextView) panelView.findViewById(R.id.look_filter_female);
        this.genderMaleText = (TextView) panelView.findViewById(R.id.look_filter_male);
        this.genderAllText = (TextView) panelView.findViewById(R.id.look_filter_all);
        this.timeOneText = (TextView) panelView.findViewById(R.id.look_filter_one_day);
        this.timeThreeText = (TextView) panelView.findViewById(R.id.look_filter_three_days);
        this.timeSevenText = (TextView) panelView.findViewById(R.id.look_filter_seven_days);

        this.timeSevenText.setOnClickListener(this.timeFilterClickListener);
        this.timeThreeText.setOnClickListener(this.timeFilterClickListener);
        this.timeOneText.setOnClickListener(this.timeFilterClickListener);
        this.genderAllText.setOnClickListener(this.timeFilterClickListener);
        this.genderMaleText.setOnClickListener(this.timeFilterClickListener);
        this.genderFemaleText.setOnClickListener(this.timeFilterClickListener);
        this.filterPanel.setOnClickListener(this.panelClickListener);

        panelView.findViewById(R.id.look_filter_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button hides the panel only while it is shown, clearing the overlay
                // background first.
                if (NewLookActivity.this.isNoticeShown()) {
                    NewLookActivity.this.overlayView.setBackgroundResource(0);
                    NewLookActivity.this.setNoticeVisible(false, false);
                }
            }
        });

        // Highlights the gender option matching nearGenderFilter. Because onCreate calls
        // setupAdapter first, this reflects the opposite-gender default.
        this.updateGenderButtons();
        this.setNoticeView(panelView, true);
        this.setNoticeTimeout(1000L);
        // Auto-hide is off, so the panel stays open until the close button, a panel tap or the
        // header gender button hides it.
        this.setNoticeAutoHide(false);
        this.setNoticeAreaEventListener((NoticeAreaEventListener) this);
        // overlayView is null until this line runs. The header's mode-1 toggle and the close
        // button both depend on it having been set.
        this.overlayView = panelView;
    }

    /**
     * Repeats the gender highlighting of timeFilterClickListener for the current nearGenderFilter.
     * Codes other than 0 to 2 leave the backgrounds as they are.
     */
    private void updateGenderButtons() {
        switch (this.nearGenderFilter) {
            case 0:
                this.setViewBackgroundRes((View) this.genderFemaleText, R.drawable.look_filter_left_focus);
                this.setViewBackgroundRes((View) this.genderMaleText, R.drawable.look_filter_middle);
                this.setViewBackgroundRes((View) this.genderAllText, R.drawable.look_filter_right);
                break;
            case 1:
                this.setViewBackgroundRes((View) this.genderFemaleText, R.drawable.look_filter_left);
                this.setViewBackgroundRes((View) this.genderMaleText, R.drawable.look_filter_middle_focus);
                this.setViewBackgroundRes((View) this.genderAllText, R.drawable.look_filter_right);
                break;
            case 2:
                this.setViewBackgroundRes((View) this.genderFemaleText, R.drawable.look_filter_left);
                this.setViewBackgroundRes((View) this.genderMaleText, R.drawable.look_filter_middle);
                this.setViewBackgroundRes((View) this.genderAllText, R.drawable.look_filter_right_focus);
                break;
        }
    }

    /**
     * Gives the overlay its notice background when the panel appears. Each hide path resets it
     * with resource 0.
     */
    @Override
    public void showNoticeIcon() {
        this.setViewBackgroundRes(this.overlayView, R.drawable.look_notice_overlay);
    }

    /**
     * Applies the panel selection once, and only if a panel option was tapped since the last
     * apply.
     */
    public void applyPendingFilter() {
        if (this.filterChanged) {
            this.filterChanged = false;
            this.applyFilter(this.nearGenderFilter, this.timeFilter);
        }
    }

    /**
     * Applies a gender code and day range and reloads the first page. Without network, or in mode
     * 1 without a location, it returns before changing any state, including timeFilter.
     */
    private void applyFilter(int gender, int timeRange) {
        int currentIconRes;
        if (!App.isNetworkAvailable()) {
            return;
        }

        if (this.mode == 0) {
            currentIconRes = this.modeZeroIconRes;
        } else {
            currentIconRes = this.modeOneIconRes;
            if (!App.locationHelper.hasLocation()) {
                return;
            }
        }

        // Each known gender code is reported through UmengUtils.onEvent and picks its icon. An
        // unknown code keeps the current mode's icon.
        switch (gender) {
            case 0:
                UmengUtils.onEvent(this, "SEARCH_USER_GENDER_FILTER", new String[]{"性别"}, new String[]{"女"});
                currentIconRes = R.drawable.look_gender_icon_female;
                break;
            case 1:
                UmengUtils.onEvent(this, "SEARCH_USER_GENDER_FILTER", new String[]{"性别"}, new String[]{"男"});
                currentIconRes = R.drawable.look_gender_icon_male;
                break;
            case 2:
                UmengUtils.onEvent(this, "SEARCH_USER_GENDER_FILTER", new String[]{"性别"}, new String[]{"全部"});
                currentIconRes = R.drawable.look_gender_icon_all;
                break;
        }

        // Only 1, 3 or 7 are accepted. Any other value leaves timeFilter unchanged.
        switch (timeRange) {
            case 1:
                this.timeFilter = 1;
                break;
            case 3:
                this.timeFilter = 3;
                break;
            case 7:
                this.timeFilter = 7;
                break;
        }

        // The gender is copied into genderFilter, and the icon is stored in modeZeroIconRes and
        // shown on the gender button. The reload then starts from index 0 with needsReload, so the
        // result replaces userList.
        this.genderFilter = gender;
        this.needsReload = true;
        this.loadLimit = 5;
        this.modeZeroIconRes = currentIconRes;
        this.initialLoad = true;
        this.genderButton.setImageResource(this.modeZeroIconRes);
        this.requestList();
        this.pullRefreshList.setRefreshing();
    }

    /**
     * Shows the new-message hint icon only for events of type SHOW_NEW_MESSAGE_HINT, after the
     * base class has handled the event.
     */
    @Override
    public void onShowNewMessageHint(ALXmppEvent event) {
        super.onShowNewMessageHint(event);
        if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
            DataUtils.showNewMessageHint(this, this.newMessageIcon);
        }
    }
}
