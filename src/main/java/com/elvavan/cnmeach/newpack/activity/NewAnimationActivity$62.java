package com.elvavan.cnmeach.newpack.activity;

/**
 * Passes 30 and a fixed resource id to access$3200 when posted.
 */
class NewAnimationActivity$62 implements Runnable {
   final NewAnimationActivity activity;

   NewAnimationActivity$62(NewAnimationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      NewAnimationActivity.access$3200(this.activity, 30, 2130838829);
   }
}
