package com.elvavan.cnmeach.newpack.util;

/**
 * 数字处理工具类
 * 
 */
public final class NumericUtils {

	/**
	 * Any parse failure, including null, blank or surrounding spaces, returns defVal.
	 */
	public static int parseIntOrDefault(String numeric, int defVal) {
		try {
			return Integer.parseInt(numeric);
		} catch (Exception ex) {
			return defVal;
		}
	}

	/** The same as parseIntOrDefault, under the name many parsers call. */
	public static int parseInt(String numeric, int defVal) {
		return parseIntOrDefault(numeric, defVal);
	}

	/** The same as parseIntOrDefault, under the name some parsers call. */
	public static int parseNumber(String numeric, int defVal) {
		return parseIntOrDefault(numeric, defVal);
	}

	/**
	 * The same as parseLongOrDefaultLong; callers give the default as an int or a long.
	 */
	public static long parseLongOrDefault(String numeric, long defVal) {
		try {
			return Long.parseLong(numeric);
		} catch (Exception ex) {
			return defVal;
		}
	}

	public static long parseLongOrDefaultLong(String numeric, long defVal) {
		try {
			return Long.parseLong(numeric);
		} catch (Exception ex) {
			return defVal;
		}
	}

	/**
	 * Double.parseDouble trims whitespace, so " 1.5" parses here, unlike in the int and long
	 * methods.
	 */
	public static double parseDoubleOrDefault(String numeric, double defVal) {
		try {
			return Double.parseDouble(numeric);
		} catch (Exception ex) {
			return defVal;
		}
	}

	public static float parseFloatOrDefault(String numeric, float defVal) {
		try {
			return Float.parseFloat(numeric);
		} catch (Exception ex) {
			return defVal;
		}
	}

}
