package com.elvavan.cnmeach.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.plazanet.NoticeListStore;
import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.Account;
import net.dalrira.Ball;
import net.dalrira.ChatFace;
import net.dalrira.DateRecords;
import net.dalrira.DatingScene;
import net.dalrira.Gifts;
import net.dalrira.Message;
import net.dalrira.MyApproachedTerms;
import net.dalrira.Prop;
import net.dalrira.Props;
import net.dalrira.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * The app's local store: one SQLite database of chats, messages, gifts and settings, created and
 * migrated by DatabaseUtil$MyOpenHelper, plus the private-account database of
 * DatabaseUtil$AccountDBHelper.
 */
public class DatabaseUtil {

	private static final int DB_VERSION = 11;
	private static final int ACCOUNT_DB_VERSION = 1;

	/** Set while an upgrade migrates the tables of an older version. */
	public boolean upgraded;
	/** After a migration, the user the database file was renamed for. */
	String accountDbName;

	private boolean tablesCreated;
	private final SQLiteDatabase db;
	private final DatabaseUtil$MyOpenHelper helper;
	/** The gift catalogue and its categories as the server last sent them. */
	private ArrayList giftList = new ArrayList();
	private ArrayList giftCategories = new ArrayList();
	/** The props mall as the server last sent it: its categories (Props), each with its props. */
	private ArrayList propsMall = new ArrayList();

	public DatabaseUtil(Context context, String name) {
		helper = new DatabaseUtil$MyOpenHelper(this, context, name, DB_VERSION);
		db = helper.getWritableDatabase();
		new DatabaseUtil$AccountDBHelper(this, context, "private_account.db", ACCOUNT_DB_VERSION)
				.getWritableDatabase().close();
		if (tablesCreated) {
			ContentValues values = new ContentValues();
			values.put("_state", 0);
			db.insert("loovee_molove_system_setting", null, values);
		}
	}

	/** The column names of a table, in their declared order. */
	ArrayList<String> getColumns(SQLiteDatabase database, String table) {
		ArrayList<String> columns = new ArrayList<String>();
		Cursor c = database.rawQuery("PRAGMA table_info(" + table + ")", null);
		try {
			while (c.moveToNext()) {
				columns.add(c.getString(c.getColumnIndex("name")));
			}
		} finally {
			c.close();
		}
		return columns;
	}

	/** A fresh store starts with the system setting row that the settings screens update. */
	void onTablesCreated() {
		tablesCreated = true;
	}

