/*
 * Turns an elapsed time in seconds into a Chinese relative-time label. The thresholds run through
 * minute, hour, day, 30-day and 336-day bounds. Each bucket converts the seconds through chained
 * integer divisions.
 */
package com.elvavan.cnmeach.newpack.util;

import java.util.Date;

public class RelativeDateFormat {

    public static String format(Date date) {
        // the date's time value is taken as the elapsed time in seconds
        long delta = date.getTime();
        // Any value under 60, including a negative one, gives "刚刚".
        if (delta < 60L) {
            delta = toSeconds(delta);
			return "刚刚";
        } else if (delta < 3600L) {
            delta = toMinutes(delta) > 0 ? toMinutes(delta) : 1;
			return delta + "分钟前";
        } else if (delta < 86400L) {
            delta = toHours(delta) > 0 ? toHours(delta) : 1;
			return  delta + "小时前";
        } else if (delta < 2592000L) {
            // From 86400 up to 172799 seconds the label is "昨天". For example, 259200 seconds is 3
            // days and gives "3天前".
            if (delta < 172800L) {
				return  "昨天";
            } else {
                delta = toDays(delta) > 0 ? toDays(delta) : 1;
                return delta + "天前";
            }
        } else if (delta < 29030400L) {
            delta = toMonths(delta) > 0 ? toMonths(delta) : 1;
			return delta + "月前";
        } else {
            // The clamp matters here. For example, 29030400 seconds is 336 days, and 336 / 365 is
            // 0, so the label becomes "1年前".
            delta = toYears(delta) > 0 ? toYears(delta) : 1;
			return  delta + "年前";
        }
    }

	
    /**
     * This is an identity step. The helpers below truncate at each division, so 7199 seconds gives
     * 1 hour.
     */
    private static long toSeconds(long date) {
        return date;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60;
    }

    private static long toDays(long date) {
        return toHours(date) / 24;
    }

    /**
     * A month is treated as 30 days. For example, 5184000 seconds is 60 days and gives 2.
     */
    private static long toMonths(long date) {
        return toDays(date) / 30;
    }

    private static long toYears(long date) {
        return toDays(date) / 365;
    }
}
