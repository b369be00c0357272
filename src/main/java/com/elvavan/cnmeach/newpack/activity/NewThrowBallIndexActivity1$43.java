package com.elvavan.cnmeach.newpack.activity;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/**
 * Starts the frames of the pulsating hint once its background is set (a frame animation cannot
 * start before the view is attached).
 */
class NewThrowBallIndexActivity1$43 implements Runnable {
    NewThrowBallIndexActivity1$43(NewThrowBallIndexActivity1 newthrowballindex1) {
        activity = newthrowballindex1;
    }

    @Override
    public void run() {
        Drawable background = activity.hintPulsatingImage.getBackground();
        if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).start();
        }
    }

    final NewThrowBallIndexActivity1 activity;
}
