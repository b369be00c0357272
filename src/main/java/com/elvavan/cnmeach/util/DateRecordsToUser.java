/*
 * Builds a User from a DateRecords item, copying its fields one by one; the last login is set to
 * empty and online is set to true.
 */
package com.elvavan.cnmeach.util;

import net.dalrira.DateRecords;
import net.dalrira.User;

public class DateRecordsToUser {
	public static User toUser(DateRecords aDateItem){
		User user = new User();
		user.setJid(aDateItem.getJid());
		user.setNick(aDateItem.getNick());
		user.setGender(aDateItem.getGender());
		user.setNameSearch(aDateItem.getNameSearch());
		user.setPinyinNick(aDateItem.getPinyinNick());
		user.setBindNumber(aDateItem.getBindNumber());
		user.setLastLogin("");
		user.setOnline(true);
		user.setFriendFlag(aDateItem.getFriendFlag());
		user.dirty = aDateItem.dirty;
		user.setAge(aDateItem.age);
		return user;
	}
}
