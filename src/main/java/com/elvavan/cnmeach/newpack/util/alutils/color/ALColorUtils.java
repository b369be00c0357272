/*
 * Looks up a color resource id through the given Context's resources.
 */
package com.elvavan.cnmeach.newpack.util.alutils.color;

import android.content.Context;

public class ALColorUtils {
    public static int getColor(Context context, int colorId) {
        return context.getResources().getColor(colorId);
    }
}
