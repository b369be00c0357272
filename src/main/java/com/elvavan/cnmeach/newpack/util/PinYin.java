package com.elvavan.cnmeach.newpack.util;

import android.icu.text.Transliterator;

/**
 * Chinese text to toneless pinyin, used to sort and index names by their first letter.
 */
public class PinYin {

	private static Transliterator transliterator;

	/** "北京" becomes "bei jing"; Latin letters and digits pass through. */
	public static synchronized String toPinYin(String text) {
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		return transliterator.transliterate(text);
	}
}
