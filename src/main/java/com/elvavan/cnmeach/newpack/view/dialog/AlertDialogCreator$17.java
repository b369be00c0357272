/*
 * Item listener that reports the tapped position to itemClickListener when one is set, then closes
 * currentDialog whether or not a listener exists.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.view.View;
import android.widget.AdapterView;

class AlertDialogCreator$17 implements AdapterView.OnItemClickListener {
    final AlertDialogCreator creator;

    AlertDialogCreator$17(AlertDialogCreator creator) {
        this.creator = creator;
    }

    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        if (this.creator.itemClickListener != null)
            this.creator.itemClickListener.onItemClick(position);
        // Dismissal runs even without a listener, so any tap closes the dialog; currentDialog must
        // already be assigned.
        this.creator.currentDialog.dismiss();
    }
}
