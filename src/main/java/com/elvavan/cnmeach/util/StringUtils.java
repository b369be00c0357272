package com.elvavan.cnmeach.util;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import java.util.Calendar;

/**
 * Array lookups, link detection, Base64 and form helpers.
 */
public class StringUtils {

	/** The first year that the birthday wheel offers. */
	private static final int FIRST_YEAR = 1940;

	/** Index of the first entry equal to value, or -1. */
	public static int indexOf(String[] values, String value) {
		if (values == null || value == null) {
			return -1;
		}
		for (int i = 0; i < values.length; i++) {
			if (value.equals(values[i])) {
				return i;
			}
		}
		return -1;
	}

	/** The years from FIRST_YEAR up to this year, oldest first. */
	public static String[] getYears() {
		int current = Calendar.getInstance().get(Calendar.YEAR);
		String[] years = new String[current - FIRST_YEAR + 1];
		for (int i = 0; i < years.length; i++) {
			years[i] = String.valueOf(FIRST_YEAR + i);
		}
		return years;
	}

	/** True when the text holds a web address. */
	public static boolean containsLink(Context context, String text) {
		return text != null && Patterns.WEB_URL.matcher(text).find();
	}

	/** Hides the soft keyboard before a form is sent. */
	public static void prepareSubmit(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** Shows the relation state (0 none, 1 engaged, 2 married, ...) as the icon's level. */
	public static void setRelationIcon(ImageView icon, int relation) {
		if (icon != null) {
			icon.setImageLevel(relation);
		}
	}

	public static String encodeBase64(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decodeBase64(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
