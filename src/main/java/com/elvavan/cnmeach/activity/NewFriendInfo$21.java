/*
 * Runnable that calls updateVoiceProgress on the activity each time it is run.
 */
package com.elvavan.cnmeach.activity;

class NewFriendInfo$21 implements Runnable {
    final NewFriendInfo activity;

    NewFriendInfo$21(NewFriendInfo newFriendInfo) {
        this.activity = newFriendInfo;
    }

    @Override
    public void run() {
        this.activity.updateVoiceProgress();
    }
}
