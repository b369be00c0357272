/*
 * Click listener whose onClick is empty, so a click that reaches it does nothing in this code.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;

class NewAnimationActivity$82 implements View.OnClickListener {
   final NewAnimationActivity activity;

   NewAnimationActivity$82(NewAnimationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
   }

}
