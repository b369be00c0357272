/*
 * Parses string flags by exact match on "true" or "1"; null or empty text gives false, or
 * defaultValue in parseFlagWithDefault.
 */
package com.elvavan.cnmeach.newpack.util.alutils;

import android.text.TextUtils;

public class BooleanUtils {
    public static boolean isTrue(String s) {
        return TextUtils.isEmpty(s) ? false : s.equals("true");
    }

    public static boolean isOne(String s) {
        return TextUtils.isEmpty(s) ? false : s.equals("1");
    }

    public static boolean parseFlagWithDefault(String s, boolean defaultValue) {
        // Any non-empty text other than "1", such as "true", gives false.
        return TextUtils.isEmpty(s) ? defaultValue : s.equals("1");
    }
}
