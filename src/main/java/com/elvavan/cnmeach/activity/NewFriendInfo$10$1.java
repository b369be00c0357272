/*
 * Positive-button handler for the vote confirmation dialog that NewFriendInfo$10 builds.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;

import net.dalrira.Events;
import net.dalrira.User;

class NewFriendInfo$10$1 implements AlOnClickListener {
    final User user;
    final NewFriendInfo$10 listener;

    NewFriendInfo$10$1(NewFriendInfo$10 newFriendInfo10, User user) {
        this.listener = newFriendInfo10;
        this.user = user;
    }

    @Override
    public void onClick() {
        // Nothing is sent when the user or its vote is missing. Otherwise the vote's event URL and
        // the user's jid go as extras in a broadcast sent through the activity.
        if (this.user != null && this.user.getMainPageVote() != null) {
            Intent intent = new Intent(Events.ACTION_VIEW_AC_SUBJECT);
            intent.putExtra("eventurl", this.user.getMainPageVote().getEventUrl());
            intent.putExtra("jid", this.user.getJid());
            this.listener.activity.sendBroadcast(intent);
        }
    }
}
