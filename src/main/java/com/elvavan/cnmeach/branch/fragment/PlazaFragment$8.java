/*
 * Scroll listener for the plaza list. It keeps the last non-zero first visible position, shows the
 * jump button except at the bottom, refreshes the visible range while an item is selected, and,
 * while the fragment is visible, clears skipRefresh when idle and sets it during touch scrolling.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.elvavan.cnmeach.newpack.view.CommonViewManager;
import com.elvavan.cnmeach.R;

class PlazaFragment$8 implements AbsListView.OnScrollListener {
    final PlazaFragment outer;

    PlazaFragment$8(final PlazaFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public void onScroll(final AbsListView absListView, final int firstVisible, final int visibleCount,
                         final int totalCount) {
        if (firstVisible != 0) {
            PlazaFragment.scrollThreshold = firstVisible;
        }
        // This is the bottom case, e.g. first 10 plus 5 visible of 15: the button gets the jump
        // icon and is hidden. An empty list (0 + 0 == 0) also counts as the bottom.
        if (firstVisible + visibleCount == totalCount) {
            this.outer.isPendingAnim = true;
            this.outer.jumpButton
                    .setImageResource(R.drawable.plaza_jump_icon);
            this.outer.jumpButton.setVisibility(View.INVISIBLE);
        } else {
            this.outer.jumpButton.setVisibility(View.VISIBLE);
            this.outer.isPendingAnim = false;
        }
        if (PlazaFragment.selectedItem != null) {
            if (PlazaFragment.selectedItem.position == 10086) {
                CommonViewManager.hide(this.outer.overlayLayout);
            } else {
                // The range is inclusive: a first position of 4 with 6 visible refreshes positions
                // 4 to 9.
                this.outer.refreshPageAsyncWithInit(firstVisible, firstVisible + visibleCount - 1);
            }
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView absListView,
                                     final int scrollState) {
        if (this.outer.isVisibleToUser) {
            if (scrollState == SCROLL_STATE_IDLE) {
                PlazaFragment.skipRefresh = false;
            } else if (scrollState != SCROLL_STATE_FLING) {
                PlazaFragment.skipRefresh = true;
            }
        }
    }
}
