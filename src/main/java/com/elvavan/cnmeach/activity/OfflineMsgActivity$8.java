/*
 * Pull-to-refresh listener of the system list; each pull asks loadMoreOffline for another page,
 * and pulls are ignored while a page is loading.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.view.PullToRefreshBase;

class OfflineMsgActivity$8 implements PullToRefreshBase.OnRefreshListener {

    final OfflineMsgActivity outerActivity;

    OfflineMsgActivity$8(OfflineMsgActivity offlinemsgactivity) {
        super();
        outerActivity = offlinemsgactivity;
    }

    @Override
    public void onRefresh() {
        outerActivity.loadMoreOffline();
    }
}
