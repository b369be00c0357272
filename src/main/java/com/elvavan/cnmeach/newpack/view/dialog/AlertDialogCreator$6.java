package com.elvavan.cnmeach.newpack.view.dialog;

import android.content.DialogInterface;

/**
 * Forwards a list-item click to the creator's itemClickListener, passing the tapped index on.
 */
class AlertDialogCreator$6 implements DialogInterface.OnClickListener {
    final AlertDialogCreator creator;

    AlertDialogCreator$6(AlertDialogCreator creator) {
        this.creator = creator;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The listener is optional; with none set, the click is dropped instead of throwing.
        if (this.creator.itemClickListener != null) {
            this.creator.itemClickListener.onItemClick(which);
        }
    }
}
