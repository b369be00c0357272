/*
 * Reveals the own avatar 300 ms into a non-type-1 render, as posted by playAnimation: it makes the
 * avatar visible and starts the show animation from AnimationUtils. A null avatar makes this a
 * logged no-op.
 */
package com.elvavan.cnmeach.module.netanimviewrender;

import android.view.View;

import com.elvavan.cnmeach.common.util.animation.AnimationUtils;

class ShowAvatarRunnable implements Runnable {
    final RenderView renderView;

    ShowAvatarRunnable(RenderView renderView) {
        this.renderView = renderView;
    }

    @Override
    public void run() {
        try {
            this.renderView.myselfAvatar.setVisibility(View.VISIBLE);
            this.renderView.myselfAvatar.setAnimation(AnimationUtils.createAvatarShowAnimation());
            this.renderView.myselfAvatar.getAnimation().start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
