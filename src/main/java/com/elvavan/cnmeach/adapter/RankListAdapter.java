/*
 * Binds a list of RankingUser entries to ranking rows. getView fills each row through a ViewHolder
 * kept on the row. rankValue picks which of the user's fields fills the value column, and rankType
 * decides which one. The place number comes from list order alone.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.adapter.NewViewAdapter;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.List;

import net.dalrira.RankingUser;

/**
 * One row per RankingUser: place, avatar, nick and the value the board ranks by. rankType follows
 * the screens: 0 goddess, 1 rich, 2 charm, 3 newcomer, 4 guard.
 */
public class RankListAdapter extends NewViewAdapter {
	private Context context;
	private List users;
	/**
	 * Fixed at construction. Any value outside 0 to 4 leaves the value column empty.
	 */
	private int rankType;

	public RankListAdapter(Context context, List users, int rankType) {
		this.context = context;
		this.users = users;
		this.rankType = rankType;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public int getLayoutType() {
		// Returns the entry count, the same value as getCount.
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

	/**
	 * Holds the four views found once per inflated row. It is stored as the row's tag, so recycled
	 * rows skip the lookups.
	 */
	class ViewHolder {
		TextView place;
		NetworkedCacheableImageView avatar;
		TextView nick;
		TextView value;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.rank_list_item, null);
			holder = new ViewHolder();
			holder.place = (TextView) convertView.findViewById(R.id.rank_list_place);
			holder.avatar = (NetworkedCacheableImageView) convertView.findViewById(R.id.rank_list_avatar);
			holder.nick = (TextView) convertView.findViewById(R.id.rank_list_nick);
			holder.value = (TextView) convertView.findViewById(R.id.rank_list_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RankingUser user = (RankingUser) users.get(position);
		// The place comes from the position in the list, not from the user's data, so the list
		// must already be in ranking order. For example, the entry at position 2 shows "3".
		holder.place.setText(String.valueOf(position + 1));
		holder.avatar.load(App.getImageUrl(user.getAvatar()), false, 100.0F, "RankListAdapter");
		holder.nick.setText(user.getNick());
		holder.value.setText(rankValue(user));
		return convertView;
	}

	/**
	 * Returns the field for the board type. For example, rankType 2 returns getGlamour.
	 */
	private String rankValue(RankingUser user) {
		switch (rankType) {
		case 0:
			return user.getGotPoints();
		case 1:
			return user.getTotalCost();
		case 2:
			return user.getGlamour();
		case 3:
			return user.getPopularity();
		case 4:
			return user.getGuardGold();
		default:
			return "";
		}
	}
}
