package com.elvavan.cnmeach.newpack.view.dialog;

import android.content.DialogInterface;

class AlertDialogCreator$7 implements DialogInterface.OnClickListener {
    final AlertDialogCreator creator;

    AlertDialogCreator$7(AlertDialogCreator creator) {
        this.creator = creator;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Same forwarding as the other choice handler: a null itemClickListener makes the click a
        // no-op.
        if (this.creator.itemClickListener != null) {
            this.creator.itemClickListener.onItemClick(which);
        }
    }
}
