/*
 * Handler that ignores what each message holds: for any message it focuses the input field and
 * then toggles the soft keyboard through App.inputMethodManager, using the field's window token.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.App;

class PlazaSendActivity$6 extends Handler {
    final PlazaSendActivity activity;

    PlazaSendActivity$6(PlazaSendActivity plazaSendActivity) {
        this.activity = plazaSendActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // Focus is requested first, so the toggled keyboard attaches to the input field.
        this.activity.inputEdit.requestFocus();
        App.inputMethodManager.toggleSoftInputFromWindow(
                this.activity.inputEdit.getWindowToken(), 1, 1);
    }
}
