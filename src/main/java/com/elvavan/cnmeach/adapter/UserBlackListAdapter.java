/*
 * Binds a list of User objects to black-list rows that show an avatar, a nickname and a formatted
 * jid. Each row's child views are looked up once and kept in a ViewHolder stored as the view tag.
 * The highlighted flag picks one of two color and icon palettes, applied on every bind. The avatar
 * is loaded from the URL of the user's first photo when that URL is non-empty; otherwise the
 * default round avatar is shown.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.adapter.NewViewAdapter;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import net.dalrira.Photo;
import net.dalrira.User;

public class UserBlackListAdapter extends NewViewAdapter {

	private ArrayList users = new ArrayList();
	private LayoutInflater inflater;
	private HashMap itemMap = new HashMap();

	/**
	 * Selects the palette in getView; when false, rows get the selector background, the off icon
	 * and uniform gray text.
	 */
	private boolean highlighted = false;

	public UserBlackListAdapter(ArrayList vector, Context context) {
		users = vector;
		inflater = LayoutInflater.from(context);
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
		User user = (User) getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.row_user_black_list_item, null);
			holder = new ViewHolder();
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.user_black_list_row_main_ll);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.hint_view);
			holder.avatar = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.iv_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.info = (TextView) convertView.findViewById(R.id.tv_info);
			holder.detail = (TextView) convertView.findViewById(R.id.tv_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the background, icon and every text color, so a recycled row never
		// keeps colors from the other palette.
		if (highlighted) {
			holder.container.setBackgroundResource(0);
			holder.icon.setImageResource(R.drawable.small_honey_on);
			holder.name.setTextColor(Color.parseColor("#8d3d16"));
			holder.info.setTextColor(Color.parseColor("#b8946e"));
			holder.detail.setTextColor(Color.parseColor("#b8946e"));

		} else {
			holder.container.setBackgroundResource(R.drawable.selector_row_user_item);
			holder.icon.setImageResource(R.drawable.small_pear_off);
			holder.name.setTextColor(Color.parseColor("#515151"));
			holder.info.setTextColor(Color.parseColor("#515151"));
			holder.detail.setTextColor(Color.parseColor("#515151"));
		}

		// Stays empty unless the photo list has a first Photo with a non-empty URL; later photos
		// are never looked at.
		String photoname = "";
		if (user.getPhotos() != null && user.getPhotos().size() > 0
				&& ((Photo) user.getPhotos().get(0)).getUrl() != null
				&& ((Photo) user.getPhotos().get(0)).getUrl().length() > 0) {
			photoname = ((Photo) user.getPhotos().get(0)).getUrl();
		}
		// Gives the avatar view an id derived from the user's hashCode, so users with equal hash
		// codes get the same id on every bind.
		holder.avatar.setId(454552521 + Math.abs(user.hashCode()));
		// The default image is set before loading so a recycled row does not show the previous
		// user's avatar while the new one arrives.
		holder.avatar.setImageResource(R.drawable.default_round_avatar);
		if (!StringUtil.isEmpty(photoname)) {
			holder.avatar.load(
					App.getImageUrl(photoname),
					false,
					100.0F,
					getTag());
		} else {
			holder.avatar.setImageResource(R.drawable.default_round_avatar);
		}

		holder.name.setText(user.getNick());
		holder.info.setText(StringUtil.formatText(user.getJid()));

		return convertView;
	}

	/**
	 * Holds the row's child views so recycled rows skip repeated findViewById calls.
	 */
	private class ViewHolder {
		public RelativeLayout container;
		public ImageView icon;
		public NetworkedCacheableImageView avatar;
		public TextView name;
		public TextView info;
		public TextView detail;
	}

	@Override
	public int getLayoutType() {
		return users.size();
	}
}
