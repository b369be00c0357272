/*
 * Fills list rows from LoveMsgDetails items, each showing a relative time, an optional title and
 * one or two avatars. getView inflates a row and tags a ViewHolder on it when no view is offered
 * for reuse, and otherwise takes the holder back from the tag. It then hides the title and the
 * second avatar when their values are empty and loads both images under this adapter's tag.
 * release clears the list the caller passed in, since the constructor keeps that reference rather
 * than a copy.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.RelativeDateFormat;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.LoveMsgDetails;

public class MyLoveHomeListAdapter extends ViewAdapter {

	private ArrayList items;
	private Context context;
	private final String tag = "MyLoveHomeListAdapter";

	public MyLoveHomeListAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// Writes the item count to the log on every call.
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
		MyLoveHomeListAdapter$ViewHolder holder;

		if (convertView == null) {
			convertView = App.layoutInflater.inflate(R.layout.newpack_notify_otheritem, null);
			holder = new MyLoveHomeListAdapter$ViewHolder(this);
			holder.dateView = (TextView) convertView.findViewById(R.id.time);
			holder.titleView = (TextView) convertView.findViewById(R.id.notify_title);
			holder.avatarView = (NetworkedCacheableImageView) convertView.findViewById(R.id.myimg);
			holder.secondAvatarView = (NetworkedCacheableImageView) convertView.findViewById(R.id.myimg1);
			convertView.setTag(holder);
		} else {
			holder = (MyLoveHomeListAdapter$ViewHolder) convertView.getTag();
		}
		// Each element is cast to LoveMsgDetails, so the list may hold nothing else.
		LoveMsgDetails details = (LoveMsgDetails) items.get(position);
		holder.dateView.setText("");
		holder.titleView.setText("");
		// Visibility is set in both branches because row views are reused: a row that hid its
		// second avatar for one item must show it again for the next.
		if(TextUtils.isEmpty(details.getSecondAvatar())){
			holder.secondAvatarView.setVisibility(View.GONE);
		}else{
			holder.secondAvatarView.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(details.getTitle())){
			holder.titleView.setVisibility(View.GONE);
		}else{
			holder.titleView.setVisibility(View.VISIBLE);
		}
		holder.dateView.setText(RelativeDateFormat.format(details.getTime()));
		holder.titleView.setText(details.getTitle());
		holder.avatarView.load(App.getImageUrl(details.getAvatar()), false, 0, tag);
		// load is called for the second avatar even when it was just hidden for an empty value.
		holder.secondAvatarView.load(App.getImageUrl(details.getSecondAvatar()), false, 0, tag);
		return convertView;
	}

	@Override
	public void release() {
		super.release();
		// After the first release, items is null, so a second call skips this block.
		if (items != null) {
			items.clear();
			items = null;
		}
	}

}
