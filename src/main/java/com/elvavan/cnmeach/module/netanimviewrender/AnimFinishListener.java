/*
 * Ends a type-1 render. Its callback follows HideTextRunnable and FirstAnimListener back to the
 * RenderView, stops that view's music player and then calls the view's finish listener. A failing
 * stop is only logged, so the finish callback is still reached.
 */
package com.elvavan.cnmeach.module.netanimviewrender;

import com.daimajia.androidanimations.library.b_2;

class AnimFinishListener implements b_2.b {
    final HideTextRunnable runnable;

    AnimFinishListener(HideTextRunnable hideTextRunnable) {
        this.runnable = hideTextRunnable;
    }

    @Override
    public void a(com.nineoldandroids.animation.a animator) {
        try {
            if (this.runnable.listener.renderView.musicPlayer != null) {
                this.runnable.listener.renderView.musicPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.runnable.listener.renderView.finishListener != null) {
            this.runnable.listener.renderView.finishListener.onRenderFinished();
        }
    }
}
