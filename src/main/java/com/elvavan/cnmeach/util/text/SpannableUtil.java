package com.elvavan.cnmeach.util.text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Text with one part in a colour of its own, as the ranking rows show an amount. */
public class SpannableUtil {

	/**
	 * text is prefix, a value and suffix; the value between them gets the colour colorRes. Text
	 * that does not start with prefix and end with suffix is returned uncoloured.
	 */
	public static CharSequence getColoredText(String prefix, String suffix, String text, Context context,
			int colorRes) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		int start = prefix.length();
		int end = text.length() - suffix.length();
		if (text.startsWith(prefix) && text.endsWith(suffix) && start < end) {
			builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
