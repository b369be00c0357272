/*
 * Paints a bitmap on a rounded rectangle through a BitmapShader. onBoundsChange maps the bitmap
 * onto the bounds with the shader's matrix, and draw fills that rect with the shader at the
 * current corner radius. The bounds must be set before draw, or rect stays empty and nothing is
 * painted.
 */
package com.caltenor.view.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap scaled to the bounds with rounded corners.
 */
public class RoundedDrawable extends Drawable {

	private final Bitmap bitmap;
	/**
	 * Anti-aliasing smooths the curved corner edges. The shader set in the constructor carries the
	 * bitmap's pixels.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private float cornerRadius;

	public RoundedDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		// CLAMP would stretch edge pixels beyond the bitmap. The matrix in onBoundsChange maps the
		// bitmap over the whole rect, so no clamped area shows.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
	}

	/** Returns this drawable, so it can be set straight after construction. */
	public RoundedDrawable setCornerRadius(float radius) {
		cornerRadius = radius;
		invalidateSelf();
		return this;
	}

	@Override
	protected void onBoundsChange(android.graphics.Rect bounds) {
		super.onBoundsChange(bounds);
		rect.set(bounds);
		Matrix matrix = new Matrix();
		// FILL scales each axis on its own and ignores aspect ratio. For example, a 100x50 bitmap
		// in 200x200 bounds is stretched 2x wide and 4x tall.
		matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect,
				Matrix.ScaleToFit.FILL);
		// The shader keeps this matrix, so a later bounds change only needs a new matrix, not a
		// new shader.
		paint.getShader().setLocalMatrix(matrix);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter filter) {
		paint.setColorFilter(filter);
	}

	@Override
	public int getOpacity() {
		// The result is translucent because the corners outside the rounded rect are left
		// unpainted.
		return PixelFormat.TRANSLUCENT;
	}
}
