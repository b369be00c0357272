/*
 * Handles keys on a dialog from AlertDialogCreator: when the back key is released it calls the
 * creator's activity onBackPressed, if an activity is set, then resets App.isDialogShowing and
 * calls App.onDialogDismissed.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.elvavan.cnmeach.App;

class AlertDialogCreator$1 implements DialogInterface.OnKeyListener {
    final AlertDialogCreator creator;

    AlertDialogCreator$1(AlertDialogCreator creator) {
        this.creator = creator;
    }

    public boolean onKey(DialogInterface dialogInterface,
            int keyCode, KeyEvent event) {
        // Matching only ACTION_UP makes one back press act once, not on both its down and up
        // events.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (this.creator.activity != null)
                this.creator.activity.onBackPressed();
            App.isDialogShowing = false;
            App.onDialogDismissed();
        }
        return false;
    }
}
