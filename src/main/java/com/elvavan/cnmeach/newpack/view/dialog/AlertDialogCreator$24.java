/*
 * Single-choice handling for a titled list: unchecks the row at selectedIndex, checks the tapped
 * row, refreshes titleCloseAdapter, reports the position to itemClickListener, shows the chosen
 * item's text in a TextView, then stores the new selectedIndex.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import com.elvavan.cnmeach.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class AlertDialogCreator$24 implements AdapterView.OnItemClickListener {
    final AlertDialogCreator creator;
    final TextView textView;

    AlertDialogCreator$24(AlertDialogCreator creator, TextView textView) {
        this.creator = creator;
        this.textView = textView;
    }

    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Unchecking runs before checking, so tapping the already-selected row ends with it
        // checked.
        AlertDialogCreator$CheckableItem oldItem = (AlertDialogCreator$CheckableItem) this.creator.listView.getAdapter().getItem(this.creator.selectedIndex);
        if (oldItem != null)
            oldItem.checked = false;
        AlertDialogCreator$CheckableItem newItem = (AlertDialogCreator$CheckableItem) this.creator.listView.getAdapter().getItem(position);
        if (newItem != null)
            newItem.checked = true;
        // Rows are read through listView's adapter, but the refresh is sent to titleCloseAdapter.
        this.creator.titleCloseAdapter.notifyDataSetChanged();
        if (this.creator.itemClickListener != null)
            this.creator.itemClickListener.onItemClick(position);
        // Fills the dialog_selected_item string resource with the tapped item's text and shows it
        // in the TextView captured at construction.
        this.textView.setText(this.creator.activity.getString(R.string.dialog_selected_item, newItem.text));
        // Stored last, so both the callback and the text update still see the prior index in
        // selectedIndex.
        this.creator.selectedIndex = position;
    }
}
