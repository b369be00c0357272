package com.caltenor.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A ImageView that darkens itself while pressed and fades while disabled, so a plain image works as a
 * button without separate state images.
 */
public class AutoBgImageView extends ImageView {

	public AutoBgImageView(Context context) {
		super(context);
	}

	public AutoBgImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		setAlpha(!isEnabled() ? 0.5f : isPressed() ? 0.7f : 1f);
	}
}
