/*
 * Cancel button of the two-button delete dialog; it only dismisses the dialog and leaves messages
 * and lists unchanged, unlike the delete button, which changes the database.
 */
package com.elvavan.cnmeach.activity;

import android.content.DialogInterface;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class OfflineMsgActivity$20 implements DialogInterface.OnClickListener {

    final OfflineMsgActivity outerActivity;

    final AlertDialogUtil dialogUtil;

    OfflineMsgActivity$20(OfflineMsgActivity offlinemsgactivity, AlertDialogUtil alertdialogutil) {
        super();
        outerActivity = offlinemsgactivity;
        dialogUtil = alertdialogutil;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogUtil.dismissDialog();
    }
}
