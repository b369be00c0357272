package com.elvavan.cnmeach.newpack.activity;

/**
 * Runs showIconsWithAnimation on ids with the non-special icon animation and flag false.
 */
class NewAnimationActivity$39 implements Runnable {
   final NewAnimationActivity activity;
   final int[] ids;

   NewAnimationActivity$39(NewAnimationActivity activity, int[] ids) {
      this.activity = activity;
      this.ids = ids;
   }

   @Override
   public void run() {
      this.activity.showIconsWithAnimation(this.ids, this.activity.buildIconAnimation(false), false);
   }
}
