/*
 * A ScrollView that hides its vertical scrollbar and takes over a touch from its children only
 * when the gesture detector sees a scroll at least as vertical as it is horizontal. Horizontal
 * drags therefore reach the child views.
 */
package com.elvavan.cnmeach.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	boolean interceptAllowed;
	private GestureDetector gestureDetector;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			interceptAllowed = true;
		}
		// The && means the detector is fed only those events that ScrollView itself wants to
		// intercept.
		return super.onInterceptTouchEvent(event)
				&& gestureDetector.onTouchEvent(event);
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Once one scroll step is more horizontal than vertical, interceptAllowed stays false
			// for the rest of the gesture. The ACTION_UP event resets it for the next gesture.
			if (interceptAllowed) {
				interceptAllowed = Math.abs(distanceY) >= Math.abs(distanceX);
			}
			return interceptAllowed;
		}

	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(new YScrollDetector());
		interceptAllowed = true;
		setVerticalScrollBarEnabled(false); 
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(new YScrollDetector());
		interceptAllowed = true;
		setVerticalScrollBarEnabled(false); 
	}

	public MyScrollView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(new YScrollDetector());
		interceptAllowed = true;
		setVerticalScrollBarEnabled(false); 
	}

}
