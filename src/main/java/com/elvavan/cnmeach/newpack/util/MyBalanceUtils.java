/*
 * Static balance helpers for the current user. They parse the gold and diamond fields to numbers
 * with a default of 0 and compare them with a cost. The combined balance counts each gold as 10
 * plus the diamonds. Each deficit method returns 0 when the cost is covered and the shortfall
 * otherwise.
 */
package com.elvavan.cnmeach.newpack.util;

import com.elvavan.cnmeach.App;

import net.dalrira.User;

public class MyBalanceUtils {

	public static int getVipLevel(final User me) {
        if (me == null) {
            return 0;
        } else {
            // The level reads App.currentUser, not me, beyond the null check; for example, 57
            // diamonds gives 5.
            return (int) MyBalanceUtils.getDiamondBalance() / 10;
        }
    }
	
	public static long getGoldBalance() {
        return NumericUtils.parseIntOrDefault(App.currentUser.getGold(), 0);
    }

    public static long getDiamondBalance() {
        return NumericUtils.parseIntOrDefault(App.currentUser.getDiamond(), 0);
    }

    public static long getTotalBalance() {
        // For example, 30 gold and 57 diamonds give 30 + 5 = 35.
        return getGoldBalance() + getVipLevel(App.currentUser);
    }

    public static boolean hasTotalBalance(long money) {
        return getTotalBalance() >= money;
    }
    
    public static boolean hasGoldBalance(long money) {
        return getGoldBalance() >= money;
    }
    
    public static boolean hasCombinedBalance(long cost) {	// 算Gold和Diamond总余额
        // For example, 3 gold and 7 diamonds give 37, which covers a cost of 35.
        return (getGoldBalance() * 10) + getDiamondBalance() >= cost;
    }

    public static long getCombinedBalance() {
        return (getGoldBalance() * 10) + getDiamondBalance();
    }
    
    public static long getCombinedDeficit(long amount) 
    {
        // For example, a combined balance of 37 against an amount of 50 gives |37 - 50| = 13.
        return hasCombinedBalance(amount) ? 0 : Math.abs(getCombinedBalance() - amount);
    }
    
    public static long getGoldDeficit(long amount) 
    {
        return hasGoldBalance(amount) ? 0 : Math.abs(getGoldBalance() - amount);
    }
    
    /** Free gifts used today as the preferences keep them, or -1 while none is counted. */
    public static long getUsedCount() {
        // Returns -1 when the preference has never been written.
        return App.preferences.getLong("free_gift_used_count", -1L);
    }

    public static long getGoldShortfall(long money) 
    {
        // Same result as getGoldDeficit: for example, 20 gold against 50 gives 30.
        return hasGoldBalance(money) ? 0 : Math.abs(getGoldBalance() - money);
    }
}
