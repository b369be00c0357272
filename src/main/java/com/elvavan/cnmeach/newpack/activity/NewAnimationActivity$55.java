/*
 * Reveals one view and starts the given animation on it. Because the view is made visible right
 * before the animation begins, the delay this task is posted with decides when the view appears on
 * screen.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class NewAnimationActivity$55 implements Runnable {
   final NewAnimationActivity activity;
   final ImageView view;
   final Animation animation;

   NewAnimationActivity$55(NewAnimationActivity activity, ImageView view, Animation animation) {
      this.activity = activity;
      this.view = view;
      this.animation = animation;
   }

   @Override
   public void run() {
      this.view.setVisibility(View.VISIBLE);
      this.view.startAnimation(this.animation);
   }
}
