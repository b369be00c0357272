/*
 * Fills rows from a list of ProtectPrivilegeInfo entries. It inflates privilege_item once per row
 * view and caches the image and two text views in a ViewHolder kept as the view's tag. Each bind
 * loads an image whose URL App.getImageUrl builds from the privilege name, tagged with the
 * adapter's getTag value. It then fills the title and subtitle text from the same entry.
 */
package com.elvavan.cnmeach.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.adapter.NewViewAdapter;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.ProtectPrivilegeInfo;

public class PrivilegeListAdapter extends NewViewAdapter {
	private BaseActivity activity;
	private LayoutInflater inflater;
	private ArrayList items;

	public PrivilegeListAdapter(ArrayList items, BaseActivity activity) {
		super();

		this.activity = activity;
		this.items = items;
		inflater = LayoutInflater.from(activity);
	}

	class ViewHolder {
		public NetworkedCacheableImageView image;
		public TextView title;
		public TextView subtitle;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the entry, so callers that need the
		// ProtectPrivilegeInfo read it from the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.privilege_item, null);

			holder.image = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.privilege_image);
			holder.subtitle = (TextView) convertView.findViewById(R.id.sub_title);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			// A recycled view already carries the ViewHolder set when it was inflated, so the
			// findViewById lookups run once per view.
			holder = (ViewHolder) convertView.getTag();
		}

		ProtectPrivilegeInfo info = (ProtectPrivilegeInfo) items.get(position);

		holder.image.loadWithFlag(true, App.getImageUrl(info.getPrivilegeName()),
				false, 100.0F, getTag());
		holder.title.setText(info.getPrivilegeDesc());
		holder.subtitle.setText(info.getPrivilegeIcon());

		return convertView;
	}

	@Override
	public int getLayoutType() {
		// Reports the current item count as the layout type value.
		return items.size();
	}

}
