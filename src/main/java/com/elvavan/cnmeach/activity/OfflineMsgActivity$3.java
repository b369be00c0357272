/*
 * Sends the buy-invitation broadcast off the main thread with the activity's current marryId and
 * the invitation id. It sends nothing when marryId is empty or the id is 0, the value the
 * invitation handler passes when its intent has no invitationid.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;

import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.util.StringUtil;

import net.dalrira.Events;

class OfflineMsgActivity$3 extends AsyncTask<String, Object, String> {

    final OfflineMsgActivity outerActivity;
    final int invitationId;

    OfflineMsgActivity$3(OfflineMsgActivity offlinemsgactivity, int id) {
        super();
        invitationId = id;
        outerActivity = offlinemsgactivity;
    }

    @Override
    protected String doInBackground(String... params) {
        Intent intent = new Intent(Events.ACTION_BUY_INVITATION);
        if (!StringUtil.isEmpty(outerActivity.marryId) && invitationId != 0) {
            intent.putExtra("marryId", outerActivity.marryId);
            intent.putExtra("invitationid", invitationId);
            outerActivity.sendBroadcast(intent);
        }
        return null;
    }

}
