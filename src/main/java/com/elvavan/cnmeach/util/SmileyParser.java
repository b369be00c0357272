package com.elvavan.cnmeach.util;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.elvavan.cnmeach.App;

/**
 * Turns the smiley codes of a text ("{name}" for the named smileys and "{00}".."{nn}" for the
 * numbered ones, as SmileLayoutInitUtil lists them) into their pictures; the rest of the text is
 * kept. App holds the one instance as App.smileyParser.
 */
public class SmileyParser {

	public CharSequence parse(CharSequence text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
		String plain = builder.toString();
		int start = plain.indexOf('{');
		while (start >= 0) {
			int end = plain.indexOf('}', start);
			if (end < 0) {
				break;
			}
			int resId = SmileLayoutInitUtil.iconOf(plain.substring(start, end + 1));
			if (resId != 0) {
				Drawable drawable = App.appContext.getResources().getDrawable(resId);
				int size = (int) (20 * App.appContext.getResources().getDisplayMetrics().density);
				drawable.setBounds(0, 0, size, size);
				builder.setSpan(new ImageSpan(drawable), start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = plain.indexOf('{', end + 1);
			} else {
				start = plain.indexOf('{', start + 1);
			}
		}
		return builder;
	}
}
