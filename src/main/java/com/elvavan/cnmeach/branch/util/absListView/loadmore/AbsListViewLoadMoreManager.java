package com.elvavan.cnmeach.branch.util.absListView.loadmore;

import android.content.Context;
import android.widget.AbsListView;

/**
 * Watches a list's scrolling and asks its listener for the next page once the last row is shown.
 * It asks once, then waits for onLoadMoreComplete before it asks again; with no listener set it
 * asks nothing. The context is the caller's and is not kept.
 */
public class AbsListViewLoadMoreManager implements AbsListView.OnScrollListener {

	private final AbsListView listView;
	private OnLoadMoreListener listener;
	private boolean loading;

	public AbsListViewLoadMoreManager(AbsListView listView, Context context) {
		this.listView = listView;
		listView.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.listener = listener;
	}

	public void onLoadMoreComplete() {
		loading = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (listener != null && !loading && visibleItemCount > 0 && totalItemCount > visibleItemCount
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			listener.onLoadMore();
		}
	}
}
