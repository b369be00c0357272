package com.caltenor.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * A ImageButton that darkens itself while pressed and fades while disabled, so a plain image works as a
 * button without separate state images.
 */
public class AutoBgImageButton extends ImageButton {

	public AutoBgImageButton(Context context) {
		super(context);
	}

	public AutoBgImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		setAlpha(!isEnabled() ? 0.5f : isPressed() ? 0.7f : 1f);
	}
}
