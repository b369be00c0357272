/*
 * Second step of a type-1 render. It hides the info text, then passes a ScreenSlideAnimation built
 * from the view's screen size, 800L and an AnimFinishListener through the b_2 chain on the
 * RenderView. A failed hide is only logged, so the chain is still built.
 */
package com.elvavan.cnmeach.module.netanimviewrender;

import android.view.View;

import com.elvavan.cnmeach.common.anim.ScreenSlideAnimation;
import com.daimajia.androidanimations.library.b_2;

class HideTextRunnable implements Runnable {
    final FirstAnimListener listener;

    HideTextRunnable(FirstAnimListener firstAnimListener) {
        this.listener = firstAnimListener;
    }

    @Override
    public void run() {
        try {
            this.listener.renderView.infoText.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        b_2.a(new ScreenSlideAnimation(this.listener.renderView.screenWidth, this.listener.renderView.screenHeight)).a(800L).a(new AnimFinishListener(this)).a(this.listener.renderView);
    }
}
