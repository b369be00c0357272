/*
 * Pull listener for the fuhao rank list. When the network is available, each gesture shows the
 * progress dialog and posts a message with arg1 223 to fuhaoHandler. Otherwise it resets
 * fuhaoRankView, so the pull state ends without a request.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.os.Message;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView;

class MeachFragment$19 implements PullRefreshAndLoadMoreNewView.RankViewLoadStateListener {
    final MeachFragment fragment;

    MeachFragment$19(MeachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
        // Load more leaves fuhaoStart and fuhaoEnd as they are, so the handler requests whatever
        // window the fragment holds at that moment.
        if (App.isNetworkAvailable()) {
            this.fragment.titleBarActivity.showProgressDialog();
            Message msg = this.fragment.fuhaoHandler.obtainMessage();
            msg.arg1 = 223;
            this.fragment.fuhaoHandler.sendMessage(msg);
        } else {
            this.fragment.fuhaoRankView.reset();
        }

    }

    @Override
    public void onRefresh(PullRefreshAndLoadMoreNewView view) {
        if (App.isNetworkAvailable()) {
            this.fragment.titleBarActivity.showProgressDialog();
            // Refresh rewinds the window to 0 and 19 before posting, so the request starts again
            // from the top of the list.
            this.fragment.fuhaoStart = 0;
            this.fragment.fuhaoEnd = 19;
            Message msg = this.fragment.fuhaoHandler.obtainMessage();
            msg.arg1 = 223;
            this.fragment.fuhaoHandler.sendMessage(msg);
        } else {
            this.fragment.fuhaoRankView.reset();
        }

    }
}
