package com.elvavan.cnmeach.branch.util.absListView.loadmore;

/**
 * Told by AbsListViewLoadMoreManager when the list has been scrolled to its last row.
 */
public interface OnLoadMoreListener {
	void onLoadMore();
}
