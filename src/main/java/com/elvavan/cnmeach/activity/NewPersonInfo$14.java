/*
 * Dialog item listener that closes the AlertDialogUtil dialog and then passes the clicked index to
 * the owning activity's access$4200, so the choice is handled after the dialog is gone.
 */
package com.elvavan.cnmeach.activity;

import android.content.DialogInterface;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class NewPersonInfo$14 implements DialogInterface.OnClickListener {
    final NewPersonInfo owner;
    final AlertDialogUtil dialogUtil;

    NewPersonInfo$14(NewPersonInfo info, AlertDialogUtil util) {
        owner = info;
        dialogUtil = util;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialogUtil.dismissDialog();
        NewPersonInfo.access$4200(this.owner, which);
    }
}
