/*
 * Runnable that captures the activity's share_parent view as a Bitmap and passes it to
 * WeiboShareUtil.saveBitmap, with a NewPersonInfo$37$1 callback that gets the same Picture_Util
 * and bitmap.
 */
package com.elvavan.cnmeach.activity;

import android.graphics.Bitmap;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.util.Picture_Util;
import com.elvavan.cnmeach.weiboshare.WeiboShareUtil;

class NewPersonInfo$37 implements Runnable {
	final NewPersonInfo activity;

	NewPersonInfo$37(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Picture_Util pictureUtil = new Picture_Util();
		Bitmap bitmap = pictureUtil.captureView(this.activity, R.id.share_parent);
		WeiboShareUtil.saveBitmap(App.appContext, bitmap, new NewPersonInfo$37$1(this, pictureUtil, bitmap));
	}
}
