/*
 * Copies a checkbox's checked state into the creator's defaultFlag on each click, so defaultFlag
 * follows the box as the user toggles it.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.view.View;
import android.widget.CheckBox;

class AlertDialogCreator$21 implements View.OnClickListener {
    final AlertDialogCreator creator;
    final CheckBox checkBox;

    AlertDialogCreator$21(AlertDialogCreator creator, CheckBox checkBox) {
        this.creator = creator;
        this.checkBox = checkBox;
    }

    public void onClick(View view) {
        // The clicked view is ignored; the state comes from the CheckBox captured at construction.
        this.creator.defaultFlag = this.checkBox.isChecked();
    }
}
