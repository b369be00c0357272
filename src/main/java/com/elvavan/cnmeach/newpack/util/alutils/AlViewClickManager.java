/*
 * Base click listener that passes a click on to onViewClick only when more than 500 ms have passed
 * since the last click it passed on; subclasses implement onViewClick.
 */
package com.elvavan.cnmeach.newpack.util.alutils;

import android.view.View;

public abstract class AlViewClickManager implements View.OnClickListener {
    private long lastClickTime;
    private long lastHandledTime;

    @Override
    public void onClick(View v) {
        throttleClick(v);
    }

    // Ignores clicks that come within 500 ms of the last handled one
    private synchronized void throttleClick(View v) {
        lastClickTime = System.currentTimeMillis();
        // Zero means nothing has been handled yet, so the first click always passes.
        if (lastHandledTime == 0L) {
            onViewClick(v);
            lastHandledTime = lastClickTime;
        } else if ((lastClickTime - lastHandledTime) > 500L) {
            onViewClick(v);
            lastHandledTime = lastClickTime;
        }
    }

    public abstract void onViewClick(View v);
}
