/*
 * Read-only list row model for IListItem, built either around a numeric id or around a ready-made
 * View. Its string fields start as null and its int fields as -1, and callers read them through
 * the getters.
 */
package com.caltenor.view.tableview;

import android.view.View;

public class BasicItem implements IListItem {

	private String title;
	private String subtitle;
	private String detail;
	private String hint;
	private boolean enabled = true;
	private int type = -1;
	private int iconRes = -1;
	private int id = -1;
	private int rightIconRes = -1;
	private int rightTextRes = -1;
	private int extra = -1;
	private boolean visible;
	private View view;
	
	/**
	 * An id item starts visible but disabled, so isEnabled() returns false for it instead of the
	 * field's default of true.
	 */
	public BasicItem(int id) {
		this.id = id;
		this.visible = true;
		this.enabled = false;
	}

	/**
	 * A view item keeps enabled at true and id at -1.
	 */
	public BasicItem(View v) {
		this.view = v;
		this.visible = true;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public int getIconRes() {
		return iconRes;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	public int getId() {
		return id;
	}

	public View getView() {
		return view;
	}

	public boolean isVisible() {
		return visible;
	}

	public String getDetail() {
		return detail;
	}

	public int getRightIconRes() {
		return rightIconRes;
	}

	public int getRightTextRes() {
		return rightTextRes;
	}

	public String getHint() {
		return hint;
	}

	public int getExtra() {
		return extra;
	}

}
