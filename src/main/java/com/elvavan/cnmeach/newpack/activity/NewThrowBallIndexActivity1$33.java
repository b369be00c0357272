/*
 * Negative button of the old-style gift options dialog. It only closes the dialog, so
 * handleAddGiftAction is not called and the current coin or gift choice is left as it was.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.DialogInterface;
import com.elvavan.cnmeach.util.AlertDialogUtil;

/**
 * Dialog button: closes the gift options.
 */
class NewThrowBallIndexActivity1$33 implements DialogInterface.OnClickListener {
    NewThrowBallIndexActivity1$33(NewThrowBallIndexActivity1 newthrowballindex1, AlertDialogUtil alertdialogutil) {
        activity = newthrowballindex1;
        dialogUtil = alertdialogutil;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int which) {
        // A null helper turns the click into a no-op.
        if (dialogUtil != null)
            dialogUtil.dismissDialog();
    }

    final NewThrowBallIndexActivity1 activity;
    final AlertDialogUtil dialogUtil;
}
