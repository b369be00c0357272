/*
 * Animation-end listener that hides its view, then adds one to the activity's shared finishTimes
 * counter and closes the activity at a set count.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.elvavan.cnmeach.bl.AnimationEndListener;

class NewAnimationActivity$73 extends AnimationEndListener {
   final NewAnimationActivity activity;
   final ImageView view;

   NewAnimationActivity$73(NewAnimationActivity activity, ImageView view) {
      this.activity = activity;
      this.view = view;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.view.setVisibility(View.GONE);
      this.activity.finishTimes++;
      // close the activity once all animations have ended
      if (this.activity.finishTimes == 44) {
         this.activity.finish();
      }

   }
}
