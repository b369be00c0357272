package com.elvavan.cnmeach.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The app's local store: one SQLite database of chats, messages, gifts and settings, created and
 * migrated by DatabaseUtil$MyOpenHelper, plus the private-account database of
 * DatabaseUtil$AccountDBHelper.
 */
public class DatabaseUtil {

	private static final int DB_VERSION = 11;
	private static final int ACCOUNT_DB_VERSION = 1;

	/** Set while an upgrade migrates the tables of an older version. */
	boolean upgraded;
	/** After a migration, the user the database file was renamed for. */
	String accountDbName;

	private boolean tablesCreated;
	private final SQLiteDatabase db;
	/** The gift catalogue and its categories as the server last sent them. */
	private ArrayList giftList = new ArrayList();
	private ArrayList giftCategories = new ArrayList();

	public DatabaseUtil(Context context, String name) {
		db = new DatabaseUtil$MyOpenHelper(this, context, name, DB_VERSION).getWritableDatabase();
		new DatabaseUtil$AccountDBHelper(this, context, "private_account.db", ACCOUNT_DB_VERSION)
				.getWritableDatabase();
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
}
