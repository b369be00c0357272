/*
 * Timer task that opens the soft keyboard for one EditText, by getting the input method service
 * from the field's own context and calling showSoftInput on it.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

class AlertDialogCreator$15 extends TimerTask {
    final AlertDialogCreator creator;
    final EditText editText;

    AlertDialogCreator$15(AlertDialogCreator creator, EditText editText) {
        this.creator = creator;
        this.editText = editText;
    }

    /**
     * Passing 0 as flags asks for the keyboard without the SHOW_IMPLICIT or SHOW_FORCED options.
     */
    public void run() {
        ((InputMethodManager) this.editText.getContext()
                .getSystemService("input_method")).showSoftInput(this.editText, 0);
    }
}
