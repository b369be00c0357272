/*
 * Lays out a user list two to a row: each list row has a left and a right cell, and the row at
 * position p shows users 2p and 2p+1 from the backing list. getView inflates the row once, caches
 * its child views in a ViewHolder, sizes both avatars to half the screen width, then fills each
 * cell only if its user index exists. Each visible cell is tagged with its LookUser and shares one
 * click listener. jumpToUser opens the friend-info screen for a given user, sending only their
 * jid.
 */
package com.elvavan.cnmeach.module.discover;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.LookUser;

public class FaxianAdapter extends NewViewAdapter {
	/**
	 * Used here only to convert dp to pixels when sizing the avatars.
	 */
	BaseActivity ctx;
	private ArrayList<LookUser> list;
	private LayoutInflater layoutinflater;
	/**
	 * A single listener instance, built with this adapter, serves every left and right cell in
	 * every row.
	 */
	View.OnClickListener clickListener = new FaxianItemClickListener(this);

	public FaxianAdapter(BaseActivity context, ArrayList<LookUser> list) {
		this.ctx = context;
		this.list = list;
		layoutinflater = LayoutInflater.from(context);
	}

	// Each row shows two users
	@Override
	public int getCount() {
		// Rounds up so an odd last user still gets a row: 5 users give 5 / 2 + 1 = 3 rows, 4 users
		// give 2 rows, and an empty list gives 0.
		return list.size() % 2 > 0 ? list.size() / 2 + 1 : list.size() / 2;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Here position is a row index, not a user index; each row reads two entries from list.
	 */
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			// Both cells are looked up inside their own container because they share the same
			// child ids (iv_avatar, tv_nick and so on).
			view = layoutinflater.inflate(R.layout.item_of_faxian, null, false);
			holder.leftItem = (LinearLayout) view.findViewById(R.id.ll_item_1);
			holder.leftAvatar = (NetworkedCacheableImageView) holder.leftItem
					.findViewById(R.id.iv_avatar);
			holder.leftCar = (NetworkedCacheableImageView) holder.leftItem
					.findViewById(R.id.iv_car);
			holder.leftAuth = (ImageView) holder.leftItem
					.findViewById(R.id.iv_auth);
			holder.leftNick = (TextView) holder.leftItem
					.findViewById(R.id.tv_nick);
			holder.leftGenderLayout = (LinearLayout) holder.leftItem
					.findViewById(R.id.ll_gender);
			holder.leftGenderIcon = (ImageView) holder.leftItem
					.findViewById(R.id.iv_gender);
			holder.leftAge = (TextView) holder.leftItem
					.findViewById(R.id.tv_age);

			holder.rightItem = (LinearLayout) view.findViewById(R.id.ll_item_2);
			holder.rightAvatar = (NetworkedCacheableImageView) holder.rightItem
					.findViewById(R.id.iv_avatar);
			holder.rightCar = (NetworkedCacheableImageView) holder.rightItem
					.findViewById(R.id.iv_car);
			holder.rightAuth = (ImageView) holder.rightItem
					.findViewById(R.id.iv_auth);
			holder.rightNick = (TextView) holder.rightItem
					.findViewById(R.id.tv_nick);
			holder.rightGenderLayout = (LinearLayout) holder.rightItem
					.findViewById(R.id.ll_gender);
			holder.rightGenderIcon = (ImageView) holder.rightItem
					.findViewById(R.id.iv_gender);
			holder.rightAge = (TextView) holder.rightItem
					.findViewById(R.id.tv_age);
			
			// Square avatar side is half of the screen width left after a 4 dp gap; for example, a
			// 1080 px screen where 4 dp comes to 12 px gives (1080 - 12) / 2 = 534 px. It is
			// computed only when a row is first inflated, and both avatars share one LayoutParams
			// object.
			int avatar_width = (App.screenWidth-App.dipToPx(ctx, 4))/2;
			RelativeLayout.LayoutParams mpLayoutParams = new RelativeLayout.LayoutParams(
					avatar_width, avatar_width);
			holder.leftAvatar.setLayoutParams(mpLayoutParams);
			holder.rightAvatar.setLayoutParams(mpLayoutParams);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A recycled row may still show the previous row's users, so both cells are hidden first
		// and shown again only when their user exists. INVISIBLE, not GONE, keeps the empty right
		// cell's space so a lone left cell stays at half width.
		holder.leftItem.setVisibility(View.INVISIBLE);
		holder.rightItem.setVisibility(View.INVISIBLE);
		// The left cell holds user 2p; with 5 users, row 2 shows user 4 on the left, and 5 > 5
		// fails for the right cell, so it stays hidden.
		if (list.size() > position * 2) {
			holder.leftItem.setVisibility(View.VISIBLE);
			final LookUser u = list.get(position * 2);
			// The cell view carries its user as its tag, so the shared click listener receives a
			// view that identifies which user was tapped.
			holder.leftItem.setTag(u);
			holder.leftItem.setOnClickListener(clickListener);
			String avatarId = u.getAvatar();
			// With no avatar id the image is cleared and a placeholder background is set instead
			// of loading from the network.
			if (!TextUtils.isEmpty(avatarId)) {
				holder.leftAvatar.loadImage(App.getImageUrl(avatarId), true, 0, null);
			} else {
				holder.leftAvatar.setImageDrawable(null);
				holder.leftAvatar.setBackgroundResource(R.drawable.yuanliangwo);
			}
			// Only the exact string "1" shows the verification badge; any other value, including
			// null, hides it.
			if ("1".equals(u.getVauthed())) {
				holder.leftAuth.setVisibility(View.VISIBLE);
			} else {
				holder.leftAuth.setVisibility(View.GONE);
			}
			holder.leftNick.setText(u.getNick());
			holder.leftAge.setText(u.getAge());
			// getSex() must be non-null here; "female" gets the red badge and female icon, and
			// every other value gets blue and male.
			if (u.getSex().equals("female")) {
				holder.leftGenderLayout
						.setBackgroundResource(R.drawable.shape_red_button_bg);
				holder.leftGenderIcon.setImageResource(R.drawable.female_icon);
			} else {
				holder.leftGenderLayout
						.setBackgroundResource(R.drawable.shape_blue_button_bg);
				holder.leftGenderIcon.setImageResource(R.drawable.male_icon);
			}
			App.showCarIcon(u.getCar_minifileid(), holder.leftCar);
		}

		// The right cell holds user 2p + 1 and follows the same binding steps as the left cell.
		if (list.size() > position * 2 + 1) {
			holder.rightItem.setVisibility(View.VISIBLE);
			final LookUser u = list.get(position * 2 + 1);
			holder.rightItem.setTag(u);
			holder.rightItem.setOnClickListener(clickListener);
			String avatarId = u.getAvatar();
			if (!TextUtils.isEmpty(avatarId)) {
				holder.rightAvatar
						.loadImage(App.getImageUrl(avatarId), true, 0, null);
			} else {
				holder.rightAvatar.setImageDrawable(null);
				holder.rightAvatar.setBackgroundResource(R.drawable.yuanliangwo);
			}
			if ("1".equals(u.getVauthed())) {
				holder.rightAuth.setVisibility(View.VISIBLE);
			} else {
				holder.rightAuth.setVisibility(View.GONE);
			}
			holder.rightNick.setText(u.getNick());
			holder.rightAge.setText(u.getAge());
			if (u.getSex().equals("female")) {
				holder.rightGenderLayout
						.setBackgroundResource(R.drawable.shape_red_button_bg);
				holder.rightGenderIcon.setImageResource(R.drawable.female_icon);
			} else {
				holder.rightGenderLayout
						.setBackgroundResource(R.drawable.shape_blue_button_bg);
				holder.rightGenderIcon.setImageResource(R.drawable.male_icon);
			}
			App.showCarIcon(u.getCar_minifileid(), holder.rightCar);
		}
		return view;
	}

