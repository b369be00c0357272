/*
 * Negative button of the location dialog: it closes the dialog, clears locationSettingsOpened and
 * dialogShowing, and sends message 0 to timerHandler only while App is still waiting for a
 * location.
 */
package com.elvavan.cnmeach.activity;

import android.content.DialogInterface;

import com.elvavan.cnmeach.App;

class NewPersonInfo$21 implements DialogInterface.OnClickListener {
    final NewPersonInfo owner;

    NewPersonInfo$21(NewPersonInfo info) {
        owner = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.alertDialog.dismissDialog();
        App.locationSettingsOpened = false;
        this.owner.dialogShowing = false;
        if(App.waitingForLocation) {
            this.owner.timerHandler.sendEmptyMessage(0);
        }

    }
}
