/*
 * Runnable that calls updateVoiceCountdown on the activity each time it is run.
 */
package com.elvavan.cnmeach.activity;

class NewFriendInfo$20 implements Runnable {
    final NewFriendInfo activity;

    NewFriendInfo$20(NewFriendInfo newFriendInfo) {
        this.activity = newFriendInfo;
    }

    @Override
    public void run() {
        this.activity.updateVoiceCountdown();
    }
}
