/*
 * Waits until both gift images of the shown user have finished loading, then calls showDiamonds on
 * the activity. Each completed load is matched, by the view's tag, against the user's first and
 * second gift image URLs, and a match sets one of two flags on the activity. The flags live on the
 * activity rather than here, so the two loads may finish in either order and across separate
 * callbacks. Cancelled, failed and started events do nothing, so a failed load leaves its flag
 * false.
 */
package com.elvavan.cnmeach.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView$ALImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

class NewFriendInfo$1 implements NetworkedCacheableImageView$ALImageLoadingListener {
    final NewFriendInfo activity;

    NewFriendInfo$1(NewFriendInfo newFriendInfo) {
        this.activity = newFriendInfo;
    }

    @Override
    public void onLoadingCancelled(String str, View view) {
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        String tag = view.getTag().toString();
        // With no user or no gift set, both URLs are empty, and a non-empty tag can never equal
        // them, so no flag is set.
        String firstUrl = (this.activity.user == null || this.activity.user.getGifts() == null) ? "" : this.activity.user.getGifts().getFirstImageUrl();
        String secondUrl = (this.activity.user == null || this.activity.user.getGifts() == null) ? "" : this.activity.user.getGifts().getSecondImageUrl();
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals(firstUrl)) {
                this.activity.firstImageLoaded = true;
            }
            if (tag.equals(secondUrl)) {
                this.activity.secondImageLoaded = true;
            }
        }
        // Both images are loaded: show them together and reset the flags
        if (this.activity.firstImageLoaded && this.activity.secondImageLoaded) {
            this.activity.showDiamonds(this.activity.user);
            this.activity.firstImageLoaded = false;
            this.activity.secondImageLoaded = false;
        }
    }

    @Override
    public void onLoadingFailed(String str, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(String str, View view) {
    }
}
