/*
 * Negative button of the old-style shortfall dialog, registered as a plain View click listener. It
 * closes the dialog without opening MyWallet, unlike the recharge button next to it.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.view.View;
import com.elvavan.cnmeach.activity.MyWallet;
import com.elvavan.cnmeach.util.AlertDialogUtil;

/**
 * Dialog button of the shortfall dialog: closes it.
 */
class NewThrowBallIndexActivity1$29 implements View.OnClickListener {
    NewThrowBallIndexActivity1$29(NewThrowBallIndexActivity1 newthrowballindex1, AlertDialogUtil alertdialogutil) {
        activity = newthrowballindex1;
        dialogUtil = alertdialogutil;
    }

    @Override
    public void onClick(View view) {
        // With a null helper the click does nothing at all.
        if (dialogUtil != null)
            dialogUtil.dismissDialog();
    }

    final NewThrowBallIndexActivity1 activity;
    final AlertDialogUtil dialogUtil;
}
