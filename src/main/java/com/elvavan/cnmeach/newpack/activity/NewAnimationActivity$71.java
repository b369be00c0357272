/*
 * Animation-end listener that hides the image view it was built with once its animation finishes.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.elvavan.cnmeach.bl.AnimationEndListener;

class NewAnimationActivity$71 extends AnimationEndListener {
   final NewAnimationActivity activity;
   final ImageView view;

   NewAnimationActivity$71(NewAnimationActivity activity, ImageView view) {
      this.activity = activity;
      this.view = view;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      // GONE rather than INVISIBLE, so the view also stops taking up layout space.
      this.view.setVisibility(View.GONE);
   }
}
