/*
 * Shows a ranked list of User entries; each row has a photo, a rank badge, a label, a vote count
 * and an action view. Rows inflate propose_item_layout once and keep their views in a ViewHoloer
 * tag. Each bind first resets the badge, indicator and texts so that recycled rows carry nothing
 * over. Tapping the photo opens NewFriendInfo for the tagged user. Taps on the action view, and
 * every bind of a rank-1 row, post a Message to the Handler: what 1 carries the User, and what 5
 * carries the indicator view.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.User;

public class ProposeAdapter extends ViewAdapter {
	Handler handler = null;
	private ArrayList users;

	public ProposeAdapter(ArrayList users, Handler handler) {

		this.users = users;
		this.handler = handler;
	}
	
	public void setType(int type){
		this.type = type;
	}
	private int type;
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

	@Override
	public void release() {
		// After this the list is null, so the adapter is not to be asked for rows again.
		if (users != null) {
			users.clear();
			users = null;
		}

	}

	class ViewHoloer {
		public NetworkedCacheableImageView photo;
		public ImageView rankBadge;
		public ImageView indicator;
		public TextView nameView;
		public TextView countView;
		public TextView actionView;
	}
	/**
	 * One listener instance serves every row; it reads the User from the clicked view's tag, set
	 * in bindUserClick, and sends it with what 1.
	 */
	private View.OnClickListener messageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			User user = (User) view.getTag();
			Message msg = new Message();
			msg.obj = user;
			msg.what = 1;
			handler.sendMessage(msg);
		}
	};
	private View.OnClickListener profileClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			User user = (User) view.getTag();
			openFriendInfo(user);
		}
	};
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHoloer holder = null;
		if (v == null) {
			holder = new ViewHoloer();
			v = App.layoutInflater.inflate(R.layout.propose_item_layout,
					null);
			holder.photo = (NetworkedCacheableImageView) v.findViewById(R.id.photo);
			holder.rankBadge = (ImageView)v.findViewById(R.id.badge);			
			holder.nameView = (TextView)v.findViewById(R.id.name);
			holder.countView = (TextView)v.findViewById(R.id.votes);
			holder.actionView =  (TextView)v.findViewById(R.id.vote);
			holder.indicator = (ImageView)v.findViewById(R.id.propose_selected_indicator);
			
			v.setTag(holder);
		}else{			
			holder = (ViewHoloer)v.getTag();
		}

		// The reset is needed because the indicator and label are only set in some branches below;
		// a reused rank-1 row would otherwise keep its indicator visible.
		holder.rankBadge.setImageDrawable(null);
		holder.indicator.setVisibility(View.GONE);
		setTextSafely(holder.nameView, "");
		setTextSafely(holder.countView, "");
		
		User user = (User) users.get(position);
		String userImgUrl = App.getImageUrl(user.getOccupation());
		// An empty URL clears the photo instead of loading it, so a reused row does not show the
		// previous user's image.
		if (!StringUtil.isEmpty(userImgUrl)) {
			holder.photo.load(userImgUrl, false, 0.0F, this.getTitle());
		} else {
			holder.photo.setImageDrawable(null);
		}
		setBadgeImage(holder.rankBadge, user.getRelation().getPoolLevel(), user.getRelation().getRank());
		
		setLabelText(holder.nameView, user.getRelation().getRank());
		
		// Zero votes shows the propose_bottom string inside the same votes format, in place of the
		// number 0.
		if (user.getRelation().getVoteCount()==0) {
			setFormattedText(holder.countView, App.appContext.getString(R.string.propose_bottom));
		}else{
			setFormattedText(holder.countView,String.valueOf(user.getRelation().getVoteCount()));
		}
		
		// Only a rank-1 row shows the indicator. Its background becomes the animation resource,
		// and the view is posted with what 5.
		if (user.getRelation().getRank() == 1) {
			holder.indicator.setVisibility(View.VISIBLE);
			holder.indicator.setBackgroundResource(R.anim.propose_rank_indicator_anim);
			Message msg = new Message();
			msg.what = 5;
			msg.obj = holder.indicator;
			handler.sendMessage(msg);
		}
		
		holder.photo.setTag(user);
		holder.photo.setOnClickListener(profileClickListener);
		bindUserClick(holder.actionView,  user);
		return v;
	}

	private void bindUserClick(TextView actionButton, final User user) {
		if (user != null) {
			actionButton.setTag(user);
			actionButton.setOnClickListener(messageClickListener);
		}
	}

	private void openFriendInfo(final User user) {
		
		// The intent is built against whichever activity ActivityManager reports as current, and
		// carries the User under the key "user".
		BaseActivity currentActivity = ActivityManager
				.getInstance().getCurrentActivity();

		Intent intent = new Intent(currentActivity,
				NewFriendInfo.class);
		intent.putExtra("user", user);

		currentActivity.startIntentAnim(intent);

	}
	/**
	 * Any exception from setText is printed and swallowed, so one failed text update does not stop
	 * the rest of the row from binding.
	 */
	private void setTextSafely(TextView textView, String text){
		try {
			textView.setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ranks 0 and 3 pick the _fr drawables and other ranks the plain ones; poolLevel 1, 2 or 3
	 * selects among them. For example, rank 3 with poolLevel 2 gives rank_san_fr. Any other
	 * poolLevel leaves id at 0, which sets no drawable.
	 */
	private void setBadgeImage(ImageView badgeImageView, int poolLevel, int rank){
		int id = 0;
		if (rank ==0 || rank == 3) {
			switch (poolLevel) {
			case 1:
				id = R.drawable.rank_qin_fr;
				break;
			case 2:
				id = R.drawable.rank_san_fr;
				break;
			case 3:
				id = R.drawable.rank_xi_fr;
				break;

			default:
				break;
			}
		}else{
			switch (poolLevel) {
			case 1:
				id = R.drawable.rank_qin;
				break;
			case 2:
				id = R.drawable.rank_san;
				break;
			case 3:
				id = R.drawable.rank_xi;
				break;
			default:
				break;
			}
		}
		
		badgeImageView.setImageResource(id);
	}
	/**
	 * Ranks 0 to 3 map to four label strings; any other rank keeps the empty text set at the start
	 * of getView.
	 */
	private void setLabelText(TextView textView, int input){
		switch (input) {
		case 0:
			setTextSafely(textView, App.appContext.getString(R.string.propose_label_beauty));
			break;
		case 1:
			setTextSafely(textView, App.appContext.getString(R.string.propose_label_handsome));
			break;
		case 2:
			setTextSafely(textView, App.appContext.getString(R.string.propose_label_sexy));
			break;
		case 3:
			setTextSafely(textView, App.appContext.getString(R.string.propose_label_cool));
			break;

		default:
			break;
		}
	}
	/**
	 * The propose_votes_format resource is the String.format pattern, and input fills its
	 * placeholder.
	 */
	private void  setFormattedText(TextView textView, String input){
		setTextSafely(textView, String.format(App.appContext.getString(R.string.propose_votes_format),input));
	}
}