	/**
	 * Caches the row's child views, stored as the row's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	private class ViewHolder {
		LinearLayout leftItem;
		NetworkedCacheableImageView leftAvatar;
		NetworkedCacheableImageView leftCar;
		ImageView leftAuth;
		TextView leftNick;
		LinearLayout leftGenderLayout;
		ImageView leftGenderIcon;
		TextView leftAge;

		LinearLayout rightItem;
		NetworkedCacheableImageView rightAvatar;
		NetworkedCacheableImageView rightCar;
		ImageView rightAuth;
		TextView rightNick;
		LinearLayout rightGenderLayout;
		ImageView rightGenderIcon;
		TextView rightAge;
	}

	/**
	 * Returns the number of users, whereas getCount returns the number of two-user rows.
	 */
	@Override
	public int getRealCount() {
		return list.size();
	}

	/**
	 * Builds a User that holds only the jid and passes it as the "user" extra to NewFriendInfo,
	 * started through the given activity's startMyActivity.
	 */
	final void jumpToUser(BaseActivity ctx, final LookUser u) {
		final Intent intent = new Intent();
		User user = new User();
		user.setJid(u.getJid());
		intent.setClass(ctx, NewFriendInfo.class);
		intent.putExtra("user", user);
		ctx.startMyActivity(intent);
	}
}
