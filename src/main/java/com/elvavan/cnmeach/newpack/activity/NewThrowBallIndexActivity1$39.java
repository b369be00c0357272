package com.elvavan.cnmeach.newpack.activity;

import android.view.animation.Animation;

import com.elvavan.cnmeach.App;

/**
 * End of one turn of the countdown animation: it turns again while the ball can still be received.
 */
class NewThrowBallIndexActivity1$39 implements Animation.AnimationListener {
    NewThrowBallIndexActivity1$39(NewThrowBallIndexActivity1 newthrowballindex1) {
        activity = newthrowballindex1;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.progressFrame.isEnabled() && App.freeBall != null) {
            activity.countdownImage.startAnimation(activity.countdownAnimation);
        }
    }

    final NewThrowBallIndexActivity1 activity;
}
