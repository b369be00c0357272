/*
 * Applies the result of a tweet list load to the list UI, then clears the fragment's isRefreshing
 * flag. Status texts, the list UI and the pull-to-refresh state are updated first in every mode.
 * Mode 0 acts only on loaded non-guild data, mode 1 only on loaded guild data when the user has
 * joined a guild, and other modes go to updateOtherOrgList. A non-empty list becomes visible with
 * a chosen scroll position; an empty list shows the loading layout with an empty text.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;
import com.elvavan.cnmeach.R;
import java.util.Vector;

import net.calnovan.LooveeService;

class PlazaFragment$23 implements Runnable {
    final PlazaFragment fragment;
    /**
     * Whether the load finished with data; if false, modes 0 and 1 leave the list as it is.
     */
    final boolean loaded;
    /**
     * Whether the result is guild data; mode 0 needs false and mode 1 needs true, so a result for
     * the other mode is ignored.
     */
    final boolean isGuildData;
    /**
     * Explicit scroll target; a value of 0 or less means no target.
     */
    final int selectionPosition;

    PlazaFragment$23(PlazaFragment fragment, boolean loaded, boolean isGuildData, int selectionPosition) {
        this.fragment = fragment;
        this.loaded = loaded;
        this.isGuildData = isGuildData;
        this.selectionPosition = selectionPosition;
    }

    @Override
    public void run() {
        // Default empty text; in mode 0 any load state other than 1 or 3 keeps it.
        int emptyTextRes = R.string.plaza_empty_loading;
        this.fragment.updateStatusTexts();
        this.fragment.updateListUi();
        // onRefreshComplete runs in every mode, even when the result is ignored below, so the
        // refresh indicator stops either way.
        this.fragment.refreshList.onRefreshComplete();
        Vector tweets;
        if(PlazaFragment.viewMode == 0) {
            if(this.loaded && !this.isGuildData) {
                if(LooveeService.plazaTweets.size() > 0) {
                    this.fragment.listContainer.setVisibility(View.VISIBLE);
                    this.fragment.refreshList.setVisibility(View.VISIBLE);
                    this.fragment.tweetListView.setVisibility(View.VISIBLE);
                    this.fragment.loadingLayout.setVisibility(View.GONE);
                    tweets = new Vector();
                    this.fragment.appendVectorItems(tweets, LooveeService.plazaTweets);
                    this.fragment.tweetAdapter.setTweets(tweets);
                    // The adapter list is always replaced, but it is only redrawn while the
                    // fragment is visible to the user.
                    if(this.fragment.isVisibleToUser) {
                        this.fragment.tweetAdapter.notifyDataSetChanged();
                    }

                    this.fragment.refreshList.requestFocus();
                    // Scroll priority: an explicit position wins, shown 25 pixels from the top;
                    // then a refresh jumps to the end; otherwise scrollThreshold is used only when
                    // it is below the size. For example, a threshold of 10 with 30 tweets selects
                    // 10, and with 5 tweets the position is left unchanged.
                    if(this.selectionPosition > 0) {
                        this.fragment.tweetListView.setSelectionFromTop(this.selectionPosition, 25);
                    } else if(this.fragment.isRefreshing) {
                        this.fragment.tweetListView.setSelection(LooveeService.plazaTweets.size());
                    } else if(PlazaFragment.scrollThreshold < LooveeService.plazaTweets.size()) {
                        this.fragment.tweetListView.setSelection(PlazaFragment.scrollThreshold);
                    }

                    this.fragment.jumpButton.setVisibility(View.VISIBLE);
                } else {
                    this.fragment.listContainer.setVisibility(View.GONE);
                    if(this.fragment.isVisibleToUser) {
                        this.fragment.tweetAdapter.notifyDataSetChanged();
                    }

                    this.fragment.refreshList.setVisibility(View.GONE);
                    this.fragment.tweetListView.setVisibility(View.GONE);
                    this.fragment.loadingLayout.setVisibility(View.VISIBLE);
                    this.fragment.loadingBar.setVisibility(View.GONE);
                    this.fragment.emptyText.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the jump button's layout space while it is
                    // hidden.
                    this.fragment.jumpButton.setVisibility(View.INVISIBLE);
                    // The empty text depends on the plaza load state.
                    if(LooveeService.plazaLoadState == 1) {
                        emptyTextRes = R.string.plaza_empty_none;
                    } else if(LooveeService.plazaLoadState == 3) {
                        emptyTextRes = R.string.plaza_empty_loading_failed;
                    }

                    this.fragment.emptyText.setText(this.fragment.titleBarActivity.getString(emptyTextRes));
                }
            }
        } else if(PlazaFragment.viewMode == 1) {
            // Null checks on the service and myOrg come first, so isJoined() is only called on an
            // existing org.
            if(LooveeService.instance != null && LooveeService.instance.myOrg != null && LooveeService.instance.myOrg.isJoined() && this.loaded && this.isGuildData) {
                if(LooveeService.orgPlazaTweets.size() > 0) {
                    this.fragment.listContainer.setVisibility(View.VISIBLE);
                    this.fragment.refreshList.setVisibility(View.VISIBLE);
                    this.fragment.tweetListView.setVisibility(View.VISIBLE);
                    this.fragment.loadingLayout.setVisibility(View.GONE);
                    tweets = new Vector();
                    this.fragment.appendVectorItems(tweets, LooveeService.orgPlazaTweets);
                    this.fragment.tweetAdapter.setTweets(tweets);
                    if(this.fragment.isVisibleToUser) {
                        this.fragment.tweetAdapter.notifyDataSetChanged();
                    }

                    this.fragment.refreshList.requestFocus();
                    if(this.selectionPosition > 0) {
                        this.fragment.tweetListView.setSelectionFromTop(this.selectionPosition, 25);
                    } else if(this.fragment.isRefreshing) {
                        this.fragment.tweetListView.setSelection(LooveeService.orgPlazaTweets.size());
                    } else if(PlazaFragment.scrollThreshold < LooveeService.orgPlazaTweets.size()) {
                        this.fragment.tweetListView.setSelection(PlazaFragment.scrollThreshold);
                    }

                    this.fragment.jumpButton.setVisibility(View.VISIBLE);
                } else {
                    this.fragment.listContainer.setVisibility(View.GONE);
                    if(this.fragment.isVisibleToUser) {
                        this.fragment.tweetAdapter.notifyDataSetChanged();
                    }

                    this.fragment.refreshList.setVisibility(View.GONE);
                    this.fragment.tweetListView.setVisibility(View.GONE);
                    this.fragment.loadingLayout.setVisibility(View.VISIBLE);
                    this.fragment.loadingBar.setVisibility(View.GONE);
                    this.fragment.emptyText.setVisibility(View.VISIBLE);
                    // Guild mode shows one fixed empty text whatever the load state.
                    this.fragment.emptyText.setText(this.fragment.titleBarActivity.getString(R.string.plaza_empty_guild));
                    this.fragment.jumpButton.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // Modes other than 0 and 1 are handled by updateOtherOrgList.
            this.fragment.updateOtherOrgList(this.selectionPosition, this.loaded, this.isGuildData);
        }

        // Cleared last, after the branches above have read isRefreshing to pick the scroll
        // position; this also happens when a result was ignored.
        this.fragment.isRefreshing = false;
    }
}
