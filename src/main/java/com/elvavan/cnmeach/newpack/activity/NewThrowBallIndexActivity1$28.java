package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;

/**
 * Voice option chosen (new style dialog): play or stop, or delete the recording.
 */
class NewThrowBallIndexActivity1$28 implements AlItemOnClickListener {
    NewThrowBallIndexActivity1$28(NewThrowBallIndexActivity1 newthrowballindex1, String[] items) {
        activity = newthrowballindex1;
        this.items = items;
    }

    @Override
    public void onItemClick(int which) {
        activity.handleVoiceAction(which);
    }

    final NewThrowBallIndexActivity1 activity;
    final String[] items;
}
