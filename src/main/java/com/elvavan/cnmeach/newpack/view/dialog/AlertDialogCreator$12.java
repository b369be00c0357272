/*
 * Dialog button listener that calls the creator's singleClickListener, if set; the field is read
 * at click time, so a later reassignment takes effect.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.content.DialogInterface;

class AlertDialogCreator$12 implements DialogInterface.OnClickListener {
    final AlertDialogCreator creator;

    AlertDialogCreator$12(AlertDialogCreator creator) {
        this.creator = creator;
    }

    /**
     * The which index is ignored; this listener always maps to singleClickListener.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        if (this.creator.singleClickListener != null)
            this.creator.singleClickListener.onClick();
    }
}
