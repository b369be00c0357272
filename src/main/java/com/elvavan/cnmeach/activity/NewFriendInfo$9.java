/*
 * Click listener that opens, through WebViewManager and the owning activity, the vote page URL of
 * the User stored in the clicked view's tag.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.newpack.util.WebViewManager;

import net.dalrira.User;

class NewFriendInfo$9 implements View.OnClickListener {
    final NewFriendInfo activity;

    NewFriendInfo$9(NewFriendInfo paramNewFriendInfo) {
        activity = paramNewFriendInfo;
    }

    @Override
    public void onClick(View paramView) {
        User localUser = (User) paramView.getTag();
        // Clicks are ignored when the view carries no User tag or that user has no vote entry.
        if ((localUser == null) || (localUser.getMainPageVote() == null))
            return;
        WebViewManager.getInstance().openVersionedPage(this.activity, localUser.getMainPageVote().getUrl());
    }
}
