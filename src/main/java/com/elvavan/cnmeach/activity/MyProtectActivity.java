/*
 * Shows two protect lists on a two-page ViewPager: page 0 is loaded for the jid of the user passed
 * in the "u" extra, and page 1 comes from a request with no jid. onResume broadcasts both requests
 * from background tasks. The receiver replaces the matching list, toggles its empty view, and
 * fills or hides its header from the ProtectInfo extra. Tab clicks and page swipes both run
 * through onClick, which recolours the tabs, moves the pager and reloads that page's list.
 * onCreate picks the starting page from the isShowProtectOther extra or the user's relation flags.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.ProtectAdapter;
import com.elvavan.cnmeach.adapter.RankAdapter;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.Events;
import net.dalrira.ProtectInfo;
import net.dalrira.User;

public class MyProtectActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton;
    private ImageButton helpButton;

    private TextView titleText;
    RelativeLayout selfTab;
    RelativeLayout otherTab;
    private TextView selfTabText;
    private TextView otherTabText;
    private ImageView selfTabIndicator;
    private ImageView otherTabIndicator;
    private ViewPager pager;
    private RankAdapter pagerAdapter;
    private List pageViews = new ArrayList();
    TextView selfHeaderName;
    TextView otherHeaderName;
    TextView selfHeaderCount;
    TextView otherHeaderCount;
    TextView selfHeaderValue;
    TextView otherHeaderValue;
    FrameLayout selfHeader;
    FrameLayout otherHeader;
    LinearLayout selfEmptyView;
    LinearLayout otherEmptyView;
    private TextView selfEmptyText;
    private TextView otherEmptyText;
    private ListView selfList;
    private ListView otherList;
    ProtectAdapter selfAdapter;
    ProtectAdapter otherAdapter;
    /**
     * Jid of the user from the "u" extra. It is the only argument sent with the page 0 request.
     */
    private String userId;
    /**
     * Lists backing the two adapters. Each successful result clears and refills its list rather
     * than appending.
     */
    ArrayList selfProtectList = new ArrayList();
    ArrayList otherProtectList = new ArrayList();

    private User user;
    /**
     * Set from the isShowProtectOther extra. When true, the screen opens on page 1 regardless of
     * relation flags.
     */
    private boolean showProtectOther = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "MyProtectActivity");
        setContentLayout(R.layout.my_protect);
        initViews();
        setSlidEnabled(false);
        bindClickListeners();
        registerReceivers();
        // Without the extra, page 1 is chosen only when the user protects others and is not
        // protected. For example, protecting true and protected false opens page 1, while both
        // true opens page 0.
        if (showProtectOther) {
            pager.setCurrentItem(1);
            otherTabText.setTextColor(getResources().getColor(R.color.white));
            otherTabIndicator.setBackgroundColor(getResources().getColor(R.color.white));

            selfTabText.setTextColor(getResources().getColor(R.color.gray));
            selfTabIndicator.setBackgroundColor(getResources().getColor(R.color.alpha_gray));
        } else {
            if (user.getRelation().isProtectingOthers() && !user.getRelation().isProtectedByOthers()) {
                pager.setCurrentItem(1);

                otherTabText.setTextColor(getResources().getColor(R.color.white));
                otherTabIndicator.setBackgroundColor(getResources().getColor(R.color.white));

                selfTabText.setTextColor(getResources().getColor(R.color.gray));
                selfTabIndicator.setBackgroundColor(getResources().getColor(R.color.alpha_gray));
            } else {
                pager.setCurrentItem(0);
                selfTabText.setTextColor(getResources().getColor(R.color.white));
                selfTabIndicator.setBackgroundColor(getResources().getColor(R.color.white));

                otherTabText.setTextColor(getResources().getColor(R.color.gray));
                otherTabIndicator.setBackgroundColor(getResources().getColor(R.color.alpha_gray));
            }
        }
    }

    @Override
    protected void onResume() {
        // The listener is attached here, after onCreate has already set the starting page, so that
        // initial selection does not trigger a tab click. A new listener replaces the previous one
        // on each resume.
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The page 0 list loads only when a jid is present, while the page 1 list loads on every
        // resume. Both show the progress dialog, and the first result to arrive hides it.
        if (!StringUtil.isEmpty(userId)) {
            loadProtectList(userId);
        }
        loadOtherProtectList();
        super.onResume();
    }

    @Override
    public void finish() {
        // Unregisters and removes the activity from App. onDestroy unregisters again, and the
        // helper catches the resulting exception.
        unregisterReceivers();
        App.removeActivity(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The adapters are released on destroy. Null checks cover creation having stopped before
        // the pages were built.
        if (selfAdapter != null) {
            selfAdapter.release();
        }
        if (otherAdapter != null) {
            otherAdapter.release();
        }
        unregisterReceivers();
        super.onDestroy();
    }

    private void initViews() {
        // The "u" extra must be present. Its jid is read on the next lines without a null check.
        user = (User) this.getIntent().getSerializableExtra("u");
        showProtectOther = getIntent().getBooleanExtra("isShowProtectOther", false);
        userId = user.getJid();
        backButton = (ImageButton) findViewById(R.id.title_back_button);
        helpButton = (ImageButton) findViewById(R.id.title_next_button);
        titleText = (TextView) findViewById(R.id.friend_info_root_layout);

        setTextView(titleText, getString(R.string.ikan_my_protect));


        showView(helpButton);
        helpButton.setImageResource(R.drawable.actionbar_help_selector);

        selfTab = (RelativeLayout) findViewById(R.id.self_tab);
        selfTabText = (TextView) findViewById(R.id.self_tab_text);
        selfTabIndicator = (ImageView) findViewById(R.id.self_tab_indicator);

        otherTab = (RelativeLayout) findViewById(R.id.other_tab);
        otherTabText = (TextView) findViewById(R.id.other_tab_text);
        otherTabIndicator = (ImageView) findViewById(R.id.other_tab_indicator);

        pager = (ViewPager) findViewById(R.id.rank_pager);

        // Page order matters: index 0 is the self page and index 1 the other page. This matches
        // the indices used by setCurrentItem and onPageSelected.
        pageViews.add(createSelfPage());
        pageViews.add(createOtherPage());

        pagerAdapter = new RankAdapter(pageViews);
        pager.setAdapter(pagerAdapter);

    }

    private View createSelfPage() {
        View view = App.layoutInflater.inflate(R.layout.protect_page, null);
        selfList = (ListView) view.findViewById(R.id.list_view);
        // Both adapters receive the logged-in user's jid from App.currentUser, not userId. The
        // last argument is false here and true for the other page.
        selfAdapter = new ProtectAdapter(this, selfProtectList, App.currentUser.getJid(), false);
        selfList.setAdapter(selfAdapter);

        // Both pages inflate the same layout, so each page's views are looked up inside its own
        // inflated view to keep the ids apart.
        selfHeaderName = (TextView) view.findViewById(R.id.header_name);
        selfHeaderCount = (TextView) view.findViewById(R.id.header_price);
        selfHeaderValue = (TextView) view.findViewById(R.id.header_emall);

        selfHeader = (FrameLayout) view.findViewById(R.id.protect_header);
        selfEmptyView = (LinearLayout) view.findViewById(R.id.protect_empty_view);
        selfEmptyText = (TextView) view.findViewById(R.id.no_more_data);
        setTextView(selfEmptyText, getString(R.string.ikan_self_protect_empty));
        return view;
    }

    private View createOtherPage() {
        View view = App.layoutInflater.inflate(R.layout.protect_page, null);
        otherList = (ListView) view.findViewById(R.id.list_view);
        otherAdapter = new ProtectAdapter(this, otherProtectList, App.currentUser.getJid(), true);
        otherList.setAdapter(otherAdapter);

        otherHeaderName = (TextView) view.findViewById(R.id.header_name);
        otherHeaderCount = (TextView) view.findViewById(R.id.header_price);
        otherHeaderValue = (TextView) view.findViewById(R.id.header_emall);

        otherHeader = (FrameLayout) view.findViewById(R.id.protect_header);
        otherEmptyView = (LinearLayout) view.findViewById(R.id.protect_empty_view);
        otherEmptyText = (TextView) view.findViewById(R.id.no_more_data);
        setTextView(otherEmptyText, getString(R.string.ikan_other_protect_empty));
        return view;
    }

    /**
     * When offline, nothing is sent and no dialog appears. Otherwise the jid is captured from the
     * final parameter, and the task only sends the broadcast off the main thread.
     */
    private void loadProtectList(final String jid) {
        if (App.isNetworkAvailable()) {
            showProgressDialog();
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object... params) {
                    // The String array given to execute is passed on as the varargs array itself,
                    // so params is a String[] at runtime and this cast succeeds. Its single empty
                    // value is not used.
                    return sendProtectRequest((String[]) params);
                }

                protected String sendProtectRequest(String... params) {
                    Intent intent = new Intent(Events.REQUEST_PROTECT_LIST);
                    intent.putExtra("jid", jid);
                    sendBroadcast(intent);
                    return null;
                }
            }.execute(new String[]{""});
        }

    }

    /**
     * Same pattern as loadProtectList, but the broadcast carries no extras.
     */
    private void loadOtherProtectList() {
        if (App.isNetworkAvailable()) {
            showProgressDialog();
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object... params) {
                    return sendOtherProtectRequest((String[]) params);
                }

                protected String sendOtherProtectRequest(String... params) {
                    Intent intent = new Intent(Events.REQUEST_OTHER_PROTECT_LIST);
                    sendBroadcast(intent);
                    return null;
                }
            }.execute(new String[]{""});
        }

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any result action hides the progress dialog first, even when its code reports
            // failure.
            if (action != null) {
                hideProgressDialog();
                if (action.equals(Events.PROTECT_LIST_RESULT)) {
                    // A missing code defaults to 0 and counts as success. Any other code leaves
                    // the list, header and empty view as they were.
                    int code = intent.getIntExtra("code", 0);
                    if (code == 0) {
                        // A successful result must carry "proList", because its size is read
                        // without a null check.
                        ArrayList pList = (ArrayList) intent.getSerializableExtra("proList");
                        ProtectInfo info = (ProtectInfo) intent.getSerializableExtra("info");
                        selfProtectList.clear();
                        if (pList.size() > 0) {
                            selfProtectList.addAll(pList);
                        }
                        if (selfProtectList.size() == 0) {
                            showView(selfEmptyView);
                        } else {
                            goneView(selfEmptyView);
                        }
                        selfAdapter.notifyDataSetChanged();
                        // Without an info extra the header is hidden. Otherwise the name and value
                        // each get the unit string appended, and the count is formatted into the
                        // ikan_icent_total pattern.
                        if (info == null) {
                            goneView(selfHeader);
                        } else {
                            showView(selfHeader);
                            selfHeaderName.setText(info.getName() + getString(R.string.protect_header_unit));
                            String strcount = getString(R.string.ikan_icent_total);
                            selfHeaderCount.setText(String.format(strcount, info.getCount()));
                            selfHeaderValue.setText(info.getValue() + getString(R.string.protect_header_unit));
                        }
                    }
                } else if (action.equals(Events.OTHER_PROTECT_LIST_RESULT)) {
                    int code = intent.getIntExtra("code", 0);
                    if (code == 0) {
                        ArrayList pList = (ArrayList) intent.getSerializableExtra("proList");
                        ProtectInfo info = (ProtectInfo) intent.getSerializableExtra("info");
                        otherProtectList.clear();
                        if (pList.size() > 0) {
                            otherProtectList.addAll(pList);
                        }
                        if (otherProtectList.size() == 0) {
                            showView(otherEmptyView);
                            // An empty page 1 result also clears the protectingOthers flag on the
                            // logged-in user's relation.
                            App.currentUser.getRelation().setProtectingOthers(false);
                        } else {
                            goneView(otherEmptyView);
                        }
                        otherAdapter.notifyDataSetChanged();
                        if (info == null) {
                            goneView(otherHeader);
                        } else {
                            showView(otherHeader);
                            otherHeaderName.setText(info.getName() + getString(R.string.protect_header_unit));
                            String strcount = getString(R.string.ikan_icent_total);
                            otherHeaderCount.setText(String.format(strcount, info.getCount()));
                            otherHeaderValue.setText(info.getValue() + getString(R.string.protect_header_unit));
                        }
                    }
                }
            }
        }
    };

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        selfTab.setOnClickListener(this);
        otherTab.setOnClickListener(this);
    }

    /**
     * Also receives the back, help and tab clicks bound in bindClickListeners.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_button:
                finish();
                break;
            case R.id.title_next_button:
                openWebPage(getString(R.string.ikan_my_protect_help_url));
                break;
            case R.id.self_tab:
                selfTabText.setTextColor(getResources().getColor(R.color.white));
                selfTabIndicator.setBackgroundColor(getResources().getColor(R.color.white));

                otherTabText.setTextColor(getResources().getColor(R.color.gray));
                otherTabIndicator.setBackgroundColor(getResources().getColor(R.color.alpha_gray));

                // If this changes the page, onPageSelected calls performClick on the same tab and
                // re-enters this case once. That second setCurrentItem targets the current page,
                // which does not fire onPageSelected again, so the chain stops there.
                pager.setCurrentItem(0);
                loadProtectList(userId);
                break;
            case R.id.other_tab:
                otherTabText.setTextColor(getResources().getColor(R.color.white));
                otherTabIndicator.setBackgroundColor(getResources().getColor(R.color.white));

                selfTabText.setTextColor(getResources().getColor(R.color.gray));
                selfTabIndicator.setBackgroundColor(getResources().getColor(R.color.alpha_gray));

                pager.setCurrentItem(1);
                // Each tab selection reloads that tab's list, so returning to a tab refreshes it.
                loadOtherProtectList();
                break;
        }
    }

    private void openWebPage(String url) {
        WebViewManager.getInstance().openWebUrl(this, url);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                // Routing swipes through performClick keeps the tab colours, pager position and
                // reload in the single onClick path.
                selfTab.performClick();
            } else if (position == 1) {
                otherTab.performClick();
            }
        }

    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.PROTECT_LIST_RESULT);
        filter.addAction(Events.OTHER_PROTECT_LIST_RESULT);
        registerReceiver(receiver, filter);
    }

    private void unregisterReceivers() {
        try {
            // Both finish and onDestroy call this, so the second call finds the receiver already
            // unregistered. The exception that follows is caught and printed.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
