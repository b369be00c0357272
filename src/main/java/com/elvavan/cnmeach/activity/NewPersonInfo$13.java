/*
 * Dialog button listener that only closes the AlertDialogUtil dialog it was created with,
 * whichever button is pressed.
 */
package com.elvavan.cnmeach.activity;

import android.content.DialogInterface;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class NewPersonInfo$13 implements DialogInterface.OnClickListener {
    final NewPersonInfo owner;
    final AlertDialogUtil dialogUtil;

    NewPersonInfo$13(NewPersonInfo info, AlertDialogUtil util) {
        owner = info;
        dialogUtil = util;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialogUtil.dismissDialog();
    }
}
