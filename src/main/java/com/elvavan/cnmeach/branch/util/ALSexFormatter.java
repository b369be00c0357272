package com.elvavan.cnmeach.branch.util;

public class ALSexFormatter {
    public static int getSexIconRes(String sex) {
        // Anything but exactly "male", including null, gets the second resource.
        return "male".equals(sex) ? 2130839019 : 2130839045;
    }

    public static int getSexBadgeRes(String sex) {
        return "male".equals(sex) ? 2130839020
                : 2130839046;
    }
}
