package com.elvavan.cnmeach.newpack.util.android.keyboard;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.elvavan.cnmeach.activity.BaseActivity;

public class ALKeyBoardManager {
	public static void showKeyboard(BaseActivity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the current state, so calling this while the keyboard is already
		// shown hides it.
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
