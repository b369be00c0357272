package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.R;

/**
 * Passes 30 and a fixed resource id to spawnDelayedImages when posted.
 */
class NewAnimationActivity$49 implements Runnable {
   final NewAnimationActivity activity;

   NewAnimationActivity$49(NewAnimationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.spawnDelayedImages(30, R.drawable.anim_rain_coin);
   }
}
