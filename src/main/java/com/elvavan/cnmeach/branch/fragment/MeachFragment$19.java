package com.elvavan.cnmeach.branch.fragment;

import android.os.Message;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView;

class MeachFragment$19 implements PullRefreshAndLoadMoreNewView.RankViewLoadStateListener {
    final MeachFragment this$0;

    MeachFragment$19(MeachFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
        // With no network nothing is requested and the rank view is reset.
        if (App.isNetworkAvailable()) {
            this.this$0.titleBarActivity.showProgressDialog();
            Message msg = this.this$0.fuhaoHandler.obtainMessage();
            // The request code 223 is carried in arg1, not in what.
            msg.arg1 = 223;
            this.this$0.fuhaoHandler.sendMessage(msg);
        } else {
            this.this$0.fuhaoRankView.reset();
        }

    }

    @Override
    public void onRefresh(PullRefreshAndLoadMoreNewView view) {
        if (App.isNetworkAvailable()) {
            this.this$0.titleBarActivity.showProgressDialog();
            // A refresh rewinds to the first page, entries 0 to 19. Load more leaves the range
            // fields untouched.
            this.this$0.fuhaoStart = 0;
            this.this$0.fuhaoEnd = 19;
            Message msg = this.this$0.fuhaoHandler.obtainMessage();
            msg.arg1 = 223;
            this.this$0.fuhaoHandler.sendMessage(msg);
        } else {
            this.this$0.fuhaoRankView.reset();
        }

    }
}
