package com.elvavan.cnmeach.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.ProtectInfoActivity;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.List;

import net.dalrira.User;

/**
 * One row per protect relation (a User from the protect list parsers: avatar in occupation, days
 * in the relation). A tap opens ProtectInfoActivity for that pair: on a list of protectors the
 * row's user protects jid; on a list of the protected (protectOthers) jid protects the row's user.
 */
public class ProtectAdapter extends BaseAdapter {
	private Context context;
	private List users;
	private String jid;
	private boolean protectOthers;
	private Handler handler;

	public ProtectAdapter(Context context, List users, String jid, boolean protectOthers) {
		this.context = context;
		this.users = users;
		this.jid = jid;
		this.protectOthers = protectOthers;
	}

	/**
	 * The screen's handler (message 0 closes it); dropped by release.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void release() {
		handler = null;
		context = null;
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

	class ViewHolder {
		NetworkedCacheableImageView avatar;
		TextView nick;
		TextView days;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.protect_list_item, null);
			holder = new ViewHolder();
			holder.avatar = (NetworkedCacheableImageView) convertView.findViewById(R.id.protect_list_avatar);
			holder.nick = (TextView) convertView.findViewById(R.id.protect_list_nick);
			holder.days = (TextView) convertView.findViewById(R.id.protect_list_days);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final User user = (User) users.get(position);
		holder.avatar.load(App.getImageUrl(user.getOccupation()), false, 100.0F, "ProtectAdapter");
		holder.nick.setText(user.getNick());
		holder.days.setText(context.getString(R.string.protect_list_days, user.getRelation().getDays()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openProtectInfo(user);
			}
		});
		return convertView;
	}

	void openProtectInfo(User user) {
		Intent intent = new Intent(context, ProtectInfoActivity.class);
		if (protectOthers) {
			intent.putExtra("protector", jid);
			intent.putExtra("jid", user.getJid());
		} else {
			intent.putExtra("protector", user.getJid());
			intent.putExtra("jid", jid);
		}
		intent.putExtra("nick", user.getNick());
		context.startActivity(intent);
	}
}
