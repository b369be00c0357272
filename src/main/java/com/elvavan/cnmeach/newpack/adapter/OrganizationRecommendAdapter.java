/*
 * Binds a list of Organization objects to rows inflated from org_recruit_item, showing name, a
 * "current/max" member count, description and logo, with a tap that opens
 * OrganizationDetailActivity for that guild. getCount, getItem and getView all read the one list
 * that setData stored.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.OrganizationDetailActivity;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.Organization;

/**
 * Rows of the guilds that recruit members: logo, name, members and the recruitment text. A tap on
 * a row opens that guild.
 */
public class OrganizationRecommendAdapter extends NewViewAdapter {
	private final Context context;
	/**
	 * Empty until setData, which stores the caller's list by reference, not a copy.
	 */
	private ArrayList data = new ArrayList();

	public OrganizationRecommendAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public int getLayoutType() {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so each field below is set again for every
		// position, over the previous guild's values.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.org_recruit_item, parent, false);
		}
		final Organization org = (Organization) data.get(position);
		((TextView) convertView.findViewById(R.id.org_recruit_name)).setText(org.getName());
		((TextView) convertView.findViewById(R.id.org_recruit_members))
				.setText(org.getCurNum() + "/" + org.getMaxNum());
		((TextView) convertView.findViewById(R.id.org_recruit_desc)).setText(org.getDescription());
		((NetworkedCacheableImageView) convertView.findViewById(R.id.org_recruit_logo))
				.load(App.getImageUrl(org.getLogo()), false, 10f, getTag());
		// Replaced on every bind so a recycled row opens the guild it now shows, not the one it
		// showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OrganizationDetailActivity.class);
				intent.putExtra("id", org.getOrgId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
