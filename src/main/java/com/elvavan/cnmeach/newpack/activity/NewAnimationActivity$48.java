package com.elvavan.cnmeach.newpack.activity;

/**
 * Runs access$3500 with a fixed resource id when posted.
 */
class NewAnimationActivity$48 implements Runnable {
   final NewAnimationActivity activity;

   NewAnimationActivity$48(NewAnimationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      NewAnimationActivity.access$3500(this.activity, 2130903150);
   }
}
