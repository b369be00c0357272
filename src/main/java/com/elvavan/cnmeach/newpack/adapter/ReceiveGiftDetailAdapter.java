/*
 * Lists the senders of received gifts, showing each sender's avatar, name, receive time and a
 * message that names the gift. The last row gets a different background drawable from the others.
 * Views are recycled through a holder tagged on each row.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.image.util.ImageParam;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.DateUtils;
import com.elvavan.cnmeach.util.ImageWorkerManager;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.Sender;

public class ReceiveGiftDetailAdapter extends ViewAdapter {
	// Senders
	private ArrayList gifts = new ArrayList();
	/**
	 * Used to look up strings for the time label and the message format.
	 */
	private Context context = null;
	// LayoutInflater
	private LayoutInflater inflater = null;

	public ReceiveGiftDetailAdapter(Context context, ArrayList gifts) {
		this.context = context;
		this.gifts = gifts;

		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * This override and setImageParam only pass the value to ViewAdapter.
	 */
	@Override
	public void setImageWorkerManager(ImageWorkerManager imageWorkerManager) {
		super.setImageWorkerManager(imageWorkerManager);
	}

	@Override
	public void setImageParam(ImageParam imageParam) {
		super.setImageParam(imageParam);
	}

	@Override
	public int getCount() {
		if (gifts != null && gifts.size() > 0) {
			return gifts.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (gifts != null && gifts.size() > position)
			return gifts.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.new_view_gifts_receive_item, null);
			viewHolder.background = convertView
					.findViewById(R.id.back_ground_image);
			viewHolder.avatar = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.avatar);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.name_text);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.time_text);
			viewHolder.messageText = (TextView) convertView.findViewById(R.id.message_text);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The background is cleared first, then the last row uses ttj_four and every other row
		// uses ttj_three.
		viewHolder.background.setBackgroundDrawable(null);
		if (position == (gifts.size() - 1)) {
			viewHolder.background.setBackgroundResource(R.drawable.ttj_four);
		} else {
			viewHolder.background.setBackgroundResource(R.drawable.ttj_three);
		}

		// Sender
		Sender sender = (Sender) getItem(position);
		// The message is cleared before the null check so that a row with no sender does not show
		// the previous row's message.
		viewHolder.messageText.setText("");
		if (sender != null) {
			// Avatar url
			viewHolder.avatar.setImageResource(R.drawable.icon80_smile);
			if (!StringUtil.isEmpty(sender.getAvatarFileId())) {
				viewHolder.avatar.load(
						App.getImageUrl(sender.getAvatarFileId()),
						false, 10, getTitle());
			}
			viewHolder.nameText.setText(sender.getName());
			
			String timeString = "";
			// A time of zero or less leaves the time string empty, so only the label is shown.
			if(sender.getTime() > 0){
				timeString = DateUtils.formatDate(sender.getTime());
			}
			viewHolder.timeText.setText(context.getResources().getString(R.string.recieve_time) + timeString);
			
			// The gift name is put into the receive_tip_format string resource.
			viewHolder.messageText.setText(String.format(context.getString(R.string.receive_tip_format), sender.getGiftName()));
			
		}

		return convertView;
	}

	static class ViewHolder {
		public View background;
		public NetworkedCacheableImageView avatar;
		public TextView nameText;
		public TextView timeText;
		public TextView messageText;
	}

}
