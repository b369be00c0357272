/*
 * Runnable posted after the flower fall ends; it closes the activity, reached through the parent
 * chain.
 */
package com.elvavan.cnmeach.newpack.activity;

class NewAnimationActivity$78$1$1 implements Runnable {
   final NewAnimationActivity$78$1 parent;

   NewAnimationActivity$78$1$1(NewAnimationActivity$78$1 parent) {
      this.parent = parent;
   }

   @Override
   public void run() {
      this.parent.parent.activity.finish();
   }
}
