package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.R;

/**
 * Passes 30 and a fixed resource id to spawnImages when posted.
 */
class NewAnimationActivity$62 implements Runnable {
   final NewAnimationActivity activity;

   NewAnimationActivity$62(NewAnimationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.spawnImages(30, R.drawable.anim_rain_festival);
   }
}
