/*
 * Animation-end listener that swaps its image view to the fallen-flower drawable when the
 * animation finishes, leaving the view's visibility as it was.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.elvavan.cnmeach.bl.AnimationEndListener;
import com.elvavan.cnmeach.R;

class NewAnimationActivity$76 extends AnimationEndListener {
   final NewAnimationActivity activity;
   final ImageView view;

   NewAnimationActivity$76(NewAnimationActivity activity, ImageView view) {
      this.activity = activity;
      this.view = view;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      // Only the drawable changes here; no further animation is started.
      this.view.setImageResource(R.drawable.anim_flower_fallen);
   }
}
