/*
 * Shows the friends the local database holds as one list; the host sets activity and sortByHot
 * before calling init. init inflates the layout, wires the index bar, loads the rows and asks
 * FriendsDataProcesser to sync. reloadFriends reads the database again, sorts by sortKey unless
 * sortByHot is set, and hands the list to FriendAdapter. FriendAdapter builds its index sections
 * from the same sortKey.
 */
package com.elvavan.cnmeach.branch.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.branch.listener.FriendsDataProcesser;
import com.elvavan.cnmeach.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.dalrira.User;

/**
 * The friends page of the messages tab: the mutual follows kept in the local database, either
 * by how hot they are (sortByHot) or by the spelling of their nicks with an index bar of first
 * letters. Tapping a friend opens the friend's profile.
 */
public class ChatFriendItemLayout extends LinearLayout implements AdapterView.OnItemClickListener {

	public BaseActivity activity;
	/**
	 * init reads this to decide whether the index bar shows, and each reload reads it to choose
	 * the query. Changing it after init changes the rows but leaves the index bar as it was.
	 */
	public boolean sortByHot;
	/** Set when the order changed; the next reload starts the list from the top. */
	public boolean sortChanged;
	public View indexBar;

	private ListView friendList;
	private final FriendAdapter adapter = new FriendAdapter();

	public ChatFriendItemLayout(Context context) {
		super(context);
	}

	public ChatFriendItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run once before reloadFriends or refreshOnStart, because friendList stays null until
	 * this method sets it.
	 */
	public void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.chat_friend_item_layout, this, true);
		friendList = (ListView) findViewById(R.id.friend_list);
		indexBar = findViewById(R.id.friend_index_bar);
		friendList.setAdapter(adapter);
		friendList.setOnItemClickListener(this);
		((SideBar) indexBar).setListView(friendList, adapter);
		indexBar.setVisibility(sortByHot ? View.GONE : View.VISIBLE);
		reloadFriends();
		// The sync is only requested here. The rows already show what the database holds, without
		// waiting for the sync.
		FriendsDataProcesser.getInstance().requestSync();
	}

	public void refreshOnStart() {
		reloadFriends();
	}

	public void reloadFriends() {
		// In hot order, the rows keep the order the database returns them in.
		ArrayList users = sortByHot ? App.database.getRankUsers(0) : App.database.getFriendUsers();
		if (!sortByHot) {
			// Sorts by the uppercased keys. For example, pinyin "zhang", pinyin "li" and nick
			// "Amy" with no pinyin give ZHANG, LI and AMY, so the order is Amy, li, zhang.
			// Collections.sort is stable, so equal keys keep the database's order.
			Collections.sort(users, new Comparator() {
				@Override
				public int compare(Object a, Object b) {
					return sortKey((User) a).compareTo(sortKey((User) b));
				}
			});
		}
		adapter.users = users;
		adapter.notifyDataSetChanged();
		// Jumps to the top only once after an order change; clearing the flag lets later reloads
		// keep the scroll position.
		if (sortChanged) {
			friendList.setSelection(0);
			sortChanged = false;
		}
	}

	/**
	 * Uses the pinyin nick, falls back to the nick, and uses "" when both are missing. Uppercasing
	 * makes the sort and the index letters ignore case.
	 */
	static String sortKey(User user) {
		String key = user.getPinyinNick();
		if (key == null || key.length() == 0) {
			key = user.getNick() == null ? "" : user.getNick();
		}
		return key.toUpperCase();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the jid is copied into a fresh User, so the profile screen receives the jid and
		// none of the row's other fields.
		User friend = new User();
		friend.setJid(((User) adapter.getItem(position)).getJid());
		Intent intent = new Intent().setClassName(getContext(), "com.elvavan.cnmeach.activity.NewFriendInfo");
		intent.putExtra("user", friend);
		if (activity != null) {
			activity.startIntentAnim(intent);
		} else {
			getContext().startActivity(intent);
		}
	}

	/** The friend rows; its sections are the first letters of the spelling order. */
	static class FriendAdapter extends BaseAdapter implements SectionIndexer {
		ArrayList users = new ArrayList();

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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_friend_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.friend_item_name)).setText(((User) users.get(position)).getNick());
			return convertView;
		}

		@Override
		public Object[] getSections() {
			// Rebuilt on every call by walking all rows, with letters kept in order of first
			// appearance. In spelling order, keys AMY, ALAN, BO give the sections A, B. In hot
			// order, the letters follow the hot order instead.
			ArrayList sections = new ArrayList();
			for (Object user : users) {
				String letter = letterOf((User) user);
				if (!sections.contains(letter)) {
					sections.add(letter);
				}
			}
			return sections.toArray();
		}

		@Override
		public int getPositionForSection(int section) {
			Object[] sections = getSections();
			// A section out of range gives position 0, the top of the list. In range, the result
			// is the first row whose letter matches.
			if (section < 0 || section >= sections.length) {
				return 0;
			}
			for (int i = 0; i < users.size(); i++) {
				if (letterOf((User) users.get(i)).equals(sections[section])) {
					return i;
				}
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			Object[] sections = getSections();
			// position must be a valid row, or the get throws. Sections are built from these same
			// rows, so a match is found and the final 0 is not reached.
			String letter = letterOf((User) users.get(position));
			for (int i = 0; i < sections.length; i++) {
				if (sections[i].equals(letter)) {
					return i;
				}
			}
			return 0;
		}

		private static String letterOf(User user) {
			String key = sortKey(user);
			// An empty key becomes "#". A key that starts with a digit gets that digit as its own
			// section.
			return key.length() == 0 ? "#" : key.substring(0, 1);
		}
	}
}
