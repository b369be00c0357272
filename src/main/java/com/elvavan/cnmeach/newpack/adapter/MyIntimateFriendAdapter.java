/*
 * Binds a list of Fellow objects to rows built from intimate_friend_item. getView reuses a
 * recycled row when one is passed in, and loads the avatar with sourceTag as its tag. It then
 * picks the status text by flags: each fellow's own status when showMemberStatus is set, otherwise
 * the shared statusText when showStatus is set, otherwise no status. The setters only change
 * fields, so rows already on screen change only when getView runs for them again.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.List;

import net.dalrira.Fellow;

/**
 * One row per intimate friend (Fellow): avatar, nick and intimacy. A selectable list shows a
 * selection mark that markSelected and markUnselected switch; a member list shows each fellow's
 * own status; a result list shows either one status text for all rows or the agree mark.
 */
public class MyIntimateFriendAdapter extends BaseAdapter {
	private Context context;
	/**
	 * A raw list; every element must be a Fellow, because getView casts each item.
	 */
	private List fellows;
	private boolean selectable;
	private boolean showMemberStatus;
	private boolean showAgree;
	private boolean showStatus;
	private String statusText;
	/**
	 * Passed to the avatar loader on each load; it defaults to this class's name.
	 */
	private String sourceTag = "MyIntimateFriendAdapter";

	public MyIntimateFriendAdapter(Context context, List fellows, boolean selectable,
			boolean showMemberStatus) {
		this.context = context;
		this.fellows = fellows;
		this.selectable = selectable;
		this.showMemberStatus = showMemberStatus;
	}

	public void setShowAgree(boolean showAgree) {
		this.showAgree = showAgree;
	}

	public void setShowStatus(boolean showStatus) {
		this.showStatus = showStatus;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}

	public void markSelected(View row) {
		((ImageView) row.findViewById(R.id.intimate_item_select)).setImageResource(R.drawable.intimate_item_selected);
	}

	public void markUnselected(View row) {
		((ImageView) row.findViewById(R.id.intimate_item_select)).setImageResource(R.drawable.intimate_item_unselected);
	}

	/**
	 * Drops the context, which getView needs to inflate new rows, so call this only once the list
	 * builds no more rows.
	 */
	public void release() {
		context = null;
	}

	@Override
	public int getCount() {
		return fellows.size();
	}

	@Override
	public Object getItem(int position) {
		return fellows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not stay with a fellow if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.intimate_friend_item, null);
		}
		Fellow fellow = (Fellow) fellows.get(position);
		((NetworkedCacheableImageView) convertView.findViewById(R.id.intimate_item_avatar))
				.load(App.getImageUrl(fellow.getAvatar()), false, 100.0F, sourceTag);
		((TextView) convertView.findViewById(R.id.intimate_item_nick)).setText(fellow.getNick());
		((TextView) convertView.findViewById(R.id.intimate_item_intimacy)).setText(String.valueOf(fellow.getIntimacy()));

		ImageView select = (ImageView) convertView.findViewById(R.id.intimate_item_select);
		select.setVisibility(selectable ? View.VISIBLE : View.GONE);
		// Both marks are set explicitly because a recycled row may still show the other mark.
		if (selectable) {
			if (fellow.isSelected()) {
				markSelected(convertView);
			} else {
				markUnselected(convertView);
			}
		}

		TextView status = (TextView) convertView.findViewById(R.id.intimate_item_status);
		if (showMemberStatus) {
			status.setVisibility(View.VISIBLE);
			status.setText(String.valueOf(fellow.getStatus()));
		} else if (showStatus) {
			status.setVisibility(View.VISIBLE);
			status.setText(statusText);
		} else {
			status.setVisibility(View.GONE);
		}
		// Set on every row, so a recycled row never keeps an agree mark from its earlier use.
		convertView.findViewById(R.id.intimate_item_agree).setVisibility(showAgree ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
