/*
 * Receives new-message broadcasts for the notice screen. A new system message is passed to
 * addOfflineMessage, which adds it only while the system list is visible, and the "system" unread
 * count is refreshed either way. A push message is sorted by the push type stored for its id: gift
 * goes to addPraiseMessage, plazamsg, praise and visit reveal their layouts, and anything else
 * goes to addPlazaMessage.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.App;

import net.dalrira.Events;
import net.dalrira.Message;

class OfflineMsgActivity$15 extends BroadcastReceiver {

    final OfflineMsgActivity outerActivity;

    OfflineMsgActivity$15(OfflineMsgActivity offlinemsgactivity) {
        super();
        outerActivity = offlinemsgactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Read before the action is checked; the push branch skips a missing message, while the
        // system branch passes it on as it is.
        Message msg = (Message) intent.getSerializableExtra("msg");
        if (action.equals(Events.ACTION_NEW_SYSTEM_MESSAGE)) {
            outerActivity.addOfflineMessage(msg);
            App.updateUnread("system", true);
        } else if (action.equals(Events.ACTION_PUSH_MESSAGE)) {
            if (msg != null) {
                String pushRequest = App.database.getPushType(msg.getId());

                if ("gift".equals(pushRequest)) {
                    outerActivity.addPraiseMessage(msg);
                } else if ("plazamsg".equals(pushRequest)) {
                    outerActivity.goneView(outerActivity.emptyView);
                    outerActivity.showView((View) outerActivity.expandableList);
                    outerActivity.showView(outerActivity.plazaLayout);
                } else if ("praise".equals(pushRequest)) {
                    outerActivity.goneView(outerActivity.emptyView);
                    outerActivity.showView((View) outerActivity.expandableList);
                    outerActivity.showView(outerActivity.praiseLayout);
                } else if ("visit".equals(pushRequest)) {
                    outerActivity.goneView(outerActivity.emptyView);
                    outerActivity.showView((View) outerActivity.expandableList);
                    outerActivity.showView(outerActivity.visitLayout);
                } else {
                    outerActivity.addPlazaMessage(msg);
                }
            }
        }

    }

}
