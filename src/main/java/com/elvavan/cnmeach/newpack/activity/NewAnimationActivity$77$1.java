/*
 * Animation-end listener for the flower-fall runnable $77 that sets the fallen-flower image on the
 * parent's view when the fall finishes.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.animation.Animation;

import com.elvavan.cnmeach.bl.AnimationEndListener;
import com.elvavan.cnmeach.R;

class NewAnimationActivity$77$1 extends AnimationEndListener {
   final NewAnimationActivity$77 parent;

   NewAnimationActivity$77$1(NewAnimationActivity$77 parent) {
      this.parent = parent;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.parent.view.setImageResource(R.drawable.anim_flower_fallen);
   }
}
