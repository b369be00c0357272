/*
 * Holds a row's text view and, for rows that have one, its icon view; both invite adapters reuse
 * this holder, and only the icon-list adapter fills imageView.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.widget.ImageView;
import android.widget.TextView;

class AlertDialogCreator$ViewHolder {
    final AlertDialogCreator creator;
    ImageView imageView;
    TextView textView;

    AlertDialogCreator$ViewHolder(AlertDialogCreator creator) {
        this.creator = creator;
    }
}
