/*
 * Fills the fragment from the local database cache and hides the loading progress first. Cached
 * home ads and users are appended to the fragment's lists. It then toasts that the cache has no
 * data, or refreshes the views and the user adapter.
 */
package com.elvavan.cnmeach.module.discover;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.ToastHelper;

class FaXianLoadTask implements Runnable{
    final FaXianFragment fragment;

    FaXianLoadTask(FaXianFragment faxianfragment){
    super();
    fragment = faxianfragment;
    }

    @Override
    public void run()
    {
    fragment.mActivity.dismissLoadingProgress();
    // addAll appends, so running this against lists that already hold entries duplicates them.
    fragment.homeAds.addAll(App.database.getHomeAds());
    fragment.lookUsers.addAll(App.database.getFaxianLookUsers());
    if(fragment.lookUsers == null || fragment.lookUsers.isEmpty())
    ToastHelper.getInstance().showToast(fragment.mActivity.getString(R.string.string_cache_no_data));
    else{
        fragment.refreshViews();
        fragment.userAdapter.notifyDataSetChanged();
    }
    }

}
