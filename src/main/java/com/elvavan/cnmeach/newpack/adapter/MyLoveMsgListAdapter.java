/*
 * Shows MarryDynamic items as rows of content text, a relative time and an avatar loaded under
 * this adapter's tag. getView inflates a row and tags a ViewHolder on it only when no view is
 * offered for reuse, then overwrites all three views for the current item. release clears the
 * caller's list and nulls the field, after which getCount and getView cannot be used.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.RelativeDateFormat;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.MarryDynamic;

public class MyLoveMsgListAdapter extends ViewAdapter {

	private ArrayList items;
	private final String tag = "MyLoveMsgListAdapter";

	public MyLoveMsgListAdapter(Context context, ArrayList items) {
		super();
		// The list is stored by reference, not copied, so release clears this same list for the
		// caller too.
		this.items = items;
	}

	@Override
	public int getCount() {
		ALlog.infoLog("数量是:" + items.size());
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
		MyLoveMsgListAdapter$ViewHolder holder;
		if (convertView == null) {
			convertView = App.layoutInflater.inflate(R.layout.newpack_notify_otheritem_marryhome, null);
			holder = new MyLoveMsgListAdapter$ViewHolder(this);
			holder.dateView = (TextView) convertView.findViewById(R.id.love_msg_date);
			holder.contentView = (TextView) convertView.findViewById(R.id.notify_content);
			holder.avatarView = (NetworkedCacheableImageView) convertView.findViewById(R.id.myimg);
			convertView.setTag(holder);
		} else {
			holder = (MyLoveMsgListAdapter$ViewHolder) convertView.getTag();
		}
		// Each element must be a MarryDynamic, and its content is set as plain text without any
		// HTML parsing.
		MarryDynamic dynamic = (MarryDynamic) items.get(position);
		holder.contentView.setText(dynamic.getContent());
		holder.dateView.setText(RelativeDateFormat.format(dynamic.getTime()));
		holder.avatarView.load(App.getImageUrl(dynamic.getAvatar()), false, 0, tag);
		return convertView;
	}

	private Html.ImageGetter imageGetter = new MyLoveMsgListAdapter$1(this);

	@Override
	public void release() {
		super.release();
		if (items != null) {
			items.clear();
			items = null;
		}
	}

}
