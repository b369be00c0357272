/*
 * AlertDialogCreator counterpart of NewPersonInfo$20. It dismisses its dialog, sets
 * locationSettingsOpened, clears dialogShowing, stops locating and opens the system location
 * settings screen.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;

class NewPersonInfo$22 implements AlOnClickListener {
    final NewPersonInfo owner;
    final AlertDialogCreator dialogCreator;

    NewPersonInfo$22(NewPersonInfo info, AlertDialogCreator creator) {
        owner = info;
        dialogCreator = creator;
    }

    @Override
    public void onClick() {
        this.dialogCreator.dismiss();
        // The flag is set before the launch is tried, so it stays true even when starting the
        // settings screen throws.
        App.locationSettingsOpened = true;
        this.owner.dialogShowing = false;
        this.owner.stopLocating();

        try {
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            this.owner.startIntentAnim(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
