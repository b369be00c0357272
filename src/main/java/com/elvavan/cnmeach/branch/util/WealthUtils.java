package com.elvavan.cnmeach.branch.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elvavan.cnmeach.util.BitmapUtil;

/**
 * Picks and shows the wealth badge drawable for a level, with separate tables for male and female.
 */
public class WealthUtils {

    /**
     * A VIP is shown from level 0 up. Non-VIP men are shown from level 6, non-VIP women from 4.
     * e.g. a non-VIP woman at level 5 is shown, a non-VIP man at level 5 is hidden.
     */
    public static void showWealthBadge(Context context, boolean isVip, boolean isMale, int level, int size, ImageView iv) {

        if (isVip) {
            if (level < 0) {
                hideView(iv);
            } else {
                showBadge(context, isMale, iv, level, size);
            }
        } else {
            if (isMale) {
                if (level < 6) {
                    hideView(iv);
                } else {
                    showBadge(context, isMale, iv, level, size);
                }
            } else {
                if (level < 4) {
                    hideView(iv);
                } else {
                    showBadge(context, isMale, iv, level, size);
                }
            }
        }
    }

    private static void hideView(ImageView iv) {
        if (iv != null) {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * The view is made visible first. A level with no entry, such as 0, sets no image, so whatever
     * the view held stays.
     */
    private static void showBadge(Context context, boolean isMale, ImageView iv, int level, int size) {
        if (iv != null) {
            iv.setVisibility(View.VISIBLE);

            if (isMale) {
                // Checked before the switch. Levels 24 and up share one drawable, except exactly
                // 100, which has its own.
                if (level > 23) {
                    int resourceId = 2130837905;
                    if (level == 100) {
                        resourceId = 2130837888;
                    }
                    setBadgeImage(context, resourceId, iv, size);
                    return;
                }
                // Levels 1 to 23 each map to their own drawable. The ids are not in level order,
                // so every case has to be edited one by one.
                switch (level) {
                case 1:
                    setBadgeImage(context, 2130837889, iv, size);
                    return;
                case 2:
                    setBadgeImage(context, 2130837900, iv, size);
                    return;
                case 3:
                    setBadgeImage(context, 2130837906, iv, size);
                    return;
                case 4:
                    setBadgeImage(context, 2130837907, iv, size);
                    return;
                case 5:
                    setBadgeImage(context, 2130837908, iv, size);
                    return;
                case 6:
                    setBadgeImage(context, 2130837909, iv, size);
                    return;
                case 7:
                    setBadgeImage(context, 2130837910, iv, size);
                    return;
                case 8:
                    setBadgeImage(context, 2130837911, iv, size);
                    return;
                case 9:
                    setBadgeImage(context, 2130837912, iv, size);
                    return;
                case 10:
                    setBadgeImage(context, 2130837890, iv, size);
                    return;
                case 11:
                    setBadgeImage(context, 2130837891, iv, size);
                    return;
                case 12:
                    setBadgeImage(context, 2130837892, iv, size);
                    return;
                case 13:
                    setBadgeImage(context, 2130837893, iv, size);
                    return;
                case 14:
                    setBadgeImage(context, 2130837894, iv, size);
                    return;
                case 15:
                    setBadgeImage(context, 2130837895, iv, size);
                    return;
                case 16:
                    setBadgeImage(context, 2130837896, iv, size);
                    return;
                case 17:
                    setBadgeImage(context, 2130837897, iv, size);
                    return;
                case 18:
                    setBadgeImage(context, 2130837898, iv, size);
                    return;
                case 19:
                    setBadgeImage(context, 2130837899, iv, size);
                    return;
                case 20:
                    setBadgeImage(context, 2130837901, iv, size);
                    return;
                case 21:
                    setBadgeImage(context, 2130837902, iv, size);
                    return;
                case 22:
                    setBadgeImage(context, 2130837903, iv, size);
                    return;
                case 23:
                    setBadgeImage(context, 2130837904, iv, size);
                    return;
                default:
                    return;
                }
            } else {
                // Same rule as the male table: 24 and up share one drawable, except exactly 100.
                if (level > 23) {
                    int resourceId = 2130839505;
                    if (level == 100) {
                        resourceId = 2130839488;
                    }
                    setBadgeImage(context, resourceId, iv, size);
                    return;
                }
                // Female counterpart of the male table, with a separate id for each level.
                switch (level) {
                case 1:
                    setBadgeImage(context, 2130839489, iv, size);
                    return;
                case 2:
                    setBadgeImage(context, 2130839500, iv, size);
                    return;
                case 3:
                    setBadgeImage(context, 2130839506, iv, size);
                    return;
                case 4:
                    setBadgeImage(context, 2130839507, iv, size);
                    return;
                case 5:
                    setBadgeImage(context, 2130839508, iv, size);
                    return;
                case 6:
                    setBadgeImage(context, 2130839509, iv, size);
                    return;
                case 7:
                    setBadgeImage(context, 2130839510, iv, size);
                    return;
                case 8:
                    setBadgeImage(context, 2130839511, iv, size);
                    return;
                case 9:
                    setBadgeImage(context, 2130839512, iv, size);
                    return;
                case 10:
                    setBadgeImage(context, 2130839490, iv, size);
                    return;
                case 11:
                    setBadgeImage(context, 2130839491, iv, size);
                    return;
                case 12:
                    setBadgeImage(context, 2130839492, iv, size);
                    return;
                case 13:
                    setBadgeImage(context, 2130839493, iv, size);
                    return;
                case 14:
                    setBadgeImage(context, 2130839494, iv, size);
                    return;
                case 15:
                    setBadgeImage(context, 2130839495, iv, size);
                    return;
                case 16:
                    setBadgeImage(context, 2130839496, iv, size);
                    return;
                case 17:
                    setBadgeImage(context, 2130839497, iv, size);
                    return;
                case 18:
                    setBadgeImage(context, 2130839498, iv, size);
                    return;
                case 19:
                    setBadgeImage(context, 2130839499, iv, size);
                    return;
                case 20:
                    setBadgeImage(context, 2130839501, iv, size);
                    return;
                case 21:
                    setBadgeImage(context, 2130839502, iv, size);
                    return;
                case 22:
                    setBadgeImage(context, 2130839503, iv, size);
                    return;
                case 23:
                    setBadgeImage(context, 2130839504, iv, size);
                    return;
                default:
                    return;
                }
            }
        }
    }

    /**
     * The caller must pass a non-null view. Any size other than 3 keeps the drawable unscaled.
     */
    private static void setBadgeImage(Context context, int resourceId, ImageView iv, int size) {
        iv.setImageResource(resourceId);

        // size 3 shows the badge scaled down
        if (size == 3) {
            // Scale factor 0.6 of the drawable resource.
            iv.setImageBitmap(BitmapUtil.scaleResourceBitmap(context.getResources(), resourceId, 0.6F));
        } else {
            iv.setImageResource(resourceId);
        }
    }

}
