/*
 * Shows the icons in ids when run, passing goldEgg.isSpecial() both to buildIconAnimation and as
 * the flag. goldEgg must be non-null when this runs.
 */
package com.elvavan.cnmeach.newpack.activity;

class NewAnimationActivity$5 implements Runnable {
   final NewAnimationActivity activity;
   final int[] ids;

   NewAnimationActivity$5(NewAnimationActivity activity, int[] ids) {
      this.activity = activity;
      this.ids = ids;
   }

   @Override
   public void run() {
      this.activity.showIconsWithAnimation(this.ids, this.activity.buildIconAnimation(this.activity.goldEgg.isSpecial()), this.activity.goldEgg.isSpecial());
   }
}
