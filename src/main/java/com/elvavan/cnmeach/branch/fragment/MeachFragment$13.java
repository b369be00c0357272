/*
 * Pull listener for the nvshen rank list. When the network is available, each gesture shows the
 * progress dialog and posts a message with arg1 223 to nvshenHandler. Otherwise it resets
 * nvshenRankView, so the pull state ends without a request.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.os.Message;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView;

class MeachFragment$13 implements PullRefreshAndLoadMoreNewView.RankViewLoadStateListener {
    final MeachFragment fragment;

    MeachFragment$13(MeachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
        // Load more leaves nvshenStart and nvshenEnd as they are, so the handler requests whatever
        // window the fragment holds at that moment.
        if (App.isNetworkAvailable()) {
            this.fragment.titleBarActivity.showProgressDialog();
            Message msg = this.fragment.nvshenHandler.obtainMessage();
            msg.arg1 = 223;
            this.fragment.nvshenHandler.sendMessage(msg);
        } else {
            this.fragment.nvshenRankView.reset();
        }

    }

    @Override
    public void onRefresh(PullRefreshAndLoadMoreNewView view) {
        if (App.isNetworkAvailable()) {
            this.fragment.titleBarActivity.showProgressDialog();
            // Refresh rewinds the window to 0 and 19 before posting, so the request starts again
            // from the top of the list.
            this.fragment.nvshenStart = 0;
            this.fragment.nvshenEnd = 19;
            Message msg = this.fragment.nvshenHandler.obtainMessage();
            msg.arg1 = 223;
            this.fragment.nvshenHandler.sendMessage(msg);
        } else {
            this.fragment.nvshenRankView.reset();
        }

    }
}
