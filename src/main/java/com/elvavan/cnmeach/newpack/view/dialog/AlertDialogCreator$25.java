/*
 * Click handler that only dismisses the Dialog captured at construction; neither the clicked view
 * nor the creator is consulted.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.app.Dialog;
import android.view.View;

class AlertDialogCreator$25 implements View.OnClickListener {
    final AlertDialogCreator creator;
    final Dialog dialog;

    AlertDialogCreator$25(AlertDialogCreator creator, Dialog dialog) {
        this.creator = creator;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
