/*
 * Runnable that shows one image view and starts a prepared animation on it when run.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class NewAnimationActivity$70 implements Runnable {
   final NewAnimationActivity activity;
   final ImageView view;
   final Animation animation;

   NewAnimationActivity$70(NewAnimationActivity activity, ImageView view, Animation animation) {
      this.activity = activity;
      this.view = view;
      this.animation = animation;
   }

   @Override
   public void run() {
      // Visibility is set before the animation starts, since a view that is not visible is not
      // drawn and its animation would not show.
      this.view.setVisibility(View.VISIBLE);
      this.view.startAnimation(this.animation);
   }
}
