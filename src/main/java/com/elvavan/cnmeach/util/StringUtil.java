package com.elvavan.cnmeach.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * String checks shared by the screens, parsers and the client.
 */
public class StringUtil {

	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/** Digits only, optionally led by '+', between 5 and 20 of them. */
	private static final Pattern PHONE = Pattern.compile("^\\+?\\d{5,20}$");
	/** A mainland mobile number: 11 digits starting with 1, after an optional 86 prefix. */
	private static final Pattern CHINA_MOBILE = Pattern
			.compile("^(\\+?86)?1\\d{10}$");

	/** True for null or "". */
	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence text) {
		return !isEmpty(text);
	}

	/** True for null, "" or text that is only white space. */
	public static boolean isBlank(CharSequence text) {
		return text == null || text.toString().trim().length() == 0;
	}

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text).matches();
	}

	public static boolean isPhoneNumber(String text) {
		return text != null && PHONE.matcher(text).matches();
	}

	public static boolean isChinaMobile(String text) {
		return text != null && CHINA_MOBILE.matcher(text).matches();
	}

	/** Keeps the first three and last four digits: 13812345678 becomes 138****5678. */
	public static String maskPhoneNumber(String phone) {
		if (phone == null || phone.length() < 8) {
			return phone;
		}
		StringBuilder masked = new StringBuilder(phone.substring(0, 3));
		for (int i = 3; i < phone.length() - 4; i++) {
			masked.append('*');
		}
		return masked.append(phone.substring(phone.length() - 4)).toString();
	}

	public static boolean isSameDay(Date first, Date second) {
		if (first == null || second == null) {
			return false;
		}
		Calendar a = Calendar.getInstance();
		a.setTime(first);
		Calendar b = Calendar.getInstance();
		b.setTime(second);
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	/** Null becomes "", other text is shown trimmed. */
	public static String formatText(String text) {
		return text == null ? "" : text.trim();
	}

	/** The comma-separated parts of text, each trimmed; null gives an empty list. */
	public static ArrayList<String> splitToList(String text) {
		ArrayList<String> parts = new ArrayList<String>();
		if (text != null) {
			for (String part : Arrays.asList(text.split(","))) {
				parts.add(part.trim());
			}
		}
		return parts;
	}

	/** URL-encodes text as UTF-8 for a path or query part; null becomes "". */
	public static String encode(String text) {
		if (text == null) {
			return "";
		}
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
