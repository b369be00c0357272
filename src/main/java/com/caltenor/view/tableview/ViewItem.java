/*
 * List item that wraps a ready-made View; its visible and enabled flags both start as true.
 */
package com.caltenor.view.tableview;

import android.view.View;

public class ViewItem implements IListItem {

	private boolean enabled = true;
	private boolean visible = true;
	private View view;

	public ViewItem(View v) {
		this.view = v;
	}

	public View getView() {
		return view;
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

}
