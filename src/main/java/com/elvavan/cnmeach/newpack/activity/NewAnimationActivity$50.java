package com.elvavan.cnmeach.newpack.activity;

/**
 * Passes 30 and a fixed resource id to access$2100 when posted.
 */
class NewAnimationActivity$50 implements Runnable {
   final NewAnimationActivity activity;

   NewAnimationActivity$50(NewAnimationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      NewAnimationActivity.access$2100(this.activity, 30, 2130838412);
   }
}
