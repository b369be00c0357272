/*
 * Handles the click on the limited-ad-tracking notice. It dismisses that dialog, then reaches the
 * activity through the AdvertisingIdDialogRunnable parent chain and schedules navigation without
 * any further device-ID lookup.
 */
package com.elvavan.cnmeach.module.startup;

import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

class DialogDismissListener implements View.OnClickListener {
    final AdvertisingIdDialogRunnable parent;
    final AlertDialogUtil dialog;

    DialogDismissListener(AdvertisingIdDialogRunnable parent, AlertDialogUtil dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
        parent.parent.activity.scheduleNavigation();
    }
}
