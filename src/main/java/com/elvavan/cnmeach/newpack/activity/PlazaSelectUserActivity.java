/*
 * Lets the user pick one person from a friends list, a rank list or a search, and hands that
 * person back to the calling activity with RESULT_OK; the back key and the back button hand back
 * RESULT_CANCELED instead. A ViewPager holds a friends page and a rank page, kept in step with two
 * header tabs, and typing in the search box swaps the pager for a result panel that first shows
 * nickname matches from both local lists. A "load more" button then asks for a server search by
 * broadcast, and dataReceiver, registered only between onStart and onStop, collects the answers
 * page by page in pagedUsers. All three list adapters share resultHandler, whose message 0
 * carrying a User ends the activity with that user.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.adapter.PlazaSelectUserAdapter;
import com.elvavan.cnmeach.adapter.RankAdapter;
import com.elvavan.cnmeach.branch.listener.FriendsDataProcesser;
import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.newpack.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.view.CustomEditText;
import com.elvavan.cnmeach.view.PullToRefreshBase;
import com.elvavan.cnmeach.view.PullToRefreshListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.dalrira.Events;
import net.dalrira.User;

/**
 * Implements OnClickListener so that the header, tab and button clicks all arrive in onClick and
 * are told apart by view id.
 */
public class PlazaSelectUserActivity extends BaseActivity implements
        View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same name string is passed to the image cache release calls in onStop and onDestroy
        // and to each adapter's setTitle.
        App.registerActivity(PlazaSelectUserActivity.this, "PlazaSelectUserActivity");
        setContentLayout(R.layout.plaza_select_user_activity);
        // findViews has to run before the lines below, because they use views it looks up:
        // titleText here, and friendsLoadingView and the pager in initData.
        findViews();

        // The filter is built once here, but it is only registered in onStart, so these two
        // broadcasts reach dataReceiver only while the activity is started.
        filter = new IntentFilter(Events.ACTION_RANK_USERS_UPDATED);
        filter.addAction(Events.ACTION_SEARCH_USER_RESULT);

        // The "isfromMagic" extra changes only the title text; the selection flow stays the same.
        if (getIntent().getBooleanExtra("isfromMagic", false)) {
            titleText.setText(getString(R.string.str_send_to_pk));
        }

        initData();

        setSlidEnabled(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the two calls paired, so a search
        // result that arrives while the activity is stopped is not delivered to dataReceiver.
        registerReceiver(dataReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(dataReceiver);

        App.getInstance((Context) PlazaSelectUserActivity.this).getImageCacheManager().release(false,
                "PlazaSelectUserActivity");
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance((Context) PlazaSelectUserActivity.this).getImageCacheManager().release(true,
                "PlazaSelectUserActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate, so the rank page is read
        // again from the database each time the activity comes back into view.
        loadRankUsers();
    }

    /**
     * Reads the total rank count and the rank rows for pageIndex from App.database and replaces
     * rankUsers with those rows. onPostExecute then hides the loading view, shows the list or the
     * empty view, and shows the footer's load-more row only while fewer rows are held than the
     * total.
     */
    final void loadRankUsers() {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                totalCount = App.database.getRankUserCount();
                ArrayList<User> result = App.database.getRankUsers(pageIndex);

                rankUsers = result;
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                rankLoadingView.setVisibility(View.GONE);

                if (rankUsers != null && rankUsers.size() > 0) {
                    rankList.setVisibility(View.VISIBLE);
                    rankEmptyView.setVisibility(View.GONE);

                    rankAdapter.setUsers(rankUsers);
                } else {
                    if (rankLoadingView.getVisibility() == View.GONE) {
                        rankList.setVisibility(View.GONE);
                        rankEmptyView.setVisibility(View.VISIBLE);
                    }
                }

                // Example: with a totalCount of 45 and 20 rows held the footer is shown; once 45
                // rows are held it is hidden.
                if (rankUsers.size() >= totalCount) {
                    footerLayout.setVisibility(View.GONE);
                } else {
                    footerLayout.setVisibility(View.VISIBLE);
                }
            }
        }.execute("");
    }

    private ImageButton backButton;
    private ImageButton searchButton;
    CustomEditText searchInput;
    private LinearLayout searchPanel;
    private LinearLayout resultPanel;
    private ListView searchResultList;
    private LinearLayout clearLayout;
    private ImageView tabLeftIndicator;
    private ImageView tabRightIndicator;
    private TextView tabLeftText;
    private TextView tabRightText;
    RelativeLayout tabLeft;
    RelativeLayout tabRight;

    LinearLayout friendsLoadingView;
    RelativeLayout rankEmptyView;
    private TextView linkText;
    LinearLayout rankLoadingView;
    private PlazaSelectUserAdapter resultAdapter;
    private PlazaSelectUserAdapter friendsAdapter;
    PlazaSelectUserAdapter rankAdapter;
    RelativeLayout footerLayout;
    private ListView friendsList;
    private RelativeLayout friendsEmptyView;
    private ListView resultList;
    PullToRefreshListView resultRefreshList;
    ListView rankList;
    private TextView loadingText;
    private Button loadMoreButton;
    private LinearLayout noResultView;
    private ViewPager pager;
    private RankAdapter pagerAdapter;
    private List pages = new ArrayList();

    private View footerView;
    private Button footerButton;
    private TextView titleText;

    private ALIapJumpUtils jumpUtils;
    private IntentFilter filter = null;

    /**
     * rankUsers and friendUsers are the two local lists shown by the pager pages; resultUsers is
     * what the result panel displays; pagedUsers collects every server search page received since
     * the search text last changed.
     */
    ArrayList rankUsers = new ArrayList();
    ArrayList friendUsers = new ArrayList();
    ArrayList resultUsers = new ArrayList();
    ArrayList pagedUsers = new ArrayList();
    /**
     * When false, resultUsers holds local nickname matches shown in searchResultList; when true,
     * it holds server results shown in the pull-to-refresh list. showPanel chooses between the two
     * on this flag.
     */
    boolean searchMode = false;
    /**
     * Row range sent with a server search; the initial 0..19 asks for 20 rows. Reset whenever the
     * search text changes.
     */
    int startIndex = 0;
    int endIndex = 19;
    /**
     * Rank row count from the database, compared in loadRankUsers with the rows held to decide
     * whether the footer shows.
     */
    int totalCount = 0;
    /**
     * Rank page number passed to getRankUsers; only the footer button changes it (by adding one),
     * and nothing in this class sets it back.
     */
    int pageIndex = 0;
    /**
     * Trimmed search text, set in afterTextChanged and reused by pull-to-refresh; the load-more
     * button sends the untrimmed text instead.
     */
    String searchKey;

    /**
     * Shared by the friends, rank and result adapters, so a pick from any list ends the activity
     * the same way.
     */
    private Handler resultHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what) {
                // Message 0 must carry the chosen User in obj; it is returned under the "user"
                // extra, and every other message is ignored.
                case 0:
                    User user = (User) msg.obj;

                    Intent intent = new Intent();
                    intent.putExtra("user", user);
                    setResult(RESULT_OK, intent);

                    finish();
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Handles the two actions in the filter: a rank update reloads the rank page, and a search
     * result adds one server page to the results.
     */
    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // Closes the dialog that searchUsers or the load-more click opened, whichever action
            // arrived.
            hideProgressDialog();

            String action = intent.getAction();
            ArrayList list;
            if (action.equals(Events.ACTION_RANK_USERS_UPDATED)) {
                rankLoadingView.setVisibility(View.GONE);
                loadRankUsers();
            } else if (action.equals(Events.ACTION_SEARCH_USER_RESULT)) {
                // The pull indicator is closed even when the page came back empty, so the list
                // never stays stuck in its refreshing state.
                resultRefreshList.onRefreshComplete();

                list = (ArrayList) intent.getSerializableExtra("list");
                // A missing or empty list leaves startIndex and endIndex unchanged, so the next
                // pull asks for the same range again.
                if (list != null && list.size() > 0) {
                    pagedUsers.addAll(list);

                    // Next request starts after everything received so far and ends 20 rows
                    // further. Example: after a first page of 20 users with start 0 and end 19,
                    // startIndex becomes 20 and endIndex 39.
                    startIndex = pagedUsers.size();
                    endIndex += 20;
                    // The whole accumulated list is sorted again, so each new page is merged into
                    // collation order rather than appended at the end.
                    sortUsers(pagedUsers);
                }

                // resultUsers becomes a copy of all pages so far; showPanel(2) then shows them, or
                // the no-result view if there are none.
                resultUsers.clear();
                resultUsers.addAll(pagedUsers);

                showPanel(2);
            }
        }

    };

    private void findViews() {
        // header view
        backButton = (ImageButton) findViewById(R.id.back);
        searchButton = (ImageButton) findViewById(R.id.search_button);
        searchInput = (CustomEditText) findViewById(R.id.search_input);

        tabLeft = (RelativeLayout) findViewById(R.id.tab_left);
        tabRight = (RelativeLayout) findViewById(R.id.tab_right);
        tabLeftText = (TextView) findViewById(R.id.tab_left_text);
        tabRightText = (TextView) findViewById(R.id.tab_right_text);
        tabLeftIndicator = (ImageView) findViewById(R.id.tab_left_indicator);
        tabRightIndicator = (ImageView) findViewById(R.id.tab_right_indicator);

        searchPanel = (LinearLayout) findViewById(R.id.search_panel);
        resultPanel = (LinearLayout) findViewById(R.id.result_panel);
        searchResultList = (ListView) findViewById(R.id.result_list);
        titleText = (TextView) findViewById(R.id.title_text);

        // resultList is the ListView inside the pull-to-refresh wrapper; showPanel has to show
        // both of them for server results to appear.
        resultRefreshList = (PullToRefreshListView) findViewById(R.id.plaze_user_list);
        resultList = (ListView) resultRefreshList.getRefreshableView();

        loadMoreButton = (Button) findViewById(R.id.load_more_button);
        noResultView = (LinearLayout) findViewById(R.id.result_empty_view);
        loadingText = (TextView) findViewById(R.id.loading_text);
        clearLayout = (LinearLayout) findViewById(R.id.search_clear_button);
        // One adapter serves both searchResultList and resultList; showPanel attaches it to
        // whichever of the two is being shown.
        resultAdapter = new PlazaSelectUserAdapter(this, resultHandler);
        resultAdapter.setTitle("PlazaSelectUserActivity");
        pager = (ViewPager) findViewById(R.id.image_pager);
        // The order matters: page 0 is friends and page 1 is rank, which switchTab and
        // onPageSelected both rely on.
        pages.add(createFriendsPage());
        pages.add(createRankPage());

        pagerAdapter = new RankAdapter(pages);
        pager.setAdapter(pagerAdapter);
        // A swipe performs a click on the matching tab, so swiping and tapping follow the same
        // path through onClick to switchTab.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tabLeft.performClick();
                } else {
                    tabRight.performClick();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        tabLeft.setOnClickListener(this);
        tabRight.setOnClickListener(this);

        loadMoreButton.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        // Called when the CustomEditText clear control is used: the result lists are dropped and
        // the pager panel is shown again.
        searchInput
                .setClearInputDataCallBack(new CustomEditText.ClearInputDataCallBack() {

                    @Override
                    public void onClearInputData() {
                        searchMode = false;
                        resultUsers.clear();
                        pagedUsers.clear();

                        searchInput.setCompoundDrawables(null, null, null,
                                null);
                        showPanel(1);
                    }
                });
        // Each edit drops any server pages and restarts paging at 0..19, so a later server search
        // always starts from its first page for the new text.
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                rankLoadingView.setVisibility(View.GONE);

                searchKey = searchInput.getText().toString().trim();
                if (searchKey.length() > 0) {
                    // setCompoundDrawables draws a drawable within its own bounds, so the bounds
                    // are set first; the clear icon appears at the right end only while there is
                    // text.
                    Drawable drawable = getResources().getDrawable(R.drawable.edit_clear_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    searchInput.setCompoundDrawables(null, null, drawable,
                            null);

                    // Leaving searchMode false makes showPanel show the local matches, or the
                    // load-more button when there are none, which starts the server search.
                    startIndex = 0;
                    endIndex = 19;
                    searchMode = false;
                    pagedUsers.clear();

                    filterUsers(searchKey);
                    showPanel(2);
                } else {
                    // Clearing the text also returns the server paging range to its first page.
                    startIndex = 0;
                    endIndex = 19;

                    searchMode = false;
                    resultUsers.clear();
                    pagedUsers.clear();

                    searchInput.setCompoundDrawables(null, null, null, null);
                    showPanel(1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                                      int before, int count) {
            }
        });

        // A pull asks the server for the next range using searchKey; when there is no network,
        // searchUsers returns false and the indicator is closed here, otherwise dataReceiver
        // closes it.
        resultRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (!searchUsers(searchKey)) {
                    resultRefreshList.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Asks FriendsDataProcesser for fresh relations and, in parallel, reads the friends already
     * stored in the database.
     */
    private void initData() {
        refreshFriendsData();

        // When the stored friends are read, the loading view is hidden and the pager panel is
        // shown with the friends tab selected.
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {

                friendUsers = App.database.getFriendUsers();
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                friendsLoadingView.setVisibility(View.GONE);

                showPanel(1);
                switchTab(1);
            }
        }.execute("");
    }

    /**
     * Case-insensitive substring match on nicknames, friends first and then rank users, skipping
     * any user that contains() finds already added. Example: the query "an" keeps "Anna" and
     * "Ivan" but not "Bob". Callers pass only non-empty text.
     */
    private void filterUsers(String queryKey) {
        List filteredUsers = new ArrayList();

        // The matches are collected in a separate list and only copied into resultUsers after
        // sorting, so the displayed list is swapped in one step.
        if (friendUsers.size() > 0) {
            for (int i = 0; i < friendUsers.size(); i++) {
                User user = (User) friendUsers.get(i);
                if (filteredUsers.contains(user)) {
                    continue;
                }

                String nick = user.getNick().toLowerCase();
                if (nick.toLowerCase().contains(queryKey.toLowerCase())) {
                    filteredUsers.add(friendUsers.get(i));
                }
            }
        }

        // The rank users are scanned after the friends, so a user present in both lists is kept
        // once.
        if (rankUsers.size() > 0) {
            for (int i = 0; i < rankUsers.size(); i++) {
                User user = (User) rankUsers.get(i);

                if (filteredUsers.contains(user)) {
                    continue;
                }

                String nick = user.getNick();
                if (nick.toLowerCase().contains(queryKey.toLowerCase())) {
                    filteredUsers.add(rankUsers.get(i));
                }
            }
        }

        // Sorted by nickname in the same order as the server results, so the local and server
        // views list people in the same sequence.
        sortUsers(filteredUsers);

        resultUsers.clear();
        resultUsers.addAll(filteredUsers);

        filteredUsers.clear();
    }

    /**
     * Tab 1 shows pager page 0 (friends) and tab 2 shows page 1 (rank); any other value does
     * nothing.
     */
    private void switchTab(int tab) {
        if (tab == 1) {
            updateTabColors(1);
            pager.setCurrentItem(0);

            if (friendUsers != null && friendUsers.size() > 0) {
                friendsList.setVisibility(View.VISIBLE);
                friendsEmptyView.setVisibility(View.GONE);

                friendsAdapter.setUsers(friendUsers);
            } else {
                friendsList.setVisibility(View.GONE);
                friendsEmptyView.setVisibility(View.VISIBLE);
            }
        } else if (tab == 2) {
            updateTabColors(2);
            pager.setCurrentItem(1);

            if (rankUsers != null && rankUsers.size() > 0) {
                rankList.setVisibility(View.VISIBLE);
                rankEmptyView.setVisibility(View.GONE);

                rankAdapter.setUsers(rankUsers);
            } else {
                // The rank empty view appears only once the loading view is gone, so the spinner
                // is not replaced by the empty text before the first load ends.
                if (rankLoadingView.getVisibility() == View.GONE) {
                    rankList.setVisibility(View.GONE);
                    rankEmptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Panel 1 is the pager with the two tabs; panel 2 is the result panel, and any other value
     * changes nothing.
     */
    private void showPanel(int pos) {
        if (pos == 1) {
            searchPanel.setVisibility(View.VISIBLE);
            resultPanel.setVisibility(View.GONE);
        } else if (pos == 2) {
            searchPanel.setVisibility(View.GONE);
            resultPanel.setVisibility(View.VISIBLE);

            // All four result views are hidden first and exactly one is then shown, so no view
            // left over from the previous mode stays visible.
            hideProgressDialog();
            loadingText.setVisibility(View.GONE);
            noResultView.setVisibility(View.GONE);
            loadMoreButton.setVisibility(View.GONE);
            searchResultList.setVisibility(View.GONE);
            resultRefreshList.setVisibility(View.GONE);

            // Four outcomes: server mode with rows shows the pull list, server mode without rows
            // shows the no-result view, local mode with rows shows the plain list, and local mode
            // without rows shows the load-more button.
            if (searchMode) {
                if (resultUsers.size() > 0) {
                    resultRefreshList.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.VISIBLE);

                    resultList.setAdapter(resultAdapter);
                    resultAdapter.setUsers(resultUsers);
                } else {
                    noResultView.setVisibility(View.VISIBLE);
                }
            } else {
                if (resultUsers.size() > 0) {
                    searchResultList.setVisibility(View.VISIBLE);

                    searchResultList.setAdapter(resultAdapter);
                    resultAdapter.setUsers(resultUsers);
                } else {
                    loadMoreButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The first two calls set a default that the branch below overwrites for 1 or 2; for any other
     * value the left tab stays green and the right one gray.
     */
    private void updateTabColors(int selectedIndex) {
        tabLeftText
                .setTextColor(getResources().getColor(R.color.light_green));
        tabRightText.setTextColor(getResources()
                .getColor(R.color.light_gray));

        // The unselected text uses a fixed gray color, while the unselected indicator uses the
        // light_gray resource.
        if (selectedIndex == 1) {
            tabLeftText.setTextColor(getResources().getColor(
                    R.color.light_green));
            tabRightText.setTextColor(Color.parseColor("#7f7f7f"));

            tabLeftIndicator.setBackgroundColor(getResources().getColor(
                    R.color.light_green));
            tabRightIndicator.setBackgroundColor(getResources().getColor(
                    R.color.light_gray));
        } else if (selectedIndex == 2) {
            tabRightText.setTextColor(getResources().getColor(
                    R.color.light_green));
            tabLeftText.setTextColor(Color.parseColor("#7f7f7f"));

            tabRightIndicator.setBackgroundColor(getResources().getColor(
                    R.color.light_green));
            tabLeftIndicator.setBackgroundColor(getResources().getColor(
                    R.color.light_gray));
        }
    }

    /** The relations that initData asked for have been stored: the friends page shows them. */
    @Override
    public void onXianghuRefresh() {
        friendUsers = App.database.getFriendUsers();
        // Only redraws when the friends page is showing; otherwise the new list appears at the
        // next switchTab(1).
        if (pager.getCurrentItem() == 0) {
            switchTab(1);
        }
    }

    private void refreshFriendsData() {
        FriendsDataProcesser processer = FriendsDataProcesser.getInstance();
        processer.requestRelations();
    }

    /**
     * Both pages inflate the same layout and hide its header and tab row; this copy keeps its
     * loading view, which initData hides once the stored friends are read.
     */
    private View createFriendsPage() {
        View friendsPanel = LayoutInflater.from(this).inflate(
                R.layout.find_user_page_view, null);
        RelativeLayout header = (RelativeLayout) friendsPanel
                .findViewById(R.id.content_header);
        header.setVisibility(View.GONE);

        friendsLoadingView = (LinearLayout) friendsPanel
                .findViewById(R.id.loading_layout);
        friendsEmptyView = (RelativeLayout) friendsPanel
                .findViewById(R.id.content_empty_view);
        friendsEmptyView.setVisibility(View.GONE);

        TextView emptyText = (TextView) friendsPanel
                .findViewById(R.id.empty_text);
        emptyText.setText(R.string.str_plaze_empty_text);

        friendsList = (ListView) friendsPanel
                .findViewById(R.id.content_list);
        friendsAdapter = new PlazaSelectUserAdapter(this, resultHandler);
        friendsAdapter.setTitle("PlazaSelectUserActivity");
        friendsList.setAdapter(friendsAdapter);
        prepareListView(friendsList);

        View userLayout = friendsPanel.findViewById(R.id.tab_layout);
        userLayout.setVisibility(View.GONE);
        return friendsPanel;
    }

    /**
     * Builds the rank page, whose loading view starts visible until loadRankUsers or a rank-update
     * broadcast hides it. Its empty view shows HTML text with four in-app links, placed into the
     * format string in this order: looklook, ranking, halloffame, squaremessage.
     */
    private View createRankPage() {
        View rankPanel = LayoutInflater.from(this).inflate(
                R.layout.find_user_page_view, null);
        RelativeLayout header = (RelativeLayout) rankPanel
                .findViewById(R.id.content_header);
        header.setVisibility(View.GONE);

        rankEmptyView = (RelativeLayout) rankPanel
                .findViewById(R.id.content_empty_view);
        linkText = (TextView) rankPanel.findViewById(R.id.empty_text);

        rankEmptyView.setVisibility(View.GONE);
        rankList = (ListView) rankPanel.findViewById(R.id.content_list);
        rankLoadingView = (LinearLayout) rankPanel
                .findViewById(R.id.loading_layout);
        rankLoadingView.setVisibility(View.VISIBLE);

        // The footer is added before setAdapter, the order that older ListView versions require
        // for footers.
        rankList.addFooterView(createFooter());
        rankAdapter = new PlazaSelectUserAdapter(this, resultHandler);
        rankAdapter.setTitle("PlazaSelectUserActivity");
        rankList.setAdapter(rankAdapter);
        prepareListView(rankList);
        jumpUtils = new ALIapJumpUtils(this);
        String xiuXiuLinkTag = ALIapJumpUtils.buildLinkHtml(
                "app://looklook", getString(R.string.str_plaze_xiuxiu));
        String rankLinkTag = ALIapJumpUtils.buildLinkHtml(
                "app://ranking", getString(R.string.str_plaze_rank));
        String medalLinkTag = ALIapJumpUtils.buildLinkHtml(
                "app://halloffame", getString(R.string.str_plaze_medal));
        String squareLinkTag = ALIapJumpUtils.buildLinkHtml(
                "app://squaremessage", getString(R.string.str_plaze_square));

        String emptyTip = String.format(
                getString(R.string.str_plaze_user_list_empty_tip),
                xiuXiuLinkTag, rankLinkTag, medalLinkTag, squareLinkTag);

        jumpUtils.showHtmlText(linkText, emptyTip);
        View userLayout = rankPanel.findViewById(R.id.tab_layout);
        userLayout.setVisibility(View.GONE);

        return rankPanel;
    }

    /**
     * The footer row stays hidden until loadRankUsers finds fewer rows held than the total count.
     */
    private View createFooter() {
        footerView = LayoutInflater.from(this).inflate(
                R.layout.load_more_layout, null);
        footerButton = (Button) footerView
                .findViewById(R.id.footer_load_more_button);
        footerLayout = (RelativeLayout) footerView
                .findViewById(R.id.load_more_layout);
        footerLayout.setVisibility(View.GONE);

        // Each click moves to the next rank page and reloads; pageIndex keeps that value for later
        // resumes too.
        footerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pageIndex++;
                loadRankUsers();
            }
        });

        return footerView;
    }

    /**
     * Sorts the list in place by nickname with a Chinese-locale Collator; any exception from
     * sorting is caught and ignored, and callers go on with the list as it stands.
     */
    private void sortUsers(final List users) {
        try {
            Collections.sort(users, new Comparator() {

                @Override
                public int compare(Object o1, Object o2) {
                    User user1 = (User) o1;
                    User user2 = (User) o2;

                    // A null nickname compares as the empty string, so those users sort ahead of
                    // all named ones.
                    String user1Name = user1.getNick() == null ? ""
                            : user1.getNick();
                    String user2Name = user2.getNick() == null ? ""
                            : user2.getNick();

                    Collator instance = Collator
                            .getInstance(Locale.CHINA);
                    int rs = instance.compare(user1Name, user2Name);
                    return rs;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The back key is consumed and turned into cancelSelect, so it gives the same RESULT_CANCELED
     * as the header back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelSelect();

            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * The caller receives RESULT_CANCELED with an intent that carries no extras.
     */
    private void cancelSelect() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.back:
                cancelSelect();
                break;
            case R.id.tab_left:
                switchTab(1);
                break;
            case R.id.tab_right:
                switchTab(2);
                break;
            // searchMode is set before the request goes out, so the broadcast answer is shown in
            // the pull list; without a network searchUsers returns false and the visible views
            // stay as they are.
            case R.id.load_more_button:
                searchMode = true;
                if (searchUsers(searchInput.getText().toString())) {
                    showProgressDialog();
                    loadingText.setVisibility(View.VISIBLE);
                    loadMoreButton.setVisibility(View.GONE);
                }
                break;
            // Applies the same reset as emptying the search text: paging starts again at 0..19 and
            // the pager panel returns.
            case R.id.search_clear_button:
                startIndex = 0;
                endIndex = 19;
                searchMode = false;
                resultUsers.clear();
                pagedUsers.clear();

                searchInput.setCompoundDrawables(null, null, null, null);
                showPanel(1);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the search as an ACTION_SEARCH_USER broadcast only when the network is available and
     * returns whether it was sent; the answer arrives later as ACTION_SEARCH_USER_RESULT in
     * dataReceiver.
     */
    private boolean searchUsers(String key) {
        boolean success = false;
        if (App.isNetworkAvailable()) {
            showProgressDialog();

            Intent intent = new Intent();
            intent.setAction(Events.ACTION_SEARCH_USER);
            intent.putExtra("key", key);
            intent.putExtra("type", "uid");
            // The range goes out as strings; the first request of a new search sends start "0" and
            // end "19".
            intent.putExtra("start", "" + startIndex);
            intent.putExtra("end", "" + endIndex);
            // The soft keyboard is hidden so that the results are not covered while they load.
            App.inputMethodManager
                    .hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

            sendBroadcast(intent);

            success = true;
        }

        return success;
    }

    /** Loads the rank page again (after the rank list was updated). */
    public void refreshData() {

        // pageIndex is left as it is, so this reloads the rank page that is currently selected.
        loadRankUsers();
    }
}
