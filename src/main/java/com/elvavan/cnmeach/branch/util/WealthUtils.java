/*
 * Decides whether a user's wealth-level badge is shown and which drawable it uses. showWealthBadge
 * applies a visibility threshold based on VIP status and sex, showBadge maps sex and level to a
 * drawable, and setBadgeImage puts it into the view, scaled down when size is 3. A null ImageView
 * is ignored by both the hide and the show paths.
 */
package com.elvavan.cnmeach.branch.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.R;

public class WealthUtils {

    /**
     * VIP users pass at any level of 0 or more. Non-VIP users need level 6 if male and level 4 if
     * female. For example, a non-VIP female at level 5 gets a badge, while a non-VIP male at level
     * 5 is hidden.
     */
    public static void showWealthBadge(Context context, boolean isVip, boolean isMale, int level, int size, ImageView iv) {

        if (isVip) {
            // A VIP at level 0 passes this check and reaches showBadge, which has no drawable for
            // 0.
            if (level < 0) {
                hideView(iv);
            } else {
                showBadge(context, isMale, iv, level, size);
            }
        } else {
            if (isMale) {
                // Non-VIP male levels 0–5 are hidden, so only male levels 6 and up reach the
                // lookup.
                if (level < 6) {
                    hideView(iv);
                } else {
                    showBadge(context, isMale, iv, level, size);
                }
            } else {
                // Non-VIP female levels 0–3 are hidden, so only female levels 4 and up reach the
                // lookup.
                if (level < 4) {
                    hideView(iv);
                } else {
                    showBadge(context, isMale, iv, level, size);
                }
            }
        }
    }

