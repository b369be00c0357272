/*
 * Positive button of the location dialog: it closes the dialog, sets App.locationSettingsOpened,
 * clears dialogShowing, stops locating and opens the system location settings screen.
 */
package com.elvavan.cnmeach.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.elvavan.cnmeach.App;

class NewPersonInfo$20 implements DialogInterface.OnClickListener {
    final NewPersonInfo owner;

    NewPersonInfo$20(NewPersonInfo info) {
        owner = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.alertDialog.dismissDialog();
        // The NewPersonInfo$18 handler checks this flag on message 2 and then calls
        // onLocationEnabled.
        App.locationSettingsOpened = true;
        this.owner.dialogShowing = false;
        this.owner.stopLocating();

        // If the settings screen cannot be started, the error is printed, and the flags set above
        // stay as they are.
        try {
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            this.owner.startIntentAnim(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
