package com.elvavan.cnmeach.branch.fragment;

import android.os.Message;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView;

class MeachFragment$37 implements PullRefreshAndLoadMoreNewView.RankViewLoadStateListener {
    final MeachFragment this$0;

    MeachFragment$37(MeachFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
        if (App.isNetworkAvailable()) {
            this.this$0.titleBarActivity.showProgressDialog();
            Message msg = this.this$0.orgHandler.obtainMessage();
            // Here 223 travels in what, so orgHandler must switch on what rather than arg1.
            msg.what = 223;
            this.this$0.orgHandler.sendMessage(msg);
        } else {
            this.this$0.orgRankView.reset();
        }

    }

    @Override
    public void onRefresh(PullRefreshAndLoadMoreNewView view) {
        if (App.isNetworkAvailable()) {
            this.this$0.titleBarActivity.showProgressDialog();
            // Only the active filter's range is rewound to 0 to 19. Index 0 selects default, and
            // any other index selects week.
            if (this.this$0.orgFilterIndex == 0) {
                this.this$0.defaultStart = 0;
                this.this$0.defaultEnd = 19;
            } else {
                this.this$0.weekStart = 0;
                this.this$0.weekEnd = 19;
            }

            Message msg = this.this$0.orgHandler.obtainMessage();
            msg.what = 223;
            this.this$0.orgHandler.sendMessage(msg);
        } else {
            // With no network nothing is requested and the rank view is reset.
            this.this$0.orgRankView.reset();
        }

    }
}
