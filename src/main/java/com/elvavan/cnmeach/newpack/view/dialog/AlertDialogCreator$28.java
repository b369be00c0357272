/*
 * Click handler that sends the creator's defaultFlag to weddingListener, when set, and then
 * dismisses the dialog in every case.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.view.View;

class AlertDialogCreator$28 implements View.OnClickListener {
    final AlertDialogCreator creator;

    AlertDialogCreator$28(AlertDialogCreator creator) {
        this.creator = creator;
    }

    public void onClick(View view) {
        if (this.creator.weddingListener != null)
            this.creator.weddingListener.onWeddingButton(this.creator.defaultFlag);
        this.creator.dismiss();
    }
}
