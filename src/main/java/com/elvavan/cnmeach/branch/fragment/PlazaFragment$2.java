/*
 * Pull-to-refresh listener that requests org tweets unless an orgId is set and viewMode is 2; in
 * that case it calls onRefreshComplete at once without any request.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.text.TextUtils;

import com.elvavan.cnmeach.view.PullToRefreshBase;

class PlazaFragment$2 implements PullToRefreshBase.OnRefreshListener {

    final PlazaFragment fragment;

    PlazaFragment$2(PlazaFragment plazaFragment) {
        this.fragment = plazaFragment;
    }

    @Override
    public void onRefresh() {
        if (TextUtils.isEmpty(PlazaFragment.orgId) || PlazaFragment.viewMode != 2) {
            this.fragment.requestOrgTweets(false, null);
        } else {
            this.fragment.refreshList.onRefreshComplete();
        }
    }
}
