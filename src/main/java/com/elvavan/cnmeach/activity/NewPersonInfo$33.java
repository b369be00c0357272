/*
 * Dialog button listener that closes its dialog, clears dialogShowing and opens SystemSetting with
 * the boolean extra "clean" set to true. dialogShowing is cleared before the new screen starts.
 */
package com.elvavan.cnmeach.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class NewPersonInfo$33 implements DialogInterface.OnClickListener {
    final NewPersonInfo owner;
    final AlertDialogUtil dialogUtil;

    NewPersonInfo$33(NewPersonInfo info, AlertDialogUtil util) {
        owner = info;
        dialogUtil = util;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialogUtil.dismissDialog();
        this.owner.dialogShowing = false;
        Intent intent = new Intent(this.owner, SystemSetting.class);
        intent.putExtra("clean", true);
        this.owner.startActivity(intent);
    }
}
