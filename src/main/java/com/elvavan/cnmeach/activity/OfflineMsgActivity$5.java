/*
 * Sends the marry-status request broadcast, with no extras, off the main thread;
 * requestMarryStatus starts it from onCreate when the service is connected.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;

import com.elvavan.cnmeach.newpack.image.util.AsyncTask;

import net.dalrira.Events;

class OfflineMsgActivity$5 extends AsyncTask<String, Object, String> {

    final OfflineMsgActivity outerActivity;

    OfflineMsgActivity$5(OfflineMsgActivity offlinemsgactivity) {
        super();
        outerActivity = offlinemsgactivity;
    }

    @Override
    protected String doInBackground(String... params) {
        Intent intent = new Intent(Events.ACTION_REQUEST_MARRY_STATUS);
        outerActivity.sendBroadcast(intent);
        return null;
    }

}
