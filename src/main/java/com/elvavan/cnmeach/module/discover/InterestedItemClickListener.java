/*
 * Maps a list-row click to the user at the same index in the activity's users list, then opens
 * that user's info.
 */
package com.elvavan.cnmeach.module.discover;

import android.view.View;
import android.widget.AdapterView;

import net.dalrira.LookUser;

class InterestedItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final InterestedActivity activity;
    InterestedItemClickListener(InterestedActivity interestedactivity) {
        super();
        activity = interestedactivity;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {

        // i is used directly as an index into users, so list rows and users must line up one to
        // one.
        LookUser look = (LookUser)activity.users.get(i);
        activity.openUserInfo(look);
    }
}
