/*
 * Click handler with the same steps as NewFriendInfo$25. It calls forwardToSubscribeProp with the
 * activity and then dismisses the AlertDialogUtil dialog.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.newpack.util.ActivityForwardUtils;
import com.elvavan.cnmeach.util.AlertDialogUtil;

class NewFriendInfo$29 implements View.OnClickListener {
    final NewFriendInfo activity;
    final AlertDialogUtil dialogUtil;

    NewFriendInfo$29(NewFriendInfo newFriendInfo, AlertDialogUtil alertDialogUtil) {
        this.activity = newFriendInfo;
        this.dialogUtil = alertDialogUtil;
    }

    @Override
    public void onClick(View view) {
        ActivityForwardUtils.forwardToSubscribeProp(this.activity);
        this.dialogUtil.dismissDialog();
    }
}
