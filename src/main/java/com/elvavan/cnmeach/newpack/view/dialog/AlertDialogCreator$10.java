/*
 * Forwards each checkbox toggle in a multi-choice dialog list to the creator's multiChoiceClick,
 * passing the row index and its new checked state; with no callback set, a toggle does nothing
 * here.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.content.DialogInterface;

class AlertDialogCreator$10 implements DialogInterface.OnMultiChoiceClickListener {
    final AlertDialogCreator creator;

    AlertDialogCreator$10(AlertDialogCreator creator) {
        this.creator = creator;
    }

    public void onClick(DialogInterface dialogInterface,
            int which, boolean isChecked) {
        if (this.creator.multiChoiceClick != null)
            this.creator.multiChoiceClick.onMultiChoiceClick(which, isChecked);
    }
}
