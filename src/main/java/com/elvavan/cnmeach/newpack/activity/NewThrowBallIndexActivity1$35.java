package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;

/**
 * Gift option chosen (new style dialog): add coins or pick a gift.
 */
class NewThrowBallIndexActivity1$35 implements AlItemOnClickListener {
    NewThrowBallIndexActivity1$35(NewThrowBallIndexActivity1 newthrowballindex1) {
        activity = newthrowballindex1;
    }

    @Override
    public void onItemClick(int which) {
        activity.handleAddGiftAction(which);
    }

    final NewThrowBallIndexActivity1 activity;
}
