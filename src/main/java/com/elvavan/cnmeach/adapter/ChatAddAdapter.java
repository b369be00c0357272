/*
 * Shows one page of chat-add items. At construction it copies only that page's slice of the full
 * list, and it binds each item's label string and icon background.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgImageView;
import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.ChatAddItem;

public class ChatAddAdapter extends ViewAdapter {
	private List items;

	private Context context;

	public int pageSize = 6;

	/**
	 * Pages count from 0. Example: page 2 with pageSize 6 covers indexes 12 to 17. A list of 15
	 * items gives only 12 to 14, and a page past the end gives an empty adapter.
	 */
	public ChatAddAdapter(Context context, List items, int page, int pageSize) {
		this.context = context;
		this.pageSize = pageSize;
		this.items = new ArrayList();

		int start = page * this.pageSize;
		int end = start + this.pageSize;
		for (int i = start; i < items.size() && i < end; i++) {
			this.items.add(items.get(i));
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatAddAdapter$ViewHolder holdler;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.chat_add_item, null);
			holdler = new ChatAddAdapter$ViewHolder(this);
			holdler.label = (TextView) convertView.findViewById(R.id.item_label);
			holdler.icon = (AutoBgImageView) convertView.findViewById(R.id.anim_main_image);
			convertView.setTag(holdler);
		} else {
			holdler = (ChatAddAdapter$ViewHolder) convertView.getTag();
		}
		// Items must be ChatAddItem; the label is a string resource id, resolved through the
		// stored context.
		ChatAddItem item = (ChatAddItem)items.get(position);
		holdler.setLabelText(context.getString(item.getLabelResId()));
		holdler.setIconBackground(item.getIconResId());
		return convertView;
	}
}
