package com.elvavan.cnmeach.branch.view.listview;

/**
 * Told when a PullRefreshAndLoadMoreView is asked to load its list again from the start.
 */
public interface OnLoadStateListener {
	void onRefresh(PullRefreshAndLoadMoreView view);
}
