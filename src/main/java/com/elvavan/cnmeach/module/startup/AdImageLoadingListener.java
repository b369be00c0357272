/*
 * Handles the result of the welcome-ad image load that WelcomeActivity.loadAdImage starts. Only a
 * completed load does anything: it lowers the activity's remaining show count and saves it, puts
 * the bitmap in App.advertisementBitmap, and queues route code 4. WelcomeRouteHandler turns code 4
 * into the ad cover screen.
 */
package com.elvavan.cnmeach.module.startup;

import android.graphics.Bitmap;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AdImageLoadingListener implements ImageLoadingListener {
    final WelcomeActivity activity;

    AdImageLoadingListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap
            bitmap) {
        // The count is lowered before it is saved, so a stored 2 is written back as 1.
        activity.adShowCount--;
        WelcomeActivity.access$10900(activity, activity.adShowCount);
        // The bitmap is handed on through App.advertisementBitmap, and the ad route follows 3 s later.
        App.advertisementBitmap = bitmap;
        activity.routeHandler.sendEmptyMessageDelayed(4, 3000);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
