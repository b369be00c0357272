/*
 * Hides imageView of the owning $37 listener and clears bitmapView's bitmap, reaching both through
 * the parentListener chain.
 */
package com.elvavan.cnmeach.newpack.activity;
import android.view.View;

class NewAnimationActivity$37$1$1 implements Runnable {
   final NewAnimationActivity$37$1 listener;

   NewAnimationActivity$37$1$1(NewAnimationActivity$37$1 listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      this.listener.parentListener.imageView.setVisibility(View.GONE);
      this.listener.parentListener.bitmapView.setImageBitmap(null);
   }
}
