/*
 * Shows the downloaded homepage picture. It decodes the file into a one-bitmap list and starts the
 * picture animation over the fragment's view. It then schedules PicHideTask to stop the animation
 * after keep_time minutes and reveals bottomPicView with the Pic's bottom file id.
 */
package com.elvavan.cnmeach.module.discover;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.common.util.animation.AnimationUtils;
import com.loovee.lib.http.CommonDownloadListener;

import java.util.ArrayList;

import net.calnovan.Pic;

class PicDownloadListener extends CommonDownloadListener {
     final HomepagePicLoader owner;
     final Pic pic;
    PicDownloadListener(HomepagePicLoader customloader,Pic pic1){
       super();
       owner = customloader;
       pic = pic1;
    }
    @Override
    public void onFinish(String s){
       ArrayList<Bitmap> bitmaps= new ArrayList<>();
       Bitmap bitmap = BitmapFactory.decodeFile(s);
       bitmaps.add(bitmap);
       // The last argument is true unless direction equals "down". A null direction throws.
       AnimationUtils.startPicAnimation(owner.fragment.getActivity(), bitmaps, (ViewGroup)owner.fragment.getView(), true, !pic.direction.equals("down"));
       // keep_time is in minutes, so "2" gives 2*60*1000 = 120000 ms. A non-numeric value throws
       // NumberFormatException before bottomPicView is set.
       owner.fragment.floatingView.postDelayed(new PicHideTask(this), Integer.parseInt(pic.keep_time) * 60 * 1000);
       owner.fragment.bottomPicView.setFileId(pic.bottom_fileid);
       owner.fragment.bottomPicView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadError(Exception exception){
    }
}
