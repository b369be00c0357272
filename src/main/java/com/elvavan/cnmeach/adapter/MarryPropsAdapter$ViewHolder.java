/*
 * Caches the image, name, price, left and right icon and container views of one marriage-prop
 * gallery cell. They are filled once when the cell is inflated.
 */
package com.elvavan.cnmeach.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

class MarryPropsAdapter$ViewHolder {
	final MarryPropsAdapter adapter;

	NetworkedCacheableImageView avatar;

	LinearLayout container;

	ImageView iconLeft;

	ImageView iconRight;

	TextView nameText;

	TextView priceText;

	MarryPropsAdapter$ViewHolder(MarryPropsAdapter marrypropsadapter) {
		adapter = marrypropsadapter;
	}
}
