/*
 * End listener for the flower fall in $78 that shows the fallen-flower image, then closes the
 * activity after a delay.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.os.Handler;
import android.view.animation.Animation;

import com.elvavan.cnmeach.bl.AnimationEndListener;
import com.elvavan.cnmeach.R;

class NewAnimationActivity$78$1 extends AnimationEndListener {
   final NewAnimationActivity$78 parent;

   NewAnimationActivity$78$1(NewAnimationActivity$78 parent) {
      this.parent = parent;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.parent.view.setImageResource(R.drawable.anim_flower_fallen);
      (new Handler()).postDelayed(new NewAnimationActivity$78$1$1(this), 1000L);
   }
}
