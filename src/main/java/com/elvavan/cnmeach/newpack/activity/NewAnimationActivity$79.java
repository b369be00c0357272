/*
 * Animation-end listener that closes the activity as soon as the animation it listens to finishes,
 * with no delay or counting.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.animation.Animation;

import com.elvavan.cnmeach.bl.AnimationEndListener;

class NewAnimationActivity$79 extends AnimationEndListener {
   final NewAnimationActivity activity;

   NewAnimationActivity$79(NewAnimationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.activity.finish();
   }
}
