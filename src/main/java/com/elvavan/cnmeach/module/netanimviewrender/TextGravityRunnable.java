/*
 * Posted 200 ms after the info text is built, it sets that text's gravity to 14.
 */
package com.elvavan.cnmeach.module.netanimviewrender;

class TextGravityRunnable implements Runnable {
    final RenderView renderView;

    TextGravityRunnable(RenderView renderView) {
        this.renderView = renderView;
    }

    @Override
    public void run() {
        this.renderView.infoText.setGravity(14);
    }
}
