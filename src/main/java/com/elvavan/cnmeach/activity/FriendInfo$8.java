/*
 * Handles follow-result broadcasts for its FriendInfo: any non-null intent first calls
 * onServerResponse, then a success updates the shown user's subscription and a failure shows an
 * error code.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavan.cnmeach.util.StringUtil;

import net.dalrira.Events;

class FriendInfo$8 extends BroadcastReceiver {
    final FriendInfo friendInfo;

    FriendInfo$8(FriendInfo friendInfo) {
        this.friendInfo = friendInfo;
    }

    @Override
    public void onReceive(Context paramContext, Intent intent) {
        if (intent != null) {
            String response = intent.getAction();
            this.friendInfo.onServerResponse();
            if (response.equals(Events.ACTION_FOLLOW_SUCCESS)) {
                // The action is no longer needed, so the variable is reused to hold the followed
                // user's jid.
                response = intent.getStringExtra("jid");
                String dialogMyself = intent.getStringExtra("people");
                if (!StringUtil.isEmpty(response)) {
                    // Only a success for the user currently shown updates state; other jids are
                    // ignored.
                    if (FriendInfo.currentUser.getJid().equals(response)) {
                        FriendInfo.currentUser.setSubscription("to");
                        friendInfo.updateUserInfo();
                        friendInfo.followedOperation(dialogMyself);


                    }
                }

            } else if (response.equals(Events.ACTION_FOLLOW_FAILED)) {
                // If the intent has no "code" extra, 409 is shown.
                int errorCode = intent.getIntExtra("code", 409);
                friendInfo.showErrorCode(errorCode);
            }
        }
    }
}
