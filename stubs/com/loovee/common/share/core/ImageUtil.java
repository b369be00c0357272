package com.loovee.common.share.core;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Replacement for the maker's share library: image helpers for share thumbnails. */
public class ImageUtil {

    /** PNG bytes of the bitmap; recycles it afterwards when asked. */
    public static byte[] toByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
