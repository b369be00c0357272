/*
 * Watches each touch. A finger lifted over the right compound drawable empties the text, calls the
 * optional callback and consumes the touch; every other touch gets EditText's normal handling.
 */
package com.elvavan.cnmeach.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A search input whose right-hand drawable clears it: a tap on that drawable empties the text
 * and tells the callback.
 */
public class CustomEditText extends EditText {

	public interface ClearInputDataCallBack {
		void onClearInputData();
	}

	private ClearInputDataCallBack clearInputDataCallBack;

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setClearInputDataCallBack(ClearInputDataCallBack callBack) {
		clearInputDataCallBack = callBack;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 of getCompoundDrawables is the right-hand drawable; with none set, no touch
		// clears the text.
		Drawable clear = getCompoundDrawables()[2];
		// The hit zone starts one drawable width left of the right padding. For a width of 300,
		// right padding of 10 and a 24-wide icon, a lift at x >= 266 clears.
		if (clear != null && event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() >= getWidth() - getPaddingRight() - clear.getBounds().width()) {
			setText("");
			if (clearInputDataCallBack != null) {
				clearInputDataCallBack.onClearInputData();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
