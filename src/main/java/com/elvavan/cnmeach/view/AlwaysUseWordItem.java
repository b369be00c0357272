package com.elvavan.cnmeach.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the frequently used words and of the accost assistant's sentences: the word's text
 * (textView) in a row that the screen gives its background, gravity and click listeners.
 */
public class AlwaysUseWordItem extends LinearLayout {
	public final TextView textView;

	public AlwaysUseWordItem(Context context) {
		super(context);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		textView = new TextView(context);
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
