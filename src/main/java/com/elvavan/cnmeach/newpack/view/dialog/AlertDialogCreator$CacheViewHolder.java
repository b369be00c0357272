/*
 * Holds the title, size and delete-button views of one cache row, so a recycled row skips repeated
 * view lookups.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.widget.Button;
import android.widget.TextView;

class AlertDialogCreator$CacheViewHolder {
    Button deleteButton;
    final AlertDialogCreator creator;
    TextView sizeView;
    TextView titleView;

    AlertDialogCreator$CacheViewHolder(AlertDialogCreator creator) {
        this.creator = creator;
    }
}
