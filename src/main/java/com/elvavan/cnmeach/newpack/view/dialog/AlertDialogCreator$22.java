/*
 * Item listener that sends the tapped position to the creator's itemClickListener and then calls
 * the creator's dismiss method.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.view.View;
import android.widget.AdapterView;

class AlertDialogCreator$22 implements AdapterView.OnItemClickListener {
    final AlertDialogCreator creator;

    AlertDialogCreator$22(AlertDialogCreator creator) {
        this.creator = creator;
    }

    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Both the report and the dismissal depend on a listener being set; without one, taps
        // leave the dialog open.
        if (this.creator.itemClickListener != null) {
            this.creator.itemClickListener.onItemClick(position);
            this.creator.dismiss();
        }
    }
}
