/*
 * Single-choice handling for a list of AlertDialogCreator$CheckableItem rows: marks the tapped row
 * checked, unchecks the row at selectedIndex, refreshes listItemAdapter, reports the position,
 * then records it as selectedIndex.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.view.View;
import android.widget.AdapterView;

class AlertDialogCreator$23 implements AdapterView.OnItemClickListener {
    final AlertDialogCreator creator;

    AlertDialogCreator$23(AlertDialogCreator creator) {
        this.creator = creator;
    }

    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Checking the new row first lets the identity test below avoid unchecking it when the
        // same row is tapped again.
        AlertDialogCreator$CheckableItem newItem = (AlertDialogCreator$CheckableItem) this.creator.listView.getAdapter().getItem(position);
        if (newItem != null)
            newItem.checked = true;
        AlertDialogCreator$CheckableItem oldItem = (AlertDialogCreator$CheckableItem) this.creator.listView.getAdapter().getItem(this.creator.selectedIndex);
        // Example: selectedIndex 2 and row 2 tapped: both lookups return one object, so it stays
        // checked.
        if (oldItem != null && oldItem != newItem)
            oldItem.checked = false;
        // Redraws the rows so the changed checked flags show on screen.
        this.creator.listItemAdapter.notifyDataSetChanged();
        if (this.creator.itemClickListener != null)
            this.creator.itemClickListener.onItemClick(position);
        // This is updated after the listener runs, so during the callback selectedIndex still
        // holds the previous row.
        this.creator.selectedIndex = position;
    }
}
