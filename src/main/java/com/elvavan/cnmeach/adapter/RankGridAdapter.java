/*
 * Shows a ranking list as rows of three users; each slot has an avatar, a name with a gender icon,
 * a level icon, a VIP badge and a score label whose content depends on the ranking type. getCount
 * turns the flat user list into rows, and getView maps row n to users 3n, 3n+1 and 3n+2, hiding
 * slots past the end. Private helpers bind each part of a slot. Tapping an avatar runs
 * RankGridAdapter$1, which calls back into this adapter to tell the user's own profile from
 * another user's.
 */
package com.elvavan.cnmeach.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.branch.util.ALSexFormatter;
import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.RankingUser;

public class RankGridAdapter extends ViewAdapter {

	/**
	 * Passed to every avatar load. setTag replaces it, so it affects only rows bound after the
	 * call.
	 */
	private String logTag = RankGridAdapter.class.getSimpleName();
	private int rankType;
	private ArrayList rankingUsers;
	private LayoutInflater inflater;
	/**
	 * Mode values for setDrawableIcon: 1 puts the icon left of the text and 2 puts it right; any
	 * other mode leaves the view unchanged.
	 */
	private int leftDrawableMode = 1;
	private int rightDrawableMode = leftDrawableMode + 1;
	private boolean useAltLabel = false;

	/**
	 * Package-visible so RankGridAdapter$1 can start activities from it.
	 */
	BaseActivity activity;

	// Lets the click listener class reach isSelf.
	static boolean callIsSelf(RankGridAdapter adapter, String jid) {
		return adapter.isSelf(jid);
	}

	public RankGridAdapter(BaseActivity activity, int rankListType, ArrayList rankingUsers) {
		this.activity = activity;
		this.rankingUsers = rankingUsers;
		this.rankType = rankListType;
		inflater = LayoutInflater.from(activity);
	}

	/** The tag the avatars are loaded under, so the screen can release them together. */
	public void setTag(String tag) {
		logTag = tag;
	}

