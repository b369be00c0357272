/*
 * Implements the scroller proxy on top of OverScroller by passing each call straight through.
 * Fling positions and animation state live inside the wrapped OverScroller. The owner calls
 * computeOffset once per frame and then reads getCurrentX and getCurrentY.
 */
package com.elvavan.cnmeach.newpack.view.magicimageview;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

/**
 * ScrollerProxy.create only builds this class when SDK_INT is at least Gingerbread (API 9), where
 * OverScroller exists.
 */
@TargetApi(9)
class ScrollerProxy$GingerScroller extends ScrollerProxy {
	private OverScroller mScroller;

	public ScrollerProxy$GingerScroller(Context context) {
		mScroller = new OverScroller(context);
	}

	@Override
	public boolean computeOffset() {
		return mScroller.computeScrollOffset();
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
		// overX and overY are passed on, so a fling may run past its min and max bounds by that
		// many pixels before settling.
		mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
	}

	@Override
	public void forceFinish(boolean finished) {
		mScroller.forceFinished(finished);
	}

	@Override
	public int getCurrentX() {
		return mScroller.getCurrX();
	}

	@Override
	public int getCurrentY() {
		return mScroller.getCurrY();
	}
}
