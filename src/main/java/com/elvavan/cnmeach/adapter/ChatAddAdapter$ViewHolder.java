/*
 * Caches the icon and label views of one chat-add grid cell, so a recycled cell is rebound without
 * repeated view lookups.
 */
package com.elvavan.cnmeach.adapter;

import android.widget.TextView;

import com.caltenor.view.image.AutoBgImageView;

class ChatAddAdapter$ViewHolder {
	final ChatAddAdapter adapter;

	public AutoBgImageView icon;

	public TextView label;

	/**
	 * Does nothing when the label view was never bound.
	 */
	public void setLabelText(String text) {
		if (label != null)
			label.setText(text);
	}

	public void setIconBackground(int resId) {
		if (label != null)
			icon.setBackgroundResource(resId);
	}

	ChatAddAdapter$ViewHolder(ChatAddAdapter adapter) {
		this.adapter = adapter;
	}
}
