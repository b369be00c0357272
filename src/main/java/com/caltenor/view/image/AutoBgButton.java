package com.caltenor.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button that darkens itself while pressed and fades while disabled, so a plain image works as a
 * button without separate state images.
 */
public class AutoBgButton extends Button {

	public AutoBgButton(Context context) {
		super(context);
	}

	public AutoBgButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		setAlpha(!isEnabled() ? 0.5f : isPressed() ? 0.7f : 1f);
	}
}
