package com.elvavan.cnmeach.newpack.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The props banner's pager: a ViewPager that the banner view pages itself.
 */
public class GamePropsViewPager extends ViewPager {

	public GamePropsViewPager(Context context) {
		super(context);
	}

	public GamePropsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
