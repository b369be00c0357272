/*
 * Single-choice user picker for sending a gift: rows show the avatar, the nick and the bare JID
 * formatted through a string resource, plus a check icon driven by each User's selected flag.
 * Tapping a row moves the flag from the user at selectedIndex to the tapped user, refreshes the
 * list and posts a what=0 Message carrying that User to the supplied Handler. setUsers replaces
 * the list and refreshes; getCount treats a null list as empty.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.User;

public class SendgiftSelectUserAdapter extends ViewAdapter {
	private LayoutInflater inflater;
	private Context context = null;
	ArrayList users = new ArrayList();
	/**
	 * Index of the user currently holding selected=true. It starts at 0, so the first click clears
	 * the flag on item 0 whatever its state. The list must still contain this index when a row is
	 * clicked.
	 */
	public int selectedIndex = 0;
	/**
	 * Becomes true after the first row click and is not reset by this adapter.
	 */
	public boolean userSelected = false;

	Handler handler;

	class ViewHolder {
		public NetworkedCacheableImageView avatar;
		public TextView nameText;
		public TextView countText;
		public ImageView checkIcon;
	}

	public SendgiftSelectUserAdapter(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setUsers(ArrayList list) {
		this.users = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users != null ? users.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.list_item_sendgift_select_user, null);

			holder = new ViewHolder();
			holder.avatar = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.avatar);
			holder.nameText = (TextView)convertView.findViewById(R.id.nameText);
			holder.countText = (TextView)convertView.findViewById(R.id.countText);
			holder.checkIcon = (ImageView)convertView.findViewById(R.id.check_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final User user = (User) users.get(position);
		holder.avatar.setImageResource(R.drawable.default_avatar_male);
		String avatarUrl = App.getImageUrl(user.getBindNumber());
		if (!StringUtil.isEmpty(avatarUrl)) {
			holder.avatar.load(avatarUrl, false, 10.0F, getTitle());
		}

		holder.nameText.setText(user.getNick());
		holder.countText.setText(String.format(context.getString(R.string.string_widget_id), user.getBareJid()));

		// Hidden first and shown only when selected, so recycled rows drop a stale check mark.
		holder.checkIcon.setVisibility(View.GONE);
		if (user.selected) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		}
		
		// A new listener is attached on each bind, capturing this row's user and position. The old
		// flag is cleared before the new one is set, so tapping the already selected row leaves it
		// selected.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((User) users.get(selectedIndex)).selected = false;
				user.selected = true;
				selectedIndex = position;
				SendgiftSelectUserAdapter.this.notifyDataSetChanged();
				Message message = new Message();
				message.what = 0;
				message.obj = user;
				handler.sendMessage(message);
				userSelected = true;				
			}
		});
		return convertView;
	}
}