	/** The number of chats that hold messages not read yet. */
	public int getUnreadCount() {
		Cursor c = db.rawQuery(
				"SELECT COUNT(*) FROM loovee_chat_history_table WHERE _isExistUnreadMsg = ?",
				new String[] { "1" });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	public void setGiftList(ArrayList gifts) {
		giftList = gifts;
	}

	public void setCriticalGiftList(ArrayList categories) {
		giftCategories = categories;
	}

	/** The gift catalogue's categories (GiftCategory) in the server's order. */
	public ArrayList getGiftCategories() {
		return new ArrayList(giftCategories);
	}

	/** The whole gift catalogue in the server's order. */
	public ArrayList getGiftList() {
		return new ArrayList(giftList);
	}

	/** The catalogue's gifts of one category (a gift's kind is its category's id). */
	public ArrayList getGiftsOfKind(String kind) {
		ArrayList gifts = new ArrayList();
		for (Object gift : giftList) {
			if (kind != null && kind.equals(((Gifts) gift).getKind())) {
				gifts.add(gift);
			}
		}
		return gifts;
	}

	// ---- Chat: messages, sessions, frequently used words, guide records, faces and scenes. ----

	/** Messages per page of a chat, as the chat screen pages them (ChatMain.pageSize). */
	private static final int CHAT_PAGE_SIZE = 20;
	private static final String MESSAGES = "loovee_chat_msg_history_table";
	private static final String SESSIONS = "loovee_chat_history_table";
	/** A message row is outgoing when its sender is not the chat partner it is filed under. */
	private static final String OUTGOING = "_from <> _jid";

	private int count(String sql, String... args) {
		Cursor c = db.rawQuery(sql, args);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * Stores a chat message under its partner's jid (the recipient of an outgoing message, the
	 * sender of an incoming one) and keeps that partner's session row up to date. A message
	 * without an id gets one; storing the same id again replaces the row.
	 */
	public void saveMessage(Message message) {
		if (message.getId() == null) {
			message.generateId();
		}
		String peer = message.isOutgoing() ? message.getToJid() : message.getFrom();
		if (peer == null) {
			peer = message.getPeerJid();
		}
		if (peer == null && message.isOutgoing()) {
			peer = message.getTo(); // the gift chooser names the recipient of its own gift messages here
		}
		String from = message.isOutgoing() ? App.getBareJid(message.getFromJid()) : peer;
		ContentValues values = new ContentValues();
		values.put("_jid", peer);
		values.put("_msgId", message.getId());
		values.put("_time", (message.getDate() != null ? message.getDate() : new Date()).getTime());
		values.put("_type", message.getType());
		values.put("_from", from);
		values.put("_to", message.isOutgoing() ? peer : message.getToJid());
		values.put("_body", message.getBody());
		values.put("_fromNick", message.getFromNickname());
		values.put("_toNick", message.getToNickname());
		values.put("_reclen", message.getVoiceLength());
		values.put("_path", message.getFilePath());
		values.put("_state", message.getState());
		values.put("_fileId", message.getFileId());
		values.put("_msgType", String.valueOf(message.getSubType()));
		values.put("_deliverStste", message.isOutgoing() || message.isRead() ? 1 : 0);
		db.insertWithOnConflict(MESSAGES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		ContentValues session = new ContentValues();
		session.put("_lastMsg", message.getBody());
		session.put("_lastMsgTime", values.getAsLong("_time"));
		session.put("_isExistMsg", 1);
		session.put("_isExistUnreadMsg", getUnreadCount(peer) > 0 ? 1 : 0);
		if (db.update(SESSIONS, session, "_jid = ?", new String[] { peer }) == 0) {
			session.put("_jid", peer);
			// The chat list opens the secretary's own screen for its row (record type 8), the plaza @
			// notices' list for theirs (5) and the hall's (11).
			session.put("_type", SECRETARY.equals(peer) ? 8 : peer.startsWith(NoticeListStore.PLAZA_AT + "@") ? 5
					: peer.startsWith(NoticeListStore.HALL + "@") ? 11 : 0);
			session.put("_nick", message.isOutgoing() ? message.getToNickname() : message.getFromNickname());
			session.put("_time", values.getAsLong("_time"));
			db.insert(SESSIONS, null, session);
		}
	}

	private Message readMessage(Cursor c) {
		Message message = new Message();
		String peer = c.getString(c.getColumnIndex("_jid"));
		String from = c.getString(c.getColumnIndex("_from"));
		message.setId(c.getString(c.getColumnIndex("_msgId")));
		message.setThreadJid(peer);
		message.setDate(new Date(c.getLong(c.getColumnIndex("_time"))));
		message.setType(c.getInt(c.getColumnIndex("_type")));
		message.setFrom(from);
		message.setToJid(c.getString(c.getColumnIndex("_to")));
		message.setOutgoing(from != null && !from.equals(peer));
		message.setBody(c.getString(c.getColumnIndex("_body")));
		message.setFromNickname(c.getString(c.getColumnIndex("_fromNick")));
		message.setToNickname(c.getString(c.getColumnIndex("_toNick")));
		message.setVoiceLength(c.getString(c.getColumnIndex("_reclen")));
		message.setFilePath(c.getString(c.getColumnIndex("_path")));
		message.setState(c.getInt(c.getColumnIndex("_state")));
		message.setFileId(c.getString(c.getColumnIndex("_fileId")));
		message.setSubType(c.getString(c.getColumnIndex("_msgType")));
		message.setRead(c.getInt(c.getColumnIndex("_deliverStste")) == 1);
		return message;
	}

	private ArrayList readMessages(String sql, String... args) {
		ArrayList list = new ArrayList();
		Cursor c = db.rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				list.add(readMessage(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The newest (page + 1) pages of the chat with jid, newest first. */
	public ArrayList getMessages(String jid, int page) {
		int limit = (page + 1) * CHAT_PAGE_SIZE;
		return readMessages("SELECT * FROM " + MESSAGES + " WHERE _jid = ? ORDER BY _time DESC LIMIT " + limit, jid);
	}

	public Message findMessage(String msgId) {
		ArrayList list = readMessages("SELECT * FROM " + MESSAGES + " WHERE _msgId = ?", msgId);
		return list.isEmpty() ? null : (Message) list.get(0);
	}

	public Message getLastReceivedMessage(String jid) {
		ArrayList list = readMessages("SELECT * FROM " + MESSAGES + " WHERE _jid = ? AND NOT (" + OUTGOING
				+ ") ORDER BY _time DESC LIMIT 1", jid);
		return list.isEmpty() ? null : (Message) list.get(0);
	}

	/** Received messages of the chat with jid that are not read yet. */
	public int getUnreadCount(String jid) {
		return count("SELECT COUNT(*) FROM " + MESSAGES + " WHERE _jid = ? AND _deliverStste = 0", jid);
	}

	public int getPendingCount(String jid) {
		return getUnreadCount(jid);
	}

	public boolean checkPending(String jid) {
		return getUnreadCount(jid) > 0;
	}

	public int getSentCount(String jid) {
		return count("SELECT COUNT(*) FROM " + MESSAGES + " WHERE _jid = ? AND " + OUTGOING, jid);
	}

	public int getMessageCount(String jid) {
		return count("SELECT COUNT(*) FROM " + MESSAGES + " WHERE _jid = ?", jid);
	}

	public int getHistoryCount(String jid) {
		return getMessageCount(jid);
	}

	public void markAsRead(String jid) {
		ContentValues values = new ContentValues();
		values.put("_deliverStste", 1);
		db.update(MESSAGES, values, "_jid = ?", new String[] { jid });
		ContentValues session = new ContentValues();
		session.put("_isExistUnreadMsg", 0);
		db.update(SESSIONS, session, "_jid = ?", new String[] { jid });
	}

	public void clearChatHistory(String jid) {
		db.delete(MESSAGES, "_jid = ?", new String[] { jid });
		ContentValues session = new ContentValues();
		session.put("_isExistMsg", 0);
		session.put("_isExistUnreadMsg", 0);
		session.put("_lastMsg", "");
		db.update(SESSIONS, session, "_jid = ?", new String[] { jid });
	}

	/** The session row of the chat with jid, or null before the first message. */
	public DateRecords getChatSession(String jid) {
		Cursor c = db.rawQuery("SELECT _jid, _nick, _imageFileid FROM " + SESSIONS + " WHERE _jid = ?",
				new String[] { jid });
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			DateRecords records = new DateRecords();
			records.setJid(c.getString(0));
			records.setNick(c.getString(1));
			records.setAvatar(c.getString(2));
			return records;
		} finally {
			c.close();
		}
	}

	/** Keeps a chat partner's name, avatar and scene in its session row. */
	public void saveDateRecords(DateRecords records) {
		ContentValues values = new ContentValues();
		values.put("_nick", records.getNick());
		values.put("_imageFileid", records.getAvatar());
		values.put("_scene", records.getSceneId());
		if (db.update(SESSIONS, values, "_jid = ?", new String[] { records.getJid() }) == 0) {
			values.put("_jid", records.getJid());
			values.put("_time", System.currentTimeMillis());
			db.insert(SESSIONS, null, values);
		}
	}

	/** The keys under which the notice lists keep their entry in the chat list. */
	private static final String NOTICE_KEYS = "('system', 'praise', 'at', 'visit', 'org', 'tips', 'hall')";
	/** The chat list as loadChatRecords and loadSystemRecords last read it, for App.reloadChatRecords. */
	public ArrayList chatRecords = new ArrayList();
	public ArrayList systemRecords = new ArrayList();

	/** Saves a chat list entry again; a cleared one keeps its row but shows no last line or unread mark. */
	public void updateRecord(DateRecords records, boolean cleared) {
		if (records.getJid() == null || !cleared) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("_isExistMsg", 0);
		values.put("_isExistUnreadMsg", 0);
		values.put("_lastMsg", "");
		db.update(SESSIONS, values, "_jid = ?", new String[] { records.getJid() });
	}

	/** Empties the chat list and the messages of its chats. */
	public void deleteAllRecords() {
		db.delete(SESSIONS, null, null);
		db.delete(MESSAGES, null, null);
	}

	/** After a migration, rebuilds what the copied tables left empty: each chat's unread mark. */
	public void upgradeData() {
		reloadUnreadCounts();
	}

	/** The chat list as the upgrade screen keeps it in App.cachedList. */
	public ArrayList getCachedList() {
		return loadChatRecords();
	}

	/** Sets each chat's unread mark from its messages. */
	public void reloadUnreadCounts() {
		db.execSQL("UPDATE " + SESSIONS + " SET _isExistUnreadMsg = EXISTS (SELECT 1 FROM " + MESSAGES + " m WHERE m._jid = "
				+ SESSIONS + "._jid AND m._deliverStste = 0)");
	}

	private ArrayList readRecords(String where, String limit) {
		ArrayList list = new ArrayList();
		Cursor c = db.rawQuery("SELECT _jid, _nick, _imageFileid, _lastMsg, _lastMsgTime, _isExistUnreadMsg, _type FROM " + SESSIONS
				+ " WHERE " + where + " ORDER BY _lastMsgTime DESC" + limit, null);
		try {
			while (c.moveToNext()) {
				DateRecords records = new DateRecords();
				records.setJid(c.getString(0));
				records.setNick(c.getString(1));
				records.setAvatar(c.getString(2));
				records.setContent(c.getString(3));
				records.setTime(c.getLong(4));
				records.setUnread(c.getInt(5) == 1);
				records.setType(c.getInt(6));
				list.add(records);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The chats with messages, newest first. */
	public ArrayList loadChatRecords() {
		chatRecords = readRecords("_isExistMsg = 1 AND _jid NOT IN " + NOTICE_KEYS, "");
		return chatRecords;
	}

	/** The notice lists' entries (system, praise, at, visit, org, tips, hall) that hold messages. */
	public ArrayList loadSystemRecords() {
		systemRecords = readRecords("_isExistMsg = 1 AND _jid IN " + NOTICE_KEYS, "");
		return systemRecords;
	}

	/** The chat list's page (0 first) as the list view pages it, CHAT_PAGE_SIZE entries each. */
	public ArrayList getDateRecords(int page) {
		return readRecords("_isExistMsg = 1", " LIMIT " + CHAT_PAGE_SIZE + " OFFSET " + page * CHAT_PAGE_SIZE);
	}

	public int getDateRecordCount() {
		return count("SELECT COUNT(*) FROM " + SESSIONS + " WHERE _isExistMsg = 1");
	}

	/** Marks whether a chat holds a conversation, creating its chat list row when it has none. */
	public void saveConversationFlag(String jid, boolean exists) {
		ContentValues values = new ContentValues();
		values.put("_isExistMsg", exists ? 1 : 0);
		if (db.update(SESSIONS, values, "_jid = ?", new String[] { jid }) == 0) {
			values.put("_jid", jid);
			values.put("_time", System.currentTimeMillis());
			db.insert(SESSIONS, null, values);
		}
	}

	/** Keeps a ball (a thrown greeting) that became a chat. */
	public void saveBall(Ball ball) {
		ContentValues values = new ContentValues();
		values.put("_id", ball.getId());
		values.put("_jid", ball.getOwner());
		values.put("_nick", ball.getNickname());
		values.put("_avatar", ball.getAvatar());
		values.put("_content", ball.getContent());
		values.put("_time", ball.getSendTime());
		values.put("_state", 0);
		db.insert("loovee_my_ball_list", null, values);
	}

	// ---- The secretary's chat (assistant.mk) and the system notices. ----

	/** The secretary's key, under which its chat is kept like any other. */
	private static final String SECRETARY = "assistant.mk";
	private static final String SYSTEM_MESSAGES = "loovee_molove_system_message";

	/** Received messages of the secretary's chat not read yet. */
	public int countSecretaryUnread() {
		return getUnreadCount(SECRETARY);
	}

	/** The secretary's chat as its screen shows it: marked read, newest (page + 1) pages first. */
	public ArrayList loadSecretaryMessages(int page) {
		markAsRead(SECRETARY);
		return getMessages(SECRETARY, page);
	}

	/** The name a chat is listed under. */
	public void updateSessionName(String jid, String name) {
		ContentValues values = new ContentValues();
		values.put("_nick", name);
		if (db.update(SESSIONS, values, "_jid = ?", new String[] { jid }) == 0) {
			values.put("_jid", jid);
			values.put("_time", System.currentTimeMillis());
			db.insert(SESSIONS, null, values);
		}
	}

	/** Keeps a system notice, unread, with the push type that picks where tapping it leads. */
	public void saveSystemMessage(Message message, String pushType) {
		ContentValues values = new ContentValues();
		values.put("_msgId", message.getId());
		values.put("_time", (message.getDate() != null ? message.getDate() : new Date()).getTime());
		values.put("_from", message.getFrom());
		values.put("_body", message.getBody());
		values.put("_fromNick", message.getNickName());
		values.put("_fromAvatar", message.getAvatar());
		values.put("_state", 0);
		values.put("_type", pushType);
		db.insertWithOnConflict(SYSTEM_MESSAGES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		// The notices' entry of the chat list (record type 3) opens their screen.
		ContentValues session = new ContentValues();
		session.put("_lastMsg", message.getBody());
		session.put("_lastMsgTime", values.getAsLong("_time"));
		session.put("_isExistMsg", 1);
		session.put("_isExistUnreadMsg", 1);
		if (db.update(SESSIONS, session, "_jid = ?", new String[] { "system" }) == 0) {
			session.put("_jid", "system");
			session.put("_nick", App.appContext.getString(R.string.notice_title));
			session.put("_type", 3);
			db.insert(SESSIONS, null, session);
		}
	}

	/** The next CHAT_PAGE_SIZE system notices from offset, newest first. */
	public ArrayList querySystemMessages(int offset) {
		return readSystemMessages("", " LIMIT " + CHAT_PAGE_SIZE + " OFFSET " + offset);
	}

	/** The unread entries of the chat list kept under key (a notice list such as "praise" or "visit"). */
	public int getCountByType(String key) {
		return count("SELECT COUNT(*) FROM " + SESSIONS + " WHERE _jid = ? AND _isExistUnreadMsg = 1", key);
	}

	public int getRequestCount() {
		return getCountByType("request");
	}

	public int getRemindCount() {
		return getCountByType("remind");
	}

	/** The system notices not read yet. */
	public int getNoticeCount() {
		return count("SELECT COUNT(*) FROM " + SYSTEM_MESSAGES + " WHERE _state = 0");
	}

	/** The system notices not read yet: those that came while the user was away. */
	public ArrayList getOfflineMessages() {
		return readSystemMessages(" WHERE _state = 0", "");
	}

	private ArrayList readSystemMessages(String where, String limit, String... args) {
		ArrayList list = new ArrayList();
		Cursor c = db.rawQuery("SELECT _msgId, _time, _from, _body, _fromNick, _fromAvatar, _state FROM " + SYSTEM_MESSAGES
				+ where + " ORDER BY _time DESC" + limit, args);
		try {
			while (c.moveToNext()) {
				Message message = new Message();
				message.setId(c.getString(0));
				message.setDate(new Date(c.getLong(1)));
				message.setFrom(c.getString(2));
				message.setFromJid(c.getString(2));
				message.setBody(c.getString(3));
				message.setFromNick(c.getString(4));
				message.setAvatar(c.getString(5));
				message.setRead(c.getInt(6) == 1);
				message.setType(3);
				list.add(message);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public int getSystemMessageCount() {
		return count("SELECT COUNT(*) FROM " + SYSTEM_MESSAGES);
	}

	public void markSystemRead() {
		ContentValues values = new ContentValues();
		values.put("_state", 1);
		db.update(SYSTEM_MESSAGES, values, null, null);
	}

	public void deleteAllSystemMessages() {
		db.delete(SYSTEM_MESSAGES, null, null);
	}

	/**
	 * The next CHAT_PAGE_SIZE notices of one push type (such as "praise") from offset, counted from
	 * the newest; oldest first, as a list that shows the newest at its bottom.
	 */
	public ArrayList queryMessages(String type, int offset) {
		ArrayList list = readSystemMessages(" WHERE _type = ?", " LIMIT " + CHAT_PAGE_SIZE + " OFFSET ?", type,
				String.valueOf(offset));
		Collections.reverse(list);
		return list;
	}

	/** Marks the notices of one push type read, and clears the unread mark of their chat list entry. */
	public void markReadByType(String type) {
		ContentValues values = new ContentValues();
		values.put("_state", 1);
		db.update(SYSTEM_MESSAGES, values, "_type = ?", new String[] { type });
		ContentValues session = new ContentValues();
		session.put("_isExistUnreadMsg", 0);
		db.update(SESSIONS, session, "_jid = ?", new String[] { type });
	}

	public void deleteByType(String type) {
		db.delete(SYSTEM_MESSAGES, "_type = ?", new String[] { type });
	}

	/** Each write here is committed at once, so nothing is left to write out. */
	public void flush() {
	}

	/** Deletes a notice or a chat message by its id. */
	public void deleteMessage(String msgId) {
		db.delete(SYSTEM_MESSAGES, "_msgId = ?", new String[] { msgId });
		db.delete(MESSAGES, "_msgId = ?", new String[] { msgId });
	}

	/** The push type of a system notice, or null. */
	public String getPushType(String msgId) {
		Cursor c = db.rawQuery("SELECT _type FROM " + SYSTEM_MESSAGES + " WHERE _msgId = ?", new String[] { msgId });
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** A friend (a user the signed-in user follows who follows back) by jid, or null. */
	public User findFriend(String jid) {
		Cursor c = db.rawQuery("SELECT _jid, _nick FROM loovee_my_favorite_formy WHERE _jid = ? AND _isfriend = ?",
				new String[] { jid, "true" });
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			User user = new User(c.getString(0));
			user.setNick(c.getString(1));
			return user;
		} finally {
			c.close();
		}
	}

	/** Friends (followed users who follow back), by the spelling of their names. */
	public ArrayList getFriendUsers() {
		return readFavorites(" WHERE _isfriend = 'true' ORDER BY _namespell");
	}

	/** The followed users, hottest first; the plaza's user picker and the friend list page them. */
	public int getRankUserCount() {
		return count("SELECT COUNT(*) FROM loovee_my_favorite_formy");
	}

	/** The hottest followed users of pages 0 to page, RECENT_PAGE_SIZE a page. */
	public ArrayList getRankUsers(int page) {
		return readFavorites(" ORDER BY _hot DESC LIMIT " + (page + 1) * RECENT_PAGE_SIZE);
	}

	/**
	 * The number of mutual follows stored here. The roster check sends it, and a server count that
	 * differs from it makes FriendsDataProcesser load the roster again.
	 */
	public int getUserId() {
		return count("SELECT COUNT(*) FROM loovee_my_favorite_formy WHERE _isfriend = ?", "true");
	}

	/**
	 * Stores mutual follows as friends, replacing the row of the same jid, and returns those that
	 * came without a nick: their profiles are still to be asked for.
	 */
	public ArrayList syncUsers(ArrayList users) {
		ArrayList unfilled = new ArrayList();
		for (Object item : users) {
			User user = (User) item;
			if (TextUtils.isEmpty(user.getNick())) {
				unfilled.add(user);
				continue;
			}
			ContentValues values = new ContentValues();
			values.put("_jid", user.getJid());
			values.put("_nick", user.getNick());
			values.put("_namespell", user.getNick());
			values.put("_sex", user.getSex());
			values.put("_avatar", user.getAvatar());
			values.put("_sig", user.getSignature());
			values.put("_hot", NumericUtils.parseIntOrDefault(user.getPhone(), 0));
			values.put("_isfriend", "true");
			db.insertWithOnConflict("loovee_my_favorite_formy", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
		return unfilled;
	}

	/** The fans and follows counts that come with the roster: one row, replaced each time. */
	public void saveXianghu(String fansCount, String followsCount) {
		db.delete("loovee_fans_and_friends_count_table", null, null);
		ContentValues values = new ContentValues();
		values.put("_fans_count", fansCount);
		values.put("_friends_count", followsCount);
		db.insert("loovee_fans_and_friends_count_table", null, values);
	}

	private ArrayList readFavorites(String tail) {
		ArrayList users = new ArrayList();
		Cursor c = db.rawQuery("SELECT _jid, _nick, _avatar, _sex FROM loovee_my_favorite_formy" + tail, null);
		try {
			while (c.moveToNext()) {
				User user = new User(c.getString(0));
				user.setNick(c.getString(1));
				user.setNickname(c.getString(1));
				user.setAvatar(c.getString(2));
				user.setSex(c.getString(3));
				users.add(user);
			}
		} finally {
			c.close();
		}
		return users;
	}

	public void updateUser(User user) {
		ContentValues values = new ContentValues();
		values.put("_nick", user.getNickname());
		values.put("_imageFileid", user.getAvatar());
		db.update(SESSIONS, values, "_jid = ?", new String[] { user.getJid() });
	}

	/** Users per page of the recent contacts, as the gift's user chooser pages them. */
	private static final int RECENT_PAGE_SIZE = 20;

	/** The number of chats that hold messages: the recent contacts. */
	public int getRecentUserCount() {
		return count("SELECT COUNT(*) FROM " + SESSIONS + " WHERE _isExistMsg = ?", "1");
	}

	/** The recent contacts of pages 0 to page, the last talked to first. */
	public ArrayList getRecentUsers(int page) {
		ArrayList users = new ArrayList();
		Cursor c = db.rawQuery("SELECT _jid, _nick, _imageFileid FROM " + SESSIONS
				+ " WHERE _isExistMsg = ? ORDER BY _lastMsgTime DESC LIMIT " + (page + 1) * RECENT_PAGE_SIZE,
				new String[] { "1" });
		try {
			while (c.moveToNext()) {
				User user = new User();
				user.setJid(c.getString(0));
				user.setNickname(c.getString(1));
				user.setAvatarUrl(c.getString(2));
				users.add(user);
			}
		} finally {
			c.close();
		}
		return users;
	}

	public boolean hasApproachedTerm(String text) {
		return count("SELECT COUNT(*) FROM loovee_molove_my_common_accost_list WHERE _body = ?", text) > 0;
	}

	public void saveApproachedTerm(MyApproachedTerms terms) {
		ContentValues values = new ContentValues();
		values.put("_id", terms.getId());
		values.put("_body", terms.getContent());
		db.insert("loovee_molove_my_common_accost_list", null, values);
	}

	/** The frequently used words, oldest first. */
	public ArrayList getApproachedTerms() {
		ArrayList list = new ArrayList();
		Cursor c = db.rawQuery("SELECT _id, _body FROM loovee_molove_my_common_accost_list ORDER BY rowid", null);
		try {
			while (c.moveToNext()) {
				MyApproachedTerms terms = new MyApproachedTerms();
				terms.setTime(Long.parseLong(c.getString(0)));
				terms.setContent(c.getString(1));
				list.add(terms);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void deleteApproachedTerm(String id) {
		db.delete("loovee_molove_my_common_accost_list", "_id = ?", new String[] { id });
	}

	/** Guide and tip records are counted per user and type under the key "user:type". */
	public void saveGuideRecord(String userName, String type) {
		String key = userName + ":" + type;
		if (count("SELECT COUNT(*) FROM loovee_mylove_new_count_table WHERE _key = ?", key) == 0) {
			ContentValues values = new ContentValues();
			values.put("_key", key);
			values.put("_count", 1);
			db.insert("loovee_mylove_new_count_table", null, values);
		} else {
			db.execSQL("UPDATE loovee_mylove_new_count_table SET _count = _count + 1 WHERE _key = ?",
					new Object[] { key });
		}
	}

	/** The new entries counted under key (such as "apprentice"), as the more tab's badge shows them. */
	public int queryRoleCount(String key) {
		return count("SELECT COALESCE(SUM(_count), 0) FROM loovee_mylove_new_count_table WHERE _key = ?", key);
	}

	public int getGuideRecordCount(String userName, String type) {
		return count("SELECT COALESCE(SUM(_count), 0) FROM loovee_mylove_new_count_table WHERE _key = ?",
				userName + ":" + type);
	}

	public int getGuideCount(String userName) {
		return count("SELECT COALESCE(SUM(_count), 0) FROM loovee_mylove_new_count_table WHERE _key LIKE ?",
				userName + ":%");
	}

	public int getSceneGuideCount(String userName, String sceneId) {
		return getGuideRecordCount(userName, "scene" + sceneId);
	}

	public ArrayList getChatFaces() {
		ArrayList list = new ArrayList();
		Cursor c = db.rawQuery("SELECT _fileid, _name FROM loovee_dating_chat_face", null);
		try {
			while (c.moveToNext()) {
				ChatFace face = new ChatFace();
				face.setFileId(c.getString(0));
				face.setName(c.getString(1));
				list.add(face);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public ArrayList getDatingScenes() {
		ArrayList list = new ArrayList();
		Cursor c = db.rawQuery("SELECT _itemId, _fileid, _scenceName, _largeFileid, _musicFileid, _purchased"
				+ " FROM loovee_dating_scene_backgroud", null);
		try {
			while (c.moveToNext()) {
				DatingScene scene = new DatingScene();
				scene.setId(c.getString(0));
				scene.setFileId(c.getString(1));
				scene.setName(c.getString(2));
				scene.setLargeFileId(c.getString(3));
				scene.setMusicFileId(c.getString(4));
				scene.setPurchased(c.getInt(5));
				list.add(scene);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Puts the scene catalogue from the server in place of the one kept. */
	public void saveDatingScenes(ArrayList scenes) {
		db.delete("loovee_dating_scene_backgroud", null, null);
		for (Object item : scenes) {
			DatingScene scene = (DatingScene) item;
			ContentValues values = new ContentValues();
			values.put("_itemId", scene.getId());
			values.put("_fileid", scene.getImageUrl());
			values.put("_scenceName", scene.getName());
			values.put("_largeFileid", scene.getBackgroundId());
			values.put("_musicFileid", scene.getOpUrl());
			values.put("_purchased", scene.getStatus());
			db.insert("loovee_dating_scene_backgroud", null, values);
		}
	}

	public void markSceneOwned(String sceneId) {
		ContentValues values = new ContentValues();
		values.put("_purchased", 1);
		db.update("loovee_dating_scene_backgroud", values, "_itemId = ?", new String[] { sceneId });
	}

	/** A gift of the catalogue by its id, or null. */
	public Gifts getGift(String giftId) {
		for (Object gift : giftList) {
			if (((Gifts) gift).getId().equals(giftId)) {
				return (Gifts) gift;
			}
		}
		return null;
	}

	/** A gift sent or received in a chat. */
	public void saveGift(Gifts gifts) {
		ContentValues values = new ContentValues();
		values.put("_giftid", gifts.getId());
		values.put("_giftname", gifts.getName());
		values.put("_count", gifts.getCount());
		values.put("_type", gifts.getType());
		db.insert("loovee_molove_my_gifts_list", null, values);
	}

	/** The signed-in account: its name, password (none once signed out) and login type. */
	public void saveAccount(Account account) {
		db.delete("loovee_molove_my_account", "_username = ?", new String[] { account.getUsername() });
		ContentValues values = new ContentValues();
		values.put("_username", account.getUsername());
		values.put("_password", account.getPassword());
		values.put("_loginType", account.getLoginType());
		db.insert("loovee_molove_my_account", null, values);
	}

	/** The account saved last, which the next start signs in again while it has its password. */
	public Account loadAccount() {
		return helper.readAccount(db);
	}

	/** Signing out sets the system setting row's state to 1, signing in to 0. */
	public void setUserLogoff(boolean logoff) {
		ContentValues values = new ContentValues();
		values.put("_state", logoff ? 1 : 0);
		db.update("loovee_molove_system_setting", values, null, null);
	}

	/** Keeps the requests that wait for sign-in, replacing those kept before. */
	public void savePendingRequests(ArrayList requests) {
		db.execSQL("CREATE TABLE IF NOT EXISTS loovee_pending_requests (_xml TEXT)");
		db.delete("loovee_pending_requests", null, null);
		for (Object xml : requests) {
			ContentValues values = new ContentValues();
			values.put("_xml", (String) xml);
			db.insert("loovee_pending_requests", null, values);
		}
	}

	// ---- Props mall: the catalogue kept in memory, as the gift catalogue is. ----

	public void setPropsMallList(ArrayList categories) {
		propsMall = categories;
	}

	/** The mall's categories (Props) in the server's order. */
	public ArrayList getPropsMallList() {
		return new ArrayList(propsMall);
	}

	/** The catalogue prop with this key (such as "VIP1" or "HOMEPAGE_SNOW"), or null. */
	public Prop getPropByKey(String key) {
		for (Object category : propsMall) {
			for (Prop prop : ((Props) category).getPropList()) {
				if (prop.getPropKey() != null && prop.getPropKey().equals(key)) {
					return prop;
				}
			}
		}
		return null;
	}

	/** The catalogue prop with this id, or null. */
	public Prop findPropById(String id) {
		for (Object category : propsMall) {
			for (Prop prop : ((Props) category).getPropList()) {
				if (prop.getId() != null && prop.getId().equals(id)) {
					return prop;
				}
			}
		}
		return null;
	}
}
