package com.elvavan.cnmeach.branch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.dalrira.DateRecords;

/**
 * The rows of the messages page: one per chat record (a chat or a notice box), showing its name.
 * setRecords takes a copy, so a reload of the caller's list shows only after the next setRecords;
 * the caller has already picked the page (split is its load-earlier-chats flag).
 */
public class ChatListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final ArrayList records = new ArrayList();

	public ChatListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setRecords(ArrayList list, boolean split) {
		records.clear();
		records.addAll(list);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chat_record_item, parent, false);
		}
		DateRecords record = (DateRecords) records.get(position);
		String name = record.getName();
		if (name == null || name.length() == 0) {
			name = record.getNick();
		}
		// who it is from: its name, its nick, or else its jid
		((TextView) convertView.findViewById(R.id.chat_record_name))
				.setText(name == null || name.length() == 0 ? record.getJid() : name);
		return convertView;
	}
}
