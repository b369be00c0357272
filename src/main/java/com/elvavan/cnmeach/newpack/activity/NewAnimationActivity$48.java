package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.R;

/**
 * Runs showLikeLayout with a fixed resource id when posted.
 */
class NewAnimationActivity$48 implements Runnable {
   final NewAnimationActivity activity;

   NewAnimationActivity$48(NewAnimationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.showLikeLayout(R.layout.anim_rain_layout);
   }
}
