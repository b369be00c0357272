/*
 * Binds a list of UserItem entries to rows showing avatar and nick. Every row shares the one click
 * listener the screen supplies. Each bind stores the row's item as a keyed tag on the view, which
 * is how the listener tells which item was tapped.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.List;

import net.dalrira.UserItem;

/**
 * One row per UserItem of a guard relation list. Each row carries its item under the
 * R.id.bb_relation_key tag and hands taps to the listener the screen sets.
 */
public class RelationAdapter extends BaseAdapter {
	private Context context;
	private List items;
	/**
	 * Set it before rows are drawn. Rows that are already bound keep the earlier listener until
	 * they are bound again.
	 */
	private View.OnClickListener onItemClickListener;

	public RelationAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public void setOnItemClickListener(View.OnClickListener listener) {
		this.onItemClickListener = listener;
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.relation_list_item, null);
		}
		UserItem item = (UserItem) items.get(position);
		((NetworkedCacheableImageView) convertView.findViewById(R.id.relation_item_avatar))
				.load(App.getImageUrl(item.getAvatar()), false, 100.0F, "RelationAdapter");
		((TextView) convertView.findViewById(R.id.relation_item_nick)).setText(item.getNick());
		// The item is written on every bind, so a recycled row hands the shared listener the item
		// it now shows. The listener reads it back with getTag under the same key.
		convertView.setTag(R.id.bb_relation_key, item);
		convertView.setOnClickListener(onItemClickListener);
		return convertView;
	}
}
