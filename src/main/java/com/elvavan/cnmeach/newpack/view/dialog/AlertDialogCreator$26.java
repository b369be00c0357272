/*
 * Multi-choice handling for a ListView: reads the tapped row's checked state from the list, copies
 * it into the matching AlertDialogCreator$CheckableItem, refreshes listItemAdapter and reports
 * position and state to multiChoiceClick.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.view.View;
import android.widget.AdapterView;

class AlertDialogCreator$26 implements AdapterView.OnItemClickListener {
    final AlertDialogCreator creator;

    AlertDialogCreator$26(AlertDialogCreator creator) {
        this.creator = creator;
    }

    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // The ListView updates its checked positions before delivering item clicks, so this is the
        // state after the tap.
        boolean checked = this.creator.listView.getCheckedItemPositions().get(position);
        AlertDialogCreator$CheckableItem item = (AlertDialogCreator$CheckableItem) this.creator.listView.getAdapter().getItem(position);
        if (item != null) {
            item.checked = checked;
            this.creator.listItemAdapter.notifyDataSetChanged();
        }
        // The callback runs even when the row lookup returns null.
        if (this.creator.multiChoiceClick != null)
            this.creator.multiChoiceClick.onMultiChoiceClick(position, checked);
    }
}
