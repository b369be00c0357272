package com.elvavan.cnmeach.newpack.plazanet;

import android.content.SharedPreferences;

import com.elvavan.cnmeach.App;

import java.util.ArrayList;

import net.dalrira.User;

/**
 * The users last @-mentioned in a plaza post, newest first, kept in the app preferences per signed
 * in user. The send screens save them after a post went out; the user pickers show them as their
 * "recent" tab.
 */
public final class PlazaUserStore {

	/** How many recent users are kept. */
	public static final int MAX_RECENT = 20;
	private static final String KEY = "plaza_recent_at_";
	private static final String FIELD = "\u0001";
	private static final String ROW = "\u0002";

	private PlazaUserStore() {
	}

	private static String key() {
		String me = App.currentUser != null ? App.currentUser.getJid() : null;
		return KEY + (me == null ? "" : me);
	}

	/** Puts users in front of the recent list (dropping older copies of them). */
	public static synchronized void saveRecentAtUsers(ArrayList users) {
		if (App.preferences == null || users == null || users.isEmpty()) {
			return;
		}
		ArrayList merged = new ArrayList();
		for (Object o : users) {
			if (o instanceof User && ((User) o).getJid() != null && !containsJid(merged, ((User) o).getJid())) {
				merged.add(o);
			}
		}
		for (Object o : getRecentAtUsers()) {
			if (merged.size() >= MAX_RECENT) {
				break;
			}
			if (!containsJid(merged, ((User) o).getJid())) {
				merged.add(o);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Object o : merged) {
			User user = (User) o;
			if (sb.length() > 0) {
				sb.append(ROW);
			}
			sb.append(clean(user.getJid())).append(FIELD).append(clean(user.getNickname())).append(FIELD)
					.append(clean(user.getAvatar()));
		}
		SharedPreferences.Editor editor = App.preferences.edit();
		editor.putString(key(), sb.toString());
		editor.commit();
	}

	/** The recent users, newest first; an empty list when there are none. */
	public static synchronized ArrayList getRecentAtUsers() {
		ArrayList users = new ArrayList();
		if (App.preferences == null) {
			return users;
		}
		String stored = App.preferences.getString(key(), "");
		if (stored.length() == 0) {
			return users;
		}
		for (String row : stored.split(ROW)) {
			String[] f = row.split(FIELD, -1);
			if (f.length < 1 || f[0].length() == 0) {
				continue;
			}
			User user = new User(f[0]);
			if (f.length > 1 && f[1].length() > 0) {
				user.setNickname(f[1]);
				user.setNick(f[1]);
			}
			if (f.length > 2 && f[2].length() > 0) {
				user.setAvatar(f[2]);
			}
			users.add(user);
		}
		return users;
	}

	private static boolean containsJid(ArrayList users, String jid) {
		for (Object o : users) {
			if (jid.equals(((User) o).getJid())) {
				return true;
			}
		}
		return false;
	}

	private static String clean(String s) {
		return s == null ? "" : s.replace(FIELD, " ").replace(ROW, " ");
	}
}
