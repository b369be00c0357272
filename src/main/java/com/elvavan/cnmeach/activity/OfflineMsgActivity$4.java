/*
 * Sends the invite-guests broadcast with the guest list and marriage id off the main thread.
 * broadcastMarryUsers starts it after showing the progress dialog. An empty marriage id means
 * nothing is sent; the list itself is not checked.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;

import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.Events;

class OfflineMsgActivity$4 extends AsyncTask<String, Object, String> {

    final OfflineMsgActivity outerActivity;
    final ArrayList users;

    final String marryId;

    OfflineMsgActivity$4(OfflineMsgActivity offlinemsgactivity, ArrayList arraylist, String s) {
        super();
        outerActivity = offlinemsgactivity;
        users = arraylist;
        marryId = s;
    }

    @Override
    protected String doInBackground(String... params) {
        Intent intent = new Intent(Events.ACTION_INVITE_GUESTS);
        intent.putExtra("users", users);
        if (!StringUtil.isEmpty(marryId)) {
            intent.putExtra("marryId", marryId);
            outerActivity.sendBroadcast(intent);
        }
        return null;
    }

}
