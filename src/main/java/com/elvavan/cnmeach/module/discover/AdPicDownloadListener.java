/*
 * Collects one bitmap per finished download into the fragment's shared picBitmaps list. It starts
 * the picture animation once that list holds as many bitmaps as pic has file ids.
 */
package com.elvavan.cnmeach.module.discover;

import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.elvavan.cnmeach.common.util.animation.AnimationUtils;
import com.loovee.lib.http.CommonDownloadListener;

import net.calnovan.Pic;

class AdPicDownloadListener extends CommonDownloadListener {
     final FaXianFragment fragment;
     final Pic pic;
    AdPicDownloadListener(FaXianFragment fragment1,Pic pic1){
       super();
       fragment = fragment1;
       pic=pic1;
    }
    @Override
    public void onFinish(String s){
        fragment.picBitmaps.add(BitmapFactory.decodeFile(s));
        // Because this is an equality check, the animation fires once. With 3 file ids it starts
        // on the third finish, so picBitmaps must be empty when this Pic starts.
        if (fragment.picBitmaps.size() == pic.fileids.size()) {
                    AnimationUtils.startPicAnimation(fragment.getActivity(), fragment.picBitmaps, (ViewGroup)fragment.getView(), false, false);
                }
    }

    @Override
    public void onDownloadError(Exception exception){
    }
}
