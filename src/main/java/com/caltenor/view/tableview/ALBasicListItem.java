/*
 * Inflates view_basic_list_item into this RelativeLayout and keeps references to its children, so
 * a table can fill a row without looking them up again. Most children are public fields that
 * callers write directly. The arrow stays private and is changed only through setArrow.
 */
package com.caltenor.view.tableview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

/**
 * One row of an ALTableView: an icon, a title, an info text with its tag and hints on the right,
 * and an arrow.
 */
public class ALBasicListItem extends RelativeLayout {

	public ImageView iconView;
	public TextView titleText;
	public TextView extraText;
	public LinearLayout infoLayout;
	public TextView infoText;
	public TextView tagText;
	public ImageView tagIcon;
	public TextView countHint;
	public ImageView newHint;
	private ImageView arrowView;

	public ALBasicListItem(Context context) {
		super(context);
		// Attaching the inflated layout to this item puts its views inside the item, so the
		// findViewById calls below search them. An id missing from the layout leaves its field
		// null.
		LayoutInflater.from(context).inflate(R.layout.view_basic_list_item, this);
		iconView = (ImageView) findViewById(R.id.basic_item_icon);
		titleText = (TextView) findViewById(R.id.basic_item_title);
		extraText = (TextView) findViewById(R.id.basic_item_extra);
		infoLayout = (LinearLayout) findViewById(R.id.basic_item_info_layout);
		infoText = (TextView) findViewById(R.id.basic_item_info);
		tagText = (TextView) findViewById(R.id.basic_item_tag);
		tagIcon = (ImageView) findViewById(R.id.basic_item_tag_icon);
		countHint = (TextView) findViewById(R.id.basic_item_count_hint);
		newHint = (ImageView) findViewById(R.id.basic_item_new_hint);
		arrowView = (ImageView) findViewById(R.id.basic_item_arrow);
	}

	/**
	 * Takes a drawable resource id, whose image replaces whatever the icon showed before.
	 */
	public void setIcon(int resId) {
		iconView.setImageResource(resId);
	}

	public void setArrow(int resId) {
		arrowView.setImageResource(resId);
	}
}
