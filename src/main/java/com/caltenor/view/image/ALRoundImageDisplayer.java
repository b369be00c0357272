/*
 * Displays a loaded bitmap with rounded corners for the image loader: display() checks that the
 * target wraps an ImageView, then sets a RoundedDrawable built from the bitmap and the configured
 * radius.
 */
package com.caltenor.view.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class ALRoundImageDisplayer implements BitmapDisplayer {

	protected final int	radius;
	protected final int	margin;

	/**
	 * @param radius
	 *            Rounded corner radius
	 */
	public ALRoundImageDisplayer(int radius) {
		// Delegates with a margin of 0.
		this(radius, 0);
	}

	public ALRoundImageDisplayer(int radius, int margin) {
		this.radius = radius;
		this.margin = margin;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware,
			LoadedFrom loadedFrom) {
		// Any target other than an ImageViewAware fails here with IllegalArgumentException, so
		// nothing is set on it.
		if (imageAware instanceof ImageViewAware) {
		} else {
			throw new IllegalArgumentException(
					"ImageAware should wrap ImageView. ImageViewAware is expected.");
		}
		imageAware.setImageDrawable(new RoundedDrawable(bitmap).setCornerRadius(radius));
	}
}
