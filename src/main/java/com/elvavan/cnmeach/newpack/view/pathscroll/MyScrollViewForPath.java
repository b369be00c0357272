/*
 * A ScrollView that stretches a header frame while the user drags with the header's top at or
 * below zero. It moves the content below it down through a top margin. On release, a Scroller
 * animates the header's bottom back to its touch-down height, frame by frame in computeScroll.
 * setParams must be called before any touch arrives, because dispatchTouchEvent dereferences
 * headerView and pathView unconditionally. touchTool.calcBottom and calcTop turn the drag distance
 * into the header's new height and the content's top margin.
 */
package com.elvavan.cnmeach.newpack.view.pathscroll;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.elvavan.cnmeach.App;

public class MyScrollViewForPath extends ScrollView {

	private Scroller scroller;
	float downY;
	float touchY;
	float touchX;
	float downX;
	float lastY = 0;
	float lastX = 0;
	View pathView;
	View contentView;
	FrameLayout.LayoutParams layoutParams;
	int startLeft;
	int startBottom;
	int width;
	int height;
	TouchTool touchTool;
	private Context context;
	View headerView;
	int pullHeight;
	boolean released;
	private MyScrollViewForPath$ScrollChangeCallback scrollListener;
	private Handler handler = new MyScrollViewForPath$1(this);

	public MyScrollViewForPath(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		scroller = new Scroller(this.context);
	}

	public MyScrollViewForPath(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		scroller = new Scroller(this.context);
	}

	/**
	 * Gives the view the header frame it stretches. The header's parent frame holds, last, the
	 * content laid out below the header, which moves down with it while it is pulled.
	 */
	public void setParams(FrameLayout header) {
		pathView = header;
		headerView = header;
		ViewGroup frame = (ViewGroup) header.getParent();
		// Takes the last child of the header's parent as the content. Its current layout params
		// are saved here and reapplied by computeScroll on each frame of the spring-back.
		contentView = frame.getChildAt(frame.getChildCount() - 1);
		layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// While the spring-back is still running, events skip child dispatch and the header logic
		// and go straight to ScrollView.onTouchEvent.
		if (!scroller.isFinished()) {
			return super.onTouchEvent(ev);
		}
		touchX = ev.getX();
		touchY = ev.getY();
		headerView.getTop();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			startLeft = pathView.getLeft();
			startBottom = pathView.getBottom();
			width = getWidth();
			height = getHeight();

			// pullHeight is the rest height that the release animation and the handler restore the
			// header to.
			pullHeight = pathView.getHeight();
			downX = touchX;
			downY = touchY;
			// The tool is seeded with the header's current left and bottom, plus a bottom 200 px
			// lower.
			touchTool = new TouchTool(pathView.getLeft(), pathView.getBottom(), pathView.getLeft(), pathView.getBottom() + 200);
			break;
		case MotionEvent.ACTION_MOVE:
			// Delta from the previous event only, because lastY is updated after every event.
			int offset = (int) (touchY - lastY);
			if (null != scrollListener) {
				scrollListener.onScrollOffset(App.dipToPx(context, offset));
			}

			// The header is only stretched while it is shown and its top has not scrolled above
			// zero; otherwise the move changes no layout.
			if (headerView.isShown()) {
				if (headerView.getTop() >= 0) {
					released = false;
				} else {
					break;
				}
			} else {
				break;
			}

			if (touchTool != null) {
				int bottom = touchTool.calcBottom(touchY - downY);
				// Out-of-range bottoms are ignored. For example, with startBottom 300 and the
				// header's bottom at 300, only bottoms from 300 to 500 are applied.
				if (bottom < startBottom || bottom > headerView.getBottom() + 200) {
					break;
				}
				pathView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, bottom));
				int contentTop = touchTool.calcTop(touchY - downY);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				layoutParams.gravity = Gravity.NO_GRAVITY;
				layoutParams.topMargin = contentTop;
				contentView.setLayoutParams(layoutParams);
			}
			break;

		// Reports a fixed -140 dp offset on release. The Scroller then animates the bottom from
		// its current value back to pullHeight over 200 ms.
		case MotionEvent.ACTION_UP:
			if (null != scrollListener) {
				scrollListener.onScrollOffset(App.dipToPx(context, -140));
			}

			released = true;
			scroller.startScroll(pathView.getLeft(), pathView.getBottom(), 0 - pathView.getLeft(), pullHeight - pathView.getBottom(), 200);
			invalidate();
			break;
		}

		// Recorded for every action so the next move's delta starts from this event.
		lastY = ev.getY();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each frame lays the header out to the scroller's current y as its bottom, puts the
		// content back on its saved params, and invalidates until the animation ends.
		super.computeScroll();
		if (scroller.computeScrollOffset()) {
			scroller.getCurrX();
			int y = scroller.getCurrY();
			pathView.layout(0, 0, width, y);
			contentView.setLayoutParams(layoutParams);
			// While a released animation runs, the header's params are pinned to pullHeight, so a
			// later layout pass lands at the rest height.
			if (!scroller.isFinished() && released) {
				pathView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, pullHeight));
			}
			invalidate();
		}
	}
}
