/*
 * Image-loading listener for NewPersonInfo that acts only on a completed load. It hands the bitmap
 * to a new NewPersonInfo$1$1 thread, so saving it runs off the callback's thread; started, failed
 * and cancelled loads do nothing.
 */
package com.elvavan.cnmeach.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class NewPersonInfo$1 implements ImageLoadingListener {
    final NewPersonInfo owner;

    NewPersonInfo$1(NewPersonInfo info) {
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
        (new NewPersonInfo$1$1(this, loadedImage)).start();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
