/*
 * Stops the picture animation on the fragment's root view, reaching the fragment through the
 * listener and loader that scheduled this task.
 */
package com.elvavan.cnmeach.module.discover;

import android.view.ViewGroup;

import com.elvavan.cnmeach.common.util.animation.AnimationUtils;

class PicHideTask implements Runnable{
     final PicDownloadListener owner;
    PicHideTask(PicDownloadListener customlistener){
       super();
       owner= customlistener;
    }

    @Override
    public void run()
    {
        AnimationUtils.stopPicAnimation((ViewGroup)owner.owner.fragment.getView());
    }
}
