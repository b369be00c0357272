package com.elvavan.cnmeach.newpack.activity;

import android.view.View;

class NewAnimationActivity$83 implements View.OnClickListener {
   final NewAnimationActivity activity;

   NewAnimationActivity$83(NewAnimationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Has no isAnimating guard, so every click calls startAnimationThread again.
      this.activity.startAnimationThread();
   }
}
