/*
 * Item listener of the old-style voice options list. The tapped row index goes unchanged to
 * handleVoiceAction, which picks the action, so the row order in the dialog must match the indices
 * that method expects.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.DialogInterface;
import com.elvavan.cnmeach.util.AlertDialogUtil;

/**
 * Voice option chosen: play or stop, or delete the recording.
 */
class NewThrowBallIndexActivity1$27 implements DialogInterface.OnClickListener {
    NewThrowBallIndexActivity1$27(NewThrowBallIndexActivity1 newthrowballindex1, AlertDialogUtil alertdialogutil) {
        activity = newthrowballindex1;
        dialogUtil = alertdialogutil;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int which) {
        // The dialog is closed before the action. A null helper still lets handleVoiceAction run.
        if (dialogUtil != null)
            dialogUtil.dismissDialog();
        activity.handleVoiceAction(which);
    }

    final NewThrowBallIndexActivity1 activity;
    final AlertDialogUtil dialogUtil;
}
