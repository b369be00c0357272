/*
 * Ends a non-type-1 render 2000 ms after playAnimation starts it. It stops the music player if one
 * exists, logging any failure, and then reports finished to the listener if one is set.
 */
package com.elvavan.cnmeach.module.netanimviewrender;

class StopPlayerRunnable implements Runnable {
    final RenderView renderView;

    StopPlayerRunnable(RenderView renderView) {
        this.renderView = renderView;
    }

    @Override
    public void run() {
        try {
            if (this.renderView.musicPlayer != null) {
                this.renderView.musicPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.renderView.finishListener != null) {
            this.renderView.finishListener.onRenderFinished();
        }
    }
}
