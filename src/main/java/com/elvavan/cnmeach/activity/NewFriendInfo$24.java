/*
 * Click handler for an AlertDialogCreator dialog with the same effect as NewFriendInfo$23. It
 * dismisses the dialog first and then calls sendFollowEvent on the activity.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;

class NewFriendInfo$24 implements AlOnClickListener {
    final NewFriendInfo activity;
    final AlertDialogCreator dialogCreator;

    NewFriendInfo$24(NewFriendInfo newFriendInfo, AlertDialogCreator alertDialogCreator) {
        this.activity = newFriendInfo;
        this.dialogCreator = alertDialogCreator;
    }

    @Override
    public void onClick() {
        this.dialogCreator.dismiss();
        this.activity.sendFollowEvent();
    }
}
