/*
 * AlertDialogCreator counterpart of NewPersonInfo$21. It dismisses the dialog, clears
 * locationSettingsOpened and dialogShowing, and signals timerHandler with message 0 only while App
 * is waiting for a location.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;

class NewPersonInfo$23 implements AlOnClickListener {
    final NewPersonInfo owner;
    final AlertDialogCreator dialogCreator;

    NewPersonInfo$23(NewPersonInfo info, AlertDialogCreator creator) {
        owner = info;
        dialogCreator = creator;
    }

    @Override
    public void onClick() {
        this.dialogCreator.dismiss();
        App.locationSettingsOpened = false;
        this.owner.dialogShowing = false;
        if(App.waitingForLocation) {
            this.owner.timerHandler.sendEmptyMessage(0);
        }

    }
}
