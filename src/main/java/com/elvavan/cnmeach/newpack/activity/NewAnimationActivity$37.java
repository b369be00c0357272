/*
 * Chains two animations. When the animation it listens to ends, it makes imageView visible and
 * starts anim_exit_fade on the activity's mainImageView. A $37$1 listener then clears the views
 * shortly after the fade begins and closes the screen when the fade is done.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.elvavan.cnmeach.bl.AnimationEndListener;
import com.elvavan.cnmeach.R;

class NewAnimationActivity$37 extends AnimationEndListener {
   final NewAnimationActivity activity;
   final ImageView imageView;
   final ImageView bitmapView;

   NewAnimationActivity$37(NewAnimationActivity activity, ImageView imageView, ImageView bitmapView) {
      this.activity = activity;
      this.imageView = imageView;
      this.bitmapView = bitmapView;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.imageView.setVisibility(View.VISIBLE);
      Animation exitAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.anim_exit_fade);
      exitAnimation.setAnimationListener(new NewAnimationActivity$37$1(this));
      this.activity.mainImageView.startAnimation(exitAnimation);
   }
}
