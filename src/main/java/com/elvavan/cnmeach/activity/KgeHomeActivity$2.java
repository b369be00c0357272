/*
 * Handles the song footer's "more" button: it requests the next 30 songs, starting at the number
 * already loaded, so 30 loaded songs give start 30.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

class KgeHomeActivity$2 implements View.OnClickListener {
    final KgeHomeActivity activity;

    KgeHomeActivity$2(KgeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.songStart = activity.songs.size();
        activity.requestSongList(activity.userJid, activity.songStart, 30);
    }
}
