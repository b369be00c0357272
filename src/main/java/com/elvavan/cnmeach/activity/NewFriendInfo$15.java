/*
 * Click handler that casts the clicked view's tag to User and forwards it to the activity's
 * sendFollowEvents.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import net.dalrira.User;

class NewFriendInfo$15 implements View.OnClickListener {
    final NewFriendInfo activity;

    NewFriendInfo$15(NewFriendInfo newFriendInfo) {
        this.activity = newFriendInfo;
    }

    @Override
    public void onClick(View view) {
        User user = (User) view.getTag();
        this.activity.sendFollowEvents(user);
    }
}
