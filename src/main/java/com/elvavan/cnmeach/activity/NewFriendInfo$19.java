/*
 * Handles subscribe results by updating the shown user's subscription string and asking the
 * activity to redraw. Success and unsubscribe broadcasts act only when their jid matches the shown
 * user. A failure goes straight to showSubscribeFailure.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.dalrira.Events;

class NewFriendInfo$19 extends BroadcastReceiver {
    final NewFriendInfo activity;

    NewFriendInfo$19(NewFriendInfo newFriendInfo) {
        this.activity = newFriendInfo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Events.ACTION_SUBSCRIBE_SUCCESS)) {
            if (!this.activity.finished) {
                String stringExtra = intent.getStringExtra("jid");
                String stringExtra2 = intent.getStringExtra("people");
                // A success for another jid is ignored. A matching one sets the subscription to
                // "to" and passes the people extra to showSubscribeSuccess.
                if (this.activity.user.getJid().equals(stringExtra)) {
                    this.activity.user.setSubscription("to");
                    this.activity.showSubscribeSuccess(stringExtra2);
                }
            }
        } else if (action.equals(Events.ACTION_SUBSCRIBE_FAIL)) {
            // A missing code defaults to 409 before it reaches showSubscribeFailure.
            int intExtra = intent.getIntExtra("code", 409);
            if (!this.activity.finished) {
                this.activity.showSubscribeFailure(intExtra);
            }
        } else if (action.equals(Events.ACTION_UNSUBSCRIBE_SUCCESS) && !this.activity.finished) {
            String stringExtra3 = intent.getStringExtra("jid");
            if (this.activity.user.getJid().equals(stringExtra3)) {
                this.activity.user.setSubscription("");
                this.activity.refreshSubscribeState();
            }
        }
    }
}
