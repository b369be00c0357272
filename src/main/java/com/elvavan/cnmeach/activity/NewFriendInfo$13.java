/*
 * Positive-button handler for an AlertDialogCreator dialog. It has the same effect as
 * NewFriendInfo$11: it dismisses the dialog, stops the animations and passes a NewPersonInfo
 * intent to the activity.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;

class NewFriendInfo$13 implements AlOnClickListener {
    final NewFriendInfo activity;
    final AlertDialogCreator dialogCreator;

    NewFriendInfo$13(NewFriendInfo newFriendInfo, AlertDialogCreator alertDialogCreator) {
        this.activity = newFriendInfo;
        this.dialogCreator = alertDialogCreator;
    }

    @Override
    public void onClick() {
        this.dialogCreator.dismiss();
        Intent intent = new Intent(this.activity, NewPersonInfo.class);
        // Both animation calls come before handlePhotoListIntent, so animations are already
        // cleared when the activity acts on the intent.
        this.activity.clearAnimations();
        this.activity.stopAnimationUtils();
        this.activity.handlePhotoListIntent(intent);
    }
}
