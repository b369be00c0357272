/*
 * Sends the marry-info request broadcast for one marriage id off the main thread, started by
 * broadcastMarryRequest; unlike the other marriage tasks, it sends even when the id is empty.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;

import com.elvavan.cnmeach.newpack.image.util.AsyncTask;

import net.dalrira.Events;

class OfflineMsgActivity$6 extends AsyncTask<String, Object, String> {

    final OfflineMsgActivity outerActivity;
    final String marryId;

    OfflineMsgActivity$6(OfflineMsgActivity offlinemsgactivity, String s) {
        super();
        outerActivity = offlinemsgactivity;
        marryId = s;
    }

    @Override
    protected String doInBackground(String... params) {
        Intent intent = new Intent(Events.ACTION_REQUEST_MARRY_INFO);
        intent.putExtra("marryId", marryId);
        outerActivity.sendBroadcast(intent);
        return null;
    }

}
