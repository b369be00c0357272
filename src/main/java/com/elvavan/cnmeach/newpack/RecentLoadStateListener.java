package com.elvavan.cnmeach.newpack;

import com.elvavan.cnmeach.branch.session.SessionState;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreView;

/**
 * The recent list scrolled to its end: asks for the page after the rows it holds while the server
 * said more follow; otherwise the list just stops loading.
 */
class RecentLoadStateListener implements PullRefreshAndLoadMoreView.RankViewLoadStateListener {
	private final HallOfFameActivity activity;

	RecentLoadStateListener(HallOfFameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore(PullRefreshAndLoadMoreView view) {
		if (SessionState.fameHasMore && !SessionState.fameLoading) {
			activity.recentOffset = view.getStartIndex();
			activity.loadRecentPage();
		} else {
			view.reset();
		}
	}
}
