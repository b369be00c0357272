package com.elvavan.cnmeach.newpack.view.dialog;

import android.content.DialogInterface;

class AlertDialogCreator$9 implements DialogInterface.OnClickListener {
    final AlertDialogCreator creator;

    AlertDialogCreator$9(AlertDialogCreator creator) {
        this.creator = creator;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Also feeds itemClick; while it is null, clicks are ignored rather than
        // thrown.
        if (this.creator.itemClick != null) {
            this.creator.itemClick.onItemClick(which);
        }
    }
}
