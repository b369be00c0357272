/*
 * Long-press handler for the system notice list that offers to delete the pressed message through
 * showDeleteDialog with action 1, a single delete.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elvavan.cnmeach.R;

import net.dalrira.Message;

class OfflineMsgActivity$18 implements AdapterView.OnItemLongClickListener {

    final OfflineMsgActivity outerActivity;

    OfflineMsgActivity$18(OfflineMsgActivity offlinemsgactivity) {
        super();
        outerActivity = offlinemsgactivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows reporting id -1 are consumed without a dialog.
        if (id == -1) {
            return true;
        }
        // Holds the display list's lock while indexing it by position.
        synchronized (outerActivity.offlineDisplayList) {
            Message message = (Message) outerActivity.offlineDisplayList.get(position);
            if (message != null) {
                outerActivity.showDeleteDialog(1, R.string.title_offline, message);
            }
        }
        return true;
    }
}
