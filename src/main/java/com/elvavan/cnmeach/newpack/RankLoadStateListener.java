package com.elvavan.cnmeach.newpack;

import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreView;

/** The rank list scrolled to its end: asks for the page after the rows it holds. */
class RankLoadStateListener implements PullRefreshAndLoadMoreView.RankViewLoadStateListener {
	private final HallOfFameActivity activity;

	RankLoadStateListener(HallOfFameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore(PullRefreshAndLoadMoreView view) {
		activity.rankOffset = view.getStartIndex();
		activity.requestRankPage();
	}
}
