package com.elvavan.cnmeach.newpack.activity;

import android.content.DialogInterface;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.util.AlertDialogUtil;

/**
 * Dialog button listener that dismisses the dialog when one was given and sets isDataLoaded to
 * false, so the free-ball countdown can again end in DIALOG_FEEDBACK. It calls refreshBallState
 * only while App.freeBall is set.
 */
class NewThrowBallIndexActivity1$18 implements android.content.DialogInterface.OnClickListener {

    NewThrowBallIndexActivity1$18(NewThrowBallIndexActivity1 newthrowballindex1, AlertDialogUtil alertdialogutil) {
        activity = newthrowballindex1;
        dialogUtil = alertdialogutil;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        if (dialogUtil != null)
            dialogUtil.dismissDialog();
        // The flag is cleared even with no free ball, and in that case nothing else changes.
        activity.isDataLoaded = false;
        if (App.freeBall != null)
            activity.refreshBallState();
    }

    final NewThrowBallIndexActivity1 activity;
    final AlertDialogUtil dialogUtil;
}
