/*
 * Renders a ranking list of User entries: the first three rows get medal images and later rows get
 * a numeric rank. Each bind first resets the sex, flag, level, decor and badge icons. The helper
 * methods then show or hide each icon from the user's fields, so a recycled row does not keep the
 * previous user's icons. A default avatar is shown first, then a remote image is requested.
 */
package com.elvavan.cnmeach.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.util.ALSexFormatter;
import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.dalrira.User;

public class GiftRankAdapter extends ViewAdapter {
	private ArrayList users;

	public GiftRankAdapter(ArrayList users) {
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int index) {
		return users.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// Applies only to the first three rows; later rows hide the icon, so this default never
		// shows there.
		int iconRes = R.drawable.gift_rank_first;
		GiftRankAdapter$ViewHolder holder;
		if (convertView == null) {
			holder = new GiftRankAdapter$ViewHolder(this);
			convertView = App.layoutInflater.inflate(R.layout.gift_rank_item, null);
			holder.rankIcon = (ImageView) convertView.findViewById(R.id.gift_rank_icon);
			holder.rankText = (TextView) convertView.findViewById(R.id.gift_rank_text);
			holder.avatar = (NetworkedCacheableImageView) convertView.findViewById(R.id.gift_rank_avatar);
			holder.nameText = (TextView) convertView.findViewById(R.id.gift_rank_name);
			holder.levelIcon = (ImageView) convertView.findViewById(R.id.gift_rank_level);
			holder.badgeIcon2 = (ImageView) convertView.findViewById(R.id.gift_rank_badge2);
			holder.badgeIcon = (ImageView) convertView.findViewById(R.id.gift_rank_badge);
			holder.decorIcon = (ImageView) convertView.findViewById(R.id.gift_rank_decor);
			holder.flagIcon = (ImageView) convertView.findViewById(R.id.gift_rank_flag);
			holder.sexIcon = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.firstInfo = (TextView) convertView.findViewById(R.id.gift_rank_first_info);
			holder.secondInfo = (TextView) convertView.findViewById(R.id.gift_rank_second_info);
			convertView.setTag(holder);
		} else {
			holder = (GiftRankAdapter$ViewHolder) convertView.getTag();
		}
		holder.sexIcon.setImageResource(R.drawable.gender_female_icon);
		holder.flagIcon.setVisibility(View.GONE);
		holder.levelIcon.setVisibility(View.GONE);
		holder.decorIcon.setVisibility(View.GONE);
		holder.badgeIcon.setVisibility(View.GONE);
		holder.badgeIcon2.setVisibility(View.GONE);
		User user = (User) users.get(index);
		holder.rankIcon.setImageResource(R.drawable.gift_rank_first);
		// Position decides the rank, not any field of the user: indexes 0, 1 and 2 show medals,
		// and index 3 shows the text 4.
		switch (index) {
		case 0:
			showView(holder.rankIcon);
			hideView(holder.rankText);
			iconRes = R.drawable.gift_rank_first;
			break;
		case 1:
			showView(holder.rankIcon);
			hideView(holder.rankText);
			iconRes = R.drawable.gift_rank_second;
			break;
		case 2:
			showView(holder.rankIcon);
			hideView(holder.rankText);
			iconRes = R.drawable.gift_rank_third;
			break;
		default:
			// INVISIBLE keeps the icon's space in the layout while the numeric rank is shown.
			holder.rankIcon.setVisibility(View.INVISIBLE);
			showView(holder.rankText);
			break;
		}

		holder.rankIcon.setImageResource(iconRes);
		holder.rankText.setText("");
		// The number is set on every row, including medal rows where the text is hidden.
		holder.rankText.setText("" + (index + 1));
		holder.avatar.setImageResource(R.drawable.default_avatar_small);
		// The image URL is built from the user's occupation field; the small default avatar is set
		// just before the request.
		holder.avatar.load(App.getImageUrl(user.getOccupation()), false, 0.0F, getTitle());

		holder.nameText.setText(user.getNick());
		showSexIcon(user, holder.sexIcon);
		showLevelIcon(user, holder.levelIcon);
		showDecorIcon(user, holder.decorIcon);
		showSpecialIcon(user, holder.flagIcon);
		// Gold and labelC are shown exactly as returned, with no formatting here.
		holder.firstInfo.setText(user.getGold());
		holder.secondInfo.setText(user.getLabelC());
		return convertView;
	}

	/**
	 * Receives the flag icon and shows the friend badge only when the friend count is positive.
	 */
	private void showSpecialIcon(User user, ImageView badgeIcon2) {
		if (user.getFriendCount() > 0) {
			badgeIcon2.setImageResource(R.drawable.gift_rank_friend_badge);
			badgeIcon2.setVisibility(View.VISIBLE);
		} else {
			badgeIcon2.setVisibility(View.GONE);
		}
	}

	/**
	 * DataUtils picks the image from the fan count; a count of zero or less hides the icon.
	 */
	private void showDecorIcon(User user, ImageView decorIcon) {
		decorIcon.setVisibility(View.VISIBLE);
		if (user.getFansCount() > 0) {
			DataUtils.setLevelIcon(user.getFansCount(), decorIcon, false);
		} else {
			decorIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Mutual values 2 and 5 pick the mid and high images, any other positive value picks the base
	 * image, and zero or less hides the icon. For example, 3 shows the base image.
	 */
	private void showLevelIcon(User user, ImageView levelIcon) {
		int mu = user.getMutual();

		if (mu > 0) {
			levelIcon.setVisibility(View.VISIBLE);
			int iconRes = R.drawable.gift_rank_level_icon;
			switch (mu) {
			case 2:
				iconRes = R.drawable.gift_rank_level_icon_mid;
				break;
			case 5:
				iconRes = R.drawable.gift_rank_level_icon_high;
				break;
			default:
				break;
			}

			levelIcon.setImageResource(iconRes);
		} else {
			levelIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * With a null gender, the icon keeps the female image set at the start of getView and its
	 * current visibility.
	 */
	private void showSexIcon(User user, ImageView sexIcon) {
		if (user.getGender() != null) {
			sexIcon.setVisibility(View.VISIBLE);
			sexIcon.setImageResource(ALSexFormatter.getSexIconRes(user.getGender()));
		}
	}

	/**
	 * Null-tolerant helpers, used here for the rank icon and rank text.
	 */
	private void showView(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	private void hideView(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

}
