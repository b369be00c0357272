/*
 * Negative button of the new-style shortfall dialog built by AlertDialogCreator. It closes the
 * dialog and nothing else, so MyWallet is not opened, matching the old-style close button.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import com.elvavan.cnmeach.activity.MyWallet;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;

/**
 * Dialog button of the shortfall dialog (new style): closes it.
 */
class NewThrowBallIndexActivity1$31 implements AlOnClickListener {
    NewThrowBallIndexActivity1$31(NewThrowBallIndexActivity1 newthrowballindex1, AlertDialogCreator alertdialogcreator) {
        activity = newthrowballindex1;
        dialog = alertdialogcreator;
    }

    @Override
    public void onClick() {
        // A null dialog makes the click a no-op.
        if (dialog != null)
            dialog.dismiss();
    }

    final NewThrowBallIndexActivity1 activity;
    final AlertDialogCreator dialog;
}
