/*
 * A ViewPager whose swiping can be turned off. When swipeEnabled is false, it neither intercepts
 * nor consumes touches, so they go on to other views. Any exception from the superclass's touch
 * handling is printed and counted as not handled.
 */
package com.elvavan.cnmeach.newpack.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ALViewPager extends ViewPager {

	public ALViewPager(Context context) {
		super(context);
	}

	public ALViewPager(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	/**
	 * Defaults to true, and a change applies from the next touch event.
	 */
	private boolean swipeEnabled = true;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try{
			// Returning false from the intercept lets child views keep the gesture.
			return swipeEnabled?super.onInterceptTouchEvent(event):false;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try{
			return swipeEnabled?super.onTouchEvent(event):false;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	public void setSwipeEnabled(boolean swipeEnabled) {
		this.swipeEnabled = swipeEnabled;
	}
	
}
