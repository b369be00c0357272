/*
 * Gives callers one scroller API on every platform level. create picks the implementation, and
 * callers then drive it through the abstract methods without knowing which widget is underneath.
 */
package com.elvavan.cnmeach.newpack.view.magicimageview;

import android.content.Context;

public abstract class ScrollerProxy {
	public static ScrollerProxy create(Context context) {
		// OverScroller is only available from API 9, so older devices get the Scroller-based
		// fallback.
		return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD ? new ScrollerProxy$PreGingerScroller(context) : new ScrollerProxy$GingerScroller(context);
	}

	public abstract boolean computeOffset();

	public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);

	public abstract void forceFinish(boolean finished);

	public abstract int getCurrentX();

	public abstract int getCurrentY();
}
