/*
 * Base for pull-to-refresh wrappers around an AbsListView. Each constructor makes this class the
 * list's scroll listener. The class uses scroll events to report when the last item comes into
 * view, then passes the events on to a scroll listener set by the caller. The list is wrapped in a
 * FrameLayout that takes the remaining height of this layout and also holds any empty view. A
 * pull-down is allowed when the first item is fully visible, a pull-up when the last one is, and
 * an empty list counts as ready for both.
 */
package com.elvavan.cnmeach.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshAdapterViewBase extends
        PullToRefreshBase implements AbsListView.OnScrollListener {

    /**
     * Starts at -1, so the first time the list end is reached always fires the callback.
     */
    private int lastFirstVisible = -1;
    private PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener;

    /**
     * The caller's scroll listener; the list's own listener stays set to this class, which
     * forwards every event to it.
     */
    private android.widget.AbsListView.OnScrollListener scrollListener;

    private FrameLayout frameLayout;

    private View emptyView;

    /**
     * The cast assumes the superclass constructor has already set refreshableView to an
     * AbsListView.
     */
    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        ((AbsListView) refreshableView).setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((AbsListView) refreshableView).setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, int mode) {
        super(context, mode);
        ((AbsListView) refreshableView).setOnScrollListener(this);
    }

    public final void setOnLastItemVisibleListener(
            PullToRefreshBase.OnLastItemVisibleListener listener) {
        lastItemVisibleListener = listener;
    }

    /**
     * Only stores the listener for forwarding and does not replace this class as the list's
     * listener.
     */
    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        if (lastItemVisibleListener != null) {
            // With first 10, visible 5 and total 15, the end is visible and the callback fires
            // once. Further scroll events with first still 10 do not repeat it, but after the list
            // grows to 20 and first becomes 15, it fires again.
            if (visibleItemCount > 0
                    && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                if (firstVisibleItem != lastFirstVisible) {
                    lastFirstVisible = firstVisibleItem;
                    lastItemVisibleListener.onLastItemVisible();
                }
            }
        }

        if (null != scrollListener) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null != scrollListener) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * frameLayout must already exist, so initAdapterView has to have run. Passing null removes the
     * old empty view and clears it from the list.
     */
    public final void setEmptyViewCompat(View emptyView) {
        if (null != this.emptyView) {
            frameLayout.removeView(this.emptyView);
        }

        if (null != emptyView) {
            // A view can have only one parent, so the new empty view is detached from any
            // ViewGroup before being added to the frame.
            ViewParent newEmptyViewParent = emptyView.getParent();
            if (null != newEmptyViewParent
                    && newEmptyViewParent instanceof ViewGroup) {
                ((ViewGroup) newEmptyViewParent).removeView(emptyView);
            }

            frameLayout.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        this.emptyView = emptyView;

        // The list decides when the empty view shows; lists that implement EmptyViewMethodAccessor
        // receive it through their own method.
        if (refreshableView instanceof EmptyViewMethodAccessor) {
            ((EmptyViewMethodAccessor) refreshableView).setEmptyViewInternal(emptyView);
        } else {
            ((AbsListView) refreshableView).setEmptyView(emptyView);
        }
    }

    /**
     * A height of 0 with weight 1 gives the frame all the space this LinearLayout has left over.
     */
    protected void initAdapterView(Context context, AbsListView adapterView) {

        frameLayout = new FrameLayout(context);
        frameLayout.addView(adapterView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        addView(frameLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    @Override
    protected void addRefreshableView(Context context, View adapterView) {

        initAdapterView(context, (AbsListView) adapterView);
    }

    @Override
    protected boolean isReadyForPullDown() {

        return isFirstItemVisible();
    }

    @Override
    protected boolean isReadyForPullUp() {

        return isLastItemVisible();
    }

    /**
     * Each subclass must supply the context menu info for its own list.
     */
    @Override
    public abstract ContextMenu.ContextMenuInfo getContextMenuInfo();

    /**
     * An empty list counts as at the top. Otherwise position 0 must be shown and its child's top
     * must be at least the list's getTop(); if no child exists yet, the result is false.
     */
    private boolean isFirstItemVisible() {
        final int count = ((AbsListView) refreshableView).getCount();

        if (count == 0) {

            return true;
        } else if (((AbsListView) refreshableView).getFirstVisiblePosition() == 0) {

            final View firstVisibleChild = ((AbsListView) refreshableView)
                    .getChildAt(0);

            if (firstVisibleChild != null) {

                return firstVisibleChild.getTop() >= ((AbsListView) refreshableView)
                        .getTop();
            }
        }

        return false;
    }

    /**
     * An empty list counts as at the bottom. Otherwise the last position must be shown; its child
     * index is the last visible position minus the first, for example 14 - 10 = 4. That child's
     * bottom must not exceed the list's getBottom().
     */
    private boolean isLastItemVisible() {
        final int count = ((AbsListView) refreshableView).getCount();
        final int lastVisiblePosition = ((AbsListView) refreshableView)
                .getLastVisiblePosition();

        if (count == 0) {

            return true;
        } else if (lastVisiblePosition == count - 1) {

            final int childIndex = lastVisiblePosition
                    - ((AbsListView) refreshableView).getFirstVisiblePosition();
            final View lastVisibleChild = ((AbsListView) refreshableView)
                    .getChildAt(childIndex);
            if (lastVisibleChild != null) {

                return lastVisibleChild.getBottom() <= ((AbsListView) refreshableView)
                        .getBottom();
            }
        }

        return false;
    }
}
