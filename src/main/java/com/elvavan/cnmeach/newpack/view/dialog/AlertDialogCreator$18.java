/*
 * Item listener that reports the tapped position to the creator's itemClick callback, if present,
 * then dismisses currentDialog.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.view.View;
import android.widget.AdapterView;

class AlertDialogCreator$18 implements AdapterView.OnItemClickListener {
    final AlertDialogCreator creator;

    AlertDialogCreator$18(AlertDialogCreator creator) {
        this.creator = creator;
    }

    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        if (this.creator.itemClick != null)
            this.creator.itemClick.onItemClick(position);
        // Runs on every tap, so a list without an itemClick callback still closes after one
        // choice.
        this.creator.currentDialog.dismiss();
    }
}
