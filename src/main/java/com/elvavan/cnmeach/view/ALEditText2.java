package com.elvavan.cnmeach.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The single-line input of the account and password forms.
 */
public class ALEditText2 extends EditText {

	public ALEditText2(Context context) {
		super(context);
	}

	public ALEditText2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
