/*
 * Binds a list of LookUser entries to rows and turns a tap on a row into the opening of that
 * user's profile. The same adapter serves two lists. The nearby flag, fixed at construction, only
 * decides whether the distance column shows. getView attaches the tap handler, and openProfile
 * picks the screen to open by comparing the row's jid with the signed-in user's.
 */
package com.elvavan.cnmeach.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.adapter.NewViewAdapter;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.activity.NewPersonInfo;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.List;

import net.dalrira.LookUser;
import net.dalrira.User;

/**
 * One row per LookUser: avatar, nick, age and signature, plus the distance on the nearby list. A
 * tap opens that user's profile (one's own row opens one's own page).
 */
public class LookOrNearByAdapter extends NewViewAdapter {
	private List users;
	private Activity activity;
	private boolean nearby;

	public LookOrNearByAdapter(List users, Activity activity, boolean nearby) {
		this.users = users;
		this.activity = activity;
		this.nearby = nearby;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.look_nearby_item, null);
		}
		final LookUser user = (LookUser) users.get(position);
		((NetworkedCacheableImageView) convertView.findViewById(R.id.look_item_avatar))
				.load(App.getImageUrl(user.getAvatar()), false, 100.0F, "LookOrNearByAdapter");
		((TextView) convertView.findViewById(R.id.look_item_nick)).setText(user.getNick());
		((TextView) convertView.findViewById(R.id.look_item_age)).setText(user.getAge());
		((TextView) convertView.findViewById(R.id.look_item_signature)).setText(user.getSignature());
		TextView distance = (TextView) convertView.findViewById(R.id.look_item_distance);
		// Visibility is set on every bind because the view may be a recycled row. The text is
		// written whether or not it shows.
		distance.setVisibility(nearby ? View.VISIBLE : View.GONE);
		distance.setText(user.getDistance());
		// A fresh listener is attached on each bind. It replaces the recycled row's old one, so a
		// tap opens the user now shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openProfile(user.getJid());
			}
		});
		return convertView;
	}

	void openProfile(String jid) {
		Intent intent;
		// equals is called on the row's jid, so a row with a null jid throws NullPointerException
		// here.
		if (jid.equals(App.currentUser.getJid())) {
			intent = new Intent(activity, NewPersonInfo.class);
		} else {
			// Another user's profile gets a new User that carries only the jid.
			User user = new User();
			user.setJid(jid);
			intent = new Intent(activity, NewFriendInfo.class);
			intent.putExtra("user", user);
		}
		activity.startActivity(intent);
	}
}
