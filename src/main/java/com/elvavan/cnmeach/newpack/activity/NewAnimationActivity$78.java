/*
 * Runnable like $77 that shows an image view and attaches a freshly loaded flower-fall animation,
 * but its end listener also closes the activity one second after the fall.
 */
package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.R;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

class NewAnimationActivity$78 implements Runnable {
   final NewAnimationActivity activity;
   final ImageView view;

   NewAnimationActivity$78(NewAnimationActivity activity, ImageView view) {
      this.activity = activity;
      this.view = view;
   }

   @Override
   public void run() {
      this.view.setVisibility(View.VISIBLE);
      Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.anim_flower_fall);
      // The listener is set before the animation is attached, so the end callback that schedules
      // the close is in place.
      animation.setAnimationListener(new NewAnimationActivity$78$1(this));
      this.view.setAnimation(animation);
   }
}
