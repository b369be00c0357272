package com.elvavan.cnmeach.newpack.activity;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/** A tap on the large guild logo closes it. */
class PopupDismissListener implements View.OnClickListener {
	private final Activity activity;
	private final PopupWindow popup;

	PopupDismissListener(Activity activity, PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
