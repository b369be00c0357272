package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.elvavan.cnmeach.bl.AnimationEndListener;

/**
 * Hides the view and counts finished animations. The check uses ==, so finish() runs once.
 */
class NewAnimationActivity$58 extends AnimationEndListener {
   final NewAnimationActivity activity;
   final ImageView view;

   NewAnimationActivity$58(NewAnimationActivity activity, ImageView view) {
      this.activity = activity;
      this.view = view;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.view.setVisibility(View.GONE);
      // finishTimes is shared with the $54 listener, so both count toward 98.
      this.activity.finishTimes += 1;
      // close the screen after 98 finished animations
      if(this.activity.finishTimes == 98) {
         this.activity.finish();
      }

   }
}
