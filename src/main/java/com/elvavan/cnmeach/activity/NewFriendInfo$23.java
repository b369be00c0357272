/*
 * DialogInterface button listener that dismisses the AlertDialogUtil dialog and then calls
 * sendFollowEvent on the activity. Dismissal comes first, so the dialog is gone before the follow
 * event is sent.
 */
package com.elvavan.cnmeach.activity;

import android.content.DialogInterface;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class NewFriendInfo$23 implements DialogInterface.OnClickListener {
    final NewFriendInfo activity;
    final AlertDialogUtil dialogUtil;

    NewFriendInfo$23(NewFriendInfo newFriendInfo, AlertDialogUtil alertDialogUtil) {
        this.activity = newFriendInfo;
        this.dialogUtil = alertDialogUtil;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialogUtil.dismissDialog();
        this.activity.sendFollowEvent();
    }
}
