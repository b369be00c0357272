/*
 * Click handler that calls AnimationUtils.broadcastRingInvite with the activity and join info
 * given at construction, unless AnimationUtils.joinWeddingLocked is set.
 */
package com.elvavan.cnmeach.newpack.util.animation;

import android.view.View;

import com.elvavan.cnmeach.activity.BaseActivity;

import net.dalrira.JoinWeddingInfo;

final class WeddingJoinClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final JoinWeddingInfo info;

    WeddingJoinClickListener(BaseActivity activity, JoinWeddingInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {

        // Clicks made while the shared lock is set are dropped, not deferred.
        if (AnimationUtils.joinWeddingLocked) {
            return;
        }
        AnimationUtils.broadcastRingInvite(activity, info);

    }
}
