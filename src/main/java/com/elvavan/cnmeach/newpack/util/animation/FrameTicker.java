/*
 * Repeating tick for AnimationTask. Each run sets every view's background to the task's resource,
 * starts its frame animation, and reposts itself after 50 ms.
 */
package com.elvavan.cnmeach.newpack.util.animation;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import java.util.ArrayList;

class FrameTicker implements Runnable {

    final AnimationTask task;

    FrameTicker(AnimationTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The unchecked cast means every element must be an ImageView, and task.views must be
        // non-null here.
        for (final ImageView view : (ArrayList<ImageView>) task.views) {
            view.setBackgroundResource(task.resId);
            final AnimationDrawable anim = (AnimationDrawable) view
                    .getBackground();
            if (anim != null) {
                anim.start();
            }
        }
        // Reposting on the task's own handler keeps the loop going until AnimationTask.stop
        // removes it.
        task.handler.postDelayed(this, 50);
    }

}
