/*
 * Handles the history footer's "more" button: it requests the next 30 items, starting at
 * historyList's size, so 12 loaded items give start 12.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

class KgeHomeActivity$3 implements View.OnClickListener {
    final KgeHomeActivity activity;

    KgeHomeActivity$3(KgeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.historyStart = activity.historyList.size();
        activity.requestHistoryList(activity.userJid, activity.historyStart, 30);
    }
}
