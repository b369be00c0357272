/*
 * Shows one row per ranking category, each with a title, a banner background, an optional crown
 * and the avatars of that category's first three users. The category list holds one Map per row.
 * The row position fixes both the row's look and the map key the users are read from: position 0
 * reads "nvshen", 1 "fuhao", 2 "shouhu", 3 "meili" and 4 "xinren". getView resets all three
 * avatars to a default image before loading, so missing users leave the default showing.
 */
package com.elvavan.cnmeach.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.adapter.NewViewAdapter;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.dalrira.RankingUser;

public class RankTop3Adapter extends NewViewAdapter {

	private String logTag = RankTop3Adapter.class.getSimpleName();
	/**
	 * The constructor replaces this with its own list, kept without copying; a null list makes
	 * getCount throw.
	 */
	private List categories = new ArrayList();
    private BaseActivity activity;
	private LayoutInflater inflater;

	public RankTop3Adapter(BaseActivity activity, List categories) {
		this.activity = activity;
		this.categories = categories;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the category Map for that row, as handed in.
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RankTop3Adapter$ViewHolder holder = null;

		// Inflated rows get a holder stored as their tag; recycled rows reuse it and are rebound
		// below.
		if (convertView == null) {
			holder = new RankTop3Adapter$ViewHolder(this);
			convertView = inflater.inflate(R.layout.new_top3_user_model, null);
			holder.avatarView1 = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.charm_item_rl);
			holder.avatarView2 = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.consume_item_rl);
			holder.avatarView3 = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.meili_item_rl);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.new_top3_user_title);
			holder.crownIcon = (ImageView) convertView.findViewById(R.id.new_top3_user_item_iv);
			holder.bannerLayout = (LinearLayout) convertView.findViewById(R.id.new_top3_user_item_layout);
			convertView.setTag(holder);

		} else {
			holder = (RankTop3Adapter$ViewHolder) convertView.getTag();
		}

		// Reset first, so that a recycled row, or a category with fewer than three users, does not
		// keep another row's pictures.
		holder.avatarView1.setImageResource(R.drawable.default_avatar);
		holder.avatarView2.setImageResource(R.drawable.default_avatar);
		holder.avatarView3.setImageResource(R.drawable.default_avatar);

		// Only positions 0 to 4 are bound. A higher position keeps the title, banner and crown of
		// the row it was recycled from. Each case casts categories.get(position) to a Map, so
		// every entry up to index 4 must be one.
		switch (position) {
		case 0:
			// Only the first category hides the crown. Every other case shows it again, which a
			// recycled row needs.
			holder.crownIcon.setVisibility(View.GONE);
			holder.bannerLayout.setBackgroundResource(R.drawable.top3_nv);
			holder.titleView
					.setText(activity.getString(R.string.alert_for_beauty));

			Map beautyRanking = (Map) categories.get(0);
			// An empty map, or a missing or short list, loads nothing for the missing slots. Slot
			// k is filled only when the list has more than k users.
			if (!beautyRanking.isEmpty()) {
				List rankTop3 = (List)beautyRanking.get("nvshen");
				if (rankTop3 != null && rankTop3.size() > 0) {
					holder.avatarView1.load(
							((RankingUser) rankTop3.get(0)).getAvatar(), false, 100, "");
				}
				if (rankTop3 != null && rankTop3.size() > 1) {
					holder.avatarView2.load(
							((RankingUser) rankTop3.get(1)).getAvatar(), false, 100, "");
				}
				if (rankTop3 != null && rankTop3.size() > 2) {
					holder.avatarView3.load(
							((RankingUser) rankTop3.get(2)).getAvatar(), false, 100, "");
				}
			}
			break;
		case 1:
			holder.crownIcon.setVisibility(View.VISIBLE);
			holder.bannerLayout.setBackgroundResource(R.drawable.top3_nv);
			holder.titleView.setText(activity.getString(R.string.ds_top_tenhao));
			 
			Map consumeRanking = (Map) categories.get(1);
			if (!consumeRanking.isEmpty()) {
				List rankTop3 = (List)consumeRanking.get("fuhao");
				if (rankTop3 != null && rankTop3.size() > 0) {
					holder.avatarView1.load(
							((RankingUser) rankTop3.get(0)).getAvatar(), false, 100, "");
				}
				if (rankTop3 != null && rankTop3.size() > 1) {
					holder.avatarView2.load(
							((RankingUser) rankTop3.get(1)).getAvatar(), false, 100, "");
				}
				if (rankTop3 != null && rankTop3.size() > 2) {
					holder.avatarView3.load(
							((RankingUser) rankTop3.get(2)).getAvatar(), false, 100, "");
				}
			}
			break;
		case 2:
			holder.crownIcon.setVisibility(View.VISIBLE);
			holder.bannerLayout.setBackgroundResource(R.drawable.top3_heighter1);
			holder.titleView.setText(activity.getString(R.string.soc_top_lucky));
			 
			Map goldenRanking = (Map) categories.get(2);
			if (!goldenRanking.isEmpty()) {
				List rankTop3 = (List)goldenRanking.get("shouhu");
				if (rankTop3 != null && rankTop3.size() > 0) {
					holder.avatarView1.load(
							((RankingUser) rankTop3.get(0)).getAvatar(), false, 100, "");
					// This category also logs each of its top users through ALlog.error.
					ALlog.error("0"+((RankingUser) rankTop3.get(0)).toString());
				}
				if (rankTop3 != null && rankTop3.size() > 1) {
					holder.avatarView2.load(
							((RankingUser) rankTop3.get(1)).getAvatar(), false, 100, "");
					ALlog.error("1"+((RankingUser) rankTop3.get(1)).toString());
				}
				if (rankTop3 != null && rankTop3.size() > 2) {
					holder.avatarView3.load(
							((RankingUser) rankTop3.get(2)).getAvatar(), false, 100, "");
					ALlog.error("2"+((RankingUser) rankTop3.get(2)).toString());
				}
			}
			break;
		case 3:
			holder.crownIcon.setVisibility(View.VISIBLE);
			holder.bannerLayout.setBackgroundResource(R.drawable.top3_heighter);
			holder.titleView.setText(activity.getString(R.string.alert_for_glamour));
			 
			Map charmRanking = (Map) categories.get(3);
			if (!charmRanking.isEmpty()) {
				List rankTop3 = (List)charmRanking.get("meili");
				if (rankTop3 != null && rankTop3.size() > 0) {
					holder.avatarView1.load(
							((RankingUser) rankTop3.get(0)).getAvatar(), false, 100, "");
				}
				if (rankTop3 != null && rankTop3.size() > 1) {
					holder.avatarView2.load(
							((RankingUser) rankTop3.get(1)).getAvatar(), false, 100, "");
				}
				if (rankTop3 != null && rankTop3.size() > 2) {
					holder.avatarView3.load(
							((RankingUser) rankTop3.get(2)).getAvatar(), false, 100, "");
				}
			}
			break;
		case 4:
			holder.crownIcon.setVisibility(View.VISIBLE);
			holder.bannerLayout.setBackgroundResource(R.drawable.top3_heighter1);
			holder.titleView.setText(activity.getString(R.string.ds_top_hotnew));
			 
			Map coin = (Map) categories.get(4);
			if (!coin.isEmpty()) {
				List rankTop3 = (List)coin.get("xinren");
				if (rankTop3 != null && rankTop3.size() > 0) {
					holder.avatarView1.load(
							((RankingUser) rankTop3.get(0)).getAvatar(), false, 100, "");
				}
				if (rankTop3 != null && rankTop3.size() > 1) {
					holder.avatarView2.load(
							((RankingUser) rankTop3.get(1)).getAvatar(), false, 100, "");
				}
				if (rankTop3 != null && rankTop3.size() > 2) {
					holder.avatarView3.load(
							((RankingUser) rankTop3.get(2)).getAvatar(), false, 100, "");
				}
			}
			break;
		default:
			break;
		}

		return convertView;
	}

	@Override
	public int getLayoutType() {
		return categories.size();
	}

}
