package com.elvavan.cnmeach.newpack.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.OrganizationDetailActivity;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.OrganizationActiveRank;
import net.dalrira.OrganizationHotRank;
import net.dalrira.OrganizationWeiWangRank;

/**
 * One page of a guild week rank in the guild list: up to five guilds with their place, logo and
 * name. The type says which rank it shows (0 flowers, 1 glory, 2 activity); the first page of a
 * rank counts from 1, a page that does not start the rank counts on from 6. A tap on a guild
 * opens it.
 */
public class OrganizationPageView extends LinearLayout {
	private final ArrayList datas = new ArrayList();
	private boolean user1st;
	private int type;

	public OrganizationPageView(Context context) {
		this(context, true);
	}

	public OrganizationPageView(Context context, boolean user1st) {
		super(context);
		this.user1st = user1st;
		setOrientation(VERTICAL);
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArrayList getDatas() {
		return datas;
	}

	public void setUser1st(boolean user1st) {
		this.user1st = user1st;
	}

	/** Shows the guilds now held in getDatas(). */
	public void refresh() {
		removeAllViews();
		int first = user1st ? 1 : 6;
		for (int i = 0; i < datas.size(); i++) {
			Object item = datas.get(i);
			String id;
			String name;
			String logo;
			if (type == 0) {
				OrganizationHotRank rank = (OrganizationHotRank) item;
				id = String.valueOf(rank.getId());
				name = rank.getName();
				logo = rank.getLogo();
			} else if (type == 1) {
				OrganizationWeiWangRank rank = (OrganizationWeiWangRank) item;
				id = String.valueOf(rank.getId());
				name = rank.getName();
				logo = rank.getLogo();
			} else {
				OrganizationActiveRank rank = (OrganizationActiveRank) item;
				id = String.valueOf(rank.getId());
				name = rank.getName();
				logo = rank.getLogo();
			}
			View row = LayoutInflater.from(getContext()).inflate(R.layout.org_rank_page_item, this, false);
			((TextView) row.findViewById(R.id.org_rank_page_place)).setText(String.valueOf(first + i));
			((TextView) row.findViewById(R.id.org_rank_page_name)).setText(name);
			((NetworkedCacheableImageView) row.findViewById(R.id.org_rank_page_logo))
					.load(App.getImageUrl(logo), false, 10f, "OrganizationPageView");
			final String orgId = id;
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), OrganizationDetailActivity.class);
					intent.putExtra("id", orgId);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
				}
			});
			addView(row);
		}
	}
}
