/*
 * Listener for the exit fade on mainImageView. When the fade starts it posts a $37$1$1 task 300 ms
 * later, which hides the views. When the fade ends it finishes the activity.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.os.Handler;
import android.view.animation.Animation;

class NewAnimationActivity$37$1 implements Animation.AnimationListener {
   final NewAnimationActivity$37 parentListener;

   NewAnimationActivity$37$1(NewAnimationActivity$37 parentListener) {
      this.parentListener = parentListener;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.parentListener.activity.finish();
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
      (new Handler()).postDelayed(new NewAnimationActivity$37$1$1(this), 300L);
   }
}
