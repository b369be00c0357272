/*
 * Attached to the welcome background animation in WelcomeActivity.initViews; of its three
 * callbacks, only the start callback does anything.
 */
package com.elvavan.cnmeach.module.startup;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class LogoAnimationListener implements Animation.AnimationListener {
    final WelcomeActivity activity;

    LogoAnimationListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        //让背景图片居中
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The new params replace those from the layout file, so any margins or alignment rules set
        // there are dropped. The parent must be a RelativeLayout for these params to apply.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        activity.bgImage.setLayoutParams(layoutParams);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
