/*
 * Gives a list view one row per entry of the list it is handed, reading each entry as a User and
 * showing its avatar and nick. The list is kept by reference and getCount reads its size on every
 * call, so entries the caller adds appear once the view asks again. No tap handling lives here.
 */
package com.elvavan.cnmeach.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.List;

import net.dalrira.User;

/**
 * One row per User of a collected list (avatar and nick). The page name tags the image loads;
 * editMode is false on every list that uses it.
 */
public class CollectAdapter extends BaseAdapter {
	private List users;
	private Activity activity;
	public boolean editMode;
	/**
	 * The tag passed with every avatar load. setPageName replaces it, and rows that are already
	 * drawn keep the old tag until they are bound again.
	 */
	private String pageName = "CollectAdapter";

	public CollectAdapter(List users, Activity activity) {
		this.users = users;
		this.activity = activity;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no recycled view. Both fields are overwritten on
		// every bind, so a reused row never keeps its former user.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.collect_list_item, null);
		}
		// Every entry must be a User, or this cast throws ClassCastException.
		User user = (User) users.get(position);
		((NetworkedCacheableImageView) convertView.findViewById(R.id.collect_item_avatar))
				.load(App.getImageUrl(user.getAvatar()), false, 100.0F, pageName);
		((TextView) convertView.findViewById(R.id.collect_item_nick)).setText(user.getNick());
		return convertView;
	}
}
