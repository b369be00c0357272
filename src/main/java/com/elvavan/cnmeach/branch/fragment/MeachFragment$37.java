/*
 * Pull listener for the organisation rank list. When the network is available, it shows the
 * progress dialog and sends a message with what 223 to orgHandler. Otherwise it resets
 * orgRankView.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.os.Message;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView;

class MeachFragment$37 implements PullRefreshAndLoadMoreNewView.RankViewLoadStateListener {
    final MeachFragment fragment;

    MeachFragment$37(MeachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
        // Load more keeps both the default window and the week window as they are.
        if (App.isNetworkAvailable()) {
            this.fragment.titleBarActivity.showProgressDialog();
            Message msg = this.fragment.orgHandler.obtainMessage();
            msg.what = 223;
            this.fragment.orgHandler.sendMessage(msg);
        } else {
            this.fragment.orgRankView.reset();
        }

    }

    @Override
    public void onRefresh(PullRefreshAndLoadMoreNewView view) {
        if (App.isNetworkAvailable()) {
            this.fragment.titleBarActivity.showProgressDialog();
            // Refresh rewinds only the window of the active filter. An orgFilterIndex of 0 resets
            // defaultStart and defaultEnd to 0 and 19; any other value resets weekStart and
            // weekEnd instead.
            if (this.fragment.orgFilterIndex == 0) {
                this.fragment.defaultStart = 0;
                this.fragment.defaultEnd = 19;
            } else {
                this.fragment.weekStart = 0;
                this.fragment.weekEnd = 19;
            }

            Message msg = this.fragment.orgHandler.obtainMessage();
            msg.what = 223;
            this.fragment.orgHandler.sendMessage(msg);
        } else {
            this.fragment.orgRankView.reset();
        }

    }
}
