package com.elvavan.cnmeach.branch.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.dalrira.Message;

/**
 * The rows of the notice boxes (@ notices, hall and system messages, ratings): the sender's
 * avatar and name over the text. A tap on the avatar is handed to the screen's handler as action
 * 101 with the sender's jid in the Intent of msg.obj; system notices have no sender to open.
 */
public class NewNoticeAdapter extends BaseAdapter {

	public enum NoticeType {
		TYPE_USER, TYPE_SYSTEM
	}

	/** The avatar action the screens' handlers open a profile for. */
	public static final int ACTION_AVATAR = 101;

	public NoticeType noticeType = NoticeType.TYPE_USER;

	private final ArrayList messages;
	private final Handler handler;
	private final LayoutInflater inflater;
	private final ImageLoader imageLoader;

	public NewNoticeAdapter(Context context, ArrayList messages, ImageLoader imageLoader, Handler handler) {
		this.messages = messages;
		this.handler = handler;
		this.imageLoader = imageLoader;
		this.inflater = LayoutInflater.from(context);
	}

	public NewNoticeAdapter(Context context, ArrayList messages, LayoutInflater inflater, Handler handler) {
		this.messages = messages;
		this.handler = handler;
		this.imageLoader = App.imageLoader;
		this.inflater = inflater != null ? inflater : LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.notice_item, parent, false);
		}
		final Message message = (Message) messages.get(position);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.notice_item_avatar);
		((TextView) convertView.findViewById(R.id.notice_item_name)).setText(message.getNickName());
		String text = message.getBody();
		((TextView) convertView.findViewById(R.id.notice_item_text))
				.setText(text == null || text.length() == 0 ? message.getContent() : text);
		avatar.setImageResource(R.drawable.notice_system_avatar);
		if (noticeType == NoticeType.TYPE_SYSTEM) {
			avatar.setOnClickListener(null);
			return convertView;
		}
		if (imageLoader != null && message.getAvatar() != null && message.getAvatar().length() > 0) {
			imageLoader.displayImage(App.getImageUrl(message.getAvatar()), avatar);
		}
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				android.os.Message msg = handler.obtainMessage(ACTION_AVATAR);
				msg.obj = new Intent().putExtra("jid", message.getFromJid());
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
