/*
 * DialogInterface button listener that dismisses the AlertDialogUtil dialog. It ignores the dialog
 * and button index it receives, so any button it is attached to just closes that dialog.
 */
package com.elvavan.cnmeach.activity;

import android.content.DialogInterface;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class NewFriendInfo$22 implements DialogInterface.OnClickListener {
    final NewFriendInfo activity;
    final AlertDialogUtil dialogUtil;

    NewFriendInfo$22(NewFriendInfo newFriendInfo, AlertDialogUtil alertDialogUtil) {
        this.activity = newFriendInfo;
        this.dialogUtil = alertDialogUtil;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialogUtil.dismissDialog();
    }
}
