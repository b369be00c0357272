package com.elvavan.cnmeach.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that reports its size changes, so a screen learns when the soft keyboard opens or
 * closes.
 */
public class ResizeLayout extends RelativeLayout {

	public interface OnResizeListener {
		void onResize(int width, int height, int oldWidth, int oldHeight);
	}

	private OnResizeListener resizeListener;

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener listener) {
		resizeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (resizeListener != null) {
			resizeListener.onResize(w, h, oldw, oldh);
		}
	}
}
