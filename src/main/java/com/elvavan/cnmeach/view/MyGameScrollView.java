package com.elvavan.cnmeach.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling page of the task and game lists.
 */
public class MyGameScrollView extends ScrollView {

	public MyGameScrollView(Context context) {
		super(context);
	}

	public MyGameScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
