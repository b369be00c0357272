/*
 * Click handler that calls ActivityForwardUtils.forwardToSubscribeProp with the activity, then
 * dismisses the AlertDialogUtil dialog. The forward is started before the dismissal.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.newpack.util.ActivityForwardUtils;
import com.elvavan.cnmeach.util.AlertDialogUtil;

class NewFriendInfo$25 implements View.OnClickListener {
    final NewFriendInfo activity;
    final AlertDialogUtil dialogUtil;

    NewFriendInfo$25(NewFriendInfo newFriendInfo, AlertDialogUtil alertDialogUtil) {
        this.activity = newFriendInfo;
        this.dialogUtil = alertDialogUtil;
    }

    @Override
    public void onClick(View view) {
        ActivityForwardUtils.forwardToSubscribeProp(this.activity);
        this.dialogUtil.dismissDialog();
    }
}
