/*
 * Turns Unix timestamps in seconds into relative-age and date strings, and second counts into
 * minute'second" duration strings. Timestamps are multiplied by 1000 because Date expects
 * milliseconds, and SimpleDateFormat uses the device's default time zone and locale.
 */
package com.elvavan.cnmeach.newpack.util;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ALTimeUtils {

	private static String logTag = "ALTimeUtils";

	/**
	 * 格式化指定时间距离现在时间的间隔
	 * 
	 * @param timestamp
	 *            unix时间戳
	 */
	public static String formatTimeAgo(long timestamp) {

		// The current time is reduced to seconds so it can be subtracted from the Unix timestamp.
		long currentTimeMillis = System.currentTimeMillis() / 1000;
		long result = currentTimeMillis - timestamp;

		String timeDistance = null;

		// Integer division truncates, so each unit is the largest whole one: 47 hours ago gives 1
		// day, and 7 days or more gives the fixed long-ago text.
		long distanceDay = result / (24 * 60 * 60);
		if (distanceDay >= 7) {
			timeDistance = App.appContext.getResources()
					.getString(R.string.date_long_ago);
		} else if (distanceDay > 0) {
			timeDistance = distanceDay
					+ App.appContext.getResources().getString(R.string.days_ago);
		} else {
			long distanceHour = result / (60 * 60);
			if (distanceHour > 0) {
				timeDistance = distanceHour
						+ App.appContext.getResources().getString(R.string.hours_ago);
			} else {
				long distanceMin = result / (60);
				if (distanceMin > 0) {
					timeDistance = distanceMin
							+ App.appContext.getResources().getString(
									R.string.str_min_ago);
				} else {
					// Differences under a minute are shown as 1 minute ago. This includes future
					// timestamps, whose difference is negative.
					timeDistance = "1"
							+ App.appContext.getResources().getString(
									R.string.str_min_ago);
				}
			}
		}

		return timeDistance;

	}

	/**
	 * 格式化时长为00'00\"格式
	 * <p>
	 * 如：40\"，14'15\"
	 */
	public static String formatVoiceDuration(long duration) {
		String result = null;
		// Zero or negative durations show as 01" rather than 0.
		if (duration <= 0) {
			result = "01\"";
		} else {
			long hour = duration / 3600;
			// Hours are dropped by the % 3600, so 75 seconds gives 1'15", 40 gives 40", and 3605
			// gives 5".
			long minute = duration % 3600 / 60;
			long second = duration % 60;

			StringBuffer sb = new StringBuffer();
			boolean hasMinute = false;
			if (minute >= 1) {
				sb.append(minute);
				sb.append("'");
				hasMinute = true;
			}
			if (hasMinute) {
				// Seconds are zero-padded only after a minute part, so 65 gives 1'05" while 5
				// stays 5".
				if (second < 10) {
					sb.append("0" + second);
				} else {
					sb.append(second);
				}
			} else {
				sb.append(second);
			}
			sb.append("\"");
			result = sb.toString();
		}
		return result;
	}

	/**
	 * Uses the same format as formatVoiceDuration, except that zero or negative input gives 0".
	 */
	public static String formatShortDuration(long duration) {
		String result = null;
		if (duration <= 0) {
			result = "0\"";
		} else {
			long minute = duration % 3600 / 60;
			long second = duration % 60;

			StringBuffer sb = new StringBuffer();
			boolean hasMinute = false;
			if (minute >= 1) {
				sb.append(minute);
				sb.append("'");
				hasMinute = true;
			}
			if (hasMinute) {
				if (second < 10) {
					sb.append("0" + second);
				} else {
					sb.append(second);
				}
			} else {
				sb.append(second);
			}
			sb.append("\"");
			result = sb.toString();
		}
		return result;
	}

	/**
	 * 格式化播放时长为模拟钟表的形式
	 * 
	 * @return 以(00':00\")的形式返回时间
	 */
	public static String formatClockDuration(long duration) {
		String result = null;
		if (duration <= 0) {
			result = "00':00\"";
		} else {
			// Minutes and seconds are both padded to two digits, so 65 gives 01':05". Hours are
			// dropped, so 3665 also gives 01':05".
			long minute = duration % 3600 / 60;
			long second = duration % 60;

			StringBuffer sb = new StringBuffer();
			if (minute < 10) {
				sb.append("0" + minute);
			} else {
				sb.append(minute);
			}
			sb.append("':");
			if (second < 10) {
				sb.append("0" + second);
			} else {
				sb.append(second);
			}
			sb.append("\"");
			result = sb.toString();
		}
		return result;
	}

	/**
	 * 
	 * @param l
	 *            unix时间戳
	 * @return hh(24小时):mm
	 */
	public static String formatHourMinute(long l) {

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

		return sdf.format(new Date(l * 1000L));

	}

	/**
	 * 
	 * @param time
	 *            unix时间戳
	 * @return MM(月)dd(日)HH(时)
	 */
	public static String formatMonthDayHour(long time) {

		Date date = new Date(time * 1000L);
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日HH时");
		return format.format(date);
	}

	public static String formatDateDotted(long timestamp) {
		Date date = new Date(timestamp * 1000L);
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		return format.format(date);

	}

	public static String formatMonthDay(long timestamp) {
		Date date = new Date(timestamp * 1000L);
		// Month and day are unpadded here, unlike the two-digit fields of formatMonthDayHour.
		SimpleDateFormat format = new SimpleDateFormat("M月d日");
		return format.format(date);
	}

}
