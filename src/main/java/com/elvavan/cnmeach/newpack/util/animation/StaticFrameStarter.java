/*
 * Starts the frame animation on the background of AnimationUtils.overlayView. That field must be
 * set before run, and its background must be an AnimationDrawable or null.
 */
package com.elvavan.cnmeach.newpack.util.animation;

import android.graphics.drawable.AnimationDrawable;

final class StaticFrameStarter implements Runnable {
    @Override
    public void run() {
        final AnimationDrawable staticFrameAnim = (AnimationDrawable) AnimationUtils.overlayView
                .getBackground();
        if (staticFrameAnim != null) {
            staticFrameAnim.start();
        }
    }
}
