/*
 * Runnable that calls initMagicViews, then shows the magic icon, starts its current animation and
 * hides the magic button.
 */
package com.elvavan.cnmeach.branch.fragment;
import android.view.View;

class PlazaFragment$31 implements Runnable {
   final PlazaFragment fragment;

   PlazaFragment$31(PlazaFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      this.fragment.initMagicViews();
      this.fragment.magicIcon.setVisibility(View.VISIBLE);
      this.fragment.magicAnimation.start();
      this.fragment.magicButton.setVisibility(View.GONE);
   }
}
