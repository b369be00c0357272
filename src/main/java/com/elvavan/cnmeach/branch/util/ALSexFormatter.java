/*
 * Maps a sex string to a drawable. Only exactly "male" picks the male image; null, any other value
 * or another letter case picks the female one.
 */
package com.elvavan.cnmeach.branch.util;

import com.elvavan.cnmeach.R;

public class ALSexFormatter {
    public static int getSexIconRes(String sex) {
        return "male".equals(sex) ? R.drawable.gender_male_icon : R.drawable.gender_female_icon;
    }

    public static int getSexBadgeRes(String sex) {
        return "male".equals(sex) ? R.drawable.sex_badge_male
                : R.drawable.sex_badge_female;
    }
}
