/*
 * When an animation ends, gives the view new layout params from createRandomPositionParams and
 * starts startFlagScaleAnimation. Both flags from construction go to that call and to
 * createTimedSlideSet.
 */
package com.elvavan.cnmeach.newpack.util.animation;

import android.view.View;
import android.view.animation.Animation;

final class ParamsMidEndListener implements Animation.AnimationListener {
    final View view;

    final boolean first;

    final boolean second;

    ParamsMidEndListener(View view, boolean first, boolean second) {
        this.view = view;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The params are applied before the next animation starts, so that animation runs against
        // the new layout.
        view.setLayoutParams(AnimationUtils.createRandomPositionParams());
        AnimationUtils.startFlagScaleAnimation(view, AnimationUtils.createTimedSlideSet(first, second), first, second);
    }
}
