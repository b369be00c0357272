/*
 * Positive button of the new-style shortfall dialog. It closes the AlertDialogCreator dialog and
 * then opens MyWallet with the screen's startIntentAnim, mirroring the old-style recharge button.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import com.elvavan.cnmeach.activity.MyWallet;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;

/**
 * Dialog button of the shortfall dialog (new style): recharges in the wallet.
 */
class NewThrowBallIndexActivity1$32 implements AlOnClickListener {
    NewThrowBallIndexActivity1$32(NewThrowBallIndexActivity1 newthrowballindex1, AlertDialogCreator alertdialogcreator) {
        activity = newthrowballindex1;
        dialog = alertdialogcreator;
    }

    @Override
    public void onClick() {
        // A null dialog skips only the dismissal, and the wallet is opened in every case.
        if (dialog != null)
            dialog.dismiss();
        activity.startIntentAnim(new Intent(activity, MyWallet.class));
    }

    final NewThrowBallIndexActivity1 activity;
    final AlertDialogCreator dialog;
}
