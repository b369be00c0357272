/*
 * Returns true for every touch, which consumes all events on the view it is attached to.
 */
package com.elvavan.cnmeach.module.discover;

import android.view.MotionEvent;
import android.view.View;

class GuideTouchListener implements View.OnTouchListener {
    final MainGuideActivity activity;

    GuideTouchListener(MainGuideActivity mainguideactivity){
    super();
    activity = mainguideactivity;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }
}
