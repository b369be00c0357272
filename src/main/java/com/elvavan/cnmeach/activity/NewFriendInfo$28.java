/*
 * Button handler for an AlertDialogUtil dialog. Its only effect is to dismiss that dialog, without
 * changing any activity state.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class NewFriendInfo$28 implements View.OnClickListener {
    final NewFriendInfo activity;
    final AlertDialogUtil dialogUtil;

    NewFriendInfo$28(NewFriendInfo newFriendInfo, AlertDialogUtil alertDialogUtil) {
        this.activity = newFriendInfo;
        this.dialogUtil = alertDialogUtil;
    }

    @Override
    public void onClick(View view) {
        this.dialogUtil.dismissDialog();
    }
}
