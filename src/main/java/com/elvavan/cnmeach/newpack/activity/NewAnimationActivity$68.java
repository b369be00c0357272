/*
 * Finishes the activity when run, so the delay it is posted with decides when the screen closes.
 */
package com.elvavan.cnmeach.newpack.activity;

class NewAnimationActivity$68 implements Runnable {
   final NewAnimationActivity activity;

   NewAnimationActivity$68(NewAnimationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.finish();
   }
}
