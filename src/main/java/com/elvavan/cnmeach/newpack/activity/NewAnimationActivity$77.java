/*
 * Runnable that shows an image view and attaches a freshly loaded flower-fall animation whose end
 * swaps in the fallen-flower image.
 */
package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.R;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

class NewAnimationActivity$77 implements Runnable {
   final NewAnimationActivity activity;
   final ImageView view;

   NewAnimationActivity$77(NewAnimationActivity activity, ImageView view) {
      this.activity = activity;
      this.view = view;
   }

   @Override
   public void run() {
      this.view.setVisibility(View.VISIBLE);
      Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.anim_flower_fall);
      // The listener is set before the animation is attached, so its end callback is already in
      // place when the animation runs.
      animation.setAnimationListener(new NewAnimationActivity$77$1(this));
      this.view.setAnimation(animation);
   }
}
