/*
 * Positive button of the old-style shortfall dialog. It closes the dialog and then opens the
 * MyWallet screen through the screen's own startIntentAnim.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.view.View;
import com.elvavan.cnmeach.activity.MyWallet;
import com.elvavan.cnmeach.util.AlertDialogUtil;

/**
 * Dialog button of the shortfall dialog: recharges in the wallet.
 */
class NewThrowBallIndexActivity1$30 implements View.OnClickListener {
    NewThrowBallIndexActivity1$30(NewThrowBallIndexActivity1 newthrowballindex1, AlertDialogUtil alertdialogutil) {
        activity = newthrowballindex1;
        dialogUtil = alertdialogutil;
    }

    @Override
    public void onClick(View view) {
        // A null helper skips only the dismissal, and the wallet still opens.
        if (dialogUtil != null)
            dialogUtil.dismissDialog();
        // The screen serves as the Intent's context, and startIntentAnim is the screen's launcher,
        // not startActivity directly.
        activity.startIntentAnim(new Intent(activity, MyWallet.class));
    }

    final NewThrowBallIndexActivity1 activity;
    final AlertDialogUtil dialogUtil;
}
