/*
 * Creates and migrates the app's SQLite database, and after a migration may rename the database
 * file after the stored account. On a new database, SQLiteOpenHelper calls onCreate, which runs
 * CREATE TABLE IF NOT EXISTS statements and then notifies dbUtil through onTablesCreated. On a
 * version change, onUpgrade sets dbUtil.upgraded, records the old version, and renames each
 * existing table to name_tmp. It then reruns onCreate to build the current schema, and copies back
 * the columns each old and new table share before dropping the copies. The tableNames field
 * carries the list from the rename step to the restore step, so the two must run in that order.
 */
package com.elvavan.cnmeach.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;

import java.io.File;
import java.util.ArrayList;

import net.dalrira.Account;

class DatabaseUtil$MyOpenHelper extends SQLiteOpenHelper
{
    /**
     * Owner whose upgraded flag, accountDbName, getColumns and onTablesCreated this helper uses
     * during creation and migration.
     */
    final DatabaseUtil dbUtil;
    /**
     * Old schema version seen by onUpgrade; -1 means onCreate is running for a new database rather
     * than during an upgrade.
     */
    private int version = -1;
    /**
     * Kept so refreshAccount can tell whether this helper opened the file named molove.db.
     */
    private String dbName;

    public DatabaseUtil$MyOpenHelper(DatabaseUtil util, Context context, String name, int version)
    {
        // A null factory makes SQLite use its default cursor factory; the same name is also kept
        // in dbName.
        super(context, name, null, version);
        dbUtil = util;
        dbName = name;
    }

	/**
	 * Returns true when sqlite_master lists an ordinary table (not a view or index) with the given
	 * name after trimming spaces. A null name returns false without querying, and an exception
	 * while querying is printed and yields false.
	 */
	private boolean tableExists(SQLiteDatabase db, String tableName) { 
        boolean result = false; 
        if (tableName == null) { 
                return false; 
        } 
        Cursor cursor = null; 
        try { 
                // count(*) yields one row, so a count above zero means the table exists; the name
                // is bound as a parameter rather than spliced into the SQL.
                String sql = "select count(*) from Sqlite_master  where type ='table' and name =? "; 
                cursor = db.rawQuery(sql, new String[] { tableName.trim() }); 
                if (cursor.moveToNext()) { 
                        int count = cursor.getInt(0); 
                        if (count > 0) { 
                                cursor.close(); 
                                result = true; 
                        } 
                } 
        } catch (Exception e) { 
                e.printStackTrace(); 
                result = false; 
        } 
        cursor.close(); 
        return result; 
	}

	/**
	 * Names gathered by renameTablesForUpgrade and reused by restoreTables in the same upgrade, so
	 * restoreTables depends on this being filled first.
	 */
	private String[] tableNames;

