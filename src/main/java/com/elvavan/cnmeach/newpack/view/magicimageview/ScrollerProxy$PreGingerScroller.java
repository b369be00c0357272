/*
 * Implements the scroller proxy on top of the plain Scroller for platforms older than Gingerbread.
 * Each call is forwarded as is, except that fling has no overscroll support.
 */
package com.elvavan.cnmeach.newpack.view.magicimageview;

import android.content.Context;
import android.widget.Scroller;

class ScrollerProxy$PreGingerScroller extends ScrollerProxy {
	private Scroller mScroller;

	public ScrollerProxy$PreGingerScroller(Context context) {
		mScroller = new Scroller(context);
	}

	@Override
	public boolean computeOffset() {
		return mScroller.computeScrollOffset();
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
		// Scroller.fling takes no overscroll arguments, so overX and overY are dropped and the
		// fling stops hard at the min and max bounds.
		mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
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
