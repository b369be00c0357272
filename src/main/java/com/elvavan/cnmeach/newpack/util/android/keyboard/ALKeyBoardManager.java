package com.elvavan.cnmeach.newpack.util.android.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elvavan.cnmeach.activity.BaseActivity;

public class ALKeyBoardManager {
	public static void showKeyboard(BaseActivity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Show for the focused view; toggleSoftInput flips the current state, so it is only used
		// when no view has focus.
		View focus = activity.getCurrentFocus();
		if (focus != null)
			imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
		else
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

	public static void hideKeyboard(BaseActivity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding needs a focused view's window token; with no focused view nothing happens.
		if(activity.getCurrentFocus() != null)
		   imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
