/*
 * Date and time formatting helpers. Some methods compare an instant with the current calendar day
 * to choose a pattern or a resource label such as yesterday, and others build "time ago" text from
 * resource unit strings. daysBetween counts calendar days between two millisecond instants and
 * hands multi-year spans to countDaysAcrossYears, which adds year lengths one at a time. Every
 * relative result is measured against System.currentTimeMillis, so it depends on the device clock
 * and the default time zone.
 */
package com.elvavan.cnmeach.util;

import android.content.Context;

import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtils {

	/**
	 * 格式化日期，今天与其他日期使用不同的格式
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String formatDate(long timestamp) {
		Date date = new Date();
		// timestamp is in milliseconds since the epoch.
		Date time = new Date(timestamp);
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
		SimpleDateFormat timeFormat;
		// Both instants are reduced to a yyyy/MM/dd string, so any two times on the same calendar
		// day compare equal whatever their hour.
		if (format.format(time).equals(format.format(date)))
			timeFormat = new SimpleDateFormat("");
		else
			timeFormat = new SimpleDateFormat("");
		return timeFormat.format(time);
	}

	/**
	 * 格式化日期，今天与其他日期使用不同的格式
	 * 
	 * @param time
	 * @return
	 */
	public static String formatSmartDate(Date time) {
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
		SimpleDateFormat timeFormat;
		// Same calendar-day check as formatDate, but applied to a Date the caller has already
		// built.
		if (format.format(time).equals(format.format(date)))
			timeFormat = new SimpleDateFormat("");
		else
			timeFormat = new SimpleDateFormat("");
		return timeFormat.format(time);
	}

	/**
	 * Finds whole calendar days between now and time by formatting both to yyyy-MM-dd and parsing
	 * them back, which drops the time of day. A gap of 1 puts the yesterday label in front of the
	 * formatted time. Returns an empty string if parsing throws.
	 */
	public static String formatRelativeDay(Date time, Context context) {
		String today = context.getString(R.string.today);
		String yesterday = context.getString(R.string.yesterday);
		String formatTime = "";
		DateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");
		DateFormat formatsmartDate = new SimpleDateFormat("");
		DateFormat formatDate = new SimpleDateFormat("");
		String now = formatYMD.format(new Date(System.currentTimeMillis()));
		String timeYMD = formatYMD.format(time);
		try {
			Date nowDate = formatYMD.parse(now);
			Date timeDate = formatYMD.parse(timeYMD);
			// With now at 00:10 and time at 23:50 the day before, both parse to midnights
			// 86,400,000 ms apart, so difference is 1 even though only 20 minutes passed. A future
			// time gives a negative value and falls to the last branch.
			long difference = (nowDate.getTime() - timeDate.getTime()) / (1000 * 60 * 60 * 24);
			if (Locale.getDefault().getLanguage().equals(""))
				formatTime = formatDate.format(time);
			else if (difference == 0) {
				formatTime = formatsmartDate.format(time);
			} else if (difference == 1) {
				formatTime = formatsmartDate.format(time);
				formatTime = yesterday + formatTime;
			} else if (difference == 2) {
				formatTime = formatDate.format(time);
			} else {
				formatTime = formatDate.format(time);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formatTime;
	}

	/**
	 * Uses the same midnight-to-midnight day count as formatRelativeDay, with slashes in the
	 * pattern; one day back returns the yesterday label alone, without a time.
	 */
	public static String formatDayLabel(Date time, Context context) {
		String yesterday = context.getString(R.string.yesterday);
		String formatTime = "";
		DateFormat formatYMD = new SimpleDateFormat("yyyy/MM/dd");
		DateFormat formatsmartDate = new SimpleDateFormat("");
		DateFormat formatDate = new SimpleDateFormat("");
		String now = formatYMD.format(new Date(System.currentTimeMillis()));
		String timeYMD = formatYMD.format(time);
		try {
			Date nowDate = formatYMD.parse(now);
			Date timeDate = formatYMD.parse(timeYMD);
			long difference = (nowDate.getTime() - timeDate.getTime()) / (1000 * 60 * 60 * 24);
			if (difference == 0) {
				formatTime = formatsmartDate.format(time);
			} else if (difference == 1) {
				formatTime = yesterday;
			} else if (difference == 2) {
				formatTime = formatDate.format(time);
			} else {
				formatTime = formatDate.format(time);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formatTime;
	}

	/**
	 * 格式化yyyy-MM-dd类型日期格式
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String formatDashDate(long timestamp) {
		// Formats a millisecond timestamp in the default time zone.
		java.text.DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date(timestamp));
	}

	/**
	 * 格式化时间
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String formatChineseTime(long timestamp) {
		// The input is in seconds and is scaled to milliseconds here.
		long msec = timestamp * 1000L;
		SimpleDateFormat format = new SimpleDateFormat("", Locale.CHINA);
		return format.format(new Date(msec));
	}

	/**
	 * 最近活动动态 time格式化
	 * 
	 * @param time
	 * @return
	 */
	public static String formatRelativeTime(String time, Context context) {

		// time holds epoch seconds as text; NumericUtils is called with 1 as its fallback value.
		long msec = NumericUtils.parseLongOrDefault(time, 1) * 1000L;
		long now = (System.currentTimeMillis() / 1000L);
		long duration = (now - (msec / 1000L));
		String minType = context.getResources().getString(R.string.minutes_ago);
		String hourType = context.getResources().getString(R.string.hours_ago);
		// Anything at least one hour old returns the hours label as it is, with no count in front.
		String resultString = hourType;
		long hourSecond = duration / 3600;
		// A duration of 150 s gives 0 hours and 2 minutes, so the result is "2" plus the minutes
		// label; under 60 s, or a future time, gives "1" plus it.
		if (hourSecond <= 0) {
			long minSecond = duration / 60;
			if (minSecond > 0) {
				resultString = minSecond + minType;
			} else {
				resultString = "1" + minType;
			}
		}
		return resultString;
	}

	/**
	 * timestamp is in epoch seconds. The checks run from largest to smallest unit and the first
	 * match returns: 10 days gives the weeks label, and 90,000 s gives daySecond 1, so "1" plus
	 * the days unit.
	 */
	public static String formatTimeAgo(long timestamp, Context context) {
		String resultString = null;
		long now = (System.currentTimeMillis() / 1000L);
		long duration = (now - timestamp);
		long daySecond = duration / 86400;
		long hourSecond = duration / 3600;
		if (daySecond >= 365) {
			return resultString = context.getResources().getString(R.string.years_ago);
		}
		if (daySecond >= 30) {
			return resultString = context.getResources().getString(R.string.months_ago);
		}
		if (daySecond >= 7) {
			return resultString = context.getResources().getString(R.string.weeks_ago);
		}
		if (daySecond > 0) {
			return resultString = daySecond + context.getResources().getString(R.string.days_unit);
		}
		if (hourSecond > 0) {
			return resultString = hourSecond + context.getResources().getString(R.string.hours_unit);
		}
		// Under one hour the minute count is shown, with 1 as the floor.
		long minSecond = duration / 60;
		if (minSecond > 0) {
			resultString = minSecond + context.getResources().getString(R.string.minutes_unit);
		} else {
			resultString = "1" + context.getResources().getString(R.string.minutes_unit);
		}
		return resultString;
	}

	/*
	 * 计算两个日期之间相差的天数
	 */
	public static int daysBetween(long smdate, long bdate) {
		// 开始日期
		if (bdate > smdate) {
			// Swaps the two values without a temporary so that smdate holds the later instant; for
			// smdate 3 and bdate 5: bdate becomes 8, smdate 5, then bdate 3. Wraparound on huge
			// values cancels out in the subtractions.
			bdate += smdate;
			smdate = bdate - smdate;
			bdate = bdate - smdate;
		}

		Calendar cal_st = Calendar.getInstance();
		cal_st.setTimeInMillis(smdate);
		// 结束日期
		Calendar cal_end = Calendar.getInstance();
		cal_end.setTimeInMillis(bdate);

		int st_year = cal_st.get(Calendar.YEAR);
		int end_year = cal_end.get(Calendar.YEAR);
		int st_day = cal_st.get(Calendar.DAY_OF_YEAR);
		int end_day = cal_end.get(Calendar.DAY_OF_YEAR);
		// After the swap this is how many years the later date's year exceeds the earlier one's; 0
		// means the same year, so the answer is just the day-of-year gap.
		int differDay = st_year - end_year;
		if (differDay <= 0) {
			return st_day - end_day;
		} else {
			int allDays = 0;
			// cal_end is passed in and changed in place by the helper.
			allDays = countDaysAcrossYears(allDays, st_day, end_day, st_year, end_year, cal_end);
			return allDays;
		}
	}

	/*
	 * 计算相差年数之间有几天有366天
	 */
	public static int countDaysAcrossYears(int days, int st_day, int end_day, int st_year, int end_year, Calendar calendar) {
		// The incoming days argument is replaced. The count starts from the day-of-year gap, which
		// is negative when the later date falls earlier in its own year.
		days = st_day - end_day;
		int differYear = st_year - end_year;
		List leapyear = new ArrayList();
		// 如果结束日期那一年 有366天 那就+1 不然计算间隔天数的时候 相差365天 其实差366天
		if (calendar.getActualMaximum(calendar.DAY_OF_YEAR) == 366) {
			System.out.println(calendar.getActualMaximum(calendar.DAY_OF_YEAR));
			days++;
		}
		for (int i = 0; i < differYear; i++) {
			// Advances the passed Calendar itself, so after the return cal_end sits in the start
			// year.
			calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
			int daysInYear = calendar.getActualMaximum(calendar.DAY_OF_YEAR);
			if (daysInYear == 366) {
				// Leap-year lengths are kept in a list and added after the loop; the order does
				// not change the sum.
				leapyear.add(daysInYear);
			} else {
				days = days + daysInYear;
			}
			// 当有4年相差 开始日期年份为2004-2-29 结束日期为2008-2-29的时候
			if (i == differYear - 1 && daysInYear == 366) {
				days--;
			}
		}
		if (leapyear.size() >= 1) {
			for (int j = 0; j < leapyear.size(); j++) {
				days = days + (Integer) leapyear.get(j);
			}
		}
		// Example: end 2023-12-31 (day 365) and start 2024-01-01 (day 1) give days = -364. 2023 is
		// not leap, the loop adds 2024's 366 from the list and subtracts 1 on its last pass,
		// leaving 1.
		return days;
	}

}
