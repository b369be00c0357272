/*
 * Shows an organization ranking. Each row gets its 1-based place on a coloured circle, the name
 * coloured by level, an avatar, a row of stars derived from the level, and a value chosen by
 * sortType. getView inflates org_rank_list_item once per row, caches its views in an
 * OrgRankAdapter$ViewHolder stored as the row tag, and rebinds the row on reuse. Place numbers
 * come from list position, so the list must already be in rank order. setSortType affects only
 * rows bound afterward, so visible rows need a refresh to show the new value.
 */
package com.elvavan.cnmeach.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.adapter.NewViewAdapter;
import com.elvavan.cnmeach.newpack.view.CommonViewManager;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.OrganizationWeiWangRank;

public class OrgRankAdapter extends NewViewAdapter {
	private BaseActivity activity;
	private ArrayList ranks;
		
	/**
	 * Leaves activity and ranks null; getCount, getItem and getView all read ranks.
	 */
	public OrgRankAdapter(){}
	public OrgRankAdapter(BaseActivity activity, ArrayList ranks){
		this.activity = activity;
		this.ranks = ranks;
	}
	
	@Override
	public int getCount() {
		return ranks.size();
	}
	
	@Override
	public Object getItem(int position) {
		return ranks.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrgRankAdapter$ViewHolder holder = null;
		if(convertView == null){
			holder = new OrgRankAdapter$ViewHolder(this);
			convertView = View.inflate(activity, R.layout.org_rank_list_item, null);
			holder.rankNumber = (TextView) convertView.findViewById(R.id.rank_number_view);
			holder.avatar = (NetworkedCacheableImageView)convertView.findViewById(R.id.title_icon);
			holder.secondaryView = (TextView) convertView.findViewById(R.id.org_rank_secondary);
			holder.nameView = (TextView) convertView.findViewById(R.id.org_rank_name);
			holder.valueView = (TextView) convertView.findViewById(R.id.rank_value_view);
			holder.starsLayout = (LinearLayout) convertView.findViewById(R.id.star_icons_layout);
			convertView.setTag(holder);
		}else{
			holder = (OrgRankAdapter$ViewHolder) convertView.getTag();
		}
		
		// Passing 0 removes any background left on a recycled avatar view.
		holder.avatar.setBackgroundResource(0);
		
		OrganizationWeiWangRank rank = (OrganizationWeiWangRank) ranks.get(position);
		// Places are 1-based: position 0 shows 1 on a red circle, position 1 orange, position 2
		// green, and every later row grey.
		int rankValue = position + 1;
		holder.rankNumber.setText(rankValue + "");
		switch (rankValue) {
		case 1:
			holder.rankNumber.setBackgroundResource(R.drawable.shape_circle_red);
			break;
		case 2:
			holder.rankNumber.setBackgroundResource(R.drawable.shape_circle_orange);
			break;
		case 3:
			holder.rankNumber.setBackgroundResource(R.drawable.shape_circle_green);
			break;
		default:
			holder.rankNumber.setBackgroundResource(R.drawable.shape_circle_grey);
			break;
		}
		
		bindRankText(holder.nameView, rank);
		loadAvatar(holder.avatar, rank);
		drawStars(holder.starsLayout, rank.getLevel());
		
		// sortType 0 shows prestige and 1 shows score, each with the same badge; any other value
		// leaves valueView as the recycled row had it.
		switch (sortType) {
		
		case 0:
			holder.showBadge(activity, R.drawable.mild_rank_icon);
			CommonViewManager.setTextAndShow(holder.valueView, rank.getPrestige()+"");
			break;
		case 1:
			holder.showBadge(activity, R.drawable.mild_rank_icon);
			CommonViewManager.setTextAndShow(holder.valueView, rank.getScore()+"");
			break;
		}
		return convertView;
	}
	private void bindRankText(TextView nameView,
			OrganizationWeiWangRank rank) {
		nameView.setText(rank.getName());
		// Only levels above 1 turn the name red; the colour is set in both branches so that a
		// recycled row doesn't keep the old one.
		if(rank.getLevel()>1){
			nameView.setTextColor(Color.RED);
		}else{
			nameView.setTextColor(Color.BLACK);
		}
	}
	private void loadAvatar(NetworkedCacheableImageView avatarView, OrganizationWeiWangRank rank) {
		// App.getImageUrl turns the avatar string into a full URL before loading.
		avatarView.load(App.getImageUrl(rank.getAvatar()), false, 100f, getTag());
	}

	@Override
	public int getLayoutType() {
		return ranks.size();
	}
	
	/**
	 * 0 selects prestige and 1 selects score; the default is 0.
	 */
	private int sortType = 0;

	/**
	 * Takes effect only for rows bound after the call.
	 */
	public void setSortType(int sortType){
		this.sortType = sortType;
	}
	
	// Draws large stars per 16 points, mid stars per 4 of the rest and small stars for the remainder
	private void drawStars(LinearLayout starsLayout, int wuhuan) {
		starsLayout.removeAllViews();
		if (wuhuan == 0) {
			ImageView star = new ImageView(activity);
			star.setPadding(5, 0, 5, 0);
			star.setImageResource(R.drawable.rank_star);
			LayoutParams layoutParams = new LayoutParams(
					App.dipToPx(activity, 15.0F), App.dipToPx(
							activity, 15.0F));
			star.setLayoutParams(layoutParams);
			starsLayout.addView(star);
		} else {
			int largeStar = wuhuan / largeStarStep;
			if (largeStar > 0) {
				for (int i = 0; i < largeStar; i++) {
					ImageView star = new ImageView(activity);
					star.setPadding(5, 0, 5, 0);
					star.setImageResource(R.drawable.rank_large_star);
					LayoutParams layoutParams = new LayoutParams(
							App.dipToPx(activity, 15.0F),
							App.dipToPx(activity, 15.0F));
					star.setLayoutParams(layoutParams);
					starsLayout.addView(star);
				}
			}

			// Mid and small stars come only from what is left after whole groups of 16, so 32
			// gives two large stars and nothing more.
			int leftValue = wuhuan % largeStarStep;
			if (leftValue > 0) {
				int midStarValue = leftValue / smallStarStep;
				if (midStarValue > 0) {
					for (int i = 0; i < midStarValue; i++) {
						ImageView star = new ImageView(activity);
						star.setPadding(5, 0, 5, 0);
						star.setImageResource(R.drawable.rank_mid_star);
						LayoutParams layoutParams = new LayoutParams(
								App.dipToPx(activity, 15.0F),
								App.dipToPx(activity, 15.0F));
						star.setLayoutParams(layoutParams);
						starsLayout.addView(star);
					}
				}

				int smallStarValue = leftValue % smallStarStep;
				if (smallStarValue > 0) {
					for (int i = 0; i < smallStarValue; i++) {
						ImageView star = new ImageView(activity);
						star.setPadding(5, 0, 5, 0);
						star.setImageResource(R.drawable.rank_small_star);
						LayoutParams layoutParams = new LayoutParams(
								App.dipToPx(activity, 15.0F),
								App.dipToPx(activity, 15.0F));
						star.setLayoutParams(layoutParams);
						starsLayout.addView(star);
					}
				}
			}
		}
		
	}
	/**
	 * These are declared after drawStars uses them, but as final instance fields they are set at
	 * construction, before any drawing.
	 */
	private final int largeStarStep = 16;
	private final int smallStarStep = 4;
}
