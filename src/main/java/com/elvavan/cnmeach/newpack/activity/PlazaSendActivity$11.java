/*
 * Click handler for the dialog's other button. It records the same PALAZA_VIEW_RECHARGE event with
 * its own value literal, dismisses the dialog held in dialogUtil, and then starts the MyWallet
 * screen through the activity's startIntentAnim.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.activity.MyWallet;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.UmengUtils;

class PlazaSendActivity$11 implements View.OnClickListener {
    final PlazaSendActivity activity;
    final AlertDialogUtil dialogUtil;

    PlazaSendActivity$11(PlazaSendActivity plazaSendActivity,
            AlertDialogUtil alertDialogUtil) {
        this.activity = plazaSendActivity;
        this.dialogUtil = alertDialogUtil;
    }

    @Override
    public void onClick(View v) {
        UmengUtils.onEvent(this.activity,
                "PALAZA_VIEW_RECHARGE",
                new String[] { "\u52a8\u4f5c" },
                new String[] { "\u786e\u8ba4" });
        // The event is logged first, then the dialog is dismissed, and only after that is the
        // wallet screen launched.
        this.dialogUtil.dismissDialog();
        Intent intent = new Intent(this.activity, MyWallet.class);
        this.activity.startIntentAnim(intent);
    }
}
