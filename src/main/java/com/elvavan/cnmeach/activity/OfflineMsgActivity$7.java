/*
 * Handler given to the invitation adapter: what 1 with an Intent calls sendInvitationStatus for
 * its invitationid, or 0 when that extra is missing. Because dispatchMessage itself is overridden,
 * Runnables posted here are not run.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class OfflineMsgActivity$7 extends Handler {

    final OfflineMsgActivity outerActivity;

    OfflineMsgActivity$7(OfflineMsgActivity offlinemsgactivity) {
        super();
        outerActivity = offlinemsgactivity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Intent intent = (Intent) msg.obj;
                if (intent != null) {
                    outerActivity.sendInvitationStatus(intent.getIntExtra("invitationid", 0));
                }
                break;

            default:
                break;
        }
    }
}
