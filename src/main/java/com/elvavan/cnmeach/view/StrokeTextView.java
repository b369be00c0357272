/*
 * Draws the text twice: first the layout is painted as an outline with the view's own paint, then
 * the normal TextView drawing fills the letters on top.
 */
package com.elvavan.cnmeach.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn with a dark outline around its letters, readable on any background.
 */
public class StrokeTextView extends TextView {

	public StrokeTextView(Context context) {
		super(context);
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Before the first layout pass there is no layout, and only the plain text is drawn.
		if (getLayout() != null) {
			Paint paint = getPaint();
			int color = paint.getColor();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			paint.setColor(Color.BLACK);
			canvas.save();
			canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
			getLayout().draw(canvas);
			canvas.restore();
			// The paint is the one super.onDraw uses, so its style and colour must be restored
			// before the letters are filled.
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);
		}
		super.onDraw(canvas);
	}
}
