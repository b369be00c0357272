/*
 * Opens a SQLite database through SQLiteOpenHelper. When the file is first created, it adds one
 * table with a single text column, _jid; later version changes leave the schema unchanged.
 */
package com.elvavan.cnmeach.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseUtil$AccountDBHelper extends SQLiteOpenHelper
{
    final DatabaseUtil dbUtil;

    public DatabaseUtil$AccountDBHelper(DatabaseUtil util, Context context, String name, int version)
    {
        super(context, name, null, version);
        dbUtil = util;
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
    	// Errors are printed, not rethrown, so creation still finishes if this statement fails.
    	try {
            db.execSQL("CREATE TABLE IF NOT EXISTS loovee_molove_my_private_account (_jid TEXT)");
    	} catch (Throwable e) {
    		e.printStackTrace();
    	}
	}
}
