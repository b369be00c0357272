/*
 * Drives FrameTicker on a Handler every 50 ms over a shared view list and drawable resource. Call
 * start before stop, because stop uses the handler.
 */
package com.elvavan.cnmeach.newpack.util.animation;

import android.os.Handler;

import java.util.ArrayList;

class AnimationTask {

    ArrayList views;

    int resId = 0;

    Handler handler;

    private Runnable ticker = new FrameTicker(this);

    public AnimationTask(ArrayList views, int resId) {
        this.views = views;
        this.resId = resId;
    }

    public void start() {
        // The handler is created lazily on the calling thread's looper, so ticks run on that
        // thread. Later start calls reuse it.
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(ticker, 50);
    }

    public void stop() {
        if (views != null) {
            views.clear();
        }
        views = null;
        // The ticker reposts itself, so removing its callbacks is the only thing that ends the
        // loop.
        handler.removeCallbacks(ticker);
    }
}
