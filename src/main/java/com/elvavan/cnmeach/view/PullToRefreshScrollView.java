package com.elvavan.cnmeach.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that refreshes when pulled down at its top and loads more when pulled up at its
 * bottom.
 */
public class PullToRefreshScrollView extends PullToRefreshBase {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return refreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ScrollView scroll = (ScrollView) refreshableView;
		View child = scroll.getChildAt(0);
		return child == null || scroll.getScrollY() + scroll.getHeight() >= child.getHeight();
	}
}
