/*
 * Starts the frame animation on the background of the view given at construction whenever this
 * runnable is run.
 */
package com.elvavan.cnmeach.newpack.util.animation;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

final class FrameStarterEta implements Runnable {
    final View view;

    FrameStarterEta(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        // The background must be an AnimationDrawable or null, or the cast throws.
        final AnimationDrawable flagFrameAnim = (AnimationDrawable) view
                .getBackground();
        if (flagFrameAnim != null) {
            flagFrameAnim.start();
        }
    }
}
