/*
 * Click handler for an AlertDialogUtil button: it logs the PERFECT_INFOMATION_SURE_COUNT event,
 * dismisses that dialog, then opens the profile editor through the activity's openProfileEdit.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.UmengUtils;

class PerfectInfoClickListener implements View.OnClickListener {

    AlertDialogUtil dialog;
    NewFastDatingActivity2 activity;

    PerfectInfoClickListener(NewFastDatingActivity2 activity, AlertDialogUtil alertDialogUtil) {
        this.activity = activity;
        dialog = alertDialogUtil;
    }

    @Override
    public void onClick(View v) {
        UmengUtils.onEvent(activity, "PERFECT_INFOMATION_SURE_COUNT", null, null);
        dialog.dismissDialog();
        activity.openProfileEdit();
    }
}
