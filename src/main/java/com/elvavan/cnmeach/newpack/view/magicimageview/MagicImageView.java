package com.elvavan.cnmeach.newpack.view.magicimageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture the user can zoom and pan (MagicImageViewAttacher). A new picture is
 * fitted into the view again.
 */
public class MagicImageView extends ImageView {
	private final MagicImageViewAttacher attacher;

	public MagicImageView(Context context) {
		this(context, null);
	}

	public MagicImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MagicImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		attacher = new MagicImageViewAttacher(this);
	}

	public void setOnViewTapListener(MagicImageViewAttacher.OnViewTapListener listener) {
		attacher.setOnViewTapListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The superclass constructor sets a drawable before the attacher exists.
		if (attacher != null) {
			attacher.update();
		}
	}
}
