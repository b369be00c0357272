/*
 * Shows the wedding ranking list and the user's own rank, loading 20 entries per request through
 * LooveeService. onCreate builds the views and sends the first request; the reply arrives in
 * onGetLitangWedRankList. That handler appends the page to weddingList, which the adapter shares.
 * It also stores the rank text and enables load-more when the server reports more entries.
 * Reaching the list end calls onLoadMore, which requests the next page starting at
 * listView.startIndex. Avatar taps in the adapter come back through openUserInfo.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.User;
import net.calnovan.ALXmppEvent;
import net.calnovan.LooveeService;

public class WedRankListActivity extends TitleBarActivity implements PullRefreshAndLoadMoreView.RankViewLoadStateListener {

    private final String TAG = "WedRankListActivity";

    private PullRefreshAndLoadMoreView listView;

    private RelativeLayout emptyLayout;

    private TextView rankText;

    private WedRankListActivity$MyListAdapter adapter;

    /**
     * Passed to the adapter by reference; this class only ever appends to it.
     */
    private ArrayList weddingList = new ArrayList();

    private final int pageSize = 20;

    /**
     * "" until the first reply. "-1" selects the my_rank_no_data text; any other value is inserted
     * into my_rank_have_data.
     */
    private String totalRank = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, TAG);
        initView(null);
        onLoadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        onHookRelease();
        super.onDestroy();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        this.setSlideConfig(SligConfig.NON);
        this.setRightButtonVisible(false);
        this.setTitleText(getString(R.string.wedding_ranking_list));
        this.setLeftButtonVisible(true);
        this.setContentLayout(R.layout.wedding_rank_listview);
        initListView();
    }

    private void initListView() {
        listView = (PullRefreshAndLoadMoreView) findViewById(R.id.listview);
        adapter = new WedRankListActivity$MyListAdapter(WedRankListActivity.this, weddingList);
        listView.setAdapter(adapter);
        listView.clearOnItemClickListener();
        listView.setLoadStateListener(WedRankListActivity.this);
        listView.setDividerHeight(1);
        listView.setDivider(getResources().getDrawable(R.drawable.replace_list_divider));
        listView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        rankText = (TextView) findViewById(R.id.my_rank_text);
        // On first build totalRank is still "", so the have_data format is shown with an empty
        // rank and emptyLayout is left as it is.
        if ("-1".equals(totalRank)) {
            rankText.setText(getString(R.string.my_rank_no_data));
        } else {
            rankText.setText(String.format(getString(R.string.my_rank_have_data), totalRank));
        }
        // emptyLayout is shown whenever any rank text is present, including "-1".
        if (!StringUtil.isEmpty(totalRank)) {
            showView(emptyLayout);
        }
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        loadRankList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    /**
     * Tapping your own jid does nothing. App.currentUser must be set before any row is tapped.
     */
    void openUserInfo(String jid) {
        if (!App.currentUser.getJid().equals(jid)) {
            User user = new User();
            user.setJid(jid);
            Intent intent = new Intent(WedRankListActivity.this, NewFriendInfo.class);
            intent.putExtra("user", user);
            startIntentAnim(intent);
        }
    }

    /**
     * When the service is not connected, nothing is sent and no dialog is shown.
     */
    private void loadRankList() {
        if (App.isServiceConnected()) {
            this.showProgressDialog();
            if (LooveeService.instance != null)
                LooveeService.instance.getWeddingRankList(listView.startIndex + "", pageSize + "");
        }
    }

    @Override
    public void onGetLitangWedRankList(ALXmppEvent event) {
        super.onGetLitangWedRankList(event);
        hideProgressDialog();
        // Only code 0 is handled; for other codes the progress dialog is simply hidden.
        switch (event.getCode()) {

            case 0:
                listView.reset();

                boolean hasMore = event.getBoolean();
                ArrayList data = (ArrayList) (event.getData());

                // Pages are appended, so the list grows with each load-more reply.
                weddingList.addAll(data);
                totalRank = event.getText();

                if (adapter != null)
                    adapter.notifyDataSetChanged();

                // Load-more stays enabled only while the server's boolean says more entries exist.
                listView.setLoadMoreEnabled(hasMore);
                if ("-1".equals(totalRank)) {
                    rankText.setText(getString(R.string.my_rank_no_data));
                } else {
                    rankText.setText(String.format(getString(R.string.my_rank_have_data), totalRank));
                }
                if (!StringUtil.isEmpty(totalRank)) {
                    showView(emptyLayout);
                }

                break;

        }
    }

    @Override
    public void onLoadMore(PullRefreshAndLoadMoreView view) {
        if (App.isServiceConnected()) {
            loadRankList();
        } else {
            // Without a service connection the list view is reset instead of sending a request.
            listView.reset();
        }
    }
}
