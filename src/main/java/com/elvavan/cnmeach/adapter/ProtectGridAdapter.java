/*
 * Lays users out three per grid row: row n shows users 3n, 3n+1 and 3n+2 in three cached image
 * views. Each view loads the URL that App.getImageUrl builds from the user's occupation. It also
 * carries the User as its tag for the shared listener set by setItemClickListener. Every bind
 * clears and resizes the three images before filling the slots the list can supply.
 */
package com.elvavan.cnmeach.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.List;

import net.dalrira.User;

public class ProtectGridAdapter extends BaseAdapter {
	private List users;
	private BaseActivity activity;
	private View.OnClickListener itemClickListener;

	public void setItemClickListener(
			final View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public ProtectGridAdapter(final BaseActivity activity, List users) {
		super();

		this.activity = activity;
		this.users = users;
	}

	public class ViewHolder {
		public NetworkedCacheableImageView first;
		public NetworkedCacheableImageView second;
		public NetworkedCacheableImageView third;
	}

	// Three users per row.
	@Override
	public int getCount() {
		// Rounds up: 7 users give 7/3 = 2 full rows plus 1 for the remainder, so 3 rows, while 6
		// users give exactly 2.
		return users.size() % 3 > 0 ? users.size() / 3 + 1 : users.size() / 3;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.protect_item, null);
			holder.first = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.cimg01);

			holder.second = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.cimg02);

			holder.third = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.cimg03);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Images are cleared on every bind, so a recycled row with fewer users shows no leftover
		// pictures.
		clearImages(holder);
		applyLayoutParams(holder);

		// Rows bind only while the row index is below the user count; inside, each slot fills only
		// if its index 3n+k exists, e.g. row 2 of 7 users fills only slot 6.
		if (position < users.size()) {
			if (users.size() > position * 3) {
				User first = (User) users.get(position * 3);
				String url = App.getImageUrl(first.getOccupation());
				holder.first.load(url, false, 100.0F, "ProtectGridAdapter");
				holder.first.setTag(first);
				holder.first.setOnClickListener(itemClickListener);
			}

			if (users.size() > position * 3 + 1) {
				User second = (User) users.get(position * 3 + 1);
				String url = App.getImageUrl(second.getOccupation());
				holder.second.load(url, false, 100.0F, "ProtectGridAdapter");
				holder.second.setTag(second);
				holder.second.setOnClickListener(itemClickListener);
			} else {
				// Empty trailing slots drop their tag and listener, so a recycled row does not
				// forward clicks for a user from an earlier bind.
				holder.second.setTag(null);
				holder.second.setOnClickListener(null);
			}

			if (users.size() > position * 3 + 2) {
				User third = (User) users.get(position * 3 + 2);
				String url = App.getImageUrl(third.getOccupation());
				holder.third.load(url, false, 100.0F, "ProtectGridAdapter");
				holder.third.setTag(third);
				holder.third.setOnClickListener(itemClickListener);
			} else {
				holder.third.setTag(null);
				holder.third.setOnClickListener(null);
			}
		}

		return convertView;
	}

	private void clearImages(ViewHolder holder) {
		holder.first.setImageBitmap(null);
		holder.second.setImageBitmap(null);
		holder.third.setImageBitmap(null);
	}

	private void applyLayoutParams(ViewHolder holder) {
		// Each image is a square one third of App.screenWidth minus 40; a width of 720 gives 720/3
		// - 40 = 200 per side. All three views share one LayoutParams object.
		int size = App.screenWidth / 3 - 40;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				size, size);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		holder.first.setLayoutParams(layoutParams);
		holder.second.setLayoutParams(layoutParams);
		holder.third.setLayoutParams(layoutParams);
 	}

}
