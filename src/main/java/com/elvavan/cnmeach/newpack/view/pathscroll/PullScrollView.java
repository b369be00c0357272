/*
 * A ScrollView that handles a downward drag made at its scroll top. The drag moves a header view
 * down by a quarter of the distance and the first child by half of it. On release it animates both
 * back and fires a turn listener if the header moved far enough. onInterceptTouchEvent records the
 * touch-down Y and the header bounds. onTouchEvent then routes moves to handleMove and releases to
 * resetPosition. state latches the drag direction, and consumeTouch keeps the ScrollView's own
 * scrolling out while pulling. Touch handling runs only when both headerView and contentView are
 * non-null.
 */
package com.elvavan.cnmeach.newpack.view.pathscroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.elvavan.paopao.R;

public class PullScrollView extends ScrollView {

	private View headerView;
	private View contentView;
	private int minTop;
	private PullScrollView$OnTurnListener turnListener;
	private float startY;
	private int originalTop;
	private int originalBottom;
	private int currentTop;
	private int currentBottom;
	private int bottomOffset;

	private Rect contentRect = new Rect();
	private boolean consumeTouch = false;
	private boolean isPulling = false;
	private boolean atTop = false;

	private PullScrollView$State state = PullScrollView$State.NORMAL;

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		// Turns off the edge glow, so the custom pull is the only overscroll effect.
		setOverScrollMode(OVER_SCROLL_NEVER);
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PullScrollView);
			if (array != null) {
				// Reads styleable indices 1 and 2; each falls back to -1 when the attribute is
				// absent.
				minTop = (int) array.getDimension(1, -1);
				bottomOffset = (int) array.getDimension(2, -1);
				array.recycle();
			}
		}
	}

	protected void onFinishInflate() {
		if (this.getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Flags reaching scroll top so that handleMove rebases startY on the next move.
		if (this.getScrollY() == 0) {
			atTop = true;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The start geometry is captured during interception because ACTION_DOWN can go to a child
		// and never reach onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && headerView != null) {
			startY = ev.getY();
			currentTop = originalTop = headerView.getTop();
			currentBottom = originalBottom = headerView.getBottom();
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView != null && headerView != null) {
			handleTouch(ev);
		}
		// Short-circuits while pulling, so the ScrollView does not scroll the content during a
		// pull.
		return consumeTouch || super.onTouchEvent(ev);
	}

	private void handleTouch(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// Animates back only when this gesture actually moved the content, which is when
			// contentRect holds the captured rest bounds.
			if (shouldRelease()) {
				resetPosition();
			}
			if (this.getScrollY() == 0) {
				state = PullScrollView$State.NORMAL;
			}
			isPulling = false;
			consumeTouch = false;
			break;
		case MotionEvent.ACTION_MOVE:
			handleMove(ev);
			break;
		}
	}

	private void handleMove(MotionEvent ev) {
		if (this.getScrollY() == 0) {
			state = PullScrollView$State.NORMAL;
			// The first move after reaching the top restarts the offset from here, so a scroll up
			// to the top doesn't count as a pull.
			if (atTop) {
				atTop = false;
				startY = ev.getY();
			}
		}

		float offset = ev.getY() - startY;
		// Direction is set only from NORMAL, so it stays fixed for the gesture until the view is
		// back at scroll top.
		if (offset < 0 && state == PullScrollView$State.NORMAL) {
			state = PullScrollView$State.UP;
		} else if (offset > 0 && state == PullScrollView$State.NORMAL) {
			state = PullScrollView$State.DOWN;
		}

		if (state == PullScrollView$State.UP) {
			offset = offset < 0 ? offset : 0;
			isPulling = false;
			consumeTouch = false;
		} else if (state == PullScrollView$State.DOWN) {
			// At scroll position 0, any positive offset starts the pull.
			if (this.getScrollY() <= offset) {
				consumeTouch = true;
				isPulling = true;
			}
			offset = offset < 0 ? 0 : offset;
		}

		if (isPulling) {
			// Snapshots the content's rest bounds once per pull; resetPosition empties the rect
			// again.
			if (contentRect.isEmpty()) {
				contentRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
			}

			// The header moves a quarter of the drag: an offset of 200 shifts it down by 50.
			currentTop = (int) (originalTop + offset * 0.5f * 0.5f);
			currentBottom = (int) (originalBottom + offset * 0.5f * 0.5f);

			// The content moves half the drag: an offset of 200 moves it down by 100.
			float contentViewTop = offset * 0.5f;
			int contentViewBottom = currentBottom - bottomOffset;
			// These two values are used as the content's new top and bottom.
			int contentViewLeft = (int) (contentRect.top + contentViewTop);
			int contentViewRight = (int) (contentRect.bottom + contentViewTop);

			// Example: content top 300, header bottom 300 and bottomOffset -100 with an offset of
			// 200 give a top of 400 against a limit of 450, so the layout applies.
			if (contentViewLeft <= contentViewBottom) {
				contentView.layout(contentRect.left, contentViewLeft, contentRect.right, contentViewRight);
				headerView.layout(headerView.getLeft(), currentTop, headerView.getRight(), currentBottom);
			}
		}
	}

	private void resetPosition() {
		// The header starts the animation displaced by the distance it was pulled and slides to
		// zero, while its layout snaps back to the original bounds at once.
		TranslateAnimation anim = new TranslateAnimation(0, 0, Math.abs(originalTop - currentTop), 0);
		anim.setDuration(200);
		headerView.startAnimation(anim);
		headerView.layout(headerView.getLeft(), originalTop, headerView.getRight(), originalBottom);
		anim = new TranslateAnimation(0, 0, contentView.getTop(), contentRect.top);
		anim.setDuration(200);
		contentView.startAnimation(anim);
		contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
		// Emptying the rect makes shouldRelease false until the next pull captures the bounds
		// again.
		contentRect.setEmpty();
		// The header moves a quarter of the drag, so the turn fires after a drag of more than 400
		// px.
		if (this.turnListener != null && currentTop > originalTop + 100) {
			turnListener.onTurn();
		}
	}

	private boolean shouldRelease() {
		return !contentRect.isEmpty() && isPulling;
	}

}
