/*
 * Handler that reacts to any message by resetting the owning scroll view's path view. The new
 * layout params use the height recorded at the last touch-down.
 */
package com.elvavan.cnmeach.newpack.view.pathscroll;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

class MyScrollViewForPath$1 extends Handler {
	/**
	 * Reads the view's package-private fields pathView and pullHeight directly, so it must sit in
	 * the same package.
	 */
	final MyScrollViewForPath scrollView;

	MyScrollViewForPath$1(MyScrollViewForPath scrollView) {
		this.scrollView = scrollView;
	}

	/**
	 * Restores pathView's height to pullHeight.
	 */
	public void handleMessage(Message msg) {
		this.scrollView.pathView
				.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						this.scrollView.pullHeight));
	}
}
