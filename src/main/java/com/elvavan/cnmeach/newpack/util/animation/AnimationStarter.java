/*
 * Starts the bottom fade view and bottom button animations once, using the shared flags and views
 * in AnimationUtils.
 */
package com.elvavan.cnmeach.newpack.util.animation;

import com.elvavan.cnmeach.R;
import android.widget.ImageButton;

final class AnimationStarter implements Runnable {
    @Override
    public void run() {
        if (AnimationUtils.buttonFadeStarted) {
            return;
        }
        if (AnimationUtils.bottomView != null) {
            // The flag is set before the animations start, so later runs return at the first check
            // even while this one is still in progress.
            AnimationUtils.buttonFadeStarted = true;
            AnimationUtils.startButtonFadeAnimation(

                    AnimationUtils.bottomView.findViewById(R.id.anim_bottom_fade), AnimationUtils.createFadeAnimation(false),
                    (ImageButton)AnimationUtils.bottomView.findViewById(R.id.anim_bottom_button), AnimationUtils.createFadeOffsetAnimation(true));
        }
    }
}
