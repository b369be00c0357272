package com.elvavan.cnmeach.newpack.plazanet;

import com.elvavan.cnmeach.App;

import java.util.ArrayList;

import net.dalrira.Message;

/**
 * The notice lists (plaza @ notices, hall notices, tips) as their screens read them.
 * LooveeService keeps a received message under its sender's bare jid, so each list is the chat
 * of one sender: "plazamsg@mk" for the plaza @ notices, "hall@mk" for the hall, "tips@mk" for the
 * tips. The list key is the name the screens pass ("plazamsg", "hall", "tips").
 */
public final class NoticeListStore {

	public static final String DOMAIN = "mk";
	public static final String PLAZA_AT = "plazamsg";
	public static final String HALL = "hall";
	public static final String TIPS = "tips";

	private NoticeListStore() {
	}

	/** The sender jid under which the messages of list key are kept. */
	public static String jidOf(String key) {
		return key.indexOf('@') >= 0 ? key : key + "@" + DOMAIN;
	}

	/**
	 * Up to one page of the list's messages, newest first, skipping the offset newest ones (the
	 * rows a screen already shows).
	 */
	public static ArrayList query(String key, int offset) {
		ArrayList result = new ArrayList();
		if (App.database == null) {
			return result;
		}
		int page = Math.max(0, offset) / PAGE_SIZE;
		ArrayList all = App.database.getMessages(jidOf(key), page);
		for (int i = Math.max(0, offset); i < all.size() && result.size() < PAGE_SIZE; i++) {
			result.add(all.get(i));
		}
		return result;
	}

	/** Rows a page holds; the same as the chat pages of DatabaseUtil. */
	public static final int PAGE_SIZE = 20;

	/** Whether the message with msgId is kept in list key. */
	public static boolean isOfList(String key, String msgId) {
		if (App.database == null || msgId == null) {
			return false;
		}
		Message message = App.database.findMessage(msgId);
		return message != null && isOfList(key, message);
	}

	/** Whether a received message belongs to list key (by its sender). */
	public static boolean isOfList(String key, Message message) {
		if (message == null) {
			return false;
		}
		String from = message.getFrom();
		if (from == null) {
			from = message.getPeerJid();
		}
		if (from == null) {
			return false;
		}
		int slash = from.indexOf('/');
		if (slash >= 0) {
			from = from.substring(0, slash);
		}
		return jidOf(key).equals(from);
	}

	public static void markAllRead(String key) {
		if (App.database != null) {
			App.database.markAsRead(jidOf(key));
		}
	}

	public static void deleteAll(String key) {
		if (App.database != null) {
			App.database.clearChatHistory(jidOf(key));
		}
	}

	public static void delete(String msgId) {
		if (App.database != null && msgId != null) {
			App.database.deleteMessage(msgId);
		}
	}

	public static int unreadCount(String key) {
		return App.database == null ? 0 : App.database.getUnreadCount(jidOf(key));
	}
}
