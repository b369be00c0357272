/*
 * Its callback posts a HideTextRunnable on the RenderView 2000 ms later and passes itself along,
 * so that step can reach the view.
 */
package com.elvavan.cnmeach.module.netanimviewrender;

import com.daimajia.androidanimations.library.b_2;

class FirstAnimListener implements b_2.b {
    final RenderView renderView;

    FirstAnimListener(RenderView renderView) {
        this.renderView = renderView;
    }

    @Override
    public void a(com.nineoldandroids.animation.a animator) {
        this.renderView.postDelayed(new HideTextRunnable(this), 2000L);
    }
}
