package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.R;

/**
 * Same arguments as the spawnDelayedImages runnables, but sent through spawnDelayedImagesAlt.
 */
class NewAnimationActivity$51 implements Runnable {
   final NewAnimationActivity activity;

   NewAnimationActivity$51(NewAnimationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.spawnDelayedImagesAlt(30, R.drawable.anim_rain_coin);
   }
}
