package com.elvavan.cnmeach.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView that refreshes when pulled down from its first row and loads more when pulled up
 * from its last.
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return null;
	}
}
