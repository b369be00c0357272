/*
 * Item listener of the old-style gift options list. The tapped row index goes unchanged to
 * handleAddGiftAction, which chooses between adding coins and picking a gift, so row order must
 * match that method's indices.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.DialogInterface;
import com.elvavan.cnmeach.util.AlertDialogUtil;

/**
 * Gift option chosen: add coins or pick a gift.
 */
class NewThrowBallIndexActivity1$34 implements DialogInterface.OnClickListener {
    NewThrowBallIndexActivity1$34(NewThrowBallIndexActivity1 newthrowballindex1, AlertDialogUtil alertdialogutil) {
        activity = newthrowballindex1;
        dialogUtil = alertdialogutil;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int which) {
        // The dialog is closed first. A null helper still lets the action run.
        if (dialogUtil != null)
            dialogUtil.dismissDialog();
        activity.handleAddGiftAction(which);
    }

    final NewThrowBallIndexActivity1 activity;
    final AlertDialogUtil dialogUtil;
}
