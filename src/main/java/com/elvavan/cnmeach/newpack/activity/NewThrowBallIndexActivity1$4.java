package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of a thrown ball's flight: the ball leaves the screen and the throw state is shown again.
 */
class NewThrowBallIndexActivity1$4 implements Animation.AnimationListener {
    NewThrowBallIndexActivity1$4(NewThrowBallIndexActivity1 newthrowballindex1, View view) {
        activity = newthrowballindex1;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        activity.refreshBallState();
    }

    final NewThrowBallIndexActivity1 activity;
    final View view;
}
