/*
 * Handler that ends a busy load. Message 1 calls onLoadSucceeded, and message 2 shows the
 * public_label_download_no_begin string as a centered toast.
 */
package com.elvavan.cnmeach.activity;

import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.MyToastUtil;

class NewPersonInfo$38 extends Handler {
	final NewPersonInfo activity;

	NewPersonInfo$38(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// This runs before the switch, so every message code, including unknown ones, clears
		// mIsBusy and hides the dialog.
		activity.mIsBusy = false;
		activity.hideProgressDialog();
		switch (msg.what) {
			case 1:
				activity.onLoadSucceeded();
				break;
			case 2:
				MyToastUtil.getInstance().showCenterToast(activity.getString(R.string.public_label_download_no_begin));
				break;
			default:
				break;
		}
	}
}
