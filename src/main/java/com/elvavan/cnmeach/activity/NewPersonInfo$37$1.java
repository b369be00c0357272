/*
 * Save callback for an image built with Picture_Util. On success or failure it releases the
 * Picture_Util bitmap and recycles the captured bitmap. It then sends message 1 for success or 2
 * for failure to the activity's saveHandler.
 */
package com.elvavan.cnmeach.activity;

import android.graphics.Bitmap;

import com.elvavan.cnmeach.newpack.util.Picture_Util;
import com.elvavan.cnmeach.weiboshare.WeiboShareUtil.SaveImageCallback;

class NewPersonInfo$37$1 implements SaveImageCallback {
    final NewPersonInfo$37 parent;
    final Picture_Util picture;
    final Bitmap bitmap;

    NewPersonInfo$37$1(NewPersonInfo$37 listener, Picture_Util util, Bitmap image) {
        parent = listener;
        picture = util;
        bitmap = image;
    }

    @Override
    public void onSaveSucceeded(String path) {
        this.picture.releaseBitmap();
        // The bitmap is recycled before saveHandler is signalled, so nothing may draw it after
        // this callback.
        this.bitmap.recycle();
        this.parent.owner.saveHandler.sendEmptyMessage(1);
    }

    @Override
    public void onSaveFailed() {
        this.picture.releaseBitmap();
        this.bitmap.recycle();
        this.parent.owner.saveHandler.sendEmptyMessage(2);
    }
}
