package com.elvavan.cnmeach.branch.fragment;

import android.os.Message;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView;

class MeachFragment$13 implements PullRefreshAndLoadMoreNewView.RankViewLoadStateListener {
    final MeachFragment this$0;

    MeachFragment$13(MeachFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
        // With no network nothing is requested and the rank view is reset.
        if (App.isNetworkAvailable()) {
            this.this$0.titleBarActivity.showProgressDialog();
            Message msg = this.this$0.nvshenHandler.obtainMessage();
            // The request code 223 is carried in arg1, not in what.
            msg.arg1 = 223;
            this.this$0.nvshenHandler.sendMessage(msg);
        } else {
            this.this$0.nvshenRankView.reset();
        }

    }

    @Override
    public void onRefresh(PullRefreshAndLoadMoreNewView view) {
        if (App.isNetworkAvailable()) {
            this.this$0.titleBarActivity.showProgressDialog();
            // A refresh rewinds to the first page, entries 0 to 19, which is twenty rows. Load
            // more keeps the current range fields as they are.
            this.this$0.nvshenStart = 0;
            this.this$0.nvshenEnd = 19;
            Message msg = this.this$0.nvshenHandler.obtainMessage();
            msg.arg1 = 223;
            this.this$0.nvshenHandler.sendMessage(msg);
        } else {
            this.this$0.nvshenRankView.reset();
        }

    }
}
