package com.elvavan.cnmeach.newpack.activity;

import android.view.View;

class NewAnimationActivity$81 implements View.OnClickListener {
   final NewAnimationActivity activity;

   NewAnimationActivity$81(NewAnimationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Has no isAnimating guard, so each click starts the crop activity.
      this.activity.startCropMagicActivity();
   }
}
