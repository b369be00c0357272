/*
 * Key listener that consumes every event with the Enter key code, both down and up, so Enter never
 * reaches the view; all other keys return false and pass through.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.KeyEvent;
import android.view.View;

class PlazaSendActivity$5 implements View.OnKeyListener {
    final PlazaSendActivity activity;

    PlazaSendActivity$5(PlazaSendActivity plazaSendActivity) {
        this.activity = plazaSendActivity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // swallow the enter key
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return false;
    }
}
