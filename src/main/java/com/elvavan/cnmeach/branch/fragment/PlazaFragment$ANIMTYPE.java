package com.elvavan.cnmeach.branch.fragment;

/**
 * Kinds of plaza animation. The trailing comments record each constant's ordinal, so inserting or
 * reordering constants shifts those numbers for any code that compares ordinal() values.
 */
enum PlazaFragment$ANIMTYPE {
        REDPACKET, // 0
        GOLDEGG, // 1
        COMING, // 2
        MAGIC_1, // 3
        MAGIC_2, // 4
        MAGIC_3, // 5
        MAGIC_4, // 6
        MAGIC_5, // 7
        MAGIC_6, // 8
        UFO, // 9
        SWORN_COMPLETE, // 10
        MERRY_CHRISTMAS_PWOPLE_COME, // 11
        MERRY_CHRISMAS, // 12
        HAPPY_NEW_YEAR, // 13
        NEW_PEOPLE_KING, // 14
        RICH_PEOPLE_KING, // 15
        GODDESS_COMING, // 16
        MEILI_KING, // 17
        SUPER_MINGREN, // 18
        ZHIZUN_MINGREN, // 19
        PUTONG_MINGREN, // 20
        VIP_NUMBER_ONE, // 21
        VIP_COMING, // 22
        SUPER_PALACE, // 23
        MAGIC_7, // 24
        MAGIC_8, // 25
        MAGIC_9, // 26
        KONG_MING_DENG, // 27
        QIXI_WELCOME, // 28
        FLY_PIG, // 29
        FLY_HORSE
        ;// 30
    }
