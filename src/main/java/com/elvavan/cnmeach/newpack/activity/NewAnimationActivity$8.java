/*
 * Runnable that shows the given icon ids with an icon animation, where both the display and the
 * animation depend on whether the activity's gold egg is special.
 */
package com.elvavan.cnmeach.newpack.activity;

class NewAnimationActivity$8 implements Runnable {
   final NewAnimationActivity activity;
   final int[] ids;

   NewAnimationActivity$8(NewAnimationActivity activity, int[] ids) {
      this.activity = activity;
      this.ids = ids;
   }

   @Override
   public void run() {
      // goldEgg is read when the runnable runs, so it must be non-null by then.
      this.activity.showIconsWithAnimation(this.ids, this.activity.buildIconAnimation(this.activity.goldEgg.isSpecial()), this.activity.goldEgg.isSpecial());
   }
}
