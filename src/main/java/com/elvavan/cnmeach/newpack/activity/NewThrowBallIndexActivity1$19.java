package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;

/**
 * Click callback that clears isDataLoaded and calls refreshBallState when App.freeBall exists. It
 * takes the same steps as the dialog listeners but has no dialog to dismiss.
 */
class NewThrowBallIndexActivity1$19
        implements AlOnClickListener {

    @Override
    public void onClick() {
        activity.isDataLoaded = false;
        if (App.freeBall != null) {
            activity.refreshBallState();
        }
    }

    NewThrowBallIndexActivity1$19(NewThrowBallIndexActivity1 newthrowballindex1) {
        super();
        activity = newthrowballindex1;
    }

    final NewThrowBallIndexActivity1 activity;
}
