/*
 * Posted 1500 ms after the info text is built, it makes that text visible.
 */
package com.elvavan.cnmeach.module.netanimviewrender;

import android.view.View;

class ShowTextRunnable implements Runnable {
    final RenderView renderView;

    ShowTextRunnable(RenderView renderView) {
        this.renderView = renderView;
    }

    @Override
    public void run() {
        this.renderView.infoText.setVisibility(View.VISIBLE);
    }
}
