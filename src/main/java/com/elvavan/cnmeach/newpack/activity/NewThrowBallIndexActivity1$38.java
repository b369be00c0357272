/*
 * Bounce animation listener whose only work happens at the end. It clears the screen's shared
 * isAnimating flag so a later animation may start, and start and repeat need nothing.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.animation.Animation;

/**
 * End of the bounce animation: the screen may animate again.
 */
class NewThrowBallIndexActivity1$38 implements Animation.AnimationListener {
    NewThrowBallIndexActivity1$38(NewThrowBallIndexActivity1 newthrowballindex1) {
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
        // Without this reset the flag would stay set after the bounce.
        activity.isAnimating = false;
    }

    final NewThrowBallIndexActivity1 activity;
}
