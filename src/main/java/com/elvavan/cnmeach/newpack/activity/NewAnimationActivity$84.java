/*
 * Worker thread that captures the share image on this thread and saves it to the static
 * weiboShareImagePath, reporting the outcome through the callback $84$1.
 */
package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.weiboshare.WeiboShareUtil;

class NewAnimationActivity$84 extends Thread {
   final NewAnimationActivity activity;

   NewAnimationActivity$84(NewAnimationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      WeiboShareUtil.saveBitmap(NewAnimationActivity.weiboShareImagePath, this.activity.captureShareImage(), new NewAnimationActivity$84$1(this));
   }
}
