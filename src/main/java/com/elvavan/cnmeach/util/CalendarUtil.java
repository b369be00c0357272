package com.elvavan.cnmeach.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * The Chinese lunar date of a day, shown under it in the wedding calendar, plus date comparisons.
 */
public class CalendarUtil {

	private static final String[] DIGITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十",
			"冬", "腊" };

	private final int lunarMonth;
	private final int lunarDay;

	public CalendarUtil(Calendar calendar) {
		ChineseCalendar lunar = new ChineseCalendar(calendar.getTime());
		lunarMonth = lunar.get(ChineseCalendar.MONTH) + 1;
		lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
	}

	/** The lunar day, e.g. 初五 or 廿三; the first day of a month shows the month, e.g. 正月. */
	@Override
	public String toString() {
		if (lunarDay == 1) {
			return MONTHS[lunarMonth - 1] + "月";
		}
		if (lunarDay <= 10) {
			return "初" + DIGITS[lunarDay - 1];
		}
		if (lunarDay < 20) {
			return "十" + DIGITS[lunarDay - 11];
		}
		if (lunarDay == 20) {
			return "二十";
		}
		if (lunarDay < 30) {
			return "廿" + DIGITS[lunarDay - 21];
		}
		return "三十";
	}

	public static boolean isSameMonth(Date first, Date second) {
		Calendar a = Calendar.getInstance();
		a.setTime(first);
		Calendar b = Calendar.getInstance();
		b.setTime(second);
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
	}

	/** True when date falls on the same day as reference or later. */
	public static boolean isNotBefore(Date date, Date reference) {
		return StringUtil.isSameDay(date, reference) || date.after(reference);
	}
}
