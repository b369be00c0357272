/*
 * Image-loading listener that blurs a loaded image with BlurUtil and puts the resulting drawable
 * into the activity's blurView. Started, failed and cancelled loads leave the view unchanged.
 */
package com.elvavan.cnmeach.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.elvavan.cnmeach.util.BlurUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class NewPersonInfo$2 implements ImageLoadingListener {
    final NewPersonInfo owner;

    NewPersonInfo$2(NewPersonInfo info) {
        owner = info;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        Drawable drawable = BlurUtil.blurBitmap(loadedImage);
        this.owner.blurView.setImageDrawable(drawable);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
