/*
 * Runnable that puts the magic controls into the running state. It hides the button, stops the old
 * animation, gives the icon the running animation, then reads that drawable back from the
 * background and starts it.
 */
package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.R;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

class PlazaFragment$33 implements Runnable {
   final PlazaFragment fragment;

   PlazaFragment$33(PlazaFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      this.fragment.initMagicViews();
      this.fragment.magicButton.setVisibility(View.GONE);
      this.fragment.magicAnimation.stop();
      this.fragment.magicIcon.setBackgroundResource(R.anim.plaza_magic_icon_running);
      this.fragment.magicIcon.setVisibility(View.VISIBLE);
      this.fragment.magicAnimation = (AnimationDrawable)this.fragment.magicIcon.getBackground();
      this.fragment.magicAnimation.start();
   }
}
