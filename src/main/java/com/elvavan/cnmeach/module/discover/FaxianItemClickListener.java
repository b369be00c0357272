/*
 * Opens the profile of the LookUser stored in the clicked view's tag, passing the adapter's ctx to
 * FaxianAdapter.jumpToUser.
 */
package com.elvavan.cnmeach.module.discover;

import android.view.View;

import net.dalrira.LookUser;

/**
 * 用户点击事件
 * 
 *
 */
class FaxianItemClickListener implements android.view.View.OnClickListener {
    final FaxianAdapter adapter;

    FaxianItemClickListener(FaxianAdapter faxianadapter){
        super();
        adapter = faxianadapter;
    }
    @Override
    public void onClick(View view) {
        // The cast fails unless the view's tag holds a LookUser.
        LookUser item = (LookUser)view.getTag();
        adapter.jumpToUser(adapter.ctx,item);
    }

}
