/*
 * Maps a User's fan count and VIP flag to integer caps and compares two users by those caps; a
 * null user gets 20 from both cap methods.
 */
package com.elvavan.cnmeach.newpack.util;

import net.dalrira.User;

public class UserUtils {

	/**
	 * 等级排位上限
	 */
	public static int getLevelCap(User user) {
		int levelCap = 20;
		if (user != null) {
			// Fan counts 1 to 8 raise the cap step by step from 40 up to 200; any other count,
			// including 0 or anything above 8, keeps 20.
			switch (user.getFansCount()) {
			case 1:
				levelCap = 40;
				break;
			case 2:
				levelCap = 60;
				break;
			case 3:
				levelCap = 80;
				break;
			case 4:
				levelCap = 100;
				break;
			case 5:
				levelCap = 120;
				break;
			case 6:
				levelCap = 150;
				break;
			case 7:
				levelCap = 180;
				break;
			case 8:
				levelCap = 200;
				break;
			default:
				break;

			}
		}
		return levelCap;
	}

	/**
	 * 有效排位
	 */
	public static int getEffectiveCap(User user) {
		int cap = 20;
		if (user != null) {
			if (user.isVip()) {
				// The switch has only a default, so every VIP gets 300 whatever getMutual returns.
				switch (user.getMutual()) {
				default:
					cap = 300;
					break;
				}
			} else {
				// For non-VIPs, a fan count of 3 jumps straight to 300, the same as a VIP.
				switch (user.getFansCount()) {
				case 1:
					cap = 40;
					break;
				case 2:
					cap = 60;
					break;
				case 3:
					cap = 300;
					break;
				default:
					cap = 20;
					break;

				}
			}
		}
		return cap;
	}

	/**
	 * 被查看用户的有效排位是否不低于访问用户
	 */
	public static boolean isCapNotLower(User visitor, User target) {
		// Ties count as true. A visitor with fan count 2 (60) and a target with fan count 1 (40)
		// gives false, while equal caps give true.
		return (getEffectiveCap(target) >= getEffectiveCap(visitor)) ? true : false;
	}
	/**
	 * 被查看用户的等级排位上限是否不低于访问用户
	 */
	public static boolean isCapNotHigher(User visitor, User target) {
		return (getLevelCap(target) >= getLevelCap(visitor)) ? true : false;
	}
}
