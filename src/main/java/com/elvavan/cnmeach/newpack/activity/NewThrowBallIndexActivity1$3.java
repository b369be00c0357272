/*
 * Listener for the ball's fly-in animation. It makes the ball view visible when the first frame
 * starts, so callers can keep the view hidden until then, and it clears isAnimating when the
 * animation ends.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the ball's fly-in: the screen may animate again.
 */
class NewThrowBallIndexActivity1$3 implements Animation.AnimationListener {
    NewThrowBallIndexActivity1$3(NewThrowBallIndexActivity1 newthrowballindex1, View view) {
        activity = newthrowballindex1;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Visibility is switched on here rather than by the caller, so the view appears exactly
        // when the animation begins.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Resets the screen's shared isAnimating flag. If this end callback never ran, the flag
        // would stay set.
        activity.isAnimating = false;
    }

    final NewThrowBallIndexActivity1 activity;
    final View view;
}
