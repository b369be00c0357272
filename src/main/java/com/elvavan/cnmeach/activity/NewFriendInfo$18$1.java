/*
 * Delayed task posted by NewFriendInfo$18 after a profile update; it restarts the activity's
 * animations.
 */
package com.elvavan.cnmeach.activity;

class NewFriendInfo$18$1 implements Runnable {
    final NewFriendInfo$18 receiver;

    NewFriendInfo$18$1(NewFriendInfo$18 receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        this.receiver.activity.startAnimations();
    }
}