	@Override
	public int getCount() {
		// The row count is the user count divided by three, rounded up. For example, 7 users give
		// 7 / 3 + 1 = 3 rows, and the last row holds only user 6; an empty list gives zero rows.
		return rankingUsers.size() % 3 > 0 ? rankingUsers.size() / 3 + 1 : rankingUsers.size() / 3;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index, not a user; anything that needs the users must index rankingUsers
		// itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RankGridAdapter$ViewHolder holder = null;

		// A holder is created only for a freshly inflated row and is kept as its tag. Recycled
		// rows reuse it, so every view of every slot is rebound below.
		if (convertView == null) {
			holder = new RankGridAdapter$ViewHolder(this);
			convertView = inflater.inflate(R.layout.rank_top3_model, null);
			holder.container1 = convertView.findViewById(R.id.frame1);
			holder.avatar1 = (NetworkedCacheableImageView) convertView.findViewById(R.id.rank_list_top3_avatar_1);
			holder.name1 = (TextView) convertView.findViewById(R.id.rank_list_top3_user_name_1);
			holder.sexIcon1 = (ImageView) convertView.findViewById(R.id.rank_list_top3_user_sex_icon_1);
			holder.badgeIcon1 = (ImageView) convertView.findViewById(R.id.rank_list_top3_user_vip_icon_1);
			holder.rankLabel1 = (TextView) convertView.findViewById(R.id.rank_list_top3_rank_1);

			holder.container2 = convertView.findViewById(R.id.frame2);
			holder.avatar2 = (NetworkedCacheableImageView) convertView.findViewById(R.id.rank_list_top3_avatar_2);
			holder.name2 = (TextView) convertView.findViewById(R.id.rank_list_top3_user_name_2);
			holder.sexIcon2 = (ImageView) convertView.findViewById(R.id.rank_list_top3_user_sex_icon_2);
			holder.badgeIcon2 = (ImageView) convertView.findViewById(R.id.rank_list_top3_user_vip_icon_2);
			holder.rankLabel2 = (TextView) convertView.findViewById(R.id.rank_list_top3_rank_2);

			holder.container3 = convertView.findViewById(R.id.frame3);
			holder.avatar3 = (NetworkedCacheableImageView) convertView.findViewById(R.id.rank_list_top3_avatar_3);
			holder.name3 = (TextView) convertView.findViewById(R.id.rank_list_top3_user_name_3);
			holder.sexIcon3 = (ImageView) convertView.findViewById(R.id.rank_list_top3_user_sex_icon_3);
			holder.badgeIcon3 = (ImageView) convertView.findViewById(R.id.rank_list_top3_user_vip_icon_3);
			holder.rankLabel3 = (TextView) convertView.findViewById(R.id.rank_list_top3_rank_3);
			convertView.setTag(holder);

		} else {
			holder = (RankGridAdapter$ViewHolder) convertView.getTag();
		}

		// Each slot is shown only while size > index. With 7 users, row 2 shows index 6 in slot 1
		// and sets slots 2 and 3 to GONE. A recycled row is made VISIBLE again because it may have
		// been hidden before.
		if (rankingUsers.size() > (position * 3)) {
			holder.container1.setVisibility(View.VISIBLE);
			bindNameView(holder.name1, (RankingUser) rankingUsers.get(position * 3));
			// The gender icon goes on the right of the name. Because setDrawableIcon replaces all
			// compound drawables, it is the only icon the name shows.
			setDrawableIcon(ALSexFormatter.getSexIconRes(((RankingUser) rankingUsers.get(position * 3))
					.getGender()), holder.name1, rightDrawableMode);
			// The level icon is drawn into the view held as sexIcon1.
			DataUtils.setLevelIcon(((RankingUser) rankingUsers.get(position * 3)).getLevel(), holder.sexIcon1, false);
			setBadgeVisibility(((RankingUser) rankingUsers.get(position * 3)).getVipFlag(), holder.badgeIcon1);
			bindRankText(holder.rankLabel1, ((RankingUser) rankingUsers.get(position * 3)));
			bindAvatar(holder.avatar1, ((RankingUser) rankingUsers.get(position * 3)));
			bindClickListener(holder.avatar1, ((RankingUser) rankingUsers.get(position * 3)));
		} else {
			holder.container1.setVisibility(View.GONE);
		}

		if (rankingUsers.size() > (position * 3 + 1)) {
			holder.container2.setVisibility(View.VISIBLE);
			bindNameView(holder.name2, (RankingUser) rankingUsers.get(position * 3 + 1));
			setDrawableIcon(ALSexFormatter.getSexIconRes(((RankingUser) rankingUsers.get(position * 3 + 1))
					.getGender()), holder.name2, rightDrawableMode);
			DataUtils.setLevelIcon(((RankingUser) rankingUsers.get(position * 3 + 1)).getLevel(), holder.sexIcon2, false);
			setBadgeVisibility(((RankingUser) rankingUsers.get(position * 3 + 1)).getVipFlag(), holder.badgeIcon2);
			bindRankText(holder.rankLabel2, ((RankingUser) rankingUsers.get(position * 3 + 1)));
			bindAvatar(holder.avatar2, ((RankingUser) rankingUsers.get(position * 3 + 1)));
			bindClickListener(holder.avatar2, ((RankingUser) rankingUsers.get(position * 3 + 1)));
		} else {
			holder.container2.setVisibility(View.GONE);
		}

		if (rankingUsers.size() > (position * 3 + 2)) {
			holder.container3.setVisibility(View.VISIBLE);
			bindNameView(holder.name3, (RankingUser) rankingUsers.get(position * 3 + 2));
			setDrawableIcon(ALSexFormatter.getSexIconRes(((RankingUser) rankingUsers.get(position * 3 + 2))
					.getGender()), holder.name3, rightDrawableMode);
			DataUtils.setLevelIcon(((RankingUser) rankingUsers.get(position * 3 + 2)).getLevel(), holder.sexIcon3, false);
			setBadgeVisibility(((RankingUser) rankingUsers.get(position * 3 + 2)).getVipFlag(), holder.badgeIcon3);
			bindRankText(holder.rankLabel3, ((RankingUser) rankingUsers.get(position * 3 + 2)));
			bindAvatar(holder.avatar3, ((RankingUser) rankingUsers.get(position * 3 + 2)));
			bindClickListener(holder.avatar3, ((RankingUser) rankingUsers.get(position * 3 + 2)));
		} else {
			holder.container3.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Users above level 1 get red names and all others white. Both branches set a color, so a
	 * recycled view never keeps the previous user's color.
	 */
	private void bindNameView(TextView v, RankingUser user) {
		v.setText(user.getNick());
		if (user.getLevel() > 1)
			v.setTextColor(Color.RED);
		else
			v.setTextColor(Color.WHITE);

	}

	/**
	 * Chooses the icon and number by rankType. Type 0 shows glamour, or altScore when useAltLabel
	 * is set; 1 shows diamonds, 2 points and 3 score. Any other value leaves the label untouched,
	 * so a recycled row keeps its old text. The leading space separates the number from the left
	 * icon.
	 */
	private void bindRankText(TextView v, RankingUser user) {
		if (rankType == 0) {
			if (!useAltLabel) {
				v.setText(" " + user.getGlamour());
				setDrawableIcon(R.drawable.meilizhi, v, leftDrawableMode);
			} else {
				v.setText(" " + user.getAltScore());
				setDrawableIcon(R.drawable.men, v, leftDrawableMode);
			}
		} else if (rankType == 1) {
			setDrawableIcon(R.drawable.diamond_q, v, leftDrawableMode);
			v.setText(" " + user.getDiamonds());
		} else if (rankType == 3) {
			setDrawableIcon(R.drawable.item_gouwuche, v, leftDrawableMode);
			v.setText(" " + user.getScore());
		} else if (rankType == 2) {
			setDrawableIcon(R.drawable.item_gouwuche, v, leftDrawableMode);
			v.setText(" " + user.getPoints());
		}
	}

	/**
	 * Sizes the avatar to a square a third of the screen wide; a 1080 px screen gives 360 x 360.
	 * It shows face_2 first, so a recycled slot never shows the previous user's picture, and
	 * starts a load only when the avatar URL is not empty.
	 */
	private void bindAvatar(NetworkedCacheableImageView avatar, RankingUser user) {
		int size = App.screenWidth / 3;
		ViewGroup.LayoutParams lp = avatar.getLayoutParams();
		lp.height = size;
		lp.width = size;
		avatar.setLayoutParams(lp);
		avatar.setImageResource(R.drawable.face_2);
		avatar.setScaleType(ImageView.ScaleType.FIT_XY);
		if (!StringUtil.isEmpty(user.getAvatar())) {
			avatar.load(user.getAvatar(), false, 0, logTag);
		}
	}

	/**
	 * setCompoundDrawables draws nothing unless bounds are set, so the icon is first bounded to a
	 * 12 dp square. Each call also clears the other three sides.
	 */
	private void setDrawableIcon(int iconRes, TextView target, int mode) {
		Drawable image = activity.getResources().getDrawable(iconRes);
		image.setBounds(0, 0, App.dipToPx(activity, 12), App.dipToPx(activity, 12));

		if (mode == leftDrawableMode) {
			target.setCompoundDrawables(image, null, null, null);
		} else if (mode == rightDrawableMode) {
			target.setCompoundDrawables(null, null, image, null);
		}
	}

	/**
	 * Only a vipFlag of exactly 1 shows the badge; every other value hides it.
	 */
	private void setBadgeVisibility(int isVip, ImageView badgeIcon) {
		if (isVip == 1) {
			badgeIcon.setBackgroundResource(R.drawable.light_level_6);
			badgeIcon.setVisibility(View.VISIBLE);
		} else {
			badgeIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Each bind attaches a new listener that captures this slot's user and replaces the listener
	 * from the row's previous binding.
	 */
	private void bindClickListener(View v, final RankingUser rankingUser) {
		v.setOnClickListener(new RankGridAdapter$1(this, rankingUser));
	}

	/**
	 * A null jid never counts as the user's own. Otherwise the jid is compared with
	 * App.currentUser's jid, which must be non-null here.
	 */
	private boolean isSelf(String jid) {
		return (jid != null && App.currentUser.getJid().equals(jid)) ? true : false;
	}

}
