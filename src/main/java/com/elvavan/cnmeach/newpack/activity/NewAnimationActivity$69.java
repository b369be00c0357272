package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.elvavan.cnmeach.bl.AnimationEndListener;

/**
 * Hides the view when its animation ends. finishTimes is not touched, so this never closes the
 * screen.
 */
class NewAnimationActivity$69 extends AnimationEndListener {
   final NewAnimationActivity activity;
   final ImageView view;

   NewAnimationActivity$69(NewAnimationActivity activity, ImageView view) {
      this.activity = activity;
      this.view = view;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.view.setVisibility(View.GONE);
   }
}