	/**
	 * Lists names of tables and views, skipping SQLite's internal sqlite_ entries, together with
	 * temporary tables and views, sorted by name; if the query throws SQLiteException, result
	 * stays null.
	 */
	private String[] getTableNames(SQLiteDatabase db) {
		
	    String[] result = null;

	    try {
	        StringBuilder sb = new StringBuilder();
	        sb.append("SELECT name FROM sqlite_master ");
	        sb.append("WHERE type IN ('table','view') AND name NOT LIKE 'sqlite_%' ");
	        // UNION ALL appends the temp objects without removing duplicates, and ORDER BY 1 sorts
	        // the combined list by its first column, the name.
	        sb.append("UNION ALL ");
	        sb.append("SELECT name FROM sqlite_temp_master ");
	        sb.append("WHERE type IN ('table','view') ");
	        sb.append("ORDER BY 1");

	        // Null selection arguments are passed because the query has no placeholders.
	        Cursor cursor = db.rawQuery(sb.toString(), null);
	        if (cursor != null) {
		        cursor.moveToFirst();
		        // The array is sized to the row count; rows with an empty name are not stored, so
		        // trailing slots stay null, and tableExists returns false for null.
		        result = new String[cursor.getCount()];
		        int nCount = 0;
		        while (cursor.moveToNext()) {
		            String tableName = cursor.getString(cursor.getColumnIndex("name"));
		            if (!TextUtils.isEmpty(tableName)) {
		                result[nCount++] = tableName;
		            }
		        }
		        cursor.close();
	        }

	    } catch (SQLiteException e) {

	    }
	    
	    int length = result.length;
	    for (int i = 0; i < length; i++) {
	    }

	    return result;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every step runs inside one try, so an exception while renaming, creating or copying
		// stops the remaining steps and is only printed. upgraded is set before any step, so it
		// stays true even then.
		try {
		    dbUtil.upgraded = true;
			// onCreate reads this in its closing switch to decide whether to call onTablesCreated.
			this.version = oldVersion;
			
			// Order matters: tables are moved aside first so that onCreate's IF NOT EXISTS
			// statements build fresh tables with the current columns, and restoreTables then fills
			// them from the _tmp copies.
			renameTablesForUpgrade(db);
			this.onCreate(db);
			restoreTables(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void renameTablesForUpgrade(SQLiteDatabase db) {
		// Stored in the field so restoreTables, called after onCreate, walks the same names.
		tableNames = getTableNames(db);

		// Only names that tableExists finds as ordinary tables are renamed, so views and null
		// slots are left alone; for example, table T becomes T_tmp, the suffix restoreTables looks
		// for.
		for (String tableName : tableNames) {
			if (tableExists(db, tableName)) {
				db.execSQL("alter table " + tableName + " rename to " + tableName + "_tmp");
			}
		}
	}

	/**
	 * Copies rows from one table into another using only the columns both share, then drops the
	 * source; the column order follows the destination table.
	 */
	private void copyMatchingColumns(SQLiteDatabase db, String tablenNameFrom, String tableNameTo) {
		// Columns are matched by exact string comparison of the lists returned by
		// dbUtil.getColumns.
		ArrayList<String> fromCols = dbUtil.getColumns(db, tablenNameFrom);

		ArrayList<String> toCols = dbUtil.getColumns(db, tableNameTo);

		String cols = "";
		// Example: if the source has _a,_b,_c and the destination has _b,_c,_d, cols becomes _b,_c
		// with a trailing comma, which is cut below, giving insert into the destination (_b,_c)
		// select _b,_c from the source.
		for (String col : toCols) {
			if (fromCols.contains(col)) {
				cols += col + ",";
			}
		}

		// 把上个版本数据copy还原
		if (tableExists(db, tablenNameFrom)) {

			// If the source table is missing, nothing happens, not even a drop. If it exists but
			// shares no column with the destination, no rows are copied, yet it is still dropped
			// below.
			if (!cols.equals("")) {
				// Removes the trailing comma left by the loop.
				cols = cols.substring(0, cols.length() - 1);

            	StringBuilder sb = new StringBuilder();
            	sb.append("insert into ")
            	.append(tableNameTo).append(" (").append(cols).append(") ")
            	.append("  ")
            	.append("select  ").append(cols).append("  from  ").append(tablenNameFrom);
				// Rows are appended to the freshly created table. A UNIQUE constraint in the
				// destination makes execSQL throw on duplicate rows, and onUpgrade's catch then
				// ends the upgrade.
				db.execSQL(sb.toString());
			}

			// 删除临时表
			db.execSQL("DROP TABLE IF EXISTS " + tablenNameFrom);
		}

	}

	/**
	 * Copies each name_tmp table back into its recreated counterpart, then runs refreshAccount, so
	 * the account table is read only after its rows are restored.
	 */
	private void restoreTables(SQLiteDatabase db) {
		for (String name : tableNames) {
			// name plus _tmp matches the suffix added in renameTablesForUpgrade.
			copyMatchingColumns(db, name + "_tmp", name);
		}
		refreshAccount(db);
	}

	/**
	 * Acts only on the database named molove.db. When StringUtil.isEmpty reports the restored
	 * username as non-empty, the file is renamed in its own directory to the username plus .db
	 * (user u1 gives u1.db beside it), and dbUtil.accountDbName records the username.
	 */
	private void refreshAccount(SQLiteDatabase db) {
		Account account = readAccount(db);
		if (dbName.equals("molove.db")) {
			account = readAccount(db);
			if (!StringUtil.isEmpty(account.getUsername())) {
				String path = App.appContext.getDatabasePath("molove.db").getParent();
				File old = App.appContext.getDatabasePath("molove.db");
				File n = new File(path + "/" + account.getUsername() + ".db");
				old.renameTo(n);
				dbUtil.accountDbName = account.getUsername();
			} 
		} 
	}

	/**
	 * Builds an Account from the account table. If the query throws, for example when the table is
	 * absent, the cursor stays null and the returned Account keeps its defaults.
	 */
	Account readAccount(SQLiteDatabase db) {
		Account account = new Account();
		Cursor c = null;
		try {
			c = db.rawQuery("SELECT * FROM loovee_molove_my_account", null);
		} catch (Throwable t) {

		}
		if (c != null) {
			// Each row overwrites the fields, so with several rows the last one wins; an empty
			// table leaves the defaults.
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					account.setUsername(c.getString(c.getColumnIndex("_username")));
					account.setPassword(c.getString(c.getColumnIndex("_password")));
					account.setCustomName(c.getString(c.getColumnIndex("_customName")));
					account.setLoginType(c.getInt(c.getColumnIndex("_loginType")));
				}
			}
		}
		// Close errors are ignored so they cannot stop the account from being returned.
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {

			}
		}
		// An empty-string username is turned into null, so callers see a single value meaning no
		// user.
		if (account.getUsername() != null && account.getUsername().equals("")) {
			account.setUsername(null);
		}
		return account;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs on a new database and, through onUpgrade, after the old tables are renamed to _tmp.
		// Each statement uses IF NOT EXISTS, so tables already present keep their current columns
		// and only missing ones are created.
		try {
	        String sql1 = "CREATE TABLE IF NOT EXISTS loovee_molove_my_date_record (_jid TEXT ,_nick TEXT,_imageFileid TEXT,_place TEXT,_duration TEXT, _time INTEGER, _vip INTEGER, UNIQUE(_time))";
	        String sql2 = "CREATE TABLE IF NOT EXISTS loovee_molove_my_date_history (_jid TEXT ,_nick TEXT,_imageFileid TEXT,_place TEXT,_duration TEXT, _time INTEGER, _vip INTEGER, UNIQUE(_time))";
	        String sql3 = "CREATE TABLE IF NOT EXISTS loovee_molove_my_date_record_message(_deliverStste INTEGER,_jid TEXT , _msgId TEXT,_time TIMESTAMP,_type INTEGER, _from TEXT,_to TEXT,_body TEXT,_fromNick TEXT,_toNick TEXT,_subject TEXT,_reclen TEXT,_path TEXT, _state INTEGER, _fileId TEXT,_faceId TEXT ,_faceName TEXT,_isFromWaiter INTEGER, UNIQUE(_msgId))";
	        String sql4 = "CREATE TABLE IF NOT EXISTS loovee_molove_system_message (_org_logo TEXT,_button_url1 TEXT,_button_url2 TEXT,_button_name1 TEXT,_button_name2 TEXT,_time INTEGER,_from TEXT,_body TEXT,_fromNick TEXT,_subject TEXT,_msgId TEXT,_state INTEGER,_type TEXT,_fromAvatar TEXT,_linkBody TEXT,_picurl TEXT,UNIQUE(_msgId))";
	        
	        String sql5 = "CREATE TABLE IF NOT EXISTS loovee_molove_my_gifts_list (_giftid TEXT,_fileid TEXT,_giftname TEXT,_fromNick TEXT,_count TEXT,_type TEXT)";
	        String sql6 = "CREATE TABLE IF NOT EXISTS loovee_molove_cur_gift_list (_value LONG,_hot LONG,_sell LONG,_moneyType TEXT,_desc TEXT,_desc2 TEXT,_giftid TEXT,_fileid TEXT,_giftname TEXT,_price TEXT," +
	                "_viprice TEXT,_pricevip2 TEXT,_pricevip3 TEXT,_imagePath TEXT,_type TEXT,_exchangecount TEXT,_points TEXT,_precious TEXT," +
	                " _categoryId TEXT default '', _isTimerGift INTEGER, _isLimitGift INTEGER,_isHotGift INTEGER,_isMingrenGift INTEGER,_isCustom INTEGER,_isMarryed INTEGER," +
	                "_isDiscount INTEGER,_discountScale TEXT,_discountEnd LONG,_index INTEGER)";
	        // The table readAccount queries; its column names must match the ones readAccount
	        // looks up by name.
	        String sql7 = "CREATE TABLE IF NOT EXISTS loovee_molove_my_account (_username TEXT,_password TEXT,_customName TEXT,_loginType INTEGER)";
	        String sql8 = "CREATE TABLE IF NOT EXISTS loovee_molove_my_recharge_record (_type INTEGER, _orderid TEXT,_productid TEXT,_chargetype TEXT,_receive TEXT)";
	        String sql9 = "CREATE TABLE IF NOT EXISTS loovee_molove_system_setting (_state INTEGER)";
	        String sql10 = "CREATE TABLE IF NOT EXISTS loovee_molove_fac_my_message_record (_notifierpos INTEGER,_vauth INTEGER,_vip INTEGER,_answer TEXT, _intimateid TEXT, _button_url1 TEXT,_button_url2 TEXT,_button_name1 TEXT,_button_name2 TEXT," +
	                "_jid TEXT,_time TIMESTAMP,_from TEXT,_to TEXT,_body TEXT,_body2 TEXT,_body3 TEXT,_fromNick TEXT" +
	                ",_toNick TEXT,_subject TEXT,_msgId TEXT, _state INTEGER,_fileId TEXT,_type TEXT, _orgLogo TEXT, _plaza INTEGER, UNIQUE(_msgId))";
	        String sql11 = "CREATE TABLE IF NOT EXISTS loovee_molove_user_login_history( _jid TEXT , _to_jid TEXT, _time INTEGER, _scene TEXT)";
	        String sql12 = "CREATE TABLE IF NOT EXISTS loovee_molove_user_refuse_history(_jid TEXT, _refuse TEXT)";
	        String sql13 = "CREATE TABLE IF NOT EXISTS loovee_molover_local_configure(_lat TEXT, _lng TEXT, _imip TEXT, _import TEXT," +
	                        "_imhttpport TEXT, _domain TEXT, _mediaip TEXT, _mediaport TEXT, _newsurl TEXT)";
	        String sql14 = "CREATE TABLE IF NOT EXISTS loovee_molove_favotite_history(_from TEXT, _body TEXT, UNIQUE(_from))";
	        String sql15 = "CREATE TABLE IF NOT EXISTS loovee_molove_my_common_accost_list(_id TEXT, _body TEXT)";
	        String sql16 = "CREATE TABLE IF NOT EXISTS loovee_molove_dating_record(_responsed INTEGER,_createType INTEGER,_ballid TEXT , _jid TEXT , _nick TEXT, _isVip INTEGER, _imageFileid TEXT, _place TEXT, _time LONG, _duration TEXT, _scene TEXT, _sceneName TEXT, _sex TEXT, _distance TEXT, _userPopularity TEXT, _status INTEGER, _birthday TEXT, _isAppointting INTEGER, _lastMsgTime TIMESTAMP, _isExistMsg INTEGER, _isExistUnreadMsg INTEGER,_viplevel TEXT,_lastRecord TEXT,_lastMsg TEXT,_customScene TEXT,_star INTEGER)";
	        
	        String sql17 = "CREATE TABLE IF NOT EXISTS loovee_molove_my_like_gifts_list (_giftid TEXT,_fileid TEXT,_giftname TEXT,_gold TEXT,_fromNick TEXT," + 
	                "_path TEXT,_point TEXT,_msgId TEXT,_glamour TEXT,_yinbi TEXT, UNIQUE(_msgId))";
	        String sql18 = "CREATE TABLE IF NOT EXISTS loovee_molove_my_like_evaluate_list (_id TEXT ,_nick TEXT,_gold TEXT,_jid TEXT,_count TEXT,_avatar TEXT,_msgId TEXT,_name TEXT, UNIQUE(_msgId))";
	        String sql19 = "CREATE TABLE IF NOT EXISTS loovee_molove_my_sync_daterecord_table ( _time LONG,_status INTEGER,_count TEXT)";
	        String sql20 = "CREATE TABLE IF NOT EXISTS loovee_molove_my_dating_record_delete_bak ( _jid TEXT)";
	        String sql21 = "CREATE TABLE IF NOT EXISTS  loovee_molove_my_activity_info(_jid TEXT, _title TEXT,_uri TEXT, _time INTEGER, _state INTEGER,_msgid TEXT)";
	        String sql22 = "CREATE TABLE IF NOT EXISTS  loovee_molove_my_download_history(_fileid TEXT) ";
	        String sql23 = "CREATE TABLE IF NOT EXISTS  loovee_molove_my_dating_task_delete_bak(_jid TEXT) ";
	        String sql24 = "CREATE TABLE IF NOT EXISTS  loovee_molove_my_plaza_tweet_list(_starState INTEGER,_id LONG ,_audiourl TEXT,_audiolen TEXT ,_username TEXT," +
	                    "_vip TEXT,_vauthed TEXT,_nick TEXT,_avatar TEXT,_time TEXT,_color TEXT,_body TEXT,_topmost TEXT,_type TEXT,_bubble TEXT,_goldlevelname TEXT, _goldlevel TEXT)";
	        String sql25 = "CREATE TABLE IF NOT EXISTS  loovee_molove_gift_category_list(_id TEXT, _name TEXT, _fileid TEXT, _fileid2 TEXT)";
	        String sql26 = "CREATE TABLE IF NOT EXISTS loovee_molove_my_props_mall_list (_props TEXT, _propsname TEXT,_propstype TEXT,_propstypename TEXT, _fileid TEXT, _propslevel TEXT, _propindex TEXT, _propsindex INTEGER, _desc TEXT,UNIQUE(_props))";
	        String sql27 = "CREATE TABLE IF NOT EXISTS  loovee_mylove_my_plaza_lasted_add_user(_jid TEXT,_nick TEXT,_imagefileid TEXT,_addtime TEXT) ";
	        String sql28 = "CREATE TABLE IF NOT EXISTS loovee_my_ball_list (_id TEXT ,_jid TEXT,_nick TEXT,_avatar TEXT,_content TEXT, _time LONG, _state INTEGER)";
	        String sql29 = "CREATE TABLE IF NOT EXISTS loovee_my_game_invate_list (_game_id TEXT,_jid TEXT,_nick TEXT,_avatar TEXT,_game_name TEXT,_time LONG,_state INTEGER)";
	        String sql30 = "CREATE TABLE IF NOT EXISTS loovee_my_ball_history (_jindou INTEGER," +
	                "_id TEXT ,_jid TEXT, _fromjid TEXT, _avatar TEXT, _nick TEXT," +
	                "_icon TEXT,_content TEXT,_voice TEXT, _voiceLen TEXT, _giftId TEXT, _giftName TEXT, _giftUrl TEXT," +
	                " _gold INTEGER, _time LONG, _state INTEGER, _ownState INTEGER, _msgId TEXT)";
	        String sql31 = "CREATE TABLE IF NOT EXISTS loovee_mylove_new_count_table (_key TEXT, _count int)";

	        String sql32 = "CREATE TABLE IF NOT EXISTS loovee_my_favorite_formy (_famouslevel INTEGER,_starState INTEGER,_halloffame TEXT ,_isspecial Text,_namespell TEXT,_isfriend TEXT," +
	                   "_subscription TEXT,_subendtime TEXT,_jid TEXT ,_nick TEXT,_sex TEXT,_age TEXT,_sig TEXT,_avatar TEXT," +
	                   "_shen TEXT,_viplevel INTEGER,_wealthlevel INTEGER,_hot LONG," +
	                   "_vauthed INTEGER,UNIQUE(_jid))";
	        String sql33 = "CREATE TABLE IF NOT EXISTS loovee_my_favorite_tomy (_starState INTEGER,_halloffame TEXT,_namespell TEXT,_isfriend TEXT,_subscription TEXT,_jid TEXT ,_nick TEXT,_sex TEXT,_age TEXT,_sig TEXT,_avatar TEXT,_time TEXT,_shen TEXT,_viplevel INTEGER)";
	        String sql34 = "CREATE TABLE IF NOT EXISTS loovee_my_subscribe_tips ( _jid TEXT ,_viewcount INTEGER)";
	        String sql35 = "CREATE TABLE IF NOT EXISTS loovee_user_info_guide ( _jid TEXT ,_viewcount INTEGER)";
	        // Names the same table as sql24, which runs first, so with IF NOT EXISTS this shorter
	        // column list has no effect once sql24 has succeeded.
	        String sql36 = "CREATE TABLE IF NOT EXISTS  loovee_molove_my_plaza_tweet_list(_starState INTEGER,_id LONG  ,_username TEXT," +
	                    "_vip TEXT,_vauthed TEXT,_nick TEXT,_avatar TEXT,_time TEXT,_color TEXT,_body TEXT,_topmost TEXT,_type TEXT) ";
	        String sql37 = "CREATE TABLE IF NOT EXISTS  loovee_dating_scene_backgroud(_itemId TEXT,_fileid TEXT,_scenceName TEXT,_largeFileid TEXT,_musicFileid TEXT,_scencePiece TEXT,_purchased INT)";
	        String sql38 = "CREATE TABLE IF NOT EXISTS  loovee_dating_chat_face(_fileid TEXT,_name TEXT)";
	        
	        
	        String sql39 = "CREATE TABLE IF NOT EXISTS loovee_my_dating_ball_history (_jindou INTEGER,_id TEXT ,_jid TEXT, _fromjid TEXT, _avatar TEXT, _nick TEXT,_icon TEXT,_content TEXT,_voice TEXT, _voiceLen TEXT, _giftId TEXT, _giftName TEXT, _giftUrl TEXT, _gold INTEGER, _time LONG, _state INTEGER, _ownState INTEGER, _msgId TEXT,_meili INTEGER,_exp INTEGER)";
	        String sql40 = "CREATE TABLE IF NOT EXISTS  loovee_fans_and_friends_count_table(_fans_count TEXT,_friends_count TEXT)";
	        String sql41 = "CREATE TABLE IF NOT EXISTS  loovee_select_region_table(_region TEXT)";
	        String sql42 = "CREATE TABLE IF NOT EXISTS  loovee_recent_visit_org_table(_org_name TEXT,_org_level INTEGER,_org_curnum INTEGER,_org_maxnum INTEGER,_id TEXT,_imagefileid TEXT,_addtime TEXT)";
	        String sql43 = "CREATE TABLE IF NOT EXISTS  loovee_chat_history_table(_moneyAlert INTEGER,_blackme INTEGER,_inblacklist INTEGER,_responsed INTEGER,_createType INTEGER,_ballid TEXT , _jid TEXT , _nick TEXT, _isVip INTEGER, _imageFileid TEXT, _place TEXT, _time LONG, _duration TEXT," +
	        		" _scene TEXT, _sceneName TEXT, _sex TEXT, _distance TEXT, _userPopularity TEXT, _status INTEGER, _birthday TEXT, _isAppointting INTEGER, _lastMsgTime TIMESTAMP, _isExistMsg INTEGER," +
	        		" _isExistUnreadMsg INTEGER,_viplevel TEXT,_lastRecord TEXT,_lastMsg TEXT,_customScene TEXT,_star INTEGER,_displayed,_type INTEGER, _robotSessionId TEXT,_robotChatIndex TEXT,UNIQUE(_jid))";
	        String sql44 = "CREATE TABLE IF NOT EXISTS  loovee_chat_msg_history_table(_button_url1 TEXT,_button_url2 TEXT,_button_name1 TEXT,_button_name2 TEXT," +
	        		"_deliverStste INTEGER,_jid TEXT , _msgId TEXT,_time TIMESTAMP,_type INTEGER, _from TEXT,_to TEXT,_body TEXT,_fromNick TEXT,_toNick TEXT," +
	        		"_subject TEXT,_reclen TEXT,_path TEXT, _state INTEGER, _fileId TEXT,_faceId TEXT ,_faceName TEXT,_isFromWaiter INTEGER,_msgType TEXT, UNIQUE(_msgId))";
	        String sql45 = "CREATE TABLE IF NOT EXISTS  loovee_secretary_chat_msg_history_table(_deliverStste INTEGER,_jid TEXT ,_msgId TEXT,_time TIMESTAMP,_type INTEGER, _from TEXT,_to TEXT,_body TEXT,_fromNick TEXT,_toNick TEXT," +
	        		"_subject TEXT,_reclen TEXT,_path TEXT, _state INTEGER, _fileId TEXT,_faceId TEXT ,_faceName TEXT,_isFromWaiter INTEGER,_msgType TEXT, UNIQUE(_msgId))";
	        
	        String sql46 = "CREATE TABLE IF NOT EXISTS  loovee_forbiddent_table(_word TEXT)";
	        String sql47 = "CREATE TABLE IF NOT EXISTS loovee_chat_send_free_flower_user (_jid TEXT)";
	        
			// The 47 statements run in this order; if any throws, the catch below skips the
			// remaining statements and the onTablesCreated call.
			db.execSQL(sql1);
			db.execSQL(sql2);
			db.execSQL(sql3);
			db.execSQL(sql4);
			db.execSQL(sql5);
			db.execSQL(sql6);
			db.execSQL(sql7);
			db.execSQL(sql8);
			db.execSQL(sql9);
			db.execSQL(sql10);
			db.execSQL(sql11);
			db.execSQL(sql12);
			db.execSQL(sql13);
			db.execSQL(sql14);
			db.execSQL(sql15);
			db.execSQL(sql16);
			db.execSQL(sql17);
			db.execSQL(sql18);
			db.execSQL(sql19);
			db.execSQL(sql20);
			db.execSQL(sql21);
			db.execSQL(sql22);
			db.execSQL(sql23);
			db.execSQL(sql24);
			db.execSQL(sql25);
			db.execSQL(sql26);
			db.execSQL(sql27);
			db.execSQL(sql28);
			db.execSQL(sql29);
			db.execSQL(sql30);
			db.execSQL(sql31);
			db.execSQL(sql32);
			db.execSQL(sql33);
			db.execSQL(sql34);
			db.execSQL(sql35);
			db.execSQL(sql36);
			db.execSQL(sql37);
			db.execSQL(sql38);
			
			db.execSQL(sql39);
			db.execSQL(sql40);
			db.execSQL(sql41);
			db.execSQL(sql42);
			db.execSQL(sql43);
			db.execSQL(sql44);
			db.execSQL(sql45);
			db.execSQL(sql46);
			db.execSQL(sql47);
			
			// On a new database version is -1, so onTablesCreated runs. During an upgrade it holds
			// the old version, and only versions 0 to 10 reach the call: upgrading from 4 calls
			// it, upgrading from 12 does not.
			if(version != -1){
				switch(version){	
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
			    case 8:
	            case 9:
	            case 10:
					dbUtil.onTablesCreated();
				}
			}else{
				dbUtil.onTablesCreated();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