    /**
     * GONE also removes the view from layout, so it takes no space.
     */
    private static void hideView(ImageView iv) {
        if (iv != null) {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the view visible before choosing an image. A level with no drawable, such as a VIP at
     * 0, therefore leaves the view visible with whatever image it already had.
     */
    private static void showBadge(Context context, boolean isMale, ImageView iv, int level, int size) {
        if (iv != null) {
            iv.setVisibility(View.VISIBLE);

            if (isMale) {
                // All levels above 23 share one top drawable, except exactly 100, which has its
                // own. For example, 50 gives wealth_male_top, 100 gives wealth_male_100 and 23
                // falls through to the switch.
                if (level > 23) {
                    int resourceId = R.drawable.wealth_male_top;
                    if (level == 100) {
                        resourceId = R.drawable.wealth_male_100;
                    }
                    setBadgeImage(context, resourceId, iv, size);
                    return;
                }
                // Levels 1–23 each map to the same-numbered drawable, and every case returns right
                // after setting it.
                switch (level) {
                case 1:
                    setBadgeImage(context, R.drawable.wealth_male_1, iv, size);
                    return;
                case 2:
                    setBadgeImage(context, R.drawable.wealth_male_2, iv, size);
                    return;
                case 3:
                    setBadgeImage(context, R.drawable.wealth_male_3, iv, size);
                    return;
                case 4:
                    setBadgeImage(context, R.drawable.wealth_male_4, iv, size);
                    return;
                case 5:
                    setBadgeImage(context, R.drawable.wealth_male_5, iv, size);
                    return;
                case 6:
                    setBadgeImage(context, R.drawable.wealth_male_6, iv, size);
                    return;
                case 7:
                    setBadgeImage(context, R.drawable.wealth_male_7, iv, size);
                    return;
                case 8:
                    setBadgeImage(context, R.drawable.wealth_male_8, iv, size);
                    return;
                case 9:
                    setBadgeImage(context, R.drawable.wealth_male_9, iv, size);
                    return;
                case 10:
                    setBadgeImage(context, R.drawable.wealth_male_10, iv, size);
                    return;
                case 11:
                    setBadgeImage(context, R.drawable.wealth_male_11, iv, size);
                    return;
                case 12:
                    setBadgeImage(context, R.drawable.wealth_male_12, iv, size);
                    return;
                case 13:
                    setBadgeImage(context, R.drawable.wealth_male_13, iv, size);
                    return;
                case 14:
                    setBadgeImage(context, R.drawable.wealth_male_14, iv, size);
                    return;
                case 15:
                    setBadgeImage(context, R.drawable.wealth_male_15, iv, size);
                    return;
                case 16:
                    setBadgeImage(context, R.drawable.wealth_male_16, iv, size);
                    return;
                case 17:
                    setBadgeImage(context, R.drawable.wealth_male_17, iv, size);
                    return;
                case 18:
                    setBadgeImage(context, R.drawable.wealth_male_18, iv, size);
                    return;
                case 19:
                    setBadgeImage(context, R.drawable.wealth_male_19, iv, size);
                    return;
                case 20:
                    setBadgeImage(context, R.drawable.wealth_male_20, iv, size);
                    return;
                case 21:
                    setBadgeImage(context, R.drawable.wealth_male_21, iv, size);
                    return;
                case 22:
                    setBadgeImage(context, R.drawable.wealth_male_22, iv, size);
                    return;
                case 23:
                    setBadgeImage(context, R.drawable.wealth_male_23, iv, size);
                    return;
                // Reached only for levels 0 and below; from showWealthBadge that means a VIP at
                // level 0.
                default:
                    return;
                }
            } else {
                // Same mapping as the male branch, using the female drawables: above 23 is the top
                // badge, exactly 100 has its own badge, and 1–23 are numbered.
                if (level > 23) {
                    int resourceId = R.drawable.wealth_female_top;
                    if (level == 100) {
                        resourceId = R.drawable.wealth_female_100;
                    }
                    setBadgeImage(context, resourceId, iv, size);
                    return;
                }
                // Levels 1–23 map to the matching female drawable, and each case returns once it
                // is set.
                switch (level) {
                case 1:
                    setBadgeImage(context, R.drawable.wealth_female_1, iv, size);
                    return;
                case 2:
                    setBadgeImage(context, R.drawable.wealth_female_2, iv, size);
                    return;
                case 3:
                    setBadgeImage(context, R.drawable.wealth_female_3, iv, size);
                    return;
                case 4:
                    setBadgeImage(context, R.drawable.wealth_female_4, iv, size);
                    return;
                case 5:
                    setBadgeImage(context, R.drawable.wealth_female_5, iv, size);
                    return;
                case 6:
                    setBadgeImage(context, R.drawable.wealth_female_6, iv, size);
                    return;
                case 7:
                    setBadgeImage(context, R.drawable.wealth_female_7, iv, size);
                    return;
                case 8:
                    setBadgeImage(context, R.drawable.wealth_female_8, iv, size);
                    return;
                case 9:
                    setBadgeImage(context, R.drawable.wealth_female_9, iv, size);
                    return;
                case 10:
                    setBadgeImage(context, R.drawable.wealth_female_10, iv, size);
                    return;
                case 11:
                    setBadgeImage(context, R.drawable.wealth_female_11, iv, size);
                    return;
                case 12:
                    setBadgeImage(context, R.drawable.wealth_female_12, iv, size);
                    return;
                case 13:
                    setBadgeImage(context, R.drawable.wealth_female_13, iv, size);
                    return;
                case 14:
                    setBadgeImage(context, R.drawable.wealth_female_14, iv, size);
                    return;
                case 15:
                    setBadgeImage(context, R.drawable.wealth_female_15, iv, size);
                    return;
                case 16:
                    setBadgeImage(context, R.drawable.wealth_female_16, iv, size);
                    return;
                case 17:
                    setBadgeImage(context, R.drawable.wealth_female_17, iv, size);
                    return;
                case 18:
                    setBadgeImage(context, R.drawable.wealth_female_18, iv, size);
                    return;
                case 19:
                    setBadgeImage(context, R.drawable.wealth_female_19, iv, size);
                    return;
                case 20:
                    setBadgeImage(context, R.drawable.wealth_female_20, iv, size);
                    return;
                case 21:
                    setBadgeImage(context, R.drawable.wealth_female_21, iv, size);
                    return;
                case 22:
                    setBadgeImage(context, R.drawable.wealth_female_22, iv, size);
                    return;
                case 23:
                    setBadgeImage(context, R.drawable.wealth_female_23, iv, size);
                    return;
                // As in the male branch, this is reached only for a VIP at level 0 and leaves the
                // image unchanged.
                default:
                    return;
                }
            }
        }
    }

    /**
     * The resource is set first in every case. Size 3 then replaces it with a bitmap that
     * BitmapUtil builds from the same resource with factor 0.6, and any other size sets the
     * resource again.
     */
    private static void setBadgeImage(Context context, int resourceId, ImageView iv, int size) {
        iv.setImageResource(resourceId);

        // size 3 shows the badge scaled down
        if (size == 3) {
            iv.setImageBitmap(BitmapUtil.scaleResourceBitmap(context.getResources(), resourceId, 0.6F));
        } else {
            iv.setImageResource(resourceId);
        }
    }

}
