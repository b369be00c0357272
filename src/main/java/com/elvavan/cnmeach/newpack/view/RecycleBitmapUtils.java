package com.elvavan.cnmeach.newpack.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

/**
 * Frees the memory of bitmaps that a screen no longer shows. Null and already recycled bitmaps
 * are skipped.
 */
public class RecycleBitmapUtils {

	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** As recycle(bitmap), logging which screen released it. */
	public static void recycle(String tag, Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			Log.d("RecycleBitmapUtils", tag + " recycles a bitmap");
		}
		recycle(bitmap);
	}

	public static void recycle(BitmapDrawable drawable) {
		if (drawable != null) {
			drawable.setCallback(null);
			recycle(drawable.getBitmap());
		}
	}

	/** Clears the view first, so it never draws a recycled bitmap. */
	public static void recycle(ImageView view) {
		if (view == null) {
			return;
		}
		Drawable drawable = view.getDrawable();
		view.setImageDrawable(null);
		if (drawable instanceof BitmapDrawable) {
			recycle((BitmapDrawable) drawable);
		}
	}
}
