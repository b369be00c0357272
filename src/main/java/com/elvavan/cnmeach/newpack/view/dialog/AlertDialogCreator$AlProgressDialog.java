/*
 * Progress dialog that lets its creator react to the back key before the standard back handling
 * runs.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;

class AlertDialogCreator$AlProgressDialog extends ProgressDialog {
    final AlertDialogCreator creator;

    public AlertDialogCreator$AlProgressDialog(AlertDialogCreator creator, Context context) {
        super(context);
        this.creator = creator;
    }

    @Override
    public void onBackPressed() {
        // The creator's hook runs first, before the default handling, which may cancel the dialog.
        this.creator.handleBackPressed();
        super.onBackPressed();
    }
}
