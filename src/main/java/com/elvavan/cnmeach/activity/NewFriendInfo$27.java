/*
 * Click handler for an AlertDialogCreator dialog that mirrors NewFriendInfo$25. It first calls
 * ActivityForwardUtils.forwardToSubscribeProp with the activity and then dismisses the dialog.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.ActivityForwardUtils;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;

class NewFriendInfo$27 implements AlOnClickListener {
    final NewFriendInfo activity;
    final AlertDialogCreator dialogCreator;

    NewFriendInfo$27(NewFriendInfo newFriendInfo, AlertDialogCreator alertDialogCreator) {
        this.activity = newFriendInfo;
        this.dialogCreator = alertDialogCreator;
    }

    @Override
    public void onClick() {
        ActivityForwardUtils.forwardToSubscribeProp(this.activity);
        this.dialogCreator.dismiss();
    }
}
