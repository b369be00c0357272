package com.elvavan.cnmeach.newpack.view.dialog;

import android.content.DialogInterface;

class AlertDialogCreator$8 implements DialogInterface.OnClickListener {
    final AlertDialogCreator creator;

    AlertDialogCreator$8(AlertDialogCreator creator) {
        this.creator = creator;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reports to itemClick, not itemClickListener, so a second list's clicks stay
        // separate.
        if (this.creator.itemClick != null) {
            this.creator.itemClick.onItemClick(which);
        }
    }
}
