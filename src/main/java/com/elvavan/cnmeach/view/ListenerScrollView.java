/*
 * Forwards each scroll change to one optional listener, after ScrollView has handled it itself.
 */
package com.elvavan.cnmeach.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll position change.
 */
public class ListenerScrollView extends ScrollView {

	/**
	 * x and y are the new scroll offsets in pixels and oldX and oldY the previous ones; the view
	 * is passed so one listener can serve several scroll views.
	 */
	public interface ScrollViewListener {
		void onScrollChanged(ListenerScrollView view, int x, int y, int oldX, int oldY);
	}

	private ScrollViewListener scrollViewListener;

	public ListenerScrollView(Context context) {
		super(context);
	}

	public ListenerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener listener) {
		scrollViewListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
		}
	}
}
