/*
 * A LinearLayout that consumes every touch event reaching its own onTouchEvent, so touches that no
 * child takes stop here instead of passing up to the parent.
 */
package com.elvavan.cnmeach.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class NearPersonLinearLayout extends LinearLayout {
    public NearPersonLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearPersonLinearLayout(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    public NearPersonLinearLayout(Context context) {
        super(context);
    }

    /**
     * Returning true also for ACTION_DOWN makes this view receive the rest of each gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
