package com.elvavan.cnmeach.scene;

/**
 * A built-in dating scene as the scene picker lists it: title and icon resources, its index in
 * SceneManager's arrays and whether it is the selected one.
 */
public class DefaultSecne {

	private int titleResId;
	private int iconResId;
	private int index;
	private boolean selected = false;

	public DefaultSecne(int titleResId, int iconResId, int index) {
		this.titleResId = titleResId;
		this.iconResId = iconResId;
		this.index = index;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getTitle() {
		return titleResId;
	}

	public int getIconResId() {
		return iconResId;
	}

	public boolean isChecked() {
		return selected;
	}
}
