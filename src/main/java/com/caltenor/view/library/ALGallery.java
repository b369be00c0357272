package com.caltenor.view.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The horizontally scrolling gallery that the screens put in their layouts.
 */
public class ALGallery extends Gallery {

	public ALGallery(Context context) {
		super(context);
	}

	public ALGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
