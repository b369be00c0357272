/*
 * Closes the screen by calling finish() once the animation it is attached to ends.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.animation.Animation;

import com.elvavan.cnmeach.bl.AnimationEndListener;

class NewAnimationActivity$44 extends AnimationEndListener {
   final NewAnimationActivity activity;

   NewAnimationActivity$44(NewAnimationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.activity.finish();
   }
}
