/*
 * Long-press handler that passes the Message kept in the pressed row's tag to onMessageAction with
 * action 3 and title_contact; returning true consumes the press, so no item click follows.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elvavan.cnmeach.R;

import net.dalrira.Message;

class OfflineMsgActivity$16 implements AdapterView.OnItemLongClickListener {

    final OfflineMsgActivity outerActivity;

    OfflineMsgActivity$16(OfflineMsgActivity offlinemsgactivity) {
        super();
        outerActivity = offlinemsgactivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Message msg = (Message) view.getTag();
        outerActivity.onMessageAction(3, R.string.title_contact, msg);
        return true;
    }
}
