package com.elvavan.cnmeach.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled down from its first row and loads more when pulled up
 * from its last.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, int mode) {
		super(context, mode);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return null;
	}
}
