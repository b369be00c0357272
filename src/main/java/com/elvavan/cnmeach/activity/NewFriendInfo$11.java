/*
 * Dialog button handler that closes the AlertDialogUtil dialog and then prepares a NewPersonInfo
 * intent.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class NewFriendInfo$11 implements View.OnClickListener {
    final NewFriendInfo activity;
    final AlertDialogUtil dialogUtil;

    NewFriendInfo$11(NewFriendInfo newFriendInfo, AlertDialogUtil alertDialogUtil) {
        this.activity = newFriendInfo;
        this.dialogUtil = alertDialogUtil;
    }

    @Override
    public void onClick(View view) {
        this.dialogUtil.dismissDialog();
        Intent intent = new Intent(this.activity, NewPersonInfo.class);
        // Animations are cleared and stopped first. The intent is then handed to
        // handlePhotoListIntent instead of being started here.
        this.activity.clearAnimations();
        this.activity.stopAnimationUtils();
        this.activity.handlePhotoListIntent(intent);
    }
}
