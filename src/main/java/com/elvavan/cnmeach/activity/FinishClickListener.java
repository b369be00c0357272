/*
 * Closes the settings screen when the title bar's left button is tapped, using the screen's own
 * finish().
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final SystemSetting activity;

	FinishClickListener(SystemSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
