/*
 * Lays out a zero-height header label, the subclass's view filling the rest, and a zero-height
 * footer label. Interception takes a vertical drag as a pull: downward when the subclass is at its
 * top, upward when it is at its end and more data may come. onTouchEvent grows the matching label
 * with the drag. A release past the threshold sets refreshing and calls the listener, and touches
 * stay with the child until onRefreshComplete clears that flag.
 */
package com.elvavan.cnmeach.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

/**
 * A scrolling view with a header and a footer. Pulling down past the top refreshes, pulling up
 * past the end loads more: once the pull passes the threshold and is released, the header (or
 * footer) shows the loading text and the listener's onRefresh runs; getCurrentMode tells which
 * pull it was. onRefreshComplete hides it again.
 */
public abstract class PullToRefreshBase extends LinearLayout {

	/**
	 * The modes are bit flags and MODE_BOTH is 1 | 2, so the two enable setters each switch one
	 * bit.
	 */
	public static final int MODE_PULL_DOWN_TO_REFRESH = 1;
	public static final int MODE_PULL_UP_TO_REFRESH = 2;
	public static final int MODE_BOTH = 3;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** A refreshable view whose own setEmptyView is replaced by one that skips the wrapper. */
	public interface EmptyViewMethodAccessor {
		void setEmptyViewInternal(View emptyView);
	}

	protected View refreshableView;
	private TextView header;
	private TextView footer;
	private int mode;
	private int currentMode;
	private boolean refreshing;
	private boolean noMoreData;
	private OnRefreshListener refreshListener;
	private final int touchSlop;
	/**
	 * This is 60 dp in pixels, for example 90 at density 1.5; the halved drag distance must reach
	 * it to start a refresh.
	 */
	private final int threshold;
	private float downY;
	/**
	 * 0 while no pull is under way, otherwise the mode of the pull being dragged.
	 */
	private int dragMode;

	public PullToRefreshBase(Context context) {
		this(context, MODE_BOTH);
	}

	public PullToRefreshBase(Context context, int mode) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		init(context, null, mode);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		init(context, attrs, MODE_BOTH);
	}

	/**
	 * The header is added first, then the refreshable view, then the footer, which sets their
	 * vertical order. createRefreshableView runs inside the constructor, before any subclass field
	 * initialisers have run.
	 */
	private void init(Context context, AttributeSet attrs, int mode) {
		this.mode = mode;
		setOrientation(VERTICAL);
		header = createLabel(context);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		refreshableView = createRefreshableView(context, attrs);
		addRefreshableView(context, refreshableView);
		footer = createLabel(context);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private static TextView createLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		return label;
	}

	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	protected void addRefreshableView(Context context, View view) {
		// Height 0 with weight 1 gives the refreshable view all the space the labels leave.
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	public View getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/** MODE_PULL_DOWN_TO_REFRESH or MODE_PULL_UP_TO_REFRESH: the pull that started the refresh. */
	public int getCurrentMode() {
		return currentMode;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		// Only the pull-down bit changes: MODE_BOTH with false becomes 2, which allows pulling up
		// only.
		mode = enabled ? mode | MODE_PULL_DOWN_TO_REFRESH : mode & ~MODE_PULL_DOWN_TO_REFRESH;
	}

	public void setLoadMoreEnabled(boolean enabled) {
		mode = enabled ? mode | MODE_PULL_UP_TO_REFRESH : mode & ~MODE_PULL_UP_TO_REFRESH;
	}

	/** With no more data, pulling up past the end does nothing. */
	public void setNoMoreData(boolean noMoreData) {
		this.noMoreData = noMoreData;
	}

	/** Shows the header as refreshing, for a refresh the screen has started itself. */
	public void setRefreshing() {
		refreshing = true;
		currentMode = MODE_PULL_DOWN_TO_REFRESH;
		// Shows the loading text at threshold height without calling the listener.
		showLabel(header, R.string.loading_text, threshold);
	}

	public void onRefreshComplete() {
		refreshing = false;
		dragMode = 0;
		showLabel(header, 0, 0);
		showLabel(footer, 0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, nothing is intercepted, so the child keeps scrolling normally.
		if (refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// The drag must exceed the touch slop. Once a direction qualifies, dragMode keeps it
			// until release, cancel or onRefreshComplete.
			if (dy > touchSlop && (mode & MODE_PULL_DOWN_TO_REFRESH) != 0 && isReadyForPullDown()) {
				dragMode = MODE_PULL_DOWN_TO_REFRESH;
			} else if (dy < -touchSlop && (mode & MODE_PULL_UP_TO_REFRESH) != 0 && !noMoreData
					&& isReadyForPullUp()) {
				dragMode = MODE_PULL_UP_TO_REFRESH;
			}
			break;
		default:
			break;
		}
		// Returning true takes the rest of the gesture from the child and sends it to
		// onTouchEvent.
		return dragMode != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragMode == 0 || refreshing) {
			return super.onTouchEvent(ev);
		}
		// This is half the finger travel in integer pixels: a 200 px drag gives 100, which passes
		// a 90 px threshold.
		int distance = (int) Math.abs(ev.getY() - downY) / 2;
		TextView label = dragMode == MODE_PULL_DOWN_TO_REFRESH ? header : footer;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The label grows with the drag but never past twice the threshold.
			showLabel(label, distance >= threshold ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_pull_label, Math.min(distance, threshold * 2));
			return true;
		case MotionEvent.ACTION_UP:
			if (distance >= threshold) {
				refreshing = true;
				currentMode = dragMode;
				showLabel(label, R.string.loading_text, threshold);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else {
				// A release short of the threshold hides both labels and starts no refresh.
				onRefreshComplete();
			}
			// dragMode is cleared so that the next gesture has to qualify again.
			dragMode = 0;
			return true;
		case MotionEvent.ACTION_CANCEL:
			onRefreshComplete();
			return true;
		default:
			return true;
		}
	}

	/** A height of 0 hides the label. */
	private void showLabel(TextView label, int textRes, int height) {
		if (textRes != 0) {
			label.setText(textRes);
		}
		// The height is changed in place and relies on the layout params given when the label was
		// added.
		label.getLayoutParams().height = height;
		label.requestLayout();
	}
}
