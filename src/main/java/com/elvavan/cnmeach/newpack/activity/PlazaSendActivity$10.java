/*
 * Click handler for one button of a dialog: it dismisses the dialog held in dialogUtil, then
 * records a PALAZA_VIEW_RECHARGE analytics event, and opens no other screen.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.UmengUtils;

class PlazaSendActivity$10 implements View.OnClickListener {
    final PlazaSendActivity activity;
    final AlertDialogUtil dialogUtil;

    PlazaSendActivity$10(PlazaSendActivity plazaSendActivity,
            AlertDialogUtil alertDialogUtil) {
        this.activity = plazaSendActivity;
        this.dialogUtil = alertDialogUtil;
    }

    @Override
    public void onClick(View v) {
        this.dialogUtil.dismissDialog();
        // The event carries one key and one value; the key literal is the same one the
        // wallet-opening listener sends, and the value literal differs from it.
        UmengUtils.onEvent(this.activity,
                "PALAZA_VIEW_RECHARGE",
                new String[] { "\u52a8\u4f5c" },
                new String[] { "\u53d6\u6d88" });
    }
}
