/*
 * Dialog button listener that closes the AlertDialogUtil dialog and clears the activity's
 * dialogShowing flag, so the activity no longer counts that dialog as showing.
 */
package com.elvavan.cnmeach.activity;

import android.content.DialogInterface;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class NewPersonInfo$32 implements DialogInterface.OnClickListener {
    final NewPersonInfo owner;
    final AlertDialogUtil dialogUtil;

    NewPersonInfo$32(NewPersonInfo info, AlertDialogUtil util) {
        owner = info;
        dialogUtil = util;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialogUtil.dismissDialog();
        this.owner.dialogShowing = false;
    }
}
